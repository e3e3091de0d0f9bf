/*
 * Writes a GBK letters library, made of a header, one tab-separated letter record and four data
 * lines. It checks that an empty file is refused, how the record's fields are read, and that
 * addresses from the record fetch data lines through getSound and getPic.
 */
package com.dortevio.learning.letters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class JniLearningLettersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void letterWithItsSongsPictureAndSounds() throws Exception {
		File f = tmp.newFile("letters.bin");
		Files.write(f.toPath(), String.join("\n", "LETTERS\t1",
				"Aa\t10,11\t12\t2\t3\t-1\t4\t5\t-1\tA 的歌\ta 的歌\tapple",
				"upper-song", "lower-song", "apple-sound", "apple-picture").getBytes("GBK"));
		JniLearningLetters letters = new JniLearningLetters();
		assertFalse(letters.init(tmp.newFile("empty.bin").getPath()));
		assertTrue(letters.init(f.getPath()));
		LettersInfo a = letters.getLettersLibMain(0);
		assertEquals('A', a.mUppercaseLetter);
		assertEquals('a', a.mLowercaseLetter);
		assertArrayEquals(new int[] { 10, 11 }, a.mAddrIndexUppercaseLetterProgress);
		assertEquals("A 的歌", a.getSongsUppercaseLetter());
		assertEquals("apple", a.getGameWord());
		// -1 in the record stands for an entry with no data.
		assertEquals(-1, a.mAddrSoundGameLetter);
		assertArrayEquals("upper-song".getBytes(), letters.getSound(a.mAddrSoundUppercaseLetterSongs));
		assertArrayEquals("apple-picture".getBytes(), letters.getPic(a.mAddrPicGameWord));
		// Index 1 is past the single letter record.
		assertNull(letters.getLettersLibMain(1));
		letters.unInit();
	}
}
