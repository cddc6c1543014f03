/*
 * Shows the end-of-round result screen for single-player play. It fills the score texts from the
 * game manager and the preferences, then, once the layout has been measured, flies up to three
 * star views one after another onto the placeholder stars. The next, retry and menu-icon taps and
 * the back key all go through finishWithResult, which reports a result code to the caller and
 * records the round in the game manager before finishing. Dependencies are injected before
 * super.onCreate and views are bound after setContentView, so both are ready when onCreate fills
 * the screen. Ad SDK lifecycle calls and the account-blocked listener are paired across start/stop
 * and resume/pause.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chartboost.sdk.Chartboost;
import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.game.SingleGameManager;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.ui.dialogs.DialogUtils;
import com.meltezo.jwwordscramble.util.LogOutUtils;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.SharingUtil;
import com.meltezo.jwwordscramble.util.SoundHelper;
import com.meltezo.jwwordscramble.util.TypefaceCache;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;

import javax.inject.Inject;

public class SinglePlayerResultActivity extends AppCompatActivity implements SocketConnectionManager.AccountBlockedListener {


    /**
     * Result codes handed to setResult; 1 to 3 sit at or above Activity.RESULT_FIRST_USER, so they
     * don't collide with RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int NEXT_GAME = 1, BACK_TO_MENU = 2, REPLAY = 3;
    @Inject
    SoundHelper soundHelper;
    @Inject
    PreferenceHelper preferenceHelper;
    @Inject
    SocketConnectionManager connectManager;
    @Inject
    ItemsInventory itemsInventory;
    @Inject
    SingleGameManager gameManager;
    @BindView(R.id.iv_back_to_menu)
    ImageView backToMenu;
    @BindView(R.id.user_scores_title)
    TextView userScoresTitle;
    @BindView(R.id.user_scores)
    TextView userScores;
    @BindView(R.id.best_scores_title)
    TextView bestScoresTitle;
    @BindView(R.id.best_scores)
    TextView bestScores;
    @BindView(R.id.tv_label_level_completed)
    TextView title;
    @BindView(R.id.tv_share_app)
    TextView shareApp;
    @BindView(R.id.tv_send_invite)
    TextView sendInvites;
    @BindView(R.id.stars_holder)
    LinearLayout starsHolder;
    @BindView(R.id.tv_retry)
    TextView retryBtn;
    @BindView(R.id.tv_next)
    TextView nextBtn;
    /**
     * Offset in pixels added to the small stars' target y; the big middle star uses bigStarPadding
     * instead.
     */
    @BindDimen(R.dimen.small_star_padding)
    float smallStarPadding;
    @BindDimen(R.dimen.big_star_padding)
    float bigStarPadding;
    /**
     * Bound to the same R.id.root view that onCreate also looks up as a FrameLayout; shareScreen
     * captures it as the shared picture.
     */
    @BindView(R.id.root)
    ViewGroup rootView;
    private static final String appId = "YOUR_CHARTBOOST_APP_ID";
    private static final String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";

    @OnClick(R.id.tv_next)
    public void nextGame() {
        finishWithResult(NEXT_GAME);
    }

    /**
     * The next, retry, menu-icon and back-key paths all end here, so the result is submitted and
     * the selected level marked solved whichever of them is chosen; the code is set before finish
     * so the calling activity receives it.
     */
    private void finishWithResult(int resultCode) {
        setResult(resultCode, null);
        gameManager.submitResult();
        gameManager.setSelectedLevelSolved();
        finish();
    }

    @OnClick(R.id.iv_back_to_menu)
    public void backToMenu() {
        finishWithResult(BACK_TO_MENU);
    }


    @OnClick(R.id.tv_retry)
    public void replay() {
        finishWithResult(REPLAY);
    }

    @OnClick(R.id.tv_share_app)
    public void shareScreen() {
        // The drawing cache has to be enabled and built before getDrawingCache returns a bitmap of
        // the whole screen. It is disabled again after the dialog is shown, which recycles the
        // cache's bitmap, so the share content holds a copy.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap bitmap = rootView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        SharePhoto onePhoto = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(onePhoto).build();

        ShareDialog shareDialog = new ShareDialog(SinglePlayerResultActivity.this);
        // AUTOMATIC lets the share SDK choose how the dialog is presented on this device.
        shareDialog.show(sharePhotoContent, ShareDialog.Mode.AUTOMATIC);
        rootView.setDrawingCacheEnabled(false);
    }

    @OnClick(R.id.tv_send_invite)
    public void sendInvite() {
        SharingUtil.shareAppUsingIntent(this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate and before any use below; without it gameManager
        // and the other injected fields would still be null.
        DaggerViewComponent.builder().appComponent(CoreApp.getApp().getAppComponent()).build().inject(this);
        super.onCreate(savedInstanceState);
        // chart boost
        Chartboost.startWithAppId(this, appId, appSignature);
        Chartboost.onCreate(this);
        setContentView(R.layout.dialog_results);
        // Binding must follow setContentView because it looks views up in the inflated layout.
        ButterKnife.bind(this);
        // This local FrameLayout shadows the bound rootView field; both point at the R.id.root
        // view, and the local's type is the one showStarsAnimation and createStarView need for
        // adding star views.
        FrameLayout rootView = (FrameLayout) findViewById(R.id.root);
        RelativeLayout dialogHolder = (RelativeLayout) findViewById(R.id.dialog_holder);
        // Copies the current window attributes and stretches them to fill the screen, with a
        // transparent background so only the layout's own drawing shows.
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.copyFrom(getWindow().getAttributes());
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(attributes);

        setTypeface();
        userScores.setText(String.valueOf(gameManager.getRoundPointsGain()));
        bestScores.setText(String.valueOf(preferenceHelper.getBestScore()));
        // On the last level the next button's click listener is cleared, so nextGame can no longer
        // be reached from it, and the button is dimmed to half opacity.
        if (gameManager.isLastLevel()) {
            nextBtn.setOnClickListener(null);
            nextBtn.setAlpha(0.5f);
        }
        showStarsAnimation(rootView, dialogHolder, starsHolder);

    }

    private void setTypeface() {
        Typeface tf = TypefaceCache.getInstance().getCartwheelTypeface(this);
        userScores.setTypeface(tf);
        userScoresTitle.setTypeface(tf);
        bestScores.setTypeface(tf);
        bestScoresTitle.setTypeface(tf);
        title.setTypeface(tf);
        shareApp.setTypeface(tf);
        sendInvites.setTypeface(tf);
        retryBtn.setTypeface(tf);
        nextBtn.setTypeface(tf);
    }

    /**
     * Plays the star sound at once, but defers creating the stars to a pre-draw callback because
     * the placeholder positions read through getX and getY are only valid after layout.
     */
    private void showStarsAnimation(final FrameLayout rootView, final RelativeLayout dialogHolder, final LinearLayout starsHolder) {
        final ImageView star1 = (ImageView) findViewById(R.id.star1);
        final ImageView star2 = (ImageView) findViewById(R.id.star2);
        final ImageView star3 = (ImageView) findViewById(R.id.star3);
        soundHelper.playStarsSound();
        final int solvedWords = gameManager.getRoundWordsSolved();
        int wordsCount = gameManager.getWordsCount();
        // Float ratio of solved to total words: 5 of 8 gives 0.625 (one star), 6 of 9 gives about
        // 0.667 (two stars), and 9 of 9 gives all three. If wordsCount is 0 and nothing is solved,
        // the ratio is NaN and every comparison fails, so no star is shown.
        final float solvedPercent = (float) solvedWords / wordsCount;
        // Below a third solved, no listener is registered and no star flies in.
        if (solvedPercent >= 0.33f) {
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the stars are built only once, on the first frame after
                    // layout.
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    final ArrayList<Animator> animators = new ArrayList<>();
                    AnimatorSet animatorSet = new AnimatorSet();
                    if (solvedPercent >= 0.33f) {
                        final View view = createStarView(rootView, R.layout.small_star);
                        // The target adds the x/y offsets of the placeholder, starsHolder and
                        // dialogHolder, each read relative to its own parent, then the padding for
                        // this star size.
                        float x = star1.getX() + starsHolder.getX() + dialogHolder.getX();
                        float y = star1.getY() + starsHolder.getY() + dialogHolder.getY() + smallStarPadding;
                        // -12, 0 and 12 are the final rotations in degrees for the left, middle
                        // and right stars.
                        animators.add(getAnimatorSet(view, x, y, -12));
                    }
                    if (solvedPercent >= 0.66f) {
                        final View view = createStarView(rootView, R.layout.major_star);
                        float x = star2.getX() + starsHolder.getX() + dialogHolder.getX();
                        float y = star2.getY() + starsHolder.getY() + dialogHolder.getY() + bigStarPadding;
                        animators.add(getAnimatorSet(view, x, y, 0));
                    }
                    // The third star needs every word solved rather than a percentage threshold.
                    if (solvedWords == gameManager.getWordsCount()) {
                        final View view = createStarView(rootView, R.layout.small_star);
                        float x = star3.getX() + starsHolder.getX() + dialogHolder.getX();
                        float y = star3.getY() + starsHolder.getY() + dialogHolder.getY() + smallStarPadding;
                        animators.add(getAnimatorSet(view, x, y, 12));
                    }
                    // Stars animate one after another, each for 1500 ms, so a full three-star
                    // result takes 4.5 seconds.
                    animatorSet.playSequentially(animators);
                    animatorSet.start();


                    // Whether the sequence ends normally or is cancelled, the same two
                    // interstitial locations are requested.
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            Chartboost.showInterstitial("Game Over");
                            Chartboost.showInterstitial("Home Screen");
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Chartboost.showInterstitial("Game Over");
                            Chartboost.showInterstitial("Home Screen");
                        }
                    });

                    // Returning true lets the current frame go on to draw.
                    return true;
                }
            });
        }
    }

    /**
     * Forwarding to Chartboost here and in onStop, onResume, onPause and onDestroy mirrors the
     * activity's own lifecycle states.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Notify the beginning of the destroy process
        Chartboost.onDestroy(this);
    }

    /**
     * Adds a new star to the root frame already scaled 3x and rotated 800 degrees, so
     * getAnimatorSet can bring it down to normal size and its final angle. The view has not been
     * laid out when its width and height are read, so both are 0 and the start point is the
     * horizontal centre just below the bottom edge; the integer divisions drop any half pixel.
     */
    @NonNull
    private View createStarView(FrameLayout rootView, int layoutRes) {
        final View view = getLayoutInflater().inflate(layoutRes, rootView, false);
        rootView.addView(view);
        view.setX(rootView.getWidth() / 2 - view.getWidth() / 2);
        view.setY(rootView.getHeight() + view.getHeight());
        view.setScaleX(3);
        view.setScaleY(3);
        view.setRotation(800);
        return view;
    }

    /**
     * Builds one star's flight: x, y, scale and rotation animate together for 1500 ms toward the
     * given end values, starting from whatever the view holds when it begins.
     */
    @NonNull
    private AnimatorSet getAnimatorSet(final View view, final float x, final float y, final int angle) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator xAnim = ObjectAnimator.ofFloat(view, "x", x);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, "y", y);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(view, "rotation", angle);

        animatorSet.playTogether(xAnim, yAnim, scaleXAnim, scaleYAnim, rotationAnim);

        animatorSet.setDuration(1500);

        // Hidden until its own animation starts, so stars queued later in the sequence don't sit
        // visible at the start point while earlier ones fly.
        view.setVisibility(View.GONE);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            // On cancel the star jumps straight to its end state, so an animation cut short still
            // leaves it over its placeholder.
            @Override
            public void onAnimationCancel(Animator animation) {
                view.setVisibility(View.VISIBLE);
                view.setX(x);
                view.setY(y);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setRotation(angle);
            }
        });
        return animatorSet;
    }

    /**
     * The back key counts as returning to the menu, reporting BACK_TO_MENU and recording the round
     * just as the menu icon does.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(BACK_TO_MENU);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so block notices reach this screen only while it
        // is resumed.
        getConnect().addAccountBlockListener(this);
        // Notify the beginning of the active part of the app.
        Chartboost.onResume(this);
    }

    private SocketConnectionManager getConnect() {
        return connectManager;
    }

    @Override
    protected void onPause() {
        super.onPause();
        getConnect().removeAccountBlockListener(this);

        // Notify the end of the active part of the app.
        Chartboost.onPause(this);
    }

    /**
     * Shows the blocked-user message; the callback passed to the dialog logs out using the stored
     * preferences.
     */
    @Override
    public void onAccountBlocked() {
        DialogUtils.showNotificationDialog(this, getString(R.string.msg_user_blocked), null, dialog -> LogOutUtils.logOut(SinglePlayerResultActivity.this, preferenceHelper));
    }
}
