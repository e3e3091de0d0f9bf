package com.dortevio.gameplatform.engine.travelparadise;

import java.io.Serializable;

/**
 * One question handed to a game: its rule ID (GameConstant R*, P*, L*, C*) and its index in the
 * question library.
 */
public class InfoQuestion implements Serializable {
	private static final long serialVersionUID = 2684310637502151447L;

	private int ruleID;
	private int questionIndex;

	public InfoQuestion() {
	}

	/**
	 * A null source leaves both fields 0.
	 */
	public InfoQuestion(InfoQuestion infoQuestion) {
		if (infoQuestion != null) {
			this.ruleID = infoQuestion.getRuleID();
			this.questionIndex = infoQuestion.getQuestionIndex();
		}
	}

	public int getRuleID() {
		return ruleID;
	}

	public void setRuleID(int ruleID) {
		this.ruleID = ruleID;
	}

	public int getQuestionIndex() {
		return questionIndex;
	}

	public void setQuestionIndex(int questionIndex) {
		this.questionIndex = questionIndex;
	}
}
