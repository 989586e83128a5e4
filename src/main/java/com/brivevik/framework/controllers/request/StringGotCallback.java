/*
 * Delivers a fetched string and any error to the StringGetRequest's listener when run, reading the
 * listener only then, so a listener cleared beforehand receives nothing.
 */
package com.brivevik.framework.controllers.request;

final class StringGotCallback implements Runnable {
    private StringGetRequest request;
    private String content;
    private Exception e;

    StringGotCallback(StringGetRequest request, String content, Exception e) {
        this.request = request;
        this.content = content;
        this.e = e;
    }

    @Override
    public final void run() {
        if(this.request.onStringGotListener != null) {
            this.request.onStringGotListener.onStringGot(this.content, this.e);
        }

    }
}
