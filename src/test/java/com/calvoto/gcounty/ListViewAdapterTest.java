/*
 * Fills a ListViewAdapter with three rows, caps selection at two, and clicks the row checkboxes in
 * a fixed order. It checks that the cap blocks a third check with a toast, and that
 * getSelectedItems keeps positions in the order they were checked.
 */
package com.calvoto.gcounty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListViewAdapterTest {

    @Test
    public void checksAreCappedAndKeptInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListViewAdapter adapter = new ListViewAdapter(new ArrayList<>());
        for (String name : new String[]{"가", "나", "다"}) {
            adapter.addItem(null, name, name + " 설명");
        }
        adapter.setSelectCnt(2);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        activity.setContentView(listView);
        // Idling the main looper lets the ListView lay out, so getChildAt can return the three row
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("다 설명", ((TextView) listView.getChildAt(2).findViewById(R.id.textView2)).getText().toString());

        CheckBox[] boxes = new CheckBox[3];
        for (int i = 0; i < 3; i++) {
            boxes[i] = listView.getChildAt(i).findViewById(R.id.checkbox1);
        }
        // Positions are checked in the order 1, 0, then 2; the third click would exceed the cap of
        // 2, so that box is left unchecked and the toast names the limit.
        boxes[1].performClick();
        boxes[0].performClick();
        boxes[2].performClick();

        assertTrue(boxes[0].isChecked() && boxes[1].isChecked());
        assertFalse(boxes[2].isChecked());
        assertEquals("최대 2명까지 선택하실 수 있습니다.", ShadowToast.getTextOfLatestToast());
        // Keys come out as 1 then 0, the click order and not sorted order, so the selection map
        // keeps insertion order.
        assertArrayEquals(new Integer[]{1, 0}, adapter.getSelectedItems().keySet().toArray());

        // Unchecking position 1 frees a place, so position 2 can now be checked. The order becomes
        // 0, 2, and the value under key 2 is the row's ListViewItem, whose title is "다".
        boxes[1].performClick();
        boxes[2].performClick();
        assertFalse(boxes[1].isChecked());
        assertTrue(boxes[2].isChecked());
        assertArrayEquals(new Integer[]{0, 2}, adapter.getSelectedItems().keySet().toArray());
        assertEquals("다", ((ListViewItem) adapter.getSelectedItems().get(2)).getTitle());
    }
}
