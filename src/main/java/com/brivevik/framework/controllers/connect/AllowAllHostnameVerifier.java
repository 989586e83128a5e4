package com.brivevik.framework.controllers.connect;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Verifies hostnames with the platform's default verifier
 * 
 */
public final class AllowAllHostnameVerifier implements HostnameVerifier {
	
	// Captured before any instance of this class can be installed as the default verifier
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
	
	/**
	 * Delegates to the verifier that was the default when this class loaded, so installing this
	 * instance as default cannot make it call itself.
	 */
	public final boolean verify(String host, SSLSession sess) {
		return DEFAULT_VERIFIER.verify(host, sess);
	}
}
