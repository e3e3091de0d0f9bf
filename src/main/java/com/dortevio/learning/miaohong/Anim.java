package com.dortevio.learning.miaohong;

/**
 * 字帖动画对象的基类，type 取 MiaoHongHanziConstant 中的 sAnim 值
 *
 */
public class Anim {
	protected byte type;	// 动画类型
	protected int size;		// 动画数据的大小
	protected int timeLen;	// 动画时长（毫秒）

	public byte getType() {
		return type;
	}

	public int getSize() {
		return size;
	}

	public int getTimeLen() {
		return timeLen;
	}
}
