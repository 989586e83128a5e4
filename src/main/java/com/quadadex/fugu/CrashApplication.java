package com.quadadex.fugu;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * The application. Usage events are recorded to the log, as the app reports to no analytics
 * service.
 */
public class CrashApplication extends Application {
    private static final String TAG = "fuguEvent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String key, int value) {
        Log.i(TAG, eventId + " " + key + "=" + value);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        Log.i(TAG, eventId + " " + key + "=" + value);
    }
}
