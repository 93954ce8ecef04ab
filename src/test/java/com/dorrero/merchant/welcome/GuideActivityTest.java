/*
 * Checks the guide screen: its three page dots follow a dragged page, and Skip records that the
 * guide was seen and opens MainActivity.
 */
package com.dorrero.merchant.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dorrero.merchant.MainActivity;
import com.dorrero.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private int dot(GuideActivity activity, int index) {
        // A dot's state is read from the drawable resource it was built from, so after one swipe
        // the dot at index 1 must come from mei_start_dot_focused.
        return shadowOf(activity.mLlGuideDots.getChildAt(index).getBackground()).getCreatedFromResId();
    }

    @Test
    public void dotsFollowThePageAndSkipOpensMain() {
        GuideActivity activity = Robolectric.setupActivity(GuideActivity.class);
        assertEquals(3, activity.mLlGuideDots.getChildCount());

        // A swipe of one page width towards the next page.
        activity.mVpGuide.beginFakeDrag();
        // A negative offset drags the content left, towards the next page. Idling the looper lets
        // the settling scroll finish before getCurrentItem is read.
        activity.mVpGuide.fakeDragBy(-activity.mVpGuide.getWidth());
        activity.mVpGuide.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.mVpGuide.getCurrentItem());
        assertEquals(R.drawable.mei_start_dot_normal, dot(activity, 0));
        assertEquals(R.drawable.mei_start_dot_focused, dot(activity, 1));
        assertEquals(R.drawable.mei_start_dot_normal, dot(activity, 2));

        activity.findViewById(R.id.btnSkip).performClick();
        // The default true is returned if the key was never written, so this passes only if Skip
        // saved IS_FIRST_IN as false in the "mei" file.
        assertFalse(activity.getSharedPreferences("mei", Context.MODE_PRIVATE).getBoolean("IS_FIRST_IN", true));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
