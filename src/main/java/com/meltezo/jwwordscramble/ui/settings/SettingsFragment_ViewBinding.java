/*
 * Connects a SettingsFragment to its inflated layout. The constructor looks up each required view
 * in source and stores the typed views on the fragment's fields. For the clickable views it
 * attaches listeners that forward clicks to fragment methods, and it reads two dialog dimensions
 * from resources. It keeps every view that got a listener in a private field, so that unbind can
 * detach all thirteen listeners. unbind then nulls the fragment's view fields and, finally, its
 * own target. The constructor must run on the UI thread before the fragment touches these fields,
 * and unbind may be called only once.
 */
package com.meltezo.jwwordscramble.ui.settings;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * This field and the twelve like it hold only the views that received a click listener, so
   * unbind can clear each listener without looking the views up again.
   */
  private View view2131558680;

  private View view2131558692;

  private View view2131558694;

  private View view2131558693;

  private View view2131558606;

  private View view2131558695;

  private View view2131558538;

  private View view2131558678;

  private View view2131558691;

  private View view2131558682;

  private View view2131558686;

  private View view2131558689;

  private View view2131558684;

  @UiThread
  public SettingsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source, and the quoted field name
    // goes into that error. So every view bound here must exist in the layout, or constructing the
    // binding fails.
    target.playerPhoto = Utils.findRequiredViewAsType(source, R.id.iv_player_photo, "field 'playerPhoto'", ImageView.class);
    target.userNameInput = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'userNameInput'", EditText.class);
    target.userEmailInput = Utils.findRequiredViewAsType(source, R.id.et_email_input, "field 'userEmailInput'", TextView.class);
    target.oldPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_old_password_input, "field 'oldPasswordInput'", EditText.class);
    target.soundIndicator = Utils.findRequiredViewAsType(source, R.id.iv_sound_indicator, "field 'soundIndicator'", ImageView.class);
    target.oldPasswordField = Utils.findRequiredViewAsType(source, R.id.rl_old_password_field, "field 'oldPasswordField'", RelativeLayout.class);
    // For views that are both a field and a click target, the view is found once, cast for the
    // field, and kept in the matching private field. The description string names both the field
    // and the method for error reporting.
    view = Utils.findRequiredView(source, R.id.change_pass, "field 'changePass' and method 'showChangePassDialog'");
    target.changePass = Utils.castView(view, R.id.change_pass, "field 'changePass'", RelativeLayout.class);
    view2131558680 = view;
    // A DebouncingOnClickListener ignores rapid repeat clicks. A double tap therefore calls
    // showChangePassDialog once rather than opening the dialog twice. The same holds for every
    // listener below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChangePassDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect_to_facebook, "field 'facebookButton' and method 'connectToFb'");
    target.facebookButton = Utils.castView(view, R.id.tv_connect_to_facebook, "field 'facebookButton'", TextView.class);
    view2131558692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectToFb();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_tutorial, "field 'showTutorial' and method 'onShowTutorial'");
    target.showTutorial = Utils.castView(view, R.id.tv_show_tutorial, "field 'showTutorial'", TextView.class);
    view2131558694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowTutorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_credits, "field 'showCredits' and method 'showCredits'");
    target.showCredits = Utils.castView(view, R.id.tv_show_credits, "field 'showCredits'", TextView.class);
    view2131558693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCredits();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_app, "field 'shareApp' and method 'shareAppLink'");
    target.shareApp = Utils.castView(view, R.id.tv_share_app, "field 'shareApp'", TextView.class);
    view2131558606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareAppLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_exit, "field 'exitBtn' and method 'logOut'");
    target.exitBtn = Utils.castView(view, R.id.tv_btn_exit, "field 'exitBtn'", TextView.class);
    view2131558695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_back, "field 'backBtn' and method 'onBack'");
    target.backBtn = Utils.castView(view, R.id.tv_btn_back, "field 'backBtn'", TextView.class);
    view2131558538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // From here on the views are bound for clicks only. The fragment gets no field for them, so
    // the private field is the only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_change_photo, "method 'changePhoto'");
    view2131558678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite_via_fb, "method 'inviteFriendViaFb'");
    view2131558691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriendViaFb();
      }
    });
    // A click on et_password_input calls changePass(). That method is distinct from the changePass
    // field assigned above for change_pass.
    view = Utils.findRequiredView(source, R.id.et_password_input, "method 'changePass'");
    view2131558682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePass();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_email, "method 'showChangeEmailDialog'");
    view2131558686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChangeEmailDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sound_control, "method 'switchSound'");
    view2131558689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchSound();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_old_password, "method 'showOldPassword'");
    view2131558684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOldPassword();
      }
    });

    // getDimension returns the values as floats in pixels for the current display. They are read
    // once here, so they do not follow later resource changes unless the binding is created again.
    Resources res = source.getResources();
    target.dialogWidth = res.getDimension(R.dimen.dialog_credits_width);
    target.dialogHeight = res.getDimension(R.dimen.dialog_credits_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before the check. A second unbind finds it null and throws
    // IllegalStateException instead of dereferencing the cleared views.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the thirteen fields the constructor set are nulled. Views bound solely for clicks never
    // appeared on the fragment, so nothing needs clearing there. The dimension floats are left as
    // they are.
    target.playerPhoto = null;
    target.userNameInput = null;
    target.userEmailInput = null;
    target.oldPasswordInput = null;
    target.soundIndicator = null;
    target.oldPasswordField = null;
    target.changePass = null;
    target.facebookButton = null;
    target.showTutorial = null;
    target.showCredits = null;
    target.shareApp = null;
    target.exitBtn = null;
    target.backBtn = null;

    // Each listener is an anonymous class that captures target. Removing it from the view and then
    // dropping the view reference breaks the link between the views and the fragment in both
    // directions.
    view2131558680.setOnClickListener(null);
    view2131558680 = null;
    view2131558692.setOnClickListener(null);
    view2131558692 = null;
    view2131558694.setOnClickListener(null);
    view2131558694 = null;
    view2131558693.setOnClickListener(null);
    view2131558693 = null;
    view2131558606.setOnClickListener(null);
    view2131558606 = null;
    view2131558695.setOnClickListener(null);
    view2131558695 = null;
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558678.setOnClickListener(null);
    view2131558678 = null;
    view2131558691.setOnClickListener(null);
    view2131558691 = null;
    view2131558682.setOnClickListener(null);
    view2131558682 = null;
    view2131558686.setOnClickListener(null);
    view2131558686 = null;
    view2131558689.setOnClickListener(null);
    view2131558689 = null;
    view2131558684.setOnClickListener(null);
    view2131558684 = null;

    // Cleared last, after every listener is detached, so the guard above trips only once all
    // bindings are gone.
    this.target = null;
  }
}
