/*
 * Holds one question for a game as plain serializable data: a rule id, a question index and text
 * for the description, stem, choices, answer, explanation, practice time and knowledge point. The
 * copy constructor builds a separate object from another one, and toString gives a one-line dump
 * with the rule id in hex and at most ten choices.
 */
package com.dortevio.gameplatform.dataprovider;

import java.io.Serializable;
import java.util.Arrays;

public class DataTravelParadiseGame implements Serializable
{
	/**
	 * Fixes the serialized form's version id, so changing it makes objects serialized earlier fail
	 * to load.
	 */
	private static final long serialVersionUID = -594012925934655402L;
	
	/**题目规则id*/
	private int ruleID;              	
	/** 题目序号（该值和题目数据有关）*/
	private int questionIndex;
	/** 该游戏描述文本*/
	private String strDescription;	
	/** 该题题干文本*/
	private String strStem;	
	/** 该题选项文本*/
	private String[] strChoice;
	/** 该题答案文本*/
	private String strAnswer;	
	/** 该题解析文本*/
	private String strExplain;	
	/** 该题对应练习时间*/
	private String strTime;	
	/** 该题对应知识点名*/
	private String strKnowledgePointName;	
	
	
	public DataTravelParadiseGame()
	{
		
	}
	/**
	 * A null source gives an object with every field null or 0.
	 */
	public DataTravelParadiseGame(DataTravelParadiseGame obj)
	{
		if (obj != null)
		{
			ruleID = obj.getRuleID();
			questionIndex = obj.getQuestionIndex();
			strDescription = copyStringData(obj.getStrDescription());
			strStem = copyStringData(obj.getStrStem());
			// The new array holds the same string references; an empty source array comes back as
			// null, so copying an object with zero choices gives strChoice null, not an empty
			// array.
			strChoice = copyStringArrayData(obj.getStrChoice());
			strAnswer = copyStringData(obj.getStrAnswer());
			strExplain = copyStringData(obj.getStrExplain());
			strTime = copyStringData(obj.getStrTime());
			strKnowledgePointName = copyStringData(obj.getStrKnowledgePointName());
		}
	}
	
	public int getRuleID()
	{
		return ruleID;
	}
	public int getQuestionIndex()
	{
		return questionIndex;
	}
	public String getStrDescription()
	{
		return strDescription;
	}
	public String getStrStem()
	{
		return strStem;
	}
	/**
	 * Returns the stored array itself, so changes made through it change this object's choices.
	 */
	public String[] getStrChoice()
	{
		return strChoice;
	}
	public String getStrAnswer()
	{
		return strAnswer;
	}
	public String getStrExplain()
	{
		return strExplain;
	}
	public String getStrTime()
	{
		return strTime;
	}
	public String getStrKnowledgePointName()
	{
		return strKnowledgePointName;
	}
	
	public void setRuleID(int value)
	{
		ruleID = value;
	}
	public void setQuestionIndex(int value)
	{
		questionIndex = value;
	}
	public void setStrDescription(String value)
	{
		strDescription = value;
	}
	public void setStrStem(String value)
	{
		strStem = value;
	}
	/**
	 * Keeps the caller's array rather than a copy; use the copy constructor for a separate object.
	 */
	public void setStrChoice(String[] value)
	{
		strChoice = value;
	}
	public void setStrAnswer(String value)
	{
		strAnswer = value;
	}
	public void setStrExplain(String value)
	{
		strExplain = value;
	}
	public void setStrTime(String value)
	{
		strTime = value;
	}
	public void setStrKnowledgePointName(String value)
	{
		strKnowledgePointName = value;
	}
	
	
	private String copyStringData(String value)
	{
		String dst = null;
		if (value != null)
			dst = new String(value);
		return dst;
	}
	/**
	 * Returns null for both a null and a zero-length source; otherwise a new array of the same
	 * length with the same elements in order.
	 */
	private String[] copyStringArrayData(String[] src)
	{
		String[] dst = null;
		if (src != null)
		{
			int len = src.length;
			if (len > 0)
			{
				dst = new String[len];
				if (dst != null)
					System.arraycopy(src, 0, dst, 0, len);
			}
		}
		return dst;
	}
	@Override
	public String toString()
	{
		// Caps how many choices are printed: with 12 choices only the first 10 appear, and a
		// ruleID of 33 prints as 0x21.
		final int maxLen = 10;
		return "DataTravelParadiseGame [ruleID=0x" + Integer.toHexString(ruleID)
				+ ", questionIndex=" + questionIndex + ", strDescription="
				+ strDescription + ", strStem=" + strStem + ", strChoice="
				+ (strChoice != null ? Arrays.asList(strChoice).subList(0, Math.min(strChoice.length, maxLen)) : null)
				+ ", strAnswer=" + strAnswer + ", strExplain=" + strExplain
				+ ", strTime=" + strTime + ", strKnowledgePointName="
				+ strKnowledgePointName + "]";
	}

}
