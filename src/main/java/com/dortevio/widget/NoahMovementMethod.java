/*
 * Adds optional touch behaviours to a TextView on top of standard Touch scrolling: tapping
 * URLSpans, tapping ImageSpans, and long-press word selection with a small preview popup that, on
 * release, opens a dictionary dialog for the selected text. onTouchEvent drives all three from
 * per-gesture fields (touched offsets, spans, selection bounds); clearAllInfo resets them on each
 * ACTION_DOWN. Selection needs setSelectText first, which stores the target TextView, builds the
 * popup once and installs a long-click listener; the touch and focus listeners are swapped in on
 * ACTION_DOWN and the caller's are restored on ACTION_UP. CreateDispView looks the word up through
 * DictEngine and falls back to machine translation on a background thread. Image taps, link taps
 * and popup start/end reach other views as synthetic MotionEvents with custom action codes, and
 * long horizontal swipes are broadcast as fling intents.
 */
package com.dortevio.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dortevio.DictEngine.DictEngine;
import com.dortevio.DictEngine.DictInfo;
import com.dortevio.DictEngine.DictInfoST;
import com.dortevio.newworddatabases.NewwordDatabase;
import com.transtar.TransCE;
import com.transtar.TransEC;

import java.io.UnsupportedEncodingException;

import org.xml.sax.XMLReader;

public class NoahMovementMethod implements MovementMethod {
    /**
     * Context of the separate "com.dortevio.res" package; every R.drawable and R.layout lookup
     * goes through it, and it stays null if that package can't be opened.
     */
    private Context mResContext = null;
	private boolean mAutoLink = false;
	/**
	 * Character offset where the current gesture touched a URLSpan, or -1; clearAllInfo resets it,
	 * and ACTION_UP sets it back to -1 when the finger lifted outside that span.
	 */
	private int mLinkOff = -1;
	private URLSpan mSpanLink = null;
	private boolean mClkImage = false;
	/**
	 * Same as mLinkOff, for the touched ImageSpan.
	 */
	private int mImageOff = -1;
	private ImageSpan mSpanImage = null;
	
	/**
	 * True while this class has put a link highlight or selection into the buffer, so the next
	 * ACTION_DOWN removes it first.
	 */
	private boolean mSelFlag = false;
	/**
	 * Master switch for word selection, set by setSelectText; mSelEnable gates the selection steps
	 * separately and can be toggled on its own.
	 */
	private boolean mSelText = false;
	private boolean mSelEnable = false;
	/**
	 * True from a successful long click until release or focus loss; while set, ACTION_MOVE
	 * extends the buffer selection and moves the popup.
	 */
	private boolean mSelOpen = false;
	/**
	 * Word bounds from CountSelectPos; -1 means no pending selection, so long click and move do
	 * nothing.
	 */
	private int mSelStart = 0;
    private int mSelEnd = 0;
    /**
     * End of the word found at the long press, kept as the anchor when the drag goes left of the
     * starting word.
     */
    private int mSelSceEnd = 0;
	/**
	 * Layout line of the latest touch, set by getOffByTouch; CountSelectPos only accepts offsets
	 * on this line.
	 */
	private int mSelLine = 0;
	/**
	 * Offset seen at the previous event, so ACTION_MOVE only works when the finger reaches a new
	 * character.
	 */
	private int mLastPos = 0;
	/**
	 * getOffByTouch sets these to screen coordinates and CountDispPosition turns them into the
	 * popup position, but ACTION_UP reuses them to hold the selection start and end offsets.
	 */
	private int mPointX = 0;
	private int mPointY = 0;
	
	/**
	 * DictEngine display settings that were in force before the dialog changed them; the dialog's
	 * cancel listener restores them.
	 */
	private int mDispImage = 0;
    private int mExapMode = 0;
    private int mFontType = 0;
    
    private Context mContext = null;
	private TextView mTextView = null;
	/**
	 * TextView that opened the current dialog; it receives TOUCH_TEXT_POP_END_MODE when the dialog
	 * is cancelled.
	 */
	private TextView mDispTextView = null;
	/**
	 * When the father view is a ListView, the list row that contains mTextView; its left and top
	 * offset the coordinates the father listener forwards.
	 */
	private ViewGroup mLayoutView = null;
	private View mFatherView = null;
	/**
	 * Small popup whose single-line TextView shows the word under the finger; created once by
	 * setSelectText and reused.
	 */
	private PopupWindow mDispView = null;
	private Html.TagHandler mTagHandler = null;
	private Html.ImageGetter mImgGetter = null;
    /**
     * Sound data for the dialog's head word, passed to DictSpeakHeadWord when the speaker image is
     * tapped.
     */
    private Object[] mMp3Data = null;
    /**
     * Second instance with image and link taps enabled, set on the dialog's head word so its
     * speaker image can be tapped.
     */
    private NoahMovementMethod mMovementMethod = null;
    
    /**
     * Holds the text to translate, then the translated result, which the handler message carries.
     */
    private String mTransSent = null;
    /**
     * True while a machine translation may run; TextTransLate stops its loop and skips posting the
     * result once it is cleared, for example by cancelling the dialog.
     */
    private boolean mTransWork = false;
    
    private TextView mTVHeadWord = null;
    private TextView mTVContent = null;
    private CheckBox mRatingBar = null;
    private TextView mTVLinkSch = null;
    private TextView mTVLinkTran = null;
    private ImageButton mToOxfordBt = null;
    private Button mKnowButton = null;
    private LinearLayout mTopLayout = null;
    
    
    /**
     * Pixel sizes of the selection popup (SELECT_*) and of the dictionary dialog (DISPLAY_*).
     */
    private final int SELECT_HIGH = 80;
    private final int SELECT_WIDTH = 274;
    private final int DISPLAY_HIGH = 630;
    private final int DISPLAY_WIDTH = 1000;
	/**
	 * Custom MotionEvent action values dispatched to views, so their OnTouchListeners can react to
	 * link taps, image taps, and the start and end of a word popup.
	 */
	public static final int TOUCH_LINK_MODE   = 0x4585;
	public static final int TOUCH_IMAGE_MODE  = 0x1244;
	public static final int FLIPING_MODE = 0x1255;
	public static final int TOUCH_TEXT_POP_START_MODE = 0x3835;
	public static final int TOUCH_TEXT_POP_END_MODE = 0x3845;
	
	/**
	 * Message.what code for the delayed translation update handled by handler.
	 */
	private static final int UPDATETEXT = 20111123;
	
	
    /**
     * Listeners this class installs on the TextView and father view while selection is active.
     */
    private OnTouchListener mTVTouchListener = null;
    private OnTouchListener mFVTouchListener = null;
    private OnLongClickListener mTVLongClickListener = null;
    private OnEditorActionListener mTVEditorActionListener = null;
    private OnFocusChangeListener mTVFocusChangeListener = null;

    /**
     * The caller's listeners, saved by setSelectText and setSelectView and put back on each
     * ACTION_UP.
     */
    private OnTouchListener mTmpTVTouchListener = null;
    private OnTouchListener mTmpFVTouchListener = null;
    private OnFocusChangeListener mTmpTVFocusChangeListener = null;
    
    /**
     * Identify the looked-up word in NewwordDatabase for the dialog's star checkbox; mHasNewWord
     * tracks whether it is currently saved.
     */
    private int mNewWordDictID = 0;
    private int mNewWordIndex = 0;
    private int mNewWordLevel = 0;
    private String mNewWordWord = null;
    private boolean mHasNewWord = false;
    private NewwordDatabase mNewWordDB = null;
    
	private final String mTransFilePath = "/noahdata/sxfy/";
	private String mLogTag = "NoahMovementMethod old";
	
	public static final String STD_FRONT_URL = "USER_URL_";
	/**
	 * Broadcast actions sent for a long horizontal swipe in ACTION_UP.
	 */
	public static final String FLING_LEFT = "fling_left";
	public static final String FLING_RIGHT = "fling_right";
	/**
	 * Down and up positions of the current gesture, used for swipe detection and the tap distance
	 * test.
	 */
	private float startX ;
	private float startY ;
	private float endX;
	private float endY;
	/**
	 * Cleared by the long-click listener so the gesture that made a selection is not broadcast as
	 * a fling; reset on every ACTION_UP.
	 */
	private boolean isFlip = true;
	/**
	 * True when the down-to-up distance is 50 px or less; link and image taps only fire then.
	 */
	private boolean expandable = true;
	/**
	 * External switch; when false, long press doesn't start a selection, moves don't extend it and
	 * ACTION_UP doesn't open the dialog.
	 */
	private boolean canGetWords = true;
	public static final String TNAME = "personalinfo";

	/**
	 * Content provider URI that getUserXueDuan queries for the user record.
	 */
	public static final String AUTOHORITY = "com.dortevio.provider."+TNAME;

	public static final Uri CONTENT_URI_USER = Uri.parse("content://"+AUTOHORITY+"/"+TNAME);

    
    
	/**
	 * If the resource package is missing, the failure is only logged and mResContext stays null.
	 */
	public NoahMovementMethod (Context context) {
		mContext = context;
		try {
			mResContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(mLogTag, "'com.dortevio' - createPackageContext is error!");
			e.printStackTrace();
		}
		mNewWordDB = new NewwordDatabase(mContext);
	}
	
	/**
	 * Maps a touch to the character under it. Coordinates are made content-relative by removing
	 * padding, clamped into the text area, and shifted by the scroll position. As side effects it
	 * records mSelLine and the screen coordinates that CountDispPosition later refines.
	 */
	private int getOffByTouch (TextView widget, MotionEvent event) {
		int x = (int) event.getX();
        int y = (int) event.getY();
        
        x -= widget.getTotalPaddingLeft();
        if (widget != null && widget.getLayout() != null && widget.getText() != null) {
        	try {
        		y -= widget.getTotalPaddingTop();
        	} catch (Exception e) {
        		e.printStackTrace();
        		y = 0;
        	}
        }
        else {
        	Log.e("NoahMovementMethod", "why????");
        	y = 0;
        }
        
        
        if (x < 0) {
        	x = 0;
        }
        else if (x >= (widget.getWidth() - widget.getTotalPaddingRight())) {
        	x = widget.getWidth() - widget.getTotalPaddingRight() - 1;
        }
        
        
        int tempPaddingBottom = 0;
        if (widget != null && widget.getLayout() != null && widget.getText() != null) {
        	tempPaddingBottom = widget.getTotalPaddingBottom();
        }
        if (y < 0) {
        	y = 0;
        }
        else if(y >= (widget.getHeight() - tempPaddingBottom)) {
        	y = widget.getHeight() - tempPaddingBottom - 1;
        }
        
        // The event's y is relative to the view, so rawY minus y is the screen y of the view's top
        // edge; CountDispPosition adds the line top to it.
        mPointX = (int) event.getRawX();
        mPointY = (int) (event.getRawY() - event.getY());
        
        // Scroll is added after clamping, so a touch at the visible bottom maps into scrolled
        // content rather than the first screenful.
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        mSelLine = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(mSelLine, x);
        
        
        // getOffsetForHorizontal returns the nearest boundary, which may lie right of the finger.
        // With character edges at 0, 10 and 20 px, x = 17 gives offset 2 (at 20 px), which is past
        // 17, so the result steps back to offset 1, the character actually touched.
        if (layout.getPrimaryHorizontal(off) > x) {
            off = layout.getOffsetToLeftOf(off);
        }
        
        // Clamping to length - 1 keeps later charAt calls in range; for empty text the result is
        // -1.
        int nLen = layout.getText().length();
        if (off >= nLen) {
        	off = nLen - 1;
        }
        
        return off;
	}
	
	
		/**
		 * Angle from the horizontal in degrees; both deltas are absolute, so it lies in 0..90
		 * whatever the direction. dx = 100 and dy = 100 give 45.
		 */
		private double getAngle(float x1, float y1, float x2, float y2) {
		double x = Math.atan2(Math.abs(y2 - y1), Math.abs(x2 - x1));
		x = (x * 180) / Math.PI;
		
		return x;
	}
	
	/**
	 * Straight-line distance between the two points in pixels.
	 */
	public static double hypot(float x1, float y1, float x2, float y2){
		return Math.hypot(Math.abs(x1 - x2), Math.abs(y1 - y2));
	}
	
	
	
	
	public void setCanGetWords (boolean canGetWords) {
		this.canGetWords = canGetWords;
	}
	
	
	
	/**
	 * With link, image and selection handling all off, this is plain Touch scrolling. Otherwise
	 * Touch gets every event except ACTION_MOVE, and Touch's result is returned for down, move and
	 * cancel, while ACTION_UP returns true on every path.
	 */
	public boolean onTouchEvent (TextView widget, Spannable buffer, MotionEvent event) {
		if (!mAutoLink && !mClkImage && !mSelText)
			return Touch.onTouchEvent(widget, buffer, event);
		
		boolean handled = false;
		
		
		// Skipping Touch for ACTION_MOVE keeps the text from scrolling while a finger drags out a
		// selection; a move then returns false.
		if (event.getAction() != MotionEvent.ACTION_MOVE) {
			handled = Touch.onTouchEvent(widget, buffer, event);
		}
		
		int nPointOff = 0;
		int nAction = event.getAction();
		switch (nAction) {
			case MotionEvent.ACTION_DOWN:{
				startX = event.getX();
				startY = event.getY();
				if (mSelFlag) {
					mSelFlag = false;
					Selection.removeSelection(buffer);
				}
				
				nPointOff = getOffByTouch(widget, event);
				// Runs after getOffByTouch, so mSelLine already belongs to this touch while the
				// offsets, spans and selection bounds are reset.
				clearAllInfo();
				
				
				// When several ImageSpans cover the offset, the first returned is used.
				if (mClkImage) {
					ImageSpan[] imgSpan = buffer.getSpans(nPointOff, nPointOff, ImageSpan.class);
					if (imgSpan.length != 0) {
						mSpanImage = imgSpan[0];
						mImageOff = nPointOff;
					}
				}
				
				
				if (mAutoLink) {
					URLSpan[] urlSpan = buffer.getSpans(nPointOff, nPointOff, URLSpan.class);
					
				   if (urlSpan.length != 0) {
					   mSpanLink = urlSpan[0];
					   mLinkOff = nPointOff;
					   
					   // The first setSelection collapses the cursor to the span start, then the
					   // second highlights the whole link; mSelFlag marks the highlight for
					   // removal on the next down or on release.
					   widget.requestFocus(); // For Can Focus
					   mSelFlag = true;
					   Selection.setSelection(buffer, buffer.getSpanStart(mSpanLink));
					   Selection.setSelection(buffer, buffer.getSpanStart(mSpanLink), buffer.getSpanEnd(mSpanLink));
				   }
				}
				
				
				// Installs this class's listeners only for the duration of the gesture, so the
				// father view forwards its events here while the finger is down; ACTION_UP puts
				// the caller's back.
				if (mSelText && widget.equals(mTextView)) {
					mTextView.setOnTouchListener(mTVTouchListener);
					mTextView.setOnFocusChangeListener(mTVFocusChangeListener);
					if (mFatherView != null) {
						mFatherView.setOnTouchListener(mFVTouchListener);
					}
					
					
					// Precomputes the word at the touch point for a later long click; mSelStart =
					// -1 when no word is there. Skipped when the touch hit an image or a link.
					if (mSelEnable && mImageOff == -1 && mLinkOff == -1) {
						if (!CountSelectPos(nPointOff, mSelLine, mTextView.getText()))
							mSelStart = -1;
					}
				}
				
				mLastPos = nPointOff;
				
				
			} break;
			case MotionEvent.ACTION_UP:{
				endX = event.getX();
				endY = event.getY();
				
				// A swipe needs a distance over 200 px, an angle under 35 degrees and no long
				// press in between. From (500, 300) to (200, 350): dx = 300, dy = 50, angle about
				// 9.5 degrees, distance about 304, and startX > endX, so FLING_LEFT is broadcast.
				double angle = getAngle(startX, startY, endX, endY);
				double destance = hypot(startX, startY, endX, endY);
				
				
				if(destance > 50)
					expandable = false;
				else
					expandable = true;
				
				
				
				if(angle < 35  && isFlip && destance > 200){
					String action = "";
					Intent intent = new Intent();
					if(startX > endX){
						action = FLING_LEFT;
					}
					else{
						action = FLING_RIGHT;
					}
					intent.setAction(action);
					mContext.sendBroadcast(intent);
				}
				isFlip = true;

				
				 nPointOff = getOffByTouch(widget, event);
				 
				if (mSelText && widget.equals(mTextView)) {
					Log.i(mLogTag, "TouchListener -- Up");
					
					// Restores the caller's listeners saved by setSelectText or setSelectView.
					mTextView.setOnTouchListener(mTmpTVTouchListener);
					mTextView.setOnFocusChangeListener(mTmpTVFocusChangeListener);
					if (mFatherView != null) {
						mFatherView.setOnTouchListener(mTmpFVTouchListener);
					}
				}
				

				// An image tap counts only if the gesture was short and the finger lifted on the
				// same offset or inside the same ImageSpan. The copied event tells the widget's
				// listener to read getImageInfo, and returning here skips link and selection
				// handling.
				if (mClkImage && expandable && mImageOff != -1 && mSpanImage != null) {
					if (mImageOff != nPointOff) {
						mImageOff = -1;
						ImageSpan[] imgSpan = buffer.getSpans(nPointOff, nPointOff, ImageSpan.class);

						if (imgSpan.length != 0 && imgSpan[0].equals(mSpanImage)) {
							mImageOff = nPointOff;
						}
					}
					
					
				   if (mImageOff != -1) {
					   MotionEvent igeEvent = MotionEvent.obtain(event);
					   igeEvent.setAction(TOUCH_IMAGE_MODE);
					   widget.dispatchTouchEvent(igeEvent);
				   }
				   
				   
				    mSelFlag = false;
				    Selection.removeSelection(buffer);
				    return true;
				}
				
				
				// Same lift-inside-the-span test for links.
				if (mAutoLink && expandable && mLinkOff != -1 && mSpanLink != null) {
					if (mLinkOff != nPointOff) {
						mLinkOff = -1;
						URLSpan[] urlSpan = buffer.getSpans(nPointOff, nPointOff, URLSpan.class);
						
					   if (urlSpan.length != 0 && urlSpan[0].equals(mSpanLink)) {
						   mLinkOff = nPointOff;
					   }
					}
					
					
				   if (mLinkOff != -1) {
					   String strUrl = mSpanLink.getURL();
					   // URLs starting with STD_FRONT_URL are not opened; a TOUCH_LINK_MODE event
					   // lets the widget's listener read getLinkInfo instead. Any other URL goes
					   // to URLSpan.onClick.
					   if (strUrl.length() >= STD_FRONT_URL.length() &&
						   strUrl.subSequence(0, STD_FRONT_URL.length()).equals(STD_FRONT_URL))
					   {
						   MotionEvent igeEvent = MotionEvent.obtain(event);
						   igeEvent.setAction(TOUCH_LINK_MODE);
						   widget.dispatchTouchEvent(igeEvent);
						   Selection.removeSelection(buffer);
						   return true;
					   }
					   
					   mSpanLink.onClick(widget);
				   }
				   mSelFlag = false;
				   Selection.removeSelection(buffer);
				   return true;
				}
				
				
				// End of a selection gesture. Pending bounds are dropped, and if the popup was
				// open, the selected text is handed to CreateDispView.
				if (mSelText && mSelEnable && widget.equals(mTextView)) {
					mSelStart = -1;
					mSelEnd = -1;

				    if (mSelOpen) {
				        mSelOpen = false;
						if (mDispView != null)
							mDispView.dismiss();
						
						// mPointX and mPointY briefly hold the buffer's selection offsets here,
						// not coordinates.
						mPointX = Selection.getSelectionStart(buffer);
						mPointY = Selection.getSelectionEnd(buffer);
						
						if (mPointX != -1 && mPointY != -1  && canGetWords) {
							int x = mPointX;
                            int y = mPointY;
							// A leftward drag leaves start > end, so the pair is swapped before
							// subSequence.
							if (mPointX > mPointY) {
                                x = mPointY;
                                y = mPointX;
							}
							
							CreateDispView(mContext, mTextView, buffer.subSequence(x, y).toString());
						}
						    
						mSelFlag = false;
						Selection.removeSelection(buffer);
				    }
				}
				
				expandable = true;
				return true;
				
			}
			
			case MotionEvent.ACTION_MOVE:
				nPointOff = getOffByTouch(widget, event);
				
				// Acts only when a word was found at the last down and the finger has reached a
				// new character; left and right keep the bounds in case the new position is
				// rejected.
				if (mSelText && mSelEnable && mSelStart != -1 && mLastPos != nPointOff) {
					Log.i(mLogTag, "mSelOpen = " + mSelOpen + "; mSelStart = " + mSelStart + "; nPointOff = " + nPointOff + "; mLastPos = " + mLastPos);
					
					int left = mSelStart;
					int right = mSelEnd;
					
					// A leftward drag makes mSelEnd < mSelStart, so the anchor becomes the end of
					// the starting word. Example: with the starting word at 10..15, dragging into
					// a word at 3..8 sets mSelEnd = 3 and selects 3..15; dragging right into
					// 20..24 selects 10..24.
					if (CountSelectPos(nPointOff, mSelLine, widget.getText()) && canGetWords) {
						if (mSelOpen) {
							if (mSelEnd < mSelStart)
								Selection.setSelection(buffer, mSelSceEnd);
							else
								Selection.setSelection(buffer, mSelStart);
							Selection.extendSelection(buffer, mSelEnd);
							
							CountDispPosition();
							mDispView.update(mPointX, mPointY, -1, -1);
						}
					}
					else {
						// While the popup is open, a rejected position restores the last good
						// bounds.
						if (mSelOpen) {
							mSelStart = left;
							mSelEnd = right;
						}
					}
					
					
					// Before the long click fires, drifting onto another word changes the bounds,
					// so the pending selection is dropped and the long click will do nothing.
					if (!mSelOpen && (left != mSelStart || right != mSelEnd)) {
						mSelStart = -1;
						mSelEnd = -1;
					}
				}
				mLastPos = nPointOff;
				
				break;
				
			// A cancelled gesture drops a pending selection unless the popup is already open.
			case MotionEvent.ACTION_CANCEL:
				Log.i(mLogTag, "ACTION_CANCEL");
				if (mSelText && mSelEnable && !mSelOpen && mSelStart != -1) {
					mSelStart = -1;
				}
				break;

			default:
				break;
		}
		
		return handled;
	}
	
	
	
	
	/**
	 * Finds the word around nPointPos on line nLineNum, a word being a run of DictEngine English
	 * letters; a point on any other character yields that single character. On the first call
	 * after a reset (mSelEnd == -1) it sets both bounds; later calls move only mSelEnd, to the
	 * word's start or end depending on which side of mSelStart the point lies. It writes the word
	 * into the popup, which must already exist, and returns true only when the word starts with an
	 * English or Chinese character.
	 */
	private boolean CountSelectPos (int nPointPos, int nLineNum, CharSequence charSequence) {
		int i, j;
		int nStartPos = 0;
		int nEndPos = 0;
		int nLineStart = 0;
		int nLineEnd = 0;
		boolean bFindBack = false;
		boolean bFindMove = false;
		boolean bFirstFind = false;
		boolean bSelectRig = false;
		
		nLineStart = mTextView.getLayout().getLineStart(nLineNum);
		nLineEnd = mTextView.getLayout().getLineEnd(nLineNum);
		
		
		// Offsets outside the touched line are rejected, so the scans below never cross a line
		// boundary.
		if (nPointPos < nLineStart || nPointPos > nLineEnd) {
			return false;
		}
		
		
		// A point equal to mSelStart on a later call sets neither flag, leaving both bounds
		// unchanged.
		if (mSelEnd != -1 && nPointPos != mSelStart) {
			if (nPointPos < mSelStart) {
				bFindBack = true;
			}
			else if (nPointPos > mSelStart) {
				bFindMove = true;
			}
		}
		else {
			bFindBack = true;
			bFindMove = true;
			bFirstFind = true;
		}

		
		nStartPos = -1;
		Log.i(mLogTag, "nPointPos = " + nPointPos + "; nLineStart = " + nLineStart + "; nLineEnd = " + nLineEnd + "; nLineNum = " + nLineNum);
		// Scans left to the first non-letter. In "a cat." with the point at 3 (the 'a' of "cat"),
		// the scan stops at the space at 1, giving start 2; the right scan stops at '.' at 5,
		// giving "cat" as 2..5.
		for (i = nPointPos; i >= nLineStart; i--) {
			char c = charSequence.charAt(i);
			if (!DictEngine.CheckEngAlpha(c)) {
				nStartPos = (i == nPointPos) ? i: i + 1;
				break;
			}
		}
		// A line that is all letters up to the point starts the word at the line start.
		if (nStartPos == -1) {
			nStartPos = nLineStart;
		}
		
		
		if (bFindBack) {
			if (bFirstFind) {
				mSelStart = nStartPos;
			}
			else {
				mSelEnd = nStartPos;
			}
		}
		
		
		nEndPos = -1;
		for (j = nPointPos; j < nLineEnd; j++) {
		    char c = charSequence.charAt(j);
		    
		    if (!DictEngine.CheckEngAlpha(c)) {
				nEndPos = (j == nPointPos) ? j + 1: j;
				break;
			}
		}
		// If letters run to the line end, the word ends there; with the point exactly at the line
		// end the loop doesn't run and start equals end.
		if (nEndPos == -1) {
			nEndPos = nLineEnd;
		}
		
		
		if (bFindMove) {
			mSelEnd = nEndPos;
		}
		
		
		// The popup's content view is the TextView built in setSelectText; its width is reset on
		// every call.
		TextView textView = (TextView) mDispView.getContentView();
		textView.setWidth(SELECT_WIDTH);
		
		
		if (nStartPos < nEndPos) {
		    CharSequence sequence = charSequence.subSequence(nStartPos, nEndPos);
			
		   if (CheckAvailableAlpha(sequence.charAt(0))) {
			    bSelectRig = true;
			    textView.setText(sequence);
		   }
	    }
		else if (nStartPos == nEndPos) {
			// Equal bounds take the single character at nStartPos instead of an empty range.
			if (CheckAvailableAlpha(charSequence.charAt(nStartPos))) {
			    bSelectRig = true;
			    textView.setText(String.valueOf(charSequence.charAt(nStartPos)));
		   }
		}
		
		return bSelectRig;
	}
	
	
	

	/**
	 * Key, trackball and generic motion events are left unhandled by returning false, so the
	 * TextView's default handling applies.
	 */
	public void initialize (TextView widget, Spannable text) {
	}
	
	public void onTakeFocus (TextView view, Spannable text, int dir) {
	}
	
	public boolean onKeyDown (TextView widget, Spannable text, int keyCode, KeyEvent event) {
		return false;
	}
	
	public boolean onKeyOther (TextView view, Spannable text, KeyEvent event) {
		return false;
	}
	
	public boolean onKeyUp (TextView widget, Spannable text, int keyCode, KeyEvent event) {
		return false;
	}
	
	public boolean onTrackballEvent (TextView widget, Spannable text, MotionEvent event) {
		return false;
	}
	
	public boolean onGenericMotionEvent (TextView widget, Spannable text, MotionEvent event) {
		return false;
	}
	
	/**
	 * Returning true lets the TextView place a selection anywhere, which the Selection calls in
	 * this class rely on.
	 */
	public boolean canSelectArbitrarily () {
		return true;
	}
	
	
	/**
	 * Resets the per-gesture tap and selection state; mSelFlag and any selection already in the
	 * buffer are left to the callers.
	 */
	private void clearAllInfo () {
		mImageOff = -1;
		mSpanImage = null;
		
		mLinkOff = -1;
		mSpanLink = null;
		
		mSelOpen = false;
		mSelStart = -1;
		mSelEnd = -1;
	}
	
	public int getLinkOffset () {
		return mLinkOff;
	}
	
	public URLSpan getLinkSpan () {
	    return mSpanLink;
	}
	
	/**
	 * Strips the first STD_FRONT_URL.length() characters without checking them, so "USER_URL_42"
	 * gives "42"; a URL no longer than the prefix gives null.
	 */
	public String getLinkInfo () {
		
		
		if (mSpanLink != null) {
			String strUrl = mSpanLink.getURL();
			if (strUrl.length() > STD_FRONT_URL.length()) {
			    return strUrl.subSequence(STD_FRONT_URL.length(), strUrl.length()).toString();
			}
		}
		
		return null;
	}
	
	public int getImageOffset(){
		return mImageOff;
	}
	
	public ImageSpan getImageSpan () {
		return mSpanImage;
	}

	/**
	 * Returns the source of the touched ImageSpan, the string ImageDealMtehodByMode dispatches on.
	 */
	public String getImageInfo () {
		if (mSpanImage != null) {
			return mSpanImage.getSource();
		}
		
		return null;
	}
	
	/**
	 * Returns the previous value so a caller can restore it.
	 */
	public boolean setAutoLink (boolean bAutoLink) {
		boolean bOldAutoLink = mAutoLink;
		
		mAutoLink = bAutoLink;
		return bOldAutoLink;
	}
	
	public boolean setClkImage (boolean bClkImage) {
		boolean bOldClkImage = mClkImage;
		
		mClkImage = bClkImage;
		return bOldClkImage;
	}
	
	public void setSelectEnable(boolean bSelEnable) {
		mSelEnable = bSelEnable;
	}
	
	public boolean getSelectEnable() {
		return mSelEnable;
	}
	
	/**
	 * Turns word selection on or off for one TextView and returns the previous mSelText. A
	 * disabled view returns false with nothing changed.
	 */
	public boolean setSelectText(boolean bSelText, View fatherView, OnTouchListener userViewTouchListener, TextView textView, OnTouchListener userTextViewTouchListener) {
		boolean bOldSelText = mSelText;
		
		
		if (bSelText) {
		    if (!textView.isEnabled())
			    return false;
		    
		    
			mSelEnable = bSelText;
			mSelText = bSelText;
			mTextView = textView;
			mFatherView = fatherView;
			
			
			mTextView.setSelected(true);
			mTextView.setCursorVisible(true);
			mTextView.setFocusableInTouchMode(true);
			
			
			mTmpTVTouchListener = userTextViewTouchListener;
			mTmpFVTouchListener = userViewTouchListener;
			// The view's current focus listener is saved because ACTION_DOWN replaces it with
			// mTVFocusChangeListener.
			mTmpTVFocusChangeListener = mTextView.getOnFocusChangeListener();

			
			// The popup is built once and reused by later calls; its background comes from
			// mResContext.
			if (mDispView == null) {
				TextView view = new TextView(mContext);
				view.setText("-");
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				view.setFocusable(true);
				view.setEnabled(true);
				view.setSingleLine(true);
				view.setPadding(8, 0, 8, 0);
				view.setTextColor(Color.BLACK);
				view.setGravity(Gravity.CENTER);
				view.setLayoutParams(new LinearLayout.LayoutParams(SELECT_WIDTH, SELECT_HIGH));
				
				mDispView = new PopupWindow(mContext);
				mDispView.setContentView(view);
				mDispView.setBackgroundDrawable(mResContext.getResources().getDrawable(R.drawable.bar_bg));
				mDispView.setWindowLayoutMode(SELECT_WIDTH, SELECT_HIGH);
			}
			
			
			// SetLocalListener creates the listeners lazily, so it must run before they are
			// installed; mFVTouchListener is only created when a father view is set at that point.
			SetLocalListener();
			mTextView.setOnLongClickListener(mTVLongClickListener);
			mTextView.setOnEditorActionListener(mTVEditorActionListener);
		}
		else{
			
			mSelOpen = bSelText;
			mSelEnable = bSelText;
			mSelText = bSelText;
			
			// Turning selection off dismisses the popup and removes the long-click and editor
			// listeners, but the touch and focus listeners are left as they are.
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
	
	
	/**
	 * Moves selection to another TextView while selection mode is on: the old view gets its caller
	 * listeners back, then the new one is set up as in setSelectText. When selection is off,
	 * nothing changes and false is returned.
	 */
	public boolean setSelectView(View fatherView, OnTouchListener userViewTouchListener, TextView textView, OnTouchListener userTextViewTouchListener) {
		
		
		if (mSelText) {
		    if (!textView.isEnabled())
			    return false;
		    
		    
			mTextView.setOnTouchListener(mTmpTVTouchListener);
			mTextView.setOnFocusChangeListener(mTmpTVFocusChangeListener);
			if (mFatherView != null) {
				mFatherView.setOnTouchListener(mTmpFVTouchListener);
			}
			mTextView.setOnLongClickListener(null);
			mTextView.setOnEditorActionListener(null);
			
			
			mTextView = textView;
			mFatherView = fatherView;
			
			
			mTextView.setSelected(true);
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
	
	
	/**
	 * Each listener is created once and reads mTextView at event time, so retargeting through
	 * setSelectView needs no new listeners.
	 */
	private void SetLocalListener() {
		
		if (mTVLongClickListener == null) {
			// The long press starts the selection: it re-checks the word found at the down point,
			// sends TOUCH_TEXT_POP_START_MODE to the TextView, selects the word and shows the
			// popup at the position CountDispPosition computes.
			mTVLongClickListener = new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					
					if (mSelStart != -1 && mSelText && mSelEnable && v.equals(mTextView) && canGetWords) {
						
						// Marks the gesture as a selection so its ACTION_UP isn't broadcast as a
						// swipe.
						isFlip = false;
						Log.i(mLogTag, "TouchListener -- Down");
						mTextView.requestFocus(); // For Can Focus
						
						if (!CountSelectPos(mSelStart, mSelLine, mTextView.getText())) {
							mSelStart = -1;
							mSelEnd = -1;
							return true;
						}
						
						
						MotionEvent motionEvent = MotionEvent.obtain(0, 0, TOUCH_TEXT_POP_START_MODE, 0, 0, 0);
						mTextView.dispatchTouchEvent(motionEvent);
						
						
						mSelOpen = true;
						
						
						// Climbs parents until reaching the child of the ListView, that is, the
						// row holding the TextView; when the TextView is itself a direct child of
						// the list, there is no row and mLayoutView is null.
						if (mFatherView != null && mFatherView instanceof ListView) {
							mLayoutView = (ViewGroup) mTextView.getParent();
							if (!(mLayoutView instanceof ListView)) {
								while (!(mLayoutView.getParent() instanceof ListView)) {
									mLayoutView = (ViewGroup) mLayoutView.getParent();
								}
							}
							else {
								mLayoutView = null;
							}
						}

						
				        Selection.setSelection((Spannable)mTextView.getText(), mSelStart);
				        Selection.extendSelection((Spannable)mTextView.getText(), mSelEnd);

						
				        CountDispPosition();
				        
						mDispView.showAtLocation(mTextView.getRootView(), Gravity.TOP | Gravity.LEFT, mPointX, mPointY);
					    mDispView.update(SELECT_WIDTH, SELECT_HIGH);

					    
						// Starting mLastPos at the word start means the first move must reach a
						// new character, and mSelSceEnd keeps the word end as the leftward-drag
						// anchor.
						mLastPos = mSelStart;
						mSelSceEnd = mSelEnd;
					}
					
					return true;
				}
			};
		}
		
		
        if (mTVFocusChangeListener == null) {
		    mTVFocusChangeListener = new OnFocusChangeListener() {
			
			    @Override
			    public void onFocusChange(View v, boolean hasFocus) {
				    // Losing focus ends any selection: bounds dropped, popup dismissed, highlight
				    // removed.
				    if (!hasFocus && mSelText && mSelEnable && v.equals(mTextView)) {
					    mSelStart = -1;
					    mSelEnd = -1;

					    if (mSelOpen){
						    mSelOpen = false;
						
						    if (mDispView != null) {
						        mDispView.dismiss();
						    }
						    mSelFlag = false;
						    Selection.removeSelection((Spannable) mTextView.getText());				    
				        }
			        }
			    }
		    };
        }
        
        
		// Consumes every editor action by returning true.
		if (mTVEditorActionListener == null) {
			mTVEditorActionListener = new OnEditorActionListener() {
				@Override 
				public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
				    return true;
				}
			};
		}
		
        
		// Only ACTION_UP is forwarded, as a copy; returning true keeps the TextView from handling
		// that up again. Other actions return false, so the TextView's own handling, which calls
		// this movement method, proceeds.
		if (mTVTouchListener == null) {
			mTVTouchListener = new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
							onTouchEvent((TextView)v, (Spannable)mTextView.getText(), MotionEvent.obtain(event));
				            
							return true;
							
							default:
								return false;
					}
				}
			};
		}
		
		
		if (mFatherView != null) {
			if (mFVTouchListener == null) {
				// Translates events the father view receives into the TextView's coordinates and
				// forwards them: ACTION_UP always, ACTION_MOVE only while the TextView has a
				// selection.
				mFVTouchListener = new OnTouchListener () {
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_UP:{
								int nViewLeft = 0;
								int nViewTop = 0;
								int nWidgetLeft = mTextView.getLeft();
								int nWidgetTop = mTextView.getTop();
								ViewGroup viewGroup = null;
								
								
								if (mFatherView instanceof ListView) {
									
									if (mLayoutView != null) {
										nViewLeft = mLayoutView.getLeft();
										nViewTop = mLayoutView.getTop();
									}
								}
								// Tops are summed up to the first ScrollView, the father view or
								// the list row, so nWidgetTop + nViewTop is the TextView's top in
								// the father's content.
								nWidgetTop = mTextView.getTop();
								viewGroup = (ViewGroup) mTextView.getParent();
								while (!(viewGroup instanceof ScrollView) && viewGroup != mFatherView && viewGroup != mLayoutView) {
									nWidgetTop += viewGroup.getTop();
									viewGroup = (ViewGroup) viewGroup.getParent();
								}
								
								
								MotionEvent motionEvent = MotionEvent.obtain(event);
								// Father-relative position plus the father's scroll, minus the
								// TextView's and list row's offsets. With event y 400, scrollY
								// 100, summed top 250 and no row, the TextView sees y = 250.
								motionEvent.setLocation(event.getX() + mFatherView.getScrollX() - nWidgetLeft - nViewLeft, event.getY() + mFatherView.getScrollY() - nWidgetTop - nViewTop);
								
								
								onTouchEvent(mTextView, (Spannable)mTextView.getText(), motionEvent);
							}break;
							
							case MotionEvent.ACTION_MOVE:
								if (mTextView.hasSelection()) {
								    int nViewLeft = 0;
								    int nViewTop = 0;
								    int nWidgetLeft = mTextView.getLeft();
								    int nWidgetTop = mTextView.getTop();
								    ViewGroup viewGroup = null;
								
								
									if (mFatherView instanceof ListView) {
									
										if (mLayoutView != null) {
											nViewLeft = mLayoutView.getLeft();
											nViewTop = mLayoutView.getTop();
										}
									}
									nWidgetTop = mTextView.getTop();
									viewGroup = (ViewGroup) mTextView.getParent();
									while (!(viewGroup instanceof ScrollView) && viewGroup != mFatherView && viewGroup != mLayoutView) {
										nWidgetTop += viewGroup.getTop();
										viewGroup = (ViewGroup) viewGroup.getParent();
									}
								
								
									MotionEvent motionEvent = MotionEvent.obtain(event);
									motionEvent.setLocation(event.getX() + mFatherView.getScrollX() - nWidgetLeft - nViewLeft, event.getY() + mFatherView.getScrollY() - nWidgetTop - nViewTop);
								
								
									onTouchEvent(mTextView, (Spannable)mTextView.getText(), motionEvent);
									return true;
								}
							
								default:
									break;
						}
						
						return false;
					}
				};
			}
		}
	}
	
	
	
	
	
	/**
	 * Turns the screen coordinates left by the latest getOffByTouch into the popup's position.
	 * nMaxTop is the space between the selected line and the visible top, minus the popup height,
	 * and is capped at 0.
	 */
	private void CountDispPosition() {
		int nMaxTop = 0;
		int nLineTop = mTextView.getLayout().getLineTop(mSelLine);
		int tempPaddingTop = 0;
		if (mTextView != null && mTextView.getLayout() != null && mTextView.getText() != null) {
			tempPaddingTop = mTextView.getTotalPaddingTop();
		}
		// Line top within the view, minus popup height and scroll, plus the view's offset in the
		// father when there is one.
		nMaxTop = (nLineTop + tempPaddingTop - SELECT_HIGH - mTextView.getScrollY());
		
		
		if (mFatherView != null) {
			nMaxTop += (mTextView.getTop() - mFatherView.getScrollY());
		}
		
		
		// After this, nMaxTop is 0 when the popup fits above the line and negative when it
		// doesn't.
		if (nMaxTop >= 0)
			nMaxTop = 0;
		
		
		// mPointY was the screen y of the view top; adding the line top and padding moves it to
		// the top of the selected line.
		mPointY += (nLineTop + tempPaddingTop);
		
		
		if (mFatherView != null) {
			mPointY += mFatherView.getPaddingTop();
		}
		
		
		if (mPointY - SELECT_HIGH >= nMaxTop && nMaxTop >= 0) {
			mPointY -= (SELECT_HIGH + nMaxTop);
			
			// Shifts left by a quarter of the width so the finger sits near the popup's left part.
			// If the popup would pass the root's right edge, it is pinned there instead: with
			// right 1024 and x 900, 900 - 68 + 274 + 2 = 1108 overflows, so x becomes 748.
			if ((mPointX - SELECT_WIDTH/4 + SELECT_WIDTH + 2) >= mTextView.getRootView().getRight())
				mPointX = mTextView.getRootView().getRight() - SELECT_WIDTH - 2;
			else {
				mPointX -= SELECT_WIDTH/4;
			    mPointX = (mPointX >= 0) ? mPointX: 0;
			}
		}
		else {
			// Too close to the top: the popup stays at the line's height and goes 3 px right of
			// the finger, or flips to its left near the right edge.
			if ((mPointX + SELECT_WIDTH + 4) >= mTextView.getRootView().getRight())
				mPointX -= (SELECT_WIDTH + 4);
			else 
		        mPointX += 3;
		}
	}
	
	////////////////////////////////////////////////
	//弹出框
	
		Dialog alertDialog;
		/**
		 * Builds and shows the dictionary dialog for strWord, which must be non-empty. It tries
		 * two dictionaries chosen by the first character, shows the first one that yields content,
		 * restores the previous engine state, and starts machine translation when none does. The
		 * dialog's cancel listener restores the settings and notifies the originating TextView.
		 */
		public void CreateDispView(Context context, View viewThis, String strWord) {
			// While a dialog is showing, further requests are ignored.
			if(alertDialog != null){
				if(alertDialog.isShowing()){
					return;
				}
			}
			
			
			LayoutInflater inflater = LayoutInflater.from(mResContext);
			View curDialog = inflater.inflate(R.layout.forstudent_popup, (ViewGroup)viewThis.getRootView(), false);
			
			//控件
			mTopLayout = (LinearLayout)curDialog.findViewById(R.id.linid_popdisp_top);
	        mToOxfordBt = (ImageButton)curDialog.findViewById(R.id.ibt_to_oxford);
	        mKnowButton = (Button)curDialog.findViewById(R.id.bt_knowledge);
			mRatingBar = (CheckBox)curDialog.findViewById(R.id.rb_star);
	        mTVHeadWord = (TextView)curDialog.findViewById(R.id.tv_head_word);
	        mTVContent = (TextView)curDialog.findViewById(R.id.tv_content);
			mTVLinkSch = (TextView)curDialog.findViewById(R.id.tv_link_scn);
			mTVLinkTran = (TextView)curDialog.findViewById(R.id.tv_link_trans);
			
			mTVHeadWord.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
            mTVContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
            mTVLinkSch.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
            mTVLinkTran.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			
			// Only a TextView origin receives the end-of-popup event when the dialog closes.
			if(viewThis instanceof TextView)
				mDispTextView = (TextView)viewThis;
			else
				mDispTextView = null;


			//发音
			if (mMovementMethod == null) {
				mMovementMethod = new NoahMovementMethod(mContext);
				mMovementMethod.setClkImage(true);
				mMovementMethod.setAutoLink(true);
			}
			HtmlImageGetter();
			
			boolean bJumpSucess = false;
			
			
			//////////////////////////////////////////////////////
			//查Dict词库
	        boolean isEnglish = false;
	        int[] nDictID = null;
	        
	        
			// The first character selects which pair of dictionary IDs is tried.
			if (DictEngine.CheckEngAlpha(strWord.charAt(0))) {
				isEnglish = true;
				nDictID = new int[2];
				nDictID[0] = 3;
				nDictID[1] = 5;
			}
			else {
			    isEnglish = false;
			    nDictID = new int[2];
			    nDictID[0] = 59;
			    nDictID[1] = 60;
			}

            // The current main engine is saved to be restored after the lookups. When switching to
            // engine 92 fails, that engine is initialized here and destroyed after the loop.
            int nOldDictID = DictEngine.DictGetMainEngine();
            boolean bSpeakInit = DictEngine.DictMainEngineChange(92);
            
            
	        if (bSpeakInit != true) {
	        	DictEngine.DictEngineInit(mContext, 92);
	        }
	        // Each setter returns the previous value; these are restored when the dialog is
	        // cancelled.
	        mDispImage = DictEngine.DictSetDispImage(0);
		    mExapMode = DictEngine.DictSetExapMode(3);
		    mFontType = DictEngine.DictSetFontType(24);
			
		    	
		    	
			// Dictionaries are tried in order, and one that can't start is skipped. Each one that
			// wasn't already the main engine is destroyed after use, and the loop stops at the
			// first success.
			for (int i = 0; i < nDictID.length; i++) {
				
				if (!DictEngine.DictStartUpMainEngine(context, nDictID[i])) {
					continue;
				}
				

				int [] nIndex = DictEngine.DictSearchWordIndexForMovement(DictEngine.GetStringByteWithEncoding(strWord,"GB2312")); 
				
				// Search results 0 and 2 are accepted.
				if (nIndex != null && (nIndex[0] == 0 || nIndex[0] == 2)) {
					isOxford = false;
					isDeformat = false;
					prototypeIndex = -1;
					
					// The test is on nDictID[0], so it holds for both IDs of the English pair. A
					// result of 2 is converted through DictDeformatIDToQueryID and
					// DictOrderID2MainID into prototypeIndex for the jump button; otherwise the
					// found index itself is converted.
					if (nDictID[0] == 3) {
						if (nIndex[0] == 2){
							prototypeIndex = DictEngine.DictDeformatIDToQueryID(nIndex[1]);
							prototypeIndex = DictEngine.DictOrderID2MainID(prototypeIndex);
							isDeformat = true;
						}
						else 
							nIndex[1] = DictEngine.DictOrderID2MainID(nIndex[1]); 
						isOxford = true;
					}
					
					// This branch shows strWord as the head word and the deformat info as content,
					// hides the star, and wires the jump button to prototypeIndex.
					if (isDeformat){
						
						Object [] objects = DictEngine.DictGetDeformatInfoByIndex(nIndex[1]);
						
						if (objects != null){
							
					        mTVHeadWord.setText(Html.fromHtml(strWord));
					        mTVLinkTran.setVisibility(View.INVISIBLE);
					        mTVLinkSch.setVisibility(View.INVISIBLE);
					        
							if(objects[0] != null)
								mTVContent.setText(Html.fromHtml((String)objects[0], mImgGetter, mTagHandler));
							
							//为了去掉显示发音和收藏
							mRatingBar.setVisibility(View.GONE);
					        mToOxfordBt.setVisibility(View.VISIBLE);
					        mToOxfordBt.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (alertDialog != null) {
										if (alertDialog.isShowing()) {
											alertDialog.cancel();
										}
									}
									
									Intent intent = new Intent("com.dortevio.oxfordcj.NoahMovementMethod");
									intent.putExtra("index", prototypeIndex);
									intent.putExtra("dictId", 3);
									
									try {
										mContext.startActivity(intent);
									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
									}	
								}
							});
					        // Success is recorded only when objects[1] is a non-empty string;
					        // otherwise the loop goes on to the next dictionary.
					        if((objects[1] != null) && !((String)objects[1]).isEmpty()){
					        	final String know = (String)objects[1];
					        	// The knowledge button is visible only when the user's stage from
					        	// getUserXueDuan is 2.
					        	if (getUserXueDuan(context) == 2) {
					        		mKnowButton.setVisibility(View.VISIBLE);
					        	} else {
					        		mKnowButton.setVisibility(View.INVISIBLE);
					        	}
					        	mKnowButton.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
								        // The knowledge string is split on '|' and passed as a
								        // string array extra.
								        String[] strLoreArry = know.split("\\|");
								        Intent intent = new Intent("com.dortevio.oxford.action.knowledge");
								        intent.putExtra("knowledge", strLoreArry);
								        intent.putExtra("subject_str", "english");
								        intent.putExtra("press", 0);
								        try {
						        			 mContext.startActivity(intent); 
						        		} catch (ActivityNotFoundException e) {
						        			e.printStackTrace();
						        		}
									}
								});
					        	
								bJumpSucess = true;
					        }
						}  
					}
					else{
						
						
					    // Explanation results hold the head word in [0], a second line in [1] and
					    // the explanation HTML in [2].
					    Object[] objects = DictEngine.DictGetExplainByIndex(nIndex[1]);
					    int tmpIndex = nIndex[1];
					    if (objects != null) {
					    	if (objects[0] != null) {
					    		mTVHeadWord.setText(Html.fromHtml((String)objects[0]));
					    		mTVLinkTran.setVisibility(View.INVISIBLE);
					    		mTVLinkSch.setVisibility(View.INVISIBLE);
					    		
					    		
					    		
					    		// When sound data exists, a speaker image is added to the head
					    		// word. Tapping it makes mMovementMethod dispatch
					    		// TOUCH_IMAGE_MODE, which the listener below turns into speech.
					    		mMp3Data = DictEngine.DictGetSoundInfo(2, nIndex[1]);
					    		if (mMp3Data != null) {
					    			DictEngine.addHeadWordImage("IMG_SPEAK", mTVHeadWord, mImgGetter);
					    			mTVHeadWord.setMovementMethod(mMovementMethod);
					    			mTVHeadWord.setOnTouchListener(new OnTouchListener() {
										
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											if (event.getAction() == TOUCH_IMAGE_MODE) {
												// mode 2: speak the head word
												ImageDealMtehodByMode(2, mMovementMethod.getImageInfo());
											}
											return false;
										}
									});
					    		}
					    		
					    		
					    		if (isOxford) {
					    			mToOxfordBt.setVisibility(View.VISIBLE);
					    			mToOxfordBt.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											if (alertDialog != null) {
												if (alertDialog.isShowing()) {
													alertDialog.cancel();
												}
											}
											
											Intent intent = new Intent("com.dortevio.oxfordcj.NoahMovementMethod");
											// tmpIndex is the converted index captured when the
											// dialog was built.
											intent.putExtra("index", tmpIndex);
											intent.putExtra("dictId", 3);
											
											
											try {
												mContext.startActivity(intent);
											} catch (ActivityNotFoundException e) {
												e.printStackTrace();
											}
										}
									});
					    		}
					    		// For dictionaries that save new words, the star shows whether the
					    		// word is already in the database, with a level above 0 meaning
					    		// saved.
					    		DictInfoST dictInfoST = (DictInfoST) DictInfo.getInfoST(nDictID[i]);
					    		if (dictInfoST.bSaveNewWord && mNewWordDB != null) {
					    			mNewWordDictID = nDictID[i];
					    			mNewWordIndex = nIndex[1];
					    			mNewWordWord = DictEngine.DictGetWordByIndex(nIndex[1]);
					    			mNewWordLevel = mNewWordDB.queryLevel(mNewWordDictID, mNewWordWord, mNewWordIndex);
					    			
					    			if (mNewWordLevel > 0) {
					    				mHasNewWord = true;
					    				mRatingBar.setChecked(true);
					    			}
					    			else {
					    			    mNewWordLevel = 0;
					    			    mHasNewWord = false;
					    			    mRatingBar.setChecked(false);
					    			}
					    			
					    			mRatingBar.invalidate();
					    		}
					    		// Unchecking a saved word deletes it and rechecking sets its level
					    		// to 1. Checking an unsaved word adds it with objects[1] as extra
					    		// text; results 1 and 3 count as added, and any other result
					    		// unchecks the box again.
					    		mRatingBar.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										boolean isCheck = ((CheckBox)v).isChecked();
										if (mNewWordDB != null) {
											if (mHasNewWord) {
											    if (!isCheck) {
											    	mHasNewWord = false;
											    	mNewWordDB.deleteWord(mNewWordDictID, mNewWordWord, mNewWordIndex);
											    }
											    else {
											    	mNewWordDB.updateLevel(mNewWordDictID, mNewWordWord, mNewWordIndex, 1);
											    }
										    }
											else if (isCheck) {
											    int nRet = mNewWordDB.addWordToDB(mNewWordDictID, mNewWordWord, null, (String)objects[1], mNewWordIndex, 1);
											    
											    if (nRet == 1 || nRet == 3) {
											    	mHasNewWord = true;
											    }
											    else {
											        ((CheckBox)v).setChecked(false);
											    }
											}
											
											
											mNewWordLevel = -1;
										}
									}
								});
					    		
					    	}
					    	
					    	if (objects[1] != null) {
					    		mTVHeadWord.append(Html.fromHtml("<br>" + (String)objects[1]));
					    	}
					    	
					    	
					    	mTVHeadWord.setLongClickable(false);
					    	if (objects[2] != null) {
					    		if (isOxford) {
					    			String strExplain = (String)objects[2];
					    			
					    			// Removes every span enclosed by a pair of the first
					    			// two-character marker, then every occurrence of the second
					    			// marker, before the text is rendered.
					    			String tag4d = String.valueOf((char)11) + String.valueOf((char)77);
					    			strExplain = strExplain.replaceAll(tag4d + "(.*?)" + tag4d, "");
					    			tag4d = String.valueOf((char)11) + String.valueOf((char)64);
					    			strExplain = strExplain.replaceAll(tag4d, "");
					    			
					    			objects[2] = strExplain;
					    		}
					    		mTVContent.setText(Html.fromHtml((String)objects[2], mImgGetter, mTagHandler));
					    	}
					    	

							bJumpSucess = true;
					    }
					}
				}
				
				
				
				// Dictionaries opened only for this lookup are destroyed; the previous main engine
				// stays open.
				if (nOldDictID != nDictID[i]) {
				    DictEngine.DictEngineDestroy(nDictID[i], false);
				}
				
				
				if (bJumpSucess) {
					break;
				}
			}
			
			
			
			
			
			// Engine 92 is destroyed only when this method initialized it; the second argument is
			// true when no main engine existed before.
			if (!bSpeakInit) {
			   DictEngine.DictEngineDestroy(92, nOldDictID == -1);
			}
			
			
			if (nOldDictID != -1)
				DictEngine.DictMainEngineChange(nOldDictID);
			mTransWork = false;
			// No dictionary produced content, so the top and link rows are removed, a waiting text
			// is shown, and translation runs on a new thread.
			if (!bJumpSucess){
				//采用机器翻译
				LinearLayout linearLayout = (LinearLayout)curDialog.findViewById(R.id.linid_popdisp_bottom);
				linearLayout.removeView(mTopLayout);
				linearLayout.removeView(mTVLinkTran);
				linearLayout.removeView(mTVLinkSch);
				
				mTVHeadWord.setText("机器翻译结果（仅供参考）: ");
				mTVContent.setText("正在翻译中，请稍等...");
				
				mTransSent = strWord;
				Runnable update = new Runnable() {
					
					@Override
					public void run() {
						
						// Text starting with an English letter is translated English to Chinese;
						// anything else is treated as Chinese.
						if (DictEngine.CheckEngAlpha(mTransSent.charAt(0)))
							TextTransLate(mTransSent, mTVContent, false);
						else
						    TextTransLate(mTransSent, mTVContent, true);

						// A pending update from an earlier translation is dropped. After 1.5 s,
						// the handler writes mTransSent, by then the result, as plain text if the
						// waiting text is still showing.
						handler.removeMessages(UPDATETEXT);
						Message mesage = Message.obtain();
						mesage.what = UPDATETEXT;
						mesage.obj = mTransSent;
						handler.sendMessageDelayed(mesage, 1500);
					}
				};
				
				mTransWork = true;
				new Thread(update).start();	
			}
			
			OnTouchListener onTouchListener = new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == TOUCH_LINK_MODE && mTransWork != true) {
							mMovementMethod.getLinkInfo();
					}
					return false;
				}
			};
			
			
			// The dialog is DISPLAY_WIDTH by DISPLAY_HIGH pixels and closes on an outside touch.
			alertDialog = new Dialog(context);
			alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(curDialog, new LinearLayout.LayoutParams(DISPLAY_WIDTH, DISPLAY_HIGH));
			alertDialog.setCanceledOnTouchOutside(true);
			
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Clearing mTransWork stops a running translation, and nulling the views makes
					// late handler messages and posts do nothing. Settings are restored only while
					// some main engine is set.
					mTransWork = false;
					if (DictEngine.DictGetMainEngine() != -1) {
						DictEngine.DictSetDispImage(mDispImage);
					    DictEngine.DictSetExapMode(mExapMode);
					    DictEngine.DictSetFontType(mFontType);
					}
					mRatingBar = null;
					mNewWordWord = null;
					mTVHeadWord = null;
					mTVContent = null;
					mTVLinkSch = null;
					mMp3Data = null;
					mTransSent = null;
					DictEngine.releaseMediaPlayer();
					
					if (mDispTextView != null) {
						MotionEvent motionEvent = MotionEvent.obtain(0, 0, TOUCH_TEXT_POP_END_MODE, 0, 0, 0);
						mDispTextView.dispatchTouchEvent(motionEvent);
						mDispTextView = null;
					}
				}
			});
			
			alertDialog.show();	
		}

		/**
		 * Set during each lookup; the deformat jump listener reads prototypeIndex when clicked,
		 * not when created.
		 */
		private boolean isOxford = false;
		private boolean isDeformat = false;
		private int prototypeIndex = -1;
	
		
		/**
		 * Created on the thread that constructs this object and handles messages on that thread's
		 * looper; it only replaces the waiting text, so a result already posted by TextTransLate
		 * is kept.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == UPDATETEXT) {
					if(mTVContent != null && mTVContent.getText().toString().equals("正在翻译中，请稍等...")) {
						String s = "";
						if (msg.obj != null) {
							s = msg.obj.toString();
						}
						mTVContent.setText(s);
					}
				}
			};
		};
		
		/**
		 * Translates strTransText run by run. Runs of source-language characters (plus digits, and
		 * for English some punctuation and spaces) go to the engine as GB2312 bytes and their
		 * decoded output is appended; other characters are copied. An empty engine result replaces
		 * the whole output with the input, and the loop stops early once mTransWork is cleared.
		 */
		private void TextTransLate(String strTransText, TextView textView, boolean bChnText) {
			int i;
			int nTextLen = 0;
			int nGroupStart = 0, nGroupEnd = 0;
			byte [] byTransOut = null;
			TransEC transEC = null;
			TransCE transCE = null;
			String strTransOut = new String();
			
			// Empty input, or an engine that fails to initialize, returns without posting
			// anything, leaving the waiting text to the delayed handler message.
			if(strTransText.equals("")) {
				Log.e(mLogTag, "strTransText is null!");
				return;
			}

			if (bChnText) {
				transCE = new TransCE();
				if (transCE.TransInit(mTransFilePath.getBytes()) != 0) {
					Log.e(mLogTag, "TextTransLate C2E is fail");
					return;
				}
			}
			else {
				transEC = new TransEC();
				if (transEC.TransInit(mTransFilePath.getBytes()) != 0) {
					Log.e(mLogTag, "TextTransLate E2C is fail");
					return;
				}
			}
			
			char c = 0;
			nTextLen = strTransText.length();
			for (i = 0; i < nTextLen && mTransWork; i++) {
				c = strTransText.charAt(i);
				
				if (DictEngine.CheckChnAlpha(c) && bChnText) {
					nGroupStart = i;
					nGroupEnd = i;
					
					while (DictEngine.CheckChnAlpha(c) || DictEngine.CheckNumAplha(c)) {
						nGroupEnd++;
						if(nGroupEnd >= nTextLen) {
							break;
						}
						
						c = strTransText.charAt(nGroupEnd);
						// Chinese runs are translated in pieces of 50 characters: a 120-character
						// run goes out as 0..50, 50..100 and then 100..120 below.
						if ((nGroupEnd - nGroupStart) >= 50) {
							byTransOut = transCE.TransStr(DictEngine.GetStringByteWithEncoding(strTransText.substring(nGroupStart, nGroupEnd),"GB2312"));
							if (byTransOut != null && byTransOut.length > 0) {
							    try {
									strTransOut += new String(byTransOut, "GB2312");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
							else {
								strTransOut = strTransText;
							}
							nGroupStart = nGroupEnd;
						}
					}
					
					// The last piece is sent with "." appended, and the output is cut at its last
					// '.', so that period and anything after it are dropped.
					byTransOut = transCE.TransStr(DictEngine.GetStringByteWithEncoding(strTransText.substring(nGroupStart, nGroupEnd) + ".","GB2312"));
					if (byTransOut != null && byTransOut.length > 0) {
						try {
							String nameString = new String(byTransOut, "GB2312");
							if (nameString.contains(".")) {
								strTransOut += nameString.substring(0, nameString.lastIndexOf("."));
							}
							else {
								strTransOut += nameString;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					else {
						strTransOut = strTransText;
					}
					// The for loop's i++ then resumes at the first character after the run.
					i = (nGroupEnd - 1);
				}
			    else if (DictEngine.CheckEngAlpha(c) && !bChnText) {
					// English runs extend across letters, digits and the listed punctuation and
					// spaces, so a whole sentence can go to the engine in one call.
					nGroupEnd = i;
					
					while (DictEngine.CheckEngAlpha(c) || DictEngine.CheckNumAplha(c)
							|| c == ',' || c == '.' || c == '?' || c == '!' || c == ' ' || c == '-'
							|| c == '/' || c == '\\') {
						nGroupEnd++;
						if (nGroupEnd >= nTextLen) {
							break;
						}
						
						c = strTransText.charAt(nGroupEnd);
					}
					
					byTransOut = transEC.TransStr(DictEngine.GetStringByteWithEncoding(strTransText.substring(i, nGroupEnd),"GB2312"));
					if (byTransOut != null && byTransOut.length > 0) {
						try {
							strTransOut += new String(byTransOut, "GB2312");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					else {
						strTransOut = strTransText;
					}
					i = (nGroupEnd - 1);
				}
				else if (strTransText.charAt(i) != 65532) {
					// Characters outside a run are copied, except U+FFFC, the object replacement
					// character.
					strTransOut += String.valueOf(strTransText.charAt(i));
				}
			}
			
			
			
			// The engine is shut down before the result is posted.
			if (bChnText) {
				transCE.TransExit();
			}
			else {
				transEC.TransExit();
			}
			
			// Posts the result as HTML to the content view's UI thread, but only while the dialog
			// is still open; the update also clears mTransWork.
			if(mTransWork){
				
				mTransSent = strTransOut;
				Runnable update = new Runnable() {
					
					@Override
					public void run() {
						
						if (mTVContent != null)
					    	mTVContent.setText(Html.fromHtml(mTransSent));
						mTransWork = false;
					}
				};
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(mTVContent != null) {
					mTVContent.post(update);
				}
				
			}
		}
		
		
		/**
		 * Creates the image getter and tag handler once. Images are sized to their intrinsic
		 * bounds so Html.fromHtml draws them at natural size, and unknown tags are handed to
		 * DictEngine.UserTabDealMethod.
		 */
		private void HtmlImageGetter (){
			if (mImgGetter == null) {
				mImgGetter = new Html.ImageGetter() {
					public Drawable getDrawable (String source) {
						// mode 1: load the drawable
						Drawable drawable = (Drawable) ImageDealMtehodByMode(1, source);
						if(drawable != null){
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						}
						return drawable;
					}
				};	
			}
			if (mTagHandler == null) {
				mTagHandler = new Html.TagHandler() {
					public void handleTag (boolean opening, String tag, Editable output, XMLReader xmlReader) {
						DictEngine.UserTabDealMethod(opening, tag, output, xmlReader);
					}
				};
			}
		}
		
		// nMode 1 loads the image drawable, nMode 2 speaks the head word
		private Object ImageDealMtehodByMode (int nMode, String strName){
			Drawable drawable = null;
			// Only sources starting with '8' are handled: the prefix is stripped, and the rest
			// must be "IMG_SPEAK", so "8IMG_SPEAK" loads the speaker drawable in mode 1 and plays
			// mMp3Data in mode 2. Other sources give null.
			switch (strName.charAt(0) - '0') {
				case 8:
					strName = strName.substring(1, strName.length());
					if(strName.equals("IMG_SPEAK")){
						switch (nMode) {
							case 1:
								drawable = mResContext.getResources().getDrawable(R.drawable.speak);
								break;
							case 2:
								DictEngine.DictSpeakHeadWord(mMp3Data, null);
								break;
						}
					}
					break;
				default:
					break;
			}
			
			
			switch (nMode) {
				case 1:
					return drawable;
			}
			
			return null;
		}
		
		/**
	     * 得到用户的学段
	     */
	    public static int getUserXueDuan(Context context) {
	        // Reads edu_stage from every row, so the last row that parses wins. With no rows or a
	        // null cursor the result is 2; without a resolver, or with a value outside 1..4 such
	        // as "5", it is 3.
	        ContentResolver cr = context.getContentResolver();
	        if(cr==null){
	            return 3;
	        }
	        Cursor c = cr.query(CONTENT_URI_USER, null,null,null, null);
	        int xueduanId = 2; // 默认为2,
	        if(c!=null){
	            String edu_stage;
	            while (c.moveToNext()) {
	                try {
	                    edu_stage = c.getString(c.getColumnIndex("edu_stage"));
	                    xueduanId = Integer.valueOf(edu_stage);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	            c.close();
	        }
	        if(xueduanId!=1&&xueduanId!=2&&xueduanId!=3&&xueduanId!=4){
	            xueduanId = 3; // 如果用户学段不合法，则取3.
	        }
	        return xueduanId;
	    }
		
	/**
	 * A word may start a selection only with a character DictEngine classes as English or Chinese.
	 */
	private boolean CheckAvailableAlpha(char c) {
	        return (DictEngine.CheckEngAlpha(c) || DictEngine.CheckChnAlpha(c)) ? true : false;
	    }

}
