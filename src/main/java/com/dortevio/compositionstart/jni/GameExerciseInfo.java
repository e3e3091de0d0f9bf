/*
 * Holds the text parts of one game exercise as raw bytes. Each getter decodes its bytes through
 * Util.getText on every call, so the stored arrays stay undecoded.
 */
package com.dortevio.compositionstart.jni;

import java.util.Arrays;

public class GameExerciseInfo {

	/**
	 * Each byte array is stored as given by its setter. It may be null until that setter runs.
	 */
	private byte[] explaination;
	private byte[] question;
	private byte[] choices;
	private byte[] answer;
	private byte[] analysis;
	private byte[] duration;
	private byte[] knowledgePoint;
	

	public void setExplaination(byte[] explaination) {
		this.explaination = explaination;
	}
	public void setQuestion(byte[] question) {
		this.question = question;
	}
	public void setChoices(byte[] choices) {
		this.choices = choices;
	}
	public void setAnswer(byte[] answer) {
		this.answer = answer;
	}
	public void setAnalysis(byte[] analysis) {
    	this.analysis = analysis;
    }
	public void setDuration(byte[] duration) {
    	this.duration = duration;
    }
	public void setKnowledgePoint(byte[] knowledgePoint) {
    	this.knowledgePoint = knowledgePoint;
    }
	
	public String getExplaination() {
		return Util.getText(explaination);
	}
	public String getQuestion() {
		return Util.getText(question);
	}
	public String getChoices() {
		return Util.getText(choices);
	}
	public String getAnswer() {
		return Util.getText(answer);
	}
	public String getAnalysis() {
		return Util.getText(analysis);
	}
	public String getDuration() {
		return Util.getText(duration);
	}
	public String getKnowledgePoint() {
		return Util.getText(knowledgePoint);
	}
	@Override
	public String toString() {
		// answer and analysis are printed as raw byte lists through Arrays.toString. The other
		// parts are printed as decoded text.
		return "GameExerciseInfo [explaination=" + getExplaination()
		        + ", question=" + getQuestion() + ", choices=" + getChoices()
		        + ", answer=" + Arrays.toString(answer) + ", analysis="
		        + Arrays.toString(analysis) + ", duration=" + getDuration()
		        + ", knowledgePoint=" + getKnowledgePoint() + "]";
	}
	
	
}
