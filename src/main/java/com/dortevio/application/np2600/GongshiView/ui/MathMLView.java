/*
 * Renders MathML formulas to cropped bitmaps with a WebView that runs MathJax from a local script.
 * When the view is constructed, it loads a page with one empty span and a JavaScript bridge. Each
 * loader method starts a background thread that waits up to three seconds for MathJax startup. It
 * then posts a message so the UI-thread handler writes the formula into the span and queues a
 * typeset, followed by a callback into the bridge. That callback posts back to the handler, which
 * draws the view, trims the background and hands the bitmap to a listener. Group loads share the
 * key list, the bitmap map and the pending count, and each group thread blocks until its formula
 * is captured.
 */
package com.dortevio.application.np2600.GongshiView.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MathMLView extends WebView {
    /**
     * Local MathJax script that the page built in init loads; its config query parameter selects
     * the MathML input configuration.
     */
    public final static String MATHJAXPATH = "file:///noahdata/MathJax/MathJax.js?config=MML_HTMLorMML-full";
    private static final String TAG = "MathMLView";
    /**
     * Milliseconds a loader thread waits for MathJax startup, and in group mode for its formula's
     * capture, before it carries on regardless.
     */
    private static final long TIME_OUT = 3000;

    /**
     * Fully transparent, used both as the WebView background and as the colour convertBitmap
     * treats as empty, so the two must stay equal for trimming to work.
     */
    private int mBgColor = 0x0;
    private String mMathML;
    /**
     * Set to 1 by the initEnd bridge call and also by each loader thread once its wait ends, so
     * later loads skip the wait even if startup timed out.
     */
    private Integer mVexInit = 0;
    /**
     * Guards mVexInit and makes loader threads run one at a time; group threads keep holding it
     * while they wait on the handler.
     */
    private final Object mInitLock = new Object();
    /**
     * Raw formula text for each group request, in the order the handler loaded it; the index sent
     * to MathJax and returned through loadGroupFinished selects the entry.
     */
    private final ArrayList<String> mGroupKeys = new ArrayList<String>();

    /**
     * Result of a group load keyed by the raw formula text; entries start null and are filled as
     * each capture finishes.
     */
    HashMap<String, Bitmap> mMathMLBitmapGroup = new HashMap<String, Bitmap>();
    /**
     * Captures still outstanding in the current group; the handler decrements it and fires the
     * group listener when it reaches zero.
     */
    private Integer mGroupCount = 0;

    private static final int MSG_FINISHED = 1;
    private static final int MSG_LOAD = 2;
    private static final int MSG_GROUPFINISHED = 3;
    private static final int MSG_LOADGROUP = 4;
    private static final int MSG_NOMATHTAG = 5;

    private OnFinishedListener mFinishedListener;
    private OnGroupFinishedListener mGroupFinisedListerner;

    public MathMLView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MathMLView(Context context) {
        super(context);
        init();
    }

    public MathMLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Prepares text for a single-quoted JavaScript literal in loadUrl: a backslash is added before
     * each quote, each backslash is doubled and newlines are dropped, so a'b\c becomes a\'b\\c. A
     * leading bare <math> tag is then given display block.
     */
    private String doubleEscapeTeX(String s) {
        String t = "";
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\'')
                t += '\\';
            if (s.charAt(i) != '\n')
                t += s.charAt(i);
            if (s.charAt(i) == '\\')
                t += "\\";
        }
        if (t.startsWith("<math>"))
            return t.replaceFirst("<math>", "<math display=\"block\">");
        else
            return t;
    }

    // Crops the bitmap to the bounds of all pixels that differ from the background color.
    private Bitmap convertBitmap(Bitmap bitmap) {
        // Four scans find the top row y, the bottom row (h is bottom minus top), the left column x
        // and the right column (w is right minus left plus one). Content in rows 5 to 9 and
        // columns 3 to 7 gives y=5, h=4, x=3, w=5, and a 5 by 5 crop because the height passed is
        // h+1.
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixel = new int[width * height];
            bitmap.getPixels(pixel, 0, width, 0, 0, width, height);
            boolean findit = false;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (pixel[i * width + j] != mBgColor) {
                        findit = true;
                        y = i;
                        break;
                    }
                }
                if (findit == true) {
                    break;
                }
            }
            findit = false;
            for (int i = height - 1; i >= 0; i--) {
                for (int j = 0; j < width; j++) {
                    if (pixel[i * width + j] != mBgColor) {
                        findit = true;
                        h = i - y;
                        break;
                    }
                }
                if (findit == true) {
                    break;
                }
            }
            findit = false;
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    if (pixel[j * width + i] != mBgColor) {
                        findit = true;
                        x = i;
                        break;
                    }
                }
                if (findit == true) {
                    break;
                }
            }
            findit = false;
            for (int i = width - 1; i >= 0; i--) {
                for (int j = 0; j < height; j++) {
                    if (pixel[j * width + i] != mBgColor) {
                        findit = true;
                        w = i - x + 1;
                        break;
                    }
                }
                if (findit == true) {
                    break;
                }
            }
            // w stays 0 only when no pixel differs from the background, and the crop then falls
            // back to the top-left corner, 1 pixel wide and 2 tall.
            if (w == 0) {
                x = y = w = h = 0;
                w++;
                h++;
            }
            return Bitmap.createBitmap(bitmap, x, y, w, h + 1);
        }
        return bitmap;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // A transparent background leaves undrawn pixels equal to mBgColor in the captured bitmap.
        setBackgroundColor(mBgColor);
        WebSettings mWebSettings = getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The page sees this bridge as MathMLView, the TAG value, and calls it by that name. Its
        // methods run off the UI thread, so they only post messages or touch the lock.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void loadSingleFinished() {
                // With the 30 ms delay, the capture runs on the handler shortly after MathJax
                // reports the typeset done, not straight from the bridge thread.
                mHandler.sendEmptyMessageDelayed(MSG_FINISHED, 30);
            }

            @JavascriptInterface
            public void loadGroupFinished(String MathML) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GROUPFINISHED, MathML), 30);
            }

            @JavascriptInterface
            public void initEnd() {
                // Wakes every loader thread blocked in mInitLock.wait once MathJax reaches its
                // Begin startup hook.
                synchronized (mInitLock) {
                    mVexInit = 1;
                    mInitLock.notifyAll();
                }
            }

            @JavascriptInterface
            public void printMsg(String webMessage) {
                Log.i(TAG, "printMsg:" + webMessage);
            }
        }, TAG);
        // The page hides MathJax status messages, loads the local script and calls initEnd from
        // the Begin hook; the empty span with id math receives each formula.
        loadDataWithBaseURL(
                "http://bar",
                "<script type='text/x-mathjax-config'>MathJax.Hub.Config({   messageStyle: \"none\" });</script><script type='text/javascript' src='"+MATHJAXPATH+"'></script><script> MathJax.Hub.Register.StartupHook(\"Begin\",function () { MathMLView.initEnd();});</script><span id='math'></span>",
                "text/html", "utf-8", "");
    }

    public void loadSingleMathML(final String MathMLString) {
        // The wait runs on a new thread so the caller is not blocked; the WebView work is handed
        // to the handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (mInitLock) {
                    if (mVexInit == 0) {
                        try {
                            // Returns after initEnd or after TIME_OUT, whichever comes first; the
                            // load is sent either way.
                            mInitLock.wait(TIME_OUT);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    mMathML = doubleEscapeTeX(MathMLString);
                    mHandler.sendEmptyMessage(MSG_LOAD);
                    mVexInit = 1;
                }
            }
        }).start();
    }

  /**
   * Works like loadSingleMathML, but it posts both the raw key and the escaped text, then waits on
   * the handler until the capture notifies it or TIME_OUT passes. Because it still holds mInitLock
   * during that wait, the next group thread cannot post its formula before then, so only one
   * formula sits in the span at a time.
   */
  private void loadGroup(final String MathMLString) {
    new Thread(new Runnable() {

      @Override public void run() {
        synchronized (mInitLock) {
          if (mVexInit == 0) {
            try {
              mInitLock.wait(TIME_OUT);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }

          }

          synchronized (mHandler) {
            mMathML = MathMLString;
            Message msg = new Message();
            msg.what = MSG_LOADGROUP;
            msg.obj = new String[]{MathMLString, doubleEscapeTeX(MathMLString)};
            mHandler.sendMessage(msg);
            try {
              // Released by mHandler.notify in the MSG_GROUPFINISHED case.
              mHandler.wait(TIME_OUT);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          mVexInit = 1;
        }
      }
    }).

      start();
  }

    /**
     * Extracts each <math> element, seeds the map with null for it and starts one loader thread
     * per match. Identical formulas share one map entry but are each counted and rendered.
     */
    public void loadMathMLGroup(String sourceInput) {
        mMathMLBitmapGroup.clear();
        ArrayList<String> MathMLString = new ArrayList<String>();
        // The class [>| ] accepts '>', '|' or a space after <math, and the reluctant .+? with
        // DOTALL ends each match at the nearest following </math>, even across lines.
        Pattern p = Pattern.compile("<math[>| ](.+?)</math>", Pattern.DOTALL);
        Matcher m = p.matcher(sourceInput);
        while (m.find()) {
            mMathMLBitmapGroup.put(m.group(0), null);
            MathMLString.add(m.group(0));
        }
        mGroupCount = MathMLString.size();
        // When no formula is found, MSG_NOMATHTAG reports null to the listeners and no loads are
        // started.
        if(mGroupCount==0)
        {
            mHandler.sendEmptyMessage(MSG_NOMATHTAG);
            return;
        }
        for (String singleFormula : MathMLString) {
            loadGroup(singleFormula);
        }

    }

    /**
     * Draws the whole view at its current size into an ARGB_8888 bitmap and trims it, so the
     * result shows whatever the WebView has rendered at call time.
     */
    public Bitmap getSingleMathMLVisibleBitmap() {
        Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        this.draw(c);
        return convertBitmap(bm);
    }

    public interface OnFinishedListener {
        void onFinished(View view, Bitmap bitmap);
    }

    public interface OnGroupFinishedListener {
        void onFinished(View view, HashMap<String, Bitmap> bitmapgroup);
    }

    /**
     * The no-argument constructor binds this handler to the Looper of the thread that constructs
     * the view, so every WebView call made here runs on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FINISHED: {
                    if (null != mFinishedListener) {
                        mFinishedListener.onFinished(MathMLView.this, getSingleMathMLVisibleBitmap());
                    }
                }
                break;
                case MSG_LOAD: {
                    // mMathML must already be escaped by doubleEscapeTeX, because it is spliced
                    // into a single-quoted script literal.
                    loadUrl("javascript:document.getElementById('math').innerHTML='" + mMathML + "';");
                    // MathJax.Hub.Queue runs its entries in order, so the callback queued next
                    // fires only after this typeset completes.
                    loadUrl("javascript:MathJax.Hub.Queue(['Typeset',MathJax.Hub]);");
                    loadUrl("javascript:MathJax.Hub.Queue(function () {	MathMLView.loadSingleFinished();});");
                }
                break;
                case MSG_GROUPFINISHED: {
                    mGroupCount--;
                    // msg.obj is the key index as a string, echoed from the script queued in
                    // MSG_LOADGROUP; the third key added sends "2", which selects
                    // mGroupKeys.get(2).
                    mMathMLBitmapGroup.put(mGroupKeys.get(Integer.parseInt((String) msg.obj)), getSingleMathMLVisibleBitmap());
                    synchronized (mHandler) {
                        // Releases the loader thread waiting in loadGroup so the next formula can
                        // be posted.
                        mHandler.notify();
                    }
                    if (mGroupCount == 0) {
                        if (null != mGroupFinisedListerner)
                            mGroupFinisedListerner.onFinished(MathMLView.this, mMathMLBitmapGroup);
                    }
                }
                break;
                case MSG_LOADGROUP: {
                    String[] formula = (String[]) msg.obj;
                    // Adding the key before building the callback makes size()-1 the index of this
                    // formula.
                    mGroupKeys.add(formula[0]);
                    loadUrl("javascript:document.getElementById('math').innerHTML='" + formula[1] + "';");
                    loadUrl("javascript:MathJax.Hub.Queue(['Typeset',MathJax.Hub]);");
                    loadUrl("javascript:MathJax.Hub.Queue(function () { MathMLView.loadGroupFinished(\"" + (mGroupKeys.size() - 1) + "\");});");
                }
                break;
                // Posted only by loadMathMLGroup when it finds no match, so the listeners receive
                // null instead of a bitmap.
                case MSG_NOMATHTAG:
                    if (mGroupCount == 0) {
                        if (null != mGroupFinisedListerner)
                            mGroupFinisedListerner.onFinished(MathMLView.this, null);
                    }
                    if (null != mFinishedListener) {
                        mFinishedListener.onFinished(MathMLView.this, null);
                    }
                default:
                    break;
            }
        }
    };

    public void setOnFinishedListener(OnFinishedListener finishedListener) {
        mFinishedListener = finishedListener;
    }

    public void setOnGroupFinisedListerner(OnGroupFinishedListener finisedListerner) {
        mGroupFinisedListerner = finisedListerner;
    }

}
