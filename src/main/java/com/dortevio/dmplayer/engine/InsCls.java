/*
 * Describes a clear-screen instruction: whether to draw the background image, and a timing value
 * used as a delay.
 */
package com.dortevio.dmplayer.engine;

/**
 * 描述：InsCls指令
 */
public class InsCls {
    //指令长度
    int len;
    //是否画底图（1画，0不画）
    int isDrawBg;
    //画底图要的时间范围（时间值为正：此值为清屏延时；不画底图时为画底图延时）
    int time;

    public int getLen() {
        return len;
    }

    public int getIsDrawBg() {
        return isDrawBg;
    }

    public int getTime() {
        return time;
    }
}
