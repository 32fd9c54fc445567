/*
 * Holds the name of the custom Maps receive permission as a string constant.
 */
package com.beltatro.ame;

public final class Manifest {
	public static final class permission {
        public static final String MAPS_RECEIVE = "com.beltatro.ft.permission.MAPS_RECEIVE";     
    }
}
