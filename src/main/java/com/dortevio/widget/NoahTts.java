/*
 * Wraps a shared native Tts engine used by several owners. Each instance adds its string ID to a
 * static list on open and removes it on close, and the engine is destroyed only once the list is
 * empty. speak reads voice type and speed from a settings content provider and applies them. It
 * then holds the screen-off timeout at Integer.MAX_VALUE around JniSpeak and restores the old
 * value afterwards.
 */
package com.dortevio.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.tts.TtsService.AudioData;
import com.iflytek.tts.TtsService.Tts;

import java.util.ArrayList;
import java.util.List;

public final class NoahTts {
	private Context mContext = null;
	private static List<String> mContextString = null; // 多个Activity时，初始化多次JniCreate，来源于多个activity时，必须等到全部关闭时才能实现TTS的关闭
	private String mStrID = null; // 唯一标识，用户标志该对象并控制其开关

	private final String AUTHORITY = "com.android.settings.dataprovider.DataProvider";
	private final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/SYS_TABLE");
	/**
	 * speak reads only the columns at index 7 and 8, sys_fylx and sys_fysd.
	 */
	private final String[] PROJECTION = { "sys_tbsj", "sys_xtkd", "sys_xtys",
			"sys_pmtj", "sys_zmbj", "sys_pmdj", "sys_zdgj", "sys_fylx",
			"sys_fysd", "sys_jftx" };

	public NoahTts(Context context) {
		mContext = context;
		// Instances built on the same context share one ID and therefore one registration.
		mStrID = context.toString();
		if (mContextString == null) {
			mContextString = new ArrayList<String>();
		}
	}

	@Deprecated
	public NoahTts(Context context, String ttsID) {
		mContext = context;
		mStrID = ttsID;
		if (mContextString == null) {
			mContextString = new ArrayList<String>();
		}
	}

	public boolean open() {
		if (mContextString == null) {
			mContextString = new ArrayList<String>();
		}
		// An engine that already exists counts as success. A failed create shows a toast, drops
		// every owner's registration and returns false.
		if ((!Tts.JniIsCreated()) && Tts.JniCreate("/noahdata/NoahDictData/Resource.irf") != 0) {
			Toast.makeText(mContext, "TTS 启动失败", Toast.LENGTH_SHORT).show();		
			mContextString.clear();
			mContextString = null;
			return false;
		}

		// Each ID is stored at most once, so a single close removes it.
		if (!mContextString.contains(mStrID)) {
			mContextString.add(mStrID);
		}
		return true;
	}

	/**
	 * Removes this instance's ID and destroys the engine once no IDs remain.
	 */
	public synchronized boolean close() {
		// Returns false when nothing is registered, either never opened or after a failed open.
		if(mContextString == null)
		{
			return false;
		}else
		{					
			mContextString.remove(mStrID);
			if (!mContextString.isEmpty()) {
				return true;
			}
			Log.i("NoahTts", "TTS close sucess!");
			mContextString = null;
			stop();
			Tts.JniDestory();
			return true;
		}
	}

	public synchronized boolean speak(String spText) {
		if (!Tts.JniIsCreated() || spText == null)
			return false;
		// Any utterance still playing is stopped before the new text starts.
		if (Tts.JniIsPlaying() == 1) {
			stop();
		}
		Tts.JniSetParam(256, 1);
		
		// 从系统设置中读取发音类型和发音速度
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor cur = contentResolver.query(CONTENT_URI, PROJECTION, null, null, null);
		Log.i("NoahTts Debug", "cur = "+cur);
		if(cur != null)
		{	
			if(cur.moveToFirst())
			{
				int sys_fylx = cur.getInt(7);
				int sys_fysd = cur.getInt(8);				
				Log.i("NoahTts Debug", "sys_fylx = "+sys_fylx +"; sys_fysd = "+ sys_fysd);
				// Type 0 maps to 4 and any other value to 9. Speed is scaled linearly: 50 gives 0,
				// 0 gives -30000.
				Tts.JniSetParam(1280, (sys_fylx == 0 ? 4 : 9));
				Tts.JniSetParam(1282, sys_fysd * 600 - 30000);
			}			
			cur.close();
		}	
		
		// 播放期间把屏幕超时改为最大值，使屏幕不休眠，播放结束后恢复原值
		int nOldTime = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, Integer.MAX_VALUE);
		Log.i("NoahTts Debug", "Time is Start , nOldTime = "+nOldTime);
		Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, Integer.MAX_VALUE);
		if (Tts.JniIsCreated()) {
			Tts.JniSpeak(spText);
			AudioData.stop();
		}
		Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, nOldTime);
		Log.i("NoahTts Debug", "Time is Out!");
			
		return true;
	}

	public int stop() {
		if (Tts.JniIsPlaying() == 1) {
			Tts.JniStop();
			AudioData.stop();
		}
		return 0;
	}

	/**
	 * These static helpers query the shared native engine directly, independent of any
	 * registration.
	 */
	public static boolean isPlaying() {
		return Tts.JniIsPlaying() == 1;
	}

	public static boolean isCreated() {
		return Tts.JniIsCreated();
	}
}
