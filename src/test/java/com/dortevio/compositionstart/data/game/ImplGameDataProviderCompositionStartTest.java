/*
 * Builds a tab-separated data file of keyed records, then reads it back through the game data
 * provider, the paper reader and the book reader. It checks the questions, pictures, paper fields,
 * cover bytes, menu names, theme names, page addresses and text that each reader yields. The
 * record keys are laid out as sums of the fields of earlier records, so each lookup finds its
 * record only if the reader adds bases and offsets the same way. The game provider also writes a
 * picture named in a question stem into the media folder and points the stem at that file.
 */
package com.dortevio.compositionstart.data.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dortevio.compositionstart.jni.CompositionStart;
import com.dortevio.compositionstart.jni.CompositionStartPaperData;
import com.dortevio.compositionstart.jni.PageContent_TS;
import com.dortevio.gameplatform.GameConstant;
import com.dortevio.middleschoolsync.index.PaperContent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImplGameDataProviderCompositionStartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void gamePaperAndBookContentComeFromTheDataFile() throws Exception {
		File data = tmp.newFile("composition.dat");
		// Example of the sums: the game content base 200 plus addrGameExerciseInfo 40 plus the
		// exercise address 60 gives the exercise key 300. Likewise the paper base 300 plus
		// addrSmallQuestionIndex 50 plus addrQuestionInfo 2 gives 352, and 300 plus 80 plus that
		// record's index 4 gives the question key 384. The empty last entry ends the file with a
		// newline.
		Files.write(data.toPath(), String.join("\n",
				"getHeadByAddr\t0\tdataFlag=FZYXZWQB\taddrChildLib=10\taddrLogo=900",
				"getChildLibsByAddr\t10\taddrGameIndexInfo=100\taddrGameContentInfo=200\taddrPracticeContentInfo=300"
						+ "\taddrMediaIndexInfo=400\taddrMediaContentInfo=500\taddrMain1stMenuInfo=600"
						+ "\taddrTextContentIndex=700\taddrTextContentInfo=750\taddrTextOriginLength=780"
						+ "\taddrThemeSearchInfo=800\taddrPageContentInfo=850",
				"getGameChildLibs\t200\taddrGameTypeIndex=10\taddrGameType=20\taddrGameExerciseIndex=30\taddrGameExerciseInfo=40",
				"getQuestionChildLibsByAddr\t300\taddrPaperIndex=0\taddrSmallQuestionIndex=50\taddrQuestionContent=80",
				"getGameIndexInfo\t100\tcount=1\tserials=3",
				"getGameTypeAddr\t210:3\tvalue=5",
				"getGameTypeInfos\t225\ttypeCount=2\ttypeFlags=hex:0012\ttypeMsgAddrs=1,2",
				"getGameTypeInfo\t221\texerciseCount=1\texerciseSerials=7",
				"getGameTypeInfo\t222\texerciseCount=1\texerciseSerials=8",
				"getGameExerciseAddr\t230:7\tvalue=60",
				"getGameExerciseInfo\t300\tquestion=Pick \\x0c\\x01cat.png\\x0c\\x01\tchoices=A\\x05B\tanswer=A",
				"getMediaContentAddrByName\t400:cat.png\tvalue=5",
				"getMediaContentInfo\t505\tflag=1\tsize=3\tdata=hex:010203",
				"getPaperIndexByAddr\t300\tflag=1\ttime=30\tscore=100\taddrQuestionInfo=2\tpaperID=9",
				"getSmallQuestionIndexByAddr\t352\tcount=1\tindex=4",
				"getQuestion\t384\ttype=1\tstem=1+1=?\tanswer=2",
				"getLogoIndexByAddr\t900\tcount=1\taddr=4",
				"getLogoContentByAddr\t904\toffset=1000\tsize=2",
				"getData\t1000:2\tvalue=hex:FFD8",
				"getMain1stMenuInfo\t600\tcount=1\tnameAddrs=8",
				"getMain1stMenuName\t608\ttype=1\tname=上册",
				"getThemeSearchInfo\t800\tcount=1\tnameAddrs=3",
				"getName\t803\tvalue=写景",
				"getPageContentInfo_TS\t850\tparaCount=1\ttextAddrs=5",
				"getTextContentIndex\t700\tblockStartIndex=0\tblockCount=1",
				"getTextOriginSize\t780\tvalue=12",
				"getTextContentInfo\t750:0:1\tdata=春天来了",
				"").getBytes(StandardCharsets.UTF_8));
		String media = tmp.getRoot().getPath() + "/media/";

		ParamGame param = new ParamGame();
		param.setPath(data.getPath());
		param.setContentIndex(0);
		param.setGameId(GameConstant.GAME_FISH);
		// The rule list checked below comes from the type flags in the record at 225, which is the
		// base 200 plus addrGameType 20 plus the type address 5.
		ImplGameDataProviderCompositionStart game = new ImplGameDataProviderCompositionStart(media, param.toJson());
		// flags 0x00 (R3) and 0x12 (P1): the fish game takes R3 only
		assertEquals(1, game.getCount());
		assertEquals(GameConstant.R3, game.getRuleID(0));
		DataCompositionStartGame question = (DataCompositionStartGame) game.getQuestion(0);
		// Freeing the provider before the asserts checks that a question already fetched keeps its
		// own stem, choices and index.
		game.freeMemory();
		assertEquals(7, question.getQuestionIndex());
		// The name between the markers resolves through the media index (key 400:cat.png gives 5,
		// so the record at 505), and its three bytes are written out as a file. The stem now
		// refers to that file by its full path.
		assertEquals("Pick <img src=\"" + media + "stem_60_0_14.png\"/>", question.getStrStem());
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(media, "stem_60_0_14.png").toPath()));
		assertArrayEquals(new String[] { "A", "B" }, question.getStrChoice());

		// a game without its own rule list takes no questions
		param.setGameId(GameConstant.GAME_ANGRY_CAT);
		assertEquals(0, new ImplGameDataProviderCompositionStart(media, param.toJson()).getCount());

		// Paper 0 of content 0 is read from the paper index at 300, which is the question library
		// base plus addrPaperIndex 0.
		PaperContent paper = CompositionStartPaperData.getPaperContent(media, data.getPath(), 0, 0);
		assertEquals(30, paper.time);
		assertEquals(1, paper.quiz.count);
		assertEquals("1+1=?", ((PaperContent.SingleQuestion) paper.quiz.questions[0]).question);
		// The question's address is the index 4 stored in the small question record, kept as text.
		assertEquals("4", paper.quiz.questions[0].address);

		// The cover comes from the logo chain: addrLogo 900 holds one entry at 4, the record at
		// 904 gives offset 1000 and size 2, and the data at 1000:2 is the two bytes.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, CompositionStart.getCoverData(data.getPath()));
		CompositionStart book = new CompositionStart(data.getPath());
		assertEquals("上册", book.getMain1stMenuInfo(0).getNames()[0]);
		assertEquals("写景", book.getThemeSearchInfo().getNames()[0]);
		// The page record at 850 supplies the first text address, 5.
		assertEquals(5, ((PageContent_TS) book.getPageContentInfo(0, 65)).getTextAddrs()[0]);
		// The text index at 700 gives block 0 and a count of one, which the text record keyed
		// 750:0:1 turns into the text.
		assertEquals("春天来了", book.getTextContentInfo(book.getTextContentIndex(0)).getText());
		book.recycle();
	}
}
