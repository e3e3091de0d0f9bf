/*
 * Holds a count and three parallel byte arrays (level, type, subjective). Each array can be read
 * whole or one element at a time.
 */
package com.dortevio.middleschoolsync.index;

public class QuestionLevel {
	private int count;
	private byte[] level;
	private byte[] type;
	private byte[] subjective;
	public int getCount() {
		return count;
	}
	/**
	 * Returns the stored array itself, so a caller that writes into it changes this object.
	 */
	public byte[] getLevel() {
		return level;
	}
	/**
	 * Returns a boxed Byte, with null when the array is null or the index is out of range. For
	 * example, with a level of length 3, getLevel(2) returns the last element and both getLevel(3)
	 * and getLevel(-1) return null.
	 */
	public Byte getLevel(int index) {
		if (level != null) {
			if (index >= 0 && index < level.length) {
				return level[index];
			}
		}
		return null;
	}
	
	public byte[] getType() {
		return type;
	}
	public Byte getType(int index) {
		if (type != null) {
			if (index >= 0 && index < type.length) {
				return type[index];
			}
		}
		return null;
	}
	
	public byte[] getSubjective() {
		return subjective;
	}
	public Byte getSubjective(int index) {
		if (subjective != null) {
			if (index >= 0 && index < subjective.length) {
				return subjective[index];
			}
		}
		return null;
	}
}
