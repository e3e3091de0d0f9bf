/*
 * Writes one textbook as a 512-byte head followed by tab-separated records, in which "@type:key"
 * refers to records of another type. It checks that JniSync reads the catalogue and games, and
 * that SyncDataProviderImpl turns the first question of each game into the expected data class,
 * writing embedded media into a folder. The same bytes under a .sae and a .sac name give different
 * game types, so the name's extension changes the games listed. It also checks a bad partition
 * offset, a missing file, and the head and grade readers.
 */
package com.dortevio.gameplatform.dataprovider.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortevio.gameplatform.dataprovider.DataHanziStructure;
import com.dortevio.gameplatform.dataprovider.DataLinkSentence;
import com.dortevio.gameplatform.dataprovider.DataListenSoundSelectPinyin;
import com.dortevio.gameplatform.dataprovider.DataSpokenLanguage;
import com.dortevio.gameplatform.dataprovider.DataSyncGame;
import com.dortevio.gameplatform.engine.sync.Head;
import com.dortevio.gameplatform.engine.sync.JniDds;
import com.dortevio.gameplatform.engine.sync.JniSync;
import com.dortevio.gameplatform.engine.sync.SGameInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncDataProviderImplTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A 512-byte head (a comment line for the stand-in), then the records of one book. */
	private File book(String name) throws Exception {
		// The head is filled with spaces, then "#SYNC" goes at byte 0 and the book id at byte 16,
		// each followed by a 0 byte.
		byte[] head = new byte[512];
		Arrays.fill(head, (byte) ' ');
		byte[] flag = "#SYNC".getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(flag, 0, head, 0, flag.length);
		head[flag.length] = 0;
		byte[] id = "PEP-primary-english-3-up".getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(id, 0, head, 16, id.length);
		head[16 + id.length] = 0;
		// The leading empty element puts a newline right after the head, and the trailing one ends
		// the last record with a newline.
		String records = String.join("\n",
				"",
				"JniSync\t0\toffsetDds=100\tpaperCount=1\tcatalogStructNode=@node:0,1,2,3",
				"node\t0\tpos=0\tparentPos=-1\ttype=6\tname=Book",
				"node\t1\tpos=1\tparentPos=0\ttype=2\tname=Unit 1",
				"node\t2\tpos=2\tparentPos=1\ttype=2\tname=Lesson 1\tpContentInfo=@content:2",
				"node\t3\tpos=3\tparentPos=0\ttype=2\tname=Unit 2",
				"content\t2\ttype=0x61\tcount=2\tpContentIndexInfo=@from:paper,data",
				"from\tpaper\tpType=stc\tpIndex=P1",
				"from\tdata\tpType=sdc\tpIndex=D1",
				"PaperInfo\tP1\tlibSmallQuestionIndex=@small:P1\tgameTypeInfo=@gameType:P1",
				"small\tP1\tcount=1\tpType=0x35\tpAddrContent=500",
				"gameType\tP1\ttype=0x35\tpName=Listen\tcount=1\tpIndex=0",
				"Question\t500\ttype=5\tpStem=Hear \\x0c\\x047\\x0c\\x04 it\tpChoice=A\tpAnswer=A",
				"LibOther\t2:7\tpData=hex:494433",
				"DataInfo\tD1\tlibInfoLearningHanzi=@hanzi:D1",
				"hanzi\tD1\tcountSyncWord=1\tstartIndexSyncWord=5",
				"NewWord\t5\tknow=1\tpWord=字\tpPinyin=zi\taddrSound=9\tstartIndex=6\tcount=1",
				"SyncWord\t5\tsplit=1\tpWordGroup=汉字\tpPinyin=hanzi\taddrSound=9",
				"SyncWord\t6\tsplit=0\tpWordGroup=字母\tpPinyin=zimu\taddrSound=9",
				"LibOther\t3:9\tpData=hex:0102",
				"JniDds\t100\tgrade=3\tisHaveWordLib=true\tcatalogueCount=1\twordCount=2",
				"JniDds\t0\tgrade=8",
				"TalkUnitContent\t0\ttitleCount=1\tpTitleAddr=10",
				"TalkTitleContent\t10\tsentenceCount=2\tpSentenceAddr=20,21",
				"TalkSentenceContent\t20\tattrib=0x10\ttextAddr=40\tchTextAddr=41\tsoundAddr=42",
				"TalkSentenceContent\t21\tattrib=0",
				"text\t40\tvalue=Hello",
				"text\t41\tvalue=你好",
				"sound\t42\tvalue=hex:0A0B",
				"catalogueIndex\t0\tvalue=30",
				"CatalogueLib\t30\tstartIndex=1\tcount=1",
				"MainLib\t0\tword=apple\tphonetic=ap\tcanWriteFlag=hex:01\taddrSound=50\taddrPic=51",
				"wordSound\t50\tvalue=hex:0C",
				"wordPic\t51\tvalue=hex:0D",
				"");
		// The head is written first and the records follow as UTF-8, so the records start at byte
		// 512.
		File f = tmp.newFile(name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(head);
			out.write(records.getBytes(StandardCharsets.UTF_8));
		}
		return f;
	}

	private ArrayList<SGameInfo> games(File f) {
		// Offset 0 is the partition offset, and this book starts at the very first byte of the
		// file.
		JniSync sync = new JniSync(f.getPath(), 0);
		assertTrue(sync.isInitSucceed());
		// Reads one name for each catalogue node in catalogStructNode order, matching the pos
		// values 0 to 3.
		String[] names = new String[sync.getCatalogStructNode().length];
		for (int i = 0; i < names.length; i++) {
			names[i] = sync.getNodeName(i);
		}
		// node 2 holds a list of its own, and the nodes after it are read all the same
		assertArrayEquals(new String[] { "Book", "Unit 1", "Lesson 1", "Unit 2" }, names);
		ArrayList<SGameInfo> list = new ArrayList<SGameInfo>();
		// Asks for the games under node 1, Unit 1, which holds Lesson 1 and its content record,
		// and expects true.
		assertTrue(sync.addSGameInfo(list, 1));
		sync.freeMemory();
		return list;
	}

	/**
	 * The question is read after freeMemory, so it has to stay usable once its provider is freed.
	 */
	private Object first(File f, SGameInfo game, String tmpDir) {
		SyncDataProviderImpl provider = new SyncDataProviderImpl(tmpDir, f.getPath(), game);
		// The provider's count must equal the question count the game reports.
		assertEquals(game.getQuestionCount(), provider.getCount());
		Object o = provider.getQuestion(0);
		provider.freeMemory();
		return o;
	}

	@Test
	public void catalogueGivesTheFiveGameDataTypes() throws Exception {
		File english = book("book.sae");
		File chinese = book("book.sac");
		// The trailing "/" is needed because media paths are built by appending a file name, as in
		// tmpDir + "53_500_8.mp3" below.
		String tmpDir = tmp.newFolder("media").getPath() + "/";

		ArrayList<SGameInfo> list = games(english);
		assertEquals(3, list.size());
		assertEquals(0x35, list.get(0).getType());
		assertEquals('`', list.get(1).getType());
		assertEquals(' ', list.get(2).getType());

		// The first game comes from the paper's small-question record, pType 0x35, whose question
		// is the one at address 500.
		DataSyncGame question = (DataSyncGame) first(english, list.get(0), tmpDir);
		assertEquals(5, question.getType());
		// The \x0c\x04 pair around 7 in the stem becomes a voice tag that names an mp3 file
		// written into tmpDir.
		assertEquals("Hear <voice src=\"" + tmpDir + "53_500_8.mp3\"/> it", question.getStrStem());
		// The file holds the pData of the LibOther record keyed 2:7.
		assertArrayEquals(new byte[] { 'I', 'D', '3' },
				java.nio.file.Files.readAllBytes(new File(tmpDir, "53_500_8.mp3").toPath()));

		// The second game reads talk sentence 20: its text records 40 and 41 and its sound record
		// 42.
		DataLinkSentence sentence = (DataLinkSentence) first(english, list.get(1), tmpDir);
		assertEquals("Hello", sentence.getDataDdsTalkLib().getEnText());
		assertEquals("你好", sentence.getDataDdsTalkLib().getChText());
		assertArrayEquals(new byte[] { 10, 11 }, sentence.getDataDdsTalkLib().getDataEnSound());

		// The third game reads the MainLib word, with canWriteFlag giving isCanWrite and the
		// picture coming from wordPic 51.
		DataSpokenLanguage word = (DataSpokenLanguage) first(english, list.get(2), tmpDir);
		assertEquals("apple", word.getDataDdsWordLib().getWord());
		assertTrue(word.getDataDdsWordLib().isCanWrite());
		assertArrayEquals(new byte[] { 13 }, word.getDataDdsWordLib().getDataPic());

		// The same bytes under the .sac name also give three games, but the second and third have
		// different types.
		list = games(chinese);
		assertEquals(3, list.size());
		assertEquals('P', list.get(1).getType());
		assertEquals('\u0010', list.get(2).getType());
		DataHanziStructure hanzi = (DataHanziStructure) first(chinese, list.get(1), tmpDir);
		assertEquals("汉字", hanzi.getDataSyncWordLib().getWordGroupText());
		// SyncWord 5 has split=1.
		assertTrue(hanzi.getDataSyncWordLib().isCanSplit());
		DataListenSoundSelectPinyin pinyin = (DataListenSoundSelectPinyin) first(chinese, list.get(2), tmpDir);
		assertEquals("字", pinyin.getDataNewWordLib().getStrWord());
		// The sound comes from LibOther 3:9, and the first sync word is the entry at startIndex 6,
		// "字母".
		assertArrayEquals(new byte[] { 1, 2 }, pinyin.getDataNewWordLib().getSoundData());
		assertEquals("字母", pinyin.getDataNewWordLib().getSyncWords()[0].getWordGroupText());

		// a partition offset the file does not hold, and a file that is gone
		assertFalse(new JniSync(english.getPath(), 512).isInitSucceed());
		// A path with no file behind it gives a provider with count 0 and a null question instead
		// of an exception.
		SyncDataProviderImpl gone = new SyncDataProviderImpl(tmpDir, new File(tmp.getRoot(), "gone.sae").getPath(), list.get(0));
		assertEquals(0, gone.getCount());
		assertNull(gone.getQuestion(0));

		// getHead reads the flag written at byte 0, and it returns the grade as a string.
		Head head = JniSync.getHead(english.getPath(), 0);
		assertEquals("#SYNC", head.getDataFlag());
		assertEquals("3", head.getGrade());
		// JniDds.getGrade reports 8, the grade of the JniDds record at 0, not the 3 of the record
		// at 100.
		assertEquals(8, JniDds.getGrade(english.getPath()));
		// With that grade 8, the book is not counted as primary school.
		assertFalse(JniDds.isPrimarySchool(english.getPath()));
	}
}
