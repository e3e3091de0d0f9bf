package com.dortevio.middleschoolsync.index;

/**
 * 试题扩展信息：每道题的年级，按全局题目索引排列。
 */
public class QuestionExpand {
	private int count;
	private byte[] grade;
	public int getCount() {
		return count;
	}
	/**
	 * Returns null for a missing array or an out-of-range index, like QuestionLevel.
	 */
	public Integer getGrade(int index) {
		if (grade != null) {
			if (index >= 0 && index < grade.length) {
				return (int) grade[index];
			}
		}
		return null;
	}
}
