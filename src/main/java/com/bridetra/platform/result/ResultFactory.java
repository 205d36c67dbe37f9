/*
 * Shared factory that builds Result objects for callers outside this package, which cannot reach
 * Result's package-private constructor.
 */
package com.bridetra.platform.result;

public class ResultFactory {
    private static final ResultFactory instance = new ResultFactory();

    public static ResultFactory getInstance() {
        return instance;
    }

    public Result create(int code, String message, String data, Object extra) {
        return new Result(code, message, data, extra);
    }
}
