/*
 * Wraps a native handle on an index file and answers lookups over its blocks: cover logos, book
 * IDs, composition rules, link themes, tags and media. The constructor opens the file with
 * native_create, reads the head and checks its data flag. If the flag is accepted, it reads the
 * child-library table and the video index, making the video-index addresses absolute. Queries
 * check isNativeObjAlive and isValid, then call a native reader at a block base plus the caller's
 * relative address. Callers must call recyle() when finished; after that these queries return null
 * or -1.
 */
package com.dortevio.synccompositionindex.engine;

import com.dortevio.literacy.engine.LogoContent;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 因为涉及到native对象的回收，使用该方法后必须调用recyle()方法。
 *
 */
public class SyncCompositionIndex extends JniSyncCompositionIndex {
	/**
	 * True from native_create until recyle(); every query checks it before handing nativeObj to a
	 * native reader.
	 */
	private boolean isNativeObjAlive;
	
	/**
	 * Handle returned by native_create. recyle() does not clear it, so check isNativeObjAlive
	 * before using getNativeObj().
	 */
	private long nativeObj;
	private Head head;
	private ChildLibs childLibs;
	/**
	 * Holds tag, tag-info, media and picture addresses already made absolute by the constructor;
	 * the video queries add their relative addresses to these.
	 */
	private VideoIndex videoIndex;
	/**
	 * Set only when the head's data flag matches. It can be true while childLibs or videoIndex is
	 * null, so those queries check them too.
	 */
	private boolean isValid; //文件合法性
	
	public SyncCompositionIndex(String path) {
		this(path, 0);
	}

	/**
	 * 构造方法 - 通过path和offset构造Composition对象
	 * @param path - 文件路径(非资源路径)
	 * @param offset - 文件的偏移值(没打包，是0)
	 */
	public SyncCompositionIndex(String path, int offset) {
		// The superclass constructor runs first; the existence check below decides whether a
		// native object is created at all.
		super(path, offset);
		boolean exists = false;
		if (path != null) {
			File f = new File(path);
			exists = (f != null) && f.exists();
		}
		// 文件不存在
		if (!exists) {
			// No native object exists, so isNativeObjAlive stays false, every query returns null
			// or -1, and recyle() does nothing.
			return;
		}
		// Set before native_create, so each later early return still leaves the object for
		// recyle() to free.
		isNativeObjAlive = true;
		
		nativeObj = native_create(path, offset);

		// 头
		head = native_getHeadByAddr(nativeObj, 0);
		// Without a head the object stays invalid but alive, and the caller must still call
		// recyle().
		if (head == null) {
			return;
		}
		
		// 根节点
		String dataFlag = head.getDataFlag();
		// Only these two flags, ignoring case, make the file valid; any other flag leaves isValid
		// false.
		if ("XXTBZWSY".equalsIgnoreCase(dataFlag)
				|| "FZZWQBSY".equalsIgnoreCase(dataFlag)) {
			
			isValid = true;
			
			// 子节点
			childLibs = native_getChildLibsByAddr(nativeObj, head.getAddrChildLib());
			// isValid stays true here, but childLibs and videoIndex stay null, so book-ID,
			// composition and video queries return null.
			if (childLibs == null) {
				return;
			}
			
			// 地址增加偏移值
			int addr = 0;
			addr = childLibs.getAddrVideoIndex();
			// With a negative address no video index is read and videoIndex stays null.
			if (addr >= 0) {
				videoIndex = native_getVideoIndexByAddr(nativeObj, addr);
				if (videoIndex != null) {
					// The sub-addresses are relative to the video-index block, and adding its
					// start makes them absolute: a block at 1000 with addrMedia 40 gives 1040.
					// Media, picture and tag queries add their own offsets on top.
					videoIndex.setAddrMedia(childLibs.getAddrVideoIndex() + videoIndex.getAddrMedia());
					videoIndex.setAddrPic(childLibs.getAddrVideoIndex() + videoIndex.getAddrPic());
					videoIndex.setAddrTagIndex(childLibs.getAddrVideoIndex() + videoIndex.getAddrTagIndex());
					videoIndex.setAddrTagInfo(childLibs.getAddrVideoIndex() + videoIndex.getAddrTagInfo());
				}
			}
		}
	}
	
	/**
	 * 回收
	 */
	public void recyle() {
		// The flag makes repeated calls harmless, since only the first one frees the native
		// object.
		if (isNativeObjAlive) {
			finalizer(nativeObj);
			isNativeObjAlive = false;
			isValid = false;
		}
	}
	
	/**
	 * Opens a file only to read its cover. It takes the first logo entry, fetches that entry's
	 * bytes by offset and size, and recycles the instance before returning. Returns null when the
	 * file is missing or invalid, or has no logos.
	 */
	public static byte[] getCoverData(String path) {
		byte[] data = null;
		
		SyncCompositionIndex instance = new SyncCompositionIndex(path);
		if (instance != null) {
			if (instance.isValid()) {
				LogoIndex logoIndex = instance.getLogoIndex();
				if (logoIndex != null && logoIndex.getCount() > 0) {
					int[] addr = logoIndex.getAddr();
					// Logo entry addresses are relative to the logo block; getLogoContentByAddr
					// adds head.getAddrLogo().
					LogoContent logoContent = instance.getLogoContentByAddr(addr[0]);
					if (logoContent != null) {
						// The logo offset is passed as it stands, because getData(int, int) adds
						// no base.
						data = instance.getData(logoContent.getOffset(), logoContent.getSize());
					}
				}
			}
			instance.recyle();
		}
		
		return data;
	}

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
	
	/*-------------------- 功能函数 --------------------*/
	
	public LogoIndex getLogoIndex() {
		// isValid is set only after the head was read, so head is non-null here.
		if (isNativeObjAlive && isValid) {
			return native_getLogoIndexByAddr(nativeObj, head.getAddrLogo());
		}
		return null;
	}
	
	/**
	 * 获取封面结构
	 * @param addr 
	 * @return
	 */
	public LogoContent getLogoContentByAddr(int addr) {
		if (isNativeObjAlive && isValid
				&& addr >= 0) {
			// addr is relative to the logo block: a logo base of 200 and an addr of 16 read at
			// 216.
			return native_getLogoContentByAddr(nativeObj, addr + head.getAddrLogo());
		}
		return null;
	}
	
	/**
	 * 获取数据
	 * @param addr
	 * @param size
	 * @return
	 */
	public byte[] getData(int addr, int size) {
		if (isNativeObjAlive && isValid
				&& addr >= 0) {
			// Unlike the other readers, addr is passed without a base.
			return native_getData(nativeObj, addr, size);
		}
		return null;
	}
	
	public LibOther getLibOtherByAddr(int addr, boolean isFetchData) {
		if (isNativeObjAlive && isValid
				&& addr >= 0 && videoIndex != null) {
			// addr is relative to the picture block; isFetchData is handed on to the native
			// reader, and the overload below passes true.
			return native_getLibOtherByAddr(nativeObj, addr + videoIndex.getAddrPic(), isFetchData);
		}
		return null;
	}
	
	public LibOther getLibOtherByAddr(int addr) {
		return getLibOtherByAddr(addr, true);
	}
	
	/*-------------------- 检索函数(以下) --------------------*/

	public BookIdIndex getBookIdIndex() {
		if (isNativeObjAlive && isValid && childLibs != null) {
			return native_getBookIdIndexByAddr(nativeObj, childLibs.getAddrBookIdQuery());
		}
		return null;
	}
	
	/**
	 * 获取教材ID的原始数据
	 * @param addr - 教材ID在教材ID索引中的地址
	 * @return byte数组
	 */
	public byte[] getBookIdByAddr(int addr) {
		if (isNativeObjAlive && isValid && childLibs != null) {
			return native_getBookIdByAddr(nativeObj, addr + childLibs.getAddrBookIdQuery());
		}
		return null;
	}
	
	/**
	 * 按照addr获取一定的CompositionIndex
	 * @param addr - CompositionIndex对象的地址
	 * @return CompositionIndex对象
	 */
	public CompositionIndex getCompositionIndexByAddr(int addr) {
		if (isNativeObjAlive && isValid && childLibs != null) {
			// addr is relative to the composition-index block.
			CompositionIndex compositionIndex = native_getCompositionIndexByAddr(nativeObj, addr + childLibs.getAddrSyncCompositionIndex());
			if (compositionIndex != null) {
				// 增加偏移
				int[] addrInfo = compositionIndex.getAddrInfo();
				if (addrInfo != null) {
					for (int i = 0; i < addrInfo.length; i++) {
						// Negative entries are left as they are. The others gain this entry's
						// address, which is the form getLinkThemeByAddr expects: addr 20 with info
						// 8 gives 28, later read at base + 28.
						if (addrInfo[i] >= 0) {
							addrInfo[i] += addr;
						}
					}
				}
			}
			return compositionIndex;
		}
		return null;
	}
	
	/**
	 * 查找
	 * @param addr
	 * @return - 返回主题 - addr为Composition中info值
	 */
	public byte[] getLinkThemeByAddr(int addr) {
		if (isNativeObjAlive && isValid && childLibs != null) {
			return native_getLinkThemeByAddr(nativeObj, addr + childLibs.getAddrSyncCompositionIndex());
		}
		return null;
	}
	
	/**
	 * 获取视频索引对象
	 * @return VideoIndex对象
	 */
	public VideoIndex getVideoIndex() {
		if (isNativeObjAlive && isValid) {
			// Returns the shared object, so calling its setters changes the bases that the tag and
			// media queries use.
			return videoIndex;
		}
		return null;
	}
	
	/**
	 * 获取标签字索引
	 * @return LibIndex对象
	 */
	public LibIndex getTagIndex() {
		if (isNativeObjAlive && isValid && videoIndex != null) {
			return native_getTagIndexByAddr(nativeObj, videoIndex.getAddrTagIndex());
		}
		return null;
	}

	/**
	 * 按照addr获取TagInfo
	 * @param addr TagInfo首地址 
	 * @return TagInfo
	 */
	public TagInfo getTagInfoByAddr(int addr) {
		if (isNativeObjAlive && isValid && videoIndex != null) {
			// addr is relative to the tag-info block.
			return native_getTagInfoByAddr(nativeObj, addr + videoIndex.getAddrTagInfo());
		}
		return null;
	}
	
	/**
	 * 获取媒体索引
	 * @return LibIndex对象
	 */
	public LibIndex getMediaIndex() {
		if (isNativeObjAlive && isValid && videoIndex != null) {
			return native_getMediaIndexByAddr(nativeObj, videoIndex.getAddrMedia());
		}
		return null;
	}

	/**
	 * 按照addr获取一定的媒体MediaContent
	 * @param addr - MediaContent对象的地址
	 * @return MediaContent对象
	 */
	public MediaContent getMediaContentByAddr(int addr) {
		if (isNativeObjAlive && isValid && videoIndex != null) {
			// addr is relative to the media block, as the media LibIndex holds it.
			return native_getMediaContentByAddr(nativeObj, addr + videoIndex.getAddrMedia());
		}
		return null;
	}
	
	/**
	 * 按照index获取视频，即第index个视频
	 * @param index 第index个视频
	 * @return MediaContent对象
	 */
	public MediaContent getMediaContentByIndex(int index) {
		LibIndex libIndex = getMediaIndex();
		// index is a position in the media index, checked against its count before being turned
		// into an address; index 2 reads the third entry's address.
		if (libIndex != null && index >= 0 && index < libIndex.getCount()) {
			int addr = libIndex.getIndex(index);
			return getMediaContentByAddr(addr);
		}
		return null;
	}
	
	/*-------------------- 检索函数(以上) --------------------*/

	/**
	 * 查找标签
	 * @param tag
	 * @return TagInfo对象
	 */
	public TagInfo search(String tag) {
		// The tag is encoded as GBK and searched using both the tag-index and tag-info bases. A
		// null tag or a failed encoding returns null.
		if (isNativeObjAlive && isValid && videoIndex != null) {
			byte[] data = getData(tag);
			if (data != null) {
				return native_search(nativeObj, videoIndex.getAddrTagIndex(), videoIndex.getAddrTagInfo(), data);
			}
		}
		return null;
	}
	
	/**
	 * 查找教材ID
	 * @param bookId 教材ID
	 * @return 返回教材ID在教材ID索引中对应的位置(index)
	 */
	public int searchBookId(String bookId) {
		if (isNativeObjAlive && isValid && childLibs != null) {
			byte[] data = getData(bookId);
			if (data != null) {
				// The native result is a position in the book-ID index; -1 comes back when the
				// instance is unusable or bookId is null.
				return native_searchBookId(nativeObj, childLibs.getAddrBookIdQuery(), data);
			}
		}
		return -1;
	}
	
	/**
	 * 按照bookId搜索关联规则
	 * @param bookId 教材ID
	 * @return 返回CompositionIndex对象
	 */
	public CompositionIndex searchCompositionIndex(String bookId) {
		int index = searchBookId(bookId);
		if (index >= 0) {
			BookIdIndex bookIdIndex = getBookIdIndex();
			// The position from searchBookId is checked against the index count before its
			// composition address is read.
			if (bookIdIndex != null && index < bookIdIndex.getCount()) {
				return getCompositionIndexByAddr(bookIdIndex.getAddrCompositionIndex(index));
			}
		}
		return null;
	}
	
	/**
	 * 获取原始数据GBK - 只限查询时候用
	 * @param text - String文本
	 * @return byte数组
	 */
	private byte[] getData(String text) {
		// Returns null for null text or when GBK is unsupported; the bytes serve as the native
		// search key.
		byte[] data = null;
		if (text != null) {
			try {
				data = text.getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
}
