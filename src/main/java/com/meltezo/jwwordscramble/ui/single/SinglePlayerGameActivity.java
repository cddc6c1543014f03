/*
 * Runs single-player levels. Each startLevel shows a GameFieldFragment built from the selected
 * level's word matrix and updates the skip/back buttons. SingleGameManager holds the selected
 * level shared by skipping, going back, finishing a quiz and replaying. Finishing the last level
 * of a category opens a result screen. Its result code is stored in onActivityResult and acted on
 * in onPostResume, so navigation and fragment transactions run once the activity is resumed again.
 * Hints are spent from an injected inventory, and sounds pause and resume with the activity.
 */
package com.meltezo.jwwordscramble.ui.single;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.db.Level;
import com.meltezo.jwwordscramble.data.game.SingleGameManager;
import com.meltezo.jwwordscramble.data.game.WordMatrix;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.ui.GameActivity;
import com.meltezo.jwwordscramble.ui.main.GameFieldFragment;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity;
import com.meltezo.jwwordscramble.ui.main.SinglePlayerResultActivity;
import com.meltezo.jwwordscramble.ui.shop.ShopActivity;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.SoundHelper;
import com.meltezo.jwwordscramble.util.TypefaceCache;

import javax.inject.Inject;

public class SinglePlayerGameActivity extends GameActivity implements GameFieldFragment.OnQuizCompletedListener{

    /**
     * Matches the result screen's reply in onActivityResult.
     */
    public static final int REQUEST_CODE = 1255;

    @Inject PreferenceHelper preferenceHelper;
    @Inject SingleGameManager gameManager;
    @Inject ItemsInventory itemsInventory;
    @Inject SoundHelper soundHelper;
    @BindView(R.id.tv_hint_counter) TextView hintCounter;
    @BindView(R.id.tv_btn_back) TextView backBtn;
    @BindView(R.id.tv_btn_skip) TextView skipBtn;

    private GameFieldFragment gameFragment;
    /**
     * Pending result from the result screen. handleResult sets it to -1 after acting so a later
     * onPostResume does not repeat the action.
     */
    private int resultCode;

    public static void start(Context context){
        Intent starter = new Intent(context, SinglePlayerGameActivity.class);
        context.startActivity(starter);
    }

    @OnClick(R.id.btn_random)
    public void randomizeColors(){
        // gameFragment is assigned by startLevel in onCreate, before any click can arrive.
        gameFragment.randomize();
    }

    @OnClick(R.id.tv_btn_skip)
    public void skipLevel(){
        // Advances without marking the level solved. syncButtons hides this button on the last
        // available level.
        gameManager.changeToNextAvailableLevel();
        startLevel();
    }

    @OnClick(R.id.tv_btn_back)
    public void prevLevel(){
        gameManager.changeToPreviousAvailable();
        startLevel();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        handleResult();
    }

    private void handleResult() {
        // Codes other than the three constants, including -1, fall through with no action.
        switch(resultCode){
            // NEXT_GAME moves to the next level, or leaves when none is available.
            case SinglePlayerResultActivity.NEXT_GAME:
                // Example: on level 3 of 5 with level 4 available, it moves to level 4. On the
                // last available level it calls onBackPressed instead.
                if(!gameManager.isLastLevel() && !gameManager.isLastAvailableLevel()) {
                    gameManager.changeToNextAvailableLevel();
                    startLevel();
                }else {
                    onBackPressed();
                }
                resultCode = -1;
                break;
            // BACK_TO_MENU navigates up to OldGameActivity.
            case SinglePlayerResultActivity.BACK_TO_MENU:
                supportNavigateUpTo(new Intent(this, OldGameActivity.class));
                resultCode = -1;
                break;
            // REPLAY restarts the category from its first level.
            case SinglePlayerResultActivity.REPLAY:
                // Resets the selection to the first level of the same category before restarting.
                gameManager.setSelectedLevel(gameManager.getFirstLevelInCategory(gameManager.getSelectedCategory()));
                startLevel();
                resultCode = -1;
                break;
        }
    }

    private void startLevel(){
        showGameField(gameManager.getSelectedLevel());
        syncButtons();
    }

    @OnClick(R.id.tv_hint_counter)
    public void onUseHint(){
        // Guests cannot spend hints, so a tap from a guest does nothing.
        if(!SessionManager.getInstance().isGuest()) {
            ItemsInventory itemsInventory = getInventory();
            // With no hints left, the tap opens the shop instead.
            if (!itemsInventory.isHintAvailable()) {
                showShopActivity();
            } else {
                // A hint is consumed and the counter refreshed only when the fragment reports it
                // actually showed one.
                if(gameFragment.showHint()) {
                    getSoundHelper().playHintSound();
                    itemsInventory.useHint();
                    updateHintCounter();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        soundHelper.resumeAllSounds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        soundHelper.pauseAllSounds();
    }

    private ItemsInventory getInventory() {
        return itemsInventory;
    }

    private void showShopActivity() {
        ShopActivity.start(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DaggerViewComponent.builder()
                .appComponent(CoreApp.getApp().getAppComponent())
                .build()
                .inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_game);
        // The sound setting is applied before background music starts two lines below.
        getSoundHelper().enableSounds(preferenceHelper.isSoundEnabled());
        ButterKnife.bind(this);
        getSoundHelper().playBackgroundMusic();
        setUpTypeface();
        updateHintCounter();
        // onCreate is where the first level is shown. Later levels are shown through skip, back,
        // quiz completion or handleResult.
        startLevel();
    }

    private void syncButtons() {
        // Example: on the last available level skip is GONE; on the first level back is GONE. A
        // single level can hide both.
        skipBtn.setVisibility(gameManager.isLastAvailableLevel()? View.GONE : View.VISIBLE);
        backBtn.setVisibility(gameManager.isFirstLevel()? View.GONE : View.VISIBLE);
    }

    private void showGameField(Level levelData) {
        WordMatrix matrix = levelData.matrix;
        gameFragment = GameFieldFragment.newInstance(matrix.question, matrix.answer, matrix.description);
        // replace discards the previous level's fragment, so its state is not kept.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, gameFragment).commit();
    }

    private void setUpTypeface() {
        Typeface typeface = TypefaceCache.getInstance().getCartwheelTypeface(this);
        hintCounter.setTypeface(typeface);
        backBtn.setTypeface(typeface);
        skipBtn.setTypeface(typeface);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Music stops after super.onBackPressed has finished or popped the activity.
        getSoundHelper().stopBackgroundMusic();
    }

    private void updateHintCounter() {
        // Guests always see 0 hints, whatever the inventory holds.
        int hintsCount = SessionManager.getInstance().isGuest()? 0 : getInventory().getHints();
        hintCounter.setText(String.valueOf(hintsCount));
    }

    @Override
    public void onQuizCompleted() {
        // The category's last level goes to the result screen without calling
        // setSelectedLevelSolved here.
        if(gameManager.isSelectedLevelLastInCategory()){
            showResult();
        }else{
            gameManager.setSelectedLevelSolved();
            // After marking the level solved, being on the very last level leaves the screen
            // instead of advancing.
            if(gameManager.isLastLevel()){
                onBackPressed();
            }else{
                gameManager.changeToNextAvailableLevel();
                startLevel();
            }
        }
    }

    private void showResult() {
        // Sounds are paused while the result screen is up; onResume resumes them on return.
        soundHelper.pauseAllSounds();
        startActivityForResult(new Intent(this, SinglePlayerResultActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE){
            // The code is only stored here; onPostResume acts on it once the activity is resumed.
            this.resultCode = resultCode;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public SoundHelper getSoundHelper() {
        return soundHelper;
    }
}
