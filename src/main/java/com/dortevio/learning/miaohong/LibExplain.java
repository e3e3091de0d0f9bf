/*
 * Record holding a time length, a short count and an address array, with plain accessors.
 */
package com.dortevio.learning.miaohong;

import java.util.Arrays;

public class LibExplain {
    private int timeLen;
    /**
     * Set separately from arrayAddr, so nothing keeps it equal to the array length.
     */
    private short count;
    private int[] arrayAddr;
    public int getTimeLen() {
        return timeLen;
    }
    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }
    public short getCount() {
        return count;
    }
    public void setCount(short count) {
        this.count = count;
    }
    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getArrayAddr() {
        return arrayAddr;
    }
    public void setArrayAddr(int[] arrayAddr) {
        this.arrayAddr = arrayAddr;
    }
    @Override
    public String toString() {
        return "LibExplain [timeLen=" + timeLen + ", count=" + count
                + ", arrayAddr=" + Arrays.toString(arrayAddr) + "]";
    }

    
}
