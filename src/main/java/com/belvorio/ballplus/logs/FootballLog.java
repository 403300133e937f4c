/*
 * Thin wrappers over android.util.Log that tag every message "football" and log only while
 * IS_DEBUG is true, as it is set here.
 */
package com.belvorio.ballplus.logs;

import android.util.Log;

public class FootballLog {
	
	private static final String TAG = "football";
	private static final Boolean IS_DEBUG = true;
	
	public static void d(String log) {
		if (IS_DEBUG) {
			Log.d(TAG, log);
		}
	}

	public static void e(String log) {
		if (IS_DEBUG) {
			Log.e(TAG, log);
		}
	}

	public static void v(String log) {
		if (IS_DEBUG) {
			Log.v(TAG, log);
		}
	}
	
	public static void i(String log) {
		if (IS_DEBUG) {
			Log.i(TAG, log);
		}
	}
}
