/*
 * Writes two word lists to external storage and checks WordSEngine.isWordNetOf. The file in the
 * subfolder lacks the SSL first line and is passed over. "banana" is therefore matched by "Banana"
 * in the root file despite the capital, and WordSObj.index is 1 after that match.
 */
package com.dortevio.application.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WordSEngineTest {
	@Test
	public void wordIsFoundInTheStorageData() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		// A file of another form on the first path is passed over.
		File first = new File(storage, "万维搜学/单词搜学1.1.ssl");
		first.getParentFile().mkdirs();
		Files.write(first.toPath(), "words\nbanana\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(storage, "单词搜学1.1.ssl").toPath(), "SSL\napple\nBanana\n".getBytes(StandardCharsets.UTF_8));

		assertTrue(WordSEngine.isWordNetOf("banana"));
		assertEquals(1, WordSEngine.WordSObj.index);
		assertFalse(WordSEngine.isWordNetOf("cherry"));
		// An empty word is not found.
		assertFalse(WordSEngine.isWordNetOf(""));
	}
}
