/*
 * Wraps the raw header buffer of a pinyin data file and turns fixed positions in it into absolute
 * record offsets. Each getLib getter that reads the buffer takes a 3- or 4-byte field through
 * PinyinUtil.changeBuffer2Int and, when the result is non-negative, adds headOffset; a negative
 * result is returned unchanged. The two pair-match getters return -1 without reading the buffer.
 */
package com.dortevio.learning.pinyin;

public class FileHead {
	/**
	 * Added to every non-negative field value; e.g. a stored value of 100 yields offset 164.
	 */
	private final static int headOffset = 64;
	
	private byte[] bHead;
	
	public FileHead() {

	}

	/**
	 * With a null argument bHead stays null.
	 */
	public FileHead(FileHead fileHead) {
		if (fileHead != null) {
			this.bHead = PinyinUtil.copyBuffer(fileHead.getbHead());
		}
	}

	public byte[] getbHead() {
		return bHead;
	}

	// 获取数据标志 
	public String getDataFlag() {
		return PinyinUtil.getText(bHead);
	}
	
	// 获取版本文件记录偏移量
	public int getLibVersion() {
		// Fields at 131, 134 and 137 are 3 bytes wide; those from 152 upward are 4 bytes.
		final int offset = 131;
		final int len = 3;
		
		int addr = PinyinUtil.changeBuffer2Int(bHead, offset, len);
		if (addr >= 0) {
			addr += headOffset;
		}
		
		return addr;
	}

	// 获取拼音目录记录偏移量
	public int getLibPinyinCatalogue() {
		final int offset = 134;
		final int len = 3;
		
		int addr = PinyinUtil.changeBuffer2Int(bHead, offset, len);
		if (addr >= 0) {
			addr += headOffset;
		}
		
		return addr;
	}

	// 获取拼音索引记录偏移量
	public int getLibPinyinIndex() {
		final int offset = 137;
		final int len = 3;
		
		int addr = PinyinUtil.changeBuffer2Int(bHead, offset, len);
		if (addr >= 0) {
			addr += headOffset;
		}
		
		return addr;
	}

	// 获取拼音正文记录偏移量
	public int getLibPinyinMain() {
		final int offset = 152;
		final int len = 4;

		int addr = PinyinUtil.changeBuffer2Int(bHead, offset, len);
		if (addr >= 0) {
			addr += headOffset;
		}
		
		return addr;
	}

	// 获取内容目录记录偏移量
	public int getLibContentInfo() {
		final int offset = 156;
		final int len = 4;
		
		int addr = PinyinUtil.changeBuffer2Int(bHead, offset, len);
		if (addr >= 0) {
			addr += headOffset;
		}
		
		return addr;
	}

	// 获取文字内容记录偏移量
	public int getLibTextContent() {
		final int offset = 160;
		final int len = 4;
		
		int addr = PinyinUtil.changeBuffer2Int(bHead, offset, len);
		if (addr >= 0) {
			addr += headOffset;
		}
		
		return addr;
	}

	// 获取图形内容记录偏移量
	public int getLibFrame() {
		final int offset = 164;
		final int len = 4;
		
		int addr = PinyinUtil.changeBuffer2Int(bHead, offset, len);
		if (addr >= 0) {
			addr += headOffset;
		}
		
		return addr;
	}

	// 双拼对对碰记录偏移量，始终为 -1
	public int getLibDoublePinyinDuiduipeng() {
		final int offset = -1;
		
		return offset;
	}

	// 三拼对对碰记录偏移量，始终为 -1
	public int getLibThreePinyinDuiduipeng() {
		final int offset = -1;
		
		return offset;
	}

	// 获取游戏列表内容 记录偏移量
	public int getLibGameCatalogue() {
		final int offset = 176;
		final int len = 4;
		
		int addr = PinyinUtil.changeBuffer2Int(bHead, offset, len);
		if (addr >= 0) {
			addr += headOffset;
		}
		
		return addr;
	}

	// 获取游戏内容 记录偏移量
	public int getLibGame() {
		final int offset = 180;
		final int len = 4;

		int addr = PinyinUtil.changeBuffer2Int(bHead, offset, len);
		if (addr >= 0) {
			addr += headOffset;
		}
		
		return addr;
	}

	// 获取其他内容 记录偏移量
	public int getLibOther() {
		final int offset = 184;
		final int len = 4;
		
		int addr = PinyinUtil.changeBuffer2Int(bHead, offset, len);
		if (addr >= 0) {
			addr += headOffset;
		}
		
		return addr;
	}

	// 获取句子拼音提示记录偏移量
	public int getLibTips() {
		// The tips field sits at 168, between the frame field at 164 and the game catalogue field
		// at 176.
		final int offset = 168;
		final int len = 4;

		int addr = PinyinUtil.changeBuffer2Int(bHead, offset, len);
		if (addr >= 0) {
			addr += headOffset;
		}
		
		return addr;
	}
}
