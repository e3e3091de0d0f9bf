/*
 * Describes the instruction that sets background music: sound id with start and end positions, a
 * flag, and a loop count, exposed through getters.
 */
package com.dortevio.dmplayer.engine;

public class InsBgSoundSet {
    //指令长度
    int len;
    //声音资源ID
    int soundID;
    //声音播放起始位置
    //0:从头开始播放
    //大于0:从指定位置播放
    int soundStart;
    //声音播放结束位置
    //0:全部播放
    int soundEnd;
    //标记
    int flag;
    //循环次数
    int loopTimes;

    public int getLen() {
        return len;
    }

    public int getSoundID() {
        return soundID;
    }

    public int getSoundStart() {
        return soundStart;
    }

    public int getSoundEnd() {
        return soundEnd;
    }

    public int getFlag() {
        return flag;
    }

    public int getLoopTimes() {
        return loopTimes;
    }
}
