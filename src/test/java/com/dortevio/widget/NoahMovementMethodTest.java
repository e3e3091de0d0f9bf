/*
 * Tests the two long-press movement methods on a TextView. A DOWN followed by performLongClick
 * selects the word under the finger, and lifting shows a card with the dictionary entry or a
 * translation. The card's star box adds the word to the new-word book or removes it. setUp writes
 * a one-entry dictionary and two phrase tables to a temp folder and points the data-dir system
 * property at it. Translations arrive from a worker thread, so tests poll the card through
 * translated(). Other tests check that a popup near the right edge stays on screen, and that a
 * drag leaving the text over a list still selects and translates.
 */
package com.dortevio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortevio.DictEngine.DictEngine;
import com.dortevio.newwordbook.NewwordProvider;
import com.dortevio.newworddatabases.NewwordDatabase;
import com.dortevio.provider.personalinfo.PersonalInfoProvider;
import com.dortevio.res.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NoahMovementMethodTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Activity activity;
	private TextView text;

	@Before
	public void setUp() throws Exception {
		// Registered before anything else so content URIs used by the code under test resolve in
		// the Robolectric environment.
		Robolectric.buildContentProvider(PersonalInfoProvider.class).create(PersonalInfoProvider.AUTHORITY);
		Robolectric.buildContentProvider(NewwordProvider.class).create(NewwordProvider.AUTHORITY);
		// The dictionary engine is driven through static calls, so it is torn down first and each
		// test starts with no engine open.
		DictEngine.DictAllEngineDestroy();
		File dict = tmp.newFile("oxford.txt");
		Files.write(new File(tmp.getRoot(), "apple.wav").toPath(), new byte[] { 'R', 'I', 'F', 'F' });
		// One tab-separated entry: head word, phonetic, explanation and two sound file names. The
		// card asserts read back the head, the phonetic and the explanation.
		Files.write(dict.toPath(), "apple\t/'æpl/\tn. 苹果\tapple.wav\tapple.wav\n".getBytes(StandardCharsets.UTF_8));
		// The config string joins 3, a data name and the text file's path with tabs. If start-up
		// fails, no word can be looked up, so it is asserted.
		assertTrue(DictEngine.DictStartUpMainEngine(null, "3\toxford.dat\t" + dict, null));
		Files.write(tmp.newFile("ec.txt").toPath(), "good morning\t早上好\nteacher\t老师\n".getBytes(StandardCharsets.UTF_8));
		Files.write(tmp.newFile("ce.txt").toPath(), "你好\thello\n世界\tworld\n".getBytes(StandardCharsets.UTF_8));
		// Points the translator at the temp folder, where ec.txt holds English-to-Chinese pairs
		// and ce.txt holds Chinese-to-English pairs.
		System.setProperty("com.transtar.datadir", tmp.getRoot().getPath());

		activity = Robolectric.buildActivity(Activity.class).setup().get();
		text = new TextView(activity);
		text.setText("apple pie for teacher", TextView.BufferType.SPANNABLE);
		activity.setContentView(text);
		// Runs pending layout so the text has a Layout and a width before touch points are mapped
		// to character offsets.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A touch on the line's first word (atEnd false) or last word. */
	private MotionEvent touch(int action, boolean atEnd) {
		// x 0 hits the first word and width - 1 the last; one pixel below the top padding is on
		// the first line.
		float x = atEnd ? text.getWidth() - 1 : 0;
		float y = text.getTotalPaddingTop() + 1;
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
	}

	private void longPress(MovementMethod method, boolean atEnd) {
		Spannable buffer = (Spannable) text.getText();
		method.onTouchEvent(text, buffer, touch(MotionEvent.ACTION_DOWN, atEnd));
		// The long click comes between DOWN and UP, as on a device; the selection already exists
		// when it returns, and UP then opens the card.
		text.performLongClick();
		method.onTouchEvent(text, buffer, touch(MotionEvent.ACTION_UP, atEnd));
	}

	/** Waits until the worker thread's translation reaches the card. */
	private String translated(Dialog card) throws Exception {
		TextView content = card.findViewById(R.id.tv_content);
		// Polls at most 50 times, 100 ms apart, while the text still has the in-progress prefix.
		// Each pass idles the main looper so the worker's posted result is applied. After about 5
		// s it returns whatever is shown.
		for (int i = 0; i < 50 && content.getText().toString().startsWith("正在翻译"); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return content.getText().toString();
	}

	/** Long-presses the text 100 px left of the screen's right edge; returns the popup's left. */
	private int popupLeftAfterLongPressNearTheRightEdge(MovementMethod method) {
		// 100 px from the root's right edge, so a popup placed at the touch point would run off
		// the screen unless shifted left.
		float x = text.getRootView().getRight() - 100;
		float y = text.getTotalPaddingTop() + 1;
		long now = SystemClock.uptimeMillis();
		method.onTouchEvent(text, (Spannable) text.getText(), MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		text.performLongClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup window's x is its left edge in screen coordinates.
		return ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).x;
	}

	/** Puts the text, two lines, in the second row of a list below a 120 px row. */
	private ListView textInAList() {
		// Two lines, so the drag can end on the second line, teacher.
		text.setText("good morning\nteacher", TextView.BufferType.SPANNABLE);
		ListView list = new ListView(activity);
		activity.setContentView(list);
		View first = new View(activity);
		// The 120 px first header and the row's 30 px top padding move the text down inside the
		// list, so list coordinates differ from the text view's own.
		first.setMinimumHeight(120);
		LinearLayout row = new LinearLayout(activity);
		row.setPadding(0, 30, 0, 0);
		row.addView(text);
		list.addHeaderView(first);
		list.addHeaderView(row);
		// The adapter is empty; the two headers are the list's only rows.
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/**
	 * Long-presses "good", then the finger leaves the text view: it moves over the list onto
	 * "teacher" in the second line and lifts there. Returns the selection after the move.
	 */
	private String dragAndLiftOverTheList(MovementMethod method, ListView list) {
		Spannable buffer = (Spannable) text.getText();
		method.onTouchEvent(text, buffer, touch(MotionEvent.ACTION_DOWN, false));
		text.performLongClick();
		View row = (View) text.getParent();
		float x = row.getLeft() + text.getLeft() + text.getWidth() - 1;
		// Sums the row's and the text view's offsets with the padding and the second line's top to
		// reach the last pixel of teacher in list coordinates, because these events go to the
		// list, not to the text view.
		float y = row.getTop() + text.getTop() + text.getTotalPaddingTop() + text.getLayout().getLineTop(1) + 1;
		long now = SystemClock.uptimeMillis();
		// The MOVE reaches the list only. The selection read next shows that the method, given the
		// list in setSelectText, still extends from good to the end of teacher.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
		String selected = buffer.subSequence(text.getSelectionStart(), text.getSelectionEnd()).toString();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		return selected;
	}

	@Test
	public void longPressOnWordShowsItsExplanationAndAddsItToTheNewWordBook() {
		NoahMovementMethod method = new NoahMovementMethod(activity);
		// Only the text view is passed with selection enabled; the other arguments stay null.
		method.setSelectText(true, null, null, text, null);
		Spannable buffer = (Spannable) text.getText();

		method.onTouchEvent(text, buffer, touch(MotionEvent.ACTION_DOWN, false));
		text.performLongClick();
		// The long press alone selects the word, before any UP.
		assertEquals("apple", buffer.subSequence(text.getSelectionStart(), text.getSelectionEnd()).toString());
		method.onTouchEvent(text, buffer, touch(MotionEvent.ACTION_UP, false));

		assertTrue(method.alertDialog.isShowing());
		TextView head = method.alertDialog.findViewById(R.id.tv_head_word);
		assertTrue(head.getText().toString().startsWith("apple"));
		assertTrue(head.getText().toString().endsWith("/'æpl/"));
		assertEquals("n. 苹果", ((TextView) method.alertDialog.findViewById(R.id.tv_content)).getText().toString());

		CheckBox star = method.alertDialog.findViewById(R.id.rb_star);
		assertFalse(star.isChecked());
		star.performClick();
		// Read through a separate NewwordDatabase, so each star click changes stored state and not
		// only the box: level 1 after the first click, 0 after the second.
		NewwordDatabase book = new NewwordDatabase(activity);
		assertEquals(1, book.queryLevel(DictEngine.DICT_ID_OXFORD_CJ, "apple", 0));
		star.performClick();
		assertEquals(0, book.queryLevel(DictEngine.DICT_ID_OXFORD_CJ, "apple", 0));

		// the dictionary that was main before the look-up stays open and main
		method.alertDialog.cancel();
		assertEquals(DictEngine.DICT_ID_OXFORD_CJ, DictEngine.DictGetMainEngine());
	}

	@Test
	public void textWithoutDictionaryEntryIsTranslated() throws Exception {
		NoahMovementMethod method = new NoahMovementMethod(activity);
		// CreateDispView opens the card straight for a phrase with no dictionary entry. The phrase
		// is translated piece by piece from ec.txt, and the comma is kept.
		method.CreateDispView(activity, text, "good morning, teacher");
		assertEquals("早上好, 老师", translated(method.alertDialog));
		method.alertDialog.cancel();
		// Idles after cancel so the dismissal is processed before this method creates a second
		// card.
		shadowOf(Looper.getMainLooper()).idle();

		// Chinese input is translated the other way through ce.txt, and the two pieces are joined
		// with a space.
		method.CreateDispView(activity, text, "你好世界");
		assertEquals("hello world", translated(method.alertDialog));
	}

	@Test
	public void syncLongPressOpensTheWordCardOrTranslatesTheWord() throws Exception {
		NoahMovement_Sync method = new NoahMovement_Sync(activity);
		method.setSelectText(true, null, null, text, null);

		longPress(method, false);
		// The sync variant shows no card of its own for a dictionary word. It starts an activity
		// carrying the word and a boolean flag, so alertDialog stays null.
		Intent card = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.dortevio.magicpreshoolcollege.action.capturecard", card.getAction());
		assertEquals("apple", card.getStringExtra("keyword"));
		assertTrue(card.getBooleanExtra("isOxford", false));
		assertNull(method.alertDialog);

		// teacher has no dictionary entry, so no activity starts and the card shows the
		// phrase-table translation.
		longPress(method, true);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("老师", translated(method.alertDialog));
	}

	@Test
	public void popupAboveAWordNearTheRightEdgeEndsInsideTheScreen() {
		// room for the popup above the line
		text.setPadding(0, 100, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		int right = text.getRootView().getRight();

		NoahMovementMethod method = new NoahMovementMethod(activity);
		method.setSelectText(true, null, null, text, null);
		// Both methods shift the popup left by the same rule: its left plus 274 ends two pixels
		// inside the screen's right edge.
		assertEquals(right - 2, popupLeftAfterLongPressNearTheRightEdge(method) + 274);

		NoahMovement_Sync sync = new NoahMovement_Sync(activity);
		sync.setSelectText(true, null, null, text, null);
		assertEquals(right - 2, popupLeftAfterLongPressNearTheRightEdge(sync) + 274);
	}

	@Test
	public void dragAndLiftOverAListWithNoScrollViewSelectAndTranslateTheWords() throws Exception {
		ListView list = textInAList();
		NoahMovementMethod method = new NoahMovementMethod(activity);
		method.setSelectText(true, list, null, text, null);
		// The selection runs from good to the end of teacher, newline included. The lift then
		// translates the words, joining the pieces with a space.
		assertEquals("good morning\nteacher", dragAndLiftOverTheList(method, list));
		assertEquals("早上好 老师", translated(method.alertDialog));
	}

	@Test
	public void syncDragAndLiftOverAListWithNoScrollViewSelectAndTranslateTheWords() throws Exception {
		ListView list = textInAList();
		NoahMovement_Sync method = new NoahMovement_Sync(activity);
		method.setSelectText(true, list, null, text, null);
		assertEquals("good morning\nteacher", dragAndLiftOverTheList(method, list));
		assertEquals("早上好 老师", translated(method.alertDialog));
	}
}
