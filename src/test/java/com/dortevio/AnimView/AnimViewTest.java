package com.dortevio.AnimView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.dortevio.learning.miaohong.AnimOrder;
import com.dortevio.learning.miaohong.CmdLine;
import com.dortevio.learning.miaohong.CmdPolygon;
import com.dortevio.learning.miaohong.JniMiaoHongHanzi;
import com.dortevio.learning.miaohong.LibChildIndexJJD;
import com.dortevio.learning.miaohong.LibHanzi;
import com.dortevio.learning.miaohong.MHLetter;
import com.dortevio.learning.miaohong.MHStroke;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AnimViewTest {
	private File hzmh;
	private File mhsn;
	private final File played = new File("/tmp/insSound.mp3");
	/** What played held each time the view gave its player a sound. */
	private final Set<String> sounds = Collections.synchronizedSet(new HashSet<String>());

	/** A stroke library with 十 (explained, two strokes) and 一 (no explanation). */
	@Before
	public void writeLibraries() throws Exception {
		File dir = new File(Storage.PATH_USB);
		dir.mkdirs();
		hzmh = new File(dir, "汉字描红.hzmh");
		String glyph = "100,500 900,500 100,510 900,510;500,100 500,900 510,100 510,900";
		String[] lines = {
				"HZMH\t1\t2\t9\t10\t11",
				"十\t" + glyph + "\t3\t0\t0\t12,13\t1;2",
				"一\t100,500 900,500\t0\t14\t-1\t-\t-",
				"1\t2\t3",						// child index of 十: explain, fragments, animations
				"1000\t0",						// explain: one fragment
				"500\t讲解\t0,1,2",				// fragment: its sound name and three animations
				"1\t200",
				"3\t300\t0\t1 100 0xffff0000 4 100 100 900 100;6 100 0xff0000ff 0 1",
				"2\t200\t0\t1\t7 0 0xff00ff00 0 1",
				"0",							// sound index of 十
				"shi2\t0",
				"hanzi-sound",
				"stroke-sound-1",
				"stroke-sound-2",
				"-1\t-1\t-1",					// child index of 一: no explanation
		};
		Files.write(hzmh.toPath(), String.join("\n", lines).getBytes("GBK"));
		mhsn = new File(dir, "讲解.mhsn");
		String[] sound = { "ChWSynSD\t1", "2\t3\t4\t5", "0", "讲解\t0\t-1", "explain-sound" };
		Files.write(mhsn.toPath(), String.join("\n", sound).getBytes("GBK"));
		played.delete();
		// Robolectric's media player decodes nothing: it is told the length of each sound. It asks
		// when a sound is set, on the thread that has just saved it and before that thread saves the
		// next, so the file is read here, not polled while it is replaced. One thread at a time sets
		// sounds here: the test's before start and after the end, the view's brush thread between.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			try {
				sounds.add(new String(Files.readAllBytes(played.toPath()), "GBK"));
			} catch (IOException e) {
				sounds.add(e.toString());
			}
			return new MediaInfo(300, 0);
		});
	}

	@After
	public void removeLibraries() {
		hzmh.delete();
		mhsn.delete();
	}

	@Test
	public void playsTheStrokeOrderAndExplanation() throws Exception {
		AnimView view = new AnimView(RuntimeEnvironment.getApplication());
		view.setSize(256, 256);
		final List<String> events = new ArrayList<String>();
		view.setAnimListeners(new IAnimListeners() {
			public void onAnimStart() { events.add("start"); }
			public void onAnimEnd() { events.add("end"); }
			public void onAnimPause() { events.add("pause"); }
			public void onAnimResume() { events.add("resume"); }
			public void onAnimCancel() { events.add("cancel"); }
		});

		assertTrue(view.setHanZi("十"));
		assertEquals(0, view.getIndex());
		assertEquals(2, view.getLetter().getMHStrokeCount());
		assertArrayEquals(new int[] { 100, 900, 100, 900 }, view.getLetter().getMHStroke(0).mPointX);
		// hanzi sound, explanation sound, the three animations (a flicker adds a retained set)
		// and the strokes
		IInsFactory factory = view.getFactory();
		assertEquals(7, factory.getCount());
		assertTrue(factory.getInstructionSet(1).getIns(0) instanceof InsSoundExplain);
		assertTrue(factory.getInstructionSet(2).getIns(1) instanceof InsHanzi);
		InstructionSet order = factory.getInstructionSet(3);
		assertTrue(order.getIns(0) instanceof InsLine);
		assertTrue(order.getIns(1) instanceof InsStroke);
		assertEquals(1, factory.getInstructionSet(4).getLoopCount());
		InstructionSet strokes = factory.getInstructionSet(6);
		assertEquals(6, strokes.getCount());
		assertEquals(1000, strokes.getIns(2).getTime());
		assertArrayEquals("hanzi-sound".getBytes("GBK"), Files.readAllBytes(played.toPath()));

		view.start();
		shadowOf(Looper.getMainLooper()).idle();
		view.pause();
		assertEquals(AnimView.sStatePaused, view.getAnimState());
		view.resume();
		long deadline = System.currentTimeMillis() + 20000;
		while (view.getAnimState() != AnimView.sStateStoped && System.currentTimeMillis() < deadline) {
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("start", "pause", "resume", "end"), events);
		assertTrue(sounds.toString(), sounds.containsAll(Arrays.asList("explain-sound", "stroke-sound-1", "stroke-sound-2")));
		// the library stays open for the next character, until the view is recycled
		assertTrue(view.setHanZi(0));
		assertEquals(7, view.getFactory().getCount());
		view.recyle();
		assertFalse(played.exists());
	}

	@Test
	public void explanationOnlyWhereTheLibraryHasOne() throws Exception {
		assertTrue(AnimView.isHaveExplain("十"));
		assertFalse(AnimView.isHaveExplain("一"));
		assertFalse(AnimView.isHaveExplain("口"));

		AnimView view = new AnimView(RuntimeEnvironment.getApplication());
		assertFalse(view.setHanZi("口"));
		assertEquals(-1, view.getIndex());
		view.start();
		assertEquals("Not find the animation!", ShadowToast.getTextOfLatestToast());
		assertEquals(AnimView.sStateStoped, view.getAnimState());
		// a library opened anew after a recycle only to look 口 up is closed with the view
		assertTrue(view.setHanZi("十"));
		view.recyle();
		assertFalse(view.setHanZi("口"));
		Field opened = AnimView.class.getDeclaredField("jni");
		opened.setAccessible(true);
		JniMiaoHongHanzi jni = (JniMiaoHongHanzi) opened.get(view);
		assertTrue(jni.mPointerCplusObject != 0);
		view.recyle();
		assertEquals(0, jni.mPointerCplusObject);
	}

	@Test
	public void lineCommandScalesToTheViewSize() {
		// 十's stroke-order animation starts with a line from (100,100) to (900,100), 4 thick
		JniMiaoHongHanzi jni = new JniMiaoHongHanzi();
		assertTrue(jni.init(hzmh.getPath()));
		LibHanzi hanzi = jni.getLibHanzi(0);
		LibChildIndexJJD child = jni.getLibChildIndexJJDByAddr(hanzi.getAddrSsk(), hanzi.getAddrChild());
		AnimOrder order = (AnimOrder) jni.getAnimByAddr(hanzi.getAddrSsk(), child.getAddrAnimation() + 1);
		jni.unInit();
		CmdLine line = order.getArrayCmd()[0].getLine();
		// a 256 px view shows the 1024-unit strokes at a quarter
		line.scale(256f / 1024, 256f / 1024);
		assertEquals(Arrays.asList(25, 25, 225, 25, 1), Arrays.asList((int) line.getStartX(),
				(int) line.getStartY(), (int) line.getEndX(), (int) line.getEndY(), (int) line.getThickness()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawsTheGrayLetterAndFinishedShapes() {
		// 一: one stroke of two points, given before the view is laid out
		MHStroke stroke = new MHStroke();
		stroke.mPointX = new int[] { 100, 900 };
		stroke.mPointY = new int[] { 500, 500 };
		MHLetter letter = new MHLetter();
		letter.mMHStroke = new MHStroke[] { stroke };
		AnimView view = new AnimView(RuntimeEnvironment.getApplication());
		view.setLetter(letter);
		view.layout(0, 0, 256, 256);
		Bitmap shown = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		assertTrue(Color.alpha(shown.getPixel(128, 125)) > 0);

		// a finished line keeps its own colour; a polygon without vertices draws nothing
		Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(1);
		new InsLine(0, 10, 20, 10, 100, 4, 0, Color.RED, null).draw(new Canvas(b), paint, 100);
		assertEquals(Color.RED, b.getPixel(10, 10));
		new InsPolygon(new CmdPolygon()).draw(new Canvas(b), paint);
	}
}
