/*
 * Holds one word's text and explanation as GBK-encoded bytes plus a sound offset and size. Its
 * getters decode on each call and return null when the bytes are null or decoding fails.
 */
package com.dortevio.FetchWordLibData.Dds;

import java.io.UnsupportedEncodingException;

public class RightLessWord {
	public int mEnSoundAddr = -1;
	public int mEnSondSize = 0;
	public byte[] mWord = null;
	public byte[] mExplain;
	
	public String getWord(){
		return getStringText(mWord);
	}
	
	public String getExplain(){
		return getStringText(mExplain);
	}
	
	private String getStringText(byte array[]){
		String temp = null;
		
		if (array != null) {
			try {
				temp = new String(array, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}

}
