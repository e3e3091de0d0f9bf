/*
 * Carries one parsed instruction returned by JniDmplayer.getInstructionsByIndex or
 * getInstructionsByAddr. It holds a type, a code, and one field per instruction kind. Because
 * codes repeat across groups, the code is read together with the instruction's kind to choose
 * which getter holds the data. Fields have no setters here and are filled on the native side.
 */
package com.dortevio.dmplayer.engine;

public class Instructions {
    //指令的类型：0 独立指令，1 交互指令， 2 WithStage的指令
    int type;
    //各个指令的编码
    //无效指令码
    //渐隐渐现
    //放大缩小
    //旋转
    //平移
    //帧动画
    //电子描红
    //延时(w)
    //组合(g)
    //背景(n)
    int code;
    //渐隐渐现
    InsAlpah insAlpah;
    //放大缩小
    InsScale insScale;
    //旋转
    InsRotate insRotate;
    //平移
    InsTranslate insTranslate;
    //帧动画
    InsFrame insFrame;
    //电子描红
    InsTrack insTrack;
    //延时清屏
    InsCls insCls;
    //延时单色填充
    InsFillColor insFillColor;

    //延时指令(w)
    InsWait insWait;
    //组合(g)
    InsGroup insGroup;

    //背景(n)
    //背景设置
    InsBgSet insBgSet;
    //背景取消
    InsBgUndo insBgUndo;
    //背景音乐设置
    InsBgSoundSet insBgSoundSet;
    //背景音乐取消
    InsBgSoundUndo insBgSoundUndo;

    /**
     * Instruction type as defined in InsConstant: independent, interactive, or stage.
     */
    public int getType() {
        return type;
    }

    /**
     * Instruction code; the same value can name different kinds, such as 0x01 for fade, wait or
     * background set.
     */
    public int getCode() {
        return code;
    }

    public InsAlpah getInsAlpah() {
        return insAlpah;
    }

    public InsScale getInsScale() {
        return insScale;
    }

    public InsRotate getInsRotate() {
        return insRotate;
    }

    public InsTranslate getInsTranslate() {
        return insTranslate;
    }

    /**
     * Frame animation data, whose frames are read through InsFrame.getEleFrame.
     */
    public InsFrame getInsFrame() {
        return insFrame;
    }

    public InsTrack getInsTrack() {
        return insTrack;
    }

    public InsCls getInsCls() {
        return insCls;
    }

    public InsFillColor getInsFillColor() {
        return insFillColor;
    }

    public InsWait getInsWait() {
        return insWait;
    }

    /**
     * Group data, whose children hold instruction addresses for getInstructionsByAddr.
     */
    public InsGroup getInsGroup() {
        return insGroup;
    }

    public InsBgSet getInsBgSet() {
        return insBgSet;
    }

    public InsBgUndo getInsBgUndo() {
        return insBgUndo;
    }

    public InsBgSoundSet getInsBgSoundSet() {
        return insBgSoundSet;
    }

    public InsBgSoundUndo getInsBgSoundUndo() {
        return insBgSoundUndo;
    }

}
