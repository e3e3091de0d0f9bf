/*
 * Checks that MathMLView hands formula groups to MathJax through a shadowed WebView. The view
 * loads its page when it is built. The test then calls the page's script interface itself by
 * reflection and runs the main looper until the view's last loaded URL is the queued
 * loadGroupFinished call. Text without a formula makes the listener fire with a null map once the
 * looper runs.
 */
package com.dortevio.application.np2600.GongshiView.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MathMLViewTest {

	/** Calls a method of the page's script interface, as MathJax's hooks do on the device. */
	private static void callScript(ShadowWebView web, String method, Object... args) throws Exception {
		Object bridge = web.getJavascriptInterface("MathMLView");
		// Every public method with that name is invoked with the same arguments, so an overload
		// whose parameters don't fit would make invoke throw.
		for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				// Needed when the bridge's class is not public, since reflection can't invoke even
				// its public methods without it.
				m.setAccessible(true);
				m.invoke(bridge, args);
			}
		}
	}

	@Test
	public void handsFormulaGroupsToMathJax() throws Exception {
		MathMLView view = new MathMLView(RuntimeEnvironment.getApplication());
		ShadowWebView web = shadowOf(view);
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains(MathMLView.MATHJAXPATH));
		// These are holders because the lambda can only capture effectively final locals.
		final AtomicReference<HashMap<String, Bitmap>> group = new AtomicReference<HashMap<String, Bitmap>>();
		final boolean[] called = new boolean[1];
		view.setOnGroupFinisedListerner((v, bitmaps) -> {
			called[0] = true;
			group.set(bitmaps);
		});

		view.loadMathMLGroup("no formula here");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(called[0]);
		assertNull(group.get());

		// Reports the end of initialisation, as the page does, before a formula group is loaded.
		callScript(web, "initEnd");
		view.loadMathMLGroup("x<math><mi>a</mi><mo>'</mo></math>y");
		// Polls for up to two seconds, idling the main looper and sleeping 10 ms between checks,
		// and fails once the deadline passes.
		long end = System.currentTimeMillis() + 2000;
		while (web.getLastLoadedUrl() == null || !web.getLastLoadedUrl().contains("loadGroupFinished")) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(web.getLastLoadedUrl().startsWith("javascript:MathJax.Hub.Queue(function () { MathMLView."));

		// a formula written over several lines is handed over too
		MathMLView lines = new MathMLView(RuntimeEnvironment.getApplication());
		ShadowWebView linesWeb = shadowOf(lines);
		callScript(linesWeb, "initEnd");
		// A fresh view is used, so only this formula's calls are in its URL history.
		lines.loadMathMLGroup("<math>\n<mi>b</mi>\n</math>");
		end = System.currentTimeMillis() + 2000;
		while (linesWeb.getLastLoadedUrl() == null || !linesWeb.getLastLoadedUrl().contains("loadGroupFinished")) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
