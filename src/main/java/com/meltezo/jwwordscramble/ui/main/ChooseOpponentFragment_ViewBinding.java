/*
 * Connects the ChooseOpponentFragment layout to the fragment's view fields and routes three clicks
 * to its methods: the back button to goBack, the shop button to showShop and the search icon to
 * searchPlayer. The back and shop views each fill a field and get a listener, so each is found
 * once and then cast. The search icon only gets a listener. unbind clears the six fields, detaches
 * the three listeners and drops the target, so a second call throws.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class ChooseOpponentFragment_ViewBinding<T extends ChooseOpponentFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these three fields holds a clicked view so that unbind can remove its listener. In the
   * order they are set in the constructor, they hold the back button, the shop button and the
   * search icon.
   */
  private View view2131558538;

  private View view2131558616;

  private View view2131558619;

  @UiThread
  public ChooseOpponentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchPlayer = Utils.findRequiredViewAsType(source, R.id.et_search_player_name, "field 'searchPlayer'", EditText.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_available_players, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.availablePlayers = Utils.findRequiredViewAsType(source, R.id.rv_available_players, "field 'availablePlayers'", RecyclerView.class);
    target.choosePlayerLabel = Utils.findRequiredViewAsType(source, R.id.tv_choose_player, "field 'choosePlayerLabel'", TextView.class);
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // TextView, so layout mismatches show up at bind time.
    view = Utils.findRequiredView(source, R.id.tv_btn_back, "field 'btnBack' and method 'goBack'");
    target.btnBack = Utils.castView(view, R.id.tv_btn_back, "field 'btnBack'", TextView.class);
    view2131558538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_shop, "field 'btnShop' and method 'showShop'");
    target.btnShop = Utils.castView(view, R.id.tv_btn_shop, "field 'btnShop'", TextView.class);
    view2131558616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'searchPlayer'");
    view2131558619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchPlayer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchPlayer = null;
    target.swipeRefreshLayout = null;
    target.availablePlayers = null;
    target.choosePlayerLabel = null;
    target.btnBack = null;
    target.btnShop = null;

    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558616.setOnClickListener(null);
    view2131558616 = null;
    view2131558619.setOnClickListener(null);
    view2131558619 = null;

    this.target = null;
  }
}
