package com.dortevio.haidianvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortevio.fileparse.AvyFiles;
import com.dortevio.mathmodel.MathModelView;
import com.dortevio.microvideo.engine.MicroVideoPaperContent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AvyMediaPlayerViewTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs the main looper in steps of 10 ms, giving the player's threads time, until done. */
	private static void runUntil(BooleanSupplier done) throws Exception {
		runUntil(done, () -> 10);
	}

	/** Runs the main looper in steps of step ms, giving the player's threads time, until done. */
	private static void runUntil(BooleanSupplier done, IntSupplier step) throws Exception {
		for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step.getAsInt()));
			Thread.sleep(15);
		}
		assertTrue(done.getAsBoolean());
	}

	static <T extends View> T find(View root, Class<T> cls) {
		if (cls.isInstance(root))
			return cls.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), cls);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static void touch(View v, int action, float x) {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void interactiveVideoPlaysWithItsQuestionDots() throws Exception {
		File f = AvyFiles.write(tmp.newFile("lesson.avy"), true, new byte[0]);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(150000, 0));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AvyMediaPlayerView view = new AvyMediaPlayerView(activity);
		activity.setContentView(view);
		view.setUri(f.getPath(), 0);
		runUntil(() -> view.isPlaying());
		assertEquals(150000, view.getDuration());

		// playing through the first dot (5.2 s) pauses for its question. The player looks for a dot
		// every 100 ms of real time, within 50 ms of it, so the clock stops inside that window until
		// the player's timer has found it, however late its thread runs.
		view.seekTo(5000, true);
		runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, () -> view.getPosition() < 5200 ? 10 : 0);
		Intent exercise = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.dortevio.midtesting.action.exercise", exercise.getAction());
		MicroVideoPaperContent paper = MicroVideoPaperContent.creatFromJronString(exercise.getStringExtra("data"));
		MicroVideoPaperContent.SingleQuestion q = (MicroVideoPaperContent.SingleQuestion) paper.quiz.questions[0];
		assertEquals("Which is 2+3?", q.question);
		assertEquals("B", q.answer);
		assertFalse(view.isPlaying());
		activity.sendBroadcast(new Intent("com.dortevio.midtesting.action.exercise.finish"));

		view.playOrPause();
		assertTrue(view.isPlaying());
		// dragging on the time bar seeks: its middle is the middle of the video
		TimeBar bar = find(view, TimeBar.class);
		assertNotNull("the controller's time bar", bar);
		float middle = bar.getWidth() / 2f;
		// the bar's ends, as TimeBar lays them out
		int left = 10 + (int) new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).measureText("0:00:00") + 10;
		touch(bar, MotionEvent.ACTION_DOWN, middle);
		touch(bar, MotionEvent.ACTION_UP, middle);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(75000, view.getPosition(), 1500);

		// tapping the math model's dot (120 s) opens the model beside the paused video
		float dot = left + (bar.getWidth() - 2 * left) * 120000f / 150000f;
		touch(bar, MotionEvent.ACTION_DOWN, dot);
		ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(WindowManager.class));
		runUntil(() -> !wm.getViews().isEmpty() && find(wm.getViews().get(wm.getViews().size() - 1), MathModelView.class) != null);
		assertEquals(120000, view.getPosition());
		assertFalse(view.isPlaying());
		View panel = wm.getViews().get(wm.getViews().size() - 1);
		assertEquals("互动", find(panel, TextView.class).getText().toString());
		assertTrue(find(panel, ScrollView.class).getChildAt(0) instanceof MathModelView);
		// while the model is open the time bar is locked
		touch(bar, MotionEvent.ACTION_DOWN, middle);
		touch(bar, MotionEvent.ACTION_UP, middle);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(120000, view.getPosition());
		view.releasePlayer();
	}

	@Test
	public void videoInsideALargerFileIsHandedToThePlatformPlayer() throws Exception {
		// a video of 5000 bytes, 100 bytes into a file of other data
		byte[] file = new byte[100 + 5000];
		System.arraycopy("other data".getBytes(), 0, file, 0, 10);
		System.arraycopy("noahAVY".getBytes(), 0, file, 100, 7);
		file[108] = (byte) (5000 & 0xff);
		file[109] = (byte) (5000 >> 8);
		File f = tmp.newFile("book.bin");
		Files.write(f.toPath(), file);
		AvyMediaPlayerView view = new AvyMediaPlayerView(Robolectric.buildActivity(Activity.class).setup().get());

		view.setUri(f.getPath(), 100);

		// file, flag of a video inside another file, its offset and the length the engine found
		assertEquals(List.of(f.getPath(), "1", "100", "5000"), Files.readAllLines(Paths.get("/tmp/nssplayargs.dat")));
		assertTrue(new File("/tmp/nssvideokey.gst").exists());
		// the platform's player reads both files; no other app may change them
		for (String name : List.of("/tmp/nssplayargs.dat", "/tmp/nssvideokey.gst")) {
			Set<PosixFilePermission> mode = Files.getPosixFilePermissions(Paths.get(name));
			assertTrue(mode.contains(PosixFilePermission.OTHERS_READ));
			assertFalse(mode.contains(PosixFilePermission.OTHERS_WRITE));
		}

		// with a screen on HDMI the logo shows, and starts turning ten seconds on
		view.getContext().sendBroadcast(new Intent("android.intent.action.HDMI_PLUG").putExtra("state", 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		ImageView logo = view.findViewById(R.id.hdmiimg);
		assertEquals(View.VISIBLE, logo.getVisibility());
		assertTrue(logo.getAnimation() instanceof MicroVideoRotate3dAnim);
		view.releasePlayer();
	}

	@Test
	public void playWaitsForPreparingAndErrorsAreReportedAsErrors() throws Exception {
		File f = AvyFiles.write(tmp.newFile("clip.avy"), true, new byte[0]);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(150000, 0));
		// as on a device, starting a player that is not prepared is an error
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		AvyVideoPlayer player = new AvyVideoPlayer(Robolectric.buildActivity(Activity.class).setup().get());
		player.setUri(f.getPath());
		runUntil(player::isPlaying);

		player.stop();
		player.prepareAsync();
		player.play();
		// it plays once prepared
		runUntil(player::isPlaying);

		// a player error reaches the listener as an error, not as the end of the video
		List<String> calls = new ArrayList<String>();
		player.setListener(new AvyListener() {
			public void onResizedComplete(int width, int height) {}
			public void OnStartPlay() {}
			public void OnPlayComplete() { calls.add("complete"); }
			public void onError(int what, int param1, int param2) { calls.add("error"); }
			public void onInDotTime(int iTime) {}
		});
		MediaPlayer mp = ReflectionHelpers.getField(player, "mPlayer");
		shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(List.of("error"), calls);
		player.release();
	}

	@Test
	public void questionDotsAreFoundAtTheirTimeOnTheMainThread() throws Exception {
		File f = AvyFiles.write(tmp.newFile("clip.avy"), true, new byte[0]);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(150000, 0));
		AvyVideoPlayer player = new AvyVideoPlayer(Robolectric.buildActivity(Activity.class).setup().get());
		player.setUri(f.getPath());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(player.isPlaying());
		// the timer's task is run below by hand, once, on a thread of its own as the timer runs it
		ReflectionHelpers.callInstanceMethod(player, "closeProgressTimer");
		List<Thread> calls = new ArrayList<Thread>();
		player.setListener(new AvyListener() {
			public void onResizedComplete(int width, int height) {}
			public void OnStartPlay() {}
			public void OnPlayComplete() {}
			public void onError(int what, int param1, int param2) {}
			public void onInDotTime(int iTime) { calls.add(Thread.currentThread()); }
		});
		AvyVideoPlayer.DotTimeDetail dot = new AvyVideoPlayer.DotTimeDetail();
		dot.time = 5000;
		player.setDot(new ArrayList<AvyVideoPlayer.DotTimeDetail>(List.of(dot)));
		player.seekTo(5000, true);
		shadowOf(Looper.getMainLooper()).idle();

		TimerTask task = ReflectionHelpers.getField(player, "progressTask");
		Thread timer = new Thread(task);
		timer.start();
		timer.join();
		shadowOf(Looper.getMainLooper()).idle();
		// the dot is found, and told on the main thread, which alone sets and releases the player
		assertEquals(List.of(Looper.getMainLooper().getThread()), calls);

		// a dot in the last 50 ms is found there, not near the start
		dot.time = 149990;
		dot.isChecked = false;
		task.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls.size());
		player.seekTo(149960, false);
		shadowOf(Looper.getMainLooper()).idle();
		task.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, calls.size());
		player.release();
	}
}
