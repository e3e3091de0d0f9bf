/*
 * Starts two dictionary engines from text files in a temporary folder, then asks
 * NewWordProviderImpl for two new words. The word whose entry names sounds should carry the second
 * sound file's bytes, the word without sounds should carry none, and an index past the end should
 * give null. DictEngine is driven through static calls, so its engines are destroyed before and
 * after the test so that no other test sees them.
 */
package com.dortevio.gameplatform.dataprovider.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dortevio.DictEngine.DictEngine;
import com.dortevio.gameplatform.dataprovider.DataNewWordItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewWordProviderImplTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes text as UTF-8 in the folder root and returns its path for an engine start string.
	 */
	private String dictFile(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	@Test
	public void newWordsCarryTheirDictionarySound() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Clears any engines left over from earlier tests, so only the two started below are
		// present.
		DictEngine.DictAllEngineDestroy();
		// the second sound of an entry is the one the game plays
		Files.write(new File(tmp.getRoot(), "apple_uk.mp3").toPath(), new byte[] { 1, 2 });
		Files.write(new File(tmp.getRoot(), "apple_us.mp3").toPath(), new byte[] { 4, 5, 6 });
		// Each line is tab-separated: word, phonetic, meaning, then sound file names, and the "go"
		// line names no sound files.
		String oxford = dictFile("oxford.txt", "apple\t/'æpl/\tn. 苹果\tapple_uk.mp3\tapple_us.mp3\ngo\t/gəʊ/\tv. 去\n");
		String speak = dictFile("speak.txt", "apple\t\t\n");
		// A start string is a number, a .dat name and the text file's path, separated by tabs.
		DictEngine.DictStartUpMainEngine(context, "92\tspeak.dat\t" + speak, null);
		DictEngine.DictStartUpMainEngine(context, "3\toxford.dat\t" + oxford, null);

		ArrayList<DataNewWordItem> words = new ArrayList<DataNewWordItem>();
		DataNewWordItem apple = new DataNewWordItem();
		apple.setDictID(DictEngine.DICT_ID_OXFORD_CJ);
		apple.setWordID(0);
		apple.setWord("apple");
		words.add(apple);
		DataNewWordItem go = new DataNewWordItem();
		go.setDictID(DictEngine.DICT_ID_OXFORD_CJ);
		go.setWordID(1);
		// "go" is given only by word id 1, with its word left unset.
		words.add(go);

		NewWordProviderImpl provider = new NewWordProviderImpl(context, words);
		assertEquals(2, provider.getCount());
		DataNewWordItem first = (DataNewWordItem) provider.getQuestion(0);
		assertEquals("apple", first.getWord());
		// These are the bytes of apple_us.mp3, the second sound listed for the entry.
		assertArrayEquals(new byte[] { 4, 5, 6 }, first.getSoundData());
		assertNull(((DataNewWordItem) provider.getQuestion(1)).getSoundData());
		// Only two words were given, so index 2 yields null.
		assertNull(provider.getQuestion(2));
		// The engines are destroyed again so that later tests start with none.
		DictEngine.DictAllEngineDestroy();
	}
}
