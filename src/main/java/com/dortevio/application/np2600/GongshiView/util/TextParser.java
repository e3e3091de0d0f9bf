/*
 * Turns plain text into a MathML fragment one token at a time. parseText classifies the first
 * character with getFirstType, getSegment cuts and wraps the matching token, and parseText
 * recurses on the rest. Runs of ASCII digits become <mn>, runs of ASCII letters become <mi>, and
 * any other single character becomes <mo>. #digits# markers are copied unwrapped. getSegment
 * reports the token's length through the static segmentLength, which parseText reads right after
 * each call.
 */
package com.dortevio.application.np2600.GongshiView.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextParser {

	/**
	 * 数字
	 */
	final static byte N = 0;
	/**
	 * 字符
	 */
	final static byte C = 1;
	/**
	 * ID
	 */
	final static byte I = 2;
	/**
	 * 符号
	 */
	final static byte S = -1;
	private static int segmentLength;
	
	/**
	 * For example, "x2+#12#" gives <mi>x</mi><mn>2</mn><mo>+</mo>#12#, with one recursive call per
	 * token.
	 */
	public static String parseText(String text){
		String math="";
		byte type=S;
		if(text!=null&&!text.equals("")){
			int length = text.length();
			if(length>0){
				type = getFirstType(text.charAt(0),text);
				String segment = getSegment(type,text);
				math+=segment;
				text = text.substring(segmentLength);
				if(text.length()>0){
					math+=parseText(text);
				}
			}
		}else{
			math="<template></template>";
			segmentLength=0;
		}
		return math;
	}
	
	/**
	 * 分段标签
	 */
	private static String getSegment(byte type, String text) {
		String segment = "";
		String model = "";
		String start = "";
		String end = "";
		switch (type) {
		case N:
			model = "\\d+";
			start = "<mn>";
			end = "</mn>";
			break;
		case C:
			model = "[\\w &&[a-zA-Z]]+";
			start = "<mi>";
			end = "</mi>";
			break;
		case I:
			model = "#\\d+#";
			break;
		case S:
		default:
			start = "<mo>";
			end = "</mo>";
			break;
		}
		if (model.equals("")) {
			segment = text.substring(0, 1);
		} else {
			Pattern pattern = Pattern.compile(model);
			Matcher matcher = pattern.matcher(text);
			if (matcher.find()) {
				segment = matcher.group();
			}
		}
		segmentLength = segment.length();
		return start + segment + end;
	}

	private static byte getFirstType(char c, String text) {
		if (c == '#' && validateID(text)) {
			return I;
		}
		if (c >= 48 && c <= 57) {
			return N;
		}
		if ((c >= 65 && c <= 90) || (c >= 97 && c <= 122))// 包含大小写字母
		{
			return C;
		}
		return S;
	}
	
	private static boolean validateID(String text){
		boolean valid = false;
		if(text!=null&&text.length()>2&&text.startsWith("#")){
			// offset indexes into the text after the first #, so offset+2 keeps both hashes.
			// "#7#a" yields "#7#", while "#a#" fails the check and its # becomes an <mo>.
			int offset = text.substring(1).indexOf("#");
			if(offset>-1){
				text = text.substring(0,offset+2);
				if(text.matches("#\\d+#")){
					valid = true;
				}
			}
		}
		return valid;
	}
	
}
