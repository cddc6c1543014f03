/*
 * Wires SinglePlayerGameActivity's views from an inflated layout. Three TextViews are looked up,
 * cast and stored on the activity. Four views get click listeners that call the activity's
 * onUseHint, prevLevel, skipLevel and randomizeColors. unbind() undoes this by clearing the fields
 * and listeners, and it may be called only once.
 */
package com.meltezo.jwwordscramble.ui.single;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class SinglePlayerGameActivity_ViewBinding<T extends SinglePlayerGameActivity> implements Unbinder {
  protected T target;

  /**
   * Each clicked view is kept so that unbind() can remove its listener later.
   */
  private View view2131558532;

  private View view2131558538;

  private View view2131558559;

  /**
   * btn_random has no field on the target, so this reference is the only handle kept for clearing
   * its listener.
   */
  private View view2131558536;

  @UiThread
  public SinglePlayerGameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, using the description string
    // in its message, so a layout lacking any of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_hint_counter, "field 'hintCounter' and method 'onUseHint'");
    target.hintCounter = Utils.castView(view, R.id.tv_hint_counter, "field 'hintCounter'", TextView.class);
    view2131558532 = view;
    // DebouncingOnClickListener filters out repeated rapid clicks, so a quick double tap does not
    // run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUseHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_back, "field 'backBtn' and method 'prevLevel'");
    target.backBtn = Utils.castView(view, R.id.tv_btn_back, "field 'backBtn'", TextView.class);
    view2131558538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prevLevel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_skip, "field 'skipBtn' and method 'skipLevel'");
    target.skipBtn = Utils.castView(view, R.id.tv_btn_skip, "field 'skipBtn'", TextView.class);
    view2131558559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipLevel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_random, "method 'randomizeColors'");
    view2131558536 = view;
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
    // A second unbind() throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hintCounter = null;
    target.backBtn = null;
    target.skipBtn = null;

    // Listeners are removed before the references are dropped, since the anonymous listeners
    // capture target and would keep the activity reachable through the views.
    view2131558532.setOnClickListener(null);
    view2131558532 = null;
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558559.setOnClickListener(null);
    view2131558559 = null;
    view2131558536.setOnClickListener(null);
    view2131558536 = null;

    this.target = null;
  }
}
