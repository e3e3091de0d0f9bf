package com.dortevio.dmplayer.engine;

/**
 * Background picture instruction (INS_BG_SET_CODE): the picture bgID drawn at x, y.
 */
public class InsBgSet {
    //指令长度
    int len;
    //背景图片ID
    int bgID;
    //标记
    int flag;
    //背景位置
    int x;
    int y;

    public int getLen() {
        return len;
    }

    public int getBgID() {
        return bgID;
    }

    public int getFlag() {
        return flag;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
