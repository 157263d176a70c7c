// Plain stand-in for Google's Firebase Crashlytics service (not the real thing): reports nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * The flag is dropped, unlike Crashlytics, which keeps it for later launches.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
