/*
 * Holds one crossing-point record: a point (x, y), byte ids for two strokes, a type byte, and a
 * coordinate pair for each of the two strokes. Every field has a plain getter and setter, and
 * toString prints them all.
 */
package com.dortevio.learning.miaohong;

public class CrossPointItem {
    /**
     * Coordinates are shorts, so they must fit in -32768..32767; a caller casting an int such as
     * 40000 stores -25536.
     */
    protected short x;
    protected short y;
    /**
     * The stroke ids and the type are signed bytes, so a raw value of 200 reads back as -56 unless
     * it is masked with 0xff.
     */
    protected byte strokeAId;
    protected byte strokeBId;
    protected byte type;
    protected short strokeAX;
    protected short strokeAY;
    protected short strokeBX;
    protected short strokeBY;

    public short getX() {
        return x;
    }

    public void setX(short x) {
        this.x = x;
    }

    public short getY() {
        return y;
    }

    public void setY(short y) {
        this.y = y;
    }

    public byte getStrokeAId() {
        return strokeAId;
    }

    public void setStrokeAId(byte strokeAId) {
        this.strokeAId = strokeAId;
    }

    public byte getStrokeBId() {
        return strokeBId;
    }

    public void setStrokeBId(byte strokeBId) {
        this.strokeBId = strokeBId;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public short getStrokeAX() {
        return strokeAX;
    }

    public void setStrokeAX(short strokeAX) {
        this.strokeAX = strokeAX;
    }

    public short getStrokeAY() {
        return strokeAY;
    }

    public void setStrokeAY(short strokeAY) {
        this.strokeAY = strokeAY;
    }

    public short getStrokeBX() {
        return strokeBX;
    }

    public void setStrokeBX(short strokeBX) {
        this.strokeBX = strokeBX;
    }

    public short getStrokeBY() {
        return strokeBY;
    }

    public void setStrokeBY(short strokeBY) {
        this.strokeBY = strokeBY;
    }

    @Override
    public String toString() {
        return "CrossPointItem [x=" + x + ", y=" + y + ", strokeAId=" + strokeAId + ", strokeBId=" + strokeBId + ", type="
                + type + ", strokeAX=" + strokeAX + ", strokeAY=" + strokeAY + ", strokeBX=" + strokeBX + ", strokeBY="
                + strokeBY + "]";
    }
}
