/*
 * Plain holder that pairs an authentication type code and a message with the login data.
 */
package com.calrerio.carfuel.db.dao;

import com.calrerio.carfuel.core.dto.LoginDto;

public class AuthenticationResult {
    public int AuthenticationType;
    public String message;
    public LoginDto Login;
}
