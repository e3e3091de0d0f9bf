/*
 * Plays sound through a single SoundPlayer instance, built from either a file path or a byte
 * buffer. Every shorter overload funnels into one of the two six-argument playSound methods. These
 * fill a SoundPlayerParam, prepare the player, optionally change speed, read the duration and
 * start playback. A stopped status from the player becomes a delayed Message on the main looper,
 * and HandlerObject routes it back here to call the caller's listener. Once recyle has run,
 * isObjAlive is false, and play, pause, resume, stop and getTimeLen return 0 or false or do
 * nothing.
 */
package com.dortevio.dmplayer.engine.sound;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dortevio.SoundPlayer.SoundPlayer;
import com.dortevio.SoundPlayer.SoundPlayerParam;
import com.dortevio.gameplatform.PrintLog;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImplPlaySound implements IPlaySound {
	
	/**
	 * Shared by playback and getTimeLen, so each prepare call reuses this one player.
	 */
	private SoundPlayer soundPlayer = new SoundPlayer();
	/**
	 * Cleared only by recyle; every operation checks it first, so a recycled object stays inert.
	 */
	private boolean isObjAlive = true;
	
	private static final long soundDelayMillis = 1500;
	/**
	 * Message ids run from msgStart to msgEnd inclusive so removeAllMsgs can clear them with a
	 * loop; the range currently holds the single id 256.
	 */
	private static final int msgStart = 0x100; // 256
	private static final int msgSoundStop = msgStart;
	private static final int msgEnd = msgSoundStop;
	/**
	 * Bound to the main looper, so listener callbacks are delivered on the main thread whichever
	 * thread reports the stop status.
	 */
	private Handler handler = new HandlerObject(this, Looper.getMainLooper());	  
	
	protected static final String tag = "ImplPlaySound";
	
	@Override
	public void recyle() {
		if (isObjAlive) {			
			if (soundPlayer != null) {
				try {
					soundPlayer.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Dropping queued stop messages keeps a listener from firing after the object is
			// released.
			removeAllMsgs();			
			isObjAlive = false;
		}
	}

	@Override
	public int playSound(String filePath, int loopTimes, int fromSecs,int endSecs, int promoteSpeed, final ISoundStatusListener listener) {
		int ret = 0;
		if (isObjAlive) {	
			if (isFileExists(filePath)) {		
				final SoundPlayerParam param = new SoundPlayerParam();
				if (param != null) {
					// Only speeds 1 to 199 enable speed change; the overloads pass -1 to turn it
					// off, and 0 or 200 are ignored as well.
					final boolean isSupportChangeSpeed = (promoteSpeed > 0 && promoteSpeed < 200);
					if (isSupportChangeSpeed) {					
						param.supportChangeSpeed(true);
					}
					param.setFilePath(filePath, 0, 0);
					param.setLoopCount(loopTimes);
					// A segment is applied only when it is non-empty and starts at or after 0; the
					// overloads pass 0 and 0, which fails the test, so the whole sound plays.
					if (endSecs > fromSecs && fromSecs >= 0) {
						param.setTimeSegment(fromSecs, endSecs);
					}
					
					if (listener != null) {	
						
						param.setOnStatusListener(new SoundPlayerParam.onStatusListener() {
							@Override
							public void onStatusNotify(int status, int msec) {
								// status 0: playback stopped
								if (status == SoundPlayer.Status.STOPPED) {								
									log("will status == SoundPlayer.Status.STOPPED");
									// notify the listener on the main looper after a short delay
									Message message = Message.obtain();
									message.what = msgSoundStop;
									message.obj = listener;									
									// The stop notice is posted 1500 ms later on the main looper,
									// carrying the listener in message.obj for handleMsgSoundStop.
									handler.sendMessageDelayed(message, soundDelayMillis);
									
								}
							}
						});
					
					} else {
						param.setOnStatusListener(null);
					}					
					try {
						// Speed is changed and duration read only after prepare; an exception in
						// any step skips the rest, so the result can be 0 even when the file
						// exists.
						soundPlayer.prepare(param);
						if (isSupportChangeSpeed) {
							soundPlayer.changeSpeed(promoteSpeed);
						}
						ret = soundPlayer.getDuration();
						soundPlayer.play();
					} catch (Exception e) {
						e.printStackTrace();
					}	
		
				}		
			}
			
		}
		return ret;
	}

	@Override
	public int playSound(byte[] data, int loopTimes, int fromSecs,int endSecs, int promoteSpeed, final ISoundStatusListener listener) {
		int ret = 0;
		if (isObjAlive) {		
			if (data != null) {
				final SoundPlayerParam param = new SoundPlayerParam();
				if (param != null) {
					final boolean isSupportChangeSpeed = (promoteSpeed > 0 && promoteSpeed < 200);
					if (isSupportChangeSpeed) {					
						param.supportChangeSpeed(true);
					}
			
					param.setBuffer(data, 0, data.length);
					param.setLoopCount(loopTimes);
					if (endSecs > fromSecs && fromSecs >= 0) {
						param.setTimeSegment(fromSecs, endSecs);
					}
					
					if (listener != null) {		

						param.setOnStatusListener(new SoundPlayerParam.onStatusListener() {
							@Override
							public void onStatusNotify(int status, int msec) {
								// status 0: playback stopped
								if (status == SoundPlayer.Status.STOPPED) {
									log("will status == SoundPlayer.Status.STOPPED");
									// notify the listener on the main looper after a short delay
									Message message = Message.obtain();
									message.what = msgSoundStop;
									message.obj = listener;									
									handler.sendMessageDelayed(message, soundDelayMillis);
									
								}
							}
						});
						
					} else {
						param.setOnStatusListener(null);
					}
				
					try {
						soundPlayer.prepare(param);
						if (isSupportChangeSpeed) {
							soundPlayer.changeSpeed(promoteSpeed);
						}						
						ret = soundPlayer.getDuration();
						soundPlayer.play();
					} catch (Exception e) {
						e.printStackTrace();
					}	
		
				}

			}
		}
		return ret;
	}
	
	@Override
	public int playSound(String filePath, ISoundStatusListener listener) {
		// Plays once at normal speed: loopTimes 1, no segment and speed -1.
		return playSound(filePath, 1, listener);
	}

	@Override
	public int playSound(String filePath, int loopTimes, ISoundStatusListener listener) {
		return playSound(filePath, loopTimes, 0, 0, -1, listener);
	}

	@Override
	public int playSound(String filePath, int loopTimes, int promoteSpeed, ISoundStatusListener listener) {
		return playSound(filePath, loopTimes, 0, 0, promoteSpeed, listener);
	}
	
	@Override
	public int playSound(byte[] data, ISoundStatusListener listener) {
		// Goes through the speed overload with speed -1, which then passes a 0-to-0 segment, so
		// both speed change and segment stay off.
		return playSound(data, 1, -1, listener);
	}

	@Override
	public int playSound(byte[] data, int loopTimes,
			ISoundStatusListener listener) {
		return playSound(data, loopTimes, 0, 0, -1, listener);
	}

	@Override
	public int playSound(byte[] data, int loopTimes, int promoteSpeed,
			ISoundStatusListener listener) {
		return playSound(data, loopTimes, 0, 0, promoteSpeed, listener);
	}

	private boolean isFileExists(String filePath) {
		boolean ret = false;
		if (filePath != null) {
			File fd = new File(filePath);
			if (fd != null && fd.exists()) {
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public boolean pause() {
		boolean ret = false;
		if (isObjAlive) {		
			try {
				ret = soundPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return ret;
	}

	@Override
	public boolean resume() {
		boolean ret = false;
		if (isObjAlive) {		
			try {
				ret = soundPlayer.resume();
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return ret;
	}
	
	@Override
	public int getTimeLen(byte[] data) {
		int ret = 0;
		if (isObjAlive) {		
			if (data != null) {
				final SoundPlayerParam param = new SoundPlayerParam();
				if (param != null) {				
					param.setBuffer(data, 0, data.length);				
					try {
						soundPlayer.prepare(param);
						ret = soundPlayer.getDuration();
					} catch (Exception e) {
						e.printStackTrace();
					}				
					
				}
			}
		}
		return ret;
	}

	
	@Override
	public void stop() {
		if (isObjAlive) {
			try {
				soundPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clears stop notices already queued, so onSoundStop is not delivered for messages
			// posted before this call.
			removeAllMsgs();
		}
	}


	@Override
	public boolean isObjAlive() {
		return isObjAlive;
	}
	

	
	/**
	 * Called from HandlerObject on the main thread; ids other than msgSoundStop are ignored.
	 */
	protected void handleMessage(Message msg) {	
		switch (msg.what) {
		case msgSoundStop: { 			
			handleMsgSoundStop(msg);
			break;
		}

		default:
			break;
		}
	}	
	
	/**
	 * Removes any pending message with the same id first, so a new send replaces an earlier one.
	 */
	private void sendMsg(int what, long delayMillis) {
		handler.removeMessages(what);
		handler.sendEmptyMessageDelayed(what, delayMillis);
	} 
  
   
	private void removeAllMsgs() {		
		if (handler != null) {		
			for (int i = msgStart; i <= msgEnd; i++) {
				handler.removeMessages(i);
			}			
		}    
	}
	
	/**
	 * The instanceof check also rejects a null obj, so a message without a listener is ignored.
	 */
	private void handleMsgSoundStop(Message msg) {	
		log(1, "status == SoundPlayer.Status.STOPPED");
		Object object = msg.obj;		
		if (object != null && object instanceof ISoundStatusListener) {
			ISoundStatusListener listener = (ISoundStatusListener)object;
			listener.onSoundStop();
		}
	}
	
	/**
	 * Holds the player object only weakly, so pending delayed messages do not keep it alive; once
	 * it has been collected, its messages are dropped.
	 */
	private static class HandlerObject extends Handler{
		WeakReference<ImplPlaySound> weakRef;  
		public HandlerObject(ImplPlaySound object, Looper looper) {
			super(looper);
			if (object != null) {
				weakRef = new WeakReference<ImplPlaySound>(object);
			}
		}
		
		@Override
		public void handleMessage(Message msg) {
			if(msg != null && weakRef != null){
				ImplPlaySound object = weakRef.get();
				if (object != null) {
					 object.handleMessage(msg);
				}
			}
		}		
	}
	
	/**
	 * Both overloads log under the ImplPlaySound tag; the one-argument form uses level 1.
	 */
	protected static void log(int level, String msg) {
		
		PrintLog.printLog(tag, msg, level);
	}
	
	protected static void log(String msg) {
		
		log(1, msg);
	}
	
	
}
