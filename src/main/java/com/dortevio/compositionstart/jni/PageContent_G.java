/*
 * Game page content returned by JniSyncWriting.native_getPageContentInfo_G. getType always reports
 * TYPE_GAME (0x44), and the only data is the game index address, which toString prints.
 */
package com.dortevio.compositionstart.jni;

public class PageContent_G extends PageContentInfo {
    private int gameIndex; // 游戏索引地址

    @Override
    public int getType() {
        return TYPE_GAME;
    }

    public int getGameIndex() {
        return gameIndex;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[PageContent_G]");
        strBuilder.append("[gameIndex:" + gameIndex + "]");
        return strBuilder.toString();
    }
}
