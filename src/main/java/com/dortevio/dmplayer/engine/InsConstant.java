/*
 * Defines the instruction type values and instruction codes used to tell parsed instructions
 * apart. The codes form separate groups: animation codes, wait and group codes, and background
 * codes. The same number appears in more than one group; 0x01 is fade, wait and background set. A
 * code alone therefore does not name the instruction, and -1 marks an invalid type or code.
 */
package com.dortevio.dmplayer.engine;

public class InsConstant {

    //指令的类型
    //无效指令
    public static final int INS_TYPE_INVALID = -1;
    //独立型：指令的执行不改变面板状态
    public static final int INS_TYPE_INDEPENDENT = 0x00;
    //交互型：指令的执行会改变面板状态，但面板状态改变后不影响改指令的继续执行
    public static final int INS_TYPE_INTERACTIVE = 0x01;
    //有相干性：即：当前对面板的改变影响到后续指令的执行，从而引起了该指令的同步执行或异步执行的改变
    public static final int INS_TYPE_STAGE = 0x02;


    //各个指令的编码
    //无效指令码
    public static final int INS_CODE_INVALID = -1;
    //渐隐渐现
    public static final int INS_ALPAH_CODE = 0x01;
    //放大缩小
    public static final int INS_SCALE_CODE = 0x02;

    //旋转
    public static final int INS_ROTATE_CODE = 0x03;

    //平移
    public static final int INS_TRANSLATE_CODE = 0x04;
    //帧动画
    public static final int INS_FRAME_CODE = 0x05;
    //电子描红
    public static final int INS_TRACK_CODE = 0x06;

    //清除画面
    public static final int INS_CLS_CODE = 0x07;

    //延时单色填充的指令码
    public static final int INS_FILLCOLOR_CODE = 0x08;

    //延时指令的码
    public static final int INS_WAIT_CODE = 0x01;
    //同步组合指令的码
    public static final int INS_GROUP_CODE_SYNC = 0x02;
    //异步组合指令(指令执行过程中改变stage数据,后续指令进行数据同步才进行设置)的码
    public static final int INS_GROUP_CODE_ASYNC = 0x03;

    //背景的指令码
    //背景设置
    public static final int INS_BG_SET_CODE = 0x01;
    //背景取消
    public static final int INS_BG_UNDO_CODE = 0x02;
    //背景音乐设置
    public static final int INS_BG_SOUND_SET_CODE = 0x03;
    //背景音乐取消
    public static final int INS_BG_SOUND_UNDO_CODE = 0x04;



    /**
     * Matches the -1 "no resource" value in soundID fields; JniDmplayer.getPic and getSound return
     * null for any negative id.
     */
    public static final int INVALID_DATA_ID = -1;
    /**
     * Matches the -1 that EleTrack returns for a sound start or end when the array or index is
     * missing.
     */
    public static final int INVALID_SOUND_POS = -1;


}
