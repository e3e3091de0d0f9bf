/*
 * Stores a rectangle drawing command as four short edges, an edge thickness and type, and a fill
 * colour. size, code, time and color are inherited from Cmd. scale() applies the inherited scaling
 * and then multiplies the edges and thickness in place. Subclasses such as CmdArc and CmdOval
 * reuse these fields and this scaling.
 */
package com.dortevio.learning.miaohong;

/**
 * 笔顺中矩形的相关信息
 *
 */
public class CmdRect extends Cmd {
	protected short left;	// 矩形左边的X坐标
	protected short top;		// 矩形上边的Y坐标
	protected short right;	// 矩形右边的X坐标
	protected short bottom;	// 矩形下边的Y坐标
	protected byte thickness;// 用于定义边缘的厚度
	protected byte type;	// 用于定义边缘的类型
	protected int fillColor;//用于定义填充颜色
	public CmdRect() {
	}
	@Override
	public void scale(float scaleX, float scaleY)
	{
		super.scale(scaleX, scaleY);
		// X edges scale by scaleX and Y edges by scaleY, each narrowed back to short: left 101
		// with scaleX 0.5 becomes 50.
		left *= scaleX;
		top *= scaleY;
		right *= scaleX;
		bottom *= scaleY;
		// Thickness is scaled by scaleX only and narrowed to a byte: 3 * 2.5 = 7.5 becomes 7, and
		// results above 127 wrap around.
		thickness *= scaleX;
	}
	public short getLeft() {
		return left;
	}
	public void setLeft(short left) {
		this.left = left;
	}
	public short getTop() {
		return top;
	}
	public void setTop(short top) {
		this.top = top;
	}
	public short getRight() {
		return right;
	}
	public void setRight(short right) {
		this.right = right;
	}
	public short getBottom() {
		return bottom;
	}
	public void setBottom(short bottom) {
		this.bottom = bottom;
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
	public void setType(byte type) {
		this.type = type;
	}
	public int getFillColor() {
		return fillColor;
	}
	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	@Override
	public String toString() {
		// The printed color is the field inherited from Cmd.
		return "CmdRect [size=" + size + ", code=" + code + ", time=" + time
				+ ", left=" + left + ", top=" + top + ", right=" + right
				+ ", bottom=" + bottom + ", thickness=" + thickness
				+ ", type=" + type + ", color=" + color + ", fillColor="
				+ fillColor + "]";
	}
}
