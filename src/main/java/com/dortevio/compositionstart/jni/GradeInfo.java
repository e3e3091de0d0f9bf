/*
 * Holds the grade list returned by JniSyncWriting.native_getGradeInfo: count grades, each with a
 * name address, a name and a first-level menu address at matching indices. names is the one field
 * with a setter, which lets a caller supply the decoded names separately from the address arrays.
 */
package com.dortevio.compositionstart.jni;

public class GradeInfo {
  
    private int count; //年级的总数量
    private int[] nameAddrs = new int[0];
    //年级名称
    private String[] names = new String[0];
    //每个年级所对应的上册或下册内容地址
    private int[] main1stMenuAddrs = new int[0];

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

    public int[] getMain1stMenuAddrs() {
        return main1stMenuAddrs;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[" + GradeInfo.class.getSimpleName() + "]");
        //年级数量
        strBuilder.append("[count:" + count + "]");

        // For example, count 1, names {"A"}, nameAddrs {16} and main1stMenuAddrs {32} give
        // [GradeInfo][count:1][name:A,16,32]. With names null the entry reads [name:null16,32],
        // because the comma is appended only in the non-null branch. nameAddrs and
        // main1stMenuAddrs are not null-checked and need at least count entries.
        for (int i = 0; i < count; i++) {
            //年级名称
            strBuilder.append("[name:");
            if (null == names) {
                strBuilder.append("null");
            } else {
                String name = names[i];
                strBuilder.append(name);
                strBuilder.append(",");
            }
            int addr = nameAddrs[i];
            strBuilder.append(addr);
            strBuilder.append(",");
            //上册或者下册
            int menuAddr = main1stMenuAddrs[i];
            strBuilder.append(menuAddr);
            strBuilder.append("]");
        }
        return strBuilder.toString();
    }
  
    
}
