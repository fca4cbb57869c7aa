/*
 * Plain pair of public fields: a reminder type's numeric id and its name.
 */
package com.calrerio.carfuel.core.dto;

public class ReminderTypeDto {

	// core.enums.reminder.ReminderType code
	public int Id;

	public String Name;
}
