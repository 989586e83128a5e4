package com.brivevik.framework.controllers.request;

/**
 * Runs on the handler. It delivers the string result and error only if a listener is set when it
 * runs.
 */
final class StringGotCallback implements Runnable {
    private StringGetRequest request;
    private String key;
    private Exception e;

    StringGotCallback(StringGetRequest request, String key, Exception e) {
        this.request = request;
        this.key = key;
        this.e = e;
    }

    @Override
    public final void run() {
        if(this.request.onStringGotListener != null) {
            this.request.onStringGotListener.onStringGot(this.key, this.e);
        }

    }
}
