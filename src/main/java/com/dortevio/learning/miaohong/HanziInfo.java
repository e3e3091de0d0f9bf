/*
 * Holds data for one character in public fields: the GBK bytes of the character and of each stroke
 * name, picture and sound addresses for each stroke, stroke counts and index bytes for each
 * structure, and a list of structure codes. Getters that take an index check it against both the
 * count field and the array length. On a bad index they return a fallback (-1, 0 or null) instead
 * of throwing. Byte text is decoded to strings as GBK.
 */
package com.dortevio.learning.miaohong;

import java.io.UnsupportedEncodingException;

public class HanziInfo {
	
	public byte[] mHanzi = null;
	/**
	 * -1 marks no address, which matches what the per-stroke address getters return for a bad
	 * index.
	 */
	public int mAddrHanziPic = -1;
	public int[] mAddrPicHanziStroke = null;
	public int[] mAddrSoundHanziStroke = null;
	public byte[][] mHanziStroke = null;
	
	public  int mStructureCount;						// 结构个数

	public  int[]		mStrokeCount;				  	// 每个结构的笔画总数
	public  byte[][] 	mpStrokeIndex;			// 结构描述
	
	public  int						    mStructuredCodeCount;					// 结构编码个数
	public  int[]  					mpStructuredCode;
	
	// 以下是对成员变量的一些操作方法
	
	public String getHanzi() {
		return getStringText(mHanzi);
	}
	
	/**
	 * 得到笔画的名称
	 * @param:index 笔画的索引
	 * @return:null或笔画的字符串
	 */
	public String getStrokeName(int index) {
		byte[] b = null;
		if (mHanziStroke != null) {
			if (index >= 0 && index < mHanziStroke.length) {
				b = mHanziStroke[index];
				return getStringText(b);
			}
		}
		return null;
	}
	
	public int getAddrHanziPic() {
		return mAddrHanziPic;
	}
	
	public int getAddrPicHanziStroke(int index) {
		int addr = -1;
		if (mAddrPicHanziStroke != null) {
			if (index >= 0 && index < mAddrPicHanziStroke.length) {
				addr = mAddrPicHanziStroke[index];
			}
		}
		return addr;
	}
	
	public int getAddrSoundHanziStroke(int index) {
		int addr = -1;
		if (mAddrSoundHanziStroke != null) {
			if (index >= 0 && index < mAddrSoundHanziStroke.length) {
				addr = mAddrSoundHanziStroke[index];
			}
		}
		return addr;
	}
	
	// 将byte[]型字符串按GBK转换成String型，用以显示
	private String getStringText(byte[] data) {
		String temp = null;
		if (data != null) {
			// A decoding failure prints the stack trace and leaves null, the same result as null
			// input.
			try {
				temp = new String(data, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}
	
	// 返回结构的个数
	public int getStructureCount() {
		return mStructureCount;
	}
	
	/**
	 * 返回指定结构的笔画总数，索引非法时返回0
	 */
	public int getStrokeCount(int structureIndex) {
		int count = 0;
		if (structureIndex >= 0 && structureIndex < getStructureCount()) {
			// Checking the array length as well keeps a count larger than the array from throwing:
			// with a count of 3 and a 2-element array, index 2 gives 0.
			if (mStrokeCount != null && structureIndex < mStrokeCount.length) {
				count = mStrokeCount[structureIndex];
			}
		} 
		return count;
	}
	
	/**
	 * 返回指定结构的笔画索引，索引非法时返回null
	 */
	public byte[]  getStrokeIndex(int structureIndex) {
		byte[] indexes = null;
		if (structureIndex >= 0 && structureIndex < getStructureCount()) {
			if (mpStrokeIndex != null && structureIndex < mpStrokeIndex.length) {
				indexes = mpStrokeIndex[structureIndex];
			}
		}
		return indexes;
	}
	
	/**
	 *  Get StructuredCodeCount
	 */
	public int	getStructureCodeCount() {
		return mStructuredCodeCount;
	}
	
	/**
	 *  Get structuredCode
	 */
	public int  getStructuredCode(int structuredCodeIndex) {
		int code = -1;
		if (structuredCodeIndex >= 0 && structuredCodeIndex <getStructureCodeCount()) {
			if (mpStructuredCode != null && structuredCodeIndex < mpStructuredCode.length) {
				code = mpStructuredCode[structuredCodeIndex];
			}
		}
		return code;
	}
	
	/**
	 * 将结构的描述码转换成GBK汉字文字
	 * @param: structuredCodeIndex 结构index
	 * @return：null 或 合法汉字
	 */
	public String getStructuredCodeText(int structuredCodeIndex) {
		String tmp = null;
		final int code = getStructuredCode(structuredCodeIndex);
		if (code != -1) {
			// The low byte comes first, so code 0xB0A1 gives bytes 0xA1, 0xB0 before GBK decoding.
			// Because -1 signals an invalid index, a stored code of -1 also gives null.
			byte[] data = new byte[2];
			if (data != null) {
				data[0] = (byte) (code & 0xff);
				data[1] = (byte) ((code >> 8) & 0xff);
				try {
					tmp = new String(data, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return tmp;
	}
	
}
