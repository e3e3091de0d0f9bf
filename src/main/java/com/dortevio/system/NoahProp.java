/*
 * Answers system property questions by passing each call straight to the class of the same name in
 * the fw.noahsys.util package, adding nothing of its own.
 */
package com.dortevio.system;

/**
 * 提供系统属性查询
 */
public class NoahProp
{
	/**
	 * 是否只用安卓系统
	 * @return true只用安卓，false是用安卓即安卓也用
	 */
	public static boolean isOnlyAndroid()
	{
		return com.dortevio.fw.noahsys.util.NoahProp.isOnlyAndroid();
	}
	
	/**
	 * 得到发布阶段
	 * @return 返回发布阶段的ID
	 */
	public static int getPublishStage()
	{
		return com.dortevio.fw.noahsys.util.NoahProp.getPublishStage();
	}
}
