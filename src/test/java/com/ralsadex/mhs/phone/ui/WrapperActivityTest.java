/*
 * Starts WrapperActivity under Robolectric with an intent that names a fragment class under
 * RequestKeys.keyClass and sets navBar to 1. It then checks that a PageFragment sits in
 * R.id.container, that the main nav bar is visible, and that clicking its left button finishes the
 * activity.
 */
package com.ralsadex.mhs.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.ralsadex.mhs.phone.RequestKeys;
import com.ralsadex.mhs.phone.utilities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WrapperActivityTest {

    /**
     * Public and static, with the default no-argument constructor, so it can be created from its
     * Class object alone.
     */
    public static class PageFragment extends Fragment {
    }

    @Test
    public void hostsTheNamedFragmentUnderABackBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class);
        intent.putExtra("navBar", 1);
        intent.putExtra(RequestKeys.keyClass, PageFragment.class);
        WrapperActivity activity = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof PageFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainNavBar).getVisibility());
        activity.findViewById(R.id.leftButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
