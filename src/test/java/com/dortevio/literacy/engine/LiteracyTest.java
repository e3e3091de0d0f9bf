/*
 * Walks a GBK literacy package from stage to theme, then to new words in sort order with their
 * phrases and examples. It checks search by character and by character with pinyin, and reads
 * cover bytes statically from the path. A file with another tag keeps a native object but is not
 * valid, and a missing file gets no native object.
 */
package com.dortevio.literacy.engine;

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
public class LiteracyTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String write(String... lines) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), String.join("\n", lines).getBytes("GBK"));
		return f.getPath();
	}

	@Test
	public void stagesThemesWordsAndSearch() throws Exception {
		String path = write(
				"XQHZXX\t1\t3",
				"1",								// covers: offsets from this line
				"17\t5",
				"4\t6\t9\t9\t10\t13\t-1\t14\t15\t16\t-1",	// child libraries
				"1\t0\t0\t3",						// one stage: name, theme, first word, word count
				"一年级",
				"1\t2\t-1\t0\t3",					// one theme: name, animation
				"动物",
				"anim-01",
				"0,1,2",							// words in sort order
				"好\thǎo\t形\t优点多的\t-1\t-1\t0\t0",
				"行\txíng\t动\t走\t-1\t-1\t-1\t-1",
				"行\tháng\t名\t行列\t-1\t-1\t-1\t-1",
				"0",								// phrases of 好
				"好人\t-1",
				"0",								// examples of 好
				"你好\t问候\t-1",
				"COVER-bytes");
		Literacy literacy = new Literacy(path);
		assertTrue(literacy.isValid());
		StageInfo stage = literacy.getStageInfo();
		assertEquals(1, stage.getCount());
		assertEquals("一年级", Util.getText(literacy.getStageNameByAddr(stage.getAddrName(0))));
		ThemeInfo theme = literacy.getThemeInfoByAddr(stage.getAddrThemeInfo(0));
		assertEquals("动物", Util.getText(literacy.getThemeNameByAddr(theme.getAddrName(0))));
		assertEquals("anim-01", Util.getText(literacy.getThemeAnimIdByAddr(theme.getAddrAnim(0))));
		assertEquals(3, theme.getNewWordCount(0));

		NewWordMain hao = literacy.getNewWordMainBySortIndex(0);
		assertEquals("好", hao.getNewWord());
		assertEquals("hǎo", hao.getPinyin());
		assertEquals("优点多的", hao.getExplain());
		LibIndex phrases = literacy.getPhraseInfoByAddr(hao.getAddrPhraseInfo());
		assertEquals("好人", literacy.getPhraseContentByAddr(phrases.getIndex(0)).getPhrase());
		LibIndex examples = literacy.getExampleInfoByAddr(hao.getAddrExampleInfo());
		assertEquals("问候", literacy.getExampleContentByAddr(examples.getIndex(0)).getExampleExplain());

		// 行 appears at sort indexes 1 and 2; without pinyin the first wins, and with háng it is
		// index 2.
		assertEquals(1, literacy.search("行"));
		assertEquals(2, literacy.search("行", "háng"));
		assertEquals("行列", literacy.getNewWordMainBySortIndex(literacy.search("行", "háng")).getExplain());
		// 走 occurs only as an explanation, not as a word, so it is not found; null is also
		// answered with -1.
		assertEquals(-1, literacy.search("走"));
		assertEquals(-1, literacy.search(null));
		// Sort index 3 is past the three words.
		assertNull(literacy.getNewWordMainBySortIndex(3));
		literacy.recyle();
		assertNull(literacy.getStageInfo());

		// Reads from the path, so it still works after recyle.
		assertArrayEquals("COVER".getBytes(), Literacy.getCoverData(path));
	}

	@Test
	public void otherFilesGiveNothing() throws Exception {
		Literacy other = new Literacy(write("XQHZYY\t1\t3"));
		// The file opens, so a native object exists, but the tag does not match.
		assertTrue(other.isNativeObjAlive());
		assertFalse(other.isValid());
		assertNull(other.getStageInfo());
		assertEquals(-1, other.search("好"));
		other.recyle();
		assertFalse(new Literacy(tmp.getRoot() + "/missing").isNativeObjAlive());
		assertNull(Literacy.getCoverData(tmp.getRoot() + "/missing"));
	}
}
