package com.meltezo.jwwordscramble;

import android.Manifest;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host configuration only, making Robolectric behave like a freshly started device: it refuses the
 * Facebook SDK's bind to Google's advertising-id service that such a device lacks, grants the
 * manifest's INTERNET permission as an install does, and opens ButterKnife's static click debouncer,
 * which a previous test in the same run may have left shut.
 */
public class TestCoreApp extends CoreApp {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so the instance argument is null; true lets clicks through
            // again.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field stops app creation here rather than leaving clicks
            // silently debounced.
            throw new IllegalStateException(e);
        }
        // Runs after the three settings, so everything the app starts in its own onCreate already
        // meets them.
        super.onCreate();
    }
}
