/*
 * Base type for the kinds of page content. Each subclass's getType returns one of the TYPE_ codes,
 * 0x40 through 0x46, widened from byte to int, so a caller can branch on the code and cast to the
 * matching subclass.
 */
package com.dortevio.compositionstart.jni;

public abstract class PageContentInfo {

    public static final byte TYPE_VIDEO = 0x40; // TYPE_V
    public static final byte TYPE_TS = 0x41; // TYPE_T
    public static final byte TYPE_TSP = 0x42; // TYPE_P
    public static final byte TYPE_TSC = 0x43; // TYPE_C
    public static final byte TYPE_GAME = 0x44; // TYPE_G
    public static final byte TYPE_READ = 0x45; // TYPE_R
    public static final byte TYPE_TIPS = 0x46; // TYPE_TIPS

    public abstract int getType();
}
