/*
 * Holds ordered stroke data. It stores a clear-screen flag, a count, and parallel arrays of stroke
 * sizes and command groups, all kept by reference through plain accessors. It matches AnimFlicker
 * except that it has no flicker count.
 */
package com.dortevio.learning.miaohong;

import java.util.Arrays;

/**
 * 字帖顺序笔顺的描红信息
 *
 */
public class AnimOrder extends Anim {
	private byte clrScreen;	// 是否清屏，1：清屏，0：不清屏
	/**
	 * count is independent of the array lengths, and nothing keeps them in step.
	 */
	private int count;		
	private short[] arraySize;	// 绘制笔画的大小数组
	private GroupCmd[] arrayCmd;	// 绘制笔画的详细信息组
	
	public AnimOrder() {
	}

	/**
	 * This is true for any nonzero clrScreen, so a stored 2 also counts as clearing.
	 */
	public boolean isAnimEndClrScreen()
	{
		return clrScreen != 0 ; 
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
		return "AnimOrder [type=" + type + ", size=" + size + ", timeLen="
				+ timeLen + ", clrScreen=" + clrScreen + ", count=" + count
				+ ", arraySize=" + Arrays.toString(arraySize) + ", arrayCmd="
				+ Arrays.toString(arrayCmd) + "]";
	}

}
