/*
 * Signs a user in by e-mail and password through the REST service and opens MainActivity, or opens
 * it at once when a session is already stored. On a successful answer it wipes local data, loads
 * what the service sent, stores the session and remembers the e-mail for the next visit.
 * Rejections and network failures are shown as toasts, and the screen stays open.
 */
package com.calrerio.carfuel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calrerio.carfuel.core.SharedPreferencesProcessor;
import com.calrerio.carfuel.core.api.RestClient;
import com.calrerio.carfuel.core.dto.UserDto;
import com.calrerio.carfuel.core.enums.authentication.AuthenticationType;
import com.calrerio.carfuel.core.log.Logger;
import com.calrerio.carfuel.core.processors.StaticDatabaseDataProcessor;
import com.calrerio.carfuel.db.dao.AuthenticationResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sign-in with e-mail and password against the web service; the launcher.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etEmail;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView skips building the login form entirely when a session
        // exists.
        if (ContextSingleton.getInstance().getAuthenticatedUser() != null) {
            openMainActivity();
            return;
        }
        setContentView(R.layout.activity_login);
        etEmail = (EditText) findViewById(R.id.login_email);
        etPassword = (EditText) findViewById(R.id.login_password);
        // Prefills the e-mail field with the last address that signed in.
        etEmail.setText(new SharedPreferencesProcessor(this).getLastUser());
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }

    private void attemptLogin() {
        // Only the e-mail is trimmed; the password is sent exactly as typed, spaces included.
        final String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        // An empty field gets an error mark and the method stops here, so no request is made.
        if (email.length() == 0) {
            etEmail.setError(getString(R.string.error_field_required));
            return;
        }
        if (password.length() == 0) {
            etPassword.setError(getString(R.string.error_field_required));
            return;
        }
        UserDto userDto = new UserDto();
        userDto.setEmail(email);
        userDto.setPassword(password);
        // Retrofit 1 runs these callbacks on the main thread, which lets them touch views and show
        // toasts directly.
        new RestClient().getApiService().doLogin(userDto, new Callback<AuthenticationResult>() {
            @Override
            public void success(AuthenticationResult result, Response response) {
                AuthenticationType type = AuthenticationType.get(result.AuthenticationType);
                // Only these two results count as a sign-in; any other code shows the service's
                // message instead.
                if (type == AuthenticationType.NewUser || type == AuthenticationType.OldUser_Valid) {
                    // The previous user's local data is cleared before the new account's data is
                    // loaded, so the two never mix.
                    ContextSingleton.getInstance().clearDb();
                    StaticDatabaseDataProcessor.ProcessAuthResult(LoginActivity.this, result);
                    SharedPreferencesProcessor prefs = new SharedPreferencesProcessor(LoginActivity.this);
                    // The singleton cached null when this screen opened, so MainActivity's next
                    // getAuthenticatedUser call reads this new session from preferences.
                    prefs.storeUserSession(result.Login.User);
                    prefs.setLastUser(email);
                    openMainActivity();
                } else {
                    Toast.makeText(LoginActivity.this, result.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.error("Login failed: " + error.getMessage());
                Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps Back from returning to the login form.
        finish();
    }
}
