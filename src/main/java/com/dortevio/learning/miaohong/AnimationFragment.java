/*
 * Describes one animation fragment. It stores an interval, a count, an array of addresses and an
 * array of per-step times, plus a sound name kept as raw bytes with a separate length byte. Every
 * field goes through plain accessors, and the arrays are kept by reference.
 */
package com.dortevio.learning.miaohong;

import java.util.Arrays;

public class AnimationFragment {
	private int timeLen;	// flicker的间隔时间
	private int count;		// flicker的次数
	/**
	 * arrayAddr and arrayTime are set independently of count, and no check makes their lengths
	 * match.
	 */
	private int[] arrayAddr;	// flicker时跳转的不同的Anim对象的起始点地址
	private int[] arrayTime;	// 不同flicker时的现实时间
	private byte soundNameLen;		// 语音文件名的长度
	private byte[] arraySoundName;	// 语音文件名
	
	public AnimationFragment() {
	}

	public int getTimeLen() {
		return timeLen;
	}


	public void setTimeLen(int timeLen) {
		this.timeLen = timeLen;
	}


	public int getCount() {
		return count;
	}


	public void setCount(int count) {
		this.count = count;
	}


	public int[] getArrayAddr() {
		return arrayAddr;
	}


	public void setArrayAddr(int[] arrayAddr) {
		this.arrayAddr = arrayAddr;
	}


	public int[] getArrayTime() {
		return arrayTime;
	}


	public void setArrayTime(int[] arrayTime) {
		this.arrayTime = arrayTime;
	}


	public byte getSoundNameLen() {
		return soundNameLen;
	}


	public void setSoundNameLen(byte soundNameLen) {
		this.soundNameLen = soundNameLen;
	}


	public byte[] getArraySoundName() {
		return arraySoundName;
	}

	/**
	 * This decodes arraySoundName through Util.getText; soundNameLen is not consulted here.
	 */
	public String getSoundName() {
		return Util.getText(arraySoundName);
	}

	public void setArraySoundName(byte[] arraySoundName) {
		this.arraySoundName = arraySoundName;
	}

	@Override
	public String toString() {
		return "AnimationFragment [timeLen=" + timeLen + ", count=" + count
				+ ", arrayAddr=" + Arrays.toString(arrayAddr) + ", arrayTime="
				+ Arrays.toString(arrayTime) + ", soundNameLen=" + soundNameLen
				+ ", arraySoundName=" + Arrays.toString(arraySoundName) + "]";
	}
}
