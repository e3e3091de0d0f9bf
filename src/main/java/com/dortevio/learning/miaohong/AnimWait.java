/*
 * Anim subtype that adds only a toString of the inherited type, size and timeLen.
 */
package com.dortevio.learning.miaohong;

/**
 * 字帖动画中字脚等待对象
 *
 */
public class AnimWait extends Anim {
	

	@Override
	public String toString() {
		return "AnimWait [type=" + type + ", size=" + size + ", timeLen="
				+ timeLen + "]";
	}

}
