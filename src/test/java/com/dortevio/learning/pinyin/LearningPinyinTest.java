/*
 * Walks a GBK pinyin course file from its version and catalogue to pinyin entries, their content
 * items, texts, media and exercises. A file with a different tag yields nothing, recyle empties
 * the data, and a missing file has no header.
 */
package com.dortevio.learning.pinyin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LearningPinyinTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String write(String... lines) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), String.join("\n", lines).getBytes("GBK"));
		return f.getPath();
	}

	@Test
	public void courseFromCatalogueToContentsExercisesAndMedia() throws Exception {
		LearningPinyin pinyin = new LearningPinyin(write(
				".xcpy\t1\t3\t5\t6\t8\t11\t-1\t-1\t-1\t-1\t13",
				"1\t0",								// one version: its name, its catalogue
				"人教版",
				"1",								// the version's catalogue: one area
				"声母\t0,1",
				"0,1",								// pinyin index
				"b\t人教版\t-1\t-1\t0\t-1\t-1\t-1\t2\t-",
				"p\t人教版\t-1\t-1\t-1\t-1\t-1\t-1\t-1\t-",
				"1",								// contents of b: one item
				"1\t0\t-\t0\t-",					// the item: its text and media
				"1 0 -1 -1;2 1 -1 -1",				// exercise of b: two questions
				"爸爸",
				"怕",
				"4\tb.png\tPNG-bytes"));
		assertEquals(1, pinyin.getVesionCount());
		assertEquals("人教版", pinyin.getVersionName(0));
		assertEquals(1, pinyin.getCatalogueCount(0));
		AreaCatalogue area = pinyin.getAreaCatalogue(0, 0);
		assertEquals("声母", area.getCatalogue());
		assertEquals(2, area.getCount());
		// The version's catalogue has a single area, so index 1 is null.
		assertNull(pinyin.getAreaCatalogue(0, 1));

		LibPinyinMain b = pinyin.getLibPinyinMain(area.getID(0));
		assertEquals("b", b.getPinyin());
		assertEquals("p", pinyin.getLibPinyinMain(area.getID(1)).getPinyin());
		// The pinyin section holds two entries, b and p, so id 2 is past its end.
		assertNull(pinyin.getLibPinyinMain(2));

		LibContentItem item = pinyin.getLibContentByAddr(b.getAddrExample()).getContentItem(0);
		assertEquals("爸爸", PinyinUtil.getText(pinyin.getTextContentByAddr(item.getAddrText())));
		LibOther media = pinyin.getLibOtherByAddr(item.getAddrMedias()[0]);
		assertEquals("b.png", media.getName());
		assertArrayEquals("PNG-bytes".getBytes(), media.getData());

		LibExercise exercise = pinyin.getLibExerciseByAddr(b.getAddrExercise());
		assertEquals(2, exercise.getCount());
		assertEquals("怕", PinyinUtil.getText(pinyin.getTextContentByAddr(exercise.getQuestion(1).getAddrContent())));
		pinyin.recyle();
		// After recyle the version data is gone, so the count drops to zero.
		assertEquals(0, pinyin.getVesionCount());
	}

	@Test
	public void otherFilesGiveNothing() throws Exception {
		// Tag .xcpz instead of .xcpy, with otherwise the same header.
		LearningPinyin other = new LearningPinyin(write(".xcpz\t1\t3\t5\t6\t8\t11\t-1\t-1\t-1\t-1\t13", "1\t0"));
		assertNull(other.getLibVersion());
		assertEquals(0, other.getCatalogueCount(0));
		assertNull(other.getLibPinyinMain(0));
		other.recyle();
		assertNull(new LearningPinyin(tmp.getRoot() + "/missing").getFileHead());
	}
}
