/*
 * Connects a CompletedGameHolder to the views of its item layout. The constructor looks up five
 * required child views by id, stores them on the holder's fields, and sets a click listener on the
 * item view that calls the holder's onItemSelected; unbind undoes both and may be called only
 * once.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class PlayerGamesListFragment$CompletedGameHolder_ViewBinding<T extends PlayerGamesListFragment.CompletedGameHolder> implements Unbinder {
  protected T target;

  private View view2131558713;

  @UiThread
  public PlayerGamesListFragment$CompletedGameHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.playerName = Utils.findRequiredViewAsType(source, R.id.tv_player_name, "field 'playerName'", TextView.class);
    target.gameResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'gameResult'", TextView.class);
    target.gameScore = Utils.findRequiredViewAsType(source, R.id.tv_game_score, "field 'gameScore'", TextView.class);
    target.playerPhoto = Utils.findRequiredViewAsType(source, R.id.iv_player_photo, "field 'playerPhoto'", ImageView.class);
    target.playerPoints = Utils.findRequiredViewAsType(source, R.id.tv_opponent_points, "field 'playerPoints'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_view, "method 'onItemSelected'");
    view2131558713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemSelected();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerName = null;
    target.gameResult = null;
    target.gameScore = null;
    target.playerPhoto = null;
    target.playerPoints = null;

    view2131558713.setOnClickListener(null);
    view2131558713 = null;
  }
}
