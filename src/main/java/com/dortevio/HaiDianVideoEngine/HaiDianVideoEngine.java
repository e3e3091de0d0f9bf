/*
 * Static native queries give a video stream's length, its start offset or a key written into the
 * caller's array; the library loads at class initialisation and the class lock serialises all four
 * calls.
 */
package com.dortevio.HaiDianVideoEngine;

public class HaiDianVideoEngine {

  static {
    System.loadLibrary("haidianvideoengine");
  }

  public synchronized native static int GetVideoFileLength(String videoFile, int streamIndex);

  public synchronized native static int GetVideoFileStartOffset(String videoFile, int streamIndex);

  public synchronized native static int GetDecryptKey(String videoFile, int streamIndex, byte[] key);

  public synchronized native static int GetDecryptKey_(String videoFile, int streamIndex, byte[] key);

}
