/*
 * Holds the media table returned by JniSyncWriting.native_getMediaIndexInfo: count entries, each
 * with a name address, a name and a content address at matching indices. names and
 * mediaContentAddrs have setters, and each setter stores the array it is passed, not a copy.
 */
package com.dortevio.compositionstart.jni;

public class MediaIndexInfo {
  
    private int count; //多媒体数量
    private int[] nameAddrs = new int[0]; //多媒体名称地址 

    //多媒体名称
    private String[] names = new String[0]; //名称

    //多媒体内容地址
    private int[] mediaContentAddrs = new int[0];

    public int getCount() {
        return count;
    }

    public int[] getNameAddrs() {
        return nameAddrs;
    }

    public void setNames(String[] names_) {
        names = names_;
    }

    public String[] getNames() {

        return names;
    }

    public void setMediaContentAddrs(int[] addrs) {
        mediaContentAddrs = addrs;
    }

    public int[] getMediaContentAddrs() {

        return mediaContentAddrs;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[" + MediaIndexInfo.class.getSimpleName() + "]");

        //多媒体数量
        strBuilder.append("[count:" + count + "]");
        // Every non-null array needs at least count entries. For example, count 1 with nameAddrs
        // {2}, names {"m"} and mediaContentAddrs {50} yields
        // [MediaIndexInfo][count:1][nameAddr:2,names:m,mediaContentAddrs:50].
        for (int i = 0; i < count; i++) {

            //多媒体名称地址
            strBuilder.append("[nameAddr:");
            if (null != nameAddrs) {
                strBuilder.append(nameAddrs[i]);
            }
            strBuilder.append(",");

            //多媒体名称
            strBuilder.append("names:");
            if (null != names) {
                strBuilder.append(names[i]);
            }
            strBuilder.append(",");

            //多媒体内容地址
            strBuilder.append("mediaContentAddrs:");
            if (null != mediaContentAddrs) {
                strBuilder.append(mediaContentAddrs[i]);
            }
            strBuilder.append("]");
        }
        return strBuilder.toString();
    }
}
