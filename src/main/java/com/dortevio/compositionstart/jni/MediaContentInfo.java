/*
 * Holds one media resource as returned by JniSyncWriting.native_getMediaContentInfo: a flag, a
 * name length, the name bytes and the content bytes; none of these fields has a setter.
 */
package com.dortevio.compositionstart.jni;

public class MediaContentInfo {

  //资源标志
  private int flag;
  //资源名称长度
  private int size;
  //资源名称
  private byte[] name = new byte[0];
  //资源内容
  private byte[] data = new byte[0];

  public int getFlag() {
      return flag;
  }

  public int getSize() {
      return size;
  }

  public String getName() {
      return Util.getText(name);
  }

  public byte[] getData() {
      return data;
  }

  /**
   * Reports only whether data is non-null, printing true or false rather than its bytes or length;
   * the name goes through Util.getText.
   */
  @Override
  public String toString() {
      StringBuilder strBuilder = new StringBuilder();
      strBuilder.append("[" + MediaContentInfo.class.getSimpleName() + "]");
      //资源flag
      strBuilder.append("[flag:" + flag + ",");

      //资源名称
      strBuilder.append("name:" + getName() + ",");

      //资源内容
      strBuilder.append("data:" + (data != null) + "]");
      return strBuilder.toString();
  }

  
}
