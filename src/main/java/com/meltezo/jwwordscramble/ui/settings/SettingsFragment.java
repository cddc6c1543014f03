/*
 * Settings screen for the player profile. It shows the photo, name, email and sound state, and
 * lets the user change email, password and photo, link a Facebook login, open the credits and
 * tutorial, share the app or log out. Email, password, token and photo edits are first stored in
 * fields; saveSettings then sends them all in one RestApi setPlayerProfile call, and on success
 * copies the accepted values into SessionManager, PreferenceHelper and a cached picture file. A
 * photo change runs through a storage-permission check, a chooser, onActivityResult, a downsampled
 * decode and then saveSettings. Dagger injection in onCreate and view binding in onCreateView must
 * run before onViewCreated fills the screen and registers the Facebook login callback.
 */
package com.meltezo.jwwordscramble.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.data.web.responses.ChangeItemQuantityResponse;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity;
import com.meltezo.jwwordscramble.ui.tutorial.TutorialActivity;
import com.meltezo.jwwordscramble.util.LogOutUtils;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.SharingUtil;
import com.meltezo.jwwordscramble.util.TypefaceCache;
import com.meltezo.jwwordscramble.util.UiUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends Fragment {


    @BindView(R.id.iv_player_photo)
    ImageView playerPhoto;
    @BindView(R.id.et_user_name)
    EditText userNameInput;


    @BindView(R.id.iv_sound_indicator)
    ImageView soundIndicator;


    @BindView(R.id.et_email_input)
    TextView userEmailInput;


    @BindView(R.id.rl_old_password_field)
    RelativeLayout oldPasswordField;
    @BindView(R.id.et_old_password_input)
    EditText oldPasswordInput;


    @BindView(R.id.tv_connect_to_facebook)
    TextView facebookButton;

    @BindView(R.id.tv_show_credits)
    TextView showCredits;
    @BindView(R.id.tv_show_tutorial)
    TextView showTutorial;
    @BindView(R.id.tv_share_app)
    TextView shareApp;
    @BindView(R.id.tv_btn_exit)
    TextView exitBtn;
    @BindView(R.id.tv_btn_back)
    TextView backBtn;

    @BindView(R.id.change_pass)
    RelativeLayout changePass;

    /**
     * Credits dialog size in pixels; showCredits applies it to the dialog window after casting it
     * to int.
     */
    @BindDimen(R.dimen.dialog_credits_height)
    float dialogHeight;

    @BindDimen(R.dimen.dialog_credits_width)
    float dialogWidth;

    @Inject
    PreferenceHelper preferenceHelper;

    @Inject
    SocketConnectionManager connectManager;

    /**
     * Values waiting to be sent by saveSettings. They are null until set, except userEmail, which
     * onViewCreated loads from the session. No code path clears them after a save.
     */
    private String newPassword;
    private String oldPassword;
    private String facebookToken;
    private String userEmail;

    /**
     * True while the old-password field masks its text; showOldPassword flips it.
     */
    private boolean isOldPasswordHidden = true;

    /**
     * Created in onViewCreated. It must exist before onActivityResult runs, because that method
     * forwards every result to it.
     */
    private CallbackManager callbackManager;

    /**
     * Request code that marks the image chooser's result in onActivityResult.
     */
    private static final int PICK_IMAGE = 12325;
    private boolean soundEnabled;
    private SessionManager sessionManager;
    /**
     * Bitmap decoded from the picked picture. saveSettings encodes it for upload, and clearPhoto
     * recycles it and sets it to null after a successful save.
     */
    private Bitmap newPlayerPhoto;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult matches on it.
     */
    public static final int REQUEST_READ = 12311;

    @OnClick(R.id.ll_change_photo)
    public void changePhoto() {
        // The picker opens at once if the permission is already granted. Otherwise it opens only
        // from onRequestPermissionsResult, after the user allows it.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            showGalleryPicker();
        } else {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_READ);
        }
    }

    @OnClick(R.id.iv_invite_via_fb)
    public void inviteFriendViaFb() {
        SharingUtil.shareAppUsingFacebook(getActivity());
    }

    @OnClick(R.id.tv_share_app)
    public void shareAppLink() {
        SharingUtil.shareAppUsingIntent(getActivity());
    }

    @OnClick(R.id.et_password_input)
    void changePass() {
        showChangePassDialog();
    }


    @OnClick(R.id.tv_show_credits)
    public void showCredits() {
        // The view is inflated with no parent, so the dialog supplies its own window.
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_credentials, null, false);
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.TransparentDialog)
                .setCancelable(true)
                .setView(dialogView)
                .create();
        dialog.show();
        // The size is set after show(), so the explicit height and width come from the dimension
        // resources rather than the dialog's default window layout.
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.height = (int) dialogHeight;
        attrs.width = (int) dialogWidth;
        dialog.getWindow().setAttributes(attrs);

    }

    @OnClick(R.id.rl_change_email)
    public void showChangeEmailDialog() {
        final String hint = "New email";
        final String title = "Change email";


        final View dialogView = createChangeDialogView(hint, title);
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .create();
        final EditText input = (EditText) dialogView.findViewById(R.id.et_new_value);
        // Starts from the email currently held in the field, which onViewCreated took from the
        // session.
        input.setText(userEmail);
        dialogView.findViewById(R.id.btn_quit)
                .setOnClickListener(v -> alertDialog.dismiss());
        dialogView.findViewById(R.id.btn_save)
                .setOnClickListener(v -> {
                    String newEmail = input.getText().toString();
                    // Empty input is checked before the pattern, so the user gets the more
                    // specific message. The dialog stays open on either error.
                    if (TextUtils.isEmpty(newEmail)) {
                        Toast.makeText(getActivity(), "Enter new email", Toast.LENGTH_SHORT).show();
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
                        Toast.makeText(getActivity(), "Enter a valid email", Toast.LENGTH_SHORT).show();
                    } else {
                        alertDialog.dismiss();
                        // The new email is only kept in the field at this point. The session
                        // changes only when the server reports success in saveSettings.
                        userEmail = newEmail;
                        saveSettings();
                    }
                });
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Builds the shared single-value edit layout: it sets the title text and the input hint, and
     * gives both buttons the Cartwheel typeface. The caller wires up the buttons.
     */
    private View createChangeDialogView(String hint, String title) {
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_change_email, null, false);
        final TextView message = (TextView) dialogView.findViewById(R.id.tv_message);
        message.setText(title);

        final TextView input = (TextView) dialogView.findViewById(R.id.et_new_value);
        input.setHint(hint);
        final TextView quitBtn = (TextView) dialogView.findViewById(R.id.btn_quit);
        final TextView saveBtn = (TextView) dialogView.findViewById(R.id.btn_save);

        Typeface typeface = TypefaceCache.getInstance().getCartwheelTypeface(getContext());
        quitBtn.setTypeface(typeface);
        saveBtn.setTypeface(typeface);

        return dialogView;
    }

    @OnClick(R.id.change_pass)
    public void showChangePassDialog() {
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_change_pass, null, false);

        final EditText etOldPass = (EditText) dialogView.findViewById(R.id.et_old_pass);
        final EditText etNewPass = (EditText) dialogView.findViewById(R.id.et_new_pass);
        final EditText etRepeatPass = (EditText) dialogView.findViewById(R.id.et_repeat_pass);


        final AlertDialog.Builder passDialog = new AlertDialog.Builder(getContext());
        passDialog.setCancelable(true);
        passDialog.setView(dialogView);
        final AlertDialog changePassDialog = passDialog.create();

        final TextView saveButton = (TextView) dialogView.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(v -> {
            // This local variable shadows the newPassword field; the field is assigned only after
            // validation passes.
            String newPassword = etNewPass.getText().toString();
            String repeatPassword = etRepeatPass.getText().toString();
            // oldPassword is stored even when validation fails below. A later saveSettings call,
            // such as one from a photo change, sends whatever value is held here.
            this.oldPassword = etOldPass.getText().toString();
            // The checks run in a fixed order: both fields filled, confirmation matches, old
            // password equals the stored one, new length 5 to 12. The dialog stays open on the
            // first failure.
            if (isPasswordValid(oldPassword, newPassword, repeatPassword)) {
                this.newPassword = newPassword;
                changePassDialog.dismiss();
                saveSettings();
            }
        });

        final TextView quitButton = (TextView) dialogView.findViewById(R.id.btn_quit);
        quitButton.setOnClickListener(v -> changePassDialog.dismiss());
        Typeface typeface = TypefaceCache.getInstance().getCartwheelTypeface(getContext());
        quitButton.setTypeface(typeface);
        saveButton.setTypeface(typeface);

        changePassDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        changePassDialog.show();

    }

    private PreferenceHelper getPreferences() {
        return preferenceHelper;
    }


    @OnClick(R.id.tv_connect_to_facebook)
    public void connectToFb() {
        LoginManager loginManager = LoginManager.getInstance();
        // Asks for the profile, email and friends permissions. The result returns through
        // onActivityResult to callbackManager, and then to the callback registered in
        // onViewCreated.
        loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
    }

    @OnClick(R.id.rl_sound_control)
    public void switchSound() {
        // The flag is flipped, the icon is redrawn and the value is saved to preferences at once.
        // No server call is made for sound.
        soundEnabled = !soundEnabled;
        showSoundIndicator();
        getPreferences().setSoundEnabled(soundEnabled);
    }

    @OnClick(R.id.iv_show_old_password)
    public void showOldPassword() {
        isOldPasswordHidden = !isOldPasswordHidden;
        // Both branches keep the password variation and differ only in the TEXT class flag. The
        // cursor is then moved to the end of the current text.
        oldPasswordInput.setInputType(isOldPasswordHidden ? InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT : InputType.TYPE_TEXT_VARIATION_PASSWORD);
        oldPasswordInput.setSelection(oldPasswordInput.getText().length());
    }

    @OnClick(R.id.tv_btn_exit)
    public void logOut() {
        LogOutUtils.logOut(getActivity(), preferenceHelper);
    }

    private void showGalleryPicker() {
        // GET_CONTENT is the chooser's main intent, and the gallery PICK intent is added as an
        // extra initial choice. Both are limited to image MIME types.
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType("image/*");

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});

        // The session is saved before leaving for the picker; onActivityResult restores it, but
        // only when a picture is returned with RESULT_OK.
        getPreferences().saveSession();
        startActivityForResult(chooserIntent, PICK_IMAGE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ:
                // The picker opens only when the first result is the write-storage permission and
                // it was granted. A denial just falls through. The length check guards the index 0
                // reads.
                if (permissions.length > 0
                        && permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showGalleryPicker();
                }
                break;
        }
        // Every request code, handled or not, is also passed to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fills preferenceHelper, connectManager and service from the app component. Every later
        // callback that calls getPreferences or getService relies on this.
        DaggerViewComponent.builder()
                .appComponent(CoreApp.getApp().getAppComponent())
                .build()
                .inject(this);
        super.onCreate(savedInstanceState);
        // The SessionManager singleton supplies the user id, name, email and photo link used
        // throughout this screen.
        sessionManager = SessionManager.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binds the @BindView fields and @OnClick handlers to this layout. Field access before
        // this call fails.
        ButterKnife.bind(this, view);
        setFonts();
        return view;
    }

    private void setFonts() {
        Typeface typeface = TypefaceCache.getInstance().getCartwheelTypeface(getContext());
        facebookButton.setTypeface(typeface);
        showCredits.setTypeface(typeface);
        showTutorial.setTypeface(typeface);
        shareApp.setTypeface(typeface);
        exitBtn.setTypeface(typeface);
        backBtn.setTypeface(typeface);
    }

    /**
     * Sends every pending field in one request, so unchanged values go along too: userEmail always
     * holds an address once the view exists. The photo is sent only when newPlayerPhoto is set, as
     * Base64 text after a data-URI header. The loading indicator is hidden in both callbacks.
     */
    public void saveSettings() {
        UiUtils.showLoading(getActivity());

        String encodedPhoto = null;
        if (newPlayerPhoto != null) {
            encodedPhoto = "data:image/png," + getEncodedImage();
        }

        getService()
                .setPlayerProfile(
                        sessionManager.getUserId(),
                        userEmail,
                        newPassword,
                        facebookToken,
                        oldPassword,
                        encodedPhoto
                )
                .enqueue(new Callback<ChangeItemQuantityResponse>() {
                    @Override
                    public void onResponse(Call<ChangeItemQuantityResponse> call, Response<ChangeItemQuantityResponse> response) {
                        UiUtils.hideLoading();
                        // Success needs both a 2xx HTTP status and a true succeed flag in the
                        // body. Any other response only hides the loader, with no message.
                        if (response.isSuccessful() && response.body().data.succeed) {
                            Toast.makeText(getActivity(), "Changes saved", Toast.LENGTH_SHORT).show();
                            if (userEmail != null) {
                                sessionManager.setUserEmail(userEmail);
                            }
                            if (newPassword != null) {
                                // Keeps the saved credentials in step with the new password, so
                                // that isPasswordValid checks the next change against it.
                                getPreferences().saveUserCredentials(sessionManager.getUserName(), newPassword);
                            }
                            if (newPlayerPhoto != null) {
                                File picFile = new File(
                                        getActivity().getCacheDir() + "user_pic");
                                // The bitmap must be written before clearPhoto, because clearPhoto
                                // recycles it and sets the field to null. The session's photo link
                                // then points at the file just written.
                                savePhotoToCache(picFile);
                                clearPhoto();
                                sessionManager.setUserPhotoLink(
                                        Uri.fromFile(picFile).toString());
                                showUserPic();
                            }

                            // Runs after setUserEmail so the shown email reflects the accepted
                            // value.
                            updateUserEmail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangeItemQuantityResponse> call, Throwable t) {
                        UiUtils.hideLoading();
                        Toast.makeText(getActivity(), "Connection error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private RestApi getService() {
        return service;
    }

    @Inject
    RestApi service;


    private void clearPhoto() {
        // The field is set to null only when the bitmap was not already recycled.
        if (newPlayerPhoto != null && !newPlayerPhoto.isRecycled()) {
            newPlayerPhoto.recycle();
            newPlayerPhoto = null;
        }
    }

    private void savePhotoToCache(File picFile) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(picFile);
            // The whole bitmap is written as PNG. The quality value 100 has no effect for lossless
            // PNG.
            newPlayerPhoto.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Errors while copying are printed and swallowed, as in savePhotoToCache; the picture then
     * decodes to nothing.
     */
    private String copyToCache(Uri uri) {
        // Every pick overwrites the same cache file, and the returned path always names it.
        File copy = new File(getActivity().getCacheDir(), "picked_photo");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream, writing only the bytes
            // actually read.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copy.getPath();
    }

    /**
     * Compresses newPlayerPhoto to JPEG at quality 100 and Base64-encodes the bytes.
     * Base64.DEFAULT inserts line breaks into long output. It needs newPlayerPhoto to be non-null,
     * which saveSettings checks first.
     */
    private String getEncodedImage() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        newPlayerPhoto.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }


    private boolean isInputValid() {
        final PreferenceHelper preferenceHelper = getPreferences();
        boolean loggedViaFb = preferenceHelper.isLoggedViaFb();
        // Accounts logged in through Facebook skip the email check completely and leave userEmail
        // as it was.
        if (!loggedViaFb) {
            String userEmail = userEmailInput.getText().toString();
            // An unchanged email sets userEmail to null, so that value is not treated as a change.
            // A different one must match the email pattern to be kept.
            if (!userEmail.equals(sessionManager.getUserEmail())) {
                if (TextUtils.isEmpty(userEmail) || !Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
                    Toast.makeText(getContext(), "Enter valid email address", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    this.userEmail = userEmail;
                }
            } else {
                this.userEmail = null;
            }
        }
        return true;
    }


    private boolean isPasswordValid(String oldPassword, String newPassword, String repeatPassword) {
        final PreferenceHelper preferenceHelper = getPreferences();
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(getActivity(), "Not all fields are filled", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!newPassword.equals(repeatPassword)) {
            Toast.makeText(getActivity(), "Confirmation pass doesn't match", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!oldPassword.equals(preferenceHelper.getPassword())) {
            Toast.makeText(getActivity(), "Old password is wrong", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The length bounds are inclusive: "abcde" (5) and a 12-character password pass, while
        // "abcd" (4) or 13 characters fail.
        if (newPassword.length() < 5 || newPassword.length() > 12) {
            Toast.makeText(getActivity(), "New password must be 5-12 character long", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @OnClick(R.id.tv_btn_back)
    void onBack() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.tv_show_tutorial)
    void onShowTutorial() {
        TutorialActivity.start(getActivity(), false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The email field is loaded from the session before the label is filled. Both saveSettings
        // and the email dialog read it later.
        showUserPic();
        updateUserName();
        userEmail = sessionManager.getUserEmail();
        updateUserEmail();
        soundEnabled = getPreferences().isSoundEnabled();
        showSoundIndicator();
        // The next four calls all depend on isLoggedViaFb. A Facebook account hides the
        // old-password field, the change-password row and the Facebook button, and disables the
        // email input. Guests also lose the change-password row.
        enableEmailInputIfNeeded();
        showOldPasswordIfNeeded();
        showChangePasswordIfNeeded();
        showFacebookButtonIfNeeded();
        // The name can never be edited here; it is shown from the session only.
        userNameInput.setEnabled(false);

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance()
                .registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token is read from the SDK's current access token, not from
                        // loginResult. It is stored in the field and in preferences, and goes to
                        // the server only with the next saveSettings call.
                        facebookToken = AccessToken.getCurrentAccessToken().getToken();
                        getPreferences().saveFacebookToken(facebookToken);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void updateUserName() {
        String userName = sessionManager.getUserName();
        userNameInput.setText(userName);
    }

    public void updateUserEmail() {
        userEmailInput.setText(sessionManager.getUserEmail());
    }

    private void showOldPasswordIfNeeded() {
        oldPasswordField.setVisibility(getPreferences().isLoggedViaFb() ? View.GONE : View.VISIBLE);
    }

    private void enableEmailInputIfNeeded() {
        userEmailInput.setEnabled(!getPreferences().isLoggedViaFb());
    }

    private void showFacebookButtonIfNeeded() {

        facebookButton.setVisibility(getPreferences().isLoggedViaFb() ? View.GONE : View.VISIBLE);
    }

    private void showChangePasswordIfNeeded() {
        // This reads SessionManager.getInstance() directly rather than the sessionManager field;
        // both come from the same singleton call.
        changePass.setVisibility(SessionManager.getInstance().isGuest() || getPreferences().isLoggedViaFb() ? View.GONE : View.VISIBLE);
    }


    private void showUserPic() {
        String userPhotoLink = sessionManager.getUserPhotoLink();
        if (!TextUtils.isEmpty(userPhotoLink)) {
            // Disk and memory caching are turned off because a new photo is written to the same
            // cached file path. Cached data would otherwise keep showing the old picture.
            Glide.with(this)
                    .load(userPhotoLink)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .into(playerPhoto);
        } else {
            // Without a stored link, the placeholder drawable is shown.
            Glide.with(this)
                    .load(R.drawable.no_image_player)
                    .dontAnimate()
                    .into(playerPhoto);
        }
    }

    private void showSoundIndicator() {
        soundIndicator.setImageResource(soundEnabled ? R.drawable.ic_sound_on : R.drawable.ic_sound_off);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((OldGameActivity) getActivity()).setInGame(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first, so login results reach the
        // callback whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    getPreferences().restoreSession();

                    // The picked URI is resolved to a file path through the DATA column; a
                    // provider that names no file, such as a document or cloud one, has its
                    // picture copied to a file first.
                    final Uri selectedImage = data.getData();
                    // The DATA column holds a file path on media-store providers. A null cursor, a
                    // missing column or an empty row leaves filePath null.
                    final String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    final Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);

                    String filePath = null;
                    if (cursor != null) {
                        try {
                            final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (cursor.moveToFirst() && columnIndex != -1) {
                                filePath = cursor.getString(columnIndex);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    if (filePath == null) {
                        filePath = copyToCache(selectedImage);
                    }

                    // Read the bounds first so the bitmap can be decoded downsampled
                    final BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                    // bitmap is returned.
                    BitmapFactory.decodeFile(filePath, opts);


                    // Targets at least 200x200. For example, a 1000x800 picture gets a sample size
                    // of 4 and decodes to about 250x200.
                    opts.inSampleSize = calculateInSampleSize(opts, 200, 200);
                    opts.inJustDecodeBounds = false;
                    newPlayerPhoto = BitmapFactory.decodeFile(filePath, opts);

                    // The preview loads from the file path straight away, before the upload
                    // finishes. saveSettings then uploads newPlayerPhoto.
                    Glide.with(getActivity())
                            .load(filePath)
                            .dontAnimate()
                            .into(playerPhoto);

                    saveSettings();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the request.
     * Trace for 1000 high by 800 wide with 200x200 requested: the halves are 500 and 400; a sample
     * size of 1 passes and becomes 2 (250, 200 pass), then 4 (125 fails), so 4 is returned. A
     * 300x150 picture gives halves of 150 and 75; 150 is below 200, so the result stays 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
