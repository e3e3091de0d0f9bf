package com.dortevio.gameplatform.engine.sync;

/**
 * jni  dds操作
 */
public class JniDds {
	public static final int TALK_LISTEN = 0x00;			//听力
	public static final int TALK_READ = 0x01;			//朗读
	public static final int TALK_RECITE = 0x02;			//背诵
	public static final int TALK_PLAY = 0x03; 			//演讲
	public static final int TALK_SORT = 0x04;			//自由呈现
	private long pointerCplusObject ;      
	private boolean isInitSucceed;						//是否已经初始化
	
	
	private boolean isHaveWordLib;						//是否有单词库
	private int talkUnitCount;
	private int catalogueCount;							//目录库个数
	private int wordCount;								//单词库个数
	
	static {
		try {
			System.loadLibrary("JniGamePlatformSync");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the file through native init. Callers must call freeMemory when done, or the native
	 * memory stays allocated.
	 */
	public JniDds(String path, int startAddr) {
		init(path, startAddr);
	}
	
	/**
	 * 必须释放native层的内存
	 */
	public void freeMemory() {
		// isInitSucceed is cleared after unInit so the grade queries return their defaults instead
		// of reaching native code.
		unInit();
		isInitSucceed = false;
	}
	/**
	 * 初始化dds文件
	 * @param path dds文件路径
	 * @param startAddr 起始地址
	 * 
	 * @return
	 */
	private native boolean init(String path, int startAddr);

	/**
	 * 获取年级常用方法
	 * @return
	 */
	public static byte getGrade(String path) {
		// One-shot helper: opens the file, reads the grade and frees the native memory. Returns 0
		// if initialisation did not succeed.
		byte grade = 0;
		JniDds dds = new JniDds(path, 0);
		if (dds != null) {
			grade = dds.getGrade();
			dds.freeMemory();
		}
		return grade;
	}
	
	/**
	 * 是否是小学
	 * @param path
	 * @return
	 */
	public static boolean isPrimarySchool(String path) {
		// Same pattern as getGrade(String); returns false if initialisation did not succeed.
		boolean preSchool = false;
		JniDds dds = new JniDds(path, 0);
		if (dds != null) {
			preSchool = dds.isPrimarySchool();
			dds.freeMemory();
		}
		return preSchool;
	}
//------------------------------------------------------------------------------------------------
	/**
	 * 获取年级
	 * @return
	 */
	public byte getGrade() {
		// Without a successful init this returns 0, which would read as pre-school. For that
		// reason isPreSchool checks isInitSucceed itself first.
		if (isInitSucceed) {
			return native_getGrade();
		}else {
			return 0;
		}
	}
	
	/**
	 * 是否是学前教育
	 * @return
	 */
	public boolean isPreSchool() {
		if (isInitSucceed) {
			return getGrade() == 0;
		}else {
			return false;
		}
	}
	
	/**
	 * 是否是小学
	 * @return
	 */
	public boolean isPrimarySchool() {
		if (isInitSucceed) {
			int grade = getGrade();
			// Grade 0 is pre-school, 1 to 6 primary, 7 and up middle school.
			return grade >= 1 && grade <= 6;
		}else {
			return false;
		}
	}
	
	/**
	 * 是否是中学
	 * @return
	 */
	public boolean isMiddleSchool() {
		if (isInitSucceed) {
			int grade = getGrade();
			return grade >= 7;
		}else {
			return false;
		}
	}
	
	//-------------------------------------------------------------------------------------------
	/**
	 * 获取该单元x次的类型信息
	 * @return
	 */
	public native TalkUnitContent getTalkUnitContent(int addr);
	/**
	 * 获取该标题的一次类型信息
	 * @return
	 */
	public native TalkTitleContent getTalkTitleContent(int addr);
	/**
	 * 获取句子信息
	 * @param addr
	 * @return
	 */
	public native TalkSentenceContent getTalkSentenceContent(int addr);
	
	/**
	 * 获取文本属性的数据信息
	 * 
	 * @param textAddr
	 *            文本内容存放地址
	 * @param type
	 *            获取文本类型
	 *            
	 * @return byte[] 文本内容
	 */
	public native byte[] getTextAttribContent(int textAddr, int type);
	
	/**
	 * 获取声音属性的数据信息
	 * 
	 * @param soundAddr
	 *            声音内容存放地址
	 * @param type
	 *            获取文本类型
	 *            
	 * @return byte[] 声音文本内容
	 */
	public native byte[] getSoundAttribContent(int soundAddr, int type);
	
	/**
	 * 是否有此类型
	 * @param index 一次标示
	 * @param type  对应的位
	 * @return
	 */
	public native boolean isHaveType(int index, int type);
	
	public boolean isHaveWordLib(){
		return isHaveWordLib;
	}
	
	public int getCatalogueCount(){
		return catalogueCount;
	}
	
	/**
	 * 词库建立的目录索引
	 * @param Index
	 * @return
	 */
	public native int getCatalogueIndex(int Index);
	
	/**
	 * 设定不同单元的单词
	 * @param addr
	 * @return
	 */
	public native CatalogueLib getCatalogueLib(int addr);
	
	public int getWordCount(){
		return wordCount;
	}
	
	/**
	 * 单词的主信息库
	 * @param index
	 * @return
	 */
	public native MainLib getMainLib(int index);                   
	
	/**
	 * 独立的单词读音
	 * @param index
	 * @return
	 */
	public native byte[] getWordSound(int index);
	
	/**
	 * 获取单词的图片信息
	 * @param index
	 * @return
	 */
	public native byte[] getWordPic(int index);
	
	public native boolean isHaveWord(int index);
	/***********自定义的方法********************/
	
	/**
	 * 释放native层malloc的内存
	 * @return
	 */
	private native boolean unInit();
	/**
	 * 获取年级
	 * @return
	 */
	private native byte native_getGrade();
	/**
	 * 当前单元单项训练个数
	 * @param addr, 单元地址
	 * @return
	 */
	public int getTypeCount(int addr, int type) {
		// Counts sentences, across every title of the unit, whose attrib has bit type set. For
		// example, type 2 (TALK_RECITE) tests mask 0x4. Null units, titles or sentences are
		// skipped.
		int count = 0;
		TalkUnitContent unit = getTalkUnitContent(addr);
		if (unit != null) {
			//标题个数
			int unitCount = unit.getTitleCount();
			for (int i = 0; i < unitCount; i++) {
				int titleAddr = unit.getTitleAddr(i);
				TalkTitleContent titleContent = getTalkTitleContent(titleAddr);
				if (titleContent != null) {
					int sentenceCount = titleContent.getSentenceCount();
					for (int j = 0; j < sentenceCount; j++) {
						int sentenceAddr = titleContent.getSentenceAddr(j);
						TalkSentenceContent sentenceContent = getTalkSentenceContent(sentenceAddr);
						if (sentenceContent != null) {
							int value = sentenceContent.getAttrib();
							if ((value & (0x1 << type)) != 0) {
								count++;
							}
						}
					}
				}
			}
		}
		return count;
	}
	
	public int getWordCount(int unitAddr){
		// Returns 0 when there is no word library or no catalogue at unitAddr.
		int count = 0;
		if(isHaveWordLib()){
			CatalogueLib catalogueLib = getCatalogueLib(unitAddr);
			if(catalogueLib != null){
				count = catalogueLib.getCount();
			}
		}
		
		return count;
	}
}
