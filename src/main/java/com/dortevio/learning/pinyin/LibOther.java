/*
 * Holds one record returned by LearningPinyin.getLibOtherByAddr: a short flag, a length, name
 * bytes, an offset, a size and data bytes.
 */
package com.dortevio.learning.pinyin;

public class LibOther {
	
	/**标志*/
	private short flag;
	
	/**数据长度*/
	private int len;
	
	/*数据名称*/
	private byte[] bName;
	
	/**偏移*/
	private int offset;
	
	/**大小*/
	private int size;
	
	/**数据内容*/
	private byte[] data;
	
	public LibOther(){
		
	}
	
	/**
	 * 拷贝构造函数
	 * @param libOther
	 */
	public LibOther(LibOther libOther){
		// Both byte arrays are duplicated through PinyinUtil.copyBuffer; the scalar fields are
		// copied directly, and a null source leaves all fields at defaults.
		if(libOther != null){
			this.flag = libOther.getFlag();
			this.len = libOther.getLen();
			this.bName = PinyinUtil.copyBuffer(libOther.getbName());
			this.offset = libOther.getOffset();
			this.size = libOther.getSize();
			this.data = PinyinUtil.copyBuffer(libOther.getData());
		}
	}
	
	/**
	 * 获取标志
	 * @return
	 */
	public short getFlag(){
		return this.flag;
	}
	
	/**
	 * 获取数据长度
	 * @return
	 */
	public int getLen(){
		return this.len;
	}
	
	/**
	 * 获取数据名称
	 * @return
	 */
	public String getName(){
		// Decoded from bName on each call rather than cached.
		return PinyinUtil.getText(bName);
	}
	
	/**
	 * 获取Byte形式的数据名称
	 * @return
	 */
	public byte[] getbName(){
		return this.bName;
	}
	
	/**
	 * 获取偏移
	 * @return
	 */
	public int getOffset(){
		return this.offset;
	}
	
	/**
	 * 获取大小
	 * @return
	 */
	public int getSize(){
		return this.size;
	}
	
	public byte[] getData(){
		return this.data;
	}

	@Override
	public String toString() {
		// The data array is left out, and the name appears decoded rather than as bytes.
		return "LibOther [flag=" + flag + ", len=" + len + ", bName=" + getName()
				+ ", offset=" + offset + ", size=" + size  + "]";
	}

}
