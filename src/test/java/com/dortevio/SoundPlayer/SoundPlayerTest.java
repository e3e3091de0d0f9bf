/*
 * Tests SoundPlayer under Robolectric by capturing every buffer written to ShadowAudioTrack and
 * reading the bytes as little-endian 16-bit PCM, while recorder logs each status notice with its
 * time. WAV input is built in memory from ramps whose samples equal their index, so the played
 * samples show exactly which part of the sound was played. MP3 input is a fixed tone. The data
 * listener is added before each test, and after it the listener is removed and the player
 * recycled. playToEnd waits on the stopped latch, which recorder opens on STOPPED.
 */
package com.dortevio.SoundPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
	/** 0.324 s of a 500 Hz tone, 16 kHz mono, MPEG-2 layer III at 16 kbit/s: 9 frames of 576 samples. */
	private static final String TONE_MP3 = "//MoxAAKEFrhv0MIAlkAG5ftsAA7u7u7vxNEKhwAAEI6kTg+H+GOD/ghBx3fynn+U8/0e/oVD9guG8AUCA3R8DAgFAMS8IpW//Mo"
			+ "xBIRqTKYAZWoABFKgbcC4GFAKDaoMaWDGlikhKQhYhv+OaOaTRFiLf+Yl0umReL3/6KJikDTfyoSBoSnf+DS/////fKt//MoxAYJ"
			+ "uHZsAd0YAIhplTjlwTAgKzFQbTFD+Tpw4TModwcIrDAEATfU7u2WFX//8I/6YMkUP//V//84f//+///z3//v//////MoxBoHgpIY"
			+ "ALgFwP+g3+t///CP+mDJFD//1f//OH///v//89//7/////+g3+t///CP+mDJFD//1f//OH///v//89//7/////MoxDcHgpIYALgF"
			+ "wP//oN/rgEEXf//zmi1ClgXAATAJQDMDACRgBQCsYGkB4GAwALJgZYUmYwaRemNS4RprVA86YBeJWGIA//MoxFQHgpIYALgFwARg"
			+ "YLsCgGAxAWJgZ4D6YCyAnmACgEQQAYCIiEK15fs/yP+n/R/t/0///IIAgUAAADAYDAYDgYCgDxcg//MoxHEYKH4g0V/AAMx4yAGB"
			+ "0I7hPYlACFwYswYswMUFEHv/g3XBvGO8Wf/4lMiZDxmyf//KZByudIub//50vm6JfN0f//y+//MoxEsYEeK+X5OgAG6JfN2L5u3/"
			+ "4PgMPA+ND3//JuNJcipsP5LIhUFgSBIUsrBYAwAgBACDWEQJBp5CKRSKQIU8SgqCx6JQ//MoxCUMSHakEckQAFT2CoLZUFT2VBZ+"
			+ "CtVMQU1FMy4xMDBVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVV";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Written from the audio thread and read by the test, so every access locks on it.
	 */
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	private final ShadowAudioTrack.OnAudioDataWrittenListener capture = (track, data, format) -> {
		synchronized (written) {
			written.write(data, 0, data.length);
		}
	};
	/**
	 * Each entry is {state, time in ms}, added from the player's thread under the same lock that
	 * timesOf reads with.
	 */
	private final List<int[]> notices = new ArrayList<>();
	/**
	 * Not final: the MP3 test puts in a new latch for its second playback, because a latch that
	 * has counted down stays open.
	 */
	private CountDownLatch stopped = new CountDownLatch(1);
	private final SoundPlayer player = new SoundPlayer();
	private final SoundPlayerParam.onStatusListener recorder = (state, time) -> {
		synchronized (notices) {
			notices.add(new int[] { state, time });
		}
		if (state == SoundPlayer.Status.STOPPED)
			stopped.countDown();
	};

	@Before
	public void listen() {
		ShadowAudioTrack.addAudioDataListener(capture);
	}

	@After
	public void release() throws Exception {
		ShadowAudioTrack.removeAudioDataListener(capture);
		player.recycle();
	}

	/**
	 * Builds a canonical 44-byte PCM WAV: the RIFF size is 36 plus the data bytes, then a 16-byte
	 * fmt chunk with format 1, one channel, the rate, a byte rate of rate * 2, block align 2 and
	 * 16 bits, then the data chunk. For example, 8000 samples at 8000 Hz make 16044 bytes and one
	 * second of sound.
	 */
	private static byte[] wav(int rate, short[] samples) {
		ByteBuffer b = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + samples.length * 2).put("WAVEfmt ".getBytes());
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes()).putInt(samples.length * 2);
		for (short s : samples)
			b.putShort(s);
		return b.array();
	}

	/**
	 * Sample i holds i, and the short cast would wrap above 32767. The largest ramp used, 32000
	 * samples, ends at 31999.
	 */
	private static short[] ramp(int n) {
		short[] s = new short[n];
		for (int i = 0; i < n; i++)
			s[i] = (short) i;
		return s;
	}

	/**
	 * Copies what has been written so far and reads it as little-endian shorts. An odd trailing
	 * byte is dropped by the division by two.
	 */
	private short[] pcm() {
		synchronized (written) {
			ByteBuffer b = ByteBuffer.wrap(written.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
			short[] s = new short[b.remaining() / 2];
			b.asShortBuffer().get(s);
			return s;
		}
	}

	/**
	 * Counts the places in [from, to) where a sample and the one before it differ in sign, with
	 * zero counted as positive. A pure tone of f Hz gives about 2f changes a second.
	 */
	private static int signChanges(short[] s, int from, int to) {
		int n = 0;
		for (int i = from + 1; i < to; i++)
			if ((s[i - 1] < 0) != (s[i] < 0))
				n++;
		return n;
	}

	private void playToEnd() throws Exception {
		player.play();
		assertTrue("playback ends", stopped.await(10, TimeUnit.SECONDS));
	}

	/**
	 * Returns the times of the notices with that state, in the order they arrived.
	 */
	private List<Integer> timesOf(int state) {
		List<Integer> t = new ArrayList<>();
		synchronized (notices) {
			for (int[] n : notices)
				if (n[0] == state)
					t.add(n[1]);
		}
		return t;
	}

	@Test
	public void wavSegmentOfAFilePlaysThroughTheTrack() throws Exception {
		byte[] sound = wav(8000, ramp(8000));
		File file = tmp.newFile("inside.bin");
		// Seven bytes before the WAV and 100 after it mean the sound is read only through the
		// offset and length given to setFilePath.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[7]);
			out.write(sound);
			out.write(new byte[100]);
		}
		player.prepare(new SoundPlayerParam().setFilePath(file.getPath(), 7, sound.length).setTimeSegment(250, 500)
				.setOnStatusListener(recorder));
		// The duration covers the whole sound, 8000 samples at 8 kHz or 1000 ms, and not only the
		// segment.
		assertEquals(1000, player.getDuration());
		playToEnd();

		// from sample 2000 (250 ms) through the node of 1152 samples that passes 500 ms
		short[] played = pcm();
		// Two nodes play, 2000 + 2 × 1152 = 4304 samples, ending at 538 ms. The single RUNNING
		// notice comes at the end of the first node, 3152 samples or 394 ms.
		assertEquals(2 * 1152, played.length);
		for (int i = 0; i < played.length; i++)
			assertEquals(2000 + i, played[i]);
		assertEquals(List.of(394), timesOf(SoundPlayer.Status.RUNNING));
		assertEquals(List.of(538), timesOf(SoundPlayer.Status.STOPPED));
	}

	@Test
	public void wavWithALongerFormatAndOtherChunksPlays() throws Exception {
		// fmt of 18 bytes, then a LIST chunk of odd length and its pad byte before the data
		ByteBuffer b = ByteBuffer.allocate(12 + 26 + 14 + 8 + 4000).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(b.capacity() - 8).put("WAVEfmt ".getBytes());
		b.putInt(18).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).putShort((short) 0);
		b.put("LIST".getBytes()).putInt(5).put("abcde".getBytes()).put((byte) 0);
		b.put("data".getBytes()).putInt(4000);
		for (short v : ramp(2000))
			b.putShort(v);
		// As in the other buffer tests, a length of 0 is given and the sound plays up to the
		// array's end.
		player.prepare(new SoundPlayerParam().setBuffer(b.array(), 0, 0).setOnStatusListener(recorder));
		// 2000 samples at 8 kHz last 250 ms.
		assertEquals(250, player.getDuration());
		playToEnd();

		short[] played = pcm();
		for (int i = 0; i < 2000; i++)
			assertEquals(i, played[i]);
	}

	@Test
	public void mp3BufferIsDecodedAndLooped() throws Exception {
		byte[] mp3 = Base64.getDecoder().decode(TONE_MP3);
		// an ID3v2 tag of 5 bytes before the frames, and 3 bytes outside the given area
		byte[] buf = new byte[3 + 15 + mp3.length];
		System.arraycopy(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, 5 }, 0, buf, 3, 10);
		System.arraycopy(mp3, 0, buf, 18, mp3.length);
		player.prepare(new SoundPlayerParam().setBuffer(buf, 3, 0).setLoopCount(2).setOnStatusListener(recorder));
		// 9 frames × 576 samples = 5184 samples, which at 16 kHz last 324 ms.
		assertEquals(324, player.getDuration());
		playToEnd();

		short[] played = pcm();
		// A loop count of 2 plays the nine frames twice.
		assertEquals(2 * 9 * 576, played.length);
		// the tone: 500 Hz is 1000 sign changes a second, 16 samples a change
		int changes = signChanges(played, 1000, 4000);
		assertTrue("tone of 500 Hz, got " + changes + " changes", changes > 170 && changes < 205);
		List<Integer> running = timesOf(SoundPlayer.Status.RUNNING);
		// A RUNNING notice comes for each frame at its end time. Frame 1 ends at 576 / 16 = 36 ms
		// and frame 9 at 324 ms, and the second pass counts from 36 ms again.
		assertEquals(36, (int) running.get(0));
		assertEquals(324, (int) running.get(8));
		assertEquals(36, (int) running.get(9));

		// again from 144 ms: the frames are counted up to there; the two frames after it reach back
		// into data before it, so they are left out, and their time goes to the next one
		stopped = new CountDownLatch(1);
		// Output and notices are cleared so the asserts below see only the second playback.
		written.reset();
		notices.clear();
		player.prepare(new SoundPlayerParam().setBuffer(buf, 3, 0).setTimeSegment(144, 0).setOnStatusListener(recorder));
		playToEnd();
		// 144 ms is the end of frame 4 (4 × 36). With frames 5 and 6 left out, the first notice is
		// frame 7 at 252 ms, and three frames, 1728 samples, are played.
		assertEquals(List.of(252, 288, 324), timesOf(SoundPlayer.Status.RUNNING));
		assertEquals(3 * 576, pcm().length);
	}

	@Test
	public void speedChangeShortensTheSoundAndKeepsItsPitch() throws Exception {
		short[] tone = new short[8000];
		for (int i = 0; i < tone.length; i++)
			tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 400 * i / 8000));
		player.prepare(new SoundPlayerParam().setBuffer(wav(8000, tone), 0, 0).supportChangeSpeed(true)
				.setOnStatusListener(recorder));
		// With speed 200 the 8000 samples are expected to come out near 4000; 3400 to 4800 are
		// accepted.
		player.changeSpeed(200);
		playToEnd();

		short[] played = pcm();
		assertTrue("half as long, got " + played.length, played.length > 3400 && played.length < 4800);
		// 400 Hz: 800 sign changes a second, 10 samples a change
		int changes = signChanges(played, 500, 2500);
		assertTrue("pitch kept, got " + changes, changes > 185 && changes < 215);
	}

	@Test
	public void pauseHoldsTheTrackAndSeekJumpsOnResume() throws Exception {
		CountDownLatch first = new CountDownLatch(1);
		// The first notice blocks the player's thread for 800 ms, so the pause lands while
		// playback is still near its start.
		player.prepare(new SoundPlayerParam().setBuffer(wav(8000, ramp(32000)), 0, 0).setOnStatusListener((state, time) -> {
			recorder.onStatusNotify(state, time);
			if (first.getCount() > 0) {
				first.countDown();
				try {
					Thread.sleep(800); // the test pauses meanwhile
				} catch (InterruptedException e) {
				}
			}
		}));
		// Nothing is paused yet, so resume refuses.
		assertFalse(player.resume());
		player.play();
		assertTrue(first.await(5, TimeUnit.SECONDS));
		assertTrue(player.pause());
		assertEquals(SoundPlayer.Status.PAUSING, player.mStatus.mCurStatus);
		// Between 300 and 500 ms after the pause the captured length must not grow: a paused
		// player writes nothing more to the track.
		Thread.sleep(300);
		int heldLength = pcm().length;
		Thread.sleep(200);
		assertEquals(heldLength, pcm().length);
		// A second pause while already paused returns false.
		assertFalse(player.pause());
		// 3000 ms at 8 kHz is sample 24000.
		assertTrue(player.seek(3000));
		assertTrue(player.resume());
		assertTrue(stopped.await(10, TimeUnit.SECONDS));

		// what was queued before the seek plays first, then the sound goes on from 3 s to its end
		short[] played = pcm();
		// Finds the first sample that breaks the +1 ramp, which is where the queued data ends and
		// the seek begins.
		int jump = 1;
		while (played[jump] == played[jump - 1] + 1)
			jump++;
		assertEquals(24000, played[jump]);
		assertEquals(31999, played[played.length - 1]);
		// From sample 24000 to 31999 is 8000 samples, and STOPPED at 4000 ms matches 32000 samples
		// at 8 kHz.
		assertEquals(played.length - jump, 8000);
		assertEquals(List.of(4000), timesOf(SoundPlayer.Status.STOPPED));
	}

	@Test
	public void unknownDataIsRefused() throws Exception {
		try {
			// Plain text is neither a WAV nor an MP3, so prepare must throw with this message.
			player.prepare(new SoundPlayerParam().setBuffer("plain text".getBytes(), 0, 0));
			fail("prepared unknown data");
		} catch (Exception e) {
			assertEquals("Can't parse param.", e.getMessage());
		}
	}
}
