/*
 * Declares a sound player fed from a path or bytes, with play, duration, stop and release.
 */
package com.dortevio.AnimView;

public interface IPlaySound {
	public void setDataSource(String pathSound);
	public void setDataSource(byte[] data);
	public void play();
	public int getDuration();
	public void stop();
	public void recyle();
}
