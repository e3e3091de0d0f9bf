/*
 * Tests the speech wrapper NoahTts and the screen readers NoahSpeakScreen and NoahSpeakScreen_Dict
 * under Robolectric. Output is measured through a ShadowAudioTrack listener that adds up PCM
 * bytes, collects the tracks written to and records each new writing thread. Speed is set by
 * updating the settings provider. Reading progress is seen through the OnTouchListener the readers
 * call with TOUCH_SPEAK_END. Helpers lay 30 lines of text out in a ScrollView, idle the main
 * looper until a condition holds, and wait for every recorded writer thread to end so the counts
 * are final before any assert.
 */
package com.dortevio.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.Settings;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.settings.dataprovider.DataProvider;
import com.dortevio.textpage.TextPage;
import com.iflytek.tts.TtsService.Tts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NoahTtsTest {
	private Activity activity;
	private int pcmBytes;
	/**
	 * Distinct tracks that received data; more than one means the text was played as more than one
	 * utterance.
	 */
	private final Set<Object> tracks = new HashSet<Object>();
	/**
	 * Writing threads in order of appearance. A thread is added only when it differs from the last
	 * one recorded, so a stopped reader and its successor count as two.
	 */
	private final List<Thread> speakers = new ArrayList<Thread>();
	private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
		pcmBytes += data.length;
		tracks.add(track);
		// The listener runs on whichever thread writes audio, so the shared thread list is only
		// touched under its own lock.
		synchronized (speakers) {
			if (speakers.isEmpty() || speakers.get(speakers.size() - 1) != Thread.currentThread())
				speakers.add(Thread.currentThread());
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Robolectric.buildContentProvider(DataProvider.class).create(DataProvider.AUTHORITY);
		// The listener registry is static on ShadowAudioTrack, so the listener is removed in
		// tearDown; otherwise it would outlive this test instance.
		ShadowAudioTrack.addAudioDataListener(listener);
	}

	@After
	public void tearDown() {
		ShadowAudioTrack.removeAudioDataListener(listener);
	}

	/**
	 * Updates SYS_TABLE through the settings provider, setting sys_fylx to 1 together with the
	 * speed value.
	 */
	private void setSpeed(int fysd) {
		ContentValues values = new ContentValues();
		values.put("sys_fylx", 1);
		values.put("sys_fysd", fysd);
		activity.getContentResolver().update(Uri.parse("content://" + DataProvider.AUTHORITY + "/SYS_TABLE"), values, null, null);
	}

	@Test
	public void speaksTheTextAtTheSetSpeedThenCloses() throws Exception {
		// A known screen-off timeout lets the test check that speaking leaves it unchanged.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		NoahTts tts = new NoahTts(activity);
		assertTrue(tts.open());

		setSpeed(50);
		assertTrue(tts.speak("今天天气很好"));
		int normal = pcmBytes;
		assertTrue(normal > 0);
		// The speed is read back from the engine: at 50 these parameters are 9 and 0, and at 100
		// the second becomes 30000.
		assertEquals(9, Tts.JniGetParam(1280));
		assertEquals(0, Tts.JniGetParam(1282));

		setSpeed(100);
		pcmBytes = 0;
		assertTrue(tts.speak("今天天气很好"));
		assertEquals(30000, Tts.JniGetParam(1282));
		// The byte counts are comparable only because the same text is spoken and pcmBytes was
		// reset in between.
		assertTrue("faster speech is shorter", pcmBytes > 0 && pcmBytes < normal);
		assertFalse(NoahTts.isPlaying());
		assertEquals(30000, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

		assertTrue(tts.close());
		assertFalse(NoahTts.isCreated());
		// After close no engine is left, so both speak and a second close return false.
		assertFalse(tts.speak("不再说话"));
		assertFalse(tts.close());
	}

	@Test
	public void speakScreenReadsEachScreenAndScrollsToTheEnd() throws Exception {
		ScrollView scrollView = new ScrollView(activity);
		TextView textView = new TextView(activity);
		StringBuilder text = new StringBuilder();
		// Thirty lines in a 200 px high ScrollView take several screens, so the reader has to
		// scroll.
		for (int i = 1; i <= 30; i++)
			text.append("第").append(i).append("行\n");
		textView.setText(text);
		scrollView.addView(textView);
		activity.setContentView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
		ShadowLooper.idleMainLooper();
		int[] ended = { 0 };
		NoahSpeakScreen screen = new NoahSpeakScreen(activity);
		assertTrue(screen.TtsOpen());
		assertTrue(screen.TtsSpeak(scrollView, null, textView, (v, event) -> {
			if (event.getAction() == NoahSpeakScreen.TOUCH_SPEAK_END)
				ended[0]++;
			return true;
		}));
		// Polls at most 2000 times, 10 ms apart, idling the main looper so posted scrolls and the
		// end event can run.
		for (int i = 0; i < 2000 && ended[0] == 0; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals(1, ended[0]);
		assertTrue("one utterance a screen", tracks.size() > 1);
		// A scroll past the text height minus two viewport heights means the reader turned to its
		// final screen.
		assertTrue("scrolled to the last screen", scrollView.getScrollY() > textView.getHeight() - 2 * 200);
		screen.TtsClose();
	}

	@Test
	public void anActivityThatClosesLeavesTheEngineToTheOtherOpener() {
		NoahTts first = new NoahTts(activity);
		NoahTts second = new NoahTts(Robolectric.buildActivity(Activity.class).setup().get());
		assertTrue(first.open());
		assertTrue(second.open());

		assertTrue(first.close());
		// Closing the first opener leaves the engine running because the second one still has it
		// open.
		assertTrue(NoahTts.isCreated());
		assertTrue(second.speak("今天天气很好"));
		assertTrue(pcmBytes > 0);

		assertTrue(second.close());
		assertFalse(NoahTts.isCreated());
	}

	private interface Speak {
		boolean start(ScrollView scrollView, View.OnTouchListener listener);
	}

	private static void idleUntil(BooleanSupplier done) {
		// A 60 s deadline is checked on each pass; the loop does not sleep, it only idles the main
		// looper.
		long deadline = System.nanoTime() + 60000000000L;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.nanoTime() < deadline);
			shadowOf(getMainLooper()).idle();
		}
	}

	/**
	 * Copies the thread list under its lock, then waits for each thread to end so no late audio
	 * write changes the counts.
	 */
	private void idleUntilSpeakersEnd() {
		List<Thread> threads;
		synchronized (speakers) {
			threads = new ArrayList<Thread>(speakers);
		}
		for (Thread speaker : threads)
			idleUntil(() -> !speaker.isAlive());
	}

	/** Lays out 30 lines of text below the header in a ScrollView. */
	private ScrollView linesBelow(View header, TextView textView) {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 30; i++)
			text.append("第").append(i).append("行\n");
		textView.setText(text);
		LinearLayout column = new LinearLayout(activity);
		column.setOrientation(LinearLayout.VERTICAL);
		// The header starts at height 0; readsTextBelowAHeader sets its height once the line
		// height is known.
		column.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		column.addView(textView);
		ScrollView scrollView = new ScrollView(activity);
		scrollView.addView(column);
		activity.setContentView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
		shadowOf(getMainLooper()).idle();
		return scrollView;
	}

	/**
	 * The text sits below a header 3.25 lines high in a ScrollView 10.5 lines high, so the first
	 * screen cuts a line, which must start the second screen. The end event comes on the main thread.
	 */
	private void readsTextBelowAHeader(TextView textView, Speak speak) {
		View header = new View(activity);
		ScrollView scrollView = linesBelow(header, textView);
		// The line height comes from the text's own layout, so the sizes below hold for any font
		// metrics.
		int line = textView.getLayout().getLineTop(2) - textView.getLayout().getLineTop(1);
		header.getLayoutParams().height = line * 13 / 4;
		scrollView.getLayoutParams().height = line * 21 / 2;
		scrollView.requestLayout();
		shadowOf(getMainLooper()).idle();
		List<Integer> scrolls = new ArrayList<Integer>();
		scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> scrolls.add(y));
		AtomicInteger ended = new AtomicInteger();
		AtomicReference<Thread> endedOn = new AtomicReference<Thread>();

		assertTrue(speak.start(scrollView, (v, event) -> {
			if (event.getAction() == NoahSpeakScreen.TOUCH_SPEAK_END) {
				ended.incrementAndGet();
				endedOn.set(Thread.currentThread());
			}
			return true;
		}));
		idleUntil(() -> ended.get() > 0);
		idleUntilSpeakersEnd();

		assertEquals(1, ended.get());
		Layout layout = textView.getLayout();
		// The line at the viewport's bottom edge, in text coordinates, is the cut line, and the
		// first scroll must bring its top to the top of the view.
		int cut = layout.getLineForVertical(scrollView.getHeight() - textView.getTop());
		assertEquals(textView.getTop() + layout.getLineTop(cut), (int) scrolls.get(0));
		// The end callback must arrive on the main looper's thread, not on the reading thread.
		assertSame(getMainLooper().getThread(), endedOn.get());
	}

	@Test
	public void speakScreenTurnsToTheCutLineBelowAHeaderAndEndsOnTheMainThread() {
		TextView textView = new TextView(activity);
		NoahSpeakScreen screen = new NoahSpeakScreen(activity);
		assertTrue(screen.TtsOpen());
		readsTextBelowAHeader(textView, (scrollView, listener) -> screen.TtsSpeak(scrollView, null, textView, listener));
		screen.TtsClose();
	}

	@Test
	public void dictSpeakScreenTurnsToTheCutLineBelowAHeaderAndEndsOnTheMainThread() {
		TextPage textPage = new TextPage(activity);
		NoahSpeakScreen_Dict screen = new NoahSpeakScreen_Dict(activity);
		assertTrue(screen.TtsOpen());
		readsTextBelowAHeader(textPage, (scrollView, listener) -> screen.TtsSpeak(scrollView, null, textPage, listener));
		screen.TtsClose();
	}

	/**
	 * Stops reading as it turns to the second screen and starts again at once: only the new reader
	 * goes on.
	 */
	private void restartsWithOneReader(TextView textView, Speak speak, Runnable stop) {
		ScrollView scrollView = linesBelow(new View(activity), textView);
		AtomicInteger scrolled = new AtomicInteger();
		scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> scrolled.incrementAndGet());
		AtomicInteger ended = new AtomicInteger();
		View.OnTouchListener listener = (v, event) -> {
			if (event.getAction() == NoahSpeakScreen.TOUCH_SPEAK_END)
				ended.incrementAndGet();
			return true;
		};
		assertTrue(speak.start(scrollView, listener));
		// Stops right after the first scroll, as the reader turns to the second screen, then
		// restarts at once with the same views and listener.
		idleUntil(() -> scrolled.get() > 0);
		stop.run();
		assertTrue(speak.start(scrollView, listener));
		// The stopped reader and the new one each report an end, so the count reaches 2.
		idleUntil(() -> ended.get() == 2);
		idleUntilSpeakersEnd();

		// A third writer entry would mean the stopped reader kept writing audio alongside the new
		// one.
		assertEquals("the stopped reader, then the new one", 2, speakers.size());
		assertEquals(2, ended.get());
	}

	@Test
	public void speakScreenRestartedAfterStopReadsOnOneThread() {
		TextView textView = new TextView(activity);
		NoahSpeakScreen screen = new NoahSpeakScreen(activity);
		assertTrue(screen.TtsOpen());
		restartsWithOneReader(textView, (scrollView, listener) -> screen.TtsSpeak(scrollView, null, textView, listener), screen::TtsStop);
		screen.TtsClose();
	}

	@Test
	public void dictSpeakScreenRestartedAfterStopReadsOnOneThread() {
		TextPage textPage = new TextPage(activity);
		NoahSpeakScreen_Dict screen = new NoahSpeakScreen_Dict(activity);
		assertTrue(screen.TtsOpen());
		restartsWithOneReader(textPage, (scrollView, listener) -> screen.TtsSpeak(scrollView, null, textPage, listener), screen::TtsStop);
		screen.TtsClose();
	}
}
