/*
 * Reads a TextPage's text aloud through NoahTts one screen at a time, scrolling an enclosing
 * ScrollView between screens. TtsOpen must succeed first, because it sets mSpeakFlag and builds
 * the blocking touch listeners. TtsSpeak then finds the first visible line and swaps in those
 * listeners. It starts a worker thread that speaks up to the last fully visible line, posts a
 * scroll and recurses for the next screen. TtsStop runs on the main thread, restores the caller's
 * listeners and stops the engine; TtsClose also releases it. The fields below are shared between
 * the UI thread and that worker.
 */
package com.dortevio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.dortevio.textpage.TextPage;

public class NoahSpeakScreen_Dict {
	private ScrollView mScrollView = null;
	private TextPage mTextView;
	/**
	 * Each worker compares this with itself, so a later TtsSpeak that replaces it makes the
	 * earlier worker quit after its current utterance.
	 */
	private volatile Thread mThread = null;
	private Layout mLayout = null;
	private Runnable mScrollRun = null;
	private NoahTts mNoahTts = null;

	private Context mContext = null;
	private String mSpearData = null;
	private volatile boolean mSpeakFlag = false; // 语音是否打开的标志
	private volatile boolean mSpeakTTS = false; // 是否正在朗读的标志

	private int mScrollPos = 0; // 要滚动到的位置
	private int mStartPos = 0; // 语音播放开始的位置
	private int mEndPos = 0; // 语音播放结束的位置
	private int mTextLen = 0; // 当前要播放的字符长度
	private int mLineNum = 0; // 总行数

	/**
	 * Action code of the synthetic MotionEvent that TtsStop dispatches to the text view, so the
	 * caller's touch listener can tell that speaking ended.
	 */
	public static final int TOUCH_SPEAK_END = 6215;
	    
	private View.OnTouchListener mTVTouchListener = null;
	private View.OnTouchListener mSVTouchListener = null;
	/**
	 * Hold the caller's listeners while speaking so TtsStop can put them back.
	 */
	private View.OnTouchListener mTmpTVTouchListener = null;
	private View.OnTouchListener mTmpSVTouchListener = null;
	
	public NoahSpeakScreen_Dict(Context context) {
		mContext = context;
	}
	
	/**
	 * 获取textView的上边在textViewParent中的位置
	 * 参数：textView-- 要查找的TextPage
	 * textViewParent-- textView的祖先容器;
	 * 返回值为textView的上边距离textViewParent的距离
	 * 如果返回值为Integer.MIN_VALUE,则表示textViewParent中没有textView
	 * */
	private int getTopToAncestor(TextPage textView, ViewGroup textViewParent)
	{
	    // Depth-first search whose result adds the getTop of the text view and of every group
	    // between it and the ancestor. For example, top 40 inside a child layout at top 100 gives
	    // 140. Integer.MIN_VALUE means not found, and the recursive caller relies on that to skip
	    // branches.
	    int nChildCount = textViewParent.getChildCount();
	    for (int i = 0; i < nChildCount; i++)
	    { 
	        View view = textViewParent.getChildAt(i);
	        if (view == textView) 
	        {
	            return textView.getTop();
	        }
	        else if (view instanceof ViewGroup)
	        {
	            int top = getTopToAncestor(textView,(ViewGroup)view);
	            if(top != Integer.MIN_VALUE)
	            {
	                return (top + view.getTop());
	            }
	        }
	    }
	    return Integer.MIN_VALUE;
	}


	/**
	 * 语音播放
	 * scrollView : 外层的ScrollView,可以为null
	 * textView : 需要播放的TextView
	 * 参数说明 scrollView 为null时播放单个TextView的全部内容，否则只播放scrollView显示区域内的
	 * 内容，并逐屏滚动继续播放。
	 * 播放期间替换两者的触摸监听，播放结束后恢复为用户传入的监听。
	 * */
	
	public synchronized boolean TtsSpeak(final ScrollView scrollView, 
			View.OnTouchListener userScrollViewOnTouchListener,
			final TextPage textView, 
			View.OnTouchListener userTextViewOnTouchListener) {
		Log.i("xht", "----0----" + mSpeakFlag + " = "+mSpeakTTS);
		
		// Returns false when TtsOpen has not succeeded, and true without starting anything when
		// speaking is already under way.
		if (!mSpeakFlag || mSpeakTTS)
			return mSpeakFlag;
		mScrollView = scrollView;
		mTextView = textView;
		 
		int topToScrollView = 0;
		if(mScrollView!=null)
		{
			topToScrollView = getTopToAncestor(mTextView,mScrollView);
		    // A negative result, including the not-found value, falls back to offset 0.
		    if(topToScrollView < 0)
		    {
		        topToScrollView = 0;
		        Log.e("","INVALID USE OF TTSSPEAK!!! ScrollView must contain TextView!");
		    }
		    
		    
		}
		// Final copy so the worker closure can capture it.
		final int topToScrollView_F = topToScrollView;
		
		// TextView在ScrollView中的上下边界
		int nTextYtop = topToScrollView_F + mTextView.getPaddingTop();
		int nTextButtom = nTextYtop + mTextView.getHeight();
		int nYtop = nTextYtop;	// 起始高度
		int nYbuttom = nTextButtom;
		Log.i("xht", "--------- 1");
		// 显示范围
		if(mScrollView!=null)
		{
			// The visible window in ScrollView content coordinates. Without a ScrollView the
			// window equals the text view's own bounds, so all of its text counts as visible.
			nYtop = mScrollView.getScrollY() + mScrollView.getPaddingTop();
			nYbuttom = nYtop + mScrollView.getHeight(); // 终止高度
		}
		Log.i("xht", "--------- 2");
		Log.i("xht", nTextYtop + "--" + nYbuttom + "--" + nTextButtom + "--" + nYtop);
		
		// TextView不在显示区域内
		if (nTextYtop >= nYbuttom || nTextButtom <= nYtop){
			return mSpeakFlag;
		}
		
		mLayout = mTextView.getLayout();
		Log.i("xht", "--------- 3");
		if (mLayout == null){
			return false;
		}
		
		Log.i("xht", "--------- 4");
		mLineNum = mLayout.getLineCount();
		int nSpeakLine = 0;

		if (nTextYtop < nYtop || nTextYtop >= nYbuttom - 2)
		{ // TextView的上边不在显示区域内，则求出显示区域内的第一行
			nSpeakLine = mLayout.getLineForVertical(nYtop - nTextYtop + 2);
			if (mLayout.getLineTop(nSpeakLine) < nYtop - nTextYtop + 2 && nSpeakLine >= mLineNum)
				return false;
		}

		mStartPos = mLayout.getLineStart(nSpeakLine); // 语音播放开始位置
														

		// 不合法的范围，不播放
		if(nSpeakLine < 0 || nSpeakLine >= mLineNum)
			return mSpeakFlag;

		// 滚动到下一个区域
		if(mScrollView!=null)
		{
			mScrollRun = new Runnable() {
			@Override
			public void run() {
				mScrollView.scrollTo(mScrollView.getScrollX(), mScrollPos);
			}
			};
			// A starting line cut off at the bottom is scrolled to the viewport top; the scroll is
			// posted so it runs on the UI thread.
			if (nTextYtop + mLayout.getLineBottom(nSpeakLine) > nYbuttom) { // 行底部超出显示区域，则滚动到该行
				mScrollPos = nTextYtop + mLayout.getLineTop(nSpeakLine) - mScrollView.getPaddingTop();
				mScrollView.post(mScrollRun);
			}
		}

		// 设置子线程
		mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Returns when TtsStop or TtsClose cleared the flags between screens, or a newer worker
				// replaced this one.
				if (!mSpeakFlag || !mSpeakTTS || mThread != Thread.currentThread())
					return;

				int nSpeakLine = -1; // 语音播放结束的一行
				int nTextYtop = topToScrollView_F + mTextView.getPaddingTop(); // TextView的上边界
				int nTextButtom = nTextYtop + mTextView.getHeight(); // TextView的下边界
				int nYtop = nTextYtop; // 起始高度
				int nYbuttom = nTextButtom;	//结束高度
				if (mScrollView != null) {
					nYtop = mScrollView.getScrollY() + mScrollView.getPaddingTop();
					nYbuttom = nYtop + mScrollView.getHeight(); // 终止高度
				}

				// TextView超出显示区域时，只播放到显示区域内最后一个完整的行
				if (nTextButtom > nYbuttom || mScrollView == null) {
					nSpeakLine = mLayout.getLineForVertical(nYbuttom - nTextYtop - 2);
					if (mLayout.getLineBottom(nSpeakLine) > nYbuttom - nTextYtop - 2) {
						if (--nSpeakLine < 0){
							return;
						}
					}
					mEndPos = mLayout.getLineEnd(nSpeakLine);
				} else {
					mEndPos = mTextLen;
				}

				// Speaks only a non-empty range inside the text; an engine exception ends the
				// session through TtsStop.
				if (mStartPos >= 0 && mStartPos < mTextLen && mStartPos < mEndPos && mEndPos <= mTextLen) {
					try {
						mNoahTts.speak(mSpearData.substring(mStartPos, mEndPos));
					} catch (Exception e) {
						TtsStop();
						Log.e("NoahSpeakScreen", "JniSpeak is error!");
						return;
					}
				}

				// A newer TtsSpeak has taken over, so this worker leaves the rest to it.
				if (mThread != Thread.currentThread())
					return;

				// 翻页
				if (mEndPos + 1 < mTextLen && mSpeakFlag && mSpeakTTS && mScrollView != null && nSpeakLine != -1) { // 未到结尾
					if (nSpeakLine + 1 < mLineNum) { // 还有下一屏，则继续输出
						Log.i("NoahSpeakScreen", "Speak Next Screen!");						
						mStartPos = mEndPos;
						mScrollPos = nTextYtop + mLayout.getLineTop(nSpeakLine + 1) - mScrollView.getPaddingTop();
						mScrollView.post(mScrollRun);
						try {
							Thread.sleep(100);
							run();
						} catch (InterruptedException e) {
							TtsStop();
							e.printStackTrace();
						}
					} else { // 若无下一屏，则语音播放结束，清除相关记录
						Log.i("NoahSpeakScreen", "Speak end!");
						TtsStop();
						return;
					}
				} else { // 若无下一屏，则语音播放结束，清除相关记录
					Log.i("NoahSpeakScreen", "Speak end!");
					TtsStop();
				}
			}
		});

		// mTVTouchListener and mSVTouchListener come from TtsOpen; the caller's listeners are
		// saved first so TtsStop can restore them.
		mTmpSVTouchListener = userScrollViewOnTouchListener;
		mTmpTVTouchListener = userTextViewOnTouchListener;
		mTextView.setOnTouchListener(mTVTouchListener);
		if(mScrollView != null)
			mScrollView.setOnTouchListener(mSVTouchListener);
		// Set before start() so the worker's first check passes and the text and length are ready.
		mSpeakTTS = true;
		mSpearData = mTextView.getText().toString();
		mTextLen = mSpearData.length();
		mThread.start();
		
		return mSpeakFlag;
	}

	/**
	 * Creates the NoahTts once and sets the flags only when open() succeeds, returning false if
	 * already open. The blocking listeners are built even when opening fails.
	 */
	public boolean TtsOpen()
	{
		boolean bSucess = false;
		Log.i("xht", "TtsOpen-2---"+mSpeakFlag);
		if(!mSpeakFlag)
		{
			if(mNoahTts == null)
			{
				mNoahTts = new NoahTts( mContext, mContext.toString()+ "-NoahSpeakScreen");
			}
			
			Log.i("xht", "TtsOpen-2---"+mSpeakFlag);
	    	if(mNoahTts.open())
	    	{
	    		mThread = null;
	    		mSpeakFlag = true; // 语音是否开启标志
				mSpeakTTS = false; // 语音是否正在朗读数据标志
				bSucess = true;
	    	}
		}
		
		
		if(mTVTouchListener == null)
		{ // 播放期间屏蔽TextView的所有触摸事件
			mTVTouchListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			};
		}
		if(mSVTouchListener == null)
		{ // 播放期间屏蔽ScrollView的滑动
			mSVTouchListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Only drags are consumed, so taps still reach the ScrollView but it cannot be
					// scrolled by hand.
					if (event.getAction() == MotionEvent.ACTION_MOVE){
						return true;
					}
					return false;
				}
			};
		}

		return bSucess;
	}
	
	/**
	 * No-op unless open and speaking. The worker thread calls this too, so off the main thread it
	 * reposts itself there before touching views.
	 */
	public void TtsStop() {
		if (!mSpeakFlag || !mSpeakTTS)
			return;
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					TtsStop();
				}
			});
			return;
		}
		// Cleared first so the worker's flag checks stop any further screens.
		mSpeakTTS = false;
		mTextView.setOnTouchListener(mTmpTVTouchListener);
		if (mScrollView != null) {
			mScrollView.setOnTouchListener(mTmpSVTouchListener);
		}

		mNoahTts.stop();

		// The blocking listener has already been replaced, so the caller's listener receives this
		// event.
		MotionEvent motionEvent = MotionEvent.obtain(0, 0, TOUCH_SPEAK_END, 0, 0, 0);
		if (mTextView == null || motionEvent == null) {
			return;
		}
		mTextView.dispatchTouchEvent(motionEvent);		
	}

	/**
	 * Stops playback and restores listeners before releasing this instance's engine registration.
	 */
	public void TtsClose() {
		if (mSpeakFlag) {
			TtsStop();
						
			mNoahTts.close();
			mSpeakFlag = false;
		}
	}
}
