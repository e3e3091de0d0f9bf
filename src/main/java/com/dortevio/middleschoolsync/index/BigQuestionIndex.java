/*
 * Holds a sub-question count for one big question and, per sub-question, offsets into the content
 * file for its explanation and its content, read by index.
 */
package com.dortevio.middleschoolsync.index;

// 直接存放大题的小题题目、答案记录个数
// 可根据addrEplain和addrContent去内容文件中取出相对应的内容

public class BigQuestionIndex {
    private int count; // 个数

    private int addrExplain[]; // 大题小题的解析在内容文件中的偏移地址
    private int addrContent[]; // 大题小题的内容在内容文件中的偏移地址

    public int getCount() {
        return count;
    }

    public int getAddrExplain(int index) {
        return addrExplain[index];
    }

    public int getAddrContent(int index) {
        return addrContent[index];
    }

}
