/*
 * Binds the top-list fragment's views and click handlers from a root view and releases them on
 * unbind. Views that only show data are looked up and cast in one step. The six clickable ones are
 * looked up, cast, saved in a private field of this binding and given a listener that calls the
 * matching fragment method. unbind nulls every fragment field, then detaches those six listeners,
 * and throws if called a second time.
 */
package com.meltezo.jwwordscramble.ui.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class TopListFragment_ViewBinding<T extends TopListFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are held here, apart from the fragment's fields, so unbind can still reach
   * them to remove their listeners after nulling those fields.
   */
  private View backView;

  private View globalTopView;

  private View friendsListView;

  private View shopView;

  private View inviteView;

  private View topTenView;

  @UiThread
  public TopListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw with this text in its message, so the layout must
    // contain every view bound below; castView likewise throws when the view is not of the
    // requested class.
    view = Utils.findRequiredView(source, R.id.tv_btn_back, "field 'backButton' and method 'onBack'");
    target.backButton = Utils.castView(view, R.id.tv_btn_back, "field 'backButton'", TextView.class);
    backView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a quick double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // findRequiredViewAsType combines the lookup and the cast for views with no click handler,
    // with the same missing-view and wrong-type checks.
    target.gameHighestScore = Utils.findRequiredViewAsType(source, R.id.tv_game_highest_score, "field 'gameHighestScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_global_top_list_button, "field 'globalTop' and method 'showGlobalList'");
    target.globalTop = Utils.castView(view, R.id.tv_global_top_list_button, "field 'globalTop'", TextView.class);
    globalTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGlobalList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_list_of_friends_button, "field 'friendsList' and method 'showFriends'");
    target.friendsList = Utils.castView(view, R.id.tv_list_of_friends_button, "field 'friendsList'", TextView.class);
    friendsListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFriends();
      }
    });
    target.playerName = Utils.findRequiredViewAsType(source, R.id.tv_player_name, "field 'playerName'", TextView.class);
    target.totalPointsCounter = Utils.findRequiredViewAsType(source, R.id.tv_total_points_counter, "field 'totalPointsCounter'", TextView.class);
    target.roundHighestScore = Utils.findRequiredViewAsType(source, R.id.tv_round_highest_score, "field 'roundHighestScore'", TextView.class);
    target.completedGamesCounter = Utils.findRequiredViewAsType(source, R.id.tv_indicator_completed_games, "field 'completedGamesCounter'", TextView.class);
    target.myPosition = Utils.findRequiredViewAsType(source, R.id.tv_my_position, "field 'myPosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_shop, "field 'showShopButton' and method 'showShop'");
    target.showShopButton = Utils.castView(view, R.id.tv_btn_shop, "field 'showShopButton'", TextView.class);
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_invite, "field 'inviteMore' and method 'inviteFriendViaFb'");
    target.inviteMore = Utils.castView(view, R.id.tv_btn_invite, "field 'inviteMore'", TextView.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriendViaFb();
      }
    });
    target.invitedFriendsCounter = Utils.findRequiredViewAsType(source, R.id.tv_indicator_invited_friends, "field 'invitedFriendsCounter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_top_ten_players_button, "field 'topTen' and method 'showTopTen'");
    target.topTen = Utils.castView(view, R.id.tv_top_ten_players_button, "field 'topTen'", TextView.class);
    topTenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTopTen();
      }
    });
    target.topListHeader = Utils.findRequiredViewAsType(source, R.id.tv_list_header, "field 'topListHeader'", TextView.class);
    // These two are cast to their support-library classes, so the layout must use those classes or
    // subclasses of them.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_root_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.iv_player_photo, "field 'userPhoto'", ImageView.class);
    target.topList = Utils.findRequiredViewAsType(source, R.id.rv_top_list, "field 'topList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here with a clear message
    // instead of a null dereference below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's view fields means the fragment no longer keeps the old view tree
    // reachable.
    target.backButton = null;
    target.gameHighestScore = null;
    target.globalTop = null;
    target.friendsList = null;
    target.playerName = null;
    target.totalPointsCounter = null;
    target.roundHighestScore = null;
    target.completedGamesCounter = null;
    target.myPosition = null;
    target.showShopButton = null;
    target.inviteMore = null;
    target.invitedFriendsCounter = null;
    target.topTen = null;
    target.topListHeader = null;
    target.nestedScrollView = null;
    target.userPhoto = null;
    target.topList = null;

    // Each listener captures target, so removing it stops the views from keeping the fragment
    // reachable; the views are then dropped from this binding as well.
    backView.setOnClickListener(null);
    backView = null;
    globalTopView.setOnClickListener(null);
    globalTopView = null;
    friendsListView.setOnClickListener(null);
    friendsListView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    topTenView.setOnClickListener(null);
    topTenView = null;

    // Clearing target last is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}
