/*
 * Declares native entry points backed by the "nssvideodecryptkey" library, which the static block
 * loads once when the class is first initialized.
 */
package com.dortevio.nss.data;

public  final class NSSVideodecryptkey{
	static {
		System.loadLibrary("nssvideodecryptkey");
    }
	
	public static native  int GetDecryptKey32(byte[] data, int len, byte[] out) ;
	public static native  int GetDecryptKey64(byte[] data, int len, byte[] out) ;
	public static native  int WriteVideoArgsToFileByC(byte[] data, int len, int itype, int iencodetype) ;
	public static native  int RemoveVideoArgsFile() ;
	public static native  int Test() ;
}
