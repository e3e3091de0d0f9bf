/*
 * Parses a RIFF/WAVE header from a file or buffer and then streams the raw PCM that follows.
 * detectWavHeader reads the chunks in order while summing mPcmDataStart, the offset of the sample
 * data within the input's area. It also derives mTotalSamples from the data chunk size and the fmt
 * block align. readPcms gives out up to 1152 sample frames per node and advances mCurSample. Both
 * the node time and seekTime's file offset are computed from mCurSample.
 */
package com.dortevio.SoundPlayer.DataSource;

import com.dortevio.SoundPlayer.PcmQueue;
import com.dortevio.SoundPlayer.SoundPlayerParam;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class WavPcmSource extends PcmSource {
	private DataSource mInput;

	long mPcmDataStart;
	int mPcmDataLen;

	long mCurSample;
	long mTotalSamples;
	/**
	 * This holds the fmt block-align field: the bytes per sample frame across all channels.
	 */
	short mBytePerSample;
	
	public WavPcmSource(String file, int start, int len,SoundPlayerParam.onDecryptDataListener dl) throws Exception {
		mInput = new FileDataSource(file, start, len,dl);
		
		try {
			detectWavHeader();
		} catch (Exception e) {
			release();
			throw e;
		}
	}

	public WavPcmSource(byte[] buf, int start, int len,SoundPlayerParam.onDecryptDataListener dl) throws Exception {
		mInput = new BufferDataSource(buf, start, len,dl);
		
		detectWavHeader();
	}

	void detectWavHeader() throws Exception {

		// RIFF块标识的字符串
		byte riff[] = { 0x52, 0x49, 0x46, 0x46 };
		byte wav[] = { 0x57, 0x41, 0x56, 0x45 };
		byte format[] = { 0x66, 0x6D, 0x74, 0x20 };
		byte fact[] = { 0x66, 0x61, 0x63, 0x74 };
		byte data[] = { 0x64, 0x61, 0x74, 0x61 };
		byte flag4Buf[] = new byte[4];

		mInput.read(flag4Buf, 4);
		
		mPcmDataStart += 4;
		
		if (!Arrays.equals(riff, flag4Buf)) {
			throw new Exception("Invalid format!");
		}
		
		// Skips the 4-byte size field that follows the riff marker.
		mInput.skipBytes(4);
		mInput.read(flag4Buf, 4);
		mPcmDataStart += 8;
		
		if (!Arrays.equals(flag4Buf, wav)) {
			throw new Exception("Invalid format!");
		}
		
		// Holds the fmt chunk's size field plus its 16 standard bytes, read little-endian as WAV
		// requires.
		ByteBuffer formatBuf = ByteBuffer.allocate(20);
		formatBuf.order(ByteOrder.LITTLE_ENDIAN);

		mInput.read(flag4Buf, 4);
		mPcmDataStart += 4;
		
		if (!Arrays.equals(flag4Buf, format)) {
			throw new Exception("Invalid format!");
		}
		

		mInput.read(formatBuf, 20);
		mPcmDataStart += 20;
		
		// fmt块长度
		int fmtLen = formatBuf.getInt();
		short audioFormat = formatBuf.getShort();

		// Only uncompressed PCM (format 1) is accepted.
		if(audioFormat != 1)
		{
			throw new Exception("Don't support wav pcm format.");
		}
		
		mInfo.mNChannels = formatBuf.getShort();
		mInfo.mSampleRate = formatBuf.getInt();
		// 字节率
		formatBuf.getInt();
		mBytePerSample = formatBuf.getShort();
		mInfo.mBitsNum = formatBuf.getShort();

		if (fmtLen > 16) {
			// Extra fmt bytes are padded to even. For example, a fmtLen of 18 skips 2 bytes, and a
			// fmtLen of 19 skips 4.
			int fmtExtra = fmtLen - 16 + (fmtLen & 1);
			mInput.skipBytes(fmtExtra);
			mPcmDataStart += fmtExtra;
		}

		if (mInfo.mSampleRate <= 0 || mBytePerSample <= 0) {
			throw new Exception("Invalid format!");
		}

		mInput.read(flag4Buf, 4);
		mPcmDataStart += 4;
		
		// Any chunk before the data chunk is skipped by its size, rounded up to even. For a plain
		// file, mPcmDataStart ends at 4+8+4+20+4+4 = 44.
		while(!Arrays.equals(flag4Buf, data))
		{
			formatBuf.position(0);
			mInput.read(formatBuf, 4);
			mPcmDataStart += 4;

			int factLen = formatBuf.getInt();
			
			if (factLen < 0) {
				throw new Exception("Invalid format!");
			}
			
			factLen += (factLen & 1);
			mInput.skipBytes(factLen);
			mPcmDataStart += factLen;
			
			if (mInput.read(flag4Buf, 4) < 4) {
				throw new Exception("Invalid format!");
			}
			mPcmDataStart += 4;	
		}
		
		if (!Arrays.equals(flag4Buf, data)) {
			throw new Exception("Invalid format!");
		}

		mInput.read(formatBuf, 4);
		mPcmDataStart += 4;

		mPcmDataLen = formatBuf.getInt();

		if (mPcmDataLen < 0) {
			throw new Exception("Invalid format!");
		}

		// For example, 176400 data bytes with a block align of 4 give 44100 frames.
		mTotalSamples = mPcmDataLen / mBytePerSample;
	}

	@Override
	public int readPcms(PcmQueue.PcmNode node) {
		long toReadSamples = mTotalSamples - mCurSample;
		if(toReadSamples > 1152)
		{
			toReadSamples = 1152;
		}
		
		// When everything has been read, toReadSamples is 0 and the method returns 0 with an empty
		// node.
		if(toReadSamples<0)
		{
			return -1;
		}
		else
		{
			int toReadSize = (int) (toReadSamples*mBytePerSample);
			
			int readSize = toReadSize;
			int readSamples = (int) toReadSamples;
			
			if(toReadSamples > 0)
			{
				try {
					
					readSize = mInput.read(node.mData, toReadSize);
					
					if(readSize == -1)
					{
						return -1;
					}
					
				} catch (IOException e) {
					return -1;
				} catch (Exception e) {
					return -1;
				}
				
				// A short read is converted back to whole frames, so mCurSample never counts a
				// partial frame.
				readSamples = readSize / mBytePerSample;
				
				mCurSample += readSamples;
			}
			
			node.mSampleNum = readSamples;
			node.mDataLength = readSize;
			// Converts the frame count to milliseconds: 22050 frames at 44100 Hz give 500 ms.
			node.mTimePosition = (int) (mCurSample*1000 / mInfo.mSampleRate);
			
			return readSamples;
		}
	}
	
	@Override
	public boolean seekTime(int time)
	{
		long t = time;
		// Converts milliseconds to frames. For example, 1500 ms at 44100 Hz is frame 66150, which
		// with block align 4 and a 44-byte header lies at offset 44 + 264600.
		t *= mInfo.mSampleRate;
		t /= 1000;
		
		if(t >= mTotalSamples)
		{
			return false;
		}

		long offset = mPcmDataStart + t*mBytePerSample; 

		try {
			mInput.seek(offset);
		} catch (Exception e) {
			return false;
		}

		mCurSample = t;
		
		return true;
	}
	
	@Override
	public void release()
	{
		if (mInput != null) {
			try {
				mInput.close();
			} catch (IOException e) {
				return;
			}
		}
	}
	
	@Override
	public int getDuration()
	{
		// Example: 44100 frames at 44100 Hz give 1000 ms.
		return (int) (mTotalSamples * 1000 / mInfo.mSampleRate);
	}
}
