/*
 * Thin helpers over Android SharedPreferences, opened by file name. AppToken keeps its token
 * columns here.
 */
package com.dortevio.usercenter;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	/**
	 * Returns false for a null context or an empty column name. Only Integer and String values are
	 * stored. Any other value, null included, still commits an empty edit and returns that
	 * commit's result.
	 */
	public static boolean writeValue(Context context, int mode, String logName, String columnName, Object vauel){
		if(context == null || ((columnName == null || columnName.length() <= 0)) ){
			return false;
		}
		SharedPreferences preference = context.getSharedPreferences(logName, mode);
		if(preference != null){
			SharedPreferences.Editor editor = preference.edit();
			if(editor != null){
				if(vauel instanceof Integer){
					editor.putInt(columnName, (Integer) vauel);
				}
				else if(vauel instanceof String){
					editor.putString(columnName, (String) vauel);
				}
				return editor.commit();
			}
		}
		return false;
	}
	
	/**
	 * Always opens the file in MODE_PRIVATE and reads only strings, returning null when the column
	 * is absent. Android's getString throws ClassCastException if the column holds an Integer
	 * written by writeValue.
	 */
	public static String getValue(Context context, String logName, String columnName){
		if(context == null || (columnName == null || columnName.length() <= 0) ) {
			return null;
		}
		SharedPreferences preferece = context.getSharedPreferences(logName, Context.MODE_PRIVATE);
		if(preferece != null){
			return preferece.getString(columnName, null);
		}
		return null;
	}
}
