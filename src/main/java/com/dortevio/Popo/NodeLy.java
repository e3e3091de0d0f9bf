/*
 * A RelativeLayout that places bubble views (Node) on fixed slot points, animates them in, and
 * pages between screens on horizontal drags, with the screen number mirrored in a SeekBar. It
 * reports taps, long presses, scale starts, hover-menu picks and fade-out results through OnNodeLy
 * and OnShowNodeInfo. setNodeList builds the nodes and posts delayed SHOWNODE messages to
 * mHandler; each message places one node and inserts it into mNodeInfoList, kept sorted by left
 * margin. setChangeNodeList rewrites existing nodes on a worker thread, which posts HIDENODE,
 * SHOWHIDENODE and CHANGEPOS back to the handler. Drags move nodes in onTouchEvent; release runs
 * startAnimation, gated throughout by IsScrollEnable.
 */
package com.dortevio.Popo;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both constructors run init, which reads dimensions and drawables through mResContext, so the
 * separate resource package must be installed. setSeekBar must be called before any drag long
 * enough to page, because onTouchEvent and startAnimation read mSeekBar.getMax().
 */
public class NodeLy extends RelativeLayout {
    private static final String TAG = "NodeLy";

    /**
     * Message codes for mHandler. SHOWNODE places one node (obj node, arg1 fre, arg2 list index).
     * HIDENODE and SHOWHIDENODE hide or show node arg1. CHANGEPOS resizes node arg2 to diameter
     * arg1 and re-centres it. SHOWPOPWINDOW and HIDEPOPWINDOW drive the tip popup. DELAYSENDUP
     * releases a drag that has gone idle.
     */
    private static final int SHOWNODE = 0;  
    private static final int SHAKENODE = 1;  
    private static final int HIDENODE = 2;  
    private static final int SHOWHIDENODE = 3;  
    private static final int CHANGEPOS = 4;  
    private static final int SHOWPOPWINDOW = 5;  
    private static final int HIDEPOPWINDOW  = 6;  
    private static final int DELAYSENDUP  = 7;  
    
    /**
     * Serves as the upper bound, in ms, of each node's random appearance delay in setNodeList. It
     * is also the minimum gap between two accepted long-press or secondary-button hover actions.
     */
    private static final int APPEAR_TIME = 1000;
    
    private class Pos {
        public int x;  
        public int y;  
        
        public Pos(int x, int y) {
            super();
            this.x = x;
            this.y = y;
        }
    }
    
    /**
     * Node diameters indexed by fre minus one, filled in init; SHOWPOPWINDOW indexes it with
     * getFre() - 1, so fre must lie in 1..4 there.
     */
    private int[] POPOSIZE = null;
    /**
     * Default_PosArray holds the five default slot centres. PosArray is the set in use, replaced
     * by setNodePosList. A node whose slot index is not below PosArray.length is never shown.
     */
    private Point[] Default_PosArray = null;
    private Point[] PosArray = null;
    
    /**
     * No is the node's left margin, used as the sort key of mNodeInfoList. Startx is the touch x
     * at which the node began following the finger in the current drag. Flag records whether
     * startx has been latched for this drag.
     */
    public class NodeInfo {
        public Node mNode;  
        public int no;  
        public int startx;  
        public boolean flag = false;  
    }
    
    /**
     * +1 after a move to the right, -1 after a move to the left; a move with no x change keeps the
     * previous value. A negative direction pages forward (screen number up), a positive one pages
     * back.
     */
    private int direction = 0;  
    /**
     * Set during a drag once the finger has travelled more than a third of the width without
     * hitting a boundary screen; startAnimation then pages instead of snapping back.
     */
    private boolean mIsScroll = false;  
    private Random mRandoNo = new Random();  
    /**
     * Built in setNodeList as the identity map from list index to slot index; SHOWNODE reads slots
     * through it.
     */
    private ArrayList<Integer> mPosList = new ArrayList<Integer>();  
    private ArrayList<NodeInfo> mNodeInfoList = new ArrayList<NodeInfo>();  
    private float mLastMotionX;
    private float mLastMotionY;
    private int mTouchSlop;  
    private SeekBar mSeekBar = null;  
    /**
     * Kept within 0..mSeekBar.getMax() by the clamps in onTouchEvent and startAnimation.
     */
    private int       mCurrentScreenNo = 0;  
    /**
     * Scratch list of distinct master rates, rebuilt on each SHAKENODE.
     */
    private ArrayList<Integer> mMasterList = new ArrayList<Integer>();  
    private OnNodeLy mOnChangeContentLsn = null;  
    private OnShowNodeInfo mOnShowNodeInfo = null;  
    private ArrayList<NodeData> mChangeList = new ArrayList<NodeData>();  
    /**
     * True from the start of any fade-out scale animation until a fade sequence ends; while true,
     * IsScrollEnable refuses scrolling for a non-empty list.
     */
    private boolean mIsBombing = false;  
    /**
     * True while nodes are appearing or being restored. It makes onInterceptTouchEvent steal moves
     * and blocks scrolling and the hover menu.
     */
    private boolean mIsAnim = false;  
    /**
     * Number of nodes placed so far in the current setNodeList round; compared with min(mNodeMax,
     * PosArray.length) to detect the last one.
     */
    private int mNodeOcurrIndex = 0;  
    private int mRate = -1;  
    private int mNodeMax = 0;  
    private boolean mScrollNode = true;  
    private PopupWindow mTipPopup = null;  
    private TextView mTipTV = null;  
    /**
     * Time of the last accepted long press or hover action, used for the APPEAR_TIME debounce.
     */
    private long mStartTime = 0;  
    private WindowManager mWindowManager = null;  
    /**
     * Reused for every hover window; show fills in size and position before each add or update.
     */
    private WindowManager.LayoutParams wmParams = null;  

    private HoverFanView mHoverView;  
    private TextView mFreView = null;  
    private TextView mMasterView = null;  
    /**
     * Index in the latest node list of the first entry marked best, or -1 when none is marked;
     * that node is moved into slot 0.
     */
    private int mBestNum = -1;  
    /**
     * True from the first scrolling move until the release animation ends; while set,
     * secondary-button hover is ignored.
     */
    private boolean isScrollScreen = false;  
    private Context mResContext = null;  
    /**
     * Cleared when a node starts scaling while an info listener is set; while false, a long press
     * only plays the zoom animation.
     */
    private boolean mPopFloatWin = true;  
    private Popo.SupportApp mSapp = Popo.SupportApp.DIAGNOSE;  
    private boolean mIsZoomEnable = true;
    //Node start scale event
    private Node.OnStartScaleLsn mOnStartScaleLsn = new Node.OnStartScaleLsn() {
        
        // The node's tag works as a 500 ms busy latch, so it must be null or a Boolean. A node
        // whose tag is true is ignored; otherwise the tag is set to true, the hover window is
        // closed, the info listener and zoominpopo are notified, and a delayed task clears the
        // tag.
        public void startScale(final Node n) {
            if (n.getTag() != null && (Boolean)n.getTag())
                return;
            else {
                if (n.getTag() != null&& !(Boolean)n.getTag()) {
                    n.setTag(true);
                }else {
                n.setTag(true);
            }
            // The hover window is removed only when its status is ADD, that is, while it is
            // attached.
            if (null != mHoverView
                    && HoverFanView.FloatWindowStatus.ADD == mHoverView.isRemoveFW()) {
                mHoverView.removeHoverFanView();
            }
            if (mOnShowNodeInfo != null) {
                // Once cleared, later long presses stop reaching enterKnowPos until
                // setFloatWindonVisible(true) is called.
                mPopFloatWin = false;
                mOnShowNodeInfo.showNodeInfo(n);
            }
            if (mOnChangeContentLsn != null) {
                mOnChangeContentLsn.zoominpopo();
                }
             // The TimerTask is used only as a Runnable: postDelayed runs it on mHandler's looper
             // after 500 ms, and no Timer is involved.
             TimerTask tt = new TimerTask() { 
                    public void run() { 
                        n.setTag(false);
                    } 
                }; 
                mHandler.postDelayed(tt, 500);
        }
    }   

        public void endScalelsn(Node n) {
        }

        
        public void lookforlsn(Node n) {
        }   
    };
    //Node click event lsn;
    private OnClickListener mOnClickLsn = new OnClickListener() {
        
        @Override
        public void onClick(final View v) {
            // Taps count only once the node's scale-end animation has finished. They use the same
            // 500 ms tag latch as startScale.
            if (((Node)v).isScaleEndAnimation()) {
                
                if (((Node)v).getTag() != null && (Boolean)((Node)v).getTag())
                    return;
                else {
                    if (((Node)v).getTag() != null&& !(Boolean)((Node)v).getTag()) {
                    ((Node)v).setTag(true);
                }else {
                    ((Node)v).setTag(true);
                }
                
                if (null != mHoverView
                        && HoverFanView.FloatWindowStatus.ADD == mHoverView
                                .isRemoveFW()) {
                    mHoverView.removeHoverFanView();
                }
                // Closing the hover window re-enables the seek bar, mirroring the point where
                // showing the window disabled it.
                if (null != mOnChangeContentLsn)
                    mOnChangeContentLsn.seekbarEnble(true);
                mFreView.setVisibility(GONE);
                mMasterView.setVisibility(GONE);
                // The frequency and mastery labels are detached as well as hidden, so
                // showFreMasterView can add them again later.
                removeView(mFreView);
                removeView(mMasterView);
                if (mOnChangeContentLsn != null) {
                    mOnChangeContentLsn.clickNode(v);
                }
                TimerTask tt = new TimerTask() { 
                    public void run() { 
                        ((Node)v).setTag(false);
                    } 
                }; 
                mHandler.postDelayed(tt, 500);
                }
            } else {
                Log.v(TAG, "not mOnClickLsn~~");
            }
        }
    }; 
    //Node long click event;
    private OnLongClickListener mOnLongClickLsn = new OnLongClickListener() {
        
        @Override
        public boolean onLongClick(View v) {
            // While the node is animating, a long press is only logged.
            if (((Node)v).isAnimation()) {
                Log.v(TAG, "not long mOnClickLsn~~");
            } else {
                // The zoom animation plays even when enterKnowPos is then skipped by the
                // float-window flag or the debounce.
                v.startAnimation(AnimationUtils.loadAnimation(mResContext, R.anim.zoom_anim));
                if (!mPopFloatWin) {
                    return true;
                }
                // Example: an action accepted at t=5000 stores 5000; a press at t=5800 (800 <
                // 1000) is ignored, and one at t=6100 is accepted and stores 6100.
                if ((System.currentTimeMillis() - mStartTime) < APPEAR_TIME) {
                    return true;
                } else {
                    mStartTime = System.currentTimeMillis();
                    if (mOnChangeContentLsn != null) {
                        mOnChangeContentLsn.enterKnowPos(v);
                    }
                }
            }
            // Returning true consumes the long press, so the node's click listener does not fire
            // for the same touch.
            return true;
        }   
    };
    
    public void setFloatWindonVisible(boolean enable) {
        this.mPopFloatWin = enable;
    }
    
    public boolean isFlaotWindowVisible() {
        return mPopFloatWin;
    }
    
    public void removeFloatWindow() {
        if (null != mHoverView
                && HoverFanView.FloatWindowStatus.ADD == mHoverView
                        .isRemoveFW()) {
            mHoverView.removeHoverFanView();
        }
    }
    
    public void setScrollNode(boolean sn) {
        this.mScrollNode = sn;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
        final int action = ev.getAction();
        switch (action) {
        // Down is recorded but not intercepted, so the node under the finger still gets its click
        // and long-click handling.
        case MotionEvent.ACTION_DOWN: {
            mLastMotionX = ev.getX();
            mLastMotionY = ev.getY();
            flag = false;
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            if (mIsAnim) {
                flag = true;
                break;
            }
            
             final float x = ev.getX();
                final float y = ev.getY();
                final int xDiff = (int) Math.abs(x - mLastMotionX);
                final int yDiff = (int) Math.abs(y - mLastMotionY);

                    final int touchSlop = mTouchSlop;
                    boolean xMoved = xDiff > touchSlop;
                    boolean yMoved = yDiff > touchSlop;

                    if (xMoved || yMoved) {
                        if (xMoved) {
                            if (ev.getPointerCount() == 1) {
                                flag = true;
                            } else {
                                flag = false;
                            }
                        }
                    }
            

            break;
        }
        
        case MotionEvent.ACTION_POINTER_DOWN: {
            final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            final int pointerId = ev.getPointerId(pointerIndex);
            break;
        }

        }
        return flag;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isScroll = IsScrollEnable();
        final int action = event.getAction();

        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            mLastMotionX = event.getX();
            mLastMotionY = event.getY();
            mIsScroll = false;
            // Keeps ancestors from taking the drag away once this layout owns it.
            requestDisallowInterceptTouchEvent(true);
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            // With scrolling disabled, moves are consumed but nothing moves, and the DELAYSENDUP
            // timer is not restarted.
            if (!isScroll)
                break;
            if (event.getX() - mLastMotionX > 0) {
                direction = 1;
            } else if ((event.getX() - mLastMotionX < 0)) {
                direction = -1;
            }

            int diff = (int) Math.abs(event.getX() - mLastMotionX);
            // A move with no net x change since the down point clears every latch, so each node
            // re-latches its start x when it next joins.
            if (diff == 0) {
                for (int i = 0; i < mNodeInfoList.size(); i++) {
                    mNodeInfoList.get(i).flag = false;
                }
            }
            // Paging needs travel of more than a third of the measured width and must not leave
            // the screen range. Example: width 900 gives a threshold of 300; a 350-pixel drag to
            // the left on screen 2 of max 5 pages, but the same drag on screen 5 does not, and
            // neither does a right drag on screen 0.
            if (diff > this.getMeasuredWidth() / 3) {
                if ((mCurrentScreenNo >= mSeekBar.getMax() && direction < 0)
                        || (mCurrentScreenNo <= 0 && direction > 0)) {
                    mIsScroll = false;
                } else {
                    mIsScroll = true;
                }
            } else {
                mIsScroll = false;
            }

            // Nodes join the drag in a stagger: dragging left, node i follows once diff/10 reaches
            // i. For a diff of 25, nodes 0 to 2 follow. Each node latches the current x when it
            // joins and is offset by x minus that latch, so nodes that join later trail by the
            // distance already dragged. Because the list is sorted by left margin, the leftmost
            // nodes start moving first.
            if (direction < 0) {
                for (int i = 0; i < mNodeInfoList.size(); i++) {
                    if (i <= diff / 10) {
                        if (!mNodeInfoList.get(i).flag) {
                            mNodeInfoList.get(i).startx = (int) event.getX();
                            mNodeInfoList.get(i).flag = true;
                        }
                        mNodeInfoList.get(i).mNode
                                .setTranslationX((int) (event.getX() - mNodeInfoList
                                        .get(i).startx));
                                mNodeInfoList.get(i).mNode.stopChangeColorAnimation();
                    }
                }
            } else if (direction > 0) {
                // Dragging right mirrors the stagger from the end of the list, so the rightmost
                // nodes (highest left margins) start moving first.
                for (int i = mNodeInfoList.size() - 1; i >= 0; i--) {
                    if ((mNodeInfoList.size() - 1 - i) <= diff / 10) {
                        if (!mNodeInfoList.get(i).flag) {
                            mNodeInfoList.get(i).startx = (int) event.getX();
                            mNodeInfoList.get(i).flag = true;
                        }
                        mNodeInfoList.get(i).mNode
                                .setTranslationX((int) (event.getX() - mNodeInfoList
                                        .get(i).startx));
                                mNodeInfoList.get(i).mNode.stopChangeColorAnimation();
                    }
                }
            } 
            
            // Marks a drag in progress; startAnimation's end listener clears it.
            isScrollScreen = true;
            
            // Restarts a 600 ms idle timer on every move, so only the last move counts. If no
            // further move arrives in time, DELAYSENDUP releases the drag as if the finger had
            // lifted.
            mHandler.removeMessages(DELAYSENDUP);
            mHandler.sendEmptyMessageDelayed(DELAYSENDUP, 600);

            break;
        }

        case MotionEvent.ACTION_UP:
            // Cancelling the pending DELAYSENDUP first keeps one gesture from running the release
            // animation twice. If DELAYSENDUP has already run, the release animation is not run again.
            boolean pendingUp = mHandler.hasMessages(DELAYSENDUP);
            mHandler.removeMessages(DELAYSENDUP);

            if (!isScroll || !pendingUp)
                break;

            // Latches are cleared before the release, so the next drag starts with every node
            // unlatched.
            for (int i = 0; i < mNodeInfoList.size(); i++) {
                mNodeInfoList.get(i).flag = false;
            }

            // True lets startAnimation step mCurrentScreenNo by one and copy it to the seek bar
            // when the animation ends.
            startAnimation(true);
            requestDisallowInterceptTouchEvent(false);

            break;

        }

        return true;
    }

    /**
     * Animates a release in up to two phases. Phase one moves every node's translationX from its
     * current value to one width further in the drag direction when paging, or back to 0
     * otherwise, over 500 ms with overshoot. When paging, phase two starts 500 ms after phase one
     * and slides every node in from one width on the opposite side to 0. Flag decides whether the
     * screen number is stepped and copied to the seek bar. An empty node list does nothing.
     */
    private void startAnimation(final boolean flag) {
        if (mNodeInfoList.size() == 0)
            return;
        AnimatorSet animA = new AnimatorSet();
        ObjectAnimator[] animAll = new ObjectAnimator[mNodeInfoList.size()];
        AnimatorSet as = new AnimatorSet();
        for (int i = 0; i < mNodeInfoList.size(); i++) {
            // Example: width 800, a node dragged to translation -300 with a forward page animates
            // from -300 to -1100 in phase one, then from +800 to 0 in phase two.
            if (mIsScroll && direction < 0) {
                animAll[i] = ObjectAnimator.ofPropertyValuesHolder(mNodeInfoList
                        .get(i).mNode, PropertyValuesHolder
                        .ofFloat("translationX", new float[] {
                                mNodeInfoList.get(i).mNode.getTranslationX(),
                                mNodeInfoList.get(i).mNode.getTranslationX()
                                        - getMeasuredWidth() }));
            } else if (mIsScroll && direction > 0) {
                animAll[i] = ObjectAnimator.ofPropertyValuesHolder(mNodeInfoList
                        .get(i).mNode, PropertyValuesHolder
                        .ofFloat("translationX", new float[] {
                                mNodeInfoList.get(i).mNode.getTranslationX(),
                                mNodeInfoList.get(i).mNode.getTranslationX()
                                        + getMeasuredWidth() }));
            } else {
                animAll[i] = ObjectAnimator.ofPropertyValuesHolder(mNodeInfoList
                        .get(i).mNode, PropertyValuesHolder
                        .ofFloat("translationX", new float[] {
                                mNodeInfoList.get(i).mNode.getTranslationX(),
                                0 }));
            }
        }

        if (animAll.length > 0) {
            as.playTogether(animAll);
            as.setDuration(500);
            as.setInterpolator(new OvershootInterpolator());
        }

        // Phase one's animators already captured their start values above, so resetting
        // translation to 0 here does not change phase one. It does make phase two start exactly
        // one width off-screen, whatever the drag left behind.
        if (mIsScroll) {
            ObjectAnimator[] animAll1 = new ObjectAnimator[mNodeInfoList.size()];
            AnimatorSet as1 = new AnimatorSet();

            if (direction < 0) {
                for (int i = 0; i < mNodeInfoList.size(); i++) {
                    mNodeInfoList.get(i).mNode.setTranslationX(0);
                    animAll1[i] = ObjectAnimator.ofPropertyValuesHolder(
                            mNodeInfoList.get(i).mNode, PropertyValuesHolder
                                    .ofFloat("translationX", new float[] {
                                            mNodeInfoList.get(i).mNode
                                                    .getTranslationX()
                                                    + getMeasuredWidth(), 0 }));
                    animAll1[i].setDuration(i * 100);
                }

                // Only a finger release steps the screen; snapToScreen passes false because it has
                // already set the target screen. The step is clamped to the seek bar's maximum
                // here and to 0 in the backward branch.
                if (flag) {
                    mCurrentScreenNo++;
                    if (mCurrentScreenNo >= mSeekBar.getMax()) {
                        mCurrentScreenNo = mSeekBar.getMax();
                    }
                }
            } else if (direction > 0) {
                for (int i = mNodeInfoList.size() - 1; i >= 0; i--) {
                    mNodeInfoList.get(mNodeInfoList.size() - 1 - i).mNode.setTranslationX(0);
                    animAll1[mNodeInfoList.size() - 1 - i] = ObjectAnimator
                            .ofPropertyValuesHolder(mNodeInfoList.get(
                                    mNodeInfoList.size() - 1 - i).mNode,
                                    PropertyValuesHolder
                                            .ofFloat(
                                                    "translationX",
                                                    new float[] {
                                                            mNodeInfoList
                                                                    .get(mNodeInfoList
                                                                            .size()
                                                                            - 1
                                                                            - i).mNode
                                                                    .getTranslationX()
                                                                    - getMeasuredWidth(),
                                                            0 }));
                    animAll1[mNodeInfoList.size() - 1 - i].setDuration(i * 100);
                }
                if (flag) {
                    mCurrentScreenNo--;
                    if (mCurrentScreenNo < 0) {
                        mCurrentScreenNo = 0;
                    }
                }
            }
            if (animAll1.length > 0) {
                as1.playTogether(animAll1);
                as1.setDuration(500);
                as1.setInterpolator(new OvershootInterpolator());
            }

            animA.play(as);
            // after(500) delays phase two until 500 ms after the whole set starts, which is when
            // phase one's 500 ms run ends.
            animA.play(as1).after(500);
        } else {
            animA.play(as);
        }
        animA.start();
        if (mIsScroll) {
            // changeContent is called 100 ms after the animation starts, while phase one is still
            // carrying the nodes off; it gets the screen number already updated above.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mOnChangeContentLsn != null) {
                        mOnChangeContentLsn.changeContent(mCurrentScreenNo);
                    }
                }
            }, 100);
        }
        animA.addListener(new AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Progress is written only at the end, so the seek bar changes after the nodes
                // have finished moving.
                if (flag) {
                    mSeekBar.setProgress(mCurrentScreenNo);
                }
                isScrollScreen = false;

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
    }
    
    /**
     * A no-argument Handler is bound to the looper of the thread that builds the view, so every
     * message below runs on that thread, including those posted from the worker in
     * setChangeNodeList.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
            case SHOWNODE: {
                final Node n  = (Node) msg.obj;
                RelativeLayout.LayoutParams rl_node = null;
                // The diameter comes from the node's fre, passed in arg1 and read through
                // getDimension for values 1 to 4; any other fre leaves it 0, giving a zero-size
                // node.
                int radiusno = msg.arg1;
                int radius = 0;
                if(radiusno == 1) {
                    radius = getDimension(2131165230);
                } else if(radiusno == 2) {
                    radius = getDimension(2131165231);
                } else if(radiusno == 3) {
                    radius = getDimension(2131165232);
                } else if(radiusno == 4) {
                    radius = getDimension(2131165233);
                }
                
                mRandoNo.setSeed(System.currentTimeMillis());
                int no = -1;
                // The best node is swapped into slot 0, and the node that was at index 0 takes the
                // best node's slot. Every other node keeps the slot matching its index; a node
                // whose slot is past PosArray is not shown.
                if (mBestNum != -1) {
                    // Example with mBestNum = 3: node 3 goes to slot 0, node 0 to slot
                    // mPosList.get(3) = 3, and node 1 to slot 1.
                    if (msg.arg2 == mBestNum ) {
                        no = 0;
                    } else if (msg.arg2 == 0) {
                        no = mPosList.get(mBestNum);
                    } else {
                        no = mPosList.get(msg.arg2);
                    }
                } else {
                    no = mPosList.get(msg.arg2);
                }

                // A skipped node is neither added nor counted, which is why the last-node tests
                // use min(mNodeMax, PosArray.length).
                if (no >= PosArray.length) {
                    break;
                }
                // The count rises before the launch animation starts, so the first placed node
                // sees 1 in onAnimationStart and raises mIsAnim.
                mNodeOcurrIndex++;

                // Margins centre the node on its slot point. Example: slot (300, 200) with
                // diameter 120 gives left 240 and top 140.
                int leftMargin = PosArray[no].x - radius/2;
                int topMargin = PosArray[no].y - radius/2;

                n.setAnchorPos(leftMargin, topMargin);

                rl_node = new RelativeLayout.LayoutParams(radius, radius);
                rl_node.leftMargin = leftMargin;
                rl_node.topMargin = topMargin;
                
                // After the launch animation, the node scales between 1 and 1.05 on both axes.
                // With three reversed repeats this is four 500 ms plays, 2000 ms in all.
                n.startAnimation(AnimationUtils.loadAnimation(mResContext, R.anim.launch_anim));
                n.getAnimation().setAnimationListener(new AnimationListener() {
                    
                   @Override
                    public void onAnimationEnd(Animation arg0) {
                       ObjectAnimator nodeAnimx1 = ObjectAnimator.ofFloat(n,"scaleX" , 1.0f, 1.05f);   
                          nodeAnimx1.setRepeatCount(3);
                          nodeAnimx1.setRepeatMode(ObjectAnimator.REVERSE);
                          ObjectAnimator nodeAnimy1= ObjectAnimator.ofFloat(n,"scaleY" , 1.0f, 1.05f);  
                          nodeAnimy1.setRepeatCount(3);
                          nodeAnimy1.setRepeatMode(ObjectAnimator.REVERSE);
                          nodeAnimx1.setDuration(500);  
                          nodeAnimy1.setDuration(500);   
                          nodeAnimx1.setInterpolator(new AccelerateDecelerateInterpolator());
                          nodeAnimy1.setInterpolator(new AccelerateDecelerateInterpolator());
                          AnimatorSet node = new AnimatorSet();  
                          node.play(nodeAnimx1).with(nodeAnimy1);
                          node.start();
                          nodeAnimx1.addListener(new AnimatorListener() {
                              
                              @Override
                              public void onAnimationStart(Animator animation) {
                                  
                              }
                              
                              @Override
                              public void onAnimationRepeat(Animator animation) {
                                  
                              }
                              
                              @Override
                              public void onAnimationEnd(Animator animation) {
                                  // Evaluated when each node's pulse ends. Once every expected
                                  // node has been placed, the first pulse to end after that clears
                                  // mIsAnim.
                                  if (mNodeOcurrIndex == (mNodeMax <= PosArray.length ? mNodeMax : PosArray.length))
                                      mIsAnim = false;
                                  // A pending colour change starts here: the node moves from its
                                  // earlier master rate to the change rate and its drawable is
                                  // rebuilt.
                                  if (n.isColorChange()) {
                                      n.setColorChange(n.getMasterRate(), n.getColorChangeRate());
                                      n.setMasterRate(n.getColorChangeRate());
                                      n.setFre(n.getFre());
                                      n.initNodeDrawable();
                                  }
                              }
                              
                              @Override
                              public void onAnimationCancel(Animator animation) {
                                  
                              }
                          });
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                        
                    }
                    
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        if (mNodeOcurrIndex == 1)
                            mIsAnim = true;
                    }
                });
            
                // The node's left margin is passed to insertNodeInfoList as its sort key.
                NodeLy.this.addView(n, rl_node);

                insertNodeInfoList(n, leftMargin);
                // The seek bar is re-enabled only after the last expected node has been placed.
                if (mNodeOcurrIndex == (mNodeMax <= PosArray.length ? mNodeMax : PosArray.length) && mOnChangeContentLsn != null) {
                    mOnChangeContentLsn.seekbarEnble(true);
                }
            } break;

                case SHAKENODE:
                    // Collects each distinct master rate, picks one at random, and shakes every
                    // node that has it.
                    if (mNodeInfoList != null && mNodeInfoList.size() > 0) {
                        mMasterList.clear();
                        for (int i = 0; i < mNodeInfoList.size(); i++)
                        {
                            if (!mMasterList.contains(mNodeInfoList.get(i).mNode.getMasterRate()))
                                mMasterList.add(mNodeInfoList.get(i).mNode.getMasterRate());
                        }
                        int random = mRandoNo.nextInt(mMasterList.size());
                        for (int i = 0; i < mNodeInfoList.size(); i++) {
                            if (mMasterList.get(random) == mNodeInfoList.get(i).mNode.getMasterRate())
                            {
                                mNodeInfoList.get(i).mNode.startShakeNode();
                            }
                        }
                    }
                
                    break;
                case HIDENODE:
                    // Both visibility messages check arg1 against the list size, so an index
                    // beyond the current nodes is ignored.
                    if (mNodeInfoList != null && mNodeInfoList.size() > msg.arg1) {
                        mNodeInfoList.get(msg.arg1).mNode.setVisibility(View.GONE);
                    }
                    break;
                    
                case SHOWHIDENODE:
                    if (mNodeInfoList != null && mNodeInfoList.size() > msg.arg1) {
                        mNodeInfoList.get(msg.arg1).mNode.setVisibility(View.VISIBLE);
                    }
                    break;
                    
                case CHANGEPOS : {
                    // Holds the same lock as changeNodeContent's property updates on the worker
                    // thread, so a node is not repositioned while its data is being rewritten.
                    synchronized (mNodeInfoList) {
                        
                        if (mNodeInfoList.size() > msg.arg2) {
                            // The node becomes arg1 by arg1 and is re-centred on its slot. Unlike
                            // SHOWNODE, arg2 indexes PosArray directly, so it must be below
                            // PosArray.length. The best node goes to slot 0, and node 0 goes to
                            // the best node's slot only when that index is within PosArray.
                            // Example: with mBestNum = 2, node 0 is centred on slot 2 and node 2
                            // on slot 0.
                            RelativeLayout.LayoutParams rl_node = new RelativeLayout.LayoutParams(msg.arg1, msg.arg1);
                            
                            if (mBestNum != -1) {
                                if (msg.arg2 != mBestNum) {
                                int no = msg.arg2 == 0 && mBestNum < PosArray.length ? mBestNum : msg.arg2;
                                    rl_node.leftMargin = PosArray[no].x - msg.arg1/2;
                                    rl_node.topMargin = PosArray[no].y - msg.arg1/2;
                            } else {
                                    rl_node.leftMargin = PosArray[0].x - msg.arg1/2;
                                    rl_node.topMargin = PosArray[0].y - msg.arg1/2;
                                }
                            } else {
                                rl_node.leftMargin = PosArray[msg.arg2].x - msg.arg1/2;
                                rl_node.topMargin = PosArray[msg.arg2].y- msg.arg1/2;
                            }
                            mNodeInfoList.get(msg.arg2).mNode.setAnchorPos(rl_node.leftMargin, rl_node.topMargin);
                            mNodeInfoList.get(msg.arg2).mNode.setLayoutParams(rl_node);
                            mNodeInfoList.get(msg.arg2).mNode.invalidate();
                            // Re-enabling here undoes the disable applied by bombNode.
                            mNodeInfoList.get(msg.arg2).mNode.setEnabled(true);
                        }
                        
                    } 
                } break;
                    
                case SHOWPOPWINDOW: {
                    if (mTipPopup != null) {
                        if (mTipPopup.isShowing()) {
                            mTipPopup.dismiss();
                        }
                        
                        Node n = (Node)msg.obj;
                        // Centres the fixed 120-pixel-wide popup on the node horizontally and
                        // lifts it into the node's height. Example: diameter 200 gives nx = 40;
                        // node height 200 gives ny = -85.
                        int nx =  (POPOSIZE[n.getFre() - 1] - 120 )/ 2;
                        int ny =  -(n.getHeight() - 30) / 2;
                        mTipTV.setText(getFreText(n.getFre()));
                        mTipPopup.showAsDropDown(n, nx, ny);
                        
                        // The tip hides itself 2000 ms after showing; a newer SHOWPOPWINDOW
                        // dismisses the old tip first.
                        mHandler.sendEmptyMessageDelayed(HIDEPOPWINDOW, 2000);
                    }
                } break;
                
                case HIDEPOPWINDOW: {
                    if (mTipPopup != null) {
                        if (mTipPopup.isShowing()) {
                            mTipPopup.dismiss();
                        }
                    }
                } break;
                
                case DELAYSENDUP: {
                    // Runs the same release as ACTION_UP, but only when scrolling is still allowed
                    // when the timer fires.
                    boolean isScroll = IsScrollEnable();
                    if (!isScroll)
                        return;
                        for (int i = 0; i < mNodeInfoList.size(); i++) {
                            mNodeInfoList.get(i).flag = false;
                        }

                        startAnimation(true);
                } 
            }
        }
    };
    
    private String getFreText(int fre)
    {
        String steFreText = null;
        if (fre == 1)
            steFreText = "热门考点";
        else if (fre == 2)
            steFreText = "必考考点";
        else if (fre == 3)
            steFreText = "高频考点";
        else if (fre == 4)
            steFreText = "低频考点";
        
        return steFreText;
    }
    
    private String getMasterText(int rate)
    {
        String steMasterText = null;
        if (rate == 1)
            steMasterText = "掌握牢固";
        else if (rate == 2)
            steMasterText = "掌握一般";
        else if (rate == 3)
            steMasterText = "未掌握";
        else if (rate == 4)
            steMasterText = "未测评";
        
        return steMasterText;
    }
    
    private void insertNodeInfoList(Node n, int no)
    {
        NodeInfo ni = new NodeInfo();
        ni.mNode = n;
        ni.no = no;
        // The zoom setting is copied to each node at insertion, so later calls to
        // setZoomPopoEnable affect only nodes inserted afterwards.
        n.setZoomPopoEnable(this.mIsZoomEnable);
        if (mNodeInfoList.size() != 0) {
            boolean flag = false;
            for (int i = 0; i< mNodeInfoList.size();i++) {
                if (no < mNodeInfoList.get(i).no) {
                    flag = true;
                    ni.startx = 10 * i;
                    mNodeInfoList.add(i,ni);
                    break;
                }
            } 
            
            if (!flag) {
                ni.startx = 10 * (mNodeInfoList.size()- 1);
                mNodeInfoList.add(ni);
            }
        } else {
            ni.startx = 0;
            mNodeInfoList.add(ni);
        }
    }
    
    public boolean isBombByMasterRate(int rate, int fre)
    {
        ArrayList<Integer> freList = new ArrayList<Integer>();
        int sxx1 = fre & 0x00001;
        int sxx2 = (fre & 0x0002) >> 1;
        int sxx3 = (fre & 0x0004) >> 2;
        int sxx4 = (fre & 0x0008) >> 3;
        
        boolean x1 = sxx1 == 1 ? true : false;
        boolean x2= sxx2 == 1 ? true : false;
        boolean x3 = sxx3 == 1 ? true : false;
        boolean x4 = sxx4 == 1 ? true : false;
        
        if (x1) {
            freList.add(4);
        }
        if (x2) {
            freList.add(3);
        }
        if (x3) {
            freList.add(2);
        }
        if (x4) {
            freList.add(1);
        }
        
        for (int i = 0; i < mNodeInfoList.size(); i++) {
            if (mNodeInfoList.get(i).mNode.getMasterRate() != rate ||
                    (mNodeInfoList.get(i).mNode.getMasterRate() == rate && 
                        !freList.contains(mNodeInfoList.get(i).mNode.getFre())
                    )
                )
            {
                if (mNodeInfoList.get(i).mNode.getAlpha() == 1f)
                    return false;
                else
                    return true;
            }
        }
        return false;
    }

    public boolean isBombByMasterRate(int rate){
        // A mask of 15 keeps all four frequencies, so only the master rate decides.
        return isBombByMasterRate(rate, 15);
    }
    
    public void bombNode(final int rate)
    {
        mRate = rate;
        boolean waitanimation = false;
        for (int i = 0; i < mNodeInfoList.size(); i++) {
            final int value = i;
            if (mNodeInfoList.get(i).mNode.getMasterRate() != rate &&
                        mNodeInfoList.get(i).mNode.getVisibility() != View.INVISIBLE &&
                            mNodeInfoList.get(i).mNode.getVisibility() != View.GONE) {

            waitanimation = true;
            ObjectAnimator nx1 = ObjectAnimator.ofFloat(mNodeInfoList.get(i).mNode,"scaleX" , 1.0f, 1.2f);
            ObjectAnimator ny1= ObjectAnimator.ofFloat(mNodeInfoList.get(i).mNode, "scaleY" , 1.0f, 1.2f);
            AnimatorSet n = new AnimatorSet();
            n.play(nx1).with(ny1);
            n.setDuration(500);
            n.start();
            n.addListener(new AnimatorListener() {
                
                @Override
                public void onAnimationStart(Animator animation) {
                    // Any scale start raises mIsBombing; any fade sequence ending clears it, even
                    // if other fades are still running.
                    mIsBombing = true;
                }
                
                @Override
                public void onAnimationRepeat(Animator animation) {
                    
                }
                
                @Override
                public void onAnimationEnd(Animator animation) {
                }
                
                @Override
                public void onAnimationCancel(Animator animation) {
                    
                }
            });
            
            ValueAnimator va = ObjectAnimator.ofPropertyValuesHolder(mNodeInfoList.get(i).mNode, PropertyValuesHolder
                    .ofFloat("alpha", new float[] {1f, 0}));
            va.setDuration(1100);
            AnimatorSet as = new AnimatorSet();
            as.playSequentially(new Animator[]{n,va});
            as.start();
            as.addListener(new AnimatorListener() {
                
                @Override
                public void onAnimationStart(Animator animation) {

                }
                
                @Override
                public void onAnimationRepeat(Animator animation) {
                    
                }
                
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mOnChangeContentLsn != null) {
                        mOnChangeContentLsn.bombPopo(rate);
                    }
                    mIsBombing = false;
                    // The list may have changed during the 1.6 s fade, so the index is checked
                    // again under the shared lock before the scale is set to 0.99.
                    synchronized (mNodeInfoList) {
                        if (mNodeInfoList.size() > value) {
                            mNodeInfoList.get(value).mNode.setScaleX(0.99f);
                            mNodeInfoList.get(value).mNode.setScaleY(0.99f);
                        }
                    }
                    
                }
                
                @Override
                public void onAnimationCancel(Animator animation) {
                    
                }
            });
            
                // OCEANSTYLE nodes also run their own bombNode handling in addition to the shared
                // fade.
                if (mNodeInfoList.get(i).mNode.getNodeStyle() == Node.PopoStyle.OCEANSTYLE)
                    mNodeInfoList.get(i).mNode.bombNode(rate);
                
                // Disabled nodes ignore taps until CHANGEPOS or ShowBombNode re-enables them.
                mNodeInfoList.get(i).mNode.setEnabled(false);
            }
        }

        if (waitanimation == false) {
            if (mOnChangeContentLsn != null) {
                mOnChangeContentLsn.bombPopo(rate);
            }
        }
    }
    
    public void bombNode(final int rate, int sx)
    {
        ArrayList<Integer> freList = new ArrayList<Integer>();
        int sxx1 = sx & 0x00001;
        int sxx2 = (sx & 0x0002) >> 1;
        int sxx3 = (sx & 0x0004) >> 2;
        int sxx4 = (sx & 0x0008) >> 3;
        
        boolean x1 = sxx1 == 1 ? true : false;
        boolean x2= sxx2 == 1 ? true : false;
        boolean x3 = sxx3 == 1 ? true : false;
        boolean x4 = sxx4 == 1 ? true : false;
        
        if (x1) {
            freList.add(4);
        }
        if (x2) {
            freList.add(3);
        }
        if (x3) {
            freList.add(2);
        }
        if (x4) {
            freList.add(1);
        }
        
        mRate = rate;
        boolean waitanimation = false;
        for (int i = 0; i < mNodeInfoList.size(); i++) {
            final int value = i;
            // && binds tighter than ||, so this reads as: rate differs and visible, or rate
            // matches, visible and fre not kept.
            if((mNodeInfoList.get(i).mNode.getMasterRate() != rate)  &&(mNodeInfoList.get(i).mNode.getVisibility() != View.INVISIBLE)&&
                (mNodeInfoList.get(i).mNode.getVisibility() != View.GONE)|| 
                    (mNodeInfoList.get(i).mNode.getMasterRate() == rate && 
                            (mNodeInfoList.get(i).mNode.getVisibility() != View.INVISIBLE)&&
                                (mNodeInfoList.get(i).mNode.getVisibility() != View.GONE) ) 
                                        && !freList.contains(mNodeInfoList.get(i).mNode.getFre())
                ){
                waitanimation = true;
                ObjectAnimator nx1 = ObjectAnimator.ofFloat(mNodeInfoList.get(i).mNode,"scaleX" , 1.0f, 1.2f);
                ObjectAnimator ny1= ObjectAnimator.ofFloat(mNodeInfoList.get(i).mNode, "scaleY" , 1.0f, 1.2f);
                AnimatorSet n = new AnimatorSet();
                n.play(nx1).with(ny1);
                n.setDuration(500);
                n.start();
                n.addListener(new AnimatorListener() {
                    
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mIsBombing = true;
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                    
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        
                    }
                });
                
                ValueAnimator va = ObjectAnimator.ofPropertyValuesHolder(mNodeInfoList.get(i).mNode, PropertyValuesHolder
                        .ofFloat("alpha", new float[] {1f, 0}));
                va.setDuration(1100);
                AnimatorSet as = new AnimatorSet();
                as.playSequentially(new Animator[]{n,va});
                as.start();
                as.addListener(new AnimatorListener() {
                    
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                    
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mOnChangeContentLsn != null) {
                            mOnChangeContentLsn.bombPopo(rate);
                        }
                        mIsBombing = false;
                        synchronized (mNodeInfoList) {
                            if (mNodeInfoList.size() > value) {
                                mNodeInfoList.get(value).mNode.setScaleX(0.99f);
                                mNodeInfoList.get(value).mNode.setScaleY(0.99f);
                            }
                        }
                        
                    }
                    
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        
                    }
                });
                
                    if (mNodeInfoList.get(i).mNode.getNodeStyle() == Node.PopoStyle.OCEANSTYLE)
                        mNodeInfoList.get(i).mNode.bombNode(rate);
                    
                    mNodeInfoList.get(i).mNode.setEnabled(false);
                }
            }

        if (waitanimation == false){
            if (mOnChangeContentLsn != null) {
                mOnChangeContentLsn.bombPopo(rate);
            }
        }
    }
    
    public void ShowBombNode(int rate)
    {
        for (int i = 0; i < mNodeInfoList.size(); i++) {
            if((mNodeInfoList.get(i).mNode.getMasterRate() != rate)  &&(mNodeInfoList.get(i).mNode.getVisibility() != View.INVISIBLE)&&
                    (mNodeInfoList.get(i).mNode.getVisibility() != View.GONE) ){
                    mNodeInfoList.get(i).mNode.showBombNode(rate);
                    final Node node = mNodeInfoList.get(i).mNode;
                    mNodeInfoList.get(i).mNode.setAlpha(1f);
                    mNodeInfoList.get(i).mNode.startAnimation(AnimationUtils.loadAnimation(mResContext, R.anim.launch_anim));
                    mNodeInfoList.get(i).mNode.getAnimation().setAnimationListener(new AnimationListener() {
                        
                       @Override
                        public void onAnimationEnd(Animation arg0) {
                           ObjectAnimator nodeAnimx1 = ObjectAnimator.ofFloat(node,"scaleX" , 1.0f, 1.05f);   
                              nodeAnimx1.setRepeatCount(3);
                              nodeAnimx1.setRepeatMode(ObjectAnimator.REVERSE);
                              ObjectAnimator nodeAnimy1= ObjectAnimator.ofFloat(node,"scaleY" , 1.0f, 1.05f);  
                              nodeAnimy1.setRepeatCount(3);
                              nodeAnimy1.setRepeatMode(ObjectAnimator.REVERSE);
                              nodeAnimx1.setDuration(500);  
                              nodeAnimy1.setDuration(500);   
                              nodeAnimx1.setInterpolator(new AccelerateDecelerateInterpolator());
                              nodeAnimy1.setInterpolator(new AccelerateDecelerateInterpolator());
                              AnimatorSet node1 = new AnimatorSet();  
                              node1.play(nodeAnimx1).with(nodeAnimy1);     
                              node1.start(); 
                              nodeAnimx1.addListener(new AnimatorListener() {
                                  
                                  @Override
                                  public void onAnimationStart(Animator animation) {
                                      
                                  }
                                  
                                  @Override
                                  public void onAnimationRepeat(Animator animation) {
                                      
                                  }
                                  
                                  @Override
                                  public void onAnimationEnd(Animator animation) {
                                      mIsAnim = false;
                                  }
                                  
                                  @Override
                                  public void onAnimationCancel(Animator animation) {
                                      
                                  }
                              });
                        }
                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                            
                        }
                        
                        @Override
                        public void onAnimationStart(Animation arg0) {
                            mIsAnim = true;
                        }
                    });
                    mNodeInfoList.get(i).mNode.setEnabled(true);
                }
        }
        mRate = -1;
        
    }
    
    public NodeLy(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }    
    
    public NodeLy(Context context) {
        super(context);
        init();
    }
    
    private void init() {
        // CONTEXT_IGNORE_SECURITY lets this view load resources from a package other than its own.
        // If that package is missing, the stack trace is printed and mResContext stays null.
        try {
            mResContext = getContext().createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        POPOSIZE = new int[] {
            getDimension(R.dimen.noel_node_radius1),
            getDimension(R.dimen.noel_node_radius2),
            getDimension(R.dimen.noel_node_radius3),
            getDimension(R.dimen.noel_node_radius4)
            };
        // Each coordinate adds half of the radius1 dimension to a per-slot offset dimension, so
        // each stored point is the centre of a radius1-sized node whose corner sits at that
        // offset.
        Default_PosArray = new Point[] {
                new Point(getDimension(R.dimen.noel_node_radius1)/2 + getDimension(R.dimen.noel_node_radius21),getDimension(R.dimen.noel_node_radius1)/2 + getDimension(R.dimen.noel_node_radius28)),
                new Point(getDimension(R.dimen.noel_node_radius1)/2 + getDimension(R.dimen.noel_node_radius22),getDimension(R.dimen.noel_node_radius1)/2 + getDimension(R.dimen.noel_node_radius29)),
                new Point(getDimension(R.dimen.noel_node_radius1)/2 + getDimension(R.dimen.noel_node_radius23),getDimension(R.dimen.noel_node_radius1)/2 + getDimension(R.dimen.noel_node_radius30)),
                new Point(getDimension(R.dimen.noel_node_radius1)/2 + getDimension(R.dimen.noel_node_radius24),getDimension(R.dimen.noel_node_radius1)/2 + getDimension(R.dimen.noel_node_radius31)),
                new Point(getDimension(R.dimen.noel_node_radius1)/2 + getDimension(R.dimen.noel_node_radius25),getDimension(R.dimen.noel_node_radius1)/2 + getDimension(R.dimen.noel_node_radius32))
        };
        PosArray = Default_PosArray;
    
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Distance in pixels, scaled for display density, that a touch must travel before
        // onInterceptTouchEvent treats it as a drag.
        mTouchSlop = configuration.getScaledTouchSlop(); 
        
        // The two labels are created once and detached; only showFreMasterView attaches them.
        mFreView = new TextView(getContext());
        mFreView.setGravity(Gravity.CENTER);
        mFreView.setTextColor(Color.WHITE);
        mFreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mFreView.setBackgroundDrawable(mResContext.getResources().getDrawable(R.drawable.ic_bg));
        
        mFreView.setVisibility(View.GONE);
        mMasterView = new TextView(getContext());
        mMasterView.setGravity(Gravity.CENTER);
        mMasterView.setTextColor(Color.WHITE);
        mMasterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mMasterView.setBackgroundDrawable(mResContext.getResources().getDrawable(R.drawable.ic_bg));
        mMasterView.setVisibility(View.GONE);
        
        // The tip popup is fixed at 120 by 30 pixels, and SHOWPOPWINDOW's offsets assume those
        // numbers.
        mTipPopup = new PopupWindow(getContext()); 
        mTipTV = new TextView(getContext());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mTipTV.setLayoutParams(lp);
        mTipTV.setGravity(Gravity.CENTER);
        mTipTV.setTextColor(Color.WHITE);
        mTipTV.setTextSize(18);
        mTipPopup.setContentView(mTipTV);
        mTipPopup.setWidth(120);
        mTipPopup.setHeight(30);

        
          // Left and top gravity make wmParams.x and y absolute screen coordinates. The flags keep
          // the hover window unfocusable, pass touches outside it to the windows below, and report
          // those outside touches to it.
          mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
          wmParams = new WindowManager.LayoutParams();
          wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
          wmParams.gravity = Gravity.LEFT | Gravity.TOP; 

          wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | 
                  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                  WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
          wmParams.format = PixelFormat.TRANSPARENT;
          wmParams.windowAnimations = android.R.style.Animation_Dialog;
    }
    private int getDimension(int id){
        return PoPoUtils.getDimension(mResContext, id);
    }
    /**
     * Builds a fresh HoverFanView for node v, sets its parameters from where v is on screen, and
     * adds or updates it as a window centred on the node. Picking any menu item closes the window,
     * re-enables the seek bar and detaches the labels. Item 0 then shows node info and calls
     * zoominpopo, item 1 calls clickNode, and item 2 calls testKnowledge.
     */
    private void show(View v) {
        if (mHoverView != null) {
            mHoverView = null;
        }
        mHoverView = new HoverFanView(getContext(), mWindowManager);
        mHoverView
                .setOnItemClickListening(new HoverFanView.onItemClickListing() {
                    @Override
                    public void onItemClick(int index) {

                        if (null != mHoverView
                                && HoverFanView.FloatWindowStatus.ADD == mHoverView
                                        .isRemoveFW()) {
                            mHoverView.removeHoverFanView();
                        }
                        if (null != mOnChangeContentLsn)
                            mOnChangeContentLsn.seekbarEnble(true);
                        mFreView.setVisibility(GONE);
                        mMasterView.setVisibility(GONE);
                        removeView(mFreView);
                        removeView(mMasterView);
                        if (index == 0) {
                            if (mOnShowNodeInfo != null) {
                                mOnShowNodeInfo.showNodeInfo((Node) v);
                            }
                            if (mOnChangeContentLsn != null) {
                                mOnChangeContentLsn.zoominpopo();
                            }
                        } else if (index == 1) {
                            if (mOnChangeContentLsn != null) {
                                mOnChangeContentLsn.clickNode(v);
                            }
                        } else if (index == 2) {
                            if (mOnChangeContentLsn != null) {
                                mOnChangeContentLsn.testKnowledge(v);
                            }
                        }

                    }

                    @Override
                    public void dismissStart() {
                        if (null != mOnChangeContentLsn) {
                            mOnChangeContentLsn.seekbarEnble(true);
                        }
                    }
                });
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        mHoverView.setDrawFloatWinBg(((Node)v).getNodeColor());
        // The tests run in order on the node's on-screen centre: left of one threshold, right of
        // another, near the top, otherwise the default. A node that meets more than one test gets
        // the first branch that matches. Within each branch, the node's fre picks the distance
        // dimension passed to setParam.
        if ((location[0] + ((Node)v).getNodeRadius()/2) < (getDimension(R.dimen.noel_node_radius1) / 2 + getDimension(R.dimen.noel_node_radius24))) {
            int left  = 0;
            if (((Node) v).getFre() == 1) {
                left = getDimension(R.dimen.node_hover_circle_distance1);
                
            } else if (((Node) v).getFre() == 2) {
                left = getDimension(R.dimen.node_hover_circle_distance2);
                
            }
            else if (((Node) v).getFre() == 3) {
                left = getDimension(R.dimen.node_hover_circle_distance3);
                
            }
            else if (((Node) v).getFre() == 4) {
                left = getDimension(R.dimen.node_hover_circle_distance4);
               
            }
            mHoverView
                    .setParam(
                            3,
                            ((Node) v).getNodeRadius() / 2 + getDimension(R.dimen.node_hover_front_padding),
                            ((Node) v).getNodeRadius() / 2, 315, 60,
                            getDimension(R.dimen.node_hover_angle), left , getDimension(R.dimen.node_hover_margin));
        } else if ((location[0] + ((Node) v).getNodeRadius() / 2) > (getDimension(R.dimen.noel_node_radius1) / 2 + getDimension(R.dimen.noel_node_radius22))) {
            int left  = 0;
            if (((Node) v).getFre() == 1) {
                left = getDimension(R.dimen.node_hover_circle_distance1);
            } else if (((Node) v).getFre() == 2) {
                left = getDimension(R.dimen.node_hover_circle_distance2);
            }
            else if (((Node) v).getFre() == 3) {
                left = getDimension(R.dimen.node_hover_circle_distance3);
            }
            else if (((Node) v).getFre() == 4) {
                left = getDimension(R.dimen.node_hover_circle_distance4);
            }
            mHoverView
                    .setParam(
                            3,
                            ((Node) v).getNodeRadius() / 2 + getDimension(R.dimen.node_hover_front_padding),
                            ((Node) v).getNodeRadius() / 2, 45, 60,
                            getDimension(R.dimen.node_hover_angle), left, getDimension(R.dimen.node_hover_margin));
        } else if ((location[1] + ((Node) v).getNodeRadius() / 2) <= (getDimension(R.dimen.noel_node_radius1) / 2 + getDimension(2131165241))) {
            int left  = 0;
            if (((Node) v).getFre() == 1) {
                left = getDimension(R.dimen.node_hover_circle_distance1);
            } else if (((Node) v).getFre() == 2) {
                left = getDimension(R.dimen.node_hover_circle_distance2);
               
            }
            else if (((Node) v).getFre() == 3) {
                left = getDimension(R.dimen.node_hover_circle_distance3);
               
            }
            else if (((Node) v).getFre() == 4) {
                left = getDimension(R.dimen.node_hover_circle_distance4);
                
            }
                mHoverView
                        .setParam(
                                3,
                                ((Node) v).getNodeRadius() / 2 + getDimension(R.dimen.node_hover_front_padding),
                                ((Node) v).getNodeRadius() / 2, 0, 60,
                                getDimension(R.dimen.node_hover_angle), left, getDimension(R.dimen.node_hover_margin));
        } else {
            int left  = 0;
            if (((Node) v).getFre() == 1) {
                left = getDimension(R.dimen.node_hover_circle_distance0);
            } else if (((Node) v).getFre() == 2) {
                left = getDimension(R.dimen.node_hover_circle_distance1);
            }
            else if (((Node) v).getFre() == 3) {
                left = getDimension(R.dimen.node_hover_circle_distance2);
            }
            else if (((Node) v).getFre() == 4) {
                left = getDimension(R.dimen.node_hover_circle_distance5);
            }
            mHoverView
                    .setParam(
                            3,
                            ((Node) v).getNodeRadius() / 2 + getDimension(R.dimen.node_hover_front_padding),
                            ((Node) v).getNodeRadius() / 2, 180, 60,
                            getDimension(R.dimen.node_hover_angle), left , getDimension(R.dimen.node_hover_margin1));
        }

        // The window is a square twice the fan radius across, with its top-left placed so its
        // centre matches the node centre.
        int radius = mHoverView.getmRadius();
        wmParams.width = 2 * radius;
        wmParams.height = 2 * radius;

        wmParams.x = location[0] + ((Node) v).getNodeRadius() / 2 - radius;
        wmParams.y = location[1] + ((Node) v).getNodeRadius() / 2 - radius;

        DisplayMetrics dm = mResContext.getResources()
                .getDisplayMetrics();

        // Example: a node at screen x 50 with node radius 200 has its centre at 150; fan radius
        // 180 gives x = -30, so the fan is offset by -30. With a 1080-pixel screen and x = 950,
        // the overflow 950 + 360 - 1080 = 230 is passed instead.
        if (wmParams.x < 0) {
            mHoverView.setOffset(wmParams.x);
        } else if (wmParams.x + 2 * radius > dm.widthPixels) {
            mHoverView.setOffset(wmParams.x + 2 * radius - dm.widthPixels);
        }

        // A view not yet shown is added to the window manager; one already showing only has its
        // layout updated.
        if (!mHoverView.isShown()) {
            mHoverView.show();
            mWindowManager.addView(mHoverView, wmParams);
        } else {
            mHoverView.show();
            mWindowManager.updateViewLayout(mHoverView, wmParams);
        }
    }

    public void setNodePosList(Point[] pa)
    {
        PosArray = pa;
        if (pa == null) {
            PosArray = Default_PosArray;
        }
    }
    
    public void setNodeList(ArrayList<NodeData> list)
    {
        mHandler.removeMessages(SHOWNODE);
        mNodeInfoList.clear();
        mPosList.clear();
        mNodeMax = list.size();  
        mIsAnim = false;
        mNodeOcurrIndex = 0;
        mBestNum = -1;
        boolean isFind = false;
        for (int i = 0; i< list.size(); i++) {
            mPosList.add(i);     
                if (false == isFind) {
                    if (list.get(i).mIsBestKnow) {
                        mBestNum = i;
                        isFind = true;
                    }
                }
        }
        Random r = new Random();
        r.setSeed(System.currentTimeMillis());
        for (int i = 0; i < list.size(); i++) {
            Node n = new Node(getContext(), 0);
            n.setShowName(list.get(i).strShowName);
            n.setName(list.get(i).strName);
            n.setOnClickListener(mOnClickLsn);
            n.setOnLongClickListener(mOnLongClickLsn);
            n.setOnStartScaleLsn(mOnStartScaleLsn);
            
            // For a colour-changing entry, the node starts at the earlier rate mMasterRate_bf;
            // SHOWNODE's pulse end then switches it to mMasterRate.
            n.setColorChangeData(list.get(i).mIsChangeColor, list.get(i).mMasterRate);
            if (n.isColorChange()) {
                n.setMasterRate(list.get(i).mMasterRate_bf);
            } else {
                n.setMasterRate(list.get(i).mMasterRate);
            }
            
            n.setFre(list.get(i).mFre);
            n.setNodeStyle(list.get(i).mPopoStyle);
            n.setIsBestKnow(list.get(i).mIsBestKnow);
            n.initNodeDrawable();
            // The secondary-button hover menu is attached only when the supported app is DIAGNOSE
            // or SYNCLEARN.
            if (mSapp == Popo.SupportApp.DIAGNOSE || mSapp == Popo.SupportApp.SYNCLEARN)
            {
            n.setOnHoverListener(new OnHoverListener() {
                @Override
                public boolean onHover(final View v,
                        MotionEvent event) {
                    // A secondary button press during hover toggles the fan menu. It is ignored
                    // within APPEAR_TIME of the last accepted action, during a drag, or while
                    // nodes are appearing. The menu opens when there is no fan yet or its status
                    // is REMOVE or NOADD, and the seek bar is disabled while it is open. Any other
                    // status dismisses it and re-enables the seek bar.
                    if (event.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                        Log.v(TAG, "isScrollScreen : " + isScrollScreen);
                        if ((System.currentTimeMillis() - mStartTime) < APPEAR_TIME || isScrollScreen ||  mIsAnim)
                            return false;
                        else {
                            mStartTime = System.currentTimeMillis();
                            if (null != mHoverView) {
                                Log.v(TAG, "mHoverView.isRemoveFW() : " + mHoverView.isRemoveFW());
                                if (HoverFanView.FloatWindowStatus.REMOVE == mHoverView
                                        .isRemoveFW()
                                        || HoverFanView.FloatWindowStatus.NOADD == mHoverView
                                                .isRemoveFW()) {
                                    show(v);
                                    if (null != mOnChangeContentLsn) {
                                        mOnChangeContentLsn
                                                .seekbarEnble(false);
                                    }
                                } else {
                                    mHoverView.dismiss();
                                    if (null != mOnChangeContentLsn) {
                                        mOnChangeContentLsn.seekbarEnble(true);
                                    }
                                }
                            } else {
                                show(v);
                                if (null != mOnChangeContentLsn) {
                                    mOnChangeContentLsn
                                            .seekbarEnble(false);
                                }
                            }
                        }
                        return true;
                    }
                    else if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                    }
                    return false;
                }
            });
            }
            Message m  = new Message();
            m.what = SHOWNODE;
            m.obj = n;
            m.arg1 = list.get(i).mFre;
            m.arg2 = i;
            mHandler.sendMessageDelayed(m, r.nextInt(APPEAR_TIME));
            // The flag is cleared on the caller's entry after the node has copied it, so passing
            // the same list again does not replay the colour change.
            list.get(i).mIsChangeColor = false;
        }
    }
    
    public void setPopoSupportApp(Popo.SupportApp sa)
    {
        mSapp = sa;
    }
    
    private void showFreMasterView(View v)
    {
        if (mFreView.getParent() != null)
            removeView(mFreView);
        if (mMasterView.getParent() != null)
            removeView(mMasterView);
        addView(mFreView);
        addView(mMasterView);
        
        mFreView.bringToFront();
        mFreView.setVisibility(View.VISIBLE);
        // The tag stores the node, because hideFreMasterView reads it back to compute the reverse
        // slide.
        mFreView.setTag(v);
        mMasterView.bringToFront();
        mMasterView.setVisibility(View.VISIBLE);
        
        String strFre = getFreText(((Node)v).getFre());
        mFreView.setText(strFre);

        RelativeLayout.LayoutParams rl_fre = null;
        rl_fre = new RelativeLayout.LayoutParams(89, 27);
        
        // Labels are fixed at 89 by 27 pixels, and a left edge of 384 splits the layout into
        // halves. Nodes in the right half get labels sliding in from the right, ending at the
        // node's right edge minus 89. Example: left 500 and radius 200 end at 611; nodes in the
        // left half slide in from -89 to the node's left.
        if (v.getLeft() > 384)
            rl_fre.rightMargin = 0;
        else
           rl_fre.leftMargin = -89;
        // Only a node radius of exactly 235 keeps the frequency label level with the node top; any
        // other radius raises it by 10. The mastery label always sits 30 pixels below the
        // frequency label.
        if (((Node)v).getNodeRadius() == 235) {
            rl_fre.topMargin = v.getTop();
        } else {
        rl_fre.topMargin = v.getTop() - 10;
        }
        mFreView.setLayoutParams(rl_fre);
        
        String strMaster = getMasterText(((Node)v).getMasterRate());
        mMasterView.setText(strMaster);

        RelativeLayout.LayoutParams rl_master = null;
        rl_master = new RelativeLayout.LayoutParams(89, 27);

        if (v.getLeft() > 384)
            rl_master.rightMargin = 0;
        else
            rl_master.leftMargin = -89;
        if (((Node)v).getNodeRadius() == 235) {
            rl_master.topMargin = v.getTop() + 30;
        } else {
            rl_master.topMargin = v.getTop() + 30 - 10;
        }
        
        mMasterView.setLayoutParams(rl_master);
    
        AnimatorSet as = new AnimatorSet();
        ValueAnimator va_fre = null;
        ValueAnimator va_master = null;
        if (v.getLeft() > 384) {
            //from right to left;
            va_fre = ObjectAnimator.ofFloat(mFreView, "x", 768 + mFreView.getWidth(), v.getLeft() + ((Node)v).getNodeRadius() - 89);
            va_master = ObjectAnimator.ofFloat(mMasterView, "x", 768 + mMasterView.getWidth(), v.getLeft()  + ((Node)v).getNodeRadius() - 89);
        } else {
            va_fre = ObjectAnimator.ofFloat(mFreView, "x", -89, v.getLeft());
            va_master = ObjectAnimator.ofFloat(mMasterView, "x", -89, v.getLeft());
        }
        as.setInterpolator(new AccelerateDecelerateInterpolator());
        as.play(va_fre).with(va_master);
        as.setDuration(500);
        as.start();
    }
    
    private void hideFreMasterView()
    {
        AnimatorSet as = new AnimatorSet();
        ValueAnimator va_fre = null;
        ValueAnimator va_master = null;
        if ( ((View)mFreView.getTag()).getLeft() > 384) {
            va_fre = ObjectAnimator.ofFloat(mFreView, "x",
                    ((View)mFreView.getTag()).getLeft() + ((Node)mFreView.getTag()).getNodeRadius() - 89,
                    768 + mFreView.getWidth());
            va_master = ObjectAnimator.ofFloat(mMasterView, "x",
                    ((View)mFreView.getTag()).getLeft() + ((Node)mFreView.getTag()).getNodeRadius() - 89,
                    768 + mMasterView.getWidth());
        } else {
            va_fre = ObjectAnimator.ofFloat(mFreView, "x",
                    ((View)mFreView.getTag()).getLeft(), - mFreView.getWidth());
            va_master = ObjectAnimator.ofFloat(mMasterView, "x",
                    ((View)mFreView.getTag()).getLeft(), - mMasterView.getWidth());
        }
        as.setInterpolator(new AccelerateDecelerateInterpolator());
        as.play(va_fre).with(va_master);
        as.setDuration(500);
        as.start();
       as.addListener(new AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                mFreView.setVisibility(GONE);
                mMasterView.setVisibility(GONE);
                removeView(mFreView);
                removeView(mMasterView);
            }
           
            @Override
            public void onAnimationCancel(Animator animation) {
                
            }
        });
    }
    
    public void setChangeNodeList(ArrayList<NodeData> list) {
        // The copy is taken under the mChangeList lock, and the worker thread holds the same lock
        // while it walks the list, so a second call waits for the running walk.
        synchronized (this.mChangeList) {
            this.mChangeList.clear();
            this.mChangeList.addAll(list);
        }
        int size = this.mChangeList.size();
        this.mBestNum = -1;
        boolean isFind = false;
        for (int i = 0; i < size; i++) {
            if (false == isFind) {
                if (this.mChangeList.get(i).mIsBestKnow) {
                    this.mBestNum = i;
                    isFind = true;
                }
            }
        }
        // The worker updates node data and posts visibility and position messages. Meanwhile this
        // thread restores alpha, stops colour animations and makes nodes beyond the new list size
        // invisible.
        Thread td = new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (mChangeList) {
                    for (int i = 0, count = mChangeList.size(); i < count; i++) {
                        changeNodeContent(i);
                    }
                }
            }
        });
        td.start();
        for (int i = 0; i < mNodeInfoList.size(); i++) {
            mNodeInfoList.get(i).mNode.setAlpha(1f);
            if (i >= list.size()) {
                mNodeInfoList.get(i).mNode.setVisibility(View.INVISIBLE);
            }
            mNodeInfoList.get(i).mNode.stopChangeColorAnimation();
        }
    }

    private void changeNodeContent(int i)
    {
        if (i >= mChangeList.size()) {
            Message ms = mHandler.obtainMessage();
            ms.what = HIDENODE;
            ms.arg1 = i;
            mHandler.sendMessage(ms);
            return;
        } else {
            // Handler messages run in posting order, so the node becomes visible before its
            // CHANGEPOS resize arrives.
            Message ms = mHandler.obtainMessage();
            ms.what = SHOWHIDENODE;
            ms.arg1 = i;
            mHandler.sendMessage(ms);
        }
        
        synchronized (mNodeInfoList) {
            if (mNodeInfoList.size() > i) {
                mNodeInfoList.get(i).mNode.setShowName(mChangeList.get(i).strShowName);
                mNodeInfoList.get(i).mNode.setName(mChangeList.get(i).strName);
                mNodeInfoList.get(i).mNode.setMasterRate(mChangeList.get(i).mMasterRate);
                mNodeInfoList.get(i).mNode.setFre(mChangeList.get(i).mFre);
                mNodeInfoList.get(i).mNode.setNodeStyle(mChangeList.get(i).mPopoStyle);
                mNodeInfoList.get(i).mNode.initNodeDrawable();
                mNodeInfoList.get(i).mNode.setIsBestKnow(mChangeList.get(i).mIsBestKnow);
                mNodeInfoList.get(i).mNode.setColorChangeData(false, mChangeList.get(i).mMasterRate);
            }
        }
        
        // The new diameter is chosen from the entry's fre exactly as in SHOWNODE; any fre outside
        // 1 to 4 gives 0.
        int radiusno = mChangeList.get(i).mFre;
        int radius = 0;
        if(radiusno == 1) {
            radius = getDimension(2131165230);
        } else if(radiusno == 2) {
            radius = getDimension(2131165231);
        } else if(radiusno == 3) {
            radius = getDimension(2131165232);
        } else if(radiusno == 4) {
            radius = getDimension(2131165233);
        }
        
        Message ms1 = mHandler.obtainMessage();
        ms1.what = CHANGEPOS;
        ms1.arg1 = radius;
        ms1.arg2 = i;
        mHandler.sendMessage(ms1);
        // The 10 ms pause spaces out the messages, so five nodes take about 50 ms of sleeping.
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    public void setSeekBar(SeekBar sb)
    {
        mSeekBar = sb;
        mSeekBar.setProgress(0);
    }
    
    public SeekBar  getIndicators(){
        return mSeekBar;
    }
    
    public void setCurrentScreenNo(int no)
    {
        mCurrentScreenNo = no;
    }
    
    public void snapToScreen(int screenno)
    {
        if (screenno > mCurrentScreenNo) {
            mIsScroll = true;
            direction = -1;
        } else {
            mIsScroll = true;
            direction = 1;
        }
        mCurrentScreenNo = screenno;
        startAnimation(false);
    }
    
    public void  setSelection(String kname, boolean flag) {
        // Only the first node whose knowledge name matches, ignoring case, is changed.
        int size = mNodeInfoList.size();
        for (int i = 0; i < size; i++) {
            if (mNodeInfoList.get(i).mNode.getKnowName(). equalsIgnoreCase(kname)) {
                mNodeInfoList.get(i).mNode.setPopoBackgroundSelected(flag);
                break;
            }
        }
    }
    
    public void setNodeColorChange(String kname, int rate1, int rate2) {
        int size = mNodeInfoList.size();
        for (int i = 0; i < size; i++) {
            if (mNodeInfoList.get(i).mNode.getKnowName(). equalsIgnoreCase(kname)) {
                mNodeInfoList.get(i).mNode.setColorChange(rate1, rate2);
                break;
            }
        }
    }
    
    public Coordinate getNodeCoordinate(String kname) {
        // Returns the first matching node's getX and getY (layout position plus translation), or
        // null when no name matches.
        Coordinate cd = null;
        int size = mNodeInfoList.size();
        for (int i = 0; i < size; i++) {
            if (mNodeInfoList.get(i).mNode.getKnowName(). equalsIgnoreCase(kname)) {
                cd = new Coordinate(mNodeInfoList.get(i).mNode.getX(), mNodeInfoList.get(i).mNode.getY());
                Log.v(TAG, "coordinate x : " + mNodeInfoList.get(i).mNode.getX());
                Log.v(TAG, "coordinate y : " + mNodeInfoList.get(i).mNode.getY());
                break;
            }
        }
        return cd;
    }

    public boolean IsScrollEnable() {
        // The layout-wide conditions are tested inside the per-node loop, so an empty node list
        // always returns true. Otherwise a single centred, animating or not-yet-scaled node blocks
        // scrolling. So do bombing, the scroll switch, a shown hover view, or appearing nodes.
        boolean isScroll = true;
        for (int i = 0; i < mNodeInfoList.size(); i++) {
            final Node nd = mNodeInfoList.get(i).mNode;
            if (nd.isCenter() || nd.isAnimation() || !nd.isScaleEndAnimation() || mIsBombing || !mScrollNode ||
                    (mHoverView != null && mHoverView.isShown()) || mIsAnim) {
                isScroll = false;
                break;
            }
        }
        return isScroll;
    }
    
    public void releaseNodeLy() {
        // Holds the list lock so a concurrent changeNodeContent sees either the full list or an
        // empty one.
        synchronized (mNodeInfoList) {
            for (int i = 0; i < mNodeInfoList.size(); i++) {
                mNodeInfoList.get(i).mNode.recycleBitmap();
            }
            mNodeInfoList.clear();
        }
    }
    
    public void setOnNodeLy(OnNodeLy occ){
        mOnChangeContentLsn = occ;
    }
    
    public void setOnShowNodeInfo(OnShowNodeInfo osni){
        mOnShowNodeInfo = osni;
    }
    
    /**
     * Callbacks from this layout. ChangeContent comes after a page animation starts. ClickNode
     * comes from a tap or fan item 1. SeekbarEnble(false) comes when the fan opens, and true when
     * it closes, after a tap, or once all nodes are placed. BombPopo comes per faded node, or once
     * when none fades. Zoominpopo comes on a scale start or fan item 0, testKnowledge from fan
     * item 2, and enterKnowPos from an accepted long press.
     */
    public interface OnNodeLy{
        public void changeContent(int screenNo);
        public void clickNode(View view);
        public void seekbarEnble(boolean enable);
        public void bombPopo(int rate);
        public void zoominpopo();
        public void zoomoutpopo();
        public void testKnowledge(View view);
        public void enterKnowPos(View view);
    }
    
    /**
     * ShowNodeInfo is called when a node starts scaling and when fan item 0 is picked.
     */
    public interface OnShowNodeInfo{
        public void showNodeInfo(Node n);
        public void hideNodeInfo();
    }
    
    
    public void setZoomPopoEnable(boolean enable) {
        this.mIsZoomEnable = enable;
    }
}
