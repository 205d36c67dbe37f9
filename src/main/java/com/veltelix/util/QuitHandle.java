/*
 * Callback interface whose implementers receive a quit notice through notifyQuit().
 */
package com.veltelix.util;

public interface QuitHandle {

	public void notifyQuit();
}
