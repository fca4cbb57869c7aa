/*
 * Lists reminder repeat intervals, from no repeat to every two years, with codes 1 to 8 read by
 * getType; unlike the other reminder enums it has no reverse lookup.
 */
package com.calrerio.carfuel.core.enums.reminder;

public enum ReminderDateRepeat {

	NOT_REPEAT        (1), 
	EVERY_DAY         (2), 
	EVERY_WEEK        (3), 
	EVERY_MONTH       (4),
	EVERY_2_MONTHS    (5),
	EVERY_6_MONTHS    (6),
	EVERY_YEAR        (7),
	EVERY_2_YEARS     (8),
	;

	private int code;

	private ReminderDateRepeat(int c) {
		code = c;
	}

	public int getType() {
		return code;
	}
}
