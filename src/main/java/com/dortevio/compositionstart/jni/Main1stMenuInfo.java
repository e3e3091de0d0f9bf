/*
 * Holds the first-level menu entries under one grade, as returned by
 * JniSyncWriting.native_getMain1stMenuInfo: count entries, each with a name address, a name, a
 * type, a next-menu flag and a next-menu address at matching indices. names and types have
 * setters, so they can be filled separately from the address arrays, which have only getters.
 * toString prints each entry as one bracketed group.
 */
package com.dortevio.compositionstart.jni;

public class Main1stMenuInfo {
  
    private int count; //年级上下册内容数量
    private int[] nameAddrs = new int[0]; //上册／下册地址 

    ///上册／下册名称信息
    private String[] names = new String[0]; //名称

    private byte[] types = new byte[0]; //类型（上册or下册）

    //二级菜单的类型（单元or微课）
    private byte[] nextMenuFlags = new byte[0];
    private int[] nextMenuAddrs = new int[0]; //二级菜单的地址(单元的地址or微课的地址)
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

    public void setTypes(byte[] types_) {
        types = types_;
    }

    public byte[] getTypes() {
        return types;
    } 

    public byte[] getNextMenuFlags()  {
        return nextMenuFlags;
    }

    public int[] getNextMenuAddrs() {
        return nextMenuAddrs;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[" + Main1stMenuInfo.class.getSimpleName() + "]");
        // Every non-null array needs at least count entries, and a null array leaves its value
        // empty, e.g. "name:,". For example, count 1 with nameAddrs {8}, names {"A"}, types {1},
        // nextMenuFlags {0} and nextMenuAddrs {64} yields
        // [Main1stMenuInfo][nameAddr:8,name:A,type:1,nextMenuFlag:0,nextMenuAddrs:64]. Unlike
        // GradeInfo, the count itself is not printed.
        for (int i = 0; i < count; i++) {
            //上册or下册的名称地址
            strBuilder.append("[nameAddr:");
            if (null != nameAddrs) {
                strBuilder.append(nameAddrs[i]);
            }
            strBuilder.append("," );

            //模块一级目录：名称
            strBuilder.append("name:");
            if (null != names) {
                strBuilder.append(names[i]);
            }
            strBuilder.append(",");

            //模块一级目录：类型
            strBuilder.append("type:");
            if (null != types) {
               strBuilder.append(types[i]);
            }
            strBuilder.append(",");

            //二级菜单的类型（单元or微课）
            strBuilder.append("nextMenuFlag:");
            if (null != nextMenuFlags) {
                strBuilder.append(nextMenuFlags[i]);
            }
            strBuilder.append(",");

            //二级菜单的地址（单元or微课）
            strBuilder.append("nextMenuAddrs:");
            if (null != nextMenuAddrs) {
                strBuilder.append(nextMenuAddrs[i]);
            }
            strBuilder.append("]");
        }
        return strBuilder.toString();
    }
}
