package com.dortevio.dmplayer.engine;

/**
 * 描述：EleGroup指令
 */
public class EleGroup {
    //对应的当前一条指令的integer 例如 InsAlpha Len
    int addrIns;
    //声音资源ID,为(-1)时代表无声音
    int soundID;
    //声音播放起始位置
    //0:从头开始播放
    //大于0:从指定位置播放
    int soundStart;
    //声音播放结束位置
    //0:全部播放
    int soundEnd;

    /**
     * Read as an instruction address; getInstructionsByAddr takes an int address in the same form.
     */
    public int getAddrIns() {
        return addrIns;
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

}
