/*
 * Fills the passed object, not this one, with 12-hour hour, minute and second strings and an AM/PM
 * flag from a millisecond time.
 */
package com.dortevio.mathmodel.clock;

class TimeStr
{
	String hourString;// 时
	String minString;// 分
	String secString;// 秒
	boolean isAM;

	public void getTimeStr(TimeStr timestr, int time)
	{
		if (time == -1)
		{// 没有时间的情况
			timestr.hourString = "";
			timestr.minString = "";
			timestr.secString = "";
			// Leaves isAM as it was.
			return;
		}
		int sectime = time / 1000;
		int hour = sectime / (60 * 60);
		int min = sectime % (60 * 60) / 60;
		int sec = sectime % (60 * 60) % 60;
		if (hour > 24)
			hour = hour % 24;
		// Example: 47,100,000 ms is 47,100 s, which is past 43,200 s, so PM, and hour 13 becomes
		// "1".
		if (sectime % (24 * 60 * 60) > 12 * 60 * 60 || time % (24 * 60 * 60 * 1000) == 0)// 12点
		{
			timestr.isAM = false;// PM
		} else
		{
			timestr.isAM = true;// AM
		}
		hour = hour % 12;
		if (hour == 0)
		{// 点
			hour = 12;
		}
		timestr.hourString = "" + hour;
		timestr.minString = "" + min;// 分
		timestr.secString = "" + sec;
	}
}
