/*
 * Immutable record of one link parsed by JniTravelParadise.analyseKnowledgePoint. Pack and book
 * come from the tab-separated target, word comes from the entry attribute, and name comes from the
 * link text; the fields are set only in the constructor.
 */
package com.dortevio.gameplatform.engine.travelparadise;

import java.io.Serializable;

public class KnowledgePointItem implements Serializable {
	private static final long serialVersionUID = 3892853132797157324L;
	private String pack;
	private String book;
	private String word;
	private String name;

	public KnowledgePointItem(String pack, String book, String word,
			String name) {
		super();
		this.pack = pack;
		this.book = book;
		this.word = word;
		this.name = name;
	}

	public String getPack() {
		return pack;
	}

	public String getBook() {
		return book;
	}

	public String getWord() {
		return word;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "KnowledgePointItem [pack=" + pack + ", book=" + book
				+ ", word=" + word + ", name=" + name + "]";
	}
}
