/*
 * Static facade for device-level data. Disk and product queries are passed on to NoahDisk and
 * NoahProduct, while the serial number, password and the avy init/release calls go to a native
 * library loaded when the class initializes. It also stores a short private text in a fixed
 * 96-byte block of the EEPROM file at offset 96. That block has a header with a format marker and
 * duplicated length bytes, and writes to it are verified by reading them back. Reads are cached in
 * memory and reused only while the cache matches a system property that each successful write
 * updates.
 */
package com.dortevio.system;

import android.os.SystemProperties;
import android.util.Log;

import com.dortevio.fw.noahsys.util.NoahDisk;
import com.dortevio.fw.noahsys.util.NoahProduct;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public final class SystemLibrary {
    private static final String TAG = "SystemLibrary";

    /**
     * Static initializers run in source order, so MODEL is computed before the native library
     * below is loaded; getProductName does not use JNI.
     */
    public static final String MODEL = getProductName();

    static {
        // If the library cannot be loaded, class initialization fails and none of the methods of
        // this class can be used.
        System.loadLibrary("system_library_jni");
    }
    private native static int getJniInt(boolean minus);
    private native static String reverseString(String value);

    private native static void setJniSn(String data);
    private native static String getJniSn();
    private native static void setJniPw(String data);
    private native static String getJniPw();
    private native static void writeJniPrivateData(int index, byte[] buffer, int offset, int length);
    private native static byte[] readJniPrivateData(int index, int offset, int length);
    private native static void calcJniNoahChecksum(NoahChecksumClass nc);

    private native static int setJniProperty(String key,String value);
    private native static String getJniProperty(String key,String def);

    private native static String initJniAvy();
    private native static void releaseJniAvy();
    
    private int mJniInt = -1;

    public static long getDiskSize(String mountPoint) {
        return NoahDisk.getDiskSize(mountPoint);
    }

    /**
     * 取得设备编码的存储位置
     * @return 位置
     */
    public static String getEepromPath() {
        return NoahDisk.getEepromPath();
    }

    /**
     * 取得产品的ID
     */
    public static String getProductID() {
        return NoahProduct.getProductID();
    }

    public static String getProductNameCode() {
    	return NoahProduct.getProductNameCode();
    }

    public static String getProductName() {
        return NoahProduct.getProductName();
    }

    private static void execCommand(String command) throws IOException {
    	Log.w(TAG, "execCommand have nothing to do");
    }

    private static void executeCommand(String command) {
    	Log.w(TAG, "executeCommand have nothing to do");
    }

    /**
     * The serial-number and password accessors pass their strings straight to the native library,
     * which decides where they are kept.
     */
    public static void setSn(String data) {
        setJniSn(data);
    }

    public static String getSn() {
        return getJniSn();
    }

    public static void setPw(String data) {
        setJniPw(data);
    }

    public static String getPw() {
        return getJniPw();
    }

    public static void writePrivateData(int index, byte[] buffer, int offset, int length) {
    	Log.w(TAG, "writePrivateData have nothing to do");
    }

    public static byte[] readPrivateData(int index, int offset, int length) {
    	Log.w(TAG, "readPrivateData have nothing to do");
        byte[] data = null;

        return data;
    }

	private static String readFileData(String path) {
		String data = null;
		char[] buffer = new char[255];
		FileInputStream fIn = null;
		InputStreamReader isr = null;

		try {
			fIn = new FileInputStream(path);
			isr = new InputStreamReader(fIn);
			isr.read(buffer);
			data = new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (isr != null) {
					isr.close();
				}
				if (fIn != null) {
					fIn.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

    public static void calcNoahChecksum(NoahChecksumClass nc) {
    	Log.w(TAG, "calcNoahChecksum have nothing to do");
    }

    public static String initAvy(){
        // initAvy and releaseAvy forward to native code, and the string from initJniAvy is
        // returned unchanged.
        return initJniAvy();
    }

    public static void releaseAvy(){
        releaseJniAvy();
    }
    
    /**
     * Block layout at offset 96: bytes 0–75 hold UTF-8 text, byte 76 a format marker (1 or 2),
     * byte 77 the value 95, and bytes 78 and 79 two copies of the byte length. In format 2, bytes
     * 80–95 hold text bytes 76–91, for at most 92 bytes.
     */
    private final static int mPMdataSeek = 96;
    private final static int mPMdataLength = 76;
    private final static int mPMChecksumLength = 4;
    private final static int mPMdataAdditionLength = 16;
    /**
     * Text last decoded by mPMdataRead in this process, or null after a failed parse; it is reused
     * only while it equals the noah.system.pmc.privatedata property.
     */
    private static String mPMCdata = "";
    /**
     * Only vNum 0 is supported; other values log and return null. The method also returns null on
     * an I/O or decode exception, an unknown marker, or a missing or out-of-range length.
     */
    public static String mPMdataRead(int vNum){
        String data = null;
        if(vNum == 0){
            try{
                boolean needRead = true;
                String prop = "";
                prop = SystemProperties.get("noah.system.pmc.privatedata", "");
                // A successful write sets the property to the text it wrote, so writing different
                // text makes the property differ from this cache and forces the next call to read
                // the EEPROM.
                if((mPMCdata != null)&&(!mPMCdata.isEmpty())&&(mPMCdata.compareTo(prop) == 0)){
                    needRead = false;
                    data = mPMCdata;
                    Log.e("SystemPmc", "mPMdataRead = " + data);
                }
                if(needRead){
                    RandomAccessFile file =  null;
                    try{
                        // mPMdataSeek serves as both the offset and the block size: 96 bytes are
                        // read from offset 96.
                        byte[] buf = new byte[mPMdataSeek];
                        file =  new RandomAccessFile(getEepromPath(), "rw");
                        file.seek(mPMdataSeek);
                        file.read(buf,0,buf.length);
                        int len = 0;
                        if((buf[mPMdataLength] == 1)&&(buf[mPMdataLength+1] == 95)){
                            // Both length copies must match, otherwise len stays 0 and data stays
                            // null; format 1 accepts lengths 1–76.
                            if(buf[mPMdataLength+2] == buf[mPMdataLength+3]){
                                len = buf[mPMdataLength+2];
                            }
                            if((len > 0)&&(len <= mPMdataLength)){
                                // len counts UTF-8 bytes, so text with multibyte characters
                                // decodes to fewer than len chars.
                                data = new String(buf,0,len,"utf-8");
                            }
                        }else if((buf[mPMdataLength] == 2)&&(buf[mPMdataLength+1] == 95)){
                            if(buf[mPMdataLength+2] == buf[mPMdataLength+3]){
                                len = buf[mPMdataLength+2];
                            }
                            if((len > 0)&&(len <= mPMdataLength)){
                                data = new String(buf,0,len,"utf-8");
                            }else if((len > mPMdataLength)&&(len <= mPMdataLength+mPMdataAdditionLength)){
                                // 附加数据存放在校验字节之后，移回数据区末尾
                                for(int i = 0;i<mPMdataAdditionLength;i++){
                                    // E.g. for len 80, bytes 80–83 move to 76–79 over the header,
                                    // leaving the 80 text bytes in 0–79; ascending order is
                                    // correct because each source lies four bytes above its
                                    // target.
                                    buf[mPMdataLength+i] = buf[mPMdataLength+mPMChecksumLength+i];
                                }
                                data = new String(buf,0,len,"utf-8");
                            }
                        }
                        // Stored even when null; the non-empty test above then treats it as no
                        // cache, so the next call reads again.
                        mPMCdata = data;
                        Log.i("SystemPmc", "mPMdataRead:" + data);
                    }catch(Exception e){
                        data = null;
                        e.printStackTrace();
                    }finally{
                        if(file != null){
                            try{
                            file.close();
                            }catch (Exception e){
                            }
                            file = null;
                        }
                    }
                }
            }catch(Exception e){
                 data = null;
                 e.printStackTrace();
            }
        }else{
            data = null;
            Log.e("SystemPmc", "mPMdataRead don't support");
        }
        return data;
    }

    /**
     * Public writes always use the format-2 layout. Results are: 1 on success, -1 for empty text
     * or text over 92 chars or UTF-8 bytes, -2 on read-back mismatch, -3 when vNum is not 0, and
     * -4 on an exception.
     */
    public static int mPMdataWrite(String data,int vNum){
        return mPMdataWrite_v2(data,vNum);
    }

    private static int mPMdataWrite_v2(String data,int vNum){
        int result = 0;
        if(vNum == 0){
            // This checks the char count first; the UTF-8 byte count is checked again below, since
            // multibyte characters can push an accepted string past 92 bytes.
            if((data.length() > (mPMdataLength+mPMdataAdditionLength))||(data.length() <= 0)){
                Log.i("SystemPmc", "mPMdataWrite data is invalible");
                result = -1;
            }else{
                RandomAccessFile file =  null;
                try{
                    // A full 96-byte image is built and written so that bytes left over from a
                    // longer earlier value are zeroed.
                    byte[] Buf = new byte[mPMdataSeek];
                    file =  new RandomAccessFile(getEepromPath(), "rw");
                    boolean writeok = true;
                    byte[] buf = data.getBytes("utf-8");
                    if((buf.length > (mPMdataLength+mPMdataAdditionLength))||(buf.length <= 0)){
                        Log.i("SystemPmc", "mPMdataWrite data is invalible.");
                        result = -1;
                    }else{
                        for(int i = 0;i < buf.length;i++){
                            Buf[i] = buf[i];
                        }
                        for(int i = buf.length;i < (mPMdataLength+mPMdataAdditionLength);i++){
                            Buf[i] = 0;
                        }
                        // 附加数据后移到校验字节之后
                        for(int i = mPMdataAdditionLength-1;i >= 0; i--){
                            // Descending order is needed because the targets 80–95 overlap the
                            // sources 76–91, and ascending order would copy bytes that were
                            // already moved. E.g. 80-byte text ends with its bytes 76–79 at 80–83
                            // and zeros from 84 to 95.
                            Buf[mPMdataLength+mPMChecksumLength+i] = Buf[mPMdataLength+i];
                        }
                        // The header is written after the shift so it overwrites the moved-out
                        // bytes 76–79; the length cast fits in a byte because it is at most 92.
                        Buf[mPMdataLength]   = 2;
                        Buf[mPMdataLength+1] = 95;
                        Buf[mPMdataLength+2] = (byte) buf.length;
                        Buf[mPMdataLength+3] = (byte) buf.length;
                        file.seek(mPMdataSeek);
                        file.write(Buf,0,Buf.length);
                        // The same 96 bytes are read back and compared byte by byte; any
                        // difference returns -2 and leaves the property unchanged.
                        byte[] readbuf = new byte[Buf.length];
                        file.seek(mPMdataSeek);
                        file.read(readbuf,0,Buf.length);
                        for(int i = 0;i<Buf.length;i++){
                            if(Buf[i] != readbuf[i]){
                                writeok = false;
                                break;
                            }
                        }
                        if(!writeok){
                            result = -2;
                        }else{
                            try{
                                // Setting the property to the written text is what lets a later
                                // mPMdataRead tell whether its cached text is still current.
                                SystemProperties.set("noah.system.pmc.privatedata",data);
                            }catch(IllegalArgumentException e){
                                // A value too long for a property clears it, so every cache
                                // mismatches and the next read goes to the EEPROM.
                                SystemProperties.set("noah.system.pmc.privatedata","");
                            }
                            result = 1;
                        }
                    }
                }catch(Exception e){
                    result = -4;
                    e.printStackTrace();
                    Log.e("SystemPmc", "mPMdataWrite something");
                }finally{
                    if(file != null){
                        try{
                            file.close();
                        }catch(Exception e){
                        }
                        file = null;
                    }
                }
            }
        }else{
            result = -3;
            Log.e("SystemPmc", "mPMdataWrite don't support");
        }
        return result;
    }

    private static int mPMdataWrite_v1(String data,int vNum){
        int result = 0;
        if(vNum == 0){
            if((data.length() > mPMdataLength)||(data.length() <= 0)){
                Log.i("SystemPmc", "mPMdataWrite data is invalible");
                result = -1;
            }else{
                RandomAccessFile file =  null;
                try{
                    byte[] Buf = new byte[mPMdataLength+mPMChecksumLength];
                    file =  new RandomAccessFile(getEepromPath(), "rw");
                    boolean writeok = true;
                    byte[] buf = data.getBytes("utf-8");
                    if((buf.length > mPMdataLength)||(buf.length<=0)){
                        Log.i("SystemPmc", "mPMdataWrite data is invalible.");
                        result = -1;
                    }else{
                        for(int i = 0;i < buf.length;i++){
                            Buf[i] = buf[i];
                        }
                        for(int i = buf.length;i < mPMdataLength;i++){
                            Buf[i] = 0;
                        }
                        Buf[mPMdataLength]   = 1;
                        Buf[mPMdataLength+1] = 95;
                        Buf[mPMdataLength+2] = (byte) buf.length;
                        Buf[mPMdataLength+3] = (byte) buf.length;
                        file.seek(mPMdataSeek);
                        file.write(Buf,0,Buf.length);
                        byte[] readbuf = new byte[Buf.length];
                        file.seek(mPMdataSeek);
                        file.read(readbuf,0,Buf.length);
                        for(int i = 0;i<Buf.length;i++){
                            if(Buf[i] != readbuf[i]){
                                writeok = false;
                                break;
                            }
                        }
                        if(!writeok){
                            result = -2;
                        }else{
                            SystemProperties.set("noah.system.pmc.privatedata",data);
                            result = 1;
                        }
                    }
                }catch(Exception e){
                    result = -4;
                    e.printStackTrace();
                    Log.e("SystemPmc", "mPMdataWrite something");
                }finally{
                    if(file != null){
                        try{
                            file.close();
                        }catch(Exception e){
                        }
                        file = null;
                    }
                }
            }
        }else{
            result = -3;
            Log.e("SystemPmc", "mPMdataWrite don't support");
        }
        return result;
    }

    private static void yodel(String message) {
        Log.d(TAG, "yodel: " + message);
    }
}
