/*
 * Keeps an estimate of the server clock minus the local clock, taken from server timestamps on API
 * responses. The estimate is not updated on every call, only on every `INTERVAL_COUNT`-th one.
 */
package com.calneto.linglingbang.model.request.retrofit2;

import com.calneto.linglingbang.app.log.Logger;

public class TimeCorrectionTool {
	/** 每隔多少次请求，重新计算一次服务器与本地的时间差 */
	private static final int INTERVAL_COUNT = 10;
	/** 请求计数，初始为 INTERVAL_COUNT - 1，使第一次请求即进行校正 */
	private static int sIntervalCount = INTERVAL_COUNT - 1;
	/** 服务器时间减去本地时间的差值 */
	public static volatile long sDeltaBetweenServerAndClientTime;

	/**
	 * Because the counter starts at 9, the first call raises it to 10 and triggers a correction.
	 * Calls 2 to 10 only count, and call 11 corrects again. A server time of 0 still resets the
	 * counter but leaves the old delta unchanged.
	 */
	public static synchronized void correctionTime(long systemTimeMillisForServer) {
		sIntervalCount++;
		//每走 INTERVAL_COUNT 次接口，就进行一次对比
		if (sIntervalCount >= INTERVAL_COUNT) {
			sIntervalCount = 0;
			resetDeltaTime(systemTimeMillisForServer);
		}
	}

	private static void resetDeltaTime(long systemTimeMillisForServer) {
		if (0 == systemTimeMillisForServer) {
			Logger.log("server time is 0");
			return;
		}

		sDeltaBetweenServerAndClientTime = systemTimeMillisForServer - System.currentTimeMillis();
	}
}
