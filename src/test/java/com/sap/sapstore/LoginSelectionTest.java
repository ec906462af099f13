/*
 * Checks the start screen's login choice list: it has two rows with selectors, the first is
 * checked at launch, a touch moves the check to the second, and the Continue button leads to the
 * tab screen.
 */
package com.sap.sapstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sapstore.activities.LoginSelection;
import com.sap.sapstore.activities.TabSelectorActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginSelectionTest {

	@Test
	public void twoOptionsFirstCheckedAndContinueOpensTabs() {
		LoginSelection start = Robolectric.buildActivity(LoginSelection.class).setup().get();
		ListView options = start.findViewById(R.id.StartLoginList);
		assertEquals(2, options.getChildCount());
		assertEquals("Use Your Existing Account", ((TextView) options.getChildAt(0)
				.findViewById(R.id.Welter_Cell_TwoRowWithRadio_txtTitle)).getText().toString());
		assertTrue(((CheckedTextView) options.getChildAt(0).findViewById(R.id.selector)).isChecked());
		assertFalse(((CheckedTextView) options.getChildAt(1).findViewById(R.id.selector)).isChecked());

		// The second row is chosen with a real touch down and up at its centre, so the list's own
		// touch handling sets the checked position. x is half the row width and y is the row's
		// vertical middle in list coordinates.
		View skip = options.getChildAt(1);
		float x = skip.getWidth() / 2f, y = skip.getTop() + skip.getHeight() / 2f;
		options.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		options.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// The main looper is advanced by a second so the list's posted tap and click handling runs
		// before the checked state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, options.getCheckedItemPosition());
		assertFalse(((CheckedTextView) options.getChildAt(0).findViewById(R.id.selector)).isChecked());
		assertTrue(((CheckedTextView) options.getChildAt(1).findViewById(R.id.selector)).isChecked());

		// Continue is pressed with the second option checked and must still start the tab
		// selector.
		start.findViewById(R.id.Login_ContinueButton).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(TabSelectorActivity.class.getName(), next.getComponent().getClassName());
	}
}
