/*
 * Feeds each statically called input engine a small data file written to a temporary folder, then
 * checks its candidates. The engines cover stroke counts, radicals, Japanese kana and words,
 * Korean syllables and pinyin. Each test initialises its engine, expecting 0 or true, queries it
 * and then frees it, so no engine's data carries into the next test.
 */
package com.dortevio.application.np2600.inputtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** The engines' data files are written by each test. */
public class InputMethodsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the text in the given charset to a new temporary file and returns its path; GBK data
	 * makes the engines decode those bytes.
	 */
	private String file(String text, String charset) throws Exception {
		File f = folder.newFile();
		Files.write(f.toPath(), text.getBytes(Charset.forName(charset)));
		return f.getPath();
	}

	@Test
	public void strokeCountListsItsChars() throws Exception {
		assertEquals(0, BiHua.Initialize(file("1 一乙\n2 十~8140人\n", "GBK")));
		assertEquals(Arrays.asList("一", "乙"), BiHua.getResult(1));
		// The extended code 0x8140 is read through the MapGBKG table.
		assertEquals(Arrays.asList("十", String.valueOf((char) 58167), "人"), BiHua.getResult(2));
		// No line lists three strokes, so the result is null rather than an empty list.
		assertNull(BiHua.getResult(3));
		BiHua.Uninitialize();
	}

	@Test
	public void radicalsAndTheirChars() throws Exception {
		BuShou bushou = new BuShou();
		// getStroke(3) lists the radicals whose second field is 3, in file order; the third of
		// them is written as an extended code.
		assertEquals(0, BuShou.Initialise(file("氵 3 2 汁汀^8140汁\n口 3 2 叮~8141~8141\n~8140 3 1 叭\n人 2 2 仁\n", "GBK")));
		assertEquals(Arrays.asList("氵", "口", String.valueOf((char) 58167)), bushou.getStroke(3));
		// Plain pairs keep repeats, extended codes (0x08 through MapGBKF, 0xFF through MapGBKG) don't.
		assertEquals(Arrays.asList("汁", "汀", String.valueOf((char) 62030), "汁"), bushou.getWord(0, 2));
		assertEquals(Arrays.asList("叮", String.valueOf((char) 59569)), bushou.getWord(1, 2));
		// Queries that match nothing in the file give null rather than an empty list.
		assertNull(bushou.getWord(0, 5));
		assertNull(bushou.getStroke(19));
		BuShou.Destroy();
	}

	@Test
	public void japaneseKanaAndWords() throws Exception {
		assertEquals(0, JapanTest.InitImeBuff(file("ka か\nna な\nn ん\nかな 仮名\nかな 哉\n", "GBK")));
		assertNull(JapanTest.getResultStr());
		for (char key : "kana".toCharArray()) {
			JapanTest.setKeycode(key);
		}
		assertEquals("kana", JapanTest.getInputBuf());
		// The first candidate is the kana read from "kana", the second the words listed for that
		// kana, joined by a space.
		assertEquals(Arrays.asList("かな", "仮名 哉"), JapanTest.getResultStr());
		// Key 8 drops the last typed 'a', leaving "kan", which reads as かん.
		JapanTest.setKeycode(8);
		assertEquals(Collections.singletonList("かん"), JapanTest.getResultStr());
		JapanTest.release();
	}

	@Test
	public void koreanSyllablesAreComposed() throws Exception {
		KoreaTest.setDataPath(file("g ㅎ\nk ㅏ\ns ㄴ\nr ㄱ\nm ㅡ\nf ㄹ\n", "UTF-8"));
		assertEquals(0, KoreaTest.InitDataEngine(""));
		for (char key : "gksrmf".toCharArray()) {
			KoreaTest.keyProc(key);
		}
		// After "gksrmf", 한 is committed and 글 is still being composed.
		assertEquals("한", KoreaTest.getOutPut());
		assertEquals("글", KoreaTest.getInPut());
		// A vowel takes the final consonant into the next syllable.
		KoreaTest.keyProc('k');
		assertEquals("한그", KoreaTest.getOutPut());
		// The ㄹ taken from 글 joins the new ㅏ as 라, so 글 splits into 그 and 라.
		assertEquals("라", KoreaTest.getInPut());
		KoreaTest.UninitDataEngine();
	}

	@Test
	public void pinyinCandidates() throws Exception {
		assertEquals(0, PinYinTest.Initialise(file("zhong 中种\nzhao 找\nni 你\n", "UTF-8")));
		PinYinTest.ResetStack();
		// Letters build up on a stack: after 'z' every z entry matches, and after "zho" only
		// zhong's characters remain.
		assertEquals(Arrays.asList("中", "种", "找"), PinYinTest.getWord('z'));
		PinYinTest.getWord('h');
		assertEquals(Arrays.asList("中", "种"), PinYinTest.getWord('o'));
		PinYinTest.Uninitialise();

		String dict = file("ni 你\nnihao 你好\nwo 我\n", "UTF-8");
		assertEquals(true, PinYinTest.init(1, new String[] { dict }, new int[] { 100 }));
		// The second API finds both 你 and 你好 for "ni".
		assertEquals(Arrays.asList("你", "你好"), PinYinTest.getstr("ni".getBytes()));
		PinYinTest.destroy();
	}
}
