/*
 * Opens a data file through a native handle and reads sound and text buffers from it, either by
 * file name or by relative address. The constructor creates the handle and reads the head at
 * address 0. Only when the head's data flag matches the expected marker does it load the
 * child-library table and then the index. Every lookup checks isNativeObjAlive and isValid first.
 * Callers must call recyle when they are done, and after that every lookup returns null.
 */
package com.dortevio.learning.miaohong;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

// 单独对解析音频做一个java类封装
public class HanziExplainSound extends JniHanziExplainSound {
	private boolean isNativeObjAlive;
	private boolean isValid;
	private long nativeObj;
	private HanziExplainSoundHead head;
	private ChildLibs childLibs;
	private LibIndex libIndex;

	public HanziExplainSound(String filePath, int offset) {
		super(filePath, offset);
		// A missing file leaves both flags false, so recyle does nothing and every lookup returns
		// null.
		if (filePath != null) {
			File f = new File(filePath);
			if (f != null && f.exists()) {
				// The alive flag is set before any header check, so a file that fails validation
				// still has its handle released by recyle.
				isNativeObjAlive = true;
				nativeObj = native_create(filePath, offset);
				head = native_getHeadByAddr(nativeObj, 0);
				if (head != null) {
					String dataFlag = head.getDataFlag();
					if ("ChWSynSD".equalsIgnoreCase(dataFlag)) {
						isValid = true;
						childLibs = native_getChildLibsByAddr(nativeObj, head.getAddrChildLib());
						if (childLibs != null) {
							libIndex = native_getLibIndexByAddr(nativeObj, childLibs.getAddrIndex());
						}
					}
				}
			}
		}
	}

	public HanziExplainSound(String filePath) {
		this(filePath, 0);
	}
	
	public static byte[] getSoundByName(String filePath, String name){
		HanziExplainSound hes = new HanziExplainSound(filePath, 0);
		try {
			return hes.getSoundByName(name);
		} finally {
			hes.recyle();
		}
	}

	public byte[] getSoundByName(String name){
		LibFileName lib = search(name);
		if (lib != null) {
			return getSoundByAddr(lib.getAddrSound());
		} else {
			return null;
		}
	}

	public LibFileName search(String name) {
		boolean useNative = true;
		if (useNative) {
			if (isNativeObjAlive && isValid && libIndex != null && name != null) {
				byte[] data = null;
				try {
					// The name goes to native_search as GBK bytes; if GBK is unavailable, the
					// stack trace is printed and null is returned.
					data = name.getBytes("GBK");
					return native_search(nativeObj, libIndex.getAddr(), childLibs.getAddrFileName(), data);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		final boolean debug = true;
		if (debug) {
			String s1 = "国2.mp3";
			String s2 = "贯4.mp3";
			int v = s1.compareTo(s2);
			log("v = " + v);
			int[] addrs = libIndex.getAddr();
			for (int i : addrs) {
				LibFileName tmpLib = getLibFileNameByAddr(i);
				log("== tmpLib = " + tmpLib);
			}
		}
		log("search :" + name);
		LibFileName lib = null;
		if (isNativeObjAlive && isValid) {
			if (name != null) {
				int[] addrs = libIndex.getAddr();
				if (addrs != null) {
					// 按文件名二分查找
					int low = 0;
					int high = addrs.length - 1;
					int middle = 0;
					while (low <= high) { 
						middle = (high + low) / 2; 
						LibFileName tmpLib = getLibFileNameByAddr(addrs[middle]);
						log(middle + " tmpLib = " + tmpLib);
						int cmpValue = -1;
						if (tmpLib != null) {
							String tmpName = tmpLib.getName();
							if (tmpName != null) {
								cmpValue = tmpName.compareTo(name);
							}
						}
						if (cmpValue == 0) {
							lib = tmpLib;
							log("find lib = " + lib);
							break;
						} else if (cmpValue < 0) {
							low = middle + 1;
						} else {
							high = middle - 1;
						}
					}
				}
			}
		}
		return lib;
	}

	public LibIndex getLibIndex() {
		return libIndex;
	}

	public LibFileName getLibFileNameByAddr(int addr) {
		if (isNativeObjAlive && isValid) {
			// addr is relative to the file-name table: with a table base of 1000 and addr 24, the
			// read happens at 1024.
			return native_getLibFileNameByAddr(nativeObj, childLibs.getAddrFileName() + addr);
		}
		return null;
	}

	public byte[] getSoundByAddr(int addr) {
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				return native_getBufferByAddr(nativeObj, childLibs.getAddrSound() + addr);
			}
		}
		return null;
	}

	public byte[] getTextByAddr(int addr) {
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				// The buffer ends with one terminator byte that is cut off, so 5 bytes yield 4,
				// and a buffer of 0 or 1 byte gives null.
				byte[] data = native_getBufferByAddr(nativeObj, childLibs.getAddrText() + addr);
				if (data != null) {
					int len = data.length;
					if (len > 1) {
						// 去掉末尾的结束符
						return Arrays.copyOf(data, len - 1);
					}
				}
			}
		}
		return null;
	}

	public void recyle() {
		// Clearing both flags makes a second call do nothing and keeps later lookups away from the
		// freed handle.
		if (isNativeObjAlive) {
			finalizer(nativeObj);
			isNativeObjAlive = false;
			isValid = false;
		}
	}

	protected static void log(int level, String msg) {
		final String tag = "HanziExplainSound";
		Util.log(level, tag, msg);
	}
	
	protected static void log(String msg) {
		log(0, msg);
	}

}
