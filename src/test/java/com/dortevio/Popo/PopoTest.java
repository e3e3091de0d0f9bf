package com.dortevio.Popo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PopoTest {
	private static NodeData node(String name, int fre, int rate, boolean best) {
		NodeData data = new NodeData();
		data.strName = name;
		data.strShowName = name;
		data.mFre = fre;
		data.mMasterRate = rate;
		data.mIsBestKnow = best;
		return data;
	}

	private static MotionEvent event(int action, float x, float y, int buttonState, int source) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties() };
		props[0].id = 0;
		props[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		coords[0].x = x;
		coords[0].y = y;
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 1, props, coords, 0, buttonState, 1f, 1f, 0, 0, source, 0);
	}

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	@Test
	public void bubbleMapPagesHoversAndOpensTheDetailCard() {
		ArrayList<NodeData> given = new ArrayList<NodeData>();
		given.add(node("勾股定理", 1, 1, false));
		given.add(node("三角形", 2, 3, true));
		given.add(node("圆", 4, 4, false));
		ArrayList<NodeData> list = NodeData.toArrayList(NodeData.toJsonStr(given));
		assertEquals(given.toString(), list.toString());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Popo popo = new Popo(activity, null);
		activity.setContentView(popo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		List<String> events = new ArrayList<String>();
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
		popo.setNodeDataList(list);
		idle(4000);

		NodeLy nodeLy = popo.getNodeLy();
		List<Node> nodes = new ArrayList<Node>();
		for (int i = 0; i < nodeLy.getChildCount(); i++)
			if (nodeLy.getChildAt(i) instanceof Node)
				nodes.add((Node) nodeLy.getChildAt(i));
		assertEquals(3, nodes.size());
		Context res = activity;
		int[] diameters = { res.getResources().getDimensionPixelSize(R.dimen.popo_node_diameter_1), 0,
				res.getResources().getDimensionPixelSize(R.dimen.popo_node_diameter_2), res.getResources().getDimensionPixelSize(R.dimen.popo_node_diameter_4) };
		for (Node n : nodes) {
			int fre = n.getFre();
			assertEquals("bubbles are sized by how often the point is examined", diameters[fre == 1 ? 0 : fre == 2 ? 2 : 3], n.getLayoutParams().width);
		}
		Node triangle = nodes.get(0).getKnowName().equals("三角形") ? nodes.get(0) : nodes.get(1).getKnowName().equals("三角形") ? nodes.get(1) : nodes.get(2);
		assertEquals("coloured by mastery", Color.rgb(250, 88, 91), triangle.getNodeColor());

		SeekBar seekBar = (SeekBar) popo.findViewById(R.id.seekbar_progress);
		TextView pageNo = (TextView) popo.findViewById(R.id.current_page_no);
		seekBar.setProgress(2);
		assertEquals("3", pageNo.getText().toString());
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		idle(1500);
		assertTrue(events.toString(), events.contains("page 2"));

		triangle.performClick();
		assertTrue(events.toString(), events.contains("click 三角形"));
		triangle.dispatchGenericMotionEvent(event(MotionEvent.ACTION_HOVER_MOVE, 10, 10, MotionEvent.BUTTON_SECONDARY, InputDevice.SOURCE_STYLUS));
		assertTrue(events.toString(), events.contains("seekbar false"));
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
		double angle = Math.toRadians(340);
		float x = (float) (radius + (radius - 5) * Math.cos(angle));
		float y = (float) (radius + (radius - 5) * Math.sin(angle));
		fan.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y, 0, InputDevice.SOURCE_TOUCHSCREEN));
		fan.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y, 0, InputDevice.SOURCE_TOUCHSCREEN));
		assertTrue(events.toString(), events.contains("zoom in"));
		assertTrue(popo.isShowNodeInfo());
		assertEquals("三角形", popo.getKnowNodeInfo().getNodeName());
	}
}
