/*
 * Holds a record that JniSync's native getLibOtherByAddr returns: a flag, a length, a GBK name, a
 * data block, and an offset and size. No Java code in this class assigns the fields.
 */
package com.dortevio.gameplatform.engine.sync;

import java.io.UnsupportedEncodingException;

public class LibOther {
	
	private int flag;
	private int len;
	private byte[] pName;
	private byte[] pData;
	
	public int getFlag() {
		return flag;
	}
	public int getLen() {
		return len;
	}
	public String getName() {
		String strOutText = null;
		if (pName != null) {
			try {
				strOutText = new String(pName, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return strOutText;			
	}
	/**
	 * Returns a fresh copy, so callers cannot change pData; the result is null when pData is
	 * missing or empty.
	 */
	public byte[] getData() {
		byte[] outByte = null;
		if( pData != null ){
	    	int length = pData.length;
	    	if( length > 0 ){
	    		outByte = new byte[length];
	    		if(outByte != null){
	    			System.arraycopy(pData, 0, outByte, 0, length);
	    		}
	    	}
	    	
		}
		return outByte;
	}
	
	private int offset;
	private int size;
	public int getOffset() {
		return offset;
	}
	public int getSize() {
		return size;
	}
	
}
