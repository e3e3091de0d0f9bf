/*
 * Loads the native microvideo library at class initialization, binding the three static native
 * methods before their first call.
 */
package com.dortevio.fileparse;

public class HaffmanDecode
{
	static{
		 System.loadLibrary("microvideo");
	}
	public static native int HuffmanUnzip(byte[] inBuf, int inSize, byte[] unCompRes, int inSizeN, byte[] extraSize,byte[] outBuf);
	public static native int DecryptMediaData(int flag,byte[] pData, int DataLen);
	public static native int DecryptMediaOneData(byte pData,byte[] Data, int DataLen);
}
