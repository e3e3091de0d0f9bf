/*
 * Anim subtype whose only addition is a toString of the inherited type, size and timeLen.
 */
package com.dortevio.learning.miaohong;

public class AnimClrWait extends Anim {
	

	@Override
	public String toString() {
		return "AnimClrWait [type=" + type + ", size=" + size + ", timeLen="
				+ timeLen + "]";
	}

}
