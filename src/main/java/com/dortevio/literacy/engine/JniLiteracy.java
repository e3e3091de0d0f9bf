/*
 * Binds Java to the native library JniLiteracy, which is loaded once when the class initializes.
 * native_create takes a path and an offset and returns a long that every other native method takes
 * as its handle, and finalizer takes that handle too. The readers take the handle and an address
 * and return Head, ChildLibs, LibIndex and the other data types, or raw bytes. All native methods
 * are static, so they use no instance state.
 */
package com.dortevio.literacy.engine;

public class JniLiteracy {
	private String path;			// 文件路径
	private int offset;				// 偏移量
	
	// 类加载时就被调用  
    static {
    	try {
    		// Must run before any native method is called; placing it in the static block makes it
    		// happen when the class is first used.
    		System.loadLibrary("JniLiteracy");
    	} catch (Exception e) {
    		// 加载失败时忽略
    	}
    }
	
	public JniLiteracy(String path) {
		this(path, 0);
	}
	
	/**
	 * Only stores path and offset; the one-argument constructor passes offset 0.
	 */
	public JniLiteracy(String path, int offset) {
		this.path = path;
		this.offset = offset;
	}
	
	public static native long native_create(String path, int offset);
	public static native void finalizer(long handle);
	public static native Head native_getHeadByAddr(long handle, int addr);
	public static native ChildLibs native_getChildLibsByAddr(long handle, int addr);
	public static native LogoIndex native_getLogoIndexByAddr(long handle, int addr);
	public static native LogoContent native_getLogoContentByAddr(long handle, int addr);
	public static native byte[] native_getData(long handle, int addr, int len);
	
	public static native LibOther native_getLibOtherByAddr(long handle, int addr, boolean hasData);
	public static native StageInfo native_getStageInfoByAddr(long handle, int addr);
	public static native ThemeInfo native_getThemeInfoByAddr(long handle, int addr);
	public static native LibIndex native_getNewWordSortByAddr(long handle, int addr);
	public static native NewWordMain native_getNewWordMainByAddr(long handle, int addr);
	public static native LibIndex native_getNewWordMainIndexByAddr(long handle, int addr);
	public static native PhraseContent native_getPhraseContentByAddr(long handle, int addr);
	public static native LibIndex native_getPhraseIndexByAddr(long handle, int addr);
	public static native LibIndex native_getPhraseInfoByAddr(long handle, int addr);
	public static native LibIndex native_getExampleInfoByAddr(long handle, int addr);
	public static native ExampleContent native_getExampleContentByAddr(long handle, int addr);
	
	public static native byte[] native_getStageNameByAddr(long handle, int addr);
	public static native byte[] native_getThemeNameByAddr(long handle, int addr);
	public static native int native_search(long handle, int addr, int count, byte[] key, boolean flag);
	public static native byte[] native_getThemeAnimIdByAddr(long handle, int addr);
}
