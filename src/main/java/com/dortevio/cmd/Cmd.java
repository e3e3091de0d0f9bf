/*
 * Loads the JniExecCmd native library when the class initializes, backing the native execCmd call.
 */
package com.dortevio.cmd;

public class Cmd {
  static {
    try {
      System.loadLibrary("JniExecCmd");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static native void execCmd(String cmd);
  
}
