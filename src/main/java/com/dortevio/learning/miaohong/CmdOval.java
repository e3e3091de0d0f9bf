/*
 * CmdRect subtype with no additions, so bounds, edge, fill and scaling all come from CmdRect.
 */
package com.dortevio.learning.miaohong;

/**
 * 笔顺中椭圆的相关信息
 *
 */
public class CmdOval extends CmdRect {
	public CmdOval() {
	}
}
