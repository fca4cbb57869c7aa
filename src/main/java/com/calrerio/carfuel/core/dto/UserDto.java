/*
 * User account in service form; the login request sends one carrying only the e-mail and password.
 */
package com.calrerio.carfuel.core.dto;

import com.calrerio.carfuel.core.enums.authentication.UserAccountType;
import com.calrerio.carfuel.db.dao.User;

public class UserDto {

	private int Id;
	private String UserId;
	private String Email;
	private String Password;
	private String Name;
	// core.enums.authentication.UserAccountType code
	private int AccountType = UserAccountType.Default.getType();
	private String GcmToken;
	private String DeviceId;

	public UserDto() {
	}

	/**
	 * Copies identity, credentials, name and account type from a User; GcmToken and DeviceId stay
	 * null until their setters run.
	 */
	public UserDto(User user) {
		Id = user.getId();
		UserId = user.getUserId();
		Email = user.getEmail();
		Password = user.getPassword();
		Name = user.getName();
		AccountType = user.getAccountType().getType();
	}

	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}

	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}

	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}

	/**
	 * Turns the stored code back into the enum through UserAccountType.get.
	 */
	public UserAccountType getAccountType() {
		return UserAccountType.get(AccountType);
	}

	public void setGcmToken(String gcmToken) {
		GcmToken = gcmToken;
	}

	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
}
