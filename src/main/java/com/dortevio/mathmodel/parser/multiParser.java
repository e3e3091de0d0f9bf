/*
 * Parses a binary library file and keeps its command record, texts, images and sound locations in
 * memory. The file holds a 144-byte header, a 2-byte count, and then a table of 4-byte section
 * offsets measured from the end of the header. The constructor runs the readers in a fixed order
 * on one shared RandomAccessFile. readLibIndex must run before the section readers, because they
 * seek by the offsets it stores. Sound payloads are not loaded at parse time: their absolute
 * positions are kept in Sound objects, and getSoundByAddr reads the bytes on demand.
 */
package com.dortevio.mathmodel.parser;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.dortevio.mathmodel.Utils;

import java.io.IOException;
import java.io.RandomAccessFile;

public class multiParser {

    /**
     * Every section seek adds this size, because the offsets from the index table count from the
     * end of the header rather than from the start of the file.
     */
    private final static int HEADERSIZE = 144;
    private final static int INDEXCOUNTSIZE = 2;
    private String mFileName;
    private String mFilePath;
    private Utils.LibType libType;
    /**
     * Number of 4-byte entries in the offset table; readLibIndex sizes its buffer from it but
     * decodes thirteen entries in a fixed order.
     */
    private int indexCount;

    /**
     * Offsets from the index table, each relative to the end of the header; the section readers
     * combine them with HEADERSIZE to seek.
     */
    private int commandLibOffset;
    private int textIndexOffset;
    private int textLibOffset;
    private int imgIndexOffset;
    private int imgLibOffset;
    private int soundIndexOffset;
    private int soundLibOffset;
    private int keyLibOffset;
    private int soundNameIdxOffset;
    private int soundNameLibOffset;
    private int imgNameIdxOffset;
    private int imgNameLibOffset;
    private int jsLibOffset;
    /**
     * Stays true only while every stage so far has returned true; the first stage to return false
     * stops the chain.
     */
    private boolean bFileStatus = false;
    /**
     * Shared by all readers during construction; after the constructor it is null until
     * getSoundByAddr reopens it, and finalize closes it.
     */
    private RandomAccessFile mFileHandle;
    private MultiData multiData = new MultiData();
    /**
     * All three arrays use 1-based keys: index entry i is stored under key i + 1.
     */
    private SparseArray<String> textSparseArray = new SparseArray<String>();
    private SparseArray<Bitmap> imgSparseArray = new SparseArray<Bitmap>();
    private SparseArray<Sound> soundAddrs= new SparseArray<Sound>();
    private static final String TAG = "multiParser";

    /**
     * Each stage runs only if the previous one succeeded, because the later readers depend on the
     * offsets from readLibIndex. Any failure leaves bFileStatus false and the later collections
     * empty. The handle is closed once read; getSoundByAddr opens the file again from its path.
     */
    public multiParser(String filePath) {
        mFilePath = filePath;
        try {
            mFileHandle = new RandomAccessFile(mFilePath, "r");
            bFileStatus = true;
            if (bFileStatus) {
                bFileStatus = readLibInfo();
            }

            if (bFileStatus) {
                bFileStatus = readLibIndex();
            }
            if (bFileStatus) {
                bFileStatus = readCommandLib();
            }
            if (bFileStatus) {
                bFileStatus = readTextLib();
            }
            if (bFileStatus) {
                bFileStatus = readImgLib();
            }
            if (bFileStatus) {
                bFileStatus = readSoundLib();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mFileHandle != null) {
                try {
                    mFileHandle.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Nulling the handle lets getSoundByAddr tell that it has to reopen the file.
                mFileHandle = null;
            }
        }
    }

    // 读取文件头信息
    private boolean readLibInfo() {
        try {
            int pos = 0;
            // Files shorter than the header plus the count field (146 bytes) are rejected before
            // any read.
            if (mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE) {
                return false;
            }
            mFileHandle.seek(pos);
            byte[] buffer = new byte[HEADERSIZE + INDEXCOUNTSIZE];
            int length = mFileHandle.read(buffer, 0, HEADERSIZE + INDEXCOUNTSIZE);
            if (length != HEADERSIZE + INDEXCOUNTSIZE) {
                return false;
            }

            // Skips the first 6 header bytes and decodes the 72-byte field that follows.
            pos = pos + 6;
            mFileName = Utils.getStringFromBytes(buffer, pos, 72);

            // The library type comes from a single header byte; isMulti compares the result
            // against LibType.MULTIPLY.
            libType = Utils.getType(buffer[117]);

            // the index count follows the fixed-size header
            indexCount = Utils.convertToInt(buffer, HEADERSIZE, INDEXCOUNTSIZE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 读取索引信息
    private boolean readLibIndex() {
        try {
            // The whole table must lie in the file; for example, indexCount 13 needs at least 146
            // + 52 = 198 bytes.
            if (mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE + indexCount * 4) {
                return false;
            }
            int pos = 0;
            mFileHandle.seek(HEADERSIZE + INDEXCOUNTSIZE);
            byte[] buffer = new byte[indexCount * 4];
            int length = mFileHandle.read(buffer, 0, indexCount * 4);
            if (length != indexCount * 4) {
                return false;
            }
            pos = pos + 0;
            // Entries are decoded in fixed order at 4-byte steps: command, text index, text data,
            // image index, image data, sound index, sound data, then the remaining sections.
            commandLibOffset = Utils.convertToInt(buffer, pos, 4);
            pos = pos + 4;
            textIndexOffset = Utils.convertToInt(buffer, pos, 4);
            pos = pos + 4;
            textLibOffset = Utils.convertToInt(buffer, pos, 4);
            pos = pos + 4;
            imgIndexOffset = Utils.convertToInt(buffer, pos, 4);
            pos = pos + 4;
            imgLibOffset = Utils.convertToInt(buffer, pos, 4);
            pos = pos + 4;
            soundIndexOffset = Utils.convertToInt(buffer, pos, 4);
            pos = pos + 4;
            soundLibOffset = Utils.convertToInt(buffer, pos, 4);
            pos = pos + 4;
            keyLibOffset = Utils.convertToInt(buffer, pos, 4);
            pos = pos + 4;
            soundNameIdxOffset = Utils.convertToInt(buffer, pos, 4);
            pos = pos + 4;
            soundNameLibOffset = Utils.convertToInt(buffer, pos, 4);
            pos = pos + 4;
            imgNameIdxOffset = Utils.convertToInt(buffer, pos, 4);
            pos = pos + 4;
            imgNameLibOffset = Utils.convertToInt(buffer, pos, 4);
            pos = pos + 4;
            jsLibOffset = Utils.convertToInt(buffer, pos, 4);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 读取命令库信息
    private boolean readCommandLib() {
        try {
            int pos = 0;
            // The command section starts with a 4-byte byte count, followed by that many record
            // bytes.
            mFileHandle.seek(HEADERSIZE + commandLibOffset);
            int countLength = 4;
            byte[] countBuffer = new byte[countLength];
            int length = mFileHandle.read(countBuffer, 0, countLength);
            if (length < countLength) {
                return false;
            }
            int count = Utils.convertToInt(countBuffer, 0, countLength);
            // The long cast keeps the sum from overflowing int, and fitsInFile rejects a negative
            // or oversized count before the array is allocated.
            if (!fitsInFile((long) HEADERSIZE + commandLibOffset + countLength, count)) {
                return false;
            }

            mFileHandle.seek(HEADERSIZE + commandLibOffset + countLength);
            byte[] contentBuffer = new byte[count];
            length = mFileHandle.read(contentBuffer, 0, count);
            if (length < count) {
                return false;
            }

            // Layout is type(2) multiplier(4) multiplicand(4) soundId(2) picId(2) picWidth(2)
            // picHeight(2) picType(2) cellNum(2) speed(2), 24 bytes in all. A shorter record fills
            // only the leading fields that lie wholly inside count, and the rest keep their
            // default 0.
            pos = pos + 0;
            // Each field is read only if it ends within count. For example, count 10 fills type
            // (bytes 0–1), multiplier (2–5) and multiplicand (6–9), while soundId would need count
            // 12.
            if (count >= pos + 2)
                multiData.type = Utils.convertToInt(contentBuffer, pos, 2);
            pos += 2;
            if (count >= pos + 4)
                multiData.multiplier = Utils.convertToInt(contentBuffer, pos, 4);
            pos += 4;
            if (count >= pos + 4)
                multiData.multiplicand = Utils.convertToInt(contentBuffer, pos, 4);
            pos += 4;
            if (count >= pos + 2)
                multiData.soundId = Utils.convertToInt(contentBuffer, pos, 2);
            pos += 2;
            if (count >= pos + 2)
                multiData.picId = Utils.convertToInt(contentBuffer, pos, 2);
            pos += 2;
            if (count >= pos + 2)
                multiData.picWidth = Utils.convertToInt(contentBuffer, pos, 2);
            pos += 2;
            if (count >= pos + 2)
                multiData.picHeight = Utils.convertToInt(contentBuffer, pos, 2);
            pos += 2;
            if (count >= pos + 2)
                multiData.picType = Utils.convertToInt(contentBuffer, pos, 2);
            pos += 2;
            if (count >= pos + 2)
                multiData.cellNum = Utils.convertToInt(contentBuffer, pos, 2);
            pos += 2;
            if (count >= pos + 2)
                multiData.speed = Utils.convertToInt(contentBuffer, pos, 2);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 读取文本库信息
    private boolean readTextLib() {
        try {
            int pos = 0;
            mFileHandle.seek(HEADERSIZE + textIndexOffset);
            int countLength = 4;
            byte[] countBuffer = new byte[countLength];
            int length = mFileHandle.read(countBuffer, 0, countLength);
            if (length < countLength) {
                return false;
            }
            int count = Utils.convertToInt(countBuffer, 0, countLength);
            // An empty text index counts as success and leaves textSparseArray empty.
            if (count == 0) {
                return true;
            }

            // count * 4 is computed as a long here so that a huge count cannot wrap to a small or
            // negative size and pass the check.
            if (!fitsInFile((long) HEADERSIZE + textIndexOffset + countLength, (long) count * 4)) {
                return false;
            }

            mFileHandle.seek(HEADERSIZE + textIndexOffset + countLength);
            byte[] addressBuffer = new byte[count * 4];
            length = mFileHandle.read(addressBuffer, 0, count * 4);
            if (length < count * 4) {
                return false;
            }
            for (int i = 0; i < count; i++) {
                // Each 4-byte index entry is an address relative to the start of the text data
                // section; the entry there is a 4-byte length followed by the content.
                pos = i * 4;
                int address = Utils.convertToInt(addressBuffer, pos, 4);

                mFileHandle.seek(HEADERSIZE + textLibOffset + address);
                byte[] lengthBuffer = new byte[4];
                length = mFileHandle.read(lengthBuffer, 0, 4);
                if (length < 4) {
                    return false;
                }
                int contentLength = Utils.convertToInt(lengthBuffer, 0, 4);

                mFileHandle.seek(HEADERSIZE + textLibOffset + address + 4);
                // One byte fewer than the stored length is read, so the last byte of each entry is
                // never decoded. A stored length of 0 becomes -1, which fitsInFile rejects.
                contentLength = contentLength - 1;
                if (!fitsInFile((long) HEADERSIZE + textLibOffset + address + 4, contentLength)) {
                    return false;
                }
                byte[] contentBuffer = new byte[contentLength];
                length = mFileHandle.read(contentBuffer, 0, contentLength);
                if (length < contentLength) {
                    return false;
                }
                // The key is i + 1, so the first index entry is stored under key 1.
                textSparseArray.put(i + 1, Utils.byteToString(contentBuffer, 0, contentLength));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 读取图像库信息
    private boolean readImgLib() {
        try {
            int pos = 0;
            mFileHandle.seek(HEADERSIZE + imgIndexOffset);
            int countLength = 4;
            byte[] countBuffer = new byte[countLength];
            int length = mFileHandle.read(countBuffer, 0, countLength);
            if (length < countLength) {
                return false;
            }
            int count = Utils.convertToInt(countBuffer, 0, countLength);
            if (count == 0) {
                return true;
            }

            if (!fitsInFile((long) HEADERSIZE + imgIndexOffset + countLength, (long) count * 4)) {
                return false;
            }

            mFileHandle.seek(HEADERSIZE + imgIndexOffset + countLength);
            byte[] addressBuffer = new byte[count * 4];
            length = mFileHandle.read(addressBuffer, 0, count * 4);
            if (length < count * 4) {
                return false;
            }
            for (int i = 0; i < count; i++) {
                pos = i * 4;
                int address = Utils.convertToInt(addressBuffer, pos, 4);

                mFileHandle.seek(HEADERSIZE + imgLibOffset + address);
                byte[] lengthBuffer = new byte[4];
                length = mFileHandle.read(lengthBuffer, 0, 4);
                if (length < 4) {
                    return false;
                }
                int contentLength = Utils.convertToInt(lengthBuffer, 0, 4);

                // The length read from the file is checked against the file size before the buffer
                // is allocated from it.
                if (!fitsInFile((long) HEADERSIZE + imgLibOffset + address + 4, contentLength)) {
                    return false;
                }
                mFileHandle.seek(HEADERSIZE + imgLibOffset + address + 4);
                byte[] contentBuffer = new byte[contentLength];
                length = mFileHandle.read(contentBuffer, 0, contentLength);
                if (length < contentLength) {
                    return false;
                }
                imgSparseArray.put(i + 1, Utils.byteToBitmap(contentBuffer, 0, contentLength));
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 读取声音库信息
    private boolean readSoundLib() {
        try {
            int pos = 0;
            mFileHandle.seek(HEADERSIZE + soundIndexOffset);
            int countLength = 4;
            byte[] countBuffer = new byte[countLength];
            int length = mFileHandle.read(countBuffer, 0, countLength);
            if (length < countLength) {
                return false;
            }
            int count = Utils.convertToInt(countBuffer, 0, countLength);
            if (count == 0) {
                return true;
            }

            if (!fitsInFile((long) HEADERSIZE + soundIndexOffset + countLength, (long) count * 4)) {
                return false;
            }

            mFileHandle.seek(HEADERSIZE + soundIndexOffset + countLength);
            byte[] addressBuffer = new byte[count * 4];
            length = mFileHandle.read(addressBuffer, 0, count * 4);
            if (length < count * 4) {
                return false;
            }
            for (int i = 0; i < count; i++) {
                pos = i * 4;
                int address = Utils.convertToInt(addressBuffer, pos, 4);

                mFileHandle.seek(HEADERSIZE + soundLibOffset + address);
                byte[] lengthBuffer = new byte[4];
                length = mFileHandle.read(lengthBuffer, 0, 4);
                if (length < 4) {
                    return false;
                }
                // The sound payload itself is not read. Its absolute file position, just past the
                // length field, is stored for getSoundByAddr. For example, with soundLibOffset
                // 1000 and address 20, adds is 144 + 1000 + 20 + 4 = 1168.
                int contentLength = Utils.convertToInt(lengthBuffer, 0, 4);
                Sound s = new Sound();
                s.setAdds(HEADERSIZE + soundLibOffset + address + 4);
                s.setLength(contentLength);
                soundAddrs.put(i + 1, s);
            }
            Log.v(TAG,"count == 0");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads length bytes from absolute position addr, for example the values from a Sound. It
     * returns null when the range falls outside the file, on a short read, or on any exception.
     * filePath is used only when the handle is null; the reopened handle stays open for later
     * calls.
     */
    public byte[] getSoundByAddr(String filePath,long addr,int length){
        try{
            if(mFileHandle==null){
                mFileHandle=new RandomAccessFile(filePath,"r");
            }

            if (!fitsInFile(addr, length)) {
                return null;
            }
            mFileHandle.seek(addr);
            byte[] contentBuffer = new byte[length];
            int len = mFileHandle.read(contentBuffer, 0, length);
            if (len < length) {
                return null;
            }
            return contentBuffer;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when [offset, offset + size) lies inside the file. Subtracting from fileLength avoids
     * overflow: with length 100 and offset 90, size 10 passes and size 11 fails. Negative values
     * fail as well.
     */
    private boolean fitsInFile(long offset, long size) throws IOException {
        long fileLength = mFileHandle.length();
        return offset >= 0 && size >= 0 && offset <= fileLength && size <= fileLength - offset;
    }

    public boolean isMulti() {
        // Both the header type byte and the command record's type field must match; if the command
        // record was not read, type stays 0 and the result is false.
        if (libType == Utils.LibType.MULTIPLY && multiData.type == 1) {
            return true;
        }
        return false;
    }

    /**
     * Closes a handle that getSoundByAddr opened.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        //关闭数据句柄
        if (mFileHandle != null) mFileHandle.close();
    }

    /**
     * Returns the live record, not a copy; its fields hold 0 for anything the command section did
     * not cover.
     */
    public MultiData getMultiData() {
        return multiData;
    }

    /**
     * The returned arrays are the parser's own instances, so changes made by callers are visible
     * to this object.
     */
    public SparseArray<String> getTexts() {
        return textSparseArray;
    }

    public SparseArray<Bitmap> getImgs() {
        return imgSparseArray;
    }

    /**
     * Sound entries hold file positions only; pass them to getSoundByAddr to get the bytes.
     */
    public SparseArray<Sound> getSoundAddrs(){return soundAddrs;}

    /**
     * Decoded command record; every field keeps its default 0 when the record is too short to
     * contain it.
     */
    public class MultiData {

        public int type = 0;
        public int multiplier = 0;
        public int multiplicand = 0;
        public int soundId = 0;
        public int picId = 0;
        public int picWidth = 0;
        public int picHeight = 0;
        public int picType = 0;
        public int cellNum = 0;
        public int speed = 0;
    }

    /**
     * adds is an absolute file offset just past the entry's length field, and length is the
     * payload size; getSoundByAddr takes an int length, so callers narrow it.
     */
    public class Sound{
        long adds;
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
}
