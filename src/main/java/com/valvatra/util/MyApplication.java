package com.valvatra.util;

/**
 * Whether one of the app's screens is in the foreground.
 */
public class MyApplication {

    /**
     * Set on resume and cleared on pause; false until the first resume.
     */
    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
