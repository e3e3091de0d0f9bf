/*
 * Reads a packaged sync file through a native library and turns its catalogue into lists of
 * SGameInfo game entries. The Java code in this class never assigns the catalogue nodes, paper
 * count or dds offset, so those come from the native init call that the constructor runs; when a
 * dds section is reported, a JniDds reader is opened on the same path. Catalogue lookups assume
 * nodes are stored with each parent before its descendants, so children are found by scanning
 * forward until parent positions fall back. addSGameInfo drives the build: it walks a node's
 * descendants, resolves paper and data ids through native lookups, and merges the results by game
 * type. freeMemory releases the native state and the dds reader.
 */
package com.dortevio.gameplatform.engine.sync;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * 用于 sync 文件的读取；
 */
public class JniSync {
	
	/**
	 * Read right after init in the constructor; freeMemory clears it, and getUnitNodePos returns
	 * null while it is false.
	 */
	private boolean isInitSucceed;	// 是否 初始化 成功；
	
	/**
	 * The constructor builds a JniDds when this is 0 or more, while isHaveDds needs it above 0.
	 */
	private int offsetDds;			// [dds]文件 分区之 在[sync]文件内偏移；
	private int offsetSync;			// [sync]文件 分区之 在[sync]文件内偏移；
	private String path;			// 路径名；
	/**
	 * Recomputed from the path suffix by every getSubject call; when path is null it keeps its
	 * previous value, 0 at first.
	 */
	private int subject;		// 根据 path 扩展名，判断现在是 算数， 还是 英语，还是单片机卡；-1表示error; 0 算数，1 单片机，2 点读卡；
	
	private int paperCount;			// 系统题库试卷个数；
	private CatalogStructNode[] catalogStructNode;	// 章节等信息；
	
	private JniDds jniDds;		// 点读机有的[dds]文件；

	private long pointerCplusObjectSync; 
	
	private String tag = "JniSync";
	private static boolean showLog = true;
	private int offset;
	
	public static final int LIB_TYPE_INDEX			= 1;	// 索引类型；
	public static final int LIB_TYPE_QUESTION		= 2;	// 题库；
	public static final int LIB_TYPE_DATA			= 3;	// 资料库；
	
	
	
	static{
		// Loads the native library when the class is first initialised; every native method below
		// depends on it.
		try {
			System.loadLibrary("JniGamePlatformSync");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 第一次加载，这里会直接 初始化；
	 * @param path
	 * @param offset
	 * String getPath() 可获取本地原始路径；
	 */
	public JniSync(String path, int offset){
		this.path = path;
		this.offset = offset;
		
		// init's return value is not used; the checks below read isInitSucceed and offsetDds as
		// they stand after it runs.
		init(path, offset);
		log("offsetDds = " + this.offsetDds);
		
		if( isInitSucceed ){
			
			if( path != null ){
				this.path = new String(path);
			}
			
			this.offsetSync = offset;
				
			// [dds]文件；
			if( this.offsetDds >= 0 ){
				jniDds = new JniDds(path, offsetDds);
			}
		}


	}
	
	// 释放内存，C++ 内存，java内存；
	public void freeMemory(){
		// Native state is released first, then the dds reader; isInitSucceed is cleared last, so
		// getUnitNodePos returns null afterwards.
		unInit();
		if( jniDds != null ){
			jniDds.freeMemory();
		}

		isInitSucceed = false;
	}
	
	public int getPaperCount(){
		return paperCount;
	}
	
	public JniDds getJniDds(){
		return jniDds;
	}
	
	public PaperInfo getPaperInfoByPaperId( String strPaperId ){
		// Ids are encoded as GBK; a null id returns null without reaching native code.
		byte bytePaperId[] = getBytes(strPaperId);
		if( bytePaperId != null )
		{
			return getPaperInfoByPaperId(bytePaperId);
		}
		return null;
	}
	
	public native PaperInfo getPaperInfoByPaperId(byte[] bytePaperId);

	public DataInfo getDataInfoByDataId( String strDataId ){
		byte byteDataId[] = getBytes(strDataId);
		
		if( byteDataId != null )
		{
			return getDataInfoByDataId(byteDataId);
		}
		return null;
	}
	
	public native DataInfo getDataInfoByDataId(byte[] byteDataId);
	
	public native Question getQuestion(int addrQuestion, int type);
		
	public native NewWord getNewWord(int index);

	public native SyncWord getSyncWord(int index);
	
	public native LibOther getLibOtherByAddr(int addr, int size);
	
	
	/**
	 * 构造时会调用一次，释放时调用 unInit();
	 * @param path 路径
	 * @param offset 偏移
	 * @return true 初始化成功；
	 */
	private native boolean init(String path, int offset);
	
	private native boolean unInit();
	
	public CatalogStructNode[] getCatalogStructNode(){
		return catalogStructNode;
	}
		
	/**
	 * 得到所有 单元信息；目录结构信息；
	 * <P>
	 * 根据 算术 和 英语，有不同的处理；
	 * 算术：算术的单元，就是根目录的子节点；
	 * 英语：英语的单元，就是分组节点，或者根目录子节点的孩子；
	 * @return
	 */
	public ArrayList<Integer> getUnitNodePos(){
		// Only direct children of the root (parentPos 0) are considered. For subject 2, a root
		// child of type 2 is itself a unit, and any other root child contributes its direct
		// children instead; for other subjects each root child is a unit. Example: root children
		// at 1 (type 2) and 4 (type 1, children 5 and 8) give [1, 5, 8].
		CatalogStructNode cataNode = null;
		int type = 1;
		
		if( getSubject() == 2 ){		// 英语；
			type = 2;		// 分组；
		}
		
		ArrayList<Integer> list = null;
		// Returns null, not an empty list, before init succeeds or when there is no catalogue.
		if(isInitSucceed() && catalogStructNode != null ){
			
			list = new ArrayList<Integer>();
			for( int i=0; i<catalogStructNode.length; i++ ){
				
				cataNode = catalogStructNode[i];
				if( cataNode == null ){
					continue;
				}
				
				if( cataNode.getParentPos() != 0 ){		// ！= 0，表示不是 根目录的孩子；
					continue;
				}
				
				boolean option = true;	// 直接根据结构区分 
				if( option ){
					int cataType = cataNode.getType();
					
					if( getSubject() != 2 ){		// 算术
						list.add(cataNode.getPos());
					}
					else{							// 英语
						if( cataType == 2 ){		// 找到了
							list.add(cataNode.getPos());						
						}
						else{

							// getChildrenList adds only nodes whose parent is exactly this node,
							// so grandchildren are left out.
							ArrayList<CatalogStructNode> listTmp = getChildrenList(catalogStructNode, cataNode.getPos());
							if( listTmp != null ){
								Iterator<CatalogStructNode> it = listTmp.iterator();
								while( it != null && it.hasNext() ){
									CatalogStructNode tmp = it.next();
									if( tmp != null ){
										list.add(tmp.getPos());
									}
								}
							}
						}
					}
				}
				else{
					if( cataNode.getType() == type ){
						log(cataNode.toString());
						list.add(cataNode.getPos());
					}
				}

			}
		}

		return list;
	}
	
	/**
	 * 得到 nodePos 在 catalogStructNode 中所有孩子的索引列表；
	 * @param nodePos 在 catalogStructNode 的索引；
	 * @return null 表示 nodePos 无效或没有目录；
	 */
	public ArrayList<Integer> getChildrenIndex( int nodePos ){
		CatalogStructNode node = getNode(nodePos);
		return getChildrenIndex(node);
	}
	/**
	 * 得到 node 在 catalogStructNode 中所有孩子的索引列表
	 * 可以用于 jniDds 的操作；
	 * @param node 在 catalogStructNode 中的节点；
	 * @return null 表示 node 为空或没有目录；
	 */	
	public ArrayList<Integer> getChildrenIndex( CatalogStructNode node ){
		ArrayList<Integer> listNodePos = null;
		if(node != null){
			listNodePos = getChildrenIndex( node.getPos(), node.getParentPos() );
		}
		return listNodePos;	
	}
	
	/**
	 * 得到 subNodeIndex 在 subNodeParentIndex 中所有孩子的索引列表；
	 * @param subNodeIndex 在List中的索引；
	 * @param subNodeParentIndex 在List中父节点的索引；
	 * @return null 没有目录；空列表表示 [subNodeIndex]没有孩子；
	 */
	private ArrayList<Integer> getChildrenIndex( int subNodeIndex, int subNodeParentIndex ){
		// Collects all descendants, not only direct children. It scans forward from subNodeIndex+1
		// while parentPos exceeds the parent's position, and stops at the first null slot or at a
		// node on the same or a shallower level. Example: with parents 0,1,2,2,1 for nodes 1 to 5,
		// node 2 (parent 1) yields [3, 4] and stops at node 5.
		ArrayList<Integer> listNodePos = null;
		if(catalogStructNode != null){
			
			int nSize = catalogStructNode.length;		// 总结点个数
			CatalogStructNode node = null;
			if( nSize > 0 ){		
				listNodePos = new ArrayList<Integer>();
				
				if(listNodePos != null){
					
					for( int i = subNodeIndex+1; i<nSize; i++ ){		// 从该节点之后开始找；
						
						node = catalogStructNode[i];
						
						if( node == null ){
							break;
						}
						
						if( node.getParentPos() > subNodeParentIndex ){ // > 时，子节点
							// The node's own stored position is added, not the loop index.
							listNodePos.add(node.getPos());
						}
						else{	// 到了 subNodeIndex 的结束；
							break;
						}
					}
				}
			}
		}
		
		return listNodePos;
	}	
	
	/**
	 * 根据node索引，得到名字；
	 * @param nodePos
	 * @return
	 */
	public String getNodeName(int nodePos){
		String strNodeName = null;
		CatalogStructNode node = getNode(nodePos);
		if( node != null ){
			strNodeName = node.getName();
		}
		return strNodeName;
	}
	
	/**
	 * 根据节点索引得到节点
	 * @param index
	 * @return
	 */
	public CatalogStructNode getNode( int index ){
		CatalogStructNode node = null;
		if( catalogStructNode != null ){
			// An out-of-range index or a missing catalogue gives null rather than an exception.
			if(index >= 0 && index < catalogStructNode.length){
				node = catalogStructNode[index];
			}
		}
		return node;
	}
	
	/**
	 * 根据 节点的位置，得到 【单元】索引；
	 * @param nodePos
	 * @return
	 */
	public int getUnitIndexByNodePos(int nodePos){
		
		// Stays -1 when there is no unit list or when nodePos lies before the first unit.
		int unitIndex = -1;
		ArrayList<Integer> listUnit = getUnitNodePos();
		if( listUnit != null ){
			
			int start, end;
			for( int i=0; i<listUnit.size(); i++ ){
				start = listUnit.get(i);
				if( (i+1) < listUnit.size() ){
					end = listUnit.get(i+1);
				}
				else{
					// The last unit's range ends at length, exclusive. For units [2, 6] in 10
					// nodes, pos 5 gives 0, pos 7 gives 1, and pos 9 gives 1.
					end = catalogStructNode.length;
				}
				
				if( nodePos >= start && nodePos < end ){		// 落在[start ~ end) 里
					unitIndex = i;
					break;
				}
			}
		}

		return unitIndex;
	}
	
	/**
	 * 
	 * @param listSGameInfo
	 * @param sGameInfo
	 * @return true 添加成功，false 添加失败；
	 */
	private boolean addListSGameInfo(ArrayList<SGameInfo> listSGameInfo, SGameInfo sGameInfo){
		// Keeps at most one entry per game type: a matching type absorbs the new questions through
		// mergeQuestion and the new object is dropped. A null list or entry changes nothing and
		// returns false, which is how empty dds results are skipped.
		boolean success = false;
		if( listSGameInfo != null && sGameInfo != null ){
			
			boolean exist = false;
			for( SGameInfo tmpGameInfo : listSGameInfo ){
				if( tmpGameInfo != null ){
					if( tmpGameInfo.getType() == sGameInfo.getType() ){
						exist = true;
						tmpGameInfo.mergeQuestion(sGameInfo);
						break;
					}
				}
			}
			
			if( !exist ){
				listSGameInfo.add(sGameInfo);
			}
			
			success = true;
		}
		return success;
	}
	
	/**
	 * 
	 * @param listSGameInfo
	 * @param paperInfo
	 * @return true 添加成功，false 添加失败；
	 */
	private boolean addListSGameInfo(ArrayList<SGameInfo> listSGameInfo, PaperInfo paperInfo){
		boolean success = false;
		if( listSGameInfo != null && paperInfo != null ){
			
			LibSmallQuestionIndex libSmallQuestionIndex = paperInfo.getLibSmallQuestionIndex();
			
			int typeCount = paperInfo.getGameTypeCount();
			GameTypeInfo gameTypeInfo = null;
			
			int count = 0;
			int index = 0;
			int type = -1;
			int addrContent = -1;
			
			SQuestionInfo sQuestionInfo = null;
			SGameInfo sGameInfoTmp = null;
			
			// One SGameInfo per non-null game type, marked resFrom 3. Each question's type and
			// content address come from the paper's small-question index at the listed position;
			// an out-of-range position yields -1 for both.
			for( int i =0; i<typeCount; i++ ){
				gameTypeInfo = paperInfo.getGameTypeInfo(i);
				if(gameTypeInfo == null ){
					continue;
				}
				
				// 有题型了 才新建 sGameInfoTmp；
				sGameInfoTmp = new SGameInfo();
				sGameInfoTmp.setResFrom(3);
				sGameInfoTmp.setType(gameTypeInfo.getType());
				sGameInfoTmp.setName(gameTypeInfo.getName());
				
				count = gameTypeInfo.getCount();
				for( int j=0; j<count; j++ ){
					index = gameTypeInfo.getIndex(j);
					type = libSmallQuestionIndex.getType(index);
					addrContent = libSmallQuestionIndex.getAddrContent(index);
					
					sQuestionInfo = new SQuestionInfo();
					sQuestionInfo.setQuestionType(type);
					sQuestionInfo.setQuestionAddrContent(addrContent);
					
					sGameInfoTmp.addSQuestionInfo(sQuestionInfo);
				}
				
				// 添加 SGameInfo；
				addListSGameInfo(listSGameInfo,sGameInfoTmp);
			}
			
			success = true;
		}
		
		return success;
	}
	
	/**
	 * 从 dds 中添加 句子 或 单词；
	 * @param listSGameInfo
	 * @param unitIndex 单元索引；
	 * @param sentenceOrWord '`' 句子，' ' 单词；
	 * @return 始终为 false；
	 */
	private boolean addListSGameInfo(ArrayList<SGameInfo> listSGameInfo, int unitIndex, char sentenceOrWord){
		boolean success = false;
		
		if(jniDds != null){
			if( sentenceOrWord == ConstantValues.TYPE_LINK_WORDS_TO_SENTENCE ){	// 句子
				
				SGameInfo sGameInfo = null;
				TalkUnitContent unit = null;
				TalkSentenceContent sentence = null;
				
				TalkTitleContent title = null;
				int addrTitle = -1;
				int addrSentence = -1;
				int attrib = -1;
				SQuestionInfo sQuestionInfo = null;
				
				int titleCount = -1;
				int sentenceCount = -1;
				
				unit = jniDds.getTalkUnitContent(unitIndex);
				if( unit != null ){
					
					titleCount = unit.getTitleCount();
					for( int i=0; i<titleCount; i++ ){
						
						addrTitle = unit.getTitleAddr(i);
						title = jniDds.getTalkTitleContent(addrTitle);
						if( title == null ){
							continue;
						}
						
						sentenceCount = title.getSentenceCount();
						for( int j=0; j<sentenceCount; j++ ){
							
							addrSentence = title.getSentenceAddr(j);
							sentence = jniDds.getTalkSentenceContent(addrSentence);
							
							if( sentence != null ){
								attrib = sentence.getAttrib();
								// Bit 0x10 selects a sentence: attrib 0x12 is kept, while 0x02 is
								// skipped.
								if( (attrib&0x10) != 0 ){		// 只要带该属性的句子；
									
									sQuestionInfo = new SQuestionInfo();
									sQuestionInfo.setAddrDdsSentence(addrSentence);
									
									// Created lazily, so a unit with no matching sentence leaves
									// it null and the merge call below adds nothing.
									if( sGameInfo == null ){
										sGameInfo = new SGameInfo();
										sGameInfo.setResFrom(7);
										sGameInfo.setType(sentenceOrWord);
									}
									sGameInfo.addSQuestionInfo(sQuestionInfo);
								}
							}
						}
					}
				}

				addListSGameInfo(listSGameInfo,sGameInfo);
			}
			
			else if( sentenceOrWord == ConstantValues.TYPE_SPOKEN_LANGUAGE ){	// 单词
				
				SGameInfo sGameInfo = null;
				int ddsWordIndex = -1;
				if( jniDds.isHaveWordLib() ){
					// The unit index is first mapped to a catalogue index through jniDds, and only
					// then is the word list fetched.
					CatalogueLib cata = jniDds.getCatalogueLib(jniDds.getCatalogueIndex(unitIndex));
					if( cata != null ){
						SQuestionInfo sQuestionInfo = null;
						for( int i=0; i<cata.getCount(); i++ ){
							

							sQuestionInfo = new SQuestionInfo();
							// Word indexes start one below the start index: start 5 with count 3
							// gives 4, 5 and 6.
							ddsWordIndex = cata.getStartIndex() + i - 1;
							sQuestionInfo.setDdsWordIndex(ddsWordIndex);
							
							
							if( sGameInfo == null ){
								sGameInfo = new SGameInfo();
								sGameInfo.setResFrom(7);
								sGameInfo.setType(sentenceOrWord);
							}
							sGameInfo.addSQuestionInfo(sQuestionInfo);
						}
					}
				}
				addListSGameInfo(listSGameInfo,sGameInfo);
			}
		}

		return success;
	}
	
	/**
	 * 
	 * @param listSGameInfo
	 * @param dataInfo
	 * @return true 添加成功，false 添加失败；
	 */
	private boolean addListSGameInfo(ArrayList<SGameInfo> listSGameInfo, DataInfo dataInfo){
		boolean success = false;
		if( listSGameInfo != null && dataInfo != null ){
			
			LibInfoLearningHanzi libInfoLearningHanzi = dataInfo.getLibInfoLearningHanzi();
			if( libInfoLearningHanzi != null ){
				
				SGameInfo sGameInfo = null;
				SQuestionInfo sQuestionInfo = null;
				
				char[] typeArray = {ConstantValues.TYPE_HANZI_STRUCTURE,ConstantValues.TYPE_LISTEN_SOUND_SELECT_PINYIN};
				// Both types get the same sync-word range: start 7 with count 2 gives indexes 7
				// and 8 for each.
				for( char type : typeArray ){
					
					sGameInfo = new SGameInfo();
					sGameInfo.setResFrom(1);
					sGameInfo.setType(type);
					
					for( int j=0; j<libInfoLearningHanzi.getCountSyncWord(); j++ ){
						sQuestionInfo = new SQuestionInfo();
						sQuestionInfo.setSyncWordIndex(libInfoLearningHanzi.getStartIndexSyncWord()+j);
						sGameInfo.addSQuestionInfo(sQuestionInfo);
					}
					
					addListSGameInfo(listSGameInfo, sGameInfo);
				}

			}
			
			// Returns true even when there is no hanzi info and nothing is added.
			success = true;
		}
		return success;
	}

	/**
	 * 
	 * @param listSGameInfo
	 * @param nodePos 节点位置；CatalogStructNode.getPos();
	 * @return true 参数有效；false，参数错误；
	 */
	public boolean addSGameInfo(ArrayList<SGameInfo> listSGameInfo, int nodePos){
		boolean success = false;
		
		if(listSGameInfo != null){
			
			// Descendants of nodePos, as found by getChildrenIndex; an invalid nodePos gives null,
			// and the method still returns true with nothing added.
			ArrayList<Integer> listNodePos = getChildrenIndex(nodePos);
			CatalogStructNode node = null;
			Iterator<Integer> it = null;
			ContentInfo contentInfo = null;
			
			if(listNodePos != null){
				it = listNodePos.iterator();
				while( it != null && it.hasNext() ){
					
					Integer pos = it.next();
					node = getNode(pos);
					if( node == null ){
						continue;
					}
					
					contentInfo = node.getContentInfo();
					// Only content blocks of type 'a' carry paper or data references.
					if( contentInfo == null || contentInfo.getType() != 'a' ){
						continue;
					}
					
					int count = contentInfo.getCount();
					if( count > 0 ){
						log("The catalogue content from count = " + count);
						ContentIndexInfo contentIndexInfo = null;
						for(int i=0; i<count; i++){
							contentIndexInfo = contentInfo.getContentIndexInfo(i);
							if(contentIndexInfo != null){
								log(contentIndexInfo.toString());
								int pt = contentIndexInfo.getPackageType();
								// Package type 3 is a paper; type 1 below is data and is used only
								// when getSubject returns 0.
								if( pt == 3 ){		// 试卷
									
									PaperInfo paperTmp = getPaperInfoByPaperId(contentIndexInfo.getIndex());
									
									if( paperTmp != null ){
										log(paperTmp.toString());
									}
									addListSGameInfo(listSGameInfo, paperTmp);
									
									// For subject 2 with a dds section, the unit that contains
									// this node also contributes sentence and word games, which
									// are merged by type with the paper's games.
									if(getSubject() == 2){				// 有可能是点读机
										
										if( isHaveDds() ){	// 有 dds 文件
											int unitIndex = getUnitIndexByNodePos(pos);
											log("unitIndex = " + unitIndex);
											addListSGameInfo(listSGameInfo, unitIndex, ConstantValues.TYPE_LINK_WORDS_TO_SENTENCE);
											addListSGameInfo(listSGameInfo, unitIndex, ConstantValues.TYPE_SPOKEN_LANGUAGE);
										}
									}

								}
								else if( pt == 1 ){	// 资料
									if( getSubject() == 0 ){
										DataInfo dataInfo = getDataInfoByDataId(contentIndexInfo.getIndex());
										if(dataInfo != null){
											log(dataInfo.toString());
										}
										addListSGameInfo(listSGameInfo,dataInfo);
									}
								}
							}
						}
						
					}
				}

			}
			
			success = true;
		}
		
		return success;
	}
	
	public boolean isInitSucceed(){
		return isInitSucceed;
	}
	
	public String getPath(){
		return path;
	}
	
	public boolean isHaveDds(){
		boolean b = true;
		// Needs offsetDds above 0 and a built JniDds; an offset of exactly 0 reports false.
		if( offsetDds <= 0 || jniDds == null){		// 依据 offsetDds 和 jniDds 的初始化情况；
			b = false;
		}		
		return b;
	}
	
	public int getSubject(){
		if( path != null ){
			
			String strTmp = new String(path);
			if( strTmp != null ){
				// Lower-casing makes the suffix check ignore case, so BOOK.SAE gives 2.
				strTmp = strTmp.toLowerCase(Locale.getDefault());	// 全部转成 小写；	
			}

			// Matches the end of the whole path, so no dot is needed before the suffix.
			if( strTmp.endsWith("sae") || strTmp.endsWith("sal") ){	// 直接看扩展名；
				subject = 2;
			}
			else if( strTmp.endsWith("sac") ){
				subject = 0;
			}
			else if( strTmp.endsWith("sam") ){
				subject = 1;
			}
			else{
				subject = -1;
			}
		}

		return subject;
	}

	
	public void setInitSucceed(boolean success){
		isInitSucceed = success;
	}
	
	private byte[] getBytes( String str ){
		byte[] ret = null;
		if( str != null ){
			try {
				// The native lookups receive ids as GBK bytes; an unsupported encoding yields
				// null.
				ret = str.getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	private String getText(byte[] gbkText){
		String strOutText = null;
		if (gbkText != null) {
			try {
				strOutText = new String(gbkText, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return strOutText;
	}
	
	private void log( int level, String message ){
		
		// showLog is static, so it switches logging for every instance at once.
		if( !showLog ){
    		return;
    	}
		
		// Levels 0 to 3 map to verbose, info, warning and error; any other value logs at debug.
		switch( level ){
		case 0:
			
			Log.v(tag, message);
			
			break;
		case 1:
			Log.i(tag, message);
			break;
		case 2:
			Log.w(tag, message);
			break;
		case 3:
			Log.e(tag, message);
			break;
		default:
			Log.d(tag, message);
			break;
		}
	}
	
	private void log( String msg ){
		log(1, msg);
	}
	

    /**
     * Returns direct children only. It scans forward from parentPos+1, skips null slots, and stops
     * once a node's parent lies before parentPos, which marks the end of the subtree. Example:
     * with parents 0,1,1,2,1,0 for nodes 1 to 6, parentPos 1 gives nodes 2, 3 and 5, passes over
     * node 4 (parent 2), and stops at node 6.
     */
    public static ArrayList<CatalogStructNode> getChildrenList( CatalogStructNode[] catalogStructNode, int parentPos ){

        ArrayList<CatalogStructNode> list = null;
        if(catalogStructNode != null){
            list = new ArrayList<CatalogStructNode>();
            int size = catalogStructNode.length;

            int i=parentPos + 1;
            CatalogStructNode cataNode = null;
            for( ; i<size; i++ ){
                cataNode = catalogStructNode[i];
                if( cataNode == null ){
                    continue;
                }

                if( cataNode.getParentPos() < parentPos ){
                    break;
                }

                if( cataNode.getParentPos() == parentPos ){
                    list.add(cataNode);
                }
            }
        }
        return list;
    }
    
    public Head getHead(){
    	// Uses the path and offset given to the constructor.
    	return getHead(path, offset);
    }
    /**
     * Returns null when the file cannot be opened or when the read at offset returns fewer than
     * 512 bytes.
     */
    public static Head getHead(String path, int offset){
    	Head head = null;
    	RandomAccessFile file = null;
    	try {
			file = new RandomAccessFile(path, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    	if( file != null ){
    		try {
    			file.seek(offset);
				byte[] headBuf = new byte[512];
				int headLen = file.read(headBuf);
				if( 512 == headLen ){
					head = new Head();
					int off = 0;
					
					// The four fields take 16 + 300 + 16 + 180 bytes, which fills the 512-byte
					// header exactly.
					head.setDataFlag(Util.copy(headBuf,off,16));
					off += 16;
					
					head.setId(Util.copy(headBuf,off,300));
					off += 300;
					
					head.setVersionCode(Util.copy(headBuf,off,16));
					off += 16;
					
					head.setReserve(Util.copy(headBuf,off,180));
					off += 180;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				// The file is closed whether parsing succeeds or throws.
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
    	}
		return head;
    }
}
