/*
 * Reads the header and counting record of an animation file once, at construction, for the isCount
 * check. The constructor opens the file and runs readLibInfo, then readContent. Each stage runs
 * only if the one before returned true, because readContent needs the indexCount that readLibInfo
 * fills. readContent closes the handle only when it succeeds; on any failure the handle stays open
 * until finalize.
 */
package com.dortevio.mathmodel.parser;

import com.dortevio.mathmodel.Utils;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CountParser {
    /**
     * The file starts with a 144-byte header and then a 2-byte index count, so at least 146 bytes
     * must exist before anything is parsed.
     */
    private static final int HEADERSIZE = 144;
    private static final int INDEXCOUNTSIZE = 2;
    private String mFileName; // 动画名称
    private String mFilePath; // 文件路径
    private Utils.LibType libType; // 动画类型
    private boolean bFileStatus = false;
    private RandomAccessFile mFileHandle;
    private CountGame countGame = new CountGame();
    
    private int indexCount;
    private int commandLibOffset;


    public CountParser(String filePath) {
        this.mFilePath = filePath;
        // try to open the file
        try {
            mFileHandle = new RandomAccessFile(mFilePath, "r");
            bFileStatus = true;
            if (bFileStatus) {
                bFileStatus = readLibInfo();
            }
            if (bFileStatus) {
                bFileStatus = readContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Counting record from the command block: type in 2 bytes, then num, stickNum, beadNum and
     * totalNum in 4 bytes each, 18 bytes in all.
     */
    class CountGame{
    	int type;
    	int num;
    	int stickNum;
    	int beadNum;
    	int totalNum;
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
            // The name spans 72 bytes from byte 6. The type byte is at 6 + 111 = 117, and the
            // index count is at 117 + 27 = 144, just past the header.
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
    
    private boolean readContent() {
        int pos = 0;
        int length = 0;
        try {
            // indexCount 4-byte entries follow the count; with indexCount 7 the file must hold at
            // least 146 + 28 = 174 bytes.
            if (mFileHandle.length() < (HEADERSIZE + INDEXCOUNTSIZE + indexCount * 4)) {
                return false;
            }
            // get commandLibOffset
            pos = HEADERSIZE + INDEXCOUNTSIZE;
            mFileHandle.seek(pos);
            byte[] commandIndexBuffer = new byte[indexCount * 4];
            int bytesRead = mFileHandle.read(commandIndexBuffer, 0, indexCount * 4);
            if (bytesRead != (indexCount * 4)) {
                return false;
            }
            pos = 0;
            // Only the first index entry is used. It is the command block offset, measured from
            // the end of the header, not from the file start.
            commandLibOffset = Utils.convertToInt(commandIndexBuffer, pos, 4);
            // get the total length of the commandLib
            pos = HEADERSIZE + commandLibOffset;
            mFileHandle.seek(pos);
            byte[] commandLengthBuffer = new byte[4];
            bytesRead = mFileHandle.read(commandLengthBuffer, 0, 4);
            if (bytesRead < 4) {
                return false;
            }
            length = Utils.convertToInt(commandLengthBuffer, 0, 4);
            // get commmand content
            pos = HEADERSIZE + commandLibOffset + 4;
            // The block length comes from the file, so it is checked against the remaining bytes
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
            countGame.type = Utils.convertToInt(commandContent, pos, 2);
            pos = pos + 2;
            countGame.num = Utils.convertToInt(commandContent, pos, 4);
            pos = pos + 4;
            countGame.stickNum = Utils.convertToInt(commandContent, pos, 4);
            pos = pos + 4;
            countGame.beadNum = Utils.convertToInt(commandContent, pos, 4);
            pos = pos + 4;
            countGame.totalNum = Utils.convertToInt(commandContent, pos, 4);
            
            mFileHandle.close();
            mFileHandle = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * True when size bytes starting at offset lie within the file; comparing size with length -
     * offset avoids forming a sum. Example: in a 100-byte file at offset 90, size 10 fits and 11
     * does not.
     */
    private boolean fitsInFile(long offset, long size) throws IOException {
        return offset >= 0 && size >= 0 && size <= mFileHandle.length() - offset;
    }

    /**
     * 判断是否是计数动画
     */
    public boolean isCount(){
    	// Needs both the header type mapping to JISHU and a record type of 1; if parsing stopped
    	// before the record, type is still 0 and this is false.
    	if(libType == Utils.LibType.JISHU && countGame.type == 1) return true;
    	return false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (mFileHandle != null)
            mFileHandle.close();
    }
}
