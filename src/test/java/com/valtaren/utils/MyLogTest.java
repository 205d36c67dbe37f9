/*
 * Checks that MyLog.i appends the calling line's number to the message as "  [line]=N", where N
 * comes from a stack trace taken one line above the call.
 */
package com.valtaren.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyLogTest {
    @Test
    public void logShowsTheCallersLine() {
        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        MyLog.i("MyLogTest", "here");
        assertEquals("here  [line]=" + line, ShadowLog.getLogsForTag("MyLogTest").get(0).msg);
    }
}
