package com.brivevik.framework.controllers.connect;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

/**
 * Connection settings shared by the requests: access token, extra headers, timeout, gzip and TLS
 * checks. The current configuration is used by every request that is not given another one.
 */
public class NetworkConfiguration {

	private static final NetworkConfiguration current = new NetworkConfiguration();

	private String accessToken;
	private TrustManager trustManager = new TrustAllCertificates();
	private HostnameVerifier hostnameVerifier = new AllowAllHostnameVerifier();
	private boolean gzipEnabled = true;
	private Map<String, String> headers = new HashMap<String, String>();
	private int timeout = 15000;

	public static NetworkConfiguration getCurrentNetworkConfiguration() {
		return current;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public TrustManager getTrustManager() {
		return trustManager;
	}

	public HostnameVerifier getHostnameVerifier() {
		return hostnameVerifier;
	}

	public boolean isGzipEnabled() {
		return gzipEnabled;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * Read and connect timeout, in milliseconds.
	 */
	public int getTimeout() {
		return timeout;
	}
}
