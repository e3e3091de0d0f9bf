/*
 * Plain record returned by JniMiaoHongHanzi.getLibChildIndexJJDByAddr, holding a count, six
 * addresses, a flag array and a resolution. Its fields are reachable through setters, except
 * resolution, which has no accessor and appears only in toString. Byte arrays are stored and
 * returned by reference, so no copies are made. The hanzi reader methods take an address and a
 * count, and this record carries values of both kinds.
 */
package com.dortevio.learning.miaohong;

import java.util.Arrays;

public class LibChildIndexJJD {
    /**
     * Count paired with the addresses below; nothing here checks it against them.
     */
    private int count;

    private int addrStrokePoint;
    private int addrCrossPoint;
    private int addrStructure;
    private int addrExplain;

    private int addrAnimationFragment;
    private int addrAnimation;

    private byte[] flag;
    /**
     * Has no getter or setter, so Java code sees it only through toString.
     */
    private short resolution;

    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public int getAddrStrokePoint() {
        return addrStrokePoint;
    }
    public void setAddrStrokePoint(int addrStrokePoint) {
        this.addrStrokePoint = addrStrokePoint;
    }
    public int getAddrCrossPoint() {
        return addrCrossPoint;
    }
    public void setAddrCrossPoint(int addrCrossPoint) {
        this.addrCrossPoint = addrCrossPoint;
    }
    public int getAddrStructure() {
        return addrStructure;
    }
    public void setAddrStructure(int addrStructure) {
        this.addrStructure = addrStructure;
    }
    public int getAddrExplain() {
        return addrExplain;
    }
    public void setAddrExplain(int addrExplain) {
        this.addrExplain = addrExplain;
    }
    public int getAddrAnimationFragment() {
        return addrAnimationFragment;
    }
    public void setAddrAnimationFragment(int addrAnimationFragment) {
        this.addrAnimationFragment = addrAnimationFragment;
    }
    public int getAddrAnimation() {
        return addrAnimation;
    }
    public void setAddrAnimation(int addrAnimation) {
        this.addrAnimation = addrAnimation;
    }
    /**
     * Returns the stored array itself, so changes made by the caller show up in this object.
     */
    public byte[] getFlag() {
        return flag;
    }
    /**
     * Keeps the caller's array by reference with no copy.
     */
    public void setFlag(byte[] flag) {
        this.flag = flag;
    }
    @Override
    public String toString() {
        // Prints flag as a list of numbers through Arrays.toString.
        return "LibChildIndexJJD [count=" + count + ", addrStrokePoint="
                + addrStrokePoint + ", addrCrossPoint=" + addrCrossPoint
                + ", addrStructure=" + addrStructure + ", addrExplain="
                + addrExplain + ", addrAnimationFragment="
                + addrAnimationFragment + ", addrAnimation=" + addrAnimation
                + ", flag=" + Arrays.toString(flag) + ", resolution="
                + resolution + "]";
    }

   
    
}
