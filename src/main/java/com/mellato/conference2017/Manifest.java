/*
 * Holds the package's custom permission names as string constants inside a nested permission
 * class.
 */
package com.mellato.conference2017;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE =
		    "com.mellato.conference2017.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE =
		    "com.mellato.conference2017.permission.MAPS_RECEIVE";
	}
}
