/*
 * Drives medicine reminder notifications. register() subscribes a MedicineAlarmCallback to time
 * ticks and a MedicineNotificationCallback to the notification center, keeping each handle in a
 * static field; unregister() cancels both and clears the fields. On each tick, checkRemind loads
 * every stored reminder, keeps those with a time equal to the current hour and minute, and passes
 * them to the dispatcher. Tapping the notification opens RemindNoticeFragment with them. All three
 * static methods synchronize on the class, so registration and checks do not interleave.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.RequestKeys;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.notification.NotificationAffair;
import com.ralsadex.mhs.phone.notification.NotificationCenter;
import com.ralsadex.mhs.phone.ui.TransWrapperActivity;
import com.ralsadex.mhs.phone.ui.medicineremind.timetick.TimeTickDispatcher;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用药提醒管理器
 *
 */
public class MedicineRemindManager {
    
    public static final String TAG = "MedicineRemindBusiness";
    
    public static final String ACTION_MEDICINE_REMIND = "com.ralsadex.mhs.phone.remind.ACTION_MEDICINE_REMIND";
    
    private static NotificationCenter.NotificationDispatcher notificationDispatcher = null;
    private static TimeTickDispatcher.Subscription timeSubscription = null;
    
    
    
    /**
     * Builds the notification text from string resources, using the same string for the ticker and
     * the content text, and opens the reminder screen on tap.
     */
    static class MedicineNotificationCallback extends NotificationAffair {
        
        public MedicineNotificationCallback() {
            super();
        }
        
        
        @Override
        public String getTickerText(Context context, ArrayList<? extends Parcelable> dataList) {
            String title = "";
            // Only this method checks for a null context; in that case the ticker is empty.
            if (context == null)
                return title;
            
            title = context.getString(R.string.utilities_tip_info_medicine_remind);
            return title;
        }


        @Override
        public String getContentTitle(Context context, ArrayList<? extends Parcelable> dataList2) {
            return context.getString(R.string.utilities_take_medicine_remind);
        }


        @Override
        public String getContentText(Context context, ArrayList<? extends Parcelable> dataList3) {
            return context.getString(R.string.utilities_tip_info_medicine_remind);
        }


        @Override
        public void onDeleteIntentReceived(Context context, ArrayList<? extends Parcelable> dataList5) {
            Logger.debug("MedicineNotificationAffair", "deleteIntentRecvCallback");
        }


        @Override
        public void onPendingIntentReceived(Context context, ArrayList<? extends Parcelable> dataList6) {
            Logger.debug("MedicineNotificationAffair", "pendingIntentRecvCallback");
            
            Intent intent = new Intent(context, TransWrapperActivity.class);
            // Starting an activity from a context that may not be an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(RequestKeys.keyClass, RemindNoticeFragment.class);
            // The matched reminders are passed to RemindNoticeFragment as they are.
            intent.putParcelableArrayListExtra(RemindNoticeFragment.EXTRA_NOTIFICATION_DATA, dataList6);
            context.startActivity(intent);
        }
    }

    /**
     * Each handle is created only while its field is null, so calling register again adds no
     * second subscription.
     */
    public synchronized static void register(Context context) {
        if ( timeSubscription == null ) {
            timeSubscription = TimeTickDispatcher.register(context, new MedicineAlarmCallback());
        }
        
        if ( notificationDispatcher == null ) {
            notificationDispatcher = NotificationCenter.getInstance(context).register(new MedicineNotificationCallback());
        }
    }
    
    public synchronized static void unregister(Context context) {
        if ( timeSubscription != null ) {
            timeSubscription.cancel(context);
            timeSubscription = null;
        }
        
        if ( notificationDispatcher != null ) {
            // The dispatcher field is cleared here, so a later register() will register a new
            // callback.
            notificationDispatcher.unregister(context);
            notificationDispatcher = null;
        }
    }
    
    /**
     * 检查提醒
     * @param context
     */
    synchronized protected static void checkRemind(Context context) {
        // Does nothing before register() or after unregister(), because the dispatcher is null
        // then.
        if ( notificationDispatcher != null ) {
            User user = UserSession.getCurrentUser(context);
            // Reminders still fire when there is no user; a logged-in user gets them only when
            // appDrug is set.
            if (user == null || user.appDrug) {
                // Group -1 loads reminders of every illness type.
                List<MedicineRemind> list = MedicineRemindQuery.getReminds(context, -1);
                ArrayList<MedicineRemind> matchList = new ArrayList<MedicineRemind>();
                Calendar calendar = Calendar.getInstance();
                int h = calendar.get(Calendar.HOUR_OF_DAY);
                int m = calendar.get(Calendar.MINUTE);
                for (MedicineRemind medRem : list) {
                    String frequency = medRem.getFrequency();
                    if (frequency != null) {
                        // frequency holds "HH:mm" entries separated by ';'
                        String[] times = frequency.split(";");
                        for (String time : times) {
                            String[] t = time.split(":");
                            // An entry that is not two numeric parts, such as "8" or "abc", throws
                            // and is skipped by the empty catch.
                            try {
                                int h2 = Integer.valueOf(t[0]);
                                int m2 = Integer.valueOf(t[1]);
                                // With frequency "08:00;20:30" at 20:30, the second entry matches.
                                // The break adds the reminder once, even if the same time appears
                                // twice.
                                if (h2 == h && m == m2) {
                                    matchList.add(medRem);
                                    Logger.debug(TAG, ""+medRem);
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                
                // No notification when nothing matched this minute.
                if (matchList.size() > 0) {
                    notificationDispatcher.dispatch(context, matchList);
                }
            }
        }
    }
}
