/*
 * Static native bindings to the jni_freestylus library. They cover workspace setup, recognition
 * mode, range and input-box settings, recognition of short[] stroke data, and readers that return
 * results and fill a byte[] of candidate lengths.
 */
package com.jalmetor;

import android.util.Log;

public class FreeStylus {
    static{
    	// A load failure is only logged, so the class still initializes, and each native call then
    	// throws UnsatisfiedLinkError.
    	try{
    		System.loadLibrary("jni_freestylus");
        }catch(UnsatisfiedLinkError err){
         	Log.e("HWfreeStylus", "loadLibrary UnsatisfiedLinkError:"+err.getMessage());
        }catch(SecurityException err){
        	Log.e("HWfreeStylus", "loadLibrary SecurityException:"+err.getMessage());
        }
    }
    
    //Functions for workspace
    public native static int SetWorkSpace(long[] workspace, long nSize);
	
    //Functions for recognize 
    public native static int Recognize(short[] strokesData);
	public native static int GetResult(int groupid, byte[] candLen);	
	public native static int GetNextBlockResult(int nCharInd, byte[] candLen);
	
	//Functions for recognize mode and range
    public native static int SetRecogMode(int nMode);
    public native static int GetRecogMode();
    public native static int SetRecogRange(long nRange);
    public native static long GetRecogRange();

	//Functions for recognition input box
	public native static int SetInputBox(int left, int top, int right, int bottom);
	public native static short[] GetInputBox();	
	public native static int GetSegCharCand(short[] ptSegPoints, int nRefount,int nLenn,byte[] n);
}
