/*
 * Keeps one running study score in static state. ScoreInit starts a session, ScoreAddTime adds
 * elapsed time and ScoreAdd adds points. ScorePopWin turns the collected time into points and
 * shows a dialog with the totals. It then clears everything and stops the session. Points go to a
 * NoahScore store under the GBK-encoded app name, and the local tally only counts additions that
 * the store accepted.
 */
package com.dortevio.DictEngine;

import android.content.Context;
import android.util.Log;

import com.dortevio.application.noahscore.NoahScore;
import com.dortevio.application.noahscore.ScoreDialog;

import java.io.UnsupportedEncodingException;

public class DictScore 
{
    /*
     * 分数记录处理
     */
    private static int mScoreNum = 0;
    /**
     * Study time collected in this session, in milliseconds, since ScorePopWin counts 60000 as one
     * minute.
     */
    private static long mScoreSec = 0;
    /**
     * Gate for every update; ScoreAddTime, ScoreAdd and ScorePopWin do nothing while it is false.
     */
    private static boolean mScoreWork = false;
    /**
     * Created lazily by ScoreAdd or ScorePopWin, and dropped again at the end of ScorePopWin.
     */
    private static NoahScore mNoahScore = null;
    private static final String DICT_SCORE_NAME = "诺亚词霸";
    
    /**
     * Clears the counters only when no session is running, so calling it again mid-session keeps
     * the time and points already gathered.
     */
    public static void ScoreInit()
    {
        if(!mScoreWork)
        {
            mScoreNum = 0;
            mScoreSec = 0;
            mScoreWork = true;
        }
    }
    
    public static void ScoreWork(boolean bWork)
    {
        mScoreWork = bWork;
    }
    
    /**
     * Ignores zero or negative values, so the time total can only grow while the session runs.
     */
    public static void ScoreAddTime(long lTime)
    {
        if(lTime > 0 && mScoreWork)
        {
            mScoreSec += lTime;
            Log.i("DictScore Test", "mScoreSec = "+ mScoreSec+" lTime = "+lTime);
        }
    }
    
    /**
     * Only positive points are sent. The local tally grows only when NH_NC_Add returns zero or
     * more, so rejected additions never show in the dialog.
     */
    public static void ScoreAdd(int nScore)
    {
        if(nScore > 0 && mScoreWork)
        {
            if(mNoahScore == null)
            {
                mNoahScore = new NoahScore();
            }
            try
            {
                if(mNoahScore.NH_NC_Add(DICT_SCORE_NAME.getBytes("GBK"), nScore) >= 0)
                {
                    mScoreNum += nScore;
                }
            }
            catch(UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Must follow ScoreInit. After it runs the session is off, so later adds are ignored until
     * ScoreInit is called again.
     */
    public static void ScorePopWin(Context context)
    {
        if(mScoreWork)
        {            
            if(mNoahScore == null)
            {
                mNoahScore = new NoahScore();
            }
            
            // one score per full minute of study time
            if(mScoreSec >= 60000L)
            {
                // Integer division drops the partial minute: 150000 ms gives 2 points, and the
                // leftover 30000 ms is lost in the reset below.
                int nTemp = (int)(mScoreSec / 60000L);
                if(nTemp > 0)
                {
                    ScoreAdd(nTemp);
                }
            }
            
            if(mScoreNum > 0)
            {
                try
                {
                    ScoreDialog.show(context, DICT_SCORE_NAME, mNoahScore.NH_NC_GetAppTotalOfToday(DICT_SCORE_NAME.getBytes("GBK")), mNoahScore.NH_NC_GetAppTotal(DICT_SCORE_NAME.getBytes("GBK")), mScoreNum);
                }
                catch(UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
            
            // The reset happens whether or not the dialog was shown, so each session reports at
            // most once.
            mScoreNum = 0;
            mScoreSec = 0;
            mScoreWork = false;
            mNoahScore = null;
        }
    }
}
