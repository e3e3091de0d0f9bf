/*
 * Holds one game's question list together with a subject number, a special name and an offset, as
 * built by JniTravelParadise.getListGameData. Questions are appended with addInfoQuestion, which
 * creates the list on first use, so a fresh object reports zero questions. The copy constructor
 * and getInfoQuestion hand out new InfoQuestion objects. getListInfoQuestion returns the stored
 * list itself, so edits made through it change this object.
 */
package com.dortevio.gameplatform.engine.travelparadise;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoGame implements Serializable {
	private static final long serialVersionUID = 1467391869579811283L;

	private int subject;
	private ArrayList<InfoQuestion> listInfoQuestion;
	private String strSpecialName;
	private int offset;

	public InfoGame() {
	}

	/**
	 * 
	 * @param infoGame
	 * 如果传入的参数为null，则该对象将不初始化任何数据
	 */
	public InfoGame(InfoGame infoGame) {
		// A null source leaves every field at its default: subject and offset are 0, and the name
		// and list are null.
		if (infoGame != null) {
			this.subject = infoGame.getSubject();
			this.strSpecialName = copyStringData(infoGame.getStrSpecialName());
			ArrayList<InfoQuestion> otherList = infoGame
					.getListInfoQuestion();
			// A null source list stays null here rather than becoming empty; each element is
			// rebuilt through the InfoQuestion copy constructor.
			if (otherList != null) {
				listInfoQuestion = new ArrayList<InfoQuestion>();
				if (listInfoQuestion != null) {
					for (InfoQuestion infoQuestion : otherList) {
						listInfoQuestion.add(new InfoQuestion(infoQuestion));
					}
				}
			}
			this.offset = infoGame.getOffset();
		}
	}

	public void addInfoQuestion(InfoQuestion infoQuestion) {
		// The list is created on first add; getQuestionCount treats a null list as zero questions.
		if (listInfoQuestion == null) {
			listInfoQuestion = new ArrayList<InfoQuestion>();
		}
		if (listInfoQuestion != null) {
			listInfoQuestion.add(infoQuestion);
		}
	}

	public int getQuestionCount() {
		return (listInfoQuestion != null) ? listInfoQuestion.size() : 0;
	}

	public InfoQuestion getInfoQuestion(int questionIndex) {
		// Out-of-range indexes return null; for example, with 3 questions, index 3 or -1 yields
		// null.
		if (questionIndex >= 0 && questionIndex < getQuestionCount()) {
			return new InfoQuestion(listInfoQuestion.get(questionIndex));
		}
		return null;
	}

	public int getSubject() {
		return subject;
	}

	public String getStrSpecialName() {
		return strSpecialName;
	}

	public ArrayList<InfoQuestion> getListInfoQuestion() {
		return listInfoQuestion;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public void setStrSpecialName(String strSpecialName) {
		this.strSpecialName = strSpecialName;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	private String copyStringData(String strSrc) {
		String strDest = null;
		if (strSrc != null) {
			strDest = new String(strSrc);
		}
		return strDest;
	}

	@Override
	public String toString() {
		return "InfoGame [subject=" + subject + ", listInfoQuestion="
				+ listInfoQuestion + ", strSpecialName=" + strSpecialName
				+ ", offset=" + offset + "]";
	}
}
