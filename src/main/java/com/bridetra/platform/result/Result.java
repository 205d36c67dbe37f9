package com.bridetra.platform.result;

/**
 * What the platform reports to its caller: a result code and what goes with it.
 */
public class Result {
    public final int code;

    public final String message;

    public final String data;

    public final Object extra;

    /**
     * Package-private, so code outside this package builds results through ResultFactory.
     */
    Result(int code, String message, String data, Object extra) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.extra = extra;
    }
}
