/*
 * Holds an int flag, a raw content array, and three typed parts whose names match the
 * frame-animation, pinyin-learn and anime link constants in MiddleSchoolSyncConstant. Nothing here
 * checks the flag against those constants or the parts.
 */
package com.dortevio.middleschoolsync.index;

public class LinkContent {
	private int flag;
	private byte[] content;
	private LinkFrameAnimation linkFrameAnimation;
	private LinkPinyinLearn linkPinyinLearn;
	private LinkAnime linkAnime;

	public int getFlag() {
		return flag;
	}

	public byte[] getContent() {
		return content;
	}

	public LinkFrameAnimation getLinkFrameAnimation() {
		return linkFrameAnimation;
	}

	public LinkPinyinLearn getLinkPinyinLearn() {
		return linkPinyinLearn;
	}

	public LinkAnime getLinkAnime() {
		return linkAnime;
	}

	@Override
	public String toString() {
		// Leaves out the content bytes. Nested parts print through their own toString, and a null
		// part prints as "null".
		return "LinkContent [flag=" + flag + ", linkFrameAnimation="
				+ linkFrameAnimation + ", linkPinyinLearn=" + linkPinyinLearn
				+ ", linkAnime=" + linkAnime + "]";
	}
}
