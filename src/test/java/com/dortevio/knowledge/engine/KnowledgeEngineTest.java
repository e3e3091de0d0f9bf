/*
 * Writes a physics package and a maths package, both for stage 初中, into the 中学 folder under
 * external storage. The test then checks that getPaperInfoById picks the package whose subject and
 * stage match, and follows knowledge K1 through its catalog to a paper. Unknown ids and subjects
 * give null.
 */
package com.dortevio.knowledge.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics like PopoTest, so the knowledge library loads in one class loader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KnowledgeEngineTest {
	/**
	 * Creates the folder first, since it does not exist in a fresh environment, then joins the
	 * records with newlines in UTF-8.
	 */
	private static File write(File dir, String name, String... records) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		Files.write(f.toPath(), String.join("\n", records).getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void paperOfAKnowledgePointIsFoundInTheStagePackage() throws Exception {
		File middle = new File(Environment.getExternalStorageDirectory(), "中学");
		// Holds only a package record with subject 物理, so it matches the stage but not the
		// subject.
		write(middle, "a_physics.kno", "package\t0\tsubject=物理\tstage=初中");
		// Trace: K1 leads to catalog 10, with entries 0 and 1 at next addresses 20 and 30. Page 30
		// is marked 0x60 and its info at 31 gives paper 7 and question address 4096. The paper
		// number 8 is read separately from getYztPageInfoDataById.
		File maths = write(middle, "b_maths.kno",
				"package\t0\tsubject=数学\tstage=初中",
				"getKnowledgeAttrById\tK1\tpKnowledgeName=勾股定理\tnCatalogInfoAddr=10",
				"getCatalogIndexInfo_1\t10\tnCatalogNum=2\tpCatalogInfoList=@catalog:0,1",
				"catalog\t0\tnNextInfoAddr=20",
				"catalog\t1\tnNextInfoAddr=30",
				"getPageIndex\t20\tpageMark=0x50\tnPageInfoAddr=21",
				"getPageIndex\t30\tpageMark=0x60\tnPageInfoAddr=31",
				"getPageInfo_60\t31\tnPaperNo=7\tnQuesAddr=4096",
				"getMediaInfo\t\tmMediaIndex=5",
				"getYztPageInfoDataById\tK1\tnPaperNo=8\tnQuesAddr=512",
				"");

		KnowledgeEngine engine = new KnowledgeEngine();
		KnowledgeEngine.PaperInfo paper = engine.getPaperInfoById("K1", "数学", "初中");
		assertEquals(maths.getPath(), paper.mPackage);
		assertEquals(7, paper.mPaperNo);
		assertEquals(4096, paper.mQuesAddr);
		assertEquals(5, paper.mMediaInfo.mMediaIndex);
		assertEquals(8, paper.mYztPaperNo);
		// K2 has no record, and no package has subject 化学.
		assertNull(engine.getPaperInfoById("K2", "数学", "初中"));
		assertNull(engine.getPaperInfoById("K1", "化学", "初中"));
	}
}
