/*
 * Runs the game's entry screen, where a user registers, signs in with a name and password, signs
 * in through Facebook, or plays as a guest. Each successful path fills the shared SessionManager
 * and ItemsInventory, stores login state in PreferenceHelper, then opens the tutorial or game
 * screen and finishes this activity. onCreate injects dependencies, binds views, registers the
 * Facebook callback and tries an automatic sign-in from a stored token or stored credentials.
 * Server calls run asynchronously through RestApi, and refusals with a known code go through
 * checkErrorReason to an info dialog. The registration and sign-in forms share the screen and are
 * swapped by fade animations, with isSignInShown recording which one is up.
 */
package com.meltezo.jwwordscramble.ui.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.data.web.responses.RegistrationResponse;
import com.meltezo.jwwordscramble.data.web.responses.ResetResponse;
import com.meltezo.jwwordscramble.data.web.responses.SignInResponse;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.ui.dialogs.DialogUtils;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity;
import com.meltezo.jwwordscramble.ui.tutorial.TutorialActivity;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.TypefaceCache;
import com.meltezo.jwwordscramble.util.UiUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Arrays;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;

public class LoginActivity extends AppCompatActivity {

	static final String TAG = "LoginActivity";
	@BindView(R.id.bg_login)
	ImageView loginBackground;
	@BindView(R.id.btn_play)
	TextView btnPlay;
	@BindView(R.id.button_registration_register)
	TextView btnRegistration;
	@BindView(R.id.button_login_facebook_login)
	TextView btnLoginFacebook;
	@BindView(R.id.button_sign_in)
	TextView btnSignIn;
	@BindView(R.id.layout_registration_input)
	ViewGroup registrationInput;
	@BindView(R.id.layout_sign_in_input)
	ViewGroup signInInput;
	@BindInt(R.integer.duration_animation_short)
	int shortDuration;
	@BindDimen(R.dimen.dialog_info_width)
	float dialogInfoWidth;
	@BindDimen(R.dimen.dialog_pass_width)
	float dialogPassWidth;

	/**
	 * Created in onCreate and fed by onActivityResult, so the Facebook login result reaches the
	 * callback registered there.
	 */
	private CallbackManager callbackManager;
	/**
	 * True while the sign-in form is visible; onBackPressed reads it to return to registration
	 * instead of leaving the screen.
	 */
	private boolean isSignInShown;

	public static void start(Context context) {
		Intent starter = new Intent(context, LoginActivity.class);
		context.startActivity(starter);
	}

	/**
	 * Server error codes arrive as strings and are compared numerically against these in
	 * checkErrorReason; other codes are ignored.
	 */
	public static final int PLAYER_NOT_FOUND = 100;
	public static final int USER_LOCKED = 101;
	public static final int NAME_EXISTS = 102;
	public static final int EMAIL_EXISTS = 104;

	@Inject
	RestApi service;
	@Inject
	PreferenceHelper preferenceHelper;
	@Inject
	ItemsInventory itemsInventory;
	@Inject
	Tracker tracker;

	@OnClick(R.id.button_registration_register)
	void registerNewUser() {
		final String name = userRegistrationName.getText().toString();
		final String pass = userRegistrationPassword.getText().toString();
		String email = userRegistrationEmail.getText().toString();
		if (isRegistrationInputValid()) {
			UiUtils.showLoading(this);
			PreferenceHelper preferenceHelper = getPreferences();
			String referralId = null;
			// The referral id is sent only while the referral flag is set; every successful login
			// path clears the flag, so a referral is submitted at most once.
			if (preferenceHelper.getIsReferral()) {
				referralId = preferenceHelper.getReferralId();
			}
			getService().getRegistration(name, pass, email, referralId).enqueue(
					new Callback<RegistrationResponse>() {
						@Override
						public void onResponse(Call<RegistrationResponse> call, retrofit2.Response<RegistrationResponse> response) {
							// The loading indicator is hidden first, so it also disappears when
							// the body or its data is null, which leaves the screen as it was with
							// no message.
							UiUtils.hideLoading();
							RegistrationResponse body = response.body();
							if (body != null && body.data != null) {
								// succeed is parsed with Boolean.valueOf, so only a
								// case-insensitive "true" counts as success; null or any other
								// text takes the error branch.
								if (Boolean.valueOf(body.data.succeed)) {
									SessionManager sessionManager = SessionManager.getInstance();
									sessionManager.setUserId(body.data.id);
									sessionManager.setUserName(name);
									sessionManager.setUserPhotoLink("");
									sessionManager.setPoints(body.data.points);

									// A new account starts with zero inventory points even though
									// the session receives the server's points value; hints and
									// freezes come from the server.
									getItemsInventory().setPoints(0);
									getItemsInventory().setHints(body.data.hints);
									getItemsInventory().setFreezes(body.data.freezes);

									PreferenceHelper preferenceHelper = getPreferences();
									// Saving the name and password lets onCreate sign in
									// automatically on the next launch.
									preferenceHelper.saveUserCredentials(name, pass);
									preferenceHelper.setIsLoggedViaFb(false);
									preferenceHelper.setIsReferral(false);

									// New users go to the tutorial, while returning users in the
									// sign-in paths go straight to the game screen.
									TutorialActivity.start(LoginActivity.this, true);
									finish();
								} else {
									// A refused registration, such as a taken name or email, is
									// reported through the shared error dialog mapping.
									checkErrorReason(body.data.error);
								}
							}
						}

						@Override
						public void onFailure(Call<RegistrationResponse> call, Throwable t) {
							UiUtils.hideLoading();
							Log.d(TAG, String.valueOf(t.getMessage()));
							// The throwable's message may be null; String.valueOf keeps the log
							// call above from failing, and the toast then shows an empty text.
							Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	private PreferenceHelper getPreferences() {
		return preferenceHelper;
	}

	private ItemsInventory getItemsInventory() {
		return itemsInventory;
	}

	private RestApi getService() {
		return service;
	}

	/**
	 * The checks short-circuit in the order name, password, email, so only the first failing field
	 * shows a toast; for example a 4-character name stops the check before the password is looked
	 * at.
	 */
	private boolean isRegistrationInputValid() {
		String name = userRegistrationName.getText().toString();
		String pass = userRegistrationPassword.getText().toString();
		String email = userRegistrationEmail.getText().toString();
		return isNameValid(name) &&
						isPasswordValid(pass) &&
						isEmailValid(email);
	}

	private boolean isSignInInputValid() {
		String name = userSignInName.getText().toString();
		String pass = userSignInPassword.getText().toString();
		return isNameValid(name) && isPasswordValid(pass);
	}

	/**
	 * A name is accepted when it has 5 or more characters; "abcd" fails with the length message,
	 * "abcde" passes. A toast is shown as a side effect of each failure.
	 */
	private boolean isNameValid(String name) {
		boolean validInput = false;
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "Name must be provided", Toast.LENGTH_SHORT).show();
		} else if (name.length() < 5) {
			Toast.makeText(this, "Name must be at least 5 char long", Toast.LENGTH_SHORT).show();
		} else {
			validInput = true;
		}
		return validInput;
	}

	private boolean isPasswordValid(String pass) {
		boolean validInput = false;
		if (TextUtils.isEmpty(pass)) {
			Toast.makeText(this, "Password must be provided", Toast.LENGTH_SHORT).show();
		} else if (pass.length() < 5) {
			Toast.makeText(this, "Password must be at least 5 character long", Toast.LENGTH_SHORT).show();
		} else {
			validInput = true;
		}
		return validInput;
	}

	private boolean isEmailValid(String email) {
		boolean validInput = false;
		if (TextUtils.isEmpty(email)) {
			Toast.makeText(this, "Email must be provided", Toast.LENGTH_SHORT).show();
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			Toast.makeText(this, "Enter proper email address", Toast.LENGTH_SHORT).show();
		} else {
			validInput = true;
		}
		return validInput;
	}

	@OnClick(R.id.button_sign_in)
	void login() {
		if (isSignInInputValid()) {
			final String userName = userSignInName.getText().toString();
			final String password = userSignInPassword.getText().toString();
			loginUsingCredentials(userName, password);
		}
	}

	@OnClick(R.id.btn_play)
	void onPlayClicked() {
		PreferenceHelper preferenceHelper = getPreferences();

		// On the launch that is5Launch reports, Play goes straight to guest mode; on other
		// launches a dialog first offers Facebook login for bonus hints.
		if (preferenceHelper.is5Launch()) {
			loginAsGuest();
		} else {
			new AlertDialog.Builder(this)
							.setMessage("You can get 10 hints if you connect to FB")
							.setPositiveButton("Login with Facebook", (dialog, which) -> {
								// The launch counter is incremented only when the user picks
								// Facebook, not when they choose Later.
								getPreferences().incrementLaunchNumber();
								loginUsingFacebook();
							})
							.setNegativeButton("Later", (dialog, which) -> loginAsGuest())
							.show();
		}
	}

	/**
	 * Shared by the sign-in button and the automatic login in onCreate, so it takes the values as
	 * arguments instead of reading the input fields.
	 */
	private void loginUsingCredentials(final String userName, final String password) {
		UiUtils.showLoading(this);
		PreferenceHelper preferenceHelper = getPreferences();
		String referralId = null;
		if (preferenceHelper.getIsReferral()) {
			referralId = preferenceHelper.getReferralId();
		}
		getService().getSignIn(userName, password, referralId).enqueue(
						new Callback<SignInResponse>() {
							@Override
							public void onResponse(Call<SignInResponse> call, retrofit2.Response<SignInResponse> response) {
								UiUtils.hideLoading();
								SignInResponse body = response.body();
								if (body != null && body.data != null) {
									if (Boolean.valueOf(body.data.succeed)) {
										// The whole response is handed to the session before the
										// inventory is updated below.
										SessionManager.getInstance().setUser(body);

										PreferenceHelper preferenceHelper = getPreferences();
										preferenceHelper.setIsLoggedViaFb(false);
										preferenceHelper.setIsReferral(false);

										preferenceHelper.saveUserCredentials(userName, password);

										ItemsInventory inventory = getItemsInventory();
										// Each item count is the server value plus any credit held
										// locally; for example 5 hints from the server and a hints
										// credit of 3 give 8.
										inventory.setFreezes(body.data.player.freezes + inventory.getItemCredit(ItemsInventory.FREEZES_CREDIT));
										inventory.setHints(body.data.player.hints + inventory.getItemCredit(ItemsInventory.HINTS_CREDIT));
										inventory.setPoints(body.data.player.points + inventory.getItemCredit(ItemsInventory.POINTS_CREDIT));

										OldGameActivity.start(LoginActivity.this);
										finish();
									} else {
										checkErrorReason(body.data.error);
									}
								}
							}

							@Override
							public void onFailure(Call<SignInResponse> call, Throwable t) {
								UiUtils.hideLoading();
								Log.d(TAG, String.valueOf(t.getMessage()));
								Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
							}
						});
	}

	@OnClick(R.id.button_forgot_password)
	public void showForgotPasswordDialog() {
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_forgot_pass, null, false);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		EditText email = (EditText) dialogView.findViewById(R.id.email);
		builder.setView(dialogView);

		builder.setPositiveButton("OK", (dialog, which) -> {
			getService().getPasswordReset(email.getText().toString()).enqueue(
							new Callback<ResetResponse>() {
								@Override
								public void onResponse(Call<ResetResponse> call, retrofit2.Response<ResetResponse> response) {
									ResetResponse body = response.body();
									if (body != null && body.data != null) {
										if (Boolean.valueOf(body.data.succeed)) {
											Toast.makeText(getApplicationContext(), "A new password has been sent to your e-mail address", Toast.LENGTH_SHORT).show();
										} else {
											checkErrorReason(body.data.error);
										}
									}
								}

								@Override
								public void onFailure(Call<ResetResponse> call, Throwable t) {
									Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
								}
							});
		});

		builder.setNegativeButton("Cancel", (dialog, which) -> {
			dialog.dismiss();
		});

		AlertDialog alertDialog = builder.create();
		// The dialog's width comes from the dialog_pass_width dimension, its height wraps its
		// content, and the screen behind is dimmed to 0.7.
		alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(alertDialog.getWindow().getAttributes());
		lp.width = (int) dialogPassWidth;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.7f;
		// The title feature must be requested before show(), since a window feature cannot be
		// requested once content has been added.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.getWindow().setAttributes(lp);
		alertDialog.show();
		// The layout attributes are applied again after show(), so the custom width holds once the
		// dialog window is laid out.
		alertDialog.getWindow().setAttributes(lp);
	}

	/**
	 * Maps a server error code to a message dialog; an empty code is only logged, and codes not
	 * listed here produce no feedback. A non-numeric code makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	void checkErrorReason(com.meltezo.jwwordscramble.data.web.responses.Error body) {
		String errorCode = body.code;
		if (TextUtils.isEmpty(body.code)) {
			Log.e(TAG, "body code is empty");
		} else if (checkError(errorCode, NAME_EXISTS)) {
			showNameIsUsedDialog();
		} else if (checkError(errorCode, EMAIL_EXISTS)) {
			showEmailIsUsedDialog();
		} else if (checkError(errorCode, USER_LOCKED)) {
			showUserLockedDialog();
		} else if (checkError(errorCode, PLAYER_NOT_FOUND)) {
			showUserNotFoundDialog();
		}
	}

	private void showUserNotFoundDialog() {
		showInfoDialog(R.string.message_user_not_found);
	}

	private void showUserLockedDialog() {
		showInfoDialog(R.string.message_user_locked);
	}

	void showEmailIsUsedDialog() {
		showInfoDialog(R.string.message_email_is_in_use);
	}

	private void showInfoDialog(int message) {
		DialogUtils.showNotificationDialog(this, getString(R.string.title_dialog_notification), getString(message));
	}

	/**
	 * Parses the string code and compares it with the boxed int, so "102" equals NAME_EXISTS;
	 * leading zeros still match, as "0102" parses to 102.
	 */
	private boolean checkError(String actual, int expected) {
		return Integer.valueOf(actual).equals(expected);
	}

	void showNameIsUsedDialog() {
		showInfoDialog(R.string.message_name_is_in_use);
	}

	@OnClick(R.id.button_login_facebook_login)
	void loginUsingFacebook() {
		LoginManager loginManager = LoginManager.getInstance();
		loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
	}

	@BindView(R.id.input_sign_in_name)
	EditText userSignInName;
	@BindView(R.id.input_sign_in_password)
	EditText userSignInPassword;
	@BindView(R.id.input_registration_user_name)
	EditText userRegistrationName;
	@BindView(R.id.input_registration_user_password)
	EditText userRegistrationPassword;
	@BindView(R.id.input_registration_user_email)
	EditText userRegistrationEmail;

	@OnClick(R.id.button_registration_show_sign_in)
	void showSignIn() {
		isSignInShown = true;
		AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				changeInputs(registrationInput, signInInput);
			}
		};
		animateAlphaChange(registrationInput, 0, listener);
	}

	/**
	 * animate() returns the view's reusable animator, so the listener set here stays until
	 * replaced; passing null clears an earlier listener so a fade-in does not trigger another
	 * swap.
	 */
	private void animateAlphaChange(ViewGroup view, int alpha, AnimatorListenerAdapter animationListener) {
		view.animate()
						.setListener(animationListener)
						.setDuration(shortDuration)
						.alpha(alpha)
						.start();
	}

	/**
	 * Mirror of showSignIn, reached from the back button, fading the sign-in form out before
	 * showing registration again.
	 */
	void showRegistration() {
		isSignInShown = false;
		AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				changeInputs(signInInput, registrationInput);
			}
		};
		animateAlphaChange(signInInput, 0, listener);
	}

	void changeInputs(ViewGroup toHide, ViewGroup toShow) {
		toHide.setVisibility(View.GONE);
		toShow.setVisibility(View.VISIBLE);
		// Alpha is reset to 0 before fading in, since the view may still hold full opacity or the
		// 0 from an earlier fade-out.
		toShow.setAlpha(0);
		animateAlphaChange(toShow, 1, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection happens before super.onCreate so the injected fields are ready for everything
		// below.
		DaggerViewComponent.builder().appComponent(CoreApp.getApp().getAppComponent()).build().inject(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_old);
		// Binding has to follow setContentView, because the annotated views are looked up in the
		// inflated layout.
		ButterKnife.bind(this);
		tracker.setScreenName("Login Screen");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		callbackManager = CallbackManager.Factory.create();
		final PreferenceHelper preferenceHelper = getPreferences();
		LoginManager.getInstance()
						.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
							@Override
							public void onSuccess(LoginResult loginResult) {
								// The token is read from the SDK's current access token once login
								// succeeds and is sent to the game server for its own sign-in.
								String token = AccessToken.getCurrentAccessToken().getToken();
								loginUsingFacebook(token);
							}

							@Override
							public void onCancel() {

							}

							@Override
							public void onError(FacebookException error) {

							}
						});

		final String facebookToken = preferenceHelper.getFacebookToken();
		final String userName = preferenceHelper.getUsername();
		final String password = preferenceHelper.getPassword();
		// A stored Facebook token takes precedence over stored credentials; with neither stored,
		// the screen simply waits for user input.
		if (!TextUtils.isEmpty(facebookToken)) {
			loginUsingFacebook(facebookToken);
		} else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
			loginUsingCredentials(userName, password);
		}

		Typeface typeface = TypefaceCache.getInstance().getCartwheelTypeface(this);
		btnPlay.setTypeface(typeface);
		btnRegistration.setTypeface(typeface);
		btnLoginFacebook.setTypeface(typeface);
		btnSignIn.setTypeface(typeface);
	}

	/**
	 * Guest play uses user id 0, zero points and 1000 hints, and sends nothing to the server.
	 */
	private void loginAsGuest() {
		SessionManager sessionManager = SessionManager.getInstance();
		sessionManager.setUserId(0);
		sessionManager.setUserName("Guest");
		sessionManager.setUserPhotoLink("");
		sessionManager.setPoints(0);

		getItemsInventory().setPoints(0);
		getItemsInventory().setHints(1000);

		PreferenceHelper preferenceHelper = getPreferences();
		// The stored flags are reset, but any saved credentials or Facebook token are left in
		// place.
		preferenceHelper.setIsLoggedViaFb(false);
		preferenceHelper.setIsReferral(false);

		TutorialActivity.start(this, true);
		finish();
	}

	private void loginUsingFacebook(final String token) {
		UiUtils.showLoading(this);
		final PreferenceHelper preferenceHelper = getPreferences();
		String referralId = null;
		if (preferenceHelper.getIsReferral()) {
			referralId = preferenceHelper.getReferralId();
		}
		getService().getSignInFacebook(token, referralId).enqueue(
						new Callback<SignInResponse>() {
							@Override
							public void onResponse(Call<SignInResponse> call, retrofit2.Response<SignInResponse> response) {
								UiUtils.hideLoading();
								SignInResponse body = response.body();
								if (body != null && body.data != null) {
									if (Boolean.valueOf(body.data.succeed)) {
										// The token is saved only after the server accepts it, so
										// onCreate reuses it for automatic login on the next
										// launch.
										preferenceHelper.setIsLoggedViaFb(true);
										preferenceHelper.saveFacebookToken(token);
										preferenceHelper.setIsReferral(false);

										SessionManager.getInstance().setUser(body);

										ItemsInventory inventory = getItemsInventory();
										// As in credential sign-in, each item total is the server
										// value plus the local credit for that item.
										int hints = body.data.player.hints + inventory.getItemCredit(ItemsInventory.HINTS_CREDIT);
										inventory.setHints(hints);
										int points = body.data.player.points + inventory.getItemCredit(ItemsInventory.POINTS_CREDIT);
										inventory.setPoints(points);
										int freezes = body.data.player.freezes + inventory.getItemCredit(ItemsInventory.FREEZES_CREDIT);
										inventory.setFreezes(freezes);

										OldGameActivity.start(LoginActivity.this);
										finish();
									} else {
										checkErrorReason(body.data.error);
									}
								}
							}

							@Override
							public void onFailure(Call<SignInResponse> call, Throwable t) {
								UiUtils.hideLoading();
								Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
							}
						});
	}

	@Override
	public void onBackPressed() {
		if (isSignInShown) {
			showRegistration();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result to the callback manager is what delivers the Facebook login
		// outcome to the registered callback.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
