/*
 * Converts full-width letters, digits and some punctuation to their ASCII forms, but copies each
 * <math>...</math> block unchanged. convertDBCcase splits the input at those blocks and runs each
 * stretch of text between them through replaceAll. It then joins all the pieces in their original
 * order. replaceAll applies every entry of the static asiicTable, which the static initializer
 * fills. main runs one sample string through the conversion and prints the input and the result.
 */
package com.dortevio.application.np2600.GongshiView.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DBCcase {

	public static void main(String[] args){
		// Traced through: the leading a<＞ＡＢＣＤＥＦＧ prints as a<>ABCDEFG. The ＞ inside the first
		// <math> block stays full-width, and each 2＜ in the SUP part becomes 2<.
		String mathml="a<＞ＡＢＣＤＥＦＧ";
		
		mathml+="<IMG%20src=\"http://203.0.113.42:8088/mathimage?mathml=<math><mrow><mo>*38*lt;＞</mo></mrow></math>\"%20align=middle%20valign=\"bottom\">af<IMG%20src=\"http://203.0.113.42:8088/mathimage?mathml=<math><mrow><mo>*38*lt;</mo></mrow></math>\"%20align=middle%20valign=\"bottom\">";
		
		mathml+="b>";
		
		
		mathml+="<SUP>2＜<SUB>2＜</SUB></SUP>";
		System.out.println(mathml);
		
		System.out.println(convertDBCcase(mathml));
	}
	
	public static String convertDBCcase(String content){
		ArrayList<String> list = new ArrayList<String>();
		int offset = 0;
		String tmp = null;
		// The reluctant .*? stops at the first closing tag, so two blocks in a row match
		// separately. Tag names match in any letter case. A block that spans a line break does not
		// match, because . does not cross line breaks, so its contents are treated as plain text.
		String regex = "<[mM][aA][tT][hH]>.*?</[mM][aA][tT][hH]>";
		Pattern pat = Pattern.compile(regex);
		Matcher mat = pat.matcher(content);
		while(mat.find()){
			tmp = content.substring(offset,mat.start());
			// This skips empty stretches, such as the one before a block that starts at index 0 or
			// between two adjacent blocks.
			if(tmp!=null&&!tmp.equals("")){
				list.add(replaceAll(tmp));
			}
			list.add(mat.group());
			offset = mat.end();
		}
		// The text after the last block is always converted and appended, even when it is empty.
		// When no block matched, this is the whole input.
		list.add(replaceAll(content.substring(offset)));
		content = "";
		for(String temp:list){
			content+=temp;
		}
		return content;
	}
	
	public static String replaceAll(String content){
		// Hashtable enumeration order is unspecified. No value in the table is also a key, so the
		// order of the replacements cannot change the result.
		Enumeration<String> keys = asiicTable.keys();
		while(keys.hasMoreElements()){
			String key = keys.nextElement();
			content = content.replace(key, asiicTable.get(key));
		}
		return content;
	}
	
	/**
	 * Keys are single full-width characters and values their ASCII counterparts; ￥ maps to $, and
	 * ＜ and ＞ map to < and >.
	 */
	private static Hashtable<String, String> asiicTable = new Hashtable<String, String>();
	static {
	    // 全角字符到半角字符的映射
	    asiicTable.put("Ａ", "A"); 
	    asiicTable.put("ａ", "a"); 
	    asiicTable.put("Ｂ", "B"); 
	    asiicTable.put("ｂ", "b"); 
	    asiicTable.put("Ｃ", "C"); 
	    asiicTable.put("ｃ", "c"); 
	    asiicTable.put("Ｄ", "D");
	    asiicTable.put("ｄ", "d");
	    asiicTable.put("Ｅ", "E"); 
	    asiicTable.put("ｅ", "e"); 
	    asiicTable.put("Ｆ", "F"); 
	    asiicTable.put("ｆ", "f");
	    asiicTable.put("Ｇ", "G"); 
	    asiicTable.put("ｇ", "g"); 
	    asiicTable.put("Ｈ", "H"); 
	    asiicTable.put("ｈ", "h");
	    asiicTable.put("Ｉ", "I"); 
	    asiicTable.put("ｉ", "i"); 
	    asiicTable.put("Ｊ", "J"); 
	    asiicTable.put("ｊ", "j");
	    asiicTable.put("Ｋ", "K"); 
	    asiicTable.put("ｋ", "k"); 
	    asiicTable.put("Ｌ", "L"); 
	    asiicTable.put("ｌ", "l");
	    asiicTable.put("Ｍ", "M"); 
	    asiicTable.put("ｍ", "m"); 
	    asiicTable.put("Ｎ", "N"); 
	    asiicTable.put("ｎ", "n");
	    asiicTable.put("Ｏ", "O"); 
	    asiicTable.put("ｏ", "o"); 
	    asiicTable.put("Ｐ", "P"); 
	    asiicTable.put("ｐ", "p");
	    asiicTable.put("Ｑ", "Q"); 
	    asiicTable.put("ｑ", "q"); 
	    asiicTable.put("Ｒ", "R"); 
	    asiicTable.put("ｒ", "r");
	    asiicTable.put("Ｓ", "S"); 
	    asiicTable.put("ｓ", "s"); 
	    asiicTable.put("Ｔ", "T"); 
	    asiicTable.put("ｔ", "t");
	    asiicTable.put("Ｕ", "U"); 
	    asiicTable.put("ｕ", "u"); 
	    asiicTable.put("Ｖ", "V"); 
	    asiicTable.put("ｖ", "v");
	    asiicTable.put("Ｗ", "W"); 
	    asiicTable.put("ｗ", "w"); 
	    asiicTable.put("Ｘ", "X"); 
	    asiicTable.put("ｘ", "x");
	    asiicTable.put("Ｙ", "Y"); 
	    asiicTable.put("ｙ", "y"); 
	    asiicTable.put("Ｚ", "Z"); 
	    asiicTable.put("ｚ", "z"); 
	    asiicTable.put("１", "1"); 
	    asiicTable.put("２", "2"); 
	    asiicTable.put("３", "3"); 
	    asiicTable.put("４", "4"); 
	    asiicTable.put("５", "5"); 
	    asiicTable.put("６", "6"); 
	    asiicTable.put("７", "7"); 
	    asiicTable.put("８", "8"); 
	    asiicTable.put("９", "9"); 
	    asiicTable.put("０", "0"); 
	    asiicTable.put("！", "!"); 
	    asiicTable.put("＠", "@"); 
	    asiicTable.put("＃", "#"); 
	    asiicTable.put("￥", "$"); 
	    asiicTable.put("％", "%"); 
	    asiicTable.put("＆", "&"); 
	    asiicTable.put("（", "("); 
	    asiicTable.put("）", ")"); 
	    asiicTable.put("－", "-"); 
	    asiicTable.put("＋", "+"); 
	    asiicTable.put("＝", "="); 
	    asiicTable.put("｜", "|"); 
	    asiicTable.put("，", ","); 
	    asiicTable.put("？", "?"); 
	    asiicTable.put("：", ":"); 
	    asiicTable.put("；", ";"); 
	    asiicTable.put("｛", "{"); 
	    asiicTable.put("｝", "}"); 
	    asiicTable.put("＜", "<"); 
	    asiicTable.put("＞", ">"); 
	}
	
}
