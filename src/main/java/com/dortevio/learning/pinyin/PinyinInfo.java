/*
 * Holds the data for one pinyin letter: its text, the addresses of its letter sound, hint picture,
 * exercise picture, exercise sound and other sounds, and byte fields for sound features, example
 * characters, writing rules and exercises. All fields are public and can be written directly; the
 * getters only read them.
 */
package com.dortevio.learning.pinyin;

/**
 * 拼音信息
 *
 */
public class PinyinInfo {
	public int mLength = 0;
	public byte[] mpPinyin = null;								// 拼音, e.g. "b"
	/**
	 * Addresses start at -1 and arrays at null until something assigns them.
	 */
	public int mAddrShengMu = -1;								// 字母音效地址
	public int mAddrPic = -1;									// 拼音提示图地址
	public int mAddrSoundFeature = -1;							// 发音特点地址
	public int[] mAddrSoundExampleIndex = null;					// 例字音效地址
    public int mAddrSoundWritingRegulate = -1;					// 书写规则音效地址
    public int mAddrPicExercise = -1;							// 习题拼音图地址
    public int mAddrSoundExercise = -1;							// 习题拼音音效地址
    public byte[] mpSoundFeature = null;						// 发音特点
    public byte[] mpExample = null;								// 例字
    public byte[] mpWritingRegulate = null;						// 书写规则
    public byte[] mpExercise = null;								// 习题练习
    
    public String getSoundFeature()
    {
    	return PinyinUtil.getText(mpSoundFeature);
    }
    
    public String getWritingRegulate()
    {
    	return PinyinUtil.getText(mpWritingRegulate);
    }
    
    /**
     * Returns the raw bytes, unlike getSoundFeature and getWritingRegulate, which decode theirs; a
     * caller that needs text can pass the result to PinyinUtil.getText.
     */
    public byte[] getExercise()
    {
    	return mpExercise;
    }
    
    public byte[] getExample()
    {
    	return mpExample;
    }
    
    public int getLength()
    {
    	return mLength;
    }
    
    public byte[] getMpPinyin()
    {
    	return mpPinyin;
    }
    
    public int getAddrShengMu()
    {
    	return mAddrShengMu;
    }
    
    public int getAddrPic()
    {
    	return mAddrPic;
    }
    
    public int getAddrSoundFeature()
    {
    	return mAddrSoundFeature;
    }
    
    public int[] getmAddrSoundExampleIndex()
    {
    	return mAddrSoundExampleIndex;
    }
    
    public int getAddrSoundWritingRegulate()
    {
    	return mAddrSoundWritingRegulate;
    }

    public int getAddrPicExercise()
    {
    	return mAddrPicExercise;
    }

    public int getAddrSoundExercise()
    {
    	return mAddrSoundExercise;
    }
}
