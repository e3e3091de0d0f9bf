/*
 * Describes a delay instruction: its length and a delay time.
 */
package com.dortevio.dmplayer.engine;

/**
 * 描述：延时
 */
public class InsWait {
    //指令长度
    int len;
    //延时时间
    int time;

    public int getLen() {
        return len;
    }

    public int getTime() {
        return time;
    }
}
