/*
 * Collects a user name and password and hands them to UserService for a password login. The
 * activity is both the button's click listener and the login callback, so the answer arrives in
 * onResult on this same instance.
 */
package com.ralsadex.mhs.phone.diabetes.app.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralsadex.mhs.android.BaseActivity;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.app.R;
import com.ralsadex.mhs.phone.http.UserService;

/**
 * The login page: user name and password through UserService's password login; on success the
 * user is logged in and the page closes, otherwise it says the login failed.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, UserService.UserDetailCallback {

    private EditText usernameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_login);
        usernameEdit = (EditText) findViewById(R.id.editUsername);
        passwordEdit = (EditText) findViewById(R.id.editPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fields are read at tap time, and a new UserService is built for every tap. Empty
        // fields are sent as empty strings; nothing here blocks them.
        new UserService(this).loginWithPassword(usernameEdit.getText().toString(), passwordEdit.getText().toString(), this);
    }

    @Override
    public void onResult(Integer code, User user) {
        if (code == UserService.ResultCode.CODE_OK) {
            // The user is handed to UserSession before finish(), so the session already holds the
            // logged-in user when this screen closes.
            UserSession.onLoginSuccess(this, user);
            finish();
        } else {
            Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
