/*
 * Opens a data file at a path and byte offset through the inherited JniLiteracy native calls, then
 * reads typed records from it on demand. The constructor creates the handle, reads the head record
 * at address 0 and, only if its data flag matches a fixed tag, reads the child-library record.
 * Most readers add a caller's relative address to a base taken from the head or the child-library
 * record. Every reader first checks that the handle is alive and the file was valid, and otherwise
 * returns null, or -1 for search. Once recyle has run, every reader returns null or -1.
 */
package com.dortevio.literacy.engine;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class Literacy extends JniLiteracy {
	/* 标识有效的native对象 */
	private boolean isNativeObjAlive;

	/* native 对象 */
	private long nativeObj;

	/* 头信息 */
	private Head head;

	/* 子信息（指针） */
	private ChildLibs childLibs;

	/* 标记是否有效,若为false，程序将不能从native中获取任何数据 */
	private boolean isValid;
	
	public Literacy(String path) {
		this(path, 0);
	}
	
	public Literacy(String path, int offset) {
		super(path, offset);

		// A null path or a missing file leaves isNativeObjAlive and isValid false, so no handle is
		// created and every reader returns null or -1.
		boolean isExists = false;
		if (path != null) {
			File file = new File(path);
			isExists = file != null && file.exists();
		}
		if (isExists) {
			// Set whenever the file exists, whatever the head check finds, so recyle still passes
			// the handle to finalizer for a file that turns out invalid.
			this.isNativeObjAlive = true;
			/* 创建native对象并初始化 */
			this.nativeObj = native_create(path, offset);

			this.head = native_getHeadByAddr(this.nativeObj, 0);
			if (this.head != null) {
				String dataFlag = head.getDataFlag();
				// Only a head whose data flag equals this tag, ignoring case, makes the object
				// valid; otherwise childLibs stays null and the readers all return null.
				if ("XQHZXX".equalsIgnoreCase(dataFlag)) {
					this.isValid = true;

					// childLibs supplies the bases that the stage, theme, new-word, phrase and
					// example readers add to their relative addresses.
					this.childLibs = native_getChildLibsByAddr(this.nativeObj, head.getAddrChildLib());
				}
			}
		}
	}
	
	/** 回收native对象 */
	public void recyle() {
		// The alive check turns a second call into a no-op, so the handle reaches finalizer at
		// most once.
		if (this.isNativeObjAlive) {
			
			finalizer(this.nativeObj);
			
			this.isNativeObjAlive = false;

			this.isValid = false;
		}
	}
	
	/**
	 * Takes the first entry of the logo index and reads the LogoContent it points to, then returns
	 * the bytes at that record's offset and size. It always calls recyle before returning. Returns
	 * null for a missing or invalid file, an empty index or a missing record.
	 */
	public static byte[] getCoverData(String path) {
		byte[] data = null;
		Literacy literacy = new Literacy(path);
		if (literacy != null) {
			if (literacy.isValid()) {
				LogoIndex logoIndex = literacy.getLogoIndex();
				if (logoIndex != null && logoIndex.getCount() > 0) {
					int[] addr = logoIndex.getAddr();
					LogoContent logoContent = literacy.getLogoContentByAddr(addr[0]);
					if (logoContent != null) {
						data = literacy.getData(logoContent.getOffset(), logoContent.getSize());
					}
				}
			}
			literacy.recyle();
		}
		return data;
	}
	
	/* getters */
	public boolean isNativeObjAlive() {
		return isNativeObjAlive;
	}

	public long getNativeObj() {
		return nativeObj;
	}

	public Head getHead() {
		return head;
	}

	public ChildLibs getChildLibs() {
		return childLibs;
	}

	public boolean isValid() {
		return isValid;
	}

	public LogoIndex getLogoIndex() {
		// The index itself sits at the logo base, and its entries are relative to that same base,
		// as getLogoContentByAddr shows.
		if (this.isNativeObjAlive && this.isValid) {
			return native_getLogoIndexByAddr(this.nativeObj, head.getAddrLogo());
		}
		return null;
	}
	
	public LogoContent getLogoContentByAddr(int addr) {
		if (this.isNativeObjAlive && this.isValid && addr >= 0) {
			
			// With a logo base of 1000 and addr 16, the native read starts at 1016.
			return native_getLogoContentByAddr(this.nativeObj, addr + head.getAddrLogo());
		}
		return null;
	}
	
	public byte[] getData(int addr, int size) {
		if (this.isNativeObjAlive && this.isValid && addr >= 0) {
			// Unlike the other readers, addr is passed unchanged, so it is an absolute address
			// such as a LogoContent offset; size is not checked here.
			return native_getData(this.nativeObj, addr, size);
		}
		
		return null;
	}
	
	public LibOther getLibOtherByAddr(int addr, boolean isFetchData) {
		if (this.isNativeObjAlive && this.isValid && addr >= 0) {
			// isFetchData is passed through unchanged; the one-argument overload passes true.
			return native_getLibOtherByAddr(this.nativeObj, addr + childLibs.getAddrOther(), isFetchData);
		}
		return null;
	}

	public LibOther getLibOtherByAddr(int addr) {
		return getLibOtherByAddr(addr, true);
	}
	
	public StageInfo getStageInfo() {
		if (this.isNativeObjAlive && this.isValid) {
			return native_getStageInfoByAddr(this.nativeObj, childLibs.getAddrStageInfo());
		}
		return null;
	}
	
	public ThemeInfo getThemeInfoByAddr(int addr) {
		if (this.isNativeObjAlive && this.isValid && addr >= 0) {
			return native_getThemeInfoByAddr(this.nativeObj, addr + childLibs.getAddrThemeInfo());
		}
		return null;
	}
	
	public LibIndex getNewWordSort() {
		if (this.isNativeObjAlive && this.isValid) {
			return native_getNewWordSortByAddr(this.nativeObj, childLibs.getAddrNewWordSort());
		}
		return null;
	}
	
	public NewWordMain getNewWordMainByAddr(int addr) {
		if (this.isNativeObjAlive && this.isValid && addr >= 0) {
			return native_getNewWordMainByAddr(this.nativeObj, addr + childLibs.getAddrNewWordMain());
		}
		return null;
	}
	
	public LibIndex getNewWordMainIndex() {
		if (this.isNativeObjAlive && this.isValid) {
			return native_getNewWordMainIndexByAddr(this.nativeObj, childLibs.getAddrNewWordMainIndex());
		}
		return null;
	}
	
	public PhraseContent getPhraseContentByAddr(int addr) {
		if (this.isNativeObjAlive && this.isValid && addr >= 0) {
			return native_getPhraseContentByAddr(this.nativeObj, addr + childLibs.getAddrPhraseContent());
		}
		return null;
	}
	
	public LibIndex getPhraseIndex() {
		if (this.isNativeObjAlive && this.isValid) {
			return native_getPhraseIndexByAddr(this.nativeObj, childLibs.getAddrPhraseIndex());
		}
		return null;
	}
	
	public LibIndex getPhraseInfoByAddr(int addr) {
		if (this.isNativeObjAlive && this.isValid && addr >= 0) {
			return native_getPhraseInfoByAddr(this.nativeObj, addr + childLibs.getAddrPhraseInfo());
		}
		return null;
	}
	
	/**
	 * 获取例句信息
	 * @param addr	例句信息的地址
	 */
	public LibIndex getExampleInfoByAddr(int addr) {
		if (this.isNativeObjAlive && this.isValid && addr >= 0) {
			return native_getExampleInfoByAddr(this.nativeObj, addr + childLibs.getAddrExampleInfo());
		}
		return null;
	}
	
	public ExampleContent getExampleContentByAddr(int addr) {
		if (this.isNativeObjAlive && this.isValid && addr >= 0) {
			return native_getExampleContentByAddr(this.nativeObj, addr + childLibs.getAddrExampleContent());
		}
		return null;
	}
	
	/**
	 * 获取故事名称
	 * @param addr	故事名称的地址
	 */
	public byte[] getStageNameByAddr(int addr) {
		if (this.isNativeObjAlive && this.isValid && addr >= 0) {
			// Stage names are addressed relative to the stage info base.
			return native_getStageNameByAddr(this.nativeObj, addr + childLibs.getAddrStageInfo());
		}
		return null;
	}
	/**
	 * 获取故事主题名称
	 * @param addr	故事主题名称的地址
	 */
	public byte[] getThemeNameByAddr(int addr) {
		if (this.isNativeObjAlive && this.isValid && addr >= 0) {
			// Theme names and animation ids share the theme info base with getThemeInfoByAddr.
			return native_getThemeNameByAddr(this.nativeObj, addr + childLibs.getAddrThemeInfo());
		}
		return null;
	}
	
	/**
	 * 获取主题动画名称
	 * @param addr	故事主题动画名称的地址
	 */
	public byte[] getThemeAnimIdByAddr(int addr) {
		if (this.isNativeObjAlive && this.isValid && addr >= 0) {
			return native_getThemeAnimIdByAddr(this.nativeObj, addr + childLibs.getAddrThemeInfo());
		}
		return null;
	}
	
	/**
	 * 查询生字
	 */
	public int search(String newWord) {
		if (this.isNativeObjAlive && this.isValid) {
			// A null word gives null bytes, so the method returns -1. The final false is the flag
			// that the two-argument overload sets to true when the key carries pinyin.
			byte[] data = getData(newWord);
			if (data != null) {
				return native_search(this.nativeObj, childLibs.getAddrNewWordSort(), childLibs.getAddrNewWordMain(), data, false);
			}
		}
		return -1;
	}
	
	public int search(String newWord, String pinyin) {
		if (this.isNativeObjAlive && this.isValid) {
			// A null pinyin falls back to the word-only search; a null word with a non-null pinyin
			// returns -1.
			if (pinyin == null) {
				return search(newWord);
			} else if (newWord != null) {
				byte[] dataNewWord = getData(newWord);
				byte[] dataPinYin = getData(pinyin);
				// The key is the word bytes, one tab byte (0x09), then the pinyin bytes. A
				// two-byte GBK character with pinyin "ma" gives five bytes, with the tab at index
				// 2.
				byte[] data = new byte[dataNewWord.length + 1 + dataPinYin.length];
				System.arraycopy(dataNewWord, 0, data, 0, dataNewWord.length);
				data[dataNewWord.length] = 0x09;
				System.arraycopy(dataPinYin, 0, data, dataNewWord.length + 1, dataPinYin.length);
				return native_search(this.nativeObj, childLibs.getAddrNewWordSort(), childLibs.getAddrNewWordMain(), data, true);
			}
		}
		return -1;
	}
	
	
	/* others */
	
	public NewWordMain getNewWordMainBySortIndex(int index) {
		LibIndex libIndex = getNewWordSort();
		// The sort index maps a position to an address relative to the main table. For index 3
		// with a count of 10, getIndex(3) gives that address and getNewWordMainByAddr adds the
		// main base. An index below 0 or at count or above returns null.
		if (libIndex != null && index >= 0 && index < libIndex.getCount()) {
			int addr = libIndex.getIndex(index);
			
			return getNewWordMainByAddr(addr);
		}
		return null;
	}
	
	
	/* tools */
	
	private byte[] getData(String text) {
		// Util decodes with GB18030, a superset of GBK. Null text, or a charset error after its
		// stack trace is printed, gives null.
		byte[] data = null;
		try {
			if (text != null) {
				data = text.getBytes("GBK");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}
	
}
