/*
 * Holds the units under one first-level entry, as returned by
 * JniSyncWriting.native_getMain2ndMenuInfo: count units, each with a name address, a name and a
 * theme address at matching indices. Only names has a setter.
 */
package com.dortevio.compositionstart.jni;

public class Main2ndMenuInfo {

    private int count; //单元数量
    private int[] nameAddrs = new int[0]; //单元名称地址 

    //单元名称
    private String[] names = new String[0]; //名称

    //单元对应的微课地址
    private int[] themeAddrs = new int[0];

    public int getCount() {
        return count;
    }

    public int[] getNameAddrs() {
        return nameAddrs;
    }

    public void setNames(String[] names_) {
        this.names = names_;
    }

    public String[] getNames() {

        return names;
    }

    public int[] getThemeAddrs() {
        return themeAddrs;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[" + Main2ndMenuInfo.class.getSimpleName() + "]");
        strBuilder.append("[count" + count + "]");
        // Each value gets its own bracket. For example, count 1 with nameAddrs {4}, names {"U"}
        // and themeAddrs {40} gives [Main2ndMenuInfo][count1][nameAddr:4][name:U][themeAddr:40],
        // with no colon after count. Every non-null array needs at least count entries.
        for (int i = 0; i < count; i++) {
            //单元名称地址
            strBuilder.append("[nameAddr:");
            if (null != nameAddrs) {
                strBuilder.append(nameAddrs[i]);
            }
            strBuilder.append("]" );

            //单元名称
            strBuilder.append("[name:");
            if (null != names) {
                strBuilder.append(names[i]);
            }
            strBuilder.append("]");

            //微课地址
            strBuilder.append("[themeAddr:");
            if (null != themeAddrs) {
                strBuilder.append(themeAddrs[i]);
            }
            strBuilder.append("]");
        }
        return strBuilder.toString();
    }
}
