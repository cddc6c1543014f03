/*
 * Connects a ChatFragment.MessageHolder to the views of one message row. The constructor looks up
 * each view by id in the source view and stores it in the holder's fields. It also routes clicks
 * on the report icon to the holder's reportMessage. unbind reverses all of this, clearing the
 * fields and the click listener, and may run only once per binding.
 */
package com.meltezo.jwwordscramble.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class ChatFragment$MessageHolder_ViewBinding<T extends ChatFragment.MessageHolder> implements Unbinder {
  /**
   * Holder being bound; it becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Report icon view, kept so that unbind can remove its click listener.
   */
  private View view2131558722;

  @UiThread
  public ChatFragment$MessageHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws, naming the quoted field, if the id is missing from the row
    // layout, so a layout that drops one of these views fails at binding time.
    target.opponentMessageView = Utils.findRequiredView(source, R.id.ll_opponent_message, "field 'opponentMessageView'");
    target.playerMessageView = Utils.findRequiredView(source, R.id.ll_player_message, "field 'playerMessageView'");
    target.opponentMessage = Utils.findRequiredViewAsType(source, R.id.tv_opponent_message_text, "field 'opponentMessage'", TextView.class);
    target.playerMessage = Utils.findRequiredViewAsType(source, R.id.tv_player_message_text, "field 'playerMessage'", TextView.class);
    target.playerMessageDate = Utils.findRequiredViewAsType(source, R.id.tv_player_message_date, "field 'playerMessageDate'", TextView.class);
    target.opponentMessageDate = Utils.findRequiredViewAsType(source, R.id.tv_opponent_message_date, "field 'opponentMessageDate'", TextView.class);
    target.opponentPhoto = Utils.findRequiredViewAsType(source, R.id.iv_opponent_photo, "field 'opponentPhoto'", ImageView.class);
    target.playerPhoto = Utils.findRequiredViewAsType(source, R.id.iv_player_photo, "field 'playerPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_report_message, "method 'reportMessage'");
    view2131558722 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap opens
    // the report dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.opponentMessageView = null;
    target.playerMessageView = null;
    target.opponentMessage = null;
    target.playerMessage = null;
    target.playerMessageDate = null;
    target.opponentMessageDate = null;
    target.opponentPhoto = null;
    target.playerPhoto = null;

    view2131558722.setOnClickListener(null);
    view2131558722 = null;

    // Cleared last, so the check above recognises this binding as spent.
    this.target = null;
  }
}
