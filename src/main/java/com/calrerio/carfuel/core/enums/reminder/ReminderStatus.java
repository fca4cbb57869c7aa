/*
 * Gives reminder states codes 1 to 3 and fills a static map from code to state when the class
 * loads, so get(2) returns IN_PROGRESS and an unknown code returns null.
 */
package com.calrerio.carfuel.core.enums.reminder;

import java.util.HashMap;
import java.util.Map;

public enum ReminderStatus {

	NOT_SET             (1),
	IN_PROGRESS     (2),
	EXPIRED             (3),
	;

	private int code;
	private static final Map<Integer, ReminderStatus> lookup = new HashMap<Integer, ReminderStatus>();

	static {
		for (ReminderStatus d : ReminderStatus.values()) {
			lookup.put(d.getType(), d);
		}
	}

	private ReminderStatus(int c) {
		code = c;
	}

	public static ReminderStatus get(int code) {
		return lookup.get(code);
	}

	public int getType() {
		return code;
	}

}
