/*
 * Reading page content returned by JniSyncWriting.native_getPageContentInfo_R. getType always
 * reports TYPE_READ (0x45), and the only data is the reading address, which toString prints.
 */
package com.dortevio.compositionstart.jni;

public class PageContent_R extends PageContentInfo {
    private int readingIndex; // 阅读部分地址

    @Override
    public int getType() {
        return TYPE_READ;
    }

    public int getReadingIndex() {
        return readingIndex;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[PageContent_R]");
        strBuilder.append("[readingIndex:" + readingIndex + "]");
        return strBuilder.toString();
    }
}
