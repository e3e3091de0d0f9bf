package com.dortevio.dmplayer.constant;

/**
 * 描述：各种事件的Msg
 */
public class Msg {
    /** 读指令*/
    public static final int MSG_READ_INSTRUCTION = 0x01;
    /** 读在下一条指令*/
    public static final int MSG_READ_UNDER_NEXT_INS = 0x02;
    /** 绘制下一帧*/
    public static final int MSG_DRAW_REFRESH = 0x03;
    /** 绘制暂停*/
    public static final int MSG_DRAW_PAUSE = 0x04;
    /** 绘制线程从等待状态启动*/
    public static final int MSG_DRAW_RESUME = 0x05;
    /** 绘制结束*/
    public static final int MSG_DRAW_STOPPED = 0x06;

}
