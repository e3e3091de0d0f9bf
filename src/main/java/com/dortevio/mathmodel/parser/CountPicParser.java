/*
 * Parses a packed animation file into one counting-or-arranging question plus tables of texts,
 * decoded bitmaps and sound locations. The two-argument constructor builds one CountPicQuest, and
 * that constructor calls picParser. picParser runs readLibInfo, readLibIndex, readCommandLib,
 * readTextLib, readImgLib and readSoundLib in that order, each only if the previous returned true,
 * and always closes the file afterwards. The quest then looks up its bitmaps in imgSparseArray, so
 * images must be loaded first. Sound bytes are not loaded; getSoundByAddr reopens the file later
 * and reads them from stored offsets.
 */
package com.dortevio.mathmodel.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.dortevio.mathmodel.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 计数动画解析器
 */
public class CountPicParser {
    private static final String TAG = "CountPicParser";
    /**
     * The layout is a 144-byte header, a 2-byte index count, then a table of 4-byte section
     * offsets measured from the end of the header.
     */
    private static final int HEADERSIZE = 144;
    private static final int INDEXCOUNTSIZE = 2;
    private String mFileName; // 动画名称
    private String mFilePath; // 文件路径
    private Utils.LibType libType; // 动画类型
    private boolean bFileStatus = false;
    private RandomAccessFile mFileHandle;
    private int indexCount;
    /**
     * These section offsets are filled by readLibIndex, and every reader adds HEADERSIZE back
     * before seeking.
     */
    private int commandLibOffset;
    private int textIndexOffset;
    private int textLibOffset;
    private int imgIndexOffset;
    private int imgLibOffset;
    private int soundIndexOffset;
    private int soundLibOffset;

    Context resContext;

    /**
     * Texts and images are keyed from 1 in file order (entry i is stored at i + 1), so id 0 finds
     * nothing.
     */
    private SparseArray<String> textSparseArray = new SparseArray<String>();
    private SparseArray<Bitmap> imgSparseArray = new SparseArray<Bitmap>();
    /**
     * Each sound keeps only where its bytes start and how many there are; the data is fetched
     * later through getSoundByAddr.
     */
    private SparseArray<Sound> soundAddrs = new SparseArray<Sound>();

    /**
     * adds is an absolute file offset already past the 4-byte length prefix, and length is the
     * byte count stored in that prefix.
     */
    public class Sound {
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

    public class OverView {

        public int type;
        public int bgSoundId;
        public int bgImgId;
        public int bgImgWidth;
        public int bgImgHeight;
        public int bgImgType;
        public int bgFrameCount;
        public int bgFrameSpeed;
        public int leftNameId;
        public int leftImgId;
        public int leftImgWidth;
        public int leftImgHeight;
        public int leftImgType;
        public int leftFrameCount;
        public int leftFrameSpeed;
        public int rightNameId;
        public int rightImgId;
        public int rightImgWidth;
        public int rightImgHeight;
        public int rightImgType;
        public int rightFrameCount;
        public int rightFrameSpeed;
        public int processCount;
        public ArrayList<Integer> processAddress;

        /**
         * A new OverView has type -1 and an empty processAddress list until something assigns
         * them.
         */
        public OverView() {
            super();
            this.type = -1;
            this.processAddress = new ArrayList<Integer>();
        }
    }

    public int questCount;
    public List<CountPicQuest> questList;
    public static final int countType = 1;
    public static final int layType = 2;

    public class CountPicQuest {
        public int type;
        public int bgSoundId;// 背景音乐Id
        public int bgImgId;// 背景图片Id
        public int bgImgWidth;// 背景图片的宽
        public int bgImgHeight;// 背景图片的高
        public int bgImgType;// 背景图片扩展方式
        public Bitmap bgImage;// 背景图
        public int bg_x;// 底层图片初始位置X
        public int bg_y;// 底层图片初始位置Y
        public int questiontype;// 试题类型，数量还是布局

        /** 以下是与数数相关的 */
        public int picTypeCount;// 图片类型个数
        /**
         * Field initializers run before the constructor body calls picParser, which matters
         * because readCommandLib appends to this list and to picsList.
         */
        public ArrayList<Integer> pic_Id = new ArrayList<Integer>();// 每种类型对应的图片Id
        public Bitmap[] pic_Bitmap;// 图片
        public int[] everyPicTypeCount;// 每种类型图片的个数
        public String[] pic_name;// 不同种类的图片标签
        public int picCount;// 图片个数

        {
            // This block runs before the constructor body, so type stays -1 if picParser stops
            // before readCommandLib assigns it.
            type = -1;

        }

        /** 以下是与排列相关的 */
        public ArrayList<ThePic> picsList = new ArrayList<ThePic>();
        public ThePic[] pics;

        int count;

        /**
         * picParser must come first: it fills this quest's fields and the outer image table that
         * the lookups below read.
         */
        public CountPicQuest(String filePath) {
            picParser(filePath, this);
            bgImage = imgSparseArray.get(bgImgId);
            // 不同类型的图片
            pic_name = new String[picTypeCount];

            for (int i = 0; i < pic_name.length; i++) {
                pic_name[i] = null;
            }

            // pic_Bitmap and everyPicTypeCount are indexed like pic_Id. Slot j holds the bitmap
            // for pic_Id[j] and, after the next loop, how many pictures use it.
            pic_Bitmap = new Bitmap[pic_Id.size()];

            everyPicTypeCount = new int[pic_Id.size()];
            for (int i = 0; i < pic_Id.size(); i++) {
                pic_Bitmap[i] = imgSparseArray.get(pic_Id.get(i));
                everyPicTypeCount[i] = 0;

            }
            pics = new ThePic[picsList.size()];

            for (int i = 0; i < picsList.size(); i++) {
                pics[i] = picsList.get(i);
                pics[i].bitmap = imgSparseArray.get(pics[i].picID);
                for (int j = 0; j < pic_Id.size(); j++) {
                    // pic_Id holds Integer, so this compares unboxed values. A picture whose id is
                    // absent keeps type 0 and adds to no count. If an id is listed twice, each
                    // matching slot is counted and the later index becomes its type.
                    if (pic_Id.get(j) == pics[i].picID) {
                        pics[i].type = j;
                        everyPicTypeCount[j]++;
                    }
                }
            }
            // 按深度从大到小排序
            for (int i = 0; i < pics.length - 1; i++) {
                for (int j = i + 1; j < pics.length; j++) {
                    if (pics[i].pic_deep < pics[j].pic_deep) {
                        ThePic tempThePic = pics[i];
                        pics[i] = pics[j];
                        pics[j] = tempThePic;
                    }
                }
            }
        }
    }

    public CountPicParser(String filePath, Context context) {
        this.mFilePath = filePath;
        this.resContext = context;
        // One quest is built per parser; each quest would re-parse the same path, because its
        // constructor calls picParser.
        questCount = 1;
        questList = new ArrayList<CountPicQuest>();
        for (int i = 0; i < questCount; i++) {
            CountPicQuest countPicQuest;
            countPicQuest = new CountPicQuest(filePath);
            questList.add(countPicQuest);

        }
    }

    /**
     * Nothing is parsed and questList stays null; getSoundByAddr still works alone, given a path,
     * an offset and a length.
     */
    public CountPicParser() {
        // do nothing
    }

    private void picParser(String fileName, CountPicQuest countPicQuest) {
        this.mFilePath = fileName;
        // try to open the file
        try {
            // All readers share this handle. readLibInfo supplies indexCount for readLibIndex,
            // which supplies the offsets the later readers seek to, so the order cannot change.
            mFileHandle = new RandomAccessFile(mFilePath, "r");
            bFileStatus = true;
            if (bFileStatus) {
                bFileStatus = readLibInfo();
            }
            if (bFileStatus) {
                bFileStatus = readLibIndex();
            }
            if (bFileStatus) {
                bFileStatus = readCommandLib(countPicQuest);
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
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The handle is closed and nulled on every path, which is how getSoundByAddr knows to
            // reopen the file.
            if (mFileHandle != null) {
                try {
                    mFileHandle.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mFileHandle = null;
            }
        }
    }

    private boolean readLibInfo() {
        int pos = 0;
        try {
            if (mFileHandle.length() < (HEADERSIZE + INDEXCOUNTSIZE)) {
                return false;
            }
            mFileHandle.seek(0);
            byte[] headerBuffer = new byte[HEADERSIZE + INDEXCOUNTSIZE];
            int bytesRead = mFileHandle.read(headerBuffer, 0, HEADERSIZE + INDEXCOUNTSIZE);
            if (bytesRead != (HEADERSIZE + INDEXCOUNTSIZE)) {
                return false;
            }
            // get the filename
            pos += 6;
            // The name spans 72 bytes from byte 6, the type byte is at 117, and the index count is
            // at 144, just past the header.
            mFileName = Utils.getStringFromBytes(headerBuffer, pos, 72);
            pos += 111;
            // get the animation type
            libType = Utils.getType(headerBuffer[pos]);
            pos += 27;
            // get the indexCount
            indexCount = Utils.convertToInt(headerBuffer, pos, INDEXCOUNTSIZE);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean readLibIndex() {
        int pos = 0;
        try {
            // indexCount 4-byte entries must follow the count; with indexCount 7 that means 146 +
            // 28 = 174 bytes.
            if (mFileHandle.length() < (HEADERSIZE + INDEXCOUNTSIZE + indexCount * 4)) {
                return false;
            }
            pos = HEADERSIZE + INDEXCOUNTSIZE;
            mFileHandle.seek(pos);
            byte[] libIndexBuffer = new byte[indexCount * 4];

            int bytesRead = mFileHandle.read(libIndexBuffer, 0, indexCount * 4);
            if (bytesRead != indexCount * 4) {
                return false;
            } else {
                pos = 0;
                // the offsets are relative, HEADERSIZE is added where they are used
                commandLibOffset = Utils.convertToInt(libIndexBuffer, pos, 4);
                pos += 4;
                textIndexOffset = Utils.convertToInt(libIndexBuffer, pos, 4);
                pos += 4;
                textLibOffset = Utils.convertToInt(libIndexBuffer, pos, 4);
                pos += 4;
                imgIndexOffset = Utils.convertToInt(libIndexBuffer, pos, 4);
                pos += 4;
                imgLibOffset = Utils.convertToInt(libIndexBuffer, pos, 4);
                pos += 4;
                soundIndexOffset = Utils.convertToInt(libIndexBuffer, pos, 4);
                pos += 4;
                soundLibOffset = Utils.convertToInt(libIndexBuffer, pos, 4);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * One placed picture from the command block. The first six fields are 2 bytes each, read in
     * declaration order; bitmap and type are filled later by CountPicQuest.
     */
    public class ThePic {
        public int picID;// 图片ID
        public int picWidth;// 图片宽
        public int picHeight;// 图片高
        public int initX;// 图片初始位置X
        public int initY;// 图片初始位置Y
        public int pic_deep;// 图片的深度
        public Bitmap bitmap;
        public int type;// 在pic_Id中的序号
    }

    private boolean readCommandLib(CountPicQuest countPicQuest) {
        int pos = 0;
        int length = 0;

        try {
            // get the total length of the commandLib
            pos = HEADERSIZE + commandLibOffset;
            mFileHandle.seek(pos);
            byte[] commandLengthBuffer = new byte[4];
            int bytesRead = mFileHandle.read(commandLengthBuffer, 0, 4);
            if (bytesRead < 4) {
                return false;
            }
            length = Utils.convertToInt(commandLengthBuffer, 0, 4);
            // get commmand content
            pos = HEADERSIZE + commandLibOffset + 4;
            // The stored length comes from the file, so the block must fit in the remaining bytes
            // before the buffer is allocated.
            if (!fitsInFile(pos, length)) {
                return false;
            }
            mFileHandle.seek(pos);
            byte[] commandContent = new byte[length];
            bytesRead = mFileHandle.read(commandContent, 0, length);
            if (bytesRead < length) {
                return false;
            }
            pos = 0;
            pos = pos + 0;
            // Ten 2-byte fields (20 bytes) come first, then picTypeCount 2-byte ids, a 2-byte
            // picCount, and 12 bytes per picture. Example: 2 types and 3 pictures take 20 + 4 + 2
            // + 36 = 62 bytes. pos carries over from field to field, so the reads must stay in
            // this order.
            countPicQuest.type = Utils.convertToInt(commandContent, pos, 2);
            pos = pos + 2;
            countPicQuest.bgSoundId = Utils.convertToInt(commandContent, pos, 2);
            pos = pos + 2;
            countPicQuest.bgImgId = Utils.convertToInt(commandContent, pos, 2);
            pos = pos + 2;
            countPicQuest.bgImgWidth = Utils.convertToInt(commandContent, pos, 2);
            pos = pos + 2;
            countPicQuest.bgImgHeight = Utils.convertToInt(commandContent, pos, 2);
            pos = pos + 2;
            countPicQuest.bgImgType = Utils.convertToInt(commandContent, pos, 2);
            pos = pos + 2;
            countPicQuest.bg_x = Utils.convertToInt(commandContent, pos, 2);
            pos = pos + 2;
            countPicQuest.bg_y = Utils.convertToInt(commandContent, pos, 2);
            pos = pos + 2;
            countPicQuest.questiontype = Utils.convertToInt(commandContent, pos, 2);
            pos = pos + 2;
            countPicQuest.picTypeCount = Utils.convertToInt(commandContent, pos, 2);
            pos = pos + 2;
            for (int i = 0; i < countPicQuest.picTypeCount; i++) {
                countPicQuest.pic_Id.add(Utils.convertToInt(commandContent, pos, 2));
                pos += 2;
            }

            countPicQuest.picCount = Utils.convertToInt(commandContent, pos, 2);
            pos = pos + 2;
            for (int i = 0; i < countPicQuest.picCount; i++) {

                ThePic pic = new ThePic();
                pic.picID = Utils.convertToInt(commandContent, pos, 2);
                pos = pos + 2;
                pic.picWidth = Utils.convertToInt(commandContent, pos, 2);
                pos = pos + 2;
                pic.picHeight = Utils.convertToInt(commandContent, pos, 2);
                pos = pos + 2;
                pic.initX = Utils.convertToInt(commandContent, pos, 2);
                pos = pos + 2;
                pic.initY = Utils.convertToInt(commandContent, pos, 2);
                pos = pos + 2;
                pic.pic_deep = Utils.convertToInt(commandContent, pos, 2);
                pos = pos + 2;
                countPicQuest.picsList.add(pic);

            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean readTextLib() {
        int pos = 0;
        int count = 0;
        int length = 0;
        int address = 0;
        try {
            // get the count of total text
            pos = HEADERSIZE + textIndexOffset;
            mFileHandle.seek(pos);
            byte[] countBuffer = new byte[4];
            int bytesRead = mFileHandle.read(countBuffer, 0, 4);
            if (bytesRead < 4) {
                return false;
            }
            count = Utils.convertToInt(countBuffer, 0, 4);
            // get the text index
            pos = HEADERSIZE + textIndexOffset + 4;
            // 4L makes the size a long so a large count cannot overflow before the check; a
            // negative count fails the size >= 0 test.
            if (!fitsInFile(pos, 4L * count)) {
                return false;
            }
            mFileHandle.seek(pos);
            byte[] addressBuffer = new byte[4 * count];
            bytesRead = mFileHandle.read(addressBuffer, 0, 4 * count);
            if (bytesRead < (4 * count)) {
                return false;
            }
            // get the text one by one
            pos = 0;
            for (int i = 0; i < count; i++) {
                pos = i * 4;
                address = Utils.convertToInt(addressBuffer, pos, 4);

                // get the text length
                pos = HEADERSIZE + textLibOffset + address;
                mFileHandle.seek(pos);
                byte[] lengthBuffer = new byte[4];
                bytesRead = mFileHandle.read(lengthBuffer, 0, 4);
                if (bytesRead < 4) {
                    return false;
                }
                length = Utils.convertToInt(lengthBuffer, 0, 4);

                // get the text
                pos = HEADERSIZE + textLibOffset + address + 4;
                // Only length - 1 bytes are read, so the last byte counted by the length is left
                // out of the string. A length below 1 is rejected because length - 1 would be
                // negative. Example: length 6 reads 5 bytes starting 4 bytes after the entry.
                if (length < 1 || !fitsInFile(pos, length - 1)) {
                    return false;
                }
                mFileHandle.seek(pos);
                byte[] textBuffer = new byte[length - 1];
                bytesRead = mFileHandle.read(textBuffer, 0, length - 1);
                if (bytesRead < (length - 1)) {
                    return false;
                }

                // The text at index position i is stored under id i + 1.
                textSparseArray.put(i + 1, Utils.byteToString(textBuffer, 0, textBuffer.length));

            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean readImgLib() {
        int pos = 0;
        int count = 0;
        int length = 0;
        int address = 0;
        try {
            // get the count of total images
            pos = HEADERSIZE + imgIndexOffset;
            mFileHandle.seek(pos);
            byte[] countBuffer = new byte[4];
            int bytesRead = mFileHandle.read(countBuffer, 0, 4);
            if (bytesRead < 4) {
                return false;
            }
            count = Utils.convertToInt(countBuffer, 0, 4);
            // get the image index
            pos = HEADERSIZE + imgIndexOffset + 4;
            // Same check as for texts: 4L keeps the size in long arithmetic, and a negative count
            // fails.
            if (!fitsInFile(pos, 4L * count)) {
                return false;
            }
            mFileHandle.seek(pos);
            byte[] addressBuffer = new byte[4 * count];
            bytesRead = mFileHandle.read(addressBuffer, 0, 4 * count);
            if (bytesRead < (4 * count)) {
                return false;
            }
            // get the images one by one
            pos = 0;
            for (int i = 0; i < count; i++) {
                pos = i * 4;
                address = Utils.convertToInt(addressBuffer, pos, 4);

                // get the image length
                pos = HEADERSIZE + imgLibOffset + address;
                mFileHandle.seek(pos);
                byte[] lengthBuffer = new byte[4];
                bytesRead = mFileHandle.read(lengthBuffer, 0, 4);
                if (bytesRead < 4) {
                    return false;
                }
                length = Utils.convertToInt(lengthBuffer, 0, 4);

                // get the image
                pos = HEADERSIZE + imgLibOffset + address + 4;
                // Unlike text, the full stored length is read and passed to byteToBitmap.
                if (!fitsInFile(pos, length)) {
                    return false;
                }
                mFileHandle.seek(pos);
                byte[] imgBuffer = new byte[length];
                bytesRead = mFileHandle.read(imgBuffer, 0, length);
                if (bytesRead < length) {
                    return false;
                }
                imgSparseArray.put(i + 1, Utils.byteToBitmap(imgBuffer, 0, length));
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean readSoundLib() {

        int pos = 0;
        int count = 0;
        int length = 0;
        int address = 0;
        try {
            pos = HEADERSIZE + soundIndexOffset;
            mFileHandle.seek(pos);
            // get the count of total sounds
            byte[] countBuffer = new byte[4];
            int bytesRead = mFileHandle.read(countBuffer, 0, 4);
            if (bytesRead < 4) {
                return false;
            }
            count = Utils.convertToInt(countBuffer, 0, 4);
            // get the sound index
            pos = HEADERSIZE + soundIndexOffset + 4;
            // This bounds check covers only the address table; each sound's own bytes are checked
            // later, when getSoundByAddr reads them.
            if (!fitsInFile(pos, 4L * count)) {
                return false;
            }
            mFileHandle.seek(pos);
            byte[] addressBuffer = new byte[4 * count];
            bytesRead = mFileHandle.read(addressBuffer, 0, 4 * count);
            if (bytesRead < (4 * count)) {
                return false;
            }
            // get the sounds one by one
            pos = 0;
            for (int i = 0; i < count; i++) {
                pos = i * 4;
                address = Utils.convertToInt(addressBuffer, pos, 4);

                // get the sound length
                pos = HEADERSIZE + soundLibOffset + address;
                mFileHandle.seek(pos);
                byte[] lengthBuffer = new byte[4];
                bytesRead = mFileHandle.read(lengthBuffer, 0, 4);
                if (bytesRead < 4) {
                    return false;
                }
                length = Utils.convertToInt(lengthBuffer, 0, 4);

                // store the sound address and length
                Sound sound = new Sound();
                // The stored start is absolute and already past the length prefix. Example:
                // soundLibOffset 1000 and address 20 give 144 + 1000 + 20 + 4 = 1168.
                sound.setAdds(HEADERSIZE + soundLibOffset + address + 4);
                sound.setLength(length);
                soundAddrs.put(i + 1, sound);

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads length bytes at an absolute offset such as Sound.getAdds. It returns null when the
     * range lies outside the file, when the read falls short, or when an exception occurs.
     */
    public byte[] getSoundByAddr(String filePath, long addr, int length) {

        try {
            // After picParser the handle is null, so the first call opens filePath. Later calls
            // reuse that handle and ignore filePath, and it stays open until finalize.
            if (mFileHandle == null) {
                mFileHandle = new RandomAccessFile(filePath, "r");
            }
            // read the sound data
            if (!fitsInFile(addr, length)) {
                return null;
            }

            mFileHandle.seek(addr);

            byte[] soundBuffer = new byte[length];
            int bytesRead = mFileHandle.read(soundBuffer, 0, length);
            if (bytesRead < length) {
                return null;
            }
            return soundBuffer;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when size bytes starting at offset lie within the file; size is compared with length -
     * offset, so no sum is formed. Example: in a 100-byte file at offset 90, size 10 fits and 11
     * does not.
     */
    private boolean fitsInFile(long offset, long size) throws IOException {
        return offset >= 0 && size >= 0 && size <= mFileHandle.length() - offset;
    }

    @Override
    protected void finalize() throws Throwable {
        // This closes a handle that getSoundByAddr left open.
        if (mFileHandle != null) {

            mFileHandle.close();
        }
        super.finalize();
    }
}
