/*
 * Plays PCM blocks through an Android AudioTrack in streaming mode. The constructor copies the
 * format into mInfo and builds the track. writePcms copies each node's bytes into a reused array
 * and hands them to the track. The play, pause, stop, flush and release methods forward to the
 * track, printing any exception instead of passing it on.
 */
package com.dortevio.SoundPlayer.DataSource;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.dortevio.SoundPlayer.PcmQueue;

public class AudioTrackPcmSource extends PcmSource {

	private AudioTrack mTrack;
	private byte[] mWriteBuf;
	int totalSamples;
	int totalPcmBytes;
	
	public AudioTrackPcmSource(int samplerate,int channels,int bytes)
	{	
		mInfo.mBitsNum = bytes;
		mInfo.mSampleRate = samplerate;
		mInfo.mNChannels = channels;
		
		// The track gets twice the minimum buffer size the platform reports for this rate, channel
		// and format combination.
		int mBufferSize = android.media.AudioTrack.getMinBufferSize(samplerate,
                channels, bytes);

		mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplerate,
				channels, bytes, 
                mBufferSize*2,
                AudioTrack.MODE_STREAM);
		
		mWriteBuf = new byte[4608];
	}
	
	public void play()
	{
		try
		{
			mTrack.play();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void stop()
	{
		try
		{
			mTrack.stop();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void flush()
	{
		try
		{
			mTrack.flush();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void pause()
	{
		try
		{
			mTrack.pause();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public int getDuration() {
		// This source only consumes PCM, so it has no duration of its own and reports 0.
		return 0;
	}

	@Override
	public void release() {
		try
		{
			mTrack.release();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public int writePcms(PcmQueue.PcmNode node)
	{
		if(node.mDataLength>0)
		{
			totalSamples += node.mSampleNum;
			totalPcmBytes += node.mDataLength;
			// The node's buffer may have been left at any position by its producer, so it is
			// rewound before copying its first mDataLength bytes.
			node.mData.rewind();
			node.mData.get(mWriteBuf,0,node.mDataLength);
			// Returns whatever AudioTrack.write reports, which is the byte count written or a
			// negative error code.
			return mTrack.write(mWriteBuf, 0, node.mDataLength);
		}
		return 0;
	}

}
