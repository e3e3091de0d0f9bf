package com.dortevio.noahfile;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class NoahFileUtilTest {
	@Test
	public void mimeTypeFollowsTheExtension() {
		assertEquals("audio/*", NoahFileUtil.getMIMEType(new File("/sd/Song.MP3"), true));
		assertEquals("video", NoahFileUtil.getMIMEType(new File("/sd/a.b.mkv"), false));
		assertEquals("application/pdf", NoahFileUtil.getMIMEType(new File("/sd/book.pdf"), true));
		// to copy, a document keeps its bare extension
		assertEquals("txt", NoahFileUtil.getMIMEType(new File("/sd/notes.txt"), false));
		// the device's own formats open through their own application type
		assertEquals("application/x-avy", NoahFileUtil.getMIMEType(new File("/sd/lesson.avy"), true));
		assertEquals("avy", NoahFileUtil.getMIMEType(new File("/sd/lesson.avy"), false));
		assertEquals("*/*", NoahFileUtil.getMIMEType(new File("/sd/unknown.xyz"), true));
	}

	@Test
	public void diskSizesAreBlocksTimesBlockSize() {
		// 2,000,000 blocks of 4096 bytes are more than an int holds
		ShadowStatFs.registerStats("/mnt/sdcard", 2000000, 100, 1500000);
		assertEquals(1500000L * ShadowStatFs.BLOCK_SIZE, NoahFileUtil.getDiskAvaiSize("/mnt/sdcard"));
		assertEquals(2000000L * ShadowStatFs.BLOCK_SIZE, NoahFileUtil.getDiskTotalSize("/mnt/sdcard"));
	}
}
