/*
 * Wraps a native reader for a dm file at a given path and byte offset. The constructor checks that
 * the file exists, creates a native instance, and records whether it initialised. Every accessor
 * passes that handle to a static native method and returns null, 0 or a default unless the object
 * is still alive and initialised. recyle releases the native instance, after which accessors
 * return defaults. getPreviewBitmap runs the whole cycle: construct, read the header and preview
 * picture, decode it, then recycle.
 */
package com.dortevio.dmplayer.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 描述：会耗时。用AsyncTask等方式异步调用
 */
public class JniDmplayer {

    private FileHead fileHead;
    private String path;
    private int offset;
    /**
     * Handle returned by native_create and passed to every native call. It stays 0 when the file
     * did not exist.
     */
    private long nativeInstance;
    /**
     * Result of native_isInitSucceed; it is cleared by recyle.
     */
    private boolean isInitSucceed;
    /**
     * True only when the file existed at construction and recyle has not yet run.
     */
    private boolean isObjAlive;

    /**
     * Returns null when the file is missing, the header is null, or the preview picture has no
     * bytes. The native instance is released in every case.
     */
    public static Bitmap getPreviewBitmap(String path, int offset) {
        Bitmap tmpBitmap = null;
        JniDmplayer jni = new JniDmplayer(path, offset);
        if (jni != null) {
            FileHead fileHead = jni.getFileHead();
            if (fileHead != null) {
                BinData binData = jni.getPic(fileHead.getPreviewID());
                if (binData != null) {
                    byte[] datas = binData.getpData();
                    if (datas != null) {
                        tmpBitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                    }
                }
            }
            //回收jni资源
            jni.recyle();
        }
        return tmpBitmap;
    }

    public JniDmplayer(String path, int offset) {
        this.path = path;
        this.offset = offset;
        // A missing or null path leaves isObjAlive false and skips native_create, so the object
        // stays inert.
        if (isFileExists(path)) {
            isObjAlive = true;
        } else {
            return;
        }
        nativeInstance = native_create(path, offset);
        isInitSucceed = native_isInitSucceed(nativeInstance);
    }

    /**
     * Loads the header lazily and caches it. It checks only isObjAlive, not isInitSucceed, and a
     * header cached before recyle is still returned afterwards.
     */
    public FileHead getFileHead() {
        //懒汉模式
        if (fileHead == null && isObjAlive) {
            fileHead = native_getFileHead(nativeInstance);
        }
        return fileHead;
    }

    /**
     * Returns 0 when the object is released or failed to initialise.
     */
    public int getInstructionsCount() {
        int count = 0;
        if (isObjAlive && isInitSucceed) {
            count = native_getInstructionsCount(nativeInstance);
        }
        return count;
    }

    /**
     * Checks the index against the instruction count, maps the index to an address natively, then
     * fetches the instruction at that address. Out-of-range indexes give null.
     */
    public synchronized Instructions getInstructionsByIndex(int index) {
        Instructions instructions = null;
        if (isObjAlive && isInitSucceed) {
            if (index >= 0 && index < getInstructionsCount()) {
                instructions = native_getInstructionsByAddr(nativeInstance, native_getInstructionsAddrByIndex(nativeInstance, index));
            }
        }
        return instructions;
    }

    /**
     * The address is passed to native code unchecked; getLen values and EleGroup addresses are
     * read through here.
     */
    public synchronized Instructions getInstructionsByAddr(int addr) {
        Instructions instructions = null;
        if (isObjAlive && isInitSucceed) {
            instructions = native_getInstructionsByAddr(nativeInstance, addr);
        }
        return instructions;
    }

    /**
     * Decodes the keyword bytes as GBK through getText.
     */
    public synchronized String getKeyWord() {
        String getKeyWord = null;
        if (isObjAlive && isInitSucceed) {
            getKeyWord = getText(native_getKeyWord(nativeInstance));
        }
        return getKeyWord;
    }

    /**
     * Negative ids, such as a bgID of -1, return null without a native call.
     */
    public synchronized BinData getPic(int picID) {
        BinData binData = null;
        if (isObjAlive && isInitSucceed && picID >= 0) {
            binData = native_getPic(nativeInstance, picID);
        }
        return binData;
    }

    public synchronized BinData getSound(int soundID) {
        BinData binData = null;
        if (isObjAlive && isInitSucceed && soundID >= 0) {
            binData = native_getSound(nativeInstance, soundID);
        }
        return binData;
    }

    /**
     * Runs finalizer at most once: the first call clears isObjAlive, and later calls return early.
     * Being synchronized, it cannot run while another synchronized accessor is using the handle.
     */
    public synchronized void recyle() {
        if (isObjAlive) {
            isObjAlive = false;
        } else {
            return;
        }
        finalizer(nativeInstance);
        isInitSucceed = false;
    }

    public String getPath() {
        return path;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isInitSucceed() {
        return isInitSucceed;
    }

    /**
     * Returns false for a null path or a path that does not exist.
     */
    private boolean isFileExists(String path) {
        boolean isExists = false;
        if (path != null) {
            File file = new File(path);
            if (file != null && file.exists()) {
                isExists = true;
            }
        }
        return isExists;
    }

    /**
     * Returns null for null input or if the GBK charset is unavailable.
     */
    private String getText(byte[] data) {
        String tmp = null;
        if (data != null) {
            try {
                tmp = new String(data, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return tmp;
    }

    /**
     * Native methods take the handle from native_create; finalizer frees it.
     */
    private static native long native_create(String path, int offset);

    private static native boolean native_isInitSucceed(long mNativeInstance);

    private static native int native_getInstructionsCount(long mNativeInstance);

    private static native FileHead native_getFileHead(long mNativeInstance);

    private static native byte[] native_getKeyWord(long mNativeInstance);

    private static native Instructions native_getInstructionsByAddr(long mNativeInstance, int addr);

    private static native int native_getInstructionsAddrByIndex(long mNativeInstance, int index);

    private static native BinData native_getPic(long mNativeInstance, int picID);

    private static native BinData native_getSound(long mNativeInstance, int soundID);

    private static native void finalizer(long mNativeInstance);

    static {
        // Loads the native library when the class is first initialised, before any native method
        // can be called.
        try {
            System.loadLibrary("JniDmplayer");
        } catch (Exception e) {
        }
    }
}
