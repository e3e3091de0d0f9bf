/*
 * Describes a group instruction: a count of child entries, an array of EleGroup children that each
 * point to an instruction address with optional sound, and a loop count where -1 means loop
 * forever.
 */
package com.dortevio.dmplayer.engine;

/**
 * 描述： InsGroup 指令
 */
public class InsGroup {
    //指令长度 代表着下一条指令的地址
    int len;
    //子指令的个数
    int count;
    //子指令集合
    EleGroup pEleGroup[];
    //循环次数  -1代表无限循环
    int loopTimes;

    public int getLen() {
        return len;
    }

    public int getCount() {
        return count;
    }

    /**
     * Bounds-checks against the array length rather than count, and returns null for a missing
     * array or an index outside it.
     */
    public EleGroup getEleGroup(int index) {
        if (pEleGroup == null || index < 0 || index >= pEleGroup.length) {
            return null;
        }
        return pEleGroup[index];
    }

    public EleGroup[] getpEleGroup() {
        return pEleGroup;
    }

    public int getLoopTimes() {
        return loopTimes;
    }
}
