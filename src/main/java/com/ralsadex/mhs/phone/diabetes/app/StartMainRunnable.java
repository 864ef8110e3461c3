/*
 * Opens the main frame after the splash delay when the wait for upgrades is interrupted.
 */
package com.ralsadex.mhs.phone.diabetes.app;

class StartMainRunnable implements Runnable {
    final WelcomeActivity activity;

    StartMainRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startMainFrame();
    }
}
