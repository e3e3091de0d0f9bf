/*
 * A table of int addresses plus its count; LearningPinyin reads most sections through it and adds
 * a section base to each entry.
 */
package com.dortevio.learning.pinyin;

import java.util.Arrays;

public class LibIndex {

	/**索引数量*/
	private int count;
	
	/**索引数组*/
	private int[] addr;
	
	public LibIndex(){
		
	}
	
	/**
	 * 拷贝构造函数
	 * @param libIndex
	 */
	public LibIndex(LibIndex libIndex){
		if(libIndex != null){
			this.count = libIndex.getCount();
			this.addr = copyBuffer(libIndex.getAddr());
		}
	}
	
	/**
	 * 获取索引数量
	 * @return
	 */
	public int getCount(){
		return this.count;
	}
	
	/**
	 * 获取指定索引
	 * @param index
	 * @return
	 */
	public int getAddr(int index){
		// -1 for an out-of-range index; callers in LearningPinyin test addr >= 0 and turn that
		// into null or 0.
		if(index >= 0 && index < getCount()){
			return this.addr[index];
		}
		return -1;
	}
	
	/**
	 * 获取索引数组
	 * @return
	 */
	public int[] getAddr(){
		return this.addr;
	}
	
	/**
	 * 拷贝缓存
	 * @param srcBuffer
	 * @return
	 */
	private int[] copyBuffer(int[] srcBuffer){
		int[] desBuffer = null;
		
		// A null or zero-length source gives null, so a copied empty index has getAddr() returning
		// null while count is 0.
		int len = srcBuffer != null ? srcBuffer.length : 0;
		if(len > 0){
			desBuffer = new int[len];
			if(desBuffer != null){
				System.arraycopy(srcBuffer, 0, desBuffer, 0, len);
			}
		}
		
		return desBuffer;
	}

	@Override
	public String toString() {
		return "LibIndex [count=" + count + ", addr=" + Arrays.toString(addr)
				+ "]";
	}
}
