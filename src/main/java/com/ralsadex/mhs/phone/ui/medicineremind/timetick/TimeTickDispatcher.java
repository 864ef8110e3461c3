/*
 * Lets listeners subscribe to the once-a-minute ACTION_TIME_TICK broadcast through one shared
 * TimeTickReceiver. The receiver is registered when a subscriber arrives and none is registered,
 * and unregistered when the last subscriber cancels. Each registration gets an increasing id,
 * returned inside a Subscription whose cancel removes it. The receiver takes the same
 * registrations lock while dispatching.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.timetick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class TimeTickDispatcher extends BroadcastReceiver {

	private static BroadcastReceiver receiver;
	
	/**
	 * Ids start at 200 and are never reused: the first register gets 200, the next 201.
	 */
	private static int nextId = 200;
	
	static List<Subscriber> registrations = new ArrayList<Subscriber>();
	
	public TimeTickDispatcher() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
	
	public synchronized static Subscription register(Context context, TimeTickListener listener) {
		synchronized(registrations) {
			registrations.add(new Subscriber(nextId, listener));
			ensureReceiverRegistered(context);
			// Post-increment returns the id just given to the new Subscriber, then advances the
			// counter.
			return new Subscription(nextId++);
		}
	}
	
	private synchronized static void ensureReceiverRegistered(Context context) {
		if (receiver == null) {
			receiver = new TimeTickReceiver();
			// The receiver is registered on the application context, so any subscriber's context
			// can be used to reach the same registration when unregistering.
			context.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		}
	}
	
	private synchronized static void unregisterReceiver(Context context) {
		if (receiver != null) {
			context.getApplicationContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	private synchronized static void unregister(Context context, int id) {
		synchronized(registrations) {
			for (Subscriber s : registrations) {
				if (s.getId() == id) {
					// Breaking right after the removal is required, because continuing a for-each
					// loop over a modified ArrayList throws ConcurrentModificationException.
					registrations.remove(s);
					break;
				}
			}
			// Runs even when the id matched nothing, so the receiver is dropped whenever the list
			// is empty. The null check in unregisterReceiver makes repeated calls harmless.
			if (registrations.size() < 1) {
				unregisterReceiver(context);
			}
		}
	}
	
	public static class Subscription {
		private int id;
		
		private Subscription(int id) {
			this.id = id;
		}
		
		public void cancel(Context context) {
			TimeTickDispatcher.unregister(context, this.id);
		}
	}
	
	static class Subscriber {
		private int id;
		private TimeTickListener listener;
		
		public Subscriber(int id, TimeTickListener listener) {
			this.id = id;
			this.listener = listener;
		}
		
		public TimeTickListener getListener() {
			return listener;
		}

		public int getId() {
			return id;
		}
	}
	
	public static interface TimeTickListener {
		public void onTick(Context context, Intent intent);
	}
}
