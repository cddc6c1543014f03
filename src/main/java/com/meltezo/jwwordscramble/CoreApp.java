/*
 * Application subclass that, on process start, stores itself in a static field, starts the push,
 * analytics and deep-link SDKs, builds the dependency graph and warms the typeface cache. Other
 * code reaches the app through getApp and the graph through getAppComponent, and both return null
 * until onCreate has run. The memory callbacks only log, except that a critical trim level is sent
 * to onTerminate instead of the superclass.
 */
package com.meltezo.jwwordscramble;

import android.app.Application;
import android.util.Log;

import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.di.components.AppComponent;
import com.meltezo.jwwordscramble.di.components.DaggerAppComponent;
import com.meltezo.jwwordscramble.di.modules.AppContextModule;
import com.meltezo.jwwordscramble.util.TypefaceCache;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.onesignal.OneSignal;

import io.branch.referral.Branch;

public class CoreApp extends Application {

    private static CoreApp INSTANCE = null;
    private AppComponent appComponent;


    public static CoreApp getApp() {
        return INSTANCE;
    }

    public void setApp(CoreApp app) {
        INSTANCE = app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setApp(this);
        OneSignal.startInit(this).init();
        // The OneSignal user id reaches the session singleton through an asynchronous callback, so
        // it can be unset for a while after launch.
        OneSignal.idsAvailable((userId, registrationId) -> SessionManager.getInstance().setOnesignalId(userId));
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        Branch.getAutoInstance(this);
        appComponent = DaggerAppComponent.builder()
                .appContextModule(new AppContextModule(this))
                .build();
        TypefaceCache.getInstance().getCartwheelTypeface(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d("TAG", "onTerminate");
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("TAG", "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        Log.d("TAG", "onTrimMemory(" + level + ")");
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            onTerminate();
        } else {
            super.onTrimMemory(level);
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

}
