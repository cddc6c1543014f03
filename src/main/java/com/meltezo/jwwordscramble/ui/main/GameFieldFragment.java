/*
 * Runs one word-scramble round: the quiz string is laid out row by row on a square grid of letter
 * tiles, and the player swipes across neighbouring tiles to spell one of the space- or
 * tilde-separated words of the solution. Touch handling marks tiles in isPlayed, appends their
 * letters to userAnswer and records them in usedViews. On release the answer is either matched, so
 * the tiles fly onto their hint slots and leave the grid, or rejected, so the tiles reappear. Grid
 * tiles live in lettersViews by quiz position, and hint slots live in hintViews by letter position
 * within the solution. Once every word is solved, the host activity is notified through
 * OnQuizCompletedListener.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.util.SoundHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

public class GameFieldFragment extends Fragment {

    /**
     * Base start delay in milliseconds for the staggered show and hide animations. Each tile adds
     * 60 ms, so the first tile starts at 260.
     */
    public static final int INITIAL_DELAY = 200;
    /**
     * Hidden tiles are scaled to 1 / LETTER_SCALE, one third of their size, and shown tiles are
     * scaled back to 1.
     */
    public static final float LETTER_SCALE = 3;
    /**
     * Shared across instances and used for tile colours, touch-dot colours and highlight jitter.
     */
    private static final Random RANDOMIZER = new Random();
    private static final String ARG_FIELD_QUIZ = "ARG_FIELD_QUIZ";
    private static final String ARG_SOLUTION = "ARG_SOLUTION";
    private static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";
    public static final String EMPTY_STRING = "";
    /**
     * Sentinel shared by tile positions, word indices and grid line lookups.
     */
    public static final int NOT_SELECTED = -1;
    public static final String SPACE_SYMBOL = " ";
    public static final String TILDA_SYMBOL = "~";
    public static final int SOLUTION_ANIMATION_DURATION = 800;
    @Inject
    SoundHelper soundHelper;

    /**
     * The host activity must implement this, because completion is delivered by casting
     * getActivity() to it.
     */
    public interface OnQuizCompletedListener {
        void onQuizCompleted();
    }

    @BindView (R.id.rl_letters_field)
    RelativeLayout lettersField;

    @BindView (R.id.tv_user_answer)
    TextView userSequence;

    @BindView (R.id.tv_hint_holder)
    LinearLayout hintHolder;

    @BindView (R.id.tv_description)
    TextView descriptionView;

    @BindDimen (R.dimen.letters_field_size)
    float fieldSize;

    @BindDimen(R.dimen.small_letters_field_size)
    float smallFieldSize;

    @BindDimen (R.dimen.letters_distance)
    float lettersDistance;

    @BindDimen (R.dimen.letters_padding)
    float lettersPadding;

    @BindDimen (R.dimen.hint_item_size)
    float hintItemSize;

    @BindDimen (R.dimen.dot_radius) float dotRadius;

    private FrameLayout fragmentLayout;

    /**
     * Tiles picked in the current swipe, in swipe order. The solution animation pairs them with
     * hint slots by index.
     */
    private List<View> usedViews = new ArrayList<>();
    /**
     * One entry per letter of the solution, with spaces and tildes left out, so it has no gaps.
     * The list is built only after the first layout pass.
     */
    private List<TextView> hintViews;

    /**
     * Indexed by quiz position in row-major order, with length quiz.length(). An entry is null for
     * spaces, for cells skipped on a rebuild and for tiles removed by a solved word.
     */
    private View[] lettersViews;
    /**
     * Sized to the full square grid, which can be longer than the quiz. A true entry means the
     * cell cannot be picked.
     */
    private boolean[] isPlayed;

    private String quiz;
    private String solution;

    private int[] letterBackgrounds = new int[]{
            R.drawable.bg_letter_blue,
            R.drawable.bg_letter_orange,
            R.drawable.bg_letter_green,
            R.drawable.bg_letter_pink,
            R.drawable.bg_letter_red,
            R.drawable.bg_letter_yellow
    };
    private int[] dotResources = new int[] {
        R.drawable.shape_blue_dot, R.drawable.shape_green_dot, R.drawable.shape_orange_dot, R.drawable.shape_pink_dot, R.drawable.shape_red_dot, R.drawable.shape_yellow_dot
    };
    /**
     * Grid position of the last tile picked in the current swipe. It limits the next pick to the
     * eight surrounding cells.
     */
    private int lastSelectedPosition = NOT_SELECTED;
    private String description = EMPTY_STRING;
    private String userAnswer = EMPTY_STRING;
    /**
     * Maps a word index to the number of its letters already revealed by showHint.
     */
    private HashMap<Integer, Integer> hintUsed = new HashMap<>();
    private List<Integer> solvedWords = new ArrayList<>();
    /**
     * Words whose hints are fully revealed, so that showHint moves on to the next word.
     */
    private List<Integer> shownWordsHints = new ArrayList<>();

    public GameFieldFragment() {
    }

    /**
     * Quiz and solution are upper-cased once here, so tile letters compare directly with the
     * solution words in findSolvedWordIndex.
     */
    public static GameFieldFragment newInstance(String quiz, String solution, String description) {
        Bundle args = new Bundle();
        args.putString(ARG_FIELD_QUIZ, quiz.toUpperCase());
        args.putString(ARG_SOLUTION, solution.toUpperCase());
        args.putString(ARG_DESCRIPTION, description);
        GameFieldFragment gameFieldFragment = new GameFieldFragment();
        gameFieldFragment.setArguments(args);
        return gameFieldFragment;
    }

    /**
     * Hides the tiles, then rebuilds those not used by a solved word from the same quiz with new
     * random colours and shows them again; played flags are recomputed after the rebuild.
     */
    public void randomize() {
        AnimatorSet hideFieldAnimation = createHideFieldAnimation();
        hideFieldAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared so that saveViewRef allocates a fresh array. createField runs before
                // resetPlayedTiles because it still reads the old flags to skip cells emptied by
                // solved words.
                lettersViews = null;
                lettersField.removeAllViews();
                createField();
                createShowFieldAnimation().start();
                resetPlayedTiles();
            }
        });
        hideFieldAnimation.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Dependencies are injected before super.onCreate, so soundHelper is set before any
        // lifecycle work that could use it.
        DaggerViewComponent.builder()
                .appComponent(CoreApp.getApp().getAppComponent())
                .build()
                .inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentLayout = (FrameLayout) inflater.inflate(R.layout.fragment_game_field, container, false);
        ButterKnife.bind(this, fragmentLayout);
        return fragmentLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Arguments must be read first, because createField, the animations and the hint holder
        // all depend on quiz and solution.
        readArguments();
        createField();
        // createField leaves every tile at one-third size and fully transparent, and this
        // staggered animation brings them in.
        createShowFieldAnimation().start();
        descriptionView.setText(description);
        setTouchListener();
        initHintHolder();
    }

    private void initHintHolder() {
        // An empty solution would produce no words and no hint slots, so the round is refused
        // outright.
        if (TextUtils.isEmpty(solution)) {
            throw new IllegalStateException("quiz has no solution");
        }
        ViewTreeObserver viewTreeObserver = fragmentLayout.getViewTreeObserver();
        // Hint sizing needs the fragment's real width, which is only known after layout. The
        // listener removes itself at once, so the slots are built exactly once.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fragmentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                hintViews = new ArrayList<>();
                for (int i = 0; i < solution.length(); i++) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    TextView hintItem = (TextView) inflater.inflate(R.layout.item_hint, hintHolder, false);
                    hintHolder.addView(hintItem);

                    // If the row would overflow, each slot becomes a square of width divided by
                    // solution length. For example, a 1080 px width with 12 letters and 100 px
                    // slots fails the check, so each slot becomes 90 px.
                    if (!isEnoughSpaceForHints()) {
                        setViewHeightAndWidth(hintItem, getFragmentWidth() / solution.length(), getFragmentWidth() / solution.length());
                    }

                    // Separator slots stay in the row but turn invisible, which keeps the gap
                    // between words. They are not added to hintViews, so that list lines up with
                    // the concatenated words.
                    if (solution.charAt(i) == ' ' || solution.charAt(i) == '~') {
                        hideSpaceHintViewItem(hintItem);
                    } else {
                        hintViews.add(hintItem);
                    }
                }
            }
        });
    }

    private void hideSpaceHintViewItem(TextView hintItem) {
        hintItem.setVisibility(View.INVISIBLE);
    }

    /**
     * The view must already have layout params, either from inflating against a parent or from
     * addView.
     */
    private void setViewHeightAndWidth(View view, int height, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Fits only if the width strictly exceeds solution length times hintItemSize. Separator slots
     * count toward that length.
     */
    private boolean isEnoughSpaceForHints() {
        return getFragmentWidth() > solution.length() * hintItemSize;
    }

    private int getFragmentWidth() {
        return fragmentLayout.getWidth();
    }

    private void setTouchListener() {
        // A single listener on the whole fragment handles the entire gesture. It returns true so
        // that it keeps receiving MOVE and UP events after DOWN.
        fragmentLayout.setOnTouchListener(new View.OnTouchListener() {

            // Captured on ACTION_DOWN and reused for the moves of the same gesture.
            private Rect lettersFieldRect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event, inside the field or not, leaves a fading dot.
                showTouchDot(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lettersFieldRect = getLettersFieldRect();
                        handleGameFieldTouch(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handleGameFieldTouch(event);
                        break;
                    // Only a full-word match counts. Anything else on release is a miss, and the
                    // wrong-answer sound plays only if at least one tile was picked.
                    case MotionEvent.ACTION_UP:
                        int solvedWord = findSolvedWordIndex();
                        if (solvedWord != NOT_SELECTED) {
                            onWordSolved(solvedWord);
                        } else {
                            lastSelectedPosition = NOT_SELECTED;
                            if (!userAnswer.isEmpty()) {
                                getSoundService().playWrongAnswerSound();
                            }
                            resetUserAnswer();
                            // This must run before resetPlayedTiles, because it reads the isPlayed
                            // flags to know which tiles this swipe hid.
                            showAllPlayedTiles();
                            resetPlayedTiles();
                        }
                        // Cleared after onWordSolved, whose animation has already read the swiped
                        // tiles from this list.
                        usedViews.clear();
                        break;
                }
                return true;
            }

            private void handleGameFieldTouch(MotionEvent event) {
                // Touches outside the field rectangle are ignored, but the swipe continues when
                // the finger re-enters.
                if (isOutsideOfField(event)) return;
                if (isTilePlayable(event)) {
                    int tilePosition = getPosition(getFingerColumn(event), getFingerRow(event));
                    lastSelectedPosition = tilePosition;
                    // The tile's flag is set at once, so a finger lingering over it on later MOVE
                    // events cannot add it twice.
                    isPlayed[tilePosition] = true;
                    View tileView = getViewRef(getFingerColumn(event), getFingerRow(event));
                    updateUserAnswer(getLetterTextView(tileView).getText().toString());
                    // The picked tile shrinks and fades out, and it stays in lettersViews until
                    // the swipe is resolved.
                    hidePlayedTile(tileView);
                    usedViews.add(tileView);
                }
            }

            private boolean isOutsideOfField(MotionEvent event) {
                return !lettersFieldRect.contains((int) event.getX(), (int) event.getY());
            }

            private boolean isTilePlayable(MotionEvent event) {
                // Touches in the gap between tiles return NOT_SELECTED from the line lookup, so a
                // swipe passing diagonally between two tiles does not catch a neighbour.
                return getFingerColumn(event) != NOT_SELECTED &&
                        getFingerRow(event) != NOT_SELECTED &&
                        canBePlayed(getFingerColumn(event), getFingerRow(event));
            }
        });
    }

    private SoundHelper getSoundService() {
        return soundHelper;
    }

    private void onWordSolved(int solvedWord) {
        solvedWords.add(solvedWord);
        // After the last word, the touch listener is detached so that no more swipes are taken
        // while the final animation plays.
        if (isQuizSolved()) {
            getSoundService().playCorrectAnswerSound();
            fragmentLayout.setOnTouchListener(null);
        }
        // The animation reads usedViews now, so it must be built before the swiped tiles are
        // dropped from lettersViews.
        showSolvedWordAnimation(solvedWord);
        // Nulling the swiped tiles makes resetPlayedTiles mark their cells as played, so they can
        // no longer be picked.
        removeAllUsedViews();
        resetUserAnswer();
        resetPlayedTiles();
        lastSelectedPosition = NOT_SELECTED;
    }

    private void removeAllUsedViews() {
        // Tiles are matched by reference against usedViews, not by letter.
        for (int i = 0; i < lettersViews.length; i++) {
            if (lettersViews[i] != null) {
                for (View view : usedViews) {
                    if (view == lettersViews[i]) {
                        lettersViews[i] = null;
                    }
                }
            }
        }
    }

    private boolean isQuizSolved() {
        // The quiz counts as solved when the number of solved entries equals the number of words
        // in the solution.
        return getSolutionWords().length == solvedWords.size();
    }

    private void showSolvedWordAnimation(int wordIndex) {
        AnimatorSet solutionAnimation = createSolutionAnimation(wordIndex);
        solutionAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Both cancel and end deliver completion, so the host is told even if the final
                // animation is cut short.
                if (isQuizSolved()) {
                    //noinspection ConstantConditions
                    ((OnQuizCompletedListener) getActivity()).onQuizCompleted();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isQuizSolved()) {
                    //noinspection ConstantConditions
                    ((OnQuizCompletedListener) getActivity()).onQuizCompleted();
                }
            }
        });
        solutionAnimation.start();
    }

    @NonNull
    private AnimatorSet createSolutionAnimation(int wordIndex) {
        AnimatorSet wordsAnimation = new AnimatorSet();

        ArrayList<Animator> lettersAnimations = new ArrayList<>();
        List<View> hintsViewForWord = getHintsViewForWord(wordIndex);
        // usedViews holds the tiles in the order they were swiped, which matches the word's
        // letters once findSolvedWordIndex has matched, so each letter flies to the hint at the same
        // index.
        for (int i = 0; i < usedViews.size(); i++) {
            lettersAnimations.add(createSolutionLetterAnimation(usedViews.get(i), hintsViewForWord.get(i)));
        }

        ArrayList<Animator> hintsAnimations = new ArrayList<>();
        for (int i = 0; i < hintsViewForWord.size(); i++) {
            int position = i;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
            // Each hint slot in the word fades out while a tile flies onto it, so the tile visibly
            // replaces the slot.
            valueAnimator.addUpdateListener(animation -> hintsViewForWord.get(position).setAlpha((Float) animation.getAnimatedValue()));
            valueAnimator.setDuration(400);
            hintsAnimations.add(valueAnimator);
        }

        ArrayList<Animator> animators = new ArrayList<>();
        animators.addAll(hintsAnimations);
        animators.addAll(lettersAnimations);
        wordsAnimation.playTogether(animators);
        // AnimatorSet.setDuration applies to every child, so the hint fades also run for 800 ms,
        // not the 400 set above.
        wordsAnimation.setDuration(SOLUTION_ANIMATION_DURATION);

        return wordsAnimation;
    }

    private List<View> getHintsViewForWord(int wordIndex) {
        // The start offset is the sum of the lengths of all earlier words, which works because
        // hintViews has no separator entries. For example, with "AB CDE", word 1 covers hints 2 to
        // 4.
        int hintStartPosition = 0;
        for (int i = 0; i < wordIndex; i++) {
            hintStartPosition += getSolutionWords()[i].length();
        }
        int hintEndPosition = hintStartPosition + getSolutionWords()[wordIndex].length();
        List<View> result = new ArrayList<>();
        for (int i = hintStartPosition; i < hintEndPosition; i++) {
            result.add(hintViews.get(i));
        }
        return result;
    }

    private Animator createSolutionLetterAnimation(View letter, View hintView) {
        // Both centres are taken before the tile is reparented, in fragmentLayout coordinates, so
        // the tile can start where it was and end on the hint.
        int[] letterCenter = getViewCenterGlobalPositionRespectingTo(letter, fragmentLayout);
        int[] hintCenter = getViewCenterGlobalPositionRespectingTo(hintView, fragmentLayout);

        getLetterTextView(letter).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // The start and end alpha are both 1, which holds the tile opaque after hidePlayedTile
        // faded it out.
        ValueAnimator alphaAnimator = createValueAnimator(1f, 1f, animation -> letter.setAlpha((Float) animation.getAnimatedValue()));
        ValueAnimator scaleXAnimator = createValueAnimator(1.1f, 1f, animation -> letter.setScaleX((Float) animation.getAnimatedValue()));
        ValueAnimator scaleYAnimator = createValueAnimator(1.1f, 1f, animation -> letter.setScaleY((Float) animation.getAnimatedValue()));
        // The start is the tile's left edge and the end is the hint's left edge. Because
        // setEqualSizes gives the tile the hint's size, the two end up aligned.
        ValueAnimator xAnimator = createValueAnimator(letterCenter[0] - letter.getWidth() / 2, hintCenter[0] - hintView.getWidth() / 2, animation -> letter.setX((Float) animation.getAnimatedValue()));
        ValueAnimator yAnimator = createValueAnimator(letterCenter[1] - letter.getHeight() / 2, hintCenter[1] - hintView.getHeight() / 2, animation -> letter.setY((Float) animation.getAnimatedValue()));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(xAnimator, yAnimator, alphaAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(SOLUTION_ANIMATION_DURATION);

        // Moving the tile into fragmentLayout lets it travel outside the letter field's bounds,
        // and it makes setX and setY use the same coordinates as the computed centres.
        changeLetterParentView(letter);
        setEqualSizes(letter, hintView);

        return animatorSet;
    }

    private void changeLetterParentView(View letter) {
        // The tile must leave its old parent before addView, because a view can only have one
        // parent.
        lettersField.removeView(letter);
        fragmentLayout.addView(letter);
    }

    private void setEqualSizes(View targetView, View sampleView) {
        setViewHeightAndWidth(targetView, sampleView.getHeight(), sampleView.getWidth());
    }

    @NonNull
    private ValueAnimator createValueAnimator(float start, float end, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.addUpdateListener(animatorUpdateListener);
        return valueAnimator;
    }

    private int[] getViewCenterGlobalPositionRespectingTo(View view, View relatingToView) {
        int[] baseViewPosition = new int[2];
        int[] centerPosition = new int[2];
        view.getLocationOnScreen(centerPosition);
        relatingToView.getLocationOnScreen(baseViewPosition);
        // The screen position plus half the size, minus the reference view's screen position. For
        // example, a 100 px view at (300, 900) relative to a base at (0, 200) gives (350, 750).
        centerPosition[0] += view.getWidth() / 2 - baseViewPosition[0];
        centerPosition[1] += view.getHeight() / 2 - baseViewPosition[1];
        return centerPosition;
    }

    private View findViewForChar(int solutionCharIndex) {
        // Counts how many earlier solution characters equal this one, so repeated letters map to
        // distinct tiles. For example, in "BANANA", index 3 is 'A' with one earlier 'A', so the
        // second 'A' tile is returned.
        char target = solution.charAt(solutionCharIndex);
        int skip = 0;
        for (int i = 0; i < solutionCharIndex; i++) {
            if (solution.charAt(i) == target) skip ++;
        }
        return findViewForChar(target, skip);
    }

    private View findViewForChar(char target, int skip) {
        // Walks the tiles in grid order, skipping removed ones, and returns null if fewer matching
        // tiles than skip + 1 remain.
        for (View view : lettersViews) {
            if (view != null && getChar(view) == target) {
                if (skip == 0) {
                    return view;
                } else {
                    skip--;
                }
            }
        }
        return null;
    }

    private char getChar(View lettersView) {
        // Each tile holds a single character, so the first character of its text is its letter.
        return getLetterTextView(lettersView).getText().charAt(0);
    }

    private TextView getLetterTextView(View lettersView) {
        return (TextView) lettersView.findViewById(R.id.tv_letter);
    }

    private void hidePlayedTile(View view) {
        createHidingAnimation(view, 0).start();
    }

    private void updateUserAnswer(String newLetter) {
        userAnswer += newLetter;
        userSequence.setText(userAnswer);
        userSequence.setVisibility(!userAnswer.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    private void resetUserAnswer() {
        // Hides the answer line but leaves the last answer as its text, and clears the accumulated
        // answer for the next swipe.
        if (userSequence.getVisibility() == View.VISIBLE) {
            userSequence.setVisibility(View.INVISIBLE);
        }
        userSequence.setText(userAnswer);
        userAnswer = EMPTY_STRING;
    }

    @NonNull
    private Rect getLettersFieldRect() {
        // Uses the field's bounds in its parent, which are then tested against the event's x and
        // y.
        return new Rect(lettersField.getLeft(),
                lettersField.getTop(),
                lettersField.getRight(),
                lettersField.getBottom());
    }

    private int getPosition(int column, int row) {
        // Row-major index. For example, with 3 tiles per side, column 2 of row 1 is position 5.
        return row * getTilesPerSideCount() + column;
    }

    private int findSolvedWordIndex() {
        String[] solutionWords = getSolutionWords();
        for (int i = 0; i < solutionWords.length; i++) {
            // The first exact match wins. Since both sides are upper case, matching is
            // case-insensitive with respect to the original input.
            if (solutionWords[i].equals(userAnswer))
                return i;
        }
        return NOT_SELECTED;
    }

    /**
     * Spaces and tildes split words, as their hint slots are hidden and left out of hintViews.
     */
    private String[] getSolutionWords() {
        return solution.split("[" + SPACE_SYMBOL + TILDA_SYMBOL + "]");
    }

    private void showAllPlayedTiles() {
        for (int i = 0; i < lettersViews.length; i++) {
            View lettersView = lettersViews[i];
            // Picks only tiles hidden by this failed swipe. Spaces and removed tiles are also
            // flagged as played, but they are excluded by the null and separator checks.
            if (lettersView != null && !isEmptySpaceChar(quiz.charAt(i)) && isPlayed(i % getTilesPerSideCount(), i / getTilesPerSideCount())) {
                // Each tile gets up to 39 ms of delay and a scale of 1.0 to 1.2, then settles back
                // to full size, so the returning tiles pop unevenly.
                int randomDelay = RANDOMIZER.nextInt(40);
                float randomScale = 1 + RANDOMIZER.nextFloat() * 0.2f;
                AnimatorSet highlightingAnimation = createLetterAnimation(lettersView, randomDelay, 1, randomScale, randomScale);
                AnimatorSet reverseAnimation = createLetterAnimation(lettersView, 0, 1, 1, 1);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(highlightingAnimation, reverseAnimation);
                animatorSet.start();
            }
        }
    }

    private boolean isPlayed(int column, int row) {
        // The flags are built lazily, so a query before any reset still sees a correctly sized,
        // filled array.
        if (isPlayed == null) {
            initPlayedTilesArray();
        }
        return isPlayed[getPosition(column, row)];
    }

    private void initPlayedTilesArray() {
        // Sized to the whole square, so cells past the quiz end have flags. For example, a
        // 10-letter quiz gives 16 flags.
        isPlayed = new boolean[getTilesPerSideCount() * getTilesPerSideCount()];
        resetPlayedTiles();
    }

    private void resetPlayedTiles() {
        if (isPlayed == null) {
            initPlayedTilesArray();
        }
        for (int i = 0; i < isPlayed.length; i++) {
            // Grid cells beyond the quiz length, spaces, tildes and tiles removed after a solved
            // word count as already played, so they can never be picked.
            isPlayed[i] = i >= quiz.length() || isEmptySpaceChar(quiz.charAt(i)) || lettersViews[i] == null;
        }
    }

    private boolean canBePlayed(int column, int row) {
        boolean playable = true;
        // A tile is pickable only if it is free and within one row and one column of the last
        // pick, diagonals included. In a 3×3 grid after picking position 0, position 8 at row 2,
        // column 2 is refused.
        if (isPlayed(column, row)) {
            playable = false;
        } else if (lastSelectedPosition != NOT_SELECTED) {
            int lastSelectionRow = lastSelectedPosition / getTilesPerSideCount();
            int lastSelectionColumn = lastSelectedPosition % getTilesPerSideCount();
            if (row < lastSelectionRow - 1 || row > lastSelectionRow + 1) {
                playable = false;
            } else if (column < lastSelectionColumn - 1 || column > lastSelectionColumn + 1) {
                playable = false;
            }
        }
        return playable;
    }

    private int getFingerColumn(MotionEvent event) {
        // The field's x in its parent is the origin, so touches are measured relative to the grid.
        return findTouchedLine(event.getX(), lettersField.getX());
    }

    private int getFingerRow(MotionEvent event) {
        return findTouchedLine(event.getY(), lettersField.getY());
    }

    private int findTouchedLine(float touchPosition, float startPosition) {
        // Tries each row or column in turn, and returns NOT_SELECTED if the touch falls in none of
        // them.
        for (int lineIndex = 0; lineIndex < getTilesPerSideCount(); lineIndex++) {
            if (isInLineRange(touchPosition, startPosition, lineIndex)) {
                return lineIndex;
            }
        }
        return NOT_SELECTED;
    }

    private boolean isInLineRange(float touchPosition, float startPosition, int lineIndex) {
        return touchPosition > startPosition + lineIndex * getTileSideLength() + lettersDistance &&
                touchPosition < startPosition + (lineIndex + 1) * getTileSideLength() - lettersDistance;
    }

    private void showTouchDot(MotionEvent event) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(getRandomDotImage());
        imageView.setX(event.getX() - dotRadius);
        imageView.setY(event.getY() - dotRadius);
        // The dot is added before sizing, because addView is what gives the ImageView layout
        // params to edit.
        fragmentLayout.addView(imageView);
        setViewHeightAndWidth(imageView, (int) (dotRadius * 2), (int) (dotRadius * 2));
        imageView.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Each dot removes itself after its 500 ms fade, so dots do not pile up in
                        // the layout.
                        fragmentLayout.removeView(imageView);
                    }
                })
                .start();
    }

    private int getRandomDotImage() {
        return dotResources[RANDOMIZER.nextInt(dotResources.length)];
    }

    private AnimatorSet createShowFieldAnimation() {
        AnimatorSet showingAnimation = new AnimatorSet();
        int delay = INITIAL_DELAY;
        List<Animator> viewPropertyAnimators = new ArrayList<>();
        for (View letterView : lettersViews) {
            if (letterView != null)
                viewPropertyAnimators.add(createShowingAnimation(letterView, delay += 60));
        }
        showingAnimation.playTogether(viewPropertyAnimators);
        return showingAnimation;
    }

    private AnimatorSet createHideFieldAnimation() {
        AnimatorSet hidingAnimation = new AnimatorSet();
        int delay = INITIAL_DELAY;
        List<Animator> viewPropertyAnimators = new ArrayList<>();
        for (View letterView : lettersViews) {
            if (letterView != null)
                viewPropertyAnimators.add(createHidingAnimation(letterView, delay += 60));
        }
        hidingAnimation.playTogether(viewPropertyAnimators);
        return hidingAnimation;
    }

    private Animator createShowingAnimation(View letterView, int delay) {
        return createLetterAnimation(letterView, delay, 1, 1, 1);
    }

    public boolean isEmptySpaceChar(char c) {
        String qChar = String.valueOf(c);
        return qChar.equals(TILDA_SYMBOL) || qChar.equals(SPACE_SYMBOL);
    }

    private void createField() {
        // Sizing is settled before tiles are created, because getTileSideLength depends on which
        // field size applies.
        adoptFieldSize();
        for (int j = 0; j < getTilesPerSideCount(); j++) {
            for (int i = 0; i < getTilesPerSideCount(); i++) {
                char currentChar;
                if (getPosition(i, j) < quiz.length()) {
                    currentChar = quiz.charAt(getPosition(i, j));
                } else {
                    continue;
                }
                // Separators and cells past the quiz end get no tile and stay null in
                // lettersViews.
                if (isEmptySpaceChar(currentChar)) continue;
                // After a solved word, its cells stay played, so a rebuild leaves them empty.
                if (isPlayed != null && isPlayed[getPosition(i, j)]) continue;

                View view = createLetterView(currentChar, i, j);
                lettersField.addView(view);
                saveViewRef(view, i, j);
                // New tiles start shrunk and transparent, and stay invisible until a show
                // animation runs.
                view.setScaleX(1f / LETTER_SCALE);
                view.setScaleY(1f / LETTER_SCALE);
                view.setAlpha(0);
            }
        }
    }

    private void adoptFieldSize() {
        if (isSmallField()) {
            ViewGroup.LayoutParams layoutParams = lettersField.getLayoutParams();
            layoutParams.height = (int) smallFieldSize;
            layoutParams.width = (int) smallFieldSize;
            lettersField.setLayoutParams(layoutParams);
        }
    }

    private boolean isSmallField() {
        // A quiz of at most four characters fits a grid of at most 2×2, so the smaller field is
        // used.
        return quiz.length() <= 4;
    }

    private AnimatorSet createHidingAnimation(View letterView, int delay) {
        return createLetterAnimation(letterView, delay, 0, 1f / LETTER_SCALE, 1f / LETTER_SCALE);
    }

    @NonNull
    private AnimatorSet createLetterAnimation(View letterView, int delay, float finalAlpha, float scaleX, float scaleY) {
        // Only end values are given, so each property animates from its current value. That lets
        // hide and show pick up from any state.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(letterView, "alpha", finalAlpha);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(letterView, "scaleX", scaleX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(letterView, "scaleY", scaleY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimation);

        animatorSet.setDuration(125);
        animatorSet.setStartDelay(delay);
        return animatorSet;
    }

    private void saveViewRef(View view, int column, int row) {
        if (lettersViews == null) {
            // Allocated on the first saved tile, so the array exists only if at least one tile was
            // created.
            lettersViews = new View[quiz.length()];
        }
        int viewPosition = getPosition(column, row);
        lettersViews[viewPosition] = view;
    }

    private View getViewRef(int column, int row) {
        return lettersViews[getPosition(column, row)];
    }

    private float getTileSideLength() {
        // The field size divided by the number of tiles per side. For example, a 600 px field and
        // a 10-letter quiz on a 4×4 grid give 150 px tiles.
        return (isSmallField() ? smallFieldSize : fieldSize) / getTilesPerSideCount();
    }

    private int getTilesPerSideCount() {
        // The smallest square that holds the whole quiz. For example, 10 characters give 4, and 4
        // characters give 2.
        return (int) Math.ceil(Math.sqrt(quiz.length()));
    }

    private View createLetterView(char currentChar, int column, int row) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating against lettersField without attaching gives the view layout params that can
        // be resized below.
        View view = inflater.inflate(R.layout.item_letter, lettersField, false);
        getLetterTextView(view).setText(String.valueOf(currentChar));
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_letter_tile_background);
        imageView.setImageResource(getTileBackgroundResId());
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) getTileSideLength();
        layoutParams.height = (int) getTileSideLength();
        view.setLayoutParams(layoutParams);
        // Tiles are placed by absolute x and y offsets inside the field, not by RelativeLayout
        // rules.
        view.setX(column * getTileSideLength());
        view.setY(row * getTileSideLength());
        return view;
    }

    private int getTileBackgroundResId() {
        return letterBackgrounds[RANDOMIZER.nextInt(letterBackgrounds.length)];
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Every one of the three keys must be present, and otherwise the fragment refuses to
        // start.
        if (arguments == null ||
                !arguments.containsKey(ARG_FIELD_QUIZ) ||
                !arguments.containsKey(ARG_SOLUTION) ||
                !arguments.containsKey(ARG_DESCRIPTION)) {
            throw new IllegalStateException("Game is not setup properly");
        }

        quiz = arguments.getString(ARG_FIELD_QUIZ);
        solution = arguments.getString(ARG_SOLUTION);
        description = arguments.getString(ARG_DESCRIPTION);
    }

    public boolean showHint() {
        boolean found = false;
        int currentWordIndex = NOT_SELECTED;
        for (int i = 0; i < getSolutionWords().length; i++) {
            // Targets the first word that is neither solved nor fully revealed.
            if (!solvedWords.contains(i) && !shownWordsHints.contains(i)) {
                currentWordIndex = i;
                break;
            }
        }
        if (currentWordIndex != NOT_SELECTED) {
            Integer hintsUsedInCurrentWords = hintUsed.get(currentWordIndex);
            if (hintsUsedInCurrentWords == null) hintsUsedInCurrentWords = 0;
            List<View> hintsViewForWord = getHintsViewForWord(currentWordIndex);
            String currentWord = getSolutionWords()[currentWordIndex];
            // The count of letters already revealed for this word is also the index of the next
            // slot. For example, with "AB CDE", the first call shows 'A', the second shows 'B' and
            // closes word 0, and the third shows 'C'.
            TextView hintTextView = (TextView) hintsViewForWord.get(hintsUsedInCurrentWords);
            hintTextView.setText(String.valueOf(currentWord.charAt(hintsUsedInCurrentWords)));
            hintUsed.put(currentWordIndex, ++hintsUsedInCurrentWords);
            if (currentWord.length() == hintsUsedInCurrentWords) {
                shownWordsHints.add(currentWordIndex);
            }
            found = true;
        }
        // Returns false once every unsolved word is fully revealed.
        return found;
    }
}
