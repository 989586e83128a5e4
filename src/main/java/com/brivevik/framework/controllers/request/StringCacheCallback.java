/*
 * Delivers a cached string, its time and any error to the StringGetRequest's cache listener when
 * run; the listener is read at run time, so clearing it before then drops the result.
 */
package com.brivevik.framework.controllers.request;

final class StringCacheCallback implements Runnable {
    private StringGetRequest request;
    private String content;
    private long time;
    private Exception e;

    StringCacheCallback(StringGetRequest request, String content, long time, Exception e) {
        this.request = request;
        this.content = content;
        this.time = time;
        this.e = e;
    }

    @Override
    public final void run() {
        if(this.request.onStringCacheGotListener != null) {
            this.request.onStringCacheGotListener.onStringCacheGot(this.content, this.time, this.e);
        }

    }
}
