/*
 * Connects MultiPlayerGameActivity to its layout. The constructor finds three TextViews and three
 * click targets in the source view and sets the activity's fields. It attaches debouncing click
 * listeners that call onUseHint, useFreeze and randomizeColors. unbind reverses this by clearing
 * the fields and listeners and dropping the target, so a second call throws IllegalStateException.
 */
package com.meltezo.jwwordscramble.ui.multiplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class MultiPlayerGameActivity_ViewBinding<T extends MultiPlayerGameActivity> implements Unbinder {
  protected T target;

  private View hintCounterView;

  private View freezerView;

  private View randomView;

  @UiThread
  public MultiPlayerGameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The hint counter is both a field and a click target, so one view gets the field and the
    // onUseHint listener.
    view = Utils.findRequiredView(source, R.id.tv_hint_counter, "field 'hintCounter' and method 'onUseHint'");
    target.hintCounter = Utils.castView(view, R.id.tv_hint_counter, "field 'hintCounter'", TextView.class);
    hintCounterView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so one tap cannot
    // use two hints.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUseHint();
      }
    });
    target.timerIndicator = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'timerIndicator'", TextView.class);
    target.freezeCounter = Utils.findRequiredViewAsType(source, R.id.tv_freeze_counter, "field 'freezeCounter'", TextView.class);
    // The freezer layout is only a click target; the freeze count is shown in a separate TextView.
    view = Utils.findRequiredView(source, R.id.ll_freezer, "method 'useFreeze'");
    freezerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useFreeze();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_random, "method 'randomizeColors'");
    randomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.randomizeColors();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so this check catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hintCounter = null;
    target.timerIndicator = null;
    target.freezeCounter = null;

    hintCounterView.setOnClickListener(null);
    hintCounterView = null;
    freezerView.setOnClickListener(null);
    freezerView = null;
    randomView.setOnClickListener(null);
    randomView = null;

    this.target = null;
  }
}
