package com.quadadex.fugu;

import android.app.Activity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does here: the replacement backend, then the launcher activity from
 * the manifest; it runs the main looper until the splash has routed and prints the screen reached.
 * Run by the README's start command; it is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Launches the app and returns the screen the splash routed to, or the splash and its dialog. */
    static Activity splashToFirstScreen() throws Exception {
        Activity splash = Host.launch();
        Host.allowPermissions(splash);
        Host.runUntil(() -> splash.isFinishing() || Host.dialog() != null);
        return splash.isFinishing() ? Host.next() : splash;
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            System.out.println("Screen reached: " + Host.describe(splashToFirstScreen()));
        } finally {
            backend.stop();
        }
    }
}
