/*
 * Builds a tab-separated knowledge package and a media package, then checks KnowInterface against
 * them. Each record names a query, its key and its field=value results, and numeric addresses
 * chain one result to the next record's key. Lists written as @catalog:, @piece:, @example: or
 * @media: followed by indexes point at the records of that kind with those indexes. The test
 * covers a knowledge point's media types, its summary text and sound, its media list, whether it
 * has practice, and an exam title whose pictures are written out to a folder.
 */
package com.dortevio.knowledge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dortevio.knowledge.engine.KnowledgeMediaEngine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics like PopoTest, so the knowledge library loads in one class loader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KnowInterfaceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Joins the records with newlines in UTF-8; a trailing empty record makes the file end with a
	 * newline.
	 */
	private String write(String name, String... records) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), String.join("\n", records).getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	@Test
	public void knowledgePointSummaryMediaPracticeAndExamTitle() throws Exception {
		Context cx = RuntimeEnvironment.getApplication();
		// Trace for 勾股定理: catalog address 10 lists catalogs 0, 1 and 2. Their next addresses 20,
		// 30 and 40 lead to pages marked 0x50, 0x53 and 0x60. Page 21 gives piece 0, with content
		// 200 and sound 201, and page 31 gives example 0, with stem 300. 圆 reaches only catalog 1
		// through address 50.
		String pack = write("maths.kno",
				"package\t0\tsubject=数学\tstage=初中",
				"getKnowledgeAttr\t勾股定理:0\tpKnowledgeName=勾股定理\tpKnowledgeId=K1\tnCatalogInfoAddr=10",
				"getKnowledgeAttrById\tK1\tpKnowledgeName=勾股定理\tnCatalogInfoAddr=10",
				"getKnowledgeAttr\t圆:0\tpKnowledgeName=圆\tnCatalogInfoAddr=50",
				"getCatalogIndexInfo_1\t10\tnCatalogNum=3\tpCatalogInfoList=@catalog:0,1,2",
				"getCatalogIndexInfo_1\t50\tnCatalogNum=1\tpCatalogInfoList=@catalog:1",
				"catalog\t0\tnCatalogContentAddr=100\tnNextInfoAddr=20",
				"catalog\t1\tnCatalogContentAddr=101\tnNextInfoAddr=30",
				"catalog\t2\tnCatalogContentAddr=102\tnNextInfoAddr=40",
				"getCatalogContent\t100\tpCatalogContent=概述",
				"getCatalogContent\t101\tpCatalogContent=例题",
				"getCatalogContent\t102\tpCatalogContent=练习",
				"getPageIndex\t20\tpageMark=0x50\tnPageInfoAddr=21",
				"getPageInfo_5051\t80:21\tnContentPiece=1\tpKnowledgeContentInfo=@piece:0",
				"piece\t0\tnContentAddr=200\tnContentSoundAddr=201",
				"getContent\t200\tvalue=直角三角形<oldorder>旧</oldorder>两直角边",
				"getFileName\t201\tvalue=summary.mp3",
				"getPageIndex\t30\tpageMark=0x53\tnPageInfoAddr=31",
				"getPageInfo_53\t31\tnExampleCount=1\tpKnowledgeContentInfo=@example:0",
				"example\t0\tnStemAddr=300\tnParseAddr=-1",
				"getContent\t300\tvalue=求斜边<img src=\"301\"/>和<img src=\"<math><mn>3</mn></math>\"/>",
				"getFileName\t301\tvalue=tri.png",
				"getMediaData\ttri.png\tptFileData=hex:89504E47",
				"getPageIndex\t40\tpageMark=0x60\tnPageInfoAddr=41",
				"");
		String media = write("maths.kmd",
				"package\t0\tsubject=数学",
				"getKnowledgeMediaInfo\t勾股定理\tptKnowledgeName=勾股定理\tnMediaCount=2\tptKnowledgeMediaInfoList=@media:0,1",
				"media\t0\tmediaMark=1\tptMediaName=讲解",
				"media\t1\tmediaMark=2\tptMediaName=动画",
				"");

		assertEquals(Arrays.asList(KnowInterface.KNOW_SUMMARY, KnowInterface.KNOW_VIDEO, KnowInterface.KNOW_FLASH),
				KnowInterface.getMediaType(cx, pack, media, "数学", "K1", 1));
		assertNull(KnowInterface.getMediaType(cx, pack, media, "物理", "K1", 1));

		ArrayList<KnowInterface.KnowTextSound> summary = KnowInterface.getKnowSummary(cx, pack, "数学", "勾股定理", 0);
		assertEquals(1, summary.size());
		// The <oldorder> element and its text 旧 are dropped from content 200, which joins the text
		// on either side.
		assertEquals("直角三角形两直角边", summary.get(0).text);
		assertEquals("summary.mp3", summary.get(0).soundfile);
		// a sound file that the package lacks gives no data
		assertNull(new KnowInterface().getKnowTextSoundData(cx, pack, "数学", "missing.mp3"));

		KnowledgeMediaEngine.Knowledge_Media km = KnowInterface.getKnowMediaInfo(cx, pack, media, "数学", "K1", 1);
		// Index 1 of the list is media record 1, named 动画.
		assertEquals("动画", km.ptKnowledgeMediaInfoList[1].ptMediaName);

		assertTrue(KnowInterface.hasPrac(cx, pack, "数学", "勾股定理", 0));
		// 圆's catalog list holds only catalog 1, so it lacks the pages that 勾股定理 reaches through
		// catalogs 0 and 2.
		assertFalse(KnowInterface.hasPrac(cx, pack, "数学", "圆", 0));

		File out = tmp.newFolder("title");
		// The title comes from example stem 300 of the knowledge point named in the JSON; images
		// are written under out.
		String title = KnowInterface.getExamTitle(cx, out.getPath(), "{\"subject\":\"数学\",\"stage\":\"初中\",\"pack\":\"" + pack
				+ "\",\"mediapack\":\"" + media + "\",\"kname\":\"勾股定理\",\"kid\":\"K1\",\"pushtype\":\"0\",\"examno\":\"0\",\"yztno\":\"0\"}");
		// src "301" is looked up through getFileName as tri.png and rewritten to a path in out;
		// the inline MathML src is also replaced by a path in out.
		assertTrue(title, title.startsWith("求斜边<img src=\"" + out.getPath() + "/tri.png\"/>和<img src=\"" + out.getPath() + "/"));
		// The written file holds exactly the four bytes of the hex record for tri.png.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Files.readAllBytes(new File(out, "tri.png").toPath()));
		// Cuts the second image's path between the last src=" and the last "/>; a non-empty file
		// there shows the formula was written out.
		String formula = title.substring(title.lastIndexOf("src=\"") + 5, title.lastIndexOf("\"/>"));
		assertTrue(new File(formula).length() > 0);
	}
}
