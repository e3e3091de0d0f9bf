/*
 * Runs the engine end to end on generated 16 kHz PCM and checks three outcomes. Type 1 scores the
 * grammar sentence and each of its words, type 0 returns one alternative of a "|"-separated
 * grammar, and pure silence gives a true status with a null result. The last test checks that both
 * XML result parsers give null as soon as any word has empty text.
 */
package com.valvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** ValvoBex logs through android.util.Log, so it runs in Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ValvoBexTest {
	/** 16 kHz 16-bit little-endian PCM: a loud square wave, then as long a silence. */
	private static byte[] speechThenSilence(int samples) {
		// Four bytes per sample make a buffer twice the wave's length in 16-bit samples. The first
		// half holds the wave and the zero-filled second half is the silence. For example, 8000
		// samples give 32000 bytes, which is 0.5 s of wave then 0.5 s of silence at 16 kHz.
		byte[] pcm = new byte[4 * samples];
		for (int i = 0; i < samples; i++) {
			// The sign flips every 20 samples, a 40-sample period, which is 400 Hz at 16 kHz.
			short s = (short) ((i / 20) % 2 == 0 ? 4000 : -4000);
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		return pcm;
	}

	/**
	 * Calls the engine in the order set type, init, start, send, stop, exit. The results are read
	 * afterwards from the returned engine, so they must outlive MESRExit. The type is also passed
	 * to MESRStart as its decimal text.
	 */
	private static ValvoBex run(int type, String grammar, byte[] pcm) {
		ValvoBex engine = new ValvoBex();
		engine.setEvalType(type);
		String[] kinds = { "en" };
		engine.MESRInit(kinds, "");
		engine.MESRStart(kinds, grammar, String.valueOf(type));
		// An empty buffer is never sent, so that run goes straight from start to stop.
		if (pcm.length > 0) {
			engine.MESRSendData(pcm, pcm.length);
		}
		engine.MESRStop();
		engine.MESRExit();
		return engine;
	}

	@Test
	public void speechIsEvaluatedAndRecognised() {
		ValvoBex evaluation = run(1, "good morning", speechThenSilence(8000));
		assertTrue(evaluation.getEvalStatus());
		assertEquals(Arrays.asList("good morning", "50", "2", "good", "100", "morning", "0"), evaluation.getEvalResult());

		assertEquals(Arrays.asList("good"), run(0, "good|morning", speechThenSilence(8000)).getEvalResult());

		// 3200 zero bytes are 1600 samples, which is 0.1 s of silence.
		ValvoBex silent = run(0, "good", new byte[3200]);
		assertTrue(silent.getEvalStatus());
		assertNull(silent.getEvalResult());
	}

	@Test
	public void aWordWithoutTextGivesNoResult() {
		// The second word's name is empty, so the whole parse gives null rather than a partial
		// list.
		assertNull(ValvoBex.ParseEvaXMLResult("<result>\n <sentence>good morning</sentence>\n <totalScore>50</totalScore>\n"
				+ " <word>\n  <wordName>good</wordName>\n  <wordScore>100</wordScore>\n </word>\n"
				+ " <word>\n  <wordName></wordName>\n  <wordScore>0</wordScore>\n </word>\n</result>\n"));
		assertNull(ValvoBex.ParseRecXMLResult("<result>\n <word>good</word>\n <word></word>\n <word>morning</word>\n</result>\n"));
	}
}
