package com.brivevik.framework;

/**
 * Marker annotation without members.
 */
public @interface Marker2 {}
