package com.meltezo.jwwordscramble.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the single-player and multiplayer game screens.
 */
public abstract class GameActivity extends AppCompatActivity {
}
