/*
 * Binds SelectGameTypeFragment's views and click handlers, and later releases them. The
 * constructor finds each required view, casts the ones kept as fields, and attaches debounced
 * click listeners that call the fragment's handler methods. Two clickable views, the user picture
 * area and the shop button, get only a listener and no field. It also reads two dimensions in
 * pixels. unbind nulls the fields, detaches every listener and clears target, after which a second
 * call throws.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class SelectGameTypeFragment_ViewBinding<T extends SelectGameTypeFragment> implements Unbinder {
  protected T target;

  /**
   * These five views are stored only so unbind can remove their click listeners.
   */
  private View playVsPlayerView;

  private View playVsTimeView;

  private View btnSettingsView;

  private View userPicView;

  private View btnShopView;

  @UiThread
  public SelectGameTypeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method the view is bound to, and it appears in
    // the exception thrown if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.button_game_vs_player, "field 'playVsPlayer' and method 'startVsPlayer'");
    target.playVsPlayer = Utils.castView(view, R.id.button_game_vs_player, "field 'playVsPlayer'", TextView.class);
    playVsPlayerView = view;
    // Debouncing ignores a repeated click until it is re-enabled on the main thread, so a fast
    // double tap starts the opponent chooser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startVsPlayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_single_game, "field 'playVsTime' and method 'startVsTime'");
    target.playVsTime = Utils.castView(view, R.id.tv_single_game, "field 'playVsTime'", TextView.class);
    playVsTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startVsTime();
      }
    });
    target.playerName = Utils.findRequiredViewAsType(source, R.id.player_name, "field 'playerName'", TextView.class);
    target.playerPoints = Utils.findRequiredViewAsType(source, R.id.tv_player_points, "field 'playerPoints'", TextView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.player_photo, "field 'userPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_settings, "field 'btnSettings' and method 'openSettings'");
    target.btnSettings = Utils.castView(view, R.id.btn_settings, "field 'btnSettings'", LinearLayout.class);
    btnSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
    target.buttonShopLabel = Utils.findRequiredViewAsType(source, R.id.tv_btn_shop, "field 'buttonShopLabel'", TextView.class);
    target.buttonSettingsLabel = Utils.findRequiredViewAsType(source, R.id.tv_btn_settings, "field 'buttonSettingsLabel'", TextView.class);
    // Only a listener is bound for this view, because the fragment has no field for it, so unbind
    // has nothing to null on the target.
    view = Utils.findRequiredView(source, R.id.ll_user_pic, "method 'showStatistic'");
    userPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStatistic();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shop, "method 'openShop'");
    btnShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openShop();
      }
    });

    // getDimension returns the resource value converted to pixels for the current display, as a
    // float.
    Resources res = source.getResources();
    target.startExpandedHeight = res.getDimension(R.dimen.expanded_start_height);
    target.startCollapsedHeight = res.getDimension(R.dimen.collapsed_start);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.playVsPlayer = null;
    target.playVsTime = null;
    target.playerName = null;
    target.playerPoints = null;
    target.userPhoto = null;
    target.btnSettings = null;
    target.buttonShopLabel = null;
    target.buttonSettingsLabel = null;

    // Detaching the listeners drops the reference to the fragment that each anonymous listener
    // holds.
    playVsPlayerView.setOnClickListener(null);
    playVsPlayerView = null;
    playVsTimeView.setOnClickListener(null);
    playVsTimeView = null;
    btnSettingsView.setOnClickListener(null);
    btnSettingsView = null;
    userPicView.setOnClickListener(null);
    userPicView = null;
    btnShopView.setOnClickListener(null);
    btnShopView = null;

    this.target = null;
  }
}
