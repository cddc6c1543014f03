/*
 * Binds the level fragment's title and RecyclerView into its fields. unbind nulls both and drops
 * the target, so a second unbind throws.
 */
package com.meltezo.jwwordscramble.ui.single;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class LevelChooserFragment_ViewBinding<T extends LevelChooserFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LevelChooserFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.levelTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_level_list, "field 'levelTitle'", TextView.class);
    target.availableLevelsList = Utils.findRequiredViewAsType(source, R.id.rv_available_levels, "field 'availableLevelsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind hits this guard because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.levelTitle = null;
    target.availableLevelsList = null;

    this.target = null;
  }
}
