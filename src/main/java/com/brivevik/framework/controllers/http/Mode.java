package com.brivevik.framework.controllers.http;

/**
 * The three transfer modes of JsonMapper: a body sent as is, a GET, a file sent from disk.
 */
final class Mode {
    static final int FIRST = 0;
    static final int SECOND = 1;
    static final int THIRD = 2;

    static int[] values() {
        return new int[]{FIRST, SECOND, THIRD};
    }
}
