/*
 * Holds the point path for one line of a tracing instruction as parallel arrays, one entry per
 * point: X, Y and the sound id, start and end for that point. The index getters check bounds so
 * callers can walk frameCount points without array errors.
 */
package com.dortevio.dmplayer.engine;

public class EleTrack {

    //当前行包含的点数
    int frameCount;
    //X坐标
    int pX[];
    //Y坐标
    int pY[];
    //声音资源ID
    int pSoundID[];
    //声音播放起始位置
    //0:从头开始播放
    //大于0:从指定位置播放
    int pSoundStart[];
    //声音播放结束位置
    //0:全部播放
    int pSoundEnd[];

    public int getFrameCount() {
        return frameCount;
    }

    /**
     * Returns 0 both for a missing array and for an out-of-range index; with a three-entry pX,
     * index 3 gives 0 rather than throwing.
     */
    public int getX(int index) {
        if (pX == null) {
            return 0;
        }
        int total = pX.length;
        if (index < 0 || index >= total) {
            return 0;
        }
        return pX[index];
    }

    public int getY(int index) {
        if (pY == null) {
            return 0;
        }
        int total = pY.length;
        if (index < 0 || index >= total) {
            return 0;
        }
        return pY[index];
    }

    /**
     * Falls back to -1, the same value the file format uses for "no sound".
     */
    public int getSoundID(int index) {
        if (pSoundID == null) {
            return -1;
        }
        int total = pSoundID.length;
        if (index < 0 || index >= total) {
            return -1;
        }
        return pSoundID[index];
    }

    /**
     * The -1 fallback here is distinct from a stored 0, which means play from the beginning.
     */
    public int getSoundStart(int index) {
        if (pSoundStart == null) {
            return -1;
        }
        int total = pSoundStart.length;
        if (index < 0 || index >= total) {
            return -1;
        }
        return pSoundStart[index];
    }

    public int getSoundEnd(int index) {
        if (pSoundEnd == null) {
            return -1;
        }
        int total = pSoundEnd.length;
        if (index < 0 || index >= total) {
            return -1;
        }
        return pSoundEnd[index];
    }

    /**
     * Returns the backing array itself, so changes made by the caller are seen by this object.
     */
    public int[] getpX() {
        return pX;
    }

    public int[] getpY() {
        return pY;
    }

    public int[] getpSoundID() {
        return pSoundID;
    }

    public int[] getpSoundStart() {
        return pSoundStart;
    }

    public int[] getpSoundEnd() {
        return pSoundEnd;
    }


}
