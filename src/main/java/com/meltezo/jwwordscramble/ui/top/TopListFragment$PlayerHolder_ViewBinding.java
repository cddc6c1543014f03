/*
 * Looks up the four views of one top-list row in a PlayerHolder's item view and assigns them to
 * its fields, each checked to exist and to have the expected type. unbind() nulls those fields and
 * throws if it is called a second time.
 */
package com.meltezo.jwwordscramble.ui.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class TopListFragment$PlayerHolder_ViewBinding<T extends TopListFragment.PlayerHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TopListFragment$PlayerHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws at bind time if the row layout lacks the id or the view is of
    // another type.
    target.playerName = Utils.findRequiredViewAsType(source, R.id.tv_player_name, "field 'playerName'", TextView.class);
    target.playerPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'playerPosition'", TextView.class);
    target.playerPoints = Utils.findRequiredViewAsType(source, R.id.tv_player_points, "field 'playerPoints'", TextView.class);
    target.playerPhoto = Utils.findRequiredViewAsType(source, R.id.iv_player_photo_position, "field 'playerPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.playerName = null;
    target.playerPosition = null;
    target.playerPoints = null;
    target.playerPhoto = null;

    this.target = null;
  }
}
