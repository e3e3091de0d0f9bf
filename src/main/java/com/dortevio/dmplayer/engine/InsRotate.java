package com.dortevio.dmplayer.engine;

/**
 * 描述：旋转指令
 * 关于字符点坐标的位置变化
 * PXNew = (PX - X)*Cos（Q） - (PY - Y)*SIN(Q)
 * PYNew = (PX - X)*SIN(Q) + (PY - Y)*Cos(Q)
 */
public class InsRotate {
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
    //旋转的起始角度（单位：度）
    int fromDegrees;
    //旋转的结束角度（单位：度）
    int toDegrees;
    //旋转点的水平坐标值
    int rotateX;
    //旋转点的垂直坐标值
    int rotateY;

    /**
     * Rotation in whole degrees around rotateX and rotateY, over duration milliseconds.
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

    /**
     * These are degrees, so convert them with Math.toRadians before Math.sin or Math.cos.
     */
    public int getFromDegrees() {
        return fromDegrees;
    }

    /**
     * Example with the class formula: PX - X = 10, PY - Y = 0 and Q = 90 give PXNew = 0 and PYNew
     * = 10.
     */
    public int getToDegrees() {
        return toDegrees;
    }

    //旋转点的水平坐标值
    public int getRotateX() {
        return rotateX;
    }

    //旋转点的垂直坐标值
    public int getRotateY() {
        return rotateY;
    }



}
