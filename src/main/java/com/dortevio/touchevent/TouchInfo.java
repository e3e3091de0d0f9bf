/*
 * Sorts a touch point into stylus, palm or finger purely from its reported pressure value. Each
 * getter reads one pressure, current or historical, for a given pointer or the first one. It
 * compares that value by exact float equality with two marker values. Any other pressure,
 * including ordinary finger pressure, gives FINGER.
 */
package com.dortevio.touchevent;

import android.view.MotionEvent;

public class TouchInfo {
    
    public static final int PALM = 0;
    public static final int STYLUS = 1;
    public static final int FINGER = 2;
    
    // Pressure values the device reports to mark the touch source
    private static final float FLAG_PALM = 0.011764707F;
    private static final float FLAG_STYLUS = 0.003921569F;
    private static final float FLAG_FINGER = 0.007843138F;
    
    
	public static void openPalmInfo() {
	}
	
	public static int getType(MotionEvent motionEvent) {
	     float touchFlag = motionEvent.getPressure();
	     
	     if (FLAG_STYLUS == touchFlag) {
	         return STYLUS;
	     } else if (FLAG_PALM == touchFlag) {
	         return PALM;
	     } else {
	         return FINGER;
	     }
	}
	
	/**
	 * actionIndex is a pointer index, such as the one from getActionIndex(), not a pointer id.
	 */
	public static int getType(MotionEvent motionEvent, int actionIndex) {
        float touchFlag = motionEvent.getPressure(actionIndex);
        
        if (FLAG_STYLUS == touchFlag) {
            return STYLUS;
        } else if (FLAG_PALM == touchFlag) {
            return PALM;
        } else {
            return FINGER;
        }
   }
	
	
	
	/**
	 * Always reads pointer index 0, so on multi-touch events this reports only the first pointer.
	 * pos is a history index and must be below getHistorySize().
	 */
	public static int getHistoricalType(MotionEvent motionEvent, int pos) {
        float touchFlag = motionEvent.getHistoricalPressure(0,pos);
        
        if (FLAG_STYLUS == touchFlag) {
            return STYLUS;
        } else if (FLAG_PALM == touchFlag) {
            return PALM;
        } else {
            return FINGER;
        }
	}
	public static int getHistoricalType(MotionEvent motionEvent,int pointerIndex, int pos) {
        float touchFlag = motionEvent.getHistoricalPressure(pointerIndex,pos);
        
        if (FLAG_STYLUS == touchFlag) {
            return STYLUS;
        } else if (FLAG_PALM == touchFlag) {
            return PALM;
        } else {
            return FINGER;
        }
	}
}
