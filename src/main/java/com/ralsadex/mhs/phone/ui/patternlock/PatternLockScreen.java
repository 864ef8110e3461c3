/*
 * A plain holder with package-private fields and no methods; classes in this package read and
 * write the fields directly.
 */
package com.ralsadex.mhs.phone.ui.patternlock;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * The gesture-password lock screen's state that the retry timer reads and resets: the hint line,
 * the pattern view, the count of failed attempts and the running retry timer.
 */
class PatternLockScreen {

	TextView hintText;
	View patternView;
	int failedAttempts;
	CountDownTimer retryTimer;

}
