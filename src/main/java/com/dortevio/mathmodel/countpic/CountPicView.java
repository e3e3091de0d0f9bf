/*
 * Builds an interactive counting exercise with pictures laid out on a board and a scrollable
 * column of type slots, each slot showing a running count. setPath loads the first quest from a
 * CountPicParser, inflates the layout from another package's resources, builds the slots, the
 * background and the pictures, and then wires up the listeners. Behaviour depends on
 * quest.questiontype. For type 2, dragging from a slot creates a copy that must be dropped onto a
 * matching half-transparent placeholder, and the slot's count goes down. For other types, board
 * pictures are dragged onto their own slot, which raises its count, or they snap back. The
 * selected picture is marked by the onCtrl flag of one PicView in picList, and the order of
 * picList also sets the drawing order in piclayout.
 */
package com.dortevio.mathmodel.countpic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortevio.mathmodel.R;
import com.dortevio.mathmodel.Utils;
import com.dortevio.mathmodel.parser.CountPicParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CountPicView extends LinearLayout {

    private final String TAG = "CountPicView";

    private Context context;
    /**
     * Views and dp conversion use context, while inflating and drawable lookups use resContext and
     * res, which come from a separate resource package.
     */
    private Context resContext;
    private Resources res;

    private String path;
    CountPicParser parser;
    /**
     * The quest currently shown. It is set by setQuest and read by almost every method below, so
     * it must be non-null before findView runs.
     */
    CountPicParser.CountPicQuest quest;

    // --------------------------------------------
    // 0.view
    // --------------------------------------------
    ViewGroup countpicview;
    RelativeLayout piclayout;
    ViewGroup toolBar;
    ImageButton btn_up, btn_down, btn_magnify, btn_reduction, btn_del;
    private ImageButton btn_scroll_up,
                        btn_scroll_down;// 滚动type区按钮
    private LinearLayout ll_type; // type区
    private MyScrollView scroolview_type; // 滚动type区
    private LinearLayout picTypeLy; // type
    /**
     * Holds the pictures on the board. Later entries are drawn above earlier ones because
     * reAddPicView re-adds them in list order, and the selection is found by scanning this list
     * for the onCtrl flag.
     */
    private List<PicView> picList; // picView区
    /**
     * This array and the three after it are indexed by picture type and sized to
     * quest.picTypeCount in findView.
     */
    private TypeView[] picTypeList;
    private ImageView[] picTypeBtnList;

    private TextView[] picTypeTextList;
    /**
     * Per-type counters shown in each slot's text. In type 2 they start at quest.everyPicTypeCount
     * and count down as placeholders are filled; in other types they start at 0 and count up as
     * pictures are sorted.
     */
    private int[] picTypeCount;

    // --------------------------------------------
    // 1.layoutBox
    // --------------------------------------------
    private static final int layoutBoxRight = 470;
    /**
     * Both bounds are in dp and are converted to pixels in init to form layoutBoxDefRect.
     */
    private static final int layoutBoxBottom = 367;
    // 矩形的参数
    private Rect layoutBoxDefRect;
    // 矩形的参数
    private Rect layoutBoxRect = new Rect();

    // --------------------------------------------
    // 2.picType
    // --------------------------------------------
    // 一种类型的图片，最大的可选数量
    private int typeMaxLayoutCount = 10;

    /**
     * All three constructors only store the context and look up the external resources. The view
     * stays empty until setPath is called.
     */
    public CountPicView(Context context) {
        super(context);
        CountPicViewInit(context);

    }

    public CountPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CountPicViewInit(context);

    }

    public CountPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CountPicViewInit(context);
    }

    // ------------------------------------------------
    private void CountPicViewInit(Context context) {
        // On NameNotFoundException the stack trace is only printed, and resContext and res remain
        // null; init and findView both use them afterwards.
        this.context = context;
        try {
            resContext = context.createPackageContext("com.dortevio.res",
                    Context.CONTEXT_IGNORE_SECURITY);
             res = resContext.getResources();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * This is the entry point that triggers the whole build. The path must be set before init
     * runs, because init hands it to the parser.
     */
    public void setPath(String path) {
        this.path = path;
        init();
    }

    /**
     * The order matters here. setQuest must run before findView because findView sizes its arrays
     * from quest, and findView must run before setListening because the listeners attach to the
     * buttons it finds.
     */
    private void init() {
        layoutBoxDefRect = new Rect(0, 0,
                Utils.dip2px(context, layoutBoxRight),
                Utils.dip2px(context, layoutBoxBottom));
        parser = new CountPicParser(path, context);
        setQuest(0);
        // The inflater comes from resContext so the layout is read from the external package. With
        // a null root, the inflated tree gets this LinearLayout's default layout params when it is
        // added.
        addView(LayoutInflater.from(resContext).inflate(2130903067, null));
        findView();
        setListening();
    }

    /**
     * Does nothing if there is no parser, no quest list or no quest at index i. Otherwise it
     * converts each ThePic's size and start position from dp to pixels in place on the parser's
     * objects, then rescales the picture's bitmap to the new pixel size.
     */
    private void setQuest(int i) {
        if (parser == null) {
            return;
        }
        if (parser.questList == null) {
            return;
        }

        if (i >= parser.questList.size()) {
            return;
        }
        quest = parser.questList.get(i);

        ArrayList<CountPicParser.ThePic> picsList = quest.picsList;
        if (picsList != null) {
            for (int j = 0; j < picsList.size(); j++) {
                CountPicParser.ThePic thePic = picsList.get(j);
                thePic.picWidth = Utils.dip2px(context, thePic.picWidth);
                thePic.picHeight = Utils.dip2px(context, thePic.picHeight);
                thePic.initX = Utils.dip2px(context, thePic.initX);
                thePic.initY = Utils.dip2px(context, thePic.initY);
                thePic.bitmap = Bitmap.createScaledBitmap(thePic.bitmap,
                        thePic.picWidth,
                        thePic.picHeight, true);
            }

        }
        // Resets the placement box to the default box computed in init.
        layoutBoxRect = layoutBoxDefRect;
    }

    @SuppressLint("NewApi")
    private void findView() {
        countpicview = (ViewGroup) findViewById(R.id.countpicview);

        piclayout = (RelativeLayout) findViewById(R.id.piclayout);

        toolBar = (ViewGroup) findViewById(R.id.ctrl_toolbar);
        // The toolbar starts hidden, but its buttons are still wired up and enabled or disabled by
        // the refresh methods.
        toolBar.setVisibility(View.GONE);

        btn_up = (ImageButton) findViewById(R.id.ctrl_up);
        btn_down = (ImageButton) findViewById(R.id.ctrl_down);
        btn_magnify = (ImageButton) findViewById(R.id.ctrl_magnify);
        btn_reduction = (ImageButton) findViewById(R.id.ctrl_reduction);
        btn_del = (ImageButton) findViewById(R.id.ctrl_del);

        btn_scroll_up = (ImageButton) findViewById(R.id.ctrl_scroll_up);
        btn_scroll_down = (ImageButton) findViewById(R.id.ctrl_scroll_down);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        picTypeList = new TypeView[quest.picTypeCount];
        picTypeBtnList = new ImageView[quest.picTypeCount];
        picTypeTextList = new TextView[quest.picTypeCount];
        picTypeCount = new int[quest.picTypeCount];

        // 1.建立滚动type
        scroolview_type = new MyScrollView(context);
        scroolview_type.setVerticalScrollBarEnabled(false);
        ll_type.addView(scroolview_type);
        picTypeLy = new LinearLayout(context);
        picTypeLy.setOrientation(LinearLayout.VERTICAL);
        scroolview_type.addView(picTypeLy);

        // 2.建立type
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < quest.picTypeCount; i++) {
            picTypeList[i] = new TypeView(context);
            picTypeList[i].setType(i);
            lp.topMargin = Utils.dip2px(context, 2);
            picTypeList[i].setLayoutParams(lp);
            picTypeLy.addView(picTypeList[i]);
        }

        // 2.1 设置背景
        for (int i = 0; i < picTypeList.length; i++) {
            // The slot background comes from res, so it relies on CountPicViewInit having found
            // the resource package. The slot's image and text child views are cached so
            // setTypePicText and the bitmap loop can reach them by type.
            picTypeList[i].setBackgroundDrawable(res.getDrawable(
                    2130838748));
            picTypeBtnList[i] = picTypeList[i].getCountpic_type_pic();
            picTypeTextList[i] = picTypeList[i].getCountpic_type_textview();
        }
        // 2.2 为图片赋值
        for (int i = 0; i < quest.pic_Bitmap.length; i++) {
            picTypeBtnList[i].setImageBitmap(quest.pic_Bitmap[i]);
        }

        // 2.3 初始化各类型计数
        for (int i = 0; i < quest.everyPicTypeCount.length; i++) {
            if (quest.questiontype == 2) {
                picTypeCount[i] = quest.everyPicTypeCount[i];
            } else {
                picTypeCount[i] = 0;
            }
        }
        setTypePicText();

        // 3.背景设置
        if (quest.bgImage != null) {
            ImageView bg = new ImageView(context);
            Bitmap matrixBitmap = Bitmap.createScaledBitmap(quest.bgImage,
                    quest.bgImgWidth, quest.bgImgHeight, true);
            bg.setImageBitmap(matrixBitmap);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rp.leftMargin = quest.bg_x;
            rp.topMargin = quest.bg_y;
            bg.setLayoutParams(rp);
            piclayout.addView(bg);
        }
        // 4.1 建立图片
        picList = new LinkedList<PicView>();
        // 4.2 初始化图片
        if (quest.pics != null) {
            // Each entry of quest.pics becomes a PicView. In type 2 these are drawn at half alpha
            // as placeholders that are never dragged, so only the other question types give them a
            // drag listener.
            for (int i = 0; i < quest.pics.length; i++) {
                PicView picView = new PicView(context, quest, quest.pics[i]);
                if (quest.questiontype == 2) {
                    picView.setMyAlpha((float) 0.5);

                }
                picList.add(picView);
                piclayout.addView(picView);

                // 已经在，点击时绑定了监听器
                if (quest.questiontype != 2) {
                    picView.setOnTouchListener(new PicViewTouchListener());
                }

            }
        }
    }

    private void setListening() {
        // 1.按钮监听
        btn_up.setOnClickListener(new BottonClickListener());
        btn_down.setOnClickListener(new BottonClickListener());
        btn_magnify.setOnClickListener(new BottonClickListener());
        btn_reduction.setOnClickListener(new BottonClickListener());
        btn_del.setOnClickListener(new BottonClickListener());

        // 2.滚动监听
        btn_scroll_up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press scrolls the type column by a fixed 364 pixels, and the other button
                // scrolls it back by the same amount.
                scroolview_type.scrollBy(0, 364);
            }
        });
        btn_scroll_down.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scroolview_type.scrollBy(0, -364);
            }
        });

        // 3.type图片监听
        if (quest.questiontype == 2) {
            for (int i = 0; i < quest.picTypeCount; i++) {
                picTypeList[i].setOnTouchListener(new TypePicTouchListener());
            }

        }

        // Sets the first enabled state of the toolbar buttons from whatever selection exists at
        // this point.
        setHierarchyBtnAble();
        setMatrixBtnAble();
        setDelBtnAble();
    }

    // --------------------------------------------
    // 1.按钮监听
    // --------------------------------------------
    private class BottonClickListener implements OnClickListener {
        /**
         * A single listener class serves all five toolbar buttons and dispatches on the view id.
         * After each action it refreshes the buttons that action can affect; delete refreshes all
         * three groups because it removes the selection itself.
         */
        public void onClick(View v) {

            switch (v.getId()) {
            case R.id.ctrl_up:
                CountPicView.this.upOnCtrlPicView();
                setHierarchyBtnAble();
                break;
            case R.id.ctrl_down:
                CountPicView.this.downOnCtrlPicView();
                setHierarchyBtnAble();
                break;
            case R.id.ctrl_magnify:
                CountPicView.this.upMatrixOnCtrlPicView();
                setMatrixBtnAble();
                break;
            case R.id.ctrl_reduction:
                CountPicView.this.downMatrixOnCtrlPicView();
                setMatrixBtnAble();
                break;
            case R.id.ctrl_del:
                CountPicView.this.delOnCtrlPicView();
                setHierarchyBtnAble();
                setMatrixBtnAble();
                setDelBtnAble();
                break;
            default:
                break;

            }
        }
    }

    // --------------------------------------------
    // 2.MyScrollViewonTouch监听
	// --------------------------------------------

    // 点击图片监听
    private class TypePicTouchListener implements OnTouchListener {

        /**
         * The whole drag gesture that starts on a slot is delivered to this listener. So
         * ACTION_MOVE and ACTION_UP look up the selected picture instead of using v, which is the
         * TypeView.
         */
        public boolean onTouch(View v, MotionEvent e) {
            boolean flag = true;
            switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = v.getParent();
                if (parent != null) {

                    Log.i("sfdfds", "requestDisallowInterceptTouchEvent....");
                    // This stops the parent, such as the scroll view, from taking over the gesture
                    // as a scroll while a picture is being dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    Log.i("sfdfds", "parent == null");

                }
                Log.i(TAG, "TypePicTouchListener ACTION_DOWN");
                int type = ((TypeView) v).getType();
                if (picTypeCount[type] >= typeMaxLayoutCount) {
                    CountPicView.this.setOnCtrlPicView(null);
                    break;
                }

                Bitmap bitmap = quest.pic_Bitmap[type];

                // Converts the touch point from slot coordinates to board coordinates and centres
                // the bitmap on the finger. For example, with e.getX() of 20, ll_type left of 600,
                // v left of 0 and a bitmap 80 wide, initX = 20 + 600 + 0 - 40 = 580.
                int initX = (int) (e.getX() + ll_type.getLeft() + v.getLeft() - bitmap
                        .getWidth() / 2);
                int initY = (int) (e.getY() + ll_type.getTop() + v.getTop() - bitmap
                        .getHeight() / 2);
                // type可以通过MyScrollView滚动，因此需要减去滚动的距离
                initY = initY - scroolview_type.getScrollY();
                PicView picView = new PicView(v.getContext(), quest, type,
                        initX, initY);
                picList.add(picView);
                piclayout.addView(picView);
                picView.setOnTouchListener(new PicViewTouchListener());

                // The raw screen position recorded here is the reference point onMoveHandle uses
                // for the following moves. Selecting the new copy is what lets the ACTION_MOVE and
                // ACTION_UP branches find it.
                picView.setHisTouch((int) e.getRawX(), (int) e.getRawY());
                CountPicView.this.setOnCtrlPicView(picView);
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "TypePicTouchListener ACTION_UP");
                picView = CountPicView.this.getOnCtrlPicView();
                if (picView != null) {
                    PicViewTouchUp(picView);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i(TAG, "TypePicTouchListener ACTION_MOVE xxx");
                picView = CountPicView.this.getOnCtrlPicView();
                if (picView != null) {
                    picView.onMoveHandle(e);
                }
                break;
            default:
                break;
            }

            return flag;
        }
    }

    /**
     * Handles drags of pictures already on the board. Pressing a picture records its start point
     * and selects it, moving it delegates to PicView, and releasing it runs the drop logic.
     */
    private class PicViewTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PicView picView = (PicView) v;
            boolean flag = true;
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = v.getParent();
                if (parent != null) {

                    Log.i("sfdfds", "requestDisallowInterceptTouchEvent....");
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    Log.i("sfdfds", "parent == null");

                }

                picView.setHisTouch((int) event.getRawX(), (int) event.getRawY());
                CountPicView.this.setOnCtrlPicView(picView);
                break;
            // Scroll events are only logged.
            case MotionEvent.ACTION_SCROLL:
                Log.i(TAG, "PicViewTouchListener ACTION_SCROLL");
                break;
            case MotionEvent.ACTION_UP:
                PicViewTouchUp((PicView) v);
                break;
            case MotionEvent.ACTION_MOVE:
                picView.onMoveHandle(event);
                break;
            default:

                break;
            }
            return flag;
        }
    }

    /**
     * Drop logic for the picture just released. Both modes end by removing the dragged view unless
     * it is sent back to its start position, and both rely on the dragged picture being the
     * current selection.
     */
    private void PicViewTouchUp(PicView picView) {
        // 1.摆放图片
        if (quest.questiontype == 2) {

            // For example, if the copy overlaps an unfilled placeholder of the same type at index
            // 3, that placeholder becomes opaque, the type count drops by one, and the copy is
            // deleted as the selected picture.
            int index = this.picViewAtRightUp(picView);
            Log.i(TAG, "index=" + index);
            if (index > -1) {
                picList.get(index).setMyAlpha(1);
                picTypeCount[picView.type]--;
                this.setTypePicText();
                // 清理一个图片
                delOnCtrlPicView();
                // 去除监听
                if (picTypeCount[picView.type] <= 0) {
                    picTypeList[picView.type].setOnTouchListener(null);
                }
            } else {
                // 清理一个图片
                delOnCtrlPicView();
            }
        } else {
            // A picture whose centre is not inside its own type's slot is moved back to its stored
            // initial position, and its recorded touch start is cleared.
            if (!CountPicView.this.picViewAtTheRightType(picView)) {
                picView.setTranslationX(picView.getInitX());
                picView.setTranslationY(picView.getInitY());
                picView.cleanHisTouch();

            } else {
                // A correctly sorted picture raises its type's count and is removed from the
                // board.
                picTypeCount[picView.type]++;
                this.setTypePicText();
                // 清理一个图片
                delOnCtrlPicView();
            }
        }

    }

    // --------------------------------------------
    // 4.层考虑
    // --------------------------------------------

    public int getOnCtrlPicViewIndex() {
        // This is a linear scan that returns the first picture with the onCtrl flag set, or -1
        // when none is selected.
        PicView picView = null;
        for (int i = 0; i < picList.size(); i++) {
            picView = picList.get(i);
            if (picView.getOnCtrl() == true) {
                Log.i(TAG, "getOnCtrlPicViewIndex:" + i);
                return i;
            }
        }
        Log.i(TAG, "getOnCtrlPicViewIndex:" + -1);
        return -1;
    }

    public PicView getOnCtrlPicView() {
        // Same scan as getOnCtrlPicViewIndex, but it returns the view itself or null.
        PicView picView = null;
        for (int i = 0; i < picList.size(); i++) {
            picView = picList.get(i);
            if (picView.getOnCtrl() == true) {
                return picView;
            }
        }
        return null;
    }

    public void setOnCtrlPicView(PicView picView) {
        // Passing null clears every flag; otherwise only the given picture is flagged, so at most
        // one picture is selected. The button states are refreshed afterwards so they match the
        // new selection.
        PicView tempPicView;
        for (int i = 0; i < picList.size(); i++) {
            tempPicView = picList.get(i);
            if (picView == null) {
                tempPicView.setOnCtrl(false);
            } else {
                if (tempPicView == picView) {
                    tempPicView.setOnCtrl(true);
                } else {
                    tempPicView.setOnCtrl(false);
                }
            }
        }
        setHierarchyBtnAble();
        setMatrixBtnAble();
        setDelBtnAble();
    }

    // --------------------------------------------
    // 4.e层考虑
    // --------------------------------------------
    public boolean canUpOnCtrlPicView() {
        // Moving up is only possible when something is selected and it is not already the last
        // entry, which is drawn topmost.
        int index = getOnCtrlPicViewIndex();
        if (index < 0) {
            return false;
        }
        if (index == picList.size() - 1) {
            return false;
        }
        return true;
    }

    public void upOnCtrlPicView() {
        // Swaps the selected picture with the next entry. For example, selecting B in [A, B, C]
        // gives [A, C, B]. Both are removed by object and then reinserted at the two indices, and
        // reAddPicView then redraws in the new order.
        int index = getOnCtrlPicViewIndex();
        if (index == picList.size() - 1) {
            return;
        }
        PicView pic1 = picList.get(index);
        PicView pic2 = picList.get(index + 1);
        picList.remove(pic1);
        picList.remove(pic2);
        picList.add(index, pic2);
        picList.add(index + 1, pic1);
        reAddPicView();
    }

    // --------------------------------------------
    // 4.e层考虑
    // --------------------------------------------
    public boolean canDownOnCtrlPicView() {
        // Moving down is only possible when something is selected and it is not already the first
        // entry.
        int index = getOnCtrlPicViewIndex();
        if (index < 0) {
            return false;
        }
        if (index == 0) {
            return false;
        }
        return true;
    }

    public void downOnCtrlPicView() {
        // Swaps the selected picture with the previous entry. For example, selecting B in [A, B,
        // C] gives [B, A, C].
        int index = getOnCtrlPicViewIndex();
        if (index == 0) {
            return;
        }
        PicView pic1 = picList.get(index);
        PicView pic2 = picList.get(index - 1);
        picList.remove(pic1);
        picList.remove(pic2);
        picList.add(index - 1, pic1);
        picList.add(index, pic2);
        reAddPicView();
    }

    private void setHierarchyBtnAble() {
        btn_up.setEnabled(canUpOnCtrlPicView());
        btn_down.setEnabled(canDownOnCtrlPicView());
    }

    private void reAddPicView() {
        // Removing every picture and adding it back in list order makes piclayout's child order
        // match picList. Views outside picList, such as the background, stay below because they
        // are never re-added.
        for (int i = 0; i < picList.size(); i++) {
            piclayout.removeView(picList.get(i));
        }

        for (int i = 0; i < picList.size(); i++) {
            piclayout.addView(picList.get(i));
        }
    }

    // --------------------------------------------
    // 4.缩放考虑
    // --------------------------------------------
    public boolean canMatrixUpOnCtrlPicView() {
        // The zoom buttons are enabled only if a picture is selected and that PicView reports it
        // can still change its scale level in that direction.
        PicView picView = getOnCtrlPicView();
        if (picView == null) {
            return false;
        }

        return picView.canUpMatrixLevel();
    }

    public void upMatrixOnCtrlPicView() {
        // After the scale level changes, setImage is called so the PicView redraws at the new
        // level. Nothing happens when nothing is selected or the level is already at its limit.
        PicView picView = getOnCtrlPicView();
        if (picView == null) {
            return;
        }
        if (picView.canUpMatrixLevel() == true) {
            picView.upMatrixLevel();
            picView.setImage();
        }
    }

    public boolean canMatrixDownOnCtrlPicView() {
        PicView picView = getOnCtrlPicView();
        if (picView == null) {
            return false;
        }

        return picView.canDownMatrixLevel();
    }

    public void downMatrixOnCtrlPicView() {
        PicView picView = getOnCtrlPicView();
        if (picView == null) {
            return;
        }
        if (picView.canDownMatrixLevel() == true) {
            picView.downMatrixLevel();
            picView.setImage();
        }
    }

    private void setMatrixBtnAble() {
        btn_magnify.setEnabled(canMatrixUpOnCtrlPicView());
        btn_reduction.setEnabled(canMatrixDownOnCtrlPicView());
    }

    // --------------------------------------------
    // 5.删除考虑
    // --------------------------------------------
    public boolean canDelOnCtrlPicView() {
        int index = getOnCtrlPicViewIndex();
        if (index < 0) {
            return false;
        }
        return true;
    }

    public void delOnCtrlPicView() {
        // Removes the selected picture from both piclayout and picList so the two stay in step. It
        // does nothing when there is no selection.
        int index = getOnCtrlPicViewIndex();
        if (index < 0) {
            return;
        }

        piclayout.removeView(picList.get(index));
        picList.remove(index);
    }

    private void setDelBtnAble() {
        btn_del.setEnabled(canDelOnCtrlPicView());
    }

    // --------------------------------------------
    // 6.判断摆放位置
    // --------------------------------------------
    public boolean picViewAtLayoutBox(PicView picView) {

        // The picture's centre is its layout position plus translation, plus half the right and
        // bottom of its local visible rect. Because the containment test is strict, a centre lying
        // exactly on the box edge counts as outside.
        Rect picViewRect = new Rect();
        picView.getLocalVisibleRect(picViewRect);
        int picViewX = picView.getLeft() + (int) picView.getTranslationX();
        int picViewY = picView.getTop() + (int) picView.getTranslationY();
        picViewX += picViewRect.right / 2;
        picViewY += picViewRect.bottom / 2;

        // 判断中心点是否严格位于矩形内部
        if (picViewX > layoutBoxRect.left && picViewX < layoutBoxRect.right
                && picViewY > layoutBoxRect.top
                && picViewY < layoutBoxRect.bottom) {
            return true;
        }
        return false;
    }

    public int picViewAtRightUp(PicView picView) {
        // The loop stops before the last entry, which is where a copy created from a slot is
        // appended, so the dragged copy is not matched against itself.
        for (int i = 0; i < picList.size() - 1; i++) {
            if (isIntersect(picView, picList.get(i))) {
                // An alpha below 1 marks a placeholder that is still unfilled. Filled placeholders
                // are set to alpha 1 and cannot match a second copy.
                if (picList.get(i).getMyAlpha() < (float) 1.0) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean isIntersect(PicView picView01, PicView picView02) {
        // Pictures of different types never count as overlapping. For the same type, the boxes are
        // clipped to their common rectangle, and the `<=` tests mean boxes that only touch along
        // an edge still count; for example, x spans 0..100 and 100..150 give minx = maxx = 100.
        if (picView01.getType() != picView02.getType()) {
            return false;
        }

        int minx1 = picView01.getLeft() + (int) picView01.getTranslationX();
        int miny1 = picView01.getTop() + (int) picView01.getTranslationY();
        int maxx1 = minx1 + picView01.getWidth();
        int maxy1 = miny1 + picView01.getHeight();
        int minx2 = picView02.getLeft() + (int) picView02.getTranslationX();
        int miny2 = picView02.getTop() + (int) picView02.getTranslationY();
        int maxx2 = minx2 + picView02.getWidth();
        int maxy2 = miny2 + picView02.getHeight();

        int minx = Math.max(minx1, minx2);
        int miny = Math.max(miny1, miny2);
        int maxx = Math.min(maxx1, maxx2);
        int maxy = Math.min(maxy1, maxy2);

        if (minx <= maxx && miny <= maxy) {
            return true;
        }
        return false;
    }

    public boolean picViewAtTheRightType(PicView picView) {
        Rect rect = new Rect();
        // Builds the slot's rectangle in board coordinates from the slot's and ll_type's
        // positions, minus the column's scroll offset. The right and bottom of the local visible
        // rect are then added to left and top as the slot's visible width and height.
        ViewGroup picType = picTypeList[picView.type];// 型
        picType.getLocalVisibleRect(rect);
        rect.left = picType.getLeft() + ll_type.getLeft();
        rect.top = picType.getTop() + ll_type.getTop()
                - scroolview_type.getScrollY();
        rect.right = rect.left + rect.right;
        rect.bottom = rect.top + rect.bottom;
        Log.i(TAG, "Rect l:" + rect.left + ",t:" + rect.top + ",r:" + rect.right
                + ",b:" + rect.bottom);

        Rect picViewRect = new Rect();
        picView.getLocalVisibleRect(picViewRect);
        // Uses the same centre point and strict containment test as picViewAtLayoutBox, so a
        // centre exactly on the slot's edge does not count.
        int picViewX = picView.getLeft() + (int) picView.getTranslationX();
        int picViewY = picView.getTop() + (int) picView.getTranslationY();
        picViewX += picViewRect.right / 2;
        picViewY += picViewRect.bottom / 2;
        Log.i(TAG, "picViewX:" + picViewX + ";picViewY:" + picViewY);
        // 判断中心点是否严格位于矩形内部
        if (picViewX > rect.left && picViewX < rect.right && picViewY > rect.top
                && picViewY < rect.bottom) {
            return true;
        }
        return false;
    }

    private void setTypePicText() {
        // Each slot shows "name:count", or just the count when the type has no name. The loop runs
        // over pic_name, so pic_name must be no longer than picTypeTextList.
        for (int i = 0; i < quest.pic_name.length; i++) {
            if (quest.pic_name[i] != null) {
                picTypeTextList[i].setText(quest.pic_name[i] + ":"
                        + picTypeCount[i]);
            } else {
                picTypeTextList[i].setText(picTypeCount[i] + "");
            }
        }
    }

}
