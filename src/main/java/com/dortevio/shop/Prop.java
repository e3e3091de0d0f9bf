/*
 * Integer identifiers for the shop's props, with -1 marking an unknown prop, plus an intent extra
 * key and a result code constant.
 */
package com.dortevio.shop;

public class Prop {
	/*道具*/
	public static final int PROP_AUMLET				 = 1  ;								//光环
	public static final int PROP_BOMB				 = 2  ;								//炸弹
	public static final int PROP_DEVIL_RIGHT_HAND	 = 3  ;								//恶魔右手
	public static final int PROP_FART				 = 4  ;								//屁
	public static final int PROP_GOD_LEFT_HAND		 = 5  ;								//神左手
	public static final int PROP_MONEY_CAT			 = 6  ;								//招财猫
	public static final int PROP_PHOENIX			 = 7  ;								//凤凰
	public static final int PROP_POWER_FISH			 = 8  ;								//金龙
	public static final int PROP_TIME				 = 9  ;								//时间宝石
	public static final int PROP_UNICORN			 = 10 ;								//独角兽
	public static final int PROP_SOUL				 = 11 ;								//灵魂 
	public static final int PROP_TWINE				 = 12 ;								//缠绕
	public static final int PROP_SWAP				 = 13 ;								//交换
	
	/**
	 * PropData rejects this id when adding props, and drops entries carrying it when pruning
	 * lists.
	 */
	public static final int PROP_UNKNOWN			 = -1 ;								//未知
	
	public static final String INTENT_KEY_STRING_PROP_DATA = "PROP_DATA";
	public static final int INTENT_RESULT_CODE = 15;
}
