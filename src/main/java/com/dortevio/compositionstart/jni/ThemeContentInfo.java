/*
 * Holds a theme's text attributes as raw bytes: grade, name, writing form and keyword. Each getter
 * decodes its field with Util.getText on every call. The class also keeps the int address of the
 * theme's first-level menu.
 */
package com.dortevio.compositionstart.jni;

public class ThemeContentInfo {
	private byte[] grade = new byte[0]; // 年级
	private byte[] themeName = new byte[0]; // 主题名称
	private byte[] writeForm = new byte[0]; // 写作形式
	private byte[] keyWord = new byte[0]; // 主题关键字
	private int theme1stMenuAddr; // 后面写作目录层次的地址

	public String getGrade() {
		return Util.getText(grade);
	}

	public String getThemeName() {
		return Util.getText(themeName);
	}

	public String getWriteForm() {
		return Util.getText(writeForm);
	}

	public String getKeyWord() {
		return Util.getText(keyWord);
	}

	public int getTheme1stMenuAddr() {
		return theme1stMenuAddr;
	}

	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[ThemeContentInfo]");
		// Each getter decodes only up to the first zero byte, so any bytes after a zero byte are
		// left out of the output.
		strBuilder.append("[grade:" + getGrade());
		strBuilder.append(",themeName:" + getThemeName());
		strBuilder.append(",writeForm:" + getWriteForm());
		strBuilder.append(",keyWord:" + getKeyWord());
		strBuilder.append(",theme1stMenuAddr:" + theme1stMenuAddr + "]");
		return strBuilder.toString();
	}
}
