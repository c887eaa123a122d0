/*
 * Stand-in for the analytics SDK's configuration class, a service that can't be had here.
 * It holds only the static member the app calls and logs what it is given.
 */
package com.umeng.analytics;

import android.util.Log;

public class a {

    /** log switch */
    public static void a(boolean enabled) {
        Log.d("analytics-stub", "debug log " + enabled);
    }
}
