/*
 * Posted with a delay so that the splash stays up; it reads firstRun when it runs, not when it was
 * posted.
 */
package com.ralsadex.mhs.phone.diabetes.app;

class NavigateRunnable implements Runnable {
    final WelcomeActivity activity;

    NavigateRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.navigate(activity.firstRun);
    }
}
