/*
 * Groups a structure id, a byte count and an array of StructureItem entries.
 */
package com.dortevio.learning.miaohong;

import java.util.Arrays;

public class Structure {
	protected byte structureId;
	/**
	 * The count is stored apart from arrayItem and is not checked against its length; as a byte it
	 * holds -128 to 127.
	 */
	protected byte count;
	protected StructureItem[] arrayItem;
	
	public byte getStructureId() {
		return structureId;
	}
	
	public void setStructureId(byte structureId) {
		this.structureId = structureId;
	}
	
	public byte getCount() {
		return count;
	}
	
	public void setCount(byte count) {
		this.count = count;
	}
	
	public StructureItem[] getArrayItem() {
		return arrayItem;
	}
	
	public void setArrayItem(StructureItem[] arrayItem) {
		this.arrayItem = arrayItem;
	}

	@Override
	public String toString() {
		return "Structure [structureId=" + structureId + ", count=" + count
				+ ", arrayItem=" + Arrays.toString(arrayItem) + "]";
	}
	
	
}
