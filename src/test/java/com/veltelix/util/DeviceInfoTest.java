package com.veltelix.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void cpuSamplesLeaveNoFileOpen() {
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        DeviceInfo.getCPUUsage();
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            DeviceInfo.getCPUUsage();
        }
        assertEquals(open, new File("/proc/self/fd").list().length);
    }
}
