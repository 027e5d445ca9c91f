/*
 * Measures elapsed wall-clock time: set the wait and call start, then poll isTimeOut, which
 * compares the milliseconds since start with that wait.
 */
package com.solravio.common;

/*******************************************************************************
 * 超时判断：start() 之后经过 setWaitTime 设置的毫秒数即为超时
 ******************************************************************************/
public class TimeoutAction
{
	private long lWaitTime = 0;
	private long lStartTime = 0;

	// 等待时间 毫秒
	public void setWaitTime(long lWait)
	{
		lWaitTime = lWait;
	}

	public void start()
	{
		lStartTime = System.currentTimeMillis();
	}

	public boolean isTimeOut()
	{
		// Before start the start time is 0, and the default wait is 0, so in either case this is
		// true at once.
		return System.currentTimeMillis() - lStartTime >= lWaitTime;
	}
}
