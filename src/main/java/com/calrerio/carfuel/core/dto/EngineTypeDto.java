/*
 * Read-only engine type made of a numeric code and a name, with no setters.
 */
package com.calrerio.carfuel.core.dto;

public class EngineTypeDto {

	// core.enums.EngineType code
	private int Id;
	public int getId() {
		return Id;
	}

	private String Name;
	public String getName() {
		return Name;
	}
}
