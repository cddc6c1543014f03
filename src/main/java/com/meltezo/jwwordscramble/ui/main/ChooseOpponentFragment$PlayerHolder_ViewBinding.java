/*
 * Connects a player row's views to the fields of a ChooseOpponentFragment.PlayerHolder and sends
 * clicks on the whole row to its onPlayerSelected method. The constructor finds four required
 * child views by id and stores them on the holder. It then puts a debouncing click listener on
 * item_view. unbind undoes each step and drops the target, so a second unbind throws.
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

public class ChooseOpponentFragment$PlayerHolder_ViewBinding<T extends ChooseOpponentFragment.PlayerHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener from the same view it was attached to.
   */
  private View view2131558713;

  @UiThread
  public ChooseOpponentFragment$PlayerHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.playerName = Utils.findRequiredViewAsType(source, R.id.tv_player_name, "field 'playerName'", TextView.class);
    target.playerPhoto = Utils.findRequiredViewAsType(source, R.id.iv_player_photo, "field 'playerPhoto'", ImageView.class);
    target.playerPoints = Utils.findRequiredViewAsType(source, R.id.tv_opponent_points, "field 'playerPoints'", TextView.class);
    target.buttonPlay = Utils.findRequiredViewAsType(source, R.id.tv_play_btn, "field 'buttonPlay'", TextView.class);
    // findRequiredView throws if the row layout has no item_view, so a missing id fails when the
    // row is bound, not on the first tap.
    view = Utils.findRequiredView(source, R.id.item_view, "method 'onPlayerSelected'");
    view2131558713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.playerName = null;
    target.playerPhoto = null;
    target.playerPoints = null;
    target.buttonPlay = null;

    view2131558713.setOnClickListener(null);
    view2131558713 = null;

    this.target = null;
  }
}
