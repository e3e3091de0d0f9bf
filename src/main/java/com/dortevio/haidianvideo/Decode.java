/*
 * Identifies a video file by its first seven bytes and prepares decryption arguments for it.
 * gainKey adjusts the header offset by file type, takes a flag and header length from
 * MingShiDataReader, and passes them with the path to NSSVideodecryptkey, which writes them to
 * fixed files under /tmp. Permissions on those files are opened before the old files are deleted
 * and again after writing, through java.io.File and through busybox chmod run by
 * NSSPublic.runRootCommand.
 */
package com.dortevio.haidianvideo;

import com.dortevio.nss.data.NSSVideodecryptkey;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class Decode {
    
	public final static int FILETYPE_AVY = 1;
	public final static int FILETYPE_AVZ = 2;
	/**
	 * 返回文件类型,1 avy,2 avz，-1 其它
	 *
	 * @param path            文件路径
	 */
	public static int checkFileType(String path)
	{
		byte[] acFileType = new byte[7];
		// The two signatures differ only in their last byte.
		byte[] sTypeAVY = new byte[]{110,111,97,104,65,86,89};
		byte[] sTypeAVZ = new byte[]{110,111,97,104,65,86,90};
		RandomAccessFile fHandle = null;
		try
		{
			fHandle = new RandomAccessFile(path,"r");
			// Open or read failures are only printed; the comparison below still runs on whatever
			// bytes were filled in.
			fHandle.read(acFileType);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (fHandle != null)
			{
				fHandle.close();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (Arrays.equals(acFileType,sTypeAVZ))
		{
			return FILETYPE_AVZ;
		} else if (Arrays.equals(acFileType,sTypeAVY))
		{
			return FILETYPE_AVY;
		} else
		{
			return -1;
		}
	}

	   public static boolean gainKey(String path,int offset){
		 
		int fileType = checkFileType(path);
		switch (fileType)
		{
			case FILETYPE_AVZ:
				// AVZ files move the offset back by 1024 before it reaches the reader and the
				// native call; example: 2048 becomes 1024. AVY and unrecognised files keep it
				// unchanged.
				offset -= 1024;
				break;
			case FILETYPE_AVY:
				break;
		}
	   	MingShiDataReader mDataReader = new MingShiDataReader(path,offset);
		int i = -1;
		// Order matters: permissions are opened so the old files can be deleted, and reopened
		// after writing so the new files end up 755.
		makeSureArgFileAccessable();
		removeArgFile();	//删除旧文件
		//write video key and args to file
		//ret = 0, success;	ret = -1, fail
		i = NSSVideodecryptkey.WriteVideoArgsToFileByC(
				path.getBytes(),//文件名
						mDataReader.getFileFlag(),	//视频flag
						offset,							//视频头offset（视频头在文件中偏移）
						mDataReader.getExactVLen());	//视频头长度
		makeSureArgFileAccessable();	//chmod 755
		mDataReader.close();
		// True only when the native call returns 0.
		return i == 0;
	}

	// 确保解密参数文件可读写
	protected static void makeSureArgFileAccessable() {
		setRXMode("/tmp/nssplayargs.dat");
		setRXMode("/tmp/nssvideokey.gst");
		NSSPublic.runRootCommand("busybox chmod 755 /tmp/nssplayargs.dat");
		NSSPublic.runRootCommand("busybox chmod 755 /tmp/nssvideokey.gst");
	}
	/**
	 * Grants read and execute to everyone and write to the owner only; the boolean results are not
	 * checked.
	 */
	public static void setRXMode(String dir){
    File f = new File(dir);
    f.setReadable(true,false);
    f.setWritable(true);
    f.setExecutable(true, false);
  }
	// 删除解密参数文件
	protected static void removeArgFile() {
		try{
			File playargs = 
					new File("/tmp/nssplayargs.dat");
			File videokey = 
					new File("/tmp/nssvideokey.gst");
			if( (null != playargs) && (playargs.exists()))
				playargs.delete();
			if( (null != videokey) && (videokey.exists()))
				videokey.delete();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
  }
   
}
