/*
 * Tests GuideActivity's tab row and skip label as the ViewPager moves, and that only the skip
 * control closes the guide. assertTab checks one tab's look. A shown tab has a visible circle, the
 * bold label in the given visibility and the regular label gone. Otherwise the circle is
 * INVISIBLE, keeping its space, and the regular label is shown.
 */
package com.calvoto.gcounty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calvoto.gcounty.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private static void assertTab(GuideActivity activity, int circle, int bold, int regular, int shown) {
        assertEquals(shown == View.VISIBLE ? View.VISIBLE : View.INVISIBLE, activity.findViewById(circle).getVisibility());
        assertEquals(shown, activity.findViewById(bold).getVisibility());
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, activity.findViewById(regular).getVisibility());
    }

    private static String skipLabel(GuideActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvSkip)).getText().toString();
    }

    @Test
    public void pagesMoveTheTabAndLastPageReadsStart() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTab(activity, R.id.ivTabCircle01, R.id.tvTab01Bold, R.id.tvTab01Regular, View.VISIBLE);
        assertTab(activity, R.id.ivTabCircle02, R.id.tvTab02Bold, R.id.tvTab02Regular, View.GONE);
        assertEquals(activity.getString(R.string.guide_skip), skipLabel(activity));

        // Pages do not map to tabs one to one: page index 2 lights tab 02, and page index 3, the
        // last, lights tab 03 and switches the label to guide_start.
        pager.setCurrentItem(2);
        assertTab(activity, R.id.ivTabCircle01, R.id.tvTab01Bold, R.id.tvTab01Regular, View.GONE);
        assertTab(activity, R.id.ivTabCircle02, R.id.tvTab02Bold, R.id.tvTab02Regular, View.VISIBLE);
        assertEquals(activity.getString(R.string.guide_skip), skipLabel(activity));

        pager.setCurrentItem(3);
        assertTab(activity, R.id.ivTabCircle02, R.id.tvTab02Bold, R.id.tvTab02Regular, View.GONE);
        assertTab(activity, R.id.ivTabCircle03, R.id.tvTab03Bold, R.id.tvTab03Regular, View.VISIBLE);
        assertEquals(activity.getString(R.string.guide_start), skipLabel(activity));
    }

    @Test
    public void onlyTheSkipLabelCloses() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Back leaves the guide open; only a click on lLayoutGuideSkip finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.lLayoutGuideSkip).performClick();
        assertTrue(activity.isFinishing());
    }
}
