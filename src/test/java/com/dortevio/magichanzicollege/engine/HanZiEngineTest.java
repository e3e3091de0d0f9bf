/*
 * Exercises two engines whose static calls keep a loaded package between calls. HanZiEngine reads
 * a MAGICHANZI file of character records (H) and term records (T), and ZrpdEngine reads a ZRPD
 * English word file. Each test loads a package, queries it and ends with destoryHanZiEngine.
 */
package com.dortevio.magichanzicollege.engine;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HanZiEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String write(String... lines) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	@Test
	public void charactersByThemselvesAndByPinyin() throws Exception {
		// The two H records are two readings of 行. The last field lists related terms, and these
		// resolve to the T records, so the second term of xíng, 银行, has pinyin yín háng.
		String path = write("MAGICHANZI",
				"H\t行\txíng\tx-íng\t独体\t彳\t6\t走\t行走\t走\t停\t行走,银行",
				"H\t行\tháng\th-áng\t独体\t彳\t6\t行列\t银行\t列\t-\t银行",
				"T\t行走\txíng zǒu",
				"T\t银行\tyín háng");
		assertFalse(HanZiEngine.isValidPackage(write("OTHER")));
		assertTrue(HanZiEngine.isValidPackage(path));
		assertTrue(HanZiEngine.initHanZiEngine(path));

		HanZiEngine.HanZiAttribute xing = HanZiEngine.searchHanZi("行");
		assertEquals("xíng", xing.strHanZi_PinYin);
		assertEquals("彳", xing.strHanZi_Bushou);
		assertEquals(2, xing.hanzi_RelateTerms.length);
		assertEquals("yín háng", xing.hanzi_RelateTerms[1].strTerms_PinYin);
		// Spaces around the character and pinyin are ignored, and háng picks the record whose
		// explanation is 行列.
		assertEquals("行列", HanZiEngine.searchHanZiPinYin(" 行 ", "háng ").strHanZi_Explain);
		assertEquals(2, HanZiEngine.searchPolyphone("行").size());
		assertEquals("xíng zǒu", HanZiEngine.searchTerms("行走").strTerms_PinYin);
		// 走 appears only inside other records, never as a character of its own.
		assertNull(HanZiEngine.searchHanZi("走"));
		assertTrue(HanZiEngine.searchKeyWord("行háng"));
		// A keyword is a character followed by its exact toned pinyin, so "hang" without a tone
		// mark fails.
		assertFalse(HanZiEngine.searchKeyWord("行hang"));
		// a keyword not found as character and pinyin falls back to its first character
		ArrayList<HanZiEngine.HanZiAttribute> found = HanZiEngine.getSearchHanZiList(
				new ArrayList<String>(Arrays.asList("行háng", "行hang", "走zou")));
		// "行háng" matches exactly, "行hang" falls back to 行's first record xíng, and "走zou" finds
		// nothing.
		assertEquals("háng", found.get(0).strHanZi_PinYin);
		assertEquals("xíng", found.get(1).strHanZi_PinYin);
		assertNull(found.get(2));
		HanZiEngine.destoryHanZiEngine();
		// After destoryHanZiEngine the earlier data is gone.
		assertNull(HanZiEngine.searchHanZi("行"));
	}

	@Test
	public void englishWordPackage() throws Exception {
		// Each word line holds the word, its class, phonetics, meaning and split parts. Parts are
		// separated by ';', each part is followed by ':' and its example words separated by ','.
		// '-' stands for no parts.
		String path = write("ZRPD\t小学英语",
				"apple\tn.\t/ˈæpl/\t苹果\tap:cap,map;ple:apple",
				"bed\tn.\t/bed/\t床\t-");
		assertEquals("小学英语", ZrpdEngine.getPackageInnerName(path));
		// A MAGICHANZI file is refused by this engine.
		assertFalse(ZrpdEngine.initHanZiEngine(write("MAGICHANZI")));
		assertTrue(ZrpdEngine.initHanZiEngine(path));
		assertEquals(2, ZrpdEngine.getWordsCount());
		ZrpdEngine.WordInfo apple = ZrpdEngine.getWordData("apple");
		assertEquals("苹果", apple.wordParaphrase);
		assertEquals("ple", apple.splitPartInfo[1].strSplit);
		assertEquals("map", apple.splitPartInfo[0].exampleWordList[1].strExampleWord);
		// bed's '-' gives an empty split array.
		assertEquals(0, ZrpdEngine.getWordDataByIndex(1).splitPartInfo.length);
		// Resets the cursor, so the ordered reads start from the first word; after the last word
		// they give null.
		ZrpdEngine.resetZrpdEngineWordIndex();
		assertEquals("apple", ZrpdEngine.getWordDataByOrder().strWord);
		assertEquals("bed", ZrpdEngine.getWordDataByOrder().strWord);
		assertNull(ZrpdEngine.getWordDataByOrder());
		ZrpdEngine.destoryHanZiEngine();
	}
}
