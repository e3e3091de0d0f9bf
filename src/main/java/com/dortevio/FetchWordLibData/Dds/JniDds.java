/*
 * Declares the native interface to a word library: unit counts, names and start indexes, word
 * lookup by index, by difficulty type or by search string. Text, sound and picture data come back
 * as raw byte arrays or as WordItem and SearchResultItem objects filled by the library. No method
 * has a Java body.
 */
package com.dortevio.FetchWordLibData.Dds;

import com.dortevio.FetchWordLibData.SearchResultItem;
import com.dortevio.FetchWordLibData.WordItem;

public class JniDds 
{
	// handle kept by the native library
	private long nativeObj;

	public native boolean JniDds_init(String path); 
	public native boolean JniDds_unInit();	
	public native boolean JniDds_haveRightWordlib();	
	
	/*
	 * 返回宽词库的大单元的数目
	 */
	public native int JniDds_unitNum();
	
	/*
	 * 返回宽词库的词汇的总数
	 */
	public native int JniDds_wordNum();
	
	/*
	 * 返回宽词库的第indexUnit个大单元的起始词汇的index
	 */
	public native int JniDds_startIndex(int indexUnit);
	
	/*
	 * 返回第indexUnit个大单元的词数
	 */
	public native int JniDds_wordNum(int indexUnit);
	
	/*
	 * 返回第indexUnit个大单元的名字
	 */
	public native byte[] JniDds_unitName(int indexUnit);
	

	/**
	 * JniDds_wordInfo takes a word index, while the sound, picture, example-sound and
	 * explanation-sound getters take no argument at all.
	 */
	public native WordItem JniDds_wordInfo(int index);
	public native byte[] JniDds_wordSound();
	public native byte[] JniDds_wordPic();
	public native byte[] JniDds_wordEgSound();
	public native byte[] JniDds_wordExplainSound();
	

	/**
	 * 
	 * search 词汇
	 *
	 * @param word         检索的词汇
	 * @param exactSearch  是否精确检索 	true 为精确检索, false:为模糊检索
	 * @param containWordlib 无差别词库是否也参与检索
	 * 
	 */
	public native SearchResultItem JniDds_search(String word, boolean exactSearch, boolean containWordlib);

	/*
	 * 词库中是否包含词汇
	 */
	public native boolean JniDds_isInWordLib(String word);
	
	/*
	 * 返回宽词库中按难度排列的某一类型的词汇个数
	 */
	public native int JniDds_wordTypeNum(int wordType);
	
	/*
	 * 返回宽词库中按难度排列的某一种类型第index个词汇的位置
	 */

	public native int JniDds_wordTypeIndex(int wordType, int index) ;
	
	/*
	 * 返回宽词库中按难度排列的某一种类型的全部索引
	 */
	public native int[] JniDds_wordTypeList(int wordType);


}
