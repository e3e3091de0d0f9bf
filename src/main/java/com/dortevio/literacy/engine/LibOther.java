/*
 * Holds one resource entry: a type flag, an encoded name decoded through Util.getText, raw data,
 * and its offset and size. JniLiteracy.native_getLibOtherByAddr returns this type and takes a
 * hasData argument.
 */
package com.dortevio.literacy.engine;

public class LibOther {
	
	/**
	 * Values 1 to 6 that flag can be compared with; getFlag returns the raw short.
	 */
	public static final short FLAG_GIF			= 0x0001;
	public static final short FLAG_JPG			= 0x0002;
	public static final short FLAG_BMP			= 0x0003;
	public static final short FLAG_PNG			= 0x0004;
	public static final short FLAG_SWF			= 0x0005;
	public static final short FLAG_MP3			= 0x0006;
	
	private short flag;                 // 标识位置   
    private int len;                    // 资源名称编码长度  
    private byte[] name;                // 资源名称
    private byte[] data;                // 资源数据
    private int offset;                 // (偏移量)相对起始位置 
    private int size;                   // 占总数据长度
    
    public short getFlag() {
		return flag;
	}
    
	public int getLen() {
		return len;
	}
	
	public String getName() {
		return Util.getText(name);
	}
	
	public byte[] getData() {
        return data;
    }

	public int getOffset() {
		return offset;
	}
	
	public int getSize() {
		return size;
	}
	
	@Override
	public String toString() {
		// Leaves data out of the printed text.
		return "LibOther [flag=" + flag + ", len=" + len + ", name=" + getName()
				+ ", offset=" + offset + ", size=" + size + "]";
	}
}
