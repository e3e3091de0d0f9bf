/*
 * Base for instructions that play over many frames. `calcFrameCount` divides the duration into
 * frames. `loadBitmap` decodes each frame's picture through the player and stores it with
 * `addBmp`, running ahead of playback but throttled. `increaseIndex` advances the shared frame
 * index and fires end and read-next callbacks. `changeBitmap` picks the bitmap for that index, and
 * `draw` paints it through `mMatrix`.
 */
package com.dortevio.dmplayer.engine.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dortevio.dmplayer.constant.DmConstant;
import com.dortevio.dmplayer.engine.BinData;
import com.dortevio.dmplayer.engine.JniDmplayer;

public abstract class UninstantIns extends BaseIns
{
    /**
     * The matrices are created here, which lets `reset` call reset on them without null checks.
     */
    public UninstantIns()
    {
        mMatrix = new Matrix();
        mMatrixTranslate = new Matrix();
    }

    @Override
    public void reset()
    {
        super.reset();
        mMatrix.reset();
        mMatrixTranslate.reset();
        mCurBmp = null;
        mCurPicId = 0;
        mIsPicChange = false;
    }

    @Override
    public int increaseIndex(JniDmplayer jniDmplayer, int index)
    {
        // 跳帧
        skipFrame(index);
        // 已到最后一帧：结束特效
        if(mCurIndex == mCount-1)
        {
            setIsInsEnd(true);
            if(getIsHaveSound())
            {
                mInterface.onStopSound(mRunSoundId);
            }
            if(mIsDraw)
            {
                mInterface.onEnd();
            }
        }
        else if(mIsDraw)
        {
            // 剩余帧数达到提示数时，通知读取下一条
            if(mCount - mCurIndex == mAlertNum)
            {
                mInterface.onReadNext();
            }
        }
        if(mCurIndex < mCount-1)
        {
            mCurIndex++;
        }
        return mCurIndex;
    }

    public void setJniDmplayer(JniDmplayer jniDm)
    {

    }

    @Override
    public void calcFrameCount(JniDmplayer jni)
    {
        if(jni != null)
        {
            // Integer division: any remainder is dropped, and a duration shorter than `FRAME_RATE`
            // gives 0 frames. A null `jni` leaves `mCount` unchanged.
            mCount = getDuration(jni) / DmConstant.FRAME_RATE;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint)
    {
        if(mCurBmp != null)
        {
            canvas.save();
            canvas.drawBitmap(mCurBmp, mMatrix, paint);
            canvas.restore();
        }
    }

    @Override
    public void changeBitmap(JniDmplayer jniDm)
    {
        int count = 0;
        // Past the end, the index is clamped to the last entry: with 10 entries and `mCurIndex`
        // 12, entry 9 is used. A negative index or an empty source leaves `mCurBmp` as it was.
        if (opt)
        {
            count = mBmpPath != null ? mBmpPath.size() : 0;
            if (mCurIndex >= count && count >= 1)
            {
                mCurBmp = getBitmapByIndex(count - 1);
            } 
            else if (mCurIndex <= count - 1 && mCurIndex >= 0)
            {
                mCurBmp = getBitmapByIndex(mCurIndex);
            }
        } 
        else
        {
            // There is no null check here, unlike the `mBmpPath` branch.
            count = mBmpAll.size();
            if (mCurIndex >= count && count >= 1)
            {
                mCurBmp = mBmpAll.get(count - 1);
            } 
            else if (mCurIndex <= count - 1 && mCurIndex >= 0)
            {
                mCurBmp = mBmpAll.get(mCurIndex);
            }
        }
    }

    @Override
    public void changeMatrix()
    {
        
    }

    @Override
    public void loadBitmap(JniDmplayer jniDm)
    {
        if(null == jniDm)
        {
            return;
        }
            
        if (jniDm != null)
        {
            if (!jniDm.isInitSucceed())
            {
                return;
            }
        }
        
        Bitmap bmp = null;    
        // Runs until loading is switched off or every frame up to `mCount` has been loaded.
        while(getIsLoading() && mCurLoadIndex < mCount)
        {
            if(DmConstant.ENABLE_SKIP_FRAME)
            {
                // A loader that has fallen behind playback (past frame 0) jumps forward to
                // `mCurIndex`, so frames already played are not decoded.
                if(mCurLoadIndex < mCurIndex && mCurLoadIndex > 0)
				{
					mCurLoadIndex = mCurIndex;
				}
            }

            // 预加载超前过多时暂停加载
        	if(mCurLoadIndex > 50 && (mCurLoadIndex > 50 && mCurLoadIndex - mCurIndex >= 20))
			{
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}

            // Sets `mCurPicId` for the frame, which `getBitmap` reads next.
            changePicId(mCurLoadIndex);
            
            bmp =getBitmap(jniDm);

			addBmp(mCurLoadIndex, bmp);

            mCurLoadIndex++;
        }
    }

    @Override
    public Bitmap getBitmap(JniDmplayer dmplayer)
    {
    	if(null == dmplayer)
        {
            return null;
        }
    	Bitmap bmp = null;
        try
        {
            mIsPicChange = false;
            // This returns null for a null player, missing data or a decode exception, and
            // `loadBitmap` still passes that null to `addBmp`.
            BinData dat = dmplayer.getPic(mCurPicId);
            if (dat != null)
            {
                byte[] picData = dat.getpData();
                if (null != picData)
                {
                	// when device's memory is low, allow devices to reclaim bitmap memory
                    BitmapFactory.Options options = new BitmapFactory.Options();
                	options.inPurgeable = true;
                    bmp = BitmapFactory.decodeByteArray(picData, 0, picData.length, options);
                }
            }
        }
        catch (Exception e)
        {
            bmp = null;
            // After a failed decode, it requests finalization and garbage collection to try to
            // recover memory.
            System.runFinalization();
            System.gc();
            e.printStackTrace();
        }
		return bmp;
    }

    public int getCurPicId()
    {
        return mCurPicId;
    }

	 /**
	  * The number of remaining frames at which `increaseIndex` signals `onReadNext`.
	  */
	 public final static int mAlertNum = 5;

    public Matrix        mMatrix          = null;
    public Matrix        mMatrixTranslate = null;
    public Bitmap        mCurBmp          = null;
    public int           mCurPicId        = 0;
    /**
     * Cleared by `getBitmap` and `reset`; nothing in this class sets it to true.
     */
    public boolean       mIsPicChange     = false;
}
