/*
 * Adds link taps, image taps, long-press word selection with a floating popup and horizontal swipe
 * broadcasts on top of the platform Touch scrolling for a TextView. onTouchEvent is the hub.
 * ACTION_DOWN records the tapped span or the word under the finger, ACTION_MOVE widens the
 * selection through CountSelectPos and moves the popup through CountDispPosition, and ACTION_UP
 * fires the link or image action or passes the selected text to CreateDispView. setSelectText must
 * run first to enable selection; during each gesture it puts local listeners on the TextView and
 * its parent, then restores the caller's listeners on up. CreateDispView and
 * CreateDispViewForClickStudy look the word up, then either start a card activity or fill a Dialog
 * with a dictionary entry; CreateDispView can also fall back to a background machine translation.
 */
package com.dortevio.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortevio.DictEngine.DictEngine;
import com.dortevio.DictEngine.DictInfo;
import com.dortevio.DictEngine.DictInfoST;
import com.dortevio.magichanzicollege.engine.HanZiEngine;
import com.dortevio.newworddatabases.NewwordDatabase;
import com.dortevio.system.NEnvironment;
import com.transtar.TransCE;
import com.transtar.TransEC;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.xml.sax.XMLReader;

public class NoahMovement_Sync implements MovementMethod
{
	/**
	 * Search roots for the character package; m_strList combines them with a subfolder, and
	 * findHanziPackage scans them in order.
	 */
	public static final String U_PATH = NEnvironment.getExternalStorageDirectory().getAbsolutePath();
	public static final String TF_PATH = NEnvironment.getInternalStorageDirectory().getAbsolutePath();
	/**
	 * Context of the separate resource package loaded in the constructor. It stays null if that
	 * package is missing, yet the popup background, the dialog layout and the speaker icon are all
	 * read from it.
	 */
	private Context mResContext=null;
	
	private boolean mAutoLink = false;	//自动识别连接标志
	/**
	 * -1 means the last ACTION_DOWN did not land on a URLSpan; it is reset to -1 on up when the
	 * finger ends over a different span.
	 */
	private int		mLinkOff = -1;		//自动识别连接位置
	private URLSpan mSpanLink = null;	//自动连接的信息

	private boolean mClkImage = false;	//点击图片标志
	/**
	 * Same convention as mLinkOff, but for ImageSpan taps.
	 */
	private int		mImageOff = -1;		//点击图片的位置
	private ImageSpan mSpanImage = null;//点击图片的信息

	/**
	 * Set while a link's text is highlighted through Selection, so the next ACTION_DOWN knows to
	 * clear that highlight first.
	 */
	private boolean mSelFlag = false;	//自动识别连接时，对Selection设置标志
	private boolean mSelText = false;	//选择TextView为选词处理标志
	private boolean mSelEnable = false;	//TextView选词功能的总开关
	private boolean mSelOpen = false;	//打开选词
	/**
	 * Word range in text offsets; -1 disarms selection, which blocks the long-press popup and drag
	 * extension. mSelEnd may be below mSelStart when the drag goes backwards.
	 */
	private int mSelStart = 0;			//选词开始点
	private int mSelEnd = 0;			//选词结束点
	/**
	 * End of the word captured when the popup opened; it becomes the selection anchor when the
	 * drag moves before mSelStart, so the first word stays selected.
	 */
	private int mSelSceEnd = 0;			//选词上一次结束点
	/**
	 * Layout line of the first touch; later word searches stay inside this line.
	 */
	private int mSelLine = 0;			//选词起点的行号
	
	private int mLastPos = 0;			//上次的位置，为了选词服务
	/**
	 * Popup position in screen pixels, set by getOffByTouch and adjusted by CountDispPosition. On
	 * ACTION_UP it briefly holds the selection start and end offsets instead.
	 */
	private int mPointX = 0;			//选词界面显示的X位置
	private int mPointY = 0;			//选词界面显示的Y位置
    /**
     * Engine display settings returned by the setters when a dialog opens; the cancel listener
     * puts them back.
     */
    private int mDispImage = 0;        //进词典时，图片的显示模式
	private int mExapMode = 0;			//释义显示模式
	private int mFontType = 0;			//释义大小

	private Context mContext = null;
	private TextView mTextView = null;	//防止相互调用的本地TextView参数
	private TextView mDispTextView = null;
	private ViewGroup mLayoutView = null;	//TextView所在的ListView子项
	private View mFatherView = null;	//TextView的父View参数
	private PopupWindow mDispView = null;//选词时的界面
	private Html.TagHandler mTagHandler = null;
	private Html.ImageGetter mImgGetter = null;
	private Object[] mMp3Data = null;
	/**
	 * Second instance with image and link taps on, set on the dialog's headword so the speaker
	 * icon responds to taps.
	 */
	private NoahMovement_Sync mMovementMethod = null;
	private String mTransSent = null;
	/**
	 * True while a translation thread runs. TextTransLate's loop stops as soon as it turns false,
	 * and dialog cancel clears it.
	 */
	private boolean mTransWork = false;
	private TextView mTVHeadWord = null;
	private TextView mTVContent = null;
	private CheckBox mRatingBar = null;
	
	private final int SELECT_HIGH = 80;//选词界面的高度
	private final int SELECT_WIDTH = 274;//选词界面的宽度
	
	private final int DISPLAY_HIGH = 720;//卡片界面的高度
	private final int DISPLAY_WIDTH = 1200;//卡片界面的宽度
	
	/**
	 * Custom action codes put into synthetic MotionEvents sent to a TextView, so the view's own
	 * OnTouchListener can tell them apart through getAction().
	 */
	public final static int TOUCH_LINK_MODE = 0x4585;
	public final static int TOUCH_IMAGE_MODE = 0x1244;
	public final static int FLIPING_MODE = 0x1255;//翻页定制常量
	public final static int TOUCH_TEXT_POP_START_MODE = 0x3835;
	public final static int TOUCH_TEXT_POP_END_MODE = 0x3845;
	
	/**
	 * Message.what code for the handler that replaces the translation placeholder.
	 */
	private static final int UPDATETEXT = 20111123;
	
	/**
	 * The three local listeners are installed only for the length of a gesture. The mTmp fields
	 * keep the caller's listeners, which are put back on ACTION_UP and in setSelectView.
	 */
	private View.OnTouchListener mTVTouchListener = null;//TextView的OnTouchListener,处理选词
	private View.OnTouchListener mFVTouchListener = null;//TextView(父布局)的OnTouchListener,处理选词
	private View.OnLongClickListener mTVLongClickListener = null;//TextView的OnLongClickListener,处理选词
	private TextView.OnEditorActionListener mTVEditorActionListener = null;
	private View.OnFocusChangeListener mTVFocusChangeListener = null;
	private View.OnTouchListener mTmpTVTouchListener = null;
	private View.OnTouchListener mTmpFVTouchListener = null;
	private View.OnFocusChangeListener mTmpTVFocusChangeListener = null;
	
	//new word body 
	private int mNewWordDictID = 0;
	/**
	 * New-word state for the open dialog, shared between the dictionary lookup that fills it and
	 * the checkbox click listener that updates the database.
	 */
	private int mNewWordIndex = 0;
	private int mNewWordLevel = 0;
	private String mNewWordWord = null;
	private boolean mHasNewWord = false;
	private NewwordDatabase mNewWordDB = null;
	
	
	/**
	 * Relative data path passed as bytes to both translators' TransInit.
	 */
	private final String mTransFilePath = "/noahdata/sxfy/";
	private String mLogTag = "NoahMovementMethod ()for tongbu)";
	/**
	 * Links whose URL starts with this prefix are not opened through URLSpan.onClick; they are
	 * sent to the TextView as TOUCH_LINK_MODE, and getLinkInfo strips the prefix.
	 */
	public static final String STD_FRONT_URL = "USER_URL_";	//用户定制连接的前缀字段
	/**
	 * Broadcast actions sent when ACTION_UP detects a long, nearly horizontal swipe.
	 */
	public static final String FLING_LEFT = "fling_left";
	public static final String FLING_RIGHT = "fling_right";
	
	/**
	 * The open lookup dialog; both Create methods return early while it is showing, so at most one
	 * is open at a time.
	 */
	Dialog alertDialog;
	
	/*
	 * NoahMovement_Sync(Context context)构造
	 * @context 对应上下文的context
	 */
	public NoahMovement_Sync (Context context)
	{
		mContext = context;
		// A missing resource package is only logged, and construction goes on with mResContext
		// still null.
		try {
			mResContext=mContext.createPackageContext("com.dortevio.res",Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(mLogTag, "'com.dortevio' - createPackageContext is error!");
			e.printStackTrace();
		}
		mNewWordDB = new NewwordDatabase(mContext);
	}
	
	/*
	 * 通过光点所在的位置，找出其在text中的位置
	 * @widget：TextView
	 * @event：MotionEvent
	 * @return 光点对应的text位置，超出范围时取边界位置
	 */
	private int getOffByTouch(TextView widget, MotionEvent event)
	{
		// Turns a touch into a character offset. It removes the padding, clamps the point inside
		// the content area, adds the scroll and asks the Layout for the line and offset. It also
		// records mSelLine, mPointX as the raw screen X, and mPointY as the widget's screen top
		// (rawY 900 with y 300 gives 600).
		int x = (int) event.getX();
		int y = (int) event.getY();

		x -= widget.getTotalPaddingLeft();
		if (widget == null || widget.getLayout() == null || widget.getText() == null) {
			Log.e("NoahMovementMethod", "why????");
			y = 0;
		}
		else {
			try {
				y -= widget.getTotalPaddingTop();
			} catch (Exception e) {
				e.printStackTrace();
				y = 0;
			}
		}

		if (x < 0) {
			x = 0;
		} else if (x >= widget.getWidth() -  widget.getTotalPaddingRight()) {
			x = widget.getWidth() -  widget.getTotalPaddingRight() - 1;
		}
		int tempPaddingBottom = 0;
		if (widget != null && widget.getLayout() != null && widget.getText() != null)
			tempPaddingBottom = widget.getTotalPaddingBottom();
		if (y < 0) 
		{
			y = 0;
		} 
		else if ( y >= widget.getHeight() - tempPaddingBottom) 
		{
			y = widget.getHeight() - tempPaddingBottom - 1;
		}
		
		mPointX = (int) event.getRawX();	//记录x位置
		mPointY = (int) (event.getRawY() - event.getY()); //记录y位置
		x += widget.getScrollX();
		y += widget.getScrollY();
		
		Layout layout = widget.getLayout();
		
		mSelLine = layout.getLineForVertical(y);		//记录点在那一行
		// getOffsetForHorizontal can return the offset whose left edge lies right of x; stepping
		// left gives the character that is actually under the finger.
		int off = layout.getOffsetForHorizontal(mSelLine, x);
		if (layout.getPrimaryHorizontal(off) > x)
			off = layout.getOffsetToLeftOf(off);
		
		int nLen = layout.getText().length();
		// Keeps the offset on the last real character so charAt calls in CountSelectPos stay in
		// range; on empty text the result is -1.
		if (off >= nLen)
			off = nLen-1;
		
		return off;
	}
	
	//滑动角度小于35度且距离足够时视为翻页
	private float startX, startY, endX, endY;//判断滑动时所使用的变量
	private boolean isFlip = true;
	private boolean expandable = true;
	/**
	 * Angle between the swipe and the horizontal, from 0 to 90 degrees, because both deltas are
	 * absolute. For dx 200 and dy 100, atan2(100, 200) is about 26.6 degrees.
	 */
	private double getAngle(float x1,float y1,float x2,float y2)
	{
		double atan = Math.atan2(Math.abs(y2 - y1), Math.abs(x2 - x1));
		double angle = (atan*180)/Math.PI;
		return angle;
	}
	public static double hypot(float x1, float y1, float x2, float y2)
	{
		return Math.hypot(Math.abs(x1-x2),Math.abs(y1-y2));
	}
	
	private boolean canGetWords = true;
	private boolean isShowBigCard = false;
	/**
	 * When false, a long press still arms nothing, drag extension stops and ACTION_UP opens no
	 * lookup.
	 */
	public void setCanGetWords(boolean canGetWords)
	{
		this.canGetWords = canGetWords;
	}
	/**在是否有卡的情况下，有卡则调用魔托大卡，无卡则调用童节标小卡
	 * @param showBig
	 */
	public void setShowBigCard(boolean showBig)
	{
		isShowBigCard = showBig;
	}
	
	/**
	 * Only when at least one of link, image or selection mode is on does this do more than the
	 * plain Touch scrolling.
	 */
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
	{
		if (!mAutoLink && !mClkImage && !mSelText) {
			return Touch.onTouchEvent(widget, buffer, event);
		}
		
		boolean ret = false;
		
		// Moves are not passed to Touch, so the text does not scroll while a drag widens the
		// selection; every other action is scrolled or flung as usual.
		if (event.getAction() != MotionEvent.ACTION_MOVE)
			ret = Touch.onTouchEvent(widget, buffer, event);
		
		int action = event.getAction();
		int nPointOff = 0;
		
		switch (action) 
		{
		case MotionEvent.ACTION_DOWN:{

			startX = event.getX();
			startY = event.getY();
			
			if (mSelFlag) {
				mSelFlag = false;
				// Removes the highlight left by a previous link tap before this touch is looked
				// at.
				Selection.removeSelection(buffer);//Selection的信息
			}

			nPointOff = getOffByTouch(widget, event);

			// Clearing before the span lookups means any stale span or word range from the last
			// gesture cannot match this touch.
			clearAllInfo();		//清除与位置相关的所有信息
			
			if (mClkImage)		//点击图片模式时
			{
				ImageSpan imgSpan[] = buffer.getSpans(nPointOff, nPointOff, ImageSpan.class);
				if (imgSpan.length != 0)
				{
					mSpanImage = imgSpan[0];
					mImageOff = nPointOff;
				}
			}
			
			if (mAutoLink)			//点击连接模式时
			{
				URLSpan urlSpan[] = buffer.getSpans(nPointOff, nPointOff, URLSpan.class);
				if (urlSpan.length != 0)
				{
					mSpanLink = urlSpan[0];
					mLinkOff = nPointOff;
					
					widget.requestFocus();
					mSelFlag = true;		//Selection时，执行时间较长、MCU占用率较高，先设置标志

					//将前次正在位置，设置成当前位置
					Selection.setSelection(buffer, buffer.getSpanStart(mSpanLink));
					
					//选中点击的文本
					Selection.setSelection(buffer, buffer.getSpanStart(mSpanLink), buffer.getSpanEnd(mSpanLink));
				}
			}
			
			//选词模式下，在文本区域进行onTouch事件监听
			if (mSelText && widget.equals(mTextView)) {
				mTextView.setOnTouchListener(mTVTouchListener);
				mTextView.setOnFocusChangeListener(mTVFocusChangeListener);
				if (mFatherView != null)
					mFatherView.setOnTouchListener(mFVTouchListener);
				
				// Word bounds are worked out only when the touch hit neither image nor link. A
				// failed search sets mSelStart to -1, so the long press and the drag do nothing.
				if (mSelEnable && mImageOff == -1 && mLinkOff == -1)
				{
					if (!CountSelectPos(nPointOff, mSelLine, mTextView.getText()))
					{
						mSelStart = -1;
					}
				}
			}

			mLastPos = nPointOff;
		}break;
		case MotionEvent.ACTION_UP:{
			// A move over 50 px cancels the tap actions for this up. A move over 200 px at under
			// 35 degrees broadcasts a swipe, unless a long press cleared isFlip. For example,
			// (500,300) to (200,340) gives about 7.6 degrees and 302.6 px, so FLING_LEFT is sent.
			endX = event.getX();
			endY = event.getY();
			double angle = getAngle(startX,startY,endX,endY);
			double destance = hypot(startX,startY,endX,endY);
			if (destance > 50) {
				expandable = false;
			}else{
				expandable = true;
			}
			
			if (angle < 35&&isFlip&&destance>200) {
				String action1="";
				Intent intent = new Intent();
				if (startX > endX ) {
					action1 = FLING_LEFT;
				}else{
					action1 = FLING_RIGHT;
				}
				intent.setAction(action1);
				mContext.sendBroadcast(intent);
			}
			
			// isFlip is reset on every up, so a long press only suppresses the swipe for its own
			// gesture.
			isFlip = true;
			nPointOff = getOffByTouch(widget, event);
				
			if (mSelText && widget.equals(mTextView))
			{
				Log.i(mLogTag, "TouchListener -- Up");
				// Puts back the caller's listeners that setSelectText or setSelectView saved.
				mTextView.setOnTouchListener(mTmpTVTouchListener);
				mTextView.setOnFocusChangeListener(mTmpTVFocusChangeListener);
				if (mFatherView != null)
				{
					mFatherView.setOnTouchListener(mTmpFVTouchListener);
				}
			}
			
			if (mClkImage && expandable)		//点击图片模式
			{
				if (mImageOff != -1 && mSpanImage != null)
				{
					// The tap still counts when the finger ends on the same offset, or on another
					// offset covered by the same ImageSpan.
					if (mImageOff != nPointOff)  //上次点击位置改变
					{
						mImageOff = -1;
						
						ImageSpan imgSpan[] = buffer.getSpans(nPointOff, nPointOff, ImageSpan.class);
						if (imgSpan.length != 0)
						{
							if (imgSpan[0].equals(mSpanImage))
								mImageOff = nPointOff;
						}
					}
					
					if (mImageOff != -1)  //前次点击位置等于当前位置
					{
						// A copy of the event carries TOUCH_IMAGE_MODE, so the TextView's
						// OnTouchListener can act on the image by reading getImageInfo.
						MotionEvent igeEvent = MotionEvent.obtain(event);
						
						igeEvent.setAction(TOUCH_IMAGE_MODE);
						widget.dispatchTouchEvent(igeEvent);
					}
					
					mSelFlag = false;
					Selection.removeSelection(buffer);
				
					return true;	
				}
			}
			
			if (mAutoLink && expandable)		//点击连接模式
			{
				if (mLinkOff != -1 && mSpanLink != null)
				{
					if (mLinkOff != nPointOff)//上次点击位置改变
					{
						mLinkOff = -1;
						
						URLSpan urlSpan[] = buffer.getSpans(nPointOff, nPointOff, URLSpan.class);
						if (urlSpan.length != 0)
						{
							if (urlSpan[0].equals(mSpanLink))
								mLinkOff = nPointOff;
						}
					}
					
					if (mLinkOff != -1)		//前次点击位置等于当前位置
					{
						String strUrl = mSpanLink.getURL();
						// A URL shorter than the prefix, or not starting with it, is opened
						// through URLSpan.onClick. "USER_URL_abc" is instead dispatched as
						// TOUCH_LINK_MODE, and getLinkInfo then returns "abc".
						if (strUrl.length() < STD_FRONT_URL.length() || !strUrl.subSequence(0, STD_FRONT_URL.length()).equals(STD_FRONT_URL))
						{
							mSpanLink.onClick(widget);
						}
						else
						{
							//用户定制连接，交由TextView的OnTouchListener处理
							MotionEvent igeEvent = MotionEvent.obtain(event);
							
							igeEvent.setAction(TOUCH_LINK_MODE);
							widget.dispatchTouchEvent(igeEvent);
							
							Selection.removeSelection(buffer);
							return true;
						}
					}
					
					mSelFlag = false;
					Selection.removeSelection(buffer);
					return true;
				}
			}
			
			//结束选词
			if (mSelText && mSelEnable && widget.equals(mTextView))
			{
				mSelStart = -1;
				mSelEnd = -1;

				if (mSelOpen)
				{
					mSelOpen = false;
					if (mDispView != null)
					{
						mDispView.dismiss();
					}

					mPointX = Selection.getSelectionStart(buffer);
					mPointY = Selection.getSelectionEnd(buffer);	//使用这两个变量来保存起始的text位置
					
					if (mPointX != -1 && mPointY != -1 && canGetWords)
					{
						int x = mPointX, y = mPointY;
						if (mPointX > mPointY) {x = mPointY; y = mPointX;}
						
						CreateDispView(mContext, mTextView, buffer.subSequence(x, y).toString());
					}
					
					mSelFlag = false;	//先将事件设置为False，保证在removeSelection后可以再次响应
					Selection.removeSelection(buffer);	//结束选词
				}
			}
			expandable = true;
			// Every ACTION_UP is consumed, whether or not a mode acted on it.
			return true;
		}
			
		case MotionEvent.ACTION_MOVE:{     
			nPointOff = getOffByTouch(widget, event);
			// Only an armed selection whose offset changed since the last event is processed,
			// which skips repeated move events on the same character.
			if (mSelText && mSelEnable && mSelStart != -1 && mLastPos != nPointOff) 
			{			
				Log.i(mLogTag, "mSelOpen = " + mSelOpen + "; mSelStart = " + mSelStart + "; nPointOff = " + nPointOff + "; mLastPos = " + mLastPos);
				int nTmpStart = mSelStart, nTmpEnd = mSelEnd;
				
				if (CountSelectPos(nPointOff, mSelLine, widget.getText()) && canGetWords)
				{	
					if (mSelOpen)
					{
						// A backward drag anchors the selection at mSelSceEnd so the first word
						// stays covered; a forward drag anchors at mSelStart.
						if (mSelEnd < mSelStart)
							Selection.setSelection(buffer, mSelSceEnd);
						else
							Selection.setSelection(buffer, mSelStart);
						Selection.extendSelection(buffer, mSelEnd);
						CountDispPosition();
                        // mDispView is non-null here because mSelOpen is set only by the
                        // long-click listener, which setSelectText installs after creating the
                        // popup.
                        mDispView.update(mPointX, mPointY, -1, -1);
					}
				}
				else
				{
					// When the new point gives no valid word, an open selection goes back to its
					// previous range instead of shrinking.
					if (mSelOpen)
					{
						mSelStart = nTmpStart;
						mSelEnd = nTmpEnd;
					}
				}
				
				// If the range changed before the long press opened the popup, the finger is
				// treated as moving and selection is disarmed, so the long press will not fire.
				if (!mSelOpen && (nTmpStart != mSelStart || nTmpEnd != mSelEnd))
					mSelStart = mSelEnd = -1;
			}
			
			mLastPos = nPointOff;
		}break;
			
		case MotionEvent.ACTION_CANCEL:{
			Log.i(mLogTag, "ACTION_CANCEL");

			// A cancelled gesture disarms a selection that has not opened yet; an open popup is
			// left alone.
			if (mSelText && mSelEnable && !mSelOpen && mSelStart != -1)
			{
				mSelStart = -1;
			}
		}break;
			
		}
		
		return ret;
	}
	
	/**
	 * Finds the word around nPointPos inside line nLineNum, spreading over the characters
	 * DictEngine.CheckEngAlpha accepts. On the first touch (mSelEnd -1, or the point equal to
	 * mSelStart) it sets both ends. Otherwise a point before mSelStart moves mSelEnd to that
	 * word's start, and a point after moves mSelEnd to its end. It puts the candidate text in the
	 * popup and returns true only if its first character passes CheckAvailableAlpha. A point
	 * outside the line returns false and changes nothing.
	 */
	private boolean CountSelectPos(int nPointPos, int nLineNum, CharSequence charSequence)
	{
		int nStartPos = 0, nEndPos = 0, nLineStart = 0, nLineEnd = 0;
		boolean bFindBack = false, bFindMove = false, bFirstFind = false, bSelectRig = false;
		
		nLineStart = mTextView.getLayout().getLineStart(nLineNum);
		nLineEnd = mTextView.getLayout().getLineEnd(nLineNum);
		
		if (nPointPos >= nLineStart && nPointPos <= nLineEnd)
		{
			if (mSelEnd != -1 && nPointPos != mSelStart)
			{
				if (nPointPos < mSelStart)
					bFindBack = true;
				else if (nPointPos > mSelStart)
					bFindMove = true;
			}
			else
				bFindBack = bFindMove = bFirstFind = true;
			
			char cCheckChar = 0;
			nStartPos = -1;
			Log.i(mLogTag, "nPointPos = " + nPointPos + "; nLineStart = " + nLineStart + "; nLineEnd = " + nLineEnd + "; nLineNum = " + nLineNum);
			for (int i = nPointPos; i >= nLineStart; i--)
			{
				cCheckChar = charSequence.charAt(i);
				if (!DictEngine.CheckEngAlpha(cCheckChar))
				{
					nStartPos = (i == nPointPos) ? i : i + 1;
					break;
				}
			}
			nStartPos = (nStartPos == -1) ? nLineStart : nStartPos;
			
			if (bFindBack)
			{
				if (bFirstFind)
					mSelStart = nStartPos;
				else
					mSelEnd = nStartPos;
			}
			
			nEndPos = -1;
			// Scans right the same way. In the same example nothing stops the scan before the line
			// end at 10, so the end is 10 and the word is "happy".
			for (int i = nPointPos; i < nLineEnd; i++)
			{
				cCheckChar = charSequence.charAt(i);
				if (!DictEngine.CheckEngAlpha(cCheckChar))
				{
					nEndPos = (i == nPointPos) ? (i + 1) : i;
					break;
				}
			}
			nEndPos = (nEndPos == -1) ? nLineEnd : nEndPos;
			
			if (bFindMove)
			{
				mSelEnd = nEndPos;
			}

			// Reuses the popup's TextView built in setSelectText, so this method requires
			// selection mode to have been set up first.
			TextView textView = ((TextView)mDispView.getContentView());
			textView.setWidth(SELECT_WIDTH);
			if (nStartPos < nEndPos)
			{
				CharSequence sequence = charSequence.subSequence(nStartPos, nEndPos);
				if (CheckAvailableAlpha(sequence.charAt(0)))		//仅仅对边界的第一个字母做判断
				{
					bSelectRig = true;
					textView.setText(sequence);
				}
			}
			else if (nStartPos == nEndPos)
			{
                // Equal bounds can only occur when the point is at the line end and the left scan
                // stops on it, so the single character there is tested.
                if (CheckAvailableAlpha(charSequence.charAt(nStartPos)))
                {
                    bSelectRig = true;
                    textView.setText(String.valueOf(charSequence.charAt(nStartPos)));
                }
			}
			
			return bSelectRig;
		}
		
		return false;
	}
	
	@Override
	public boolean canSelectArbitrarily() {
		return true;
	}
	
	@Override
	public void initialize(TextView widget, Spannable text) {
	}
	
	@Override
	public void onTakeFocus(TextView widget, Spannable text, int dir) {
	}
	
	/**
	 * Key, trackball and generic motion events are not handled here; returning false leaves them
	 * to the view's default handling.
	 */
	@Override
	public boolean onKeyDown(TextView widget, Spannable text, int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public boolean onKeyOther(TextView view, Spannable text, KeyEvent event) {
		return false;
	}
	
	@Override
	public boolean onKeyUp(TextView widget, Spannable text, int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public boolean onTrackballEvent(TextView widget, Spannable text, MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onGenericMotionEvent(TextView widget, Spannable text, MotionEvent event) {
		return false;
	}
	
	/*
	 * 清除所有与点击位置相关的信息
	 * 清除标志：无连接，无图片，取消选词
	 */
	private void clearAllInfo()
	{
		// Resets every touch-position state to "nothing found" and disarms the word selection and
		// popup flag; the mode switches themselves are left as they are.
		mImageOff = -1;
		mSpanImage = null;
		
		mLinkOff = -1;
		mSpanLink = null;
		
		mSelOpen = false;
		mSelStart = -1;
		mSelEnd = -1;
	}
	
	/*
	 * 取得点击链接时，在text中相应的位置
	 * @return mLinkOff
	 * 	-1：表示没有找到链接
	 */
	public int getLinkOffset()
	{
		return mLinkOff;
	}
	
	
	/*
	 * 取得点击链接时，相应的信息
	 * @return mSpanLink
	 * 	null：表示没有找到链接
	 */
	public URLSpan getLinkSpan()
	{
		return mSpanLink;
	}
	
	/*
	 * 取得点击链接相应的url信息
	 * @return 字符串，为用户定义信息
	 * 	null：表示没有找到连接
	 */
	public String getLinkInfo()
	{
		// Strips STD_FRONT_URL.length() characters without checking that they match the prefix. It
		// returns null when there is no span or the URL is no longer than the prefix.
		if (mSpanLink != null)
		{
			String strUrl = mSpanLink.getURL();
			if (strUrl.length() > STD_FRONT_URL.length())
				return strUrl.subSequence(STD_FRONT_URL.length(),strUrl.length()).toString();
		}
		
		return null;
	}
	
	/*
	 * 取得点击图片时，在text中相应的位置
	 * @return mImageOff
	 * 	-1：表示没有找到图片
	 */
	public int getImageOffset()
	{
		return mImageOff;
	}
	
	/*
	 * 取得点击图片时，相应的信息
	 * @return mSpanImage
	 * 	null：表示没有找到图片
	 */
	public ImageSpan getImageSpan()
	{
		return mSpanImage;
	}

	/*
	 * 取得点击图片相应的信息
	 * @return 字符串，为图片地址信息
	 * 	null：表示没有找到图片
	 */
	public String getImageInfo()
	{
		if (mSpanImage != null)
		{
			return mSpanImage.getSource();
		}
		
		return null;
	}
	
	/*
	 * 设置自动识别连接标志
	 * @bAutoLink 需要设置的值
	 * @return 上次设置的值
	 */
	public boolean setAutoLink(boolean bAutoLink)
	{
		// Returns the previous value so the caller can restore it later.
		boolean bOldAutoLink = mAutoLink;
		mAutoLink = bAutoLink;
		
		return bOldAutoLink;
	}
	
	/*
	 * 设置点击图片标志
	 * @bClkImage 需要设置的值
	 * @return 上次设置的值
	 */
	public boolean setClkImage(boolean bClkImage)
	{
		boolean bOldClkImage = mClkImage;
		mClkImage = bClkImage;
		
		return bOldClkImage;
	}
	
	/*
	 * 设置是否启用选词功能
	 * @bSelEnable 是否启用选词
	 */
	public void setSelectEnable(boolean bSelEnable)
	{
		mSelEnable = bSelEnable;
	}
	
	public boolean getSelectEnable()
	{
		return mSelEnable;
	}
	
	/*
	 * 设置是否启用选词模式，启用选词模式需要提供需要选词的TextView、TextView所在的View参数
	 * @bSelText 是否需要选词模式
	 * @fatherView 父控件
	 * @userViewTouchListener 父控件中OnTouchListener的监听函数
	 * @textView 选词点击对象
	 * @userTextViewTouchListener TextView中OnTouchListener的监听函数
	 * @return 先前的值；启用时控件不可用则返回false
	 */
	public boolean setSelectText(boolean bSelText, 
						View fatherView, 
						View.OnTouchListener userViewTouchListener, 
						TextView textView, 
						View.OnTouchListener userTextViewTouchListener)
	{
		boolean bOldSelText = mSelText;
		
		if (bSelText)
		{
			// A disabled TextView refuses the switch and returns false before any state changes.
			if (!textView.isEnabled())
				return false;
			
			mSelEnable = bSelText;
			mSelText = bSelText;
			mTextView = textView;
			mFatherView = fatherView;
			// Focus in touch mode is needed because the long-click listener calls requestFocus and
			// selection relies on the Spannable cursor.
			textView.setSelected(true);
			mTextView.setCursorVisible(true);
			mTextView.setFocusableInTouchMode(true);
			
			mTmpTVTouchListener = userTextViewTouchListener;
			mTmpFVTouchListener = userViewTouchListener;
			// The view's current focus listener is saved because onTouchEvent replaces it with the
			// local one at each ACTION_DOWN.
			mTmpTVFocusChangeListener = mTextView.getOnFocusChangeListener();
			
			// The popup is built only once and reused for every TextView. It is a single-line
			// label of SELECT_WIDTH by SELECT_HIGH, with its background read from the resource
			// package, so it depends on mResContext being non-null.
			if (mDispView == null) 
			{
				TextView fixedText = new TextView(mContext);
				
				fixedText.setText("-");
				fixedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				
				fixedText.setFocusable(true);
				fixedText.setEnabled(true);
				fixedText.setSingleLine(true);
				fixedText.setPadding(8, 0, 8, 0);
				fixedText.setTextColor(Color.BLACK);
				fixedText.setGravity(Gravity.CENTER);
				fixedText.setLayoutParams(new LinearLayout.LayoutParams(SELECT_WIDTH, SELECT_HIGH));

				mDispView = new PopupWindow(mContext);
				mDispView.setContentView(fixedText);
				//背景图取自com.dortevio.res的资源
				mDispView.setBackgroundDrawable(mResContext.getResources().getDrawable(2130837584));
				mDispView.setWindowLayoutMode(SELECT_WIDTH, SELECT_HIGH);
			}

			//设置mTextView state changes listener
			SetLocalListener();
			mTextView.setOnLongClickListener(mTVLongClickListener);
			mTextView.setOnEditorActionListener(mTVEditorActionListener);
		}
		else
		{
			// Turning selection off clears all three flags and closes the popup, then unhooks the
			// long-click and editor listeners from the old view.
			mSelOpen = bSelText;
			mSelEnable = bSelText;
			mSelText = bSelText;
			
			if (mDispView != null)
				mDispView.dismiss();
			
			if (mTextView != null) {
				mTextView.setOnLongClickListener(null);
				mTextView.setOnEditorActionListener(null);
			}
			mTextView = null;
			mFatherView = null;
		}

		return bOldSelText;
	}
	
	/*
	 * 更换选词的TextView及其父View
	 */
	public boolean setSelectView(
			View fatherView, 
			View.OnTouchListener userViewTouchListener, 
			TextView textView, 
			View.OnTouchListener userTextViewTouchListener)
	{
		// Does anything only while selection mode is on, and in that case mTextView is set. The
		// old view gets its saved listeners back before the new view's listeners are saved and
		// replaced, so nothing is lost or restored twice.
		if (mSelText)
		{
			if (!textView.isEnabled())
				return false;
			
			mTextView.setOnTouchListener(mTmpTVTouchListener);
			mTextView.setOnFocusChangeListener(mTmpTVFocusChangeListener);
			if (mFatherView != null)
				mFatherView.setOnTouchListener(mTmpFVTouchListener);
			mTextView.setOnLongClickListener(null);
			mTextView.setOnEditorActionListener(null);
			
			mTextView = textView;
			mFatherView = fatherView;
			textView.setSelected(true);
			mTextView.setCursorVisible(true);
			mTextView.setFocusableInTouchMode(true);

			mTmpTVTouchListener = userTextViewTouchListener;
			mTmpFVTouchListener = userViewTouchListener;
			mTmpTVFocusChangeListener = mTextView.getOnFocusChangeListener();
			
			SetLocalListener();
			mTextView.setOnLongClickListener(mTVLongClickListener);
			mTextView.setOnEditorActionListener(mTVEditorActionListener);
		}
		
		return mSelText;
	}
	
	//设置本地监听
	private void SetLocalListener()
	{
		//长时间的Touch后处理
		if (mTVLongClickListener == null)
		{
			mTVLongClickListener = new View.OnLongClickListener(){
				@Override
				public boolean onLongClick(View v) 
				{
					// Opens the selection popup on a long press over a word armed by ACTION_DOWN.
					// It clears isFlip so the gesture's up sends no swipe broadcast.
					if (mSelStart != -1 && mSelText && mSelEnable && v.equals(mTextView) && canGetWords)
					{
						isFlip = false;
						Log.i(mLogTag, "TouchListener -- Down");
						
	    				mTextView.requestFocus();
	    				// Runs the word search again at the stored start, with mSelEnd still -1
	    				// from ACTION_DOWN, so it counts as a first touch and sets both ends.
	    				if (!CountSelectPos(mSelStart, mSelLine, mTextView.getText()))
	    				{
	    					mSelStart = -1;
	    					mSelEnd = -1;
	    					
	    					return true;
	    				}
						

						// Synthetic event with zero times and coordinates, whose only content is
						// the TOUCH_TEXT_POP_START_MODE action for the view's own listener.
						MotionEvent motionEvent = MotionEvent.obtain(0,0,TOUCH_TEXT_POP_START_MODE,0,0,0);//呼出弹出框
						mTextView.dispatchTouchEvent(motionEvent);
						
						mSelOpen = true;
						// Inside a ListView, walks up from the TextView's parent to the row
						// directly under the list. The parent touch listener needs that row's
						// offset; mLayoutView is null when the TextView sits directly in the list.
						if (mFatherView != null && mFatherView instanceof ListView)
						{
							mLayoutView = (ViewGroup) mTextView.getParent();
							if (!(mLayoutView instanceof ListView))
							{
								while (!(mLayoutView.getParent() instanceof ListView))
									mLayoutView = (ViewGroup) mLayoutView.getParent();
								
							}
							else
								mLayoutView = null;
						}

						Selection.setSelection((Spannable)mTextView.getText(), mSelStart);
						Selection.extendSelection((Spannable)mTextView.getText(), mSelEnd);
						
						CountDispPosition();
						
						if(isShow)
						{
							mDispView.showAtLocation(mTextView.getRootView(), Gravity.LEFT | Gravity.TOP, mPointX, mPointY);
							mDispView.update(SELECT_WIDTH,SELECT_HIGH);
						}
						
	    				// mLastPos keeps the first move on the same character from triggering a
	    				// search; mSelSceEnd becomes the anchor for backward drags.
	    				mLastPos = mSelStart;
	    				mSelSceEnd = mSelEnd;
					}
					
					return true;
				}
			};
		}
		
		if (mTVFocusChangeListener == null)
		{
			mTVFocusChangeListener = new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					
					// Losing focus disarms the selection and, if the popup is open, closes it and
					// removes the highlight.
					if (!hasFocus && mSelText && mSelEnable && v.equals(mTextView))
					{
						mSelStart = -1;
						mSelEnd = -1;
						
						if (mSelOpen)
						{
							mSelOpen = false;
							if (mDispView != null)
								mDispView.dismiss();
							
							mSelFlag = false;
							Selection.removeSelection((Spannable)mTextView.getText());
						}
					}
				}
			};
		}
		
		//OnEditorActionListener
		if (mTVEditorActionListener == null)
		{
			mTVEditorActionListener = new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// "Consume" all edit actions so that we don't deactivate the
					// Editor window.
					return true;
				}
			};
		}
		
		if (mTVTouchListener == null)
		{
			mTVTouchListener = new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					// Only ACTION_UP is forwarded, as a copy, and then consumed; other actions
					// return false so the TextView handles them as usual.
					switch (event.getAction())
					{
					case MotionEvent.ACTION_UP:
					{
						TextView tv = (TextView) v;
						if (tv != null && tv.getLayout() != null)
						{
							onTouchEvent((TextView) v, (Spannable)mTextView.getText(), MotionEvent.obtain(event));
						}
					}break;
					default :
						return false;
					}
					
					return true;
				}
			};
		}
		
		if (mFatherView != null && mFVTouchListener == null)
		{
			// Receives touches on the parent view and converts them to the text view's local
			// coordinates. X adds the parent's scroll and subtracts the text view's left. Y also
			// subtracts the tops of every ancestor up to the first ScrollView, the parent view or
			// the list item, plus the list item offset when the parent is a ListView.
			mFVTouchListener = new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					switch (event.getAction())
					{
						case MotionEvent.ACTION_UP:
						{
							int nFunViewLeft=0,nFunViewTop=0;
							
							// In a ListView, the row's left and top are also subtracted, because
							// the row moves inside the list as it scrolls.
							if (mFatherView instanceof ListView && mLayoutView != null)
							{
								nFunViewLeft = mLayoutView.getLeft();
								nFunViewTop  = mLayoutView.getTop();
							}
							
							//累加到ScrollView、父布局或列表项为止的各级父布局的top
							int nTextTopPos = mTextView.getTop();
							ViewGroup group = (ViewGroup) mTextView.getParent();
							// Example: event y 500, parent scrollY 200, text view top 40 inside a
							// layout at top 100 gives a local y of 500 + 200 - 140 = 560.
							while (!(group instanceof ScrollView) && group != mFatherView && group != mLayoutView)
							{
								nTextTopPos += group.getTop();
								group = (ViewGroup) group.getParent();
							}
							
							MotionEvent igeEvent = MotionEvent.obtain(event);
							igeEvent.setLocation(
									event.getX()+ mFatherView.getScrollX() - mTextView.getLeft() - nFunViewLeft,
									event.getY() + mFatherView.getScrollY() - nTextTopPos - nFunViewTop);
							onTouchEvent(mTextView, (Spannable)mTextView.getText(), igeEvent);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						// Moves on the parent are forwarded only while the TextView has a
						// selection, and are then consumed so the parent does not scroll the drag
						// away. Otherwise the event falls through and false is returned.
						if (mTextView.hasSelection()) {
							int nFunViewLeft=0,nFunViewTop=0;
							
							if (mFatherView instanceof ListView && mLayoutView != null)
							{
								nFunViewLeft = mLayoutView.getLeft();
								nFunViewTop  = mLayoutView.getTop();
							}
							
							int nTextTopPos = mTextView.getTop();
							ViewGroup group = (ViewGroup) mTextView.getParent();
							while (!(group instanceof ScrollView) && group != mFatherView && group != mLayoutView)
							{
								nTextTopPos += group.getTop();
								group = (ViewGroup) group.getParent();
							}
							MotionEvent igeEvent = MotionEvent.obtain(event);
							igeEvent.setLocation(
									event.getX() + mFatherView.getScrollX() - mTextView.getLeft() - nFunViewLeft, 
									event.getY() + mFatherView.getScrollY() - nTextTopPos - nFunViewTop );
							
							onTouchEvent(mTextView, (Spannable)mTextView.getText(), igeEvent);
			        		return true;
						}
						break;
					default :
						return false;
					}
					
					return false;
				}
			};
		}
	}
	
	/**
	 * Places the popup above the touched line when there is room, otherwise beside the touch
	 * point. It starts from mPointY (the widget's screen top) plus the line top and padding.
	 * nMaxTop is how far the above-line position would sit above the parent's visible top, clamped
	 * to 0 or below.
	 */
	private void CountDispPosition()
	{
		int nMaxTop = 0;
		int nLineTop = mTextView.getLayout().getLineTop(mSelLine);
		
		int tempPaddingTop = 0;
		if (mTextView != null && mTextView.getLayout() != null && mTextView.getText() != null)
        {
			tempPaddingTop = mTextView.getTotalPaddingTop();
        }
		// With line top 120, padding 10, no scroll and no parent: 120 + 10 - 80 = 50, which is
		// then clamped to 0.
		nMaxTop = nLineTop + tempPaddingTop - SELECT_HIGH - mTextView.getScrollY();	//选词界面离父布局的距离，数值为负表示父布局处在屏幕上边界外
		
		if (mFatherView != null)
			nMaxTop += mTextView.getTop()- mFatherView.getScrollY();
		
		nMaxTop = (nMaxTop < 0) ? nMaxTop : 0;	//大于等于0时置为0
		
		mPointY += nLineTop + tempPaddingTop;	//设置mPointY为当前值
		if (mFatherView != null)
			mPointY += mFatherView.getPaddingTop();		//在父布局添加了padding上边界，所以要多算上这个数值
		// A negative nMaxTop always picks the side position. It is placed 3 px right of the
		// finger, or SELECT_WIDTH + 4 px to the left when it would pass the root view's right
		// edge.
		if (mPointY - SELECT_HIGH < nMaxTop || nMaxTop < 0)	//上方空间不足时，显示在点击位置的侧边
		{
            if (mPointX + SELECT_WIDTH + 4 >= mTextView.getRootView().getRight())
            	mPointX -= SELECT_WIDTH + 4;
            else
			mPointX += 3;//考虑到边界，正为右移，数值越大越右，负为左移
		}
		else
		{
			// Above placement. For x 300: 300 - 68 = 232, since SELECT_WIDTH / 4 is 68; it is
			// pinned to rootRight - 276 near the right edge and floored at 0. Y moves up by
			// SELECT_HIGH, because nMaxTop is 0 in this branch.
			if (mPointX - SELECT_WIDTH / 4 + SELECT_WIDTH + 2 >= mTextView.getRootView().getRight())
				mPointX = mTextView.getRootView().getRight() - SELECT_WIDTH - 2;
            else
            {
				mPointX -= SELECT_WIDTH / 4;
				mPointX = (mPointX >= 0) ? mPointX : 0;//如果小于0，则最小为0
            }
			mPointY -= SELECT_HIGH + nMaxTop;	//对话框显示在点击位置上方
		}
	}
	//童节标学生卡片调用接口
	public boolean CreateDispViewForClickStudy(Context context, View widget, String strUrl) 
	{//true为显示卡片，false为没有找到词典
		//防止重复弹出
		if(alertDialog!=null&&alertDialog.isShowing()){
			return true;
		}

		
		// The card layout and its view ids come from the resource package context, not the
		// caller's context.
		LayoutInflater inflater = LayoutInflater.from(mResContext);
		View view = inflater.inflate(2130903088, 
				(ViewGroup)widget.getRootView(), false);
		
		mRatingBar = (CheckBox) (Object) view.findViewById(2131427358);
		mTVHeadWord = (TextView) view.findViewById(2131427360);
		mTVContent = (TextView) view.findViewById(2131427361);
		mTVHeadWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		mTVContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		
		//记录触发取词的TextView
        if (widget instanceof TextView)
        {
        	mDispTextView = (TextView)widget;
        }
        else
        	mDispTextView = null;
        
        if (mMovementMethod == null)
        {
        	mMovementMethod = new NoahMovement_Sync(mContext);
        	mMovementMethod.setClkImage(true);
        	mMovementMethod.setAutoLink(true);
        }
        
        //设置Html获取图片的处理；目前处理静态图片
        HtmlImageGetter();
        
        boolean bJumpSucess = false;
        boolean isEnglish = false;
        int nDictID[] = new int[2];
        if (DictEngine.CheckEngAlpha(strUrl.charAt(0)))
        {
        	isEnglish = true;
        	nDictID[0] = 3;		//Oxford
        	nDictID[1] = 5;
        }
        else
        {
        	isEnglish = false;
        	nDictID[0] = 59;
        	nDictID[1] = 60;
        }
        
        /**
         * 启动卡片 
         * @param isEng 是否是英语单词  
         * @param keyword 课本中的单词 
         * @param isOxford 是否牛津 
         */
        boolean isExsit = false;
        boolean isOxford = false;
        
		if(isEnglish){
			int[] tmpIndex = null;
			if (DictEngine.DictStartUpMainEngine(context, nDictID[0]))
			{
				tmpIndex = DictEngine.DictSearchWordIndexForMovement(DictEngine.GetStringByteWithEncoding(strUrl, "GB2312"));
				// The first dictionary accepts result code 0 or 2 and also sets isOxford; the
				// second is tried only when the first misses, and accepts only 0.
				if(tmpIndex!=null&&(tmpIndex[0] == 0||tmpIndex[0] == 2)){
					isOxford=true;
					isExsit = true;
				}
				DictEngine.DictEngineDestroy(nDictID[0], false);	
			}
			if(!isExsit){
				if (DictEngine.DictStartUpMainEngine(context, nDictID[1]))
				{
					tmpIndex = DictEngine.DictSearchWordIndexForMovement(DictEngine.GetStringByteWithEncoding(strUrl, "GB2312"));
					if(tmpIndex!=null&&tmpIndex[0] == 0){
						isExsit = true;
					}
					DictEngine.DictEngineDestroy(nDictID[1], false);
				}
			}
		}else{//用户选词时查询汉字卡片
			if (HanZiEngine.initHanZiEngine(getPackList(mContext)))
			{
				isExsit = HanZiEngine.searchKeyWord(strUrl);
				HanZiEngine.destoryHanZiEngine();
			}
		}
		// All engines started for probing are released before the cards or the dialog run.
		DictEngine.DictAllEngineDestroy();

		//打开魔托大卡片
		if(!isEnglish&&isShowBigCard&&isExsit){
			Intent it = new Intent();
			it.putExtra("entrance", 5);
            it.putExtra("strKeyword", strUrl); 
            it.setAction("com.dortevio.magichanzicollege.action.magichanzicard");  //童节标魔托汉字词典
            mContext.startActivity(it);
			
			return true;
		}
		
		if(isExsit){
			Intent it = new Intent(); 
            it.putExtra("isEng", isEnglish);  
            it.putExtra("keyword", strUrl); 
            it.putExtra("isOxford", isOxford);
            it.setAction("com.dortevio.magicpreshoolcollege.action.capturecard");  //童节标小卡片		

            mContext.startActivity(it);  
            
			return true;
		}else{
			//如果卡片不存在则显示童节表小词典
	        int nOldDictID = DictEngine.DictGetMainEngine();
	        boolean bSpeakInit = DictEngine.DictMainEngineChange(92);
	        
	        if (!bSpeakInit)
	        	DictEngine.DictEngineInit(mContext, 92);
	        
            mDispImage = DictEngine.DictSetDispImage(0);
	        mExapMode = DictEngine.DictSetExapMode(3);	//设置词典显示风格
            mFontType = DictEngine.DictSetFontType(24);
	        
	        // Tries each dictionary in the pair and stops at the first with an exact hit. Each one
	        // it started is destroyed unless it was the previous main engine.
	        for (int i = 0; i < nDictID.length; i++)
	        {
		        if (!DictEngine.DictStartUpMainEngine(context, nDictID[i]))
		        	continue;
		        
		        int[] nIndex = DictEngine.DictSearchWordIndexForMovement(DictEngine.GetStringByteWithEncoding(strUrl, "GB2312"));
		        if (nIndex != null && nIndex[0] == 0)
		        {
		        	Object[] objects = DictEngine.DictGetExplainByIndex(nIndex[1]);
			        if (objects != null)
			        {
						if (objects[0] != null)
						{
							mTVHeadWord.setText(Html.fromHtml((String)objects[0]));
							// When sound data exists, a speaker image is added to the headword.
							// Tapping it makes mMovementMethod dispatch TOUCH_IMAGE_MODE, and this
							// listener then plays the sound through ImageDealMtehodByMode mode 2.
							mMp3Data = DictEngine.DictGetSoundInfo(2, nIndex[1]); //nIndex[1]代表该位置
							if (mMp3Data != null)
							{
								DictEngine.addHeadWordImage("IMG_SPEAK", mTVHeadWord, mImgGetter);
								
								mTVHeadWord.setMovementMethod(mMovementMethod);//给词头设置MovementMethod以响应发音图标的点击
								mTVHeadWord.setOnTouchListener(new View.OnTouchListener() {
									
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										if (event.getAction() == TOUCH_IMAGE_MODE)
											ImageDealMtehodByMode(2,mMovementMethod.getImageInfo());
										return false;
									}
								});
								
							}
							
				            DictInfoST dictInfoST = (DictInfoST) DictInfo.getInfoST(nDictID[i]);	//为了取得词典存储信息
				            // The checkbox starts checked only when the database returns a level
				            // above 0 for this dictionary, word and index.
				            if (dictInfoST.bSaveNewWord && mNewWordDB != null)
				            {
				            	mNewWordDictID = nDictID[i];	//记录单词所属的词典ID
				            	mNewWordIndex = nIndex[1];		//nIndex[1] 是查出来这个字的位置
					            mNewWordWord = DictEngine.DictGetWordByIndex(nIndex[1]);

					            mNewWordLevel = mNewWordDB.queryLevel(mNewWordDictID, mNewWordWord, mNewWordIndex);
					            if (mNewWordLevel > 0)
					            {
					            	mHasNewWord = true;
								    mRatingBar.setChecked(true);
					            }
					            else
					            {
					            	mNewWordLevel = 0;
					            	mHasNewWord = false;
								    mRatingBar.setChecked(false);
					            }

					            mRatingBar.invalidate();
				            }
				            
							// Keeps the new-word database in step with the checkbox. Unchecking a
							// stored word deletes it, checking it again sets level 1, and checking
							// an absent word adds it. Add results 1 and 3 count as stored; any
							// other result unchecks the box again.
							mRatingBar.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View v) 
								{
									boolean isCheck = ((CheckBox)(Object)v).isChecked();
									
									if (mNewWordDB != null)
									{
										if (mHasNewWord)
										{
											if (!isCheck)
											{
									            mHasNewWord = false;
												mNewWordDB.deleteWord(mNewWordDictID, mNewWordWord, mNewWordIndex);
											}
											else
												mNewWordDB.updateLevel(mNewWordDictID, mNewWordWord, mNewWordIndex, 1);
										}
										else
										{
											if (isCheck)
											{
			            						int nRet = mNewWordDB.addWordToDB(mNewWordDictID, mNewWordWord, null, (String)objects[1], mNewWordIndex, 1);
			            						if (nRet == 1 || nRet == 3)
			            							mHasNewWord = true;
			            						else
			            						{
			            							((CheckBox)(Object)v).setChecked(false);
			            						}
											}
										}

										mNewWordLevel = -1;
									}
								}
							});
						}
						
						if (objects[1] != null)
						{
							mTVHeadWord.append(Html.fromHtml("    " + (String)objects[1]));
						}
						mTVHeadWord.setLongClickable(false);
				        
						if (objects[2] != null)
							mTVContent.setText(Html.fromHtml((String)objects[2], mImgGetter, mTagHandler));
			        	
			        	bJumpSucess = true;
			        }
		        }
		        
		        if (nOldDictID != nDictID[i])
		        	DictEngine.DictEngineDestroy(nDictID[i], false);
		        
		        if (bJumpSucess)
		        	break;
	        }
	        
	        // Engine 92 is destroyed only if this method initialised it; the second argument is
	        // true when there was no previous main engine, and the previous one is then made main
	        // again.
	        if (!bSpeakInit)
	        	DictEngine.DictEngineDestroy(92, nOldDictID == -1);
	        
	        if (nOldDictID != -1)
	        	DictEngine.DictMainEngineChange(nOldDictID);
	        
	        
	        mTransWork = false;
	        if (!bJumpSucess)
	        	return false;
		}
		
		View.OnTouchListener dictViewListener = new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event)
 {
				
				if (event.getAction() == TOUCH_LINK_MODE && !mTransWork)
				{
					mMovementMethod.getLinkInfo();
				}

				return false;
			}
			
			
		};
		
		
		// requestFeature must run before setContentView, or the window refuses the feature.
		alertDialog = new Dialog(context);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);  //设置dialog透明
        alertDialog.getWindow().requestFeature (Window.FEATURE_NO_TITLE); //设置dialog无标题
        alertDialog.setCanceledOnTouchOutside(true);  //设置点外部焦点dialog消失
        alertDialog.setContentView(view, new LinearLayout.LayoutParams(DISPLAY_WIDTH, DISPLAY_HIGH));
        // Cancel undoes the dialog's side effects. It stops translation, restores display settings
        // if an engine is still main, drops the view references, releases the player, sends
        // TOUCH_TEXT_POP_END_MODE to the view that asked for the lookup, and broadcasts a cancel
        // intent.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				mTransWork = false;
				
				if (DictEngine.DictGetMainEngine() != -1)
				{
					DictEngine.DictSetDispImage(mDispImage);
					DictEngine.DictSetExapMode(mExapMode);
					DictEngine.DictSetFontType(mFontType);
				}
				
		        mRatingBar = null;
			    mNewWordWord = null;
		        mTVHeadWord = null;
		        mTVContent = null;
				
		        mMp3Data = null;
                mTransSent = null;
                
				DictEngine.releaseMediaPlayer();
				
				if (mDispTextView != null)
				{
					MotionEvent motionEvent = MotionEvent.obtain(0,0,TOUCH_TEXT_POP_END_MODE,0,0,0);//通知弹出框关闭
					mDispTextView.dispatchTouchEvent(motionEvent);
					
					mDispTextView = null;
				}
				
				//通知取词框已取消
				try {
					Intent intent =new Intent("com.dortevio.dict.movement.cancel");
					mContext.sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
        alertDialog.show();
        
        return true;
	}
	
	/**
	 * Same lookup flow as CreateDispViewForClickStudy, without a result. When no dictionary
	 * matches, it falls back to a background machine translation shown in the same dialog.
	 */
	public void CreateDispView(Context context, View widget, String strUrl) 
	{
		//防止重复弹出
		if(alertDialog!=null&&alertDialog.isShowing()){
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(mResContext);
		View view = inflater.inflate(2130903088, 
				(ViewGroup)widget.getRootView(), false);
		
		mRatingBar = (CheckBox) (Object) view.findViewById(2131427358);
		mTVHeadWord = (TextView) view.findViewById(2131427360);
		mTVContent = (TextView) view.findViewById(2131427361);
		mTVHeadWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		mTVContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		//记录触发取词的TextView
        if (widget instanceof TextView)
        {
        	mDispTextView = (TextView)widget;
        }
        else
        	mDispTextView = null;
        
        if (mMovementMethod == null)
        {
        	mMovementMethod = new NoahMovement_Sync(mContext);
        	mMovementMethod.setClkImage(true);
        	mMovementMethod.setAutoLink(true);
        }
        
        //设置Html获取图片的处理；目前处理静态图片
        HtmlImageGetter();
        
        boolean bJumpSucess = false;
        boolean isEnglish = false;
        int nDictID[] = new int[2];
        if (DictEngine.CheckEngAlpha(strUrl.charAt(0)))
        {
        	isEnglish = true;
        	nDictID[0] = 3;		//Oxford
        	nDictID[1] = 5;
        }
        else
        {
        	isEnglish = false;
        	nDictID[0] = 59;
        	nDictID[1] = 60;
        }
        
        /**
         * 启动卡片 
         * @param isEng 是否是英语单词  
         * @param keyword 课本中的单词 
         * @param isOxford 是否牛津 
         */
        boolean isExsit = false;
        boolean isOxford = false;
        
		if(isEnglish){
			int[] tmpIndex = null;
			if (DictEngine.DictStartUpMainEngine(context, nDictID[0]))
			{
				tmpIndex = DictEngine.DictSearchWordIndexForMovement(DictEngine.GetStringByteWithEncoding(strUrl, "GB2312"));
				if(tmpIndex!=null&&(tmpIndex[0] == 0||tmpIndex[0] == 2)){
					isOxford=true;
					isExsit = true;
				}
				DictEngine.DictEngineDestroy(nDictID[0], false);	
			}
			if(!isExsit){
				if (DictEngine.DictStartUpMainEngine(context, nDictID[1]))
				{
					tmpIndex = DictEngine.DictSearchWordIndexForMovement(DictEngine.GetStringByteWithEncoding(strUrl, "GB2312"));
					if(tmpIndex!=null&&tmpIndex[0] == 0){
						isExsit = true;
					}
					DictEngine.DictEngineDestroy(nDictID[1], false);
				}
			}
		}else{//用户选词时查询汉字卡片
			if (HanZiEngine.initHanZiEngine(getPackList(mContext)))
			{
				isExsit = HanZiEngine.searchKeyWord(strUrl);
				HanZiEngine.destoryHanZiEngine();
			}
		}
		DictEngine.DictAllEngineDestroy();
		
		//打开魔托大卡片
		if(!isEnglish&&isShowBigCard&&isExsit){
			Intent it = new Intent();
			it.putExtra("entrance", 5);
            it.putExtra("strKeyword", strUrl); 
            it.setAction("com.dortevio.magichanzicollege.action.magichanzicard");  //童节标魔托汉字词典
            mContext.startActivity(it);
			
			return;
		}
		
		if(isExsit){
			Intent it = new Intent(); 
            it.putExtra("isEng", isEnglish);  
            it.putExtra("keyword", strUrl); 
            it.putExtra("isOxford", isOxford);
            it.setAction("com.dortevio.magicpreshoolcollege.action.capturecard");  //童节标小卡片		

            mContext.startActivity(it);  
            
			return;
		}else{
			//如果卡片不存在则显示童节表小词典
	        int nOldDictID = DictEngine.DictGetMainEngine();
	        boolean bSpeakInit = DictEngine.DictMainEngineChange(92);
	        
	        if (!bSpeakInit)
	        	DictEngine.DictEngineInit(mContext, 92);
	        
            mDispImage = DictEngine.DictSetDispImage(0);
	        mExapMode = DictEngine.DictSetExapMode(3);	//设置词典显示风格
            mFontType = DictEngine.DictSetFontType(24);
	        
	        for (int i = 0; i < nDictID.length; i++)
	        {
		        if (!DictEngine.DictStartUpMainEngine(context, nDictID[i]))
		        	continue;
		        
		        int[] nIndex = DictEngine.DictSearchWordIndexForMovement(DictEngine.GetStringByteWithEncoding(strUrl, "GB2312"));
		        if (nIndex != null && nIndex[0] == 0)
		        {
		        	Object[] objects = DictEngine.DictGetExplainByIndex(nIndex[1]);
			        if (objects != null)
			        {
						if (objects[0] != null)
						{
							mTVHeadWord.setText(Html.fromHtml((String)objects[0]));
							mMp3Data = DictEngine.DictGetSoundInfo(2, nIndex[1]); //nIndex[1]代表该位置
							if (mMp3Data != null)
							{
								DictEngine.addHeadWordImage("IMG_SPEAK", mTVHeadWord, mImgGetter);
								
								mTVHeadWord.setMovementMethod(mMovementMethod);//给词头设置MovementMethod以响应发音图标的点击
								mTVHeadWord.setOnTouchListener(new View.OnTouchListener() {
									
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										if (event.getAction() == TOUCH_IMAGE_MODE)
											ImageDealMtehodByMode(2,mMovementMethod.getImageInfo());
										return false;
									}
								});
								
							}
							
				            DictInfoST dictInfoST = (DictInfoST) DictInfo.getInfoST(nDictID[i]);	//为了取得词典存储信息
				            if (dictInfoST.bSaveNewWord && mNewWordDB != null)
				            {
				            	mNewWordDictID = nDictID[i];	//记录单词所属的词典ID
				            	mNewWordIndex = nIndex[1];		//nIndex[1] 是查出来这个字的位置
					            mNewWordWord = DictEngine.DictGetWordByIndex(nIndex[1]);

					            mNewWordLevel = mNewWordDB.queryLevel(mNewWordDictID, mNewWordWord, mNewWordIndex);
					            if (mNewWordLevel > 0)
					            {
					            	mHasNewWord = true;
								    mRatingBar.setChecked(true);
					            }
					            else
					            {
					            	mNewWordLevel = 0;
					            	mHasNewWord = false;
								    mRatingBar.setChecked(false);
					            }

					            mRatingBar.invalidate();
				            }
				            
							mRatingBar.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View v) 
								{
									boolean isCheck = ((CheckBox)(Object)v).isChecked();
									
									if (mNewWordDB != null)
									{
										if (mHasNewWord)
										{
											if (!isCheck)
											{
									            mHasNewWord = false;
												mNewWordDB.deleteWord(mNewWordDictID, mNewWordWord, mNewWordIndex);
											}
											else
												mNewWordDB.updateLevel(mNewWordDictID, mNewWordWord, mNewWordIndex, 1);
										}
										else
										{
											if (isCheck)
											{
			            						int nRet = mNewWordDB.addWordToDB(mNewWordDictID, mNewWordWord, null, (String)objects[1], mNewWordIndex, 1);
			            						if (nRet == 1 || nRet == 3)
			            							mHasNewWord = true;
			            						else
			            						{
			            							((CheckBox)(Object)v).setChecked(false);
			            						}
											}
										}

										mNewWordLevel = -1;
									}
								}
							});
						}
						
						if (objects[1] != null)
						{
							mTVHeadWord.append(Html.fromHtml("    " + (String)objects[1]));
						}
						mTVHeadWord.setLongClickable(false);
				        
						if (objects[2] != null)
							mTVContent.setText(Html.fromHtml((String)objects[2], mImgGetter, mTagHandler));
			        	
			        	bJumpSucess = true;
			        }
		        }
		        
		        if (nOldDictID != nDictID[i])
		        	DictEngine.DictEngineDestroy(nDictID[i], false);
		        
		        if (bJumpSucess)
		        	break;
	        }
	        
	        if (!bSpeakInit)
	        	DictEngine.DictEngineDestroy(92, nOldDictID == -1);
	        
	        if (nOldDictID != -1)
	        	DictEngine.DictMainEngineChange(nOldDictID);
	        
	        
	        mTransWork = false;
	        // Fallback: the checkbox is hidden, a placeholder is shown, and a thread translates
	        // mTransSent in a direction chosen by its first character. After that the thread
	        // queues UPDATETEXT 1.5 s later as a backstop.
	        if (!bJumpSucess)
	        {
		        //显示机器翻译结果
		        LinearLayout linearLayout = (LinearLayout) view.findViewById(2131427356);
				mRatingBar.setVisibility(View.GONE);
		        mTVHeadWord.setText("机器翻译结果（仅供参考）: ");
		        mTVContent.setText("正在翻译中，请稍等...");
		        mTransSent = strUrl;
		        Runnable runnable = new Runnable()
		        {
					@Override
					public void run() 
					{
						if (DictEngine.CheckEngAlpha(mTransSent.charAt(0)))
							TextTransLate(mTransSent, mTVContent, false);
						else
							TextTransLate(mTransSent, mTVContent, true);
						
	     				// Only one pending placeholder update is kept. Its payload is mTransSent
	     				// when the thread queues it, which is the translation if TextTransLate
	     				// stored one, or the original text otherwise.
	     				handler.removeMessages(UPDATETEXT);
						Message message = Message.obtain();
						message.what = UPDATETEXT;
						message.obj = mTransSent;
						
						handler.sendMessageDelayed(message, 1500);
					}
		        };
		        //只有启动文本翻译的时候为True、否则为False
		        mTransWork = true;
		        new Thread(runnable).start();
	        }
        
		}
		
		View.OnTouchListener dictViewListener = new View.OnTouchListener() {
		
		public boolean onTouch(View v, MotionEvent event)
{
			
			if (event.getAction() == TOUCH_LINK_MODE && !mTransWork)
			{
				mMovementMethod.getLinkInfo();
			}

			return false;
		}
		
		
	};
		
		alertDialog = new Dialog(context);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);  //设置dialog透明
        alertDialog.getWindow().requestFeature (Window.FEATURE_NO_TITLE); //设置dialog无标题
        alertDialog.setCanceledOnTouchOutside(true);  //设置点外部焦点dialog消失
        alertDialog.setContentView(view, new LinearLayout.LayoutParams(DISPLAY_WIDTH, DISPLAY_HIGH));
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				mTransWork = false;
				
				if (DictEngine.DictGetMainEngine() != -1)
				{
					DictEngine.DictSetDispImage(mDispImage);
					DictEngine.DictSetExapMode(mExapMode);
					DictEngine.DictSetFontType(mFontType);
				}
				
		        mRatingBar = null;
			    mNewWordWord = null;
		        mTVHeadWord = null;
		        mTVContent = null;
				
		        mMp3Data = null;
                mTransSent = null;
                
				DictEngine.releaseMediaPlayer();
				
				if (mDispTextView != null)
				{
					MotionEvent motionEvent = MotionEvent.obtain(0,0,TOUCH_TEXT_POP_END_MODE,0,0,0);//通知弹出框关闭
					mDispTextView.dispatchTouchEvent(motionEvent);
					
					mDispTextView = null;
				}
				
				//通知取词框已取消
				try {
					Intent intent =new Intent("com.dortevio.dict.movement.cancel");
					mContext.sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
        alertDialog.show();
        
	}
	
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this object. The placeholder is replaced only if it is still shown, so text already posted
	 * by TextTransLate is not overwritten.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == UPDATETEXT)
			{
				if (mTVContent != null && mTVContent.getText().toString().equals("正在翻译中，请稍等..."))
				{
					String strTrans = "";
					if (msg.obj != null)
					{
						strTrans = msg.obj.toString();
					}
					mTVContent.setText(strTrans);
				}
			}
		}
	};
	
	//将汉语、英文依次翻译
	private void TextTransLate(String strTransText, TextView textView, boolean bChnText)
	{
		int nTextLen = 0, nGroupStart = 0, nGroupEnd = 0;
		char cCheckChar = 0;
		byte[] byTransOut = null;
		TransEC transEC = null;
		TransCE transCE = null;
		String strTransOut = new String();
		
		// Only an exact empty string is caught here; a translator that fails TransInit also
		// returns before any output is produced.
		if (strTransText.equals(""))
		{
			Log.e(mLogTag, "strTransText is null!");
			return;
		}
		
		if (bChnText)
		{
			transCE = new TransCE();
			if (transCE.TransInit(mTransFilePath.getBytes()) != 0)
			{
				Log.e(mLogTag, "TextTransLate C2E is fail");
				return;
			}
		}
		else
		{
			transEC = new TransEC();
			if (transEC.TransInit(mTransFilePath.getBytes()) != 0)
			{
				Log.e(mLogTag, "TextTransLate E2C is fail");
				return;
			}
		}
		nTextLen = strTransText.length();
		for (int i = 0; i < nTextLen && mTransWork; i++)
		{
			cCheckChar = strTransText.charAt(i);
			if (DictEngine.CheckChnAlpha(cCheckChar) && bChnText)
			{
				nGroupStart = i;
				nGroupEnd = i;

				do
				{
					if (!DictEngine.CheckChnAlpha(cCheckChar) && !DictEngine.CheckNumAplha(cCheckChar))
						break;
					
					if (++nGroupEnd >= nTextLen)
						break;
					
					cCheckChar = strTransText.charAt(nGroupEnd);
					//每50个字翻译一次
					if (!(nGroupEnd-nGroupStart < 50))
					{
						byTransOut = transCE.TransStr(DictEngine.GetStringByteWithEncoding(strTransText.substring(nGroupStart, nGroupEnd), "GB2312"));
						
						if (byTransOut != null && byTransOut.length > 0)
						{
							try {
								strTransOut += new String(byTransOut, "GB2312");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
						}
						else
							strTransOut = strTransText;
						
						nGroupStart = nGroupEnd;
					}
				}while (true);
				
				// The last chunk gets a "." appended, and the translation is cut at its last ".",
				// so a trailing period added by the translator is dropped.
				byTransOut = transCE.TransStr(DictEngine.GetStringByteWithEncoding(strTransText.substring(nGroupStart, nGroupEnd) + ".", "GB2312"));

				if (byTransOut != null && byTransOut.length > 0)
				{
					try {
						String strLast = new String(byTransOut, "GB2312");
						if (strLast.contains("."))
							strLast = strLast.substring(0, strLast.lastIndexOf("."));
						
						strTransOut += strLast;
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
				else
					strTransOut = strTransText;
				
				// Setting i to nGroupEnd - 1 lets the for loop's increment resume at the first
				// character after the run.
				i = nGroupEnd - 1;
			}
			else
			{
				if (DictEngine.CheckEngAlpha(cCheckChar) && !bChnText)
				{
					nGroupEnd = i;
					do
					{
						if (!DictEngine.CheckEngAlpha(cCheckChar) && !DictEngine.CheckNumAplha(cCheckChar)
						&& cCheckChar != ',' && cCheckChar != '.' && cCheckChar != '?' && cCheckChar != '!'
						&& cCheckChar != ' ' && cCheckChar != '-' && cCheckChar != '/' && cCheckChar != '\\')
							break;
						
						if (++nGroupEnd >= nTextLen)
							break;
						
						cCheckChar = strTransText.charAt(nGroupEnd);
					}while (true);
					
					byTransOut = transEC.TransStr(DictEngine.GetStringByteWithEncoding(strTransText.substring(i, nGroupEnd), "GB2312"));

					if (byTransOut != null && byTransOut.length > 0)
					{
						try {
							strTransOut += new String(byTransOut, "GB2312");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
					}
					else
						strTransOut = strTransText;
					
					i = nGroupEnd-1;
				}
				else
				{
					//跳过对象替换字符
					if (strTransText.charAt(i) != 65532)
						strTransOut += String.valueOf(strTransText.charAt(i));
				}
			}
		}
		
		if (bChnText)
			transCE.TransExit();
		else
			transEC.TransExit();
		
		// The result is published only if the dialog was not cancelled. After a 100 ms pause it is
		// posted to the content view's thread, and that runnable clears mTransWork.
		if (mTransWork)
		{
			mTransSent = strTransOut;
			
			Runnable runnable = new Runnable()
			{
				@Override
				public void run() 
				{
					if (mTVContent != null)
					{
						mTVContent.setText(Html.fromHtml(mTransSent));
					}
					
					mTransWork = false;
				}
			};
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			if (mTVContent != null)
				mTVContent.post(runnable);
		}
	}
	
	//设置Html图片获取及自定义标签的处理
	private void HtmlImageGetter()
	{
		// Both handlers are created once and shared by every dialog. The getter sets the bounds to
		// the intrinsic size, because Html image spans draw nothing with empty bounds.
		if (mImgGetter == null)
		{
			mImgGetter = new Html.ImageGetter() {
				/*
				 * 获取图片
				 * @source 图片的索引，词典自行分配
				 * @return 通过source定位的图片信息，找不到则返回null
				 */
				public Drawable getDrawable(String source) {
					Drawable drawable = null;

					drawable = (Drawable) ImageDealMtehodByMode(1,source);

					if (drawable != null) {
						 drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), 
								 drawable.getIntrinsicHeight());
					}

					return drawable;
				}
			};
		}
		if (mTagHandler == null)
		{
			mTagHandler = new Html.TagHandler() {
				
				//自定义Tag Handler
				public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) 
				{
					//处理自定义标签
					DictEngine.UserTabDealMethod(opening, tag, output, xmlReader);
				}
			};
		}
	}
	
	/*
	 * Html图片的处理，图文解析处理
	 * @nMode 处理的类型：1为取图片，2为播放发音
	 * @strName 资源的索引信息，词典自行分配
	 * @return 模式1返回相应的Drawable，其余返回null
	 */
	private Object ImageDealMtehodByMode(int nMode, String strName)
	{
		Drawable drawable = null;
		switch (strName.charAt(0) - '0')
		{
		case 8:
		{
			strName = strName.substring(1, strName.length());
			
			if (strName.equals("IMG_SPEAK"))
			{
				switch (nMode)
				{
				case 1:
					drawable = mResContext.getResources().getDrawable(2130838450);
					break;
					
				case 2:
					DictEngine.DictSpeakHeadWord(mMp3Data, null);
					break;
				}
			}
		}break;
		}
		
		switch (nMode)
		{
		case 1:
			return drawable;
		}
		
		return null;
	}
	
	/*
	 * 判断字符是否可用，判断标准为汉英可用
	 * @c 需要判断的字符
	 * @return  TRUE：可用
	 *  		FALSE：不可用
	 */
	private boolean CheckAvailableAlpha(char c)
	{
		// A character counts when either the English or the Chinese check accepts it;
		// CountSelectPos applies this only to a word's first character.
		return (DictEngine.CheckEngAlpha(c) || DictEngine.CheckChnAlpha(c));
	}
	/**
	 * Read by the long-click listener; when false, the selection still opens but the popup is not
	 * shown.
	 */
	private boolean isShow = true;
	/**
	*设置长按选词时是否显示选词弹出框，默认为true<br>
	**/
	public void canShowPop(boolean isShow) {
		this.isShow = isShow;
	}
	private static final String[] m_strList = {	

		NoahMovement_Sync.U_PATH,

		NoahMovement_Sync.U_PATH+"/综合",

		NoahMovement_Sync.TF_PATH,

		NoahMovement_Sync.TF_PATH+"/综合",

		};
	private SharedPreferences mSp = null;
	private String getPackList(Context context){
		return getResourcePackage(context);
	}
        
        /**
         * 获取对应的包名
         * @param context
         * @return
         */
        private String getResourcePackage(Context context)
        {
                mSp = context.getSharedPreferences("GamePreferences", Context.MODE_PRIVATE);
                String strPath = mSp.getString("package", null);
                
                if (strPath == null)
						return findHanziPackage(context, m_strList);
				else
				{
					if (HanZiEngine.isValidPackage(strPath))
						return strPath;
					else
						return findHanziPackage(context,m_strList);
				}
        }
        
    	private String findHanziPackage(Context context, String[] pathList){
                for (int i = 0; i < pathList.length; i++) {
                        File dir = new File(pathList[i]);
                        // listFiles returns null for a missing or unreadable directory, and such
                        // roots are skipped.
                        File[] files = dir.listFiles();

                        if (files == null) {
                                continue;
                        }
                        
                        // Visible directories, unreadable entries and entries HanZiEngine rejects
                        // are skipped. The first remaining entry is saved with a synchronous
                        // commit and returned, and null means nothing was found.
                        for (File f:files) {
                                //跳过非隐藏目录、不可读及无效的包
                                if (f.isDirectory() && !f.isHidden() || !f.canRead()
                                		|| !HanZiEngine.isValidPackage(f.getPath()))
                                	continue;
                                
                                mSp = context.getSharedPreferences("GamePreferences", Context.MODE_PRIVATE);
                                SharedPreferences.Editor et = mSp.edit();
                                et.putString("package", f.getPath());
                                et.commit();
                                return f.getPath();
                        }
                }
                return null;
         }
}
