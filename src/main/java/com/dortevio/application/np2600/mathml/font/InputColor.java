/*
 * Defines fixed ARGB colour constants, in 0xAARRGGBB form with a fully opaque alpha byte, for
 * backgrounds, caret, selection, boxes and plain text, several of them paired as light and dark
 * variants.
 */
package com.dortevio.application.np2600.mathml.font;

public class InputColor {
	public static final int background = 0xffffffff;

	public static final int caretLight = 0xffff0000;
	public static final int caretDark = 0xff888888;
	public static final int selectionLight = 0xffffffff;
	public static final int selectionDark = 0xff0000ff;
	public static final int standard = 0xff000000;
	public static final int boxLight = 0xff000000;
	public static final int boxDark = 0xff888888;

	public static final int viewerBackground = 0xffcccccc;
	public static final int rootBackground = 0xff000000;

}
