/*
 * Each affair builds the three notification texts from its data list and gets that same list back
 * when the notification is tapped or dismissed; NotificationCenter calls all five methods.
 */
package com.ralsadex.mhs.phone.notification;

import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One kind of notification: its texts for the data it carries, and what a tap or a dismiss does.
 */
public abstract class NotificationAffair {

    public NotificationAffair() {
    }

    public abstract String getTickerText(Context context, ArrayList<? extends Parcelable> dataList);

    public abstract String getContentTitle(Context context, ArrayList<? extends Parcelable> dataList);

    public abstract String getContentText(Context context, ArrayList<? extends Parcelable> dataList);

    /**
     * Called on a dismiss; onPendingIntentReceived below is called on a tap.
     */
    public abstract void onDeleteIntentReceived(Context context, ArrayList<? extends Parcelable> dataList);

    public abstract void onPendingIntentReceived(Context context, ArrayList<? extends Parcelable> dataList);
}
