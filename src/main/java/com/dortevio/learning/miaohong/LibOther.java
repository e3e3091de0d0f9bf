/*
 * Record of a named data entry: flag, length, GBK name bytes, offset, size and data bytes. It has
 * getters only. The copy constructor gives the new object its own copies of both byte arrays.
 */
package com.dortevio.learning.miaohong;

import java.io.UnsupportedEncodingException;

public class LibOther {
    private short flag;
    private int len;
    private byte[] bName;
    private int offset;
    private int size;
    private byte[] data;

    public LibOther() {
       
    }

    /**
     * A null source leaves every field at its default; the copy does not share arrays with the
     * source.
     */
    public LibOther(LibOther libOther) {
        if (libOther != null) {
            flag = libOther.getFlag();
            len = libOther.getLen();
            bName = copyBuffer(libOther.getbName());
            offset = libOther.getOffset();
            size = libOther.getSize();
            data = copyBuffer(libOther.getData());
        }
        
    }


    public short getFlag() {
        return flag;
    }

    public int getLen() {
        return len;
    }

    /**
     * Decodes the whole name array as GBK without trimming zero bytes, and returns null when no
     * name is set.
     */
    public String getName() {
        return getStringText(bName);
    }

    public byte[] getbName() {
        return bName;
    }

    public int getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Returns null for a null or empty source, so an empty array copies as null.
     */
    private byte[] copyBuffer(byte[] src) {
        byte[] dst = null;
        int len = src != null ? src.length : 0;
        if (len > 0) {
            dst = new byte[len];
            if (dst != null) {
                System.arraycopy(src, 0, dst, 0, len);
            }
        }
        return dst;
    }
    
    private String getStringText(byte[] data) {
        String temp = null;
        if (data != null) {
            try {
                temp = new String(data, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return temp;
    }
    

}
