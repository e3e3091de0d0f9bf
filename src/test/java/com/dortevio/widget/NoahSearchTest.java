/*
 * Tests three search helpers. NoahNetSearch builds a JSON parameter for a search activity; it
 * starts nothing for the baike kind or for empty text. NoahSaxParse reads search URL templates
 * from an XML config into static lookups. JniScale splits words into syllables from a scale.txt
 * table in the folder given to its init, and returns the whole word when no table is loaded or the
 * word is not listed.
 */
package com.dortevio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NoahSearchTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes UTF-8 text into a new temp file; TemporaryFolder.newFile throws if the name already
	 * exists, so each name is used once per test.
	 */
	private File write(String name, String text) throws Exception {
		File file = tmp.newFile(name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return file;
	}

	@Test
	public void netSearchHandsTheEscapedQueryOn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The query has quotes and a newline. The quotes come out backslash-escaped inside the
		// JSON string, and the newline becomes a plus sign.
		NoahNetSearch.searchNet(activity, "say \"hi\"\nnow", NoahNetSearch.DICT_NET_SCH_SENT);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.anoah.app.ksearch.MainActivity", intent.getComponent().getClassName());
		assertEquals("{\"a\":\"render\",\"c\":\"CSentences\",\"words\":\"say \\\"hi\\\"+now\"}", intent.getStringExtra("para"));

		NoahNetSearch.searchNet(activity, "apple", NoahNetSearch.DICT_NET_SCH_BAIKE);
		// Neither of these calls may start an activity, so the next started activity is still
		// null.
		NoahNetSearch.searchNet(activity, "", NoahNetSearch.DICT_NET_SCH_WORD);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void saxParseReadsTheSearchTemplates() throws Exception {
		File xml = write("search.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CONF>"
				+ "<SEARCH><NAME>搜词</NAME><RULE>http://a/w?q={KEYWORD}|and|l=1</RULE><RULE>http://b/w?q={KEYWORD}</RULE></SEARCH>"
				+ "<SEARCH><NAME>搜句</NAME><RULE>http://a/s?q={KEYWORD}</RULE></SEARCH>"
				+ "<SEARCH><NAME>百度百科</NAME><RULE>http://c/k/{KEYWORD}</RULE></SEARCH>"
				+ "<LANG><ID>0</ID><VALUE>eng</VALUE></LANG></CONF>");
		try (InputStream in = new FileInputStream(xml)) {
			new NoahSaxParse().start(in);
		}
		// In a rule, |and| becomes &. getXmlWord(0) and (1) return the two word rules in order,
		// while the sentence search's only rule is read with index 1.
		assertEquals("http://a/w?q={KEYWORD}&l=1", NoahSaxParse.getXmlWord(0));
		assertEquals("http://b/w?q={KEYWORD}", NoahSaxParse.getXmlWord(1));
		assertEquals("http://a/s?q={KEYWORD}", NoahSaxParse.getXmlSent(1));
		assertEquals("http://c/k/{KEYWORD}", NoahSaxParse.getXmlBaike());
	}

	@Test
	public void scaleSplitsAWordIntoItsSyllables() throws Exception {
		write("scale.txt", "# syllables\nwa-ter\nbeau-ti-ful\n");
		JniScale scale = new JniScale();
		// Before JniScale_Init and after JniScale_Destory, getResult gives the word back whole as
		// one element.
		assertEquals(Arrays.asList("hello"), scale.getResult("hello"));
		scale.JniScale_Init(tmp.getRoot().getPath());
		// Matching ignores case, but the pieces keep the input's case, so Beautiful gives Beau.
		// The # line is not an entry, and hello, missing from the table, comes back whole.
		assertEquals(Arrays.asList("Beau", "ti", "ful"), scale.getResult("Beautiful"));
		assertEquals(Arrays.asList("hello"), scale.getResult("hello"));
		scale.JniScale_Destory();
		assertEquals(Arrays.asList("water"), scale.getResult("water"));
	}
}
