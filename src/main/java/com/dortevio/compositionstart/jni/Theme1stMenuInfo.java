/*
 * Describes a theme's first-level menu as count entries spread over parallel arrays: name
 * addresses, decoded names, two per-entry flag bytes and the next-menu address. Only names can be
 * replaced through a setter. The other arrays are exposed read-only by reference.
 */
package com.dortevio.compositionstart.jni;

public class Theme1stMenuInfo {
	private int count; // 主题下面一级目录数量
	private int[] nameAddrs = new int[0]; // 名称各自的地址索引

	private String[] names = new String[0]; // name解析后的字符串
	private byte[] advFlags = new byte[0]; // 是否是通告提示信息，或者跳转到下一级菜单
	private byte[] nextMenuFlags = new byte[0]; // 标示
	private int[] nextMenuAddrs = new int[0]; // 如果是下一级菜单，下一级菜单的地址索引

	public int getCount() {
		return count;
	}

	public int[] getNameAddrs() {
		return nameAddrs;
	}

	/**
	 * Replaces the array reference. The new array must line up index for index with nameAddrs,
	 * because toString reads names[i] for each i below count.
	 */
	public void setNames(String[] names) {
		this.names = names;
	}

	public String[] getNames() {
		return names;
	}

	public byte[] getAdvFlags() {
		return advFlags;
	}

	public byte[] getNextMenuFlags() {
		return nextMenuFlags;
	}

	public int[] getNextMenuAddrs() {
		return nextMenuAddrs;
	}

	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[Theme1stMenuInfo][count:" + count + "]");

		// Prints one bracket per entry. Any non-null array shorter than count makes the index
		// throw.
		for (int i = 0; i < count; i++) {
			strBuilder.append("[nameAddr:");
			if (nameAddrs != null) {
				strBuilder.append(nameAddrs[i]);
			}
			strBuilder.append(",names:");
			if (names != null) {
				strBuilder.append(names[i]);
			}
			strBuilder.append(",advFlags:");
			if (advFlags != null) {
				strBuilder.append(advFlags[i]);
			}
			strBuilder.append(",nextMenuFlags:");
			if (nextMenuFlags != null) {
				strBuilder.append(nextMenuFlags[i]);
			}
			strBuilder.append(",nextMenuAddrs:");
			if (nextMenuAddrs != null) {
				strBuilder.append(nextMenuAddrs[i]);
			}
			strBuilder.append("]");
		}

		return strBuilder.toString();
	}

}
