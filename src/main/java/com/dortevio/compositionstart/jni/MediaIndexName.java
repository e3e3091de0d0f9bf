/*
 * Pairs one media name with its content address, as returned by
 * JniSyncWriting.native_getMediaIndexName; getName converts the bytes through Util.getText.
 */
package com.dortevio.compositionstart.jni;

public class MediaIndexName {

  //多媒体名称
  private byte[] name = new byte[0];

  //多媒体内容地址
  private int mediaContentAddr;

  public String getName() {
      return Util.getText(name);
  }

  public int getMediaContentAddr() {
      return mediaContentAddr;
  }


}
