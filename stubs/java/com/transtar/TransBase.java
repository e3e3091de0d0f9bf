package com.transtar;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's sentence translation engine (shared part of TransCE and TransEC).
 * TransInit reads a glossary from the data folder it is given, or from the folder named by the
 * system property {@code com.transtar.datadir} when that is set: the UTF-8 text file
 * {@code ec.txt} (English to Chinese) or {@code ce.txt} (Chinese to English), one entry a line as
 * {@code source<TAB>target}. TransStr takes and returns GB2312 bytes and translates by the longest
 * glossary entry at each position; text with no entry is kept.
 */
abstract class TransBase {
	private static final Charset GB2312 = Charset.forName("GB2312");
	private final String fileName;
	private final boolean english;
	private Map<String, String> glossary;
	private int longest;

	TransBase(String fileName, boolean english) {
		this.fileName = fileName;
		this.english = english;
	}

	/** Returns 0 when the glossary was read, -1 otherwise. */
	public int TransInit(byte[] dataPath) {
		String dir = System.getProperty("com.transtar.datadir", new String(dataPath, StandardCharsets.UTF_8));
		try {
			glossary = new HashMap<String, String>();
			for (String line : Files.readAllLines(new File(dir, fileName).toPath(), StandardCharsets.UTF_8)) {
				int tab = line.indexOf('\t');
				if (tab > 0) {
					String key = english ? line.substring(0, tab).toLowerCase() : line.substring(0, tab);
					glossary.put(key, line.substring(tab + 1));
					longest = Math.max(longest, key.length());
				}
			}
			return 0;
		} catch (Exception e) {
			glossary = null;
			return -1;
		}
	}

	public byte[] TransStr(byte[] source) {
		if (glossary == null || source == null) {
			return null;
		}
		String text = new String(source, GB2312);
		String key = english ? text.toLowerCase() : text;
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			int len = Math.min(longest, text.length() - i);
			for (; len > 0; len--) {
				// an English entry matches whole words only
				boolean wordEnd = !english || i + len == text.length() || !Character.isLetter(text.charAt(i + len));
				if (wordEnd && glossary.containsKey(key.substring(i, i + len))) {
					break;
				}
			}
			if (len > 0) {
				if (!english && out.length() > 0 && out.charAt(out.length() - 1) != ' ') {
					out.append(' ');
				}
				out.append(glossary.get(key.substring(i, i + len)));
				i += len;
			} else {
				do {
					out.append(text.charAt(i++));
				} while (english && i < text.length() && Character.isLetter(text.charAt(i)) && Character.isLetter(text.charAt(i - 1)));
			}
		}
		return out.toString().getBytes(GB2312);
	}

	public void TransExit() {
		glossary = null;
	}
}
