/*
 * Plain holder for one letter's data. Addresses default to -1, arrays to null and the letters to
 * char 0 until they are filled in. The three byte arrays are decoded as GBK text only when their
 * getters are called, and each call decodes them again.
 */
package com.dortevio.learning.letters;

import java.io.UnsupportedEncodingException;

public class LettersInfo
{

    public int mLength = 0;
    public char mUppercaseLetter = 0;
    public char mLowercaseLetter = 0;
    public int[] mAddrIndexUppercaseLetterProgress = null; // 大写字母笔顺地址
    public int mAddrSoundUppercaseLetterSongs = -1; // 大写字母歌词对应的语音索引
    public int[] mAddrIndexLowercaseLetterProgress = null; // 小写字母笔顺地址
    public int mAddrSoundLowercaseLetterSongs = -1; // 小写母歌词对应的语音索引
    public int mAddrSoundGameLetter = -1; // 字母游戏中的语音索引
    public int mAddrSoundGameWord = -1; // 字母游戏中的语音索引
    public int mAddrPicGameWord = -1; // 字母游戏中的图片索引
    public int mAddrPicTemplates = -1; // 字母模板图片索引
    public byte[] mSongsUppercaseLetter = null; // 大写字母歌词
    public byte[] mSongsLowercaseLetter = null; // 小写字母歌词
    public byte[] mGameWord = null;

    public String getSongsUppercaseLetter()
    {
        return getStringText(mSongsUppercaseLetter);
    }

    public String getSongsLowercaseLetter()
    {
        return getStringText(mSongsLowercaseLetter);
    }

    public String getGameWord()
    {
        return getStringText(mGameWord);
    }

    private String getStringText(byte[] bytes)
    {
        // Returns null when the array is null or when GBK is unsupported; in that second case the
        // exception is printed. An empty array gives "". No terminator trimming is done, so any
        // trailing zero bytes stay in the string.
        String text = null;
        if (bytes != null)
        {
            try
            {
                text = new String(bytes, "GBK");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return text;

    }
}
