/*
 * Reads a binary animation file once, in the constructor, into public data objects that callers
 * fetch through getters. The header yields a file name, a library type and an index count. The
 * index that follows yields ten section offsets, each counted from the end of the 144-byte header,
 * and every later reader adds HEADERSIZE to its seeks. The overview section supplies the list of
 * process addresses, so readCommandLib must run before readProcessLib. Roles, texts, images and
 * sound locations go into SparseArrays keyed from 1, and sound bytes are read later, on demand, by
 * getSoundByAddr.
 */
package com.dortevio.mathmodel.parser;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.dortevio.mathmodel.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * 追及文件解析
 */
public class ZhuijiParser {
    /**
     * 文件句柄
     */
    private RandomAccessFile mFileHandle;
    /**
     * 文件地址
     */
    private String mFilePath;
    /**
     * 文件状态
     */
    private boolean bFileStatus = false;
    /**
     * 头部大小
     */
    private static final int HEADERSIZE = 144;
    /**
     * The 2-byte index count sits right after the 144-byte header, at file position 144, so the
     * section index table starts at position 146.
     */
    private static final int INDEXCOUNTSIZE = 2;
    /**
     * 文件名称
     */
    private String mFileName;
    /**
     * 文件类型
     */
    private Utils.LibType libType;
    /**
     * 索引数目
     */
    private int indexCount;

    /**
     * 角色库索引地址
     */
    private int roleIndexOffset;
    /**
     * 角色库地址
     */
    private int roleLibOffset;
    /**
     * 指令库地址
     */
    private int commandLibOffset;
    /**
     * 过程库地址
     */
    private int processLibOffset;
    /**
     * 文字库索引地址
     */
    private int textIndexOffset;
    /**
     * 文字库地址
     */
    private int textLibOffset;
    /**
     * 图片库索引地址
     */
    private int imgIndexOffset;
    /**
     * 图片库地址
     */
    private int imgLibOffset;
    /**
     * 语音库索引地址
     */
    private int soundIndexOffset;
    /**
     * 语音库地址
     */
    private int soundLibOffset;
    /**
     * 指令库总览信息
     */
    private OverView overView = new OverView();
    /**
     * 过程库信息
     */
    private ArrayList<AnimProcess> processeList = new ArrayList<ZhuijiParser.AnimProcess>();
    /**
     * 角色库信息
     */
    private SparseArray<Role> roleSparseArray = new SparseArray<Role>();
    /**
     * 文字库
     */
    private SparseArray<String> textSparseArray = new SparseArray<String>();
    /**
     * 图片库
     */
    private SparseArray<Bitmap> imgSparseArray = new SparseArray<Bitmap>();
    /**
     * Holds only each clip's absolute file position and byte length, keyed from 1; the audio bytes
     * themselves are fetched later through getSoundByAddr.
     */
    private SparseArray<Sound> soundAddrs = new SparseArray<Sound>();

    /**
     * Leaves every container empty and overView.type at -1, so isZhuiji returns false;
     * getSoundByAddr still works because it opens the file from the path it is given.
     */
    public ZhuijiParser() {

    }

    /**
     * 传入追及播放文件名称
     */
    public ZhuijiParser(String fileName) {
        // Parsing order matters: readLibInfo sets indexCount, which readLibIndex needs, and
        // readLibIndex sets the offsets that every later reader seeks with.
        mFilePath = fileName;
        // Only FileNotFoundException is caught here, because each reader catches its own
        // exceptions and reports failure through its return value.
        try {
            // 读取文件
            mFileHandle = new RandomAccessFile(mFilePath, "r");
            // 文件解析
            bFileStatus = true;
            // 读取库信息
            if (bFileStatus)
                bFileStatus = readLibInfo();

            // 读取库索引信息
            if (bFileStatus)
                bFileStatus = readLibIndex();

            // 读取命令库信息
            if (bFileStatus)
                bFileStatus = readCommandLib();

            // 读取角色库信息
            if (bFileStatus) {
                // Each library step runs only while bFileStatus is still true, so the first
                // failing step stops all later library reads and leaves their containers empty.
                bFileStatus = readRoleLib();
            }
            // 读取文本库信息
            if (bFileStatus) {
                bFileStatus = readTextLib();
            }
            // 读取图片库信息
            if (bFileStatus) {
                bFileStatus = readImgLib();
            }
            // 读取声音库信息
            if (bFileStatus) {
                // readProcessLib below is not guarded by bFileStatus; it walks whatever addresses
                // readCommandLib put into overView.processAddress, which is an empty list if the
                // overview was never parsed.
                bFileStatus = readSoundLib();
            }
            // 读取过程库信息
            readProcessLib();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The handle is closed and nulled on every path, so after construction getSoundByAddr
            // has to reopen the file by path.
            if (mFileHandle != null) {
                try {
                    mFileHandle.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Nulling the handle is what getSoundByAddr and finalize test to decide whether a
                // handle is currently open.
                mFileHandle = null;
            }
        }
    }

    /**
     * 语音地址及长度
     */
    public class Sound {
        /**
         * Absolute byte position of the clip's data in the file, already including the 144-byte
         * header and the 4-byte length prefix.
         */
        long adds;
        /**
         * Clip length in bytes, exactly as read from the 4-byte prefix.
         */
        long length;

        public long getAdds() {
            return adds;
        }

        public void setAdds(long adds) {
            this.adds = adds;
        }

        public long getLength() {
            return length;
        }

        public void setLength(long length) {
            this.length = length;
        }
    }

    /**
     * 判断从当前位置起的长度是否在文件范围内
     */
    private boolean fitsInFile(long size) throws IOException {
        // RandomAccessFile lets the pointer be seeked past the end of the file, so remaining can
        // be negative; Math.max then clamps it to 0.
        long remaining = mFileHandle.length() - mFileHandle.getFilePointer();
        // Negative sizes are rejected as well. Example: file length 500, pointer 480, so remaining
        // is 20; a size of 24 returns false, while a size of 20 returns true.
        return size >= 0 && size <= Math.max(0, remaining);
    }

    /**
     * 读取库信息
     */
    private boolean readLibInfo() {
        try {
            // 检查文件是否合理
            if (mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE)
                return false;

            // 读取头部信息
            mFileHandle.seek(0);
            // One read takes the 144-byte header together with the 2-byte index count, so a single
            // length check covers both.
            byte[] headerBuffer = new byte[HEADERSIZE + INDEXCOUNTSIZE];
            // A short read means the file ended early; the method then returns false and the
            // constructor stops parsing.
            int count = mFileHandle.read(headerBuffer, 0, HEADERSIZE + INDEXCOUNTSIZE);
            if (count != HEADERSIZE + INDEXCOUNTSIZE)
                return false;

            // 解出库信息
            int pos = 0;
            pos += 6;
            // The name is decoded from the 72 bytes at header offsets 6 through 77.
            mFileName = Utils.getStringFromBytes(headerBuffer, pos, 72);

            // 库类型
            pos = 117;
            // The library type comes from the single byte at header offset 117; isZhuiji later
            // compares it with Utils.LibType.ZHUIJI.
            libType = Utils.getType(headerBuffer[pos]);

            pos = HEADERSIZE;
            // The count sits at offset 144 of the buffer, just past the header proper.
            indexCount = Utils.convertToInt(headerBuffer, pos, INDEXCOUNTSIZE);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 读取库索引信息
     */
    private boolean readLibIndex() {
        // The size check covers indexCount 4-byte entries starting at position 146; a negative or
        // huge indexCount makes indexCount * 4 misbehave before the array is allocated, and the
        // catch then returns false.
        try {
            // 检查大小是否合理
            if (mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE + indexCount * 4)
                return false;

            // 读取到索引地址
            int pos = 0;
            mFileHandle.seek(HEADERSIZE + INDEXCOUNTSIZE);
            // The ten offsets below take 40 bytes, so the buffer must hold at least ten entries
            // for every read below to stay inside it.
            byte[] buffer = new byte[indexCount * 4];
            if (mFileHandle.read(buffer, pos, indexCount * 4) != indexCount * 4)
                return false;

            // 解出库索引
            pos += 0;
            // Every offset read here is relative to position 144, not 146. Example: a
            // roleIndexOffset of 40 means the role count sits at file position 184 and its address
            // table starts at 188.
            roleIndexOffset = Utils.convertToInt(buffer, pos, 4);

            pos += 4;
            roleLibOffset = Utils.convertToInt(buffer, pos, 4);

            pos += 4;
            commandLibOffset = Utils.convertToInt(buffer, pos, 4);

            pos += 4;
            processLibOffset = Utils.convertToInt(buffer, pos, 4);

            pos += 4;
            textIndexOffset = Utils.convertToInt(buffer, pos, 4);

            pos += 4;
            textLibOffset = Utils.convertToInt(buffer, pos, 4);

            pos += 4;
            imgIndexOffset = Utils.convertToInt(buffer, pos, 4);

            pos += 4;
            imgLibOffset = Utils.convertToInt(buffer, pos, 4);

            pos += 4;
            soundIndexOffset = Utils.convertToInt(buffer, pos, 4);

            pos += 4;
            soundLibOffset = Utils.convertToInt(buffer, pos, 4);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 读取角色库信息
     */
    private boolean readRoleLib() {
        try {
            // 读取角色索引个数
            mFileHandle.seek(HEADERSIZE + roleIndexOffset);
            // Each indexed section starts with a 4-byte entry count, then a table of 4-byte
            // addresses relative to the section's library offset, and each address points at a
            // 4-byte length followed by that many bytes.
            byte[] countBuffer = new byte[4];
            if (mFileHandle.read(countBuffer, 0, 4) < 4)
                return false;

            // 得到角色索引个数
            int count = Utils.convertToInt(countBuffer, 0, 4);

            // 读取角色地址索引
            mFileHandle.seek(HEADERSIZE + roleIndexOffset + 4);
            // The size is computed in long arithmetic so a huge count cannot overflow int.
            // Example: count 0x40000000 gives 4 * count = 0 as an int, but 4294967296 as a long,
            // which fitsInFile rejects; a negative count is rejected as well.
            if (!fitsInFile(4L * count))
                return false;
            byte[] addressBuffer = new byte[4 * count];
            if (mFileHandle.read(addressBuffer, 0, 4 * count) < 4 * count)
                return false;

            // 读取角色地址索引
            int offset = 0;
            for (int i = 0; i < count; i++) {
                offset = i * 4;
                int address = Utils.convertToInt(addressBuffer, offset, 4);

                // 读取角色地址中角色信息
                // 读长度
                mFileHandle.seek(HEADERSIZE + roleLibOffset + address);
                // A record's position is HEADERSIZE + roleLibOffset + address. Example: a
                // roleLibOffset of 200 and an address of 36 put the length at 380 and the body at
                // 384.
                byte[] lengthBuffer = new byte[4];
                if (mFileHandle.read(lengthBuffer, 0, 4) < 4)
                    return false;
                int length = Utils.convertToInt(lengthBuffer, 0, 4);

                // 读角色信息内容
                mFileHandle.seek(HEADERSIZE + roleLibOffset + address + 4);
                // A negative or oversized length fails here before new byte[length] is reached.
                if (!fitsInFile(length))
                    return false;
                byte[] roleBuffer = new byte[length];
                if (mFileHandle.read(roleBuffer, 0, length) < length)
                    return false;

                // 解析角色信息
                int pos = 0;
                // The fields below run at fixed offsets, from nameId at 0 to avatarFrameSpeed at
                // 32, so a role body needs at least 34 bytes.
                Role role = new Role();
                pos += 0;
                role.setNameId(Utils.convertToInt(roleBuffer, pos, 2));

                pos += 2;
                role.setImgId(Utils.convertToInt(roleBuffer, pos, 2));

                pos += 2;
                role.setImgWidth(Utils.convertToInt(roleBuffer, pos, 2));

                pos += 2;
                role.setImgHeight(Utils.convertToInt(roleBuffer, pos, 2));

                pos += 2;
                role.setImgType(Utils.convertToInt(roleBuffer, pos, 2));

                pos += 2;
                role.setFrameCount(Utils.convertToInt(roleBuffer, pos, 2));

                pos += 2;
                // Positions are stored as integers in hundredths. Example: a stored 12345 becomes
                // 123.45f; width below uses the same scale but only 2 bytes.
                role.setStartPosition(Utils.convertToInt(roleBuffer, pos, 4) / 100.0f);

                pos += 4;
                role.setWidth(Utils.convertToInt(roleBuffer, pos, 2) / 100.0f);

                pos += 2;
                role.setSoundId(Utils.convertToInt(roleBuffer, pos, 2));

                pos += 2;
                role.setFrameSpeed(Utils.convertToInt(roleBuffer, pos, 2));

                pos += 2;
                role.setAvatarId(Utils.convertToInt(roleBuffer, pos, 2));

                pos += 2;
                role.setAvatarWidth(Utils.convertToInt(roleBuffer, pos, 2));

                pos += 2;
                role.setAvatarHeight(Utils.convertToInt(roleBuffer, pos, 2));

                pos += 2;
                role.setAvatarType(Utils.convertToInt(roleBuffer, pos, 2));

                pos += 2;
                role.setAvatarFrameCount(Utils.convertToInt(roleBuffer, pos, 2));

                pos += 2;
                role.setAvatarFrameSpeed(Utils.convertToInt(roleBuffer, pos, 2));

                // Roles are numbered from 1 in address-table order; process records refer to roles
                // by this number, and the SparseArray key matches it.
                role.roleId = i + 1;

                roleSparseArray.put(i + 1, role);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 读取指令库信息
     */
    private boolean readCommandLib() {
        try {
            // 读取总览信息长度
            mFileHandle.seek(HEADERSIZE + commandLibOffset);
            byte[] contentBuffer = new byte[4];
            if (mFileHandle.read(contentBuffer, 0, 4) < 4)
                return false;

            // The overview is stored as a 4-byte length followed by that many bytes, at position
            // HEADERSIZE + commandLibOffset.
            int length = Utils.convertToInt(contentBuffer, 0, contentBuffer.length);

            // 读取总览信息
            mFileHandle.seek(HEADERSIZE + commandLibOffset + 4);
            if (!fitsInFile(length))
                return false;
            contentBuffer = new byte[length];
            if (mFileHandle.read(contentBuffer, 0, length) < length)
                return false;

            // 解析总览信息
            int pos = 0;
            pos += 0;
            // Compared with 1 in isZhuiji; it stays at its default of -1 when parsing fails before
            // this line.
            overView.type = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.distanceUnitId = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.timeUnitId = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            // totalDistance is the only 4-byte field in the overview; all the others take 2 bytes,
            // which puts processCount at body offset 52.
            overView.totalDistance = Utils.convertToInt(contentBuffer, pos, 4);

            pos += 4;
            overView.bgSoundId = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.bgImgId = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.bgImgWidth = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.bgImgHeight = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.bgImgType = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.bgFrameCount = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.bgFrameSpeed = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.leftNameId = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.leftImgId = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.leftImgWidth = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.leftImgHeight = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.leftImgType = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.leftFrameCount = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.leftFrameSpeed = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.rightNameId = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.rightImgId = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.rightImgWidth = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.rightImgHeight = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.rightImgType = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.rightFrameCount = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            overView.rightFrameSpeed = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            // After this read pos is 52, and the loop adds 2 before each address. Example: a
            // processCount of 3 reads addresses at offsets 54, 56 and 58, so the body needs at
            // least 60 bytes.
            overView.processCount = Utils.convertToInt(contentBuffer, pos, 2);

            // 解析过程库地址索引
            for (int i = 0; i < overView.processCount; i++) {
                pos += 2;
                // Each process address is a 2-byte value relative to processLibOffset, so a
                // process record must start within 65535 bytes of processLibOffset if the value is
                // unsigned.
                overView.processAddress.add(Utils.convertToInt(contentBuffer, pos, 2));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 读取过程库信息
     */
    private void readProcessLib() {
        // 按过程地址逐个读取
        for (int i = 0; i < overView.processAddress.size(); i++) {
            int address = overView.processAddress.get(i);
            AnimProcess process = readProcessLib(address);
            // A process that fails to read is stored as null, so the list keeps one entry per
            // address and its indices match overView.processAddress; callers must handle null
            // entries.
            processeList.add(process);
        }
    }

    /**
     * 读取单个过程信息
     */
    private AnimProcess readProcessLib(int address) {
        // Any failure returns null rather than false, and the caller stores that null.
        try {
            // 读取过程信息长度
            mFileHandle.seek(HEADERSIZE + processLibOffset + address);
            byte[] contentBuffer = new byte[4];
            if (mFileHandle.read(contentBuffer, 0, 4) < 4)
                return null;

            // Like the other sections, a process record is a 4-byte length followed by the body,
            // at HEADERSIZE + processLibOffset + address.
            int length = Utils.convertToInt(contentBuffer, 0, contentBuffer.length);

            // 读取信息
            mFileHandle.seek(HEADERSIZE + processLibOffset + address + 4);
            if (!fitsInFile(length))
                return null;
            contentBuffer = new byte[length];
            if (mFileHandle.read(contentBuffer, 0, length) < length)
                return null;

            // 解析角色数
            int pos = 0;
            // Body layout: a 2-byte role count, 12 bytes per role, then 20 bytes of hint data.
            // Example: a roleCount of 2 needs 2 + 24 + 20 = 46 bytes.
            int roleCount = Utils.convertToInt(contentBuffer, pos, 2);

            AnimProcess animProcess = new AnimProcess();
            // 解析角色信息
            pos += 2;
            // These roles are new objects that carry only roleId, direction, speed and time; the
            // images and names stay in the role-library entry with the same roleId.
            for (int i = 0; i < roleCount; i++) {
                int roleId = Utils.convertToInt(contentBuffer, pos, 2);
                Role role = new Role();
                role.roleId = roleId;

                pos += 2;
                role.direction = Utils.convertToInt(contentBuffer, pos, 2);

                pos += 2;
                // Speed and time use the same hundredths scale as the role library. Example: a
                // stored 250 becomes 2.5f.
                role.speed = Utils.convertToInt(contentBuffer, pos, 4) / 100.0f;

                pos += 4;
                role.time = Utils.convertToInt(contentBuffer, pos, 4) / 100.0f;
                pos += 4;
                // pos already points past this role's 12 bytes, so the next iteration, or the hint
                // block, starts at the right offset.
                animProcess.roles.add(role);
            }

            // 解析提示信息
            animProcess.tipTime = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            animProcess.tipType = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            animProcess.tipId = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            animProcess.tipStation = Utils.convertToInt(contentBuffer, pos, 2);

            pos += 2;
            // 图片类提示带有图片参数
            if (animProcess.tipType == 1) {
                // For hint type 1 the five 2-byte image parameters are read; every other type
                // leaves these fields at 0.
                animProcess.tipImgWidth = Utils.convertToInt(contentBuffer, pos, 2);
                pos += 2;
                animProcess.tipImgHeight = Utils.convertToInt(contentBuffer, pos, 2);
                pos += 2;
                animProcess.tipImgType = Utils.convertToInt(contentBuffer, pos, 2);
                pos += 2;
                animProcess.tipFrameCount = Utils.convertToInt(contentBuffer, pos, 2);
                pos += 2;
                animProcess.tipFrameSpeed = Utils.convertToInt(contentBuffer, pos, 2);
                pos += 2;
            } else {
                // Non-image hints still occupy the same 10 bytes, so skipping them keeps
                // tipSoundId at the same offset in both cases.
                pos += 10;
            }

            // tipSoundId is always the last 2 bytes of the hint block; it keeps its default of -1
            // only when parsing stops before this line.
            animProcess.tipSoundId = Utils.convertToInt(contentBuffer, pos, 2);
            return animProcess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取文字库信息
     */
    private boolean readTextLib() {
        try {
            // 读取文字库索引个数
            mFileHandle.seek(HEADERSIZE + textIndexOffset);
            byte[] countBuffer = new byte[4];
            if (mFileHandle.read(countBuffer, 0, 4) < 4)
                return false;

            // 得到文字索引个数
            int count = Utils.convertToInt(countBuffer, 0, 4);

            // 读取文字地址索引
            mFileHandle.seek(HEADERSIZE + textIndexOffset + 4);
            if (!fitsInFile(4L * count))
                return false;
            byte[] addressBuffer = new byte[4 * count];
            if (mFileHandle.read(addressBuffer, 0, 4 * count) < 4 * count)
                return false;

            // 读取文字地址索引
            int offset = 0;
            for (int i = 0; i < count; i++) {
                offset = i * 4;
                int address = Utils.convertToInt(addressBuffer, offset, 4);

                // 读取文字地址中内容
                // 读长度
                mFileHandle.seek(HEADERSIZE + textLibOffset + address);
                byte[] lengthBuffer = new byte[4];
                if (mFileHandle.read(lengthBuffer, 0, 4) < 4)
                    return false;
                int length = Utils.convertToInt(lengthBuffer, 0, 4);

                // 读内容
                mFileHandle.seek(HEADERSIZE + textLibOffset + address + 4);
                // Only length - 1 bytes are decoded, so the last byte counted by the stored length
                // is left unread. Example: a length of 6 decodes 5 bytes. A length of 0 makes the
                // size -1, which fitsInFile rejects, so the whole text library fails.
                if (!fitsInFile(length - 1L))
                    return false;
                byte[] textBuffer = new byte[length - 1];
                if (mFileHandle.read(textBuffer, 0, length - 1) < length - 1)
                    return false;

                // Texts are keyed from 1 in address-table order, matching the ids that roles and
                // overviews carry, such as nameId.
                textSparseArray.put(i + 1, Utils.byteToString(textBuffer, 0, length - 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 读取图片库信息
     */
    private boolean readImgLib() {
        try {
            // 读取图片库索引个数
            mFileHandle.seek(HEADERSIZE + imgIndexOffset);
            byte[] countBuffer = new byte[4];
            if (mFileHandle.read(countBuffer, 0, 4) < 4)
                return false;

            // 得到图片索引个数
            int count = Utils.convertToInt(countBuffer, 0, 4);

            // 读取图片地址索引
            mFileHandle.seek(HEADERSIZE + imgIndexOffset + 4);
            if (!fitsInFile(4L * count))
                return false;
            byte[] addressBuffer = new byte[4 * count];
            if (mFileHandle.read(addressBuffer, 0, 4 * count) < 4 * count)
                return false;

            // 读取图片地址索引
            int offset = 0;
            for (int i = 0; i < count; i++) {
                offset = i * 4;
                int address = Utils.convertToInt(addressBuffer, offset, 4);

                // 读取图片地址中图片信息
                // 读长度
                mFileHandle.seek(HEADERSIZE + imgLibOffset + address);
                byte[] lengthBuffer = new byte[4];
                if (mFileHandle.read(lengthBuffer, 0, 4) < 4)
                    return false;
                int length = Utils.convertToInt(lengthBuffer, 0, 4);

                // 读图片信息内容
                mFileHandle.seek(HEADERSIZE + imgLibOffset + address + 4);
                if (!fitsInFile(length))
                    return false;
                byte[] imgBuffer = new byte[length];
                if (mFileHandle.read(imgBuffer, 0, length) < length)
                    return false;

                // The bitmap is decoded immediately and kept in memory, unlike sounds, which are
                // only located here.
                imgSparseArray.put(i + 1, Utils.byteToBitmap(imgBuffer, 0, length));
            }

        } catch (IOException e) {
            // Unlike the other readers, this one catches only IOException; any other exception
            // leaves the constructor after its finally block closes the file.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 读取语音库信息
     */
    private boolean readSoundLib() {
        try {
            // 读取语音库索引个数
            mFileHandle.seek(HEADERSIZE + soundIndexOffset);
            byte[] countBuffer = new byte[4];
            if (mFileHandle.read(countBuffer, 0, 4) < 4)
                return false;

            // 得到语音索引个数
            int count = Utils.convertToInt(countBuffer, 0, 4);

            // 读取语音地址索引
            mFileHandle.seek(HEADERSIZE + soundIndexOffset + 4);
            if (!fitsInFile(4L * count))
                return false;
            byte[] addressBuffer = new byte[4 * count];
            if (mFileHandle.read(addressBuffer, 0, 4 * count) < 4 * count)
                return false;

            // 读取语音地址索引
            int offset = 0;
            for (int i = 0; i < count; i++) {
                offset = i * 4;
                int address = Utils.convertToInt(addressBuffer, offset, 4);

                // 读取语音地址中语音信息
                // 读长度
                mFileHandle.seek(HEADERSIZE + soundLibOffset + address);
                byte[] lengthBuffer = new byte[4];
                if (mFileHandle.read(lengthBuffer, 0, 4) < 4)
                    return false;
                // The length is stored without being checked against the file size; getSoundByAddr
                // checks it when the bytes are actually read.
                int length = Utils.convertToInt(lengthBuffer, 0, 4);

                // 存入语音地址和长度
                Sound sound = new Sound();
                // The position is computed in int arithmetic and then widened to long. Example: a
                // soundLibOffset of 1000 and an address of 20 store 144 + 1000 + 20 + 4 = 1168.
                sound.setAdds(HEADERSIZE + soundLibOffset + address + 4);
                sound.setLength(length);
                soundAddrs.put(i + 1, sound);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * Meant to be called with Sound.getAdds() and Sound.getLength(); filePath is used only when no
     * handle is open, and the handle stays open afterwards until finalize closes it.
     */
    public byte[] getSoundByAddr(String filePath, long addr, int length) {
        try {
            // The constructor nulls the handle after parsing, so the first call after construction
            // reopens the file here; later calls reuse that handle.
            if (mFileHandle == null)
                mFileHandle = new RandomAccessFile(filePath, "r");
            mFileHandle.seek(addr);
            // Rejects negative lengths and lengths running past the end of the file, returning
            // null instead of allocating.
            if (!fitsInFile(length))
                return null;
            byte[] audioBuffer = new byte[length];
            if (mFileHandle.read(audioBuffer, 0, length) < length)
                return null;
            return audioBuffer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isZhuiji() {
        // Both checks are needed: the header byte must map to ZHUIJI and the overview type must be
        // 1. A file whose overview was never parsed keeps type -1 and returns false.
        if (libType == Utils.LibType.ZHUIJI && overView.type == 1)
            return true;
        return false;
    }

    public String geFileName() {
        return mFileName;
    }

    public OverView getOverView() {
        return overView;
    }

    /**
     * Entries can be null when a single process record failed to read.
     */
    public ArrayList<AnimProcess> getProcesses() {
        return processeList;
    }

    public SparseArray<Role> getRoles() {
        return roleSparseArray;
    }

    public SparseArray<String> getTexts() {
        return textSparseArray;
    }

    public SparseArray<Bitmap> getImgs() {
        return imgSparseArray;
    }

    public SparseArray<Sound> getSoundAddrs() {
        return soundAddrs;
    }

    /**
     * 角色库
     */
    public class Role {
        public float startPosition;
        /**
         * Set from hundredths only by readProcessLib; roles from the role library keep -1.
         */
        public float speed = -1;
        public float time = -1;
        public float width;
        public int direction;
        public int frameCount;
        public int avatarId;
        public int avatarHeight;
        public int avatarWidth;
        public int imgId;
        public int imgHeight;
        public int imgWidth;
        public int frameSpeed;
        public int nameId;
        /**
         * In the role library this is the 1-based position in the address table; in process roles
         * it is the 2-byte id read from the record.
         */
        public int roleId;
        public int soundId;
        public int avatarType;
        public int imgType;
        public int avatarFrameCount;
        public int avatarFrameSpeed;

        public int getNameId() {
            return nameId;
        }

        public void setNameId(int nameId) {
            this.nameId = nameId;
        }

        public int getImgId() {
            return imgId;
        }

        public void setImgId(int imgId) {
            this.imgId = imgId;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public int getImgHeight() {
            return imgHeight;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public int getAvatarFrameCount() {
            return avatarFrameCount;
        }

        public void setAvatarFrameCount(int avatarFrameCount) {
            this.avatarFrameCount = avatarFrameCount;
        }

        public int getFrameSpeed() {
            return frameSpeed;
        }

        public void setFrameSpeed(int frameSpeed) {
            this.frameSpeed = frameSpeed;
        }

        public float getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(float startPosition) {
            this.startPosition = startPosition;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public int getSoundId() {
            return soundId;
        }

        public void setSoundId(int soundId) {
            this.soundId = soundId;
        }

        public int getAvatarId() {
            return avatarId;
        }

        public void setAvatarId(int avatarId) {
            this.avatarId = avatarId;
        }

        public int getAvatarWidth() {
            return avatarWidth;
        }

        public void setAvatarWidth(int avatarWidth) {
            this.avatarWidth = avatarWidth;
        }

        public int getAvatarHeight() {
            return avatarHeight;
        }

        public void setAvatarHeight(int avatarHeight) {
            this.avatarHeight = avatarHeight;
        }

        public int getAvatarType() {
            return avatarType;
        }

        public void setAvatarType(int avatarType) {
            this.avatarType = avatarType;
        }

        public int getFrameCount() {
            return frameCount;
        }

        public void setFrameCount(int frameCount) {
            this.frameCount = frameCount;
        }

        public int getAvatarFrameSpeed() {
            return avatarFrameSpeed;
        }

        public void setAvatarFrameSpeed(int avatarFrameSpeed) {
            this.avatarFrameSpeed = avatarFrameSpeed;
        }
    }

    /**
     * The constructor closes its handle once read; this closes one that getSoundByAddr opened.
     */
    @Override
    protected void finalize() throws Throwable {
        // Closes a handle that is still open; the constructor has already closed and nulled its
        // own.
        if (mFileHandle != null)
            mFileHandle.close();

        super.finalize();
    }

    /**
     * 指令总览
     */
    public class OverView {
        /**
         * Stays -1 unless readCommandLib parses the overview, which keeps isZhuiji false on
         * failure.
         */
        public int type = -1;
        public int distanceUnitId;
        public int bgFrameCount;
        public int bgFrameSpeed;
        public int bgImgHeight;
        public int leftFrameSpeed;
        public int rightNameId;
        public int leftFrameCount;
        public int bgSoundId;
        public int rightFrameSpeed;
        public int leftImgId;
        public int leftImgType;
        public int rightImgHeight;
        public int rightImgWidth;
        public int rightImgId;
        public int bgImgId;
        public int leftImgHeight;
        public int timeUnitId;
        public int bgImgType;
        public int processCount;
        public int bgImgWidth;
        public int rightImgType;
        public int rightFrameCount;
        public int leftNameId;
        public int leftImgWidth;
        public int totalDistance;
        /**
         * Filled by readCommandLib with processCount offsets relative to processLibOffset;
         * readProcessLib reads one record per entry, in list order.
         */
        public ArrayList<Integer> processAddress = new ArrayList<Integer>();
    }

    /**
     * 动画过程
     */
    public class AnimProcess {
        public int tipId;
        public int tipFrameCount;
        /**
         * -1 until readProcessLib reaches the last field of the hint block.
         */
        public int tipSoundId = -1;
        public int tipFrameSpeed;
        /**
         * Per-step role states; each holds only roleId, direction, speed and time, and roleId
         * links it to the entry with the same key in getRoles().
         */
        public ArrayList<Role> roles = new ArrayList<Role>();
        /**
         * A value of 1 means the five tipImg and tipFrame fields were read from the file; any
         * other value leaves them at 0.
         */
        public int tipType;
        public int tipImgType;
        public int tipTime;
        public int tipImgWidth;
        public int tipImgHeight;
        public int tipStation;
    }
}
