/*
 * Places one custom view at a time, at a fixed pixel size, in a fresh activity and drives it with
 * synthetic touch events. It checks the listener calls, which are recorded as strings in events in
 * call order: a vertical wheel, a ruler that can be disabled, and a pie graph.
 */
package com.ralsadex.mhs.phone.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.view.wheelview.NumericWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by every listener in a test; JUnit makes a new instance for each test, so it starts
     * empty.
     */
    private final List<String> events = new ArrayList<String>();

    /**
     * Sets the view as the content of a new activity at exactly width × height pixels, and idles
     * so layout has run before any touch.
     */
    private <T extends View> T placed(T view, int width, int height) {
        Robolectric.buildActivity(Activity.class).setup().get()
                .setContentView(view, new ViewGroup.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are both 0, so the events carry no time passing between them.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void wheelReportsSetAndDraggedItems() {
        WheelVerticalView wheel = placed(new WheelVerticalView(context, null), 100, 250);
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, 1, 20, "%d");
        adapter.setItemResource(R.layout.wheel_text_centered_1);
        adapter.setItemTextResource(R.id.text);
        wheel.setViewAdapter(adapter);
        wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));

        wheel.setCurrentItem(3);
        // items are 50 px high: dragging up by 100 px moves two items on
        touch(wheel, MotionEvent.ACTION_DOWN, 50, 200);
        touch(wheel, MotionEvent.ACTION_MOVE, 50, 100);
        touch(wheel, MotionEvent.ACTION_UP, 50, 100);

        assertEquals(5, wheel.getCurrentItem());
        // The first event, 0>3, comes from setCurrentItem(3) starting at item 0; the two-item drag
        // then reports one change, 3>5.
        assertEquals("[0>3, 3>5]", events.toString());
    }

    @Test
    public void rulerReportsDraggedValueOnlyWhenEnabled() {
        RulerView ruler = placed(new RulerView(context, null), 300, 60);
        ruler.setRange(0, 160);
        ruler.setCurrentValue(50);
        ruler.setOnRulerChangedListener((view, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
        // One tick is 8 dp in pixels. Dragging left by three ticks raises the value by 3, so 50
        // becomes 53; at density 1 the finger moves from x 200 to 176.
        float tick = 8 * context.getResources().getDisplayMetrics().density;

        touch(ruler, MotionEvent.ACTION_DOWN, 200, 30);
        touch(ruler, MotionEvent.ACTION_MOVE, 200 - 3 * tick, 30);
        touch(ruler, MotionEvent.ACTION_UP, 200 - 3 * tick, 30);
        ruler.setRulerEnable(false);
        touch(ruler, MotionEvent.ACTION_DOWN, 200, 30);
        // Once disabled, this 100 px drag adds nothing to events.
        touch(ruler, MotionEvent.ACTION_MOVE, 100, 30);

        assertEquals("[50>53]", events.toString());
    }

    @Test
    public void pieTapGivesTheSliceUnderItAndAClick() {
        PieGraphView pie = placed(new PieGraphView(context, null), 200, 200);
        for (float value : new float[] {50, 25, 25}) {
            PieSlice slice = new PieSlice();
            slice.setValue(value);
            pie.addSlice(slice);
        }
        pie.setOnSliceClickedListener(slice -> events.add("slice " + slice));
        pie.setOnClickListener(v -> events.add("click"));

        // clockwise from the top: the first half, then two quarters
        for (float[] point : new float[][] {{150, 100}, {90, 150}, {50, 90}, {5, 5}}) {
            touch(pie, MotionEvent.ACTION_DOWN, point[0], point[1]);
            touch(pie, MotionEvent.ACTION_UP, point[0], point[1]);
            // A View's click from ACTION_UP is posted to the main looper, so idling delivers it
            // before the next tap.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The centre is (100,100). (150,100) lies right of centre, inside the first half; (90,150)
        // is below, slice 1; and (50,90) is left, slice 2. (5,5) is in a corner, outside any
        // circle that fits the view, so it gives only the click.
        assertEquals("[slice 0, click, slice 1, click, slice 2, click, click]", events.toString());
    }
}
