/*
 * Drives a floating media player on a landscape 1280x720 screen and checks its lecture window. The
 * test writes a lesson file and gives the shadow media player its length. It then opens the player
 * window through the window manager and waits for the controller overlay. The lecture button is
 * clicked once to open a second window beside the video, and again to close it. Window counts are
 * measured against the count taken before the player exists, so windows the activity already had
 * do not matter.
 */
package com.dortevio.haidianvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortevio.fileparse.AvyFiles;
import com.dortevio.res.R;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FloatMediaPlayerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Searches the view tree for the overlay with the helper from AvyMediaPlayerViewTest, and
	 * gives null while the overlay has not yet been added; the wait loop below relies on that
	 * null.
	 */
	private static MovieControllerOverlay controller(View v) {
		return AvyMediaPlayerViewTest.find(v, MovieControllerOverlay.class);
	}

	@Test
	public void floatingPlayerShowsTheLectureBesideTheVideo() throws Exception {
		File f = AvyFiles.write(tmp.newFile("lesson.avy"), true, new byte[0]);
		// Without this entry the shadow player has no media for the path; it gives a 150000 ms
		// duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(150000, 0));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(WindowManager.class));

		// Taken before the player is built, so the player's window lands at index windows and the
		// lecture window at windows + 1.
		int windows = wm.getViews().size();
		FloatMediaPlayer player = new FloatMediaPlayer(activity, f.getPath(), 0, 0, 800, 600, true);
		View window = wm.getViews().get(windows);
		// Runs at most 400 rounds of 20 ms looper time plus 5 ms real sleep, so work off the main
		// thread can finish building the overlay; if it never appears, c stays null and the loop
		// below fails.
		for (int i = 0; i < 400 && controller(window) == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(5);
		}
		MovieControllerOverlay c = controller(window);
		// the controller's lecture button
		View lectureButton = null;
		// The button is found by the drawable its background bitmap was created from, not by id;
		// with no match lectureButton stays null and the click throws.
		for (int i = 0; i < c.getChildCount(); i++) {
			View b = c.getChildAt(i);
			if (b.getBackground() instanceof BitmapDrawable
					&& shadowOf((BitmapDrawable) b.getBackground()).getCreatedFromResId() == R.drawable.video_kejian_bg)
				lectureButton = b;
		}
		lectureButton.performClick();

		assertEquals(windows + 2, wm.getViews().size());
		View lecture = wm.getViews().get(windows + 1);
		TextView title = lecture.findViewById(R.id.course);
		TextView text = lecture.findViewById(R.id.context);
		assertEquals("讲义", title.getText().toString());
		assertTrue(text.getText().toString(), text.getText().toString().contains("First line\nsecond"));
		WindowManager.LayoutParams place = (WindowManager.LayoutParams) lecture.getLayoutParams();
		// x 800 is the player's x 0 plus its width 800, so the lecture starts at the video's right
		// edge.
		assertEquals(800, place.x);
		assertEquals(300, place.width);

		// a second click puts the lecture away
		lectureButton.performClick();
		assertEquals(windows + 1, wm.getViews().size());
		// Releasing the player also removes its own window, bringing the count back to the start.
		player.releasePlayer();
		assertEquals(windows, wm.getViews().size());
	}
}
