/*
 * Character pronunciation sound. The audio is fetched by address and reading and loaded into the
 * player at construction, so the duration is known before playback; playSound only starts the
 * player.
 */
package com.dortevio.AnimView;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.learning.miaohong.JniMiaoHongHanzi;
import com.dortevio.learning.miaohong.Util;

public class InsSoundHanZi extends InsSound {
	private int time;

	public InsSoundHanZi(JniMiaoHongHanzi jniMiaoHongHanzi, int addr,
			String pianYin, IPlaySound playSound) {
		super(playSound);
		if (this.playSound != null) {
			log(" addr = " + addr);
			// A null native handle or a negative address leaves time at 0 and gives the player no
			// data.
			if (jniMiaoHongHanzi != null && addr >= 0) {
				byte[] data = jniMiaoHongHanzi.getHanZiSound(addr, pianYin);
				if (data != null) {
					log(" data.length = " + data.length);
				} else {
					log(3, "data = " + data);
				}
				this.playSound.setDataSource(data);
				// The duration is the player's reported length plus 500, so a clip of 1200 gives
				// 1700.
				time = playSound.getDuration() + 500;
				log(" time = " + time);
			}
		}
	}

	@Override
	protected int getTime() {
		return time;
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
	}

	@Override
	protected void playSound() {
		super.playSound();
		if (playSound != null)
			playSound.play();
	}

	protected static void log(int level, String msg) {
		Util.log(level, "InsSoundHanZi", msg);
	}

	protected static void log(String msg) {
		log(0, msg);
	}
}
