/*
 * Reads touch-pen switches from one system property, parsing it again on every query, and reports
 * each switch as a boolean.
 */
package com.dortevio.system;

import android.os.SystemProperties;

public class NoahSettings {
    private static String TOUCHPEN_TOGGLE_KEY = "persist.sys.touchpen.toggle";
    private static String mTouchPenOpen = "1";
    private static String mTouchPenButtonOpen = "1";
    private static String mTouchPenShowPosOpen = "1";
    /*
    * 触摸笔开关
    */
    public static boolean isStylusToggleOpen(){
        getTouchPenSystemProperties();
        if(mTouchPenOpen.equals("1"))
            return true;
        else
            return false;
    }
    /*
    * 触摸笔显示位置提示开关
    */
    public static boolean isShowStylusToggleOpen(){
        getTouchPenSystemProperties();
        if(mTouchPenShowPosOpen.equals("1"))
            return true;
        else
            return false;
    }
    private static void getTouchPenSystemProperties(){
        // The value holds three 0/1 characters: the first drives isStylusToggleOpen and the third
        // isShowStylusToggleOpen. A value shorter than 3 falls back to "111", and any other
        // character counts as 1; e.g. "0x1" gives pen off, second flag on, hint on.
        String val = SystemProperties.get(TOUCHPEN_TOGGLE_KEY, "111");
        if(val.length()<3)
            val = "111";
        mTouchPenOpen = val.substring(0,1);
        if(!mTouchPenOpen.equals("0") && !mTouchPenOpen.equals("1"))
            mTouchPenOpen = "1";
        mTouchPenButtonOpen = val.substring(1,2);
        if(!mTouchPenButtonOpen.equals("0") && !mTouchPenButtonOpen.equals("1"))
            mTouchPenButtonOpen = "1";
        mTouchPenShowPosOpen = val.substring(2,3);
        if(!mTouchPenShowPosOpen.equals("0") && !mTouchPenShowPosOpen.equals("1"))
            mTouchPenShowPosOpen = "1";
    }
}
