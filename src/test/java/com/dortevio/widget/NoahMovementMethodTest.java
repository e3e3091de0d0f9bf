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
import android.widget.CheckBox;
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
		Robolectric.buildContentProvider(PersonalInfoProvider.class).create(PersonalInfoProvider.AUTHORITY);
		Robolectric.buildContentProvider(NewwordProvider.class).create(NewwordProvider.AUTHORITY);
		DictEngine.DictAllEngineDestroy();
		File dict = tmp.newFile("oxford.txt");
		Files.write(new File(tmp.getRoot(), "apple.wav").toPath(), new byte[] { 'R', 'I', 'F', 'F' });
		Files.write(dict.toPath(), "apple\t/'æpl/\tn. 苹果\tapple.wav\tapple.wav\n".getBytes(StandardCharsets.UTF_8));
		assertTrue(DictEngine.DictStartUpMainEngine(null, "3\toxford.dat\t" + dict, null));
		Files.write(tmp.newFile("ec.txt").toPath(), "good morning\t早上好\nteacher\t老师\n".getBytes(StandardCharsets.UTF_8));
		Files.write(tmp.newFile("ce.txt").toPath(), "你好\thello\n世界\tworld\n".getBytes(StandardCharsets.UTF_8));
		System.setProperty("com.transtar.datadir", tmp.getRoot().getPath());

		activity = Robolectric.buildActivity(Activity.class).setup().get();
		text = new TextView(activity);
		text.setText("apple pie for teacher", TextView.BufferType.SPANNABLE);
		activity.setContentView(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A touch on the line's first word (atEnd false) or last word. */
	private MotionEvent touch(int action, boolean atEnd) {
		float x = atEnd ? text.getWidth() - 1 : 0;
		float y = text.getTotalPaddingTop() + 1;
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
	}

	private void longPress(MovementMethod method, boolean atEnd) {
		Spannable buffer = (Spannable) text.getText();
		method.onTouchEvent(text, buffer, touch(MotionEvent.ACTION_DOWN, atEnd));
		text.performLongClick();
		method.onTouchEvent(text, buffer, touch(MotionEvent.ACTION_UP, atEnd));
	}

	/** Waits until the worker thread's translation reaches the card. */
	private String translated(Dialog card) throws Exception {
		TextView content = card.findViewById(R.id.tv_content);
		for (int i = 0; i < 50 && content.getText().toString().startsWith("正在翻译"); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return content.getText().toString();
	}

	@Test
	public void longPressOnWordShowsItsExplanationAndAddsItToTheNewWordBook() {
		NoahMovementMethod method = new NoahMovementMethod(activity);
		method.setSelectText(true, null, null, text, null);
		Spannable buffer = (Spannable) text.getText();

		method.onTouchEvent(text, buffer, touch(MotionEvent.ACTION_DOWN, false));
		text.performLongClick();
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
		method.CreateDispView(activity, text, "good morning, teacher");
		assertEquals("早上好, 老师", translated(method.alertDialog));
		method.alertDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();

		method.CreateDispView(activity, text, "你好世界");
		assertEquals("hello world", translated(method.alertDialog));
	}

	@Test
	public void syncLongPressOpensTheWordCardOrTranslatesTheWord() throws Exception {
		NoahMovement_Sync method = new NoahMovement_Sync(activity);
		method.setSelectText(true, null, null, text, null);

		longPress(method, false);
		Intent card = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.dortevio.magicpreshoolcollege.action.capturecard", card.getAction());
		assertEquals("apple", card.getStringExtra("keyword"));
		assertTrue(card.getBooleanExtra("isOxford", false));
		assertNull(method.alertDialog);

		longPress(method, true);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("老师", translated(method.alertDialog));
	}
}
