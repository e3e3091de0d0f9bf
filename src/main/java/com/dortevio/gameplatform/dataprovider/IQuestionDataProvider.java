package com.dortevio.gameplatform.dataprovider;

/**
 * Question source for one courseware. Callers ask for indices 0 to getCount()-1; getQuestion
 * returns null outside that range.
 */
public interface IQuestionDataProvider
{
	/**
	 * 获取题目数据所属学科 
	 * @return 学科编号
	 */
	public int getSubject();
	
	/**
	 * 获得该课件有多少个题目
	 * @return 返回该课件题目的个数
	 */
	public int getCount();
	
	/**
	 * 获取索引为index的题目内容
	 * @param index 需要获取题目的索引
	 * @return 返回相应的数据对象,如果index不合法则返回null
	 */
	public Object getQuestion(int index);
	
	/**
	 * 获取每道题相应的规则号
	 * @param index 索引
	 * @return 题目中的规则号
	 */
	public int getRuleID(int index);
	
	/**
	 * 获取题目数据对应的游戏类型
	 * @return 返回游戏类型
	 */
	public int getGameType();
	
	/**
	 * 获得该题目集合的其他一些信息
	 */
	public Object getOtherInfo();
	
	/**
	 * 释放内存
	 */
	public void freeMemory();
	
}
