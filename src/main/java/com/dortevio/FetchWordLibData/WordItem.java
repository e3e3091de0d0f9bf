/*
 * Plain holder for one dictionary entry. Every field is a raw byte array with no decoding here, so
 * callers must apply the text encoding themselves.
 */
package com.dortevio.FetchWordLibData;

public class WordItem
{
	/*
	 * 此词的标志
	 */
	public byte[] writeFlag;
	
	/*
	 * 单词
	 */
	public byte[] wordHead;
	
	/*
	 * 音标
	 */
	public byte[]  wordPhonetic;
	
	/*
	 * 词性
	 */
	public byte[] wordPropterty;
	
	/*
	 * 此单词对应的解释
	 */
	public byte[] wordExplain;
	
	/*
	 * 词汇的例句
	 */
	public byte[] wordEg; 
	
	/*
	 * 例句的解释
	 */
	public byte[] wordEgExplain; 
	
	/*
	 * 发音文件名
	 */
	public byte[] wordSoundName;  
	
	public byte[] pindu;  

}
