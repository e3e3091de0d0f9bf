/*
 * Reads aloud, through NoahTts, the part of a TextView that is visible in its ScrollView, then
 * scrolls one screen on and goes on until the text ends or reading is stopped. Calls go TtsOpen,
 * then TtsSpeak for each reading, TtsStop to end a reading and TtsClose to release the engine. A
 * worker thread speaks and pages while the main thread changes the views. The two share volatile
 * flags, the mThread identity and the start, end and scroll positions.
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
import android.widget.TextView;

public class NoahSpeakScreen {
	private ScrollView	mScrollView = null;
	private TextView	mTextView = null;
	private volatile Thread	mThread= null;
	private Layout		mLayout = null;
	private Runnable	mScrollRun = null;
	private NoahTts		mNoahTts = null;
	private Context		mContext = null;
	
	private String mSpearData = null;
	/**
	 * mSpeakFlag is true from a successful TtsOpen until TtsClose; mSpeakTTS is true only while a
	 * reading runs.
	 */
	private volatile boolean mSpeakFlag = false;
	private volatile boolean mSpeakTTS = false;
	private int	mScrollPos = 0;
	private int mStartPos = 0;
	private int mEndPos = 0;
	private int mTextLen = 0;
	private int mLineNum = 0;
	
	public NoahSpeakScreen (Context context) {
		mContext = context;
	}
	
	//查找textView的位置由于scrollview的便宜
	private int getTopToAncestor(TextView tp, ViewGroup ancestor) {
	    int total = ancestor.getChildCount();
	    for (int i = 0; i < total; i++) {
	        View child = ancestor.getChildAt(i);
	        
	        if(child == tp)
	            return tp.getTop();
	        if(child instanceof ViewGroup) {
	            int top = getTopToAncestor(tp, (ViewGroup) child);
	            if (top != Integer.MIN_VALUE) {
	                return top + child.getTop();
	            }
	        }
	    }
	    return Integer.MIN_VALUE;
	}
	
	/**
	 * Used as the action code of the synthetic touch event that TtsStop sends to the TextView.
	 */
	public static final int TOUCH_SPEAK_END = 6215;
	private View.OnTouchListener mTVTouchListener = null;	
	private View.OnTouchListener mSVTouchListener = null;	
	private View.OnTouchListener mTmpTVTouchListener = null;
	private View.OnTouchListener mTmpSVTouchListener = null;
	/**
	 * Returns false when not opened, when the TextView has no layout yet, or when the partly
	 * hidden top line has no line after it. Returns true when already reading, when a reading
	 * starts, or when no text is visible.
	 */
	public synchronized boolean TtsSpeak(ScrollView scrollView, View.OnTouchListener userScrollViewOnTouchListener, TextView textView, View.OnTouchListener userTextViewOnTouchListener) {
		int top = 0;
		int nSpeakLine = 0; 
		int nTextYtop = 0;
		int nTextButtom = 0;
		int nYtop = 0;
		int nYbuttom = 0;
		
		if (mSpeakFlag == false) {
			return mSpeakFlag;
		}
		
		if (mSpeakTTS == true) {
			//正在薄荷Tts，不可进入
			return true;
		}
		
		mScrollView = scrollView;
		mTextView = textView;
		//检测是mScrollView否存在，如果存在需要检查textView是否在scrollView里面
		if (mScrollView != null) {
			//计算mTextView距离mScrollView的top位置
			top = getTopToAncestor(mTextView, mScrollView);
			if (top < 0) {
				top = 0;
				Log.e("",
                "INVALID USE OF TTSSPEAK!!! ScrollView must contain TextView!");
			}
		}
		final int topToScrollView = top;

		//取得可读区域的top和bottom位置
		nTextYtop = topToScrollView + mTextView.getPaddingTop();
		// The text spans [nTextYtop, nTextButtom] in ScrollView content coordinates. Without a
		// ScrollView the window equals these bounds, so all of the text counts as visible.
		nTextButtom = nTextYtop + mTextView.getHeight();
		nYtop = nTextYtop;
		nYbuttom = nTextButtom;
		if (mScrollView != null) {
			nYtop = mScrollView.getScrollY() + mScrollView.getPaddingTop();
			nYbuttom = nYtop + mScrollView.getHeight();
		}
		
		nSpeakLine = 0;
		//[nYtop,nYbuttom]是发声区域 
		if ( !(nTextYtop >= nYbuttom || nTextButtom <= nYtop )) {
    		mLayout = mTextView.getLayout(); 
    		if (mLayout == null) {
    			return false;
    		}
    		mLineNum = mLayout.getLineCount();
    		if (!(nTextYtop >= nYtop && nTextYtop < nYbuttom-2)) {
    			nSpeakLine = mLayout.getLineForVertical(nYtop - nTextYtop + 2);
    			if (mLayout.getLineTop(nSpeakLine) < nYtop - nTextYtop + 2) {
    				nSpeakLine += 1;
    				if (nSpeakLine >= mLineNum) {
    					return false;
    				}
    			}
    		}
    		
    		mStartPos = mLayout.getLineStart(nSpeakLine);
    		//处理scrollView的定位，不至于分数读半句
    		if ( !(nSpeakLine < 0 || nSpeakLine >= mLineNum) ) {
    			if (mScrollView != null) {
    				mScrollRun = new Runnable() {   
    					public void run() {   
    						mScrollView.scrollTo(mScrollView.getScrollX(), mScrollPos);
    					}
    				};
    				// A start line cut off at the window bottom is scrolled to the window top so
    				// that it is read whole.
    				if (nTextYtop + mLayout.getLineBottom(nSpeakLine) > nYbuttom) {
    					mScrollPos = nTextYtop + mLayout.getLineTop(nSpeakLine) - mScrollView.getPaddingTop();
    					mScrollView.post(mScrollRun);
    				}
    				
    			}
    			
    			//处理发声
    			mThread = new Thread(new Runnable(){
    				@Override
					public void run() {
    					int nSpeakLine = -1;
    					int nTextYtop = 0;
    					int nTextButtom = 0;
    					int nYtop = 0;
    					int nYbuttom = 0; 
    					
    					if (mSpeakFlag == false || mSpeakTTS == false || mThread != Thread.currentThread()) {
    						return;
    					}
    					// The bounds are worked out again for each page because the view has
    					// scrolled since the last one.
    					nTextYtop = topToScrollView + mTextView.getPaddingTop();
    					nTextButtom = nTextYtop + mTextView.getHeight();
    					nYtop = nTextYtop;
    					nYbuttom = nTextButtom;
    					if (mScrollView != null) {
    						nYtop = mScrollView.getScrollY() + mScrollView.getPaddingTop();
    						nYbuttom = nYtop + mScrollView.getHeight();
    					}
    					// The end is the last line whose bottom is at least 2 px above the window
    					// bottom. When all of the text fits in the ScrollView window, the end is
    					// the text end.
    					if (nTextButtom > nYbuttom || mScrollView == null) { 
    						nSpeakLine = mLayout.getLineForVertical(nYbuttom - nTextYtop - 2);
    						if (mLayout.getLineBottom(nSpeakLine) > nYbuttom - nTextYtop - 2) {
    							nSpeakLine -= 1;
    							if (nSpeakLine < 0) {
    								return;
    							}
    						}
    						mEndPos = mLayout.getLineEnd(nSpeakLine);
    					} else {
    						mEndPos = mTextLen;
    					}
    			
    					// An empty or out-of-range span is skipped rather than spoken.
    					if (!(mStartPos < 0 || mStartPos >= mTextLen || mStartPos >= mEndPos || mEndPos > mTextLen)) {
    						try {
								mNoahTts.speak(mSpearData.substring(mStartPos, mEndPos));
							} catch (Exception e) {
								TtsStop();
								Log.e("NoahSpeakScreen", "JniSpeak is error!");
								return;
							} 
    					}
    			        if (mThread != Thread.currentThread()) {
    			        	return;
    			        }
    			        
    			        //翻屏
    			        if (	mEndPos + 1 < mTextLen && mSpeakFlag == true 
    			        		&& mSpeakTTS == true && mScrollView != null
    			        		&& !(nSpeakLine == -1 || nSpeakLine + 1 >= mLineNum )) {
    			        	// The next page starts where this one ended, with the following line
    			        	// scrolled to the window top. The 100 ms pause gives the main thread
    			        	// time to apply the posted scroll before run() reads the window again.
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
    	    			} else {
    	    				Log.i("NoahSpeakScreen", "Speak end!");
    	    				TtsStop();
    	    			}
    				}
    	    	});
    	    	
    			// 释放出所有事件处理，用于发音
    			mTmpSVTouchListener = userScrollViewOnTouchListener;
    			mTmpTVTouchListener = userTextViewOnTouchListener;
    	    	mTextView.setOnTouchListener(mTVTouchListener);
    	    	if (mScrollView != null) {
    	    		mScrollView.setOnTouchListener(mSVTouchListener);
    	    	}
    	    	// Set before start() so that the worker's first check passes. The text is copied
    	    	// once here, and its length bounds every range.
    	    	mSpeakTTS = true;
    	    	mSpearData = mTextView.getText().toString();
    	    	mTextLen = mSpearData.length();
    	    	
    	    	mThread.start();
    		}
		}
		return mSpeakFlag;
		
	}
	
	/**
	 * Returns true only if this call opened the engine. The engine object is created once and
	 * reused after TtsClose, and the blocking listeners are built on the first call.
	 */
	public boolean TtsOpen() {
		boolean bSucess = false;
		if (mSpeakFlag == false) {
			if (mNoahTts == null) {
				mNoahTts = new NoahTts(mContext, mContext.toString() + "-NoahSpeakScreen");
			}
			if (mNoahTts.open()) {
				mThread= null;
				mSpeakFlag = true; 
				mSpeakTTS = false;
				bSucess = true;
			}
		}
		
		if (mTVTouchListener == null) {
			mTVTouchListener = new View.OnTouchListener() {
			    @Override
				public boolean onTouch(View v, MotionEvent event) {
			        return true;
				}
			} ;
		}

		//scrollview只允许发声区域的手势动作
		if (mSVTouchListener == null) {
			mSVTouchListener = new View.OnTouchListener() {
			    @Override
				public boolean onTouch(View v, MotionEvent event) {
			    	// Swallows only drags, so the user cannot scroll away. Returning false lets
			    	// other actions reach the ScrollView's own handling.
			    	if (event.getAction() == MotionEvent.ACTION_MOVE) {
			    		return true;
			    	}
			        return false;
				}
			} ;
		}
		
		return bSucess;
	}
	/**
	 * Does nothing unless speaking. The user listeners are restored before the end event is sent,
	 * so they receive it. Called off the main thread, it runs later on the main thread.
	 */
	public void TtsStop() {
		if (mSpeakFlag == false || mSpeakTTS == false) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					TtsStop();
				}
			});
			return;
		}
		// Cleared first so that the worker's checks stop any further paging.
		mSpeakTTS = false;
		
		mTextView.setOnTouchListener(mTmpTVTouchListener);
		if (mScrollView != null) {
			mScrollView.setOnTouchListener(mTmpSVTouchListener);
		}
		mNoahTts.stop();
		MotionEvent motionEvent = MotionEvent.obtain(0L, 0L, TOUCH_SPEAK_END, 0.0f, 0.0f, 0);  
		mTextView.dispatchTouchEvent(motionEvent); 
	}
	
	public void TtsClose() {
		if (mSpeakFlag == false) {
			return;
		}
		TtsStop();
		// Once mSpeakFlag is cleared, TtsSpeak returns false until TtsOpen succeeds again.
		mNoahTts.close();
		mSpeakFlag = false;
	}
}
