/*
 * Robolectric tests of custom views built on one set-up Activity: a text field that reports the
 * back key, a list view that sizes itself to all of its rows, and a view holder for a list row.
 * Each test creates its own view from the shared activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.renrito.colorcatch.gui.global.EditTextWithBackPressed;
import com.renrito.colorcatch.gui.textures.NonScrollListView;
import com.renrito.colordesignes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void backKeyReachesTheListenerOncePerPress() {
        EditTextWithBackPressed field = new EditTextWithBackPressed(activity);
        final int[] calls = {0};
        field.setOnBackPressedKeyListener(() -> calls[0]++);
        // Both the down and the up event pass through onKeyPreIme, and each returns false. The
        // listener still runs only once, so it counts presses, not events.
        assertFalse(field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, calls[0]);
    }

    @Test
    public void nonScrollListViewTakesTheHeightOfAllItsRows() {
        // Thirty rows in a parent that limits the list to 100 pixels, then an exact 100-pixel
        // height spec, test whether the list grows past its limit.
        NonScrollListView list = new NonScrollListView(activity);
        String[] rows = new String[30];
        java.util.Arrays.fill(rows, "row");
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // A row measured alone with an unspecified height gives the per-row height used in the
        // comparison below.
        View row = list.getAdapter().getView(0, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // The list is expected to write its measured height into its layout params and to be at
        // least 30 row heights tall, despite the 100-pixel spec.
        assertEquals(list.getMeasuredHeight(), list.getLayoutParams().height);
        assertTrue(list.getMeasuredHeight() >= 30 * row.getMeasuredHeight());
    }

    @Test
    public void viewHoldersFindTheirViewsOnARow() {
        // The row is inflated without a parent. The holder is expected to find both text views by
        // id and an icon, and to leave emptyView null on this row.
        View row = LayoutInflater.from(activity).inflate(R.layout.project_list_item, null);
        SecondLineViewHolder holder = new SecondLineViewHolder(row);
        assertEquals(row.findViewById(R.id.textLine1TextView), holder.textLine1);
        assertEquals(row.findViewById(R.id.textLine2TextView), holder.textLine2);
        assertNotNull(holder.icon);
        assertNull(holder.emptyView);
    }
}
