/*
 * Holds a file-info record: a short length plus name, press and grade byte arrays, which the
 * getters read as text through Util.getText.
 */
package com.dortevio.middleschoolsync.index;

import java.util.Arrays;

public class TutorshipFileInfo {
	private short len;
	private byte[] name;
	private byte[] press;
	private byte[] grade;
	public short getLen() {
		return len;
	}
	public String getName() {
		return Util.getText(name);
	}
	public String getPress() {
		return Util.getText(press);
	}
	public String getGrade() {
		return Util.getText(grade);
	}
	/**
	 * Unlike the getters, this prints the raw arrays as numbers, not as converted text.
	 */
	@Override
	public String toString() {
		return "TutorshipFileInfo [len=" + len + ", name="
				+ Arrays.toString(name) + ", press=" + Arrays.toString(press)
				+ ", grade=" + Arrays.toString(grade) + "]";
	}
	
}
