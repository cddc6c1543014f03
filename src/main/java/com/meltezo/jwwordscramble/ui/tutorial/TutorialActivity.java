/*
 * Shows the how-to-play texts one at a time. Each tap on the next button advances page and shows
 * PAGES[page]. A tap on the last page may start OldGameActivity and then finishes this activity.
 * That choice comes from a boolean extra that start puts into the intent.
 */
package com.meltezo.jwwordscramble.ui.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity;
import com.meltezo.jwwordscramble.util.TypefaceCache;

/**
 * A few pages on how to play. Opened after the first sign-up it continues to the game menu,
 * opened from the settings it just closes.
 */
public class TutorialActivity extends AppCompatActivity {

    /**
     * Key of the boolean extra that is read on the last page; when the extra is absent it counts
     * as false.
     */
    private static final String EXTRA_OPEN_GAME = "EXTRA_OPEN_GAME";

    private static final String[] PAGES = {
            "Find the hidden words in the letter grid.",
            "Swipe across neighbouring letters to spell a word. Each letter counts once per word.",
            "Stuck? Tap the hint counter to reveal a letter. Hints and freezes can be bought in the shop.",
            "Solve levels on your own, or challenge other players in three timed rounds."
    };

    private TextView tutorialText;
    private TextView nextButton;
    /**
     * Index into PAGES; it starts at 0 for each new activity instance.
     */
    private int page;

    public static void start(Context context, boolean openGame) {
        Intent starter = new Intent(context, TutorialActivity.class);
        starter.putExtra(EXTRA_OPEN_GAME, openGame);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        tutorialText = (TextView) findViewById(R.id.tv_tutorial_text);
        nextButton = (TextView) findViewById(R.id.tv_btn_next);
        nextButton.setTypeface(TypefaceCache.getInstance().getCartwheelTypeface(this));
        nextButton.setOnClickListener(v -> showNextPage());
        showPage();
    }

    private void showNextPage() {
        // With four pages the index runs from 0 to 3: taps on pages 0, 1 and 2 advance, and a tap
        // on page 3 takes the else branch.
        if (page < PAGES.length - 1) {
            page++;
            showPage();
        } else {
            if (getIntent().getBooleanExtra(EXTRA_OPEN_GAME, false)) {
                OldGameActivity.start(this);
            }
            finish();
        }
    }

    private void showPage() {
        tutorialText.setText(PAGES[page]);
    }
}
