/*
 * Connects a PendingGameHolder to the views of its item layout. The constructor stores six
 * required child views on the holder's fields and gives the play and wait buttons click listeners
 * that call onPlay and onWait; unbind nulls the fields, detaches both listeners and may be called
 * only once.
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

public class PlayerGamesListFragment$PendingGameHolder_ViewBinding<T extends PlayerGamesListFragment.PendingGameHolder> implements Unbinder {
  protected T target;

  private View view2131558726;

  private View view2131558653;

  @UiThread
  public PlayerGamesListFragment$PendingGameHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.gameRound = Utils.findRequiredViewAsType(source, R.id.tv_game_round, "field 'gameRound'", TextView.class);
    // The play button is both a field and a click target, so the view is looked up once, then
    // castView checks its type before it is stored and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_play_btn, "field 'playButton' and method 'onPlay'");
    target.playButton = Utils.castView(view, R.id.tv_play_btn, "field 'playButton'", TextView.class);
    view2131558726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay();
      }
    });
    target.playerName = Utils.findRequiredViewAsType(source, R.id.tv_player_name, "field 'playerName'", TextView.class);
    target.playerPoints = Utils.findRequiredViewAsType(source, R.id.tv_opponent_points, "field 'playerPoints'", TextView.class);
    target.playerPhoto = Utils.findRequiredViewAsType(source, R.id.iv_player_photo, "field 'playerPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_wait_button, "field 'waitButton' and method 'onWait'");
    target.waitButton = Utils.castView(view, R.id.tv_wait_button, "field 'waitButton'", TextView.class);
    view2131558653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWait();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameRound = null;
    target.playButton = null;
    target.playerName = null;
    target.playerPoints = null;
    target.playerPhoto = null;
    target.waitButton = null;

    // Removing the listeners drops each view's reference to the anonymous listener that holds
    // target.
    view2131558726.setOnClickListener(null);
    view2131558726 = null;
    view2131558653.setOnClickListener(null);
    view2131558653 = null;
  }
}
