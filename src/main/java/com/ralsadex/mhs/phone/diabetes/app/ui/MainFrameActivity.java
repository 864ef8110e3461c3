/*
 * Hosts every page as a fragment in one container and owns the nav bar and left menu around it.
 * Pages talk to it through the APP_CTRL broadcast, which one AppCtrlReceiver, registered in
 * onCreate and unregistered in onDestroy, turns into toggleLeftMenu, showLogin or finishLogout. A
 * page's title travels as the name of its back-stack entry, so onBackStackChanged can show or hide
 * the frame's nav bar. A sync starts on each creation and an upload on each stop.
 */
package com.ralsadex.mhs.phone.diabetes.app.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.mhs.android.BaseActivity;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.logging.NetworkUtil;
import com.ralsadex.mhs.phone.IntentConstants;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.HealthMath;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.app.user.ui.LoginActivity;
import com.ralsadex.mhs.phone.diabetes.sync.SyncManager;
import com.ralsadex.mhs.phone.diabetes.sync.UploadSync;

/**
 * App 的主页Activity
 *
 */
public class MainFrameActivity extends BaseActivity implements View.OnClickListener, FragmentManager.OnBackStackChangedListener {
    /**
     * Action of the app-control broadcast; the receiver accepts it only from senders holding
     * permissionAppBroadcast.
     */
    public static final String ACTION_APP_CTRL = "com.ralsadex.mhs.phone.diabetes.APP_CTRL";

    private Toast toast;
    /**
     * Read once in onCreate; later logins and logouts do not update this field.
     */
    private User appConfig;
    View leftMenu;
    private View navBar;
    /**
     * One receiver serves both the APP_CTRL and the login broadcasts, so both registrations must
     * be removed in onDestroy.
     */
    private AppCtrlReceiver ctrlReceiver = new AppCtrlReceiver(this);
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only logged; no request code is acted on.
        Logger.debug(TAG, "data=" + (data == null ? null : data.getData()));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TAG is assigned before super.onCreate so that any logging in the base class already uses
        // this activity's name.
        TAG = MainFrameActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        // The current user is read before the layout is set.
        appConfig = UserSession.getCurrentUser((Context) this);
        
        setContentView(R.layout.act_layout);
        addFragment(new HealthHomeFragment(), R.id.container);
        leftMenu = findViewById(R.id.leftMenu);
        navBar = findViewById(R.id.frameNavBar);
        navBar.findViewById(R.id.leftButton).setOnClickListener(this);
        // The frame's right button stays hidden on every page.
        navBar.findViewById(R.id.rightButton).setVisibility(View.INVISIBLE);
        findViewById(R.id.menuHome).setOnClickListener(this);
        findViewById(R.id.menuSettings).setOnClickListener(this);
        getFragmentManager().addOnBackStackChangedListener(this);
        registerReceiver(ctrlReceiver, new IntentFilter(ACTION_APP_CTRL), IntentConstants.permissionAppBroadcast, null);
        LocalBroadcastManager.getInstance(this).registerReceiver(ctrlReceiver, new IntentFilter(IntentConstants.actionLoginStatusChanged));
        SyncManager syncManager = new SyncManager();
        // Every creation of the activity starts a sync labelled "init".
        syncManager.start("init");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "JNI output: "+HealthMath.getSysInfo());
        Logger.info(TAG, "NetworkType="+NetworkUtil.getNetworkType(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        // The upload runs before super.onStop, each time the activity leaves the foreground.
        new UploadSync().start(new Object[0]);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(ctrlReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ctrlReceiver);
        super.onDestroy();
    }

    /**
     * Opens a page that has its own nav bar, on top of the back stack.
     */
    public void openPage(String className, int titleRes, Bundle args) {
        // Neither clears the stack nor shows the frame's nav bar, because the back-stack entry
        // gets a null name.
        openPage(className, titleRes, args, false, false);
    }

    /**
     * Opens the page named by className with args; clearStack first goes back to the home page,
     * withNavBar shows the frame's nav bar titled titleRes above a page that has none.
     */
    public void openPage(String className, int titleRes, Bundle args, boolean clearStack, boolean withNavBar) {
        // Any page change hides the left menu first.
        leftMenu.setVisibility(View.GONE);
        FragmentManager manager = getFragmentManager();
        if (clearStack) {
            // Popping every entry returns to the home page that onCreate added outside the back
            // stack.
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        Fragment page = Fragment.instantiate(this, className, args);
        manager.beginTransaction().replace(R.id.container, page)
                .addToBackStack(withNavBar ? getString(titleRes) : null).commit();
    }

    /**
     * The left menu: the nav bar's left button shows or hides it; its items open home or settings.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Any other view reaching this handler, such as the nav bar's left button, falls to the
        // last branch and toggles the menu.
        if (vid == R.id.menuHome) {
            leftMenu.setVisibility(View.GONE);
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (vid == R.id.menuSettings) {
            // Settings replaces whatever was open, starting again from the home page, and shows no
            // frame nav bar.
            openPage(AppSettingsFragment.class.getName(), R.string.menu_item_settings, null, true, false);
        } else {
            toggleLeftMenu();
        }
    }

    void toggleLeftMenu() {
        leftMenu.setVisibility(leftMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the frame's nav bar with the title kept in the top back-stack entry, if it has one.
     */
    @Override
    public void onBackStackChanged() {
        FragmentManager manager = getFragmentManager();
        int count = manager.getBackStackEntryCount();
        // With an empty stack, or a top entry opened without a nav bar, the title is null and the
        // bar is hidden.
        String title = count == 0 ? null : manager.getBackStackEntryAt(count - 1).getName();
        navBar.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) navBar.findViewById(R.id.txtPageTitle)).setText(title);
    }

    /**
     * Shows the login page.
     */
    void showLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Finishes a logout: the anonymous user takes over and the home page shows.
     */
    void finishLogout(String error) {
        // The session is switched first, then any error is shown, then every page is popped back
        // to home.
        UserSession.logout(this);
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops this activity's fragment back stack. Only when nothing was popped does
        // the key fall through to the default handling, which finishes the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && super.getFragmentManager().popBackStackImmediate())
            return true;
        // Reached for every key other than back, and for back when the stack was already empty.
        return super.onKeyDown(keyCode, event);
    }
}
