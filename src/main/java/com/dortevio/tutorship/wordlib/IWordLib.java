package com.dortevio.tutorship.wordlib;

/**
 * 词库相关接口
 *
 */
public interface IWordLib {

	/**
	 * 获取单元列表数量
	 * @return 
	 */
	int getUnitCount();
	
	/**
	 * 获取单个单元包含的词个数
	 * @param unitIndex 单元索引
	 * @return
	 */
	int getWordCount(int unitIndex);
	
	/**
	 * 获取单个单元名称
	 * @param catalogIndex 单元索引
	 * @return
	 */
	String getUnitName(int catalogIndex);
	/**
	 * 获取单个词的具体内容.
	 * @param unitIndex	单元索引(第几课)
	 * @param wordIndex	词索引
	 * @return
	 */
	WordItem getWord(int unitIndex,int wordIndex);
	
	/**
	 * 获取词的图片、音频等数据
	 * @param unitIndex	单元索引(第几课)
	 * @param wordIndex	词索引
	 * @return
	 */
	WordItemData getWordData(int unitIndex,int wordIndex);
	
	/**
	 * 资源释放。
	 */
	void recyle();
}
