/*
 * Count plus an array of addresses, read by index with -1 marking a miss; the copy constructor
 * makes a separate address array.
 */
package com.dortevio.learning.miaohong;

import java.util.Arrays;

public class LibIndex {
    private int count;
    private int[] addr;

    public LibIndex() {
       
    }

    /**
     * A null source leaves count 0 and addr null.
     */
    public LibIndex(LibIndex libIndex) {
        if (libIndex != null) {
            count = libIndex.getCount();
            addr = copyBuffer(libIndex.getAddr());
        }
        
    }
    public int getCount() {
        return count;
    }


    /**
     * The bounds check uses count, not addr.length. An index of 3 with count 3 returns -1, which
     * callers such as JniMiaoHongDigit treat as absent.
     */
    public int getAddr(int index) {
        if (index >= 0 && index < getCount()) {
            return addr[index];
        }
        return -1;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getAddr() {
        return addr;
    }

    /**
     * Returns null for a null or empty source, so copying an empty array gives null, not an empty
     * array.
     */
    private int[] copyBuffer(int[] src) {
        int[] dst = null;
        int len = src != null ? src.length : 0;
        if (len > 0) {
            dst = new int[len];
            if (dst != null) {
                System.arraycopy(src, 0, dst, 0, len);
            }
        }
        return dst;
    }
    @Override
    public String toString() {
        return "LibIndex [count=" + count + ", addr=" + Arrays.toString(addr)
                + "]";
    }
}
