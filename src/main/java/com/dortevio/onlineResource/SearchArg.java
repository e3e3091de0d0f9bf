/*
 * Holds one search request's filters and paging. reset restores the same defaults the field
 * initializers set (get "basic", page 1, page size 12, highlighting on), so one instance can be
 * reused between searches.
 */
package com.dortevio.onlineResource;

public class SearchArg {
	public String mGrade;
	public String mSubject;
	public String mPress;
	public String mMod;
	public String mFunction;
	public String mGet = "basic";
	public String mProduct;
	public String mKeyWord;
	public int mPageNo = 1;
	public int mPageSize = 12;
	public boolean mHighLight = true;
	
	public void reset() {
		mGrade = null;
		mSubject = null;
		mPress = null;
		mMod = null;
		mFunction = null;
		mGet = "basic";
		mProduct = null;
		mKeyWord = null;
		mPageNo = 1;
		mPageSize = 12;
		mHighLight = true;
	}
}
