/*
 * Tests the sync-index readers against small index files written as text into a temporary folder,
 * one tab-separated record per line: a lookup name, the key it is asked with, then its fields. The
 * first test follows one index from the head record through the child-library addresses to papers,
 * formula search, the catalogue, text search, the cover and an explanation. The second test uses a
 * big-question paper and a one-entry formula index. The third reads a tutorship header. Records
 * find each other through the numbers in their fields, so changing one address means changing
 * every key built from it.
 */
package com.dortevio.middleschoolsync.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiddleSchoolSyncIndexTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Joins the records with newlines and writes them as UTF-8. A trailing "" record ends the file
	 * with a newline, so "a", "b", "" becomes "a\nb\n".
	 */
	private File write(String name, String... records) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), String.join("\n", records).getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void papersSearchCatalogueCoverAndExplanationComeFromTheIndex() throws Exception {
		// Most keys below are a base address from the child-library record plus an offset from
		// another record. For example, 405 is addrSmallQuestionIndex 400 plus the paper's
		// addrQuestionInfo 5, 904 is addrLogo 900 plus the logo index's addr 4, and 1105 is
		// addrOriginalContent 1100 plus the block's addrOriginal 5.
		File index = write("sync.idx",
				"getHeadByAddr\t0\tdataFlag=JK\taddrChildLib=10\taddrLogo=900\tminorVersion=2",
				"getChildLibsByAddr\t10\taddrCataStruct=100\tsizeCataStruct=2\taddrCataContent=200\taddrPaperIndex=300"
						+ "\taddrSmallQuestionIndex=400\taddrFormulaIndex=550\taddrFormulaContentPosition=560"
						+ "\taddrQuestionKey=600\taddrTextContentPosition=700\taddrOther=800"
						+ "\taddrOriginalDetailContent=1000\taddrOriginalContent=1100",
				"getCataNodeByVersion\t100:2:200:2\tvalue=@node:0,1",
				"node\t0\tpos=0\tparentPos=-1\tpropertyCata=@prop:0",
				"node\t1\tpos=1\tparentPos=0\tisLeaf=true\tpropertyCata=@prop:1",
				"prop\t0\ttype=1\tcontent=第一章",
				"prop\t1\ttype=2\tcontent=第一节",
				"getPaperIndexByAddr\t300\tflag=1\ttime=45\taddrQuestionInfo=5",
				"getSmallQuestionIndexByAddr\t405\tcount=1\tindex=3",
				"getQuestion\t3\ttype=1\tstem=3+4=?\tanswer=7",
				"getQuestion\t1\ttype=1\tstem=x*x=4",
				"getQuestion\t0\ttype=1\tstem=ab",
				"getLibIndexByAddr\t550\tcount=3\tindex=0,1,2",
				"getFormulaContentPositionByAddr\t561\tcontent=x^2\taddr=40",
				"getPosInfoByAddr\t40\tcount=1\tposIndex=15",
				"getTextContentPositionByAddr\t700\tcount=2\tindex=0,10\tend=20",
				"getPosInfoAddr\t600:97\tvalue=30",
				"getPosInfoAddr\t600:98\tvalue=31",
				"getPosInfoByAddr\t630\tcount=2\tposIndex=5,12",
				"getPosInfoByAddr\t631\tcount=1\tposIndex=6",
				"getLogoIndexByAddr\t900\tcount=1\taddr=4",
				"getLogoContentByAddr\t904\toffset=2000\tsize=2",
				"getData\t2000:2\tvalue=hex:FFD8",
				"getOriginalDetailContentByAddr\t1000\tcount=1\toriginalBlock=@block:0",
				"block\t0\taddrOriginal=5\taddrOriginalSound=7",
				"getOriginalDetailTextByAddr\t1105\tvalue=春眠不觉晓",
				"getLibOtherByAddr\t807:1\tdata=hex:0A0B",
				"");
		// Media root under the temporary folder; it keeps the trailing slash the readers are
		// given.
		String media = tmp.getRoot().getPath() + "/media/";

		// Paper 0 comes from the record at 300, with time 45. Its small-question list at 405 holds
		// question 3, whose stem is the first question.
		PaperContent paper = PaperData.getPaperContent(media, 0, index.getPath());
		assertEquals(45, paper.time);
		assertEquals("3+4=?", ((PaperContent.SingleQuestion) paper.quiz.questions[0]).question);
		// A backslash in the subject must survive the JSON round trip unchanged.
		paper.subject = "\\rho";
		assertEquals("\\rho", PaperContent.creatFromJronString(paper.writeToJsonString()).subject);
		// The formula "x^2" has text position 15. That falls in the second text block [10, 20), so
		// the search finds question 1, "x*x=4".
		PaperContent byFormula = PaperData.getPaperContent(media, "x^2", index.getPath(), 0);
		assertEquals("x*x=4", ((PaperContent.SingleQuestion) byFormula.quiz.questions[0]).question);

		MiddleSchoolSyncIndex msi = new MiddleSchoolSyncIndex(index.getPath());
		assertTrue(msi.isValid());
		// The catalogue is read from the record keyed by struct address, struct size, content
		// address and minorVersion, 100:2:200:2. Node 1 is the leaf whose property holds "第一节".
		CataNode[] nodes = msi.getCataNode();
		assertEquals("第一节", nodes[1].getTotalContent());
		assertEquals(1, nodes[1].getResource());
		// "a" at text positions 5 and 12, "b" at 6: only the run at 5 matches, in the first block
		assertArrayEquals(new int[] { 0 }, msi.searchText("ab"));
		// The cover is read after recyle through the static call, which takes only the path. Logo
		// 900 points to content at 904, whose 2 bytes at offset 2000 are FFD8.
		msi.recyle();
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, MiddleSchoolSyncIndex.getCoverData(index.getPath()));

		// Block 0 takes its text from 1105. Its sound, addrOriginalSound 7, comes from the
		// other-data record at 807, whose bytes 0A0B are {10, 11}.
		ExplainContent explain = OriginalDetailData.getExplainContent(index.getPath(), 0, 0, media);
		assertEquals(1, explain.block);
		assertEquals("春眠不觉晓", explain.contents[0].text.text);
		assertArrayEquals(new byte[] { 10, 11 }, explain.contents[0].text.voiceData);
	}

	@Test
	public void bigQuestionPaperListsTheQuestionsOfEachAndAOneFormulaIndexIsSearched() throws Exception {
		// Flag 2 makes the paper read the big-question index at 500. Its two entries have content
		// offsets 5 and 9, which lead to small-question lists at 405 ([3]) and 409 ([1, 0]).
		File index = write("exam.idx",
				"getHeadByAddr\t0\tdataFlag=JK\taddrChildLib=10",
				"getChildLibsByAddr\t10\taddrPaperIndex=300\taddrBigQuestionIndex=500\taddrSmallQuestionIndex=400"
						+ "\taddrFormulaIndex=550\taddrFormulaContentPosition=560\taddrTextContentPosition=700",
				"getPaperIndexByAddr\t300\tflag=2\taddrQuestionInfo=0",
				"getBigQuestionIndexByAddr\t500\tcount=2\taddrExplain=0,0\taddrContent=5,9",
				"getSmallQuestionIndexByAddr\t405\tcount=1\tindex=3",
				"getSmallQuestionIndexByAddr\t409\tcount=2\tindex=1,0",
				"getQuestion\t3\ttype=1\tstem=3+4=?",
				"getQuestion\t1\ttype=1\tstem=x*x=4",
				"getQuestion\t0\ttype=1\tstem=ab",
				"getLibIndexByAddr\t550\tcount=1\tindex=0",
				"getFormulaContentPositionByAddr\t560\tcontent=x^2\taddr=40",
				"getPosInfoByAddr\t40\tcount=1\tposIndex=15",
				"getTextContentPositionByAddr\t700\tcount=2\tindex=0,10\tend=20",
				"");
		MiddleSchoolSyncIndex msi = new MiddleSchoolSyncIndex(index.getPath());

		PaperData paper = new PaperData(tmp.getRoot().getPath() + "/", msi, 0);
		// The count is all the small questions of both big questions: 1 + 2 = 3. Index 1 in the
		// joined order [3, 1, 0] is question 1.
		assertEquals(3, paper.getCount());
		assertEquals("x*x=4", ((PaperContent.SingleQuestion) paper.getQuestion(1)).question);
		// the formula's text position 15 lies in the second question's text, [10, 20)
		assertArrayEquals(new int[] { 1 }, msi.searchFromula("x^2"));
		msi.recyle();
	}

	@Test
	public void tutorshipFileTellsItsKindSubjectAndCover() throws Exception {
		// typeFlag 2 is expected to make this a paper, and subjectFlag 3 the subject "英语". The
		// cover bytes sit in the other-data record keyed by addrCover 50, length 1 and addrOther
		// 60.
		File bin = write("paper.bin",
				"getTutorshipHeadByAddr\t0\tdataFlag=.bin\tversionCode=V2.0\ttypeFlag=2\tsubjectFlag=3"
						+ "\treserve=hex:0000000000000002\taddrCover=50\taddrOther=60",
				"getLibOtherByAddr\t50:1:60\tdata=hex:89504E47",
				"");
		MiddleSchoolSyncTutorship tutorship = new MiddleSchoolSyncTutorship(bin.getPath());
		assertTrue(tutorship.isPaper());
		assertEquals("英语", tutorship.getSubject());
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, tutorship.getCover().getData());
		tutorship.recyle();
		// The static check reads the same file again after recyle, from its path alone.
		assertTrue(MiddleSchoolSyncTutorship.isPrimarySchoolPaper(bin.getPath()));
	}
}
