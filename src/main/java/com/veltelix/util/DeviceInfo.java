/*
 * Static helpers that report device figures as strings: capacity and free space for data and
 * external storage, this process's share of CPU time between calls, and its memory footprint.
 * Storage figures multiply StatFs block counts by block size. Each method catches exceptions,
 * prints them and returns an empty string.
 */
package com.veltelix.util;

import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

public class DeviceInfo {

	/**
	 * Totals from the previous getCPUUsage reading; both stay null until the first successful
	 * call.
	 */
	private static Long lastSystemTotal;
	private static Long lastProcessTotal;

	public static String getDiskTotalSpace() {
		String ret = "";
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			// BigInteger keeps the product exact: 2,000,000 blocks of 4096 bytes gives
			// "8192000000", beyond int range.
			ret = BigInteger
					.valueOf(stat.getBlockCount())
					.multiply(BigInteger.valueOf(stat.getBlockSize()))
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(ret)){
			ret = "";
		}
		return ret;
	}
	public static String getDiskFreeSpace() {
		String ret = "";
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			ret = BigInteger
					.valueOf(stat.getAvailableBlocks())
					.multiply(BigInteger.valueOf(stat.getBlockSize()))
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String getSDcardTotalSpace() {
		String ret = "";
		try {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			ret = BigInteger
					.valueOf(stat.getBlockCount())
					.multiply(BigInteger.valueOf(stat.getBlockSize()))
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(ret)){
			ret = "";
		}
		return ret;
	}

	public static String getSDcardFreeSpace() {
		String ret = "";
		try {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			ret = BigInteger
					.valueOf(stat.getAvailableBlocks())
					.multiply(BigInteger.valueOf(stat.getBlockSize()))
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(ret)){
			ret = "";
		}
		return ret;
	}

	public static String getCPUUsage() {
		String result = "";
		try (RandomAccessFile systemRAF = new RandomAccessFile("/proc/stat", "r");
				RandomAccessFile processRAF = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r")) {

			String systemStr = systemRAF.readLine();
			String processStr = processRAF.readLine();

			// The first /proc/stat line has two spaces after "cpu", so index 1 is empty and
			// indices 2 to 8 hold the user through softirq jiffies.
			String[] systemInfo = systemStr.split(" ");
			String[] processInfo = processStr.split(" ");

			long systemTotal = Long.parseLong(systemInfo[2])
					+ Long.parseLong(systemInfo[3])
					+ Long.parseLong(systemInfo[4])
					+ Long.parseLong(systemInfo[5])
					+ Long.parseLong(systemInfo[6])
					+ Long.parseLong(systemInfo[7])
					+ Long.parseLong(systemInfo[8]);

			// Indices 13 to 16 are utime, stime, cutime and cstime for this process.
			long processTotal = Long.parseLong(processInfo[13])
					+ Long.parseLong(processInfo[14])
					+ Long.parseLong(processInfo[15])
					+ Long.parseLong(processInfo[16]);

			// The first call only primes the stored totals and returns an empty string.
			if (lastSystemTotal == null && lastProcessTotal == null) {
				lastSystemTotal = systemTotal;
				lastProcessTotal = processTotal;
				result = "";
			} else {
				// Usage of 50 process jiffies over 1000 system jiffies is 0.05, formatted
				// "0.05000"; a zero system delta gives NaN, which returns empty, or infinity,
				// which makes BigDecimal throw.
				double usage = 1.0 * (processTotal - lastProcessTotal) / (systemTotal - lastSystemTotal);
				if (usage > 0) {
					DecimalFormat decimalFormat = new DecimalFormat("0.00000");
					BigDecimal decimal = new BigDecimal(usage);
					result = decimalFormat.format(decimal);
				} else {
					result = "";
				}
				lastSystemTotal = systemTotal;
				lastProcessTotal = processTotal;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getMemoryUsage() {
		String result = "";
		try {
			Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
			// Sums native, Dalvik and other PSS for the calling process.
			Debug.getMemoryInfo(memInfo);
			// PSS figures are in kilobytes, so multiplying by 1024 gives bytes as a long.
			long usageSize = (memInfo.nativePss + memInfo.otherPss + memInfo.dalvikPss) * 1024L;
			result = String.valueOf(usageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(result)){
			result = "";
		}
		return result;
	}
}
