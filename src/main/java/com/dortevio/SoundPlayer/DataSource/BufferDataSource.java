/*
 * Serves reads, skips and seeks over a window of an in-memory byte array. mStart is where the
 * window begins in mData, mLen is its length, and mPos is a cursor relative to mStart. Each read
 * copies from mStart + mPos and is clamped so the cursor never passes mLen. The optional decrypt
 * listener runs once, in the constructor, over the whole window in place.
 */
package com.dortevio.SoundPlayer.DataSource;

import com.dortevio.SoundPlayer.SoundPlayerParam;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BufferDataSource implements DataSource {

	private byte[] mData;
	private int mStart;
	private int mPos;
	private int mLen;
	
	public BufferDataSource(byte[] buf, int start, int len,SoundPlayerParam.onDecryptDataListener dl)
	{
		mData = buf;
		mStart = start;
		
		// A len of 0 means "to the end of the array": for example, a 100-byte buffer with start 10
		// gives mLen 90.
		if(len == 0)
		{
			mLen = buf.length - start;
		}
		else
		{
			mLen = len;
		}
		
		mPos = 0;
		
		if(dl!=null)
		{
			dl.onDecryptData(buf,mStart,mLen);
		}
	}
	
	@Override
	public int read(byte[] buffer, int len) throws Exception
	{
		if(len == 0)
		{
			return 0;
		}
		
		int toReadSize = len;
		
		// Clamps the request to what is left: with mLen 90 and mPos 80, a request for 20 copies
		// only 10.
		if(mPos + toReadSize > mLen)
		{
			toReadSize = mLen - mPos;
		}
		
		if(toReadSize<=0)
		{
			return 0;
		}
		
		System.arraycopy(mData, mStart + mPos, buffer, 0, toReadSize);
		
		mPos += toReadSize;
		
		return toReadSize;
	}

	@Override
	public int read(ByteBuffer buffer, int len)
	{
		
		// The buffer is rewound both before the put and after it, so the caller always reads the
		// chunk from position 0.
		buffer.rewind();
		
		if(len == 0)
		{
			return 0;
		}
		
		int toReadSize = len;
		
		if(mPos + toReadSize >mLen)
		{
			toReadSize = mLen - mPos;
		}
		
		if(toReadSize<=0)
		{
			return 0;
		}
		
		buffer.put(mData, mStart+mPos, toReadSize);
		buffer.rewind();
		mPos += toReadSize;
		
		return toReadSize;
	}
	
	@Override
	public int skipBytes(int count)
	{
		// mPos 是相对于数据区起点的位置
		int maxSkip = mLen - mPos; 
		int toSkipCount = count > maxSkip ? maxSkip : count;
		
		mPos += toSkipCount;
		
		return toSkipCount;
	}
	
	@Override
	public void seek(long pos)
	{
		if(pos>mLen)
		{
			pos = mLen;
		}
		
		mPos = (int) pos;
	}
	
	@Override
	public void close() throws IOException {
		mData = null;
	}

	@Override
	public int length() {
		return mLen;
	}
	
	@Override
	public void setDataArea(int start,int len)
	{
		// mPos is left unchanged, so callers seek after moving the area, as Mp3PcmSource does.
		mStart = start;
		mLen = len;
	}
	
	@Override
	public int getDataAreaStart()
	{
		return mStart;
	}
	
	@Override
	public int getDataAreaLen()
	{
		return mLen;
	}
}
