/*
 * Loads the JniMiddleSchoolSyncIndex native library when the class initializes and declares static
 * native calls that take the long value returned by native_create. The path and offset given to
 * the constructor are only stored and returned on the Java side.
 */
package com.dortevio.middleschoolsync.index;

public class JniKnowledge {
	static {
		try{
			System.loadLibrary("JniMiddleSchoolSyncIndex");
		}catch(Exception e){
			
		}
	}
	private String path;
	private int offset;
	public JniKnowledge(String path, int offset) {
		this.path = path;
		this.offset = offset;
		
	}
	public String getPath() {
		return path;
	}
	public int getOffset() {
		return offset;
	}
	public static native long native_create(String path, int offset);
	private static native long native_create(String path, int offset, int start, int start2, int start3);
	public static native void  finalizer(long newInstance);
	public static native LibOther native_getLibOtherByName(long instance, byte[] bytes, boolean isGZ);
	public static native KnowledgetChildLibs native_getKnowledgetChildLibs(long instance);
	public static native Head native_getHeadByAddr(long instance, int addr);
}
