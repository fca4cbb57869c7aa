/*
 * Read-only make entry with id, name and icon text, and no setters.
 */
package com.calrerio.carfuel.core.dto;

public class CarMakeDto {

	private int Id;
	public int getId() {
		return Id;
	}

	// make name
	private String Make;
	public String getMake() {
		return Make;
	}

	private String Icon;
	public String getIcon() {
		return Icon;
	}
}
