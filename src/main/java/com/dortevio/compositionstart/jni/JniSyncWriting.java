package com.dortevio.compositionstart.jni;

import com.dortevio.literacy.engine.LogoContent;

/**
 * Native reader for the data file. Every native is static and takes the handle returned by
 * native_create(path, offset). That handle goes to finalizer once and is not used afterwards. This
 * class keeps only path and offset, never a handle. Unless RegisterNatives is used, each native
 * binds by its mangled name. For example, native_create binds to
 * Java_com_dortevio_compositionstart_jni_JniSyncWriting_native_1create. Renaming a native, this
 * class or its package therefore breaks the binding, and parameter types must match the C
 * functions.
 */
public class JniSyncWriting {

    private String path;
    private int offset;

    static {
        try {
            System.loadLibrary("JniCompositionStart");
        } catch (Exception e) {
        }
    }

    /**
     * offset defaults to 0.
     */
    JniSyncWriting(String path) {
        this(path, 0);
    }

    /**
     * Both values are only stored. They reach the native side only when a caller passes them to
     * native_create.
     */
    JniSyncWriting(String path, int offset) {
        this.path = path;
        this.offset = offset;
    }

    public String getPath() {
        return path;
    }

    public int getOffset() {
        return offset;
    }

    // init
    static native long native_create(String path, int offset);

    // destroy
    static native void finalizer(long handle);

    // 根据地址获取head的数据
    static native Head native_getHeadByAddr(long handle, int addr);

    // 根据地址获取子库信息
    static native ChildLibs native_getChildLibsByAddr(long handle, int addr);

    // 根据地址获取logo的索引信息
    static native LogoIndex native_getLogoIndexByAddr(long handle, int addr);

    // 根据地址获取logo的内容信息
    static native LogoContent native_getLogoContentByAddr(long handle, int addr);

    // 根据地址获取名称数据
    static native byte[] native_getName(long handle, int addr);

    // 根据地址获取4字节的name信息
    static native byte[] native_getName4Byte(long handle, int addr);

    // 根据地址、长度获取数据
    static native byte[] native_getData(long handle, int addr, int size);

    // 根据地址获取年级信息
    static native GradeInfo native_getGradeInfo(long handle, int addr);

    // 根据地址获取上册／下册信息
    static native Main1stMenuInfo native_getMain1stMenuInfo(long handle, int addr);

    // 根据地址获取上册／下册名称信息
    static native Main1stMenuName native_getMain1stMenuName(long handle, int addr);

    // 根据地址获取单元信息
    static native Main2ndMenuInfo native_getMain2ndMenuInfo(long handle, int addr);

    // 根据地址获取微课搜索信息
    static native ThemeSearchInfo native_getThemeSearchInfo(long handle, int addr);

    // 根据课时地址获取内容信息
    static native ThemeContentInfo native_getThemeContentInfo(long handle, int addr);

    // 根据课时地址获取一级目录信息
    static native Theme1stMenuInfo native_getTheme1stMenuInfo(long handle, int addr);

    // 根据课时地址获取二级目录信息
    static native Theme2ndMenuInfo native_getTheme2ndMenuInfo(long handle, int addr);

    // 根据页码地址获取页码信息
    static native PageIndexInfo native_getPageIndexInfo(long handle, int addr);

    // 根据页的内容地址获取页内容信息（V）
    static native PageContent_V native_getPageContentInfo_V(long handle, int addr);

    // 根据页的内容地址获取页内容信息（TS）
    static native PageContent_TS native_getPageContentInfo_TS(long handle, int addr);

    // 根据页的内容地址获取页内容信息（TSP）
    static native PageContent_TSP native_getPageContentInfo_TSP(long handle, int addr);

    // 根据页的内容地址获取页内容信息（TSC）
    static native PageContent_TSC native_getPageContentInfo_TSC(long handle, int addr);

    // 根据页的内容地址获取页内容信息（G）
    static native PageContent_G native_getPageContentInfo_G(long handle, int addr);

    // 根据页的内容地址获取页内容信息（R）
    static native PageContent_R native_getPageContentInfo_R(long handle, int addr);

    // 根据地址获取游戏信息
    static native GameIndexInfo native_getGameIndexInfo(long handle, int addr);

    // 根据地址获取小游戏题目页码信息
    static native PracticeIndexInfo native_getPracticeIndexInfo(long handle, int addr);

    // 根据地址获取文本内容页指针
    static native TextContentIndexInfo native_getTextContentIndex(long handle, int addr);

    // 获取文本内容原始大小
    static native int[] native_getTextOriginSize(long handle, int index);

    // 根据文本内容地址和索引获取文本内容
    static native TextContentInfo native_getTextContentInfo(long handle, int addr, int index, int pageX, int pageY, int fontSize, int lineSpan,
                                                            int pageHeight, int pageWidth);

    // 根据地址获取多媒体信息
    static native MediaIndexInfo native_getMediaIndexInfo(long handle, int addr);

    // 根据地址获取多媒体名称信息
    static native MediaIndexName native_getMediaIndexName(long handle, int addr);

    // 根据地址获取多媒体内容
    static native MediaContentInfo native_getMediaContentInfo(long handle, int addr);

    // 根据地址获取游戏子库
    static native GameChildLibs native_getGameChildLibs(long handle, int addr);

    // 根据指针获取题型地址
    static native int native_getGameTypeAddr(long handle, int addr, int index);

    // 根据地址获取游戏题型信息
    static native GameTypeInfos native_getGameTypeInfos(long handle, int addr);

    // 根据地址获取游戏题型
    static native GameTypeInfo native_getGameTypeInfo(long handle, int addr);

    // 根据地址获取题目地址
    static native int native_getGameExerciseAddr(long handle, int addr, int index);

    // 根据地址获取游戏题目信息
    static native GameExerciseInfo native_getGameExerciseInfo(long handle, int addr);

    // 根据页的内容地址获取页内容信息（Tips）
    static native PageContent_Tips native_getPageContentInfo_Tips(long handle, int addr);

    // 根据大题问题索引地址获取大题问题索引信息
    public static native BigQuestionIndex native_getBigQuestionIndexByAddr(long handle, int addr);

    // 根据试卷索引地址获取试卷索引信息
    public static native PaperIndex native_getPaperIndexByAddr(long handle, int addr);

    // 根据小题问题索引地址获取小题问题索引信息
    public static native SmallQuestionIndex native_getSmallQuestionIndexByAddr(long handle, int addr);

    // 根据题组信息地址获取题组信息
    public static native QuestionSetInfo native_getQuestionSetInfoByAddr(long handle, int addr);

    // 根据题组索引获取题组
    public static native Question native_getQuestion(long handle, int addr, int level_, int index_, int totaltrue_, int total_);

    // 根据地址获取子库信息
    public static native QuestionChildLibs native_getQuestionChildLibsByAddr(long handle, int addr);

    // 根据地址获取LibIndex
    protected static native LibIndex native_getLibIndexByAddr(long handle, int addr, int len);

    // 根据大题索引获取问题描述信息
    public static native byte[] native_getBigQuestionDescriptionByAddr(long handle, int addr);

    // 根据多媒体名称获取多媒体内容地址
    static native int native_getMediaContentAddrByName(long handle, int addr, byte[] name);
}
