/*
 * Wraps a native handle opened on an index file and offers typed readers for the regions inside
 * it. The constructor opens the native object only when the file exists. It reads the head at
 * address 0 and marks the index valid only when the head's data flag is one of five accepted
 * values. It then loads the child-library table, whose region addresses most readers add to the
 * caller's relative address. Nearly every reader returns null, 0 or -1 unless the object is both
 * alive and valid, and recyle() clears both flags. Text search turns a query into GBK byte keys,
 * fetches a position list per key, keeps runs of consecutive positions, and maps positions to
 * deduplicated question IDs.
 */
package com.dortevio.middleschoolsync.index;

import com.dortevio.literacy.engine.LogoContent;

import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * @brief 同步索引文件
 * 
 *        提供获取同步索引文件中内容的方法。
 */
public class MiddleSchoolSyncIndex extends JniMiddleSchoolSyncIndex {
	/**
	 * @brief 本地对象的地址
	 */
	private long nativeObj;
	/**
	 * @brief 本地对象是否存活的
	 */
	private boolean isNativeObjAlive;
	/**
	 * @brief 文件头对象
	 */
	private Head head;
	/**
	 * @brief 子库对象
	 */
	private ChildLibs childLibs;

	/**
	 * True only when the head's data flag matched an accepted value; together with
	 * isNativeObjAlive it gates every region reader, and readers that dereference childLibs rely
	 * on it because childLibs is loaded only in that branch.
	 */
	private boolean isValid;

	/**
	 * @brief MiddleSchoolSyncIndex构造方法
	 * 
	 * 初始相关和数据内容
	 */
	public MiddleSchoolSyncIndex(String fileName, int indexInFile) {
		// For a null name or a missing file, nativeObj stays 0 and both flags stay false, so every
		// reader returns its default.
		super(fileName, indexInFile);
		File file = null;
		if (fileName != null) {
			file = new File(fileName);
		}
		if (file != null && file.exists()) {
			// The alive flag is set before native_create runs and is not tied to its result, so
			// recyle() will hand whatever handle came back to finalizer.
			isNativeObjAlive = true;
			nativeObj = native_create(fileName, indexInFile);
			// The head sits at absolute address 0 and supplies the data flag, the logo address,
			// the child-library address and the minor version that later reads depend on.
			head = native_getHeadByAddr(nativeObj, 0);
			if (head != null) {
				String dataFlag = head.getDataFlag();
				// Case-insensitive match; a null flag fails every comparison because
				// equalsIgnoreCase(null) returns false, leaving the index invalid.
				if ("JK".equalsIgnoreCase(dataFlag)
						|| "dls".equalsIgnoreCase(dataFlag)
						|| "jks".equalsIgnoreCase(dataFlag)
						|| "znz".equalsIgnoreCase(dataFlag)
						|| "znp".equalsIgnoreCase(dataFlag)) {
					isValid = true;
					childLibs = native_getChildLibsByAddr(nativeObj,
							head.getAddrChildLib());
				}
			}
		}
	}

	/**
	 * @brief MiddleSchoolSyncIndex构造方法
	 * 
	 * @param fileName
	 *            文件路径
	 */
	public MiddleSchoolSyncIndex(String fileName) {
		// Opens the entry at index 0 of the file.
		this(fileName, 0);
	}

	/**
	 * @brief 判断本地对象是否存在
	 * 
	 * @return 是否存在：
	 * @retval true 本地对象存在
	 * @retval false 本地对象不存在
	 */
	public boolean isNativeObjAlive() {
		return isNativeObjAlive;
	}

	/**
	 * @brief 是否是有效的索引文件
	 * 
	 * @return 是否是有效的索引文件
	 * @retval true 是有效的索引文件
	 * @retval false 不是有效的索引文件
	 */
	public boolean isValid() {
		return isValid;
	}

	/**
	 * @brief 获取本地对象的地址
	 * 
	 * @return 本地对象的地址
	 */
	public long getNativeObj() {
		return nativeObj;
	}

	/**
	 * @brief 回收相关资源
	 */
	public void recyle() {
		// The guard keeps finalizer from running twice on one handle; head and childLibs keep
		// their objects, so getHead and getChildLibs still return them afterwards.
		if (isNativeObjAlive) {
			finalizer(nativeObj);
			isNativeObjAlive = false;
			isValid = false;
		}
	}

	/**
	 * @brief 返回基础信息
	 * @return 基础信息
	 */
	public Head getHead() {
		// Returned without checking the flags, so it can be non-null for an invalid file or after
		// recyle().
		return head;
	}

	/**
	 * @brief 返回子库对象
	 * @return 子库对象
	 */
	public ChildLibs getChildLibs() {
		return childLibs;
	}

	/**
	 * 根据索引的相对地址获取资源对象集
	 * 
	 * @param cataAddr
	 *            索引的相对地址
	 * @return 资源对象集
	 */
	public PropertyCata getPropertyCataByAddr(int cataAddr) {
		PropertyCata propertyCata = null;
		// The relative address is added to the cata content base, and the minor version is passed
		// so the native reader can choose a layout; for example cataAddr 10 with base 5000 reads
		// 5010, while any negative address returns null.
		if (isNativeObjAlive && isValid) {
			if (cataAddr >= 0) {
				propertyCata = native_getPropertyCataByAddrVersion(nativeObj,
						cataAddr + childLibs.getAddrCataContent(),
						head.getMinorVersion());
			}
		}
		return propertyCata;
	}

	/**
	 * 获取索引中的logo内容
	 * 
	 * @return logo内容
	 */
	public LogoIndex getLogoIndex() {
		LogoIndex logoIndex = null;
		if (isNativeObjAlive && isValid) {
			// The logo base comes from the head, not from childLibs.
			logoIndex = native_getLogoIndexByAddr(nativeObj, head.getAddrLogo());
		}
		return logoIndex;
	}

	/**
	 * @brief 根据相对地址获取logo内容
	 * 
	 * @param addr
	 *            相对地址
	 * @return logo的集合
	 */
	public LogoContent getLogoContentByAddr(int addr) {
		LogoContent logoContent = null;
		if (isNativeObjAlive && isValid && addr >= 0) {
			// The address is relative to the head's logo base, the same base getLogoIndex reads
			// from.
			logoContent = native_getLogoContentByAddr(nativeObj, addr + head.getAddrLogo());
		}
		return logoContent;
	}

	/**
	 * Takes an absolute address; size is passed on as given, and getCoverData feeds it a logo
	 * entry's offset and size.
	 */
	public byte[] getData(int addr, int size) {
		byte[] data = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				data = native_getData(nativeObj, addr, size);
			}
		}
		return data;
	}

	/**
	 * @brief 根据索引的相对地址获取其内容集
	 * @param addr
	 *            相对地址
	 * @return 其他资源的内容集
	 */
	public LibOther getLibOtherByAddr(int addr, boolean fetchData) {
		LibOther libOther = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				libOther = native_getLibOtherByAddr(nativeObj, addr + childLibs.getAddrOther(), fetchData);
			}
		}
		return libOther;
	}

	/**
	 * @brief 根据索引的相对地址获取其内容集
	 * @param addr
	 *            相对地址
	 * @return 其他资源的内容集
	 */
	public LibOther getLibOtherByAddr(int addr) {
		// Defaults fetchData to true.
		return getLibOtherByAddr(addr, true);
	}

	/**
	 * @brief 根据索引的相对地址获取试卷内容集资源区
	 * @param addr
	 *            相对地址
	 * @return 试卷内容集资源区
	 */
	public OriginalDetailContent getOriginalDetailContentByAddr(int addr) {
		OriginalDetailContent originalDetailContent = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				originalDetailContent = native_getOriginalDetailContentByAddr(nativeObj,
						addr + childLibs.getAddrOriginalDetailContent());
			}
		}
		return originalDetailContent;
	}

	/**
	 * @brief 根据索引的相对地址获取唯一的ID集
	 * @param addr
	 *            相对地址
	 * @return 唯一ID集
	 */
	public QuestionIDContent getQuestionIDContentByAddr(int addr) {
		QuestionIDContent questionIDContent = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				questionIDContent = native_getQuestionIDContentByAddr(nativeObj,
						addr + childLibs.getAddrQuestionIDContent());
			}
		}
		return questionIDContent;
	}

	/**
	 * @brief 根据索引相对地址获取大题资源索引
	 * @param addr
	 *            相对地址
	 * @return 大题资源索引
	 */
	public BigQuestionIndex getBigQuestionIndexByAddr(int addr) {
		BigQuestionIndex bigQuestionIndex = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				bigQuestionIndex = native_getBigQuestionIndexByAddr(nativeObj,
						addr + childLibs.getAddrBigQuestionIndex());
			}
		}
		return bigQuestionIndex;
	}

	/**
	 * @brief 根据索引相对地址获取试卷的索引信息区
	 * @param addr
	 *            相对地址
	 * @return 试卷的索引信息区
	 */
	public PaperIndex getPaperIndexByAddr(int addr) {
		PaperIndex paperIndex = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				paperIndex = native_getPaperIndexByAddr(nativeObj, addr + childLibs.getAddrPaperIndex());
			}
		}
		return paperIndex;
	}

	/**
	 * @brief 根据索引的相对地址获取小题资源索引区
	 * @param addr
	 *            相对地址
	 * @return 小题资源索引区
	 */
	public SmallQuestionIndex getSmallQuestionIndexByAddr(int addr) {
		SmallQuestionIndex smallQuestionIndex = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				smallQuestionIndex = native_getSmallQuestionIndexByAddr(nativeObj,
						addr + childLibs.getAddrSmallQuestionIndex());
			}
		}
		return smallQuestionIndex;
	}

	/**
	 * @brief 根据索引的相对地址获取试卷的内容区
	 * @param addr
	 *            相对地址
	 * @return 试卷的内容区
	 */
	public QuestionSetInfo getQuestionSetInfoByAddr(int addr) {
		QuestionSetInfo questionSetInfo = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				questionSetInfo = native_getQuestionSetInfoByAddr(nativeObj, addr + childLibs.getAddrQuestionSet());
			}
		}
		return questionSetInfo;
	}

	/**
	 * 获取公式、2级知识点等的索引
	 * 
	 * @param addr
	 *            索引的绝对地址
	 * @return 公式、2级知识点等的索引
	 */
	public LibIndex getLibIndexByAddr(int addr) {
		// Unlike most readers the address is absolute, so callers such as searchFromula pass a
		// child-library base directly.
		LibIndex libIndex = null;
		if (isNativeObjAlive && isValid && addr >= 0) {
			libIndex = native_getLibIndexByAddr(nativeObj, addr);
		}
		return libIndex;
	}

	/**
	 * @brief 根据索引的相对地址获取知识点对题目的索引集
	 * @param addr
	 *            相对地址
	 * @return 知识点对题目的索集
	 */
	public KnowledgePointQustion getKnowledgePointQustionByAddr(int addr) {
		KnowledgePointQustion knowledgePointQustion = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				knowledgePointQustion = native_getKnowledgePointQustionByAddr(nativeObj,
						addr + childLibs.getAddrKnowledgePointQustion());
			}
		}
		return knowledgePointQustion;
	}

	/**
	 * @brief 获取题目的个数
	 * @return 题目的个数
	 */
	public int getQuestionCount() {
		int result = 0;
		if (isNativeObjAlive && isValid) {
			// Returns 0 when the index is unusable, so a count of 0 does not by itself tell an
			// empty index from a recycled one.
			result = native_getQuestionCount(nativeObj, childLibs.getAddrQuestionContentIndex());
		}
		return result;
	}

	/**
	 * @brief 根据相对地址及题目资源条目索引获取一道题目的索引信息
	 * @param index
	 *            题目资源条目索引
	 * @return 一道题的索引信息
	 */
	public QuestionCompressionInfo getQuestionCompressionInfoByIndex(int index) {
		QuestionCompressionInfo questionCompressionInfo = null;
		if (isNativeObjAlive && isValid) {
			// Reads entry number index from the question content index region; the index is passed
			// on without a range check here.
			questionCompressionInfo = native_getQuestionCompressionInfoByIndex(nativeObj,
					childLibs.getAddrQuestionContentIndex(), index);
		}
		return questionCompressionInfo;
	}

	/**
	 * @brief 根据相对地址获取压缩题目信息
	 * @param addr
	 *            相对地址
	 * @return 压缩题目信息
	 */
	public QuestionCompressionInfo getQuestionCompressionInfoByAddr(int addr) {
		QuestionCompressionInfo questionCompressionInfo = null;
		if (isNativeObjAlive && isValid && addr >= 0) {
			// Takes an absolute address rather than an offset into a region.
			questionCompressionInfo = native_getQuestionCompressionInfoByAddr(nativeObj, addr);
		}
		return questionCompressionInfo;
	}

	/**
	 * @brief 获取文本长度区
	 * @param addr
	 *            相对地址
	 * @return 文本长度区
	 */
	public TextLength getTextLengthByAddr(int addr) {
		TextLength textLength = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				textLength = native_getTextLengthByAddr(nativeObj, addr + childLibs.getAddrTextLength());
			}
		}
		return textLength;
	}

	/**
	 * @brief 根据相对地址获取目录索引
	 * @param addr
	 *            相对地址
	 * @return 目录索引
	 */
	public CataIndex getCataIndexByAddr(int addr) {
		CataIndex cataIndex = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				cataIndex = native_getCataIndexByAddr(nativeObj, addr + childLibs.getAddrCataStruct());
			}
		}
		return cataIndex;
	}

	/**
	 * @brief 根据相对地址获取公式符号字符串、ID、在正文中出现的顺序的正文内容位置
	 * @param addr
	 *            相对地址
	 * @return 正文内容位置
	 */
	public FormulaContentPosition getFormulaContentPositionByAddr(int addr) {
		FormulaContentPosition formulaContentPosition = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				formulaContentPosition = native_getFormulaContentPositionByAddr(nativeObj,
						addr + childLibs.getAddrFormulaContentPosition());
			}
		}
		return formulaContentPosition;
	}

	/**
	 * @brief 获取二级知识点题目出现最大的次数
	 * @return 最大的次数
	 */
	public int getHighFrequencyMaxCount() {
		int result = 0;
		if (isNativeObjAlive && isValid) {
			result = native_getHighFrequencyMaxCount(nativeObj, childLibs.getAddrHighFrequencyMaxCount());
		}
		return result;
	}

	/**
	 * @brief 根据相对地址获取信息区的正文位置信息
	 * @param addr
	 *            相对地址
	 * @return 信息区正文位置信息
	 */
	public PosInfo getPosInfoByAddr(int addr) {
		PosInfo posInfo = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				// Takes an absolute address; searchAtomText adds the question key base itself
				// before calling.
				posInfo = native_getPosInfoByAddr(nativeObj, addr);
			}
		}
		return posInfo;
	}

	/**
	 * @brief 获取正文内容位置信息
	 * @return 正文内容位置信息
	 */
	public TextContentPosition getTextContentPosition() {
		TextContentPosition textContentPosition = null;
		if (isNativeObjAlive && isValid) {
			textContentPosition = native_getTextContentPositionByAddr(nativeObj,
					childLibs.getAddrTextContentPosition());
		}
		return textContentPosition;
	}

	/**
	 * 根据查找索引获取相对地址
	 * 
	 * @param index
	 *            查找索引
	 * @return 相对地址
	 */
	public int getPosInfoAddr(int index) {
		// -1 is the result when the index is unusable; otherwise the native lookup maps a table
		// index to an address relative to the question key region.
		int addr = -1;
		if (isNativeObjAlive && isValid) {
			addr = native_getPosInfoAddr(nativeObj, childLibs.getAddrQuestionKey(), index);
		}
		return addr;
	}

	/**
	 * 获取目录结构区所有内容
	 * 
	 * @return 目录结构区所有内容
	 */
	public CataNode[] getCataNode() {
		CataNode[] cataNodes = null;
		if (isNativeObjAlive && isValid) {
			// Passes the structure region's address and size, the content base and the minor
			// version so the native side can build every node in one call.
			cataNodes = native_getCataNodeByVersion(nativeObj,
					childLibs.getAddrCataStruct(), childLibs.getSizeCataStruct(), childLibs.getAddrCataContent(),
					head.getMinorVersion());
			if (cataNodes != null) {
				// Each non-null node is tagged with the shared resource index before the array is
				// returned.
				for (CataNode cataNode : cataNodes) {
					if (cataNode != null) {
						cataNode.setResource(MiddleSchoolSyncConstant.sResourceIndex);
					}
				}
			}
		}
		return cataNodes;
	}
	
	/**
	 * The native reader gets the single and double extract regions, the content, text length and
	 * content index bases, and builds the question at entry index from them.
	 */
	public Question getQuestion(int index) {
		Question question = null;
		if (isNativeObjAlive && isValid) {
			question = native_getQuestion(nativeObj,
					childLibs.getAddrSingleExtract(),
					childLibs.getSizeSingleExtract(),
					childLibs.getAddrDoubleExtract(),
					childLibs.getSizeDoubleExtract(),
					childLibs.getAddrQuestionContent(),
					childLibs.getAddrTextLength(),
					childLibs.getAddrQuestionContentIndex(),
					index);
		}
		return question;
	}

	/**
	 * @brief 从内嵌资源区获取链内容
	 * @param flag
	 *            标志
	 * @param addr
	 *            相对地址
	 * @return 返回链内容
	 */
	public LinkContent getLinkContent(int flag, int addr) {
		LinkContent linkContent = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				// The flag is passed through unchanged; only the address is rebased onto the link
				// content region.
				linkContent = native_getLinkContent(nativeObj, flag,
						addr + childLibs.getAddrLinkContent());
			}
		}
		return linkContent;
	}

	/**
	 * 根据索引相对地址获取大题描述
	 * 
	 * @param addr
	 *            相对地址
	 * @return 大题描述
	 */
	public byte[] getBigQuestionDescriptionByAddr(int addr) {
		byte[] bigQuestionDescription = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				// Uses the same base as getBigQuestionIndexByAddr, so both take offsets into the
				// big question index region.
				bigQuestionDescription = native_getBigQuestionDescriptionByAddr(nativeObj,
						childLibs.getAddrBigQuestionIndex() + addr);
			}
		}
		return bigQuestionDescription;
	}

	/**
	 * 获取难度值
	 * 
	 * @return 难度值
	 */
	public QuestionLevel getQuestionLevel() {
		QuestionLevel questionLevel = null;
		if (isNativeObjAlive && isValid) {
			questionLevel = native_getQuestionLevelByAddr(nativeObj, childLibs.getAddrQuestionLevel());
		}
		return questionLevel;
	}

	/** 获取QuestionExpand. */
	public QuestionExpand getQuestionExpand() {
		QuestionExpand questionExpand = null;
		if (isNativeObjAlive && isValid) {
			// The address comes from childLibs; a negative value is treated as an absent region
			// and yields null.
			int addr = childLibs.getAddrQuestionExpand();
			if (addr >= 0) {
				questionExpand = native_getQuestionExpandByAddr(nativeObj, addr);
			}
		}
		return questionExpand;
	}

	/** 根据索引相对地址获取原正文文件. */
	public byte[] getOriginalDetailTextByAddr(int addr) {
		byte[] originalDetailText = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				originalDetailText = native_getOriginalDetailTextByAddr(nativeObj,
						addr + childLibs.getAddrOriginalContent());
			}
		}
		return originalDetailText;
	}

	/** 根据索引相对地址获取试卷属性. */
	public PaperProperty getPaperPropertyByAddr(int addr) {
		PaperProperty paperProperty = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				// Raw bytes are parsed by the PaperProperty constructor; null bytes give a null
				// result.
				byte[] data = native_getPaperPropertyByAddr(nativeObj,
						addr + childLibs.getAddrPaperProperty());
				if (data != null) {
					paperProperty = new PaperProperty(data);
				}
			}
		}
		return paperProperty;
	}

	/**
	 * 获取知识窗.
	 * 
	 * @param cataNode
	 *            目录
	 * @return 知识窗
	 */
	public StudyWindow[] getStudyWindow(CataNode cataNode) {
		StudyWindow[] studyWindows = null;
		// Looks up the window address in the node's property cata and rebases it through
		// getStudyWindowByAddr; a null node or cata gives null.
		if (cataNode != null) {
			PropertyCata propertyCata = cataNode.getPropertyCata();
			if (propertyCata != null) {
				studyWindows = getStudyWindowByAddr(propertyCata.getAddrWindow());
			}
		}
		return studyWindows;
	}

	/**
	 * 根据相对地址获取知识窗.
	 * 
	 * @param addr
	 *            相对地址
	 * @return 知识窗
	 */
	public StudyWindow[] getStudyWindowByAddr(int addr) {
		StudyWindow[] studyWindows = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				byte[] data = native_getTextByAddr(nativeObj,
						addr + childLibs.getAddrText());
				// The block counts only when it holds more than one byte and its first byte is 1;
				// the text is read from offset 1 with length data.length - 1.
				if (data != null && data.length > 1 && data[0] == 1) {
					String split = null;
					try {
						// The separator is the one character decoded from byte 9; if decoding
						// throws, split stays null.
						byte[] c = { 9 };
						split = new String(c, "GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String studyWindowsStr = Util 
							.getText(data, 1, data.length - 1);
					if (studyWindowsStr != null) {
						// String.split treats the separator as a regex and drops trailing empty
						// pieces; pieces are stored as returned, while the single-piece branch
						// below keeps its result only when it is non-null.
						if (studyWindowsStr.indexOf(split) >= 0) {
							String[] texts = studyWindowsStr.split(split);
							if (texts != null) {
								int len = texts.length;
								if (len > 0) {
									studyWindows = new StudyWindow[len];
									for (int i = 0; i < len; i++) {
										studyWindows[i] = StudyWindow.instanceStudyWindow(texts[i]);
									}
								}
							}
						} else {
							StudyWindow tmpStudyWindow = StudyWindow.instanceStudyWindow(studyWindowsStr);
							if (tmpStudyWindow != null) {
								studyWindows = new StudyWindow[1];
								studyWindows[0] = tmpStudyWindow;
							}
						}
					}
				}
			}
		}
		return studyWindows;
	}

	/**
	 * Reads raw bytes at addr relative to the text region, decodes the whole buffer, and splits on
	 * the same byte-9 separator; text without the separator comes back as a one-element array.
	 */
	public String[] getTextByAddr(int addr) {
		String[] result = null;
		if (isNativeObjAlive && isValid) {
			if (addr >= 0) {
				byte[] data = native_getPaperPropertyByAddr(nativeObj,
						addr + childLibs.getAddrText());
				String split = null;
				try {
					byte[] c = { 9 };
					split = new String(c, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String value = Util.getText(data);
				if (value != null) {
					if (value.indexOf(split) >= 0) {
						result = value
								.split(split);
					} else {
						result = new String[1];
						result[0] = value;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Delegates to CataNode using the node list returned by getCataNode.
	 */
	public static ArrayList<String> getKnowledgePointName(CataNode[] cataNodes, CataNode cataNode) {
		return CataNode.getKnowledgePointName(cataNodes, cataNode);
	}
	
	
	/**
	 * @brief 获取知识点的ID
	 * @param cataNodes 目录列表
	 * 
	 * @param cataNode
	 * @return 返回的ID
	 **/
	public static ArrayList<String> getKnowledgePointNameID(CataNode[] cataNodes, CataNode cataNode) {
		return CataNode.getKnowledgePointNameID(cataNodes, cataNode);
	}

	/**
	 * @brief 查找公式
	 * @param formula
	 *            公式字符串
	 * @return 题目的索引
	 */
	public int[] searchFromula(String formula) {
		// Binary search over the formula index, which requires entries in ascending
		// String.compareTo order of their content; otherwise a present formula can be missed.
		int[] result = null;
		LibIndex libIndex = (childLibs != null) ? getLibIndexByAddr(childLibs.getAddrFormulaIndex()) : null;
		int low = 0;
		// A missing or empty index gives high = -1, so the method returns null before any lookup.
		int high = (libIndex != null) ? libIndex.getCount() - 1 : -1;
		if (low > high) {
			return result;
		}
		int middle = 0;
		int addr = -1;
		FormulaContentPosition posTmp;
		while (low <= high) {
			// With 7 entries the first probe is middle 3; if entry 3 sorts before the formula, low
			// becomes 4 and the next probe is 5.
			middle = (low + high) / 2;
			posTmp = getFormulaContentPositionByAddr(libIndex.getIndex(middle));
			// A missing entry ends the search with addr still -1, so the result is null.
			if (posTmp == null) {
				break;
			}
			int cmpValue = posTmp.getContent().compareTo(formula);
			if (cmpValue == 0) {
				// The matched entry's address points to a PosInfo whose positions are mapped to
				// question IDs below.
				addr = posTmp.getAddr();
				break;
			} else if (cmpValue < 0) {
				low = middle + 1;
			} else {
				high = middle - 1;
			}
		}
		Log.i("MiddleSchoolSyncIndex", "formula = " + formula);
		Log.i("MiddleSchoolSyncIndex", "addr = " + addr);
		if (addr >= 0) {
			result = getQuestionIndexs(getPosInfoByAddr(addr));
		}
		return result;
	}

	/**
	 * @brief 搜索文本
	 * @param text
	 *            文本串
	 * @return 题目索引号
	 */
	public int[] searchText(String text) {
		// Null text returns null; after trimming, a query with no space is searched as one atom.
		int[] result = null;
		if (text != null) {
			text = text.trim();
			if (!text.contains(" ")) {
				result = searchAtomText(text);
			} else {
				// Splitting on single spaces yields empty pieces for repeated spaces; those are
				// skipped, while a null result from a word is kept and counts as zero.
				String[] atomTexts = text.split(" ");
				if (atomTexts != null) {
					ArrayList<int[]> listResult = new ArrayList<int[]>();
					for (String string : atomTexts) {
						if (string == null || string.isEmpty()) {
							continue;
						}
						int[] tmpValues = searchAtomText(string);
						listResult.add(tmpValues);
					}
					// Results are concatenated in word order without deduplication; for example
					// word results [3,5] and [5,8] give [3,5,5,8], and a total of 0 leaves the
					// result null.
					int size = 0;
					if (listResult != null) {
						for (int[] is : listResult) {
							size += (is != null) ? is.length : 0;
						}
					}
					if (size > 0) {
						result = new int[size];
						int index = 0;
						for (int[] tmpValues : listResult) {
							if (tmpValues != null) {
								for (int j : tmpValues) {
									result[index] = j;
									index++;
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * @brief 搜索原子文本
	 * 
	 * @param text
	 *            文本串
	 * @return 题目索引号
	 */
	public int[] searchAtomText(String text) {
		int[] result = null;
		ChildLibs childLibs = this.getChildLibs();
		int[] posIDs = null;
		if (text != null) {
			byte[] data = null;
			try {
				// If GBK encoding fails, data stays null, getListPos returns null and the search
				// yields null.
				data = text.getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ArrayList<int[]> listPos = getListPos(data); // 获取查找Key
			ArrayList<int[]> listPosInfo = null;
			boolean debug = false;
			if (debug && listPos != null) {
				for (int i = 0; i < listPos.size(); i++) {
					log(0, " i = " + i);
					int[] pos = listPos.get(i);
					for (int j = 0; j < pos.length; j++) {
						log(" j = " + j + " pos:" + pos[j]);
					}
				}
			}
			if (listPos != null) {
				listPosInfo = new ArrayList<int[]>();
				for (int[] key : listPos) {
					if (key != null) {
						int len = key.length;
						int tableIndex = 0;
						if (len == 1) {
							tableIndex = key[0];
						} else if (len == 2) {
							// A two-byte key maps to 128 + (first - 128) * 192 + (second - 64),
							// placed after the 128 single-byte slots; for example {129, 65} gives
							// 192 + 1 + 128 = 321, and a single byte uses its own value 0..127.
							tableIndex = (key[0] - 128) * 192 + key[1] - 64;
							tableIndex += 128;
						}
						log(" tableIndex = " + tableIndex);
						if (tableIndex >= 0) {
							// The returned address is relative to the question key region, so the
							// base is added back before reading.
							int addr = getPosInfoAddr(tableIndex);
							PosInfo posInfo = (childLibs != null) ? getPosInfoByAddr(addr
									+ childLibs.getAddrQuestionKey()) : null;
							// A null is added when no PosInfo exists, so the list stays aligned
							// with the characters of the query.
							listPosInfo
									.add((posInfo != null) ? posInfo.getPosIndex() : null);
						}
					}
				}
			}
			if (listPosInfo != null) {
				// Removes at most one entry, the first null or empty position list, and then
				// stops.
				Iterator<int[]> iterator = listPosInfo.iterator();
				while (iterator.hasNext()) {
					int[] posInfo = iterator.next();
					if (posInfo == null || posInfo.length <= 0) {
						iterator.remove();
						break;
					}
				}
			}
			// One list is returned as is; several are merged into the start positions of
			// consecutive runs.
			ArrayList<Integer> listPosID = getListResult(listPosInfo);

			if (listPosID != null) {
				int len = listPosID.size();
				if (len > 0) {
					posIDs = new int[len];
					for (int i = 0; i < len; i++) {
						posIDs[i] = listPosID.get(i);
					}
				}
			}
		}
		// A null posIDs makes getQuestionIndexs return null, so a query with no matches returns
		// null.
		result = getQuestionIndexs(posIDs);
		return result;
	}

	/**
	 * 将GBK字节拆分为查找key.
	 * 
	 * @param data
	 *            GBK字节
	 * @return 每个字符对应的key（单字节或双字节）
	 */
	protected ArrayList<int[]> getListPos(byte[] data) {
		// Bytes of 128 or more start a two-byte key together with the next byte; a trailing lead
		// byte with no follower is dropped and the loop ends. For example bytes 0x41 0xB0 0xA1
		// give keys [65] and [176, 161]; null data returns null.
		ArrayList<int[]> list = null;
		if (data != null) {
			list = new ArrayList<int[]>();
			int index = 0;
			while (index < data.length) {
				int value = byte2Int(data[index]);
				int[] key;
				if (value >= 128) {
					key = new int[2];
					key[0] = value;
					index++;
					if (index < data.length) {
						key[1] = byte2Int(data[index]);
						index++;
						list.add(key);
					} else {
						break;
					}
				} else {
					key = new int[1];
					key[0] = value;
					list.add(key);
					index++;
				}
			}
		}
		return list;
	}

	/**
	 * Always returns a list, possibly empty, never null.
	 */
	private ArrayList<Integer> getListResult(ArrayList<int[]> listPosInfo) {
		ArrayList<Integer> listResult = new ArrayList<Integer>();
		boolean debug = false;
		if (debug && listPosInfo != null) {
			for (int i = 0; i < listPosInfo.size(); i++) {
				int[] values = listPosInfo.get(i);
				log(0, i + " ==>" + Arrays.toString(values));
			}
		}
		if (listPosInfo != null && !listPosInfo.isEmpty()) {
			int len = listPosInfo.size();
			if (len == 1) {
				int[] positions = listPosInfo.get(0);
				if (positions != null) {
					for (int pos : positions) {
						listResult.add(Integer.valueOf(pos));
					}
				}
			} else if (len > 1) {
				log(2, "will need merge the result!");
				int index = 0;
				// This runs once, so only the first list supplies start positions.
				if (index < listPosInfo.size()) {
					int[] posInfo = listPosInfo.get(index);
					if (posInfo != null && posInfo.length > 0) {
						for (int i = 0; i < posInfo.length; i++) {
							// Start position p is kept only if list 1 holds p+1, list 2 holds p+2,
							// and so on; for example lists [4,10], [5,20], [6] keep 4, while 10 is
							// dropped because 11 is not in list 1.
							int pos = posInfo[i] + 1;
							boolean find = false;
							for (int j = index + 1; j < listPosInfo.size(); j++) {
								find = false;
								int[] tmp = listPosInfo.get(j);
								if (tmp != null) {
									for (int k : tmp) {
										if (k == pos) {
											find = true;
											pos++;
											break;
										}
									}
								}
								// A miss in any later list ends the check for this start position
								// and leaves find false.
								if (!find) {
									break;
								}
							}
							if (find) {
								listResult.add(Integer.valueOf(posInfo[i]));
							}
						}
						index++;
					} else {
						index++;
					}
				}
			}
		}
		return listResult;
	}

	/**
	 * 将byte转int.
	 * 
	 * @param bt
	 *            byte
	 * @return int型数字
	 */
	protected int byte2Int(byte bt) {
		// Masking with 0xff maps a signed byte to 0..255, so (byte) 0xB0, which is -80, becomes
		// 176.
		int v = 0;
		v |= (((int) (bt & 0xff)) << 0);
		return v;
	}

	

	public int[] getQuestionIndexs(PosInfo posInfo) {
		int[] indexs = null;
		// A null PosInfo passes null on, which returns null.
		indexs = getQuestionIndexs((posInfo != null) ? posInfo
				.getPosIndex() : null);
		return indexs;
	}
	
	/**
	 * 根据正文位置信息获取正文题目ID
	 * 
	 * @param posIDs
	 *            正文位置信息
	 * @return 正文题目ID
	 */
	public int[] getQuestionIndexs(int[] posIDs) {
		int[] values = null;
		if (posIDs != null) {
			// Read afresh on every call; if it is missing the result is null even when positions
			// were given.
			TextContentPosition textContentPosition = getTextContentPosition();
			ArrayList<Integer> list = new ArrayList<Integer>();
			if (textContentPosition != null) {
				for (int posID : posIDs) {
					int id = textContentPosition.getID(posID);
					// Negative IDs are dropped, and duplicates are then removed keeping the
					// first-seen order; for example positions mapping to IDs 3, 3 and -1 give [3],
					// and an empty outcome gives null.
					if (id >= 0) {
						list.add(id);
					}
				}
				if (list != null) {
					ArrayList<Integer> listQs = new ArrayList<Integer>();
					for (Integer qIndex : list) {
						if (listQs.indexOf(qIndex) == -1) {
							listQs.add(qIndex);
						}
					}
					int size = listQs.size();
					if (size > 0) {
						values = new int[size];
						for (int i = 0; i < size; i++) {
							values[i] = listQs.get(i);
						}
					}
				}
			}
		}
		return values;
	}

	/**
	 * 获取封面数据
	 * 
	 * @param path
	 *            索引文件路径
	 * @return 返回封面数据
	 */
	public static byte[] getCoverData(String path) {
		// Opens a temporary instance and reads the first logo entry's offset and size, then
		// fetches those bytes with getData.
		byte[] data = null;
		MiddleSchoolSyncIndex msi = new MiddleSchoolSyncIndex(path);
		if (msi != null) {
			if (msi.isValid()) {
				LogoIndex logoIndex = msi.getLogoIndex();
				if (logoIndex != null && logoIndex.getCount() > 0) {
					int[] addr = logoIndex.getAddr();
					LogoContent logoContent = msi
							.getLogoContentByAddr(addr[0]);
					if (logoContent != null) {
						data = msi.getData(logoContent.getOffset(),
								logoContent.getSize());
					}
				}
			}
			// Runs whether or not the file was valid; recyle() only calls finalizer when the
			// native object is alive.
			msi.recyle();
		}
		return data;
	}
	
	public static String searchPrimarySchoolIndex(String[] dirs, String id) {
		// Searches files with the ".znp" suffix, one of the accepted data flags.
		return searchFile(dirs, ".znp", id);
	}
	
	/**
	 * Returns the first path whose head's tutorship file name equals id ignoring case, or null; id
	 * must be non-null, since id.equalsIgnoreCase is called on every valid file.
	 */
	public static String searchFile(String[] dirs, String suffix, String id) {
		String path = null;
		boolean find = false;
		ArrayList<String> list = Util.search(dirs, suffix);
		if (list != null) {
			for (String tmpPath : list) {
				MiddleSchoolSyncIndex msi = new MiddleSchoolSyncIndex(tmpPath);
				if (msi != null) {
					if (msi.isValid()) {
						Head head = msi.getHead();
						if (head != null
								&& id.equalsIgnoreCase(head
										.getTutorshipFileName())) {
							find = true;
						}
					}
					// Each instance is released before the match is checked, so no handle stays
					// open after the loop.
					msi.recyle();
				}
				if (find) {
					path = tmpPath;
					break;
				}
			}
		}
		return path;
	}
	/**
	 * 获取科目
	 * 
	 * @return 科目
	 */
	public String getSubject(){
		String subject=null;
		if (isNativeObjAlive && isValid) {
			// Gated like the region readers, so a recycled or invalid index gives null even though
			// head may still be held.
			subject = (head!=null)?head.getSubject():null;
		}
		return subject;
	}
	

	/**
	 * @brief 提供打印信息的方法
	 * 
	 * @param level
	 *            Log的等级
	 * @param msg
	 *            信息
	 */
	private static void log(int level, String msg) {

	}

	/**
	 * @brief 提供打印信息的方法
	 * 
	 * @param msg
	 *            信息
	 */
	private static void log(String msg) {
		MiddleSchoolSyncIndex.log(1, msg);
	}
}
