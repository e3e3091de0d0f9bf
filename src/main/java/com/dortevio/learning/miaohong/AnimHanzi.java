/*
 * Anim subtype that adds only a toString of the inherited type, size and timeLen.
 */
package com.dortevio.learning.miaohong;

/**
 * 字帖动画中汉字等待对象
 *
 */
public class AnimHanzi extends Anim {
	

	@Override
	public String toString() {
		return "AnimHanzi [type=" + type + ", size=" + size + ", timeLen="
				+ timeLen + "]";
	}

}
