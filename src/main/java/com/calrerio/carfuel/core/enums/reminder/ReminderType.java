/*
 * Gives reminder kinds codes 1 to 3, the same numbers the reminder processor's switch uses for
 * other, insurance and ITP; a static map built at class load turns a code back into its constant,
 * or into null.
 */
package com.calrerio.carfuel.core.enums.reminder;

import java.util.HashMap;
import java.util.Map;

public enum ReminderType {

	OTHER             (1),
	INSURANCE     (2),
	ITP                (3),
	;

	private int code;
	private static final Map<Integer, ReminderType> lookup = new HashMap<Integer, ReminderType>();

	static {
		for (ReminderType d : ReminderType.values()) {
			lookup.put(d.getType(), d);
		}
	}

	private ReminderType(int c) {
		code = c;
	}

	public static ReminderType get(int code) {
		return lookup.get(code);
	}

	public int getType() {
		return code;
	}

}
