/*
 * Loads nine sounds into one SoundPool and plays them on request. It keeps the stream ids of the
 * two looping sounds, background music and countdown, so they can be stopped or restarted. Playing
 * and stopping go through private helpers that use 0 to mean no stream. Every play checks the
 * enabled flag, and disabling the flag also stops both loops.
 */
package com.meltezo.jwwordscramble.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;

/**
 * Plays the game's sounds; with sounds disabled nothing plays and what was playing stops.
 */
public class SoundHelper {

    /**
     * SoundPool's loop argument: -1 repeats until stopped, 0 plays once.
     */
    private static final int LOOP = -1;
    private static final int ONCE = 0;

    private final SoundPool soundPool;
    private final int backgroundMusic;
    private final int roundStart;
    private final int roundOver;
    private final int countdown;
    private final int freeze;
    private final int hint;
    private final int correctAnswer;
    private final int wrongAnswer;
    private final int stars;
    private boolean soundsEnabled = true;
    private int backgroundStream;
    private int countdownStream;

    public SoundHelper(Context context, MultilayerGameManager gameManager) {
        // At most four streams play at once, on the music stream type.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        // load returns a sound id at once while decoding goes on in the background; the ids are
        // kept for later play calls.
        backgroundMusic = soundPool.load(context, R.raw.background_music, 1);
        roundStart = soundPool.load(context, R.raw.round_start, 1);
        roundOver = soundPool.load(context, R.raw.round_over, 1);
        countdown = soundPool.load(context, R.raw.countdown, 1);
        freeze = soundPool.load(context, R.raw.freeze, 1);
        hint = soundPool.load(context, R.raw.hint, 1);
        correctAnswer = soundPool.load(context, R.raw.correct_answer, 1);
        wrongAnswer = soundPool.load(context, R.raw.wrong_answer, 1);
        stars = soundPool.load(context, R.raw.stars, 1);
    }

    public void enableSounds(boolean enabled) {
        soundsEnabled = enabled;
        if (!enabled) {
            stopBackgroundMusic();
            pauseCountdown();
        }
    }

    public void playBackgroundMusic() {
        // Stopping first keeps a second call from leaving an older loop running after its id is
        // lost.
        stopBackgroundMusic();
        backgroundStream = play(backgroundMusic, LOOP);
    }

    public void stopBackgroundMusic() {
        backgroundStream = stop(backgroundStream);
    }

    public void playRoundStartSound() {
        play(roundStart, ONCE);
    }

    public void playRoundOverSound() {
        play(roundOver, ONCE);
    }

    public void playCountdown() {
        pauseCountdown();
        countdownStream = play(countdown, LOOP);
    }

    /**
     * Called on every tick while the timer is frozen: stopping an already stopped countdown does
     * nothing.
     */
    public void pauseCountdown() {
        countdownStream = stop(countdownStream);
    }

    public void playFreezeSound() {
        play(freeze, ONCE);
    }

    public void playHintSound() {
        play(hint, ONCE);
    }

    public void playCorrectAnswerSound() {
        play(correctAnswer, ONCE);
    }

    public void playWrongAnswerSound() {
        play(wrongAnswer, ONCE);
    }

    public void playStarsSound() {
        play(stars, ONCE);
    }

    public void pauseAllSounds() {
        soundPool.autoPause();
    }

    public void resumeAllSounds() {
        soundPool.autoResume();
    }

    private int play(int sound, int loop) {
        if (!soundsEnabled) {
            // 0 is returned as the stream id when sounds are off, so a later stop on it does
            // nothing.
            return 0;
        }
        // SoundPool returns a non-zero stream id on success and 0 on failure, which matches the
        // no-stream value used here.
        return soundPool.play(sound, 1f, 1f, 1, loop, 1f);
    }

    private int stop(int stream) {
        if (stream != 0) {
            soundPool.stop(stream);
        }
        // Always returns 0 so callers can write the result back and mark the stream as gone, as in
        // countdownStream = stop(countdownStream).
        return 0;
    }
}
