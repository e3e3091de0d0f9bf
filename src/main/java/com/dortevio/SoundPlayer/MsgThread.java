/*
 * Gives a thread a one-slot mailbox. Another thread posts a code and an optional parameter with
 * sendMsg, then blocks until the owning thread, which polls mMsg, calls clearMsgAndSignal. mLock
 * and mCond guard the slot, mHandledCount lets a sender see that its own message was handled, and
 * mResult carries a reply back.
 */
package com.dortevio.SoundPlayer;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class MsgThread extends Thread {

	/**
	 * 发送消息给线程
	 * @param msg 消息	
	 * @param msgParam 消息参数，可传递为空
	 * */
	boolean sendMsg(int msg, Object msgParam) throws Exception
	{
        // A call from the owning thread is refused, because that thread would be waiting on a
        // message only it can handle.
        long callerTid = Thread.currentThread().getId();
        if( callerTid == this.getId() )
        	throw new Exception("Can't send msg in PLAYER CALLBACK func.");
        
		lockMsg();
		try {
			long nanos = 2000000000L; //最大等待2秒，保证不会被永久阻塞住
			while( mMsg != MSG_NONE ) {
				if( nanos <= 0 )
					return false;
				nanos = mCond.awaitNanos(nanos);
			}
			mMsg = msg;
			mMsgParam = msgParam;
			mResult = null;
			long handled = mHandledCount;
			// One 2-second budget covers both waits; a timeout here returns false with the message
			// still posted.
			while( mHandledCount == handled ) {
				if( nanos <= 0 )
					return false;
				nanos = mCond.awaitNanos(nanos);
			}
		} catch (InterruptedException e) {
			return false;
		}
		finally {
			unlockMsg();
		}
		
		return true;
	}
	
	protected void lockMsg()
	{
		mLock.lock();
	}
	
	protected void unlockMsg()
	{
		mLock.unlock();
	}
	
	protected void clearMsgAndSignal()
	{
		mLock.lock();
		mMsg = MSG_NONE;
		mHandledCount++;
		mCond.signalAll();
		mLock.unlock();
	}
	
	int mMsg;
	Object mMsgParam;
	Object mResult;
	private long mHandledCount;
	
	Lock mLock = new ReentrantLock();
	Condition mCond = mLock.newCondition();
	
	final static int MSG_NONE = 0;           //无消息
	final static int MSG_START = 1;          //开始播放
	final static int MSG_STOP = 2;           //停止播放
	final static int MSG_END = 3;           //退出线程
	final static int MSG_PAUSE = 4;        //暂停
	final static int MSG_RESUME = 5;       //恢复
	final static int MSG_SEEK = 6; //设置seek
	final static int MSG_START_TIME = 7; //设置开始时间
	final static int MSG_END_TIME = 8; //设置结束时间
}
