/*
 * Shows the end-of-round results of a multiplayer game in a full-screen activity with a
 * transparent window, filling in the round's points and the best score from the injected game
 * manager. onCreate injects dependencies, starts Chartboost, binds views and then calls
 * showStarsAnimation. That method flies up to three stars into their slots based on the share of
 * words solved, and requests Chartboost interstitials when the star sequence ends or is cancelled.
 * The next, retry and back-to-menu buttons and the back key close the screen through
 * finishWithResult, each with its own result code for the caller. While resumed, the activity
 * listens to the socket manager for account blocking and logs the user out from the notice
 * dialog's callback.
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
import android.support.v7.app.AlertDialog;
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
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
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

public class MultiPlayerResultsActivity extends AppCompatActivity implements SocketConnectionManager.AccountBlockedListener {


    /**
     * Result codes passed to setResult. The values 1 to 3 stay clear of Activity.RESULT_OK (-1)
     * and RESULT_CANCELED (0), so the caller can tell them apart from the defaults.
     */
    public static final int NEXT_GAME = 1;
    public static final int BACK_TO_MENU = 2;
    public static final int REPLAY = 3;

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
    @Inject
    MultilayerGameManager gameManager;
    /**
     * Vertical offsets in pixels, added to each star's target y so the flying small and big stars
     * land on their slots.
     */
    @BindDimen(R.dimen.small_star_padding)
    float smallStarPadding;
    @BindDimen(R.dimen.big_star_padding)
    float bigStarPadding;
    @BindView(R.id.stars_holder)
    LinearLayout starsHolder;
    @BindView(R.id.tv_retry)
    TextView retryBtn;
    @BindView(R.id.tv_next)
    TextView nextBtn;
    /**
     * Captured as a bitmap by shareScreen; onCreate looks up the same id again as a FrameLayout
     * for the star animation.
     */
    @BindView(R.id.root)
    ViewGroup rootView;
    @Inject
    PreferenceHelper preferenceHelper;
    @Inject
    SocketConnectionManager connectManager;
    @Inject
    ItemsInventory itemsInventory;
    @Inject
    SoundHelper soundHelper;

    /**
     * Credentials handed to Chartboost.startWithAppId in onCreate.
     */
    private static final String appId = "YOUR_CHARTBOOST_APP_ID";
    private static final String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";

    @OnClick(R.id.tv_next)
    public void nextGame() {
        finishWithResult(NEXT_GAME);
    }

    /**
     * Sets the result with no data intent and closes. The three exit buttons and the back key all
     * go through here, so the caller receives one of the three codes above.
     */
    private void finishWithResult(int resultCode) {
        setResult(resultCode, null);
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
        // Renders the root into its drawing cache, so the shared bitmap shows the results screen
        // as drawn, including any stars already added to it.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap bitmap = rootView.getDrawingCache();

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

        // AUTOMATIC lets the Facebook share dialog choose its display mode from what the device
        // supports.
        ShareDialog sharing = new ShareDialog(this);
        sharing.show(content, ShareDialog.Mode.AUTOMATIC);
        rootView.setDrawingCacheEnabled(false);
    }

    @OnClick(R.id.tv_send_invite)
    public void sendInvite() {
        // Hands off to SharingUtil with this activity as context; the results screen stays open.
        SharingUtil.shareAppUsingIntent(this);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fills the @Inject fields through the app-wide component. This must happen before the
        // lines below that read gameManager and soundHelper.
        DaggerViewComponent.builder()
                .appComponent(CoreApp.getApp().getAppComponent()).build().inject(this);
        super.onCreate(savedInstanceState);

        // Chartboost is started here and then driven by each lifecycle callback below: onStart,
        // onResume, onPause, onStop and onDestroy.
        Chartboost.startWithAppId(this, appId, appSignature);
        Chartboost.onCreate(this);



        setContentView(R.layout.dialog_results);
        // Binding must come after setContentView because it looks views up in the inflated layout;
        // it also attaches the click handlers.
        ButterKnife.bind(this);
        // Same view as the rootView field, but typed as FrameLayout for createStarView; this local
        // shadows the field within onCreate.
        final FrameLayout rootView = (FrameLayout) findViewById(R.id.root);

        RelativeLayout dialogHolder = (RelativeLayout) findViewById(R.id.dialog_holder);


        // Copies the current window attributes, widens them to match the parent in both
        // directions, and clears the window background to transparent.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;


        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        this.getWindow().setAttributes(lp);


        setTypeface();


        userScores.setText(String.valueOf(gameManager.getRoundPointsGain()));
        bestScores.setText(String.valueOf(gameManager.getBestScore()));

        // On the last round the next button is dimmed and the click listener ButterKnife attached
        // is removed, so tapping it does nothing.
        if (gameManager.isLastRound()) {
            nextBtn.setAlpha(0.5f);
            nextBtn.setOnClickListener(null);
        }
        // Retry is only dimmed; its click listener stays in place.
        retryBtn.setAlpha(0.5f);

        // Passes the FrameLayout root and both holders so star positions can be summed into root
        // coordinates once layout is done.
        showStarsAnimation(rootView, dialogHolder, starsHolder);

    }

    /**
     * Applies one cached Cartwheel typeface to each of the nine bound TextViews.
     */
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


        Chartboost.onDestroy(this);


    }



    /**
     * Awards stars by the fraction of the round's words solved: 0.33 or more gives the left small
     * star, 0.66 or more adds the big middle star, and solving every word adds the right small
     * star. For example, 4 of 6 gives 0.666…, so two stars. 1 of 6 gives 0.166…, so no listener is
     * registered, no star flies and no interstitial is requested. With zero words and zero solved
     * the fraction is NaN, which fails every comparison, so nothing happens either. The stars
     * sound plays in all cases.
     */
    private void showStarsAnimation(final FrameLayout rootView, final RelativeLayout dialogHolder, final LinearLayout starsHolder) {

        final ImageView star1 = (ImageView) findViewById(R.id.star1);
        final ImageView star2 = (ImageView) findViewById(R.id.star2);
        final ImageView star3 = (ImageView) findViewById(R.id.star3);
        soundHelper.playStarsSound();
        final int solvedWords = gameManager.getRoundWordsSolved();
        final int wordsCount = gameManager.getWordsCount();
        float solvedPercent = (1f * solvedWords) / wordsCount;
        if (solvedPercent >= 0.33f) {
            // Deferred to the next pre-draw pass because the targets come from getX/getY, which
            // only hold real positions after layout.
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Views are laid out now, so star target positions are known
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);

                    // Holds one AnimatorSet per awarded star, to be played one after another.
                    final ArrayList<Animator> animators = new ArrayList<>();
                    AnimatorSet animatorSet = new AnimatorSet();
                    View starView;
                    float x, y;
                    if (solvedPercent >= 0.33f) {
                        starView = createStarView(rootView, R.layout.small_star);
                        // Sums the slot's offsets through its parents (star within starsHolder,
                        // starsHolder within dialogHolder, dialogHolder within root), giving a
                        // position in the root where the flying star lives. For example, star1 at
                        // x 20 in a holder at x 100 inside a dialog at x 40 targets x 160.
                        x = (star1.getX() + starsHolder.getX() + dialogHolder.getX());
                        y = (star1.getY() + starsHolder.getY() + dialogHolder.getY() + smallStarPadding);
                        // The final rotations are -12, 0 and 12 degrees, tilting the two side
                        // stars in opposite directions.
                        animators.add(getAnimatorSet(starView, x, y, -12));

                    }


                    if (solvedPercent >= 0.66f) {
                        starView = createStarView(rootView, R.layout.major_star);
                        x = star2.getX() + starsHolder.getX() + dialogHolder.getX();
                        y = star2.getY() + starsHolder.getY() + dialogHolder.getY() + bigStarPadding;
                        animators.add(getAnimatorSet(starView, x, y, 0));
                    }
                    // The third star requires every word to be solved, not a fraction threshold,
                    // so solving 0.99 of the words still yields two stars.
                    if (solvedWords == gameManager.getWordsCount()) {
                        starView = createStarView(rootView, R.layout.small_star);
                        x = star3.getX() + starsHolder.getX() + dialogHolder.getX();
                        y = star3.getY() + starsHolder.getY() + dialogHolder.getY() + smallStarPadding;
                        animators.add(getAnimatorSet(starView, x, y, 12));
                    }
                    // Sequential play takes 1500 ms per star, for example 4500 ms for three. The
                    // listener is added after start but still receives the end or cancel callback.
                    animatorSet.playSequentially(animators);
                    animatorSet.start();
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        // Cancel and end both request the same two interstitial locations in the
                        // same order.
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
                    // Returning true lets this frame draw; the listener has already removed
                    // itself, so this setup runs once.
                    return true;
                }
            });
        }
    }

    /**
     * Inflates a star with the root as layout parent and adds it to the root. It then places the
     * star below the root's bottom edge, scaled to three times its size and rotated 800 degrees,
     * so the animator's move to scale 1 and the target angle looks like a spinning fly-in. The
     * horizontal start uses integer division: a 1081 px root gives 540 before half the star's
     * current width is subtracted.
     */
    @NonNull
    private View createStarView(FrameLayout rootView, int layoutRes) {
        View starView;
        starView = getLayoutInflater().inflate(layoutRes, rootView, false);
        rootView.addView(starView);
        starView.setX((rootView.getWidth() / 2) - (starView.getWidth() / 2));
        starView.setY(rootView.getHeight() + starView.getHeight());
        starView.setScaleX(3);
        starView.setScaleY(3);
        starView.setRotation(800);
        return starView;
    }

    @NonNull
    private AnimatorSet getAnimatorSet(View starView, float x, float y, int angle) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(starView, "x", x);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(starView, "y", y);
        ObjectAnimator xScaleAnimator = ObjectAnimator.ofFloat(starView, "scaleX", 1);
        ObjectAnimator yScaleAnimator = ObjectAnimator.ofFloat(starView, "scaleY", 1);
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(starView, "rotation", angle);
        set.playTogether(xAnimator, yAnimator, xScaleAnimator, yScaleAnimator, rotateAnimator);
        set.setDuration(1500);
        starView.setVisibility(View.GONE);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                starView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                starView.setVisibility(View.VISIBLE);
                starView.setX(x);
                starView.setY(y);
                starView.setScaleX(1);
                starView.setScaleY(1);
                starView.setRotation(angle);
            }
        });
        return set;
    }

    @Override
    public void onBackPressed() {
        // The back key reports BACK_TO_MENU instead of the default cancelled result.
        finishWithResult(BACK_TO_MENU);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so block events reach this screen while
        // it is in the foreground.
        getConnect().addAccountBlockListener(this);


        Chartboost.onResume(this);
    }

    private SocketConnectionManager getConnect() {
        return connectManager;
    }

    @Override
    protected void onPause() {
        super.onPause();
        getConnect().removeAccountBlockListener(this);


        Chartboost.onPause(this);
    }

    @Override
    public void onAccountBlocked() {
        // Shows the blocked notice; logging out runs from the dialog's callback rather than
        // immediately, using the injected preferences.
        DialogUtils.showNotificationDialog(this, getString(R.string.msg_user_blocked), null, (AlertDialog dialog) -> {
            LogOutUtils.logOut(this, preferenceHelper);
        });
    }
}
