/*
 * Wraps a native knowledge-package library in static methods that open a package file, hand back
 * an integer handle, and read catalogs, knowledge points, pages, text, media and search results by
 * integer address inside that package. The inner classes are data holders filled by the native
 * side; an address held in one, such as nCatalogInfoAddr, nNextInfoAddr or nPageInfoAddr, is
 * passed into the next native call to reach deeper data. The getPaperInfo* methods chain these
 * calls: they look up a knowledge point, walk its catalog entries to the first page marked 0x60,
 * and copy that page's paper number and question address, plus media info and the Yzt page data,
 * into a PaperInfo. The instance variants search storage for a package, call initPackage then
 * getHandleIndex, and pass the handle to destoryEngine at the end; the static variants work on a
 * handle the caller already opened and leave it open.
 */
package com.dortevio.knowledge.engine;

import android.content.Context;
import android.util.Log;

import com.dortevio.system.NEnvironment;

import java.io.File;
import java.util.ArrayList;

/**
 * Every inner class is non-static, so a KnowledgeEngine instance is needed to create one, as in
 * this.new PaperInfo() or ke.new PaperInfo().
 */
public class KnowledgeEngine {
	private static final String TAG = KnowledgeEngine.class.getSimpleName();

	// 学段名称
	private static final String PRIMARY = "小学";
	private static final String JUNIOR = "初中";
	private static final String SENIOR = "高中";

	static {
		String libName = "knowledge";
		// Runs once, when the class is first initialized. A load failure is only logged, and any
		// native method called afterwards then throws UnsatisfiedLinkError.
		try {
			System.loadLibrary("knowledge");
		} catch (Exception | UnsatisfiedLinkError e) {
			Log.e(TAG, "======error loadLibrary ======", e);
		}
	}

	/**
	 * One catalog entry; the getPaperInfo* methods pass its nNextInfoAddr to getPageIndex to reach
	 * the page behind the entry.
	 */
	public class CatalogInfo{
		//目录的类型,1表示有子目录,2表示是目录内容
		public int mark;  
		public int nKnowledgeNum;  //对目录的不定效果情况的数量定义
		public int nCatalogContentAddr; //目录内容/字符串/资源的地址
		
		public int nNextInfoAddr;  //第一个不定效果情况的地址(即表示下一级目录或者内容)
		
		/**
		 * Values expected in mark.
		 */
		public final static int MARK_CHILD	= 1;
		public final static int MARK_CONTENT= 2;
	}

	/**
	 * Returned by getCatalogIndexInfo_1; the getPaperInfo* loops read indices 0 to nCatalogNum - 1
	 * of pCatalogInfoList, so the array must hold at least nCatalogNum entries.
	 */
	public class CatalogIndexInfo{
		public int nPreCatalogIndexAddr;  //上级目录索引的地址,对于 根目录没有上级索引 的根目录该值为0;
		public int nCatalogNum; //目录数量
		public CatalogInfo[] pCatalogInfoList;
	}

	public class CatalogContentInfo{
		public int nCatalogSoundAddr;   //该目录下面声音的地址
		public int cTypesettingTag;	   	//排版标记
		public String pCatalogContent;
	}

	/**
	 * One knowledge point; nCatalogInfoAddr is the address the getPaperInfo* methods give to
	 * getCatalogIndexInfo_1 to list the point's catalog entries.
	 */
	public class Knowledge_attr{
		public int nKnowledgeNo;  //知识点的个体编号
		public String pKnowledgeName; //知识点名称
		public String pKnowledgeId;
		public int nKnowledgeWeight;
		public int nKnowledgeGrade;  //所属年级
		public int nKnowledgeSemester; //所属学期
		public int nKnowledgePoint; //知识点难度
		public int nCatalogInfoAddr;

		public String toString() {
			return "==name==" + pKnowledgeName + "====no=" + nKnowledgeNo
					+ "--id--" + pKnowledgeId + "=== nCatalogInfoAddr = "
					+ nCatalogInfoAddr + "==nKnowledgeGrade = "
					+ nKnowledgeGrade + "==nKnowledgeSemester = "
					+ nKnowledgeSemester + "==nKnowledgePoint = "
					+ nKnowledgePoint;
		}

		public boolean equals(Object o) {
			if (pKnowledgeName.endsWith(((Knowledge_attr) o).pKnowledgeName)
					&& pKnowledgeId.endsWith(((Knowledge_attr) o).pKnowledgeId))
				return true;
			return false;
		}
	}

	public class Knowledge_order_attr{   //按编号排序的知识点
		public String pKnowledgeName;
		public int nCatalogInfoAddr;
	}

	//(兼容旧接口)
	public class Knowledge_Relationship{
		public String pKnowledgeName;
		public int nRelationKnowNum;
		public int[] pRelationKnowNoArray;
	}

	//以上旧知识点关系(不能区分目录关系与知识点关系)；以下新知识点与关系(能区分目录关系与知识点关系)
	public class Knowledge_Relationship_new_mark{
		public int nKnowNo;
		public int nMark;     //1:快捷习题所在的目录存在 0:目录不存在
	}

	public class Knowledge_Relationship_new{
		public String pKnowledgeName;
		public int nRelationKnowNum;
		public Knowledge_Relationship_new_mark[] pRelationKnowArray;
	}

	public class Knowledge_OtherAttr{
		public String pKnowledgeName;
		public String pKnowledgeId;
		public int nKnowledgeNo;
		public int nInfoAddr;
		public String[] pOverviewList;     //知识点概述
		public String[] pQtPercentList;
		public String[] pWrongList;
		public String[] pRequireList;
	}
	
	//知识点内容地址
	public class Knowledge_PageIndex{
		public int nPageInfoAddr;
		public int pageMark;
	}

	//以下为5051内容结构
	public class Knowledge_ContentInfo_5051{
		public int nContentAddr;  //内容地址
		public int nContentSoundAddr;  //内容声音地址
		public int nContentPicAddr;  //图片地址
	}

	/**
	 * Read by getPageInfo_5051, which takes the pageMark from Knowledge_PageIndex along with the
	 * address.
	 */
	public class Knowledge_PageInfo_5051{
		public int nTextPieceStart;              //字符串起始位置
		public int nTextTotlePiece;              //字符串总块数
		public int nContentPiece;              //内容块数
		public Knowledge_ContentInfo_5051[] pKnowledgeContentInfo;  //知识点内容信息
	}

	//以上为5051内容结构
	
	//以下为53 试卷/视频库 内容结构
	public class Knowledge_ContentInfo_53{
		public int nTitleAddr;  //题干地址
		public int nTitleSoundAddr;  //题干内容声音地址
		public int nStemAddr;  //题目地址
		public int nStemSoundAddr;  //题目内容声音地址
		public int nAnswerAddr;  //答案地址
		public int nAnswerSoundAddr;  //答案内容声音地址
		public int nParseAddr;  //解析地址
		public int nParseSoundAddr;  //解析内容声音地址
	}

	public class Knowledge_PageInfo_53{
		public int nExampleCount;
		public Knowledge_ContentInfo_53[] pKnowledgeContentInfo;  //知识点内容信息
	}

	//以上为53 试卷/视频库 内容结构
	
	//以下为60 试卷/视频库 内容结构
	public class Knowledge_PageInfo_60{
		/**
		 * nPaperNo and nQuesAddr go into PaperInfo.mPaperNo and mQuesAddr when read from a catalog
		 * page, or into mYztPaperNo and mYztQuesAddr when returned by getYztPageInfoDataById or
		 * getYztPageInfoDataByName.
		 */
		public String pPackage;
		public int nPaperNo;
		public int nQuesAddr;
	}

	//以上为60 试卷/视频库 内容结构

	//以下为类型6的文件内容
	public class Knowledge_LinkContent_type6{
		public int nPicCount;
		public int nPicWidth;                 //图片宽度
		public int nPicHeight;                 //图片高度
		public int[] pPicAddr;  //图片地址
	}

	//以上为类型6的文件内容

	public class Knowledge_LinkContent_type12{
		public String ptSwfFileName;  //Swf文件名
		public String ptBackgroundPic;
		public int nSwfWidth;                 //SWF宽度
		public int nSwfHeight;                //SWF高度
	}

	//文本信息
	public class Text_Info{
		/**
		 * Holds one of the type_* constants below.
		 */
		public int textType;
		public int knowNo;
		public int catalogNo;
		public int exampleNo;
		public String ptKnowName;

		public static final int type_name = 1; 			 //知识点名称
		public static final int type_gai = 2;			 //知识点概述
		public static final int type_exam_Qust = 3;		 //例题的内容
		public static final int type_exam_Analysis = 4;  //例题的解析
		public static final int type_know_key = 5;		 //知识点关键字

		/**
		 * ptKnowName is left out of the string.
		 */
		public String toString() {
			String ret = "{";
			ret = ret + ",textType==" + textType + ",knowNo==" + knowNo
					+ ",catalogNo==" + catalogNo + ",exampleNo==" + exampleNo
					+ "}";
			return ret;
		}
	}

	public class Knowledge_Media{
		public int mediaMark;  			//mp3,png, app等
		public String ptFileName;  		//文件名
		public byte[] ptFileData;
		public int nMediaWidth;              //图片的宽度【只有png】
		public int nMediaHeight;            //图片的高度【只有png】
	}

	/**
	 * Result of the getPaperInfo* methods. mPackage is the path of the package file used; the two
	 * mYzt fields stay 0 unless the Yzt lookup returned data.
	 */
	public class PaperInfo {
		public String mPackage;
		public int mQuesAddr;   //题的地址
		public int mPaperNo;	//卷号
		public int mYztQuesAddr;
		public int mYztPaperNo;
		/**
		 * Filled from getMediaInfo(handle) once a 0x60 page has been read.
		 */
		public Media_Info mMediaInfo;
	}

	/**
	 * All three fields are addresses inside the package, not the media data itself.
	 */
	public class Media_Info{
		public int mMediaIndex;   //媒体内容的索引地址
		public int mMediaName;	//媒体文件名的地址
		public int mMediaContent;	//媒体内容的地址
	}

	public class Knowledge_Search_ResultItem{
		public int knowNo;   //知识点编号
		public int textNo;	//文本信息
	}

	public class Knowledge_Search_Result{
		public int nSearchType;   //搜索的状态
		public int nSearchCount;	//搜索的数量
		public Knowledge_Search_ResultItem[] pSearchItemList;	//搜索结果信息
	}

	public class Knowledge_SearchGs_ResultItem{
		public int nSearchType;   //搜索的状态
		public int nSearchCount;	//搜索的数量
		public int[] pSearchItemList;	//搜索结果信息
	}

	public class Knowledge_Visible_Attr{
		public String pKnowledgeName;
		public String pKnowledgeId;
	}

/* 以下关于优知堂的数据结构 */
	
	public class NormalQuestion{
		public String title;
		public byte[] titleSound;
		public String stem;
		public byte[] stemSound;
		public String answer;
		public byte[] answerSound;
		public String parse;
		public byte[] parseSound;
	}

	
	public class TtQuestion{
		public String title;
		public byte[] titleSound;
		public String stem;
		public byte[] stemSound;
		public NormalQuestion[] normalQuestionList;
	}
	

	public class TtExamInfo{
		public int mark;  //类型 ,1:优知堂的普通习题 2:优知堂的套题 3:48的习题, 即书库
		public int nExamContentInfoAddr;
	}
	
	//文本信息
	public class Tt_Text_Info{
		public int textType;
		public int knowNo;
		public int exampleNo;
		public int taotiNo;
		public String ptKnowName;

		public static final int type_tbstem = 1; 			//套题标题题干
		public static final int type_tstem = 2;				//套题题干
		public static final int type_tparse = 3;			//套题解析
		public static final int type_stem = 4;  			//题干
		public static final int type_parse = 5;				//解析
	}
	
/* 以上关于优知堂的数据结构 */
	
	//加载知识点
	public final static native int getHandleIndex(String learnstage);
	/**
	 * The getPaperInfo* instance methods treat a negative result as failure and stop before asking
	 * for a handle.
	 */
	public final static native int initPackage(String packagePath);
	//删除知识点
	public final static native void destoryEngine(int count);
	//判断是否为有效的知识点包
	public final static native boolean isValidPackage(String packagePath, int fileLength, String id, String learnstage);
	public final static native String getPackageId(int handleindex);
	/**
	 * The static getPaperInfo* methods return null when this gives null for their handle.
	 */
	public final static native String getPackagePath(int handleindex);
	//下级目录的信息为直接存放在目录内容后的信息
	public final static native CatalogIndexInfo getCatalogIndexInfo(int handleindex, int addr);
	public final static native CatalogIndexInfo getCatalogIndexInfo_1(int handleindex, int addr);  //获取目录下的信息
	public final static native CatalogContentInfo getCatalogContent(int handleindex, int addr);  //目录内容
	public final static native int getAllKnowledgeCount(int handleindex);
	public final static native Knowledge_attr[] getAllKnowledge(int handleindex); 	//获取所有知识点
	public final static native Knowledge_Visible_Attr[] getAllVisibleKnowledge(int handleindex); 	//获取所有显示的知识点
	public final static native Knowledge_Visible_Attr[] getVisibleKnowledge(int handleindex, int nKnowledgeYear, int nKnowledgeTerm, int nGradeType); 	//获取某年级某学期所有显示的知识点
	public final static native Knowledge_OtherAttr getKnowOtherAttr(int handleindex, String pKnowledgeId); 	//获取知识点的其他属性
	public final static native boolean isHasExercise(int handleindex, String pKnowledgeId); 	//是否有对应的练习题
	/**
	 * The name-based paper lookups pass mode 0.
	 */
	public final static native Knowledge_attr getKnowledgeAttr(int handleindex, String name, int mode);
	public final static native Knowledge_attr getKnowledgeAttrById(int handleindex, String id);
	public final static native int getKnowledgeNo(int handleindex, String knowledgeId);
	public final static native Knowledge_attr getKnowledgeAttrBy(int handleindex, int no);
	public final static native Knowledge_order_attr getKnowledgeOrderAttr(int handleindex, String name, boolean mode);
	public final static native int getKnowledgeOrderIndex(int handleindex, String name);
	public final static native Knowledge_order_attr getKnowledgeOrderAttrByIndex(int handleindex, int index);
	
	public final static native  Knowledge_Relationship getRelationKnow(int handleindex, String knowledgeId);   //兼容旧接口
	public final static native  Knowledge_Relationship_new getRelationKnowNew(int handleindex, String knowledgeId);
	public final static native  Knowledge_PageIndex getPageIndex(int handleindex, int addr);
	public final static native  Knowledge_PageInfo_5051 getPageInfo_5051(int handleindex, int addr, int pageMark);
	public final static native  Knowledge_PageInfo_53 getPageInfo_53(int handleindex, int addr);
	public final static native  Knowledge_PageInfo_60 getPageInfo_60(int handleindex, int addr);
	
	public final static native  String getContent(int handleindex, int addr);

	public final static native  String getFileName(int handleindex, int addr);

	public final static native  String getLinkContent(int handleindex, int addr);
	public final static native  Knowledge_LinkContent_type6 getLinkContent_type6(int handleindex, int addr);
	public final static native  Knowledge_LinkContent_type12 getLinkContent_type12(int handleindex, int addr);
	public final static native  Text_Info getTextInfo(int handleindex, int addr);
	public final static native  Knowledge_Media getMediaData(int handleindex, String mediaName);

	/* 知识点搜索函数 */
	public final static native  Knowledge_Search_Result search(int handleindex, String key); 
	public final static native  Knowledge_SearchGs_ResultItem search_gs(int handleindex, String key);
	
	/* 以下用以#61优知堂的增加的函数 */
	//试题的地址
	public final static native  int getQuesAbsAddr(int handleIndex);
	//讲解MP3的标题以及内容
	public final static native  Media_Info getMediaInfo(int handleIndex);
	//在不测之地判断某个知识点是否存在
	public final static  native  boolean isExistInNotTestLib(int handleIndex, String knowId);
	public final static native  boolean isExistInNotTestLibByName(int handleIndex, String knowName);
	
	//获取优知堂的函数
	//检测某个知识点是否含有优知堂数据
	public final static  native  boolean hasYztById(int handleIndex, String knowId);
	public final static  native  boolean hasYztByName(int handleIndex, String knowName);
	
	//获取优知堂的目录列表
	public final static native  ArrayList<String> getYztNameList(int handleIndex);
	
	//获取优知堂某个知识点下的习题列表
	public final static native  ArrayList<TtExamInfo> getYztExamInfoListById(int handleIndex, String knowId);
	public final static  native  ArrayList<TtExamInfo> getYztExamInfoListByName(int handleIndex, String knowName);
	
	//获取普通习题的内容
	public final static native  NormalQuestion getYztNormalQuestionData(int handleIndex, int normalQuestAddr);
	
	//获取套题的内容
	public final static native  TtQuestion getYztTtQuestionData(int handleIndex, int normalQuestAddr);
	
	//优知堂试题的搜索函数
	public final static native  Knowledge_Search_Result yzt_search(int handleindex, String key); 
	
	public final static native  Knowledge_SearchGs_ResultItem yzt_search_gs(int handleindex, String key);
	
	//获取文本内容
	public final static native  Tt_Text_Info  getYztTextInfo(int handleIndex, int addr);
	
	//获取某个知识点的卷号与试题地址
	public final static native  Knowledge_PageInfo_60 getYztPageInfoDataById(int handleIndex, String knowId);
	public final static native Knowledge_PageInfo_60 getYztPageInfoDataByName(int handleIndex, String knowName);
	
	public final static native  String getYztLinkContent(int handleindex, int addr);
	public final static native  Knowledge_LinkContent_type6 getYztLinkContent_type6(int handleindex, int addr);
	public final static native  Knowledge_LinkContent_type12 getYztLinkContent_type12(int handleindex, int addr);
	public final static native  String getYztFileName(int handleindex, int addr);
	public final static native  String getYztContent(int handleindex, int addr);
	/* 以上的函数用以#61优知堂的增加的函数 */

	@Deprecated
	public final PaperInfo getPaperInfo(Context context, String strKnowId, String strSubject,String learnstage) {
		// context is not used; the call goes straight to the id-based lookup.
		return getPaperInfoById(strKnowId, strSubject, learnstage);
	}
	
	/**
	 * Finds a package file for the subject on storage, opens it, builds the PaperInfo for the
	 * knowledge id, and releases the handle before returning. Returns null when no valid package
	 * is found, when initPackage fails, or when the point has no usable 0x60 page.
	 */
	public final PaperInfo getPaperInfoById(String strKnowId, String strSubject,String learnstage) {
		PaperInfo pi = this.new PaperInfo();
		// The two storage roots that the candidate directory list is built from.
		String mStrS = NEnvironment.getInternalStorageDirectory().getAbsolutePath();
		String mStrU = NEnvironment.getExternalStorageDirectory().getAbsolutePath();
		String[] m_strHanziAllPathList = null;
		Log.v(TAG, "learnstage : " + learnstage);
		// Builds the search order, external root first. Example: PRIMARY gives [U/小学, S/小学, U, S];
		// JUNIOR and any other value give the same list with /中学 in place of /小学.
		if (learnstage.equals(PRIMARY)) {
				m_strHanziAllPathList = new String[] { mStrU + "/小学",
						mStrS + "/小学", mStrU, mStrS };
		} else if (learnstage.equals(JUNIOR)) {
				m_strHanziAllPathList = new String[] { mStrU + "/中学",
						mStrS + "/中学", mStrU, mStrS };
		} else {
				m_strHanziAllPathList = new String[] { mStrU + "/中学",
						mStrS + "/中学", mStrU, mStrS };
		}

		// pi has just been created, so mPackage is null here and the directory search always runs.
		if (pi.mPackage == null) {
			// 搜索各个目录
			for (int i = 0; i < m_strHanziAllPathList.length; i++) {
				File dir = new File(m_strHanziAllPathList[i]);
				// listFiles returns null for a missing or unlistable directory; that directory is
				// skipped.
				File[] file = dir.listFiles();
				if (file == null)
					continue;
				boolean knowflag = false;
				for (File f : file) {
					// Only non-hidden directories are skipped; files and hidden directories go on
					// to the readability and validity checks.
					if (f.isDirectory() && !f.isHidden())
						continue;
					if (!f.canRead()) {
						continue;
					}
					// The length is cast to int, so only the low 32 bits of a file of 2 GiB or
					// more are passed to isValidPackage.
					int len = (int) (new File(f.getPath())).length();
					// The first file that isValidPackage accepts wins, and knowflag stops the
					// outer loop too, so an earlier directory in the list takes precedence over a
					// later one.
					if (isValidPackage(f.getPath(), len, strSubject, learnstage)) {
						pi.mPackage = f.getPath();
						knowflag = true;
						break;
					}
				}
				if (knowflag)
					break;
			}
		}

		// No package was found, so no handle was opened and nothing needs releasing.
		if (pi.mPackage == null) {
			return null;
		}
		
		// A failure returns here, before getHandleIndex, so destoryEngine is not called on this
		// path.
		int value = initPackage(pi.mPackage);
		if (value < 0) {
			return null;
		}
		// strSubject is both the id checked by isValidPackage and the key used to get the handle.
		int handle = getHandleIndex(strSubject);
		Knowledge_attr ka = getKnowledgeAttrById(handle, strKnowId);
		if (ka != null) {
			Log.v(TAG, "ka is not null~");
			CatalogIndexInfo ci = getCatalogIndexInfo_1(handle,
					ka.nCatalogInfoAddr);
			if (ci != null) {
				boolean flag = false;
				// The loop stops at the first entry whose page is marked 0x60. If that page's info
				// is null, the result becomes null and later entries are not tried. Example:
				// entries A (other mark), B (0x60, info null), C (0x60, valid) give null.
				for (int i = 0; i < ci.nCatalogNum; i++) {
					Knowledge_PageIndex kp = getPageIndex(handle,
							ci.pCatalogInfoList[i].nNextInfoAddr);

					// 找到第一个类型为60的页面
					if (kp != null && kp.pageMark == 0x60) {
						Knowledge_PageInfo_60 kp60 = getPageInfo_60(handle,
								kp.nPageInfoAddr);
						if (kp60 != null) {
							flag = true;
							pi.mQuesAddr = kp60.nQuesAddr;
							pi.mPaperNo = kp60.nPaperNo;

							// getMediaInfo takes only the handle, so the media info comes from the
							// handle, not from the catalog entry that matched.
							pi.mMediaInfo = getMediaInfo(handle);
						} else {
							pi = null;
						}
						break;
					}
				}
				// flag is still false when no entry had a 0x60 page, so the result is null.
				if (!flag) {
					pi = null;
				}
			} else {
				pi = null;
			}
		} else {
			Log.v(TAG, "ka is null~");
			pi = null;
		}

		// The Yzt lookup runs even when pi is already null; its numbers are copied only into a
		// non-null result.
		Knowledge_PageInfo_60 kpi = getYztPageInfoDataById(handle, strKnowId);
		if (kpi != null && pi != null) {
			pi.mYztPaperNo = kpi.nPaperNo;
			pi.mYztQuesAddr = kpi.nQuesAddr;
		}
		
		// The handle is released on every path that got this far, whether pi is null or not.
		destoryEngine(handle);
		return pi;
	}
	
	/**
	 * Same steps as getPaperInfoById, except the knowledge point is found by name with
	 * getKnowledgeAttr (mode 0) and the Yzt data with getYztPageInfoDataByName.
	 */
	public final PaperInfo getPaperInfoByName(String strKnowName, String strSubject,String learnstage) {
		PaperInfo pi = this.new PaperInfo();
		// The two storage roots that the candidate directory list is built from.
		String mStrS = NEnvironment.getInternalStorageDirectory().getAbsolutePath();
		String mStrU = NEnvironment.getExternalStorageDirectory().getAbsolutePath();
		String[] m_strHanziAllPathList = null;
		Log.v(TAG, "learnstage : " + learnstage);
		// PRIMARY searches the 小学 directories; JUNIOR and any other value search the 中学
		// directories. Each list ends with the bare external and internal roots.
		if (learnstage.equals(PRIMARY)) {
				m_strHanziAllPathList = new String[] { mStrU + "/小学",
						mStrS + "/小学", mStrU, mStrS };
		} else if (learnstage.equals(JUNIOR)) {
				m_strHanziAllPathList = new String[] { mStrU + "/中学",
						mStrS + "/中学", mStrU, mStrS };
		} else {
				m_strHanziAllPathList = new String[] { mStrU + "/中学",
						mStrS + "/中学", mStrU, mStrS };
		}

		// mPackage is still null on a freshly created PaperInfo, so the directory search always
		// runs.
		if (pi.mPackage == null) {
			// 搜索各个目录
			for (int i = 0; i < m_strHanziAllPathList.length; i++) {
				File dir = new File(m_strHanziAllPathList[i]);
				File[] file = dir.listFiles();
				if (file == null)
					continue;
				boolean knowflag = false;
				for (File f : file) {
					// Only non-hidden directories are skipped; files and hidden directories go on
					// to the checks.
					if (f.isDirectory() && !f.isHidden())
						continue;
					if (!f.canRead()) {
						continue;
					}
					// The length is narrowed to int, so lengths of 2 GiB or more wrap before
					// reaching isValidPackage.
					int len = (int) (new File(f.getPath())).length();
					if (isValidPackage(f.getPath(), len, strSubject, learnstage)) {
						pi.mPackage = f.getPath();
						knowflag = true;
						break;
					}
				}
				if (knowflag)
					break;
			}
		}

		// Returns before any handle exists when no directory held a valid package.
		if (pi.mPackage == null) {
			return null;
		}
		
		// A failure returns here, before a handle is requested, so nothing is passed to
		// destoryEngine.
		int value = initPackage(pi.mPackage);
		if (value < 0) {
			return null;
		}
		int handle = getHandleIndex(strSubject);
		// Looks the point up by name with mode 0, the same mode as the static getPaperInfoByName.
		Knowledge_attr ka = getKnowledgeAttr(handle, strKnowName, 0);
		if (ka != null) {
			Log.v(TAG, "ka is not null~");
			CatalogIndexInfo ci = getCatalogIndexInfo_1(handle,
					ka.nCatalogInfoAddr);
			if (ci != null) {
				boolean flag = false;
				// Only the first 0x60 entry is used; if its page info is null, the whole result is
				// null.
				for (int i = 0; i < ci.nCatalogNum; i++) {
					Knowledge_PageIndex kp = getPageIndex(handle,
							ci.pCatalogInfoList[i].nNextInfoAddr);

					// 找到第一个类型为60的页面
					if (kp != null && kp.pageMark == 0x60) {
						Knowledge_PageInfo_60 kp60 = getPageInfo_60(handle,
								kp.nPageInfoAddr);
						if (kp60 != null) {
							flag = true;
							pi.mQuesAddr = kp60.nQuesAddr;
							pi.mPaperNo = kp60.nPaperNo;

							// Media info comes from the handle alone.
							pi.mMediaInfo = getMediaInfo(handle);
						} else {
							pi = null;
						}
						break;
					}
				}
				if (!flag) {
					pi = null;
				}
			} else {
				pi = null;
			}
		} else {
			Log.v(TAG, "ka is null~");
			pi = null;
		}

		// Runs even when pi is null; its values are applied only to a non-null result.
		Knowledge_PageInfo_60 kpi = getYztPageInfoDataByName(handle, strKnowName);
		if (kpi != null && pi != null) {
			pi.mYztPaperNo = kpi.nPaperNo;
			pi.mYztQuesAddr = kpi.nQuesAddr;
		}
		
		// Released on every path past initPackage, whatever the result.
		destoryEngine(handle);
		return pi;
	}
	
	/**
	 * Builds a PaperInfo from a handle the caller already opened. A temporary KnowledgeEngine
	 * exists only to create the inner class. destoryEngine is not called, so the caller keeps
	 * ownership of the handle.
	 */
	public final static PaperInfo getPaperInfoById(int handle, String strKnowId){
		KnowledgeEngine ke = new KnowledgeEngine();
		PaperInfo pi = ke.new PaperInfo();
		// The package path comes from the open handle instead of a storage search; null means the
		// handle gives no path, and the method returns null.
		pi.mPackage = getPackagePath(handle);
		if (pi.mPackage == null) {
			return null;
		}
		// Returns null unless the id resolves to a point whose catalog has a 0x60 entry with
		// readable page info.
		Knowledge_attr ka = getKnowledgeAttrById(handle, strKnowId);
		if (ka != null) {
			CatalogIndexInfo ci = getCatalogIndexInfo_1(handle,
					ka.nCatalogInfoAddr);
			if (ci != null) {
				boolean flag = false;
				// Stops at the first entry marked 0x60; a null page info there makes the result
				// null without trying later entries.
				for (int i = 0; i < ci.nCatalogNum; i++) {
					Knowledge_PageIndex kp = getPageIndex(handle,
							ci.pCatalogInfoList[i].nNextInfoAddr);
					if (kp != null && kp.pageMark == 0x60) {
						Knowledge_PageInfo_60 kp60 = getPageInfo_60(handle,
								kp.nPageInfoAddr);
						if (kp60 != null) {
							flag = true;
							pi.mQuesAddr = kp60.nQuesAddr;
							pi.mPaperNo = kp60.nPaperNo;

							// getMediaInfo reads from the handle, not from the matched entry.
							pi.mMediaInfo = getMediaInfo(handle);
						} else {
							pi = null;
						}
						break;
					}
				}
				if (!flag) {
					pi = null;
				}
			} else {
				pi = null;
			}
		} else {
			pi = null;
		}
		
		// Queried regardless of pi; the Yzt paper number and question address are copied only when
		// both are non-null.
		Knowledge_PageInfo_60 kpi = getYztPageInfoDataById(handle, strKnowId);
		if (kpi != null && pi != null) {
			pi.mYztPaperNo = kpi.nPaperNo;
			pi.mYztQuesAddr = kpi.nQuesAddr;
		}
		
		// The handle stays open for the caller.
		return pi;
	}
	
	/**
	 * Same as the id-based static variant, except the point is found by name with getKnowledgeAttr
	 * mode 0 and the Yzt data with getYztPageInfoDataByName; the handle stays open.
	 */
	public final static PaperInfo getPaperInfoByName(int handle, String strKnowName){
		KnowledgeEngine ke = new KnowledgeEngine();
		PaperInfo pi = ke.new PaperInfo();
		// The path comes from the already-open handle; null ends the lookup.
		pi.mPackage = getPackagePath(handle);
		if (pi.mPackage == null) {
			return null;
		}
		Knowledge_attr ka = getKnowledgeAttr(handle, strKnowName, 0);
		if (ka != null) {
			CatalogIndexInfo ci = getCatalogIndexInfo_1(handle,
					ka.nCatalogInfoAddr);
			if (ci != null) {
				boolean flag = false;
				// As in the other variants, only the first 0x60 entry is considered.
				for (int i = 0; i < ci.nCatalogNum; i++) {
					Knowledge_PageIndex kp = getPageIndex(handle,
							ci.pCatalogInfoList[i].nNextInfoAddr);
					if (kp != null && kp.pageMark == 0x60) {
						Knowledge_PageInfo_60 kp60 = getPageInfo_60(handle,
								kp.nPageInfoAddr);
						if (kp60 != null) {
							flag = true;
							pi.mQuesAddr = kp60.nQuesAddr;
							pi.mPaperNo = kp60.nPaperNo;

							pi.mMediaInfo = getMediaInfo(handle);
						} else {
							pi = null;
						}
						break;
					}
				}
				if (!flag) {
					pi = null;
				}
			} else {
				pi = null;
			}
		} else {
			pi = null;
		}
		
		// Applied only when a paper was found, so a point with Yzt data but no 0x60 page still
		// returns null.
		Knowledge_PageInfo_60 kpi = getYztPageInfoDataByName(handle, strKnowName);
		if (kpi != null && pi != null) {
			pi.mYztPaperNo = kpi.nPaperNo;
			pi.mYztQuesAddr = kpi.nQuesAddr;
		}
		
		return pi;
	}

	public final native static byte[] convertGongStr(String key);
	
}
