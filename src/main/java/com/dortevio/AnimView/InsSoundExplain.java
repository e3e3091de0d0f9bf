/*
 * Explanation sound looked up by name. On playSound it walks the sound libraries in list order and
 * takes the audio bytes from the first one whose search finds the name. It then hands the bytes to
 * the player and starts it. It draws nothing and reports zero duration.
 */
package com.dortevio.AnimView;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.learning.miaohong.HanziExplainSound;
import com.dortevio.learning.miaohong.LibFileName;
import com.dortevio.learning.miaohong.Util;

import java.util.ArrayList;

public class InsSoundExplain extends InsSound {
	private String name;
	private ArrayList<HanziExplainSound> hanziExplainSound;

	public InsSoundExplain(ArrayList<HanziExplainSound> hanziExplainSound,
			String name, IPlaySound playSound) {
		super(playSound);
		this.hanziExplainSound = hanziExplainSound;
		this.name = name;
	}

	@Override
	protected int getTime() {
		return 0;
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
	}

	@Override
	protected void playSound() {
		super.playSound();

		byte[] data = null;
		if (hanziExplainSound != null) {
			if (hanziExplainSound != null)
				for (HanziExplainSound explainSound : hanziExplainSound) {
					if (explainSound != null) {
						// The first match wins: later libraries are not searched, even if they
						// also hold the name.
						LibFileName libFileName = explainSound.search(name);
						if (libFileName != null) {
							data = explainSound.getSoundByAddr(libFileName
									.getAddrSound());
							break;
						}
					}
				}
			// If there is no match or no player, nothing plays.
			if (data != null && playSound != null) {
				playSound.setDataSource(data);
				playSound.play();
			}
		}
	}

	@Override
	public String toString() {
		return "InsSoundExplain [name=" + name + "]";
	}

	protected static void log(int level, String msg) {
		Util.log(level, "InsSoundExplain", msg);
	}

	protected static void log(String msg) {
		log(0, msg);
	}
}
