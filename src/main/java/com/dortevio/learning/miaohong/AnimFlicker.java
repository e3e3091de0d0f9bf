/*
 * Holds flicker-style stroke data. It stores a clear-screen flag, a flicker count, and parallel
 * arrays of stroke sizes and command groups. Every value is set and read back through plain
 * accessors, and the arrays are stored by reference, so edits made by a caller show through here.
 */
package com.dortevio.learning.miaohong;

import java.util.Arrays;

/**
 * 字帖闪烁笔顺的描红信息
 *
 */
public class AnimFlicker extends Anim {
	private byte clrScreen;	// 是否清屏，1：清屏，0：不清屏
	private byte times;		// flicker次数
	/**
	 * count is stored on its own, and nothing ties it to the length of arraySize or arrayCmd.
	 */
	private int count;
	private short[] arraySize;	// 绘制笔画的大小数组
	private GroupCmd[] arrayCmd;	// 绘制笔画的详细信息组
	
	public AnimFlicker() {
	}

	/**
	 * Any nonzero byte counts as clearing, not only 1, so a stored 2 also returns true.
	 */
	public boolean isAnimEndClrScreen()
	{
		return clrScreen != 0 ; 
	}
	public byte getTimes() {
		return times;
	}


	public void setTimes(byte times) {
		this.times = times;
	}


	public int getCount() {
		return count;
	}


	public void setCount(int count) {
		this.count = count;
	}


	public short[] getArraySize() {
		return arraySize;
	}


	public void setArraySize(short[] arraySize) {
		this.arraySize = arraySize;
	}


	public GroupCmd[] getArrayCmd() {
		return arrayCmd;
	}


	public void setArrayCmd(GroupCmd[] arrayCmd) {
		this.arrayCmd = arrayCmd;
	}


	public byte getClrScreen() {
		return clrScreen;
	}


	public void setClrScreen(byte clrScreen) {
		this.clrScreen = clrScreen;
	}

	@Override
	public String toString() {
		return "AnimFlicker [type=" + type + ", size=" + size + ", timeLen="
				+ timeLen + ", clrScreen=" + clrScreen + ", times=" + times
				+ ", count=" + count + ", arraySize="
				+ Arrays.toString(arraySize) + ", arrayCmd="
				+ Arrays.toString(arrayCmd) + "]";
	}

}
