/*
 * Downloads the resource at an HTTP address on a worker thread, reporting each state to the
 * subclass through handleLoading. tryToLoad detaches any earlier worker, reports Prepare and
 * starts a new one, which connects, resuming from a start offset with a Range header when one is
 * set, and streams the body in chunks into a shared buffer while reporting Connected, Load_Start,
 * Loading per chunk, Load_Stop and Finish. The counts, buffer and result are fields the worker
 * writes and the getters read, so a subclass reads each chunk during its Loading callback. A
 * worker that is no longer current has its callbacks ignored and stops at its next check.
 */
package com.dortevio.Remote;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class RemoteObject {
	public static enum RemoteObjectLoadingState {Prepare, Connected, Load_Start, Loading, Load_Stop, Finish}
	private String mRemoteAddress;
	private long mLoadedBytes=0;
	private long mTotalBytes=-1;//-1:invalid
	private long mStartPosition=0;//start download position offset
	protected abstract void handleLoading(RemoteObjectLoadingState loadingState);
	protected void giveUpCurrentLoading(){disconnectThread();}
	/**
	 * True only while the worker is alive and cancelLoading has flagged it, so handleLoading can
	 * poll it.
	 */
	protected boolean isCancelLoading(){return isInLoading()?mTaskThread.mUserCanceled:false;}
	/**
	 * False once the thread reference is cleared, as after giveUpCurrentLoading; otherwise the
	 * last run's result, which each run resets to false first.
	 */
	public boolean getLoadResult(){return mTaskThread!=null?mLoadResult:false;}
	
	/**
	 * Volatile because the worker compares itself against it to detect detachment while other
	 * threads replace it.
	 */
	private volatile TaskThread mTaskThread;
	private int mTimeForConnect=0;
	private int mTimeForRead=0;
	private int mTimeForSleepOnNoData=0;
	private int mTimeForSleepToStopFastReader=0;//!for stop loading too fast.
	private long mBufferAvailable=0;
	private byte []mLoadBuffer=null;
	private boolean mLoadResult=false;
	//interface------------------------------------------------------------------------
	public boolean isInLoading(){return (mTaskThread!=null&&mTaskThread.isAlive())?true:false;}
	public void setRemoteAddress(String add){mRemoteAddress=add;}
	/**
	 * The worker reads this when it starts, so a change during a run has no effect on that run.
	 */
	public void tellStartPosition(long position){mStartPosition=Math.max(0, position);};
	/**
	 * Negative times clamp to 0, and 0 leaves the connection's own timeout; values are
	 * milliseconds, as HttpURLConnection and Thread.sleep take them.
	 */
	public void tellTimeForConnection(int time){mTimeForConnect=Math.max(0, time);}
	public void tellTimeForRead(int time){mTimeForRead=Math.max(0, time);}
	public void setTimeForSleepOnNoData(int time){mTimeForSleepOnNoData=Math.max(0, time);}//for read
	public void setTimeForSleepToStopFastReader(int time){mTimeForSleepToStopFastReader=Math.max(0, time);}
	public final String getRemoteAddress(){return mRemoteAddress;}
	
	//current loaded
	public long getLoadedBytes(){return mLoadedBytes;}
	public long getTotalBytes(){return mTotalBytes;}
	public final byte[] getBuffer(){return mLoadBuffer;}
	/**
	 * Meaningful inside a Loading callback, when it is the size of the chunk at the start of
	 * getBuffer() and getLoadedBytes() does not yet include it; the -1 end-of-stream marker reads
	 * as 0.
	 */
	public long getBufferAvailable(){return Math.max(0, mBufferAvailable);}
	
	//cancel load
	public void cancelLoading(){
		if(isInLoading()){
			System.out.println("warning!cancel loading?");
			// Only sets a flag that the read loop checks between reads, so a blocked read runs on
			// until data, end of stream or a read timeout.
			mTaskThread.cancel();
		}
	}
	//try to load
	public void tryToLoad(){
		System.out.println("try to load:"+mRemoteAddress);
		// Detaching first means later callbacks from the old thread no longer match mTaskThread
		// and are ignored.
		disconnectThread();
		handleLoading(RemoteObjectLoadingState.Prepare);
		try{
			mTaskThread=new TaskThread();
			mTaskThread.start();

		}catch(Exception e){
			System.out.println("warning!unable to load");
			// If the thread cannot start, Finish is reported here so the subclass still sees the
			// sequence end.
			handleLoading(RemoteObjectLoadingState.Finish);
		}
	}
	//private--------------------------------------------------------------------------
	private void disconnectThread(){
		if(mTaskThread!=null){
			mTaskThread.cancel();
		}
		mTaskThread=null;
	}	
	private void threadLoadingCallBack(TaskThread caller, RemoteObjectLoadingState loadingState){
		if(caller==mTaskThread)  handleLoading( loadingState);
		else System.out.println("disconnected thread callback,ignore");
	}


	//----------------------------------------------------------------------------------------------
	private class TaskThread extends Thread {
		private volatile boolean mUserCanceled=false;
		private void cancel(){mUserCanceled=true;}//for loading cancel

		@Override
		public void run() {
			InputStream is = null;
			HttpURLConnection httpConn = null;
			// Shared results are reset per run, so the getters reflect only the current attempt.
			mLoadResult = false;
			mLoadBuffer = null;
			mBufferAvailable = 0;

			if (mRemoteAddress != null) {
				boolean isConnected = false;
				int HTTP_UNSUPPORTED_RANGE = 416;
				try {
					URL url = new URL(mRemoteAddress);
					long rangeBytes = mStartPosition;
					//resume downloading
					while (true) {
						if (!isConnected) {
							httpConn = (HttpURLConnection) url.openConnection();
							//after an unsupported range, rangeBytes is 0 and the whole file is loaded again.
							if (rangeBytes > 0) {
								String agent = "NetFox";
								httpConn.setRequestProperty("User-Agent", agent);
								httpConn.setRequestProperty("RANGE", "bytes=" + rangeBytes + "-");
							}
							if (mTimeForConnect > 0) {
								httpConn.setConnectTimeout(mTimeForConnect);
								System.out.println("set connect time:" + mTimeForConnect);
							}
							if (mTimeForRead > 0) {
								httpConn.setReadTimeout(mTimeForRead);
								System.out.println("set read time:" + mTimeForRead);
							}
							httpConn.connect();
							isConnected = true;
						}

						int response = httpConn.getResponseCode();
						// A thread detached meanwhile (by tryToLoad or giveUpCurrentLoading) stops here,
						// leaving the shared counts, buffer and result to the current one.
						if (this != mTaskThread) break;
						if (response == HTTP_UNSUPPORTED_RANGE) {
							System.out.println("warning!HTTP_UNSUPPORTED_RANGE:" + rangeBytes + ",reconnect with:0");
							isConnected = false;
							httpConn.disconnect();
							httpConn = null;
							// With no range left to drop, a 416 falls through to the error branch
							// below and the run ends.
							if (rangeBytes != 0) {
								rangeBytes = 0;
								continue;
							}
						}
						if (response < 400) {
							threadLoadingCallBack(this, RemoteObjectLoadingState.Connected);

							//loaded bytes,resume loading
							if (response != HttpURLConnection.HTTP_PARTIAL) rangeBytes = 0;
							mLoadedBytes = Math.max(0, rangeBytes);
							mTotalBytes = httpConn.getContentLength();
							if (mTotalBytes != -1) {
								mTotalBytes += mLoadedBytes;//KEY POINT to handle resume load.
							}
							is = httpConn.getInputStream();
							mLoadBuffer = new byte[1024 * 10];

							if (is != null) {
								threadLoadingCallBack(this, RemoteObjectLoadingState.Load_Start);

								while (!mUserCanceled) {
									// available() bounds the read to data already arrived. With 0
									// arrived, one byte is requested, so the read blocks until data
									// or the end of the stream arrives.
									int arrived = is.available();
									if (arrived < 0) {
										System.out.println("warning!InputStream not ready?arrived=" + arrived);
										arrived = 0;
									}

									// With 25,000 bytes arrived the read asks for 10,240, the
									// buffer size; with none arrived it asks for 1.
									int read = is.read(mLoadBuffer, 0, Math.max(1, Math.min(arrived, mLoadBuffer.length)));
									if (this != mTaskThread) break;//detached while reading
									mBufferAvailable = read;
									// At end of stream the run succeeds when every expected byte
									// arrived, or whenever the length was unknown (-1).
									if (mBufferAvailable == -1) {
										// loading finished...
										if (mTotalBytes == -1) mLoadResult = true;
										else mLoadResult = (mLoadedBytes == mTotalBytes);
										break;
									} else if (mBufferAvailable > 0) {
										// Loading fires before the count grows and before
										// mBufferAvailable is cleared, so the subclass sees the
										// new chunk in the buffer and the count without it.
										threadLoadingCallBack(this, RemoteObjectLoadingState.Loading);
										mLoadedBytes += mBufferAvailable;
										mBufferAvailable = 0;
									} else {
										if (mTimeForSleepOnNoData > 0) Thread.sleep(mTimeForSleepOnNoData);
									}

									//sleep a while for quick loader
									if (mTimeForSleepToStopFastReader > 0) Thread.sleep(mTimeForSleepToStopFastReader);
								}
							}
							// Follows every reply below 400, including after cancellation; an
							// exception skips it, and so does an error reply.
							threadLoadingCallBack(this, RemoteObjectLoadingState.Load_Stop);
						} else {
							System.out.println("error:" + response);
						}
						break;
					}
				} catch (Exception e) {
					System.out.println("read error");
					e.printStackTrace();
				} finally {
					try {
						if (is != null) {
							is.close();
							is = null;
						}
					} catch (Exception e) {
					}
					try {
						if (httpConn != null) {
							httpConn.disconnect();
							httpConn = null;
						}
					} catch (Exception e) {
					}
				}
			}

			// Sent even when the address is null or an exception occurred, but only by the thread
			// that is still current.
			threadLoadingCallBack(this, RemoteObjectLoadingState.Finish);//finish to load
		}
	}
}
