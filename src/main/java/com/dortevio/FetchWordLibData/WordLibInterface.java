/*
 * Contract for a word library: set up, release, count entries and fetch one by index.
 */
package com.dortevio.FetchWordLibData;

public interface WordLibInterface
{
	public boolean init(); 
	public boolean unInit();
	public int wordNum();
	public WordItem wordItem(int index);
}
