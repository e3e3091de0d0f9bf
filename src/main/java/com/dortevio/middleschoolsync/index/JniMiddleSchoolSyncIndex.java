package com.dortevio.middleschoolsync.index;

import com.dortevio.literacy.engine.LogoContent;

/**
 * Java side of the native index reader. native_create returns a long handle, every other method
 * takes that handle as its first argument, and finalizer is given the same handle at the end.
 */
public class JniMiddleSchoolSyncIndex {
	static {
		try{
			// A failed load throws UnsatisfiedLinkError, which is not an Exception, so this catch
			// lets it through. The first native call fails the same way if the library is absent.
			System.loadLibrary("JniMiddleSchoolSyncIndex");
		}catch(Exception e){
			
		}
	}
	private String path;

	private int offset;

	/**
	 * Only records path and offset. The handle the native methods need comes from native_create,
	 * which this constructor does not call.
	 */
	public JniMiddleSchoolSyncIndex(String path, int offset) {
		this.path = path;
		this.offset = offset;
		
	}
	
	public String getPath() {
		return path;
	}


	public int getOffset() {
		return offset;
	}

	public native static long  native_create(String dbPath, int offset);
	public native static void  finalizer(long newInstance);
	
	//<index
	public native static Head native_getHeadByAddr(long newInstance, int addr);
	/**
	 * The addr/size pairs in the returned ChildLibs share names with the readers below. For
	 * example, addrPaperIndex pairs with native_getPaperIndexByAddr and addrTextLength with
	 * native_getTextLengthByAddr.
	 */
	public native static ChildLibs native_getChildLibsByAddr(long newInstance, int addr);
	public native static PropertyCata native_getPropertyCataByAddr(long newInstance, int addr);
	/**
	 * 
	logo index
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static LogoIndex native_getLogoIndexByAddr(long newInstance, int addr);
	/**
	 * 
	logo 
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static LogoContent native_getLogoContentByAddr(long newInstance, int addr);
	/**
	 * Returns bytes rather than a parsed object, so decoding is left to the caller.
	 */
	public native static byte[] native_getData(long newInstance, int addr, int size);
	/**
	 * The same isGZ flag appears on JniKnowledge.native_getLibOtherByName, which looks the record
	 * up by name instead of by address.
	 */
	public native static LibOther native_getLibOtherByAddr(long newInstance, int addr, boolean isGZ);
	//>

	//<C 原卷子特征
	public native static OriginalDetailContent native_getOriginalDetailContentByAddr(long newInstance, int addr);
	
	/**
	 * 小题内容ID （原卷ID  -小题id-文件索引）
	 * @return
	 */
	public native static QuestionIDContent native_getQuestionIDContentByAddr(long newInstance, int addr);
	/**
	 * BigQuestionIndex
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static  BigQuestionIndex native_getBigQuestionIndexByAddr(long newInstance, int addr);
	/**
	 * PaperIndex
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static  PaperIndex native_getPaperIndexByAddr(long newInstance, int addr);
	/**
	 * SmallQuestionIndex
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static  SmallQuestionIndex native_getSmallQuestionIndexByAddr(long newInstance, int addr);
	/**
	 * 题集Index
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static QuestionSetInfo native_getQuestionSetInfoByAddr(long newInstance, int addr);
	/**
	 * 原卷对应文件的索引表
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static LibIndex native_getLibIndexByAddr(long newInstance, int addr);
	/**
	 *  知识点trie结构索引表（第二种）
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static KnowledgePointQustion native_getKnowledgePointQustionByAddr(long newInstance, int addr);

	//>
	//<D 题子库
	/**
	 * 题子库题数量
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static int native_getQuestionCount(long newInstance, int addr);
	/**
	 * index回去对应题的索引
	 * @param newInstance
	 * @param addr
	 * @param indexAddr
	 * @return
	 */
	public native static QuestionCompressionInfo native_getQuestionCompressionInfoByIndex(long newInstance, int addr, int indexAddr);
	/**
	 * 依次读取，只可用于遍历所有题
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static QuestionCompressionInfo native_getQuestionCompressionInfoByAddr(long newInstance, int addr);
	
	/**
	 * 获取TXT文件包含入口、词条以及词组文本占用的字节长度
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static TextLength native_getTextLengthByAddr(long newInstance, int addr);
	/**
	 * 
	CataIndex
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static CataIndex native_getCataIndexByAddr(long newInstance, int addr);
	
	/**
	 * 公式转换后的位置文件
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static FormulaContentPosition native_getFormulaContentPositionByAddr(long newInstance, int addr);
	/***
	 * 获取高频度题库总量
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static int native_getHighFrequencyMaxCount(long newInstance, int addr);
	/**
	 * 获取记录TXT文件内信息的索引内容
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static PosInfo native_getPosInfoByAddr(long newInstance, int addr);
	/**
	 * 获取记录TXT文件内文件内容的索引内容
	 * 对于词条来说，对应的是词条讲解。
	 * 对于词组来说，对应的是词组内容。
	 * <br>当pEntryDataAddr 所指向的记录里面的ContentType字段的值为20或者22时，该字段的内容表示当前记录为词条，那么该字段值对应的是词条排序索引中索引地址。
	 * 例如，词条“银行”，则该字段值对应的是索引地址0x6665，那么“银行”词条的词条讲解在文本文件中的位置，可以在词条排序索引中索引地址为0x6665处的记录中找到。
	 * <br>当pEntryDataAddr 所指向的记录里面的ContentType字段的值为21或者23时，该字段的内容表示当前记录为词组，那么该字段值对应的是词组排序索引中索引地址。
	 * 例如，词条“check in”，则该字段值对应的是索引地址0x83，那么“check in”词条的词条讲解在文本文件中的位置，可以在词条排序索引中索引地址为0x83处的记录中找到。
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static TextContentPosition native_getTextContentPositionByAddr(long newInstance, int addr);

	//<D 获取相应目录或试卷在教材中的位置信息。
	/**
	 * 
	 * @param newInstance
	 * @param addr
	 * @param size
	 * @return
	 */
	public native static int native_getPosInfoAddr(long newInstance, int addr, int size);
	//<D 获得目录信息
	/**
	 * 参数说明
	<br> catalogID 目录ID
	<br> parentID 父目录ID
	 * @return
	 */
	public native static CataNode[] native_getCataNode(long newInstance, int addr,int catalogID,int parentID);
	//<C 获取目录信息
	/**
	 * 根据版本获取目录
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static CataNode[] native_getCataNodeByVersion(long newInstance, int addr,int catalogID,int parentID, int verCode);
	//<D 获取题试题信息
	/**
	 * 
	 * @param newInstance
	 * @param parentID 大题ID
	 * @param catalogID 题目ID
	 * @param ID 原卷ID
	 * @param questionType 题型ID
	 * @param Difficulty 所有难度
	 * @param level 0 返回内容、答案等信息
	 * xxxxx|xxxxx    -->解析，详解，挖坑
	 * xxxxx|xxxxx|xxxxx| 选项答案ID
	 * @return
	 */
	public native static Question native_getQuestion(long newInstance, int catalogID, int parentID, int ID, int questionType, int Difficulty, int level,int verCode, int totalCatalogID);
	//>
	//<C 获取关联内容信息
	
	public native static LinkContent  native_getLinkContent(long newInstance, int addr, int flag);
	
	/**
	 * This method, native_getOriginalDetailTextByAddr, native_getPaperPropertyByAddr and
	 * native_getTextByAddr return raw bytes, unlike most readers here, which return parsed
	 * objects. Text fields elsewhere in this package go through Util.getText.
	 */
	public native static byte[] native_getBigQuestionDescriptionByAddr(long newInstance, int addr);
	/**
	 * 基础等级
	 * 本卷难度等级－－本卷难度等级为 本卷系数×题目等级系数 之和
	 * 相关等级
	 * 个性化等级
	 * 难度群体
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static QuestionLevel native_getQuestionLevelByAddr(long newInstance, int addr);
	public native static byte[] native_getOriginalDetailTextByAddr(long newInstance, int addr);
	/**
	 * 获取试卷属性：详见KnowledgeExtract
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static byte[] native_getPaperPropertyByAddr(long newInstance, int addr);
	/**
	 * 获取目录版本信息
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static PropertyCata native_getPropertyCataByAddrVersion(long newInstance, int addr, int version);
	public native static byte[] native_getTextByAddr(long newInstance, int addr);
	/**
	 * 获取题扩展文件信息
	 * @param newInstance
	 * @param addr
	 * @return
	 */
	public native static QuestionExpand native_getQuestionExpandByAddr(long newInstance, int addr);
}
