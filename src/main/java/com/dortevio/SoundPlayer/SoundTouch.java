/*
 * Wraps a native time-stretch processor, loaded from sound_touch_jni, behind a handle. The
 * producer feeds nodes in with putSamples and pulls processed samples out with receiveSamples,
 * using numSamples and flush to drain it.
 */
package com.dortevio.SoundPlayer;

import java.nio.ByteBuffer;

public class SoundTouch {
	private native long createNativeSoundTouch(int sampleRate, int channels);
	private native void release(long sth);
	private native int numSamples(long sth);
	private native void putSamples(long sth, ByteBuffer data, int sampleNum);
	private native int receiveSamples(long sth, ByteBuffer data, int maxSample);
	private native void flush(long sth);
	private native void setTempoChange(long sth, int changePer);
	
	static {
		System.loadLibrary("sound_touch_jni");
	}
	
	private long mHandle;
	private int mBytePerSample;
	private int mCurTime;
	
	public SoundTouch(int samplerate, int channels) {
		mHandle = createNativeSoundTouch(samplerate, channels);
		// Two bytes per channel sample, so output lengths assume 16-bit PCM: 100 stereo samples
		// give 400 bytes.
		mBytePerSample = channels * 2;
	}
	
	public void release() {
		release(mHandle);
	}
	
	public int numSamples() {
		return numSamples(mHandle);
	}
	
	public void putSamples(PcmQueue.PcmNode node) {
		putSamples(mHandle, node.mData, node.mSampleNum);
		mCurTime = node.mTimePosition;
	}
	
	public int receiveSamples(PcmQueue.PcmNode node, int maxSample) {
		int r = receiveSamples(mHandle, node.mData, maxSample);
		node.mDataLength = r * mBytePerSample;
		node.mSampleNum = r;
		// Output is stamped with the time of the last node put in.
		node.mTimePosition = mCurTime;
		return r;
	}
	
	public void flush() {
		flush(mHandle);
	}
	
	public void changeSpeed(int speed) {
		// 100 means normal speed: 150 passes 50 and 80 passes -20.
		setTempoChange(mHandle, speed - 100);
	}
}
