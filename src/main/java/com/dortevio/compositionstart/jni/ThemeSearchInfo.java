/*
 * Holds count search results as parallel arrays of name addresses, decoded names and first-level
 * menu addresses. Names can be replaced through setNames; the other arrays are only read.
 */
package com.dortevio.compositionstart.jni;

/**
 * 写作界面的数据搜索界面 
 * 
 *
 */
public class ThemeSearchInfo {
	private int count; // 数量
	
	private int[] nameAddrs = new int[0]; // 名称各自的地址索引
	
	private String[] names = new String[0]; // name解析后的字符串
	
	private int[] theme1stMenuAddrs = new int[0]; // 搜索结果的主题目录索引地址数组

	public int getCount() {
		return count;
	}

	public int[] getNameAddrs() {
		return nameAddrs;
	}

	public void setNames(String[] names) {
		this.names = names;
	}

	public String[] getNames() {
		return names;
	}

	public int[] getTheme1stMenuAddrs() {
		return theme1stMenuAddrs;
	}

	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[ThemeSearchInfo][count" + count + "]");
		// Each result prints as nameAddr, name and themeAddr in one bracket. Every non-null array
		// needs at least count entries, and a null array leaves its label empty. With count 1,
		// nameAddrs {4}, names {"x"} and theme1stMenuAddrs {9}, this appends
		// [nameAddr:4,name:x,themeAddr:9].
		for (int i = 0; i < count; i++) {
			strBuilder.append("[nameAddr:");
			if (nameAddrs != null) {
				strBuilder.append(nameAddrs[i]);
			}
			
			strBuilder.append(",");
			
			strBuilder.append("name:");
			if (names != null) {
				strBuilder.append(names[i]);
			}
			
			strBuilder.append(",");
			
			strBuilder.append("themeAddr:");
			if (theme1stMenuAddrs != null) {
				strBuilder.append(theme1stMenuAddrs[i]);
			}
			
			strBuilder.append("]");
		}
		return strBuilder.toString();
	}
}
