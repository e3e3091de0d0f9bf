/*
 * Shared numeric codes: the package kinds that ContentIndexInfo.getPackageType reports, and char
 * codes for exercise types.
 */
package com.dortevio.gameplatform.engine.sync;

/**
 *   常量
 */
public class ConstantValues {

	public static final int PACKAGE_SYNC = 1;
	public static final int PACKAGE_SYNC_PATCH = 2;
	public static final int PACKAGE_QUESTION = 3;
	public static final int PACKAGE_QUESTION_PATCH = 4;
	public static final int PACKAGE_KNOWLEDGE_POINT = 5;
	public static final int PACKAGE_KNOWLEDGE_POINT_PATCH = 6;
	public static final int PACKAGE_DDS = 7;
	
	/**
	 * ContentIndexInfo.getPackageType returns this for a null or unrecognised type string.
	 * PACKAGE_DDS is never produced there.
	 */
	public static final int PACKAGE_UNKNOW = -1;
	
	/**
	 * 汉字结构学习
	 */
	public static final char TYPE_HANZI_STRUCTURE = 0x50;
	/**
	 * 听声音选拼音
	 */
	public static final char TYPE_LISTEN_SOUND_SELECT_PINYIN = 0x10;
	
	/**
	 * 单词连接成句
	 */
	public static final char TYPE_LINK_WORDS_TO_SENTENCE = 0x60;
	
	/**
	 * skill/spoken_language
	 */
	public static final char TYPE_SPOKEN_LANGUAGE = 0x20;
}
