/*
 * Holds the version table: a short count and two arrays indexed by version position, one of name
 * addresses and one of catalogue addresses. LearningPinyin resolves names against the version
 * table base and catalogues against the catalogue section base.
 */
package com.dortevio.learning.pinyin;

import java.util.Arrays;

public class LibVersion {

	/**版本数量*/
	private short count;
	
	/**版本名称地址*/
	private int[] addrName;
	
	/**版本内容*/
	private int[] addrLibPinyinCatalogue;
	
	public LibVersion(){
		
	}
	
	/**
	 * 拷贝构造函数
	 * @param libIndex
	 */
	public LibVersion(LibVersion libIndex){
		// A null source leaves count 0 and both arrays null.
		if(libIndex != null){
			this.count = libIndex.getCount();
			this.addrName = copyIntBuffer(libIndex.getAddrName());
			this.addrLibPinyinCatalogue = copyIntBuffer(libIndex.getAddrLibPinyinCatalogue());
		}
	}
	
	/**
	 * 获取版本数量
	 * @return
	 */
	public short getCount(){
		return this.count;
	}
	
	/**
	 * 获取指定索引的版本名称地址
	 * @param index
	 * @return
	 */
	public int getAddrName(int index){
		// Both per-index getters return -1 outside 0..count-1; since count is a short, at most
		// 32767 versions are reachable.
		if(index >= 0 && index < getCount()){
			return this.addrName[index];
		}
		return -1;
	}
	
	/**
	 * 获取指定索引的版本内容地址
	 * @param index
	 * @return
	 */
	public int getAddrLibPinyinCatalogue(int index){
		if(index >= 0 && index < getCount()){
			return this.addrLibPinyinCatalogue[index];
		}
		return -1;
	}
	
	/**
	 * 获取版本名称地址数组
	 * @return
	 */
	public int[] getAddrName(){
		return this.addrName;
	}
	
	/**
	 * 获取版本内容地址数组
	 * @return
	 */
	public int[] getAddrLibPinyinCatalogue(){
		return this.addrLibPinyinCatalogue;
	}
	
	/**
	 * 拷贝缓存
	 * @param srcBuffer
	 * @return
	 */
	private int[] copyIntBuffer(int[] srcBuffer){
		int[] desBuffer = null;
		
		// A null or empty source yields null, not an empty array.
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
		return "LibVersion [count=" + count
				+ ", addrName=" + Arrays.toString(addrName)
				+ ", addrLibPinyinCatalogue=" + Arrays.toString(addrLibPinyinCatalogue) + "]";
	}
}
