package com.veltelix.util;

/**
 * Process-wide holder whose values live on the native side; Java only forwards keys and values
 * through the native methods.
 */
public class DataArea {
	private static DataArea instance = null;

	private DataArea() {
	}

	public static DataArea getInstance() {
		// Locking the class makes the null check and the creation one step, so concurrent first
		// calls get the same instance.
		synchronized (DataArea.class) {
			if (instance == null)
				instance = new DataArea();
			return instance;
		}
	}

	/** Key value pair replacement without encoding; a null value is stored as "unknown" */
	public void setValue(String key, String value) {
		setValue(key, value == null ? "unknown" : value, false);
	}

	/** Get string value from jni with key name */
	public native String getValue(String key);

	/** Key value pair replacement with encoding switch parameter */
	public native void setValue(String key, String value, boolean needcode);
}
