/*
 * Holds one flag each for user, cars, refills and expenses, plus a message.
 */
package com.calrerio.carfuel.core.dto;

public class SyncResponseDto {
	
	public boolean user;
	
	public boolean cars;
	
	public boolean refills;
	
	public boolean expenses;
	
	public String message;
}
