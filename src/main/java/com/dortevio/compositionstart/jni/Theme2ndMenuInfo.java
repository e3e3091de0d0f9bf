/*
 * Lists count second-level menu entries through parallel arrays of name addresses, decoded names
 * and page index addresses. Only names has a setter.
 */
package com.dortevio.compositionstart.jni;

public class Theme2ndMenuInfo {
	private int count; // 二级目录的数量
	private int[] nameAddrs = new int[0]; // 名称各自的地址索引
	private String[] names = new String[0]; // name解析后的字符串
	private int[] pageIndexAddrs = new int[0]; //  页索引地址

	public int getCount() {
		return count;
	}

	public int[] getNameAddrs() {
		return nameAddrs;
	}

	/**
	 * Stores the given array reference. toString reads it at each index below count, so it needs
	 * at least count entries unless it is null.
	 */
	public void setNames(String[] names) {
		this.names = names;
	}

	public String[] getNames() {
		return names;
	}

	public int[] getPageIndexAddrs() {
		return pageIndexAddrs;
	}

	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[Theme2ndMenuInfo][count:" + count + "]");

		for (int i = 0; i < count; i++) {
			strBuilder.append("[nameAddr:");
			if (nameAddrs != null) {
				strBuilder.append(nameAddrs[i]);
			}
			strBuilder.append(",names:");
			if (names != null) {
				strBuilder.append(names[i]);
			}
			strBuilder.append(",pageIndexAddrs:");
			if (pageIndexAddrs != null) {
				strBuilder.append(pageIndexAddrs[i]);
			}
			strBuilder.append("]");
		}

		return strBuilder.toString();
	}


}
