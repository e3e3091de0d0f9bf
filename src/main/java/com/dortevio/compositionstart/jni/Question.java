/*
 * Carries one question's details as raw byte arrays and decodes each one on demand through
 * Util.getText, so every String getter recomputes its text on each call. Byte fields start null,
 * and their getters then return null; type and addrInfo start at -1. grade is the only field with
 * a setter here. toString calls every getter and prints null for any field never filled.
 */
package com.dortevio.compositionstart.jni;

/**
 * 单个大题或小题的内容信息，各版本不大一致.
 * 
 */
public class Question {
	/**
	 * Stays -1 unless assigned outside this class, since there is no setter for it here.
	 */
	private int type = -1; // 题目类型, 各版本有自己的类型
	/**
	 * Raw bytes that getID decodes as GB18030 up to the first zero byte; every byte-array field
	 * below is decoded the same way.
	 */
	private byte ID[]; // ID
	private byte updateTime[]; // 生成时间
	private byte description[]; // 描述
	private byte stem[]; // 题干
	private byte choice[]; // 选项
	private byte answer[]; // 答案
	private byte answerDescription[]; // 答案描述
	private byte explain[]; // 解析
	private byte score[]; // 分数
	private byte knowledgeName[]; // 知识点名称
	private byte knowledgeNameID[]; // 知识点ID
	private byte fillBlanksArea[]; // 填空区域
	/* 小学版 */
	private byte level[]; // 难度
	private byte isEasyToWrong[]; // 是否易错
	private byte easyToWrongPoint[]; // 易错点
	private byte bestCollection[]; // 精选题目 0没有 1有
	private byte oftenExam[]; // 常考点
	private byte examType[]; // 考试类型 例如: 三营两争 例如: 三校联考
	/* 中学版 */
	private byte area[]; // 考试区域 例如 安徽省

	private byte hint[]; // 提示息
	private byte keyword[]; // 关键字
	private byte grade[]; // 年级

	/**
	 * Starts at -1 and, like type, has only a getter here.
	 */
	private int addrInfo = -1; // 小学(习题)--返回addrModuleInfo中小节内容索引数组指针；
								// 中学--返回大题的SmallQuestionInfo分16部分的.

	public int getType() {
		return type;
	}

	public String getID() {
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
	 * Stores the caller's array reference as it is, so later changes the caller makes to that
	 * array show up in getGrade. Passing null makes getGrade return null.
	 */
	public void setGrade(byte[] grade) {
		this.grade = grade;
	}

	public int getAddrInfo() {
		return addrInfo;
	}

	/**
	 * Builds the string from the getters rather than the fields, so each byte array is decoded
	 * here, and a null array appears as the text null.
	 */
	public String toString() {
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
				+ getArea() + ", hint=" + getHint() + ", keyword="
				+ getKeyword() + ", grade=" + getGrade() + ", addrInfo="
				+ addrInfo + "]";
	}
}
