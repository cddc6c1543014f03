/*
 * Connects a LoginActivity to its layout. The constructor looks up the required views under a
 * source view, casts them into the activity's fields, attaches debounced click listeners that
 * forward to activity methods, and reads two dimensions and an animation duration from resources.
 * The six clickable views are also kept in private fields, so unbind can detach their listeners
 * later. unbind clears every view field on the activity, removes the listeners and drops the
 * target, and a second call throws IllegalStateException.
 */
package com.meltezo.jwwordscramble.ui.login;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The target becomes null after unbind, and unbind checks it to detect a repeated call.
   */
  protected T target;

  /**
   * This field and the five below hold the clickable views only so that unbind can remove their
   * listeners; nothing else reads them.
   */
  private View view2131558517;

  private View view2131558523;

  private View view2131558525;

  private View view2131558530;

  private View view2131558529;

  private View view2131558524;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local variable is reused for each clickable view, and it is copied into its own field
    // before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws if no view has this id or if the view is not an EditText. The
    // quoted text names the field in that error message.
    target.userRegistrationEmail = Utils.findRequiredViewAsType(source, R.id.input_registration_user_email, "field 'userRegistrationEmail'", EditText.class);
    target.userRegistrationName = Utils.findRequiredViewAsType(source, R.id.input_registration_user_name, "field 'userRegistrationName'", EditText.class);
    target.userRegistrationPassword = Utils.findRequiredViewAsType(source, R.id.input_registration_user_password, "field 'userRegistrationPassword'", EditText.class);
    target.userSignInName = Utils.findRequiredViewAsType(source, R.id.input_sign_in_name, "field 'userSignInName'", EditText.class);
    target.userSignInPassword = Utils.findRequiredViewAsType(source, R.id.input_sign_in_password, "field 'userSignInPassword'", EditText.class);
    target.registrationInput = Utils.findRequiredViewAsType(source, R.id.layout_registration_input, "field 'registrationInput'", ViewGroup.class);
    target.signInInput = Utils.findRequiredViewAsType(source, R.id.layout_sign_in_input, "field 'signInInput'", ViewGroup.class);
    target.loginBackground = Utils.findRequiredViewAsType(source, R.id.bg_login, "field 'loginBackground'", ImageView.class);
    // The lookup and the cast are split here because this view serves both a field and a click
    // method, and the error description names both.
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onPlayClicked'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", TextView.class);
    view2131558517 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself through a post
    // to the main thread, so a quick double tap runs onPlayClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_registration_register, "field 'btnRegistration' and method 'registerNewUser'");
    target.btnRegistration = Utils.castView(view, R.id.button_registration_register, "field 'btnRegistration'", TextView.class);
    view2131558523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerNewUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login_facebook_login, "field 'btnLoginFacebook' and method 'loginUsingFacebook'");
    target.btnLoginFacebook = Utils.castView(view, R.id.button_login_facebook_login, "field 'btnLoginFacebook'", TextView.class);
    view2131558525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginUsingFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sign_in, "field 'btnSignIn' and method 'login'");
    target.btnSignIn = Utils.castView(view, R.id.button_sign_in, "field 'btnSignIn'", TextView.class);
    view2131558529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // The forgot-password and show-sign-in buttons get only listeners, not fields, so the activity
    // cannot reach these views, but unbind still clears their listeners.
    view = Utils.findRequiredView(source, R.id.button_forgot_password, "method 'showForgotPasswordDialog'");
    view2131558530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showForgotPasswordDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_registration_show_sign_in, "method 'showSignIn'");
    view2131558524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSignIn();
      }
    });

    // Resources come from the source view. getDimension returns a float already scaled to pixels,
    // and getInteger returns the stored integer unchanged.
    Resources res = source.getResources();
    target.dialogInfoWidth = res.getDimension(R.dimen.dialog_info_width);
    target.dialogPassWidth = res.getDimension(R.dimen.dialog_pass_width);
    target.shortDuration = res.getInteger(R.integer.duration_animation_short);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail on the listener fields that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields keeps the activity from holding on to views after the binding is
    // released.
    target.userRegistrationEmail = null;
    target.userRegistrationName = null;
    target.userRegistrationPassword = null;
    target.userSignInName = null;
    target.userSignInPassword = null;
    target.registrationInput = null;
    target.signInInput = null;
    target.loginBackground = null;
    target.btnPlay = null;
    target.btnRegistration = null;
    target.btnLoginFacebook = null;
    target.btnSignIn = null;

    // Each stored view loses its listener, so it no longer refers to the target through the
    // anonymous class.
    view2131558517.setOnClickListener(null);
    view2131558517 = null;
    view2131558523.setOnClickListener(null);
    view2131558523 = null;
    view2131558525.setOnClickListener(null);
    view2131558525 = null;
    view2131558529.setOnClickListener(null);
    view2131558529 = null;
    view2131558530.setOnClickListener(null);
    view2131558530 = null;
    view2131558524.setOnClickListener(null);
    view2131558524 = null;

    // Set last, so a repeated call is caught by the check above.
    this.target = null;
  }
}
