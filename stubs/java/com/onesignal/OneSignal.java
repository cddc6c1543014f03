package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push SDK, which is not served here. There is no push service on this
 * host, so no push ids ever become available and the handler is never called.
 */
public class OneSignal {

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {

        /**
         * No-op, unlike OneSignal's init.
         */
        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
    }
}
