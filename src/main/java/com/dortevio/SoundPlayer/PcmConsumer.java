/*
 * Drains PCM nodes from the shared queue into the output track on its own thread. Each run waits
 * for MSG_START and calls play. It then repeatedly takes a busy node, writes it, reports its time
 * to the status listener and hands the slot back to the producer, while getBusyNode applies pause,
 * resume, stop and end messages between nodes. A last-flagged node or a stop ends the run with the
 * track stopped, and the thread exits once status is ENDED.
 */
package com.dortevio.SoundPlayer;

class PcmConsumer extends MsgThread {
	
	@Override
	public void run() {
		for(;;) { 
			if(waitStartMsg() == MSG_END)
				return;
			
			mHost.mOutFd.play();
			for( ;; ) {
				PcmQueue.PcmNode node = getBusyNode();
				if(node == null)
					break;
				
				if(mHost.mOutFd.writePcms(node) < 0)
					break;

				if(!node.mLastFlag) {//播放回调
					if(mHost.mStatusListener != null)
						mHost.mStatusListener.onStatusNotify(mHost.mStatus.RUNNING, node.mTimePosition);
					// Releasing the slot only after writePcms keeps the producer from refilling a
					// buffer that is still being written out.
					mHost.mQueue.addIdleNode();
				}
				else {
					mHost.mOutFd.flush();
					mHost.mStatus.mCurStatus = SoundPlayer.Status.STOPPED;
					if(mHost.mStatusListener != null)
						mHost.mStatusListener.onStatusNotify(mHost.mStatus.STOPPED, node.mTimePosition);
					mHost.mQueue.addIdleNode();
					break;
				}
			}
			
			mHost.mOutFd.stop();
			
			// STOP leaves status STOPPED, so the loop goes back to waitStartMsg for the next play.
			if(mHost.mStatus.mCurStatus == SoundPlayer.Status.ENDED)
				return;
		}
	}
	
	private PcmQueue.PcmNode getBusyNode(){
		PcmQueue.PcmNode node = null;
		for(;;) {
			//处理消息
			if(mMsg != MSG_NONE) {
				if (mMsg == MSG_RESUME) {
					if (mHost.mStatus.mCurStatus == SoundPlayer.Status.PAUSING) {
						mHost.mOutFd.play();
						mHost.mStatus.mCurStatus = SoundPlayer.Status.RUNNING;
					}
					clearMsgAndSignal();
				}
				else if (mMsg == MSG_PAUSE) {
					if (mHost.mStatus.mCurStatus == SoundPlayer.Status.RUNNING) {
						mHost.mOutFd.pause();
						mHost.mStatus.mCurStatus = SoundPlayer.Status.PAUSING;
					}
					clearMsgAndSignal();
				}
				else if (mMsg == MSG_STOP) {
					mHost.mOutFd.flush();
					mHost.mStatus.mCurStatus = SoundPlayer.Status.STOPPED;
					clearMsgAndSignal();
					return null;
				} else if (mMsg == MSG_END) {
					mHost.mStatus.mCurStatus = SoundPlayer.Status.ENDED;
					clearMsgAndSignal();
					return null;
				} else {
					clearMsgAndSignal();
				}
			}

			if (mHost.mStatus.mCurStatus == SoundPlayer.Status.PAUSING) { //暂停状态，等30毫秒进行下一次循环
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					mHost.mStatus.mCurStatus = SoundPlayer.Status.ENDED;
					clearMsgAndSignal();
					return null;
				}
			}
			else { //正常播放
				// With a 60 ms limit this returns null about every 60 ms on an empty queue, so
				// messages are rechecked while waiting for data.
				node = mHost.mQueue.consumeBusyNode(60);
				if (node != null) {
					// Empty nodes without the last flag are released and skipped.
					if(node.mDataLength > 0 || node.mLastFlag) 
						return node;
					else
						mHost.mQueue.addIdleNode();
				}
			}
		}
	}
	
	private int waitStartMsg() {
		for(;;) {
			if(mMsg != MSG_NONE){
				if (mMsg == MSG_START) {
					mHost.mStatus.mCurStatus =  SoundPlayer.Status.RUNNING;
					clearMsgAndSignal();
					return MSG_START;
				}
				else if (mMsg == MSG_END) {
					mHost.mStatus.mCurStatus =  SoundPlayer.Status.ENDED;
					clearMsgAndSignal();
					return MSG_END;
				}
				else {
					clearMsgAndSignal();
				}
			}
			
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				clearMsgAndSignal();
				return MSG_END;
			}
		}
	}

	PcmConsumer(SoundPlayer player) {
		mHost = player;
	}
	
	private SoundPlayer mHost;
}
