/*
 * Writes a one-character tracing library into the external storage folder the checker searches,
 * then feeds handwritten strokes to the checker. It checks the result for correct writing,
 * reversed stroke order, a missing stroke, a wrong candidate, an unknown character, null
 * candidates and a call after uninit. Strokes are written in a 256 by 256 frame against the
 * library's 1024 grid, so each point scales by four: the written 25,125 to 225,125 lands on
 * 100,500 to 900,500.
 */
package com.dortevio.copybook.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortevio.system.NEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CheckWriteResultTest {
	/** 十: a stroke across, then one down, on the 1024 grid; written in a 256 x 256 frame. */
	@Test
	public void handwritingCheckedAgainstTheTracingLibrary() throws Exception {
		File dir = new File(NEnvironment.getExternalStorageDirectory(), "字帖");
		dir.mkdirs();
		File lib = new File(dir, "小学汉字描红.hzmh");
		// The library text is written in GBK, one tab-separated line per character, with its
		// strokes split by semicolons.
		Files.write(lib.toPath(), String.join("\n", "HZMH\t1\t1",
				"十\t100,500 900,500;500,100 500,900").getBytes("GBK"));
		try {
			assertEquals(lib.getAbsolutePath(), CheckWriteResult.findHanziMiaoHongFile());
			CheckWriteResult check = new CheckWriteResult();
			assertTrue(check.init(CheckWriteResult.findHanziMiaoHongFile()));
			// A second init after a successful one returns false.
			assertFalse(check.init(lib.getPath()));

			// Points come in x,y pairs; in these arrays the pair -1,0 closes a stroke and -1,-1
			// closes the writing.
			short[] inOrder = { 25, 125, 225, 125, -1, 0, 125, 25, 125, 225, -1, 0, -1, -1 };
			// The candidate list holds two characters and a NUL. The first candidate matches the
			// library's character, so there is no error and both strokes fit.
			CheckWriteResult.Result ok = check.getResult("十", "十干\0", 256, 256, inOrder);
			assertEquals(CheckWriteResult.WRITEERROR_TYPE_NO_ERROR, ok.getErrorType());
			assertEquals("十", ok.getHanziWrite());
			assertEquals("十", ok.getHanziMiaoHong());
			assertEquals(2, ok.getFitCount());

			// The same two strokes with their order swapped; both indexes, 0 and 1, are reported.
			short[] reversed = { 125, 25, 125, 225, -1, 0, 25, 125, 225, 125, -1, 0, -1, -1 };
			CheckWriteResult.Result order = check.getResult("十", "十", 256, 256, reversed, 1);
			assertEquals(CheckWriteResult.WRITEERROR_TYPE_STROKE_ORDER, order.getErrorType());
			assertEquals(2, order.getErrorCount());
			assertArrayEquals(new byte[] { 0, 1 }, order.getErrorIndex());

			short[] one = { 25, 125, 225, 125, -1, 0, -1, -1 };
			CheckWriteResult.Result missing = check.getResult("十", "十", 256, 256, one);
			assertEquals(CheckWriteResult.WRITEERROR_TYPE_STROKE_NUM, missing.getErrorType());
			assertEquals(1, missing.getWriteStroke());
			assertEquals(2, missing.getMiaoHongStroke());

			assertEquals(CheckWriteResult.WRITEERROR_TYPE_WRITE_ERROR,
					check.getResult("十", "干", 256, 256, inOrder).getErrorType());
			// A character not in the library gives no result.
			assertNull(check.getResult("口", "口", 256, 256, inOrder));
			assertNull(check.getResult("十", null, 256, 256, inOrder));

			check.uninit();
			assertFalse(check.haveInitSucceed());
			assertNull(check.getResult("十", "十", 256, 256, inOrder));
		} finally {
			lib.delete();
		}
	}
}
