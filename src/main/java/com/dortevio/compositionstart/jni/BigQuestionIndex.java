/*
 * Read-only holder for a count and two parallel per-entry address arrays, which nothing in this
 * class assigns.
 */
package com.dortevio.compositionstart.jni;

public class BigQuestionIndex {
    private int count;
    private int[] addrExplain;     // 大题说明的起始地址
    private int[] addrContent;     // 大题内容的起始地址

    public int getCount() {
        return count;
    }

    public int getAddrExplain(int index) {
        return addrExplain[index];
    }

    public int getAddrContent(int index) {
        return addrContent[index];
    }
}
