/*
 * Wraps one engine `Instructions` record in a typed wrapper chosen by its `type` and `code`. There
 * are fourteen wrapper fields. `set` builds only the one the pair selects, and every later call is
 * routed to it through the same `type`/`code` table: `getInstruction`, `getDuration`,
 * `calcFrameCount`, `getFrameCount`, `setFrameCount`, `changeSound` and `setInterface`. For a pair
 * outside the table those calls do nothing, or return 0, false or null. For a pair inside it, they
 * call into the matching field with no null check, so that field must already be filled, by `set`
 * or the setters.
 */
package com.dortevio.dmplayer.engine.draw;

import com.dortevio.dmplayer.engine.Instructions;
import com.dortevio.dmplayer.engine.JniDmplayer;

public class InstructionsEx {
	/**
	 * Selects which switch table is used: 0, 1 or 2. Any other value matches no wrapper, and every
	 * dispatch method falls through to its default.
	 */
	int type;
	/**
	 * Picks one wrapper within the table chosen by `type`. Under type 0 the codes run from 1 to 8,
	 * under type 1 from 1 to 3, and under type 2 from 1 to 4.
	 */
	int code;
	InsAlpahEx insAlpah;
	InsScaleEx insScale;
	InsRotateEx insRotate;
	InsTranslateEx insTranslate;
	InsFrameEx insFrame;
	InsTrackEx insTrack;
	InsClsEx insCls;
	InsFillColorEx insFillColor;
	InsWaitEx insWait;
	InsGroupEx insGroup;
	InsBgSetEx insBgSet;
	InsBgUndoEx insBgUndo;
	InsBgSoundSetEx insBgSoundSet;
	InsBgSoundUndoEx insBgSoundUndo;
	/**
	 * Kept here and also pushed into each wrapper that exists at the time `setCache` is called.
	 */
	private String cache;

	public String getCache() {
		return cache;
	}

	/**
	 * Forwards the value to every non-null wrapper, not only the one `type`/`code` selects. A
	 * wrapper created by a later `set` does not receive it, so call this after `set` if the
	 * wrapper needs it.
	 */
	public void setCache(String cache) {
		this.cache = cache;
		
		if(insAlpah != null){
			insAlpah.setCache(cache);
		}
		
		if(insScale != null){
			insScale.setCache(cache);
		}
		
		if(insRotate != null){
			insRotate.setCache(cache);
		}
		
		if(insTranslate != null){
			insTranslate.setCache(cache);
		}
		
		if(insFrame != null){
			insFrame.setCache(cache);
		}
		
		if(insTrack != null){
			insTrack.setCache(cache);
		}
		
		if(insCls != null){
			insCls.setCache(cache);
		}
		
		if(insFillColor != null){
			insFillColor.setCache(cache);
		}
		
		if(insWait != null){
			insWait.setCache(cache);
		}
		
		if(insGroup != null){
			insGroup.setCache(cache);
		}
		
		if(insBgSet != null){
			insBgSet.setCache(cache);
		}
		
		if(insBgUndo != null){
			insBgUndo.setCache(cache);
		}
		
		if(insBgSoundSet != null){
			insBgSoundSet.setCache(cache);
		}
		
		if(insBgSoundUndo != null){
			insBgSoundUndo.setCache(cache);
		}
	}
	
	/**
	 * A null argument returns at once and leaves `type`, `code` and all wrappers unchanged.
	 * Otherwise the pair is stored first, then a fresh wrapper is built for that pair and filled
	 * from the matching getter of `ins`. Wrappers built by earlier calls for other pairs stay in
	 * their fields.
	 */
	public void set(Instructions ins){
		if(null == ins)return;
		type = ins.getType();
		code = ins.getCode();
		if(type == 0){
			switch(code){
			case 1:
				insAlpah = new InsAlpahEx();
				insAlpah.set(ins.getInsAlpah());
				break;
			case 2:
				insScale = new InsScaleEx();
				insScale.set(ins.getInsScale());
				break;
			case 3:
				insRotate = new InsRotateEx();
				insRotate.set(ins.getInsRotate());
				break;
			case 4:
				insTranslate = new InsTranslateEx();
				insTranslate.set(ins.getInsTranslate());
				break;
			case 5:
				insFrame = new InsFrameEx();
				insFrame.set(ins.getInsFrame());
				break;
			case 6:
				insTrack = new InsTrackEx();
				insTrack.set(ins.getInsTrack());
				break;
			case 7:
				insCls = new InsClsEx();
				insCls.set(ins.getInsCls());
				break;
			case 8:
				insFillColor = new InsFillColorEx();
				insFillColor.set(ins.getInsFillColor());
				break;
			// An unknown code builds nothing, but the new `type` and `code` are already stored, so
			// dispatch for this pair later finds no wrapper.
			default:
				break;
			}
		}else if(type == 1){
			switch(code){
			case 1:
				insWait = new InsWaitEx();
				insWait.set(ins.getInsWait());
				break;
			// Codes 2 and 3 share `insGroup`. For example, type 1 with code 3 builds `insGroup`
			// from `getInsGroup()`, and dispatch uses it for either code.
			case 2:
			case 3:
				insGroup = new InsGroupEx();
				insGroup.set(ins.getInsGroup());
				break;
			default:
				break;
			}
		}else if(type == 2){
			switch(code){
			case 1:
				insBgSet = new InsBgSetEx();
				insBgSet.set(ins.getInsBgSet());
				break;
			case 2:
				insBgUndo = new InsBgUndoEx();
				insBgUndo.set(ins.getInsBgUndo());
				break;
			case 3:
				insBgSoundSet = new InsBgSoundSetEx();
				insBgSoundSet.set(ins.getInsBgSoundSet());
				break;
			case 4:
				insBgSoundUndo = new InsBgSoundUndoEx();
				insBgSoundUndo.set(ins.getInsBgSoundUndo());
				break;
			default:
				break;
			}
		}
	}
	
	public int getType() {
		return type;
	}
	/**
	 * Changes only the selector. Every dispatch method then reads the field for the new pair,
	 * which may still be null.
	 */
	public void setType(int type) {
		this.type = type;
	}
	public int getCode() {
		return code;
	}
	/**
	 * Like `setType`, this changes which field the dispatch methods reach, without building a
	 * wrapper for it.
	 */
	public void setCode(int code) {
		this.code = code;
	}
	public void setInsAlpah(InsAlpahEx insAlpah) {
		this.insAlpah = insAlpah;
	}
	public InsAlpahEx getInsAlpah() {
		return insAlpah;
	}
	public void setInsScale(InsScaleEx insScale) {
		this.insScale = insScale;
	}
	public InsScaleEx getInsScale() {
		return insScale;
	}
	public void setInsRotate(InsRotateEx insRotate) {
		this.insRotate = insRotate;
	}
	public InsRotateEx getInsRotate() {
		return insRotate;
	}
	public void setInsTranslate(InsTranslateEx insTranslate) {
		this.insTranslate = insTranslate;
	}
	public InsTranslateEx getInsTranslate() {
		return insTranslate;
	}
	
	public void setInsFrame(InsFrameEx insFrame) {
		this.insFrame = insFrame;
	}
	public InsFrameEx getInsFrame() {
		return insFrame;
	}
	public void setInsTrack(InsTrackEx insTrack) {
		this.insTrack = insTrack;
	}
	public InsTrackEx getInsTrack() {
		return insTrack;
	}
	public void setInsCls(InsClsEx insCls) {
		this.insCls = insCls;
	}
	public InsClsEx getInsCls() {
		return insCls;
	}
	public void setInsFillColor(InsFillColorEx insFillColor) {
		this.insFillColor = insFillColor;
	}
	public InsFillColorEx getInsFillColor() {
		return insFillColor;
	}
	public void setInsWait(InsWaitEx insWait) {
		this.insWait = insWait;
	}
	public InsWaitEx getInsWait() {
		return insWait;
	}
	public void setInsGroup(InsGroupEx insGroup) {
		this.insGroup = insGroup;
	}
	public InsGroupEx getInsGroup() {
		return insGroup;
	}
	public void setInsBgSet(InsBgSetEx insBgSet) {
		this.insBgSet = insBgSet;
	}
	public InsBgSetEx getInsBgSet() {
		return insBgSet;
	}
	public void setInsBgUndo(InsBgUndoEx insBgUndo) {
		this.insBgUndo = insBgUndo;
	}
	public InsBgUndoEx getInsBgUndo() {
		return insBgUndo;
	}
	public void setInsBgSoundSet(InsBgSoundSetEx insBgSoundSet) {
		this.insBgSoundSet = insBgSoundSet;
	}
	public InsBgSoundSetEx getInsBgSoundSet() {
		return insBgSoundSet;
	}
	public void setInsBgSoundUndo(InsBgSoundUndoEx insBgSoundUndo) {
		this.insBgSoundUndo = insBgSoundUndo;
	}
	public InsBgSoundUndoEx getInsBgSoundUndo() {
		return insBgSoundUndo;
	}
	
	/**
	 * Returns the selected wrapper as a `BaseIns`, so callers can drive it without knowing its
	 * concrete class. For example, type 2 with code 4 returns `insBgSoundUndo`. It returns null
	 * for an unmatched pair, or when the matched field was never filled.
	 */
	public BaseIns getInstruction(){
		if(type == 0){
			switch(code){
			case 1:
				return insAlpah;
			case 2:
				return insScale;
			case 3:
				return insRotate;
			case 4:
				return insTranslate;
			case 5:
				return insFrame;
			case 6:
				return insTrack;
			case 7:
				return insCls;
			case 8:
				return insFillColor;
			default:
				break;
			}
		}else if(type == 1){
			switch(code){
			case 1:
				return insWait;
			case 2:
			case 3:
				return insGroup;
			default:
				break;
			}
		}else if(type == 2){
			switch(code){
			case 1:
				return insBgSet;
			case 2:
				return insBgUndo;
			case 3:
				return insBgSoundSet;
			case 4:
				return insBgSoundUndo;
			default:
				break;
			}
		}
		return null;
	}
	
	/**
	 * Starts from 0 and keeps that value for an unmatched pair. For a matched pair it returns the
	 * wrapper's own duration, which is computed with `jni`.
	 */
	public int getDuration(JniDmplayer jni){
		int duration = 0;
		if(type == 0){
			switch(code){
			case 1:
				duration = insAlpah.getDuration(jni);
				break;
			case 2:
				duration = insScale.getDuration(jni);
				break;
			case 3:
				duration = insRotate.getDuration(jni);
				break;
			case 4:
				duration = insTranslate.getDuration(jni);
				break;
			case 5:
				duration = insFrame.getDuration(jni);
				break;
			case 6:
				duration = insTrack.getDuration(jni);
				break;
			case 7:
				duration = insCls.getDuration(jni);
				break;
			case 8:
				duration = insFillColor.getDuration(jni);
				break;
			default:
				break;
			}
		}else if(type == 1){
			switch(code){
			case 1:
				duration = insWait.getDuration(jni);
				break;
			case 2:
			case 3:
				duration = insGroup.getDuration(jni);
				break;
			default:
				break;
			}
		}else if(type == 2){
			switch(code){
			case 1:
				duration = insBgSet.getDuration(jni);
				break;
			case 2:
				duration = insBgUndo.getDuration(jni);
				break;
			case 3:
				duration = insBgSoundSet.getDuration(jni);
				break;
			case 4:
				duration = insBgSoundUndo.getDuration(jni);
				break;
			default:
				break;
			}
		}
		return duration;
	}

	/**
	 * Asks the selected wrapper to compute its frame count from `jni`. It does nothing for an
	 * unmatched pair, so `getFrameCount` then reflects only what the wrapper already held.
	 */
	public void calcFrameCount(JniDmplayer jni)
	{

		if(type == 0){
			switch(code){
			case 1:
				insAlpah.calcFrameCount(jni);
				break;
			case 2:
				insScale.calcFrameCount(jni);
				break;
			case 3:
				insRotate.calcFrameCount(jni);
				break;
			case 4:
				insTranslate.calcFrameCount(jni);
				break;
			case 5:
				insFrame.calcFrameCount(jni);
				break;
			case 6:
				insTrack.calcFrameCount(jni);
				break;
			case 7:
				insCls.calcFrameCount(jni);
				break;
			case 8:
				insFillColor.calcFrameCount(jni);
				break;
			default:
				break;
			}
		}else if(type == 1){
			switch(code){
			case 1:
				insWait.calcFrameCount(jni);
				break;
			case 2:
			case 3:
				insGroup.calcFrameCount(jni);
				break;
			default:
				break;
			}
		}else if(type == 2){
			switch(code){
			case 1:
				insBgSet.calcFrameCount(jni);
				break;
			case 2:
				insBgUndo.calcFrameCount(jni);
				break;
			case 3:
				insBgSoundSet.calcFrameCount(jni);
				break;
			case 4:
				insBgSoundUndo.calcFrameCount(jni);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Returns the selected wrapper's frame count, or 0 when the pair matches no wrapper.
	 */
	public int getFrameCount(){
		int count = 0;
		if(type == 0){
			switch(code){
			case 1:
				count = insAlpah.getFrameCount();
				break;
			case 2:
				count = insScale.getFrameCount();
				break;
			case 3:
				count = insRotate.getFrameCount();
				break;
			case 4:
				count = insTranslate.getFrameCount();
				break;
			case 5:
				count = insFrame.getFrameCount();
				break;
			case 6:
				count = insTrack.getFrameCount();
				break;
			case 7:
				count = insCls.getFrameCount();
				break;
			case 8:
				count = insFillColor.getFrameCount();
				break;
			default:
				break;
			}
		}else if(type == 1){
			switch(code){
			case 1:
				count = insWait.getFrameCount();
				break;
			case 2:
			case 3:
				count = insGroup.getFrameCount();
				break;
			default:
				break;
			}
		}else if(type == 2){
			switch(code){
			case 1:
				count = insBgSet.getFrameCount();
				break;
			case 2:
				count = insBgUndo.getFrameCount();
				break;
			case 3:
				count = insBgSoundSet.getFrameCount();
				break;
			case 4:
				count = insBgSoundUndo.getFrameCount();
				break;
			default:
				break;
			}
		}
		return count;
	}
	
	/**
	 * Overrides the selected wrapper's frame count. The value is silently dropped for an unmatched
	 * pair.
	 */
	public void setFrameCount(int count){
		if(type == 0){
			switch(code){
			case 1:
				insAlpah.setFrameCount(count);
				break;
			case 2:
				insScale.setFrameCount(count);
				break;
			case 3:
				insRotate.setFrameCount(count);
				break;
			case 4:
				insTranslate.setFrameCount(count);
				break;
			case 5:
				insFrame.setFrameCount(count);
				break;
			case 6:
				insTrack.setFrameCount(count);
				break;
			case 7:
				insCls.setFrameCount(count);
				break;
			case 8:
				insFillColor.setFrameCount(count);
				break;
			default:
				break;
			}
		}else if(type == 1){
			switch(code){
			case 1:
				insWait.setFrameCount(count);
				break;
			case 2:
			case 3:
				insGroup.setFrameCount(count);
				break;
			default:
				break;
			}
		}else if(type == 2){
			switch(code){
			case 1:
				insBgSet.setFrameCount(count);
				break;
			case 2:
				insBgUndo.setFrameCount(count);
				break;
			case 3:
				insBgSoundSet.setFrameCount(count);
				break;
			case 4:
				insBgSoundUndo.setFrameCount(count);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Forwards to the selected wrapper only. The other wrappers built earlier are not touched.
	 */
	public void changeSound(){
		if(type == 0){
			switch(code){
			case 1:
				insAlpah.changeSound();
				break;
			case 2:
				insScale.changeSound();
				break;
			case 3:
				insRotate.changeSound();
				break;
			case 4:
				insTranslate.changeSound();
				break;
			case 5:
				insFrame.changeSound();
				break;
			case 6:
				insTrack.changeSound();
				break;
			case 7:
				insCls.changeSound();
				break;
			case 8:
				insFillColor.changeSound();
				break;
			default:
				break;
			}
		}else if(type == 1){
			switch(code){
			case 1:
				insWait.changeSound();
				break;
			case 2:
			case 3:
				insGroup.changeSound();
				break;
			default:
				break;
			}
		}else if(type == 2){
			switch(code){
			case 1:
				insBgSet.changeSound();
				break;
			case 2:
				insBgUndo.changeSound();
				break;
			case 3:
				insBgSoundSet.changeSound();
				break;
			case 4:
				insBgSoundUndo.changeSound();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Hands the callback to the selected wrapper and returns that wrapper's result. It returns
	 * false when the pair matches no wrapper, so false can mean either a rejected callback or no
	 * wrapper at all.
	 */
	public boolean setInterface(InsAnimInterface cbFun){
		boolean win = false;
		
		if(type == 0){
			switch(code){
			case 1:
				win = insAlpah.setInterface(cbFun);
				break;
			case 2:
				win = insScale.setInterface(cbFun);
				break;
			case 3:
				win = insRotate.setInterface(cbFun);
				break;
			case 4:
				win = insTranslate.setInterface(cbFun);
				break;
			case 5:
				win = insFrame.setInterface(cbFun);
				break;
			case 6:
				win = insTrack.setInterface(cbFun);
				break;
			case 7:
				win = insCls.setInterface(cbFun);
				break;
			case 8:
				win = insFillColor.setInterface(cbFun);
				break;
			default:
				break;
			}
		}else if(type == 1){
			switch(code){
			case 1:
				win = insWait.setInterface(cbFun);
				break;
			case 2:
			case 3:
				win = insGroup.setInterface(cbFun);
				break;
			default:
				break;
			}
		}else if(type == 2){
			switch(code){
			case 1:
				win = insBgSet.setInterface(cbFun);
				break;
			case 2:
				win = insBgUndo.setInterface(cbFun);
				break;
			case 3:
				win = insBgSoundSet.setInterface(cbFun);
				break;
			case 4:
				win = insBgSoundUndo.setInterface(cbFun);
				break;
			default:
				break;
			}
		}
		return win;
	}
}
