/*
 * Each affair registers once and gets a dispatcher tied to a new id. That id keys the affair in a
 * SparseArray, numbers the notification and its PendingIntents, and travels in the intents'
 * extras. On a tap or dismiss, the receiver registered in the constructor looks the id up and
 * calls the affair with the data list parcelled into the intent. Unregistering removes the affair
 * and cancels its notification, so later broadcasts find no affair and are dropped.
 */
package com.ralsadex.mhs.phone.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import com.ralsadex.mhs.phone.IntentConstants;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;

/**
 * Posts the notifications of registered affairs. A notification's tap and dismiss come back as
 * broadcasts to this center, which hands them with the notification's data to its affair.
 */
public class NotificationCenter {

    private static final String EXTRA_AFFAIR_ID = "affair_id";
    private static final String EXTRA_DATA_LIST = "data_list";

    /**
     * Created lazily by the first getInstance and kept for the life of the process; it holds the
     * application context, not the caller's context.
     */
    private static NotificationCenter instance = null;

    private final Context context;
    /**
     * SparseArray has no locking of its own, so register, unregister and the receiver use it under
     * the center's lock.
     */
    private final SparseArray<NotificationAffair> affairs = new SparseArray<NotificationAffair>();
    /**
     * Ids start at 1 and only grow, so no id is reused and none equals the receiver's default of
     * -1.
     */
    private int nextId = 1;

    public static synchronized NotificationCenter getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationCenter(context.getApplicationContext());
        }
        return instance;
    }

    private NotificationCenter(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(IntentConstants.actionNotificationPending);
        filter.addAction(IntentConstants.actionNotificationDismiss);
        // Registered once for the center's lifetime; the permission limits which senders this
        // receiver accepts.
        context.registerReceiver(new NotificationReceiver(), filter, IntentConstants.permissionAppBroadcast, null);
    }

    public synchronized NotificationDispatcher register(NotificationAffair affair) {
        int id = nextId++;
        affairs.put(id, affair);
        return new NotificationDispatcher(id);
    }

    /**
     * Posts and removes the notifications of one registered affair; the affair id is also the
     * notification id, so a new dispatch replaces the last one.
     */
    public class NotificationDispatcher {
        private final int id;

        NotificationDispatcher(int id) {
            this.id = id;
        }

        public void dispatch(Context ctx, ArrayList<? extends Parcelable> dataList) {
            NotificationAffair affair = affairs.get(id);
            if (affair == null) {
                return;
            }
            // The texts come from the caller's ctx, but the builder and the intents use the
            // center's application context.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(affair.getTickerText(ctx, dataList))
                    .setContentTitle(affair.getContentTitle(ctx, dataList))
                    .setContentText(affair.getContentText(ctx, dataList))
                    .setAutoCancel(true).setDefaults(3)
                    .setContentIntent(createIntent(IntentConstants.actionNotificationPending, dataList))
                    .setDeleteIntent(createIntent(IntentConstants.actionNotificationDismiss, dataList));
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(id, builder.getNotification());
        }

        public void unregister(Context ctx) {
            synchronized (NotificationCenter.this) {
                affairs.remove(id);
            }
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Also removes a notification that is still on screen.
            nm.cancel(id);
        }

        private PendingIntent createIntent(String action, ArrayList<? extends Parcelable> dataList) {
            Intent intent = new Intent(action);
            // setPackage keeps the broadcast inside this app.
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_AFFAIR_ID, id);
            // Copied into an ArrayList<Parcelable> because the extra takes exactly that type.
            intent.putParcelableArrayListExtra(EXTRA_DATA_LIST, new ArrayList<Parcelable>(dataList));
            // Request code id with FLAG_UPDATE_CURRENT: a later dispatch of the same affair
            // updates the extras of the existing PendingIntent, while the two actions still give
            // separate intents. For example, affair 2 dispatched twice keeps one tap intent, which
            // carries the second data list.
            return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            NotificationAffair affair;
            synchronized (NotificationCenter.this) {
                // Reads -1 when the extra is missing, and no registered affair has that id.
                affair = affairs.get(intent.getIntExtra(EXTRA_AFFAIR_ID, -1));
            }
            if (affair == null) {
                return;
            }
            // null only for an intent without this extra; the intents built above always carry it.
            ArrayList<Parcelable> dataList = intent.getParcelableArrayListExtra(EXTRA_DATA_LIST);
            if (IntentConstants.actionNotificationPending.equals(intent.getAction())) {
                affair.onPendingIntentReceived(ctx, dataList);
            } else {
                affair.onDeleteIntentReceived(ctx, dataList);
            }
        }
    }
}
