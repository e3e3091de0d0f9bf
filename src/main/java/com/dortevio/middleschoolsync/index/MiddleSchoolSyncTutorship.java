/*
 * Wraps a native handle to a tutorship or exam-paper index file and reads its parts through JNI
 * calls. The constructor creates the native object and reads the file head at address 0. If the
 * head's data flag is ".bin", it marks the file valid and loads the child library table. Each
 * reader passes the stored handle plus addresses and sizes taken from the head to a native method.
 * When the object has been released or the file is not valid, the readers return null, -1 or false
 * instead. Callers must call recyle() when done; the static paper checks open, query and release
 * within one call.
 */
package com.dortevio.middleschoolsync.index;

import java.io.File;

/**
 * 同步习索引文件类
 * 支持教辅和试卷两种类型
 */
public class MiddleSchoolSyncTutorship extends JniMiddleSchoolSyncTutorship {
	private boolean isNativeObjAlive; // 标识#obj是否被释放，调用 recyle() 方法后设置为false, recyle()方法只调用finalizer(nativeObj)一次;
	private boolean isValid;          // 标识索引文件是否能合法地打开
	/**
	 * Handle returned by native_create; only meaningful while isNativeObjAlive is true.
	 */
	private long nativeObj;
	/**
	 * Head read at address 0; it supplies the base addresses and sizes that the readers pass to
	 * native code.
	 */
	private TutorshipHead tutorshipHead;
	/**
	 * Child library table loaded in the constructor; null when the file is invalid or has no child
	 * library address, which makes getInternalCoding return null.
	 */
	private TutorshipChildLibs childLibs;

	/**
	 * Opens the file from its start.
	 */
	public MiddleSchoolSyncTutorship(String path) {
		this(path, 0);
	}

	public MiddleSchoolSyncTutorship(String path, int offset) {
		super(path, offset);

		File f;
		// When the path does not exist nothing is created, so both flags stay false, every reader
		// returns its empty value and recyle() does nothing.
		if ((f = new File(path)) != null && f.exists()) {
			isNativeObjAlive = true;
			nativeObj = native_create(path, offset);
			tutorshipHead = native_getTutorshipHeadByAddr(nativeObj, 0);

			// The flag is compared case-insensitively, so ".BIN" is accepted too. isValid must be
			// set before the child libraries are loaded, because getTutorshipChildLibsByAddr
			// returns null while it is false.
			if (tutorshipHead != null && ".bin".equalsIgnoreCase(tutorshipHead.getDataFlag())) {
				isValid = true;// 索引文件能合法地打开时，置为true;
				childLibs = getTutorshipChildLibsByAddr(//
						tutorshipHead.getAddrChildLibs());// 未指定子库地址时返回null;
			}
		}
	}

	/**
	 * 由调用方释放，里面会调用finalizer(nativeObj)来释放native层对象<br>
	 * 只调用finalizer(nativeObj)一次<br>
	 */
	public void recyle() {
		// The flag makes repeated calls harmless: the native object is released once, and
		// afterwards every reader sees both flags false. getNativeObj still returns the old
		// handle.
		if (isNativeObjAlive) {
			finalizer(nativeObj);
			isNativeObjAlive = false;
			isValid = false;
		}
	}

	public boolean isNativeObjAlive() {
		return isNativeObjAlive;
	}

	public boolean isValid() {
		return isValid;
	}

	public long getNativeObj() {
		return nativeObj;
	}

	/**
	 * native对象未释放时才返回对象；<br>
	 * 返回文件头对象信息<br>
	 */
	public TutorshipHead getTutorshipHead() {
		if (isNativeObjAlive) {
			return tutorshipHead;
		}
		return null;
	}

	/**
	 * 需要文件头信息<br>
	 * 返回以cataContent为起始地址的树状节点数组;<br>
	 */
	public CataNode[] getCataNode() {
		// The span passed to native code is the distance from the structure index to the content
		// address; with the index at 100 and the content at 400 the span is 300.
		if (isNativeObjAlive && isValid) {
			CataNode[] nodes = native_getCataNode(nativeObj, //
					tutorshipHead.getAddrCataStructIndex(), //
					tutorshipHead.getAddrCataContent() - tutorshipHead.getAddrCataStructIndex(), //
					tutorshipHead.getAddrCataContent());

			if (nodes != null) {
				// Null entries are skipped; every other node gets the tutorship resource mark.
				for (CataNode cataNode : nodes) {
					if (cataNode != null) {
						// 标记节点的资源类型
						cataNode.setResource(MiddleSchoolSyncConstant.sResourceTutorship);
					}
				}
			}
			return nodes;
		}
		return null;
	}

	/**
	 * 返回第c个主索引的地址，不可用时返回-1<br>
	 * 
	 * @param c
	 */
	public int getAddrMain(int c) {
		if (isNativeObjAlive && isValid) {
			return native_getAddrMain(nativeObj, tutorshipHead.getAddrMain(), c);
		}
		return -1;
	}

	/**
	 * 调用getAddrMain(c)或者getCataNode()<br>
	 * 
	 * @param source 资源标识
	 */
	public TutorshipMain getTutorshipMain(byte source, int addr) {
		if (isNativeObjAlive && isValid) {
			// All main-index and extract-table locations come from the head; the caller supplies
			// only the source flag and the entry address.
			return native_getTutorshipMain(nativeObj, source, //
					tutorshipHead.getAddrTotalIndex(), //
					tutorshipHead.getAddrMain(), //
					addr, //
					tutorshipHead.getAddrSingleExtract(), //
					tutorshipHead.getSizeSingleExtract(), //
					tutorshipHead.getAddrDoubleExtract(), //
					tutorshipHead.getSizeDoubleExtract(), //
					tutorshipHead.getMaxDataLen());
		}
		return null;
	}

	/**
	 * 通过题子区地址获取题文件信息<br>
	 * 
	 * @param addrQuestion 如：Main.addrQuestion
	 */
	public TutorshipQuestion getTutorshipQuestionByAddr(int addrQuestion) {
		// A negative address is rejected here without calling native code.
		if (isNativeObjAlive && isValid && addrQuestion >= 0) {
			return native_getTutorshipQuestionByAddr(nativeObj, //
					tutorshipHead.getAddrSingleExtract(), //
					tutorshipHead.getSizeSingleExtract(), //
					tutorshipHead.getAddrDoubleExtract(), //
					tutorshipHead.getSizeDoubleExtract(), //
					tutorshipHead.getAddrQuestion(), //
					tutorshipHead.getMaxDataLen(),//
					addrQuestion);
		}
		return null;
	}

	/**
	 * 提取放置在一个或多个连续区域中的数据
	 * 
	 * @param addrData 如：codeIndexData
	 * @param sizeData 如：sizeOfCodeIndexData
	 */
	public byte[] getBufferContent(int addrData, int sizeData) {
		// The size is forwarded unchecked; only the address is tested for being negative.
		if (isNativeObjAlive && isValid && addrData >= 0) {
			return native_getBufferContent(nativeObj, addrData, sizeData);
		}
		return null;
	}

	/**
	 * 返回对象的数据，附加包括媒体信息，key;
	 * 
	 * @param addrOther 如：TutorshipMain.addrHead
	 */
	public LibOther getLibOtherByAddr(int addrOther) {
		// Asks for the payload as well as the descriptor.
		return getLibOtherByAddr(addrOther, true);
	}

	public LibOther getLibOtherByAddr(int addrOther, boolean isFetchData) {
		if (isNativeObjAlive && isValid && addrOther >= 0) {
			// The head's other-data base address is passed along with the entry address, and
			// isFetchData is forwarded unchanged.
			return native_getLibOtherByAddr(nativeObj, addrOther, isFetchData, //
					tutorshipHead.getAddrOther());
		}
		return null;
	}

	/**
	 * 获得文件的附加信息<br>
	 */
	public TutorshipFileInfo getTutorshipFileInfo() {
		if (isNativeObjAlive && isValid) {
			return native_getTutorshipFileInfoByAddr(nativeObj, tutorshipHead.getAddrFileInfo());
		}
		return null;
	}

	/**
	 * 封面图片数据
	 */
	public LibOther getCover() {
		if (isNativeObjAlive && isValid && tutorshipHead != null) {
			// A negative cover address makes getLibOtherByAddr return null.
			int addrCover = tutorshipHead.getAddrCover();
			return getLibOtherByAddr(addrCover);
		}
		return null;
	}

	/**
	 * 获取索引属于那个学科
	 */
	public String getSubject() {
		if (isNativeObjAlive && isValid && tutorshipHead != null) {
			final String[] subjects = { //
					"数学", "语文", "英语", "物理", "化学", // 1,2,3,4,5
					"历史", "地理", "政治", "生物", "理综", // 6,7,8,9,10
					"文综", "科学", "历史与社会", "思想品德", "生命科学", // 11,12,13,14,15,
					"其他科目"/* OTHER_SUBJECT */
			};
			// Subject codes are 1-based: code 1 maps to index 0 (数学) and code 16 to the last
			// entry. Code 0 gives -1, and any code whose index falls outside the table yields
			// null.
			byte s = (byte) (tutorshipHead.getSubject() - 1);

			String subject = null;
			if (s >= 0 && s < subjects.length) {
				subject = subjects[s];
			}
			return subject;
		}
		return null;
	}

	/**
	 * 试卷是否为小学试卷<br>
	 */
	public static boolean isPrimarySchoolPaper(String absolutePath) {
		boolean isPrimarySchoolPaper = false;

		MiddleSchoolSyncTutorship mst;
		// A missing or invalid file yields false; the object is released right after the check.
		if ((mst = new MiddleSchoolSyncTutorship(absolutePath)) != null) {
			isPrimarySchoolPaper = mst.isPrimarySchoolPaper();
			mst.recyle();
		}
		return isPrimarySchoolPaper;
	}

	/**
	 * 试卷是否为小学试卷<br>
	 */
	public boolean isPrimarySchoolPaper() {
		if (isNativeObjAlive && isValid && tutorshipHead != null) {
			byte type = tutorshipHead.getTypeFlag();
			// Only exam papers are checked further; a tutorship file yields false whatever its
			// stage.
			if (type == MiddleSchoolSyncConstant.sTutorshipTypePaper) {
				return tutorshipHead.getEduStage() == MiddleSchoolSyncConstant.sTutorshipStagePrimarySchool;
			}
		}
		return false;
	}

	/**
	 * 试卷是否为中学试卷<br>
	 */
	public static boolean isMiddleSchoolPaper(String absolutePath) {
		boolean isMiddleSchoolPaper = false;

		MiddleSchoolSyncTutorship mst;
		if ((mst = new MiddleSchoolSyncTutorship(absolutePath)) != null) {
			isMiddleSchoolPaper = mst.isMiddleSchoolPaper();
			mst.recyle();
		}
		return isMiddleSchoolPaper;
	}

	/**
	 * 试卷是否为中学试卷<br>
	 */
	public boolean isMiddleSchoolPaper() {
		if (isNativeObjAlive && isValid && tutorshipHead != null) {
			byte type = tutorshipHead.getTypeFlag();
			if (type == MiddleSchoolSyncConstant.sTutorshipTypePaper) {
				byte es = tutorshipHead.getEduStage();
				// Any of the three middle-school stage constants counts as a middle-school paper.
				return es == MiddleSchoolSyncConstant.sTutorshipStageJuniorSchool || es == MiddleSchoolSyncConstant.sTutorshipStageSeniorSchool || es == MiddleSchoolSyncConstant.sTutorshipStageMiddleSchool;
			}
		}
		return false;
	}

	/**
	 * 是否为试卷<br>
	 */
	public boolean isPaper() {
		if (isNativeObjAlive && isValid && tutorshipHead != null) {
			byte type = tutorshipHead.getTypeFlag();
			return (type == MiddleSchoolSyncConstant.sTutorshipTypePaper);
		}
		return false;
	}

	/**
	 * 是否为教辅<br>
	 */
	public boolean isTutorship() {
		if (isNativeObjAlive && isValid && tutorshipHead != null) {
			byte type = tutorshipHead.getTypeFlag();
			return (type == MiddleSchoolSyncConstant.sTutorshipTypeTutorship);
		}
		return false;
	}

	/**
	 * 返回子库文件对象信息，地址取自文件头<br>
	 */
	public TutorshipChildLibs getTutorshipChildLibsByAddr(int addrChildLibs) {
		if (isNativeObjAlive && isValid) {
			// The address used is read from the head; a negative value means no child library
			// table, giving null.
			addrChildLibs = tutorshipHead.getAddrChildLibs();
			if (addrChildLibs >= 0) {
				return native_getTutorshipChildLibsByAddr(nativeObj, addrChildLibs);
			}
		}
		return null;
	}

	/**
	 * 返回地址为addr + getAddrChildLibs()的数据对象<br>
	 */
	public InternalCoding getInternalCoding() {
		if (isNativeObjAlive && isValid && childLibs != null) {
			int addr = childLibs.getAddrTeachingMaterialCoding();
			if (addr >= 0) {
				// The coding address is relative to the child library area, so the head's child
				// library address is added: 20 plus 5000 gives 5020.
				return native_getInternalCodingByAddr(nativeObj, //
						addr + tutorshipHead.getAddrChildLibs());
			}
		}
		return null;
	}
}
