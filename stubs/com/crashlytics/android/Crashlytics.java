// Stand-in for Fabric Crashlytics (com.crashlytics.android:crashlytics, not served): logException logs the error.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logException", throwable);
    }
}
