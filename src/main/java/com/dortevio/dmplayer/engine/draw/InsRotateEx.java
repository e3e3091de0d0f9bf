/*
 * Holds one rotation animation: an image placed at x, y that turns from fromDegrees to toDegrees
 * about a pivot, over the frame count set on it. set copies the fields from another instance or
 * from the engine's InsRotate, initAnim resets the per-play state, and changeMatrix rebuilds the
 * drawing matrix for the current frame index.
 */
package com.dortevio.dmplayer.engine.draw;

import com.dortevio.dmplayer.engine.InsRotate;
import com.dortevio.dmplayer.engine.JniDmplayer;

// 静态旋转类的扩充类
public class InsRotateEx extends UninstantIns {
	// 本指令成员统一保存绝对值，进行运算时再加上“元素引擎”设置的偏移量(因为不想每次读取前都需要设置)
	// 成员变量(不动还有自己特有情况的直接用)
	int len, picID, width, height, soundID, soundStart, soundEnd, duration, x, y, fromDegrees, toDegrees, rotateX, rotateY;
	/**
	 * Current angle, recomputed by changeMatrix from the frame index.
	 */
	float mCurDegrees = 0;

	/************** 类公有函数 ****************/
	// 赋值
	public void set(InsRotateEx tmp) {
		// 空校验
		if (null == tmp) {
			return;
		}

		// 清空资源
		reset();

		// 基类指令成员
		this.len = tmp.len;
		this.picID = tmp.picID;
		this.width = tmp.width;
		this.height = tmp.height;
		this.soundID = tmp.soundID;
		this.soundStart = tmp.soundStart;
		this.soundEnd = tmp.soundEnd;

		// 子类指令成员
		this.duration = tmp.duration;
		this.x = tmp.x;
		this.y = tmp.y;
		this.fromDegrees = tmp.fromDegrees;
		this.toDegrees = tmp.toDegrees;
		this.rotateX = tmp.rotateX;
		this.rotateY = tmp.rotateY;
	}

	public void set(InsRotate tmp) {
		// 空校验
		if (null == tmp) {
			return;
		}

		// 清空资源
		reset();

		// 基类指令成员
		this.len = tmp.getLen();
		this.picID = tmp.getPicID();
		this.width = tmp.getWidth();
		this.height = tmp.getHeight();
		this.soundID = tmp.getSoundID();
		this.soundStart = tmp.getSoundStart();
		this.soundEnd = tmp.getSoundEnd();

		// 子类指令成员
		this.duration = tmp.getDuration();
		this.x = tmp.getX();
		this.y = tmp.getY();
		this.fromDegrees = tmp.getFromDegrees();
		this.toDegrees = tmp.getToDegrees();
		this.rotateX = tmp.getRotateX();
		this.rotateY = tmp.getRotateY();
	}

	// 获取指令时长(直接返回保存的时长)
	@Override
	public int getDuration(JniDmplayer dmplayer) {
		return duration;
	}

	// 初始化动画状态参数（必须要在正式播放前执行）
	@Override
	public void initAnim(JniDmplayer dmplayer) {
		mCurIndex = 0;
		mCurPicId = picID;
		mIsPicChange = true; // 动画刚开始要显示首个图片
		setIsInsEnd(false); // 指令未结束
		changeSoundId(soundID, soundStart, soundEnd);
		// Makes the next changeMatrix rebuild the translation once, using the offset current at
		// that time.
		setIsTranslate(true); // 标识为需要平移

		// 旋转角度归零
		mCurDegrees = 0;

		calcHaveSound();
	}

	// 重设旋转角度
	@Override
	public void changeMatrix() {
		// Linear interpolation, with the last frame snapped to toDegrees. Example: 0 to 90 over 10
		// frames gives 45 at index 5 and 90 from index 9.
		if (mCurIndex >= mCount - 1) {
			mCurDegrees = toDegrees;
		} else {
			mCurDegrees = fromDegrees + (toDegrees - fromDegrees) * ((float) mCurIndex / mCount);
		}

		// matrix和matrixtranslate不可同乘一个对象，须各自建立
		if (mIsTranslate) {
			setIsTranslate(false);
			mMatrixTranslate.setTranslate(x + mOffsetX, y + mOffsetY); // 设置平移
		}

		mMatrix.setRotate(mCurDegrees, rotateX + (x + mOffsetX) / 1, rotateY + (y + mOffsetY)
				/ 1); // 重新设置旋转
		// Under Android's setConcat the translation is applied to points before the rotation about
		// the shifted pivot.
		mMatrix.setConcat(mMatrix, mMatrixTranslate); // 合成
	}

	@Override
	public void calcHaveSound() {
		// A non-negative sound id marks the instruction as having sound; otherwise the flag is
		// left unchanged.
		if (soundID >= 0) {
			setIsHaveSound(true);
		}
	}

}
