/*
 * Runs one remote search at a time and reports its progress through SearchCallBack. search
 * configures a reused RemoteSearchData and starts both loading and a timeout timer. The loader's
 * state changes become SIGNAL_ messages, which the Handler turns into callback calls on its own
 * thread, reading the shared mSearchResultObject at that moment. A timeout, or Finish from the
 * current loader, stops the timer and posts the finish signal; a timeout also drops the loader so
 * the next search creates a new one.
 */
package com.dortevio.onlineResource;

import android.os.Handler;
import android.os.Message;

import com.dortevio.Remote.RemoteObject;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class SearchEngine {

	private Handler mHandler = null;
	
	//prefix:SIGNAL_
	private final int SIGNAL_PrepareSearch = 0;
	private final int SIGNAL_SearchStart = 1;
    private final int SIGNAL_Searching = 2;
    private final int SIGNAL_SearchStop = 3;
    private final int SIGNAL_FinishSearch = 4;
	
	public interface SearchCallBack{
		void onPrepareSearch();
		void onSearchStart();
		void onSearching();
		void onSearchStop(byte[] searchBuffer,int bufferLength);
		void onFinishSearch(boolean isDataVailable);
	}
	private SearchCallBack mSearchCallBack = null;
	
	public SearchEngine() {
		init();
	}
	
	private void init() {
		// The no-argument Handler binds to the Looper of the thread that constructs the engine, so
		// that thread needs a Looper, and every callback runs on it.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case SIGNAL_PrepareSearch:
					if(mSearchCallBack != null) {
						mSearchCallBack.onPrepareSearch();
					}
					break;
				case SIGNAL_SearchStart:
					if(mSearchCallBack != null) {
						mSearchCallBack.onSearchStart();
					}
					break;
				case SIGNAL_Searching:
					if(mSearchCallBack != null) {
						mSearchCallBack.onSearching();
					}
					break;
				case SIGNAL_SearchStop:
					if(mSearchCallBack != null) {
						// The loader is read when the message is handled, not when it was sent; if
						// a timeout has cleared it meanwhile, the callback gets null and 0.
						RemoteSearchData searchObject = mSearchResultObject;
						if(searchObject != null) {
							mSearchCallBack.onSearchStop(searchObject.mSearchBuffer, (int)searchObject.getLoadedBytes());
						}else {
							mSearchCallBack.onSearchStop(null,0);
						}
						
					}
					break;
				case SIGNAL_FinishSearch:
					if(mSearchCallBack != null) {
						RemoteSearchData searchObject = mSearchResultObject;
						mSearchCallBack.onFinishSearch((searchObject==null) ? false:searchObject.getLoadResult());
					}
					break;
					
				}
			}
			
		};
	}
	
	public void setSearchCallBack(SearchCallBack callback) {
		mSearchCallBack = callback;
	}
	
	//超时时间
	private int mSearchTimeOut = 20 * 1000;
	
	public void setSearchTimeOut(int ms) {
		// Negative values become 0. A period of 0 makes Timer.schedule throw, which
		// startSearchTimer catches, so no timeout fires then.
		mSearchTimeOut = Math.max(0, ms);
	}
	
	private boolean mIsSearchTimeOut = false;
	public boolean iSSearchTimeOut() {
		return mIsSearchTimeOut;
	}
	
	private String mSearchArg = null;
	private volatile RemoteSearchData mSearchResultObject = null;
	public void search(String args) {
		mSearchArg = args;
		System.out.println("search:" + mSearchArg);
		
		RemoteSearchData searchObject;
		// Locking on the engine keeps creation and setup of the loader from interleaving with
		// onSearchTimeOut or the Finish check; tryToLoad runs outside the lock.
		synchronized(this) {
			if(mSearchResultObject == null) {
				mSearchResultObject = new RemoteSearchData();
			}
			searchObject = mSearchResultObject;
			
			searchObject.setRemoteAddress(mSearchArg);
			searchObject.setTimeForSleepOnNoData(200);
			searchObject.tellTimeForConnection(60 * 1000);//最多60s
			searchObject.tellTimeForRead(60 * 1000);
			startSearchTimer();
		}
		searchObject.tryToLoad();
	}
	
	private Timer mSearchTimer;
	private TimerTask mSearchTask;
	private void startSearchTimer() {
		try {
			mIsSearchTimeOut = false;
			//start timer
			stopSearchTimer();
			mSearchTimer = new Timer();
			mSearchTask = new TimerTask() {
				
				@Override
				public void run() {
					onSearchTimeOut();
				}
			};
			// The timeout serves as both delay and period; the first run stops the timer again
			// through finishSearch.
			mSearchTimer.schedule(mSearchTask, mSearchTimeOut, mSearchTimeOut);
		}catch(Exception e) {
			System.out.println("warning!start SearchTimer failed");
		}
	}
	private void stopSearchTimer() {
		if(mSearchTask != null) {
			mSearchTask.cancel();
			mSearchTask = null;
		}
		if(mSearchTimer != null) {
			mSearchTimer.cancel();
			mSearchTimer = null;
		}
	}
	private void onSearchTimeOut() {
		synchronized(this) {
			System.out.println("SearchTimeOut");
			mIsSearchTimeOut = true;
			// Abandoning and clearing the loader here means a later Finish from it fails the
			// identity check in handleLoading and posts no second finish signal.
			if(mSearchResultObject != null) {
				mSearchResultObject.outOfDate();
				mSearchResultObject = null;
			}
			finishSearch();
		}
	}
	private void finishSearch() {
		stopSearchTimer();
		sendSignal(SIGNAL_FinishSearch);
	}
	private void sendSignal(int signal) {
		if(mHandler != null) {
			mHandler.sendEmptyMessage(signal);
		}else {
			System.out.println("warning!null handler in SearchEngine");
		}
	}
	private class RemoteSearchData extends RemoteObject{
		
		public void outOfDate() {
			//不再需要数据时（比如超时），放弃当前连接
			giveUpCurrentLoading();
		}
		
		private byte[] mSearchBuffer = null;
		@Override
		protected void handleLoading(RemoteObjectLoadingState state) {
			switch(state) {
			case Prepare:
				sendSignal(SIGNAL_PrepareSearch);
				break;
			case Connected:
				sendSignal(SIGNAL_SearchStart);
				break;
			case Load_Start:
				mSearchBuffer = null;
				//没有长度信息,那就分配100K的内存
				int buffsize = 0;
				// A known size above 100K still starts at 100K: for example, 300000 total bytes
				// begins with a 102400-byte buffer that Loading grows later.
				long totalBytes = getTotalBytes();
				if(totalBytes <= 0) {
					buffsize = 100 * 1024;
					System.out.println("warning!content size must not over 100K to avoid cause error.");
				}else {
					//有长度信息时,先按长度分配(最多100K),随数据到达再扩展
					buffsize = (int)Math.min(totalBytes, 100 * 1024);
				}
				mSearchBuffer = new byte[buffsize];
				break;
			case Loading:
				long count = getBufferAvailable();
				int loaded = (int) getLoadedBytes();
				byte[] buff = getBuffer();
				long needed = loaded + count;
				// Growth happens only when the total size is known and covers the new end. The
				// buffer then doubles or reaches the needed size, capped at the total. With 102400
				// bytes, total 300000, loaded 102000 and 1000 new, needed is 103000, and the new
				// size is min(max(103000, 204800), 300000) = 204800. With unknown size the buffer
				// stays at 100K, and chunks that overrun it are not copied.
				if(mSearchBuffer.length < needed && needed <= getTotalBytes() && needed <= Integer.MAX_VALUE - 8) {
					long newSize = Math.max(needed, (long)mSearchBuffer.length * 2);
					newSize = Math.min(newSize, getTotalBytes());
					newSize = Math.min(newSize, Integer.MAX_VALUE - 8);
					mSearchBuffer = Arrays.copyOf(mSearchBuffer, (int)newSize);
				}
				//component the complete data
				if(mSearchBuffer.length >= loaded + count) {
					System.arraycopy(buff, 0, mSearchBuffer, loaded, (int)count);
				}else {
					System.out.println("warning!out of rang?");
				}
				sendSignal(SIGNAL_Searching);
				break;
			case Load_Stop:
				sendSignal(SIGNAL_SearchStop);
				break;
			case Finish:
				synchronized(SearchEngine.this) {
					// Only the loader that is still current may finish the search, so a loader
					// replaced or dropped by a timeout posts nothing.
					if(this == mSearchResultObject) {
						finishSearch();
					}
				}
				break;
			}
		}
	
		
	}
	
}
