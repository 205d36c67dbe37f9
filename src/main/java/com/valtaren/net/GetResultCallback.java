/*
 * Receives the outcome of an RKNetUtils request: the body text or failure.
 */
package com.valtaren.net;

public interface GetResultCallback {
	public void onSuccess(String msg);
	public void onFail();
}
