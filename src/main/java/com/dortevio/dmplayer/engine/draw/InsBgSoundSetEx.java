/*
 * Background-sound instruction: holds the sound id, start and end, a control flag and a loop
 * count. They are copied after reset from another instance or from an InsBgSoundSet. The two
 * getters return this instruction's own range instead of the base class fields.
 */
package com.dortevio.dmplayer.engine.draw;

import com.dortevio.dmplayer.engine.InsBgSoundSet;

public class InsBgSoundSetEx extends InstantIns {

	int len;				// 指令长
	
	int soundID;			// 音效 ID
	int soundStart;			// 起始位置
	int soundEnd;			// 结束位置	
	
	int flag;				// 控制方式
	int loopTimes;			// 循环次数
	
	public void set(InsBgSoundSetEx ins) {
		
		if (null == ins) {
			return;
		}
		
		reset();
		
		len = ins.len;
		soundID = ins.soundID;
		
		soundStart = ins.soundStart;
		soundEnd = ins.soundEnd;
		flag = ins.flag;
		loopTimes = ins.loopTimes;
	}
	
	public void set(InsBgSoundSet ins) {

		if (null == ins) {
			return;
		}

		reset();

		len = ins.getLen();
		soundID = ins.getSoundID();

		soundStart = ins.getSoundStart();
		soundEnd = ins.getSoundEnd();
		flag = ins.getFlag();
		loopTimes = ins.getLoopTimes();
	}
	
	/**
	 * This overrides the base getter, so base methods such as changeSound that call getSoundStart
	 * read this field.
	 */
	public int getSoundStart() {
		return soundStart;
	}

	public int getSoundEnd() {
		return soundEnd;
	}
}
