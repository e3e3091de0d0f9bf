/*
 * A custom EditText that draws its own content: a row of single-character strings and formula
 * images, with a cursor and optional underlined composing text. mAL holds what is drawn (a String
 * of one character or a Bitmap) and mText holds, at the same index, the source for that item (the
 * character, or the whole <math>…</math> or <latex>…</latex> block). mCursorLocate is the index of
 * the item after the cursor, and mCursorLeft is its pixel x in scrolled content coordinates; every
 * edit path (setText, paste, composing text, DEL, arrows, touch) must update the lists, the index
 * and the pixel x together, then call computeScrollX and invalidate. onDraw rebuilds the layout on
 * every frame, and getGSText and getMathMLText read the content back from mText.
 */
package com.dortevio.application.np2600.GongshiView.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dortevio.application.np2600.GongshiView.mathOut.MathMLImageCreator;
import com.dortevio.application.np2600.GongshiView.util.Baotong2MathML;
import com.dortevio.application.np2600.GongshiView.util.Replaces;
import com.dortevio.latex2mathml.LatexRever2MathML;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GSEditView extends EditText implements MyIMConnect.GSCallBack { // 数学公式的EditText

    // 画笔
    private Paint mPaint = null;
    
    // EditText中的数学公式
    private Bitmap mBitmap = null;
    
    // MathML解析
    private MathMLImageCreator mml;
    
    // 数据源
    private ArrayList<Object> mAL = null;
    
    // 保存文字的字符串
    private ArrayList<String> mText = null;

    // 输入法接口
    private MyIMConnect mic = null;
    
    // 光标
    private Caret mCaret = null;

    // 光标初始x坐标
    private int mCursorLeftStart = 0;
    
    // 光标初始y坐标
    private int mCursorTopStart = 7;
    
    // 光标下一个字母位置的项
    private int mCursorLocate = 0;
    
    // 光标当前x坐标
    private float mCursorLeft;
    /**
     * Reset to the left padding in setLayoutParams and reduced by the deleted item's width on DEL.
     */
    private int mMaxWidth;
    /**
     * Height in pixels of the tallest item, used by scrollDown as the content height. setText
     * raises it for images, and DEL rescans it when the removed item was that tall.
     */
    private int mMaxHeigh;
    private int mHintColor;
    private int mTextColor;
    /**
     * Pixel sizes passed to Paint.setTextSize for the hint and for the content text.
     */
    private int mHintSize = 36;
    private float mTextSize = 36;
    // 光标显示闪烁
    private boolean isCursorVisible;
    
    // 提示
    private String mHint = null;
    
    // 编辑中的内容（未结束）
    private String mComposingText = null;
    /**
     * Half the view height; each image is drawn centred on this y.
     */
    private int baseline = 0;
    /**
     * Y for drawing text, recomputed by calcTextbaseline on every frame.
     */
    private int textbaseline = 0;
    
    public GSEditView(Context context) {
        this(context, null);
    }

    public GSEditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * init guards each allocation with a null check, so setText can call it again without
     * replacing the lists, the creator or the caret.
     */
    public GSEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    @Override
    protected boolean getDefaultEditable() {
        return true;
    }
    
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // mCursorLeft is in content coordinates, so it includes scroll. Here it is recomputed from
        // the items before the cursor and the blink phase restarts.
        mCursorLeft = mCursorLeftStart;
        for (int i = 0; i < mCursorLocate; i++) {
            mCursorLeft += getMALWidth(i);
        }
        isCursorVisible = false;
        // mMaxWidth starts again from the left padding after a layout change.
        mMaxWidth = mCursorLeftStart;
        super.setLayoutParams(params);
    }

    /**
     * The Caret started here runs as a thread, and quit() is the only shown code that interrupts
     * it.
     */
    private void init() {
        setCursorVisible(false);
        if (mPaint == null) {
            mPaint = new Paint();
            mHintColor = Color.GRAY;
            mTextColor = Color.BLACK;
            mPaint.setAntiAlias(true);// 抗锯齿
        }
        if (mml == null) {
            mml = new MathMLImageCreator();
            mml.setGSSize(2);
        }
        if (mAL == null) {
            mAL = new ArrayList<Object>();
        }
        if (mText == null) {
            mText = new ArrayList<String>();
        }
        if (mCaret == null) {
            mCaret = new Caret(this);
            mCaret.start();
        }
    }
    
    public void setHint(String hint) {
        mHint = hint;
        invalidate();
    }
    
    public void setHintColor(int hintColor) {
        mHintColor = hintColor;
    }
    
    public void setHintSize(int hintSize) {
        mHintSize = hintSize;
    }
    
    /**
     * Overrides the TextView setters without calling super, so only this view's own Paint is
     * affected, and the value is applied on the next draw.
     */
    public void setTextColor(int textColor) {
    	mTextColor = textColor;
    }
    
    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }
    
    /**
     * Centres the font box between the top padding and the bottom padding: baseline = top + (space
     * − (bottom − top)) / 2 − top. With rectY1=7, rectY2=107, fmi.top=−38 and fmi.bottom=10, the
     * box is 48 tall, so 7 + 26 + 38 = 71. The metrics come from whatever size mPaint holds at
     * that moment, which after an earlier frame is mTextSize set by drawItem.
     */
    private void calcTextbaseline(Canvas canvas) {
        // 计算文本的baseline
        int rectY1 = mCursorTopStart;
        int rectY2 = getHeight() - getCompoundPaddingBottom();
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        textbaseline = rectY1
                + (rectY2 - rectY1 - fmi.bottom + fmi.top) / 2 - fmi.top;
        
        // Vertical scroll does not affect the layout; it is only reported in the log.
        rectY1 = getScrollY();
        if (rectY1 > 0) {
            Log.w("GSEditView", "GSEditView height need add(dp) " + rectY1);
        }
    }
    
    /**
     * Padding is read before anything else because every later step measures from it. The clip
     * rectangle adds the scroll offsets because the canvas is already translated by scroll, so the
     * clip follows the visible area. The cursor is drawn last so it stays on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCursorTopStart = getCompoundPaddingTop();
        mCursorLeftStart = getCompoundPaddingLeft();
        baseline = getHeight()/2;
        calcTextbaseline(canvas);
        int rectX1 = mCursorLeftStart + getScrollX();
        int rectX2 = getWidth() + getScrollX();
        int rectY1 = mCursorTopStart + getScrollY();
        int rectY2 = getHeight() - getCompoundPaddingBottom() + getScrollY();
        canvas.clipRect(rectX1, rectY1, rectX2, rectY2);
        drawHint(canvas);
        drawItem(canvas);
        drawCursor(canvas);
    }
    
    /**
     * Clamps at the top: with scrollY=1 and off=2, the view scrolls to 0 rather than −1.
     */
    public void scrollUp(int off) {
        if (getScrollY() < off) {
            scrollTo(getScrollX(), 0);
        } else {
            scrollBy(0, -off);
        }
    }
    
    /**
     * Does nothing when the content fits; otherwise clamps at the bottom. With mMaxHeigh=300,
     * height 200, scrollY 99 and off 2, 99+2+200 > 300, so it scrolls to 100.
     */
    public void scrollDown(int off) {
        if (mMaxHeigh+mCursorTopStart < getHeight()) return;
        if (getScrollY()+off+getHeight() > mMaxHeigh) {
            scrollTo(getScrollX(), mMaxHeigh-getHeight());
        } else {
            scrollBy(0, off);
        }
    }

    private void drawHint(Canvas canvas) { // 画提示
        // The hint shows only when there are no items and no composing text, and it starts at
        // mCursorLeft.
        if (mHint != null && mAL.size() == 0 && (mComposingText == null || mComposingText.equals(""))) {
            mPaint.setColor(mHintColor);
            mPaint.setTextSize(mHintSize);
            int rectY1 = mCursorTopStart;
            int rectY2 = getHeight() - getCompoundPaddingBottom();
            Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
            int hbaseline = rectY1 + (rectY2 - rectY1 - fmi.bottom + fmi.top
                    ) / 2 - fmi.top;
            int h = fmi.bottom + fmi.top;
            int r = rectY2 - rectY1;
            canvas.drawText(mHint, mCursorLeft, hbaseline, mPaint);
        }
    }

    /**
     * Lays out from the left padding on every call by summing item widths. Composing text sits at
     * the cursor and pushes the later items right by its measured width. Images are vertically
     * centred on baseline, and text uses textbaseline.
     */
    private void drawItem(Canvas canvas) { // 画文字、公式、编辑中的文字
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        int locate = mCursorLeftStart;
        for (int i = 0; i < mCursorLocate; i++) { // 光标之前
            if (mAL.get(i) instanceof Bitmap) {
                Bitmap bmp = (Bitmap) mAL.get(i);
                Log.w("GSEditView", "GSEditView dbg bmp h=" + bmp.getHeight());
                canvas.drawBitmap(bmp, locate, baseline - bmp.getHeight() / 2, mPaint);
                locate += ((Bitmap) mAL.get(i)).getWidth();
            } else {
                canvas.drawText((String) mAL.get(i), locate, textbaseline, mPaint);
                locate += mPaint.measureText((String) mAL.get(i));
            }
        }
        // The composing text is underlined along its baseline to mark it as not yet committed.
        if (mComposingText != null && !mComposingText.equals("")) { // 编辑中的文字
            canvas.drawText(mComposingText, mCursorLeft, textbaseline, mPaint);
            canvas.drawLine(mCursorLeft, textbaseline, mCursorLeft
                    + mPaint.measureText(mComposingText), textbaseline, mPaint);
            locate += mPaint.measureText(mComposingText);
        }
        for (int i = mCursorLocate; i < mAL.size(); i++) { // 光标之后
            if (mAL.get(i) instanceof Bitmap) {
                Bitmap bmp = (Bitmap) mAL.get(i);
                canvas.drawBitmap(bmp, locate, baseline - bmp.getHeight() / 2, mPaint);
                locate += ((Bitmap) mAL.get(i)).getWidth();
            } else {
                canvas.drawText((String) mAL.get(i), locate, textbaseline, mPaint);
                locate += mPaint.measureText((String) mAL.get(i));
            }
        }
    }

    /**
     * Visibility flips on every call, so the cursor blinks once per redraw; any invalidate toggles
     * it.
     */
    private void drawCursor(Canvas canvas) { // 画光标
        isCursorVisible = !isCursorVisible;
        // The cursor sits after the composing text, 2px to the right, and runs the full height
        // from the top padding.
        float cur_CursorLeft = mCursorLeft;
        if (mComposingText != null) {
            cur_CursorLeft += mPaint.measureText(mComposingText);
        }
        if (isCursorVisible) {
            cur_CursorLeft += 2; // 2px
            canvas.drawLine(cur_CursorLeft, getScrollY() + mCursorTopStart,
                    cur_CursorLeft, getScrollY() + mCursorTopStart
                            + getHeight(), mPaint);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) { // 文字的长按操作
    	
    // Paste inserts each clipboard character as its own item at the cursor; a null clip becomes an
    // empty string, which inserts nothing yet still consumes the event. Every other menu id goes
    // to super.
    ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    
	switch (id) {
	case android.R.id.paste:
		String text = "";
		CharSequence clipText = clip.getText();
		if (clipText != null) {
			text = String.valueOf(clipText);
		}
		for (int i = 0; i < text.length(); i++) {
			mAL.add(mCursorLocate, String.valueOf(text.charAt(i)));
			// 添加的同时向保存文字串中也添加
			mText.add(mCursorLocate, String.valueOf(text.charAt(i)));
			// 改变mCursorLeft
			mCursorLeft += getMALWidth(mCursorLocate);
			mCursorLocate += 1;
		}
		computeScrollX();
		invalidate();
		return true;

	default:
		break;
	}
        return super.onTextContextMenuItem(id);
    }
    
    // 按键事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // DEL first removes the last composing character; only when there is none does it delete
        // the committed item before the cursor.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) { // DEL键
            if (mComposingText != null && !mComposingText.equals("")) { // 处理编辑中的文字
                mComposingText = mComposingText.substring(0, mComposingText.length()-1);
                invalidate();
                return true;
            }
            if (mCursorLocate > 0) {
                // Widths and heights are read before the remove calls because getMALWidth and
                // getMALHeigh index into mAL.
                mCursorLeft -= getMALWidth(mCursorLocate - 1);
                mMaxWidth -= getMALWidth(mCursorLocate - 1);
                // The height is rescanned only when the removed item could have been the tallest
                // one.
                if (getMALHeigh(mCursorLocate - 1) == mMaxHeigh) {
                    mText.remove(mCursorLocate - 1);
                    mAL.remove(--mCursorLocate);
                    computeMaxHeigh();
                } else {
                    mText.remove(mCursorLocate - 1);
                    mAL.remove(--mCursorLocate);
                }
            }
            computeScrollX();
            invalidate();
            return true;
        }
        // Left and right arrows move the cursor by one item, and the pixel x moves by that item's
        // width, measured with the current paint size.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) { // LEFT键
            if (mCursorLocate > 0) { // 往左改变光标位置
                mCursorLeft -= getMALWidth(--mCursorLocate);
            }
            computeScrollX();
            invalidate();
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) { // RIGHT键
            if (mCursorLocate < mAL.size()) { // 往右改变光标位置
                mCursorLeft += getMALWidth(mCursorLocate++);
            }
            computeScrollX();
            invalidate();
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) { // DPAD_UP
            // Up and down arrows scroll the view by 2px instead of moving the cursor.
            scrollUp(2);
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) { // DPAD_DOWN
            scrollDown(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    // 触屏事件
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN moves the cursor, but every touch event redraws the view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            computeTouchLocation((int) event.getX());
        }
        invalidate();
        return super.onTouchEvent(event);
    }
    
    /**
     * Turns the tap x into content x by adding scrollX, then puts the cursor after the item whose
     * span contains it. With the left padding at 10 and widths 20 and 30, x=15 falls in (10,30]
     * and gives index 1 at x 30; x=35 gives index 2 at x 60; x=100 is past the end and also gives
     * index 2 at x 60.
     */
    private void computeTouchLocation(int x) {
        int locate = mCursorLeftStart;
        x += getScrollX();
        mCursorLeft = locate;
        if (x <= locate)
        {
            mCursorLeft = locate;
            mCursorLocate = 0;
            return;
        }
        for (int i = 0; i < mAL.size(); i++) {
            if (x > locate && x <= locate + getMALWidth(i)) {
                mCursorLocate = i + 1;
                mCursorLeft = locate + getMALWidth(i);
                return;
            }
            locate += getMALWidth(i);
        }
        mCursorLeft = locate;
        if (mAL.size() > 0) {
            mCursorLocate = mAL.size();
            mCursorLeft = locate;
        }
    }
    
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // super still fills outAttrs, and each call replaces mic with a new connection whose
        // callback is this view.
        super.onCreateInputConnection(outAttrs);
        mic = new MyIMConnect(this);
        mic.setCallback(this);
        return mic;
    }

    @Override
    public void setText(String text) { // 公式文字识别
        init();
        setComposingText(null);
        if (text == null) {
            clear();
            computeScrollX();
            invalidate();
            return;
        }
        ArrayList<String> textArray = new ArrayList<String>();
        Pattern pattern = Pattern.compile("(<latex>|<math>)(.+?)(</latex>|</math>)");
        Matcher matcher = pattern.matcher(text);
        // regionStart is 0 for a new matcher, so text before the first block is kept.
        int startText = matcher.regionStart();
        while (matcher.find()){
            if (startText != matcher.start()) {
                String mathText = text.substring(startText, matcher.start());
                textArray.add(mathText);
            }
            startText = matcher.end();
            textArray.add(matcher.group(0)); // latex math
        }
        if (startText < matcher.regionEnd()) {
            String mathText = text.substring(startText, matcher.regionEnd());
            textArray.add(mathText);
        }
        for (String ss : textArray) {
            // mBitmap keeps the last image made, which is what getMathMLBitmap and saveMyBitmap
            // use; a plain run makes none and leaves it.
            Bitmap bitmap = mml.create(ss);
            if (ss != null && bitmap == null
                    && ss.matches("<math>.*?</math>")) {
                ss = null; // 如果语法有错误，则不处理
            }
            if (ss != null && bitmap == null
                    && ss.matches("<latex>.*?</latex>")) {
                ss = null; // 如果语法有错误，则不处理
            }
            if (bitmap != null) {
                mBitmap = bitmap;
                mAL.add(mCursorLocate, mBitmap);
                // 添加的同时向保存文字串中也添加
                mText.add(mCursorLocate, ss);
                // 改变mCursorLeft
                mCursorLeft += mBitmap.getWidth();
                mCursorLocate += 1;
                if (mBitmap.getHeight() > mMaxHeigh) {
                    mMaxHeigh = mBitmap.getHeight();
                }
            } else if (ss != null) {
                for (int i = 0; i < ss.length(); i++) {
                    mAL.add(mCursorLocate, String.valueOf(ss.charAt(i)));
                    // 添加的同时向保存文字串中也添加
                    mText.add(mCursorLocate, String.valueOf(ss.charAt(i)));
                    mCursorLocate += 1;
                }
                // The paint must carry the content size before measuring, so the widths match what
                // drawItem draws.
                mPaint.setTextSize(mTextSize);
                // Adds only the widths of the characters just inserted, which end at the new
                // cursor index.
                for (int i = mCursorLocate - ss.length(); i < mCursorLocate; i++) {
                    mCursorLeft += getMALWidth(i);
                }
            }
            computeScrollX();
        }
        invalidate();
    }
    
    /**
     * Composing text is kept outside mAL and mText until finishComposingText commits it, and the
     * layout then scrolls to keep its end visible.
     */
    public void setComposingText(String text) { // 设置编辑中的文字
        mComposingText = text;
        computeScrollX();
        invalidate();
    }
    
    /**
     * Writes mBitmap, the last formula image made by setText, as /sdcard/<name>.png. The PNG
     * format ignores the quality value 100. Errors are printed, and a failure to open the file
     * returns before writing.
     */
    public void saveMyBitmap(String bitName){ // 将mBitmap保存为PNG文件
        File f = new File("/sdcard/" + bitName + ".png");
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Resets the content and the cursor; scroll, mMaxHeigh, mBitmap and the composing text are
     * left as they are.
     */
    public void clear() {
        mAL.clear();
        // 清空保存文字串
        mText.clear();
        mCursorLeft = mCursorLeftStart;
        mCursorLocate = 0;
    }
    
    /**
     * 销毁光标线程
     */
    public void quit() {
        if (mCaret != null) {
            mCaret.interrupt();
        }
    }
    
    /**
     * 获得保存的文字串
     * 
     * @return 文字串
     */
    public String getGSText() {
        // Joins the mText entries in order, so items "a", "<math>x</math>" and "b" give
        // "a<math>x</math>b".
        String str = "";
        if (mText != null) {
            for (int i = 0; i < mText.size(); i++) {
                str += mText.get(i);
            }
        }
        return str;
    }
    
    /**
     * 获得mBitmap
     * 
     * @return Bitmap
     */
    public Bitmap getMathMLBitmap() {
        return mBitmap;
    }
    
    /**
     * 获得latex转mathML的串
     * @return String
     */
    public String getMathMLText() {
    	// Builds the same sequence as getGSText, but passes a <latex> block through
    	// LatexRever2MathML and a <math> block through Replaces and then Baotong2MathML; single
    	// characters are appended unchanged.
    	String str = "";
        if (mText != null) {
            for (int i = 0; i < mText.size(); i++) {
            	String str1 = mText.get(i);
            	Pattern pattern = Pattern.compile("<latex>(.+?)</latex>");
                Matcher matcher = pattern.matcher(str1);
                if (matcher.find()) { // contain <latex>
                	str1 = LatexRever2MathML.LatexToMathML(str1);
                } else {
                	pattern = Pattern.compile("<math>(.+?)</math>");
                    matcher = pattern.matcher(str1);
                    if (matcher.find()) { // contain <math>
                    	str1 = Replaces.replace(str1);
                    	str1 = Baotong2MathML.convert(str1);
                    }
                }
                str += str1;
            }
        }
    	return str;
    }
    
    /**
     * A text item's width depends on the size mPaint holds at the time of the call, so callers set
     * the size first or rely on the last draw having set it.
     */
    private int getMALWidth(int item) {
        if (mAL.get(item) instanceof Bitmap) {
            return ((Bitmap) mAL.get(item)).getWidth();
        } else {
            return (int) mPaint.measureText((String) mAL.get(item));
        }
    }
    
    /**
     * A text item reports the paint's text size as its height.
     */
    private int getMALHeigh(int item) {
        if (mAL.get(item) instanceof Bitmap) {
            return ((Bitmap) mAL.get(item)).getHeight();
        } else {
            return (int) mPaint.getTextSize();
        }
    }
    
    /**
     * Rescans every item; the result is 0 for an empty list.
     */
    private void computeMaxHeigh() {
        mMaxHeigh = 0;
        for (int i = 0; i < mAL.size(); i++) {
            if (getMALHeigh(i) > mMaxHeigh)
                mMaxHeigh = getMALHeigh(i);
        }
    }
    
    /**
     * Measures to the end of the composing text. If that point is past the right edge less the
     * left padding, the view scrolls right just enough: with width 200, padding 10, scrollX 0 and
     * a cursor at 250, it scrolls by 60. If the cursor is within the view width of the current
     * scroll, the view scrolls to cursor − width + padding when the cursor is past the width, and
     * to 0 otherwise. The scrollTo calls also reset the vertical scroll to 0.
     */
    private void computeScrollX() {
        float cur_CursorLeft = mCursorLeft;
        if (mComposingText != null) {
            cur_CursorLeft += mPaint.measureText(mComposingText);
        }
        if (cur_CursorLeft > getScrollX() + getWidth() - mCursorLeftStart) {
        	// 光标在输入框外边,超右
        	scrollBy((int)(cur_CursorLeft - getScrollX() 
        			- getWidth() + mCursorLeftStart), 0);
        } else if (cur_CursorLeft - getScrollX() < getWidth()) {
        	// 光标在输入框内
        	if (cur_CursorLeft >= getWidth()) {
        		// 超左
        		scrollTo((int)(cur_CursorLeft - getWidth() + mCursorLeftStart), 0);
        	} else {
        		scrollTo(0, 0);
        	}
        }
    }
    
    public void hideIM() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly on screen.
        imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    public void finishComposingText() {
        Log.v("editlog", "finishComposingText");
        // Null or empty composing text commits nothing.
        if (mComposingText == null)
            return;
        if (mComposingText.equals(""))
            return;
        // Commits each composing character as its own item at the cursor, then adds their widths
        // to mCursorLeft. It leaves the composing text empty rather than null.
        for (int i = 0; i < mComposingText.length(); i++) {
            mAL.add(mCursorLocate, String.valueOf(mComposingText.charAt(i)));
            // 添加的同时向保存文字串中也添加
            mText.add(mCursorLocate, String.valueOf(mComposingText.charAt(i)));
            mCursorLocate += 1;
        }
        for (int i = mCursorLocate - mComposingText.length(); i < mCursorLocate; i++) {
            mCursorLeft += getMALWidth(i);
        }
        mComposingText = "";
        computeScrollX();
        invalidate();
    }
}
