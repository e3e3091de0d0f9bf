/*
 * Loads the JniSsk native library when the class initializes and declares static native calls that
 * create a native object from a path and offset, read an MHLetter from it, and release it.
 */
package com.dortevio.learning.miaohong.ssk;

import com.dortevio.learning.miaohong.MHLetter;

public class JniSsk {
	static {
		try {
			System.loadLibrary("JniSsk");
		} catch (Exception e) {
			
		}
	}
	
	private String path;
	private int offset;
	
	public JniSsk(String path) {
		this(path, 0);
	}

	public JniSsk(String path, int offset) {
		this.path = path;
		this.offset = offset;
	}

	public native static long native_create(String path, int offset);
	public native static void finalizer(long obj);
	public native static MHLetter native_getMHLetter(long obj);
}
