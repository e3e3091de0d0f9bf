package com.dortevio.dmplayer.engine.draw;

import com.dortevio.dmplayer.engine.sound.ISoundStatusListener;

/**
 * Callbacks from instructions to the player: start, end, reading the next instruction, sound
 * control and reloading.
 */
public interface InsAnimInterface {

	/**
	 * 动画开始
	 */
	void onStart();

	/**
	 * 动画结束,所有的动画都播放完毕
	 */
	void onEnd();
	
	/**
	 * 触发读取下一课件指令
	 */
	void onReadNext();

	/**
	 * 设定指定声音
	 * 
	 * @param soundID
	 *            声音ID
	 * @param count
	 *            循环次数
	 * @param soundStart
	 *            起始位置
	 * @param soundEnd
	 *            结束位置
	 * @param soundEndTime
	 *            确定结束的最大时间，如果实际时间超过此值，即使没到soundEnd，也需要结束播放
	 * @param sndStatusLisener
	 *            监听器
	 */
	public void onPlaySound(int soundID, int count, int soundStart, int soundEnd, int soundEndTime, ISoundStatusListener sndStatusLisener);

	/**
	 * 停止播放声音
	 * 
	 * @param soundID
	 *            声音ID
	 */
	public void onStopSound(int soundID);
	
	/**
	 * Receives a frame position, the same kind recyclePartBmp and reloadPartBmp take.
	 */
	public void onReload(int position);
}
