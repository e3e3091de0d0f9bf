/*
 * Public-field game record; mAddrSound stays -1 until a sound address is set.
 */
package com.dortevio.learning.pinyin;

public class GameContent {
	public int mLength = 0; // 记录长度信息
	public byte[] mpChineseCharacter = null; // 汉字范围字串
	public byte[] mpRightAnswer = null; // 正确答案字串
	public int mAddrSound = -1; // 声音文件记录号地址
}
