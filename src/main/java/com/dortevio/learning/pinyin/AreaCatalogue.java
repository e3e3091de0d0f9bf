/*
 * Holds one pinyin area catalogue record: a length, a name buffer read as text through
 * PinyinUtil.getText, and a list of ids with a declared count.
 */
package com.dortevio.learning.pinyin;

import java.util.Arrays;

public class AreaCatalogue {
	private int len;
	private byte[] pinyinCatalogue;
	private int count;
	private int[] arrayID;

	public AreaCatalogue() {

	}

	/**
	 * A null argument leaves every field at its default.
	 */
	public AreaCatalogue(AreaCatalogue areaCatalogue) {
		if (areaCatalogue != null) {
			this.len = areaCatalogue.getLen();
			this.pinyinCatalogue = PinyinUtil.copyBuffer(areaCatalogue.getPinyinCatalogue());
			this.count = areaCatalogue.getCount();
			this.arrayID = PinyinUtil.copyBuffer(areaCatalogue.getArrayID());
		}
	}
	
	public int getLen() {
		return len;
	}

	public byte[] getPinyinCatalogue() {
		return pinyinCatalogue;
	}

	public int getCount() {
		// The stored count is used only when it matches the array length; e.g. count 3 with a
		// two-element array, or with a null array, gives 0.
		int len = (arrayID != null ? arrayID.length : 0);
		return count == len ? count : 0;
	}
	
	public String getCatalogue() {
		return PinyinUtil.getText(pinyinCatalogue);
	}

	public int getID(int index) {
		// Because the bound is getCount, a mismatched count makes every index return -1.
		if (index >= 0 && index < getCount()) {
			return arrayID[index];
		}
		
		return -1;
	}
	
	public int[] getArrayID() {
		return arrayID;
	}

	@Override
	public String toString() {
		return "AreaCatalogue [len=" + len + ", pinyinCatalogue=" + getCatalogue() + ", count="
				+ count + ", arrayID=" + Arrays.toString(arrayID) + "]";
	}
}
