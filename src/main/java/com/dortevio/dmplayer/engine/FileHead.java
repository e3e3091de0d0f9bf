/*
 * Holds the header of a dm file. Its fields are package-private and have no setters, so their
 * values come from outside Java code; JniDmplayer.getFileHead fills one through a native call and
 * caches it. The header records region offsets, preview and background ids, display mode and size
 * limits, compression and sound settings. Only part of it has public getters.
 */
package com.dortevio.dmplayer.engine;

public class FileHead {
    /**
     * dm 文件起始标志
     */
    byte[] flag;
    /**
     * 整个INS区数据长度(包括本数据头)
     */
    int len;
    /**
     * 文件创建时间
     */
    byte[] time;
    /**
     * 主版本号
     */
    int majorVersion;
    /**
     * 副版本号
     */
    int minorVersion;
    /**
     * 名称
     */
    byte[] name;
    /**
     * DM生成的预览图
     */
    int previewID;

    /**
     * 创作效果图预览图，没有该图时预览图需为空，分为4个字节宽度x4个字节高度
     */
    int previewWidth;
    /**
     * Height of the preview image, paired with previewWidth above.
     */
    int previewHeight;

    /**
     * 背景图ID,-1无背景
     */
    int bgID;
    /**
     * 锚点的X坐标
     */
    int anchorPointX;
    /**
     * 锚点的Y坐标
     */
    int anchorPointY;

    /**
     * 播放模式，1为全屏模式，2为局部模式
     */
    int playMode;
    /**
     * 动画最大宽
     */
    int width;
    /**
     * 动画最大高
     */
    int height;
    /**
     * 是否可以拖动，用于局部播放时使用.1:可拖动,2:不能拖动
     */
    int changeAble;
    /**
     * 动画的最小宽
     */
    int minWidth;

    /**
     * 动画的最小高(用于局部播放时判断)
     */
    int minHeight;
    /**
     * 文件加密标记，1：加密，0:不加密
     */
    int encryptionFlag;
    /**
     * 播放类型
     */
    int playType;
    /**
     * 关键字区开始地址(一个偏移量)
     */
    int addrLibKeyWord;
    /**
     * 内容区开始地址(一个偏移量)
     */
    int addrLibContent;
    /**
     * 指令区开始地址(一个偏移量)
     */
    int addrLibInstructions;
    /**
     * 图资源区开始地址(一个偏移量)
     */
    int addrLibPic;


    /**
     * 声音资源区开始地址(一个偏移量)
     */
    int addrLibSound;

    /**
     * 课件压缩标志(0：不压缩，1：Noah压缩，2：Zip压缩外套Noah压缩， 3：Zip压缩外套ClickStudy压缩)
     */
    byte compressFlag;

    /**
     * Noah引擎宽度固定值
     */
    byte[] widthScaleNoah;
    /**
     * Noah引擎高度固定值
     */
    byte[] heightScaleNoah;

    /**
     * 帧速度
     */
    int frameRate;
    /**
     * 压缩过的帧速度
     */
    int frameRateCompressed;


    /**
     * ClickStudy宽度固定值
     */
    byte[] widthScaleClickStudy;
    /**
     * ClickStudy高度固定值
     */
    byte[] heightScaleClickStudy;
    /**
     * 音类型设定标志：0x00为MP3，0x01 mean ADPCM
     */
    byte soundType;

    /**
     * 保留
     */
    byte[] reserve;


    /**
     * JniDmplayer.getPreviewBitmap passes this id to getPic to load and decode the preview image.
     */
    public int getPreviewID() {
        return previewID;
    }

    /**
     * A value of -1 means no background, and JniDmplayer.getPic returns null for it without a
     * native call.
     */
    public int getBgID() {
        return bgID;
    }

    /**
     * Compression mode, taking values 0 to 3 as listed on the field.
     */
    public byte getCompressFlag() {
        return compressFlag;
    }


    /**
     * Returns the stored array reference, not a copy, so the caller shares it with this header.
     */
    public byte[] getWidthScaleNoah() {
        return widthScaleNoah;
    }

    public byte[] getHeightScaleNoah() {
        return heightScaleNoah;
    }


    public byte[] getWidthScaleClickStudy() {
        return widthScaleClickStudy;
    }

    public byte[] getHeightScaleClickStudy() {
        return heightScaleClickStudy;
    }

    public byte getSoundType() {
        return soundType;
    }

    public int getAnchorPointX() {
        return anchorPointX;
    }

    public int getAnchorPointY() {
        return anchorPointY;
    }

    /**
     * Maximum animation width, read together with getHeight.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    /**
     * Only the minimum height has a getter; minWidth can be read only inside this package.
     */
    public int getMinHeight() {
        return minHeight;
    }

}
