/*
 * Wires the chooser screen's back button to its activity. The constructor looks the view up in
 * source, stores it in the activity's backBtn field and sends its clicks to onBack. unbind
 * reverses both steps and may run only once per binding.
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

public class SingleGameChooserActivity_ViewBinding<T extends SingleGameChooserActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public SingleGameChooserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_btn_back, "field 'backBtn' and method 'onBack'");
    target.backBtn = Utils.castView(view, R.id.tv_btn_back, "field 'backBtn'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;

    // The listener captures target, so it is removed to stop the view from keeping the activity
    // reachable.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
