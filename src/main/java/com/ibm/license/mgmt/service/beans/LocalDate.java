/*
 * Immutable calendar day with field-by-field equality, a hash that agrees with it, and a
 * year-month-day text form.
 */
package com.ibm.license.mgmt.service.beans;

/**
 * A calendar day (year, month 1-12, day 1-31) without time or zone.
 */
public class LocalDate {
	private final int year;
	private final int month;
	private final int day;

	/**
	 * There is no range check, so month 13 or day 0 is stored as given.
	 */
	public LocalDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public boolean equals(Object o) {
		return o instanceof LocalDate && ((LocalDate) o).year == year && ((LocalDate) o).month == month
				&& ((LocalDate) o).day == day;
	}

	public int hashCode() {
		// Example: year 1, month 2, day 3 gives (1*12+2)*31+3 = 437.
		return (year * 12 + month) * 31 + day;
	}

	public String toString() {
		// Month and day are padded to two digits but the year is not, so year 5, month 1, day 2
		// prints as 5-01-02.
		return year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
	}
}
