/*
 * Native bindings for a second word library. Unit word lists and sounds come back as raw bytes,
 * and a unit's words come back as a RightLessWord array.
 */
package com.dortevio.FetchWordLibData.Dds;

public class JniRightlessDds 
{
	public int mLessonNum;

	public native boolean JniRightlessDds_init(String path); 
	public native boolean JniRightlessDds_unInit();	
	public native boolean JniRightlessDds_haveRightlessWordlib();	
	
	/*
	 * 返回宽词库的大单元的数目
	 */
	public native int JniRightlessDds_unitNum();
	
	/*
	 * 返回宽词库的第indexUnit个大单元的单词
	 */
	public native byte[] JniRightlessDds_unitWordlist(int indexUnit);
	
	/*
	 * 返回第indexWord个错别字词的发音
	 */
	public native byte[] JniRightlessDds_enSound(int indexWord, int subLen);
	
	public native RightLessWord[] JniRightlessDds_getAllWord(int indexWord);
	
}
