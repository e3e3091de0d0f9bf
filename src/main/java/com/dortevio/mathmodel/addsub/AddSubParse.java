/*
 * Checks and evaluates a learner's single-digit addition and subtraction equation such as "3+4=7"
 * or "7-2+4=9". The constructor runs parse, which accepts only these two shapes by regex and then
 * has set split the text into digits, signs and the parts on either side of '='. isRight()
 * evaluates the left part with computerResult and compares it as text with the right part. Callers
 * must check isValid first, since the parts stay null otherwise.
 */
package com.dortevio.mathmodel.addsub;

import android.util.Log;

public class AddSubParse {
	private String equationString;			//  传过来的字符串
	private int length;						//	字符串长度
	private char[] opDigit = new char[3];		//	操作数组, Digit, number个数 2或3
	private char[] opSign  = new char[3];		//  操作符数组, Sign
	private boolean isValid;
	private String result;
	
	private int opNums;		//  操作数的个数，2或3
	private String part1;	//  分割结果， =左边的表达式
	private String part2;	//	=右边的表达式不是算出的值， 而是等于后的数值
	
	
	AddSubParse(String equationString){
		this.equationString = equationString;
		
		isValid = parse();
	}
	
	public boolean isValid(){
		return isValid;
	}
	private void set(int opNums){			//	设置
		String s = this.equationString;
		length = equationString.length();
		this.opNums = opNums;
		Log.i(getClass().getName(), "opNums => " + opNums);
		
		
		opDigit[0] = s.charAt(0);
		opDigit[1] = s.charAt(2);
		opSign[0]  = s.charAt(1);
		opSign[1]  = s.charAt(3);
		// Index 2*opNums is just past '=': "3+4=7".substring(4) gives "7", and
		// "7-2+4=9".substring(6) gives "9".
		result 	   = s.substring(2 * opNums);
		
		if(opNums == 3){
			opDigit[2] = s.charAt(4);
			opSign[1]  = s.charAt(3);
			opSign[2]  = s.charAt(5);
		}
		
		
		int pos = equationString.indexOf('=');
		part1 = equationString.substring(0, pos);
		part2 = equationString.substring(pos + 1, length);
		
	}
	
	public String getFirstPart(){
		return part1;
	}
	
	
	public boolean isRight(){
		int result = computerResult(part1);
		// A negative result never matches, since the regex allows only digits after '='.
		if(part2.equals(String.valueOf(result)))	return true;
		else return false;
	}
	
	private boolean parse(){
		String s = this.equationString;
		s.trim();
		
		// Two or three single-digit operands, '=', and an answer of one or two digits.
		if(s.matches("\\d[+-]\\d=\\d{1,2}")){
			set(2);
			return true;
		}else if(s.matches("\\d[+-]\\d[+-]\\d=\\d{1,2}")){
			set(3);
			return true;
		}
		return false;
	}
	
	public boolean isRight(String result){	//  是否算术正确， equa=op+op+ans
		return this.result.equals(result);
	}
	
	public static int computerResult(String s){		//  计算等式
		int len = s.length();
		// Any length other than 3 or 5 yields 100, which no valid left side can reach, since
		// results range from -18 to 27.
		if(len != 3 && len != 5)	return 100;			//传进来的是错误的
		char sign = s.charAt(1);
		int result ;
		
		if(sign == '+'){
			
			result = AddSubUtil.char2digit(s.charAt(0)) + AddSubUtil.char2digit(s.charAt(2));
		}else {
			result = AddSubUtil.char2digit(s.charAt(0)) - AddSubUtil.char2digit(s.charAt(2));
		}
		
		
		
		// Evaluation runs left to right: "7-2+4" gives 7-2 = 5, then 5+4 = 9.
		if(len == 5){
			sign = s.charAt(3);
			if(sign == '+')	{
				result += AddSubUtil.char2digit(s.charAt(4));
				
			}else {
				result -= AddSubUtil.char2digit(s.charAt(4));
			}
		}
		
		return result;
		
	}
	

}
