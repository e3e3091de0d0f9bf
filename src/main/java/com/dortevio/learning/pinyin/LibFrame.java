/*
 * Holds a frame table: a frame count, a width, a height and one int address per frame, read by
 * position.
 */
package com.dortevio.learning.pinyin;

import java.util.Arrays;

/**
 * 图片帧结构信息
 */
public class LibFrame {

	/**帧数量*/
	private int count;
	
	/**帧宽*/
	private int width;
	
	/**帧高*/
	private int height;
	
	/**帧内容*/
	private int[] addr;
	
	/**无参构造函数*/
	public LibFrame(){
		
	}
	
	/**有参构造函数*/
	public LibFrame(LibFrame libFrame){
		// A null source leaves every field at its default; the address array is duplicated through
		// PinyinUtil.copyBuffer.
		if(libFrame != null){
			this.count = libFrame.getCount();
			this.width = libFrame.getWidth();
			this.height = libFrame.getHeight();
			this.addr = PinyinUtil.copyBuffer(libFrame.getAddr());
		}
	}
	
	/**
	 * 获取帧数量
	 * @return
	 */
	public int getCount(){
		return this.count;
	}
	
	/**
	 * 获取帧宽
	 * @return
	 */
	public int getWidth(){
		return this.width;
	}
	
	/**
	 * 获取帧高
	 * @return
	 */
	public int getHeight(){
		return this.height;
	}
	
	/**
	 * 获取指定帧内容
	 * @param index
	 * @return
	 */
	public int getAddr(int index){
		// Returns -1 for any index outside 0..count-1, the same sentinel LibIndex uses.
		if(index >= 0 && index < getCount()){
			return this.addr[index];
		}
		return -1;
	}
	
	/**
	 * 获取帧内容数组
	 * @return
	 */
	public int[] getAddr(){
		return this.addr;
	}

	@Override
	public String toString() {
		return "LibFrame [count=" + count + ", width=" + width + ", height="
				+ height + ", addr=" + Arrays.toString(addr) + "]";
	}
}
