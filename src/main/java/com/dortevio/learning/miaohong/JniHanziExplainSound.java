/*
 * Base class that loads the native library when the class is initialised and declares static
 * native methods, each of which takes the handle from native_create as a long. The constructor
 * only stores the path and offset and does not create a handle.
 */
package com.dortevio.learning.miaohong;

public class JniHanziExplainSound {
	private String path;
	private int offset;
	
	static {
        try {
            System.loadLibrary("JniMiaoHongHanzi");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

	public JniHanziExplainSound(String filePath, int offset) {
		this.path = filePath;
		this.offset = offset;
	}
	
	public String getPath() {
		return path;
	}
	
	public int getOffset() {
		return offset;
	}

	public native static long native_create(String filePath, int offset);
	public native static void finalizer(long nativeObj);
	public native static HanziExplainSoundHead native_getHeadByAddr(long nativeObj, int addr);
	public native static ChildLibs native_getChildLibsByAddr(long nativeObj, int addr);
	public native static LibIndex native_getLibIndexByAddr(long nativeObj, int addr);
	public native static LibFileName native_getLibFileNameByAddr(long nativeObj, int addr);
	public native static byte[] native_getBufferByAddr(long nativeObj,int addr);
	public native static LibFileName native_search(long nativeObj, int[] addrs, int addr, byte[] searchValueBytes);

}
