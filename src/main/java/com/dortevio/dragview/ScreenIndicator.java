/*
 * A FrameLayout that stacks three layers: a linear container of dot views, a highlight frame
 * (SunShine) over the selected dot, and centred text used when there are no dots. Each added dot
 * is tagged with its index and gets a click listener that moves the highlight and reports the
 * index through both callbacks. setLevel, from the WorkSpace.Indicator interface, clamps the
 * level, moves or hides the highlight, scrolls the parent scroll container so the dot comes into
 * view, then reports through OnLevelChange. mCurrent and mCount are shared by these paths, and
 * isPortrait picks both the dot layout and the type the parent is cast to.
 */
package com.dortevio.dragview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScreenIndicator extends FrameLayout implements WorkSpace.Indicator{	
	private static final String TAG = "Launcher.ScreenIndicator";
	/**
	 * The highlight starts PADDING before the dot and is 3 * PADDING larger. A 20x20 dot at (40,
	 * 10) gets a 29x29 frame whose top-left is (37, 7) in container coordinates.
	 */
	private static final int PADDING = 3;//光点和实际指示点的边缘距离为三个px
	private LinearLayout mIndicatorLy = null;	// 记录指示点的容器
	private SunShine mSunShine = null;		// 焦点框
	private TextView mTextView = null;			// 文字显示	
	private OnClickIndicatorIndex mClickIndicator = null;// 点击了第几个指示点的回调
	private OnLevelChange mLevelChange = null;	// 屏幕等级改变回调
	private int mCurrent = -1;				// 当前第几屏
	/**
	 * Set from the dot count when dots are added or removed, and from setMaxScreenCount for text
	 * mode.
	 */
	private int mCount = 0;					// 一共有多少屏
	/**
	 * When true, setLevel hides the highlight instead of moving it.
	 */
	private boolean mIsRemoveMark = false;		// 是否去除焦点框
	private Context mResContext = null;			// 资源所在包装的上下文
	
	/**
	 * 由指示点容器、焦点框和文字显示三部分叠加构成
	 * @param context
	 * @param attrs
	 */
	public ScreenIndicator(Context context, AttributeSet attrs){
		super(context, attrs);		
		
		setBackgroundColor(Color.TRANSPARENT);
		
		
		try {
			mResContext = getContext().createPackageContext("com.dortevio.res", 
					Context.CONTEXT_IGNORE_SECURITY); 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		mIndicatorLy = new LinearLayout(context, attrs);
		mIndicatorLy.setHorizontalFadingEdgeEnabled(true);
		
		// The highlight and the text start hidden. Adding a dot shows the highlight, and
		// setMaxScreenCount with no dots shows the text.
		mSunShine = new SunShine(context, attrs);
		mSunShine.setVisibility(GONE);
		
		mTextView = new TextView(context, attrs);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setVisibility(GONE);
		mTextView.setTextSize(24f);
		
		if(UtilityFunction.isPortrait(context) == false){
			mIndicatorLy.setOrientation(LinearLayout.VERTICAL);
			mIndicatorLy.setGravity(Gravity.CENTER_HORIZONTAL);
		}else {
			mIndicatorLy.setOrientation(LinearLayout.HORIZONTAL);
			mIndicatorLy.setGravity(Gravity.CENTER_VERTICAL);
		}
		
		
		// The add order sets the stacking: dots at the bottom, the highlight above them, the text
		// on top.
		addView(mIndicatorLy);
		addView(mSunShine);
		addView(mTextView);
	}
		
	/**
	 * 添加新的指示点
	 * @param child	指示点
	 */
	public void addIndicatorView(View child){
		LinearLayout.LayoutParams ll = null;
		// 尺寸id属于资源包 com.dortevio.res
		if(UtilityFunction.isPortrait(getContext()) == false){
			ll = new LinearLayout.LayoutParams
					(mResContext.getResources().getDimensionPixelSize(2131165283), 
					 mResContext.getResources().getDimensionPixelSize(2131165284));
			ll.gravity = Gravity.CENTER;
		}else {
			ll = new LinearLayout.LayoutParams
					(mResContext.getResources().getDimensionPixelSize(2131165283), 
					 mResContext.getResources().getDimensionPixelSize(2131165284));
			ll.gravity = Gravity.CENTER;
		}
		
		// The margins are raw pixels, not scaled by density.
		ll.setMargins(6, 6, 6, 6);
		mIndicatorLy.addView(child, ll);
		// A later setMaxScreenCount overwrites this.
		mCount = mIndicatorLy.getChildCount();

		if(mCount > 0 && mSunShine.getVisibility() != VISIBLE)
			mSunShine.setVisibility(VISIBLE);
		else if(mCount <= 0 && mSunShine.getVisibility() == VISIBLE)
			mSunShine.setVisibility(GONE);
		if(mCount > 0){
			mTextView.setVisibility(GONE);
			mIndicatorLy.setVisibility(VISIBLE);
		}
		// Each add re-tags every dot and gives it a fresh listener, so tags stay 0 to n-1 and the
		// earlier listeners are replaced.
		for(int i = 0; i < mIndicatorLy.getChildCount(); i++){
			View v = mIndicatorLy.getChildAt(i);
			v.setTag(i);
			
			// 点击指示点移动
			v.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// The tag gives the index. The container's own left and top are added because
					// the highlight is laid out in this FrameLayout, not in the container; for
					// example, container left 10 and dot left 40 give leftMargin 47.
					mCurrent = (Integer) v.getTag();
					int x = v.getLeft();
					int y = v.getTop();

					mSunShine.setSunShineSize(v.getWidth() + 3 * PADDING, v.getHeight() + 3 * PADDING);
					
					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams
							(v.getWidth() + 3 * PADDING, v.getHeight() + 3 * PADDING);
					fl.gravity = Gravity.LEFT | Gravity.TOP;
					fl.leftMargin = x - PADDING + mIndicatorLy.getLeft();
					fl.topMargin = y - PADDING + mIndicatorLy.getTop();
					mSunShine.setLayoutParams(fl);
					
					// A click reports through both callbacks. Unlike setLevel, it does not scroll
					// the parent and ignores mIsRemoveMark.
					if(mClickIndicator != null)
						mClickIndicator.OnClickIndex(mCurrent);
					
					if(mLevelChange != null)
						mLevelChange.OnScreenLevelChange(mCurrent);
				}
			});
		}
		
	}
	
	public void removeIndecatorView(View child){
		mIndicatorLy.removeView(child);
		// Remaining dots are renumbered so their tags stay 0 to n - 1.
		mCount = mIndicatorLy.getChildCount();
		for(int i = 0; i < mCount; i++)
			mIndicatorLy.getChildAt(i).setTag(i);
		// Click listeners read the tag at click time, so renumbering keeps them reporting the new
		// positions. The highlight is shown while dots remain and hidden when none are left.
		if(mCount > 0 && mSunShine.getVisibility() != VISIBLE)
			mSunShine.setVisibility(VISIBLE);
		else if(mCount <= 0 && mSunShine.getVisibility() == VISIBLE)
			mSunShine.setVisibility(GONE);
	}
	
	/**
	 * mCount and mCurrent are left as they were, so text-mode setLevel shows the old total until
	 * setMaxScreenCount is called.
	 */
	public void removeAllIndecatorView(){
		mIndicatorLy.removeAllViews();
		mSunShine.setVisibility(GONE);
	}
	
	/**
	 * 去除焦点框
	 * @param enable
	 */
	public void removeIndicatorMark(boolean enable){
		mIsRemoveMark = enable;
	}

	/**
	 * 获取指定索引的指示点View
	 * @param index
	 * @return
	 */
	public View getIndicatorView(int index){
		if(mIndicatorLy != null){
			int count = mIndicatorLy.getChildCount();
			
			// Any index outside 0 to count-1 gives null.
			if(index < 0 || index >= count)
				return null;
			
			return mIndicatorLy.getChildAt(index);
		}
		
		return null;
	}
	
	/**
	 * 设置指示点等级
	 * @param level	等级
	 */
	@Override
	public void setLevel(int level){
		// Text mode: level 2 with mCount 5 shows "3/5". This returns before mCurrent changes and
		// without firing OnLevelChange.
		if(mIndicatorLy.getChildCount() <= 0){
			String text = String.format("%1$d/%2$d", level + 1, mCount);
			mTextView.setText(text);
			return;
		}
		
		// Repeating the current level does nothing, and no callback fires.
		if(mCurrent == level)
			return;
		
		// The direction is measured against the previous mCurrent before clamping, and it picks
		// which scroll rules below apply.
		boolean flag /* 判断向左还是向右 */ = true;
		if(level > mCurrent)
			flag = true;
		else 
			flag = false;
		
		// Out-of-range levels are clamped. With 5 dots, level 7 becomes 4 and level -1 becomes
		// 0.
		if(level >= mIndicatorLy.getChildCount())
			mCurrent = Math.max(0, mIndicatorLy.getChildCount() - 1);
		else if(level < 0)
			mCurrent = 0;
		else 
			mCurrent = level;
		
		// The dot's position is read after clamping, so it always exists while the container has
		// children.
		View v = mIndicatorLy.getChildAt(mCurrent);
		int x = v.getLeft();
		int y = v.getTop();
		// The highlight is only repositioned here; its visibility is set by add, remove and
		// setMaxScreenCount.
		if(mIsRemoveMark == false){
			mSunShine.setSunShineSize(v.getWidth() + 3 * PADDING, v.getHeight() + 3 * PADDING);
			
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams
					(v.getWidth() + 3 * PADDING, v.getHeight() + 3 * PADDING);
			fl.gravity = Gravity.LEFT | Gravity.TOP;
			fl.leftMargin = x - PADDING + mIndicatorLy.getLeft();
			fl.topMargin = y - PADDING + mIndicatorLy.getTop();
			mSunShine.setLayoutParams(fl);
		}else {
			mSunShine.setVisibility(GONE);
		}
		
		// 移动指示条，根据当前指示点的位置，决定指示条是否要滚动
		if(UtilityFunction.isPortrait(getContext()) == true){
			// In portrait the parent is cast to ScrollIndicator, and scrolling runs along x.
			ScrollIndicator si /* 滚动指示条 */ = (ScrollIndicator)getParent();
			
			if(flag == true){
				// Forward with the dot straddling the right edge, it scrolls by the overflow.
				// Width 200, scrollX 0 and dot 190..220 give scrollBy(23), so right + PADDING
				// meets the edge.
				if((v.getRight() + PADDING - si.getScrollX() > si.getWidth() && v.getLeft() - PADDING - si.getScrollX() < si.getWidth())){
					si.scrollBy(v.getRight() + PADDING - si.getScrollX() - si.getWidth(), 0);
				}else if(v.getLeft() - PADDING - si.getScrollX() >= si.getWidth()){
					int value = v.getLeft() - si.getScrollX() - si.getWidth() + v.getWidth() + PADDING;
					si.scrollBy(value, 0);
				}else if(v.getRight() <= si.getScrollX()){
					si.scrollTo(v.getLeft() - PADDING, v.getTop());
				}else if(v.getRight() + PADDING > si.getScrollX() && v.getLeft() - PADDING < si.getScrollX()){
					si.scrollTo(v.getLeft() - PADDING, v.getTop());
				}
			}else {
				// Backward, value is how far the dot's left - PADDING lies before scrollX. With
				// scrollX 100 and dot left 60, value is 43, and scrollBy(-43) leaves scrollX at
				// 57.
				int value = si.getScrollX() - (v.getLeft() - PADDING);
				
				if(v.getLeft() - PADDING < si.getScrollX() && 
					v.getRight() + PADDING >= si.getScrollX()){
					si.scrollBy(-value, 0);
				}else if(v.getRight() + PADDING < si.getScrollX()){
					si.scrollBy(-value, 0);
				}else if(v.getLeft() - PADDING >= si.getScrollX() + si.getWidth()){
					si.scrollTo(v.getRight() + PADDING - si.getWidth(), v.getTop());
				}else if(v.getLeft() - PADDING < si.getScrollX() + si.getWidth() && 
						 v.getRight() + PADDING > si.getScrollX() + si.getWidth()){
					si.scrollTo(v.getRight() + PADDING - si.getWidth(), v.getTop());
				}
			}
		}else {
			// In landscape the same rules apply on the y axis to a VerticalScrollIndicator parent.
			VerticalScrollIndicator vi /* 滚动指示条 */ = (VerticalScrollIndicator)getParent();
			
			if(flag == true){
				if((v.getBottom() + PADDING - vi.getScrollY() > vi.getHeight() && v.getTop() - PADDING - vi.getScrollY() < vi.getHeight())){
					vi.scrollBy(0, v.getBottom() + PADDING - vi.getScrollY() - vi.getHeight());
				}else if(v.getTop() - PADDING - vi.getScrollY() >= vi.getHeight()){
					int value = v.getTop() - vi.getScrollY() - vi.getHeight() + v.getHeight() + PADDING;
					vi.scrollBy(0, value);
				}else if(v.getBottom() <= vi.getScrollY()){
					vi.scrollTo(v.getLeft(), v.getTop() - PADDING);
				}else if(v.getBottom() + PADDING > vi.getScrollY() && v.getTop() - PADDING < vi.getScrollY()){
					vi.scrollTo(v.getLeft(), v.getTop() - PADDING);
				}
			}else {
				int value = vi.getScrollY() - (v.getTop() - PADDING);
				
				if(v.getTop() - PADDING < vi.getScrollY() && 
					v.getBottom() + PADDING >= vi.getScrollY()){
					vi.scrollBy(0, -value);
				}else if(v.getBottom() + PADDING < vi.getScrollY()){
					vi.scrollBy(0, -value);
				}else if(v.getTop() - PADDING >= vi.getScrollY() + vi.getHeight()){
					vi.scrollTo(v.getLeft(), v.getBottom() + PADDING - vi.getHeight());
				}else if(v.getTop() - PADDING < vi.getScrollY() + vi.getHeight() && 
						 v.getBottom() + PADDING > vi.getScrollY() + vi.getHeight()){
					vi.scrollTo(v.getLeft(), v.getBottom() + PADDING - vi.getHeight());
				}
			}
		}
		
		// Reports the clamped index, which is what DragView copies into its own mCurrent.
		if(mLevelChange != null)
			mLevelChange.OnScreenLevelChange(mCurrent);
	}

	/**
	 * 设置最大值，利于文字显示
	 * @param maxScreenCount
	 */
	public void setMaxScreenCount(int maxScreenCount){
		// Stores the total shown in text mode, and switches to text mode only when there are no
		// dots.
		mCount = maxScreenCount;
		if(mIndicatorLy.getChildCount() <= 0){
			mIndicatorLy.setVisibility(GONE);
			mSunShine.setVisibility(GONE);
			mTextView.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * 获取指示点数量
	 * @return
	 */
	public int getIndicatorCount(){
		// Counts dots only, not mCount, so it is 0 in text mode.
		return mIndicatorLy.getChildCount();
	}
	
	/**
	 * 点击指示点回调函数，处理点击动作，主要是Indicator移动
	 *
	 */
	public interface OnClickIndicatorIndex{
		/**
		 * 点击第index指示点
		 * @param index
		 */
		void OnClickIndex(int index);
	}
	
	/**
	 * 设置点击回调函数
	 * @param oi 回调
	 */
	public void setOnClickIndicatorIndex(OnClickIndicatorIndex oi){
		mClickIndicator = oi;
	}
	
	/**
	 * 指示点显示层次改变时回调函数
	 *
	 */
	public interface OnLevelChange{
		void OnScreenLevelChange(int index);
	}
	
	/**
	 * Holds one listener; DragView registers mOc here, and a later call replaces it.
	 */
	public void setOnLevelChange(OnLevelChange oc){
		mLevelChange = oc;
	}
}
