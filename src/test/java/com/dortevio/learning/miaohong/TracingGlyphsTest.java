/*
 * Reads stroke glyphs from small GBK text files: letters and pinyin by name, digits through index
 * entries and addresses, and a hanzi library's disturbing texts and search. A glyph line lists
 * strokes separated by ';', and each stroke is a list of x,y points separated by spaces.
 */
package com.dortevio.learning.miaohong;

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
public class TracingGlyphsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String write(String name, String... lines) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), String.join("\n", lines).getBytes("GBK"));
		return f.getPath();
	}

	@Test
	public void lettersAndPinyinByName() throws Exception {
		JniMiaoHongLetters letters = new JniMiaoHongLetters();
		// A file without the MHLETTER tag is refused.
		assertFalse(letters.init(write("bad.bin", "OTHER")));
		assertTrue(letters.init(write("letters.bin", "MHLETTER", "A\t10,900 500,100;500,100 990,900", "B\t100,100 100,900")));
		assertEquals(2, letters.getCount());
		MHLetter a = letters.getMHLetter("A");
		assertEquals(2, a.getMHStrokeCount());
		// A's strokes run 10,900 to 500,100 and then 500,100 to 990,900, so stroke 1 has x values
		// 500 and 990.
		assertArrayEquals(new int[] { 500, 990 }, a.getMHStroke(1).mPointX);
		// Index 1 reaches B, whose single stroke has y values 100 and 900.
		assertArrayEquals(new int[] { 100, 900 }, letters.getMHLetter(1, true).getMHStroke(0).mPointY);
		assertNull(letters.getMHLetter("Z"));
		letters.unInit();

		JniMiaoHongPinyin pinyin = new JniMiaoHongPinyin();
		assertTrue(pinyin.init(write("pinyin.bin", "MHPINYIN", "ma\t1,2 3,4;5,6 7,8;9,10 11,12")));
		assertEquals(3, pinyin.getMHLetter("ma").getMHStrokeCount());
		assertNull(pinyin.getMHLetter("mo"));
		pinyin.unInit();
	}

	@Test
	public void digitEntriesLeadToTheirGlyphs() throws Exception {
		// The index line "1,0" lists entry 0 second, so getLibMain(1) gives the entry for digit 1.
		// Its last field, 4, is the address of the glyph line. Address 0 of the other data reaches
		// the one.mp3 record.
		JniMiaoHongDigit digit = new JniMiaoHongDigit(write("digit.bin",
				"DIGIT\t1\t2\t-1\t5",
				"1,0",
				"1\t-1\t-1\t4",
				"2\t-1\t-1\t-1",
				"500,100 500,900",
				"4\tone.mp3\tsound"));
		assertEquals(2, digit.getCount());
		DigitLibMain one = digit.getLibMain(1);
		assertEquals("1", new String(one.getDigit(), "GBK"));
		assertArrayEquals(new int[] { 100, 900 }, digit.getMHLetterByAddr(one.getAddrEsk()).getMHStroke(0).mPointY);
		assertNull(digit.getLibMain(2));
		LibOther other = digit.getLibOtherByAddr(0);
		assertEquals(4, other.getFlag());
		assertEquals("one.mp3", other.getName());
		assertArrayEquals("sound".getBytes(), other.getData());
		// Passing false leaves the data unread, so the same record comes back without bytes.
		assertNull(digit.getLibOtherByAddr(0, false).getData());
		digit.recyle();
	}

	@Test
	public void hanziLibraryDisturbingTexts() throws Exception {
		JniMiaoHongHanzi hanzi = new JniMiaoHongHanzi();
		// 十 has a glyph, while 千 is listed only as a disturbing text.
		assertTrue(hanzi.init(write("hanzi.hzmh", "HZMH\t1\t1\t-1\t-1\t-1\t2\t1", "十\t1,2 3,4", "千")));
		assertEquals(1, hanzi.getDisturbCount());
		assertEquals("千", hanzi.getDisturb(0));
		assertNull(hanzi.getDisturb(1));
		assertEquals(0, JniMiaoHongHanzi.searchHanzi(tmp.getRoot() + "/hanzi.hzmh", "十"));
		// Being only a disturbing text, 千 is not found by search; 十 is found at index 0 by the
		// static search on the path.
		assertEquals(-1, hanzi.search("千"));
		hanzi.unInit();
	}
}
