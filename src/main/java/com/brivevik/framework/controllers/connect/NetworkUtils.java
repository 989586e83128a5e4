package com.brivevik.framework.controllers.connect;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared network state of the framework.
 */
public final class NetworkUtils {

	/**
	 * Runs every transfer task off the calling thread.
	 */
	public static Executor executor = Executors.newCachedThreadPool();

	/**
	 * The code of the synthetic response that tells a request was stored for a later upload; no
	 * server code (100 for success, 0 for a batch) takes this value.
	 */
	public static final Integer UPLOADCACHED = -1;
}
