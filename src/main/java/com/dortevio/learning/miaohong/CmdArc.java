/*
 * A CmdRect that also carries a start angle and a sweep angle for an arc. The angles are plain
 * shorts, stored without any range check. Because scale() is inherited from CmdRect, scaling
 * changes the bounding box and thickness but leaves both angles unchanged.
 */
package com.dortevio.learning.miaohong;

/**
 * 笔顺中圆弧的相关信息
 *
 */
public class CmdArc extends CmdRect {
	/**
	 * The angle units are not fixed here; values are stored exactly as given.
	 */
	private short startAngle;	// 圆弧的起始角度
	private short sweepAngle;	// 圆弧扫过的角度
	
	public CmdArc() {
	}

	public short getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(short startAngle) {
		this.startAngle = startAngle;
	}

	public short getSweepAngle() {
		return sweepAngle;
	}

	public void setSweepAngle(short sweepAngle) {
		this.sweepAngle = sweepAngle;
	}

	@Override
	public String toString() {
		return "CmdArc [left=" + left + ", top=" + top + ", right=" + right
				+ ", bottom=" + bottom + ", thickness=" + thickness + ", type="
				+ type + ", color=" + color + ", fillColor=" + fillColor
				+ ", size=" + size + ", code=" + code + ", time=" + time
				+ ", startAngle=" + startAngle + ", sweepAngle=" + sweepAngle
				+ "]";
	}
}
