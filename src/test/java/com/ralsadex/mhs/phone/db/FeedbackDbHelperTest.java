/*
 * Checks FeedbackDbHelper's round trip. Four messages saved in one call come back from
 * getAllMessages in the order given. The last reply id becomes the one carried by the last reply.
 * Exactly one local ACTION_FEEDBACK_DATA_CHANGED broadcast is sent for the whole batch.
 */
package com.ralsadex.mhs.phone.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDbHelperTest {

    @Test
    public void savedMessagesAreReadBackInOrderAndAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackDbHelper helper = FeedbackDbHelper.getInstance(app);
        // A one-element array lets the anonymous receiver count broadcasts, since a captured local
        // must be effectively final.
        final int[] changes = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes[0]++;
            }
        }, new IntentFilter("com.ralsadex.mhs.phone.ACTION_FEEDBACK_DATA_CHANGED"));
        // With nothing stored yet, the last reply id is the string "-1".
        assertEquals("-1", helper.getLastReplyId());

        assertEquals(true, helper.saveMessages(Arrays.asList(message("question", 0, 0), message("answer", 1, 7),
                message("thanks", 0, 0), message("welcome", 1, 9))));
        // Local broadcasts are delivered on the main looper, so it must run before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        List<FeedbackMessage> all = helper.getAllMessages();
        assertEquals(4, all.size());
        assertEquals("question", all.get(0).getText());
        assertEquals("welcome", all.get(3).getText());
        assertEquals(1, all.get(3).getType());
        // 9 is the reply id of "welcome", the last of the type 1 messages; the type 0 messages
        // carry 0. The single counted change shows that one save call announces once, not once per
        // message.
        assertEquals("9", helper.getLastReplyId());
        assertEquals(1, changes[0]);
    }

    private static FeedbackMessage message(String text, int type, long replyId) {
        FeedbackMessage message = new FeedbackMessage();
        message.setText(text);
        message.setType(type);
        message.setReplyId(replyId);
        return message;
    }
}
