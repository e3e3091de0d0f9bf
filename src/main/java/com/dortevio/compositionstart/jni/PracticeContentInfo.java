package com.dortevio.compositionstart.jni;

/**
 * 习题（中学习题）索引信息类 大题和小题索引, 在遍历作文中直接使用各自的{@Question}
 * 
 */
public class PracticeContentInfo {

}
