/*
 * Prints an exception's stack trace only while IS_DEBUG is true.
 */
package com.belvorio.ballplus.logs;

public class FootballException {

	private static final Boolean IS_DEBUG = true;
	
	public static void showLog(Exception ex) {
		if (IS_DEBUG) {
			ex.printStackTrace();
		}
	}
}
