/*
 * Loads the mtextchange library when the class initializes and exposes one native String-to-String
 * call.
 */
package com.caltelio;

import android.util.Log;

public class MtextSw {
 static{
      Log.e("mtext java","mtextchange");
        System.loadLibrary("mtextchange");
         
    }
      public native static String mtextswitch(String text);
}
