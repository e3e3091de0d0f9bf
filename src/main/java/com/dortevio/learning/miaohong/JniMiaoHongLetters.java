/*
 * Native letter library lookups: after init with a path, a letter string or an alphabet position
 * maps to a native index, which yields an MHLetter of strokes.
 */
package com.dortevio.learning.miaohong;

import java.io.UnsupportedEncodingException;

/**
 * 字母库 JNI
 *
 */
public class JniMiaoHongLetters {

    static {
        try {
            System.loadLibrary("JniMiaoHongLetters");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public native boolean init(String strHzItem);

    public native boolean unInit();

    public native int getCount();

    /**
     * Returns null for null text, a failed GBK encoding, or a negative index from getIndex.
     */
    public MHLetter getMHLetter(String letter) {
        MHLetter mhLetter = null;
        byte[] data = null;
        if (letter != null) {
            try {
               data = letter.getBytes("GBK");  
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (data != null) {
            int index = getIndex(data);
            if (index >= 0) {
                mhLetter = getMHLetterByIndex(index);
            }
        }
        return mhLetter;
    }

    public native int getIndex(byte[] letter);

    public native MHLetter getMHLetterByIndex(int index);

    /**
     * Adds index to 'A' or 'a', so index 2 with upper case looks up "C". There is no range check,
     * and a negative getIndex result is passed straight to getMHLetterByIndex.
     */
    public MHLetter getMHLetter(int index, boolean isUpperCase) {
        byte start = isUpperCase ? (byte)'A' : (byte)'a';
        byte[] data = {(byte)(start + index)};
        return getMHLetterByIndex(getIndex(data));
    }

    public long mPointerCplusObject;

}
