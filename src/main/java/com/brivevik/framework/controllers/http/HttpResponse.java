/*
 * Holds a response's headers and body stream, with ready and complete flags; the mapper and length
 * arguments are not stored.
 */
package com.brivevik.framework.controllers.http;

import java.io.InputStream;
import java.util.Map;

final class HttpResponse {

    boolean ready = false;
    
    boolean complete = false;
    
    Map headers;
    
    InputStream body;
    
    HttpResponse(JsonMapper jsonMapper, Map headers, InputStream body, long len) {
    	this.headers = headers;
    	this.body = body;
    }
}
