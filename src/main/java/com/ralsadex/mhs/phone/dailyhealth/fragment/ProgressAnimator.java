/*
 * Runs on its own thread from showScore and counts the ring from 1 up to the fragment's score, one
 * point every 30 ms. For example, a score of 72 takes about 2.2 seconds.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import com.ralsadex.mhs.phone.view.RoundProgressBar;

class ProgressAnimator implements Runnable {
	final private RoundProgressBar progressBar;
	final EverydayHealthFragment fragment;

	ProgressAnimator(EverydayHealthFragment healthFragment, RoundProgressBar RoundProgressBar) {
		fragment = healthFragment;
		progressBar = RoundProgressBar;
	}

	public void run() {
		int i = 0;
		// fragment.score is reread on every pass, so a change while running moves the stopping
		// point.
		while (i < fragment.score) {
			progressBar.setProgress(++i);
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
