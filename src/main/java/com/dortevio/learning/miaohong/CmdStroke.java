package com.dortevio.learning.miaohong;

/**
 * 笔顺中按笔画描红的相关信息，index 为笔画序号（从0开始）
 *
 */
public class CmdStroke extends Cmd {
	private byte index;	// 笔画序号

	public byte getIndex() {
		return index;
	}

	public void setIndex(byte index) {
		this.index = index;
	}

	@Override
	public String toString() {
		return "CmdStroke [size=" + size + ", code=" + code + ", time=" + time
				+ ", index=" + index + ", color=" + color + "]";
	}
}
