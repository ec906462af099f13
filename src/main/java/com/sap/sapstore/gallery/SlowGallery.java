/*
 * Turns every fling into a single D-pad left or right key press, so the Gallery steps exactly one
 * item in the fling's direction whatever the velocity. Not calling super skips the Gallery's own
 * momentum scroll.
 */
package com.sap.sapstore.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery for the screenshots: a fling moves it by one screenshot, whatever its speed.
 */
public class SlowGallery extends Gallery {

	public SlowGallery(Context context) {
		super(context);
	}

	public SlowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlowGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling to the right shows the previous screenshot, one to the left the next.
		int key = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		return true;
	}
}
