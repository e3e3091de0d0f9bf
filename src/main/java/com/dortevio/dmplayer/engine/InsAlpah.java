/*
 * Describes a fade instruction: a picture with size and target position, an optional sound clip, a
 * duration in milliseconds, and the start and end alpha of the fade. Only getters are declared, so
 * the values come from the native loader.
 */
package com.dortevio.dmplayer.engine;

/**
 * 描述：渐隐渐现指令结构
 */
public class InsAlpah {
    //指令长度 代表着下一条指令的地址
    int len;
    //图片资源ID
    int picID;
    //图片的宽
    int width;
    //图片的高
    int height;
    //声音资源ID,为(-1)时代表无声音
    int soundID;
    //声音播放起始位置
    //为0时：从头开始播放
    //大于0时：从指定位置播放
    int soundStart;
    //声音播放结束位置
    //为0 时：结束
    int soundEnd;
    //指令定义的动画持续的时间( 单位：毫秒)
    int duration;
    //期待显示的X坐标位置
    int x;
    //期待显示的Y坐标位置
    int y;
    //起始透明度
    int fromAlpha;
    //结束透明度
    int toAlpha;


    /**
     * Length of this instruction, which the field comment ties to the address of the next one.
     */
    public int getLen() {
        return len;
    }

    public int getPicID() {
        return picID;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * A value of -1 means the instruction plays no sound.
     */
    public int getSoundID() {
        return soundID;
    }

    public int getSoundStart() {
        return soundStart;
    }

    public int getSoundEnd() {
        return soundEnd;
    }

    public int getDuration() {
        return duration;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getFromAlpha() {
        return fromAlpha;
    }

    public int getToAlpha() {
        return toAlpha;
    }
}
