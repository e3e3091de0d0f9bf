/*
 * Serializable record of one exercise: an int type plus ten string fields for description, stem,
 * choices, answer, answer description, explanation, score, knowledge point, fill-in area and a
 * color item. The score is held as a String rather than a number. The copy constructor duplicates
 * every field through copyStringData, while setters and getters share references.
 */
package com.dortevio.gameplatform.dataprovider;

import java.io.Serializable;

public class DataSyncGame implements Serializable{
	// 习题结构体
	private static final long serialVersionUID = -1457799806409191570L;
	
	/**
	 * Exercise type code; this class checks no values, so any int is accepted.
	 */
	private int type;
	private String strDescription;
	private String strStem;//题干: 题目内容
	/**
	 * All choices are held in one string, and this class does no splitting.
	 */
	private String strChoice; //几个选项
	private String strAnswer;
	private String strAnswerDescription; //答案说明
	private String strExplain;	//解析
	/**
	 * The score is kept as text, so callers that need a number must parse it.
	 */
	private String strScore;		//分数
	private String strKnowledgeName; //知识点
	private String strFillBlanksArea; //填空区域
	private String strColorItem;

	public DataSyncGame() {}
	
	/**
	 * A null source leaves type 0 and all ten strings null. Otherwise type is copied by value and
	 * each string through copyStringData, so null fields stay null. The fields are handled in
	 * declaration order, and a new field must be added here as well as in toString.
	 */
	public DataSyncGame(DataSyncGame ddsSyncGame) {
		if (ddsSyncGame != null) {
			this.type = ddsSyncGame.getType();
			
			this.strDescription = copyStringData(ddsSyncGame.getStrDescription());
			this.strStem = copyStringData(ddsSyncGame.getStrStem());
			this.strChoice = copyStringData(ddsSyncGame.getStrChoice());
			
			this.strAnswer = copyStringData(ddsSyncGame.getStrAnswer());
			this.strAnswerDescription = copyStringData(ddsSyncGame.getStrAnswerDescription());
			this.strExplain = copyStringData(ddsSyncGame.getStrExplain());
			
			this.strScore = copyStringData(ddsSyncGame.getStrScore());
			this.strKnowledgeName = copyStringData(ddsSyncGame.getStrKnowledgeName());
			this.strFillBlanksArea = copyStringData(ddsSyncGame.getStrFillBlanksArea());
			this.strColorItem = copyStringData(ddsSyncGame.getStrColorItem());
		}
	}
	
	
	public int getType() {
		return type;
	}
	public String getStrDescription() {
		return strDescription;
	}
	public String getStrStem() {
		return strStem;
	}
	public String getStrChoice() {
		return strChoice;
	}
	public String getStrAnswer() {
		return strAnswer;
	}
	public String getStrAnswerDescription() {
		return strAnswerDescription;
	}
	public String getStrExplain() {
		return strExplain;
	}
	public String getStrScore() {
		return strScore;
	}
	public String getStrKnowledgeName() {
		return strKnowledgeName;
	}
	public String getStrFillBlanksArea() {
		return strFillBlanksArea;
	}
	public String getStrColorItem() {
		return strColorItem;
	}

	public void setType(int type) {
		this.type = type;
	}
	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}
	public void setStrStem(String strStem) {
		this.strStem = strStem;
	}
	public void setStrChoice(String strChoice) {
		this.strChoice = strChoice;
	}
	public void setStrAnswer(String strAnswer) {
		this.strAnswer = strAnswer;
	}
	public void setStrAnswerDescription(String strAnswerDescription) {
		this.strAnswerDescription = strAnswerDescription;
	}
	public void setStrExplain(String strExplain) {
		this.strExplain = strExplain;
	}
	public void setStrScore(String strScore) {
		this.strScore = strScore;
	}
	public void setStrKnowledgeName(String strKnowledgeName) {
		this.strKnowledgeName = strKnowledgeName;
	}
	public void setStrFillBlanksArea(String strFillBlanksArea) {
		this.strFillBlanksArea = strFillBlanksArea;
	}
	public void setStrColorItem(String strColorItem) {
		this.strColorItem = strColorItem;
	}

	/**
	 * Returns null for null input, else a new String equal to the input.
	 */
	private String copyStringData(String toCopy) {
		String dst = null;
		if (toCopy != null) {
			dst = new String(toCopy);
		}
		
		return dst;
	}
	
	/**
	 * Lists all eleven fields, with null strings shown as "null".
	 */
	@Override
	public String toString() {
		return "DataSyncGame [type=" + type + ", strDescription="
				+ strDescription + ", strStem=" + strStem + ", strChoice="
				+ strChoice + ", strAnswer=" + strAnswer
				+ ", strAnswerDescription=" + strAnswerDescription
				+ ", strExplain=" + strExplain + ", strScore=" + strScore
				+ ", strKnowledgeName=" + strKnowledgeName
				+ ", strFillBlanksArea=" + strFillBlanksArea
				+ ", strColorItem=" + strColorItem + "]";
	}
}
