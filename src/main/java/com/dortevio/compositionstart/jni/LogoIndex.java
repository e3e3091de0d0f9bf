/*
 * Holds the count of logo types and their addresses, as returned by
 * JniSyncWriting.native_getLogoIndexByAddr; neither field has a setter.
 */
package com.dortevio.compositionstart.jni;

public class LogoIndex {
    private short count; // LOGO类型数量
    private int[] addr = new int[0]; // LOGO类型地址

    public short getCount() {
        return count;
    }

    public int[] getAddr() {
        return addr;
    }

}
