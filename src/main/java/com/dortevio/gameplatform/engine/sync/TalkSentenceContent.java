/*
 * Holds one dialogue sentence's attribute and paired address and size integers for English text,
 * Chinese text, sound, Chinese sound and role, plus raw order and reserve bytes. Only the order
 * bytes are decoded here, as GBK; every other field is returned as stored.
 */
package com.dortevio.gameplatform.engine.sync;

import java.io.UnsupportedEncodingException;

public class TalkSentenceContent {
	private int attrib; // 情景句属性
	private int textAddr; // 英文字幕偏移地址
	private int textSize; // 英文字幕长度
	private int chTextAddr; // 中文字幕偏移地址
	private int chTextSize; // 中文字幕长度
	private int soundAddr; // 对话音频地址
	private int soundSize; // 对话音频大小
	private int chSoundAddr; // 中文对话音频地址
	private int chSoundSize; // 中文对话音频大小
	private byte[] order; // 顺序号
	private int roleAddr; // 角色文件路径地址
	private int roleSize; // 角色文件路径字节数
	private byte[] reserve; // 保留字节

	public int getAttrib() {
		return attrib;
	}

	public int getTextAddr() {
		return textAddr;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getChTextAddr() {
		return chTextAddr;
	}

	public int getChTextSize() {
		return chTextSize;
	}

	public int getSoundAddr() {
		return soundAddr;
	}

	public int getSoundSize() {
		return soundSize;
	}

	public int getChSoundAddr() {
		return chSoundAddr;
	}

	public int getChSoundSize() {
		return chSoundSize;
	}

	/**
	 * Null order bytes give null; a charset failure is printed and also returns null.
	 */
	public String getOrder() {
		String text = null;

		if (order != null) {
			try {
				text = new String(order, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return text;
	}

	public int getRoleAddr() {
		return roleAddr;
	}

	public int getRoleSize() {
		return roleSize;
	}

	/**
	 * Returns the stored array itself, so a caller's changes alter this object.
	 */
	public byte[] getReserve() {
		return reserve;
	}

	@Override
	public String toString() {
		// Leaves out the order, role and reserve fields.
		return "TalkSentenceContent [attrib=" + attrib + ", textAddr=" + textAddr + ", textSize=" + textSize + ", chTextAddr=" + chTextAddr + ", chTextSize=" + chTextSize + ", soundAddr=" + soundAddr
				+ ", soundSize=" + soundSize + ", chSoundAddr=" + chSoundAddr + ", chSoundSize=" + chSoundSize + "]";
	}

}
