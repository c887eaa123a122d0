/*
 * Stand-in for the analytics SDK the app reports to, a service that can't be had here.
 * It holds only the static members the app calls, under the SDK's shortened names, and logs
 * what it is given.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class b {
    private static final String TAG = "analytics-stub";

    /** page start */
    public static void a(String page) {
        Log.d(TAG, "page start " + page);
    }

    /** page end */
    public static void b(String page) {
        Log.d(TAG, "page end " + page);
    }

    /** session pause */
    public static void a(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    /** session resume */
    public static void b(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    /** event */
    public static void a(Context context, String event) {
        Log.d(TAG, "event " + event);
    }

    /** automatic page tracking */
    public static void a(boolean enabled) {
        Log.d(TAG, "page tracking " + enabled);
    }
}
