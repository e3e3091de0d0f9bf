/*
 * Wraps one native object: the constructor creates it only when the path names an existing file,
 * getMHLetter reads from it while it is alive, and recyle releases it. The static getMHLetter runs
 * that whole sequence for one path.
 */
package com.dortevio.learning.miaohong.ssk;

import com.dortevio.learning.miaohong.MHLetter;

import java.io.File;

public class Ssk extends JniSsk {
	private boolean isNativeObjAlive;
	private long nativeObj;
	private boolean isValid;
	
	public Ssk(String path) {
		this(path, 0);
	}
	
	public Ssk(String path, int offset) {
		super(path, offset);
		
		boolean flag = false;
		if (path != null) {
			File f = new File(path);
			if (f != null && f.exists()) {
				flag = true;
			}
		}
		
		// For a null or missing path no native object is made, so getMHLetter returns null and
		// recyle does nothing.
		if (flag) {
			isNativeObjAlive = true;
			nativeObj = native_create(path, offset);
			isValid = true;
		}
	}
	
	public static MHLetter getMHLetter(String path) {
		Ssk obj = new Ssk(path);
		MHLetter l = obj.getMHLetter();
		obj.recyle();
		
		return l;
	}
	
	public void recyle() {
		// Clearing the flag makes a second call a no-op, so the handle is released at most once.
		if (isNativeObjAlive) {
			finalizer(nativeObj);
			isNativeObjAlive = false;
			isValid = false;
		}
	}
	
	public boolean isNativeObjAlive() {
		return isNativeObjAlive;
	}

	public long getNativeObj() {
		return nativeObj;
	}

	public boolean isValid() {
		return isValid;
	}
	
	public MHLetter getMHLetter() {
		MHLetter l = null;
		if (isNativeObjAlive && isValid) {
			l = native_getMHLetter(nativeObj);
		}
		
		return l;
	}
}
