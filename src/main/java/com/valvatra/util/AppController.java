/*
 * Lazily creates one Volley queue bound to the application context. initialize must run before
 * getInstance, which returns null until then; repeated initialize calls keep the first queue.
 */
package com.valvatra.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue.
 */
public class AppController {

    private static RequestQueue requestQueue;

    public static void initialize(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public static RequestQueue getInstance() {
        return requestQueue;
    }
}
