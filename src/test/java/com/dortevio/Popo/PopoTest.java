/*
 * Drives the Popo bubble map under Robolectric, with native graphics on a landscape 1280x800 dp
 * screen. The first test writes a one-point knowledge package to a temporary file, starts a local
 * KnowledgePointServer as the HTTP proxy and opens an engine on the package. showMap then lays out
 * three points, pages with the seek bar, clicks and hovers a bubble, taps the hover fan and reads
 * the detail card's drawn text through TextCanvas. The second test checks that six points fill
 * only five slots and that a held swipe turns one page. Both tests pause the choreographer so the
 * clock moves only through idle, and both record every listener call as a string in events for the
 * assertions.
 */
package com.dortevio.Popo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortevio.knowledge.engine.KnowledgeEngine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stub.KnowledgePointServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopoTest {
	/**
	 * Builds a NodeData whose internal and shown names are the same text. fre picks the bubble
	 * size and is used as fre - 1 into the diameters table, so it must lie in 1 to 4. rate is the
	 * mastery and best the best-known flag.
	 */
	private static NodeData node(String name, int fre, int rate, boolean best) {
		NodeData data = new NodeData();
		data.strName = name;
		data.strShowName = name;
		data.mFre = fre;
		data.mMasterRate = rate;
		data.mIsBestKnow = best;
		return data;
	}

	/**
	 * Builds a one-pointer MotionEvent with a stylus tool at (x, y), with down time and event time
	 * both now. buttonState and source let the hover test send a secondary-button stylus hover,
	 * while the touch tests pass 0 and the touchscreen source.
	 */
	private static MotionEvent event(int action, float x, float y, int buttonState, int source) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties() };
		props[0].id = 0;
		props[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		coords[0].x = x;
		coords[0].y = y;
		long now = SystemClock.uptimeMillis();
		// The arguments after coords are meta state 0, the button state, x and y precision 1,
		// device id 0, edge flags 0, the source and flags 0.
		return MotionEvent.obtain(now, now, action, 1, props, coords, 0, buttonState, 1f, 1f, 0, 0, source, 0);
	}

	/**
	 * Runs the main-looper work that falls due within ms of virtual time. Frames are paused, so
	 * this is how posted work and animations move forward.
	 */
	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Collects the text that a view draws inside its bounds. */
	private static class TextCanvas extends Canvas {
		final StringBuilder text = new StringBuilder();

		/**
		 * The bitmap takes the view's own size, so the bounds that add checks are the view's
		 * bounds. The view must already be laid out, because createBitmap throws on a zero width
		 * or height.
		 */
		TextCanvas(View view) {
			super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		}

		/**
		 * Maps the baseline point through the current matrix, so offsets applied while the view
		 * draws its children are counted. The text is kept only if its whole measured width and
		 * one text size above the baseline fit in the bitmap, so text clipped at any edge is
		 * dropped. Each kept piece ends with a newline, which lets a test match one whole drawn
		 * piece, as with "选择题\n".
		 */
		private void add(CharSequence t, float x, float y, Paint paint) {
			float[] at = { x, y };
			getMatrix().mapPoints(at);
			if (at[0] >= 0 && at[0] + paint.measureText(t, 0, t.length()) <= getWidth() && at[1] - paint.getTextSize() >= 0 && at[1] <= getHeight())
				text.append(t).append('\n');
		}

		/**
		 * Every drawText and drawTextRun overload hands its piece to add, so text is collected
		 * whichever of them the view uses.
		 */
		@Override
		public void drawText(char[] t, int index, int count, float x, float y, Paint paint) {
			add(new String(t, index, count), x, y, paint);
		}

		@Override
		public void drawText(String t, float x, float y, Paint paint) {
			add(t, x, y, paint);
		}

		@Override
		public void drawText(String t, int start, int end, float x, float y, Paint paint) {
			add(t.substring(start, end), x, y, paint);
		}

		@Override
		public void drawText(CharSequence t, int start, int end, float x, float y, Paint paint) {
			add(t.subSequence(start, end), x, y, paint);
		}

		@Override
		public void drawTextRun(char[] t, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
			add(new String(t, index, count), x, y, paint);
		}

		@Override
		public void drawTextRun(CharSequence t, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
			add(t.subSequence(start, end), x, y, paint);
		}
	}

	/**
	 * Draws the view once into a fresh TextCanvas and returns the pieces it kept, one per line.
	 */
	private static String drawnText(View view) {
		TextCanvas canvas = new TextCanvas(view);
		view.draw(canvas);
		return canvas.text.toString();
	}

	@Test
	public void bubbleMapPagesHoversAndOpensTheDetailCard() throws Exception {
		File kno = tmp.newFile("maths.kno");
		// The package holds one point, 三角形 with id K7, plus its question types, a common mistake
		// and a requirement, all of which the detail card later reads through the engine.
		Files.write(kno.toPath(), String.join("\n", "package\t0\tsubject=数学\tstage=初中",
				"getKnowledgeAttr\t三角形:0\tpKnowledgeName=三角形\tpKnowledgeId=K7\tnKnowledgeWeight=2",
				"getKnowOtherAttr\t三角形\tpQtPercentList=选择题 35%|填空题 20%\tpWrongList=内角和记错\tpRequireList=会用内角和定理", "")
				.getBytes(StandardCharsets.UTF_8));
		// The stub answers for K7 with a study count of 1234 and a mastery of 56%, the two values
		// the card must show.
		KnowledgePointServer server = new KnowledgePointServer();
		server.add("K7", "三角形", 1234, "56%");
		// HTTP requests that honour the standard proxy properties go to the stub on the port that
		// start returned.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start()));
		int engine = KnowledgeEngine.initPackage(kno.getPath());
		// The finally clause frees the engine, clears the proxy properties and stops the server
		// even when an assertion fails.
		try {
			showMap(engine);
		} finally {
			KnowledgeEngine.destoryEngine(engine);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
	}

	private void showMap(int engine) throws Exception {
		ArrayList<NodeData> given = new ArrayList<NodeData>();
		given.add(node("勾股定理", 1, 1, false));
		given.add(node("三角形", 2, 3, true));
		given.add(node("圆", 4, 4, false));
		// A JSON round trip through toJsonStr and toArrayList must keep every field that toString
		// shows.
		ArrayList<NodeData> list = NodeData.toArrayList(NodeData.toJsonStr(given));
		assertEquals(given.toString(), list.toString());

		// Frames come only as the test moves the clock, so the endless fish and popo loops cannot
		// keep the looper busy.
		ShadowChoreographer.setPaused(true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Popo popo = new Popo(activity, null);
		activity.setContentView(popo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		List<String> events = new ArrayList<String>();
		// Each callback only records a string, so the asserts can check which calls happened and
		// with what arguments.
		popo.setOnNodeLy(new NodeLy.OnNodeLy() {
			public void changeContent(int screenNo) { events.add("page " + screenNo); }
			public void clickNode(View view) { events.add("click " + ((Node) view).getKnowName()); }
			public void seekbarEnble(boolean enable) { events.add("seekbar " + enable); }
			public void bombPopo(int rate) { events.add("bomb " + rate); }
			public void zoominpopo() { events.add("zoom in"); }
			public void zoomoutpopo() { events.add("zoom out"); }
			public void testKnowledge(View view) { events.add("test"); }
			public void enterKnowPos(View view) { events.add("enter"); }
		});
		popo.setSeekBarMax(4);
		popo.setEngineHandle(engine, "数学");
		popo.setNodeDataList(list);
		// Four seconds of looper time lets the work that setNodeDataList posts run before the
		// children are counted.
		idle(4000);

		NodeLy nodeLy = popo.getNodeLy();
		List<Node> nodes = new ArrayList<Node>();
		// Only Node children are counted among NodeLy's children.
		for (int i = 0; i < nodeLy.getChildCount(); i++)
			if (nodeLy.getChildAt(i) instanceof Node)
				nodes.add((Node) nodeLy.getChildAt(i));
		assertEquals(3, nodes.size());
		// A bubble of fre 2 must be popo_node_diameter_2 pixels wide, because the table index is
		// fre - 1.
		int[] diameters = { R.dimen.popo_node_diameter_1, R.dimen.popo_node_diameter_2, R.dimen.popo_node_diameter_3, R.dimen.popo_node_diameter_4 };
		for (Node n : nodes)
			assertEquals("bubbles are sized by how often the point is examined",
					activity.getResources().getDimensionPixelSize(diameters[n.getFre() - 1]), n.getLayoutParams().width);
		Node triangle = nodes.get(0).getKnowName().equals("三角形") ? nodes.get(0) : nodes.get(1).getKnowName().equals("三角形") ? nodes.get(1) : nodes.get(2);
		// 三角形 has rate 3 and is the best-known point, and its bubble is expected in rgb(250, 88,
		// 91).
		assertEquals("coloured by mastery", Color.rgb(250, 88, 91), triangle.getNodeColor());

		SeekBar seekBar = (SeekBar) popo.findViewById(R.id.seekbar_progress);
		TextView pageNo = (TextView) popo.findViewById(R.id.current_page_no);
		popo.setOnScreenChange(screenNo -> events.add("screen " + screenNo));
		// The page number shows progress + 1, so progress 2 reads "3" at once. The page itself
		// changes only when tracking stops.
		seekBar.setProgress(2);
		assertEquals("3", pageNo.getText().toString());
		// setProgress does not end a drag, so the test calls onStopTrackingTouch itself. After 1.5
		// s of looper time both NodeLy's changeContent and the screen listener must have reported
		// page 2.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		idle(1500);
		assertTrue(events.toString(), events.contains("page 2"));
		assertTrue(events.toString(), events.contains("screen 2"));

		triangle.performClick();
		assertTrue(events.toString(), events.contains("click 三角形"));
		// A stylus hover with the secondary button held opens the hover fan, and the seek bar is
		// turned off while the fan is up.
		triangle.dispatchGenericMotionEvent(event(MotionEvent.ACTION_HOVER_MOVE, 10, 10, MotionEvent.BUTTON_SECONDARY, InputDevice.SOURCE_STYLUS));
		assertTrue(events.toString(), events.contains("seekbar false"));
		// The fan is searched among the views added through the window manager, and the last
		// HoverFanView found is kept.
		ShadowWindowManagerImpl wm = Shadow.extract((WindowManagerImpl) activity.getSystemService(Context.WINDOW_SERVICE));
		HoverFanView fan = null;
		for (View v : wm.getViews())
			if (v instanceof HoverFanView)
				fan = (HoverFanView) v;
		assertNotNull("the hover fan menu opens", fan);
		assertFalse(popo.isShowNodeInfo());
		// The best point sits in the first slot, near the left edge, so its fan opens from 315
		// degrees and the first item (the detail card) lies around 340 degrees.
		int radius = fan.getmRadius();
		// The tap point lies 5 px inside the rim at 340 degrees from the fan's centre at (radius,
		// radius). With a radius of 100 this gives about (189.3, 67.5).
		double angle = Math.toRadians(340);
		float x = (float) (radius + (radius - 5) * Math.cos(angle));
		float y = (float) (radius + (radius - 5) * Math.sin(angle));
		// A down followed by an up at the same point forms a tap on the first fan item.
		fan.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y, 0, InputDevice.SOURCE_TOUCHSCREEN));
		fan.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y, 0, InputDevice.SOURCE_TOUCHSCREEN));
		assertTrue(events.toString(), events.contains("zoom in"));
		assertTrue(popo.isShowNodeInfo());
		assertEquals("三角形", popo.getKnowNodeInfo().getNodeName());

		KnowNodeInfo card = popo.getKnowNodeInfo();
		String drawn = "";
		// The server reply arrives apart from the looper, so the loop redraws the card every 50 ms
		// of looper time and 10 ms of real time. It stops after 300 rounds, or sooner once both
		// server values are drawn, and the asserts below then show which part is missing.
		for (int i = 0; i < 300 && !(drawn.contains("56%") && drawn.contains("有1234人")); i++) {
			idle(50);
			drawn = drawnText(card);
			Thread.sleep(10);
		}
		assertTrue(drawn, drawn.contains("你的知识点还没掌握"));
		// "选择题\n" must be its own drawn piece, separate from the percentage in the engine's list.
		assertTrue("exam info from the engine, inside the card: " + drawn, drawn.contains("选择题\n") && drawn.contains("内角和记错") && drawn.contains("会用内角和定理") && drawn.contains("必考考点"));
		assertTrue("study count and mastery from the server: " + drawn, drawn.contains("有1234人学过") && drawn.contains("56%的同学已掌握"));
	}

	@Test
	public void moreItemsThanSlotsAndAHeldSwipeTurnOnePage() {
		// As in showMap, frames are paused so the clock moves only through idle.
		ShadowChoreographer.setPaused(true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Popo popo = new Popo(activity, null);
		activity.setContentView(popo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		List<String> events = new ArrayList<String>();
		popo.setOnNodeLy(new NodeLy.OnNodeLy() {
			public void changeContent(int screenNo) { events.add("page " + screenNo); }
			public void clickNode(View view) { }
			public void seekbarEnble(boolean enable) { }
			public void bombPopo(int rate) { }
			public void zoominpopo() { }
			public void zoomoutpopo() { }
			public void testKnowledge(View view) { }
			public void enterKnowPos(View view) { }
		});
		popo.setSeekBarMax(4);
		// six points for the five slots of the default layout: the sixth is left out
		ArrayList<NodeData> list = new ArrayList<NodeData>();
		for (int i = 0; i < 6; i++)
			list.add(node("点" + i, 1, 1, false));
		popo.setNodeDataList(list);
		idle(4000);
		NodeLy nodeLy = popo.getNodeLy();
		int shown = 0;
		for (int i = 0; i < nodeLy.getChildCount(); i++)
			if (nodeLy.getChildAt(i) instanceof Node)
				shown++;
		// Five of the six points get a Node, one per slot.
		assertEquals(5, shown);

		// a swipe to the left held still before the finger lifts turns one page
		float y = nodeLy.getHeight() - 2;
		nodeLy.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, nodeLy.getWidth() - 10, y, 0, InputDevice.SOURCE_TOUCHSCREEN));
		nodeLy.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10, y, 0, InputDevice.SOURCE_TOUCHSCREEN));
		idle(700);
		nodeLy.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, y, 0, InputDevice.SOURCE_TOUCHSCREEN));
		idle(1500);
		// Exactly one changeContent call, for page 1, and the seek bar follows it to progress 1.
		assertEquals("[page 1]", events.toString());
		assertEquals(1, ((SeekBar) popo.findViewById(R.id.seekbar_progress)).getProgress());
	}
}
