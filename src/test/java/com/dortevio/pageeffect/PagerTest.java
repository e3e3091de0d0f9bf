/*
 * Tests the pagers and TurnPage inside a Robolectric activity. Each page of a five-page adapter is
 * a TextView with its own background colour, so a pixel read from a drawn frame tells which page
 * shows there. Turns are driven by animateToNext and animateToPrev or by touch events, then run to
 * their end by drawing frames while the main looper clock advances. TurnPage is driven through its
 * surface holder, its post and its touch listener, so the tests can see its render thread, its
 * timer thread and the end-of-turn event.
 */
package com.dortevio.pageeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Five pages. A recycled view is reused and only its text and colour are reset.
	 */
	private final BaseAdapter pages = new BaseAdapter() {
		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView page = convertView != null ? (TextView) convertView : new TextView(activity);
			page.setText("page " + position);
			page.setBackgroundColor(colour(position));
			return page;
		}
	};

	/**
	 * Gives each page its own colour: page p is rgb(60p, 255 - 60p, 128). For example, page 3 is
	 * (180, 75, 128), and page 4 (240, 15, 128) is the last that stays in range.
	 */
	private static int colour(int page) {
		return Color.rgb(60 * page, 255 - 60 * page, 128);
	}

	/**
	 * A full 600×800 page, the book size given to TurnPage.
	 */
	private static Bitmap page(int colour) {
		Bitmap page = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
		page.eraseColor(colour);
		return page;
	}

	/** Runs a page turn to its end, drawing the pager's frames meanwhile. */
	private void turn(ViewGroup pager, Runnable start) {
		// The canvas is the 300×400 size that show gives the pagers.
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
		start.run();
		// 40 rounds of drawing and idling 50 ms move the animation about 2 s forward, then a last
		// frame is drawn.
		for (int i = 0; i < 40; i++) {
			pager.draw(canvas);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		pager.draw(canvas);
	}

	private void show(ViewGroup pager) {
		// Sets a fixed 300×400 layout and idles so layout runs before touches or draws.
		activity.setContentView(pager, new ViewGroup.LayoutParams(300, 400));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pagersTurnWithEachAnimation() {
		AdapterPager adapterPager = new AdapterPager(activity);
		adapterPager.setAdapter(pages);
		show(adapterPager);
		turn(adapterPager, adapterPager::animateToNext);
		assertEquals(1, adapterPager.getCurrentPageIndex());
		// The new animation is laid out again through show before it is used.
		adapterPager.setPagerAnimation(new ScrollPagerAnimation(adapterPager, PagerAnimation.Direction.RIGHT_TO_LEFT));
		show(adapterPager);
		turn(adapterPager, adapterPager::animateToNext);
		assertEquals(2, adapterPager.getCurrentPageIndex());
		turn(adapterPager, adapterPager::animateToPrev);
		assertEquals(1, adapterPager.getCurrentPageIndex());
		assertEquals("page 1", ((TextView) adapterPager.getCurrentPage()).getText().toString());
		// Page 4 is the last, so animateToNext has nothing to turn to and the index stays 4.
		adapterPager.setCurrentPage(4);
		assertFalse(adapterPager.hasNext());
		turn(adapterPager, adapterPager::animateToNext);
		assertEquals(4, adapterPager.getCurrentPageIndex());

		DualAdapterPager dualPager = new DualAdapterPager(activity);
		dualPager.setAdapter(pages);
		show(dualPager);
		// The dual pager shows two pages at once and turns a spread at a time: 0 → 2 → 4. Page 4
		// has no right-hand partner among five pages.
		turn(dualPager, dualPager::animateToNext);
		assertEquals(2, dualPager.getCurrentPageIndex());
		assertEquals("page 3", ((TextView) dualPager.getCurrentPageRight()).getText().toString());
		turn(dualPager, dualPager::animateToNext);
		assertEquals(4, dualPager.getCurrentPageIndex());
		assertEquals(null, dualPager.getCurrentPageRight());
		assertFalse(dualPager.hasNext());
		// without an adapter and with one again, the pages are its children once more
		dualPager.setAdapter(null);
		dualPager.setAdapter(pages);
		assertEquals(dualPager, dualPager.getCurrentPageLeft().getParent());

		FramePager framePager = new FramePager(activity, null);
		// Three children, so the pages are indices 0 to 2.
		for (int i = 0; i < 3; i++)
			framePager.addView(pages.getView(i, null, framePager));
		show(framePager);
		// Turning back from the first page wraps to the last. With circling off, the last page
		// then has a previous page but no next one.
		turn(framePager, framePager::animateToPrev);
		framePager.setCircle(false);
		assertTrue("turning back from the first page wraps to the last", framePager.hasPrev());
		assertFalse(framePager.hasNext());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pagersWithoutAnAnimationShowTheirPageThroughADrag() {
		AdapterPager adapterPager = new AdapterPager(activity);
		adapterPager.setAdapter(pages);
		DualAdapterPager dualPager = new DualAdapterPager(activity);
		dualPager.setAdapter(pages);
		FramePager framePager = new FramePager(activity, null);
		framePager.addView(pages.getView(0, null, framePager));
		for (Pager pager : new Pager[] { adapterPager, dualPager, framePager }) {
			ViewGroup view = (ViewGroup) pager;
			pager.setPagerAnimation(null);
			show(view);
			// A drag 150 px to the left, released after 40 ms. With no animation the frame must
			// still show page 0 at (100, 390), low in the page and below its text.
			long time = 1000;
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 250, 200, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 100, 200, 0));
			Bitmap frame = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(frame));
			assertEquals(view + " shows its first page", colour(0), frame.getPixel(100, 390));
		}
	}

	@Test
	public void aDragHeldStillTurnsThePageOnRelease() {
		AdapterPager pager = new AdapterPager(activity);
		pager.setAdapter(pages);
		pager.setPagerAnimation(new ScrollPagerAnimation(pager, PagerAnimation.Direction.RIGHT_TO_LEFT));
		show(pager);
		long time = 1000;
		// The drag ends after 500 ms, long after its last move, yet half the 300 px width has been
		// crossed and the turn is expected to complete.
		turn(pager, () -> {
			pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 250, 200, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, 100, 200, 0));
		});
		assertEquals(1, pager.getCurrentPageIndex());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aDragTowardsNoPageSpringsBack() {
		AdapterPager pager = new AdapterPager(activity);
		pager.setAdapter(pages);
		pager.setPagerAnimation(new ScrollPagerAnimation(pager, PagerAnimation.Direction.RIGHT_TO_LEFT));
		show(pager);
		// from the first page to the right, and from the last page to the left
		float[][] drags = { { 50, 200 }, { 250, 100 } };
		for (float[] drag : drags) {
			int page = pager.getCurrentPageIndex();
			long time = 1000;
			turn(pager, () -> {
				pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, drag[0], 200, 0));
				pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, drag[1], 200, 0));
				// Drawing between the move and the release makes the animation show the drag
				// before it has to spring back.
				pager.draw(new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)));
				pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, drag[1], 200, 0));
			});
			assertEquals(page, pager.getCurrentPageIndex());
			assertEquals("page " + page, ((TextView) pager.getCurrentPage()).getText().toString());
			pager.setCurrentPage(4);
		}
	}

	/** Drags the bottom right corner half way over and draws the pager. */
	private Bitmap curl(ViewGroup pager) {
		show(pager);
		long time = 1000;
		// The drag goes down near the bottom right corner, then moves to (150, 300) with no
		// release, so the frame is drawn with the corner still lifted.
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 290, 390, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 150, 300, 0));
		Bitmap frame = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		pager.draw(new Canvas(frame));
		return frame;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void curlShowsTheNextPageUnderTheLiftedCorner() {
		AdapterPager adapterPager = new AdapterPager(activity);
		adapterPager.setAdapter(pages);
		// On the single pager, page 1 shows under the lifted corner at (298, 398).
		assertEquals(colour(1), curl(adapterPager).getPixel(298, 398));
		DualAdapterPager dualPager = new DualAdapterPager(activity);
		dualPager.setAdapter(pages);
		assertEquals("pages 0 and 1 show, page 3 is under the corner", colour(3), curl(dualPager).getPixel(298, 398));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void turnPageShowsTheFirstPageBesideTheLiftedCorner() throws Exception {
		// The frame is the full 600×800 book.
		Bitmap frame = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
		CountDownLatch drawn = new CountDownLatch(1);
		// The page's render thread draws its first frame into the bitmap, later ones elsewhere.
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				// Only the first frame goes into the bitmap that is checked, so later frames can't
				// paint over what is asserted.
				return new Canvas(drawn.getCount() > 0 ? frame : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				drawn.countDown();
			}
		};
		TurnPage turnPage = new TurnPage(activity) {
			@Override
			public SurfaceHolder getHolder() {
				return holder;
			}
		};
		turnPage.setBookWidthHeight(600, 800);
		// Turning must be enabled and the background and both pages set before the drag, so the
		// first frame already shows the lifted corner.
		turnPage.setTurnPage(true);
		turnPage.setBackGroundBitmap(page(Color.BLACK));
		turnPage.startTurnPage(page(colour(0)), page(colour(1)));
		long time = 1000;
		turnPage.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 590, 790, 0));
		turnPage.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 400, 650, 0));
		// The surface is created only after the drag, so the render thread starts with the corner
		// at (400, 650).
		turnPage.surfaceCreated(holder);
		assertTrue(drawn.await(10, TimeUnit.SECONDS));
		turnPage.surfaceDestroyed(holder);
		assertEquals("the first page", colour(0), frame.getPixel(100, 100));
		// (598, 798) lies inside the lifted corner, so it shows the second page.
		assertEquals("the second page under the corner", colour(1), frame.getPixel(598, 798));
	}

	@Test
	public void turnPageCarriesTheDraggedCornerOver() throws Exception {
		CountDownLatch posted = new CountDownLatch(1);
		TurnPage turnPage = new TurnPage(activity) {
			@Override
			public boolean post(Runnable action) {
				boolean queued = super.post(action);
				posted.countDown();
				return queued;
			}
		};
		// The view is attached to the activity before the test relies on its posts.
		activity.setContentView(turnPage, new ViewGroup.LayoutParams(600, 800));
		ShadowLooper.idleMainLooper();
		List<Integer> ends = new CopyOnWriteArrayList<Integer>();
		List<Thread> threads = new CopyOnWriteArrayList<Thread>();
		// Records the meta state and thread of each turn-end event. Returning false leaves the
		// touch to the view.
		turnPage.setOnTouchListener((v, event) -> {
			if (event.getAction() == TurnPage.ACTION_TURN_END) {
				ends.add(event.getMetaState());
				threads.add(Thread.currentThread());
			}
			return false;
		});
		turnPage.setBookWidthHeight(600, 800);
		turnPage.setTurnPage(true);
		assertTrue(turnPage.startTurnPage(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888),
				Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)));
		// Only a point near the corner starts a turn; the centre of the book does not.
		assertTrue(turnPage.checkTurnRect(590, 790));
		assertFalse(turnPage.checkTurnRect(300, 400));

		// a drag from the middle released at the corner turns nothing and blocks no later drag
		turnPage.dispatchTouchEvent(MotionEvent.obtain(500, 500, MotionEvent.ACTION_DOWN, 300, 400, 0));
		turnPage.dispatchTouchEvent(MotionEvent.obtain(500, 520, MotionEvent.ACTION_MOVE, 590, 790, 0));
		turnPage.dispatchTouchEvent(MotionEvent.obtain(500, 540, MotionEvent.ACTION_UP, 590, 790, 0));

		// The drag runs from the corner to x 200, past the middle of the 600 px width.
		float[][] drag = { { 590, 790 }, { 500, 760 }, { 400, 720 }, { 200, 700 } };
		long time = 1000;
		turnPage.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, drag[0][0], drag[0][1], 0));
		for (int i = 1; i < drag.length; i++)
			turnPage.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, drag[i][0], drag[i][1], 0));
		turnPage.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 200, 700, 0));
		// the flip ends on its timer's thread, which hands the end event to the main thread
		assertTrue(posted.await(10, TimeUnit.SECONDS));
		ShadowLooper.idleMainLooper();
		// A turn-end meta state of 1 marks a completed turn, and it must come exactly once.
		assertEquals("a drag past the middle completes the turn", List.of(1), ends);
		assertEquals(List.of(Looper.getMainLooper().getThread()), threads);
		// Turning is switched off once the flip has finished.
		assertFalse(turnPage.getTurnPage());
	}

	@Test
	public void turnPageLetsADragRunAfterASwipeAcrossTheMiddle() {
		TurnPage turnPage = new TurnPage(activity);
		// A landscape book, 800 wide and 600 high.
		turnPage.setBookWidthHeight(800, 600);
		turnPage.setTurnPage(true);
		// a swipe from the upper left quarter into the right half, far from every corner
		turnPage.dispatchTouchEvent(MotionEvent.obtain(500, 500, MotionEvent.ACTION_DOWN, 300, 250, 0));
		turnPage.dispatchTouchEvent(MotionEvent.obtain(500, 520, MotionEvent.ACTION_MOVE, 700, 300, 0));
		turnPage.dispatchTouchEvent(MotionEvent.obtain(500, 540, MotionEvent.ACTION_UP, 700, 300, 0));

		long time = 1000;
		// A new drag from the bottom right corner. Its first move must not be sent as a touch up
		// left over from the earlier swipe.
		turnPage.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 790, 590, 0));
		turnPage.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 700, 560, 0));
		assertFalse("a drag from the corner is not released on its first move", turnPage.isSendTouchUp);
	}
}
