/*
 * Collects playback options through chainable setters for SoundPlayer.prepare, which reads the
 * fields directly.
 */
package com.dortevio.SoundPlayer;

public class SoundPlayerParam {
	public final static int FORMAT_AUTO_DETECT = 0;//自动识别格式
	public final static int FORMAT_MP3 = 1;
	public final static int FORMAT_WAV = 2;

	String filepath;
	byte[]  databuf;
	int start;
	int datalen;
	onStatusListener playerCb;
	onDecryptDataListener decryptCb;
	int loopCount;
	boolean supportTouch;
	int format;
	int startTime;
	int endTime;
	
	public SoundPlayerParam() {
		filepath = null;
		databuf = null;
		playerCb = null;
		// A loop count of 1 plays once. The producer ends when its countdown reaches 0 or below
		// and repeats forever when it is negative. format stays 0, which means auto detect.
		loopCount = 1;
	}
	
	public SoundPlayerParam setFilePath(String path, int start, int len){
		filepath = path;
		this.start = start;
		this.datalen = len;
		// parseParam checks filepath before databuf, so each source setter clears the other.
		this.databuf = null;
		return this;
	}
	
	public SoundPlayerParam setDataFormat(int format){
		this.format = format;
		return this;
	}
	
	public SoundPlayerParam setBuffer(byte[] data, int start, int len){
		this.databuf = data;
		this.start = start;
		// A length of 0 means the rest of the array: 100 bytes with start 20 gives 80.
		if (len == 0) {
			this.datalen = data.length - start;
		}
		else {
			this.datalen = len;
		}
		this.filepath = null;
		return this;
	}
	
	/**
	 * 针对文件和buffer， 指定播放开始和结束时间
	 */
	public SoundPlayerParam setTimeSegment(int start, int end) {
		// Only positive values are sent to the producer; 0 leaves the start or end open.
		startTime = start;
		endTime = end;
		return this;
	}
	
	public SoundPlayerParam setOnStatusListener(onStatusListener l){
		playerCb = l;
		return this;
	}
	
	public SoundPlayerParam setOnDecryptDataListener(onDecryptDataListener l) {
		decryptCb = l;
		return this;
	}
	
	public SoundPlayerParam setLoopCount(int count) {
		loopCount = count;
		return this;
	}
	
	public SoundPlayerParam supportChangeSpeed(boolean flag) {
		supportTouch = flag;
		return this;
	}
	
	public interface onStatusListener{
		//state 回调状态值，SoundPlayer.Status.STOPPED: 播放停止
		void onStatusNotify(int state, int currentTime);
	}
	
	public interface onDecryptDataListener {
		void onDecryptData(byte[] srcData, int start, int len);
	}
}
