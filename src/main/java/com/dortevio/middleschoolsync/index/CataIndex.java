/*
 * Holds one catalog index record: the parent's address, a child count, and three parallel arrays
 * of flag bytes, content-file addresses and next-sibling addresses. The getters hand out the
 * stored arrays themselves, not copies.
 */
package com.dortevio.middleschoolsync.index;

public class CataIndex {
    private int addrParent; // 当前节点的父节点的地址
    private short count; // 当前节点下子节点个数
    private byte flag[]; // 标志的地址0：child(if 0 then 0xff,else 00), 长度8
    private int addrContent[]; // 地址的在内容文件中地址，长度8
    private int addrNext[]; // 下一个兄弟节点的地址,长度8

    public int getAddrParent() {
        return addrParent;
    }

    public short getCount() {
        return count;
    }

    public byte[] getFlag() {
        return flag;
    }

    public int[] getAddrContent() {
        return addrContent;
    }

    public int[] getAddrNext() {
        return addrNext;
    }

}
