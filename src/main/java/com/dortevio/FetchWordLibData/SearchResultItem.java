/*
 * Plain holder for one search result's kind, positions and found flag, with no logic of its own.
 */
package com.dortevio.FetchWordLibData;

public class SearchResultItem {



    /*
     * 指示一个单词或者无差别单词输入
     */
    public int type;

    /*
     *检索时相关宽词库或无差别词库中所查词的位置
     */
    public int index;

    /*
     * 词在所属的库中的位置
     */
    public int pos;
    
    /*
     * 是否通过检索找到词汇 
     */
    public boolean mFind;

}
