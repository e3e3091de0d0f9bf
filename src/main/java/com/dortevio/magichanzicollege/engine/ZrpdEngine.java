/*
 * Binds a native English word library, which the class loads when it initializes. Static natives
 * check and open a package, read its inner name and word count, and fetch a WordInfo by name, by
 * index, or in sequence after a reset. Each WordInfo carries the word text, property, phonetic,
 * paraphrase, sound and picture bytes, and split parts that each hold their own sound and example
 * words.
 */
package com.dortevio.magichanzicollege.engine;

import android.util.Log;

public class ZrpdEngine {

    private static final String TAG = "ZrpdEngine";

    /**
     * 加载zrpdengine库
     */
    static {
        try {
            // A load failure is logged, and the native methods below throw UnsatisfiedLinkError
            // when first called.
            System.loadLibrary("zrpdengine");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to load zrpdengine library", e);
        }
    }

    /**
     * 切分后的数据结构
     */
    public class ExampleWordInfo {
        public String strExampleWord;
        public byte[] exampleSoundData;
    }

    /**
     * 切分数据结构
     */
    public class SplitPartInfo {
        public String strSplit;
        public byte[] splitSoundData;
        public ExampleWordInfo[] exampleWordList;
    }

    /**
     * 数据结构
     */
    public class WordInfo {
        public int WordPicFormat;
        public String strWord;
        public String wordProperty;
        public String wordPhonetic;
        public String wordParaphrase;
        public byte[] wordSoundData;
        public byte[] wordPicData;
        public byte[] wordContinueSoundData;
        public SplitPartInfo[] splitPartInfo;
    }

    /**
     * 使用C库文件中相关方法，过滤掉错误包
     */
    public static native boolean initHanZiEngine(String strZrpdEngine);
    /**
     * Native methods are bound to the library by their exact names, so renaming this or any other
     * native here breaks the link.
     */
    public static native void destoryHanZiEngine();
    public static native boolean isValidPackage(String strZrpdEngine);

    /**
     * 获取C库中的WordData数据
     */
    public static native WordInfo getWordData(String name);

    /**
     * 获取英语C库名称
     */
    public static native String getPackageInnerName(String name);

    /**
     * 获取英语C词库中单词个数
     */
    public static native int getWordsCount();

    /**
     * 获取英语C词库中WrodData
     */
    public static native WordInfo getWordDataByIndex(int i);

    /**
     * 设置从头开始读C词库
     */
    public static native void resetZrpdEngineWordIndex();

    /**
     * 逐个读取C词库中的词
     */
    public static native WordInfo getWordDataByOrder();

}
