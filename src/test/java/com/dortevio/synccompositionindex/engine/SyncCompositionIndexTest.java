/*
 * Robolectric test of the composition index engine against a text fixture in which each line names
 * a read, an address and the fields that read yields. It looks up books by name, a book's
 * compositions and link theme, a tag's indexes, and a video's picture data, and last reads the
 * cover data through the static call.
 */
package com.dortevio.synccompositionindex.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncCompositionIndexTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void bookCompositionsTagsAndVideosAreFound() throws Exception {
		File data = tmp.newFile("composition.sain");
		// Addresses add up from bases. The second book's composition offset 40 over the base 200
		// gives the index at 240, and its info offset 8 makes the expected 48 and the theme line
		// at 248. Tag offset 6 over 1000 + 20 gives 1026, and media offset 5 over 1000 + 50 gives
		// 1055.
		Files.write(data.toPath(), String.join("\n",
				"getHeadByAddr\t0\tdataFlag=XXTBZWSY\taddrChildLib=10\taddrLogo=900",
				"getChildLibsByAddr\t10\taddrBookIdQuery=100\taddrSyncCompositionIndex=200\taddrVideoIndex=1000",
				"getVideoIndexByAddr\t1000\taddrTagIndex=10\taddrTagInfo=20\taddrMedia=50\taddrPic=80",
				"getBookIdIndexByAddr\t100\tcount=2\taddrContent=4,8\taddrCompositionIndex=0,40",
				"getBookIdByAddr\t104\tvalue=人教-一年级",
				"getBookIdByAddr\t108\tvalue=人教-二年级",
				"getCompositionIndexByAddr\t240\tcount=1\taddrIndex=3\taddrInfo=8",
				"getLinkThemeByAddr\t248\tvalue=春天",
				"getTagIndexByAddr\t1010\tcount=2\tindex=0,6",
				"getTagInfoByAddr\t1020\ttag=夏\tcount=1\tindex=2",
				"getTagInfoByAddr\t1026\ttag=春\tcount=2\tindex=0,1",
				"getMediaIndexByAddr\t1050\tcount=2\tindex=0,5",
				"getMediaContentByAddr\t1055\tname=春游\taddrPic=3",
				"getLibOtherByAddr\t1083:1\tdata=hex:FFD8",
				"getLogoIndexByAddr\t900\tcount=1\taddr=4",
				"getLogoContentByAddr\t904\toffset=2000\tsize=1",
				"getData\t2000:1\tvalue=hex:7F",
				"").getBytes(StandardCharsets.UTF_8));

		SyncCompositionIndex engine = new SyncCompositionIndex(data.getPath());
		// The second listed book is index 1; a name not in the list gives -1.
		assertEquals(1, engine.searchBookId("人教-二年级"));
		assertEquals(-1, engine.searchBookId("人教-三年级"));
		CompositionIndex composition = engine.searchCompositionIndex("人教-二年级");
		assertEquals(48, composition.getAddrInfo(0));
		// The test decodes the theme bytes as GBK, so the engine must return them in that
		// encoding.
		assertEquals("春天", new String(engine.getLinkThemeByAddr(composition.getAddrInfo(0)), "GBK"));

		TagInfo tag = engine.search("春");
		assertArrayEquals(new int[] { 0, 1 }, tag.getIndex());
		// A tag absent from the info lines gives null.
		assertNull(engine.search("秋"));
		// Index 1 of the tag leads to the second media entry at 1055. Its picture offset 3 over
		// the picture base 1000 + 80 lands on the data line at 1083.
		MediaContent video = engine.getMediaContentByIndex(tag.getIndex(1));
		assertEquals(3, video.getAddrPic());
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, engine.getLibOtherByAddr(video.getAddrPic()).getData());
		// The cover is read after recycling the engine, through the static call that takes only
		// the file path. It follows the logo index at 900 to the data at 2000.
		engine.recyle();
		assertArrayEquals(new byte[] { 0x7F }, SyncCompositionIndex.getCoverData(data.getPath()));
	}
}
