/*
 * Reads a window of a file through RandomAccessFile, using the file pointer itself as the cursor.
 * The constructor checks start and len against the file length and closes the file if they don't
 * fit. Every read works out how much is already consumed as filePointer - mStart, so it can clamp
 * the request to mLen. After each read, the decrypt listener transforms the bytes in place before
 * the caller sees them.
 */
package com.dortevio.SoundPlayer.DataSource;

import com.dortevio.SoundPlayer.SoundPlayerParam;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class FileDataSource implements DataSource {

	private RandomAccessFile mFile;
	private int mStart;
	private int mLen;
	private long mFileLength;
	private int mReadBufSize;
	private byte[] mReadBuf; 
	private SoundPlayerParam.onDecryptDataListener mDecryptListener;
	
	public FileDataSource(String file, int start, int len,SoundPlayerParam.onDecryptDataListener l)
			throws Exception {
		super();
		
		mFile = new RandomAccessFile(file, "r");
		
		mFileLength = mFile.length();
		
		// The window must start inside the file and end at or before its end; otherwise the file
		// is closed and construction fails.
		if(start >= 0 && start < mFileLength &&
				len>=0 && start + len <= mFileLength)
		{
			mStart = start;	
		}
		else
		{
			mFile.close();
			throw new Exception("Can't create datasource from file.");
		}
		
		// A len of 0 takes the rest of the file: a 1000-byte file with start 200 gives mLen 800.
		if(len == 0)
		{
			mLen = (int) (mFileLength - mStart);
		}
		else
		{
			mLen = len;
		}
		
		if(start != 0)
		{
			mFile.seek(start);
		}
		
		mDecryptListener = l;
	}
	
	@Override
	public int read(byte[] buffer,int len) throws Exception
	{
		if(len == 0)
		{
			return 0;
		}
		
		// Example: with mStart 200 and the pointer at 950, readLen is 750; if mLen is 800, a
		// request for 100 shrinks to 50.
		long readLen = mFile.getFilePointer() - mStart;
		
		int toReadSize = len;
		
		if(readLen + toReadSize > mLen)
		{
			toReadSize = (int) (mLen - readLen);
		}
		
		if(toReadSize<=0)
		{
			return 0;
		}
		
		int realSize = mFile.read(buffer, 0, toReadSize);
		
		if(mDecryptListener!=null)
		{
			mDecryptListener.onDecryptData(buffer,0,realSize);
		}
		
		return realSize;
	}

	@Override
	public int read(ByteBuffer buffer,int len) throws Exception
	{
		buffer.position(0);
		
		if(len == 0)
		{
			return 0;
		}
		
		long readLen = mFile.getFilePointer() - mStart;
		
		int toReadSize = len;
		
		if(readLen + toReadSize > mLen)
		{
			toReadSize = (int) (mLen - readLen);
		}
		
		if(toReadSize<=0)
		{
			return 0;
		}
		
		// The staging array only grows, so it is reused whenever a later read needs no more bytes
		// than the largest one so far.
		if(mReadBuf == null || mReadBufSize < toReadSize)
		{
			mReadBuf = new byte[toReadSize];
			mReadBufSize = toReadSize;
		}

		int realSize = mFile.read(mReadBuf,0,toReadSize);
		
		if(mDecryptListener!=null)
		{
			mDecryptListener.onDecryptData(mReadBuf,0,realSize);
		}
		
		buffer.put(mReadBuf, 0, realSize);
		buffer.position(0);

		return realSize;
	}

	@Override
	public int skipBytes(int count) throws Exception
	{
		// The skip is limited to the bytes left before the window's end, measured from the
		// absolute file pointer.
		int maxSkip = (int) (mStart + mLen - mFile.getFilePointer()); 
		int toSkipCount = count > maxSkip ? maxSkip : count;
		
		return mFile.skipBytes(toSkipCount);
	}
	
	@Override
	public void seek(long pos) throws Exception
	{
		if(pos>mLen)
		{
			pos = mLen;
		}
		
		// The position is relative to the window, so mStart is added, after clamping to mLen, to
		// get the absolute file offset.
		mFile.seek(pos+mStart);
	}
	
	@Override
	public void close() throws IOException {
		mFile.close();
		mFile = null;
	}

	@Override
	public int length() {
		return mLen;
	}

	@Override
	public void setDataArea(int start, int len) {
		mStart = start;
		mLen = len;
	}

	@Override
	public int getDataAreaStart() {
		return mStart;
	}

	@Override
	public int getDataAreaLen() {
		return mLen;
	}

}
