/*
 * Process-wide singleton that posts the sedentary reminder notification and owns a shared
 * MediaPlayer plus sound and vibration helpers. remind builds the notification from the parcel: a
 * Walk gets id CODE_WALK, a title, a ticker and a tap intent into HealthDetialActivity. Any other
 * parcel gets id -1, null texts and no tap intent. Dismissing the notification fires its delete
 * intent, a broadcast with the dismiss action that registerDismissReceiver listens for in-process
 * and system-wide. The stop helpers post messages that ReminderHandler turns into stopping the
 * player or the vibrator.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.dailyhealth.R;
import com.ralsadex.mhs.phone.dailyhealth.ui.HealthDetialActivity;
import com.ralsadex.mhs.phone.db.walkdb.HealthDatabase;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;

import java.io.IOException;

public class Reminder {

	public static final int TYPE_FIRST = 100;
	public static final int TYPE_SECOND = 200;
	/**
	 * Notification id for Walk reminders, so a new walk reminder replaces the earlier one instead
	 * of stacking.
	 */
	public static final int CODE_WALK = 300;
	public static final int TYPE_FOURTH = 400;
	private static final String TAG = "Reminder";
	/**
	 * ReminderHandler switches on these values.
	 */
	static final int MSG_STOP_SOUND = 100;
	static final int MSG_STOP_VIBRATE = 101;
	/**
	 * Created lazily by getInstance; only the first caller's context is kept, and later contexts
	 * are ignored.
	 */
	private static Reminder instance = null;

	Context context = null;

	/**
	 * One player reused for every sound; playAsset and playUri reset it first and are synchronized
	 * on this Reminder.
	 */
	MediaPlayer player = new MediaPlayer();

	/**
	 * A Handler built without a Looper binds to the creating thread's Looper, so the first
	 * getInstance call must come from a thread that has one.
	 */
	private Handler handler = new ReminderHandler(this);

	/**
	 * 发送闹钟提示音停止的消息
	 */
	private void sendStopSoundMessage() {
		handler.sendEmptyMessage(MSG_STOP_SOUND);
	}

	private void sendStopVibrateMessage() {
		handler.sendEmptyMessage(MSG_STOP_VIBRATE);
	}

	/**
	 * 发送通知消失的本地广播
	 */
	public void sendDismissBroadcast() {
		Intent intent = new Intent("com.ralsadex.mhs.phone.remind.ACTION_NOTIFICATION_DISMISS");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 注册通知消失的接收器
	 */
	public void registerDismissReceiver() {
		// Registered in-process for sendDismissBroadcast and system-wide for the notification's
		// delete intent, which is an ordinary broadcast PendingIntent.
		LocalBroadcastManager.getInstance(context).registerReceiver(dismissReceiver, new IntentFilter("com.ralsadex.mhs.phone.remind.ACTION_NOTIFICATION_DISMISS"));
		context.registerReceiver(dismissReceiver, new IntentFilter("com.ralsadex.mhs.phone.remind.ACTION_NOTIFICATION_DISMISS"));
	}

	/**
	 * 取消注册接收器
	 */
	public void unregisterDismissReceiver() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(dismissReceiver);
	}

	private ReminderReceiver dismissReceiver = new ReminderReceiver();

	public class ReminderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent data) {
		}
	}

	/**
	 * 获得实例
	 * 
	 * @param context
	 * @return 返回类的实例
	 */
	public static Reminder getInstance(Context context) {
		if (instance == null) {
			instance = new Reminder(context);
		}
		return instance;
	}

	/**
	 * 开始提醒，默认提醒模式
	 * 
	 * @param parcel
	 */
	public void remind(Parcelable parcel) {
		showNotification(parcel);
	}

	private Reminder(Context context) {
		this.context = context;
	}

	private void showNotification(Parcelable parcel) {
		int notificationId = getNotificationId(parcel);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notificationId);
		// setDefaults(3) combines DEFAULT_SOUND (1) and DEFAULT_VIBRATE (2); auto-cancel removes
		// the notification when it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentText(getContentText(parcel))
				.setContentTitle(getNotificationTitle(parcel))
				.setTicker(getNotificationTicker(parcel))
				.setAutoCancel(true).setDefaults(3).setDeleteIntent(createDismissIntent())
				.setContentIntent(createContentIntent(parcel));
		nm.notify(notificationId, builder.getNotification());
	}

	private synchronized void playAsset(AssetFileDescriptor fileDescriptor) {
		try {
			// reset returns the player to the idle state that setDataSource needs, whatever state
			// it was left in; errors are logged rather than thrown, and the listeners are set
			// either way.
			player.reset();
			player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			// Looping means playback never completes on its own; it runs until the player is
			// stopped.
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (IllegalArgumentException e) {
			Logger.error(TAG, "", e);
		} catch (SecurityException e) {
			Logger.error(TAG, "", e);
		} catch (IllegalStateException e) {
			Logger.error(TAG, "", e);
		} catch (IOException e) {
			Logger.error(TAG, "", e);
		}
		player.setOnCompletionListener(new CompletionListener(this));
		player.setOnErrorListener(new ErrorListener(this));
	}

	protected synchronized void playUri(Uri uri) {
		try {
			player.reset();
			player.setDataSource(context, uri);
			player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (IllegalArgumentException e) {
			Logger.error(TAG, "", e);
		} catch (SecurityException e) {
			Logger.error(TAG, "", e);
		} catch (IllegalStateException e) {
			Logger.error(TAG, "", e);
		} catch (IOException e) {
			Logger.error(TAG, "", e);
		}
		player.setOnCompletionListener(new PlayerCompletionListener(this));
		player.setOnErrorListener(new PlayerErrorListener(this));
	}

	private void startVibration() {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern is: wait 1000 ms, vibrate 500, pause 1000, vibrate 500; repeat index 0
		// restarts it until the vibrator is cancelled.
		vibrator.vibrate(new long[] { 1000, 500, 1000, 500 }, 0);
	}

	private PendingIntent createDismissIntent() {
		Intent intent = new Intent("com.ralsadex.mhs.phone.remind.ACTION_NOTIFICATION_DISMISS");
		// Uses the same action as the receiver filter; request code 0 with FLAG_UPDATE_CURRENT
		// reuses one PendingIntent for every notification.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	protected Uri getRingtoneUri() {
		User user = UserSession.getCurrentUser(context);
		// Uses the user's stored ringtone URI, or the system default notification sound when none
		// is set.
		return TextUtils.isEmpty(user.ringtone) ? RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION) : Uri
				.parse(user.ringtone);
	}

	private int getNotificationId(Parcelable parcel) {
		if (parcel instanceof Walk) {
			return CODE_WALK;
		}
		return -1;
	}

	private PendingIntent createContentIntent(Parcelable parcel) {
		int whichFragment = -1;
		Intent intent = null;
		if (parcel instanceof Walk) {
			intent = new Intent(context, HealthDetialActivity.class);
			// The page extra is the current walk's id from the database, not anything read from
			// the parcel.
			intent.putExtra("extra_which_page", HealthDatabase.getInstance(context).getCurrentWalk().getId());
		}
		Logger.debug(TAG, "parcel = " + parcel + ", whichFragment=" + whichFragment);
		if (intent == null) {
			return null;
		}
		// FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, so the tap carries this
		// call's extra.
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	private String getContentText(Parcelable parcel) {
		if (parcel instanceof Walk) {
			return null;
		}
		return null;
	}

	private String getNotificationTitle(Parcelable parcel) {
		if (parcel instanceof Walk) {
			return context.getString(R.string.notification_title_long_rest);
		}
		return null;
	}

	private String getNotificationTicker(Parcelable parcel) {
		if (parcel instanceof Walk) {
			return context.getString(R.string.notification_ticker_long_rest);
		}
		return null;
	}

}
