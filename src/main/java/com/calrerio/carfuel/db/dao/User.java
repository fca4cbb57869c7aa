/*
 * Local signed-in user, as returned from the stored session: ids, e-mail, password, name, account
 * type code and sync status.
 */
package com.calrerio.carfuel.db.dao;

import com.calrerio.carfuel.core.enums.authentication.UserAccountType;

public class User {
    private int id;
    private String userId;
    private String email;
    private String password;
    private String name;
    // core.enums.authentication.UserAccountType code
    private int accountType = UserAccountType.Default.getType();
    // core.enums.SyncStatusEnum value
    private int syncStatus;

    public User() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserAccountType getAccountType() {
        return UserAccountType.get(accountType);
    }

    /**
     * Takes the raw code, which getAccountType converts with UserAccountType.get; if this is never
     * called, the Default type's code stays in place.
     */
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * The sync status is only written; no getter in this class reads it back.
     */
    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
