package com.baidu.input;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Stand-in for an outside pinyin input engine. init reads its dictionaries: each named file is
 * UTF-8 text with one "pinyin word" pair a line. find takes the typed letters and keeps, in file
 * order, each word whose pinyin starts with them; getstr reads them by index.
 */
public class PlumCore {
	private static ArrayList<String[]> entries = null;
	private static ArrayList<String> found = new ArrayList<String>();

	public static boolean init(int count, String[] name, int[] size) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		for (int i = 0; i < count; i++) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(name[i]), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					String[] pair = line.trim().split("\\s+", 2);
					if (pair.length == 2) {
						list.add(pair);
					}
				}
				reader.close();
			} catch (IOException e) {
				return false;
			}
		}
		entries = list;
		return true;
	}

	public static boolean destroy() {
		boolean wasInit = entries != null;
		entries = null;
		found.clear();
		return wasInit;
	}

	public static int find(byte[] input) {
		found.clear();
		if (entries == null || input == null) {
			return 0;
		}
		int len = 0;
		while (len < input.length && input[len] != 0) {
			len++;
		}
		String key = new String(input, 0, len).toLowerCase();
		for (String[] pair : entries) {
			if (len > 0 && pair[0].startsWith(key)) {
				found.add(pair[1]);
			}
		}
		return found.size();
	}

	public static String getstr(int index) {
		return index >= 0 && index < found.size() ? found.get(index) : null;
	}
}
