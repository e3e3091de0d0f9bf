package com.dortevio.learning.miaohong;

/**
 * 笔顺中按结构描红的相关信息，index 为 HanziInfo 中结构的序号
 *
 */
public class CmdStructure extends Cmd {
	private byte index;	// 结构序号

	public byte getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return "CmdStructure [size=" + size + ", code=" + code + ", time="
				+ time + ", index=" + index + ", color=" + color + "]";
	}
}
