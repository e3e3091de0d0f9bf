/*
 * Text-and-sound page content returned by JniSyncWriting.native_getPageContentInfo_TS: two
 * block-range fields plus paraCount paragraphs, each with a text address and a sound address at
 * the same index in two parallel arrays. getType always reports TYPE_TS (0x41), and none of the
 * fields has a setter.
 */
package com.dortevio.compositionstart.jni;

public class PageContent_TS extends PageContentInfo {
    /* 在当前同步数据库中的起始编号 */
    private int blockStartIndex;
    /* 在当前同步数据库中的个数 */
    private int blockCount;
    /* 该页中文段个数 */
    private int paraCount;
    private int[] textAddrs = new int[0]; // paraCount个文段所对应的文件指针
    private int[] soundAddrs = new int[0]; // paraCount个文段所对应的语音文件指针

    @Override
    public int getType() {
        return TYPE_TS;
    }

    public int getBlockStartIndex() {
        return blockStartIndex;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public int getParaCount() {
        return paraCount;
    }

    public int[] getTextAddrs() {
        return textAddrs;
    }

    public int[] getSoundAddrs() {
        return soundAddrs;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[PageContent_TS]");
        strBuilder.append("[blockStartIndex:" + blockStartIndex + ",");
        strBuilder.append("blockCount:" + blockCount + ",");
        strBuilder.append("paraCount:" + paraCount + "]");

        // Both arrays need at least paraCount entries. For example, paraCount 2 with textAddrs
        // {10,20} and soundAddrs {30,40} appends
        // [textAddrs:10,soundAddrs:30][textAddrs:20,soundAddrs:40].
        for (int i = 0; i < paraCount; i++) {
            strBuilder.append("[textAddrs:");
            if (null != textAddrs) {
                strBuilder.append(textAddrs[i]);
            }
            strBuilder.append(",soundAddrs:");
            if (null != soundAddrs) {
                strBuilder.append(soundAddrs[i]);
            }
            strBuilder.append("]");
        }
        return strBuilder.toString();
    }
}
