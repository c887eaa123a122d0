/*
 * Lazily creates one Volley queue per process from the application context, so the queue never
 * keeps a passed-in activity alive.
 */
package com.dalsanix.brothergamemanager.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 进程内唯一的请求队列
 */
public class RequestQueueHolder {
    private static RequestQueue sQueue;

    public static synchronized RequestQueue getInstance(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }
}
