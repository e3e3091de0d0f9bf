/*
 * Reads a two-stroke glyph from an SSK file in two ways: the static getMHLetter on the path, and
 * an instance built at an offset. recyle drops the instance's glyph, and a missing file gives
 * null.
 */
package com.dortevio.learning.miaohong.ssk;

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
public class SskTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void glyphReadFromItsOffset() throws Exception {
		File f = tmp.newFile("a.ssk");
		Files.write(f.toPath(), "SSK:100,100 900,900;100,900 900,100".getBytes("GBK"));
		assertEquals(2, Ssk.getMHLetter(f.getPath()).getMHStrokeCount());
		// Offset 4 is the length of the "SSK:" prefix, so reading starts at the first point.
		Ssk ssk = new Ssk(f.getPath(), 4);
		assertArrayEquals(new int[] { 100, 900 }, ssk.getMHLetter().getMHStroke(1).mPointX);
		ssk.recyle();
		assertNull(ssk.getMHLetter());
		assertNull(Ssk.getMHLetter(tmp.getRoot() + "/missing.ssk"));
	}
}
