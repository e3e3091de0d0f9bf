/*
 * Bundles the library index with the learning-Hanzi library info. It exposes only getters and a
 * toString that prints both.
 */
package com.dortevio.gameplatform.engine.sync;

/**
 * 数据库信息
 */
public class DataInfo {
	private LibIndex libIndex;						//库索引
	private LibInfoLearningHanzi libInfoLearningHanzi;//学汉字库信息

	public LibIndex getLibIndex() {
		return libIndex;
	}

	public LibInfoLearningHanzi getLibInfoLearningHanzi() {
		return libInfoLearningHanzi;
	}

	@Override
	public String toString() {
		return "DataInfo [libIndex=" + libIndex + ", libInfoLearningHanzi=" + libInfoLearningHanzi + "]";
	}
	
	
}
