/*
 * Wraps one ScreenIndicator in a transparent horizontal scroll view with its scrollbar hidden, so
 * an indicator row wider than the view can scroll sideways. Level, add, remove and max-count calls
 * go straight to the inner indicator. getScreenIndicator hands out that same instance, and
 * WorkSpace drives it through setLevel in portrait.
 */
package com.dortevio.dragview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

public class ScrollIndicator extends HorizontalScrollView{

	private ScreenIndicator mScreenIndicator = null;
	
	public ScrollIndicator(Context context,AttributeSet attr) {
		super(context, attr);
		setBackgroundColor(Color.TRANSPARENT);  //透明
		setHorizontalScrollBarEnabled(false);
		mScreenIndicator = new ScreenIndicator(context,attr);
		addView(mScreenIndicator);
	}
	
	public void setLevel(int level){
		mScreenIndicator.setLevel(level);
	}
	
	public void addIndicatorView(View view){
		mScreenIndicator.addIndicatorView( view);
	}
	
	public void removeIndecatorView(View view){
		mScreenIndicator.removeIndecatorView(view);
	}
	
	public void removeAllIndecatorView(){
		mScreenIndicator.removeAllIndecatorView();
	}
	
	public ScreenIndicator getScreenIndicator(){
		return mScreenIndicator;
	}
	
	public void setMaxScreenCount(int count)
	{
		mScreenIndicator.setMaxScreenCount(count);
			{
				// The inner indicator gets wrap-content FrameLayout params centred in the frame
				// only if it reports zero or fewer indicator views after the new count is applied;
				// otherwise its existing params stay as they are.
				if (mScreenIndicator.getIndicatorCount() <= 0)
				{
					FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, Gravity.CENTER);
					mScreenIndicator.setLayoutParams(l);
				}
			}
	}
}
