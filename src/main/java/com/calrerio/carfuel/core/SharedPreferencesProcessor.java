/*
 * Wraps two preference stores. The private "com.calrerio.carfuel" file holds the login session,
 * the stored database version, the last login email and the relogin flag. The default preferences
 * hold the currency, distance and fuel units under keys taken from string resources. Each instance
 * opens one editor per store at construction and reuses it, and every write ends with apply(),
 * which updates memory at once and persists asynchronously.
 */
package com.calrerio.carfuel.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calrerio.carfuel.ContextSingleton;
import com.calrerio.carfuel.R;
import com.calrerio.carfuel.core.dto.UserDto;
import com.calrerio.carfuel.core.dto.UserSettingsDto;
import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.db.dao.User;

/**
 * Class that handles user settings from Preferences.
 */
public class SharedPreferencesProcessor
{
	private static final String EMAIL = "email";
	private static final String NAME = "name";
	private static final String ACCOUNT_TYPE = "account_type";
	private static final String USER_ID = "user_id";
	private static final String USER_PASS = "user_pass";
	private static final String USER_DB_ID = "id";
	private static final String USER_SYNC_STATUS = "user_sync";

	private static final String DB_VERSION = "db_version";

	private static final String LAST_USER_EMAIL_LOGIN = "last_user";
	private static final String RELOGIN_FLAG = "relogin_flag";

	private SharedPreferences prefs = null;
	private SharedPreferences defaultPrefs = null;
	private SharedPreferences.Editor editor = null;
	private SharedPreferences.Editor defaultEditor = null;

	private Context _context;

	public SharedPreferencesProcessor(Context ctx)
	{
		prefs = ctx.getSharedPreferences("com.calrerio.carfuel", Context.MODE_PRIVATE);
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		editor = prefs.edit();
		defaultEditor = defaultPrefs.edit();
		_context = ctx;
	}

	/**
	 * A null settings object writes nothing; otherwise all three unit keys are replaced, and a
	 * null unit removes its key.
	 */
	public void storeUserSettings(UserSettingsDto userSettings)
	{
		if (userSettings != null)
		{
			defaultEditor.putString(_context.getString(R.string.pref_key_curUnit_list), userSettings.getCurrencyUnit());
			defaultEditor.putString(_context.getString(R.string.pref_key_distanceunit_list),
					userSettings.getDistanceUnit());
			defaultEditor.putString(_context.getString(R.string.pref_key_fuelunit_list), userSettings.getFuelUnit());
			defaultEditor.apply();
		}
	}

	public void setDefaultUserSettings()
	{
		defaultEditor.putString(_context.getString(R.string.pref_key_curUnit_list),
				_context.getString(R.string.pref_curUnit_default));
		defaultEditor.putString(_context.getString(R.string.pref_key_distanceunit_list),
				_context.getString(R.string.pref_distanceUnit_default));
		defaultEditor.putString(_context.getString(R.string.pref_key_fuelunit_list),
				_context.getString(R.string.pref_fuelUnit_default));
		defaultEditor.apply();
	}

	/**
	 * Units that were never stored come back as null.
	 */
	public UserSettingsDto getUserSettings()
	{
		UserSettingsDto userSettingsDto = new UserSettingsDto();
		userSettingsDto.setCurrencyUnit(
				defaultPrefs.getString(_context.getString(R.string.pref_key_curUnit_list), null));
		userSettingsDto.setDistanceUnit(
				defaultPrefs.getString(_context.getString(R.string.pref_key_distanceunit_list), null));
		userSettingsDto.setFuelUnit(defaultPrefs.getString(_context.getString(R.string.pref_key_fuelunit_list), null));
		return userSettingsDto;
	}

	public void StoreDbVersion(int dbVersion)
	{
		this.editor.putInt(DB_VERSION, dbVersion);
		this.editor.apply();
	}

	/**
	 * Returns -1 when no database version has been stored.
	 */
	public int getStoreDbVersion()
	{
		return this.prefs.getInt(DB_VERSION, -1);
	}

	/**
	 * Marks the stored user for UPDATE sync; unlike the UserDto overload, it does not set the
	 * authenticated user in ContextSingleton.
	 */
	public void storeUserSession(User user)
	{
		this.editor.putString(USER_ID, user.getUserId());
		this.editor.remove(USER_PASS); // the session is kept by the user id, never by the password
		this.editor.putString(NAME, user.getName());
		this.editor.putString(EMAIL, user.getEmail());
		this.editor.putInt(ACCOUNT_TYPE, user.getAccountType().getType());
		this.editor.putInt(USER_DB_ID, user.getId());
		this.editor.putInt(USER_SYNC_STATUS, SyncStatusEnum.UPDATE.getSyncStatussValue());

		this.editor.apply();
	}

	public void storeUserSession(UserDto user)
	{
		this.editor.putString(USER_ID, user.getUserId());
		this.editor.remove(USER_PASS); // the session is kept by the user id, never by the password
		this.editor.putString(NAME, user.getName());
		this.editor.putString(EMAIL, user.getEmail());
		this.editor.putInt(ACCOUNT_TYPE, user.getAccountType().getType());
		this.editor.putInt(USER_DB_ID, user.getId());

		this.editor.putInt(USER_SYNC_STATUS, SyncStatusEnum.UPDATE.getSyncStatussValue());

		this.editor.apply();
		// Keeps the in-memory authenticated user in step with the stored session.
		ContextSingleton.getInstance().setAuthenticatedUser(user);
	}

	/**
	 * Returns null when no user id is stored. A missing account type or database id reads as -1
	 * and a missing sync status as 1. The password is null after either storeUserSession overload,
	 * since both remove its key.
	 */
	public User getUserSession()
	{
		User us = new User();

		String userId = prefs.getString(USER_ID, null);
		if (userId == null)
		{
			us = null;
		}
		else
		{
			us.setUserId(userId);
			us.setPassword(prefs.getString(USER_PASS, null));
			us.setEmail(prefs.getString(EMAIL, null));
			us.setName(prefs.getString(NAME, null));
			int accountType = prefs.getInt(ACCOUNT_TYPE, -1);
			us.setAccountType(accountType);
			int userDbId = prefs.getInt(USER_DB_ID, -1);
			us.setId(userDbId);
			int userSync = prefs.getInt(USER_SYNC_STATUS, 1);
			us.setSyncStatus(userSync);
		}
		return us;
	}

	/**
	 * Logs out by passing a freshly constructed User through storeUserSession, which overwrites
	 * each session field with that object's values.
	 */
	public void logoutCurrentUser()
	{
		storeUserSession(new User());
	}

	/**
	 * Returns an empty string, not null, when no last login email is stored.
	 */
	public String getLastUser()
	{
		return this.prefs.getString(LAST_USER_EMAIL_LOGIN, "");
	}

	public void setLastUser(String lastEmailUser)
	{
		this.editor.putString(LAST_USER_EMAIL_LOGIN, lastEmailUser);
		this.editor.apply();
	}

	/**
	 * Defaults to false when the flag was never set.
	 */
	public boolean isReloginUser()
	{
		return this.prefs.getBoolean(RELOGIN_FLAG, false);
	}

	public void setReloginUserFlag(boolean reloginUserFlag)
	{
		this.editor.putBoolean(RELOGIN_FLAG, reloginUserFlag);
		this.editor.apply();
	}

}
