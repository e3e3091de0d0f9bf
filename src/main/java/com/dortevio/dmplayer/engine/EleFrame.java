/*
 * Describes one frame of a frame animation: the picture resource and its size, plus an optional
 * sound clip with start and end positions; InsFrame holds an array of these and reads them by
 * index.
 */
package com.dortevio.dmplayer.engine;

/**
 * 描述：帧动画中的一帧
 */
public class EleFrame {
    //当前帧图像（PIC数据区） 资源ID
    int picID;
    //图片的宽
    int width;
    //图片的高
    int height;
    //声音资源ID,为(-1)时代表无声音
    int soundID;
    //声音播放起始位置,0:从头开始播放,大于0:从指定位置播放
    int soundStart;
    //声音播放结束位置,0:全部播放
    int soundEnd;

    public int getPicID() {
        return picID;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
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
