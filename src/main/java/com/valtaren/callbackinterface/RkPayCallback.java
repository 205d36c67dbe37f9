package com.valtaren.callbackinterface;

/**
 * SDK充值回调接口，处理充值成功、失败和取消的情况
 */
public interface RkPayCallback {
	/** 充值成功 */
	public void onSuccess(Object isSuccess);

	/** 充值失败 */
	public void onFail(Object error_code);

	/** 充值取消 */
	public void onCancel();
}
