package com.quadadex.fugu.data;

/**
 * The app's backend addresses.
 */
public class URL {
    private static final String API = "/api2/";

    /**
     * Whether a request to url goes to the app's backend, whose requests carry the member's access
     * token when they ask for one.
     */
    public static boolean needAccessToken(String url) {
        return url != null && url.contains(API);
    }
}
