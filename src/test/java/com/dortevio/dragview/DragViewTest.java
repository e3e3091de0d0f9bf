/*
 * Checks the paging view. Pages and indicator dots are added in pairs, and the arrow buttons move
 * one page and are enabled or disabled at the ends. A click on a dot reports its index, and the
 * scroll listener hears the end of a move but never its start. After a removal, each dot reports
 * its new position. Scrolling is driven by idling the main looper and calling computeScroll.
 */
package com.dortevio.dragview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DragViewTest {
	@Test
	public void pagesMoveByButtonsAndIndicatorDots() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DragView dragView = new DragView(activity, null);
		activity.setContentView(dragView);
		for (int i = 0; i < 3; i++) {
			TextView page = new TextView(activity);
			page.setText("page " + i);
			dragView.addWorkSpaceView(page);
			dragView.addIndicatorView(new View(activity));
		}
		List<Integer> ends = new ArrayList<Integer>();
		// An array, so the anonymous listener can count into it.
		int[] starts = { 0 };
		dragView.setOnScrollEvent(new WorkSpace.OnScrollEvent() {
			@Override
			public void OnStartScroll() {
				starts[0]++;
			}

			@Override
			public void OnEndScroll(int cur) {
				ends.add(cur);
			}
		});
		List<Integer> clicked = new ArrayList<Integer>();
		dragView.setOnClickIndicatorIndex(index -> clicked.add(index));
		ShadowLooper.idleMainLooper();
		WorkSpace workSpace = dragView.getWorkSpace();
		// The scroll offset of one page equals this dimension.
		int pageWidth = activity.getResources().getDimensionPixelSize(R.dimen.toolkit_screen_width);

		dragView.setCurrentScreen(0);
		assertFalse(dragView.getIndicatorLeftTopButton().isEnabled());
		assertTrue(dragView.getIndicatorRightBottomButton().isEnabled());

		dragView.getIndicatorRightBottomButton().performClick();
		dragView.getIndicatorRightBottomButton().performClick();
		// Both clicks land within one second; the looper is then idled for a second so the scroll
		// can run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// asking the state does not finish the scroll short of the page
		assertFalse(workSpace.getScrollState());
		// These two calls finish the scroll, which then reports its end with the new page.
		workSpace.computeScroll();
		workSpace.computeScroll();
		assertEquals("the second click within a second is ignored", List.of(1), ends);
		assertEquals(1, workSpace.getCurrentScreen());
		assertEquals(pageWidth, workSpace.getScrollX());
		assertTrue(dragView.getIndicatorLeftTopButton().isEnabled());

		// Clicking the last dot moves to that page, so the right button disables; neither the
		// buttons nor the dot trigger OnStartScroll.
		dragView.getIndicatorView(2).performClick();
		assertEquals(List.of(2), clicked);
		assertFalse(dragView.getIndicatorRightBottomButton().isEnabled());
		assertEquals(0, starts[0]);
	}

	@Test
	public void dotsKeepTheirIndexAfterARemoval() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DragView dragView = new DragView(activity, null);
		activity.setContentView(dragView);
		for (int i = 0; i < 3; i++) {
			dragView.addWorkSpaceView(new TextView(activity));
			dragView.addIndicatorView(new View(activity));
		}
		List<Integer> clicked = new ArrayList<Integer>();
		dragView.setOnClickIndicatorIndex(index -> clicked.add(index));
		ShadowLooper.idleMainLooper();
		// The dots' container is two parents above a dot view.
		ScreenIndicator dots = (ScreenIndicator) dragView.getIndicatorView(0).getParent().getParent();

		// After the middle dot is removed, the former third dot sits at index 1 and reports 1.
		dots.removeIndecatorView(dragView.getIndicatorView(1));
		dragView.getIndicatorView(1).performClick();
		assertEquals("the last of two dots", List.of(1), clicked);
		// a total above the number of dots: a level past them goes to the last dot, without a throw
		dots.setMaxScreenCount(5);
		dots.setLevel(4);
	}
}
