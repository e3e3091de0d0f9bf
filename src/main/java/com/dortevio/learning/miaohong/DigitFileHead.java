/*
 * Read-only holder for a head buffer and four int values. In the shown code the fields are set
 * only by the copy constructor, which gives the new instance its own copy of the buffer, so later
 * writes to the source array do not reach it.
 */
package com.dortevio.learning.miaohong;

public class DigitFileHead {
    private byte[] bHead;
    private int libIndex;
    private int libMain;
    private int libGroupFile;
    private int libSingleFile;
    public DigitFileHead() {

    }
    public DigitFileHead(DigitFileHead fileHead) {
        // A null argument leaves the defaults: a null buffer and zeros.
        if (fileHead != null) {
            this.bHead = copyBuffer(fileHead.getbHead());
            this.libIndex = fileHead.getLibIndex();
            this.libMain = fileHead.getLibMain();
            this.libGroupFile = fileHead.getLibGroupFile();
            this.libSingleFile = fileHead.getLibSingleFile();
        }
    }
    public byte[] getbHead() {
        return bHead;
    }
    public int getLibIndex() {
        return libIndex;
    }
    public int getLibMain() {
        return libMain;
    }
    public int getLibGroupFile() {
        return libGroupFile;
    }
    public int getLibSingleFile() {
        return libSingleFile;
    }

    /**
     * Null or zero-length input gives null rather than an empty array, so an empty source head
     * reads back as null.
     */
    private byte[] copyBuffer(byte[] src) {
        byte[] dst = null;
        final int len = src != null ? src.length : 0;
        if (len > 0) {
            dst = new byte[len];
            if (dst != null) {
                System.arraycopy(src, 0, dst, 0, len);
            }
        }
        return dst;
    }
}
