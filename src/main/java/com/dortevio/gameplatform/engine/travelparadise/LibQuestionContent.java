/*
 * Holds the text parts of one question as GBK byte arrays. Each getter decodes its field on every
 * call through getText, so a null field becomes a null string. toString decodes every field.
 */
package com.dortevio.gameplatform.engine.travelparadise;

import java.io.UnsupportedEncodingException;

//*******************************************
//题目内容信息
//*******************************************
public class LibQuestionContent
{
	/**
	 * The pack types are two-character string codes, not integers, so compare them with equals.
	 */
	public static final String PACK_KNOWLEDGE_POINT	=	"01";//知识包
	public static final String PACK_MAGIC_BOOK     	=	"02";//魔法书	
	private int len;
	private byte[] pDescription;	//题型	
	private byte[] pStem;			//题干	
	private byte[] pChoice;			//选项
	private byte[] pAnswer;			//答案
	private byte[] pExplain;		//解析
	private byte[] pTime;			//时长
	private byte[] pKnowledgePointName;		//知识点名称
	
	public int getLen() {
		return len;
	}
	
	public String getDescription() {
    	return getText(pDescription);
    }
	
    public String getStem() {
    	return getText(pStem);
    }

	public String getChoice() {
		return getText(pChoice);
	}

	public String getAnswer() {
		return getText(pAnswer);
	}

	public String getExplain() {
		return getText(pExplain);
	}

	public String getTime() {
		return getText(pTime);
	}

	public String getKnowledgePointName() {
	    return getText(pKnowledgePointName);
    }
	
	/**
	 * Shared by all text getters. A new String is built per call, so repeated reads repeat the
	 * decoding. A null array, or a JVM without GBK, gives null after printing the exception.
	 */
	private String getText(byte[] data){
		String tmp = null;
	    if (data != null){
	    	try {
				tmp = new String(data, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	    }
		return tmp;    
	}
	@Override
    public String toString() {
	    // Absent fields appear as "null", since string concatenation renders a null value that
	    // way.
	    return "LibQuestionContent [len=" + len + ", pDescription=" + getDescription() + ", pStem=" + getStem() + ", pChoice=" + getChoice() 
	    		+ ", pAnswer=" + getAnswer() 
	    		+ ", pExplain=" + getExplain() + ", pTime=" + getTime() + ", pKnowledgePointName="
	            + getKnowledgePointName() 
	            + "]";
    }
   
	
}
