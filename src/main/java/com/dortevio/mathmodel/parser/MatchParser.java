/*
 * Loads a whole library file into memory from the constructor. The header gives a name, a type
 * byte and an index count, and the index gives eight section offsets. Each later reader seeks to
 * the end of the header plus its offset. The stages run in a fixed order, and each runs only if
 * the one before it returned true, because readMatchLib walks the address list that readCommandLib
 * fills and every section reader needs the offsets set by readLibIndex. Callers read the parsed
 * data through the getters once readSucces reports true; a stage that fails leaves the data of
 * earlier stages in place.
 */
package com.dortevio.mathmodel.parser;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.dortevio.mathmodel.Utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Parses a match library file: a 144-byte header, then sections whose offsets, read from the
 * index, count from the end of the header. The file is closed once the constructor finishes reading.
 */
public class MatchParser {
    /**
     * Every section offset in the index counts from the end of this header, so each seek adds
     * HEADERSIZE; for example, an offset of 20 lands at byte 164.
     */
    private static final int HEADERSIZE = 144;   // 文件头长度
    /**
     * Used doubled (4) as the width of the count and size fields that open the command, text,
     * image and sound sections.
     */
    private static final int INDEXCOUNTSIZE = 2; // 索引个数固定为2个字节

    // 库基本信息
    private String mFilePath;
    private String mFileName; // 库名
    // 命令集相关
    private int commandLibOffset; // 命令集在文件中的偏移

    // 匹配集相关
    private int matchLibOffset; // 匹配集 在文件中的偏移

    //　文字集相关
    private int textIndexOffset; // 文字集索引 在文件中的偏移
    private int textLibOffset; // 文字集 在文件中的偏移

    // 图片集相关
    private int imgIndexOffset;
    private int imgLibOffset;

    // 声音集相关
    private int soundIndexOffset;
    private int soundLibOffset;

    private int indexCount; // 索引个数
    /**
     * Stays false if the file cannot be opened, and turns false at the first stage that fails,
     * which skips every stage after it.
     */
    private boolean bFileStatus = false;
    private Utils.LibType libType;

    private RandomAccessFile mFileHandle;

    /**
     * Filled by readCommandLib; its matchAddList is the list of addresses that readMatchLib
     * visits.
     */
    private OverView overView = new OverView();
    /**
     * One inner list per entry of matchAddList, in the same order, each holding the 2-byte ids
     * stored at that address.
     */
    private ArrayList<ArrayList<Integer>> allImgId = new ArrayList<ArrayList<Integer>>();
    /**
     * Keys are 1-based positions in the section's address table: entry i of the table is stored
     * under i + 1.
     */
    private SparseArray<String> textSparseArray = new SparseArray<String>();
    private SparseArray<Bitmap> imgSparseArray = new SparseArray<Bitmap>();
    private SparseArray<byte[]> soundSparseArray = new SparseArray<byte[]>();

    public class OverView {
        public int type;
        public int unitId;
        public int bgImgId;
        public int bgSoundId;
        public int matchTypeCount;
        /**
         * Addresses here count from matchLibOffset, which itself counts from the end of the
         * header.
         */
        ArrayList<Integer> matchAddList = new ArrayList<Integer>();
    }

    class Match {
        int matchType;
        ArrayList<Integer> imgId = new ArrayList<Integer>();
    }

    public MatchParser(String filePath) {
        mFilePath = filePath;
        try {
            mFileHandle = new RandomAccessFile(mFilePath, "r");
            // Set only after the open succeeds; a failed open goes straight to the catch and
            // leaves the flag false.
            bFileStatus = true;
            if (bFileStatus) {
                //读取库的基本信息
                bFileStatus = readLibInfo();
            }
            if (bFileStatus) {
                //读取库的索引
                bFileStatus = readLibIndex();
            }
            if (bFileStatus) {
                // 读取命令集
                bFileStatus = readCommandLib();
            }
            if (bFileStatus) {
                // 读取匹配集
                bFileStatus = readMatchLib();
            }
            if (bFileStatus) {
                // 读取文字集
                bFileStatus = readTextLib();
            }
            if (bFileStatus) {  // 读取图片集
                bFileStatus = readImgLib();
            }
            if (bFileStatus) {
                bFileStatus = readSoundLib();
            }
        } catch (Exception e) {
            // Each stage method catches its own exceptions and returns false, so this catch mostly
            // receives a failure to open the file.
            e.printStackTrace();
        } finally {
            // The handle is closed on success and failure alike, so all file access has to happen
            // inside the constructor; the getters only hand back what was already parsed.
            if (mFileHandle != null) {
                try {
                    mFileHandle.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callers should check this before using the getters, because after a failure the collections
     * of earlier stages are filled and those of later stages are empty.
     */
    public boolean readSucces() {
        return bFileStatus;
    }

    /**
     * True when size bytes remain between the current pointer and the end of the file, so it must
     * be called after the seek to the data start. With length 1000 and pointer 990, a size of 10
     * fits and 11 does not. A negative size from a corrupt field also fails, which keeps the
     * following new byte[size] from being given a negative length.
     */
    private boolean fitsInFile(long size) throws IOException {
        return size >= 0 && size <= mFileHandle.length() - mFileHandle.getFilePointer();
    }

    private boolean readLibInfo() {
        try {
            byte[] mFileData;

            // 判断文件是否有基本信息这么大
            if (mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE) {
                return false;
            }

            // 将文件指针从0开始读取146个字节
            mFileHandle.seek(0);
            mFileData = new byte[HEADERSIZE + INDEXCOUNTSIZE];
            // A read that returns fewer bytes than requested counts as failure.
            int readSize = mFileHandle.read(mFileData, 0, HEADERSIZE + INDEXCOUNTSIZE);
            if (readSize != HEADERSIZE + INDEXCOUNTSIZE) {
                return false;
            }
            // 获得库名
            // 第6个字节开始是库名，长度72个字节
            int offset = 0;
            offset += 6;
            mFileName = Utils.getStringFromBytes(mFileData, offset, 72);
            offset = 117; // 库类型位于第117个字节
            libType = Utils.getType(mFileData[offset]);
            offset = HEADERSIZE;
            // The count occupies bytes 144 and 145, directly after the header.
            indexCount = Utils.convertToInt(mFileData, offset, INDEXCOUNTSIZE);// 获得该库的索引个数。

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean readLibIndex() {
        // 库索引数据
        byte[] mIndexData;
        try {
            // Requires room for indexCount 4-byte entries after byte 146; for example, a count of
            // 8 needs a file of at least 178 bytes.
            if (mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE + indexCount * 4) {
                return false;
            }

            // 将文件指针移到146位置，索引数据紧跟在索引个数之后
            mFileHandle.seek(HEADERSIZE + INDEXCOUNTSIZE);
            mIndexData = new byte[indexCount * 4];
            int readSize = mFileHandle.read(mIndexData, 0, indexCount * 4);
            if (readSize != indexCount * 4) {
                return false;
            }

            int offset = 0;
            //每个库的索引由4字节组成，依次为命令集、匹配集、文字集索引、文字集、图片集索引、图片集、声音集索引、声音集
            commandLibOffset = Utils.convertToInt(mIndexData, offset, 4); // 在库中的偏移
            offset += 4;
            matchLibOffset = Utils.convertToInt(mIndexData, offset, 4); // 在库中的偏移
            offset += 4;
            textIndexOffset = Utils.convertToInt(mIndexData, offset, 4); // 在库中的偏移
            offset += 4;
            textLibOffset = Utils.convertToInt(mIndexData, offset, 4); // 在库中的偏移
            offset += 4;

            imgIndexOffset = Utils.convertToInt(mIndexData, offset, 4); // 在库中的偏移
            offset += 4;
            imgLibOffset = Utils.convertToInt(mIndexData, offset, 4); // 在库中的偏移
            offset += 4;
            soundIndexOffset = Utils.convertToInt(mIndexData, offset, 4); // 在库中的偏移
            offset += 4;
            soundLibOffset = Utils.convertToInt(mIndexData, offset, 4); // 在库中的偏移
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean readCommandLib() {
        byte[] mCommandData;
        try {
            // The section starts with a 4-byte size of the command block, followed by the block.
            // With commandLibOffset 20, the size sits at bytes 164–167 and the block starts at
            // 168.
            mFileHandle.seek(HEADERSIZE + commandLibOffset);
            mCommandData = new byte[INDEXCOUNTSIZE * 2];
            int readSize = mFileHandle.read(mCommandData, 0, INDEXCOUNTSIZE * 2);
            if (readSize < INDEXCOUNTSIZE * 2) {
                return false;
            }
            int commandSize = Utils.convertToInt(mCommandData, 0, INDEXCOUNTSIZE * 2);

            mFileHandle.seek(HEADERSIZE + commandLibOffset + INDEXCOUNTSIZE * 2);
            // Called after the seek so that the remaining bytes are counted from the start of the
            // block.
            if (!fitsInFile(commandSize)) {
                return false;
            }
            mCommandData = new byte[commandSize];
            readSize = mFileHandle.read(mCommandData, 0, commandSize);
            if (readSize < commandSize) {
                return false;
            }

            int offset = 0;
            // The block holds consecutive 2-byte values: type, unitId, bgImgId and bgSoundId at
            // block offsets 0, 2, 4 and 6, matchTypeCount at 8, then one address per match type
            // from 10. A count of 3 puts the addresses at 10, 12 and 14.
            overView.type = Utils.convertToInt(mCommandData, offset, INDEXCOUNTSIZE);
            offset += 2;

            overView.unitId = Utils.convertToInt(mCommandData, offset, INDEXCOUNTSIZE);
            offset += 2;

            overView.bgImgId = Utils.convertToInt(mCommandData, offset, INDEXCOUNTSIZE);
            offset += 2;

            overView.bgSoundId = Utils.convertToInt(mCommandData, offset, INDEXCOUNTSIZE);
            offset += 2;

            // match
            overView.matchTypeCount = Utils.convertToInt(mCommandData, offset, INDEXCOUNTSIZE);
            offset += 2;
            int addTemp = 0;
            // Any exception raised while reading these values is caught below and turns into a
            // false result.
            for (int i = 0; i < overView.matchTypeCount; i++) {
                addTemp = Utils.convertToInt(mCommandData, offset, 2);
                offset += 2;
                overView.matchAddList.add(addTemp);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * For each address from readCommandLib, seeks to header + matchLibOffset + address, reads a
     * 2-byte id count and then that many 2-byte ids. At address 0 with a count of 3, six bytes
     * follow the count and yield a three-element list. An empty address list reads nothing and
     * returns true.
     */
    private boolean readMatchLib() {
        byte[] mCommandData;
        try {
            int libCount = overView.matchAddList.size();
            for (int i = 0; i < libCount; i++) {
                int address = overView.matchAddList.get(i);

                mFileHandle.seek(HEADERSIZE + matchLibOffset + address);
                mCommandData = new byte[INDEXCOUNTSIZE];
                int readSize = mFileHandle.read(mCommandData, 0, INDEXCOUNTSIZE);
                if (readSize < INDEXCOUNTSIZE) {
                    return false;
                }
                int idCount = Utils.convertToInt(mCommandData, 0, INDEXCOUNTSIZE);
                mFileHandle.seek(HEADERSIZE + matchLibOffset + address + INDEXCOUNTSIZE);
                // Checks the id bytes against the rest of the file before the buffer is allocated.
                if (!fitsInFile((long) idCount * INDEXCOUNTSIZE)) {
                    return false;
                }
                mCommandData = new byte[idCount * INDEXCOUNTSIZE];
                readSize = mFileHandle.read(mCommandData, 0, idCount * INDEXCOUNTSIZE);
                if (readSize < idCount * INDEXCOUNTSIZE) {
                    return false;
                }

                int offset = 0;
                ArrayList<Integer> imgIds = new ArrayList<Integer>();
                for (int j = 0; j < idCount; j++) {
                    int id = Utils.convertToInt(mCommandData, offset, INDEXCOUNTSIZE);
                    imgIds.add(id);
                    offset += INDEXCOUNTSIZE;
                }
                // Lists are appended in address order, so getImgIds().get(i) belongs to
                // matchAddList.get(i); a failure partway through keeps the lists added so far.
                allImgId.add(imgIds);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Two-level lookup. The text index section holds a 4-byte count and one 4-byte address per
     * string. Each address counts from textLibOffset and points at a 4-byte length followed by the
     * string bytes.
     */
    private boolean readTextLib() {
        byte[] mTextData;
        try {
            mFileHandle.seek(HEADERSIZE + textIndexOffset);
            mTextData = new byte[INDEXCOUNTSIZE * 2];  // 文字数量固定前四个字节
            int readSize = mFileHandle.read(mTextData, 0, INDEXCOUNTSIZE * 2);
            if (readSize < INDEXCOUNTSIZE * 2) {
                return false;
            }
            int textCount = Utils.convertToInt(mTextData, 0, INDEXCOUNTSIZE * 2);

            // 读取文字数据
            mFileHandle.seek(HEADERSIZE + textIndexOffset + INDEXCOUNTSIZE * 2);
            // Widened to long so the multiplication cannot wrap: in int, a count of 1,073,741,824
            // times 4 would give 0 and pass the check.
            if (!fitsInFile((long) textCount * 4)) {
                return false;
            }
            mTextData = new byte[textCount * 4]; //文字地址固定四个字节
            readSize = mFileHandle.read(mTextData, 0, textCount * 4);
            if (readSize < textCount * 4) {
                return false;
            }

            int offset = 0;
            for (int i = 0; i < textCount; i++) {
                offset = i * 4;
                int address = Utils.convertToInt(mTextData, offset, 4);
                // The address table is already in memory, so seeking away for each string loses
                // nothing.
                mFileHandle.seek(HEADERSIZE + textLibOffset + address);
                byte[] stringLengthValue = new byte[4]; // 字符串长度用四个字节表示
                readSize = mFileHandle.read(stringLengthValue, 0, 4);
                if (readSize < 4) {
                    return false;
                }
                int stringLength = Utils.convertToInt(stringLengthValue, 0, 4);
                mFileHandle.seek(HEADERSIZE + textLibOffset + address + 4);
                // Reads one byte fewer than the stored length: a stored 6 reads 5 bytes. A stored
                // 0 becomes -1, and fitsInFile rejects it.
                stringLength--;
                if (!fitsInFile(stringLength)) {
                    return false;
                }
                byte[] stringValue = new byte[stringLength];
                readSize = mFileHandle.read(stringValue, 0, stringLength);
                if (readSize < stringLength) {
                    return false;
                }
                textSparseArray.put(i + 1, Utils.byteToString(stringValue, 0, stringLength));// ID从1开始
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the same layout as the text section (count, address table, then a 4-byte size and the
     * data for each entry), except that the full stored size is read.
     */
    private boolean readImgLib() {

        try {
            mFileHandle.seek(HEADERSIZE + imgIndexOffset);
            byte[] mImgData = new byte[INDEXCOUNTSIZE * 2];
            int readSize = mFileHandle.read(mImgData, 0, INDEXCOUNTSIZE * 2);
            if (readSize < INDEXCOUNTSIZE * 2) {
                return false;
            }
            int imgCount = Utils.convertToInt(mImgData, 0, INDEXCOUNTSIZE * 2);

            mFileHandle.seek(HEADERSIZE + imgIndexOffset + INDEXCOUNTSIZE * 2);
            if (!fitsInFile((long) imgCount * 4)) {
                return false;
            }
            mImgData = new byte[imgCount * 4];
            readSize = mFileHandle.read(mImgData, 0, imgCount * 4);
            if (readSize < imgCount * 4) {
                return false;
            }

            int offset = 0;
            for (int i = 0; i < imgCount; i++) {
                offset = i * 4;
                int address = Utils.convertToInt(mImgData, offset, 4);

                mFileHandle.seek(HEADERSIZE + imgLibOffset + address);

                byte[] pictureValue = new byte[4]; // 图片长度用四个字节表示
                readSize = mFileHandle.read(pictureValue, 0, 4);
                if (readSize < 4) {
                    return false;
                }

                int pictureSize = Utils.convertToInt(pictureValue, 0, 4);

                mFileHandle.seek(HEADERSIZE + imgLibOffset + address + 4);

                if (!fitsInFile(pictureSize)) {
                    return false;
                }
                byte[] data = new byte[pictureSize];
                readSize = mFileHandle.read(data, 0, pictureSize);
                if (readSize < pictureSize) {
                    return false;
                }
                // Each image is decoded while loading, so the parser holds every decoded bitmap at
                // the same time.
                imgSparseArray.put(i + 1, Utils.byteToBitmap(data, 0, data.length));
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the same count, address-table and sized-entry layout as the image section; the raw
     * bytes are stored after passing the whole array range to Utils.cutByteArray.
     */
    private boolean readSoundLib() {
        byte[] mSoundData;
        try {
            mFileHandle.seek(HEADERSIZE + soundIndexOffset);
            mSoundData = new byte[INDEXCOUNTSIZE * 2];
            int readSize = mFileHandle.read(mSoundData, 0, INDEXCOUNTSIZE * 2);
            if (readSize < INDEXCOUNTSIZE * 2) {
                return false;
            }
            int soundCount = Utils.convertToInt(mSoundData, 0, INDEXCOUNTSIZE * 2);

            mFileHandle.seek(HEADERSIZE + soundIndexOffset + INDEXCOUNTSIZE * 2);
            if (!fitsInFile((long) soundCount * 4)) {
                return false;
            }
            mSoundData = new byte[soundCount * 4];
            readSize = mFileHandle.read(mSoundData, 0, soundCount * 4);
            if (readSize < soundCount * 4) {
                return false;
            }

            int offset = 0;
            for (int i = 0; i < soundCount; i++) {
                offset = i * 4;
                int address = Utils.convertToInt(mSoundData, offset, 4);

                mFileHandle.seek(HEADERSIZE + soundLibOffset + address);

                byte[] soundSizeValue = new byte[4]; // 声音长度用四个字节表示
                readSize = mFileHandle.read(soundSizeValue, 0, 4);
                if (readSize < 4) {
                    return false;
                }

                int soundSize = Utils.convertToInt(soundSizeValue, 0, 4);

                mFileHandle.seek(HEADERSIZE + soundLibOffset + address + 4);

                if (!fitsInFile(soundSize)) {
                    return false;
                }
                byte[] data = new byte[soundSize];
                readSize = mFileHandle.read(data, 0, soundSize);
                if (readSize < soundSize) {
                    return false;
                }
                soundSparseArray.put(i + 1, Utils.cutByteArray(data, 0, data.length));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only when the header's type byte maps to NONGDU and the command block's type is 1. It
     * is meaningful only if the constructor got past readCommandLib, since overView.type stays 0
     * otherwise.
     */
    public boolean isConsistency() {
        if ((libType == Utils.LibType.NONGDU && overView.type == 1)) {
            return true;
        }
        return false;
    }

    /**
     * Taken from 72 header bytes starting at byte 6; stays null if readLibInfo did not get that
     * far.
     */
    public String geFileName() {
        return mFileName;
    }

    /**
     * The getters return the parser's own objects, so any change a caller makes shows up in the
     * parser's state.
     */
    public OverView getOverView() {
        return overView;
    }

    public ArrayList<ArrayList<Integer>> getImgIds() {
        return allImgId;
    }

    public SparseArray<String> getTexts() {
        return textSparseArray;
    }

    public SparseArray<Bitmap> getImgs() {
        return imgSparseArray;
    }

    public SparseArray<byte[]> getSounds() {
        return soundSparseArray;
    }

    /**
     * The file handle is closed again here, when the parser is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mFileHandle != null) {
            mFileHandle.close();
        }
        super.finalize();
    }
}
