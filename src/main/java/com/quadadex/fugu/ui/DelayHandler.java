package com.quadadex.fugu.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one task after a delay on the main thread; a new call replaces a task still waiting.
 */
public class DelayHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void callDelay(Runnable task, long delayMillis) {
        cancel();
        pending = task;
        handler.postDelayed(task, delayMillis);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
