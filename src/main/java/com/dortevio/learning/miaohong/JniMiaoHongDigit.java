/*
 * Wraps a native digit and letter library opened from a file path. The constructor creates the
 * native instance, reads its file head, and then reads the main index at the address the head
 * gives. Each getter turns an entry-relative address into a file address by adding the matching
 * section base from the file head, then calls the native reader with the shared handle. recyle
 * hands the handle to the native finalizer once.
 */
package com.dortevio.learning.miaohong;

/**
 * 数字、字母库的JNI
 *
 */
public class JniMiaoHongDigit {
    /**
     * Handle returned by native_create and passed to every native call; it is never reset here,
     * even after recyle.
     */
    private long nativeInstance; 

    private DigitFileHead fileHead;
    private LibIndex libIndex;

    static {
        // A load failure is only printed, so the first native call afterwards throws
        // UnsatisfiedLinkError instead of the class failing to load.
        try {
            System.loadLibrary("JniMiaoHongDigit");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    private static native long native_create(String digitLibPath);
    private static native DigitFileHead native_getFileHeadByAddr(long nativeInstance);
    private static native LibIndex native_getLibIndexByAddr(long nativeInstance, int address);
    private static native DigitLibMain native_getLibMainByAddr(long nativeInstance, int address);
    private static native MHLetter native_getMHLetterByAddr(long nativeInstance, int address);
    private static native LibOther native_getLibOtherByAddr(long nativeInstance, int address, boolean isGetData);
    private static native void finalizer(long nativeInstance);

    /**
     * Guards recyle so that finalizer runs at most once per object.
     */
    private boolean isObjAlive = true;

    public JniMiaoHongDigit(String digitLibPath) {
        nativeInstance = native_create(digitLibPath);        
        fileHead = native_getFileHeadByAddr(nativeInstance);
        // If the head could not be read, -1 is passed as the index address.
        libIndex = native_getLibIndexByAddr(nativeInstance, fileHead != null ? fileHead.getLibIndex() : -1);
    }

    public int getCount() {
        return libIndex != null ? libIndex.getCount() : 0;
    }
    
    public DigitLibMain getLibMain(int index) {
        // getAddr gives -1 for an index outside the count, and -1 is also used when the index is
        // missing, so both cases end in null.
        int address = libIndex != null ? libIndex.getAddr(index) : -1;
        // Index entries are relative to the main section, so an entry of 100 with a main base of
        // 4096 is read at 4196.
        return address >= 0 && fileHead != null ?    native_getLibMainByAddr(
                        nativeInstance, address + fileHead.getLibMain()) : null;
    }

    public LibIndex getLibGroupFileByAddr(int address) {
        return address >= 0 && fileHead != null ?    native_getLibIndexByAddr(
                        nativeInstance, address + fileHead.getLibGroupFile()) : null;
    }

    public LibOther getLibOtherByAddr(int address) {
        return getLibOtherByAddr(address, true);
    }

    public LibOther getLibOtherByAddr(int address, boolean isGetData) {
        return address >= 0 && fileHead != null ?    native_getLibOtherByAddr(
                        nativeInstance, address + fileHead.getLibSingleFile(), isGetData) : null;
    }

    /**
     * Unlike the other readers, the address is passed unchanged with no section base added, though
     * fileHead must still be non-null.
     */
    public MHLetter getMHLetterByAddr(int address) {
        return address >= 0 && fileHead != null ? native_getMHLetterByAddr(
            nativeInstance, address) : null;
    }

    public void recyle() {
        if (isObjAlive) {
            finalizer(nativeInstance);
            isObjAlive = false;
        }
    }

}
