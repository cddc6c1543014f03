/*
 * Runs one multiplayer round. onCreate injects dependencies, binds views, shows the item counters
 * and asks the game manager to load a round behind a loading indicator. onRoundLoaded or
 * onLoadingFailed then takes over. Each level starts the timer and shows the manager's selected
 * word in a GameFieldFragment. The round ends when the last word is solved or a tick reports
 * negative time; either way the results screen opens and the result is submitted. That screen's
 * code is stored in onActivityResult and acted on in onPostResume. The gameOver flag, shared by
 * ticks, back presses and onStart, controls quitting and whether the timer listener is attached
 * again.
 */
package com.meltezo.jwwordscramble.ui.multiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.db.Level;
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.game.WordMatrix;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.ui.GameActivity;
import com.meltezo.jwwordscramble.ui.dialogs.DialogUtils;
import com.meltezo.jwwordscramble.ui.main.GameFieldFragment;
import com.meltezo.jwwordscramble.ui.main.GameTimer;
import com.meltezo.jwwordscramble.ui.main.MultiPlayerResultsActivity;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity;
import com.meltezo.jwwordscramble.ui.shop.ShopActivity;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.SoundHelper;
import com.meltezo.jwwordscramble.util.TypefaceCache;
import com.meltezo.jwwordscramble.util.UiUtils;

import javax.inject.Inject;

public class MultiPlayerGameActivity extends GameActivity implements GameTimer.TimerListener,
        GameFieldFragment.OnQuizCompletedListener, MultilayerGameManager.LoadingListener {

    /**
     * Request code that lets onActivityResult pick out the results screen's answer from other
     * activity results.
     */
    public static final int RESULT_ACTIVITY_REQUEST = 1636;
    @BindView(R.id.tv_hint_counter)
    TextView hintCounter;
    @BindView(R.id.tv_freeze_counter)
    TextView freezeCounter;
    @BindView(R.id.tv_timer)
    TextView timerIndicator;
    @Inject
    PreferenceHelper preferenceHelper;
    @Inject
    SoundHelper soundHelper;
    @Inject
    MultilayerGameManager gameManager;
    @Inject
    ItemsInventory itemsInventory;
    /**
     * Created in onCreate before the round loads; while this activity is its listener, every tick
     * arrives in onTimerTick.
     */
    private GameTimer gameTimer;
    /**
     * Makes the countdown sound start once per activity, although every tick under ten seconds
     * calls startCountDown.
     */
    private boolean isCountDownStarted;
    private boolean shopShown;
    /**
     * Code returned by the results screen; it stays 0 until one arrives and is read by
     * handleResult on each resume.
     */
    private int resultCode;
    /**
     * True once the round has ended or loading failed; it skips the quit dialog in onBackPressed
     * and keeps onStart from attaching the timer listener.
     */
    private boolean gameOver;
    private GameFieldFragment gameFragment;

    public static void start(Context context) {
        Intent starter = new Intent(context, MultiPlayerGameActivity.class);
        context.startActivity(starter);
    }

    @OnClick(R.id.ll_freezer)
    public void useFreeze() {
        if (!SessionManager.getInstance().isGuest() && !gameTimer.isFrozen()) {
            ItemsInventory inventory = getInventory();
            if (!inventory.isFreezeAvailable()) {
                showShopActivity();
            } else {
                if (gameTimer.isAllFreezesUsed()) {
                    Toast.makeText(this, "You can freeze timer only 2 times per game",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (gameTimer.freeze()) {
                        getSoundHelper().playFreezeSound();
                        inventory.useFreeze();
                        updateFreezeCounter();
                    }
                }
            }
        }
    }

    @OnClick(R.id.tv_hint_counter)
    public void onUseHint() {
        if (!SessionManager.getInstance().isGuest()) {
            ItemsInventory itemsInventory = getInventory();
            if (!itemsInventory.isHintAvailable()) {
                showShopActivity();
            } else {
                boolean hintShown = gameFragment.showHint();
                if (hintShown) {
                    getSoundHelper().playHintSound();
                    itemsInventory.useHint();
                    updateHintCounter();
                }
            }
        }
    }

    private void showShopActivity() {
        ShopActivity.start(this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes first so that soundHelper and preferenceHelper are set before they are
        // used a few lines below.
        DaggerViewComponent
                .builder()
                .appComponent(CoreApp.getApp().getAppComponent())
                .build()
                .inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiplayer_game);
        soundHelper.enableSounds(preferenceHelper.isSoundEnabled());
        // Binding must follow setContentView and come before the typeface and counter updates,
        // which touch the bound TextViews.
        ButterKnife.bind(this);
        setUpTypeface();
        updateHintCounter();
        updateFreezeCounter();
        // The timer must exist before loadRound, because onRoundLoaded starts it and onStart
        // attaches this activity as its listener.
        gameTimer = new GameTimer();
        loadRound();
    }

    @OnClick(R.id.btn_random)
    public void randomizeColors() {
        gameFragment.randomize();
    }

    private void loadRound() {
        UiUtils.showLoading(this);
        gameManager.loadRound(this);
    }

    private void setUpTypeface() {
        Typeface typeface = TypefaceCache.getInstance().getCartwheelTypeface(this);
        hintCounter.setTypeface(typeface);
        freezeCounter.setTypeface(typeface);
        timerIndicator.setTypeface(typeface);
    }

    private void updateHintCounter() {
        // Guests always see 0, because their inventory is never read.
        int hintsCount = 0;
        if (!SessionManager.getInstance().isGuest()) {
            hintsCount = getInventory().getHints();
        }
        hintCounter.setText(String.valueOf(hintsCount));
    }

    private void updateFreezeCounter() {
        int freezeCount = 0;
        if (!SessionManager.getInstance().isGuest()) {
            freezeCount = getInventory().getFreezes();
        }
        freezeCounter.setText(String.valueOf(freezeCount));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isShopShown()) {
            setShopShown(false);
            startLevel();
        }
        // The listener is attached only while started and detached in onStop, so ticks while
        // stopped do not update the UI. An ended round's timer is not attached again, or it would
        // report its time-out once more.
        if (!gameOver) {
            gameTimer.setListener(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameTimer.setListener(null);
    }

    private ItemsInventory getInventory() {
        return itemsInventory;
    }

    private void startLevel() {
        // Clearing gameOver makes back presses ask for confirmation again once a level is running.
        setGameOver(false);
        SoundHelper soundHelper = getSoundHelper();
        soundHelper.playRoundStartSound();
        soundHelper.playBackgroundMusic();
        gameTimer.start();
        showWord();
    }

    private void showWord() {
        Level level = gameManager.getSelectedWordLevel();
        showGameField(level);
    }

    private SoundHelper getSoundHelper() {
        return soundHelper;
    }

    private void showGameField(Level level) {
        WordMatrix matrix = level.matrix;
        // replace swaps out the previous word's fragment, and the field is updated so that hints
        // and randomizing act on the current word.
        gameFragment = GameFieldFragment.newInstance(matrix.question, matrix.answer, matrix.description);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, gameFragment).commit();
    }

    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }

    @Override
    public void onTimerTick(int timeLeftMillis) {
        if (isTimeOver(timeLeftMillis)) {
            gameTimer.setListener(null);
            gameTimer.stop();
            setGameOver(true);
        }

        runOnUiThread(() -> {
            // For example, 9500 ms gives 9 seconds, so the text turns red and the countdown
            // starts; 10000 ms gives 10 and stays white.
            int seconds = timeLeftMillis / 1000;
            if (seconds < 10) {
                timerIndicator.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_light));
                startCountDown();
            } else {
                timerIndicator.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            }

            // A frozen timer overrides the colour chosen above with blue and pauses the countdown
            // sound.
            if (gameTimer.isFrozen()) {
                timerIndicator.setTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_light));
                soundHelper.pauseCountdown();
            }
            if (isTimeOver(timeLeftMillis)) {
                timerIndicator.setText(getMinutes(0) + ":" + getSeconds(0));
                showResult();
                gameManager.submitResult();
            } else {
                // The numbers are joined as plain ints; 75000 ms gives 75 s, shown as 1:15.
                timerIndicator.setText(getMinutes(timeLeftMillis) + ":" + getSeconds(timeLeftMillis));
            }
        });
    }

    private void startCountDown() {
        if (!isCountDownStarted) {
            isCountDownStarted = true;
            SoundHelper soundHelper = getSoundHelper();
            soundHelper.playCountdown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameTimer.stop();
        SoundHelper soundHelper = getSoundHelper();
        soundHelper.stopBackgroundMusic();
    }

    @Override
    public void onBackPressed() {
        if (!gameOver) {
            DialogUtils.showConfirmationDialog(this, "Do you really want to quit?", null, dialog -> {
                gameManager.submitResult();
                MultiPlayerGameActivity.super.onBackPressed();
            }, null);
        } else {
            super.onBackPressed();
        }
    }

    private boolean isTimeOver(int timeLeftMillis) {
        // Only a negative value counts, so a tick at exactly 0 ms still shows the running time and
        // the round ends on the next tick.
        return timeLeftMillis < 0;
    }

    private int getMinutes(int timeLeftMillis) {
        // For example, 125000 ms gives 125 s, which is 2 minutes here and 5 seconds in getSeconds.
        return (timeLeftMillis / 1000) / 60;
    }

    private int getSeconds(int timeLeftMillis) {
        return (timeLeftMillis / 1000) % 60;
    }

    @Override
    public void onQuizCompleted() {
        gameManager.setSelectedWordSolved();
        if (gameManager.isLastWord()) {
            showResult();
            gameTimer.stop();
            setGameOver(true);
            gameManager.submitResult();
        } else {
            gameManager.changeToNextAvailableLevel();
            showWord();
        }
    }

    private void showResult() {
        SoundHelper soundHelper = getSoundHelper();
        soundHelper.stopBackgroundMusic();
        soundHelper.playRoundOverSound();
        Intent resultIntent = new Intent(this, MultiPlayerResultsActivity.class);
        startActivityForResult(resultIntent, RESULT_ACTIVITY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is only stored here and handled in onPostResume, once the activity is back in
        // front.
        if (requestCode == RESULT_ACTIVITY_REQUEST) {
            saveResult(resultCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void saveResult(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        handleResult();
        SoundHelper soundHelper = getSoundHelper();
        soundHelper.resumeAllSounds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundHelper soundHelper = getSoundHelper();
        soundHelper.pauseAllSounds();
    }

    private void handleResult() {
        // NEXT_GAME leaves the screen through onBackPressed; BACK_TO_MENU navigates up to
        // OldGameActivity; anything else, including the initial 0, keeps the activity open.
        switch (resultCode) {
            case MultiPlayerResultsActivity.NEXT_GAME:
                onBackPressed();
                break;
            case MultiPlayerResultsActivity.BACK_TO_MENU:
                // Navigates up to OldGameActivity.
                supportNavigateUpTo(new Intent(this, OldGameActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    public void onRoundLoaded() {
        UiUtils.hideLoading();
        startLevel();
    }

    private boolean isShopShown() {
        return shopShown;
    }

    private void setShopShown(boolean shopShown) {
        this.shopShown = shopShown;
    }

    @Override
    public void onLoadingFailed() {
        UiUtils.hideLoading();
        setGameOver(true);
        DialogUtils.showNotificationDialog(this, getString(R.string.err_level_loading), null, dialog -> {
            MultiPlayerGameActivity.this.onBackPressed();
        });
    }
}
