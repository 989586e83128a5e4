/*
 * Common parent of the WX request classes; it only forwards the context and key to
 * ObjectGetRequest.
 */
package com.quadadex.fugu.wxapi.request;

import android.content.Context;

import com.brivevik.framework.controllers.request.ObjectGetRequest;

public abstract class WXBaseRequest extends ObjectGetRequest {

	public WXBaseRequest(Context context, String key) {
		super(context, key);
	}

}
