/*
 * Contract for playing sound from a file path or an in-memory byte array, with optional loop
 * count, time segment and speed, a listener told when playback stops, and controls to pause,
 * resume, stop and release.
 */
package com.dortevio.dmplayer.engine.sound;

public interface IPlaySound {
	
	/**
	 * In ImplPlaySound, each int result is the duration read after preparing, or 0 when nothing
	 * could be prepared.
	 */
	public int getTimeLen(byte[] data);
	public int playSound(String filePath, ISoundStatusListener listener);
	public int playSound(String filePath, int loopTimes, ISoundStatusListener listener);	
	public int playSound(String filePath, int loopTimes, int promoteSpeed, ISoundStatusListener listener);
	public int playSound(String filePath, int loopTimes, int fromSecs, int endSecs,int promoteSpeed, ISoundStatusListener listener);
	
	public int playSound(byte[] data, ISoundStatusListener listener);
	public int playSound(byte[] data, int loopTimes, ISoundStatusListener listener);	
	public int playSound(byte[] data, int loopTimes, int promoteSpeed, ISoundStatusListener listener);
	public int playSound(byte[] data, int loopTimes, int fromSecs, int endSecs,int promoteSpeed, ISoundStatusListener listener);
	
	public boolean pause();
	public boolean resume();
	public void stop();
	
	public void recyle();
	public boolean isObjAlive();

}
