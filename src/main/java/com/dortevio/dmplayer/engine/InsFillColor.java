package com.dortevio.dmplayer.engine;

public class InsFillColor {
    //指令长度
    int len;
    //颜色RGB的表示
    //blue占最低8位
    //green占用8位
    //red占用8位
    //最高8位无效
    int color;
    //画底图要的起始时间
    int time;

    public int getLen() {
        return len;
    }

    /**
     * For example, 0x12FF8000 gives red 0xFF, green 0x80 and blue 0x00, and the top byte 0x12 is
     * ignored.
     */
    public int getColor() {
        return color;
    }

    public int getTime() {
        return time;
    }
}
