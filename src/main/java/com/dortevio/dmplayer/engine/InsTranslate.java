/*
 * Describes a move instruction: a picture with size, an optional sound clip, a duration in
 * milliseconds, and start and end coordinates. It exposes these only through getters, so values
 * come from the native loader.
 */
package com.dortevio.dmplayer.engine;

public class InsTranslate {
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
    //0:从头开始播放
    //大于0:从指定位置播放
    int soundStart;
    //声音播放结束位置
    //0:全部播放
    int soundEnd;
    //指令定义的动画持续的时间( 单位：毫秒)
    int duration;
    //开始位置X
    int fromX;
    //开始位置Y
    int fromY;
    //结束位置X
    int toX;
    //结束位置Y
    int toY;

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
     * Returns -1 when there is no sound.
     */
    public int getSoundID() {
        return soundID;
    }

    public int getSoundStart() {
        return soundStart;
    }

    /**
     * A value of 0 plays the sound to its end.
     */
    public int getSoundEnd() {
        return soundEnd;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * The picture moves from (fromX, fromY) to (toX, toY) over getDuration milliseconds.
     */
    public int getFromX() {
        return fromX;
    }

    public int getFromY() {
        return fromY;
    }

    public int getToX() {
        return toX;
    }

    public int getToY() {
        return toY;
    }


}
