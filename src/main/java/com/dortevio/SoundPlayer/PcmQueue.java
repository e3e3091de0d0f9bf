/*
 * Holds a fixed ring of PCM buffers shared by one producer and one consumer. The producer takes
 * the node at mCurIdleBlock with consumeIdleNode, fills it and publishes it with addBusyNode. The
 * consumer reads the node at mCurBusyBlock with consumeBusyNode and frees it with addIdleNode.
 */
package com.dortevio.SoundPlayer;

import java.nio.ByteBuffer;

public class PcmQueue {
	private static final int PCM_QUEUE_NODE_NUM = 8; //队列占用内存为 9*4672 字节，约40K
	
	private PcmNode[] mNodes;
	private volatile int mCurIdleBlock;
	private volatile int mCurBusyBlock;
	
	public class PcmNode {
		public ByteBuffer mData;
		public int mTimePosition;
		public boolean mLastFlag; //是否为最后一个node
		public int mSampleNum;
		public int mDataLength;
		
		private PcmNode() {
			mData = ByteBuffer.allocateDirect(4672);
		}
	};
	
	public static final int DEFAULT_NODE_FRAME_SAMPLES = 1152;
	
	PcmQueue() {
		mCurIdleBlock = mCurBusyBlock = 0;
		// One of the nine slots always stays unused so that full and empty differ: with idle at 8
		// and busy at 0, the next index wraps to 0 and isFull is true.
		mNodes = new PcmNode[PCM_QUEUE_NODE_NUM+1];
		for(int i=0; i<=PCM_QUEUE_NODE_NUM; i++) {
			mNodes[i] = new PcmNode();
		}
	}
	
	void reset() {
		mCurBusyBlock = mCurIdleBlock = 0;
		for(int i=0; i<=PCM_QUEUE_NODE_NUM; i++) {
			mNodes[i].mLastFlag = false;
			mNodes[i].mSampleNum = 0;
			mNodes[i].mDataLength = 0;
		}
	}
	
	boolean isFull() {
		int free = (mCurIdleBlock + 1);
		if(free > PCM_QUEUE_NODE_NUM)
			free = 0;
		return (free == mCurBusyBlock);
	}
	
	boolean isEmpty() {
		return (mCurBusyBlock == mCurIdleBlock);
	}
	
	PcmNode consumeIdleNode(int timeout) {
		// A negative timeout becomes ten minutes; otherwise the wait ends at the first 30 ms sleep
		// that brings it to zero or below.
		if(timeout < 0)
			timeout = 600000; //10分钟;
		while(isFull()) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return null;
			}
			
			timeout -= 30;
			if(timeout <= 0)
				return null;
		}
		
		return mNodes[mCurIdleBlock];
	}
	
	void addBusyNode() {
		mCurIdleBlock++;
		if(mCurIdleBlock > PCM_QUEUE_NODE_NUM)
			mCurIdleBlock = 0;
	}
	
	PcmNode consumeBusyNode(int timeout) {
		if(timeout < 0)
			timeout = 600000; //10分钟;
		while(isEmpty()) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return null;
			}
			
			timeout -= 30;
			if(timeout <= 0)
				return null;
		}
		
		return mNodes[mCurBusyBlock];
	}
	
	void addIdleNode() {
		mCurBusyBlock++;
		if(mCurBusyBlock > PCM_QUEUE_NODE_NUM)
			mCurBusyBlock = 0;
	}

}
