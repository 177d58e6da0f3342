/*
 * Null-tolerant emptiness tests for strings.
 */
package com.nd.hilauncherdev.classifier;

/**
 * String checks shared by the ring screens.
 */
public final class SimpleClassifier {

	/**
	 * True when any of the strings is null or empty.
	 */
	public static boolean isEmpty(String... values) {
		// With no arguments nothing is found and the result is false; one null or empty value is
		// enough for true.
		for (String value : values) {
			if (value == null || value.length() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the string is null or holds only whitespace.
	 */
	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}
}
