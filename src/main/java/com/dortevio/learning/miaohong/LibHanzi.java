/*
 * Record returned by JniMiaoHongHanzi.getLibHanzi for one character index. It holds the
 * character's raw bytes, the pic, ssk, stroke, child and info addresses, and an isPolyphone byte.
 * Fields have plain accessors, and the byte array is shared by reference.
 */
package com.dortevio.learning.miaohong;

import java.util.Arrays;

public class LibHanzi {
    /**
     * Raw character bytes; the rest of this library encodes text as GBK when sending it to native
     * code.
     */
    private byte[] arrayHanzi;
    private int addrPic;
    private int addrSsk;
    private int addrStroke;
    private int addrChild;
    /**
     * A byte, not a boolean; the code gives no meaning to its values.
     */
    private byte isPolyphone;
    private int addrInfo;
    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getArrayHanzi() {
        return arrayHanzi;
    }
    public void setArrayHanzi(byte[] arrayHanzi) {
        this.arrayHanzi = arrayHanzi;
    }
    public int getAddrPic() {
        return addrPic;
    }
    public void setAddrPic(int addrPic) {
        this.addrPic = addrPic;
    }
    public int getAddrSsk() {
        return addrSsk;
    }
    public void setAddrSsk(int addrSsk) {
        this.addrSsk = addrSsk;
    }
    public int getAddrStroke() {
        return addrStroke;
    }
    public void setAddrStroke(int addrStroke) {
        this.addrStroke = addrStroke;
    }
    public int getAddrChild() {
        return addrChild;
    }
    public void setAddrChild(int addrChild) {
        this.addrChild = addrChild;
    }
    public byte getIsPolyphone() {
        return isPolyphone;
    }
    public void setIsPolyphone(byte isPolyphone) {
        this.isPolyphone = isPolyphone;
    }
    public int getAddrInfo() {
        return addrInfo;
    }
    public void setAddrInfo(int addrInfo) {
        this.addrInfo = addrInfo;
    }
    @Override
    public String toString() {
        // Prints the character as byte values rather than decoded text.
        return "LibHanzi [arrayHanzi=" + Arrays.toString(arrayHanzi)
                + ", addrPic=" + addrPic + ", addrSsk=" + addrSsk
                + ", addrStroke=" + addrStroke + ", addrChild=" + addrChild
                + ", isPolyphone=" + isPolyphone + ", addrInfo=" + addrInfo
                + "]";
    }

    
    
}
