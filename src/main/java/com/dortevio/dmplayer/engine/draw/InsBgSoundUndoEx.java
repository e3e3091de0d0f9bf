/*
 * Holds the length and flag of an instruction that undoes background sound. They are copied after
 * reset from another instance or from an InsBgSoundUndo; the class adds no drawing or sound
 * behavior.
 */
package com.dortevio.dmplayer.engine.draw;

import com.dortevio.dmplayer.engine.InsBgSoundUndo;

public class InsBgSoundUndoEx extends InstantIns {

	int len;			// 指令长度
	int flag;			// flag of BgMusicRestore

	public void set(InsBgSoundUndoEx ins) {

		if (null == ins) {
			return;
		}

		reset();

		len = ins.len;
		flag = ins.flag;
	}

	public void set(InsBgSoundUndo ins) {

		if (null == ins) {
			return;
		}

		reset();

		len = ins.getLen();
		flag = ins.getFlag();
	}
}
