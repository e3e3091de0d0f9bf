package com.dortevio.tutorship.wordlib;

/**
 * One word of a word library as text: head word, phonetic, part of speech, explanation, example,
 * the example's explanation and the spelling by syllables.
 */
public class WordItem {
	private String head;
	private String phonetic;
	private String propterty;
	private String explain;
	private String eg;
	private String egExplain;
	private String pindu;

	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getPhonetic() {
		return phonetic;
	}
	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}
	public void setPropterty(String propterty) {
		this.propterty = propterty;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public String getEg() {
		return eg;
	}
	public void setEg(String eg) {
		this.eg = eg;
	}
	public void setEgExplain(String egExplain) {
		this.egExplain = egExplain;
	}
	public void setPindu(String pindu) {
		this.pindu = pindu;
	}
}
