/*
 * Holds a count of question-content indexes and an array of their int addresses.
 */
package com.dortevio.compositionstart.jni;

public class PracticeIndexInfo {

	private int count; // 题目内容索引个数
	private int[] serials = new int[0]; // 按照book14中对应版本的题目顺序，分别简要说明了对应类型的题目索引地址。
										// 如果单选之类的直接存放第一个部分数据的地址，填空、第4、7、9题的数据以{@TEXTCONT}
										// 形式存放

	public int getCount() {
		return count;
	}

	public int[] getSerials() {
		return serials;
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[PracticeIndexInfo][count:" + count + "]");
		// count bounds the loop, so serials must hold at least count entries unless it is null.
		// With count 2 and serials {10,20}, the output ends [serials:10][serials:20].
		for (int i = 0; i < count; i++) {
			strBuilder.append("[serials:");
			if (serials != null) {
				strBuilder.append(serials[i]);
			}
			strBuilder.append("]");
		}
		return strBuilder.toString();
	}

}
