/*
 * Describes a scale instruction: a picture with size and display position, an optional sound clip,
 * and a duration in milliseconds. It also holds the start and end width and height and the centre
 * point of the scaling. All fields are package-private and exposed only through getters, so values
 * come from the native loader.
 */
package com.dortevio.dmplayer.engine;

public class InsScale {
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
    //期待显示的X坐标位置
    int x;
    //期待显示的Y坐标位置
    int y;
    //起始宽度
    int fromWidth;
    //起始高度
    int fromHeight;
    //结束宽度
    int toWidth;
    //结束高度
    int toHeight;
    //缩放中心X坐标
    int scaleX;
    //缩放中心Y坐标
    int scaleY;

    /**
     * Instruction length, which the field comment ties to the next instruction's address.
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
     * Returns -1 when the instruction has no sound.
     */
    public int getSoundID() {
        return soundID;
    }

    /**
     * A value of 0 starts the sound at the beginning; a larger value starts it at that position.
     */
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

    /**
     * The starting size of the scale is given by getFromWidth and getFromHeight, and the final
     * size by getToWidth and getToHeight.
     */
    public int getFromWidth() {
        return fromWidth;
    }

    public int getFromHeight() {
        return fromHeight;
    }

    public int getToWidth() {
        return toWidth;
    }

    public int getToHeight() {
        return toHeight;
    }

    /**
     * Centre of the scaling, given together with getScaleY.
     */
    public int getScaleX() {
        return scaleX;
    }

    public int getScaleY() {
        return scaleY;
    }


}
