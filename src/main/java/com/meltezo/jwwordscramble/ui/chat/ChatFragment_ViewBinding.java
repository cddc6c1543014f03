/*
 * Connects ChatFragment's view fields and click handlers to views in the inflated layout, and
 * undoes it all in unbind(). The constructor finds each required view by id, casts it to the field
 * type and, for the send, back and block buttons, installs debounced click listeners that call the
 * fragment's methods; unbind() clears fields and listeners and may run only once.
 */
package com.meltezo.jwwordscramble.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so unbind() can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View sendView;

  private View backView;

  private View blockView;

  @UiThread
  public ChatFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view throws with this description naming the field and method, so a layout without
    // tv_send fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'btnSend' and method 'sendMessage'");
    target.btnSend = Utils.castView(view, R.id.tv_send, "field 'btnSend'", TextView.class);
    sendView = view;
    // The debouncing listener keeps rapid repeated taps from calling sendMessage several times in
    // a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.chat = Utils.findRequiredViewAsType(source, R.id.tv_label_chat, "field 'chat'", TextView.class);
    target.messageInput = Utils.findRequiredViewAsType(source, R.id.et_message_input, "field 'messageInput'", EditText.class);
    target.dialogView = Utils.findRequiredViewAsType(source, R.id.rv_dialog, "field 'dialogView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_back, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.tv_btn_back, "field 'btnBack'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_block, "field 'btnBlock' and method 'onBlockUser'");
    target.btnBlock = Utils.castView(view, R.id.tv_btn_block, "field 'btnBlock'", TextView.class);
    blockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlockUser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSend = null;
    target.chat = null;
    target.messageInput = null;
    target.dialogView = null;
    target.btnBack = null;
    target.btnBlock = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes.
    sendView.setOnClickListener(null);
    sendView = null;
    backView.setOnClickListener(null);
    backView = null;
    blockView.setOnClickListener(null);
    blockView = null;

    this.target = null;
  }
}
