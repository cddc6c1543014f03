/*
 * Binds the views of a PlayerGamesListFragment's layout to its fields and wires its click
 * handlers, then releases them on unbind. For each required view, the constructor looks it up
 * under the source view and casts it to the field's type. For the four clickable text views, it
 * also keeps the View so that unbind can detach the listener. It resolves two colours against the
 * context's theme as well. The constructor must run on the UI thread for an inflated layout, and
 * unbind may run only once afterward, because a second call throws.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class PlayerGamesListFragment_ViewBinding<T extends PlayerGamesListFragment> implements Unbinder {
  /**
   * Null after unbind, which is how unbind detects a repeated call.
   */
  protected T target;

  /**
   * Each of these four views holds a listener that captures the target, so they are kept here for
   * unbind to detach.
   */
  private View clearListView;

  private View newGameView;

  private View btnBackView;

  private View btnShopView;

  @UiThread
  public PlayerGamesListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout and puts the description string
    // in the message. castView then fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_clear_list, "field 'clearList' and method 'clearGamesList'");
    target.clearList = Utils.castView(view, R.id.tv_clear_list, "field 'clearList'", TextView.class);
    clearListView = view;
    // DebouncingOnClickListener ignores further clicks until it is re-enabled on the main thread,
    // so a quick double tap calls clearGamesList only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearGamesList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_game, "field 'newGame' and method 'startNewGame'");
    target.newGame = Utils.castView(view, R.id.tv_new_game, "field 'newGame'", TextView.class);
    newGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startNewGame();
      }
    });
    // Views with no click handler are looked up and cast in one step, and none of them need to be
    // kept for unbind.
    target.completedGamesLabel = Utils.findRequiredViewAsType(source, R.id.tv_label_completed_games, "field 'completedGamesLabel'", TextView.class);
    target.pendingGamesLabel = Utils.findRequiredViewAsType(source, R.id.tv_label_pending_games, "field 'pendingGamesLabel'", TextView.class);
    target.noGamesLabel = Utils.findRequiredViewAsType(source, R.id.tv_no_games_label, "field 'noGamesLabel'", TextView.class);
    target.gamesHolder = Utils.findRequiredViewAsType(source, R.id.nsv_games_holder, "field 'gamesHolder'", NestedScrollView.class);
    target.completedGamesHolder = Utils.findRequiredViewAsType(source, R.id.ll_completed_games_holder, "field 'completedGamesHolder'", LinearLayout.class);
    target.pendingGamesHolder = Utils.findRequiredViewAsType(source, R.id.ll_pending_games_holder, "field 'pendingGamesHolder'", LinearLayout.class);
    target.noGamesHolder = Utils.findRequiredViewAsType(source, R.id.fl_empty_list_holder, "field 'noGamesHolder'", FrameLayout.class);
    target.completedGames = Utils.findRequiredViewAsType(source, R.id.rv_completed_games, "field 'completedGames'", RecyclerView.class);
    target.pendingGames = Utils.findRequiredViewAsType(source, R.id.rv_pending_games, "field 'pendingGames'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_back, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.tv_btn_back, "field 'btnBack'", TextView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_shop, "field 'btnShop' and method 'shop'");
    target.btnShop = Utils.castView(view, R.id.tv_btn_shop, "field 'btnShop'", TextView.class);
    btnShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shop();
      }
    });
    target.gamesList = Utils.findRequiredViewAsType(source, R.id.srl_game_list, "field 'gamesList'", SwipeRefreshLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Colours are resolved through the source view's theme and assigned as plain ints. unbind
    // leaves them set because they hold no view references.
    target.itemTextColor = Utils.getColor(res, theme, R.color.itemsTextColor);
    target.whiteColor = Utils.getColor(res, theme, android.R.color.white);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the fields and views below are already null after the
    // first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fragment's view fields stops it from holding on to a destroyed view hierarchy
    // while the fragment instance itself lives on.
    target.clearList = null;
    target.newGame = null;
    target.completedGamesLabel = null;
    target.pendingGamesLabel = null;
    target.noGamesLabel = null;
    target.gamesHolder = null;
    target.completedGamesHolder = null;
    target.pendingGamesHolder = null;
    target.noGamesHolder = null;
    target.completedGames = null;
    target.pendingGames = null;
    target.btnBack = null;
    target.btnShop = null;
    target.gamesList = null;

    // Removing each listener breaks the reference from the view back to the target that the
    // anonymous listener holds.
    clearListView.setOnClickListener(null);
    clearListView = null;
    newGameView.setOnClickListener(null);
    newGameView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnShopView.setOnClickListener(null);
    btnShopView = null;

    this.target = null;
  }
}
