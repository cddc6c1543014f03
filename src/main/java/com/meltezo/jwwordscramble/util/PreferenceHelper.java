/*
 * Reads and writes app settings and sign-in data as single SharedPreferences entries, each setter
 * opening its own editor and applying it. saveSession and restoreSession copy the SessionManager
 * singleton's six values to and from stored keys in one go. Getters return fixed defaults when a
 * key has never been written: false, null or 0, except sound, which defaults to on.
 */
package com.meltezo.jwwordscramble.util;

import android.content.SharedPreferences;

import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.user.SessionManager;

/**
 * Settings and sign-in data kept across launches, in the same SharedPreferences file as the
 * inventory; every key here starts with "PREF_" so it never meets the inventory's keys.
 */
public class PreferenceHelper {

    private static final String USERNAME = "PREF_USERNAME";
    private static final String PASSWORD = "PREF_PASSWORD";
    private static final String FACEBOOK_TOKEN = "PREF_FACEBOOK_TOKEN";
    private static final String LOGGED_VIA_FB = "PREF_LOGGED_VIA_FB";
    private static final String IS_REFERRAL = "PREF_IS_REFERRAL";
    private static final String REFERRAL_ID = "PREF_REFERRAL_ID";
    private static final String LAUNCH_NUMBER = "PREF_LAUNCH_NUMBER";
    private static final String SOUND_ENABLED = "PREF_SOUND_ENABLED";
    private static final String AGREEMENT_ACCEPTED = "PREF_AGREEMENT_ACCEPTED";
    private static final String BEST_SCORE = "PREF_BEST_SCORE";
    private static final String SESSION_USER_ID = "PREF_SESSION_USER_ID";
    private static final String SESSION_NAME = "PREF_SESSION_NAME";
    private static final String SESSION_EMAIL = "PREF_SESSION_EMAIL";
    private static final String SESSION_PHOTO = "PREF_SESSION_PHOTO";
    private static final String SESSION_POINTS = "PREF_SESSION_POINTS";
    private static final String SESSION_ADS_REMOVED = "PREF_SESSION_ADS_REMOVED";
    /**
     * Threshold for is5Launch. Once the stored count reaches 5 the check turns true and stays
     * true, since this class only ever increments the count.
     */
    private static final int FACEBOOK_OFFERS = 5;

    private final SharedPreferences sharedPreferences;
    private final ItemsInventory itemsInventory;

    public PreferenceHelper(SharedPreferences sharedPreferences, ItemsInventory itemsInventory) {
        this.sharedPreferences = sharedPreferences;
        this.itemsInventory = itemsInventory;
    }

    public boolean getIsReferral() {
        return sharedPreferences.getBoolean(IS_REFERRAL, false);
    }

    public void setIsReferral(boolean isReferral) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        getEditor().putBoolean(IS_REFERRAL, isReferral).apply();
    }

    public String getReferralId() {
        return sharedPreferences.getString(REFERRAL_ID, null);
    }

    public void saveUserCredentials(String name, String password) {
        // Passing null for a value removes that key, which is how logging out clears the saved
        // credentials; getUsername and getPassword then return null.
        getEditor().putString(USERNAME, name).putString(PASSWORD, password).apply();
    }

    public String getUsername() {
        return sharedPreferences.getString(USERNAME, null);
    }

    public String getPassword() {
        return sharedPreferences.getString(PASSWORD, null);
    }

    public void setIsLoggedViaFb(boolean loggedViaFb) {
        getEditor().putBoolean(LOGGED_VIA_FB, loggedViaFb).apply();
    }

    public boolean isLoggedViaFb() {
        return sharedPreferences.getBoolean(LOGGED_VIA_FB, false);
    }

    public void saveFacebookToken(String token) {
        getEditor().putString(FACEBOOK_TOKEN, token).apply();
    }

    public String getFacebookToken() {
        return sharedPreferences.getString(FACEBOOK_TOKEN, null);
    }

    /**
     * True once the Facebook offer has been taken five times; from then on "Play" no longer offers it.
     */
    public boolean is5Launch() {
        // Example: after four calls to incrementLaunchNumber the count is 4 and this returns
        // false; the fifth call makes it 5 and the result true.
        return sharedPreferences.getInt(LAUNCH_NUMBER, 0) >= FACEBOOK_OFFERS;
    }

    public void incrementLaunchNumber() {
        // Reads the current count with a default of 0 and writes back one more, so the very first
        // call stores 1.
        getEditor().putInt(LAUNCH_NUMBER, sharedPreferences.getInt(LAUNCH_NUMBER, 0) + 1).apply();
    }

    public boolean isSoundEnabled() {
        // Sound defaults to on, unlike every other boolean flag here.
        return sharedPreferences.getBoolean(SOUND_ENABLED, true);
    }

    public void setSoundEnabled(boolean soundEnabled) {
        getEditor().putBoolean(SOUND_ENABLED, soundEnabled).apply();
    }

    public boolean getAgreementAccepted() {
        return sharedPreferences.getBoolean(AGREEMENT_ACCEPTED, false);
    }

    public void setAgreementAccepted(boolean accepted) {
        getEditor().putBoolean(AGREEMENT_ACCEPTED, accepted).apply();
    }

    public int getBestScore() {
        return sharedPreferences.getInt(BEST_SCORE, 0);
    }

    public void saveBestScore(int bestScore) {
        getEditor().putInt(BEST_SCORE, bestScore).apply();
    }

    /**
     * Writes the in-memory session, so that it outlives the process while another app is in front.
     */
    public void saveSession() {
        SessionManager session = SessionManager.getInstance();
        // All six values go through one editor, so they are applied together rather than as
        // separate writes.
        getEditor().putInt(SESSION_USER_ID, session.getUserId())
                .putString(SESSION_NAME, session.getUserName())
                .putString(SESSION_EMAIL, session.getUserEmail())
                .putString(SESSION_PHOTO, session.getUserPhotoLink())
                .putInt(SESSION_POINTS, session.getPoints())
                .putBoolean(SESSION_ADS_REMOVED, session.isAdsRemoved())
                .apply();
    }

    public void restoreSession() {
        SessionManager session = SessionManager.getInstance();
        // With nothing saved, the session gets user id 0, null texts and 0 points, the same values
        // logging out sets, and ads not removed.
        session.setUserId(sharedPreferences.getInt(SESSION_USER_ID, 0));
        session.setUserName(sharedPreferences.getString(SESSION_NAME, null));
        session.setUserEmail(sharedPreferences.getString(SESSION_EMAIL, null));
        session.setUserPhotoLink(sharedPreferences.getString(SESSION_PHOTO, null));
        session.setPoints(sharedPreferences.getInt(SESSION_POINTS, 0));
        session.setAdsRemoved(sharedPreferences.getBoolean(SESSION_ADS_REMOVED, false));
    }

    private SharedPreferences.Editor getEditor() {
        // Each call returns a fresh editor, so changes made through one setter never mix with
        // another's.
        return sharedPreferences.edit();
    }
}
