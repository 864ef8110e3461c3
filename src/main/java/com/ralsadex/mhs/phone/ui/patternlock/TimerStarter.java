/*
 * Runnable that starts a 30-second RetryTimer ticking each second and stores it in the host's
 * retryTimer.
 */
package com.ralsadex.mhs.phone.ui.patternlock;

class TimerStarter implements Runnable {

	final PatternLockScreen host;
	TimerStarter(PatternLockScreen _host)
	{
		host = _host;
	}
	
	@Override
	public void run() {
		host.retryTimer = new RetryTimer(this, 30001, 1000).start();		
	}

}
