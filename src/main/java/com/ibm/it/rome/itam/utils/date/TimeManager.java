package com.ibm.it.rome.itam.utils.date;

import java.util.Date;

/**
 * The clock of the program: every time stamp is taken here.
 */
public class TimeManager {
	private TimeManager() {}

	/** The current time in milliseconds. */
	public static long getTime() {
		return System.currentTimeMillis();
	}

	/** The current time as a Date. */
	public static Date getDate() {
		return new Date(getTime());
	}
}
