/*
 * Checks how Storage.searchMiaoHong picks stroke libraries in its primary folder. An old-format
 * file is listed only when its name is one of the stroke-library names and its size fits its
 * recorded body. Old files come largest first, and a current-format .HZMH file is returned on its
 * own instead of them.
 */
package com.dortevio.AnimView;

import static org.junit.Assert.assertEquals;

import com.dortevio.learning.miaohong.JniMiaoHongHanzi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	/** An old-format library: its body length at offset 12, its name at offset 38. */
	private File oldLibrary(File dir, String file, String name, int bodyLength) throws Exception {
		byte[] data = new byte[64 + bodyLength];
		// The body length is stored as two little-endian bytes, so 300 becomes 0x2C then 0x01.
		data[12] = (byte) bodyLength;
		data[13] = (byte) (bodyLength >> 8);
		byte[] n = name.getBytes("GBK");
		System.arraycopy(n, 0, data, 38, n.length);
		File f = new File(dir, file);
		Files.write(f.toPath(), data);
		return f;
	}

	@Test
	public void oldLibrariesFoundByNameLargestFirst() throws Exception {
		File dir = new File(Storage.PATH_USB + Storage.NAME_PRIMARY);
		dir.mkdirs();
		File small = oldLibrary(dir, "a.bin", "小学汉字描红", 16);
		File large = oldLibrary(dir, "b.bin", "中学汉字描红", 300);
		File other = oldLibrary(dir, "c.bin", "英语单词", 400);
		File broken = new File(dir, "d.bin");
		// This is the 80-byte small library padded with zeros to 90 bytes, so its size no longer
		// fits the 16-byte body it records.
		Files.write(broken.toPath(), Arrays.copyOf(Files.readAllBytes(small.toPath()), 90));
		try {
			assertEquals("小学汉字描红", JniMiaoHongHanzi.getFileName(small.getPath()));
			assertEquals(null, JniMiaoHongHanzi.getFileName(broken.getPath()));
			// b.bin comes first although it was written later, because its 300-byte body is
			// larger. c.bin is left out by its name, even though its body is the largest.
			assertEquals(Arrays.asList(large.getPath(), small.getPath()), Storage.searchMiaoHong());

			File current = new File(dir, "new.HZMH");
			Files.write(current.toPath(), "HZMH\t1\t0".getBytes());
			assertEquals(Arrays.asList(current.getPath()), Storage.searchMiaoHong());
			current.delete();
		} finally {
			// Runs in finally so the folder is emptied even when an assert fails.
			for (File f : new File[] { small, large, other, broken }) {
				f.delete();
			}
		}
	}
}
