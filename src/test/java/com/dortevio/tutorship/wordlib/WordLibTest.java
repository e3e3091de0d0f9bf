/*
 * Runs both word-library readers over the same tab-separated text file. Lines starting with U open
 * a unit; other lines are words whose later columns name media files in the same folder. Each
 * reader is checked for unit and word counts, names, fields and loaded media bytes. It must return
 * null for out-of-range indexes, and it must be empty after recyle or when the file does not
 * exist.
 */
package com.dortevio.tutorship.wordlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WordLibTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Media files go next to the library so the names in its columns resolve. The dog line has
	 * three empty media columns, then dog.mp3 in an eleventh column, which only the .dds reader
	 * loads as the explanation sound.
	 */
	private String library(String name) throws Exception {
		Files.write(new File(tmp.getRoot(), "cat.mp3").toPath(), new byte[] { 1, 2, 3 });
		Files.write(new File(tmp.getRoot(), "cat.png").toPath(), new byte[] { 9, 8 });
		Files.write(new File(tmp.getRoot(), "eg.mp3").toPath(), new byte[] { 5 });
		Files.write(new File(tmp.getRoot(), "dog.mp3").toPath(), new byte[] { 7, 7 });
		File file = new File(tmp.getRoot(), name);
		String text = "U\tUnit 1 动物\n"
				+ "cat\t/kat/\tn.\t猫\tI have a cat.\t我有一只猫。\tc-a-t\tcat.mp3\tcat.png\teg.mp3\n"
				+ "dog\t/dog/\tn.\t狗\t\t\td-o-g\t\t\t\tdog.mp3\n"
				+ "U\tUnit 2\n"
				+ "red\t/red/\tadj.\t红色的\n";
		// Encoded as GBK, so the Chinese unit name and explanations only compare equal if the
		// readers decode with that charset.
		Files.write(file.toPath(), text.getBytes(Charset.forName("GBK")));
		return file.getPath();
	}

	@Test
	public void readsUnitsWordsPicturesAndSounds() throws Exception {
		IWordLib[] libs = { new ClickStudyWordLib(library("words.dds")), new MiddleSchoolSyncWordLib(library("words.nss")) };
		for (IWordLib lib : libs) {
			assertEquals(2, lib.getUnitCount());
			assertEquals("Unit 1 动物", lib.getUnitName(0));
			assertEquals(2, lib.getWordCount(0));
			assertEquals(1, lib.getWordCount(1));
			WordItem cat = lib.getWord(0, 0);
			assertEquals("cat", cat.getHead());
			assertEquals("/kat/", cat.getPhonetic());
			assertEquals("猫", cat.getExplain());
			assertEquals("红色的", lib.getWord(1, 0).getExplain());

			WordItemData data = lib.getWordData(0, 0);
			assertArrayEquals(new byte[] { 1, 2, 3 }, data.getWordSound());
			assertArrayEquals(new byte[] { 9, 8 }, data.getWordPic());
			// media of fewer than 2 bytes count as missing
			assertNull(data.getEgSound());

			// Word index 2 is past unit 0's two words, and unit 2 is past the two units. These and
			// a negative unit index give null instead of throwing.
			assertNull(lib.getWord(0, 2));
			assertNull(lib.getWord(2, 0));
			assertNull(lib.getUnitName(-1));
			// After recyle the reader holds no units, so it must not be used for look-ups again.
			lib.recyle();
			assertEquals(0, lib.getUnitCount());
		}
		// only the .dds library has explanation sounds
		ClickStudyWordLib dds = new ClickStudyWordLib(library("more.dds"));
		assertArrayEquals(new byte[] { 7, 7 }, dds.getWordData(0, 1).getWordExplainSound());
		assertNull(new MiddleSchoolSyncWordLib(library("more.nss")).getWordData(0, 1).getWordExplainSound());
		dds.recyle();

		// A path that does not exist gives an empty reader instead of an exception from the
		// constructor.
		IWordLib missing = new ClickStudyWordLib(new File(tmp.getRoot(), "none.dds").getPath());
		assertEquals(0, missing.getUnitCount());
		assertNull(missing.getWord(0, 0));
	}
}
