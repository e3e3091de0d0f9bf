/*
 * Serializable record of one question's type plus four integer indices and addresses, with plain
 * getters and setters. Its copy constructor copies all five values, and SGameInfo uses it to
 * duplicate its question list so copies never share entries.
 */
package com.dortevio.gameplatform.engine.sync;

import java.io.Serializable;

public class SQuestionInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances loadable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -8872936617016147411L;

	private int questionType;

	private int questionAddrContent;

	private int syncWordIndex;

	private int ddsWordIndex;

	private int addrDdsSentence;

	public SQuestionInfo() {
	}

	/**
	 * A null source leaves all five fields at zero.
	 */
	public SQuestionInfo(SQuestionInfo sq) {
		if (sq != null) {
			this.questionType = sq.getQuestionType();
			this.questionAddrContent = sq.getQuestionAddrContent();
			this.syncWordIndex = sq.getSyncWordIndex();
			this.ddsWordIndex = sq.getDdsWordIndex();
			this.addrDdsSentence = sq.getAddrDdsSentence();
		}
	}

	public int getQuestionType() {
		return questionType;
	}

	public int getQuestionAddrContent() {
		return questionAddrContent;
	}

	public int getSyncWordIndex() {
		return syncWordIndex;
	}

	public int getDdsWordIndex() {
		return ddsWordIndex;
	}

	public int getAddrDdsSentence() {
		return addrDdsSentence;
	}

	public void setAddrDdsSentence(int addrDdsSentence) {
		this.addrDdsSentence = addrDdsSentence;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public void setQuestionAddrContent(int questionAddrContent) {
		this.questionAddrContent = questionAddrContent;
	}

	public void setSyncWordIndex(int syncWordIndex) {
		this.syncWordIndex = syncWordIndex;
	}

	public void setDdsWordIndex(int ddsWordIndex) {
		this.ddsWordIndex = ddsWordIndex;
	}

	@Override
	public String toString() {
		return "SQuestionInfo [questionType=" + questionType + ", questionAddrContent=" + questionAddrContent + ", syncWordIndex=" + syncWordIndex + ", ddsWordIndex=" + ddsWordIndex + ", addrDdsSentence="
				+ addrDdsSentence + "]";
	}

}
