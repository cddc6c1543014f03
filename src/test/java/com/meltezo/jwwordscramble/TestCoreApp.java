package com.meltezo.jwwordscramble;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host configuration only: a device without Google's advertising-id service refuses the Facebook
 * SDK's bind to it, so the host declares that before the real application starts.
 */
public class TestCoreApp extends CoreApp {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
