/*
 * Splits a string into segments with a native library. A native search fills a WordInfo with a
 * segment count and the start offset of each segment, and getResult turns these offsets into
 * substrings of the key. The library is loaded once in a static initializer. A load failure is
 * only printed, so any later native call would throw UnsatisfiedLinkError.
 */
package com.dortevio.widget;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class JniScale {
	public native boolean JniScale_Init(String dicDir);
	public native boolean JniScale_Search(String source, WordInfo result);
	public native boolean JniScale_Destory();
	
	
	/**
	 * Inner, non-static class, so it is created through an enclosing instance, as in getResult.
	 */
	public class WordInfo {
		 public byte []word = null;
		 public short scaleNum = 0;
		 public short []scaleIndex = null;
		 
	 }
	
	private long       mCppObj;
	private static final String tag = "JniScale";
	
	static
	{
		try{
			System.loadLibrary("JniPhoneticLib");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
	/**
	 * Does not call JniScale_Init itself.
	 */
	public List<String> getResult(String key) {
		List<String> elements = new ArrayList<String>();
		// init
		WordInfo result = this.new WordInfo();
		if (JniScale_Search(key, result)) {
			short num = result.scaleNum;
			for (int i = 0; i < num; i++) {
				int start = result.scaleIndex[i];
				// Each segment runs to the next start offset, and the last one runs to the end of
				// the key. For example, key "abcdef" with scaleNum 3 and offsets {0,2,4} gives
				// "ab", "cd", "ef".
				int end = ( i == num-1) ? key.length(): result.scaleIndex[i+1];
				elements.add(key.substring(start, end));
			}
		} else {
			// When the search fails, the whole key is returned as a single element, so the list is
			// never empty.
			elements.add(key);
		}
		int size = elements.size();
		for (int i = 0; i < size; i++) 
			Log.v(tag, i + " = " + elements.get(i));
		return elements;
		
	}
}
