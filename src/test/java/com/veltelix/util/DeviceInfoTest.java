package com.veltelix.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void cpuSamplesLeaveNoFileOpen() throws IOException {
        // The shadow pid is set to the real pid, so any path built from it names this process.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        // 20 samples, so a descriptor left open per call would show in the count.
        for (int i = 0; i < 20; i++) {
            DeviceInfo.getCPUUsage();
        }
        // Other tests' threads open and close files meanwhile, so only the stat files are counted.
        int open = 0;
        // /proc/self/fd exists only on Linux.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().endsWith("/stat")) {
                    open++;
                }
            } catch (IOException closedMeanwhile) {
                // a descriptor closed after the listing
            }
        }
        assertEquals(0, open);
    }
}
