/*
 * Loads the JniLearningLetters native library in a static block and prints any link failure. It
 * exposes instance native methods to init with a library path, fetch a LettersInfo by letter
 * index, read picture or sound bytes by address, and unInit.
 */
package com.dortevio.learning.letters;

public class JniLearningLetters
{

    static
    {
        try
        {
            System.loadLibrary("JniLearningLetters");
        }
        catch (UnsatisfiedLinkError e)
        {
            e.printStackTrace();
        }
    }

    // 指针对象
    public long mPointerCplusObject;

    /**
     * 初始化丛书数据
     */
    public native boolean init(String strPrimerLibPath);

    /**
     * 反初始化
     */
    public native boolean unInit();

    /*
     * 获取字母序号的内容
     * nWordIndex - 字母序号
     */
    public native LettersInfo getLettersLibMain(int nWordIndex);

    /**
     * 获取字母图片数据
     */
    public native byte[] getPic(int nAdd);

    /**
     * 获取字母语音数据
     */
    public native byte[] getSound(int nAdd);

}
