/*
 * Shows the generic TagDialogFragment with String tags on a FragmentActivity, collects every tag
 * the click listener reports into a list, and reads the inflated views by id. One case checks the
 * title, row order and check marks, and that tapping a tag both reports it and dismisses the
 * dialog. The other taps the root layout and expects a dismiss with nothing reported. Every show
 * and click is followed by a main-looper idle, because fragment transactions and dismissal run as
 * posted work.
 */
package com.privatra.mobile.tagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tagview.library.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The hashtag picker: the dialog shows the tags, marks the chosen ones, and a tap picks a tag and closes. */
@RunWith(RobolectricTestRunner.class)
public class TagDialogFragmentTest {

    @Test
    public void showsTagsAndTapPicksOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The second list holds the already chosen tags; "love" is chosen, so its row is the one
        // with a visible check icon.
        TagDialogFragment<String> dialog = TagDialogFragment.newInstance("Hashtags", Color.RED,
                Arrays.asList("birthday", "love", "festival"), Arrays.asList("love"));
        List<String> picked = new ArrayList<>();
        // The changed flag is ignored; only which tags are reported, and in what order, is
        // checked.
        dialog.setOnTagClickListener((tag, changed) -> picked.add(tag));
        dialog.show(host.getSupportFragmentManager(), "tags");
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.requireView();
        // The title "Hashtags" is shown with a "# " prefix.
        assertEquals("# Hashtags", ((TextView) root.findViewById(R.id.textViewTitle)).getText().toString());
        ViewGroup flow = root.findViewById(R.id.flowlayout);
        // One child per tag, in list order, so index 2 is festival.
        assertEquals(3, flow.getChildCount());
        assertEquals("festival", ((TextView) flow.getChildAt(2).findViewById(R.id.mTextViewTag)).getText().toString());
        // Row 0 (birthday) is not in the chosen list, so its check icon is GONE rather than
        // INVISIBLE.
        assertEquals(View.GONE, flow.getChildAt(0).findViewById(R.id.iconCheck).getVisibility());
        assertEquals(View.VISIBLE, flow.getChildAt(1).findViewById(R.id.iconCheck).getVisibility());

        // The click goes to the row view itself, not to its text view.
        flow.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("festival"), picked);
        // isAdded turns false once the dismiss transaction has run, which needs the idle above.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void tapOutsideClosesWithoutPicking() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Passes null for the chosen list; the dialog must still show.
        TagDialogFragment<String> dialog = TagDialogFragment.newInstance("Hashtags", Color.RED, Arrays.asList("love"), null);
        List<String> picked = new ArrayList<>();
        dialog.setOnTagClickListener((tag, changed) -> picked.add(tag));
        dialog.show(host.getSupportFragmentManager(), "tags");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isAdded());

        // Clicking R.id.layout stands for a tap outside the rows: the dialog closes and the
        // listener is not called.
        dialog.requireView().findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picked.isEmpty());
        assertFalse(dialog.isAdded());
    }
}
