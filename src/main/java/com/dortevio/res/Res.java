package com.dortevio.res;

/**
 * The resource package's styleables under the name that the math-model views use.
 */
public final class Res {
	public static final class styleable {
		/** Index 0: the rotation angle (integer). */
		public static final int[] RotateImageView = R.styleable.RotateImageView;
	}
}
