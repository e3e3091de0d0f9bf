/*
 * Builds alpha fade animations whose end listener sets the view's final visibility, so a faded-out
 * view can leave the layout or stay invisible and a faded-in one stays shown. AlphaCreate only
 * configures the animation; the caller must start it on the view.
 */
package com.dortevio.mathmodel.addsub;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class SampleAnimation {
	/**
	 * 透明度动画.
	 * @param view 动画显示或者消失所在的view
	 * @param fromAlpha 从第几个透明度开始,值为0到1. 0为完全透明(不可见) , 1.0为完全不透明(可见)
	 * @param toAlpha 到第几个透明度结束
	 * @param startOffset 第一次延时,毫秒为单位
	 * @param durationMillis 持续时间
	 * @param mode 动画结束时,view的显示状态: 0 消失 ,1 不可见原地复位 ,  2 可见
	 */
	public static AlphaAnimation AlphaCreate(Context context,final View view, float fromAlpha, float toAlpha
			, int startOffset , int durationMillis ,final int mode) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(durationMillis);
		alphaAnimation.setStartOffset(startOffset);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Any mode other than 0, 1 or 2 leaves the visibility unchanged.
				switch (mode)
				{
				case 0:
					view.setVisibility(View.GONE);
				break;
				
				case 1:
					view.setVisibility(View.INVISIBLE);
				break;
				
				case 2:
					view.setVisibility(View.VISIBLE);
				
				break;
				}
			}
		});
		return alphaAnimation;
	}
	
}
