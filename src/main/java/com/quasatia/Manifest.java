/*
 * Holds the app's custom permission names as string constants.
 */
package com.quasatia;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE = "com.quasatia.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE = "com.quasatia.permission.C2D_MESSAGE";
    }
}
