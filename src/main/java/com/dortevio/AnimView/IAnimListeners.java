package com.dortevio.AnimView;

/**
 * 描述动画变化监听器接口。<br>
 */
public interface IAnimListeners {
	/**
	 * 开始播放
	 */
	public void onAnimStart();

	/**
	 * 播放完成
	 */
	public void onAnimEnd();

	/**
	 * 暂停播放
	 */
	public void onAnimPause();

	/**
	 * 继续播放
	 */
	public void onAnimResume();

	/**
	 * 停止播放
	 */
	public void onAnimCancel();
}
