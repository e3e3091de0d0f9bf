/*
 * Supplies new-word questions to the game platform from a list handed in as a plain Object.
 * getQuestion wraps the list item in a new DataNewWordItem. If the Context is still alive, it also
 * attaches a private copy of the word's sound bytes from DictEngine. Subject and rule ids are
 * fixed at -1, and the game type is the new-word-book constant.
 */
package com.dortevio.gameplatform.dataprovider.impl;

import android.content.Context;

import com.dortevio.DictEngine.DictEngine;
import com.dortevio.gameplatform.GameConstant;
import com.dortevio.gameplatform.dataprovider.DataNewWordItem;
import com.dortevio.gameplatform.dataprovider.IQuestionDataProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NewWordProviderImpl implements IQuestionDataProvider
{
	private ArrayList<DataNewWordItem> list = null;
	/**
	 * Held weakly so this provider does not keep the Context alive; once it is collected,
	 * questions come back without sound.
	 */
	private WeakReference<Context> weakRef = null;
	public NewWordProviderImpl(Context cx, Object obj)
	{
		if(cx != null)
		{
			weakRef = new WeakReference<Context>(cx);
		}
		// Any other Object leaves the list null, so getCount returns 0 and getQuestion always
		// returns null.
		if(obj != null && obj instanceof ArrayList)
		{
			list = (ArrayList)obj;
		}
	}
	
	@Override
	public void freeMemory() 
	{
		
	}
	
	@Override
	public int getSubject() 
	{
		return -1;
	}
	
	@Override
	public int getCount() 
	{
		return (list != null)? list.size() : 0;
	}
	
	
	@Override
	public Object getQuestion(int idx) 
	{
		// Out-of-range indexes, including any index into an empty or missing list, return null
		// instead of throwing.
		if (idx >= 0 && idx < getCount()) 
		{
			DataNewWordItem item = new DataNewWordItem(list.get(idx));
			// get sound
			if(weakRef != null){
				Context cx = weakRef.get();
				if(cx != null){
					Object[] data = DictEngine.DictGetAllSoundInfo(cx, item.getDictID(), item.getWordID());
					// The result is read as a count Integer in slot 0 and a byte[] in slot 1.
					// Sound is attached only when the count is positive and the bytes are present.
					if(data != null && data.length >= 2){
						Object obj = data[0];
						Object objSound = data[1];
						int count = (obj != null)?((Integer)obj).intValue() : 0;
						if(count > 0 && objSound != null){
							byte[] bytes = (byte[])objSound;
							byte[] info = copyByteBufferData(bytes);
							item.setSoundData(info);
						}
					}
				}
			}
			return item;
		}
		return null;
	}
	
	/**
	 * Returns a new array of the same length, or null for a null or zero-length input, so a caller
	 * never gets an empty array.
	 */
	protected byte[] copyByteBufferData(byte[] info) 
	{
		byte[] ret = null;
		if(info != null){
			int size = info.length;
			if (size > 0) 
			{
				ret = new byte[size];
				if(ret != null){
					System.arraycopy(info, 0, ret, 0, size);//(Object src, int srcPos,Object dest, int destPos, int length)
				}
			}
		}
		return ret;
	}
	
	@Override
	public int getRuleID(int idx) 
	{
		return -1;
	}
	
	@Override
	public int getGameType() 
	{
		return GameConstant.PROGRAM_NEW_WORD_BOOK;
	}
	
	@Override
	public Object getOtherInfo() 
	{
		return null;
	}

	

}
