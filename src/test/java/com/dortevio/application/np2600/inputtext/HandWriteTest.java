/*
 * Drives the HandWrite pad with synthetic strokes and reads what it recognises. Each result
 * reaches the HWCallback, which queues it in results, and rest() takes the oldest one. The
 * sys_xtkd setting is written to the settings provider before the pad is built. setFlag, setResNum
 * and setMode choose the character ranges, the number of candidates and the reading mode.
 */
package com.dortevio.application.np2600.inputtext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.MotionEvent;

import com.android.settings.dataprovider.DataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandWriteTest {
	private final List<String> results = new ArrayList<String>();

	/**
	 * One stroke is a down, four evenly spaced moves and an up; from x 100 to 300 the moves land
	 * at 150, 200, 250 and 300.
	 */
	private void stroke(HandWrite pad, int x0, int y0, int x1, int y1) {
		pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 4; i++) {
			pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
		}
		pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** The pen rests, so the pad recognises what was written and clears itself. */
	private String rest() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		// Returns null when nothing was recognised, otherwise the oldest result, trimmed.
		return results.isEmpty() ? null : results.remove(0).trim();
	}

	@Test
	public void strokesAreRecognised() {
		Robolectric.buildContentProvider(DataProvider.class).create(DataProvider.AUTHORITY);
		ContentValues pen = new ContentValues();
		pen.put("sys_xtkd", 2);
		RuntimeEnvironment.getApplication().getContentResolver()
				.update(android.net.Uri.parse("content://" + DataProvider.AUTHORITY + "/SYS_TABLE"), pen, null, null);

		HandWrite pad = new HandWrite(RuntimeEnvironment.getApplication());
		// Without a layout the pad has zero size; at 400 by 400 every stroke below falls inside
		// it.
		pad.layout(0, 0, 400, 400);
		pad.setDataPath("");
		pad.setCallback(new HandWrite.HWCallback() {
			@Override
			public void getResultStr(String candidate) {
				results.add(candidate);
			}
		});
		pad.setFlag(HWTest.CHARSET_CNDEFAULT);
		stroke(pad, 100, 200, 300, 205);
		stroke(pad, 200, 100, 203, 300);
		assertEquals("十", rest());

		pad.setFlag(HWTest.CHARSET_ENGLISH | HWTest.CHARSET_CNDEFAULT);
		// Two candidates come back joined in one string, here 人 and 八 for two strokes drawn down
		// from a shared top point.
		pad.setResNum(2);
		stroke(pad, 200, 100, 100, 300);
		stroke(pad, 200, 100, 300, 300);
		assertEquals("人八", rest());

		// The Latin word mode reads letters whatever the range.
		pad.setMode(HWTest.HWRC_LATIN_WORD);
		stroke(pad, 100, 100, 104, 300);
		assertEquals("lI", rest());
	}
}
