/*
 * Checks a first launch against a freshly started backend: the splash routes to the terms screen
 * showing the agree_terms text, and the server is stopped in finally even when an assertion fails.
 */
package com.quadadex.fugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendServer;

import com.quadadex.fugu.ui.activity.Terms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void aFirstLaunchGoesFromTheSplashToTheTerms() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            Activity screen = Start.splashToFirstScreen();
            assertEquals(Terms.class, screen.getClass());
            assertTrue(Host.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.agree_terms)));
        } finally {
            backend.stop();
        }
    }
}
