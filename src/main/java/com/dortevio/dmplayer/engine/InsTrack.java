package com.dortevio.dmplayer.engine;

/**
 * 描述：InsTrack 指令
 */
public class InsTrack {

    //指令长度 代表着下一条指令的地址
    int len;
    //帧速(将一条线通过该帧个数回放完)
    int frameSpeed;
    //行数
    int lineCount;
    //据每一行对应包含的点数
    int pLineLen[];
    //集合中每一个轨迹的集合
    EleTrack pEleTrack[];
    //动画结束方式
    //1：声音播放完成
    //2：动画播放完成
    //3：动画播放完成 或者 声音播放完成
    //4：动画播放完成 和 声音播放完成
    int endMode;

    //对应的当前一条指令( 例如 InsAlpha Len)
    int addrIns;

    /**
     * frameSpeed here is a frame count per line, not the InsFrame timing rule.
     */
    public int getLen() {
        return len;
    }

    public int getFrameSpeed() {
        return frameSpeed;
    }

    public int getLineCount() {
        return lineCount;
    }

    /**
     * Returns the stored array; lineCount is kept separately and is not compared with its length.
     */
    public int[] getpLineLen() {
        return pLineLen;
    }

    /**
     * Returns null for a null array or an out-of-range index.
     */
    public EleTrack getEleTrack(int index) {
        if (pEleTrack == null || index < 0 || index >= pEleTrack.length) {
            return null;
        }
        return pEleTrack[index];
    }

    public EleTrack[] getpEleTrack() {
        return pEleTrack;
    }

    public int getEndMode() {
        return endMode;
    }

    public int getAddrIns() {
        return addrIns;
    }




}
