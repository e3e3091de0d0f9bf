/*
 * Fills idle queue nodes with decoded PCM on its own thread and publishes them to the consumer.
 * Each run first waits for MSG_START, applying start time, end time and seek messages meanwhile.
 * It then reads mSrcFd either straight into nodes or through mToucher, which it feeds and drains
 * in turn. At the end of the source, or past mEndTime, it seeks back to mStartTime while loops
 * remain and otherwise flags a last node; STOP ends the run and END ends the thread.
 */
package com.dortevio.SoundPlayer;

import java.util.Arrays;

class PcmProducer extends MsgThread {

	@Override
	public void run() {
		for( ;; ) {
			if(waitStartMsg() == MSG_END) //线程停止
				return;
			
			PcmQueue.PcmNode node = null;
			mRawReadOverFlag = false;
			// endCount counts the silence nodes added when the source runs dry with mLoopCount at
			// 0; lastNodeLen and lastNodeTime give them the largest length and the last time seen.
			int endCount = 20;
			int lastNodeLen = 0;
			int lastNodeTime = 0;
			
			for( ;; ) {
				if(node == null) {
					node = getIdleNode();
					if(mEndFlag) {//直接结束线程
						return;
					}
					
					if(node == null)
						break;
				}
				
				// Here node is first used as input to mToucher and refilled until mToucher holds
				// samples; only then is it filled with output and published.
				if( mHost.mToucher != null) { //支持变速
					//消耗完变速模块还未处理的数据
					int availNum = mHost.mToucher.numSamples();
					if(availNum == 0) {
						if(mRawReadOverFlag) {//原始数据读完
							// A negative mLoopCount never reaches the decrement, so it repeats
							// forever; with 2, the first end drops it to 1 and seeks back, and the
							// second drops it to 0 and ends.
							if(mHost.mStatus.mLoopCount >= 0 && --mHost.mStatus.mLoopCount <= 0) {
								node.mLastFlag = true;
								mHost.mQueue.addBusyNode();
								break;
							}
							else {
								mHost.mSrcFd.seekTime(mStartTime);
								mRawReadOverFlag = false;
								continue;
							}
						}
						
						availNum = mHost.mSrcFd.readPcms(node);
						if(availNum <= 0 && mHost.mStatus.mLoopCount == 0) {
							if(endCount > 0) {//尾部增加一些静音数据
								byte[] bytes = node.mData.array();
								Arrays.fill(bytes, (byte)0);
								node.mDataLength = lastNodeLen;
								node.mTimePosition = lastNodeTime;
								availNum = 1;
								--endCount;
							}
							else if(endCount == 0) {
								byte[] bytes = node.mData.array();
								Arrays.fill(bytes, (byte)0);
								node.mDataLength = 0;
								node.mTimePosition = lastNodeTime;
								availNum = 0;
								--endCount;
							}
							else
								break;
						}
						else {
							lastNodeLen = Math.max(lastNodeLen, node.mDataLength);
							lastNodeTime = node.mTimePosition;
						}
						
						// Marking raw input done and flushing lets the buffered samples drain
						// through the numSamples branch before the loop count is checked.
						if(availNum == 0 || node.mTimePosition >= mEndTime) {//原始数据已读完，flush变速模块
							mRawReadOverFlag = true;
							mHost.mToucher.flush();
							continue;
						}
						
						mHost.mToucher.putSamples(node);
						continue;
					} 

					node.mSampleNum = mHost.mToucher.receiveSamples(node, PcmQueue.DEFAULT_NODE_FRAME_SAMPLES);
					mHost.mQueue.addBusyNode();
					node = null;
				}
				else {
					int availNum = mHost.mSrcFd.readPcms(node);
					// With mLoopCount 0, a dry source yields 20 zero-filled nodes of lastNodeLen
					// bytes, then one zero-length node that hits the end check below and becomes
					// the last node.
					if(availNum <= 0 && mHost.mStatus.mLoopCount == 0) {
						if(endCount > 0) {//尾部增加一些静音数据
							byte[] bytes = node.mData.array();
							Arrays.fill(bytes, (byte)0);
							node.mDataLength = lastNodeLen;
							node.mTimePosition = lastNodeTime;
							availNum = 1;
							--endCount;
						}
						else if(endCount == 0) {
							byte[] bytes = node.mData.array();
							Arrays.fill(bytes, (byte)0);
							node.mDataLength = 0;
							node.mTimePosition = lastNodeTime;
							availNum = 0;
							--endCount;
						}
						else
							break;
					}
					else {
						lastNodeLen = Math.max(lastNodeLen, node.mDataLength);
						lastNodeTime = node.mTimePosition;
					}
					
					if(availNum == 0 || node.mTimePosition >= mEndTime) {
						if(mHost.mStatus.mLoopCount >= 0 && --mHost.mStatus.mLoopCount <= 0) {
							node.mLastFlag = true;
							mHost.mQueue.addBusyNode();
							break;
						}
						else {
							mHost.mSrcFd.seekTime(mStartTime);
							// node is kept rather than published, so the next read refills it from
							// mStartTime.
							continue;
						}
					}
					
					mHost.mQueue.addBusyNode();
					node = null;
				}
			}
		}
	}
	
	private PcmQueue.PcmNode getIdleNode() {
		PcmQueue.PcmNode node = null;
		for( ;node == null; ) {
			switch(mMsg) {
				case MSG_NONE:
					break;
					
				case MSG_END:
					mEndFlag = true;
					clearMsgAndSignal();
					return null;
					
				case MSG_STOP:
					clearMsgAndSignal();
					return null;
					
				case MSG_SEEK:
					if (mHost.mSrcFd != null) {
						if (mHost.mSrcFd.seekTime((Integer) mMsgParam))//seek到该时间
							mResult = null;
						else
							mResult = false;
					}
					clearMsgAndSignal();
					break;

				default:
					clearMsgAndSignal();
					break;
			}
			
			// When the queue is full, consumeIdleNode gives up after about 120 ms, so messages
			// keep being polled.
			node = mHost.mQueue.consumeIdleNode(100);
		}
		
		return node;
	}
	
	private int waitStartMsg() {
		// Reset on each entry, so start and end times apply only to the run that follows.
		mStartTime = 0;
		mEndTime = Integer.MAX_VALUE;
		for(;;) {
			switch (mMsg) {
				case MSG_NONE:
					break;
				case MSG_START:
					clearMsgAndSignal();
					return MSG_START;
					
				case MSG_START_TIME:
					mStartTime = (Integer) mMsgParam;
					if (mHost.mSrcFd != null) {
						if (mHost.mSrcFd.seekTime(mStartTime))//seek到该时间
							mResult = null;//成功
						else
							mResult = false;//失败
					}
					clearMsgAndSignal();
					break;
					
				case MSG_END_TIME:
					mEndTime = (Integer) mMsgParam;
					clearMsgAndSignal();
					break;

				case MSG_SEEK:
					if (mHost.mSrcFd != null) {
						if (mHost.mSrcFd.seekTime((Integer) mMsgParam))//seek到该时间
							mResult = null;//成功
						else
							mResult = false;//失败
					}
					clearMsgAndSignal();
					break;
					
				case MSG_END:
					mEndFlag = true;
					clearMsgAndSignal();
					return MSG_END;

				default:
					clearMsgAndSignal();
					break;
			}

			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				clearMsgAndSignal();
				return MSG_END;
			}
		}
	}
	
	PcmProducer(SoundPlayer player) {
		mHost = player;
		mEndFlag = false;
		mStartTime = 0;
		mEndTime = Integer.MAX_VALUE;
	}

	private SoundPlayer mHost;
	private boolean mEndFlag;
	private int mStartTime;
	private int mEndTime;
	private boolean mRawReadOverFlag;
}
