package com.dortevio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.Settings;

import com.android.settings.dataprovider.DataProvider;
import com.iflytek.tts.TtsService.Tts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class NoahTtsTest {
	private Activity activity;
	private int pcmBytes;
	private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> pcmBytes += data.length;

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
}
