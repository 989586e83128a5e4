package com.brivevik.framework.controllers.connect;

/**
 * The stages a request reports to its progress listener, in the order they occur.
 * STARTING_PROGRESS carries the percentage done as its value.
 */
public enum RequestStatus {
	PREEXECUTE,
	STARTING_CONNECT,
	STARTING_PROGRESS,
	STARTING_PARSER,
	DISCONNECTED,
	END_PROGRESS,
	PROGRESS_CANCELED,
	PROGRESS_PAUSED
}
