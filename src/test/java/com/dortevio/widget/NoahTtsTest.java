package com.dortevio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.settings.dataprovider.DataProvider;
import com.iflytek.tts.TtsService.Tts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NoahTtsTest {
	private Activity activity;
	private int pcmBytes;
	private final Set<Object> tracks = new HashSet<Object>();
	private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
		pcmBytes += data.length;
		tracks.add(track);
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Robolectric.buildContentProvider(DataProvider.class).create(DataProvider.AUTHORITY);
		ShadowAudioTrack.addAudioDataListener(listener);
	}

	@After
	public void tearDown() {
		ShadowAudioTrack.removeAudioDataListener(listener);
	}

	private void setSpeed(int fysd) {
		ContentValues values = new ContentValues();
		values.put("sys_fylx", 1);
		values.put("sys_fysd", fysd);
		activity.getContentResolver().update(Uri.parse("content://" + DataProvider.AUTHORITY + "/SYS_TABLE"), values, null, null);
	}

	@Test
	public void speaksTheTextAtTheSetSpeedThenCloses() throws Exception {
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		NoahTts tts = new NoahTts(activity);
		assertTrue(tts.open());

		setSpeed(50);
		assertTrue(tts.speak("今天天气很好"));
		int normal = pcmBytes;
		assertTrue(normal > 0);
		assertEquals(9, Tts.JniGetParam(1280));
		assertEquals(0, Tts.JniGetParam(1282));

		setSpeed(100);
		pcmBytes = 0;
		assertTrue(tts.speak("今天天气很好"));
		assertEquals(30000, Tts.JniGetParam(1282));
		assertTrue("faster speech is shorter", pcmBytes > 0 && pcmBytes < normal);
		assertFalse(NoahTts.isPlaying());
		assertEquals(30000, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

		assertTrue(tts.close());
		assertFalse(NoahTts.isCreated());
		assertFalse(tts.speak("不再说话"));
		assertFalse(tts.close());
	}

	@Test
	public void speakScreenReadsEachScreenAndScrollsToTheEnd() throws Exception {
		ScrollView scrollView = new ScrollView(activity);
		TextView textView = new TextView(activity);
		StringBuilder text = new StringBuilder();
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
		for (int i = 0; i < 2000 && ended[0] == 0; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals(1, ended[0]);
		assertTrue("one utterance a screen", tracks.size() > 1);
		assertTrue("scrolled to the last screen", scrollView.getScrollY() > textView.getHeight() - 2 * 200);
		screen.TtsClose();
	}
}
