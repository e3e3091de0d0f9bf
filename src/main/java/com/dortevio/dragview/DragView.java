/*
 * Builds a two-part layout: a scrolling WorkSpace and a strip holding a back button, a screen
 * indicator and a forward button. In portrait the strip sits under the workspace and runs
 * horizontally; otherwise it sits beside it and runs vertically. Button clicks step mCurrent by
 * one, clamp it to the workspace's child range, snap the workspace there and enable or disable the
 * two buttons. The indicator's level-change callback (mOc) and window-focus changes write mCurrent
 * and refresh the same button states, so all three paths share mCurrent. Most public methods
 * forward to the workspace or cast mSIndicator according to the current isPortrait answer.
 */
package com.dortevio.dragview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 可以拖动的自定义控件
 * @note 该控件有一个指示器，指示当前所在屏幕位置，
 * @note 同时可以设置指示器按钮，点击时自动跳向前、后屏
 */
public class DragView extends LinearLayout {	
	/**
	 * The ids are string hash codes, so the shared listener mOl can tell the two buttons apart
	 * with getId().
	 */
	public static final int LEFTBUTTON_ID = "left".hashCode();
	public static final int RIGHTBUTTON_ID = "right".hashCode();
	
	/**
	 * Chooses which button setIndicatorButtonDrawable changes.
	 */
	public static enum IndicatorButtonType{
		LEFTTOP,	// 左（上）键
		RIGHTBOTTOM	// 右（下）键
	}
	
	/**
	 * Dimension ids read through this context resolve against the separate resource package, not
	 * this app's resources.
	 */
	private Context mResContext = null;		// 资源所属包上下文
	private WorkSpace mWorkSpace = null;	// 拖放的屏幕
	private FrameLayout mSIndicator = null;	// 指示器
	private LinearLayout mIndicatorLY = null;	// 包含指示器的线性布局
	private Button mLeftTopBtn = null;		// 左（上键）
	private Button mRightBottomBtn = null;	// 右（下键）
	/**
	 * Stays -1 until a level change, a window focus gain or a button click sets it.
	 */
	private int mCurrent = -1;				// 当前在第几屏
	
	private long clickTime = 0l;			// 最近一次点击时间	
	/**
	 * One click handler serves both buttons; setOnClickListenerForButton replaces it on both.
	 */
	private OnClickListener mOl = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// 两次点击不能太靠近，至少1秒
			if((System.currentTimeMillis() - clickTime) < (long)(1*1000))
				return;
			
			// Worked example: if the last accepted click was at 10000 ms, a click at 10600 ms
			// returns early and one at 11000 ms is handled and becomes the new clickTime.
			clickTime = System.currentTimeMillis();

			if(v.getId() == LEFTBUTTON_ID)
			{
				// Stepping back is clamped at 0: from 0 it goes to -1 and is reset to 0.
				mCurrent--;
				if(mCurrent <= 0)
					mCurrent = 0;
			}
			else if(v.getId() == RIGHTBUTTON_ID)
			{				
				mCurrent++;
				// Stepping forward is clamped at the last index: with 4 screens, from 3 it goes to
				// 4 and is reset to 3.
				if(mCurrent >= mWorkSpace.getChildCount() - 1)
					mCurrent = mWorkSpace.getChildCount() - 1;
			}

			mWorkSpace.snapToScreen(mCurrent);
			// Button states follow the clamped index. Each button is disabled at its own end and
			// enabled otherwise, and with one screen both are disabled.
			if(mCurrent <= 0){
				mLeftTopBtn.setEnabled(false);
			}
			else {
				mLeftTopBtn.setEnabled(true);
			}
			if(mCurrent >= mWorkSpace.getChildCount() - 1){
				mRightBottomBtn.setEnabled(false);
			}
			else{
				mRightBottomBtn.setEnabled(true);
			}
		}
	};
	
	/**
	 * Runs whenever the screen indicator reports a level, from setLevel or from a dot click. It
	 * copies the index into mCurrent, so the next button click steps from there.
	 */
	private ScreenIndicator.OnLevelChange mOc = new ScreenIndicator.OnLevelChange(){

		@Override
		public void OnScreenLevelChange(int index) {
			mCurrent = index;

			// With one screen, index 0 is both first and last, so both buttons are disabled.
			if(mWorkSpace.getChildCount() == 1){
				if(mLeftTopBtn != null)
					mLeftTopBtn.setEnabled(false);
				if(mRightBottomBtn != null)
					mRightBottomBtn.setEnabled(false);
			}
			else {
				// The three checks cover first, last and middle. With 3 screens, index 1 enables
				// both buttons.
				if(mCurrent == 0){
					if(mLeftTopBtn != null)
						mLeftTopBtn.setEnabled(false);
					if(mRightBottomBtn != null)
						mRightBottomBtn.setEnabled(true);
				}
				
				if(mCurrent == mWorkSpace.getChildCount() - 1){
					if(mRightBottomBtn != null)
						mRightBottomBtn.setEnabled(false);
					if(mLeftTopBtn != null)
						mLeftTopBtn.setEnabled(true);
				}
				
				if(mCurrent > 0 && mCurrent < mWorkSpace.getChildCount() - 1){
					if(mLeftTopBtn != null)
						mLeftTopBtn.setEnabled(true);
					if(mRightBottomBtn != null)
						mRightBottomBtn.setEnabled(true);
				}
			}
		}
		
	};
	
	/**
	 * 创建工作空间、指示器及左右（上下）按钮，尺寸取自 com.dortevio.res 资源包
	 * @param context
	 * @param attrs
	 */
	public DragView(Context context, AttributeSet attrs){
		super(context, attrs);

		setBackgroundColor(Color.TRANSPARENT);

		try {
			// If the resource package is not installed, the exception is only printed and
			// mResContext stays null.
			mResContext = getContext().createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY); 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// 实例化各中需要用到的类对象
		mWorkSpace = new WorkSpace(context, attrs);
		mIndicatorLY = new LinearLayout(context, attrs);
		mLeftTopBtn = new Button(context, attrs);
		mRightBottomBtn = new Button(context, attrs);
		// Ids are set here so the shared listener can branch on them.
		mLeftTopBtn.setId(LEFTBUTTON_ID);
		mRightBottomBtn.setId(RIGHTBUTTON_ID);
		
		mLeftTopBtn.setOnClickListener(mOl);
		mRightBottomBtn.setOnClickListener(mOl);

		LinearLayout.LayoutParams ll_indicator = new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the indicator all the strip space left between the two fixed-size
		// buttons.
		ll_indicator.weight = 1;
		
		LinearLayout.LayoutParams ll_button = new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 以下尺寸id均属于资源包 com.dortevio.res
		if(UtilityFunction.isPortrait(getContext()) == true){
			// In portrait the workspace is stacked above the strip, and the dots and buttons run
			// across.
			setOrientation(LinearLayout.VERTICAL);
			mIndicatorLY.setOrientation(LinearLayout.HORIZONTAL);
			
			ll_indicator.gravity = Gravity.CENTER_VERTICAL;
			
			ll_button.gravity = Gravity.CENTER;
			ll_button.width = mResContext.getResources().getDimensionPixelSize(2131165283);
			ll_button.height = mResContext.getResources().getDimensionPixelSize(2131165284);

			mSIndicator = new ScrollIndicator(context, attrs);
			// The addView order fixes the visual order: back button, indicator, forward button.
			mIndicatorLY.addView(mLeftTopBtn, ll_button);
			mIndicatorLY.addView(mSIndicator, ll_indicator);
			mIndicatorLY.addView(mRightBottomBtn, ll_button);

			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams
					(LayoutParams.FILL_PARENT, 0, 1);
			// The workspace is given height 0 with weight 1, so it takes whatever height the
			// fixed-height strip leaves. After the views are added, mOc is registered so indicator
			// level changes drive the buttons.
			addView(mWorkSpace, l);
			addView(mIndicatorLY, LayoutParams.FILL_PARENT, mResContext.getResources().getDimensionPixelSize(2131165286));
			
			((ScrollIndicator)mSIndicator).getScreenIndicator().setOnLevelChange(mOc);
		}else {
			// Landscape mirrors portrait on the other axis. The workspace gets width 0 with weight
			// 1, and the strip to its right gets a fixed width.
			setOrientation(LinearLayout.HORIZONTAL);
			mIndicatorLY.setOrientation(LinearLayout.VERTICAL);
			
			ll_indicator.gravity = Gravity.CENTER_HORIZONTAL;
			
			ll_button.gravity = Gravity.CENTER;
			ll_button.width = mResContext.getResources().getDimensionPixelSize(2131165283);
			ll_button.height = mResContext.getResources().getDimensionPixelSize(2131165284);

			mSIndicator = new VerticalScrollIndicator(context, attrs);
			mIndicatorLY.addView(mLeftTopBtn, ll_button);
			mIndicatorLY.addView(mSIndicator, ll_indicator);
			mIndicatorLY.addView(mRightBottomBtn, ll_button);

			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams
					(0, LayoutParams.FILL_PARENT, 1);

			addView(mWorkSpace, l);
			addView(mIndicatorLY, mResContext.getResources().getDimensionPixelSize(2131165285), 
					LayoutParams.FILL_PARENT);
			
			((VerticalScrollIndicator)mSIndicator).getScreenIndicator().setOnLevelChange(mOc);
		}

		// Hands the indicator container to the workspace after both exist.
		mWorkSpace.setIndicators(mSIndicator);	
	}	
	
	/**
	 * 增加到工作空间中的view
	 * @param v	view
	 */
	public void addWorkSpaceView(View v){
		// The default child size comes from two resource-package dimensions.
		mWorkSpace.addView(v, mResContext.getResources().getDimensionPixelSize(2131165287), 
				mResContext.getResources().getDimensionPixelSize(2131165288));
	}
	
	public void addWorkSpaceView(View v, int index){
		mWorkSpace.addView(v, index);
	}
	
	/**
	 * 增加到工作空间中的view
	 * @param v	view
	 * @param layoutParams	定制layout
	 */
	public void addWorkSpaceView(View v, android.widget.LinearLayout.LayoutParams layoutParams){
		mWorkSpace.addView(v, layoutParams);
	}
	
	public void addWorkSpaceView(View v, int width, int height){
		mWorkSpace.addView(v, width, height);
	}
	
	public void addWorkSpaceView(View v, int index, android.widget.LinearLayout.LayoutParams layoutParams){
		mWorkSpace.addView(v, index, layoutParams);
	}


	/**
	 * 增加到指示器中的指示点view
	 * @param v	view
	 */
	public void addIndicatorView(View v){
		// The cast repeats the constructor's choice only while isPortrait gives the same answer it
		// gave then.
		if(UtilityFunction.isPortrait(getContext()) == true){
			((ScrollIndicator)mSIndicator).addIndicatorView(v);
		}else {
			((VerticalScrollIndicator)mSIndicator).addIndicatorView(v);
		}
	}
	
	/**
	 * 设置当前处于哪一屏
	 * @param currentScreen
	 */
	public void setCurrentScreen(int currentScreen){
		mWorkSpace.setCurrentScreen(currentScreen);
	}
	
	/**
	 * 拖动过程指示器变化监听
	 * @param ose
	 */
	public void setOnScrollEvent(WorkSpace.OnScrollEvent ose){
		mWorkSpace.setOnScrollEvent(ose);
	}
	
	public void setOnClickIndicatorIndex(ScreenIndicator.OnClickIndicatorIndex oci){
		if(UtilityFunction.isPortrait(getContext()) == true){
			((ScrollIndicator)mSIndicator).getScreenIndicator().setOnClickIndicatorIndex(oci);
		}else {
			((VerticalScrollIndicator)mSIndicator).getScreenIndicator().setOnClickIndicatorIndex(oci);
		}
	}

	public WorkSpace getWorkSpace(){
		return mWorkSpace;
	}
	
	/**
	 * Passes the count to the indicator. If a positive count is given but the indicator has no
	 * dots, both buttons are hidden.
	 */
	public void setMaxScreenCount(int maxScreenCount){
		// The -1 is always overwritten by one of the two branches.
		int nIndicatorCount = -1;
		
		if(UtilityFunction.isPortrait(getContext()) == true){
			((ScrollIndicator)mSIndicator).setMaxScreenCount(maxScreenCount);
			nIndicatorCount = ((ScrollIndicator)mSIndicator).getScreenIndicator().getIndicatorCount();
		}else {
			((VerticalScrollIndicator)mSIndicator).setMaxScreenCount(maxScreenCount);
			nIndicatorCount = ((VerticalScrollIndicator)mSIndicator).getScreenIndicator().getIndicatorCount();
		}
		
		if(maxScreenCount > 0 && nIndicatorCount <= 0){
			if(mLeftTopBtn != null)
				mLeftTopBtn.setVisibility(GONE);
			if(mRightBottomBtn != null)
				mRightBottomBtn.setVisibility(GONE);
		}
	}
	
	/**
	 * 去除焦点框
	 * @param enable
	 */
	public void removeIndicatorMark(boolean enable){
		if(UtilityFunction.isPortrait(getContext()) == true){
			((ScrollIndicator)mSIndicator).getScreenIndicator().removeIndicatorMark(enable);
		}else {
			((VerticalScrollIndicator)mSIndicator).getScreenIndicator().removeIndicatorMark(enable);
		}
	}
	
	/**
	 * Returns null for an index outside the existing dots.
	 */
	public View getIndicatorView(int index){
		if(UtilityFunction.isPortrait(getContext()) == true){
			return ((ScrollIndicator)mSIndicator).getScreenIndicator().getIndicatorView(index);
		}else {
			return ((VerticalScrollIndicator)mSIndicator).getScreenIndicator().getIndicatorView(index);
		}
	}
	
	/**
	 * 设置滚动的矩形区域是否有效
	 * @param flag
	 */
	public void setScrollRectValid(boolean flag){
		mWorkSpace.setScrollRectValid(flag);
	}
	
	/**
	 * 改变左右键的可见性
	 * @param visible
	 */
	public void setLRButtonVisible(boolean visible){
		// GONE rather than INVISIBLE lets the weighted indicator take over the buttons' space.
		if(visible == true){
			if(mLeftTopBtn != null)
				mLeftTopBtn.setVisibility(VISIBLE);
			if(mRightBottomBtn != null)
				mRightBottomBtn.setVisibility(VISIBLE);
		}else {
			if(mLeftTopBtn != null)
				mLeftTopBtn.setVisibility(GONE);
			if(mRightBottomBtn != null)
				mRightBottomBtn.setVisibility(GONE);
		}
	}
	
	/**
	 * 指示器左右(上下)按钮背景图片
	 * @param resid
	 * @param bt
	 */
	public void setIndicatorButtonDrawable(int resid, IndicatorButtonType bt){
		// Any other value, including null, changes neither button.
		if(bt == IndicatorButtonType.LEFTTOP){// 左（上）键
			if(mLeftTopBtn != null)
				mLeftTopBtn.setBackgroundResource(resid);
		}else if(bt == IndicatorButtonType.RIGHTBOTTOM){// 右（下）键
			if(mRightBottomBtn != null)
				mRightBottomBtn.setBackgroundResource(resid);
		}
	}
	
	/**
	 * 设置按键事件响应函数
	 * @param ol
	 */
	public void setOnClickListenerForButton(OnClickListener ol){
		// This replaces mOl, so the built-in stepping, one-second spacing and enable updates stop
		// running on clicks.
		if(mLeftTopBtn != null)
			mLeftTopBtn.setOnClickListener(ol);
		if(mRightBottomBtn != null)
			mRightBottomBtn.setOnClickListener(ol);
	}
	
	public Button getIndicatorLeftTopButton(){
		if(mLeftTopBtn != null)
			return mLeftTopBtn;
		return null;
	}
	
	public Button getIndicatorRightBottomButton(){
		if(mRightBottomBtn != null)
			return mRightBottomBtn;
		return null;
	}
	
	/**
	 * On gaining focus, the button states are rebuilt from the workspace's current screen before
	 * any click happens. With 1 screen at 0 both are disabled. With 5 screens at 4 only forward is
	 * disabled.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus){
		super.onWindowFocusChanged(hasWindowFocus);
		
		if(hasWindowFocus == true){
			if(mWorkSpace.getCurrentScreen() == 0 || 
				mWorkSpace.getCurrentScreen() == mWorkSpace.getChildCount() - 1){
				if(mWorkSpace.getCurrentScreen() == 0){
					mLeftTopBtn.setEnabled(false);
					if(mWorkSpace.getCurrentScreen() == mWorkSpace.getChildCount() - 1){
						mRightBottomBtn.setEnabled(false);
					}else {
						mRightBottomBtn.setEnabled(true);
					}
				}else if(mWorkSpace.getCurrentScreen() == mWorkSpace.getChildCount() - 1){
					mRightBottomBtn.setEnabled(false);
					if(mWorkSpace.getCurrentScreen() == 0){
						mLeftTopBtn.setEnabled(false);
					}else {
						mLeftTopBtn.setEnabled(true);
					}
				}
			}else {
				mLeftTopBtn.setEnabled(true);
				mRightBottomBtn.setEnabled(true);
			}
			
			// Syncing here makes the next click step from the screen the workspace actually shows.
			mCurrent = mWorkSpace.getCurrentScreen();
		}
	}
}
