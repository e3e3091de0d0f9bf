/*
 * Holds the fixed prompt texts of the add/sub screens as public string constants. In this class
 * only STR_TIP_001 to STR_TIP_005 carry text, and the rest are blank slots that can be filled
 * without changing any caller.
 */
package com.dortevio.mathmodel.addsub;

public class AddSubData {
	
	
	public final static String STR_TIP_000 		= "";
	public final static String STR_TIP_001 		= "您输入的数值不合法,请重新输入!";
	public final static String STR_TIP_002 		= "你输入的不对哦!";
	public final static String STR_TIP_003 		= "请计算完成后再提交!";
	public final static String STR_TIP_004 		= "恭喜，你答对了!";
	public final static String STR_TIP_005 		= "你答得不对哦，加油!";
	
	public final static String STR_TIP_006 		= "";
	public final static String STR_TIP_007 		= "";
	public final static String STR_TIP_008 		= "";
	public final static String STR_TIP_009 		= "";
	
	public final static String STR_TIP_010 		= "";
	public final static String STR_TIP_011 		= "";
	public final static String STR_TIP_012 		= "";
	public final static String STR_TIP_013		= "";
	
	public final static String STR_TIP_014 		= "";
	public final static String STR_TIP_015 		= "";
	public final static String STR_TIP_016 		= "";
	public final static String STR_TIP_017 		= "";
	
	public final static String STR_TIP_018 		= "";
	public final static String STR_TIP_019 		= "";
	
	

}
