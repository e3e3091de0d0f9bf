/*
 * Describes one resource entry: a type flag matching the FLAG_ constants, a name, optional inline
 * data, an offset and size, image dimensions and a key. Unlike most classes in this package it has
 * a setter for every field, so Java code can fill it completely. toString prints every field
 * except data and converts name through Util.getText.
 */
package com.dortevio.compositionstart.jni;

public class LibOther {

    public static final short FLAG_GIF = 1;
    public static final short FLAG_JPG = 2;
    public static final short FLAG_BMP = 3;
    public static final short FLAG_PNG = 4;
    public static final short FLAG_SWF = 5;
    public static final short FLAG_MP3 = 6;

    private short flag; // 资源类型 1、gif 2、jpg 3、bmp 4、png 5、swf 6、mp3
    private int len = 0;
    private byte[] name;
    private byte[] data;
    private int offset;
    private int size;
    /**
     * Width and height are signed shorts, so any dimension above 32767 reads back as negative.
     */
    private short width;
    private short height;
    /**
     * An instance whose setKey has never been called reports -1.
     */
    private int key = -1;

    public short getFlag() {
        return flag;
    }

    public int getLen() {
        return len;
    }

    public String getName() {
        return Util.getText(name);
    }

    public byte[] getData() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }

    public short getWidth() {
        return width;
    }

    public short getHeight() {
        return height;
    }

    public int getKey() {
        return key;
    }

    public void setFlag(short flag) {
        this.flag = flag;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setName(byte[] name) {
        this.name = name;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public void setKey(int key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "LibOther [flag=" + flag + ", len=" + len + ", name=" + getName() + ", offset=" + offset + ", size=" + size + ", width=" + width + ", height=" + height + ", key=" + key + "]";
    }

}
