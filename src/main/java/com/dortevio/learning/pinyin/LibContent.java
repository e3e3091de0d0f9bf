/*
 * Holds one content record: a length, a count and an array of LibContentItem, with bounds-checked
 * access by position and a copy constructor.
 */
package com.dortevio.learning.pinyin;

import java.util.Arrays;

/**
 * 内容信息
 */
public class LibContent {
	
	/**数据长度*/
	private int len;
	
	/**内容数量*/
	private int count;
	
	/**内容数组地址*/
	private LibContentItem[] contentItem;
	
	/**
	 * 无参数构造函数
	 */
	public LibContent(){
		
	}
	
	/**
	 * 有参构造函数
	 * @param libContent
	 */
	public LibContent(LibContent libContent){
		// A null source leaves len and count at 0 and the array null.
		if(libContent != null){
			this.len = libContent.getLen();
			this.count = libContent.getCount();
			this.contentItem = copyBuffer(libContent.getContentItem());
		}
	}
	
	/**
	 * 获取数据长度
	 * @return
	 */
	public int getLen(){
		return this.len;
	}
	
	/**
	 * 获取内容数量
	 * @return
	 */
	public int getCount(){
		return this.count;
	}
	
	/**
	 * 获取指定的内容信息
	 * @param index
	 * @return
	 */
	public LibContentItem getContentItem(int index){
		// Bounds come from count rather than the array length; any index outside 0..count-1 gives
		// null.
		if(index >= 0 && index < getCount()){
			return this.contentItem[index];
		}
		return null;
	}
	
	/**
	 * 获取内容数组
	 * @return
	 */
	public LibContentItem[] getContentItem(){
		return this.contentItem;
	}

	/**
	 * 
	 * 描述: 拷贝缓存
	 * @param srcBuffer
	 * @return
	 */
	private LibContentItem[] copyBuffer(LibContentItem[] srcBuffer){
		// System.arraycopy copies references, so the new array shares its LibContentItem objects
		// with the source; a null or zero-length source yields null rather than an empty array.
		LibContentItem[] desBuffer = null;
		
		int len = srcBuffer != null ? srcBuffer.length : 0;
		if(len > 0){
			desBuffer = new LibContentItem[len];
			if(desBuffer != null){
				System.arraycopy(srcBuffer, 0, desBuffer, 0, len);
			}
		}
		
		return desBuffer;
	}

	@Override
	public String toString() {
		return "LibContent [len=" + len + ", count=" + count
				+ ", contentItem=" + Arrays.toString(contentItem) + "]";
	}
}
