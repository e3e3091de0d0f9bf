/*
 * Drives the static DictEngine through small tab-separated UTF-8 dictionaries written to a
 * temporary folder. Each dictionary is opened from an "id, name, data file" string and becomes the
 * main engine that lookups go to; it can later be reopened by id or closed. Word searches return
 * index pairs, explanation arrays and sound data. The last tests cover failed starts, string
 * encoding and the id and character helpers.
 */
package com.dortevio.DictEngine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.dortevio.SoundPlayer.SoundPlayer;
import com.dortevio.SoundPlayer.SoundPlayerParam;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DictEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// DictEngine keeps its engines in static state, so each test starts with none open and no
		// main engine.
		DictEngine.DictAllEngineDestroy();
	}

	private String dictFile(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/** A WAV file of the given number of silent 16-bit mono samples at 8 kHz. */
	private static byte[] wav(int samples) {
		// The file is 44 header bytes plus two bytes per sample, so wav(800) gives 1644 bytes, 0.1
		// s at 8000 Hz. The samples stay zero as allocated.
		ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16);
		// The format fields are PCM 1, one channel, 8000 Hz, byte rate 16000 (8000 samples of 2
		// bytes), block align 2 and 16 bits per sample.
		b.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes()).putInt(samples * 2);
		return b.array();
	}

	private static byte[] gb(String s) {
		// Word searches take GB2312 bytes, which DictEngine encodes itself.
		return DictEngine.GetStringByteWithEncoding(s, "GB2312");
	}

	@Test
	public void startsDictionaryAndLooksUpWordExplanationAndSound() throws Exception {
		Files.write(new File(tmp.getRoot(), "apple_uk.wav").toPath(), wav(800));
		Files.write(new File(tmp.getRoot(), "apple_us.mp3").toPath(), new byte[] { 4, 5, 6, 7 });
		// Each line holds word, phonetic and explanation, then sound files from the test folder.
		// The line that starts with ~ maps the form went to the entry go, with a note and a tag.
		String oxford = dictFile("oxford.txt", "apple\t/'æpl/\t<b>n.</b> 苹果\tapple_uk.wav\tapple_us.mp3\n"
				+ "go\t/gəʊ/\tv. 去\n~went\tgo\twent 是 go 的过去式\t动词变形|过去式\n");
		String speak = dictFile("speak.txt", "apple\t\t\n");
		String chinese = dictFile("xh.txt", "苹果\tpíng guǒ\t一种水果\n");

		int[] id = new int[1];
		// The id array receives the id that was opened.
		assertTrue(DictEngine.DictStartUpMainEngine(context, "3\t牛津.dat\t" + oxford, id));
		assertEquals(3, id[0]);
		assertEquals(3, DictEngine.DictGetMainEngine());

		// The capitalised Apple still finds entry 0. The first element is 0 for a headword hit,
		// and the second element is the index.
		int[] hit = DictEngine.DictSearchWordIndexForMovement(gb("Apple"));
		assertArrayEquals(new int[] { 0, 0 }, hit);
		Object[] explain = DictEngine.DictGetExplainByIndex(hit[1]);
		assertEquals("apple", explain[0]);
		assertEquals("/'æpl/", explain[1]);
		assertEquals("<b>n.</b> 苹果", explain[2]);
		assertEquals("go", DictEngine.DictGetWordByIndex(1));

		// went is found as a deformed form: kind 2, with an id that maps back to entry 1 (go) and
		// info holding the tag.
		int[] changed = DictEngine.DictSearchWordIndexForMovement(gb("went"));
		assertEquals(2, changed[0]);
		assertEquals(1, DictEngine.DictDeformatIDToQueryID(changed[1]));
		assertEquals("动词变形|过去式", DictEngine.DictGetDeformatInfoByIndex(changed[1])[1]);
		// A word found in no entry gives kind 1.
		assertEquals(1, DictEngine.DictSearchWordIndexForMovement(gb("banana"))[0]);

		// the Chinese dictionary becomes the main one, then the English one comes back by id
		assertTrue(DictEngine.DictStartUpMainEngine(context, "59\txh.dat\t" + chinese, null));
		assertArrayEquals(new int[] { 0, 0 }, DictEngine.DictSearchWordIndexForMovement(gb("苹果")));
		assertEquals("píng guǒ", DictEngine.DictGetExplainByIndex(0)[1]);
		// Starting by id alone works here because dictionary 3 stayed open while 59 was the main
		// one.
		assertTrue(DictEngine.DictStartUpMainEngine(context, DictEngine.DICT_ID_OXFORD_CJ));
		assertEquals(3, DictEngine.DictGetMainEngine());

		// sounds: the speaking dictionary must be open beside the word's dictionary
		assertNull(DictEngine.DictGetAllSoundInfo(context, 3, 0));
		// The speaking dictionary 92 is opened beside dictionary 3, which turns the null sound
		// lookup into a hit.
		assertTrue(DictEngine.DictStartUpMainEngine(context, "92\tspeak.dat\t" + speak, null));
		Object[] sound = DictEngine.DictGetAllSoundInfo(context, 3, 0);
		// Element 0 is the byte count and element 1 the bytes of apple_us.mp3.
		assertEquals(4, sound[0]);
		assertArrayEquals(new byte[] { 4, 5, 6, 7 }, (byte[]) sound[1]);
		// Entry 0 (apple) lists two sound files; entry 1 (go) lists none.
		assertEquals(2, DictEngine.DictGetSoundCount(0));
		assertEquals(0, DictEngine.DictGetSoundCount(1));
		// The STOPPED status releases this latch, and the await below fails the test after five
		// seconds without it.
		final CountDownLatch played = new CountDownLatch(1);
		DictEngine.DictSpeakHeadWord(DictEngine.DictGetSoundInfo(1, 0), new SoundPlayerParam.onStatusListener() {
			public void onStatusNotify(int state, int currentTime) {
				if (state == SoundPlayer.Status.STOPPED) {
					played.countDown();
				}
			}
		});
		assertTrue(played.await(5, TimeUnit.SECONDS));
		DictEngine.releaseMediaPlayer();

		// Closing the main dictionary leaves no main engine. After that, 3 can no longer be
		// switched to, but 59 can, since it is still open.
		DictEngine.DictEngineDestroy(3, false);
		assertEquals(-1, DictEngine.DictGetMainEngine());
		assertFalse(DictEngine.DictMainEngineChange(3));
		assertTrue(DictEngine.DictMainEngineChange(59));
	}

	@Test
	public void wordInfoSoundAndFileEntryThroughTheDictionaryAppsStrings() throws Exception {
		Files.write(new File(tmp.getRoot(), "apple.mp3").toPath(), new byte[] { 1, 2, 3 });
		dictFile("dict.txt", "apple\t/'æpl/\t苹果\tapple.mp3\ngo\t/gəʊ/\tv. 去\n");
		final String dir = tmp.getRoot() + "/";
		// the dictionary app: its strings name each dictionary's folder and data file
		Context app = new ContextWrapper(context) {
			// getString gives the test folder for two resource ids and dict.txt for every other
			// id, so each dictionary's folder and file resolve to the files written above.
			final Resources strings = new Resources(context.getAssets(), context.getResources().getDisplayMetrics(),
					context.getResources().getConfiguration()) {
				@Override
				public String getString(int id) {
					return id == 2131165278 || id == 2131165280 ? dir : "dict.txt";
				}
			};

			@Override
			public Resources getResources() {
				return strings;
			}

			// Returning itself makes DictEngine read these strings as the dictionary app's.
			@Override
			public Context createPackageContext(String packageName, int flags) {
				return this;
			}
		};

		// Dictionary 3 is opened from these strings, and Go matches go.
		assertArrayEquals(new Object[] { "go", "/gəʊ/", "v. 去" }, DictEngine.GetWordInfoByWord(app, 3, gb("Go")));
		assertNull(DictEngine.GetWordInfoByWord(app, 3, gb("banana")));
		assertEquals("苹果", DictEngine.GetWordInfoByIndex(app, 3, 0)[2]);

		// the sound comes from the speaking dictionary, then dictionary 3 is the main one again
		Object[] sound = DictEngine.DictSchSoundData(app, "apple");
		// 3 is the byte count of apple.mp3.
		assertEquals(3, sound[0]);
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) sound[1]);
		assertEquals(3, DictEngine.DictGetMainEngine());

		// a file that the net dictionary has not opened goes to the net dictionary app
		assertEquals(dir + "dict.txt", DictEngine.EntryDictByFile(app, "dict.txt").getStringExtra("name_dict"));
		assertTrue(DictEngine.DictStartUpMainEngine(context, "15\tnet.dat\t" + dir + "dict.txt", null));
		// Once dictionary 15 has that file open, no Intent is returned.
		assertNull(DictEngine.EntryDictByFile(app, "dict.txt"));
	}

	@Test
	public void failedStartsAndBadDictionaryEntries() throws Exception {
		// A missing data file fails the start and leaves no main engine.
		assertFalse(DictEngine.DictStartUpMainEngine(context, "4\tnew.dat\t" + tmp.getRoot() + "/missing.txt", null));
		assertEquals(-1, DictEngine.DictGetMainEngine());
		assertFalse(DictEngine.DictStartUpMainEngine(context, "4\tnew.dat\t", null));
		assertFalse(DictEngine.DictStartUpMainEngine(context, "4", null));
		// an id that was never opened cannot be started without the dictionary app's settings
		assertFalse(DictEngine.DictStartUpMainEngine(context, DictEngine.DICT_ID_NEW_EC));
		assertFalse(DictEngine.DictStartUpMainEngine(context, 0));

		StringBuffer id = new StringBuffer(), name = new StringBuffer(), file = new StringBuffer();
		// Splits the string at the tabs and drops .dat from the name, so 3000.words.dat becomes
		// 3000.words.
		assertTrue(DictEngine.DictCheckDownLoadDict("16\t3000.words.dat\t/sd/3000.dat", id, name, file));
		assertEquals("16", id.toString());
		assertEquals("3000.words", name.toString());
		assertEquals("/sd/3000.dat", file.toString());
	}

	@Test
	public void chineseTextBecomesGbkBytesEndedByZero() {
		byte[] b = DictEngine.GetStringByteWithEncoding_CHN("中a", "GBK");
		// 中 is 0xD6 0xD0 in GBK, followed by 'a' and a closing zero. Only the first four bytes are
		// compared.
		assertArrayEquals(new byte[] { (byte) 0xD6, (byte) 0xD0, 'a', 0 }, java.util.Arrays.copyOf(b, 4));
	}

	@Test
	public void idHelpersSortDictionariesAndCharacters() {
		// Letters of either case count as English; digits and Chinese characters do not.
		assertTrue(DictEngine.CheckEngAlpha('q') && DictEngine.CheckEngAlpha('Z'));
		assertFalse(DictEngine.CheckEngAlpha('1') || DictEngine.CheckEngAlpha('中'));
		assertTrue(DictEngine.CheckChnAlpha('中') && !DictEngine.CheckChnAlpha('a'));
		assertTrue(DictEngine.CheckNumAplha('7') && !DictEngine.CheckNumAplha('x'));

		assertTrue(DictEngine.CheckDictEngDictID(DictEngine.DICT_ID_OXFORD_CJ));
		assertTrue(DictEngine.CheckDictEngDictID(DictEngine.DICT_ID_GRADE_CET4));
		assertTrue(DictEngine.CheckDictEngDictID(DictEngine.DICT_ID_DMTJ));
		// The end marker lies outside the English range. XH2Y is found by the Noah Chinese check
		// but not by the English one.
		assertFalse(DictEngine.CheckDictEngDictID(DictEngine.DICT_ID_ENG_END));
		assertFalse(DictEngine.CheckDictEngDictID(DictEngine.DICT_ID_XH2Y));
		assertTrue(DictEngine.CheckNoahChnDictID(DictEngine.DICT_ID_XH2Y));
		assertTrue(DictEngine.CheckNoahChnDictID(DictEngine.DICT_ID_PUPIL_USEWRONGCI));
		assertFalse(DictEngine.CheckNoahChnDictID(DictEngine.DICT_ID_DMTJ));
		// DMTJ counts as English only and fails both Chinese checks.
		assertFalse(DictEngine.CheckDictChnDictID(DictEngine.DICT_ID_DMTJ));
		assertTrue(DictEngine.CheckMulDictID(DictEngine.DICT_ID_JAP_CHN));
		assertFalse(DictEngine.CheckMulDictID(DictEngine.DICT_ID_RUS_CHN));
		assertFalse(DictEngine.CheckDictID(DictEngine.DICT_ID_DICT_END));

		// the table's rows: ids 113 to 128 share row 13, placeholders are empty
		assertTrue(((DictInfoST) DictInfo.getInfoST(DictEngine.DICT_ID_OXFORD_CJ)).bSaveNewWord);
		assertFalse(((DictInfoST) DictInfo.getInfoST(DictEngine.DICT_ID_NEW_TECH)).bSaveNewWord);
		assertEquals(DictInfo.getInfoST(13), DictInfo.getInfoST(DictEngine.DICT_ID_GRADE_GMAT));
		assertNull(DictInfo.getInfoST(17));
		assertEquals(-1, ((DictInfoST) DictInfo.getInfoST(DictEngine.DICT_ID_NET_CE)).nFileNameID);
	}
}
