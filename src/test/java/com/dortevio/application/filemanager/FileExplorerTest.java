/*
 * Exercises the file picker, the save dialog and the file manager activities under Robolectric.
 * Each test builds a tree in a temporary folder, passes the start path and options as intent
 * extras, and starts the activity with start. It then drives the activity through list clicks,
 * long-click menus and dialog buttons, running the main looper after each step. Results are
 * checked on disk, in the result intent, in toasts, and in one test in the pixels of a drawn
 * screenshot. The helpers find list rows by an adapter item equal to a given name, so listed items
 * must match those strings exactly.
 */
package com.dortevio.application.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dortevio.system.NEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/**
	 * Runs every task already queued on the main looper, so dialogs and list refreshes posted by a
	 * click exist before the next step.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Compares each adapter item with the name by equals. For storage roots the item is the full
	 * path, as the manager test shows. A name not listed fails the test.
	 */
	private static int position(FileExplorer activity, String name) {
		ListAdapter adapter = activity.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(adapter.getItem(i))) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static void click(FileExplorer activity, String name) {
		// The item click passes no view and id 0, so the activity's handler has only the position
		// to work from.
		activity.getListView().performItemClick(null, position(activity, name), 0);
		idle();
	}

	private static void longClick(FileExplorer activity, String name, int menuItem) {
		// Opens the long-click menu directly and picks entry menuItem from the newest dialog. In
		// the manager test, entry 0 copies, 1 moves, 2 renames and 3 deletes.
		activity.onItemLongClick(activity.getListView(), null, position(activity, name), 0);
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(menuItem);
		idle();
	}

	private static void confirm() {
		// Presses the positive button of the newest dialog only, so a flow with two dialogs needs
		// two calls.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Searches depth first, trying the view itself before its children in child order, and returns
	 * the first match or null.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static <T extends FileExplorer> T start(Class<T> cls, Intent intent) {
		// setClass points the intent at cls, and setup runs the activity through create, start and
		// resume before the queued work is idled.
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return controller.get();
	}

	@Test
	public void openFilePickerFiltersBrowsesAndReturnsTheSelection() throws Exception {
		File root = tmp.newFolder("docs");
		File sub = new File(root, "sub");
		sub.mkdir();
		write(sub, "deep.txt", "d");
		File a = write(root, "a.txt", "a");
		File b = write(root, "b.TXT", "b");
		write(root, "song.mp3", "m");
		Intent intent = new Intent();
		// The empty-string extra carries the start directory.
		intent.putExtra("", root.getPath());
		intent.putExtra("nameFilters", ".txt");
		intent.putExtra("booleanSetMulsel", true);

		OpenFileExplorer picker = start(OpenFileExplorer.class, intent);

		// The filter matches b.TXT as well as a.txt, folders stay listed, and song.mp3 is hidden:
		// sub, a.txt and b.TXT.
		assertEquals(3, picker.getListAdapter().getCount());
		click(picker, "sub");
		assertEquals(1, picker.getListAdapter().getCount());
		// Back returns from sub to the start directory.
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// In multi-select mode each click adds its file to the selection.
		click(picker, "a.txt");
		click(picker, "b.TXT");
		picker.findViewById(0x7f0b001f).performClick();

		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		ArrayList<String> chosen = shadowOf(picker).getResultIntent().getStringArrayListExtra("fileList");
		// The list is sorted because the result's order is not checked.
		Collections.sort(chosen);
		assertEquals(Arrays.asList(a.getPath(), b.getPath()), chosen);
	}

	// the darkest and lightest pixels of a text's box: its letters against what lies behind them
	private static float contrast(Bitmap shot, TextView text) {
		// Positions are taken in the window, which matches the decor-view screenshot. The ratio
		// needs both letters and background inside the box, and a box of one colour gives 1. Black
		// on white gives 1.05 / 0.05 = 21.
		int[] at = new int[2];
		text.getLocationInWindow(at);
		float dark = 1, light = 0;
		for (int x = at[0]; x < at[0] + text.getWidth(); x++) {
			for (int y = at[1]; y < at[1] + text.getHeight(); y++) {
				dark = Math.min(dark, Color.luminance(shot.getPixel(x, y)));
				light = Math.max(light, Color.luminance(shot.getPixel(x, y)));
			}
		}
		return (light + 0.05f) / (dark + 0.05f);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void openFilePickerShowsSelectedAndOtherNamesAndSizesReadably() throws Exception {
		File root = tmp.newFolder("light");
		new File(root, "folder").mkdir();
		for (String name : new String[] { "a.txt", "b.txt", "c.txt" }) {
			write(root, name, name);
		}
		Intent intent = new Intent();
		intent.putExtra("", root.getPath());
		intent.putExtra("nameFilters", ".txt");
		intent.putExtra("booleanSetMulsel", true);
		OpenFileExplorer picker = start(OpenFileExplorer.class, intent);
		click(picker, "a.txt");
		click(picker, "b.txt");
		// The whole decor view is drawn once, after the two selections have redrawn the list.
		View screen = picker.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		ViewGroup list = picker.getListView();
		// A child index equals an adapter position only while the list is not scrolled.
		View picked = list.getChildAt(position(picker, "a.txt"));
		TextView pickedName = find(picked, TextView.class);
		assertEquals(Color.YELLOW, pickedName.getCurrentTextColor());

		// a selected name is yellow and the others black (FileListAdapter), so one background serves
		// both at best at 4.43:1 (#737373), just short of WCAG AA's 4.5:1; 4.4 asks for that best
		for (TextView text : new TextView[] { find(list.getChildAt(position(picker, "folder")), TextView.class),
				pickedName, find(list.getChildAt(position(picker, "c.txt")), TextView.class),
				picked.findViewById(R.id.TextView_txt) }) {
			float ratio = contrast(shot, text);
			assertTrue(text.getText() + " at " + ratio + ":1", ratio > 4.4f);
		}
	}

	@Test
	public void singleSelectionKeepsOnlyTheLastFileAndNothingSelectedIsRefused() throws Exception {
		File root = tmp.newFolder("one");
		write(root, "a.txt", "a");
		File b = write(root, "b.txt", "b");
		Intent intent = new Intent();
		intent.putExtra("", root.getPath());
		intent.putExtra("booleanSetMulsel", false);
		OpenFileExplorer picker = start(OpenFileExplorer.class, intent);

		// With nothing selected the picker stays open and shows a toast.
		picker.findViewById(0x7f0b001f).performClick();
		assertFalse(picker.isFinishing());
		assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());

		click(picker, "a.txt");
		// Single selection keeps only the last click, so only b.txt is returned.
		click(picker, "b.txt");
		picker.findViewById(0x7f0b001f).performClick();
		assertEquals(Arrays.asList(b.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("fileList"));
	}

	@Test
	public void openFilePickerSkipsEmptyFilterEntries() throws Exception {
		File root = tmp.newFolder("filters");
		write(root, "a.txt", "a");
		write(root, "b.doc", "b");
		write(root, "c.mp3", "c");
		Intent intent = new Intent();
		intent.putExtra("", root.getPath());
		intent.putExtra("nameFilters", ".txt;;.doc");
		OpenFileExplorer picker = start(OpenFileExplorer.class, intent);

		// An empty entry taken as a suffix would match every name and show c.mp3 as well, so a
		// count of 2 shows the empty entry is skipped.
		assertEquals(2, picker.getListAdapter().getCount());
		// position throws if b.doc is missing.
		position(picker, "b.doc");
	}

	@Test
	public void saveFileAddsTheDefaultExtensionAndRefusesAnExistingName() throws Exception {
		File root = tmp.newFolder("save");
		write(root, "old.txt", "x");
		Intent intent = new Intent();
		intent.putExtra("", root.getPath());
		intent.putExtra("extension", ".txt;.doc");
		intent.putExtra("defextension", ".txt");
		SaveFileExplorer saver = start(SaveFileExplorer.class, intent);
		EditText name = saver.findViewById(0x7f0b0034);
		assertEquals("新文件", name.getText().toString());

		// "old" gets the default extension, so old.txt is found to exist and the save is refused.
		name.setText("old");
		saver.findViewById(0x7f0b0033).performClick();
		assertFalse(saver.isFinishing());
		assertEquals("文件已存在，请换一个名称", ShadowToast.getTextOfLatestToast());

		// A name with ':' is refused without closing.
		name.setText("a:b");
		saver.findViewById(0x7f0b0033).performClick();
		assertFalse(saver.isFinishing());

		// .pdf is not in the extension list.
		name.setText("report.pdf");
		saver.findViewById(0x7f0b0033).performClick();
		assertFalse(saver.isFinishing());
		assertEquals("文件类型不正确", ShadowToast.getTextOfLatestToast());

		// A bare name gets the default extension and the full path is returned in strSaveName.
		name.setText("report");
		saver.findViewById(0x7f0b0033).performClick();
		assertTrue(saver.isFinishing());
		assertEquals(new File(root, "report.txt").getPath(),
				shadowOf(saver).getResultIntent().getStringExtra("strSaveName"));
	}

	@Test
	public void fileManagerListsStoragesOpensCopiesMovesRenamesDeletesAndCreates() throws Exception {
		File usb = tmp.newFolder("usb");
		File sub = new File(usb, "sub");
		sub.mkdir();
		File a = write(usb, "a.txt", "alpha");
		write(usb, "b.txt", "beta");
		// The internal storage is marked mounted, and the USB folder gets StatFs numbers.
		ShadowEnvironment.setExternalStorageState(NEnvironment.getInternalStorageDirectory(), Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(usb, 1000, 1000, 1000);
		StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
		// Two volumes are added as unmounted, and the title and count below show that they are not
		// listed.
		for (int i = 0; i < 2; i++) {
			shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("v" + i, tmp.newFolder("v" + i), "v" + i,
					UserHandle.getUserHandleForUid(0), Environment.MEDIA_UNMOUNTED).build());
		}
		shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("usb", usb, "usb",
				UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).build());
		Intent intent = new Intent();
		// An empty bundle gives no start path, so the manager opens at the storage roots.
		intent.putExtras(new android.os.Bundle());

		FileExplorer manager = start(FileExplorer.class, intent);

		// the storage roots: the SD card and the USB disk
		assertEquals("存储器", manager.getTitle().toString());
		// The two roots are the internal storage and the mounted USB volume.
		assertEquals(2, manager.getListAdapter().getCount());
		click(manager, usb.getPath());
		// The USB folder lists sub, a.txt and b.txt.
		assertEquals(3, manager.getListAdapter().getCount());

		// Opening a file starts an ACTION_VIEW intent whose type comes from the .txt name.
		click(manager, "a.txt");
		Intent opened = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("text/plain", opened.getType());
		assertEquals(a.getPath(), opened.getData().getPath());

		// Copy: choose the entry, move into the target folder, act there and confirm. The copy
		// must hold the same bytes while the source stays.
		longClick(manager, "a.txt", 0);
		click(manager, "sub");
		manager.findViewById(0x7f0b0004).performClick();
		idle();
		confirm();
		assertEquals("alpha", new String(Files.readAllBytes(new File(sub, "a.txt").toPath()), StandardCharsets.UTF_8));
		assertTrue(a.exists());

		// Returns to the USB folder for the next long click.
		manager.getFileDir(usb.getPath());
		// Move: the file must appear in sub and leave the USB folder.
		longClick(manager, "b.txt", 1);
		click(manager, "sub");
		manager.findViewById(0x7f0b0004).performClick();
		idle();
		confirm();
		assertTrue(new File(sub, "b.txt").exists());
		assertFalse(new File(usb, "b.txt").exists());

		// Rename takes two confirmations before b.txt becomes c.txt.
		longClick(manager, "b.txt", 2);
		find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class).setText("c.txt");
		confirm();
		confirm();
		assertTrue(new File(sub, "c.txt").exists());
		assertFalse(new File(sub, "b.txt").exists());

		// Delete leaves only the copied a.txt in sub.
		longClick(manager, "c.txt", 3);
		confirm();
		assertFalse(new File(sub, "c.txt").exists());
		assertEquals(1, manager.getListAdapter().getCount());

		manager.findViewById(0x7f0b0005).performClick();
		idle();
		View newDialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		((RadioButton) newDialog.findViewById(0x7f0b002f)).setChecked(true);
		assertEquals("请输入文件夹名", ((TextView) newDialog.findViewById(0x7f0b002c)).getText().toString());
		((EditText) newDialog.findViewById(0x7f0b0030)).setText("made");
		// Creating also takes two confirmations, after which the success toast shows.
		confirm();
		confirm();
		assertTrue(new File(sub, "made").isDirectory());
		assertEquals("新建成功", ShadowToast.getTextOfLatestToast());

		// a folder moves into a sibling whose name starts with its own
		new File(sub, "made2").mkdir();
		manager.getFileDir(sub.getPath());
		// made must end up inside made2, and the name prefix must not be mistaken for the folder
		// itself.
		longClick(manager, "made", 1);
		click(manager, "made2");
		manager.findViewById(0x7f0b0004).performClick();
		idle();
		confirm();
		assertTrue(new File(sub, "made2/made").isDirectory());
		assertFalse(new File(sub, "made").exists());

		// the file manager has no OK and cancel buttons for left and right to move between
		assertFalse(manager.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
	}
}
