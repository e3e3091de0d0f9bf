/*
 * Page content identified only by a byte-array id, decoded to text on each getId call, with the
 * fixed type code 64.
 */
package com.dortevio.compositionstart.jni;

/**
 * 动画、习题(小学版习题)的索引类
 * 
 */
public class PageContent_V extends PageContentInfo {

	public int getType() {
		return 64;
	}

	private byte[] id = new byte[0]; // 动画、习题的id

	public String getId() {
		return Util.getText(id);
	}

	public String toString() {
		return "[PageContent_V] [id:" + getId() + ",type:" + getType() + "]";
	}

}
