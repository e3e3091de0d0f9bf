/*
 * Extends PageContent_TS with a per-paragraph array of picture address indexes, and prints all
 * three arrays side by side in toString.
 */
package com.dortevio.compositionstart.jni;

public class PageContent_TSP extends PageContent_TS {

	public int getType() {
		return 66;
	}

	/**
	 * Starts as an empty array rather than null, and there is no setter here, so getPicAddrs
	 * returns this same reference.
	 */
	private int[] picAddrs = new int[0]; // 存放每段图片的地址索引

	public int[] getPicAddrs() {
		return picAddrs;
	}

	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[PageContent_TSP]");
		strBuilder.append("[blockStartIndex:" + getBlockStartIndex() + ",");
		strBuilder.append("blockCount:" + getBlockCount() + ",");
		strBuilder.append("paraCount:" + getParaCount() + "]");

		// Walks indexes 0 to paraCount-1 over three parallel arrays. Each non-null array needs at
		// least paraCount entries, and a null array leaves its label with no value after it.
		for (int i = 0; i < this.getParaCount(); i++) {
			strBuilder.append("[textAddrs:");
			if (this.getTextAddrs() != null) {
				strBuilder.append(this.getTextAddrs()[i]);
			}
			strBuilder.append(",soundAddrs:");
			if (this.getSoundAddrs() != null) {
				strBuilder.append(this.getSoundAddrs()[i]);
			}
			strBuilder.append(",picAddrs:");
			if (picAddrs != null) {
				strBuilder.append(picAddrs[i]);
			}
			strBuilder.append("]");
		}

		return strBuilder.toString();
	}

}
