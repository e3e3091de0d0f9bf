/*
 * Declares the native interface for reading a pinyin learning data file. native_create returns a
 * long handle, and every other method takes that handle as obj. The accessors each build one
 * record object, or a byte array, from an address, index or offset in the file, and
 * native_finalizer releases the handle.
 */
package com.dortevio.learning.pinyin;

public class JniLearningPinyin {
	static {
		// A load failure is printed rather than thrown, so the class still initializes, but any
		// native call then fails with UnsatisfiedLinkError.
		try {
			System.loadLibrary("JniLearningPinyin");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
	
	private String path;

	public JniLearningPinyin(String path) {
		super();
		this.path = path;
	}

	protected native static long native_create(String path);
	
	protected native static FileHead native_getFileHead(long obj);
	
	protected native static LibContentItem native_getLibContentItemByAddr(long obj, int addr);
	
	protected native static LibContent native_getLibContentByAddr(long obj, int addr);
	
	protected native static LibExercise native_getLibExerciseByAddr(long obj, int addr);
	
	protected native static byte[] native_getTextContentByAddr(long obj, int addr);
	
	protected native static LibFrame native_getLibFrameByAddr(long obj, int addr);
	
	protected native static PairMatch native_getPairMatchByAddr(long obj, int addr);
	
	protected native static GameCatalogue native_getGameCatalogueByAddr(long obj, int addr);
	
	protected native static GameContent native_getGameContentByAddr(long obj, int addr);
	
	protected native static LibOther native_getLibOtherByAddr(long obj, int addr, boolean hasID);
	
	/**
	 * Unlike the other accessors, this takes an index and an offset rather than a single address.
	 */
	protected native static LibIndex native_getLibIndexByAddr(long obj, int index, int offset);
	
	protected native static LibTips native_getLibTipsByAddr(long obj, int addr);
	
	protected native static PinyinGameContent native_getPinyinGameContentByAddr(long obj, int addr);
	
	protected native static LibVersion native_getLibVersionByAddr(long obj, int addr);
	
	protected native static byte[] native_getVersionNameByAddr(long obj, int addr);
	
	protected native static AreaCatalogue native_getAreaCatalogueByAddr(long obj, int addr);
	
	protected native static LibPinyinMain native_getLibPinyinMainByAddr(long obj, int addr);
	
	protected native static void native_finalizer(long obj);
}
