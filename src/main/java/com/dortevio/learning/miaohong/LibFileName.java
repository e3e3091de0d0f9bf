/*
 * Record of a file name held as raw bytes, with a stated length and two addresses; getName turns
 * the bytes into text through Util.getText.
 */
package com.dortevio.learning.miaohong;

public class LibFileName {
    /**
     * Stored apart from arrayName; nothing here ties it to the array length.
     */
    private int len;
    private byte[] arrayName;
    private int addrSound;
    private int addrText;
    public int getLen() {
        return len;
    }
    public void setLen(int len) {
        this.len = len;
    }
    public byte[] getArrayName() {
        return arrayName;
    }
    /**
     * Decodes on each call; the result depends on Util.getText.
     */
    public String getName() {
        return Util.getText(arrayName);
    }
    public void setArrayName(byte[] arrayName) {
        this.arrayName = arrayName;
    }
    public int getAddrSound() {
        return addrSound;
    }
    public void setAddrSound(int addrSound) {
        this.addrSound = addrSound;
    }
    public int getAddrText() {
        return addrText;
    }
    public void setAddrText(int addrText) {
        this.addrText = addrText;
    }
    @Override
    public String toString() {
        // Shows the decoded name rather than the raw bytes, so it goes through Util.getText as
        // well.
        return "LibFileName [len=" + len + ", arrayName=" + getName()
                + ", addrSound=" + addrSound + ", addrText=" + addrText + "]";
    }

    
    
}
