/*
 * Holds one word entry: a length, addresses for phrase sound, picture and example sound, and
 * GBK-encoded byte fields for the word, phonetic, part of speech, meaning, example and example
 * note. Each text getter decodes its bytes again through getText, which yields null for a missing
 * field or an unsupported encoding.
 */
package com.dortevio.gameplatform.engine.sync;

import java.io.UnsupportedEncodingException;

public class MainLib {
	
	private int len;
	private int addrSound;			// 词组声音
	private int addrPic;			// 单词图片	看词达意
	private int addrEgSound; 		// 例句声音
	private byte[] canWriteFlag;
	private byte[] word;	  		// 当前词
	private byte[] phonetic; 		// 音标
	private byte[] property;		// 词性
	private byte[] explain; 		// 简单词意
	
	private byte[]eg;				// 例句
	private byte[] egExpain; 		// 例句注释
	
	public int getLen() {
		return len;
	}
	public int getAddrSound() {
		return addrSound;
	}
	public int getAddrPic() {
		return addrPic;
	}
	public int getAddrEgSound() {
		return addrEgSound;
	}
	
	/**
	 * Decodes the same bytes that isCanWrite tests, as text for toString.
	 */
	public String getCanWriteFlag(){
		return getText(canWriteFlag);
	}
	
	/**
	 * True only when the first flag byte equals 1; a null flag gives false.
	 */
	public boolean isCanWrite(){
		boolean result = false;
		if( canWriteFlag != null ){
			result = (canWriteFlag[0]==1);
		}
		return result;
	}
	
	public String getWord(){
		return getText(word);
	}
	
	public String getPhonetic(){
		return getText(phonetic);
	}
	public String getProperty(){
		return getText(property);
	}
	public String getExplain(){
		return getText(explain);
	}
	public String getEg(){
		return getText(eg);
	}
	public String getEgExpain(){
		return getText(egExpain);
	}
	
	
	private String getText(byte[] gbkText){
		String strOutText = null;
		if (gbkText != null) {
			try {
				strOutText = new String(gbkText, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return strOutText;
	}
	@Override
	public String toString() {
		return "MainLib [len=" + len + ", addrSound=" + addrSound
				+ ", addrPic=" + addrPic + ", addrEgSound=" + addrEgSound
				+ ", canWriteFlag=" + getCanWriteFlag() + ", word=" + getWord()
				+ ", phonetic=" + getPhonetic() + ", property=" + getProperty()
				+ ", explain=" + getExplain() + ", eg=" + getEg()
				+ ", egExpain=" + getEgExpain() + "]";
	}

	
}
