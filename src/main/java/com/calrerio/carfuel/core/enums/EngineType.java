/*
 * Lists two engine kinds with numeric codes 1 and 2, read through getType.
 */
package com.calrerio.carfuel.core.enums;

public enum EngineType {

	DIESEL      (1), 
	Petrol      (2), 
	;

	private int code;

	private EngineType(int c) {
		code = c;
	}

	public int getType() {
		return code;
	}
}
