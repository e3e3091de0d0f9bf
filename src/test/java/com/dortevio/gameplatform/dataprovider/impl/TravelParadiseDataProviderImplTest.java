/*
 * Writes a data file of tab-separated records, keyed by type and address, and reads through
 * JniTravelParadise the one subject area at grade 3 and the games of its type record. For the fish
 * game it checks what TravelParadiseDataProviderImpl gives: the question count and rules, stems
 * and choices whose embedded pictures are written to a media folder, a copied question, indexes
 * past the end, and a knowledge-point link parsed into its parts.
 */
package com.dortevio.gameplatform.dataprovider.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortevio.gameplatform.GameConstant;
import com.dortevio.gameplatform.GameData;
import com.dortevio.gameplatform.dataprovider.DataTravelParadiseGame;
import com.dortevio.gameplatform.engine.travelparadise.InfoGame;
import com.dortevio.gameplatform.engine.travelparadise.InfoSpecial;
import com.dortevio.gameplatform.engine.travelparadise.JniTravelParadise;
import com.dortevio.gameplatform.engine.travelparadise.KnowledgePointItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TravelParadiseDataProviderImplTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void gamesOfASpecialGiveQuestionsWithTheirMedia() throws Exception {
		File data = tmp.newFile("travel.dat");
		Files.write(data.toPath(), String.join("\n",
				"JniTravelParadise\t0\tlibIndexGradeInfo=@grade:0\taddrLibGameType=300",
				"grade\t0\tcount=1\tpFlag=3\tpAddrSubjectInfo=100",
				"LibIndexSubjectInfo\t100\tcount=1\tpFlag=1\tpAddrSpecialInfo=200",
				"LibIndexSpecialInfo\t200\tcount=1\tpAddrSpecialName=210\tpAddrGameType=300\tpAddrSpecialDifficulty=220",
				"text\t210\tvalue=动物",
				"LibGameType\t300\tcount=2\tflag=0,2\tquestionCount=1,2\tpIndex=4;5,6",
				"questionAddr\t4\tvalue=400",
				"questionAddr\t6\tvalue=600",
				"LibQuestionContent\t400\tpStem=Look \\x0c\\x0112\\x0c\\x01\tpChoice=A\\x05B\\x05C\tpAnswer=B"
						+ "\tpKnowledgePointName=<link target=\"01\\tBOOK\" entry=\"cat\">Cat</link>",
				"LibQuestionContent\t600\tpChoice=\\x0c\\x068\\x0c\\x06\\x05D",
				"LibOther\t12\tpData=hex:89504E47",
				"LibOther\t13\tpData=hex:0102",
				"picPlay\t8\tvalue=12,13",
				"").getBytes(StandardCharsets.UTF_8));
		// The test never creates this folder; the files asserted below appear in it once the
		// provider has handled the questions.
		String media = tmp.getRoot().getPath() + "/media/";

		JniTravelParadise engine = new JniTravelParadise(data.getPath());
		// Grade 3 matches the grade record with pFlag=3, which leads through subject 100 to the
		// single record at 200.
		ArrayList<InfoSpecial> specials = engine.getListInfoSpecial(3);
		assertEquals(1, specials.size());
		assertEquals("动物", specials.get(0).getStrName());
		ArrayList<GameData> games = engine.getListGameData(
				engine.getLibGameTypeByAddr(specials.get(0).getAddrGameTypeInfo()));
		// The engine is freed once the games are read, and the provider below opens the data file
		// again by its path.
		engine.freeMemory();
		// rule 0 (R3) and rule 2 (R5): angry cat, fish, run rabbit, magic stone, fire balloon
		assertEquals(5, games.size());
		GameData fish = games.get(1);
		assertEquals(GameConstant.GAME_FISH, fish.getGame().getID());
		InfoGame infoGame = fish.getInfoGame();
		// Fish uses both rules, so its count is the 1 question of rule 0 plus the 2 of rule 2,
		// which is 3.
		assertEquals(3, infoGame.getQuestionCount());

		TravelParadiseDataProviderImpl provider = new TravelParadiseDataProviderImpl(media, data.getPath(), infoGame);
		assertEquals(3, provider.getCount());
		// pIndex "4;5,6" gives rule 0 question 4 and rule 2 questions 5 and 6, so question 2 is
		// under rule 2, R5.
		assertEquals(GameConstant.R5, provider.getRuleID(2));
		DataTravelParadiseGame first = (DataTravelParadiseGame) provider.getQuestion(0);
		// The \x0c\x01 pair around 12 becomes an img tag, and the file it names holds the pData of
		// LibOther 12.
		assertEquals("Look <img src=\"" + media + "stem_0_9.png\"/>", first.getStrStem());
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Files.readAllBytes(new File(media, "stem_0_9.png").toPath()));
		// Choices are split on \x05.
		assertArrayEquals(new String[] { "A", "B", "C" }, first.getStrChoice());
		assertEquals("B", first.getStrAnswer());
		DataTravelParadiseGame third = (DataTravelParadiseGame) provider.getQuestion(2);
		// The \x0c\x06 pair around 8 refers to picPlay 8, which lists 12 and 13, so the first
		// choice becomes two picFrame tags, one file for each.
		assertEquals("<picFrame src=\"" + media + "choice_2_3_0.png\"/><picFrame src=\"" + media + "choice_2_3_1.png\"/>",
				third.getStrChoice()[0]);
		assertEquals("D", third.getStrChoice()[1]);
		// a copy names the same rule and question
		DataTravelParadiseGame copy = new DataTravelParadiseGame(third);
		assertEquals(GameConstant.R5, copy.getRuleID());
		// 6 is the second entry of rule 2's list in pIndex "4;5,6", the question at provider index
		// 2.
		assertEquals(6, copy.getQuestionIndex());
		assertTrue(new File(media, "choice_2_3_1.png").exists());
		// Index 3 is past the 3 questions, so the question is null and the rule is -1.
		assertNull(provider.getQuestion(3));
		assertEquals(-1, provider.getRuleID(3));
		provider.freeMemory();

		// The link's target splits on its tab into pack and book, entry gives the word, and the
		// element text gives the name.
		ArrayList<KnowledgePointItem> points = JniTravelParadise.analyseKnowledgePoint(first.getStrKnowledgePointName());
		assertEquals(1, points.size());
		assertEquals("01", points.get(0).getPack());
		assertEquals("BOOK", points.get(0).getBook());
		assertEquals("cat", points.get(0).getWord());
		assertEquals("Cat", points.get(0).getName());
	}
}
