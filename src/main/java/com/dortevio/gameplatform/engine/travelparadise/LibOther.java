/*
 * Holds one miscellaneous block: a flag, a length, an offset, a size, a GBK-encoded name and raw
 * bytes. The name is decoded on each call. The data getter hands back a copy, so callers cannot
 * change the stored bytes.
 */
package com.dortevio.gameplatform.engine.travelparadise;

import java.io.UnsupportedEncodingException;

/**
 * “其他”信息
*/
public class LibOther {
	private int flag;
	private int len;
	private byte[] pName;
	private byte[] pData;
	private int offset;
	private int size;
	
	public int getFlag() {
		return flag;
	}
	
	public int getLen() {
		return len;
	}
	
    /**
     * Returns null when there are no name bytes, or when GBK decoding is unsupported, in which
     * case the exception is only printed.
     */
    public String getName(){
    	String name = null;
    	 if(pName != null){
         	try {
					name = new String(pName, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
         }       
        return name;
    }
    
    /**
     * 获得原生数据的副本。
     * @return	返回原生数据副本的byte[]，没有数据时返回null。
    */
    public byte[] getData(){
    	// An absent or zero-length buffer both give null, never an empty array.
    	byte[] data = null;
    	
    	if(pData != null){
    		int len = pData.length;
    		if(len > 0){
		    	data = new byte[len];
		    	if(data != null){
		    		System.arraycopy(pData, 0, data, 0, len); 
		    	}
    		}
    	}    	 
		 
		return data;
    }
    
    /**
	 * @return the offset
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}
}
