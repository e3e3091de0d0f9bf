/*
 * Holds a main-section record: a flag, a length, text content, and counts paired with int address
 * arrays for questions, courseware and text files, plus a vocabulary start index and count.
 * Content is read as text through Util.getText. The arrays are returned as stored.
 */
package com.dortevio.middleschoolsync.index;

import java.util.Arrays;

public class TutorshipMain {
	private byte flag;
	private short len;
	private byte[] content;
	/**
	 * Each count is kept as a short next to its int address array.
	 */
	private short questionCount;
	private int[] addrQuestion;
	private short coursewareCount;
	private int[] addrCourseware;
	private short textCount;
	/**
	 * Held alongside addrTextMp3, and both are counted by textCount.
	 */
	private int[] addrTextLrc;
	private int[] addrTextMp3;
	private int vocabularyStartIndex;
	private int vocabularyCount;

	public byte getFlag() {
		return flag;
	}

	public short getLen() {
		return len;
	}

	public String getContent() {
		return Util.getText(content);
	}

	public short getQuestionCount() {
		return questionCount;
	}

	/**
	 * Returns the array itself. Writing into it changes this record.
	 */
	public int[] getAddrQuestion() {
		return addrQuestion;
	}

	public short getCoursewareCount() {
		return coursewareCount;
	}

	public int[] getAddrCourseware() {
		return addrCourseware;
	}

	public short getTextCount() {
		return textCount;
	}

	public int[] getAddrTextLrc() {
		return addrTextLrc;
	}

	public int[] getAddrTextMp3() {
		return addrTextMp3;
	}

	public int getVocabularyStartIndex() {
		return vocabularyStartIndex;
	}

	public int getVocabularyCount() {
		return vocabularyCount;
	}

	@Override
	public String toString() {
		// Content goes through getContent. The address arrays print as numeric lists.
		return "TutorshipMain [flag=" + flag + ", len=" + len + ", content="
				+ getContent()
				+ ", questionCount=" + questionCount + ", addrQuestion="
				+ Arrays.toString(addrQuestion) + ", coursewareCount="
				+ coursewareCount + ", addrCourseware="
				+ Arrays.toString(addrCourseware) + ", textCount=" + textCount
				+ ", addrTextLrc=" + Arrays.toString(addrTextLrc)
				+ ", addrTextMp3=" + Arrays.toString(addrTextMp3)
				+ ", vocabularyStartIndex=" + vocabularyStartIndex
				+ ", vocabularyCount=" + vocabularyCount + "]";
	}

}
