/*
 * Holds a count and an address array, as built by JniSyncWriting.native_getLibIndexByAddr; count
 * is set independently and is never checked against addr.length.
 */
package com.dortevio.compositionstart.jni;

import java.util.Arrays;

public class LibIndex {
    // 存储的数量
    private int count;
    private int addr[];

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int[] getAddr() {
        return addr;
    }

    /**
     * Checks bounds against addr.length rather than count, and returns -1 for a null array or an
     * out-of-range index. For example, getAddr(3) on a three-element array gives -1.
     */
    public int getAddr(int index) {
        if (addr != null && index >= 0 && index < addr.length) {
            return addr[index];
        }
        return -1;
    }

    public void setAddr(int[] addr) {
        this.addr = addr;
    }

    @Override
    public String toString() {
        return "LibIndex [count=" + count + ", addr=" + Arrays.toString(addr) + "]";
    }

}
