/*
 * Holds one first-level menu name and its type byte, as returned by
 * JniSyncWriting.native_getMain1stMenuName; getName returns null when name is null and otherwise
 * converts it through Util.getText.
 */
package com.dortevio.compositionstart.jni;

public class Main1stMenuName {
  
    private byte type; //类型（上册／下册）
    private byte[] name = new byte[0]; //名称

    public byte getType() {
        return type;
    }

    public String getName() {
        if (null == name) {
            return null;
        }
        return Util.getText(name);
    }    
  
}
