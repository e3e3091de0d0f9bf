package com.dortevio.learning.miaohong;

/**
 * 笔顺中直线的相关信息
 *
 */
public class CmdLine extends Cmd {
	private short startX;	// 起点X坐标
	private short startY;	// 起点Y坐标
	private short endX;		// 终点X坐标
	private short endY;		// 终点Y坐标
	private byte thickness;// 线的厚度
	private byte type;	// 线的类型

	@Override
	public void scale(float scaleX, float scaleY)
	{
		super.scale(scaleX, scaleY);
		startX *= scaleX;
		startY *= scaleY;
		endX *= scaleX;
		endY *= scaleY;
		thickness *= scaleX;
	}

	public short getStartX() {
		return startX;
	}

	public short getStartY() {
		return startY;
	}

	public short getEndX() {
		return endX;
	}

	public short getEndY() {
		return endY;
	}

	public byte getThickness() {
		return thickness;
	}

	public void setThickness(byte thickness) {
		this.thickness = thickness;
	}

	public byte getType() {
		return type;
	}

	@Override
	public String toString() {
		return "CmdLine [size=" + size + ", code=" + code + ", time=" + time
				+ ", startX=" + startX + ", startY=" + startY + ", endX=" + endX
				+ ", endY=" + endY + ", thickness=" + thickness + ", type="
				+ type + ", color=" + color + "]";
	}
}
