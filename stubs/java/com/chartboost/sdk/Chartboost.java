package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost ad SDK, which is not served here: an ad service is not rebuilt, so
 * the lifecycle calls do nothing and no interstitial is ever shown.
 */
public class Chartboost {

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void showInterstitial(String location) {
    }
}
