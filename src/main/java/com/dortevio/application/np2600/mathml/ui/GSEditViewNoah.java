/*
 * Shows a one-line editor that paints its own content instead of using EditText's text. The
 * content is a row of items in mAL, each either a one-character String or a Bitmap that mml
 * renders from a <math> or <latex> segment. mText holds each item's source string at the same
 * index. Content arrives through setText/setText1, the input-connection callbacks, paste, key
 * presses and, for one default keyboard, a TextWatcher; each path inserts or removes items at
 * mCursorLocate and moves mCursorLeft by the item's width. onDraw paints the hint, the items, the
 * composing text and a blinking caret, computeScrollX keeps the caret in view, and
 * getGSText/getMathMLText join mText back into a string.
 */
package com.dortevio.application.np2600.mathml.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dortevio.application.np2600.GongshiView.util.Baotong2MathML;
import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.MathMLImageCreatorNoah;
import com.dortevio.application.np2600.mathml.module.MathmlEntity;
import com.dortevio.application.np2600.mathml.util.CommonLog;
import com.dortevio.application.np2600.mathml.util.Replaces;
import com.dortevio.latex2mathml.LatexRever2MathML;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GSEditViewNoah extends EditText implements MyIMConnectNoah.GSCallBack {
    private static final String TAG = "GSEditView";
    private Paint mPaint = null;//画笔
    private Bitmap mBitmap = null;//公式图片
    private MathMLImageCreatorNoah mml;
    /**
     * mAL and mText are kept parallel: every insert, remove and clear in this class touches both
     * at the same index, so index i in each list describes the same item.
     */
    private ArrayList<Object> mAL = null; //存取公式
    private ArrayList<String> mText = null; //存取数学排版
    private MyIMConnectNoah mic = null;
    private Caret mCaret = null;

    private int mCursorLeftStart = 10; //光标左起始位置
    private int mCursorTopStart = 7; //光标顶部起始位置
    /**
     * Ranges from 0 to mAL.size(); the caret sits just before mAL.get(mCursorLocate), or after the
     * last item when it equals the size.
     */
    private int mCursorLocate = 0; //光标周围元素在mAL中的序列
    /**
     * Content-space x of the caret: mCursorLeftStart plus the widths of items 0 to mCursorLocate -
     * 1. Each edit updates it incrementally, and composing text is not included here (drawCursor
     * and computeScrollX add it).
     */
    private float mCursorLeft; //保存当前光标在字符串中在的位置
    /**
     * Set to mCursorLeftStart by setLayoutParams and lowered by the width of each item deleted
     * before the caret.
     */
    private int mMaxWidth; //最大宽度
    /**
     * Tallest item height: raised when an image is inserted, rescanned by computeMaxHeigh when a
     * deleted item had this height, and used by scrollDown as the scroll limit.
     */
    private int mMaxHeigh; //最大高度
    private int mHintColor; //提示文字颜色
    private int mTextColor; //普通文字颜色
    private int mHintSize = 27; //提示文字大小
    private float mTextSize = 27; //普通文字大小
    /**
     * Flipped on every drawCursor call, so the caret line appears on alternate frames.
     */
    private boolean isCursorVisible; //光标可见
    private String mHint = null; //提示文字
    /**
     * Uncommitted input-method text, drawn at the caret and underlined; null or "" both mean there
     * is none.
     */
    private String mComposingText = null;//组合文本
    /**
     * Half the view height, recomputed each draw; images are centred on it vertically, while text
     * uses textbaseline from calcTextbaseline.
     */
    private int baseline = 0;
    private int textbaseline = 0;
    /**
     * Chosen once in the constructor from the default input method id; only when true is the
     * TextWatcher attached.
     */
    private boolean isgongshi = false;

    public GSEditViewNoah(Context context) {
        this(context, null);
    }

    public GSEditViewNoah(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public GSEditViewNoah(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> methodList = imm.getInputMethodList();
        for (InputMethodInfo mi : methodList) {
            mi.loadLabel(context.getPackageManager());
        }
        // Secure-settings id of the current default keyboard; an id with the prefix tested below
        // switches edits onto the TextWatcher path.
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultInputMethod.startsWith("com.android.inputmethod.latin")) {
            isgongshi = true;
        } else {
            isgongshi = false;
        }
        if (isgongshi) {
            addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.i("nihao", "-1-onTextChanged-->" + getText().toString() + "<--");
                    Log.i("nihao", "-1-onTextChanged-->start=" + start + ",before=" + before + ",count=" + count);
                    // count > before means characters were added; the new ones are s[start +
                    // before, start + count), e.g. start=3, before=0, count=2 passes characters 3
                    // and 4 to setText1. Any other change is treated as one deletion before the
                    // caret.
                    if (start + before < start + count) {
                        Log.i("nihao", "onTextChanged-->" + s + "cur=" + s.toString().substring(start + before, start + count));
                        setText1(s.toString().substring(start + before, start + count));
                    } else {
                        // Same steps as backspace in onKeyDown; the widths are read before removal
                        // because getMALWidth looks the item up in mAL.
                        if (mCursorLocate > 0) {
                            mCursorLeft -= getMALWidth(mCursorLocate - 1); //调去光标前一个字符串占用的宽度
                            mMaxWidth -= getMALWidth(mCursorLocate - 1); //调去光标前一个字符串占用的宽度
                            // A full rescan is needed only if the removed item may have been the
                            // tallest; otherwise mMaxHeigh still holds.
                            if (getMALHeigh(mCursorLocate - 1) == mMaxHeigh) { //如果光标前一个字符串高度是目前最高的字符串高度,则重新计算最大高度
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
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.i("nihao", "-2-beforeTextChanged-->" + getText().toString() + "<--");
                    Log.i("nihao", "-2-beforeTextChanged-->start=" + start + ",after=" + after + ",count=" + count);

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.i("nihao", "-3-afterTextChanged-->" + getText().toString() + "<--");
                }
            });
        }
        // Runs after the listener is attached, so the lists, paint, mml and caret thread exist
        // before any later call uses them.
        init();
    }

    /**
     * Makes the base TextView create an editable buffer, so key events and the input connection
     * are accepted.
     */
    protected boolean getDefaultEditable() {
        return true;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) { //设置Edittext位于窗口的位置

        // Puts the caret x back in line with mCursorLocate, after the items before it.
        mCursorLeft = mCursorLeftStart;
        for (int i = 0; i < mCursorLocate; i++) {
            mCursorLeft += getMALWidth(i);
        }
        // The caret starts hidden; the next drawCursor flips it to visible.
        isCursorVisible = false;
        mMaxWidth = mCursorLeftStart;

        super.setLayoutParams(params);
    }

    /**
     * Each member is created only while still null, so setText and setText1 can call this on every
     * call without losing items or starting a second Caret thread.
     */
    private void init() {
        setCursorVisible(false); //隐藏光标
        if (mPaint == null) {
            mPaint = new CommonPaint();
            mHintColor = 0xFF888888;
            mTextColor = 0xFF000000;
            mPaint.setAntiAlias(true);
        }
        if (mml == null) {
            mml = new MathMLImageCreatorNoah();
            mml.setGSSize(2); //公式放大2倍
        }
        if (mAL == null) {
            mAL = new ArrayList<Object>();
        }
        if (mText == null) {
            mText = new ArrayList<String>();
        }
        if (mCaret == null) {
            // The caret thread is created and started once; quit() interrupts it.
            mCaret = new Caret(this);
            mCaret.start();
        }
    }

    public void setHint(String hint) {  //设置提示文字
        mHint = hint;
        invalidate();
    }

    public void setHintColor(int color) {  //设置提示文字颜色
        mHintColor = color;
    }

    public void setHintSize(int size) { //设置提示文字大小
        mHintSize = size;
    }

    /**
     * Only stores the colour for drawItem; super is not called, so EditText's own text colour
     * stays as it was.
     */
    @Override
    public void setTextColor(int color) { //设置正文文字颜色
        mTextColor = color;
    }

    /**
     * The size is scaled by 1.5 and truncated, e.g. 18 becomes 27; it is kept for drawItem only
     * and not passed to super.
     */
    @Override
    public void setTextSize(float size) {
        mTextSize = (int) (size * 1.5);
    }

    /**
     * Centres one line of mPaint's font between the top padding and the bottom padding. With top
     * 7, bottom 57, fm.top -25 and fm.bottom 7: (50 - 7 - 25) / 2 = 9, and 7 + 9 + 25 = 41. mPaint
     * still has the text size drawItem set on the previous frame.
     */
    private void calcTextbaseline(Canvas canvas) {
        int topt = mCursorTopStart;
        int bottomt = getHeight() - this.getCompoundPaddingBottom();
        Paint.FontMetricsInt fntti = mPaint.getFontMetricsInt();
        textbaseline = topt + ((bottomt - topt) - fntti.bottom + fntti.top) / 2 - fntti.top;
        int scrollY = getScrollY();
        // A positive vertical scroll is only logged, as a sign the view is too short for its
        // content.
        if (scrollY > 0) {
            CommonLog.w(TAG, "GSEditView height need add(dp) " + scrollY);
        }
    }

    /**
     * super draws first and the white fill then covers its output, so only this class's painting
     * shows. Paddings are re-read every frame because mCursorLeftStart and mCursorTopStart are
     * updated only here. Drawing order is hint, items, caret, so the caret lies on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        mCursorTopStart = getCompoundPaddingTop();
        mCursorLeftStart = getCompoundPaddingLeft() ;
        baseline = getHeight() / 2;
        calcTextbaseline(canvas);

        // The canvas is already translated by the scroll offset, so the clip box is shifted by the
        // same amount to stay on the padded area of the screen.
        int clipl = mCursorLeftStart + getScrollX();
        int clipr = getWidth() + getScrollX();
        int clipt = mCursorTopStart + getScrollY();
        int clipb = (getHeight() - this.getCompoundPaddingBottom()) + getScrollY();
        canvas.clipRect(clipl, clipt, clipr, clipb);
        drawHint(canvas); //画提示字符
        drawItem(canvas); //画已经确认的字符
        drawCursor(canvas); //画光标

    }

    /**
     * Moves up by dy but never above 0; e.g. scrollY 1 with dy 2 goes to 0 instead of -1.
     */
    public void scrollUp(int dy) {
        if (getScrollY() < dy) {
            scrollTo(getScrollX(), 0);
        } else {
            scrollBy(0, -dy);
        }
    }

    /**
     * Does nothing while content plus top padding fits in the view; otherwise scrolls by dy and
     * caps scrollY at mMaxHeigh - getHeight().
     */
    public void scrollDown(int dy) {
        if ((mMaxHeigh + mCursorTopStart) < getHeight()) {
            return;
        }
        if (getScrollY() + dy + getHeight() > mMaxHeigh) {
            scrollTo(getScrollX(), mMaxHeigh - getHeight());
        } else {
            scrollBy(0, dy);
        }
    }

    /**
     * The hint appears only when there are no items and no composing text. It uses the same
     * centring formula as calcTextbaseline, but with the hint size, and is drawn at mCursorLeft,
     * which is at the left start once the field is empty.
     */
    private void drawHint(Canvas canvas) {
        if ((mHint != null) && (mAL.size() == 0) && ((mComposingText == null) || mComposingText.equals(""))) {
            mPaint.setColor(mHintColor);
            mPaint.setTextSize(mHintSize); //画笔设置为提示文字状态

            int topt = mCursorTopStart;
            int bottomt = getHeight() - this.getCompoundPaddingBottom();
            Paint.FontMetricsInt fntti = mPaint.getFontMetricsInt();
            int hintbaseline = topt + ((bottomt - topt) - fntti.bottom + fntti.top) / 2 - fntti.top;
            int fnth = fntti.bottom + fntti.top;
            int recth = (bottomt - topt);
            canvas.drawText(mHint, mCursorLeft, hintbaseline, mPaint);
        }
    }

    /**
     * 画字符串与图片
     */
    private void drawItem(Canvas canvas) {
        // Leaves mPaint at mTextSize after every frame, and getMALWidth relies on that size for
        // paste and finishComposingText.
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize); //画笔设置为字符或图片状态
        int locate = mCursorLeftStart;
        int i;
        // Items before the caret come first. locate is an int, so each += truncates the float
        // width the same way getMALWidth does, which keeps drawn positions equal to the caret
        // arithmetic.
        for (i = 0; i < mCursorLocate; i++) {
            if (mAL.get(i) instanceof Bitmap) {
                Bitmap bmp = (Bitmap) mAL.get(i);
                // Centres the image on baseline; e.g. a 40 px image in a 60 px view is drawn from
                // y = 30 - 20 = 10.
                canvas.drawBitmap(bmp, locate, baseline - bmp.getHeight() / 2, mPaint);
                locate += ((Bitmap) mAL.get(i)).getWidth();
            } else {
                canvas.drawText((String) mAL.get(i), (float) locate, textbaseline, mPaint);
                locate += mPaint.measureText((String) mAL.get(i));
            }
        }
        // Composing text is drawn at the caret with an underline along the baseline, and locate is
        // advanced past it so later items appear pushed right.
        if (!(mComposingText == null)) {
            if (!(mComposingText.equals(""))) {
                canvas.drawText(mComposingText, mCursorLeft, textbaseline, mPaint);
                canvas.drawLine(mCursorLeft, textbaseline, mCursorLeft + mPaint.measureText(mComposingText), textbaseline, mPaint);
                locate += mPaint.measureText(mComposingText);
            }
        }
        for (i = mCursorLocate; i < mAL.size(); i++) {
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
     * The caret x is mCursorLeft plus the composing text width, so it trails what is being typed;
     * the line is offset 2 px and spans from the top padding down one view height.
     */
    private void drawCursor(Canvas canvas) {
        isCursorVisible = !isCursorVisible; //光标闪动
        float cur_CursorLeft = mCursorLeft;
        if (mComposingText != null) {
            cur_CursorLeft += mPaint.measureText(mComposingText);
        }

        if (isCursorVisible) {
            canvas.drawLine(cur_CursorLeft + 2, getScrollY() + mCursorTopStart, cur_CursorLeft + 2, getScrollY() + mCursorTopStart + getHeight(), mPaint);
        }
    }

    /**
     * Paste is handled here and returns true, so super never inserts the clipboard into EditText's
     * own buffer; other ids go to super.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {

        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        switch (id) {

            case android.R.id.paste:
                // A null clipboard becomes "", which inserts nothing but still rescrolls and
                // redraws.
                String text = clip.getText() == null ? "" : String.valueOf(clip.getText());

                // Each pasted character becomes its own item, and the caret advances by each
                // item's width.
                for (int i = 0; i < text.length(); i++) {
                    mAL.add(mCursorLocate, String.valueOf(text.charAt(i)));
                    mText.add(mCursorLocate, String.valueOf(text.charAt(i)));
                    mCursorLeft += getMALWidth(mCursorLocate);
                    mCursorLocate++;
                }
                computeScrollX();
                invalidate();
                return true;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Backspace first trims one character from the composing text; only when none is left does
        // it delete the item before the caret. It always returns true, even with nothing to
        // delete.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) { //退格键

            if ((mComposingText != null) && !mComposingText.equals("")) { //删除组合字符
                mComposingText = mComposingText.substring(0, mComposingText.length() - 1);
                invalidate();
                return true;
            }
            if (mCursorLocate > 0) {
                mCursorLeft -= getMALWidth(mCursorLocate - 1); //调去光标前一个字符串占用的宽度
                mMaxWidth -= getMALWidth(mCursorLocate - 1); //调去光标前一个字符串占用的宽度
                if (getMALHeigh(mCursorLocate - 1) == mMaxHeigh) { //如果光标前一个字符串高度是目前最高的字符串高度,则重新计算最大高度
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
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) { //光标左移
            // Pre-decrement, so the width subtracted belongs to the item the caret just crossed.
            if (mCursorLocate > 0) {
                mCursorLeft -= getMALWidth(--mCursorLocate);
            }
            computeScrollX();
            invalidate();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) { //光标右移
            // Post-increment: the width added is that of the item at the caret, read before
            // mCursorLocate moves past it.
            if (mCursorLocate < mAL.size()) {
                mCursorLeft += getMALWidth(mCursorLocate++);
            }
            computeScrollX();
            invalidate();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // Up and down arrows scroll by 2 px instead of moving the caret.
            scrollUp(2);
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            scrollDown(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only ACTION_DOWN repositions the caret; every event still goes to super and triggers a
     * redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) { //光标随着点击移动
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            computeTouchLocation((int) event.getX());
        }
        invalidate();
        return super.onTouchEvent(event);
    }

    /**
     * Converts the tap to content x by adding scrollX, then walks the items, summing their widths
     * into j. A tap inside item i's span (j, j + width] puts the caret after item i. With start 10
     * and widths 15 and 20, a tap at 30 misses (10, 25] and lands in (25, 45], giving locate 2 and
     * left 45.
     */
    private void computeTouchLocation(int x) { //计算光标位置
        int j = mCursorLeftStart;
        x += getScrollX();
        mCursorLeft = j;
        if (x <= j) {
            mCursorLeft = j;
            mCursorLocate = 0;
            return;
        }

        for (int i = 0; i < mAL.size(); i++) {
            if (x > j && x <= j + getMALWidth(i)) {
                mCursorLocate = i + 1;
                mCursorLeft = j + getMALWidth(i);
                return;
            }
            j += getMALWidth(i);
        }
        // A tap past the last item puts the caret at the end; with no items only mCursorLeft is
        // reset and mCursorLocate is left as it is.
        mCursorLeft = j;
        if (mAL.size() > 0) {
            mCursorLocate = mAL.size();
            mCursorLeft = j;
        }
    }

    /**
     * super is still called for its changes to outAttrs, but its connection is discarded. The
     * returned MyIMConnectNoah reports back through the GSCallBack methods implemented in this
     * class.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        super.onCreateInputConnection(outAttrs);
        mic = new MyIMConnectNoah(this);
        mic.setCallback(this);
        return mic;
    }

    /**
     * Inserts at the caret and keeps existing items. The text is split into plain runs and tagged
     * segments, e.g. "a<math>x</math>b" gives "a", "<math>x</math>", "b". The regex lets an
     * opening tag pair with either closing tag, and .+? does not cross line breaks.
     */
    @Override
    public void setText(String text) {
        CommonLog.v("public.../GSEditView", "setText" + text);
        init();
        setComposingText(null);
        String mathText;
        CommonLog.v("GSEditView", "-------------- setText ");

        ArrayList<String> textArray = new ArrayList<String>();
        Pattern pattern = Pattern.compile("(<latex>|<math>)(.+?)(</latex>|</math>)");

        Matcher matcher = pattern.matcher(text);
        int startText = matcher.regionStart();

        while (matcher.find()) {
            if (startText != matcher.start()) {
                mathText = text.substring(startText, matcher.start());
                textArray.add(mathText);
            }

            startText = matcher.end();
            textArray.add(matcher.group(0));
        }
        // Whatever follows the last tagged segment, or the whole text if none matched, becomes the
        // final segment.
        if (startText < matcher.regionEnd()) {
            mathText = text.substring(startText, matcher.regionEnd());
            textArray.add(mathText);
        }

        for (String s : textArray) {
            CommonLog.v("GSEditView", "-------------- setText s is: " + s);

            // Every segment, plain text included, is offered to mml.create. A non-null result
            // becomes one image item whose source string goes to mText, and the new mBitmap.
            Bitmap bitmap = mml.create(s); //把公式转换为图片

            // A tagged segment that fails to render is dropped entirely, since s becomes null and
            // neither branch below runs; an unrendered plain segment falls through to the
            // per-character branch.
            if ((s != null) && (bitmap == null) && (s.matches("<math>.*?</math>"))) {
                s = null;
            }
            if ((s != null) && (bitmap == null) && (s.matches("<latex>.*?</latex>"))) {
                s = null;
            }

            CommonLog.v("GSEditView", "-------------- setText ------- mBitmap = " + bitmap);
            CommonLog.v("GSEditView", "-------------- setText ------- s = " + s);
            if (bitmap != null) {
                mBitmap = bitmap;

                mAL.add(mCursorLocate, mBitmap);
                mText.add(mCursorLocate, s);

                // The caret moves right by the image width, and mMaxHeigh grows if this image is
                // the tallest so far.
                mCursorLeft += mBitmap.getWidth(); //设置光标长度
                mCursorLocate++;

                if (mBitmap.getHeight() > mMaxHeigh) {
                    mMaxHeigh = mBitmap.getHeight(); //更新最高的高
                }

                CommonLog.v("GSEditView", "-------------- setText ------- mBitmap Width = " + mBitmap.getWidth() + "Height " + mBitmap.getHeight());
            } else if (s != null) {
                for (int i = 0; i < s.length(); i++) {
                    mAL.add(mCursorLocate, String.valueOf(s.charAt(i)));
                    mText.add(mCursorLocate, String.valueOf(s.charAt(i)));
                    mCursorLocate++;
                }
                // The paint size is set before measuring so these widths match what drawItem will
                // draw.
                mPaint.setTextSize(mTextSize);
                // Widths are summed after insertion, over exactly the s.length() items just added
                // before the caret.
                for (int i = mCursorLocate - s.length(); i < mCursorLocate; i++) {
                    mCursorLeft += getMALWidth(i);
                }
                CommonLog.v("GSEditView", "-------------- setText ------- s = " + s);
            }
            computeScrollX();
        }
        invalidate();
    }

    /**
     * Same steps as setText; the TextWatcher calls this with just the inserted characters.
     */
    public void setText1(String text) {
        CommonLog.v("public.../GSEditView", "setText" + text);
        init();
        setComposingText(null);
        String mathText;
        CommonLog.v("GSEditView", "-------------- setText ");

        ArrayList<String> textArray = new ArrayList<String>();
        Pattern pattern = Pattern.compile("(<latex>|<math>)(.+?)(</latex>|</math>)");

        Matcher matcher = pattern.matcher(text);
        int startText = matcher.regionStart();

        while (matcher.find()) {
            if (startText != matcher.start()) {
                mathText = text.substring(startText, matcher.start());
                textArray.add(mathText);
            }

            startText = matcher.end();
            textArray.add(matcher.group(0));
        }
        if (startText < matcher.regionEnd()) {
            mathText = text.substring(startText, matcher.regionEnd());
            textArray.add(mathText);
        }

        for (String s : textArray) {
            CommonLog.v("GSEditView", "-------------- setText s is: " + s);

            Bitmap bitmap = mml.create(s); //把公式转换为图片
            if ((s != null) && (bitmap == null) && (s.matches("<math>.*?</math>"))) {
                s = null;
            }
            if ((s != null) && (bitmap == null) && (s.matches("<latex>.*?</latex>"))) {
                s = null;
            }
            CommonLog.v("GSEditView", "-------------- setText ------- mBitmap = " + bitmap);
            CommonLog.v("GSEditView", "-------------- setText ------- s = " + s);
            if (bitmap != null) {
                mBitmap = bitmap;

                mAL.add(mCursorLocate, mBitmap);
                mText.add(mCursorLocate, s);

                mCursorLeft += mBitmap.getWidth(); //设置光标长度
                mCursorLocate++;

                if (mBitmap.getHeight() > mMaxHeigh) {
                    mMaxHeigh = mBitmap.getHeight(); //更新最高的高
                }

                CommonLog.v("GSEditView", "-------------- setText ------- mBitmap Width = " + mBitmap.getWidth() + "Height " + mBitmap.getHeight());
            } else if (s != null) {
                for (int i = 0; i < s.length(); i++) {
                    mAL.add(mCursorLocate, String.valueOf(s.charAt(i)));
                    mText.add(mCursorLocate, String.valueOf(s.charAt(i)));
                    mCursorLocate++;
                }
                mPaint.setTextSize(mTextSize);
                for (int i = mCursorLocate - s.length(); i < mCursorLocate; i++) {
                    mCursorLeft += getMALWidth(i);
                }
                CommonLog.v("GSEditView", "-------------- setText ------- s = " + s);
            }
            computeScrollX();
        }
        invalidate();
    }

    /**
     * Replaces the uncommitted text and rescrolls, because the caret is drawn after the composing
     * text.
     */
    @Override
    public void setComposingText(String text) {
        mComposingText = text;
        computeScrollX();
        invalidate();
    }

    /**
     * Writes a PNG at quality 100 to a fixed path under /sdcard/Note; createNewFile throws
     * IOException if that folder is absent. Failures opening the stream are rethrown, while flush
     * and close failures are only printed.
     */
    public void saveMyBitmap(String bitName) throws IOException {
        File f = new File("/sdcard/Note/" + bitName + ".png");
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            throw e;
        }
        // mBitmap is the last image mml.create made, not a picture of the whole field.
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
     * Empties both lists and returns the caret to the left start; mMaxHeigh, composing text and
     * scroll are left as they are, and no redraw is requested.
     */
    public void clear() {
        mAL.clear();
        mText.clear();
        mCursorLeft = mCursorLeftStart;
        mCursorLocate = 0;
    }

    /**
     * Stops the caret thread started in init by interrupting it.
     */
    public void quit() {
        if (mCaret != null) {
            mCaret.interrupt();
        }
    }

    /**
     * Concatenates mText in order: single characters plus the raw source of each rendered formula.
     * "a<math>x</math>b" comes back unchanged when the formula rendered.
     */
    public String getGSText() {
        String str = "";
        if (mText != null) {
            for (int i = 0; i < mText.size(); i++) {
                str += mText.get(i);
                CommonLog.v("GSEditView", "----getGSText----- mText is: " + mText.get(i));
            }
        }
        CommonLog.v("GSEditView", "----getGSText----- Result: " + str);
        return str;
    }

    /**
     * The last image made from a formula segment, or null if none has been made yet.
     */
    public Bitmap getMathMLBitmap() {
        return mBitmap;
    }

    /**
     * Rebalances tags in a markup string: text between tags is copied, and each opening tag's name
     * goes on the unit stack. A name with attributes is cut at its first space and marked with "/"
     * when self-closing, so tags marked "/" never get a closing tag written for them.
     */
    public String Baotong2NewConvert(String mathml) {
        String subtext, newMath = "", temp, subsubText, tempexa;
        ArrayList<String> unit = new ArrayList<String>();
        int offset = 0, i, j, count = 0, curi;
        String newMathml = null;
        String submathml = mathml;
        int lenth = 0;

        // Tags are found with a lazy <...> match, so a ">" inside an attribute value would end the
        // tag early.
        Pattern pat = Pattern.compile("<.*?>");
        Matcher mat = pat.matcher(submathml);
        subtext = null;
        subsubText = null;
        while (mat.find()) {
            temp = submathml.substring(offset, mat.start());
            if (!temp.equals("")) {
                newMath += temp;
            }
            subtext = mat.group();
            // A closing tag that matches the top of the stack pops it. The stack must not be empty
            // here, since unit.get(count - 1) would throw with count 0.
            if (subtext.startsWith("</")) {
                subsubText = subtext.substring(2, subtext.length() - 1);
                if (subsubText.equals(unit.get(count - 1))) {
                    unit.remove(count - 1);
                    newMath += subtext;
                    count--;
                } else {
                    // If a deeper entry matches, closing tags are written for every entry from the
                    // top down to and including it. E.g. "<a><b>x</a>" becomes "<a><b>x</b></a>".
                    curi = count - 2;
                    while (curi >= 0) {
                        if (subsubText.equals(unit.get(curi))) {
                            for (j = count - 1; j >= curi; j--) {
                                if (!unit.get(j).endsWith("/")) {
                                    newMath += "</" + unit.get(j) + ">";
                                }
                                unit.remove(j);
                            }
                            count = curi;
                            break;
                        }
                        curi--;
                    }
                    // With no match at all, the text just before this tag is wrapped in a new pair
                    // of that name, or an empty pair is written. E.g. "<a>y</c></a>" becomes
                    // "<a><c>y</c></a>".
                    if (curi < 0) {
                        if (!temp.equals("")) {
                            tempexa = "<" + subsubText + ">" + temp + "</" + subsubText + ">";
                            lenth = newMath.length() - temp.length();
                            newMath = newMath.substring(0, lenth);
                            newMath += tempexa;
                        } else {
                            tempexa = "<" + subsubText + "></" + subsubText + ">";
                            newMath = newMath + tempexa;
                        }
                    }
                }
            } else {
                // For a self-closing tag without attributes, e.g. "<x/>", the else branch already
                // yields "x/".
                i = subtext.indexOf(" ");
                if (i != -1) {
                    subsubText = subtext.substring(1, i);
                    if (subtext.endsWith("/>")) {
                        subsubText += "/";
                    }
                } else {
                    subsubText = subtext.substring(1, subtext.length() - 1);
                }
                unit.add(subsubText);
                newMath += subtext;
                count++;
            }
            offset = mat.end();
        }
        // Text after the last tag is appended as is.
        temp = submathml.substring(offset);
        if (!temp.equals("")) {
            newMath += temp;
        }
        return newMath;
    }

    /**
     * Converts each mText entry to MathML and joins the results. <latex> entries go through
     * LatexRever2MathML; <math> entries go through Replaces, then conversion and rebalancing, then
     * entity replacement. Plain characters pass through unchanged. Vertical scroll is reset to 0
     * at the end.
     */
    public String getMathMLText() {
        String s;
        CommonLog.v("GSEditView", "------------------getMathMLText-----------------");
        String str = "";
        if (mText != null) {
            for (int i = 0; i < mText.size(); i++) {
                s = mText.get(i);

                Pattern pattern = Pattern.compile("<latex>(.+?)</latex>");
                Matcher matcher = pattern.matcher(s);
                if (matcher.find()) {
                    CommonLog.v("getMathMLText", "latex---" + s);
                    s = LatexRever2MathML.LatexToMathML(s);
                    // Newlines become spaces and then every space is removed, followed by the
                    // italic mathvariant attribute.
                    s = s.replace('\n', ' ');
                    s = s.replaceAll(" ", ""); // 去空格
                    s = s.replaceAll("mathvariant='italic'", "");
                    CommonLog.v("getMathMLText", "latex2ML---" + s);
                } else {
                    pattern = Pattern.compile("<math>(.+?)</math>");
                    matcher = pattern.matcher(s);
                    if (matcher.find()) {
                        CommonLog.v("GSEditView", "----getMathMLText----- s: " + s);
                        s = Replaces.replace(s);
                        CommonLog.v("GSEditView", "----getMathMLText----- s: " + s);
                        // Conversion and tag rebalancing are skipped for entries of 1024
                        // characters or more, which keep their Replaces output.
                        if (s.length() < 1024) {
                            s = Baotong2MathML.convert(s);
                            CommonLog.v("getMathMLText", "BaoTong2ML---" + s);

                            s = Baotong2NewConvert(s);
                        }

                        // Each &...; reference that MathmlEntity knows is replaced by its Unicode
                        // text; unknown ones stay as written.
                        Pattern pat = Pattern.compile("&.*?;");
                        Matcher mat = pat.matcher(s);
                        while (mat.find()) {
                            CommonLog.i("GSEditView", "-------------------------find Str: " + mat.group());
                            String strUniCode = MathmlEntity.getStrToUnicode(mat.group());
                            if (strUniCode != null) {
                                CommonLog.i("GSEditView", "-------------------------change Str: " + mat.group() + " to Unicode " + strUniCode);
                                s = s.replace(mat.group(), strUniCode);
                            }
                        }
                    }

                    // A formula that is just one operator in one mrow loses the mrow, e.g.
                    // <math><mrow><mo>+</mo></mrow></math> becomes <math><mo>+</mo></math>.
                    if (s.matches("<math><mrow><mo>.*?</mo></mrow></math>")) {
                        s = s.replace("<math><mrow><mo>", "<math><mo>");
                        s = s.replace("</mo></mrow></math>", "</mo></math>");
                    }
                }

                str += s;
            }
        }
        CommonLog.v("GSEditView", "----getMathMLText----- Result: " + str);
        setScrollY(0);
        return str;
    }

    /**
     * Text widths are measured at mPaint's current size and truncated to int, so callers need
     * mPaint at mTextSize for widths to match drawItem.
     */
    private int getMALWidth(int i) {
        if (mAL.get(i) instanceof Bitmap) {
            return ((Bitmap) mAL.get(i)).getWidth();
        } else {
            return (int) mPaint.measureText((String) mAL.get(i));
        }
    }

    /**
     * A text item's height is taken as the paint's text size rather than its measured glyph
     * height.
     */
    private int getMALHeigh(int i) {
        if (mAL.get(i) instanceof Bitmap) {
            return ((Bitmap) mAL.get(i)).getHeight();
        } else {
            return (int) mPaint.getTextSize();
        }

    }

    /**
     * Rescans every item; an empty list leaves mMaxHeigh at 0.
     */
    private void computeMaxHeigh() { //计算最大高度
        mMaxHeigh = 0;
        for (int i = 0; i < mAL.size(); i++) {

            if (getMALHeigh(i) > mMaxHeigh) {
                mMaxHeigh = getMALHeigh(i);
            }
        }
    }

    /**
     * Scrolls horizontally to keep the caret, plus any composing text, visible, and resets
     * vertical scroll to 0 in both branches.
     */
    private void computeScrollX() {

        float cur_CursorLeft = mCursorLeft;
        if (mComposingText != null) {
            cur_CursorLeft += mPaint.measureText(mComposingText);
        }
        CommonLog.i("GSEditView", "sx=" + getScrollX() + "cc=" + cur_CursorLeft + "w=" + getWidth());
        CommonLog.i("GSEditView", "mx=" + mCursorLeftStart + "pw=" + getCompoundPaddingRight());
        // Past the right threshold the caret is pinned near the right edge: width 300, left and
        // right padding 10, caret 350 gives 350 > 280 and scrollTo(70).
        if (cur_CursorLeft > getWidth() - mCursorLeftStart - getCompoundPaddingRight()) {
            CommonLog.i("GSEditView", "by0=" + (cur_CursorLeft - (getWidth() - getCompoundPaddingRight() - mCursorLeftStart)));
            scrollTo((int) (cur_CursorLeft - (getWidth() - getCompoundPaddingRight() - mCursorLeftStart)), 0);
        } else if (cur_CursorLeft < getScrollX() + mCursorLeftStart) {
            CommonLog.i("GSEditView", "by1=" + (cur_CursorLeft - mCursorLeftStart - getScrollX()));
            if (cur_CursorLeft >= mCursorLeftStart)
                scrollTo(mCursorLeftStart, 0);
            else
                scrollTo(0, 0);
        }
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
     */
    public void hideIM() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Commits the composing text as one item per character at the caret; null or "" does nothing.
     */
    @Override
    public void finishComposingText() { //完成组合文本
        CommonLog.v("liming", "finishComposingText");
        if (mComposingText == null) return;
        if (mComposingText.equals("")) return;
        for (int i = 0; i < mComposingText.length(); i++) {
            mAL.add(mCursorLocate, String.valueOf(mComposingText.charAt(i)));
            mText.add(mCursorLocate, String.valueOf(mComposingText.charAt(i)));
            mCursorLocate++;
        }
        // Widths are summed only after all characters are inserted, over the range just added.
        for (int i = mCursorLocate - mComposingText.length(); i < mCursorLocate; i++) {
            mCursorLeft += getMALWidth(i);
        }
        // Left as "" rather than null; drawHint and drawItem treat both as empty.
        mComposingText = "";
        computeScrollX();
        invalidate();
    }

}
