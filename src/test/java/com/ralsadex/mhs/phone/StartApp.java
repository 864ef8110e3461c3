package com.ralsadex.mhs.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.app.WelcomeActivity;
import com.ralsadex.mhs.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start command (README): starts the stand-in server with mhs.server pointing at it, starts the
 * launcher and runs the splash to the main frame (through the guide on a first run), clicks the
 * views whose ids -Dclick=id1,id2 names, prints the view tree and writes target/screen.png.
 * The tests drive the app through its static helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start();
        // Cleared again in the finally block, so the property never outlives this test.
        System.setProperty("mhs.server", server.url());
        try {
            Activity activity = launch();
            String clicks = System.getProperty("click", "");
            // An empty click property splits into one empty string, which the trim check skips.
            for (String id : clicks.split(",")) {
                if (!id.trim().isEmpty()) {
                    activity = click(activity, id.trim());
                }
            }
            View root = activity.getWindow().getDecorView();
            // The decor view is measured and laid out by hand so that print and draw see a 480 by
            // 800 screen.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            System.out.println(activity.getClass().getName());
            print(root, "  ");
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
            System.clearProperty("mhs.server");
        }
    }

    /** Starts the launcher and runs the splash (and the guide, if it shows) to the main frame. */
    public static Activity launch() throws Exception {
        // The phone's id, which the anonymous device user is registered under.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waits until the splash has started its next activity, which may depend on timers on the
        // looper.
        Intent next = waitFor(() -> shadowOf(welcome).getNextStartedActivity());
        Activity guide = open(next);
        // The class is looked up by name, and any other first screen is treated as the guide.
        if (guide.getClass() != Class.forName("com.ralsadex.mhs.phone.diabetes.app.ui.MainFrameActivity")) {
            click(guide, "try_app");
            // Hands the guide's result code back to the splash as if the guide had returned; the
            // activity the splash starts next is then opened.
            shadowOf(welcome).receiveResult(next, shadowOf(guide).getResultCode(), null);
            return open(shadowOf(welcome).getNextStartedActivity());
        }
        return guide;
    }

    /** Clicks the view of that id name; follows to the activity the click starts, if any. */
    public static Activity click(Activity activity, String idName) throws Exception {
        // idName is a resource entry name as written in the layouts, looked up in the app's own
        // package.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        activity.getWindow().getDecorView().findViewById(id).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent without a component, such as an implicit one, leaves the test on the same
        // activity.
        return next == null || next.getComponent() == null ? activity : open(next);
    }

    /** Builds and shows the activity the intent names. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper (timers included) until the value is there: at most 10 s of waiting. */
    public static <T> T waitFor(Callable<T> value) throws Exception {
        for (int i = 0; i < 1000; i++) {
            idle();
            T result = value.call();
            // A Boolean false counts as not there yet, so a condition can be polled as well as a
            // value.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static void idle() {
        // Runs the tasks posted on the main looper, including those delayed by up to 3 s of looper
        // time, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are named, so views without an id show just their class.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
