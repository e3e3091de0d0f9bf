/*
 * Fixed ARGB colors packed as 0xAARRGGBB ints, the layout Android graphics expects. Every value
 * here has alpha 0xFF, so each one draws fully opaque, and nothing in this class changes them.
 */
package com.dortevio.application.np2600.GongshiView.font;

public class InputColor {
    public static final int background = 0xFFFFFFFF;
    public static final int caretLight = 0xFFFF0000;
    public static final int caretDark = 0xFF888888;
    public static final int selectionLight = 0xFFFFFFFF;
    public static final int selectionDark = 0xFF0000ff;
    public static final int standard = 0xFF000000;
    public static final int boxLight = 0xFF000000;
    public static final int boxDark = 0xFF888888;
    public static final int viewerBackground = 0xFFCCCCCC;
    public static final int rootBackground = 0xFF000000;
}
