/*
 * Checks that TouchInfo tells stylus, palm and finger apart by pressure alone. A View's touch
 * listener records getType for four down events, and one batched event then checks the historical
 * and per-pointer variants against the sample each one reads.
 */
package com.dortevio.touchevent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchInfoTest {
	/**
	 * Builds a single-pointer ACTION_DOWN at (10, 10) with size, both precisions and all flags
	 * fixed, so pressure is the only field that changes between events.
	 */
	private static MotionEvent touch(float pressure) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, pressure, 1f, 0, 1f, 1f, 0, 0);
	}

	@Test
	public void pressureFlagsTellPenPalmAndFinger() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View view = new View(activity);
		activity.setContentView(view);
		List<Integer> types = new ArrayList<Integer>();
		view.setOnTouchListener((v, event) -> types.add(TouchInfo.getType(event)));
		// The first three pressures each map to one type; 0.5f is an ordinary value and falls back
		// to FINGER.
		for (float pressure : new float[] { 0.003921569f, 0.011764707f, 0.007843138f, 0.5f })
			view.dispatchTouchEvent(touch(pressure));
		assertEquals(List.of(TouchInfo.STYLUS, TouchInfo.PALM, TouchInfo.FINGER, TouchInfo.FINGER), types);

		MotionEvent moved = touch(0.007843138f);
		// addBatch moves the current sample into history. After two calls, history 0 holds the
		// down's pressure (FINGER), history 1 the first batch's (STYLUS) and the current sample
		// the second batch's (PALM).
		moved.addBatch(SystemClock.uptimeMillis(), 12, 12, 0.003921569f, 1f, 0);
		moved.addBatch(SystemClock.uptimeMillis(), 14, 14, 0.011764707f, 1f, 0);
		assertEquals(TouchInfo.FINGER, TouchInfo.getHistoricalType(moved, 0));
		assertEquals(TouchInfo.STYLUS, TouchInfo.getHistoricalType(moved, 0, 1));
		assertEquals(TouchInfo.PALM, TouchInfo.getType(moved, 0));
	}
}
