/*
 * Describes the instruction that cancels background music, with its length and flag.
 */
package com.dortevio.dmplayer.engine;

public class InsBgSoundUndo {
    //指令长度
    int len;
    //标记
    int flag;

    public int getLen() {
        return len;
    }

    public int getFlag() {
        return flag;
    }
}
