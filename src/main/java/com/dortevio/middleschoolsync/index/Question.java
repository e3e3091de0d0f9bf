/*
 * Holds one question record: an int type, an int addrInfo, and many byte-array text fields, each
 * read back through Util.getText. Both ints start at -1, so a record whose values were never
 * assigned reports -1 for type and addrInfo. Grade is the only field with a setter. toString reads
 * every text field through its getter, so it shows the same values the getters return.
 */
package com.dortevio.middleschoolsync.index;

public class Question {
	/**
	 * Starts at -1. getType and toString expose it unchanged.
	 */
	private int type = -1; 
	private byte[] ID;
	private byte[] updateTime;
	private byte[] description;
	private byte[] stem;
	private byte[] choice;
	private byte[] answer;
	private byte[] answerDescription;
	private byte[] explain;
	private byte[] score;
	private byte[] knowledgeName;
	private byte[] knowledgeNameID;
	private byte[] fillBlanksArea;
	private byte[] level;
	private byte[] isEasyToWrong;
	private byte[] easyToWrongPoint;
	private byte[] bestCollection;
	private byte[] oftenExam;
	private byte[] examType;
	private byte[] area;
	private byte[] hint;
	private byte[] keyword;

	/**
	 * Only this field can be replaced from outside, through setGrade.
	 */
	private byte[] grade;
	
	/**
	 * Starts at -1 like type. getAddrInfo and toString return it as stored.
	 */
	private int addrInfo = -1;

	public int getType() {
		return type;
	}

	public String getID() {
		// Every text getter passes its stored array to Util.getText and does not keep the result,
		// so each call converts again.
		return Util.getText(ID);
	}

	public String getUpdateTime() {
		return Util.getText(updateTime);
	}

	public String getDescription() {
		return Util.getText(description);
	}

	public String getStem() {
		return Util.getText(stem);
	}

	public String getChoice() {
		return Util.getText(choice);
	}

	public String getAnswer() {
		return Util.getText(answer);
	}

	public String getAnswerDescription() {
		return Util.getText(answerDescription);
	}

	public String getExplain() {
		return Util.getText(explain);
	}

	public String getScore() {
		return Util.getText(score);
	}

	public String getKnowledgeName() {
		return Util.getText(knowledgeName);
	}

	public String getKnowledgeNameID() {
		return Util.getText(knowledgeNameID);
	}

	public String getFillBlanksArea() {
		return Util.getText(fillBlanksArea);
	}

	public String getLevel() {
		return Util.getText(level);
	}

	public String getIsEasyToWrong() {
		return Util.getText(isEasyToWrong);
	}

	public String getEasyToWrongPoint() {
		return Util.getText(easyToWrongPoint);
	}

	public String getBestCollection() {
		return Util.getText(bestCollection);
	}

	public String getOftenExam() {
		return Util.getText(oftenExam);
	}

	public String getExamType() {
		return Util.getText(examType);
	}

	public String getArea() {
		return Util.getText(area);
	}

	public String getHint() {
		return Util.getText(hint);
	}
	
	public String getKeyword() {
		return Util.getText(keyword);
	}

	public String getGrade() {
		return Util.getText(grade);
	}

	/**
	 * Stores the caller's array reference itself, so later changes the caller makes to that array
	 * show up in getGrade.
	 */
	public void setGrade(byte[] grade) {
		this.grade = grade;
	}

	public int getAddrInfo() {
		return addrInfo;
	}
	
	@Override
	public String toString() {
		// Text fields go through their getters here, not Arrays.toString, while type and addrInfo
		// are printed as plain ints.
		return "Question [type=" + type + ", ID=" + getID() + ", updateTime="
				+ getUpdateTime() + ", description=" + getDescription()
				+ ", stem=" + getStem() + ", choice=" + getChoice()
				+ ", answer=" + getAnswer() + ", answerDescription="
				+ getAnswerDescription() + ", explain=" + getExplain()
				+ ", score=" + getScore() + ", knowledgeName="
				+ getKnowledgeName() + ", knowledgeNameID="
				+ getKnowledgeNameID() + ", fillBlanksArea="
				+ getFillBlanksArea() + ", level=" + getLevel()
				+ ", isEasyToWrong=" + getIsEasyToWrong()
				+ ", easyToWrongPoint=" + getEasyToWrongPoint()
				+ ", bestCollection=" + getBestCollection() + ", oftenExam="
				+ getOftenExam() + ", examType=" + getExamType() + ", area="
				+ getArea() + ", hint=" + getHint() + ", keyword=" +  getKeyword()
				+ ", grade=" + getGrade() + ", addrInfo="
				+ addrInfo + "]";
	}
	
	
}
