/*
 * Handles touches on a TextPage. It either passes them to plain Touch scrolling or acts on image
 * spans, URL spans or word selection, and on release of a selection it looks the chosen word up.
 * setSelectText arms selection by swapping in this class's own touch, focus and long-click
 * listeners. A long press then widens the touch point to a word through CountSelectPos, and
 * CountDispPosition places a small popup for it. Dragging extends the selection until ACTION_UP
 * passes the text to CreateDispView, which opens a card activity, a dictionary dialog or a
 * background translation. Fields such as mSelStart, mSelEnd, mSelLine and mPointX/mPointY are
 * shared by all these callbacks, and -1 marks an absent offset or selection end.
 */
package com.dortevio.textpage.text;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortevio.DictEngine.DictEngine;
import com.dortevio.DictEngine.DictInfo;
import com.dortevio.DictEngine.DictInfoST;
import com.dortevio.magichanzicollege.engine.HanZiEngine;
import com.dortevio.newworddatabases.NewwordDatabase;
import com.dortevio.res.R;
import com.dortevio.system.NEnvironment;
import com.dortevio.textpage.TextPage;
import com.dortevio.textpage.text.method.MovementMethod;
import com.dortevio.textpage.text.method.Touch;
import com.transtar.TransCE;
import com.transtar.TransEC;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.xml.sax.XMLReader;

public class NoahMovementMethod implements MovementMethod {
    // 存储路径
    public static final String U_PATH = NEnvironment.getExternalStorageDirectory().getAbsolutePath();
    public static final String TF_PATH = NEnvironment.getInternalStorageDirectory().getAbsolutePath();
    // 资源文件
    private Context mResContext = null;
    // 是否处理URL连接
    private boolean mAutoLink = false;
    /**
     * Character offset of the URLSpan pressed on ACTION_DOWN, or -1. It is kept together with
     * mSpanLink so that ACTION_UP can check the finger is still on the same span.
     */
    private int mLinkOff = -1;
    private URLSpan mSpanLink = null;
    // 是否处理图片点击
    private boolean mClkImage = false;
    /**
     * Offset and span of the ImageSpan pressed on ACTION_DOWN, or -1 and null. ACTION_UP compares
     * the release point against them before firing TOUCH_IMAGE_MODE.
     */
    private int mImageOff = -1;
    private ImageSpan mSpanImage = null;
    // 是否处理文字选取
    private boolean mSelFlag = false;
    /**
     * True once setSelectText has armed word selection on mTextView. mSelEnable must also be true
     * for presses to select words.
     */
    private boolean mSelText = false;
    private boolean mSelEnable = false;
    /**
     * True only after a long press has selected a word and shown the popup. ACTION_UP then opens
     * the dictionary, and moves then extend the selection.
     */
    private boolean mSelOpen = false;
    /**
     * Word bounds worked out by CountSelectPos, with -1 meaning no word is pending. mSelStart is
     * the anchor and mSelEnd follows the finger, so mSelEnd may be smaller than mSelStart.
     */
    private int mSelStart = 0;
    private int mSelEnd = 0;
    /**
     * End of the word picked by the long press. It becomes the anchor when the user drags to the
     * left of the start.
     */
    private int mSelSceEnd = 0;
    /**
     * Layout line of the last touch, written by every getOffByTouch call. CountSelectPos and
     * CountDispPosition read it.
     */
    private int mSelLine = 0;
    private int mLastPos = 0;
    /**
     * After getOffByTouch these hold the raw screen x of the touch and the screen y of the view's
     * top. CountDispPosition turns them into the popup corner, and ACTION_UP reuses them briefly
     * for the selection ends.
     */
    private int mPointX = 0;
    private int mPointY = 0;
    // 字典值保存
    private int mDispImage = 0;
    /**
     * mDispImage, mExapMode and mFontType keep the engine settings that the DictSet* calls in
     * CreateDispView return. The dialog's cancel listener puts them back.
     */
    private int mExapMode = 0;
    private int mFontType = 0;
    // 弹出框
    private Context mContext = null;
    private TextPage mTextView = null;
    /**
     * Text view that opened the current dictionary dialog. On cancel it receives a
     * TOUCH_TEXT_POP_END_MODE event.
     */
    private TextPage mDispTextView = null;
    /**
     * For a ListView parent, the row that contains mTextView, found by the long-click handler. Its
     * left and top correct coordinates forwarded from the parent.
     */
    private ViewGroup mLayoutView = null;
    private View mFatherView = null;
    /**
     * Popup built once in setSelectText. Its content TextView shows the word that CountSelectPos
     * currently picks.
     */
    private PopupWindow mDispView = null;
    // Html标签处理词典返回值
    private Html.TagHandler mTagHandler = null;
    private Html.ImageGetter mImgGetter = null;
    /**
     * Sound data of the head word shown in the dialog. The speaker image plays it, and it is
     * dropped on cancel.
     */
    private Object[] mMp3Data = null;
    // 图片点击处理
    private com.dortevio.widget.NoahMovementMethod mMovementMethod = null;
    // 翻译
    private String mTransSent = null;
    /**
     * True while a translation thread should keep working and publish its result. Cancelling the
     * dialog clears it.
     */
    private boolean mTransWork = false;
    // 词典显示
    private TextView mTVHeadWord = null;
    private TextView mTVContent = null;
    private CheckBox mRatingBar = null;
    // 定义相关的常量
    private final int SELECT_HIGH = 80;
    private final int SELECT_WIDTH = 274;
    /**
     * Size given to the dictionary dialog's content view.
     */
    private final int DISPLAY_HIGH = 720;
    private final int DISPLAY_WIDTH = 1200;
    /**
     * Custom action codes. They are set on copies of real events, or on synthetic events,
     * dispatched back to the TextPage so its touch listener can react. The head-word listener, for
     * example, compares getAction() with TOUCH_IMAGE_MODE.
     */
    public static final int TOUCH_LINK_MODE = 0x4585;
    public static final int TOUCH_IMAGE_MODE = 0x1244;
    public static final int FLIPING_MODE = 0x1255;
    public static final int TOUCH_TEXT_POP_START_MODE = 0x3835;
    public static final int TOUCH_TEXT_POP_END_MODE = 0x3845;
    /**
     * Message code for the delayed message that lets handler show the translation result.
     */
    private static final int UPDATETEXT = 20111123;
    // 父视图监听器
    private OnTouchListener mTVTouchListener = null;
    /**
     * The mTV* and mFV* listeners belong to this class and are installed on ACTION_DOWN during
     * selection, so moves on the parent are forwarded here for the whole gesture.
     */
    private OnTouchListener mFVTouchListener = null;
    private OnLongClickListener mTVLongClickListener = null;
    private OnFocusChangeListener mTVFocusChangeListener = null;
    /**
     * The caller's listeners, kept so that ACTION_UP and setSelectView can put them back.
     */
    private OnTouchListener mTmpTVTouchListener = null;
    private OnTouchListener mTmpFVTouchListener = null;
    private OnFocusChangeListener mTmpTVFocusChangeListener = null;
    // 生词本参数
    private int mNewWordDictID = 0;
    /**
     * Dictionary id, entry index, level and head word of the entry shown in the dialog. The
     * new-word checkbox uses them to query, add, update or delete its database row, and
     * mHasNewWord tells whether a row already exists.
     */
    private int mNewWordIndex = 0;
    private int mNewWordLevel = 0;
    private String mNewWordWord = null;
    private boolean mHasNewWord = false;
    private NewwordDatabase mNewWordDB = null;

    // 翻译模块文件路径
    private final String mTransFilePath = "/noahdata/sxfy/";
    private String mLogTag = "NoahMovementMethod (for dict)";
    /** 内部链接前缀 */
    public static final String STD_FRONT_URL = "USER_URL_";
    /** 滑动翻页广播 */
    public static final String FLING_LEFT = "fling_left";
    public static final String FLING_RIGHT = "fling_right";
    /**
     * Points of the last ACTION_DOWN and ACTION_UP in view coordinates. They give the swipe angle
     * and distance.
     */
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * The long-click handler clears this so the release that ends a selection sends no page-turn
     * broadcast. Every ACTION_UP sets it back to true.
     */
    private boolean isFlip = true;
    /** 是否按点击处理 */
    private boolean expandable = true;
    /**
     * When false, a long press makes no selection, moves don't update an open selection, and
     * release doesn't open the dictionary.
     */
    private boolean canGetWords = true;
    /**
     * When false, a long press still selects the word but the small popup is not shown.
     */
    private boolean isShow = true;
    /**
     * When true, a Chinese word found by HanZiEngine opens the character card activity instead of
     * the general card.
     */
    private boolean isShowBigCard;

    public void setShowBigCard(boolean isShowBigCard) {
        this.isShowBigCard = isShowBigCard;
    }

    /**
     * Last dictionary dialog. CreateDispView returns early while it is showing, so at most one is
     * open through this object.
     */
    Dialog alertDialog;
    /** 获取上下文关系 */
    public NoahMovementMethod(Context context) {
        // 资源及字典资源初始化
        mContext = context;
        try {
            // Drawables and layouts come from a separate package's context. If that package is
            // missing, the error is logged and mResContext stays null.
            mResContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
        } catch (NameNotFoundException e) {
            Log.e(mLogTag, "'com.dortevio' - createPackageContext is error!");
            e.printStackTrace();
        }
        mNewWordDB = new NewwordDatabase(mContext);
    }

    /** 根据TOUCH点获取文字 */
    private int getOffByTouch(TextPage widget, MotionEvent event) {
        // Converts the event into text coordinates: subtract padding, clamp into the content box,
        // add scroll, then ask the Layout for the line and the character.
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
        } else {
            Log.e("NoahMovementMethod", "why????");
            y = 0;
        }
        // Clamps x into [0, width - right padding - 1]. For example, width 500 with right padding
        // 20 turns x = 600 into 479.
        if (x < 0) {
            x = 0;
        } else if (x >= widget.getWidth() - widget.getTotalPaddingRight()) {
            x = widget.getWidth() - widget.getTotalPaddingRight() - 1;
        }

        int tempPaddingBottom = 0;
        if (widget != null && widget.getLayout() != null && widget.getText() != null) {
            tempPaddingBottom = widget.getTotalPaddingBottom();
        }
        // Clamps y the same way against the height minus the bottom padding, which is taken as 0
        // when the widget has no layout or text.
        if (y < 0) {
            y = 0;
        } else if (y >= widget.getHeight() - tempPaddingBottom) {
            y = widget.getHeight() - tempPaddingBottom - 1;
        }
        // 保存对应控件的左上角坐标
        mPointX = (int) event.getRawX();
        mPointY = (int) (event.getRawY() - event.getY());
        // 根据滚动条位置对点观察位置进行偏移
        x += widget.getScrollX();
        y += widget.getScrollY();
        // 获得对应的坐标点
        Layout layout = widget.getLayout();
        if (layout == null)
            return 0;
        // 获得点击的字符位置
        mSelLine = layout.getLineForVertical(y);
        // getOffsetForHorizontal gives the nearest caret position, which may lie right of the
        // finger. Stepping back makes the offset name the character under the touch.
        int offset = layout.getOffsetForHorizontal(mSelLine, x);
        // 字符起点在点击位置右侧时取左侧的字符
        if (layout.getPrimaryHorizontal(offset) > x)
            offset = layout.getOffsetToLeftOf(offset);
        // 调整为文字范围内
        int nLen = layout.getText().length();
        // Keeps charAt(offset) valid for callers. For empty text this gives -1.
        if (offset >= nLen)
            offset = nLen - 1;

        return offset;
    }

    /** 根据起始坐标获取角度 */
    private double getAngle(float startX, float startY, float endX, float endY) {
        // Angle of the swipe against the horizontal, 0 to 90 degrees, because both deltas are
        // absolute. For example, dx = 100 and dy = 100 give 45.
        double x = Math.atan2(Math.abs(endY - startY), Math.abs(endX - startX));
        x = (x * 180) / Math.PI;
        return x;
    }

    /** 根据起始坐标获取斜边 */
    public static double hypot(float startX, float startY, float endX, float endY) {
        // Straight-line distance. For example, (0,0) to (30,40) gives 50, which still counts as a
        // tap because ACTION_UP needs more than 50.
        return Math.hypot(Math.abs(startX - endX), Math.abs(startY - endY));
    }

    /** 设置是否可以取词 */
    public void setCanGetWords(boolean canGetWords) {
        this.canGetWords = canGetWords;
    }

    /***
     * 处理触摸事件
     */
    @Override
    public boolean onTouchEvent(TextPage widget, Spannable buffer, MotionEvent event) {
        // 是否需要处理点击事件
        if (mAutoLink == false && mClkImage == false && mSelText == false) {
            // With links, images and selection all off, the class behaves as plain Touch
            // scrolling.
            return Touch.onTouchEvent(widget, buffer, event);
        }

        boolean handled = false;
        // 移动事件不交给默认处理
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            // Moves never reach Touch here, so a drag does not scroll through it. The handled
            // value is what DOWN, MOVE and CANCEL return, while ACTION_UP always returns true.
            handled = Touch.onTouchEvent(widget, buffer, event);
        }
        int nPointOff = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录点下去的时候的 X Y 坐标
                startX = event.getX();
                startY = event.getY();
                // A link highlight left by the previous press is removed before the new hit test.
                if (mSelFlag == true) {
                    mSelFlag = false;
                    Selection.removeSelection(buffer);
                }
                nPointOff = getOffByTouch(widget, event);

                // 数据清空
                clearAllInfo();
                // 判断是否点击在图片上
                if (mClkImage == true) {
                    // Only the first image span covering the offset is kept.
                    ImageSpan[] imgSpan = buffer.getSpans(nPointOff, nPointOff, ImageSpan.class);
                    if (imgSpan.length != 0) {
                        mSpanImage = imgSpan[0];
                        mImageOff = nPointOff;
                    }
                }
                // 判断是超链接
                if (mAutoLink == true) {
                    URLSpan[] fs = buffer.getSpans(nPointOff, nPointOff, URLSpan.class);
                    if (fs.length != 0) {
                        mSpanLink = fs[0];
                        mLinkOff = nPointOff;
                        // Selecting the span's range highlights the link until ACTION_UP removes
                        // the selection.
                        widget.requestFocus();
                        mSelFlag = true;
                        // 高亮显示超链接
                        Selection.setSelection(buffer, buffer.getSpanStart(mSpanLink));
                        Selection.setSelection(buffer, buffer.getSpanStart(mSpanLink), buffer.getSpanEnd(mSpanLink));
                    }
                }

                // In selection mode the class's own listeners replace the caller's on the text
                // view and its parent, so moves over the parent reach this method too. ACTION_UP
                // puts the caller's listeners back.
                if (this.mSelText == true && widget.equals(this.mTextView)) {
                    this.mTextView.setOnTouchListener(this.mTVTouchListener);
                    this.mTextView.setOnFocusChangeListener(this.mTVFocusChangeListener);
                    if (this.mFatherView != null) {
                        this.mFatherView.setOnTouchListener(this.mFVTouchListener);
                    }
                    // 可以选文字时计算选取位置
                    if ((this.mSelEnable == true) && (this.mImageOff == -1) && (this.mLinkOff == -1)) {
                        // A press on an image or link never starts a word. After clearAllInfo,
                        // mSelEnd is -1, so CountSelectPos sets both ends. A press off any
                        // selectable word leaves mSelStart at -1, which disables the long click.
                        if (CountSelectPos(nPointOff, this.mSelLine, this.mTextView.getText()) == false) {
                            this.mSelStart = -1;
                        }
                    }
                }
                // mLastPos lets ACTION_MOVE skip moves that stay on the same character.
                this.mLastPos = nPointOff;
                break;

            case MotionEvent.ACTION_UP:
                // 获取用户 松开时的X Y 坐标
                endX = event.getX();
                endY = event.getY();
                // 获取这两个坐标点的角度
                double angle = getAngle(startX, startY, endX, endY);
                // 计算两点间的距离
                double destance = hypot(startX, startY, endX, endY);
                // 移动距离超过 50 不作为点击处理
                if (destance > 50) {
                    // For example, a 60 px slip turns the release into a non-tap, so no link or
                    // image fires.
                    expandable = false;
                } else {
                    expandable = true;
                }

                // 水平滑动超过一定距离时发送翻页广播
                if (angle < 35 && isFlip && (destance > 200)) {
                    // A swipe flatter than 35 degrees and longer than 200 px sends FLING_LEFT when
                    // moving left (startX > endX), otherwise FLING_RIGHT. For example, (400,100)
                    // to (150,150) is about 255 px at about 11 degrees, so it sends a left fling.
                    String action = "";
                    Intent intent = new Intent();
                    if (startX > endX) {
                        action = FLING_LEFT;
                    } else {
                        action = FLING_RIGHT;
                    }
                    intent.setAction(action);
                    mContext.sendBroadcast(intent);
                }

                // Reset here so only the release that ends a long-press selection is kept from
                // turning the page.
                isFlip = true;
                nPointOff = getOffByTouch(widget, event);
                if (this.mSelText == true && widget.equals(this.mTextView)) {
                    Log.i(mLogTag, "TouchListener -- Up");
                    // 恢复用户的监听器
                    this.mTextView.setOnTouchListener(this.mTmpTVTouchListener);
                    this.mTextView.setOnFocusChangeListener(this.mTmpTVFocusChangeListener);
                    if (this.mFatherView != null) {
                        this.mFatherView.setOnTouchListener(this.mTmpFVTouchListener);
                    }
                }

                // 是否点击在图片上,响应图片点击
                if (mClkImage == true && expandable && (mImageOff != -1) && (mSpanImage != null)) {
                    // A release on another offset still counts as a tap if that offset carries the
                    // same ImageSpan. Otherwise mImageOff becomes -1 and no image event is sent.
                    if (mImageOff != nPointOff) {
                        mImageOff = -1;
                        ImageSpan[] fs = buffer.getSpans(nPointOff, nPointOff, ImageSpan.class);
                        if ((fs.length != 0) && fs[0].equals(mSpanImage)) {
                            mImageOff = nPointOff;
                        }
                    }
                    // 去掉选择状态
                    Selection.removeSelection(buffer);
                    if (mImageOff != -1) {
                        // A copy of the release with action TOUCH_IMAGE_MODE goes to the widget's
                        // listeners. The head-word listener in CreateDispView reads getImageInfo
                        // at that point.
                        MotionEvent igeEvent = MotionEvent.obtain(event);
                        igeEvent.setAction(TOUCH_IMAGE_MODE);
                        widget.dispatchTouchEvent(igeEvent);
                    }
                    Selection.removeSelection(buffer);
                    mSelFlag = false;
                    // Returning here skips the link and selection branches for this release.
                    return true;
                }
                // 如果是超链接,响应超链接消息
                if (mAutoLink == true && expandable && (mLinkOff != -1) && (mSpanLink != null)) {

                    // Same check as for images: the release must be on the span pressed at
                    // ACTION_DOWN.
                    if (mLinkOff != nPointOff) {
                        mLinkOff = -1;
                        URLSpan[] fs = buffer.getSpans(nPointOff, nPointOff, URLSpan.class);
                        if ((fs.length != 0) && fs[0].equals(mSpanLink)) {
                            mLinkOff = nPointOff;
                        }
                    }
                    if (mLinkOff != -1) {
                        String strUrl = mSpanLink.getURL();
                        // A URL starting with STD_FRONT_URL is internal and goes to the widget as
                        // TOUCH_LINK_MODE, where getLinkInfo yields the text after the prefix. Any
                        // other URL runs URLSpan.onClick.
                        if (strUrl.length() >= STD_FRONT_URL.length()) {
                            // 内部分析
                            if (strUrl.subSequence(0, STD_FRONT_URL.length()).equals(STD_FRONT_URL)) {
                                // 去掉选择状态
                                Selection.removeSelection(buffer);
                                MotionEvent igeEvent = MotionEvent.obtain(event);
                                igeEvent.setAction(TOUCH_LINK_MODE);
                                widget.dispatchTouchEvent(igeEvent);
                                return true;
                            }
                        }
                        mSpanLink.onClick(widget);
                    }
                    // 去掉高亮显示
                    mSelFlag = false;
                    Selection.removeSelection(buffer);
                    return true;
                }
                // Ends a word selection. The dictionary opens only when a long press had opened
                // the popup.
                if ((this.mSelText == true) && (this.mSelEnable == true) && widget.equals(this.mTextView)) {

                    this.mSelStart = -1;
                    this.mSelEnd = -1;
                    if (this.mSelOpen == true) {
                        this.mSelOpen = false;
                        if (this.mDispView != null) {
                            this.mDispView.dismiss();
                        }
                        // The two selection ends may be reversed after a drag to the left, so they
                        // are put in order before the text is cut.
                        this.mPointX = Selection.getSelectionStart(buffer);
                        this.mPointY = Selection.getSelectionEnd(buffer);
                        if ((this.mPointX != -1) && (this.mPointY != -1) && canGetWords) {
                            int nSelFrom = this.mPointX;
                            int nSelTo = this.mPointY;
                            if (this.mPointX > this.mPointY) {
                                nSelFrom = this.mPointY;
                                nSelTo = this.mPointX;
                            }
                            // The chosen text goes to CreateDispView for lookup, measured from the
                            // lower selection end to the higher.
                            CreateDispView(this.mContext, this.mTextView, buffer.subSequence(nSelFrom, nSelTo).toString());
                        }
                        mSelFlag = false;
                        // 去掉选择状态
                        Selection.removeSelection(buffer);
                    }
                }
                expandable = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                nPointOff = getOffByTouch(widget, event);
                // 移位处理
                if ((this.mSelText == true) && (this.mSelEnable == true) && (this.mSelStart != -1) && (this.mLastPos != nPointOff)) {
                    Log.i(mLogTag, "mSelOpen = " + this.mSelOpen + "; mSelStart = " + this.mSelStart + "; nPointOff = " + nPointOff + "; mLastPos = " + this.mLastPos);
                    // The previous ends are saved so that a move onto a non-word can restore them
                    // while the popup is open.
                    int nHandStart = mSelStart;
                    int nHandEnd = mSelEnd;
                    // CountSelectPos moves mSelEnd to the word under the finger on the current
                    // line. In an open selection, the anchor is mSelSceEnd when the end lies left
                    // of the start and mSelStart otherwise, and the popup follows the new
                    // position.
                    if (CountSelectPos(nPointOff, this.mSelLine, widget.getText()) == true && canGetWords) {
                        if (this.mSelOpen == true) {
                            if (mSelEnd < mSelStart) {
                                Selection.setSelection(buffer, mSelSceEnd);
                            } else {
                                Selection.setSelection(buffer, mSelStart);
                            }
                            Selection.extendSelection(buffer, mSelEnd);
                            // 更新弹出框
                            CountDispPosition();
                            this.mDispView.update(this.mPointX, this.mPointY, -1, -1);
                        }
                    } else {
                        if (this.mSelOpen == true) {
                            mSelStart = nHandStart;
                            mSelEnd = nHandEnd;
                        }
                    }
                    // Before the popup opens, any change of the ends means the press became a
                    // drag. Clearing mSelStart then makes the coming long click do nothing.
                    if (this.mSelOpen == false && ((nHandStart != mSelStart) || (nHandEnd != mSelEnd))) {
                        // 无内容存在，滚动失败
                        this.mSelStart = -1;
                        this.mSelEnd = -1;
                    }
                }
                this.mLastPos = nPointOff;
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.i(mLogTag, "ACTION_CANCEL");
                // A cancelled press before the popup opens drops the pending start, so a late long
                // click selects nothing.
                if ((this.mSelText == true) && (this.mSelEnable == true) && (this.mSelOpen == false)) {
                    if (this.mSelStart != -1) {
                        this.mSelStart = -1;
                    }
                }
                break;
            default:
                break;
        }

        return handled;
    }

    /**
     * Widens an offset to the word around it on one line, stores the bounds in mSelStart and
     * mSelEnd, and shows the word in the popup. It returns false when the offset lies off the line
     * or the word doesn't start with an English or Chinese character. On a first pick (mSelEnd is
     * -1, or the offset equals mSelStart) both ends are set. Otherwise only mSelEnd moves: to the
     * word start when the offset is left of mSelStart, and to the word end when it is right of it.
     */
    private boolean CountSelectPos(int nPointPos, int nLineNum, CharSequence charSequence) {
        int nStartPos = 0;
        int nEndPos = 0;
        int nLineStart = 0;
        int nLineEnd = 0;
        boolean bFindBack = false;
        boolean bFindMove = false;
        boolean bFirstFind = false;
        boolean bSelectRig = false;

        // getLineEnd is exclusive, so an offset equal to nLineEnd is still accepted.
        nLineStart = this.mTextView.getLayout().getLineStart(nLineNum);
        nLineEnd = this.mTextView.getLayout().getLineEnd(nLineNum);
        // 点击位置不在该行，返回不能选取
        if ((nPointPos < nLineStart) || (nPointPos > nLineEnd)) {
            return false;
        }
        // 已经选中词组，判断是往回选还是往前选
        if ((this.mSelEnd == -1) || (nPointPos == this.mSelStart)) {
            bFindBack = true;
            bFindMove = true;
            bFirstFind = true;
        } else {
            if (nPointPos < this.mSelStart) {
                bFindBack = true;
            } else if (nPointPos > this.mSelStart) {
                bFindMove = true;
            }
        }

        nStartPos = -1;
        Log.i(mLogTag, "nPointPos = " + nPointPos + "; nLineStart = " + nLineStart + "; nLineEnd = " + nLineEnd + "; nLineNum = " + nLineNum);
        // Scans left for the first character that CheckEngAlpha rejects. If that character is at
        // the touch point itself, the word is just that character. For example, in "hello world"
        // with offset 7, and CheckEngAlpha rejecting only the space, the scan stops at 5 and the
        // start is 6.
        for (int i = nPointPos; i >= nLineStart; i--) {
            char c = charSequence.charAt(i);
            if (DictEngine.CheckEngAlpha(c) == false) {
                nStartPos = (i == nPointPos ? i : i + 1);
                break;
            }
        }
        // If no break is found, the word runs to the start of the line.
        nStartPos = (nStartPos == -1 ? nLineStart : nStartPos);

        if (bFindBack) {
            if (bFirstFind) {
                this.mSelStart = nStartPos;
            } else {
                this.mSelEnd = nStartPos;
            }
        }

        nEndPos = -1;
        // Scans right the same way, so the same example ends at the line end, 11, giving "world"
        // as [6, 11). A rejected character at the touch point gives a one-character word [p, p+1).
        for (int i = nPointPos; i < nLineEnd; i++) {
            char c = charSequence.charAt(i);
            if (DictEngine.CheckEngAlpha(c) == false) {
                nEndPos = (i == nPointPos ? i + 1 : i);
                break;
            }
        }
        nEndPos = (nEndPos == -1 ? nLineEnd : nEndPos);
        if (bFindMove) {
            this.mSelEnd = nEndPos;
        }

        // The popup's TextView shows the word. Equal bounds happen only when the offset is the
        // line end, and then the single character there is shown.
        TextView textView = (TextView) this.mDispView.getContentView();
        textView.setWidth(SELECT_WIDTH);
        if (nStartPos < nEndPos) {
            CharSequence sequence = charSequence.subSequence(nStartPos, nEndPos);
            // Only the first character is checked, so a run that starts with an English or Chinese
            // character is accepted as a whole.
            if (CheckAvailableAlpha(sequence.charAt(0))) {
                bSelectRig = true;
                textView.setText(sequence);
            }
        } else {
            if (nStartPos == nEndPos) {
                if (CheckAvailableAlpha(charSequence.charAt(nStartPos))) {
                    bSelectRig = true;
                    textView.setText(String.valueOf(charSequence.charAt(nStartPos)));
                }
            }
        }

        return bSelectRig;
    }

    /**
     * The focus, key, trackball and generic-motion hooks do nothing and report events as
     * unhandled. Only touches are processed.
     */
    @Override
    public void initialize(TextPage textView, Spannable charSequence) {
    }

    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }

    @Override
    public void onTakeFocus(TextPage textView, Spannable spannable, int nDirection) {
    }

    @Override
    public boolean onKeyDown(TextPage textView, Spannable spannable, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyOther(TextPage textView, Spannable spannable, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(TextPage textView, Spannable spannable, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTrackballEvent(TextPage textView, Spannable spannable, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onGenericMotionEvent(TextPage textView, Spannable spannable, MotionEvent event) {
        return false;
    }

    /** 清除所有数据 */
    private void clearAllInfo() {
        // Runs on every ACTION_DOWN, so hit-test results from an earlier gesture can't fire on
        // this gesture's release.
        mImageOff = -1;
        mSpanImage = null;
        mLinkOff = -1;
        mSpanLink = null;
        mSelOpen = false;
        mSelStart = -1;
        mSelEnd = -1;
    }

    /** 获取超链接的偏移范围 */
    public int getLinkOffset() {
        return mLinkOff;
    }

    /** 获取超链接对象值 */
    public URLSpan getLinkSpan() {
        return mSpanLink;
    }

    /** 获取超链接的信息值 */
    public String getLinkInfo() {
        // Drops the first STD_FRONT_URL.length() characters, 9 of them. For example, USER_URL_abc
        // gives abc. A URL of 9 characters or fewer gives null.
        String strUrl = null;
        if (mSpanLink != null) {
            strUrl = mSpanLink.getURL();
            if (strUrl.length() > STD_FRONT_URL.length()) {
                return (strUrl.subSequence(STD_FRONT_URL.length(), strUrl.length())).toString();
            }
        }
        return null;
    }

    /** 获取图片处理的偏移范围 */
    public int getImageOffset() {
        return mImageOff;
    }

    /** 获取图片处理的对象值 */
    public ImageSpan getImageSpan() {
        return mSpanImage;
    }

    /** 获取图片处理的信息值 */
    public String getImageInfo() {
        // The ImageSpan's source string, such as the one that ImageDealMtehodByMode expects.
        if (mSpanImage != null) {
            return mSpanImage.getSource();
        }
        return null;
    }

    /** 设置处理URL连接状态 */
    public boolean setAutoLink(boolean bAutoLink) {
        // Returns the previous value so the caller can restore it later.
        boolean bOldAutoLink = this.mAutoLink;
        this.mAutoLink = bAutoLink;
        return bOldAutoLink;
    }

    /** 设置处理图片点击状态 */
    public boolean setClkImage(boolean bClkImage) {
        boolean bOldClkImage = this.mClkImage;
        this.mClkImage = bClkImage;
        return bOldClkImage;
    }

    /** 设置文字选取是否可用 */
    public void setSelectEnable(boolean bSelEnable) {
        this.mSelEnable = bSelEnable;
    }

    /** 获取文字选取是否可用 */
    public boolean getSelectEnable() {
        return this.mSelEnable;
    }

    /** 设置文字选取状态 */
    public boolean setSelectText(boolean bSelText, View fatherView, OnTouchListener userViewTouchListener, TextPage textView, OnTouchListener userTextViewTouchListener) {
        // Turning selection on needs an enabled text view; otherwise it returns false and changes
        // nothing. The caller's touch listeners are saved as mTmp* and the view's focus listener
        // is read, so they can be restored later. Turning selection off dismisses the popup,
        // removes the long-click listener and forgets both views. The previous mSelText is
        // returned.
        boolean bOldSelText = this.mSelText;
        if (bSelText == true) {
            if (textView.isEnabled() == false) {
                return false;
            }
            // 进入文字选取
            this.mSelEnable = bSelText;
            this.mSelText = bSelText;
            this.mTextView = textView;
            this.mFatherView = fatherView;
            this.mTextView.setSelected(true);
            this.mTextView.setFocusableInTouchMode(true);

            // 内部变量赋值
            this.mTmpTVTouchListener = userTextViewTouchListener;
            this.mTmpFVTouchListener = userViewTouchListener;
            this.mTmpTVFocusChangeListener = this.mTextView.getOnFocusChangeListener();
            // 弹出框
            if (mDispView == null) {
                // A plain TextView of SELECT_WIDTH by SELECT_HIGH holds the word, and
                // CountSelectPos replaces its placeholder text. The popup is built only once and
                // reused afterwards.
                TextView view = new TextView(this.mContext);
                view.setText("-");
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                view.setFocusable(true);
                view.setEnabled(true);
                view.setPadding(8, 0, 8, 0);
                view.setTextColor(Color.BLACK);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(new LayoutParams(SELECT_WIDTH, SELECT_HIGH));
                this.mDispView = new PopupWindow(this.mContext);
                this.mDispView.setContentView(view);
                this.mDispView.setBackgroundDrawable(this.mResContext.getResources().getDrawable(R.drawable.mpv_dlg));
                this.mDispView.setWindowLayoutMode(SELECT_WIDTH, SELECT_HIGH);
            }
            // SetLocalListener must run first so that mTVLongClickListener exists before it is
            // installed.
            SetLocalListener();
            this.mTextView.setOnLongClickListener(this.mTVLongClickListener);
        } else {
            // 文字选取关闭
            this.mSelOpen = bSelText;
            this.mSelEnable = bSelText;
            this.mSelText = bSelText;
            if (this.mDispView != null) {
                this.mDispView.dismiss();
            }
            if (this.mTextView != null) {
                this.mTextView.setOnLongClickListener(null);
            }
            this.mTextView = null;
            this.mFatherView = null;
        }
        return bOldSelText;
    }

    /**
     * Moves an active selection mode to another text view. It restores the caller's listeners on
     * the old views and then adopts the new ones as setSelectText does. It returns mSelText, and
     * nothing changes when selection is off; a disabled new view gives false.
     */
    public boolean setSelectView(View fatherView, OnTouchListener userViewTouchListener, TextPage textView, OnTouchListener userTextViewTouchListener) {
        if (mSelText == true) {
            if (textView.isEnabled() == false) {
                return false;
            }
            this.mTextView.setOnTouchListener(this.mTmpTVTouchListener);
            this.mTextView.setOnFocusChangeListener(this.mTmpTVFocusChangeListener);
            if (this.mFatherView != null) {
                this.mFatherView.setOnTouchListener(this.mTmpFVTouchListener);
            }

            // 恢复原来状态
            this.mTextView.setOnLongClickListener(null);
            // 设置新状态
            this.mTextView = textView;
            this.mFatherView = fatherView;
            this.mTextView.setSelected(true);
            this.mTextView.setFocusableInTouchMode(true);

            // 内部变量赋值
            this.mTmpTVTouchListener = userTextViewTouchListener;
            this.mTmpFVTouchListener = userViewTouchListener;
            this.mTmpTVFocusChangeListener = this.mTextView.getOnFocusChangeListener();
            SetLocalListener();
            this.mTextView.setOnLongClickListener(this.mTVLongClickListener);

        }
        return this.mSelText;
    }

    /**
     * Creates each listener once and reuses it. The listeners read mTextView and mFatherView when
     * an event arrives, so a view switch needs no new ones. The parent listener is created only
     * once a parent view has been set.
     */
    private void SetLocalListener() {
        if (mTVLongClickListener == null) {
            mTVLongClickListener = new OnLongClickListener() {
                public boolean onLongClick(View view) {
                    // A long press opens a selection only when ACTION_DOWN found a word and no
                    // drag cleared it. It recomputes the word from mSelStart, tells the view with
                    // a TOUCH_TEXT_POP_START_MODE event, selects the word and shows the popup.
                    if ((mSelStart != -1) && (mSelText == true) && (mSelEnable == true) && view.equals(mTextView) && canGetWords) {
                        // 此过程禁止翻页
                        isFlip = false;
                        Log.i(mLogTag, "TouchListener -- Down");
                        mTextView.requestFocus();

                        if (CountSelectPos(mSelStart, mSelLine, mTextView.getText()) == false) {
                            mSelStart = -1;
                            mSelEnd = -1;
                            return true;
                        }
                        // 通知控件弹出选取框
                        MotionEvent motionEvent = MotionEvent.obtain(0, 0, TOUCH_TEXT_POP_START_MODE, 0, 0, 0);
                        mTextView.dispatchTouchEvent(motionEvent);
                        mSelOpen = true;
                        // FatherView
                        if ((mFatherView != null) && (mFatherView instanceof ListView)) {
                            // 多重父类结构
                            mLayoutView = (ViewGroup) mTextView.getParent();
                            // 找到ListView下的直接子视图
                            if ((mLayoutView instanceof ListView) == false) {
                                // Climbs until the parent is the ListView, so mLayoutView ends as
                                // the row that holds the text view. It is null when the text view
                                // sits directly in the ListView.
                                while ((mLayoutView.getParent() instanceof ListView) == false) {
                                    mLayoutView = (ViewGroup) mLayoutView.getParent();
                                }
                            } else {
                                mLayoutView = null;
                            }
                        }

                        // Selecting the word highlights it. Later moves re-anchor this selection.
                        Selection.setSelection((Spannable) mTextView.getText(), mSelStart);
                        Selection.extendSelection((Spannable) mTextView.getText(), mSelEnd);
                        // 更新弹出框
                        CountDispPosition();
                        if (isShow) {
                            // mPointX and mPointY are now the popup's top-left corner relative to
                            // the root view.
                            mDispView.showAtLocation(mTextView.getRootView(), Gravity.LEFT | Gravity.TOP, mPointX, mPointY);
                            mDispView.update(SELECT_WIDTH, SELECT_HIGH);
                        }
                        // The drag starts from the word start, and mSelSceEnd keeps the first
                        // word's end as the anchor for drags to the left.
                        mLastPos = mSelStart;
                        mSelSceEnd = mSelEnd;
                    }
                    return true;
                }
            };
        }
        if (mTVFocusChangeListener == null) {
            mTVFocusChangeListener = new OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus during selection drops the pending word and closes an open
                    // popup and highlight.
                    if (hasFocus == false && (mSelText == true) && (mSelEnable == true) && v.equals(mTextView)) {
                        mSelStart = -1;
                        mSelEnd = -1;
                        if (mSelOpen == true) {
                            mSelOpen = false;
                            if (mDispView != null) {
                                mDispView.dismiss();
                            }
                            mSelFlag = false;
                            // 去掉选择状态
                            Selection.removeSelection((Spannable) mTextView.getText());
                        }
                    }
                }
            };
        }
        if (mTVTouchListener == null) {
            mTVTouchListener = new OnTouchListener() {
                // Only releases are passed on, as a copy, to onTouchEvent. Other actions return
                // false so the view still handles them itself.
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            onTouchEvent((TextPage) v, (Spannable) mTextView.getText(), MotionEvent.obtain(event));
                            return true;
                        default:
                            return false;
                    }
                }
            };
        }
        if (this.mFatherView != null) {
            if (mFVTouchListener == null) {
                mFVTouchListener = new OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP: {
                                // Maps the parent's coordinates into the text view's by adding the
                                // parent's scroll and subtracting the text view's offset inside
                                // it, plus the row offset for a ListView. For example, with
                                // scrollY 300, a text view top of 40 inside a LinearLayout at top
                                // 10 in a ScrollView, y = 120 becomes 120 + 300 - 50 = 370.
                                int nDeltaLeft = 0;
                                int nDeltaTop = 0;
                                if ((mFatherView instanceof ListView)) {
                                    // ListView坐标偏差问题解决(多重父类)
                                    if (mLayoutView != null) {
                                        nDeltaLeft = mLayoutView.getLeft();
                                        nDeltaTop = mLayoutView.getTop();
                                    }
                                }
                                int nTop = mTextView.getTop();
                                ViewGroup viewGroup = (ViewGroup) mTextView.getParent();
                                // Sums the tops of the ancestors up to, but not including, the
                                // first ScrollView, ListView or ListView row.
                                while ((viewGroup instanceof ScrollView) == false && (viewGroup instanceof ListView) == false && viewGroup != mLayoutView) {
                                    nTop += viewGroup.getTop();
                                    viewGroup = (ViewGroup) viewGroup.getParent();
                                }

                                MotionEvent motionEvent = MotionEvent.obtain(event);
                                motionEvent.setLocation(event.getX() + mFatherView.getScrollX() - mTextView.getLeft() - nDeltaLeft, event.getY() + mFatherView.getScrollY() - nTop - nDeltaTop);
                                onTouchEvent(mTextView, (Spannable) mTextView.getText(), motionEvent);
                                break;
                            }
                            case MotionEvent.ACTION_MOVE:
                                // Moves are passed on only while the text view has a selection.
                                // They are then consumed so the parent doesn't scroll under the
                                // drag.
                                if (mTextView.hasSelection()) {
                                    int nDeltaLeft = 0;
                                    int nDeltaTop = 0;
                                    if ((mFatherView instanceof ListView)) {
                                        // ListView坐标偏差问题解决(多重父类)
                                        if (mLayoutView != null) {
                                            nDeltaLeft = mLayoutView.getLeft();
                                            nDeltaTop = mLayoutView.getTop();
                                        }
                                    }
                                    int nTop = mTextView.getTop();
                                    ViewGroup viewGroup = (ViewGroup) mTextView.getParent();
                                    while ((viewGroup instanceof ScrollView) == false && (viewGroup instanceof ListView) == false && viewGroup != mLayoutView) {
                                        nTop += viewGroup.getTop();
                                        viewGroup = (ViewGroup) viewGroup.getParent();
                                    }

                                    MotionEvent motionEvent = MotionEvent.obtain(event);
                                    motionEvent.setLocation(event.getX() + mFatherView.getScrollX() - mTextView.getLeft() - nDeltaLeft, event.getY() + mFatherView.getScrollY() - nTop - nDeltaTop);

                                    onTouchEvent(mTextView, (Spannable) mTextView.getText(), motionEvent);
                                    // 移位成功，屏蔽父View的移位
                                    return true;
                                }
                                break;
                        }
                        return false;
                    }
                };
            }
        }
    }

    /**
     * Turns mPointX (the raw touch x) and mPointY (the view's top on screen) into the popup's
     * top-left corner. nMaxTop is where a popup lifted above the selected line would sit within
     * the parent, capped at 0. When the popup fits above the line, it goes SELECT_HIGH above the
     * line. Otherwise it goes at the line's top, beside the finger.
     */
    private void CountDispPosition() {
        int nMaxTop = 0;
        int nLineTop = 0;

        // 计算所在的行，靠行数计算，如果是多重父类，需考虑位置问题
        nLineTop = this.mTextView.getLayout().getLineTop(this.mSelLine);
        // 计算父视图位移
        int tempPaddingTop = 0;
        if (this.mTextView != null && this.mTextView.getLayout() != null && this.mTextView.getText() != null) {
            tempPaddingTop = this.mTextView.getTotalPaddingTop();
        }
        // For example, a line top of 200, padding 10 and no scroll give 210 - 80 = 130, which the
        // next step caps at 0.
        nMaxTop = (nLineTop + tempPaddingTop) - (SELECT_HIGH) - this.mTextView.getScrollY();
        if (this.mFatherView != null) {
            nMaxTop += (this.mTextView.getTop() - this.mFatherView.getScrollY());
        }
        // After this cap the value is at most 0, so the branch below that needs nMaxTop >= 0 runs
        // only when the cap applied.
        if (nMaxTop >= 0) {
            nMaxTop = 0;
        }
        // Moves mPointY from the view's top to the selected line's top. For example, a view top of
        // 100 with a line at 210 gives 310.
        this.mPointY += (nLineTop + tempPaddingTop);
        if (this.mFatherView != null) {
            this.mPointY += this.mFatherView.getPaddingTop();
        }
        // 计算偏移
        if (((this.mPointY - (SELECT_HIGH) >= nMaxTop) && (nMaxTop >= 0)) == true) {
            // Continuing the example, 310 - 80 = 230 becomes the popup's top.
            this.mPointY -= (SELECT_HIGH + nMaxTop);
            // 排除滚动条
            if ((this.mPointX - (SELECT_WIDTH - 206) + SELECT_WIDTH + 2) >= this.mTextView.getRootView().getRight()) {
                // Near the right edge the popup is pinned 2 px inside the root's right border.
                // Otherwise it shifts left by SELECT_WIDTH - 206 = 68 and is clamped at 0, so a
                // touch at 500 gives 432.
                this.mPointX = this.mTextView.getRootView().getRight() - (SELECT_WIDTH) - 2;
            } else {
                this.mPointX -= (SELECT_WIDTH - 206);
                this.mPointX = (this.mPointX >= 0 ? this.mPointX : 0);
            }
        } else {
            // With no room above the line the popup sits at the line. It moves to the left of the
            // finger when it would pass the right edge, and 3 px to the right of the finger
            // otherwise, so a touch at 500 gives 503.
            if ((this.mPointX + (SELECT_WIDTH) + 4) >= this.mTextView.getRootView().getRight()) {
                this.mPointX -= (SELECT_WIDTH + 4);
            } else {
                this.mPointX += 3;
            }
        }
    }

    /**
     * 创建字典提示窗口
     */
    public void CreateDispView(Context context, View viewThis, String strWord) {
        // 防止多次出现对话框
        if (alertDialog != null && alertDialog.isShowing()) {
            // Keeps a second tap from stacking another dialog on the one already showing.
            return;
        }

        // 下面是单词详细信息显示窗口
        View view = LayoutInflater.from(mResContext).inflate(R.layout.activity_kehou_dic_item, (ViewGroup) viewThis.getRootView(), false);
        mRatingBar = (CheckBox) view.findViewById(R.id.new_word);
        mTVHeadWord = (TextView) view.findViewById(R.id.TVHeadWord);
        mTVContent = (TextView) view.findViewById(R.id.TVContent);

        mTVHeadWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        mTVContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

        // Remembered so that cancelling the dialog can send TOUCH_TEXT_POP_END_MODE back to the
        // text view that asked.
        if (viewThis instanceof TextPage) {
            this.mDispTextView = (TextPage) viewThis;
        } else {
            this.mDispTextView = null;
        }

        // 图片支持
        if (mMovementMethod == null) {
            // The other NoahMovementMethod class, with image and link clicks enabled, so the head
            // word's speaker image can be tapped.
            mMovementMethod = new com.dortevio.widget.NoahMovementMethod(this.mContext);
            mMovementMethod.setClkImage(true);
            mMovementMethod.setAutoLink(true);
        }
        // 图像支持
        HtmlImageGetter();
        // 字典查询
        boolean bJumpSucess = false;
        boolean isEnglish = false;
        // 获得字典引擎ID
        int[] nDictID = new int[2];
        // A word whose first character passes CheckEngAlpha is looked up in engines 3 and then 5.
        // Any other word uses 59 and then 60.
        if (DictEngine.CheckEngAlpha(strWord.charAt(0))) {
            isEnglish = true;
            nDictID[0] = 3;
            nDictID[1] = 5;
        } else {
            isEnglish = false;
            nDictID[0] = 59;
            nDictID[1] = 60;
        }

        // The running main engine is saved so that each probe destroys only the engines it started
        // and switches back afterwards. -1 means there is nothing to restore.
        int nOldDictID = DictEngine.DictGetMainEngine();
        boolean isExsit = false;
        boolean isOxford = false;
        int[] tmpIndex = null;

        // 提前跳转到查字词介绍页面
        if (isEnglish) {
            // English probe: result code 0 or 2 from the first engine marks the word found and
            // sets isOxford. The second engine is tried only if the first did not find it, and
            // there only code 0 counts.
            if (DictEngine.DictStartUpMainEngine(context, nDictID[0])) {
                tmpIndex = DictEngine.DictSearchWordIndex(DictEngine.GetStringByteWithEncoding(strWord, "GB2312"));
                if (tmpIndex != null && (tmpIndex[0] == 0 || tmpIndex[0] == 2)) {
                    isOxford = true;
                    isExsit = true;
                }
                if (nOldDictID != nDictID[0]) {
                    DictEngine.DictEngineDestroy(nDictID[0], false);
                }
            }
            if (!isExsit) {
                if (DictEngine.DictStartUpMainEngine(context, nDictID[1])) {
                    tmpIndex = DictEngine.DictSearchWordIndex(DictEngine.GetStringByteWithEncoding(strWord, "GB2312"));
                    if (tmpIndex != null && tmpIndex[0] == 0) {
                        isExsit = true;
                    }
                    if (nOldDictID != nDictID[1]) {
                        DictEngine.DictEngineDestroy(nDictID[1], false);
                    }
                }
            }
            if (nOldDictID != -1) {
                DictEngine.DictMainEngineChange(nOldDictID);
            }
        } else {
            // Chinese probe through HanZiEngine, using a package path from getPackList. The engine
            // is torn down right after the search.
            if (HanZiEngine.initHanZiEngine(getPackList(mContext))) {
                isExsit = HanZiEngine.searchKeyWord(strWord);
                HanZiEngine.destoryHanZiEngine();
            }
        }
        // A found word leaves through a card activity and no dialog is built. Chinese words go to
        // the character card when isShowBigCard is set, and all other found words go to the
        // capture card with the language, the word and isOxford.
        if (!isEnglish && isShowBigCard && isExsit) {
            Intent it = new Intent();
            it.putExtra("entrance", 5);
            it.putExtra("strKeyword", strWord);
            it.setAction("com.dortevio.magichanzicollege.action.magichanzicard");
            mContext.startActivity(it);
            return;
        }
        if (isExsit) {
            Intent it = new Intent();
            it.putExtra("isEng", isEnglish);
            it.putExtra("keyword", strWord);
            it.putExtra("isOxford", isOxford);
            it.setAction("com.dortevio.magicpreshoolcollege.action.capturecard");
            mContext.startActivity(it);
            return;
        }
        // 语音支持
        boolean bSpeakInit = DictEngine.DictMainEngineChange(92);
        // Engine 92 is switched to if it already exists. Otherwise it is started here and
        // destroyed after the lookup.
        if (!bSpeakInit) {
            DictEngine.DictEngineInit(this.mContext, 92);
        }
        // 保存字典的相关参数
        this.mDispImage = DictEngine.DictSetDispImage(0);
        // Each DictSet* call returns the old value, which is kept for the cancel listener to
        // restore.
        this.mExapMode = DictEngine.DictSetExapMode(3);
        this.mFontType = DictEngine.DictSetFontType(24);
        // Tries the two engines in order and stops at the first one that gives an explanation.
        // objects[0] is the head word, objects[1] is appended after it and stored with a new word,
        // and objects[2] is the body, rendered with the image getter and tag handler.
        for (int i = 0; i < nDictID.length; i++) {
            if (DictEngine.DictStartUpMainEngine(context, nDictID[i])) {
                int[] nIndex = null;
                nIndex = DictEngine.DictSearchWordIndexForMovement(DictEngine.GetStringByteWithEncoding(strWord, "GB2312"));
                if (nIndex != null && nIndex[0] == 0) {
                    Object[] objects = DictEngine.DictGetExplainByIndex(nIndex[1]);
                    if (objects != null) {
                        if (objects[0] != null) {
                            mTVHeadWord.setText(Html.fromHtml((String) objects[0]));
                            // With sound data present, a speaker image is added to the head word.
                            // A tap on it arrives as TOUCH_IMAGE_MODE and plays mMp3Data.
                            mMp3Data = DictEngine.DictGetSoundInfo(2, nIndex[1]);
                            if (mMp3Data != null) {
                                // 进行图片处理
                                DictEngine.addHeadWordImage("IMG_SPEAK", mTVHeadWord, mImgGetter);
                                // 图片点击支持
                                mTVHeadWord.setMovementMethod(mMovementMethod);
                                // Returns false so the movement method still handles the touch
                                // after the mode check.
                                mTVHeadWord.setOnTouchListener(new OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        // 处理图片点击模式图片点击发音
                                        if (event.getAction() == TOUCH_IMAGE_MODE) {
                                            ImageDealMtehodByMode(2, mMovementMethod.getImageInfo());
                                        }
                                        return false;
                                    }
                                });
                            }
                            // 添加生词本
                            DictInfoST dictInfoST = (DictInfoST) DictInfo.getInfoST(nDictID[i]);
                            // Only engines whose info allows saving new words set the checkbox
                            // from the database. A stored level above 0 means the word is already
                            // saved.
                            if (dictInfoST.bSaveNewWord && mNewWordDB != null) {
                                mNewWordDictID = nDictID[i];
                                mNewWordIndex = nIndex[1];
                                mNewWordWord = DictEngine.DictGetWordByIndex(nIndex[1]);
                                mNewWordLevel = mNewWordDB.queryLevel(mNewWordDictID, mNewWordWord, mNewWordIndex);
                                if (mNewWordLevel > 0) {
                                    // 已经有生词本
                                    mHasNewWord = true;
                                    mRatingBar.setChecked(true);
                                } else {
                                    mNewWordLevel = 0;
                                    mHasNewWord = false;
                                    mRatingBar.setChecked(false);
                                }
                                mRatingBar.invalidate();
                            }
                            // CheckBox参数
                            mRatingBar.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unchecking a saved word deletes its row, and rechecking it
                                    // sets level 1. Checking an unsaved word adds it, and the box
                                    // is unchecked again unless addWordToDB returns 1 or 3.
                                    boolean isCheck = ((CheckBox) v).isChecked();
                                    if (mNewWordDB != null) {
                                        // 删除已有词条
                                        if (mHasNewWord) {
                                            if (isCheck == false) {
                                                mHasNewWord = false;
                                                mNewWordDB.deleteWord(mNewWordDictID, mNewWordWord, mNewWordIndex);
                                            } else {
                                                // 更新已有词条
                                                mNewWordDB.updateLevel(mNewWordDictID, mNewWordWord, mNewWordIndex, 1);
                                            }
                                        } else {
                                            // 新增生词
                                            if (isCheck == true) {
                                                int nRet = mNewWordDB.addWordToDB(mNewWordDictID, mNewWordWord, null, (String) objects[1], mNewWordIndex, 1);
                                                if (nRet != 1 && nRet != 3) {
                                                    ((CheckBox) v).setChecked(false);
                                                } else {
                                                    mHasNewWord = true;
                                                }
                                            }
                                        }
                                        mNewWordLevel = -1;
                                    }
                                }
                            });
                        }

                        if (objects[1] != null) {
                            mTVHeadWord.append(Html.fromHtml("    " + (String) objects[1]));
                        }
                        mTVHeadWord.setLongClickable(false);

                        if (objects[2] != null) {
                            mTVContent.setText(Html.fromHtml((String) objects[2], this.mImgGetter, this.mTagHandler));
                        }

                        bJumpSucess = true;
                    }
                }
                // The engine is destroyed unless it is the main engine that was saved at the
                // start.
                if (nOldDictID != nDictID[i]) {
                    DictEngine.DictEngineDestroy(nDictID[i], false);
                }
            }
            if (bJumpSucess) {
                break;
            }
        }

        // Only the sound engine that this method started is destroyed. The flag passed says
        // whether no main engine was saved.
        if (!bSpeakInit) {
            DictEngine.DictEngineDestroy(92, nOldDictID == -1);
        }

        // Switches back to the main engine that was running before the lookup.
        if (nOldDictID != -1) {
            DictEngine.DictMainEngineChange(nOldDictID);
        }

        // 无该单词
        mTransWork = false;
        // No engine explained the word, so the checkbox is hidden, placeholder texts are shown and
        // the word is translated on a background thread.
        if (bJumpSucess == false) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.AH_lineayLayout);
            mRatingBar.setVisibility(View.GONE);
            mTVHeadWord.setText("\u673a\u5668\u7ffb\u8bd1\u7ed3\u679c\uff08\u4ec5\u4f9b\u53c2\u8003\uff09: ");
            mTVContent.setText("\u6b63\u5728\u7ffb\u8bd1\u4e2d\uff0c\u8bf7\u7a0d\u7b49...");
            mTransSent = strWord;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The direction follows the first character: a CheckEngAlpha character means
                    // English to Chinese, anything else Chinese to English.
                    if (DictEngine.CheckEngAlpha(mTransSent.charAt(0))) {
                        // 英译汉
                        TextTransLate(mTransSent, mTVContent, false);
                    } else {
                        // 汉译英
                        TextTransLate(mTransSent, mTVContent, true);
                    }

                    // TextTransLate has already run to the end at this point. If it finished
                    // normally, mTransSent now holds the translation, which the message carries;
                    // after a failed init it still holds the input. handler shows it 1500 ms later
                    // if the placeholder is still there.
                    handler.removeMessages(UPDATETEXT);
                    Message message = Message.obtain();
                    message.what = UPDATETEXT;
                    message.obj = mTransSent;

                    // 延时后若仍在提示翻译中，则显示结果
                    handler.sendMessageDelayed(message, 1500);
                }
            };
            // Set before the thread starts, because TextTransLate loops and publishes only while
            // this is true.
            mTransWork = true;
            new Thread(runnable).start();
        }
        // The dialog closes on an outside touch. The cancel listener below undoes the state that
        // this method changed.
        alertDialog = new Dialog(context);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestFeature must come before setContentView; the platform rejects it after content is
        // added.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(view, new LayoutParams(DISPLAY_WIDTH, DISPLAY_HIGH));
        // Cancelling restores the display settings and drops the dialog's views, so late
        // translation callbacks skip them. It also releases audio, tells the text view, and
        // broadcasts a cancel action.
        alertDialog.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                mTransWork = false;
                // 恢复原字典值
                if (DictEngine.DictGetMainEngine() != -1) {
                    // Restored only while some main engine is running.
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
                if (mDispTextView != null) {
                    MotionEvent motionEvent = MotionEvent.obtain(0, 0, TOUCH_TEXT_POP_END_MODE, 0, 0, 0);
                    mDispTextView.dispatchTouchEvent(motionEvent);
                    mDispTextView = null;
                }
                // 查字词对话框消失后发送广播
                try {
                    Intent intent = new Intent("com.dortevio.dict.movement.cancel");
                    mContext.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        alertDialog.show();
    }

    /**
     * The Handler is bound to the thread that created this object, so UPDATETEXT runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATETEXT) {
                // 防止重复渲染到对话框
                if (mTVContent != null && mTVContent.getText().toString().equals("\u6b63\u5728\u7ffb\u8bd1\u4e2d\uff0c\u8bf7\u7a0d\u7b49...")) {
                    // Only the placeholder is replaced, so a result already posted by
                    // TextTransLate is not overwritten. A null obj shows as an empty string.
                    String s = "";
                    if (msg.obj != null) {
                        s = msg.obj.toString();
                    }
                    mTVContent.setText(s);
                }
            }
        }
    };

    /**
     * Runs on the worker thread. It starts the translator for one direction, walks the text and
     * groups runs that can be translated. Each translation, or the character itself, is appended
     * to the output, which is then posted to mTVContent. mTransWork is checked before each step,
     * so cancelling stops the walk and the publishing.
     */
    private void TextTransLate(String strTransText, TextView textView, boolean bChnText) {
        int nTextLen = 0;
        int nGroupStart = 0;
        int nGroupEnd = 0;
        byte[] byTransOut = null;
        TransEC transEC = null;
        TransCE transCE = null;
        String strTransOut = new String();

        // An empty input returns at once, leaving mTransSent unchanged.
        if (strTransText.equals("")) {
            Log.e(this.mLogTag, "strTransText is null!");
            return;
        }
        // 翻译模块初始化(中译英、英译中，双向使用)
        if (bChnText) {
            transCE = new TransCE();
            // A non-zero TransInit result abandons the translation before anything is published.
            if (transCE.TransInit(mTransFilePath.getBytes()) != 0) {
                Log.e(this.mLogTag, "TextTransLate C2E is fail");
                return;
            }
        } else {
            transEC = new TransEC();
            if (transEC.TransInit(mTransFilePath.getBytes()) != 0) {
                Log.e(this.mLogTag, "TextTransLate E2C is fail");
                return;
            }
        }

        // 分段处理(处理图片字符默认不翻译，中文下英文状态字母不翻译)
        char c = 0;
        nTextLen = strTransText.length();
        for (int i = 0; (i < nTextLen) && (mTransWork); i++) {
            c = strTransText.charAt(i);
            // Chinese text: a run of Chinese and number characters is gathered and sent in pieces
            // of 50. For example, a run of 120 goes out as 50, 50 and a final 20.
            if (DictEngine.CheckChnAlpha(c) && bChnText) {// 中译英
                nGroupStart = i;
                nGroupEnd = i;
                while (DictEngine.CheckChnAlpha(c) || DictEngine.CheckNumAplha(c)) {
                    nGroupEnd++;
                    if (nGroupEnd >= nTextLen) {
                        break;
                    }
                    c = strTransText.charAt(nGroupEnd);
                    // 如果文字过长，分段翻译
                    if (nGroupEnd - nGroupStart >= 50) {
                        byTransOut = transCE.TransStr((DictEngine.GetStringByteWithEncoding(strTransText.substring(nGroupStart, nGroupEnd), "GB2312")));
                        if (byTransOut != null && byTransOut.length > 0) {
                            try {
                                strTransOut = strTransOut + ((new String(byTransOut, "GB2312")));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            strTransOut = strTransText;
                        }
                        nGroupStart = nGroupEnd;
                    }
                }
                // The final piece gets a '.' appended before translation. The output is cut at its
                // last '.', so the added period is not shown.
                byTransOut = transCE.TransStr((DictEngine.GetStringByteWithEncoding(strTransText.substring(nGroupStart, nGroupEnd) + ".", "GB2312")));
                if (byTransOut != null && byTransOut.length > 0) {
                    try {
                        String string = new String(byTransOut, "GB2312");
                        if (string.contains(".")) {
                            strTransOut = strTransOut + string.substring(0, string.lastIndexOf("."));
                        } else {
                            strTransOut = strTransOut + string;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    strTransOut = strTransText;
                }

                // i jumps to the run's last character, so the loop's increment resumes just after
                // the run.
                i = nGroupEnd - 1;
            } else if (DictEngine.CheckEngAlpha(c) && !bChnText) { // 英译中
                nGroupEnd = i;
                while ((DictEngine.CheckEngAlpha(c) || DictEngine.CheckNumAplha(c) || c == ',' || c == '.' || c == '?' || c == '!' || c == ' ' || c == '-' || c == '/' || c == '\\')) {
                    nGroupEnd++;
                    if (nGroupEnd >= nTextLen) {
                        break;
                    }
                    c = strTransText.charAt(nGroupEnd);
                }
                byTransOut = transEC.TransStr((DictEngine.GetStringByteWithEncoding(strTransText.substring(i, nGroupEnd), "GB2312")));
                if (byTransOut != null && byTransOut.length > 0) {
                    try {
                        strTransOut = strTransOut + ((new String(byTransOut, "GB2312")));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    strTransOut = strTransText;
                }

                i = nGroupEnd - 1;
            } else {
                // 默认图片不显示
                if (strTransText.charAt(i) != 65532) {
                    // Other characters are copied through unchanged, except 65532 (U+FFFC, the
                    // object replacement character).
                    strTransOut = strTransOut + String.valueOf(strTransText.charAt(i));
                }
            }
        }
        // 关闭模块
        if (bChnText) {
            // The translator is closed even after a cancelled walk.
            transCE.TransExit();
        } else {
            transEC.TransExit();
        }

        // 翻译成功后结果显示
        if (mTransWork) {
            // Only a run that was not cancelled publishes. mTransSent gets the output, which the
            // delayed message also picks up, and the HTML-rendered text is posted to the view's
            // thread.
            this.mTransSent = strTransOut;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (mTVContent != null) {
                        mTVContent.setText(Html.fromHtml(mTransSent));
                    }
                    mTransWork = false;
                }
            };
            // 稍等后在界面线程显示结果
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // mTVContent is null once the dialog has been cancelled, and then nothing is posted.
            if (mTVContent != null) {
                mTVContent.post(runnable);
            }
        }
    }

    /**
     * Creates the image getter and the tag handler only once. The getter asks
     * ImageDealMtehodByMode for a drawable and sets its bounds to its intrinsic size. Tags go to
     * DictEngine.UserTabDealMethod.
     */
    private void HtmlImageGetter() {
        if (mImgGetter == null) {
            mImgGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable;

                    drawable = (Drawable) ImageDealMtehodByMode(1, source);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                    return drawable;
                }
            };
        }
        if (mTagHandler == null) {
            mTagHandler = new Html.TagHandler() {
                @Override
                public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                    DictEngine.UserTabDealMethod(opening, tag, output, xmlReader);
                }
            };
        }
    }

    /** 模式1返回图片，模式2播放发音 */
    @SuppressWarnings("deprecation")
    private Object ImageDealMtehodByMode(int nMode, String strName) {
        Drawable drawable = null;

        // The first character of a source is a digit tag, and only 8 followed by IMG_SPEAK is
        // handled. For example, 8IMG_SPEAK gives the speaker drawable in mode 1 and plays mMp3Data
        // in mode 2. Any other source gives null.
        switch (strName.charAt(0) - '0') {
            case 8:// 关键字
                strName = strName.substring(1, strName.length());
                if (strName.equals("IMG_SPEAK")) {
                    switch (nMode) {
                        case 1:// 内部图片
                            drawable = mResContext.getResources().getDrawable(R.drawable.mpv_imgi_speaker);
                            break;
                        case 2:// 发音
                            DictEngine.DictSpeakHeadWord(mMp3Data, null);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }

        // Only mode 1 returns a value; mode 2 acts only by playing the sound.
        switch (nMode) {
            case 1:
                return drawable;
            default:
                return null;
        }
    }

    private boolean CheckAvailableAlpha(char c) {
        // Accepts a character that DictEngine counts as English or as Chinese. CountSelectPos uses
        // it to decide whether a word can start at a character.
        return DictEngine.CheckEngAlpha(c) || DictEngine.CheckChnAlpha(c);
    }

    /**
     * 是否弹出查字词框
     * 
     * @param isShow
     */
    public void canShowPop(boolean isShow) {
        this.isShow = isShow;
    }

    // 查找资源包的目录列表
    private static final String[] m_strList = { U_PATH,
            U_PATH + "/\u7efc\u5408",
            TF_PATH,
            TF_PATH + "/\u7efc\u5408",
    };

    private SharedPreferences mSp = null;

    private String getPackList(Context context) {
        return getResourcePackage(context);
    }

    private String getResourcePackage(Context context) {
        // A stored path is reused while HanZiEngine still accepts it. Otherwise the storage roots
        // are scanned again.
        mSp = context.getSharedPreferences("GamePreferences", Context.MODE_PRIVATE);
        String strPath = mSp.getString("package", null);
        if (strPath == null) {
            return findHanziPackage(context, m_strList);
        } else {
            if (HanZiEngine.isValidPackage(strPath)) {
                return strPath;
            } else {
                return findHanziPackage(context, m_strList);
            }
        }
    }

    /**
     * Checks the entries directly inside each listed directory in order. Visible directories are
     * skipped and not entered, while hidden ones and plain files are tested. The first readable
     * entry that HanZiEngine accepts is saved under "package" and returned; null means none was
     * found.
     */
    private String findHanziPackage(Context context, String[] pathList) {
        String found_package = null;
        for (int i = 0; i < pathList.length; i++) {
            File dir = new File(pathList[i]);

            // listFiles returns null for a missing or unreadable directory, and such a directory
            // is skipped.
            File[] file = dir.listFiles();
            if (file != null) {
                for (File f : file) {
                    // 跳过可见的目录
                    if (f.isDirectory() && !f.isHidden()) {
                        continue;
                    }
                    if (f.canRead()) {
                        if (HanZiEngine.isValidPackage(f.getPath())) {
                            found_package = f.getPath();
                            mSp = context.getSharedPreferences("GamePreferences", Context.MODE_PRIVATE);
                            Editor et = mSp.edit();
                            et.putString("package", found_package);

                            // commit writes synchronously, so the path is stored before it is
                            // returned.
                            et.commit();
                            return found_package;
                        }
                    }
                }
            }
        }
        return found_package;
    }
}
