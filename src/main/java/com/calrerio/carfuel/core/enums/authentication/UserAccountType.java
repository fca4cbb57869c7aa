/*
 * Ties account kinds to codes 1 to 3 and builds a code-to-constant map when the class loads; get
 * returns null for an unknown code such as 0.
 */
package com.calrerio.carfuel.core.enums.authentication;

import java.util.HashMap;
import java.util.Map;

public enum UserAccountType {
	
	Default       (1),
	Facebook    (2),
	Google       (3),
	;

	private int code;
	private static final Map<Integer, UserAccountType> lookup = new HashMap<Integer, UserAccountType>();

	static {
		for (UserAccountType d : UserAccountType.values()) {
			lookup.put(d.getType(), d);
		}
	}

	private UserAccountType(int c) {
		code = c;
	}

	public static UserAccountType get(int code) {
		return lookup.get(code);
	}

	public int getType() {
		return code;
	}

}
