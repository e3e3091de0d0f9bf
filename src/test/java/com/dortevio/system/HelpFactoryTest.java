/*
 * Robolectric tests of the help launcher. It finds a help file by a given name, by the activity's
 * class name or by its package name, then starts a browser or a player on it, or shows an error.
 * Files are made in a fixed folder, and everything the test created is deleted afterwards.
 */
package com.dortevio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The help files stand in the device's fixed folder /noahdata/help; the test removes what it made there. */
@RunWith(RobolectricTestRunner.class)
public class HelpFactoryTest {
	private static final File HELP = new File("/noahdata/help");
	/**
	 * Everything the test created, in creation order.
	 */
	private final List<File> made = new ArrayList<File>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Deleting in reverse removes files before the folders that hold them, since a folder must
		// be empty to be deleted.
		for (int i = made.size() - 1; i >= 0; i--) {
			made.get(i).delete();
		}
	}

	private File make(String name) throws Exception {
		for (File dir : new File[] { HELP.getParentFile(), HELP }) {
			// mkdir is true only when it made the folder, so folders that already existed are not
			// recorded and stay in place.
			if (dir.mkdir()) {
				made.add(dir);
			}
		}
		File f = new File(HELP, name);
		// The file must be new, so a leftover file fails here instead of being deleted by this
		// test.
		assertTrue(f.createNewFile());
		made.add(f);
		return f;
	}

	@Test
	public void helpOpensTheActivitysPageInTheHelpBrowser() throws Exception {
		// The page is named after the activity's full class name plus .html.
		File page = make("android.app.Activity.html");

		assertTrue(HelpFactory.help(activity));

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("com.dortevio.orderaboutYXP.HelpBrowser", intent.getComponent().getClassName());
		// The data URI is the provider prefix followed directly by the file's absolute path.
		assertEquals("content://com.android.htmlfileprovider" + page.getPath(), intent.getData().toString());
	}

	@Test
	public void aNamedFlashFileGoesToThePlayerAndAMissingOneFallsBack() throws Exception {
		File flash = make("lesson.swf");
		// A .swf name goes to the player, which gets the file path as an extra.
		assertTrue(HelpFactory.help(activity, "lesson.swf", 1));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.amuse.player.FlashPlayer", intent.getComponent().getClassName());
		assertEquals(flash.getPath(), intent.getStringExtra("path"));

		File byPackage = make("android.app.html");
		// The named page is missing, so the page named after the activity's package is used, and
		// the third argument arrives as the orientation extra.
		assertTrue(HelpFactory.help(activity, "missing.html", 2));
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("content://com.android.htmlfileprovider" + byPackage.getPath(), intent.getData().toString());
		assertEquals(2, intent.getIntExtra("orientation", 0));
	}

	@Test
	public void noHelpFileShowsTheErrorAndStartsNothing() {
		// With no matching file at all, help returns false, starts nothing and shows a failure
		// toast.
		assertFalse(HelpFactory.help(activity, "none.html"));

		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("帮助文件打开失败", ShadowToast.getTextOfLatestToast());
	}
}
