/*
 * Stroke sound. The bytes are fetched from the native source by address only when playSound runs,
 * then loaded and played at once. The duration stays 0.
 */
package com.dortevio.AnimView;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.learning.miaohong.JniMiaoHongHanzi;
import com.dortevio.learning.miaohong.Util;

public class InsSoundStroke extends InsSound {
	private int time;
	private int addr;
	private JniMiaoHongHanzi jni;

	public InsSoundStroke(JniMiaoHongHanzi jni, int addr, IPlaySound playSound) {
		super(playSound);
		this.jni = jni;
		this.addr = addr;
		time = 0;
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
		// A negative address or a null native handle skips playback.
		if (addr >= 0 && jni != null) {
			byte[] data = jni.getSound(addr);
			if (playSound != null) {
				playSound.setDataSource(data);
				playSound.play();
			}
		}
	}

	@Override
	public String toString() {
		return "InsSoundStroke [time=" + time + ", addr=" + addr + "]";
	}

	protected static void log(int level, String msg) {
		Util.log(level, "InsSoundStroke", msg);
	}

	protected static void log(String msg) {
		log(0, msg);
	}

}
