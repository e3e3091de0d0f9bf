/*
 * Base for one playable instruction. It tracks frame count and current frame, sound choice, end
 * and draw flags, and a draw offset. Frames are kept either as PNG files in a per-instance cache
 * directory (opt true) or as bitmaps in mBmpAll (opt false). Subclasses supply initAnim,
 * getDuration, calcFrameCount and loadBitmap. Sound is two-step: changeSoundId records the choice
 * and raises a flag, and changeSound later starts playback through the InsAnimInterface listener.
 * reset clears the state and frees stored frames; addBmp fills frames, getCurBitmap1 reads the
 * current one, and recyclePartBmp releases earlier ones.
 */
package com.dortevio.dmplayer.engine.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.dmplayer.constant.DmConstant;
import com.dortevio.dmplayer.engine.JniDmplayer;
import com.dortevio.gameplatform.PrintLog;
import com.dortevio.middleschoolsync.index.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class BaseIns {

	public int mCount = 0;				// 动画指令的帧数
	public int mCurIndex = 0;

	public volatile boolean mIsDraw = false; // 为 true 时绘制线程才读指令，须在指令建好之后置位
	public boolean mIsFinalRound = false;
	public boolean mIsListenToNext = false;
	public boolean mIsListenEnd = false;
	public boolean mIsHaveSound = false;
	public boolean mIsSoundChange = false;
	public int mCurSoundId = 0;
	public int mRunSoundId = 0;
	public int mCurSoundStart = 0;
	public int mCurSoundEnd = 0;
	public boolean mIsSoundStop = false;
	public boolean mIsInsEnd = false;				// 课件指令是否播放完毕标志
	private boolean mIsRecyclePartBmp = false;
	private boolean mIsLoading = false;			// 是否在读图片
	
	public boolean mIsTranslate = false;
	
	public int mOffsetX = 0;						// 位置偏移量
	public int mOffsetY = 0;
	
	private int mRecycledNum = 0;
	
	public int mCurLoadIndex = 0;		// 已经加载索引
	
	/**
	 * Only one list is used at a time, chosen by opt; in both, list index equals frame index.
	 */
	public List<Bitmap> mBmpAll = Collections.synchronizedList(new ArrayList<Bitmap>());
	public List<String> mBmpPath = Collections.synchronizedList(new ArrayList<String>());
	
	/**
	 * True stores frames on disk and decodes them on demand; false keeps the decoded bitmaps in
	 * mBmpAll.
	 */
	public boolean opt = true;
	
	/**
	 * Cache directory path, created lazily by addBmp and deleted, but not cleared, by recycle.
	 */
	private String cache = null;

	public String getCache() {
		return cache;
	}

	public void setCache(String cache) {
		this.cache = cache;
	}

	public void setFrameCount(int c) {
		mCount = c;
	}
	
	public int getFrameCount() {
		
		return mCount;
	}
	
	public void setCurIndex(int c) {
		
		mCurIndex = c;
	}
	
	public int getCurIndex() {
		
		return mCurIndex;
	}

	public void setIsDraw(boolean isDraw) {
		mIsDraw = isDraw;
	}

	public boolean getIsDraw() {
		return mIsDraw;
	}
	
	/**
	 * Raising the translate flag makes the next changeMatrix in a subclass apply the new offset
	 * once.
	 */
	public void offset(int x, int y) {

		mOffsetX = x;
		mOffsetY = y;
		
		setIsTranslate(true);
	}
	
	public void setIsTranslate(boolean isTranslate) {
		mIsTranslate = isTranslate;
	}

	public boolean getIsFinalRound() {
		return mIsFinalRound;
	}
	
	public void setIsFinalRound(boolean isFinalRound) {
		mIsFinalRound = isFinalRound;
	}
	
	public void calcHaveSound() {
		
	}
	
	public void setIsHaveSound(boolean isHaveSound) {
		mIsHaveSound = isHaveSound;
	}

	public boolean getIsHaveSound() {
		return mIsHaveSound;
	}

	public void setIsSoundChange(boolean isChange) {
		mIsSoundChange = isChange;
	}

	public boolean getIsSoundChange() {
		return mIsSoundChange;
	}
	
	public void changeSoundId(int soundId, int soundStart, int soundEnd) {
		
		setSoundId(soundId);
		setSoundStart(soundStart);
		setSoundEnd(soundEnd);
		setIsSoundChange(true);
	}

	private void setSoundId(int soundId) {
		mCurSoundId = soundId;
	}
	
	public int getSoundId() {
		
		return mCurSoundId;
	}

	
	public boolean getIsSoundStop() {
		return mIsSoundStop;
	}
	
	/**
	 * Does nothing until setInterface has given a listener.
	 */
	public void stopSound() {
		if (mInterface != null) {

			mInterface.onStopSound(mCurSoundId);
		}
	}

	public boolean changePicId(int picId) {
		
		return false;
	}
	
	public abstract void loadBitmap(JniDmplayer jni);
	
	/**
	 * Clears mIsSoundChange so that repeated calls start the sound only once per change; a
	 * negative id leaves the flag set. mInterface is called without a null check, so setInterface
	 * must come first. It plays once (count 1) with no end-time limit (-1) and no listener.
	 */
	public void changeSound() {
		if (mIsSoundChange && mCurSoundId >= 0) {
			mRunSoundId = mCurSoundId;
			setIsSoundChange(false);

			mInterface.onPlaySound(mRunSoundId, 1, getSoundStart(), getSoundEnd(), -1, null);
		}
	}
	
	public void changeBitmap(JniDmplayer jni) {
		
	}
	
	public void changeMatrix() {
		
	}
	
	public void draw(Canvas canvas, Paint paint) {
		
	}

	/**
	 * skipNum is an absolute target frame, not a step; the result is mCurIndex after skipFrame.
	 */
	public int increaseIndex(JniDmplayer jni, int skipNum) {

		skipFrame(skipNum);
		return mCurIndex;
	}
	
	/**
	 * Negative targets are ignored. With ENABLE_SKIP_FRAME the target is clamped to the last
	 * frame, e.g. mCount 10 and index 15 gives 9; without it mCurIndex stays as it was.
	 */
	protected void skipFrame(int index) {
		
		if (index < 0) {
			return;
		}
		
		if (DmConstant.ENABLE_SKIP_FRAME) {
			if (index > mCount - 1) {
				index = mCount - 1;
			}
			mCurIndex = index;
		}
	}

	public int getSoundStart() {
		return mCurSoundStart;
	}

	public void setSoundStart(int soundStart) {
		this.mCurSoundStart = soundStart;
	}

	public int getSoundEnd() {
		return mCurSoundEnd;
	}

	public void setSoundEnd(int soundEnd) {
		this.mCurSoundEnd = soundEnd;
	}
	
	public void setIsInsEnd(boolean isEnd) {
		mIsInsEnd = isEnd;
	}
	
	public boolean getIsInsEnd() {
		return mIsInsEnd;
	}
	
	/**
	 * The end is reached at the last frame. With mCount 0 the bound is -1, so any index counts as
	 * ended.
	 */
	public void calcInsEnd() {
		if (mCurIndex >= mCount - 1) {
			setIsInsEnd(true);
		} else {
			setIsInsEnd(false);
		}
	}
	
	public boolean getIsRecyclePartBmp() {
		return mIsRecyclePartBmp;
	}
	
	public void setIsRecyclePartBmp(boolean isRecycle) {
		mIsRecyclePartBmp = isRecycle;
	}
	
	public int getRecycledNum() {
		return mRecycledNum;
	}
	
	public void setRecycledNum(int recycledNum) {
		mRecycledNum = recycledNum;
	}
	
	public boolean getIsLoading() {
		return mIsLoading;
	}
	
	public void setIsLoading(boolean isLoading) {
		mIsLoading = isLoading;
	}
	
	/**
	 * Also resets the global DmConstant.FRAME_RATE to 66, which other instructions share. It frees
	 * stored frames before marking loading. mRunSoundId, mIsSoundStop, opt, cache and mInterface
	 * are left untouched.
	 */
	public void reset() {
		
		mCount = 0;
		mCurIndex = 0;
		mIsDraw = false;
		mIsFinalRound = false;
		mIsListenToNext = false;
		mIsListenEnd = false;
		mIsInsEnd = false;
		mIsHaveSound = false;
		mIsSoundChange = false;
		mCurSoundId = 0;
		mCurSoundStart = 0;
		mCurSoundEnd = 0;
		mIsRecyclePartBmp = false;
		mIsTranslate = false;
		mOffsetX = 0;
		mOffsetY = 0;
		mRecycledNum = 0;
		mCurLoadIndex = 0;
		DmConstant.FRAME_RATE = 66;
		recycle();
		setIsLoading(true);
	}

	/**
	 * In opt mode, deletes each cached file and then the cache directory. In memory mode, recycles
	 * bitmaps from back to front so removals never shift entries not yet visited. Null entries are
	 * skipped and then dropped by clear.
	 */
	public void recycle() {
		
		if (opt) {
			if (mBmpPath != null) {
				// Iterates a snapshot instead of the shared list itself.
				List<String> tmp = new ArrayList<String>();
				tmp.addAll(mBmpPath);
				for (String path : tmp) {
					Util.delFile(path);
				}
				mBmpPath.clear();
			}
			
			// The cache path stays set, so a later addBmp recreates the same directory.
			Util.delFile(cache);
			mCurLoadIndex = 0;
		} else {
			if (mBmpAll != null && !mBmpAll.isEmpty()) {
				for (int i = mBmpAll.size() - 1; i >= 0; i--) {
					
					if (mBmpAll.get(i) != null) {
						mBmpAll.get(i).recycle();
						mBmpAll.remove(i);
					} 
				}
				
				mBmpAll.clear();
				System.runFinalization();
				System.gc();
			}
			mCurLoadIndex = 0;
		}
	}
	
	/**
	 * Frees frames from index 5 up to position - 1, keeping the first five and everything from
	 * position on; e.g. position 8 frees 5, 6 and 7. It acts only when the list is longer than
	 * position. Entries are replaced rather than removed, so later indices stay aligned. In opt
	 * mode only the path is replaced; the files stay on disk until recycle.
	 */
	protected void recyclePartBmp(int position) {
		
		if (opt) {
			if (mBmpPath != null && !mBmpPath.isEmpty() && mBmpPath.size() > position) {
				int startIndex = 5;
				for (int i = startIndex; i < position; i++) {
					if (mBmpPath.get(i) != null) {
						// Removing and inserting at the same index keeps the list size and every
						// other position unchanged.
						mBmpPath.remove(i);
						mBmpPath.add(i, "empty path");
					}
				}
			} else {
				return;
			}
		} else {
			if (mBmpAll != null && !mBmpAll.isEmpty() && mBmpAll.size() > position) {
				
				int startIndex = 5;
				Bitmap bmp = null;
				for (int i = startIndex; i < position; i++) {
					
					if (mBmpAll.get(i) != null) {
						bmp = mBmpAll.get(i);
						bmp.recycle();
						bmp = null;
						mBmpAll.remove(i);
						mBmpAll.add(i, null);
					}
				}
				
				System.runFinalization();
				System.gc();
			}
		}
	}
	
	public void reloadPartBmp(JniDmplayer jni, int position) {
		
	}

	public Bitmap getBitmap(JniDmplayer jni) {
		
		return null;
	}
	
	/**
	 * List.add inserts at position and shifts later entries, so frames must be added in index
	 * order with position no greater than the current size. In opt mode the frame is written as a
	 * PNG named by its position, and the path is recorded even if saveFile fails.
	 */
	public void addBmp(int position, Bitmap bmp) {
		if (opt) {
			if (cache == null) {
				String baseCachePath = "/tmp/ins/";
				Util.createDir(baseCachePath);

				cache = baseCachePath + UUID.randomUUID().toString() + "/";
				Util.createDir(cache);
			}
			// Recreates the directory after recycle has deleted it while keeping the cache path.
			Util.createDir(cache);

			// add bmp to cache
			String filePath = cache + position;
			saveFile(filePath, bmp);
			mBmpPath.add(position, filePath);
		} else {
			if (bmp != null) {
				mBmpAll.add(position, bmp);
			} else {
				mBmpAll.add(position, bmp);
			}
		}
	}
	
	/**
	 * Decodes a new Bitmap on each call. A missing file, such as the "empty path" placeholder,
	 * gives null.
	 */
	public Bitmap getBitmapByIndex(int index) {
		if (mBmpPath != null && index >= 0 && index < mBmpPath.size()) {
			String path = mBmpPath.get(index);
			File f = new File(path);
			if (f.exists()) {
				return BitmapFactory.decodeFile(path);
			}
		}

		return null;
	}

	/**
	 * In opt mode the result is a freshly decoded bitmap; in memory mode it is the stored bitmap
	 * itself.
	 */
	public Bitmap getCurBitmap1() {
		if (opt) {
			return getBitmapByIndex(mCurIndex);
		} else {
			if (mBmpAll != null && !mBmpAll.isEmpty() && mCurIndex >= 0) {
				return mBmpAll.get(mCurIndex);
			}
			return null;
		}
	}

	abstract public void initAnim(JniDmplayer jni);
	
	abstract public int getDuration(JniDmplayer jni);
	
	abstract public void calcFrameCount(JniDmplayer jni);

	public InsAnimInterface mInterface;

	/**
	 * A null listener is refused and the previous one is kept.
	 */
	public boolean setInterface(InsAnimInterface instance) {

		if (null == instance)
			return false;

		mInterface = instance;
		return true;
	}
	
	/**
	 * Returns false for null arguments or if the file cannot be opened; otherwise it returns the
	 * compress result. PNG is lossless, so the quality value 100 has no effect. The stream is
	 * closed after compressing.
	 */
	public static boolean saveFile(String filePath, Bitmap bmp) {
		if (filePath == null || bmp == null) {
			return false;
		}

		FileOutputStream bos = null;
		try {
			bos = new FileOutputStream(filePath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (bos == null) {
			return false;
		}
		boolean ret = bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);// 把位图的压缩信息写入到outputstream中
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	protected static final String tag = "BaseIns";
	/**
	 * Level 1 is the default used by the one-argument overload.
	 */
	protected static void log(int level, String msg) {

		PrintLog.printLog(tag, msg,level);
	}	
	
	protected static void log(String msg) {

		log(1, msg);
	}
}
