/*
 * Tests NewwordDatabase over the real word-book and personal-info providers under Robolectric. A
 * user is signed in by inserting a uid through the user URI, and the database reads the current
 * user when it is constructed or when getCurUser is called. The tests check that words are stored
 * per dictionary in an English table (1) or a Chinese table (2), with 0 counting both. They also
 * check level updates, level and date queries, and deletion, all limited to the current user.
 */
package com.dortevio.newworddatabases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dortevio.DictEngine.DictEngine;
import com.dortevio.newwordbook.NewwordProvider;
import com.dortevio.provider.personalinfo.PersonalInfoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NewwordDatabaseTest {
	/**
	 * Direct URI of the English table. The test inserts through it, not through NewwordDatabase,
	 * so a row can carry another user's id.
	 */
	private static final Uri ENG = Uri.parse("content://" + NewwordProvider.AUTHORITY + "/engtb");
	private ContentResolver resolver;

	@Before
	public void setUp() {
		// Both providers must be registered before the resolver is used: signIn writes to the user
		// URI and NewwordDatabase reads from it.
		Robolectric.buildContentProvider(PersonalInfoProvider.class).create(PersonalInfoProvider.AUTHORITY);
		Robolectric.buildContentProvider(NewwordProvider.class).create(NewwordProvider.AUTHORITY);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	private void signIn(String uid) {
		ContentValues user = new ContentValues();
		user.put("uid", uid);
		resolver.insert(NewwordDatabase.CONTENT_URI_USER, user);
	}

	/**
	 * Formats a date as two-digit year / one-based month / day with no zero padding, in the same
	 * form as "20/1/1", so the date query can match words added today.
	 */
	private static String today() {
		Calendar c = Calendar.getInstance();
		return (c.get(Calendar.YEAR) % 100) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void addsLevelsListsAndDeletesWordsOfTheCurrentUser() {
		// Signing in comes before the database is built, because the constructor picks up the
		// current user.
		signIn("u1");
		// another user's word, added last week, stays out of every list
		ContentValues other = new ContentValues();
		other.put("dict_id", 3);
		other.put("word", "pear");
		other.put("wdindex", 9);
		other.put("level", 1);
		other.put("date", "20/1/1");
		other.put("user", "u2");
		resolver.insert(ENG, other);

		NewwordDatabase db = new NewwordDatabase(RuntimeEnvironment.getApplication());
		assertEquals("u1", db.nCurUser);
		// A new word returns 1; adding the same word again to the same dictionary is expected to
		// return 3 and not make a second row.
		assertEquals(1, db.addWordToDB(DictEngine.DICT_ID_OXFORD_CJ, "apple", "苹果", "/'æpl/", 0, 1));
		assertEquals(3, db.addWordToDB(DictEngine.DICT_ID_OXFORD_CJ, "apple", "苹果", "/'æpl/", 0, 1));
		assertEquals(1, db.addWordToDB(DictEngine.DICT_ID_XH2Y, "苹果", "一种水果", "píng guǒ", 5, 2));
		// Dictionary 141 lands in the English table, as the English count of 2 (apple and grape)
		// shows below.
		assertEquals(1, db.addWordToDB(141, "grape", null, "/greɪp/", 2, 1));
		assertEquals(1, db.queryLevel(DictEngine.DICT_ID_OXFORD_CJ, "apple", 0));

		db.updateLevel(DictEngine.DICT_ID_OXFORD_CJ, "apple", 0, 4);
		assertEquals(4, db.queryLevel(DictEngine.DICT_ID_OXFORD_CJ, "apple", 0));
		assertEquals(2, db.getDatatableCount(1));
		assertEquals(1, db.getDatatableCount(2));
		assertEquals(3, db.getDatatableCount(0));
		assertEquals(1, db.getPositionById(DictEngine.DICT_ID_XH2Y, "苹果", 5));

		// Each slot of the mask selects one level, with slot i meaning level i + 1. Here only
		// level 4 is selected, which matches just apple.
		Cursor level4 = db.getAllInfro(1, new int[] { 0, 0, 0, 1, 0 });
		level4.moveToFirst();
		int id = level4.getInt(level4.getColumnIndexOrThrow(NewwordDatabase.COLUMN_ID));
		assertEquals(1, level4.getCount());
		level4.close();
		assertEquals("apple", db.getWordById(1, id));
		assertEquals("苹果", db.getExplainById(1, id));
		assertEquals("/'æpl/", db.getPhoneticById(1, id));
		assertEquals(DictEngine.DICT_ID_OXFORD_CJ, db.getDictIdById(1, id));

		// Levels 1 and 2 match grape (level 1) and 苹果 (level 2). Apple is now level 4, so the
		// review list has 2 words.
		Cursor review = db.getReviewWord(new int[] { 1, 1, 0, 0, 0 });
		assertEquals(2, review.getCount());
		review.close();
		// Today's date matches this user's three words. "20/1/1" matches only the other user's
		// pear, which stays out, so the count is 3.
		Cursor dated = db.getWordByDate(new String[] { today(), "20/1/1" });
		assertEquals(3, dated.getCount());
		dated.close();

		db.updateLevel(DictEngine.DICT_ID_OXFORD_CJ, "apple", 0, 0);
		assertEquals(0, db.queryLevel(DictEngine.DICT_ID_OXFORD_CJ, "apple", 0));
		// cleanTable returns the number of rows it deleted: here the one Chinese word, 苹果.
		assertEquals(1, db.cleanTable(2));
		assertEquals(0, db.getDatatableCount(2));
		assertEquals(1, db.getDatatableCount(1));
	}

	@Test
	public void refusesUnknownDictionariesAndFallsBackToDefaultUser() {
		NewwordDatabase db = new NewwordDatabase(RuntimeEnvironment.getApplication());
		// With no user signed in, the current user is "0".
		assertEquals("0", db.nCurUser);
		// An unsupported dictionary is refused with 0, and a query for a word that isn't stored
		// returns -1 as its level.
		assertEquals(0, db.addWordToDB(DictEngine.DICT_ID_ENGSONG, "song", null, null, 0, 1));
		assertEquals(-1, db.queryLevel(DictEngine.DICT_ID_ENGSONG, "song", 0));
		// dictionaries from 141 on that are not English go to the Chinese table
		assertEquals(1, db.addWordToDB(142, "词", null, null, 1, 1));
		assertEquals(-1, db.getPositionById(DictEngine.DICT_ID_ENGSONG, "song", 1));
		assertEquals(1, db.getDatatableCount(2));
		// An all-zero level mask selects no level, and the result is null, not an empty cursor.
		assertNull(db.getAllInfro(0, new int[5]));

		signIn("u1");
		// getCurUser reloads the user after sign-in. The Chinese word belongs to user "0", so u1
		// sees none.
		db.getCurUser();
		assertEquals(0, db.getDatatableCount(2));
	}
}
