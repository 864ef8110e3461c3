/*
 * Settings screen that binds menu rows to actions: open the left menu, change password, set up a
 * device, show about-us, check for updates and log out. The password and logout rows are shown
 * only for a logged-in user who chose to remember the login. Two switches are seeded from the
 * current user's flags and share one change listener. Logout first checks the session through
 * UserService and passes a callback built with this fragment. sendLogoutBroadcast is
 * package-visible, so other classes in this package can send the logout order.
 */
package com.ralsadex.mhs.phone.diabetes.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.android.logging.ToastUtils;
import com.ralsadex.mhs.phone.RequestKeys;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.device.BluetoothStateMonitor;
import com.ralsadex.mhs.phone.diabetes.app.R;
import com.ralsadex.mhs.phone.diabetes.app.user.ui.PasswordChangeLauncher;
import com.ralsadex.mhs.phone.UpdateChecker;
import com.ralsadex.mhs.phone.http.UserService;
import com.ralsadex.mhs.phone.util.AppInfo;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.mhs.phone.ui.device.DiabetesDeviceSetupFragment;

public class AppSettingsFragment extends PhoneBaseFragment implements OnClickListener {

    /**
     * One listener instance, built with this fragment, is shared by both switches in initViews.
     */
    private CompoundButton.OnCheckedChangeListener changeListener = new SettingsCheckedListener(AppSettingsFragment.this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAG = AppSettingsFragment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建View
        rootView = inflater.inflate(R.layout.frg_app_settings, container, false);

        initViews();

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 显示App版本号
        TextView versionView = (TextView) rootView.findViewById(R.id.txt_ver_num);
        // The version name gets a "V" prefix, so "1.2" is shown as "V1.2".
        versionView.setText("V" + AppInfo.getVersionName(context));

        // The server label is made visible only here, and only for test-server builds.
        if (AppInfo.isTestServer(context)) {
            TextView srvlbl = (TextView) rootView.findViewById(R.id.txt_srv_domain);
            srvlbl.setVisibility(View.VISIBLE);
            srvlbl.setText("https://api.service.example:443/1");
        }
    }


    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Same left-menu broadcast that AppMainFragment sends.
        if (vid == R.id.leftButton) {
            Intent intent = new Intent("com.ralsadex.mhs.phone.diabetes.APP_CTRL");
            intent.putExtra("order", "leftMenu");
            getActivity().sendBroadcast(intent);
        } else if (vid == R.id.menuChangePsw) {
            PasswordChangeLauncher.launch(context);
        } else if (vid == R.id.menuDeviceSetup) {
            // Device setup opens only when the phone reports Bluetooth; otherwise the user just
            // gets a short toast.
            if (BluetoothStateMonitor.getInstance(context).hasBluetooth()) {
                // WrapperActivity is given the fragment class to host under RequestKeys.keyClass,
                // with navBar set to 1.
                Intent intent = new Intent(context, WrapperActivity.class);
                intent.putExtra("navBar", 1);
                intent.putExtra(RequestKeys.keyClass, DiabetesDeviceSetupFragment.class);
                startActivity(intent);
            } else {
                Toast.makeText(context, "Bluetooth is no supported!", Toast.LENGTH_SHORT).show();
            }
        } else if (vid == R.id.menuAboutUs) {
            Intent intent = new Intent(context, WrapperActivity.class);
            intent.putExtra("navBar", 1);
            intent.putExtra(RequestKeys.keyClass, AboutUsFragment.class);
            startActivity(intent);
        } else if (vid == R.id.menuCheckVersion) {
            // The toast appears before the check starts, so the user sees feedback while
            // checkUpdate runs.
            ToastUtils.show(context, context.getString(R.string.about_us_detecting_version));
            UpdateChecker.checkUpdate(context, true);
        } else if (vid == R.id.btnLogout) {
            logout();
        }
    }


    private void initViews() {
        ImageButton leftBookmark = (ImageButton) rootView.findViewById(R.id.leftButton);
        leftBookmark.setOnClickListener(this);

        TextView txtTitle = (TextView) rootView.findViewById(R.id.txtPageTitle);
        txtTitle.setText(R.string.menu_item_settings);

        // 修改密码
        ViewGroup modifyPswItem = (ViewGroup) rootView.findViewById(R.id.menuChangePsw);
        modifyPswItem.setOnClickListener(this);

        // 设备关联
        View deviceSetupItem = rootView.findViewById(R.id.menuDeviceSetup);
        deviceSetupItem.setOnClickListener(this);

        View aboutUsItem = rootView.findViewById(R.id.menuAboutUs);
        aboutUsItem.setOnClickListener(this);

        View checkVerItem = rootView.findViewById(R.id.menuCheckVersion);
        checkVerItem.setOnClickListener(this);

        // 登出按钮
        Button loginout = (Button) rootView.findViewById(R.id.btnLogout);
        loginout.setOnClickListener(this);
        // Both rows require all three: a current user, loggedIn and rememberLogin; if any one
        // fails, both rows are hidden.
        User user = UserSession.getCurrentUser(context);
        if (user != null && user.loggedIn && user.rememberLogin) {
            modifyPswItem.setVisibility(View.VISIBLE);
            loginout.setVisibility(View.VISIBLE);
        } else {
            modifyPswItem.setVisibility(View.GONE);
            loginout.setVisibility(View.GONE);
        }

        Switch drugSettingSwitch = (Switch) rootView.findViewById(R.id.vAppDrug);
        // Each switch state is set before its listener is attached, so seeding the state does not
        // fire a change event.
        drugSettingSwitch.setChecked(UserSession.getCurrentUser(context).appDrug);
        drugSettingSwitch.setOnCheckedChangeListener(changeListener);


        Switch sedentary = (Switch) rootView.findViewById(R.id.swMotionless);
        sedentary.setChecked(UserSession.getCurrentUser(context).appSedentary);
        sedentary.setOnCheckedChangeListener(changeListener);


    }
    /**
     * 发起用户登出操作
     */
    private void logout() {
        // Logout checks the current session id through UserService; the result goes to a
        // LogoutCallback built with this fragment.
        User current = UserSession.getCurrentUser(context);
        UserService userService = new UserService(getActivity());
        userService.checkSession(current.sessionId, new LogoutCallback(AppSettingsFragment.this));
    }
    /**
     * 登出处理完成后，发出用户登出广播。
     */
    final void sendLogoutBroadcast(String error) {
        // Sends "userLogout" with the error text as "value"; the caller decides whether that text
        // is null.
        Intent intent = new Intent("com.ralsadex.mhs.phone.diabetes.APP_CTRL");
        intent.putExtra("order", "userLogout");
        intent.putExtra("value", error);
        getActivity().sendBroadcast(intent);
    }

}
