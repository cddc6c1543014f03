/*
 * Counts down a game clock on a background java.util.Timer that ticks every 200 ms. On each tick
 * that is not paused it reports the remaining millis to an optional listener. While a freeze is
 * active, ticks use up the freeze time instead of the clock, so one 10 000 ms freeze takes 50
 * ticks. The listener runs on the timer thread, not the UI thread.
 */
package com.meltezo.jwwordscramble.ui.main;

import java.util.Timer;
import java.util.TimerTask;

public class GameTimer {

  private static final int TICK_DURATION = 200;
  private static final int SECOND_DURATION = 1000;

  private static final int FREEZE_PER_ROUND = 2;

  private static final int FREEZE_DURATION = SECOND_DURATION * 10;

  private Timer timer;

  private volatile TimerListener listener;

  /**
   * 59 000 ms is 295 ticks. No floor is applied, so the value goes negative if the timer keeps
   * running.
   */
  private volatile int millisLeft = 59 * SECOND_DURATION;
  private boolean isStarted;
  private volatile boolean isPaused;
  private int freezesUsed = 0;
  private int freezeTime = 0;

  public void setListener(TimerListener listener) {
    this.listener = listener;

    // Pushes the current time straight away, so a new listener shows it before the first tick.
    notifyTimeChange();
  }

  private void notifyTimeChange() {
    if (listener != null) {
      listener.onTimerTick(millisLeft);
    }
  }

  public interface TimerListener {
    void onTimerTick(int millis);
  }

  public void start() {
    if (!isStarted) {
      isStarted = true;

      // A daemon thread, so the timer does not keep the process alive.
      timer = new Timer(true);
      timer.scheduleAtFixedRate(new TimerTask() {
        @Override
        public void run() {
          if (!isPaused) {
            // while frozen, the freeze time runs down instead of the game time
            if (isFrozen()) {
              setFreezeTime(getFreezeTime() - TICK_DURATION);
            } else {
              millisLeft -= TICK_DURATION;
            }

            notifyTimeChange();
          }
        }
      }, 0, TICK_DURATION);
    }
  }

  public void pause() {
    isPaused = true;
  }

  public void resume() {
    isPaused = false;
  }

  public void stop() {
    // Clearing the flag lets a later start create a fresh Timer, since a cancelled one cannot be
    // rescheduled.
    this.isStarted = false;
    if (timer != null) timer.cancel();
  }

  /**
   * Returns false while a freeze is still running. It does not consult the freeze count; callers
   * check isAllFreezesUsed.
   */
  public boolean freeze() {
    boolean result = true;

    if (isFrozen()) {
      result = false;
    } else {
      freezesUsed++;

      setFreezeTime(FREEZE_DURATION);
    }

    return result;
  }

  public boolean isAllFreezesUsed(){
    return freezesUsed == FREEZE_PER_ROUND;
  }

  public boolean isFrozen() {
    return getFreezeTime() > 0;
  }

  private synchronized int getFreezeTime() {
    return freezeTime;
  }

  private synchronized void setFreezeTime(int freezeTime) {
    this.freezeTime = freezeTime;
  }
}
