// Stand-in for the vendor RTC engine (org.dalsano.webrtc.sdk): CPU figures of the device, read from the JVM.
package org.dalsano.webrtc.sdk.util;

import android.content.Context;

import java.lang.management.ManagementFactory;

public class CpuUtil {
    private static long lastSampleWallNs;
    private static long lastSampleCpuNs;
    private static int cpuUsage;

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getCpuFrequency(Context context) {
        return 0;
    }

    public static int getCpuLoad() {
        return cpuUsage;
    }

    /** The process's CPU use since the previous sample, in percent of all cores. */
    public static synchronized void sample() {
        long wall = System.nanoTime();
        long cpu = ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime();
        if (lastSampleWallNs != 0 && wall > lastSampleWallNs) {
            cpuUsage = (int) (100 * (cpu - lastSampleCpuNs) / ((wall - lastSampleWallNs) * getCpuCount()));
        }
        lastSampleWallNs = wall;
        lastSampleCpuNs = cpu;
    }

    public static synchronized int getCpuUsage() {
        return cpuUsage;
    }
}
