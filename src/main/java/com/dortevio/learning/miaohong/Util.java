/*
 * Static helpers shared by the learning code: Android logging by numeric level, GB18030 decoding
 * of zero-terminated byte buffers, playing a sound file through a caller-supplied MediaPlayer, and
 * deleting, permission-setting and writing files. Failures inside these helpers are caught and
 * printed rather than thrown, and each one returns or does nothing on null input.
 */
package com.dortevio.learning.miaohong;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Util {
	// mode: 0 verbose, 1 info, 2 warn, 3 error
	public static void log(int mode, String tag, String msg) {
		// Any mode other than 0 to 3 falls through the switch and logs nothing; a null message is
		// logged as the text null.
		switch (mode) {
		case 0:
			Log.v(tag, msg != null ? msg : "null");
			break;

		case 1:
			Log.i(tag, msg != null ? msg : "null");
			break;

		case 2:
			Log.w(tag, msg != null ? msg : "null");
			break;
			
		case 3:
			Log.e(tag, msg != null ? msg : "null");
			break;
		}
	}
	
	protected static void log(int mode, String msg) {
		// Fixed tag for messages logged from this class; the one-argument overload below logs at
		// verbose level.
		String TAG = "Util";
		
		log(mode, TAG, msg);
	}
	
	protected static void log(String msg) {
		log(0, msg);
	}
	
	// Decodes the bytes up to the first zero byte as GB18030
	public static String getText(byte[] data) {
		String tmp = null;
		if (data != null) {
			// len starts at the full length so a buffer with no zero byte is decoded whole; e.g.
			// {0x41, 0x42, 0, 0x43} stops at index 2 and decodes two bytes.
			int len = data.length;
			for (int i = 0; i < data.length; i++) {
				if (data[i] == 0) {
					len = i;
					break;
				}
			}
			
			try {
				// If the charset is unsupported the exception is printed and null is returned.
				tmp = new String(data, 0, len, "GB18030");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return tmp;
	}
	
	public static void playSound(MediaPlayer mediaPlayer, String path, boolean looping, MediaPlayer.OnCompletionListener completionListener) {
		log("playSound = " + path);
		String p = path;
		// Paths shorter than four characters and a null player are ignored without logging.
		if (p != null && mediaPlayer != null && p.length() >= 4) {
			File f = new File(p);
			if (f != null && f.exists()) {
				try {
					log(1, "play sound: " + p);
					// reset returns the player to its idle state so it can take a new data source
					// even if it was already playing.
					mediaPlayer.reset();
					
					FileInputStream fis = new FileInputStream(p);
					try {
						mediaPlayer.setDataSource(fis.getFD());
					} finally {
						// The stream is closed right after setDataSource; the player has taken the
						// descriptor by then, so playback does not depend on this stream.
						fis.close();
					}
					
					mediaPlayer.setLooping(looping);
					// prepare is synchronous and has to follow setDataSource and precede start.
					mediaPlayer.prepare();
					mediaPlayer.start();
					
					// The completion listener is attached only after start, and not at all if any
					// earlier step throws.
					mediaPlayer.setOnCompletionListener(completionListener);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				log(3, p + " not exists");
			}
		}
	}
	
	public static void delete(String path) {
		if (path != null) {
			File f = new File(path);
			if (f != null && f.exists()) {
				// The result of delete is ignored, so a failed deletion is not reported.
				f.delete();
			}
		}
	}
	
	public static void setMode(File f) {
		if (f != null) {
			// Passing false as ownerOnly grants read and execute permission to all users, not just
			// the owner; both results are logged at verbose level.
			boolean b1 = f.setReadable(true, false);
			boolean b2 = f.setExecutable(true, false);
			Util.log(" setReadable = " + b1 + " setExecutable = " + b2);
		}
	}
	
	public static void saveFile(String path, byte[] buffer) {
		if (path != null && buffer != null) {
			FileOutputStream fos = null;
			File f = new File(path);
			// A failed createNewFile is only printed; opening the stream below still tries to
			// create the file.
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (f != null) {
				Util.setMode(f);
			}
			
			try {
				// Opening without append truncates any existing content, so the buffer replaces
				// the whole file.
				fos = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			if (fos != null) {
				try {
					fos.write(buffer);
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The stream is closed in finally even when the write fails.
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
