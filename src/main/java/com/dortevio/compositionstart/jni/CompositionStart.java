/*
 * Reads a composition-library file through native code. The constructor creates a native handle
 * only if the file exists, and it reads the header at address 0. The file counts as valid only if
 * the header's data flag matches "FZYXZWQB", ignoring case. It then loads the child-library
 * address table, the game child library and, if present, the exercise child library, whose section
 * addresses it makes absolute. Most readers gate on precheck, then call a native reader with
 * nativeObj and an absolute address: a section base from childLibs, questionChildLibs or head plus
 * a caller-supplied offset. Menu and index readers make a second native call per entry to resolve
 * names. recycle releases the handle once and clears validity, after which the reading methods
 * return null or -1.
 */
package com.dortevio.compositionstart.jni;

import com.dortevio.literacy.engine.LogoContent;

import android.util.Log;

import com.dortevio.gameplatform.PrintLog;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * Class <code>CompositionStart</code> 是封装作文库专用的java类。用于操作作文库文件的数据
 */
public class CompositionStart extends JniSyncWriting {

	/**
	 * Tag handed to the android.util.Log calls below; the log helpers use tag instead.
	 */
	private static final String TAG = null;

	/** 日志信息标识 */
	private static final String tag = "CompositionStart";

	/**
	 * Handle returned by native_create and passed as the first argument to every native reader; it
	 * is only meaningful while isNativeObjAlive is true.
	 */
	private long nativeObj; // 本地文件句柄地址
	/**
	 * Set just before native_create and cleared by recycle, so the handle is released at most
	 * once.
	 */
	private boolean isNativeObjAlive; // 标识本地文件句柄地址是否有效
	private Head head; // 文件头信息
	private ChildLibs childLibs; // 子库信息
	private GameChildLibs gameChildLibs; // 游戏子库信息
	private QuestionChildLibs questionChildLibs; // 习题信息
	/**
	 * True only after the header flag matched; recycle clears it, so precheck fails for every
	 * reader afterwards.
	 */
	private boolean isValid; // 本文件是否校验合格

	/**
	 * 创建CompositionStart实例
	 * 
	 * @param path
	 *            文件路径<b>（不要用相对路径）</b>
	 */
	public CompositionStart(String path) {
		// Delegates with a picoffset of 0.
		this(path, 0);
	}

	/**
	 * 创建CompositionStart实例
	 * 
	 * @param path
	 *            文件路径
	 * @param picoffset
	 *            偏移量
	 */
	public CompositionStart(String path, int picoffset) {
		// The superclass receives path and picoffset before the existence check runs, so it is
		// constructed even for a null or missing path.
		super(path, picoffset);
		boolean isExist = false;
		if (path != null) {
			File file = new File(path);
			if ((null != file) && file.exists()) {
				isExist = true;
			}
		}
		// For a null path or missing file no handle is created and both flags stay false, so gated
		// readers return null or -1.
		if (isExist) {
			// Marked alive before the header checks, so recycle can still release the handle when
			// a later step gives up or the flag does not match.
			isNativeObjAlive = true;
			nativeObj = native_create(path, picoffset);
			head = native_getHeadByAddr(nativeObj, 0);
			if (head != null) {
				String flag = head.getDataFlag();
				// A header with any other flag leaves isValid false but the handle alive, so the
				// caller must still call recycle.
				if ("FZYXZWQB".equalsIgnoreCase(flag)) {
					isValid = true;
					childLibs = native_getChildLibsByAddr(nativeObj,
							head.getAddrChildLib());
					// Without the child-library table no section base is known, so the handle is
					// released and the object stays inert.
					if (childLibs == null) {
						recycle();
						return;
					}
					// 获取游戏子库信息
					gameChildLibs = getGameChildLibs();

					int practiceContentAddr = childLibs
							.getAddrPracticeContentInfo();
					// A negative practice content address means the file has no exercise section;
					// questionChildLibs stays null and the exercise readers return null.
					if (practiceContentAddr >= 0) {
						questionChildLibs = native_getQuestionChildLibsByAddr(
								nativeObj, practiceContentAddr);
						log("questionChildLibs:" + questionChildLibs);
						if (null != questionChildLibs) {
							// The native reader yields offsets relative to a section; getFixedAddr
							// makes them absolute so later readers only add the caller's offset.
							// Example: section at 5000 and stored offset 120 give 5120; a stored
							// -1 stays -1.
							questionChildLibs.setAddrBigQuestionIndex(this
									.getFixedAddr(questionChildLibs
											.getAddrBigQuestionIndex(),
											childLibs
													.getAddrPracticeContentInfo()));
							questionChildLibs
									.setAddrPaperIndex((this.getFixedAddr(
											questionChildLibs
													.getAddrPaperIndex(),
											childLibs
													.getAddrPracticeContentInfo())));
							// Unlike the other five addresses, the paper total index is rebased on
							// the practice index section, not on the practice content section.
							questionChildLibs
									.setAddrPaperTotalIndex(this
											.getFixedAddr(
													questionChildLibs
															.getAddrPaperTotalIndex(),
													childLibs
															.getAddrPracticeIndexInfo()));
							questionChildLibs
									.setAddrQuestionContent(this
											.getFixedAddr(
													questionChildLibs
															.getAddrQuestionContent(),
													childLibs
															.getAddrPracticeContentInfo()));
							questionChildLibs
									.setAddrQuestionSet(this.getFixedAddr(
											questionChildLibs
													.getAddrQuestionSet(),
											childLibs
													.getAddrPracticeContentInfo()));
							questionChildLibs
									.setAddrSmallQuestionIndex(this
											.getFixedAddr(
													questionChildLibs
															.getAddrSmallQuestionIndex(),
													childLibs
															.getAddrPracticeContentInfo()));
						}
					}
				}
			}
		}
	}

	/**
	 * 释放底层的本地文件句柄
	 */
	public void recycle() {
		// The guard makes repeated calls harmless: finalizer runs once per handle.
		if (isNativeObjAlive) {
			finalizer(nativeObj);
			isNativeObjAlive = false;
			isValid = false;
		}
	}

	/**
	 * 获取作文库的封面图
	 * @param path 作文库文件路径
	 * @return 封面图数据
	 */
	public static byte[] getCoverData(String path) {
		// Opens a temporary instance, reads the first logo entry, returns its bytes and releases
		// the handle; it yields null when the file is missing or invalid, has no logo entries, or
		// the entry cannot be read.
		byte[] data = null;
		CompositionStart compositionStart = new CompositionStart(path);
		if (compositionStart != null) {
			if (compositionStart.isValid()) {
				LogoIndex index = compositionStart.getLogoIndex();
				if (index != null && index.getCount() > 0) {
					// Only the first logo address is used; getLogoContentByAddr treats it as
					// relative to the header's logo section.
					int[] addr = index.getAddr();
					LogoContent content = compositionStart
							.getLogoContentByAddr(addr[0]);
					if (content != null) {
						// The content offset goes to getData unchanged, so it is taken as an
						// address in the file rather than relative to the logo section.
						data = compositionStart.getData(content.getOffset(),
								content.getSize());
					}
				}
			}
			// Runs for invalid files too, because a flag mismatch still leaves the handle alive.
			compositionStart.recycle();
		}
		return data;
	}

	/**
	 * 检查本地文件句柄是否有效
	 */
	public boolean isNativeObjAlive() {
		return isNativeObjAlive;
	}

	public long getNativeObj() {
		return nativeObj;
	}

	/**
	 * 返回文件头信息
	 * 
	 * @return 文件头信息
	 */
	public Head getHead() {
		return head;
	}

	/**
	 * 返回子库信息
	 * 
	 * @return 子库信息
	 */
	public ChildLibs getChildLibs() {
		return childLibs;
	}

	/**
	 * 返回文件校验信息
	 * 
	 * @return true:文件校验成功,false文件校验不成功
	 */
	public boolean isValid() {
		return isValid;
	}

	// *********************************Comm************************************************************//

	/**
	 * 获取子库的logo索引信息
	 * 
	 * @return logo索引信息
	 */
	public LogoIndex getLogoIndex() {
		// The logo index is located through the header, not through childLibs.
		if (precheck(0)) {
			return native_getLogoIndexByAddr(nativeObj, head.getAddrLogo());
		}
		return null;
	}

	/**
	 * 获取logo内容信息
	 * 
	 * @param addr
	 *            :logo内容信息在子库中的偏移地址
	 * @return logo内容信息
	 */
	public LogoContent getLogoContentByAddr(int addr) {
		if (precheck(0)) {
			// addr is relative to the logo section, so the header's logo address is added first.
			return native_getLogoContentByAddr(nativeObj, addr
					+ head.getAddrLogo());
		}
		return null;
	}

	/**
	 * 获取数据
	 * 
	 * @param addr
	 *            地址
	 * @param len
	 *            长度
	 * @return 数据buffer
	 */
	public byte[] getData(int addr, int len) {
		// Unlike the other readers, this one checks the caller's address itself and adds no
		// section base; len is passed through unchecked.
		if (precheck(addr)) {
			return native_getData(nativeObj, addr, len);
		}
		return null;
	}

	// *********************************主界面************************************************************//
	/**
	 * 获取主界面年级信息
	 * 
	 * @return 主界面年级信息
	 */
	public GradeInfo getGradeInfo() {
		// Reads the grade table at its fixed section address, then resolves each name offset
		// relative to that section and decodes it with Util.getText. It returns null when the
		// table or its name-offset array is missing.
		if (precheck()) {
			GradeInfo gradeInfo = native_getGradeInfo(nativeObj,
					childLibs.addrGrade);
			if (gradeInfo != null) {
				if (gradeInfo.getNameAddrs() != null) {
					// The array is sized from getCount and the loop indexes getNameAddrs with the
					// same count, so the offset array must hold at least count entries. An entry
					// whose name cannot be read stays null.
					String[] names = new String[gradeInfo.getCount()];
					for (int i = 0; i < gradeInfo.getCount(); i++) {
						byte[] nameAddrs = native_getName(nativeObj,
								childLibs.addrGrade + gradeInfo.getNameAddrs()[i]);
						if (nameAddrs != null) {
							names[i] = Util.getText(nameAddrs);
						}
					}
					gradeInfo.setNames(names);
					return gradeInfo;
				}
			}
		}
		return null;
	}

	/**
	 * 获取主界面一级目录
	 * 
	 * @return 主界面一级目录
	 */
	public Main1stMenuInfo getMain1stMenuInfo(int addr) {
		// addr is an offset into the first-level menu section. Each entry yields both a type byte
		// and a name; an unreadable entry leaves type 0 and name null at its position.
		if (precheck()) {
			Main1stMenuInfo main1stMenuInfo = native_getMain1stMenuInfo(
					nativeObj, childLibs.addrMain1stMenuInfo + addr);
			if (main1stMenuInfo != null) {
				if (main1stMenuInfo.getNameAddrs() != null) {
					byte[] types = new byte[main1stMenuInfo.getCount()];
					String[] names = new String[main1stMenuInfo.getCount()];
					for (int i = 0; i < main1stMenuInfo.getCount(); i++) {
						int Main1stMenuName_Addr = main1stMenuInfo
								.getNameAddrs()[i];
						Main1stMenuName main1stMenuName = native_getMain1stMenuName(
								nativeObj, childLibs.addrMain1stMenuInfo
										+ Main1stMenuName_Addr);
						if (main1stMenuName != null) {
							types[i] = main1stMenuName.getType();
							names[i] = main1stMenuName.getName();
						}

					}
					main1stMenuInfo.setTypes(types);
					main1stMenuInfo.setNames(names);
					return main1stMenuInfo;
				}
			}
		}
		return null;
	}

	/**
	 * 获取主界面二级目录
	 * 
	 * @param addr
	 * @return
	 */
	public Main2ndMenuInfo getMain2ndMenuInfo(int addr) {
		// Same pattern as the first-level menu, but only names are resolved, relative to the
		// second-level menu section.
		if (precheck()) {
			Main2ndMenuInfo main2ndMenuInfo = native_getMain2ndMenuInfo(
					nativeObj, childLibs.addrMain2ndMenuInfo + addr);
			if (main2ndMenuInfo != null) {
				if (main2ndMenuInfo.getNameAddrs() != null) {
					String[] names = new String[main2ndMenuInfo.getCount()];
					for (int i = 0; i < main2ndMenuInfo.getCount(); i++) {
						byte[] nameAddrs = native_getName(nativeObj,
								childLibs.addrMain2ndMenuInfo
										+ main2ndMenuInfo.getNameAddrs()[i]);
						if (nameAddrs != null) {
							names[i] = Util.getText(nameAddrs);
						}
					}
					main2ndMenuInfo.setNames(names);
					return main2ndMenuInfo;
				}
			}
		}
		return null;
	}

	/**
	 * 获取主界面专题目录
	 * 
	 * @return
	 */
	public ThemeSearchInfo getThemeSearchInfo() {
		// Unlike the other menu readers, this one does not check getNameAddrs for null before
		// indexing it, so a table with entries must carry its name offsets.
		if (precheck()) {
			ThemeSearchInfo themeSearchInfo = native_getThemeSearchInfo(
					nativeObj, childLibs.addrThemeSearchInfo);
			if (themeSearchInfo != null) {
				String[] names = new String[themeSearchInfo.getCount()];
				for (int i = 0; i < themeSearchInfo.getCount(); i++) {
					byte[] nameAddrs = native_getName(nativeObj,
							childLibs.addrThemeSearchInfo
									+ themeSearchInfo.getNameAddrs()[i]);
					if (nameAddrs != null) {
						names[i] = Util.getText(nameAddrs);
					}
				}
				themeSearchInfo.setNames(names);
				return themeSearchInfo;
			}
		}
		return null;
	}

	/**
	 * 获取主界面内容信息数据
	 * 
	 * @param themeAddr
	 * @return
	 */
	public ThemeContentInfo getThemeContentInfo(int themeAddr) {
		// Returned as read; no names are resolved for theme content.
		if (precheck()) {
			ThemeContentInfo themeContentInfo = native_getThemeContentInfo(
					nativeObj, childLibs.addrThemeContentInfo + themeAddr);
			return themeContentInfo;
		}
		return null;
	}

	/**
	 * 获取专题的一级目录
	 * 
	 * @param theme1stMenuAddr
	 * @return
	 */
	public Theme1stMenuInfo getTheme1stMenuInfo(int theme1stMenuAddr) {
		// Names are resolved relative to the theme first-level menu section; it returns null when
		// the name-offset array is missing.
		if (precheck()) {
			Theme1stMenuInfo theme1stMenuInfo = native_getTheme1stMenuInfo(
					nativeObj, childLibs.addrTheme1stMenuInfo
							+ theme1stMenuAddr);
			if (theme1stMenuInfo != null) {
				if (theme1stMenuInfo.getNameAddrs() != null) {
					String[] names = new String[theme1stMenuInfo.getCount()];
					for (int i = 0; i < theme1stMenuInfo.getCount(); i++) {
						byte[] nameAddrs = native_getName(nativeObj,
								childLibs.addrTheme1stMenuInfo
										+ theme1stMenuInfo.getNameAddrs()[i]);
						if (nameAddrs != null) {
							names[i] = Util.getText(nameAddrs);
						}
					}
					theme1stMenuInfo.setNames(names);
					return theme1stMenuInfo;
				}
			}
		}
		return null;
	}

	/**
	 * 获取专题的二级目录
	 * 
	 * @param theme2ndMenuAddr
	 * @return
	 */
	public Theme2ndMenuInfo getTheme2ndMenuInfo(int theme2ndMenuAddr) {
		// Same pattern as the theme first-level reader, based on the theme second-level section.
		if (precheck()) {
			Theme2ndMenuInfo theme2ndMenuInfo = native_getTheme2ndMenuInfo(
					nativeObj, childLibs.addrTheme2ndMenuInfo
							+ theme2ndMenuAddr);
			if (theme2ndMenuInfo != null) {
				if (theme2ndMenuInfo.getNameAddrs() != null) {
					String[] names = new String[theme2ndMenuInfo.getCount()];
					for (int i = 0; i < theme2ndMenuInfo.getCount(); i++) {
						byte[] nameAddrs = native_getName(nativeObj,
								childLibs.addrTheme2ndMenuInfo
										+ theme2ndMenuInfo.getNameAddrs()[i]);
						if (nameAddrs != null) {
							names[i] = Util.getText(nameAddrs);
						}
					}
					theme2ndMenuInfo.setNames(names);
					return theme2ndMenuInfo;
				}
			}
		}
		return null;
	}

	/**
	 * 获取单个页面内容索引
	 * 
	 * @param pageIndexAddr
	 * @return
	 */
	public PageIndexInfo getPageIndexInfo(int pageIndexAddr) {
		// pageIndexAddr is relative to the page index section; the result is returned unresolved.
		if (precheck()) {
			PageIndexInfo pageIndexInfo = native_getPageIndexInfo(nativeObj,
					childLibs.addrPageIndexInfo + pageIndexAddr);
			return pageIndexInfo;
		}
		return null;
	}

	/**
	 * 获取页面内容信息 该方法不保证返回数据，需要自行检查其中数据是否为null
	 * 
	 * @param pageContentAddr
	 *            此值应当由PageIndexInfo.getPageContentAddrs()[]来获得
	 * @param pageContentType
	 *            此值用来标识页面类型，填入值为以下值： 64 视频播放
	 *            65 单文本
	 *            66 带图文本（图读，界面与单文本的复选框有差别）
	 *            67 带图文本（匹配，界面与单文本的复选框有差别）
	 *            68 游戏界面 69 习题界面 70 提示
	 * 
	 * @return page内容
	 */
	public PageContentInfo getPageContentInfo(int pageContentAddr,
			int pageContentType) {
		// The type picks the native parser, and every branch reads at the same absolute address.
		// Any type outside 64..70, for example 71, falls through and returns null.
		if (precheck()) {
			switch (pageContentType) {
			case 64:// 视频播放
				return native_getPageContentInfo_V(nativeObj,
						childLibs.addrPageContentInfo + pageContentAddr);
			case 65:// 单文本
				return native_getPageContentInfo_TS(nativeObj,
						childLibs.addrPageContentInfo + pageContentAddr);
			case 66:// 带图文本（图读，界面与单文本的复选框有差别）
				return native_getPageContentInfo_TSP(nativeObj,
						childLibs.addrPageContentInfo + pageContentAddr);
			case 67:// 带图文本（匹配，界面与单文本的复选框有差别）
				return native_getPageContentInfo_TSC(nativeObj,
						childLibs.addrPageContentInfo + pageContentAddr);
			case 68:// 游戏界面
				return native_getPageContentInfo_G(nativeObj,
						childLibs.addrPageContentInfo + pageContentAddr);
			case 69:// 习题界面
				return native_getPageContentInfo_R(nativeObj,
						childLibs.addrPageContentInfo + pageContentAddr);
			case 70:
				return native_getPageContentInfo_Tips(nativeObj,
						childLibs.addrPageContentInfo + pageContentAddr);
			}
		}
		return null;
	}

	/**
	 * 获取游戏索引
	 * 
	 * @return
	 */
	public GameIndexInfo getGameIndexInfo() {
		// Reads at the fixed game index section address; no caller offset applies.
		if (precheck()) {
			GameIndexInfo gameIndexInfo = native_getGameIndexInfo(nativeObj,
					childLibs.addrGameIndexInfo);
			return gameIndexInfo;
		}
		return null;
	}
	
	/**
	 * 获取习题索引
	 * 
	 * @return
	 */
	public PracticeIndexInfo getPracticeIndexInfo() {
		// Reads at the fixed practice index section address.
		if (precheck()) {
			PracticeIndexInfo exerciseIndexInfo = native_getPracticeIndexInfo(nativeObj,
					childLibs.addrPracticeIndexInfo);
			return exerciseIndexInfo;
		}
		return null;
	}
	

	// *********************************文本************************************************************//
	/**
	 * 获取文本内容索引
	 * 
	 * @param addr
	 * @return
	 */
	public TextContentIndexInfo getTextContentIndex(int addr) {
		// addr is relative to the text content index section.
		if (precheck()) {
			return native_getTextContentIndex(nativeObj, childLibs.addrTextContentIndex
					+ addr);
		}
		return null;
	}

	/**
	 * 获取文章内容数据
	 * 
	 * @param textContentIndex
	 * @return
	 */
	public TextContentInfo getTextContentInfo(
			TextContentIndexInfo textContentIndex) {
		// Checks the index and the block range against the origin-size table before decoding,
		// returning null for a null index or table.
		if (precheck()) {
			if (textContentIndex == null) {
				Log.e(TAG, "[getTextContentInfo] textContentIndex is null");
				return null;
			}
			int[] textOriginSize = getTextOriginSize();
			if (textOriginSize == null) {
				Log.e(TAG, "[getTextContentInfo] textOriginSize is null");
				return null;
			}
			int size = 0;
			int blockStart = textContentIndex.getBlockStartIndex();
			int blockCount = textContentIndex.getBlockCount();
			// Written as start > length - count so that start + count cannot overflow. Example:
			// table length 10, start 8, count 3 gives 8 > 7, which is rejected; start 7, count 3
			// is accepted and covers blocks 7 to 9.
			if (blockStart < 0 || blockCount < 0
					|| blockStart > textOriginSize.length - blockCount) {
				Log.e(TAG, "[getTextContentInfo] block range out of bounds");
				return null;
			}
			int index = blockStart + blockCount;

			Log
					.e(TAG, "textOriginSizeArr len >"
							+ textOriginSize.length);
			Log.e(TAG, "start index>"
					+ textContentIndex.getBlockStartIndex());
			Log.e(TAG, "end index >" + index);

			// 取最后一个块的原始大小
			for (int i = textContentIndex.getBlockStartIndex(); i < index; i++) {
				size = textOriginSize[i];
			}
			// The native decoder receives the text section, both extraction tables (address and
			// size), the block range and the last block's original size.
			return native_getTextContentInfo(nativeObj,
					childLibs.addrTextContentInfo, childLibs.addrSingleExtract,
					childLibs.sizeSingleExtract, childLibs.addrDoubleExtract,
					childLibs.sizeDoubleExtract, textContentIndex
							.getBlockStartIndex(), textContentIndex
							.getBlockCount(), size);
		}
		return null;
	}

	/**
	 * 获取文本原始大小
	 * 
	 * @return
	 */
	public int[] getTextOriginSize() {
		if (!precheck()) {
			return null;
		}
		Log.e(TAG, "childLibs.addrTextOriginLength ---------->?>"
				+ childLibs.addrTextOriginLength);
		// The table of per-block original sizes lives at the text origin length address.
		return native_getTextOriginSize(nativeObj,
				childLibs.addrTextOriginLength);
	}

	// *********************************多媒体************************************************************//
	public MediaIndexInfo getMediaIndexInfo() {// 获取多媒体各类asf、mp3等的索引
		// Resolves each name offset into a name and a content address. Unlike the menu readers, it
		// returns the index even when its name-offset array is missing, in which case names and
		// addresses stay unset.
		if (precheck()) {
			MediaIndexInfo mediaIndexInfo = native_getMediaIndexInfo(nativeObj,
					childLibs.addrMediaIndexInfo);
			if (mediaIndexInfo != null) {
				if (mediaIndexInfo.getNameAddrs() != null) {
					String[] names = new String[mediaIndexInfo.getCount()];
					int[] mediaContentAddrs = new int[mediaIndexInfo.getCount()];
					for (int i = 0; i < mediaIndexInfo.getCount(); i++) {
						int mediaIndexInfoAddr = childLibs.addrMediaIndexInfo
								+ mediaIndexInfo.getNameAddrs()[i];
						MediaIndexName mediaIndexName = native_getMediaIndexName(
								nativeObj, mediaIndexInfoAddr);
						if (mediaIndexName != null) {
							names[i] = mediaIndexName.getName();
							// An entry that cannot be read leaves name null and address 0 at its
							// position.
							mediaContentAddrs[i] = mediaIndexName
									.getMediaContentAddr();
						}
					}
					mediaIndexInfo.setNames(names);
					mediaIndexInfo.setMediaContentAddrs(mediaContentAddrs);
				}
			}
			return mediaIndexInfo;
		}
		return null;
	}

	/**
	 * mediaContentAddr is relative to the media content section; getMediaIndexInfo supplies these
	 * offsets.
	 */
	public MediaContentInfo getMediaContentInfo(int mediaContentAddr) {// 获取多媒体各类asf、mp3等的内容信息（大小、长度等）
		if (precheck()) {
			MediaContentInfo mediaContentInfo = native_getMediaContentInfo(
					nativeObj, childLibs.addrMediaContentInfo
							+ mediaContentAddr);
			return mediaContentInfo;
		}
		return null;
	}

	// *********************************游戏************************************************************//

	/**
	 * 获取游戏子库信息
	 * 
	 * @return 游戏子库信息
	 */
	public GameChildLibs getGameChildLibs() {
		// Returns a fresh read and does not update the gameChildLibs field; only the constructor
		// assigns that field.
		if (precheck()) {
			GameChildLibs gameChildLibs = native_getGameChildLibs(nativeObj,
					childLibs.addrGameContentInfo);
			return gameChildLibs;
		}
		return null;
	}

	/**
	 * 获取游戏类型地址
	 * 
	 * @param index
	 *            类型索引
	 * @return
	 */
	public int getGameTypeAddr(int index) {
		// gameChildLibs is loaded once in the constructor; without it no game table can be
		// located.
		if (gameChildLibs == null) {
			Log.e(TAG, "[getGameTypeAddr] gameChildLibs is null!");
			return -1;
		}
		// gameChildLibs is non-null here, so this condition reduces to precheck().
		if (precheck() || gameChildLibs == null) {
			// The native side looks up entry index in the game type index table, which starts at
			// the game content section plus its type-index offset.
			int gameTypeAddr = native_getGameTypeAddr(nativeObj,
					childLibs.addrGameContentInfo
							+ gameChildLibs.getAddrGameTypeIndex(), index);
			return gameTypeAddr;
		}
		return -1;
	}

	/**
	 * 获取游戏类型数据
	 * 
	 * @param addr
	 *            地址
	 * @return
	 */
	public GameTypeInfos getGameTypeInfos(int addr) {
		if (gameChildLibs == null) {
			Log.e(TAG, "[getGameTypeInfos] gameChildLibs is null!");
			return null;
		}
		if (precheck()) {
			// The type block and each of its type message entries are addressed relative to the
			// same base: game content section plus game type offset.
			GameTypeInfos gameTypeInfos = native_getGameTypeInfos(nativeObj,
					childLibs.addrGameContentInfo
							+ gameChildLibs.getAddrGameType() + addr);
			if (gameTypeInfos != null) {
				int[] gameTypeAddrs = gameTypeInfos.getTypeMsgAddrs();
				for (int i = 0; i < gameTypeAddrs.length; i++) {
					GameTypeInfo gameTypeInfo = native_getGameTypeInfo(
							nativeObj, childLibs.addrGameContentInfo
									+ gameChildLibs.getAddrGameType()
									+ gameTypeAddrs[i]);
					if (gameTypeInfo != null) {
						// Entries that fail to read are skipped, so the list can be shorter than
						// getTypeMsgAddrs.
						gameTypeInfos.getGameTypeItemList().add(gameTypeInfo);
					}
				}
			}
			return gameTypeInfos;
		}
		return null;
	}

	/**
	 * 获取游戏习题地址
	 * 
	 * @param index
	 *            类型索引
	 * @return
	 */
	public int getGameExerciseAddr(int index) {
		if (gameChildLibs == null) {
			Log.e(TAG, "[getGameExerciseAddr] gameChildLibs is null!");
			return -1;
		}
		if (precheck()) {
			// Looks up entry index in the exercise index table, located at the game content
			// section plus its exercise-index offset.
			return native_getGameExerciseAddr(nativeObj,
					childLibs.addrGameContentInfo
							+ gameChildLibs.getAddrGameExerciseIndex(), index);
		}
		return -1;
	}

	/**
	 * 获取游戏习题数据
	 * 
	 * @param addr
	 *            地址
	 * @return
	 */
	public GameExerciseInfo getGameExerciseInfo(int addr) {
		if (gameChildLibs == null) {
			Log.e(TAG, "[getGameExerciseInfo] gameChildLibs is null!");
			return null;
		}
		if (precheck()) {
			// addr is relative to the game exercise info block inside the game content section.
			GameExerciseInfo gameExerciseInfo = native_getGameExerciseInfo(
					nativeObj, childLibs.addrGameContentInfo
							+ gameChildLibs.getAddrGameExerciseInfo() + addr);
			return gameExerciseInfo;
		}
		return null;
	}

	// *********************************习题界面************************************************************//

	/**
	 * 返回questionChildLibs,用户判断questionChildLibs是否存在
	 * 
	 * @return questionChildLibs 习题信息
	 */
	public QuestionChildLibs getQuestionChildLibs() {
		return questionChildLibs;
	}

	/**
	 * 获取习题
	 * 
	 * @param addr
	 *            :习题在主库中的偏移地址
	 * @return 习题
	 */
	public Question getQuestion(int addr) {
		// Requires the exercise section. addr is added to the already absolute question content
		// address, and the extraction tables are passed for decoding.
		if (addr >= 0 && isNativeObjAlive && isValid && questionChildLibs != null) {
			return native_getQuestion(nativeObj,
					childLibs.getAddrSingleExtract(), childLibs
							.getSizeSingleExtract(), childLibs
							.getAddrDoubleExtract(), childLibs
							.getSizeDoubleExtract(),
					questionChildLibs.getAddrQuestionContent() + addr);
		}
		return null;
	}

	/**
	 * 获取作文库的习题索引
	 * 
	 * @return 课外习题索引信息
	 */
	public LibIndex getExerciseIndex() {
		if (!precheck()) {
			return null;
		}
		// The practice index address is used as an absolute address with the default 4-byte count
		// width.
		return getLibIndexByAddr(childLibs.getAddrPracticeIndexInfo());
	}

	/**
	 * 获取通用的索引信息
	 * 
	 * @param addr
	 *            :索引在子库或者主库中的偏移地址
	 * @return 索引信息
	 */
	public LibIndex getLibIndexByAddr(int addr) {
		// Uses a 4-byte count field.
		return getLibIndexByAddr(addr, 4);
	}

	/**
	 * 获取通用的索引信息
	 * 
	 * @param addr
	 *            :索引在子库或者主库中的偏移地址
	 * @param countSize
	 *            :记录索引总数的字节个数，一般为2或4
	 * @return 索引信息
	 */
	public LibIndex getLibIndexByAddr(int addr, int countSize) {
		// addr is used as given; no section base is added here.
		if (addr >= 0 && isNativeObjAlive && isValid) {
			return native_getLibIndexByAddr(nativeObj, addr, countSize);
		}
		return null;
	}

	/**
	 * 获取大题目描述信息
	 * 
	 * @param addr
	 *            :大题目描述信息默认为0,参数直接传0就行了
	 * @return byte[]
	 */
	public byte[] getBigQuestionDescriptionByAddr(int addr) {
		if (isNativeObjAlive && isValid && addr >= 0
				&& questionChildLibs != null) {
			// The base was made absolute in the constructor, so addr is only an offset into the
			// big question index.
			return native_getBigQuestionDescriptionByAddr(nativeObj,
					questionChildLibs.getAddrBigQuestionIndex() + addr);
		}
		return null;
	}

	/**
	 * 获取大题目信息
	 * 
	 * @param addr
	 *            :大题目信息地址
	 * @return 大题目信息
	 */
	public BigQuestionIndex getBigQuestionIndexByAddr(int addr) {
		if (isNativeObjAlive && isValid && addr >= 0
				&& questionChildLibs != null) {
			// addr is an offset from the rebased big question index address.
			return native_getBigQuestionIndexByAddr(nativeObj, addr
					+ questionChildLibs.getAddrBigQuestionIndex());
		}
		return null;
	}

	/**
	 * 获取课堂或课外训练目录
	 * 
	 * @param addr
	 *            :目录地址偏移量
	 * @return 课堂或课外训练目录
	 */
	public PaperIndex getPaperIndexByAddr(int addr) {
		if (isNativeObjAlive && isValid && addr >= 0
				&& questionChildLibs != null) {
			// addr is an offset from the rebased paper index address.
			return native_getPaperIndexByAddr(nativeObj, addr
					+ questionChildLibs.getAddrPaperIndex());
		}
		return null;
	}

	/**
	 * 获取课堂、课外训练子目录
	 * 
	 * @param addr
	 *            :子目录地址偏移量
	 * @return 课堂、课外训练子目录
	 */
	public SmallQuestionIndex getSmallQuestionIndexByAddr(int addr) {
		if (isNativeObjAlive && isValid && addr >= 0
				&& questionChildLibs != null) {
			// addr is an offset from the rebased small question index address.
			return native_getSmallQuestionIndexByAddr(nativeObj, addr
					+ questionChildLibs.getAddrSmallQuestionIndex());
		}
		return null;
	}

	/**
	 * 获取习题内容信息
	 * 
	 * @param addr
	 *            :习题内容偏移地址
	 * @return 习题内容信息
	 */
	public QuestionSetInfo getQuestionSetInfoByAddr(int addr) {
		if (isNativeObjAlive && isValid && addr >= 0
				&& questionChildLibs != null) {
			// addr is an offset from the rebased question set address.
			return native_getQuestionSetInfoByAddr(nativeObj, addr
					+ questionChildLibs.getAddrQuestionSet());
		}
		return null;
	}

	/**
	 * 根据媒体内容索引信息中的媒体名称获取媒体内容在主库中的偏移地址
	 * 
	 * @param mediaName
	 *            :媒体内容索引信息中媒体资源名称
	 * @return 媒体资源在主库中的偏移地址
	 */
	public int getMediaContentAddrByName(String mediaName) {
		byte[] bytes = null;
		if (mediaName != null && precheck()) {
			try {
				// The name is encoded as GBK for the native comparison; if the encoding is
				// unsupported, bytes stays null and is still passed on.
				bytes = mediaName.getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The search runs over the media index section; -1 is returned when the name is null
			// or the file cannot be used.
			return native_getMediaContentAddrByName(nativeObj,
					childLibs.getAddrMediaIndexInfo(), bytes);
		}
		return -1;
	}

	/**
	 * 根据媒体内容索引信息中的媒体名称获取媒体内容
	 * 
	 * @param mediaName
	 *            :媒体内容索引信息中媒体资源名称
	 * @return 脚本或者tsp等多媒体文件
	 */
	public LibOther getLibOtherByName(String mediaName) {
		// The address found by name is forwarded unchanged to the address-based reader.
		int mediaContentAddr = getMediaContentAddrByName(mediaName);
		return getLibOtherByAddr(mediaContentAddr);
	}

	/**
	 * 根据媒体内容在主库中的偏移地址获取媒体内容
	 * 
	 * @param addr
	 *            :媒体内容在主库中的偏移地址
	 * @return 脚本或者tsp等多媒体文件
	 */
	public LibOther getLibOtherByAddr(int addr) {
		// addr is relative to the media content section. The flag, size, GBK-encoded name and data
		// are copied into a new LibOther; it returns null when the content cannot be read.
		MediaContentInfo mediaContentInfo = getMediaContentInfo(addr);
		LibOther libOther = null;
		if (mediaContentInfo != null) {
			libOther = new LibOther();
			// The flag is narrowed to a short, keeping only its low 16 bits.
			libOther.setFlag((short) mediaContentInfo.getFlag());
			libOther.setSize(mediaContentInfo.getSize());

			// 媒体名称转化成byte[]
			String name = mediaContentInfo.getName();
			if (name != null) {
				try {
					// If encoding fails the exception is swallowed and the name stays unset.
					byte[] nameBytes = name.getBytes("GBK");
					libOther.setName(nameBytes);
				} catch (Exception e) {
				}
			}

			// 媒体内容数据
			byte[] data = mediaContentInfo.getData();
			if (data != null) {
				int len = data.length;
				if (len > 0) {
					byte[] dataBytes = new byte[len];
					// Copied so that the returned LibOther does not share its array with
					// mediaContentInfo; empty or null data leaves data unset.
					System.arraycopy(data, 0, dataBytes, 0, len);
					libOther.setData(dataBytes);
				}
			}
		}
		return libOther;
	}

	/**
	 * 以add为基础对输入的addr进行修正，避免addr有错误的可能性
	 * 
	 * @param addr
	 *            :偏移量
	 * @param add
	 *            :修正基础
	 * @return 修正基础后的偏移量 如果add小于0，说明有错误，返回-1，
	 *         如果addr小于0说明本身有错误，则不对addr修正返回addr 否则返回add+addr值
	 */
	private int getFixedAddr(int addr, int add) {
		// A negative base yields -1 whatever addr is; otherwise a non-negative addr is shifted and
		// a negative one stays as it is. Example: base 1000 with addr 40 gives 1040; base 1000
		// with addr -1 keeps -1; base -1 with addr 40 gives -1.
		if (add < 0) {
			return -1;
		} else if (addr >= 0) {
			return addr + add;
		} else {
			return addr;
		}
	}

	/**
	 * 判断是否可以操作该文件
	 * 
	 * @return true可以操作<br>
	 *         false不可以操作
	 */
	private boolean precheck() {
		// Checks only handle state and validity, using offset 0.
		return precheck(0);
	}

	/**
	 * 判断该地址是否有效
	 * 
	 * @return true有效<br>
	 *         false无效
	 */
	private boolean precheck(int addr) {
		// All three must hold: live handle, validated header and non-negative address.
		return isNativeObjAlive && isValid && addr >= 0;
	}

	// ********************************** log相关*****************************************//
	/**
	 * 打印日志信息
	 * 
	 * @param type
	 *            日志类型
	 * @param msg
	 *            日志信息
	 */
	private static void log(int type, String msg) {
		// Forwards to PrintLog with the class's fixed tag.
		PrintLog.printLog(tag, msg, type);
	}

	/**
	 * 打印日志信息
	 * 
	 * @param msg
	 *            日志信息
	 */
	private static void log(String msg) {
		// Uses log type 1 by default.
		log(1, msg);
	}
}
