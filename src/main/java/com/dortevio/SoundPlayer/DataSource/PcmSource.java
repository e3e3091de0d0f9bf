/*
 * Base for PCM producers and consumers. Subclasses share the format through mInfo and override
 * readPcms, writePcms or seekTime as needed. The defaults return -1 or false to mean the operation
 * isn't supported.
 */
package com.dortevio.SoundPlayer.DataSource;

import com.dortevio.SoundPlayer.PcmQueue;

public abstract class PcmSource {

	public class PcmInfo {
		public int mBitsNum;
		public int mSampleRate;
		public int mNChannels;
	}

	public PcmInfo mInfo = new PcmInfo();

	PcmSource() {
	}

	public abstract void release();
	
	public int readPcms(PcmQueue.PcmNode node)
	{
		return -1;
	}

	public int writePcms(PcmQueue.PcmNode node)
	{
		return -1;
	}
	
	public boolean seekTime(int time){
		return false;
	}
	
	public abstract int getDuration();
	
}
