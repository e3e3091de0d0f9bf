/*
 * Static helpers for reading the binary content: GB18030 text decoding, little-endian integer
 * assembly and array copying.
 */
package com.dortevio.learning.pinyin;

import java.io.UnsupportedEncodingException;

public class PinyinUtil {
	public static String getText(byte[] data)
	{
		String tmp = null;

		if (data != null) 
		{
			/* 截至第一个0，即以 NULL 结束的字符串 */
			int len = data.length;
			// Cuts at the first zero byte; with no zero byte the whole array is decoded. For
			// {0x41,0x42,0x00,0x43}, len becomes 2 and the result is "AB".
			for (int i = 0; i < data.length; i++) 
			{
				if (data[i] == 0) 
				{
					len = i;
					break;
				}
			}

			try {
				tmp = new String(data, 0, len, "GB18030");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return tmp;
	}
	
	/**
	 * Decodes exactly byteCount bytes from offset without looking for a zero terminator; a range
	 * outside the array makes the String constructor throw.
	 */
	public static String getText(byte[] data, int offset, int byteCount)
	{
		String tmp = null;

		if (data != null) {
			try {
				tmp = new String(data, offset, byteCount, "GB18030");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return tmp;
	}
	
	public static int changeBuffer2Int(byte[] buffer, int count)
	{
		return changeBuffer2Int(buffer, 0, count);
	}
	
	// 小端序读取 count 个字节
	public static int changeBuffer2Int(byte[] buffer, int index, int count)
	{
		int value = 0;
		// Each byte is masked after shifting because Java bytes are signed. For example,
		// {0x34,0x12} with count 2 gives 0x1234, and counts above 4 read only four bytes.
		if (count > 0) {
			value |= ((buffer[index + 0] << 0) & 0x000000FF);
		}
		if (count > 1) {
			value |= ((buffer[index + 1] << 8) & 0x0000FF00);
		}
		if (count > 2) {
			value |= ((buffer[index + 2] << 16) & 0x00FF0000);
		}
		if (count > 3) {
			value |= ((buffer[index + 3] << 24) & 0xFF000000);
		}
		
		return value;
	}
	
    /**
     * Returns null, not an empty array, for both null and zero-length input.
     */
    public static byte[] copyBuffer(byte[] src)
    {
    	byte[] dst = null;
    	int len = 0;
    	
    	len = src != null ? src.length : 0;
    	if (len > 0) 
    	{
    		dst = new byte[len];
    		if (dst != null) 
    		{
    			System.arraycopy(src, 0, dst, 0, len);
    		}
    	}
    	
    	return dst;
    }
    
    public static int[] copyBuffer(int[] src)
    {
    	int[] dst = null;
    	int len = 0;
    	
    	len = src != null ? src.length : 0;
    	if (len > 0) 
    	{
    		dst = new int[len];
    		if (dst != null) 
    		{
    			System.arraycopy(src, 0, dst, 0, len);
    		}
    	}
    	
    	return dst;
    }
}
