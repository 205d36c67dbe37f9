package com.valtaren.factory;

/**
 * 支付时传递的信息; no channel in this tree fills it, so rkGetPayMsgInfo gives null.
 */
public class PayMsgInfo {
}
