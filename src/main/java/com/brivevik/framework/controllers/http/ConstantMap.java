/*
 * Builds a three-slot table once, at class load, holding 1, 2 and 3 for Mode's FIRST, SECOND and
 * THIRD. A slot whose field is absent at run time stays 0.
 */
package com.brivevik.framework.controllers.http;

// Maps the Mode constants to switch indices.
final class ConstantMap {
    static final int[] ordinals;
    static {
        Mode.values();
        ordinals = new int[3];
        try {
            int ignored = Mode.FIRST;
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {
		}
        
        try {
            int ignored = Mode.SECOND;
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {
		}
        
        try {
            int ignored = Mode.THIRD;
            ordinals[2] = 3;
        } catch (NoSuchFieldError e) {
		}
    }
}
