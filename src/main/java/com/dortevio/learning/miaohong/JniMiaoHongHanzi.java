/*
 * Java side of a native Chinese-character library, offering stroke letters, pictures, sounds and
 * text by index or by address. Sound lookup chains several readers: getHanZiSound reads a sound
 * index at the character id, resolves each listed address to a SoundInfo, picks one by pinyin, and
 * then loads the sound bytes. Each helper adds a section base taken from a freshly read header at
 * address 0. Text crosses the native boundary as GBK bytes in both directions. getFileName needs
 * no native code and reads the library name straight from the file.
 */
package com.dortevio.learning.miaohong;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

/**
 * 汉字库的JNI
 *
 */
public class JniMiaoHongHanzi {

    static {
        // A load failure is only printed; calls to the native methods then throw
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("JniMiaoHongHanzi");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Native object handle; no code in this class assigns it.
     */
    public long mPointerCplusObject;


    public native boolean init(String libHzMain);

    public native boolean unInit();

    /**
     * Returned by getHanziCount; no code in this class assigns it, so it reads 0 unless set from
     * outside.
     */
    public int mHanziCount;

    public int getHanziCount() {
        return mHanziCount;
    }

    public int mStrokeCount;

    public int getStrokeCount() {
        return mStrokeCount;
    }

    public native MHLetter getMHLetter(int index);

    public native byte[] getPic(int index);

    public native byte[] getSound(int index);

    /**
     * Upper bound used by getDisturb; like the other counts, this class never assigns it.
     */
    public int mDisturbCount;

    public native byte[] getDisturbContent(int index);

    /**
     * Returns null for an index outside 0 to mDisturbCount - 1, and also when the native call
     * returns null or GBK decoding fails.
     */
    public String getDisturb(int index) {
        String tmp = null;
        if (index >= 0 && index < getDisturbCount()) {
            byte[] data = getDisturbContent(index);
            tmp = getStringText(data);
        }
        return tmp;
    }

    public int getDisturbCount() {
        return mDisturbCount;
    }

    public HanZiMiaoHongHead getHead() {
        // The header is fetched again on every call, so each sound helper pays one native header
        // read per lookup.
        return native_getHanZiMiaoHongHeadByAddr(0);
    }

    public byte[] getHanZiSound(int hzId) {
        return getHanZiSound(hzId, null);
    }

    public native HanZiMiaoHongHead native_getHanZiMiaoHongHeadByAddr(int address);

    /**
     * The first non-null SoundInfo sets a default address, and a later pinyin match (case ignored)
     * replaces it and stops the loop. For entries "hao3" and "hao4" with pinyin "HAO4", the second
     * is used. With a null pinyin, equalsIgnoreCase never matches, so the first entry wins.
     */
    public byte[] getHanZiSound(int hzId, String pinyin) {
        int addr = -1;
        if (hzId >= 0) {
            LibIndex libIndex = getSoundIndexByAddr(hzId);
            log(" libIndex = " + libIndex);
            if (libIndex != null) {
                int[] array = libIndex.getAddr();
                if (array != null) {
                    for (int tmpAddr : array) {
                        SoundInfo soundInfo = getSoundInfoByAddr(tmpAddr);
                        log(" soundInfo = " + soundInfo);
                        if (soundInfo != null) {
                            if (addr < 0) {
                                addr = soundInfo.getAddr();
                            }
                            String py = soundInfo.getPinYin();
                            log(" py = " + py);
                            if (py != null && py.equalsIgnoreCase(pinyin)) {
                                addr = soundInfo.getAddr();
                                break;
                            }
                        }
                    }
                }           
            }
        }
        // A negative id, a missing index, or an index with no readable entries all leave addr at
        // -1 and return null.
        return addr >= 0 ? getSoundByAddr(addr) : null;
    }

    public LibIndex getSoundIndexByAddr(int address) {
        LibIndex libIndex = null;
        if (address >= 0) {
            HanZiMiaoHongHead head = getHead();
                if (head != null) {
                    log(" head = " + head);
                    // The character id is used as an offset into the sound index section.
                    libIndex = native_getLibIndexByAddr(head.getAddrSoundIndex() + address);
                }
        }
        return libIndex;
    }

    public SoundInfo getSoundInfoByAddr(int address) {
        SoundInfo soundInfo = null;
        if (address >= 0) {
            HanZiMiaoHongHead head = getHead();
            if (head != null) {
                // The address is relative to the sound info section named in the header.
                soundInfo = native_getSoundInfoByAddr(head.getAddrSoundInfo() + address);
            }
        }
        return soundInfo;
    }

    public byte[] getSoundByAddr(int address) {
        byte[] sound = null;
        if (address >= 0) {
            HanZiMiaoHongHead head = getHead();
            if (head != null) {
                // The address from SoundInfo is relative to the sound data section.
                sound = native_getSoundByAddr(head.getAddrSound() + address);
            }
        }
        return sound;
    }

    public native LibHanzi getLibHanzi(int index);
    public native LibChildIndexJJD getLibChildIndexJJDByAddr(int address, int count);
    public native AnimationFragment getAnimationFragmentByAddr(int address, int count);
    public native Anim getAnimByAddr(int address, int count);
    public native LibExplain getLibExplainByAddr(int address, int count);
    public native StrokePoint native_getStrokePointByAddr(int address, int count, int index);
    public native Structure native_getStructureByAddr(int address, int count);
    public native CrossPointItem[] native_getCrossPointByAddr(int address, int count);
    public native LibIndex native_getLibIndexByAddr(int address);
    public native SoundInfo native_getSoundInfoByAddr(int address);
    public native byte[] native_getSoundByAddr(int address);

    /**
     * Decodes GBK; returns null for null input or if the charset is unsupported.
     */
    private String getStringText(byte[] data) {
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
     * 获取字库名称 
     * @param filePath 文件路径
     * @return 返回汉字库名称
     *
     */
    public static String getFileName(String filePath) {
        // The file must be longer than 64 bytes. A little-endian int at offset 12 plus 64 must
        // equal the file length, and only then are 26 name bytes read from offset 38. For example,
        // bytes 10 02 00 00 give 528, so the file must be 592 bytes long.
        if (filePath == null) return null;
        byte[] data = null;
        File f = new File(filePath);
        if (f != null && f.exists() && f.length() > 64) {
            boolean returnFlag = false;
            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(f, "r");
                if (file != null) {
                    try {
                        file.seek(12);
                        byte[] buffer = new byte[4];
                        file.read(buffer);
                        int temp = 0;
                        // Shifting before masking with 0xff at the same position keeps one byte
                        // per step, cancelling the sign extension of negative bytes.
                        temp |= (buffer[0] << (0 * 8)) & 0xff << 0;
                        temp |= (buffer[1] << (1 * 8)) & 0xff << 8;
                        temp |= (buffer[2] << (2 * 8)) & 0xff << 16;
                        temp |= (buffer[3] << (3 * 8)) & 0xff << 24;
                        returnFlag = temp + 64 == f.length() ? true : false;
                        if (returnFlag) {
                            data = new byte[26];
                            file.seek(38);
                            file.read(data);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The file is closed on both the success and IOException paths; an open failure leaves
            // file null.
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String tmp = null;
        if (data != null) {
            int len = 0;
            // Counts the non-zero bytes and decodes that many from the start, which trims zero
            // padding after the name. For example, 6 name bytes followed by 20 zeros decode 6
            // bytes.
            for (int i = 0; i < data.length; i++) {
                if (data[i] != 0) {
                    len++;
                } 
            }
            try {
                tmp = new String(data, 0, len, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return tmp;
    }

    /**
     * Encodes the text as GBK for the native search; returns -1 for null text or an encoding
     * failure.
     */
    public int search(String hanzi) {
        byte[] data = null;
        if (hanzi != null) {
            try {
                data = hanzi.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (data != null) {
                return search(data);
            }
        }
        return -1;
    }

    public native int search(byte[] hanzi);
    public static native int search(String strHzMain, byte[] hanzi);
    /**
     * Static variant that names the library path on each call instead of using this instance; it
     * also returns -1 for null text.
     */
    public static int searchHanzi(String strHzMain, String strHz) {
        if (strHz != null) {
            byte[] data = null;
            try {
                data = strHz.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (data != null) {
                return search(strHzMain, data);
            }
        }
        return -1;
    }


    /**
     * Logs at priority 0 under the class tag through Util.log.
     */
    protected static void log(String msg) {
        log(0, msg);
    }

    protected static void log(int pri, String msg) {
        String tag = "JniMiaoHongHanzi";
        Util.log(pri, tag, msg);
    }

}
