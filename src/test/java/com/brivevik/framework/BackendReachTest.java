package com.brivevik.framework;

import static org.junit.Assert.assertEquals;

import backend.BackendServer;

import com.brivevik.framework.controllers.request.StringGetRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's hosts reach the replacement backend over HTTPS through the framework. */
@RunWith(RobolectricTestRunner.class)
public class BackendReachTest {
    private static String check() throws Exception {
        String[] got = {"none yet"};
        StringGetRequest request = new StringGetRequest(RuntimeEnvironment.getApplication(), "https://app.example/api2/Business/CheckVersion.ashx?c=1&v=1");
        request.setOnStringGotListener((content, e) -> got[0] = content);
        request.startRequest();
        LocalServer.waitFor(() -> !"none yet".equals(got[0]));
        return got[0];
    }

    @Test
    public void theVersionCheckIsAnsweredByTheBackend() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            assertEquals("", check());
            backend.setNewerVersion("https://app.example/download/fugu.apk");
            assertEquals("https://app.example/download/fugu.apk", check());
        } finally {
            backend.stop();
        }
    }
}
