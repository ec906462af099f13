/*
 * Restyles its child buttons once, after inflation, choosing each one's background drawable only
 * by its position in the group.
 */
package com.sap.sapstore.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.sap.sapstore.R;

/**
 * RadioGroup whose buttons look like one segmented control: the first button gets the left
 * segment, the last the right one and all others the middle one.
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This runs only at the end of inflation, so buttons added later in code keep whatever
		// background they already have.
		changeButtonsImages();
	}

	private void changeButtonsImages() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			int segment = R.drawable.segment_radio_middle;
			// With a single child the i == 0 branch wins, so that child gets the left segment.
			if (i == 0)
				segment = R.drawable.segment_radio_left;
			else if (i == count - 1)
				segment = R.drawable.segment_radio_right;
			getChildAt(i).setBackgroundResource(segment);
		}
	}
}
