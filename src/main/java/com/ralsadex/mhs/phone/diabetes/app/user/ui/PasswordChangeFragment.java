/*
 * Changes the logged-in user's password. A tap sends the session user's access token and both
 * typed passwords through UserService. The callback carries only a result code, so onResult reads
 * the new password from its field again and stores it in the session on success.
 */
package com.ralsadex.mhs.phone.diabetes.app.user.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.app.R;
import com.ralsadex.mhs.phone.http.UserService;

/**
 * The password change page: the old and the new password go to the server with the user's
 * token; once it accepts, the new password is kept and the page closes.
 */
public class PasswordChangeFragment extends PhoneBaseFragment implements View.OnClickListener, UserService.UserCheckCallback {

    private EditText oldEdit;
    private EditText newEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_password_change, container, false);
        oldEdit = (EditText) rootView.findViewById(R.id.editOldPassword);
        newEdit = (EditText) rootView.findViewById(R.id.editNewPassword);
        rootView.findViewById(R.id.btnChangePassword).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // A user must already be logged in, since the token comes from the session and not from
        // the form.
        User user = UserSession.getCurrentUser(context);
        new UserService(context).changePassword(user.accessToken, oldEdit.getText().toString(), newEdit.getText().toString(), this);
    }

    @Override
    public void onResult(Integer code) {
        if (code == UserService.ResultCode.CODE_OK) {
            // The in-memory session user is updated first, so the following saveUserPrefs writes
            // the new password.
            UserSession.getCurrentUser(context).password = newEdit.getText().toString();
            UserSession.saveUserPrefs(context);
            showToast(R.string.password_changed);
            // Closes the whole hosting activity rather than only removing this fragment.
            getActivity().finish();
        } else {
            showToast(R.string.password_change_failed);
        }
    }
}
