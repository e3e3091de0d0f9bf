package com.dortevio.dmplayer.engine;

/**
 * 描述：帧动画指令
 */
public class InsFrame {
    //指令长度
    int len;
    //X坐标
    int x;
    //Y坐标
    int y;
    //帧速
    //帧动画的播放方法:
    //0 为一帧一帧的播放，
    //1为指定时间内播放完,
    //大于1为每秒喷放帧数
    //1的意义没有了扩展为帧的播放时间：
    //帧速为1时，代表整个帧在EleFrame的X/Y坐标时间内播放完
    //帧速大于1时，代表每帧间的播放间隔的时间
    int frameSpeed;
    //将要显示的图片个数
    int frameCount;
    //将要显示图片的集合
    EleFrame pEleFrame[];
    //动画结束方式
    //1：声音播放完成
    //2：动画播放完成
    //3：动画播放完成 或者 声音播放完成
    //4：动画播放完成 和 声音播放完成
    int endMode;

    /**
     * frameSpeed of 0, 1 or above 1 selects a different timing rule for the same frames.
     */
    public int getLen() {
        return len;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getFrameSpeed() {
        return frameSpeed;
    }

    public int getFrameCount() {
        return frameCount;
    }

    /**
     * Returns null for a null array or a bad index; frameCount is not used as the bound.
     */
    public EleFrame getEleFrame(int index) {
        if (pEleFrame == null) {
            return null;
        }
        int total = pEleFrame.length;
        if (index < 0 || index >= total) {
            return null;
        }
        return pEleFrame[index];
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public EleFrame[] getpEleFrame() {
        return pEleFrame;
    }

    /**
     * The values 1 to 4 equal DmConstant END_MODE_SOUND, END_MODE_DRAW, END_MODE_DRAW_OR_SOUND and
     * END_MODE_DRAW_AND_SOUND.
     */
    public int getEndMode() {
        return endMode;
    }
}
