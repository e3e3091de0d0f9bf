/*
 * Holds one tag record returned by the native tag readers: the tag bytes, a count and an array of
 * media-index positions, which Test resolves with getMediaContentByIndex.
 */
package com.dortevio.synccompositionindex.engine;

import java.util.Arrays;

/**
 * 标签信息
 *
 */
public class TagInfo {
	private int len; // 标签的有效长度
	private byte[] tag; // 标签，以'\0'结束
	private int count; // 视频的个数
	private int[] index; // 视频索引数组
	public int getLen() {
		return len;
	}
	public byte[] getTag() {
		return tag;
	}
	public int getCount() {
		return count;
	}
	/**
	 * Returns -1 for a null array or an out-of-range i; the bounds come from the array length, not
	 * from count.
	 */
	public int getIndex(int i) {
		if (index != null
				&& i>=0
				&& i<index.length) {
			return index[i];
		}
		return -1;
	}
	public int[] getIndex() {
		return index;
	}
	public void setLen(int len) {
		this.len = len;
	}
	public void setTag(byte[] tag) {
		this.tag = tag;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setIndex(int[] index) {
		this.index = index;
	}
	@Override
	public String toString() {
		// Shows at most the first ten indexes and decodes the tag only up to its first zero byte.
		return "TagInfo [len=" + len + ", tag=" + Util.getText(tag) + ", count=" + count + ", index="
				+ (index != null ? Arrays.toString(Arrays.copyOf(index, Math.min(index.length, 10))) : null) + "]";
	}
}
