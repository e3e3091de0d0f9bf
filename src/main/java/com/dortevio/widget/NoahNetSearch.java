/*
 * Starts an explicit activity in the com.anoah.app.ksearch package and passes a JSON string extra
 * "para" that asks for a word or sentence lookup of the given text. Both searchNet overloads clean
 * the text the same way, then choose the JSON "c" value from the mode string.
 */
package com.dortevio.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class NoahNetSearch {

	/**
	 * Mode strings for searchNet: only SCH_WORD and SCH_SENT start an activity, and any other
	 * mode, SCH_BAIKE included, makes searchNet return without doing anything.
	 */
	public static final String	DICT_NET_SCH_WORD	= "SCH_WORD";
	public static final String	DICT_NET_SCH_SENT	= "SCH_SENT";
	public static final String	DICT_NET_SCH_BAIKE	= "SCH_BAIKE";

	//LANG
	public static final int		XML_LANG_ENG		= 0;
	public static final int		XML_LANG_CHN		= 1;
	public static final int		XML_LANG_JAP		= 2;
	public static final int		XML_LANG_KOR		= 3;
	public static final int		XML_LANG_GER		= 4;
	public static final int		XML_LANG_FRA		= 5;
	public static final int		XML_LANG_RUS		= 6;
	public static final int		XML_LANG_ESP		= 7;
	public static final int		XML_LANG_POR		= 8;
	public static final int		XML_LANG_ITA		= 9;
	public static final int		XML_LANG_TIB 		= 10;

	/**
	 * Returns silently on any null argument or an empty word. Otherwise the word is made safe to
	 * place between JSON quotes and sent with FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity
	 * context start the activity.
	 */
	public static void searchNet(Context context, String strWord, String strMode) {
		if (context == null || strWord == null || strMode == null) {
			return;
		}
		if (strWord.length() <= 0) {
			return;
		}
		
		// Each CR and each LF becomes "+", so "a\r\nb" turns into "a++b". Backslashes are doubled
		// before quotes are escaped; in the other order the backslash just added before a quote
		// would be doubled too, and the quote would end the JSON string early.
		strWord = strWord.replaceAll("\r|\n", "+");
		// 转义JSON字符串中的特殊字符
		strWord = strWord.replace("\\", "\\\\").replace("\"", "\\\"");
		
		if (!(strMode.equals(DICT_NET_SCH_WORD) || strMode
				.equals(DICT_NET_SCH_SENT))) {
			return;
		}
		
		if (strMode.equals(DICT_NET_SCH_WORD)) {
			//添加查词
			Intent mIntent = new Intent();
			ComponentName component = new ComponentName(
					"com.anoah.app.ksearch",
					"com.anoah.app.ksearch.MainActivity");
			mIntent.setComponent(component);
			// For the word cat this yields {"a":"render","c":"CWords","words":"cat"}.
			String para = "{\"a\":\"render\",\"c\":\"CWords\",\"words\":\""+strWord+"\"}";
			mIntent.putExtra("para", para);	
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
		} else if (strMode.equals(DICT_NET_SCH_SENT)) {
			//添加查句
			Intent mIntent = new Intent();
			ComponentName component = new ComponentName(
					"com.anoah.app.ksearch",
					"com.anoah.app.ksearch.MainActivity");
			mIntent.setComponent(component);
			String para = "{\"a\":\"render\",\"c\":\"CSentences\",\"words\":\""+strWord+"\"}";
			mIntent.putExtra("para", para);	
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
		}

	}
	
	/**
	 * Follows the same path as the three-argument overload, except that an empty word is not
	 * rejected and is sent as "words":"".
	 */
	public static void searchNet(Context context, String strWord,
			String strMode, int sourceLan, int targetLan) {
		if (context == null || strWord == null || strMode == null) {
			return;
		}

		strWord = strWord.replaceAll("\r|\n", "+");
		// 转义JSON字符串中的特殊字符
		strWord = strWord.replace("\\", "\\\\").replace("\"", "\\\"");
		String strURI = null;

		if (!(strMode.equals(DICT_NET_SCH_WORD) || strMode
				.equals(DICT_NET_SCH_SENT))) {
			return;
		}
		
		if (strMode.equals(DICT_NET_SCH_WORD)) {
			//添加查词
			Intent mIntent = new Intent();
			ComponentName component = new ComponentName(
					"com.anoah.app.ksearch",
					"com.anoah.app.ksearch.MainActivity");
			mIntent.setComponent(component);
			String para = "{\"a\":\"render\",\"c\":\"CWords\",\"words\":\""+strWord+"\"}";
			mIntent.putExtra("para", para);	
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
		} else if (strMode.equals(DICT_NET_SCH_SENT)) {
			//添加查句
			Intent mIntent = new Intent();
			ComponentName component = new ComponentName(
					"com.anoah.app.ksearch",
					"com.anoah.app.ksearch.MainActivity");
			mIntent.setComponent(component);
			String para = "{\"a\":\"render\",\"c\":\"CSentences\",\"words\":\""+strWord+"\"}";
			mIntent.putExtra("para", para);	
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
		}

	}

}
