package com.dortevio.learning.miaohong;

/**
 * 笔顺中绘制命令的基类，code 取 MiaoHongHanziConstant 中的 sCmd 值
 *
 */
public class Cmd {
	protected int size;		// 命令数据的大小
	protected byte code;	// 命令类型
	protected int time;		// 绘制时长（毫秒）
	protected int color;	// 颜色

	/**
	 * The base fields hold no coordinates, so nothing is scaled here.
	 */
	public void scale(float scaleX, float scaleY) {
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setCode(byte code) {
		this.code = code;
	}
}
