/*
 * Read-only car model with its id, its name and the id of its make; there are no setters.
 */
package com.calrerio.carfuel.core.dto;

public class CarModelDto {

	private int Id;
	public int getId() {
		return Id;
	}

	// model name
	private String Model;
	public String getModel() {
		return Model;
	}

	// car make id
	private int CarMake;
	public int getCarMake() {
		return CarMake;
	}
}
