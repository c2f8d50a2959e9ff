// Stands in for Smack's Android initialiser (aSmack): Smack 3.2.1 on the JVM needs no set-up,
// so init only hands back the instance.
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {
	private static SmackAndroid instance;

	private SmackAndroid() {
	}

	/**
	 * Context is ignored here, unlike aSmack, which uses it for set-up.
	 */
	public static synchronized SmackAndroid init(Context context) {
		if (instance == null)
			instance = new SmackAndroid();
		return instance;
	}
}
