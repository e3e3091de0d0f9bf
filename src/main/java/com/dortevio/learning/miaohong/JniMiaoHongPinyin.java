/*
 * Native pinyin library lookups: after init with a path, a pinyin string maps through a native
 * index to an MHLetter.
 */
package com.dortevio.learning.miaohong;

import java.io.UnsupportedEncodingException;

/**
 * 拼音库JNI
 *
 */
public class JniMiaoHongPinyin {

    static {
        try {
            System.loadLibrary("JniMiaoHongPinyin");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public native boolean init(String strHzItem);

    public native boolean unInit();

    public native int getCount();

    /**
     * Unlike the letters library, the index from getIndex is passed on even when negative, so the
     * native getMHLetter decides what a failed lookup returns.
     */
    public MHLetter getMHLetter(String pinyin) {
        MHLetter mhLetter = null;
        byte[] data = null;
        if (pinyin != null) {
            try {
               data = pinyin.getBytes("GBK");  
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (data != null) {
            int index = getIndex(data);
            mhLetter = getMHLetter(index);
        }
        return mhLetter;
    }

    public native int getIndex(byte[] pinyin);

    public native MHLetter getMHLetter(int index);

    public long mPointerCplusObject;

}
