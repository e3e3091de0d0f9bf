/*
 * Java side of a native library that reads a binary index file. The library is loaded once, when
 * the class is first initialized. Every native method is static and takes a long handle first, the
 * same type native_create returns for a path and offset, and finalizer takes that handle too. Most
 * accessors then take a start address and return a Java object or byte array built on the native
 * side. The constructors only record the path and offset.
 */
package com.dortevio.synccompositionindex.engine;

import com.dortevio.literacy.engine.LogoContent;

public class JniSyncCompositionIndex {
	private String path;
	private int offset;

	static {
		try {
			// An Exception thrown here is swallowed, so class initialization carries on.
			System.loadLibrary("JniSyncCompositionIndex");
		} catch (Exception e) {
		}
	}

	public JniSyncCompositionIndex(String path) {
		this(path, 0);
	}

	public JniSyncCompositionIndex(String path, int offset) {
		this.path = path;
		this.offset = offset;
	}

	public static native long native_create(String path, int offset);

	public static native void finalizer(long id);

	public static native Head native_getHeadByAddr(long id, int addrFrom);

	public static native ChildLibs native_getChildLibsByAddr(long id, int addrFrom);

	public static native LogoIndex native_getLogoIndexByAddr(long id, int addrFrom);

	public static native LogoContent native_getLogoContentByAddr(long id, int addrFrom);

	public static native byte[] native_getData(long id, int addrFrom, int len);

	public static native LibOther native_getLibOtherByAddr(long id, int addrFrom, boolean offset);

	public static native BookIdIndex native_getBookIdIndexByAddr(long id, int addrFrom);

	public static native byte[] native_getBookIdByAddr(long id, int addrFrom);

	public static native CompositionIndex native_getCompositionIndexByAddr(long id, int addrFrom);

	public static native byte[] native_getLinkThemeByAddr(long id, int addrFrom);

	public static native VideoIndex native_getVideoIndexByAddr(long id, int addrFrom);

	public static native LibIndex native_getTagIndexByAddr(long id, int addrFrom);

	public static native TagInfo native_getTagInfoByAddr(long id, int addrFrom);

	public static native LibIndex native_getMediaIndexByAddr(long id, int addrFrom);

	public static native MediaContent native_getMediaContentByAddr(long id, int addrFrom);

	public static native TagInfo native_search(long id, int addrFrom, int offset, byte[] key);

	public static native int native_searchBookId(long id, int addrFrom, byte[] bookid);

}
