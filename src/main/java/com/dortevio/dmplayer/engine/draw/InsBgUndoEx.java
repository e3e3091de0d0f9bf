/*
 * Holds the length and flag of a background-undo instruction. They are copied after reset from
 * another InsBgUndoEx or an InsBgUndo. The flag is exposed through a getter and setter, so callers
 * can read or replace it.
 */
package com.dortevio.dmplayer.engine.draw;

import com.dortevio.dmplayer.engine.InsBgUndo;

public class InsBgUndoEx extends InstantIns {

	int len;			// 指令长
	int flag;			// flag of BgRestore
	
	public void set(InsBgUndoEx ins) {
		
		if (null == ins) {
			return;
		}
		
		reset();
		
		len = ins.len;
		flag = ins.flag;
	}
	
	public void set(InsBgUndo ins) {

		if (null == ins) {
			return;
		}

		reset();

		len = ins.getLen();
		flag = ins.getFlag();
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
