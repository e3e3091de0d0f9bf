/*
 * Holds one main pinyin record read by LearningPinyin.getLibPinyinMain. Pinyin and version text
 * are kept as bytes and decoded on demand through PinyinUtil.getText. Seven int fields hold
 * addresses of related records (sound, formula, example, sound feature, writing rule, tone,
 * exercise). A sound flag, count and address array complete it; only these three sound fields have
 * setters, the rest have getters alone.
 */
package com.dortevio.learning.pinyin;

import java.util.Arrays;

public class LibPinyinMain {
	
	/**数据总长度*/
	private int len;
	
	/*机读拼音*/
	private byte[] bPinyin;
	
	/**版本数据*/
	private byte[] bVersion;
	
	/**发声数据地址(机读拼音)*/
	private int addrSoundPinyin;
	
	/**构词规律地址*/
	private int addrFormula;
	
	/**多音字地址*/
	private int addrExample;
	
	/**语音特点地址*/
	private int addrSoundFeature;
	
	/**书写规则语音地址*/
	private int addrSoundWritingRegulate;
	
	/**音调地址*/
	private int addrTone;
	
	/**练习题地址*/
	private int addrExercise;
	
	/**发音方式*/
	private byte flagSound;
	
	/**发音数量*/
	private int countSound;
	
	/**发音地址数组*/
	private int[] addrSounds;
	
	/**
	 * 
	 * 描述: 无参构造函数
	 */
	public LibPinyinMain(){
		
	}
	
	/**
	 * 有参构造函数
	 */
	public LibPinyinMain(LibPinyinMain pinyinMain){
		// flagSound, countSound and addrSounds are copied as well; addrSounds gets its own
		// array.
		if(pinyinMain != null){
			// len and the seven address fields are copied by value, while the two byte arrays go
			// through PinyinUtil.copyBuffer; a null source leaves everything at defaults.
			this.len = pinyinMain.getLen();
			this.bPinyin = PinyinUtil.copyBuffer(pinyinMain.getbPinyin());
			this.bVersion = PinyinUtil.copyBuffer(pinyinMain.getbVersion());
			this.addrSoundPinyin = pinyinMain.getAddrSoundPinyin();
			this.addrFormula = pinyinMain.getAddrFormula();
			this.addrExample = pinyinMain.getAddrExample();
			this.addrSoundFeature = pinyinMain.getAddrSoundFeature();
			this.addrSoundWritingRegulate = pinyinMain.getAddrSoundWritingRegulate();
			this.addrTone = pinyinMain.getAddrTone();
			this.addrExercise = pinyinMain.getAddrExercise();
			this.flagSound = pinyinMain.getFlagSound();
			this.countSound = pinyinMain.getCountSound();
			int[] sounds = pinyinMain.getAddrSounds();
			// clone() keeps a zero-length array as zero-length and null as null, unlike the
			// private copyBuffer helpers in LibIndex and LibVersion, which turn an empty array
			// into null.
			this.addrSounds = sounds == null ? null : sounds.clone();
		}
	}

	/**
	 * 获取数据总长度
	 * @return
	 */
	public int getLen() {
		return len;
	}
	
	/**
	 * 获取字符串形式的机读拼音
	 * @return
	 */
	public String getPinyin(){
		// Decoded on each call, not cached.
		return PinyinUtil.getText(bPinyin);
	}
	
	/**
	 * 获取字符串形式的版本
	 * @return
	 */
	public String getVersion(){
		return PinyinUtil.getText(bVersion);
	}

	/**
	 * 获取Byte形式的机读拼音
	 * @return
	 */
	public byte[] getbPinyin() {
		return bPinyin;
	}
	
	/**
	 * 获取Byte形式的版本
	 * @return
	 */
	public byte[] getbVersion(){
		return this.bVersion;
	}
	
	/**
	 * 获取机读拼音发声数据地址
	 * @return
	 */
	public int getAddrSoundPinyin(){
		return this.addrSoundPinyin;
	}
	
	/**
	 * 获取构词规律地址
	 * @return
	 */
	public int getAddrFormula(){
		return this.addrFormula;
	}
	
	/**
	 * 获取多音字地址
	 * @return
	 */
	public int getAddrExample(){
		return this.addrExample;
	}
	
	/**
	 * 获取语音特点地址
	 * @return
	 */
	public int getAddrSoundFeature(){
		return this.addrSoundFeature;
	}
	
	/**
	 * 获取书写规则语音地址
	 * @return
	 */
	public int getAddrSoundWritingRegulate(){
		return this.addrSoundWritingRegulate;
	}
	
	/**
	 * 获取音调地址
	 * @return
	 */
	public int getAddrTone(){
		return this.addrTone;
	}
	
	/**
	 * 获取练习题地址
	 * @return
	 */
	public int getAddrExercise(){
		return this.addrExercise;
	}

	/**
	 * 获取发音方式
	 * @return
	 */
	public byte getFlagSound() {
		return flagSound;
	}

	/**
	 * 设置发音方式
	 * @param flagSound
	 */
	public void setFlagSound(byte flagSound) {
		this.flagSound = flagSound;
	}

	/**
	 * 获取发音数量
	 * @return
	 */
	public int getCountSound() {
		return countSound;
	}

	/**
	 * 设置发音数量
	 * @param countSound
	 */
	public void setCountSound(int countSound) {
		// Setting the count does not resize addrSounds; the two stay consistent only through
		// whoever calls these setters.
		this.countSound = countSound;
	}

	/**
	 * 获取发音地址数组
	 * @return
	 */
	public int[] getAddrSounds() {
		return addrSounds;
	}

	/**
	 * 设置发音地址数组
	 * @param addrSounds
	 */
	public void setAddrSounds(int[] addrSounds) {
		// Stores the caller's array itself, so later changes to that array show through this
		// record.
		this.addrSounds = addrSounds;
	}

	@Override
	public String toString() {
		// Text fields appear decoded, and Arrays.toString prints "null" for a missing sound
		// address array.
		return "LibPinyinMain [len=" + len + ", bPinyin=" + getPinyin()
				+ ", bVersion=" + getVersion() + ", addrSoundPinyin="
				+ addrSoundPinyin + ", addrFormula=" + addrFormula
				+ ", addrExample=" + addrExample + ", addrSoundFeature="
				+ addrSoundFeature + ", addrSoundWritingRegulate="
				+ addrSoundWritingRegulate + ", addrTone=" + addrTone
				+ ", addrExercise=" + addrExercise + ", flagSound=" + flagSound
				+ ", countSound=" + countSound + ", addrSounds="
				+ Arrays.toString(addrSounds) + "]";
	}

}
