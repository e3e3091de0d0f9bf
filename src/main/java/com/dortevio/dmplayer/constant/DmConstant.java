package com.dortevio.dmplayer.constant;

/**
 * FRAME_RATE is a mutable static rather than a constant, so a change made anywhere applies to
 * every player in the process.
 */
public class DmConstant {
    public static int FRAME_RATE = 66;
    //用于设置是否开启跳帧,true 开启；false 不开启
    public static boolean ENABLE_SKIP_FRAME = false;

    //单指令执行完毕 声音停止 结束动画方式
    public static final int END_MODE_SOUND = 0x01;
    //动画播放完毕 结束动画方式
    public static final int END_MODE_DRAW = 0x02;
    //动画播放完毕 和声音停止 其中一个 结束动画方式
    public static final int END_MODE_DRAW_OR_SOUND = 0x03;
    //动画播放完毕 和声音停止 与 结束动画方式
    public static final int END_MODE_DRAW_AND_SOUND = 0x04;
    /**
     * Fixed design size of 1024 by 720; the header's own width and height are separate fields.
     */
    public static final int SCREEN_WIDTH = 1024;
    public static final int SCREEN_HEIGHT = 720;
    public static final String TAG = "DmplayerView";

}
