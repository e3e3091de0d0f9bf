/*
 * Plays MP3 or WAV audio from a file or a byte array. A producer thread decodes into PcmQueue and
 * a consumer thread writes to an AudioTrackPcmSource. Public calls drive both threads only through
 * blocking messages, and mStatus tells which calls apply. The expected order is prepare then play,
 * with pause, resume, seek, changeSpeed and stop in between, and recycle to end the threads and
 * free the audio resources.
 */
package com.dortevio.SoundPlayer;

import android.media.AudioFormat;

import com.dortevio.SoundPlayer.DataSource.AudioTrackPcmSource;
import com.dortevio.SoundPlayer.DataSource.Mp3PcmSource;
import com.dortevio.SoundPlayer.DataSource.PcmSource;
import com.dortevio.SoundPlayer.DataSource.WavPcmSource;

import java.io.FileInputStream;

public class SoundPlayer {
	/**
	 * 声音播放模块，使用AudioTrack播放
	 * 支持mp3格式和wav格式声音文件的播放
	 */
	
	public class Status {
		public final static int STOPPED = 0;
		public final static int RUNNING = 1;
		public final static int PAUSING = 2;
		public final static int ENDED = 3;
		
		/**
		 * Written by the consumer thread; mLoopCount below is counted down by the producer.
		 */
		int mCurStatus = STOPPED;
		int mLoopCount;

		Status() {
		}
	}
	
	PcmQueue mQueue;
	Status mStatus;
	SoundPlayerParam.onStatusListener mStatusListener;
	SoundPlayerParam.onDecryptDataListener mDecryptListener;
	PcmSource mSrcFd;
	AudioTrackPcmSource mOutFd;
	SoundTouch mToucher;
	
	private MsgThread mProducerThread; //产生pcm线程
	private MsgThread mConsumerThread; //使用AudioTrack的消耗pcm线程

	public SoundPlayer() {
		mQueue = new PcmQueue();
		mStatus = new Status();
	}
	
	/**
	 * 释放声音播放资源
	 * */
	public void recycle() throws Exception {
		// END goes to both threads before either join, so they shut down together and each join
		// waits at most 2 s.
		if(mProducerThread != null)
			mProducerThread.sendMsg(MsgThread.MSG_END, null); //退出线程
		
		if(mConsumerThread != null)
			mConsumerThread.sendMsg(MsgThread.MSG_END, null); //退出线程 
		
		if(mProducerThread != null) {
			try {
				mProducerThread.join(2000); //最大等待2秒，保证不会被永久阻塞住
			} catch (Exception e) {
			}
		}
		
		if(mConsumerThread != null) {
			try {
				mConsumerThread.join(2000); //最大等待2秒，保证不会被永久阻塞住
			} catch (Exception e) {
			}
		}
		
		mProducerThread = null;
		mConsumerThread = null;
		
		// Each release is caught on its own, so a failure in one still lets the others run.
		try {
			if(mOutFd != null) {
				mOutFd.release();
			}
		} catch (Exception e) {
		}
		mOutFd = null;
		
		try {
			if(mSrcFd != null) {
				mSrcFd.release();
			}
		} catch (Exception e) {
		}
		mSrcFd = null;
		
		try {
			if(mToucher != null) {
				mToucher.release();
			}
		} catch (Exception e) {
		}
		mToucher = null;
	}
	
	/**
	 * 准备播放声音数据，如果正在播放，调用stop停止当前播放
	 * @param param 播放参数，详见SoundPlayerParam各参数说明
	 * @return 成功返回true，参数无法解析时抛出异常
	 */
	public boolean prepare(SoundPlayerParam param) throws Exception {
		// The threads start before parseParam, which posts start and end times to the producer and
		// needs it running to answer.
		if(mProducerThread == null){ //启动pcm生产和消费线程
			mProducerThread = new PcmProducer(this);
			mProducerThread.start();
		}
		
		if(mConsumerThread == null) {
			mConsumerThread = new PcmConsumer(this);
			mConsumerThread.start();
		}
		
		// Stopping first keeps the threads off mSrcFd and the queue while parseParam replaces the
		// source and reset clears the nodes.
		stop();
		
		if( !parseParam(param) )
			throw new Exception("Can't parse param.");

		//设置回调
		mStatusListener = param.playerCb;
		mDecryptListener = param.decryptCb;
		mStatus.mLoopCount = param.loopCount;
		
		mQueue.reset();

		return true;
	}
	
	/**
	 * 开始播放声音
	 * */
	public boolean play() throws Exception{
		// Calling this or the other message senders from the status listener throws, since the
		// listener runs on the consumer thread and sendMsg refuses a call from that thread.
		mProducerThread.sendMsg(mProducerThread.MSG_START, null); //通知生产线程
		mConsumerThread.sendMsg(mConsumerThread.MSG_START, null); //通知消耗，开始播放
		
		return true;
	}
	
	/**
	 * 停止播放
	 * */
	public void stop() throws Exception {
		// The check relies on the consumer having set STOPPED, which it also does by itself after
		// the last node.
		if (mStatus.mCurStatus == Status.STOPPED) //已经停止，不需要发stop消息
			return;

		System.out.println("send stop msg");
		mProducerThread.sendMsg(mProducerThread.MSG_STOP, null);
		mConsumerThread.sendMsg(mConsumerThread.MSG_STOP, null);

		try {
			Thread.sleep(100); //多等待100毫秒
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * 暂停播放声音
	 * @return 暂停成功返回true，其他情况返回false
	 */
	public boolean pause()  throws Exception{
		if(mStatus.mCurStatus != Status.RUNNING) //还没播放，不需处理
			return false;

		// Only the consumer pauses; the producer keeps filling until the queue is full.
		mConsumerThread.sendMsg(mConsumerThread.MSG_PAUSE, null);

		return true;
	}
	
	/**
	 * 获取声音总时间
	 * @return 该声音的播放时长
	 */
	public int getDuration() {
		return mSrcFd.getDuration();
	}
	
	/**
	 * 恢复播放
	 * @return 恢复成功返回true，其他情况返回false
	 */
	public boolean resume() throws Exception {
		if(mStatus.mCurStatus != Status.PAUSING) //未暂停，不需处理
			return false;

		mConsumerThread.sendMsg(mConsumerThread.MSG_RESUME, null);

		return true;
	}
	
	/**
	 * 跳转到指定时间播放
	 * @param time 要跳转的时间
	 * @return 切换成功返回true，其他情况返回false
	 */
	public boolean seek(int time) throws Exception {
		// The producer sets mResult to false when seekTime fails and leaves it null otherwise, so
		// null means success.
		mProducerThread.sendMsg(mProducerThread.MSG_SEEK, time);
		if (mProducerThread.mResult != null) 
			return false;
		else
			return true;
	}
	
	/**
	 * 改变声音速度
	 * @param per 声音速度百分比
	 */
	public void changeSpeed(int per) {
		// mToucher exists only when the param enabled speed change; otherwise this does nothing.
		if(mToucher != null) {
			mToucher.changeSpeed(per);
		}
	}
	
	private boolean parseParam(SoundPlayerParam param) throws Exception{
		// A file path wins over a buffer. Unknown formats, channel counts other than 1 or 2, and
		// bit depths other than 8 or 16 make this return false.
		if(param.filepath != null) {
			int format = param.format;
			if(param.format == SoundPlayerParam.FORMAT_AUTO_DETECT)
				format = detectFileFormat(param.filepath, param.start, param.datalen);
			
			if(mSrcFd != null) {
				mSrcFd.release();
				mSrcFd = null;
			}
			
			switch(format) {
				case SoundPlayerParam.FORMAT_MP3:
					mSrcFd = new Mp3PcmSource(param.filepath, param.start, param.datalen, param.decryptCb);
					break;
				case SoundPlayerParam.FORMAT_WAV:
					mSrcFd = new WavPcmSource(param.filepath, param.start, param.datalen, param.decryptCb);
					break;
				default:
					return false;
			}
		}
		else if(param.databuf != null) {
			int format = param.format;
			if(param.format == SoundPlayerParam.FORMAT_AUTO_DETECT)
				format = detectBufferFormat(param.databuf, param.start, param.datalen);
			
			if(mSrcFd != null) {
				mSrcFd.release();
				mSrcFd = null;
			}
			
			switch(format) {
				case SoundPlayerParam.FORMAT_MP3:
					mSrcFd = new Mp3PcmSource(param.databuf, param.start, param.datalen, param.decryptCb);
					break;
				case SoundPlayerParam.FORMAT_WAV:
					mSrcFd = new WavPcmSource(param.databuf, param.start, param.datalen, param.decryptCb);
					break;
				default:
					return false;
			}
		}
		else
			return false;
		
		if(mToucher != null) {
			mToucher.release();
			mToucher = null;
		}
		
		if(param.supportTouch) {
			mToucher = new SoundTouch(mSrcFd.mInfo.mSampleRate, mSrcFd.mInfo.mNChannels);
		}
		
		int bitsnum;
		int channels;
		if (mSrcFd.mInfo.mNChannels == 1)
			channels = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		else if (mSrcFd.mInfo.mNChannels == 2)
			channels = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		else
			return false;
		
		if (mSrcFd.mInfo.mBitsNum == 16)
			bitsnum = AudioFormat.ENCODING_PCM_16BIT;
		else if (mSrcFd.mInfo.mBitsNum == 8)
			bitsnum = AudioFormat.ENCODING_PCM_8BIT;
		else
			return false;
		
		int samplerate = mSrcFd.mInfo.mSampleRate;
		// The output track is rebuilt only when its mInfo differs from the new values; otherwise
		// it is reused.
		if(mOutFd == null || mOutFd.mInfo.mBitsNum != bitsnum || mOutFd.mInfo.mNChannels != channels || mOutFd.mInfo.mSampleRate != samplerate) {
			if (mOutFd != null)
				mOutFd.release();
			mOutFd = new AudioTrackPcmSource(samplerate, channels, bitsnum);
		}

		// Zero or negative times are not sent, so the producer keeps its defaults of 0 and
		// Integer.MAX_VALUE.
		if(param.startTime > 0) {
			mProducerThread.sendMsg(MsgThread.MSG_START_TIME, param.startTime);
		}
		
		if(param.endTime > 0) {
			mProducerThread.sendMsg(MsgThread.MSG_END_TIME, param.endTime);
		}
		
		return true;
	}
	
	private int detectBufferFormat(byte[] databuf, int start, int datalen) {
		//数据头从start开始，越界时从0开始检测
		int offset = (start >= 0 && start + 3 <= databuf.length) ? start : 0;
		// RIF at the offset means WAV, and a first byte of 0xff or ID3 means MP3. Anything else
		// returns FORMAT_AUTO_DETECT, which parseParam rejects.
		if(databuf[offset] == 'R' && databuf[offset + 1] == 'I' && databuf[offset + 2] == 'F')
			return SoundPlayerParam.FORMAT_WAV;
		if(databuf[offset] == (byte)0xff || (databuf[offset] == 'I' && databuf[offset + 1] == 'D' && databuf[offset + 2] == '3'))
			return SoundPlayerParam.FORMAT_MP3;
		
		return SoundPlayerParam.FORMAT_AUTO_DETECT;
	}
	
	private int detectFileFormat(String filepath, int start, int datalen) throws Exception {
		int format = SoundPlayerParam.FORMAT_AUTO_DETECT;
		FileInputStream fi = new FileInputStream(filepath);
		byte[] databuf = new byte[3];
		// Reads the 3 header bytes at offset start and applies the same checks as
		// detectBufferFormat.
		fi.skip(start);
		fi.read(databuf);
		
		if(databuf[0] == 'R' && databuf[1] == 'I' && databuf[2] == 'F')
			format = SoundPlayerParam.FORMAT_WAV;
		else if(databuf[0] == (byte)0xff || (databuf[0] == 'I' && databuf[1] == 'D' && databuf[2] == '3'))
			format = SoundPlayerParam.FORMAT_MP3;
		
		fi.close();
		return format;
	}
}
