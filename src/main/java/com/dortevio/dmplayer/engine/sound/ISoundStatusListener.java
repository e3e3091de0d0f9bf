/*
 * Callback that ImplPlaySound invokes on the main thread after playback stops.
 */
package com.dortevio.dmplayer.engine.sound;

public interface ISoundStatusListener {
	
	public void onSoundStop();

}
