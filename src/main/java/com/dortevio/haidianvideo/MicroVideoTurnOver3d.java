/*
 * Runs one rotation animation on a given view and reports its end to a callback. start rotates
 * from 0 to -360 degrees about the view's centre over 2000 ms with rising speed, keeps the final
 * transformation, and forwards the end event through an inner AnimationListener.
 */
package com.dortevio.haidianvideo;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

/**
 * 3D翻转
 */
public class MicroVideoTurnOver3d {
	private static final float Z_DEPTH = 0f;//图片翻转z轴深度

	private static final int SWITCH_TO_FRONT = 1;
	private static final int SWITCH_TO_BACK = 2;

	private View mContainer;
	private OnAnimationEndListener mOnAnimationEndListener;

	// 用于传递翻转动画结束事件的接口
	public interface OnAnimationEndListener {
		public void onAnimationEnd();
	}

	public MicroVideoTurnOver3d(View container, OnAnimationEndListener animationEndListener) {
		mContainer = container;
		mOnAnimationEndListener = animationEndListener;
	}

	public void start() {
		final int start = 0;
		final int end = -360;

		// 计算出控件的中心点
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;

		// 创建一个3D旋转的动画
		final MicroVideoRotate3dAnim rotation = new MicroVideoRotate3dAnim(
				start, end, centerX, centerY, Z_DEPTH, true);
		rotation.setDuration(2000);
		// Keeps the view in its end transformation after the animation stops.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new OnSwitchEndListener());

		mContainer.startAnimation(rotation);
	}

	private final class OnSwitchEndListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(final Animation animation) {

		}

		@Override
		public void onAnimationEnd(final Animation animation) {
			// A null callback is allowed; the end event is then dropped.
			if (mOnAnimationEndListener != null) {
				mOnAnimationEndListener.onAnimationEnd();
			}
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {

		}
	}

}
