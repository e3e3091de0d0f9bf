/*
 * Plays courseware files built in the test through a view on Robolectric's native graphics,
 * drawing frames into a bitmap and sampling pixel colours to see where pictures appear. It also
 * captures the bytes written to audio tracks to count sound. Each file is generated from coloured
 * PNGs, a WAV tone and a text list of instructions, stored after a seven-byte prefix that the
 * player is told to skip. playToEnd drives the main looper and real time together until the view's
 * onStop listener fires, then waits for that thread to end. Other checks cover pausing, the
 * preview picture, replacing the path while playing, and a sound asked to play twice.
 */
package com.dortevio.dmplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.dortevio.dmplayer.engine.JniDmplayer;
import com.dortevio.dmplayer.engine.sound.ImplPlaySound;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DmplayerViewTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Total sound bytes written to any audio track while the listener is added; tests compare it
	 * with the 3200 data bytes of one tone.
	 */
	private final AtomicLong soundBytes = new AtomicLong();
	private final ShadowAudioTrack.OnAudioDataWrittenListener capture = (track, data, format) -> soundBytes.addAndGet(data.length);

	/**
	 * Removing the listener after each test keeps one test's sound from counting in another.
	 */
	@After
	public void release() {
		ShadowAudioTrack.removeAudioDataListener(capture);
	}

	private void png(String name, int w, int h, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), name))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** 0.2 s of a tone, 8 kHz 16-bit mono. */
	private void wav(String name) throws Exception {
		int n = 1600;
		ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
		// A 44-byte RIFF header: the RIFF size is the 36 header bytes after it plus the data,
		// followed by a 16-byte format block with format 1 and one channel.
		b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
		// 8000 samples per second at 2 bytes each gives the 16000 byte rate; 1600 samples last 0.2
		// s and take 3200 data bytes.
		b.putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n * 2);
		for (int i = 0; i < n; i++)
			b.putShort((short) (4000 * Math.sin(i / 3.0)));
		Files.write(new File(tmp.getRoot(), name).toPath(), b.array());
	}

	/** A courseware file in the engine stand-in's plain form, 7 bytes into a larger file. */
	private File courseware(String instructions) throws Exception {
		png("preview.png", 20, 10, Color.GREEN);
		png("bg.png", 200, 100, Color.BLUE);
		png("red.png", 10, 10, Color.RED);
		png("yellow.png", 10, 10, Color.YELLOW);
		wav("tone.wav");
		// Every file shares this head, the pictures numbered 0 to 3 and sound 0; only the
		// instructions that follow differ per test.
		String dm = "head previewID=0 bgID=-1 width=200 height=100 anchorPointX=5 anchorPointY=5\n"
				+ "pic 0 preview.png\npic 1 bg.png\npic 2 red.png\npic 3 yellow.png\nsound 0 tone.wav\n" + instructions;
		File f = tmp.newFile("lesson.dm");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// These 7 bytes are why each player is given offset 7.
			out.write("PREFIX\n".getBytes());
			out.write(dm.getBytes());
		}
		return f;
	}

	private static int pixel(Bitmap b, int x, int y) {
		// Setting the alpha bits means only the colour channels are compared against the opaque
		// colour constants.
		return b.getPixel(x, y) | 0xff000000;
	}

	/** Where the view shows yellow along y = 55. */
	private static String row(DmplayerView view, Bitmap frame) {
		// The pause gives the draw thread time before the frame is redrawn.
		sleep(200);
		// Clearing first means a pixel left from an earlier frame cannot be read as yellow.
		frame.eraseColor(Color.TRANSPARENT);
		view.draw(new Canvas(frame));
		StringBuilder row = new StringBuilder();
		for (int x = 0; x < 200; x++)
			row.append(pixel(frame, x, 55) == Color.YELLOW ? 'Y' : '.');
		return row.toString();
	}

	/** A player on the courseware in f (7 bytes in); each thread that calls its onStop is added to stops. */
	private static DmplayerView player(File f, List<Thread> stops) {
		DmplayerView view = new DmplayerView(RuntimeEnvironment.getApplication());
		// Scale 1 keeps view pixels equal to courseware pixels, which every sampled position in
		// these tests depends on.
		view.setScale(1, 1);
		view.setPath(f.getPath(), 7);
		view.setOnPlayListener(new DmplayerView.OnPlayListener() {
			public void onPlay() {
			}

			public void onPause() {
			}

			public void onStop() {
				// Recording the calling thread lets playToEnd count the calls and join that
				// thread.
				stops.add(Thread.currentThread());
			}
		});
		return view;
	}

	/** Starts the view and hands each frame drawn of it to check until it stops. */
	private static void playToEnd(DmplayerView view, List<Thread> stops, Consumer<Bitmap> check) throws Exception {
		Bitmap frame = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		view.start();
		assertTrue(view.isPlaying());
		// A 10 s limit keeps a player that never calls onStop from hanging the test; the size
		// check below then fails.
		long end = System.currentTimeMillis() + 10000;
		while (stops.isEmpty() && System.currentTimeMillis() < end) {
			// The main looper's clock advances 20 ms while the real sleep lets the player's own
			// threads run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
			frame.eraseColor(Color.TRANSPARENT);
			view.draw(new Canvas(frame));
			check.accept(frame);
		}
		assertEquals(1, stops.size());
		// onStop comes on the draw thread just before it stops the player, and the thread then ends
		stops.get(0).join(10000);
		assertFalse(view.isPlaying());
	}

	@Test
	public void coursewarePlaysItsInstructionsAndSound() throws Exception {
		// A blue background, a red picture at 20,20, a group played once, a 330 ms wait, and a
		// yellow picture moved from 100,50 to 180,50 over 1980 ms.
		File f = courseware("ins 2 1 bgID=1 flag=0 x=0 y=0\n"
				+ "ins 0 1 picID=2 width=10 height=10 soundID=-1 duration=660 x=20 y=20 fromAlpha=255 toAlpha=255\n"
				+ "ins 1 2 loopTimes=1 ele=4,0,0,0\n"
				+ "ins 1 1 time=330\n"
				+ "sub 0 4 picID=3 width=10 height=10 soundID=-1 duration=1980 fromX=100 fromY=50 toX=180 toY=50\n");
		// The preview is picture 0 (20 by 10) named in the head, read at the same 7-byte offset; a
		// missing file gives null.
		Bitmap preview = JniDmplayer.getPreviewBitmap(f.getPath(), 7);
		assertEquals(20, preview.getWidth());
		assertNull(JniDmplayer.getPreviewBitmap(f.getPath() + ".missing", 0));

		ShadowAudioTrack.addAudioDataListener(capture);
		List<Thread> stops = new CopyOnWriteArrayList<Thread>();
		DmplayerView view = player(f, stops);
		Bitmap frame = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		// Before start the view draws the preview, so (10, 8), inside its 20 by 10 area, is green.
		view.draw(new Canvas(frame));
		assertEquals(Color.GREEN, pixel(frame, 10, 8));

		boolean[] seen = new boolean[4];
		playToEnd(view, stops, shown -> {
			// (25, 25) lies inside the red 10 by 10 picture at 20,20, and (150, 80) is covered
			// only by the background.
			if (pixel(shown, 25, 25) == Color.RED && pixel(shown, 150, 80) == Color.BLUE)
				seen[0] = true;
			// The flag makes the pause check run once, the first time the moving picture is seen
			// at its start.
			if (pixel(shown, 105, 55) == Color.YELLOW && !seen[1]) {
				seen[1] = true;
				// held while paused: the picture stays where it is
				view.pause();
				assertFalse(view.isPlaying());
				String held = row(view, shown);
				// If playback kept running during these 400 ms, the yellow picture would move
				// along y 55 and the two rows would differ.
				sleep(400);
				assertEquals(held, row(view, shown));
				view.resume();
			}
			// x 182 is covered only once the picture has reached its end at x 180.
			if (pixel(shown, 182, 55) == Color.YELLOW)
				seen[2] = true;
		});
		assertTrue("the faded picture over the background", seen[0]);
		assertTrue("the moved picture at its start", seen[1]);
		assertTrue("the moved picture at its end", seen[2]);
		// the group's sound, the whole tone, reached the track
		assertEquals(1600 * 2, soundBytes.get());
		view.destory();
	}

	@Test
	public void framesAndTracksShowTheirPictures() throws Exception {
		// five red frames then five yellow ones at (100, 10); a yellow picture led along a track
		// from x 20 to 60 at y 60; a red picture at (20, 20) grown from 10 to 40 wide round its top
		// right corner; one at (20, 80) turned a quarter round its middle; then a track that leads a
		// background setting, which no track moves, alone and in a group
		String frames = "";
		// Ten frames: the first five use picture 2 (red), the rest picture 3 (yellow), each 10 by
		// 10.
		for (int i = 0; i < 10; i++)
			frames += " frame=" + (i < 5 ? 2 : 3) + ",10,10,-1,0,0";
		File f = courseware("ins 0 5 x=100 y=10 frameSpeed=0 endMode=2" + frames + "\n"
				+ "ins 0 6 frameSpeed=15 addrIns=2 endMode=2 line=20,60;20,60;20,60;30,60;40,60;50,60;60,60;60,60;60,60\n"
				+ "sub 0 4 picID=3 width=10 height=10 soundID=-1 duration=2000 fromX=0 fromY=0 toX=0 toY=0\n"
				+ "ins 0 2 picID=2 width=10 height=10 soundID=-1 duration=660 x=20 y=20 fromWidth=10 fromHeight=10"
				+ " toWidth=40 toHeight=40 scaleX=10 scaleY=0\n"
				+ "ins 0 3 picID=2 width=10 height=10 soundID=-1 duration=660 x=20 y=80 fromDegrees=0 toDegrees=90"
				+ " rotateX=5 rotateY=5\n"
				+ "ins 0 6 frameSpeed=15 addrIns=6 endMode=2 line=20,60;40,60;60,60\n"
				+ "sub 2 1 bgID=2 flag=0 x=0 y=0\n"
				+ "ins 1 2 loopTimes=1 ele=5,-1,0,0\n");
		List<Thread> stops = new CopyOnWriteArrayList<Thread>();
		DmplayerView view = player(f, stops);
		boolean[] seen = new boolean[7];
		playToEnd(view, stops, shown -> {
			// scaleX=10 keeps the right edge at x 30 while the width grows to 40, so the left edge
			// reaches x -10; (5, 40) turns red only during that growth.
			seen[4] |= pixel(shown, 5, 40) == Color.RED;
			// A quarter turn round the middle (5,5) of a square leaves it on the same square, so
			// (25, 85) stays red.
			seen[5] |= pixel(shown, 25, 85) == Color.RED;
			// (25, 10) lies outside every placement of the red pictures, so it must never turn
			// red.
			seen[6] |= pixel(shown, 25, 10) == Color.RED;
			// Both frame checks sample (105, 15), inside the 10 by 10 frames at 100,10.
			seen[0] |= pixel(shown, 105, 15) == Color.RED;
			seen[1] |= pixel(shown, 105, 15) == Color.YELLOW;
			// The track runs from 20,60 to 60,60, so (25, 65) shows the yellow picture at its
			// start and (65, 65) at its end.
			seen[2] |= pixel(shown, 25, 65) == Color.YELLOW;
			seen[3] |= pixel(shown, 65, 65) == Color.YELLOW;
		});
		assertTrue("first frames", seen[0]);
		assertTrue("last frames", seen[1]);
		assertTrue("track start", seen[2]);
		assertTrue("track end", seen[3]);
		assertTrue("picture grown round its corner", seen[4]);
		assertTrue("turned picture at its y", seen[5]);
		assertFalse("turned picture at its pivot's y", seen[6]);
		view.destory();
	}

	@Test
	public void savedBackgroundStaysAtItsPlaceUntilUndone() throws Exception {
		// a red picture set as background at (20, 20), kept over a wait, undone, then a wait
		File f = courseware("ins 2 1 bgID=2 flag=5 x=20 y=20\n"
				+ "ins 1 1 time=330\n"
				+ "ins 2 2 flag=5\n"
				+ "ins 1 1 time=330\n");
		List<Thread> stops = new CopyOnWriteArrayList<Thread>();
		DmplayerView view = player(f, stops);
		boolean[] seen = new boolean[1];
		playToEnd(view, stops, shown -> seen[0] |= pixel(shown, 25, 25) == Color.RED);
		assertTrue("the background at (20, 20)", seen[0]);
		view.destory();
	}

	@Test
	public void pathSetWhilePlayingStopsTheOldPlaybackThenTheNewFilePlays() throws Exception {
		// a red picture shown for 5 s; the second file shows a yellow one at its place
		File first = new File(tmp.getRoot(), "first.dm");
		// TemporaryFolder.newFile fails on an existing file, so the first lesson.dm is renamed
		// before courseware creates a second one.
		assertTrue(courseware("ins 0 1 picID=2 width=10 height=10 soundID=-1 duration=5000 x=20 y=20 fromAlpha=255 toAlpha=255\n")
				.renameTo(first));
		File second = courseware("ins 0 1 picID=3 width=10 height=10 soundID=-1 duration=660 x=20 y=20 fromAlpha=255 toAlpha=255\n");
		List<Thread> stops = new CopyOnWriteArrayList<Thread>();
		DmplayerView view = player(first, stops);
		// Threads started by start are found by comparing with this snapshot and by their Dmp_
		// name prefix.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		view.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Set<Thread> threads = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		threads.removeAll(before);
		threads.removeIf(t -> !t.getName().startsWith("Dmp_"));
		assertEquals("the first file's draw and load threads", 2, threads.size());

		// setPath while playing must stop both threads of the first file before it returns; the
		// loop checks this at once, with no wait.
		view.setPath(second.getPath(), 7);
		for (Thread t : threads)
			assertFalse(t.getName() + " of the first file still runs", t.isAlive());
		assertFalse(view.isPlaying());
		boolean[] seen = new boolean[2];
		playToEnd(view, stops, shown -> {
			// The red picture lasts 5 s in the first file, so red at (25, 25) could only come from
			// the old playback.
			seen[0] |= pixel(shown, 25, 25) == Color.RED;
			seen[1] |= pixel(shown, 25, 25) == Color.YELLOW;
		});
		assertFalse("the first file's picture", seen[0]);
		assertTrue("the second file's picture", seen[1]);
		view.destory();
	}

	@Test
	public void soundAskedTwicePlaysTwice() throws Exception {
		wav("tone.wav");
		ShadowAudioTrack.addAudioDataListener(capture);
		ImplPlaySound sound = new ImplPlaySound();
		// A play count of 2 means the tone's 3200 data bytes are expected twice, 6400 bytes in
		// all.
		sound.playSound(Files.readAllBytes(new File(tmp.getRoot(), "tone.wav").toPath()), 2, null);
		long end = System.currentTimeMillis() + 5000;
		while (soundBytes.get() < 2 * 1600 * 2 && System.currentTimeMillis() < end)
			sleep(20);
		// The extra 300 ms lets a third play show up before the exact count is checked.
		sleep(300);
		assertEquals(2 * 1600 * 2, soundBytes.get());
		sound.recyle();
	}

	private static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Rethrowing as AssertionError fails the test on interruption; the frame callbacks
			// cannot throw checked exceptions.
			throw new AssertionError(e);
		}
	}
}
