package com.calrerio.carfuel.core.dto;

public class FuelTypeDto {

	private int Id;
	public int getId() {
		return Id;
	}

	private String Name;
	public String getName() {
		return Name;
	}

	// engine type id the fuel is for
	private int EngineType;
	public int getEngineType() {
		return EngineType;
	}
}
