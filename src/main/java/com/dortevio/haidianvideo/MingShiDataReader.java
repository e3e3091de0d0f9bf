/*
 * Reads an embedded video package from a file, starting at a given byte offset, and pulls out its
 * video length and its side content. readFile opens the file, checks the 8-byte header signature,
 * and sets the shared state that every later read uses: mFileHandle, mOffset, m_FileFlag and
 * iVFLen. Side content sits after the video payload. A table of 4-byte addresses, at iVFLen past
 * mOffset, points to records made of a name, a 4-byte length and the data. Text records are
 * XOR-decoded, and TextToHtml turns their inline markers into HTML, writing any linked records out
 * to temp files. close releases the handle, after which reads return empty defaults.
 */
package com.dortevio.haidianvideo;

import com.dortevio.HaiDianVideoEngine.HaiDianVideoEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class MingShiDataReader {	

	/**
	 * Type codes for TextToHtml's switch. That method always picks EXT_PNG, so only the image
	 * cases are reached.
	 */
	final int EXT_UNKNOWN		=	0;
	final int EXT_GIF			=	1;
	final int EXT_JPG			=	2;
	final int EXT_NWO			=	5;
	final int EXT_NWE			=	15;
	final int EXT_LRC			=	16;
	final int EXT_PNG			=	17;
	final int EXT_BMP			=	18;
	/**
	 * Both markers are character 17, so TextToHtml's file-link loop takes every matched pair
	 * before the font-color loop runs.
	 */
	final int TAB_FILE_LINK		=	17/*An ASCII character*/;
	final int TAB_FONTCOLOR		=	17/*set font color*/;
	final String SUB_BEGIN		= "<sub>"/*下标的起始标志*/;
	final String SUB_END		= "</sub>"/*下标的结束标志*/;
	final String SUP_BEGIN		= "<sup>"/*上标的起始标志*/;
	final String SUP_END		= "</sup>"/*上标的结束标志*/;
	final boolean CODE_VTEXT	= true/*是否加密文本*/;

	/**
	 * Header layout: an 8-byte id at 0, a 4-byte length at 8 and a title at 12. getVBFFlag and
	 * getVFLen add mOffset to these.
	 */
	final int VFID_OFF			= 0/*文件标志偏移*/;
	final int VFLEN_OFF			= 8/*文件长度偏移*/;
	final int VFNAME_OFF		= 12/*文件题目偏移*/;
	
	final int VFID_LEN_MAX		= 8/*文件标志长度*/;
	final int VFLEN_LEN_MAX		= 4/*文件长度*/;
	final int VFNAME_LEN_MAX	= 256/*题目长度*/;
	
	final String VBFILEFLAG		= "noahAVX";
	final String VBFILEFLAG1	= "noahAVY";

	
	/**
	 * One record read by getContentStruct. Name is GBK text; Data stays null when the stored
	 * length is zero or negative.
	 */
	public class T_CONTENTITEM
	{
		public String Name = "";
		public byte[] Data = null;
	}
	
	/**
	 * Null when opening failed or after close; every reader method checks this before seeking.
	 */
	RandomAccessFile mFileHandle = null;

	/**
	 * iVFLen is the size of the video payload, and the content address table starts right after
	 * it.
	 */
	boolean bIsVF = false;
	int iVFLen = 0;
	/**
	 * -1 until a file is recognised, 0 or 1 by signature, 2 for a ".ns" header, and OUT_FILE_FLAG
	 * for a positive start offset.
	 */
	int m_FileFlag = -1;

	public MingShiDataReader(){
	}

	/**
	 * For a positive offset, queries the engine with the path and offset and fills a 64 KB key
	 * buffer. readFile then opens the file and sets all reader state.
	 */
	public MingShiDataReader(String strName,int filepos){
		super();
		mOffset = filepos;
		mPath = strName;
	    if(filepos > 0){
	    	HaiDianVideoEngine.GetVideoFileStartOffset(mPath,mOffset);
	    	HaiDianVideoEngine.GetVideoFileLength(mPath,mOffset);
	    	byte[] key = new byte[1024*64];
	    	if(key != null){
	    		HaiDianVideoEngine.GetDecryptKey_(mPath,mOffset,key);
	    	}
	    }
		readFile(strName,filepos);
	}
	
	/**
	 * Has the same value as the second signature's flag, so getFileFlag returns 1 in both cases.
	 */
	private final int OUT_FILE_FLAG = 1;

	/**
	 * Closes any earlier handle first, so calling this again on the same reader does not leave the
	 * old file open. The handle has to be opened before getVBFFlag, which reads through it.
	 */
	public void readFile(String strFile,int iOffset)
	{
		close();
		mPath = strFile;
		mOffset = iOffset;

		try{
		mFileHandle = new RandomAccessFile(strFile,"r");
		mFileHandle.seek(iOffset);
		}
		catch(Exception e){
			bIsVF = false;
			iVFLen = 0;
			m_FileFlag = -1;
			mFileHandle = null;
		}
		
		String vbf = getVBFFlag();
		// A positive offset wins over any signature, and getVFLen then asks the engine for the
		// length.
		if(iOffset > 0){
			bIsVF = true;
			m_FileFlag = OUT_FILE_FLAG;
			iVFLen = getVFLen();
		}else if(VBFILEFLAG.equals(vbf)) {
			bIsVF = true;
			m_FileFlag = 0;
			iVFLen = getVFLen();
		}
		else if(VBFILEFLAG1.equals(vbf)){
			bIsVF = true;
			m_FileFlag = 1;
			iVFLen = getVFLen();
		}else{
			// Checks the three characters that end two before the header text's end. For example,
			// "ab.nsx1" gives substring(2,5) = ".ns". This branch leaves iVFLen as it was.
			if(vbf.length() > 5 && vbf.substring(vbf.length() - 5,vbf.length() - 2).equals(".ns")){
				bIsVF = true;
				m_FileFlag = 2;
			}
			else{
				// Any other header is still treated as flag 1, with the length read from offset 8.
				bIsVF = true;
				m_FileFlag = 1;
				iVFLen = getVFLen();
			}
		}
		
	}

	/**
	 * Safe to call repeatedly; nulling the handle makes later reads fall back to their defaults.
	 */
	public void close(){
		if ( null != mFileHandle )
		{
			try {
				mFileHandle.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mFileHandle = null;
		}
	}

	/**
	 * 析构函数 		
	 * 完成数据的清理
	 */
	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

	public boolean isVFile(){
		return bIsVF;
	}
	
	public int getFileFlag(){
		return m_FileFlag;
	}
	
	private final int getVideoDataOffset ()
	{
		if(0 == m_FileFlag || 1 == m_FileFlag){
			return 0;
		}else if(2 == m_FileFlag){
			return 0;
		}else if(OUT_FILE_FLAG == m_FileFlag){
			return mOffset;
		}
		return 0;
	}
	
	/**
	 * Reads 8 bytes at mOffset and keeps the text before the first zero byte, using the default
	 * charset. If none of the 8 bytes is zero, the result is "". A 7-character signature therefore
	 * needs its terminator at byte 7.
	 */
	public String getVBFFlag(){
		String strRet = "";
		if (null != mFileHandle)
		{
			byte[] data = new byte[VFID_LEN_MAX];
			try
			{
				mFileHandle.seek ( mOffset + VFID_OFF );
				mFileHandle.read ( data );
				int i=0;
				for(i = 0;i < VFID_LEN_MAX;i++){
					if(0 == data[i]){
						break;
					}
				}
				if(i < VFID_LEN_MAX){
					strRet = new String(data,0,i);
				}
			} catch (IOException e) {
				e.printStackTrace();
				strRet = "";
			}
		}

		return strRet;
	}

	private void saveFile(String path,byte[] key,long offset,long size){

		File f = new File(path);
		if(!f.exists())
			return;
		byte[] buffer = new byte[(int)size];

		RandomAccessFile raf = null;
		try {
			raf = new  RandomAccessFile(f,"r");
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		try {
			raf.seek(offset);
			raf.read(buffer);
			raf.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if(key != null){
			int len = key.length;
			int bufferSize = buffer.length;
			for(int i = 0;i < bufferSize;i++){
				buffer[i] ^= key[i % len];
			}
		}
		String p = path + ".avi";
		FileOutputStream fos = null;
		File ff = new File(p);
		if(!ff.exists()){
			try {
				ff.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			fos = new FileOutputStream(ff);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			fos.write(buffer);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * A positive offset takes the length from the engine; otherwise the 4 bytes at mOffset+8 are
	 * decoded. A null handle or any exception gives 0.
	 */
	private int getVFLen(){
		if (null != mFileHandle)
		{
			if(mOffset > 0){
				return HaiDianVideoEngine.GetVideoFileLength(mPath,mOffset);
			}else{
				try
				{
					byte[] buffer = new byte[VFLEN_LEN_MAX];
					mFileHandle.seek ( mOffset + VFLEN_OFF );
					mFileHandle.read ( buffer );
			
					return bytesToNumber ( buffer );
				} catch (Exception e) {
					return 0;
				}
			}
		}else{
			return 0;
		}
	}

	private String tag = "MS";

	/**
	 * Flags 0, 1 and 2 re-read the length; any other flag, including -1, gives 0.
	 */
	public int getExactVLen(){
		if(0 == m_FileFlag || 1 == m_FileFlag){
			return getVFLen();
		}else if(2 == m_FileFlag){
			return getVFLen();
		}else if(1 == m_FileFlag){
			return getVFLen();
		}
		return 0;
	}

	/**
	 * Needs at least 4 bytes; NSSPublic.converseIntByArray decodes the first four.
	 */
	private int bytesToNumber ( byte[] buffer )
	{
		if(buffer == null || buffer.length < 4)
		{
			System.out.println("warning! bytes error in bytesToNumber");
			return 0;
		}
		
		return NSSPublic.converseIntByArray(buffer, 0, 4);
	}
	
	private String getVFileTitle(){
		String title = "";
		if(null != mFileHandle)
		{
			try{
				byte[] buffer = new byte[VFNAME_LEN_MAX];
				
				mFileHandle.seek(VFNAME_OFF);

				mFileHandle.read(buffer);
				int i=0;
				for(i = 0;i < VFNAME_LEN_MAX;i++)
				{
					if(0 == buffer[i]){
						break;
					}
				}
				if(i < VFNAME_LEN_MAX){
					title = new String(buffer,0,i,"GBK");
				}
			}catch (Exception e) {
				title = "";
			}
		}
		
		return title;
	}
	
	/**
	 * Table slot 0. Unlike the other slots, the picture data is returned without XOR decoding.
	 */
	public T_CONTENTITEM getVPicStruct(){
		int iOff = getContentAddr(VPIC_OFF);
		if(iOff != -1 ){
			return getContentStruct(iOff);
		}
		return null;
	}

	/**
	 * Table slots are 4 bytes apart, counted from the end of the video payload. A byte equal to
	 * TCONTENTNAME_END ends a record name.
	 */
	final int VPIC_OFF = 0;
	final int VTIME_OFF = 4;
	final int VLEADER_OFF = 8;
	final int VTEACHER_OFF = 12;	
	final int TCONTENTNAME_END = 9;
	
	/**
	 * The time-tag record is XOR-decoded in place before it is returned.
	 */
	public T_CONTENTITEM getVTimeTagStruct(){
		int iOff = getContentAddr(VTIME_OFF);
		if(iOff != -1 ){
			T_CONTENTITEM m_Data = getContentStruct(iOff);
			if(m_Data != null)
			{
				unCodeContentStruct(m_Data);
				return m_Data;
			}
		}

		return null;
	}

	T_CONTENTITEM getLeaderStruct(){
		int iOff = getContentAddr(VLEADER_OFF);
		if(iOff != -1 ){
			T_CONTENTITEM m_Data = getContentStruct(iOff);
			if(m_Data != null)
			{
				unCodeContentStruct(m_Data);
				return m_Data;
			}
		}

		return null;  		
	}

	T_CONTENTITEM getTeacherIntroStruct(){
		int iOff = getContentAddr(VTEACHER_OFF);
		if(iOff != -1 ){
			T_CONTENTITEM m_Data = getContentStruct(iOff);
			if(m_Data != null)
			{
				unCodeContentStruct(m_Data);
				return m_Data;
			}
		}

		return null;  			
	}
	
	/**
	 * offset counts from the end of the video payload. For example, with iVFLen 1000 and offset
	 * 20, the record is read at mOffset+1020.
	 */
	T_CONTENTITEM Addr2ImageData(int offset)
	{
		int iOff = offset + iVFLen;
		if(iOff != -1 ){
			return getContentStruct(iOff);
		}
		return null;
	}

	/**
	 * Reads the name one byte at a time until byte 9. If 256 bytes pass without it, the result is
	 * null. The same buffer then takes the 4-byte length, and any exception gives null.
	 */
	T_CONTENTITEM getContentStruct(int iConOff){
		if (null != mFileHandle)
		{
			try
			{
				mFileHandle.seek ( mOffset + iConOff );
				
				//file content
				T_CONTENTITEM m_Data = new T_CONTENTITEM();
				byte[] buffer = new byte[VFNAME_LEN_MAX];

				int i = 0;
				for(i = 0;i < VFNAME_LEN_MAX;i++)
				{
					byte b = mFileHandle.readByte();
					if(TCONTENTNAME_END == b) {
						buffer[i] = 0;
						break;
					} else
						buffer[i] = b;
				}
				if(i < VFNAME_LEN_MAX){
					m_Data.Name = new String(buffer,0,i,"GBK");
				}else return null;

				mFileHandle.read(buffer,0,4);
				int length = bytesToNumber(buffer);
				if(length > 0){
					// Rejects lengths past the end of the file. For example, with 100 bytes left
					// and a stored length of 500, the result is null.
					if(length > mFileHandle.length() - mFileHandle.getFilePointer()){
						return null;
					}
					m_Data.Data = new byte[length];
					mFileHandle.read(m_Data.Data);
				}

				return m_Data;
			} catch (Exception e) {
				return null;
			}
		}
		
		return null;
	}
	
	/**
	 * Reads the table entry at mOffset+iVFLen+iIndOff and adds iVFLen, so getContentStruct can add
	 * mOffset. For example, with iVFLen 5000, slot 4 and a stored value of 40, it seeks to
	 * mOffset+5004 and returns 5040. A null handle or an error gives -1.
	 */
	int getContentAddr(int iIndOff){
		int iAddr = -1;
		if (null != mFileHandle)
		{
			try
			{
				mFileHandle.seek ( mOffset + iIndOff + iVFLen);
				byte[] buffer = new byte[4];
				mFileHandle.read(buffer);				
				iAddr = bytesToNumber ( buffer );
				iAddr += iVFLen;
			} catch (Exception e) {
				iAddr = -1;
			}
		}
		return iAddr;
	}
	
	/**
	 * Writes the picture bytes to a temp file whose extension is the record's Name. Returns its
	 * path, or null when there is no picture.
	 */
	public String getVideoShortCut(){
		T_CONTENTITEM st = getVPicStruct();
		if (st != null && st.Data != null )
		{
			return NSSPublic.bufferToTempFile(st.Data, 0, st.Data.length, "MSV", "." +st.Name,null);
		}
		return null;
	}
	
	/**
	 * Returns "" when the leader record cannot be read.
	 */
	public String getLeaderHtmlStr()
	{
		String strHtml = "";
		T_CONTENTITEM m_DataStruct = getLeaderStruct();
		if(m_DataStruct != null){
			return TextToHtml(m_DataStruct.Data);
		}
		return strHtml;
	}

	/**
	 * args needs room for two entries. The first linked address goes to a temp file whose path
	 * goes in args[0]. args[1] gets the text with that marker pair removed, for example "abc", 17,
	 * "120", 17, "def" becomes "abcdef". On any failure args is left unchanged.
	 */
	public void outTeacherIntro(String [] args)
	{
		String outTxt = null;
		T_CONTENTITEM m_DataStruct = getTeacherIntroStruct();
		if(m_DataStruct != null)
		{
			try {
				outTxt = new String(m_DataStruct.Data,0,m_DataStruct.Data.length,"GBK");
				int iFrom = outTxt.indexOf(TAB_FILE_LINK);
				if(iFrom >= 0){
					int iEnd = outTxt.indexOf(TAB_FILE_LINK,iFrom + 1);
					if(iEnd >= 0){
						String strTmp = outTxt.substring(iFrom + 1,iEnd);
						int iAddr = Integer.parseInt(strTmp);
						args[0] = saveData2File(iAddr);
						args[1] = outTxt.substring(0,iFrom) + outTxt.substring(iEnd + 1);
					}
				}			
			} catch (Exception e) {
				
			}
		}
	}

	/**
	 * Returns "" when the handle is closed or the record cannot be read.
	 */
	String saveData2File(int iAddr)
	{
		if(null != mFileHandle){
			T_CONTENTITEM m_Data = Addr2ImageData( iAddr);
			if(m_Data != null){
				return NSSPublic.bufferToTempFile(m_Data.Data, 0,m_Data.Data.length, "MSV", "." + m_Data.Name, null);
			}
		}

		return "";
	}

	/**
	 * XORs each byte with the low byte of the data length; for 300 bytes the key is 300 & 0xff =
	 * 44. Running it twice restores the original.
	 */
	void unCodeContentStruct(T_CONTENTITEM mData){
		if(CODE_VTEXT && mData != null && mData.Data != null)	{
			byte ch_key = (byte) (mData.Data.length & 0x00ff);
			for(int i = 0;i < mData.Data.length;i++){
				mData.Data[i] ^= ch_key;
			}
		}
	}

	/**
	 * Decodes the bytes as GBK, then rewrites file links, color markers, sub/sup spans and
	 * carriage returns, in that order.
	 */
	String TextToHtml(byte[] data){
		String strHtml = "";
		if(data != null)
		{
			try {
				strHtml = new String(data,0,data.length,"GBK");
			} catch (UnsupportedEncodingException e) {
				return "";
			}
			
			// A bad number in a link falls back to address 0. The scan restarts from the start
			// after each replacement.
			int iFrom = strHtml.indexOf(TAB_FILE_LINK);
			int iEnd = 0;
			String strTmp  = "";
			
			while(iFrom != -1)
			{
				iEnd = strHtml.indexOf(TAB_FILE_LINK,iFrom + 1);
				if(iEnd == -1)
					break;
				
				strTmp = strHtml.substring(iFrom+1,iEnd);
				int iAddr = 0;
				try{
				    iAddr = Integer.parseInt(strTmp);
				}catch(Exception e){
					iAddr = 0;
				}
				
				String strFileName = saveData2File(iAddr);
				
				int filetype = EXT_PNG;
				switch(filetype)
				{
				case EXT_GIF:
				case EXT_JPG:
				case EXT_PNG:
				case EXT_BMP:
					strTmp = "<img src = \"" + strFileName + "\" />";
					break;
				case EXT_LRC:
					strTmp = " <a href=\":LRC:\"></a>";
					break;
				case EXT_NWO:
				case EXT_NWE:
					strTmp = " <a href=\":NEP:\"></a>";
					break;
				default:
					strTmp = "";
				}				
				// String.replace swaps every identical copy of the marker text, not only the copy
				// at iFrom.
				strHtml = strHtml.replace(strHtml.substring(iFrom,iEnd+1), strTmp );
				
				iFrom = strHtml.indexOf(TAB_FILE_LINK);
			}			
			
					
			// Each remaining marker pair is replaced by a fixed blue font element.
			iFrom = strHtml.indexOf(TAB_FONTCOLOR);
			
			while(iFrom != -1)
			{
				iEnd = strHtml.indexOf(TAB_FONTCOLOR,iFrom + 1);
				if(iEnd == -1)
					break;
				
				strTmp = strHtml.substring(iFrom+1,iEnd);
				int iColor = 0;
				try{
					iColor = Integer.parseInt(strTmp);
				}catch(Exception e){
					iColor = 0;
				}
				
				strTmp = "<font color=\"#0000FF\">color</font>";
				strHtml = strHtml.replace(strHtml.substring(iFrom,iEnd+1), strTmp );
				
				iFrom = strHtml.indexOf(TAB_FONTCOLOR);
			}			

			// NSSPublic.string2img gets 0 for subscripts and 1 for superscripts. The search
			// resumes after the inserted text, so that text is not scanned again.
			iFrom = strHtml.indexOf(SUB_BEGIN, 0);
			
			while(iFrom != -1)
			{
				iEnd = strHtml.indexOf(SUB_END,iFrom + 1);
				if(iEnd == -1)
					break;
				
				String subsrc = strHtml.substring(iFrom + SUB_BEGIN.length(), iEnd);
				
				String imgpath = NSSPublic.string2img(subsrc, 0);
				
				strHtml = strHtml.replace(strHtml.substring(iFrom,iEnd+SUB_END.length()), imgpath );
				
				iFrom = strHtml.indexOf(SUB_BEGIN, iFrom + imgpath.length());
			}
			
			iFrom = strHtml.indexOf(SUP_BEGIN, 0);
			
			while(iFrom != -1)
			{
				iEnd = strHtml.indexOf(SUP_END,iFrom + 1);
				if(iEnd == -1)
					break;
				
				String supsrc = strHtml.substring(iFrom + SUP_BEGIN.length(), iEnd);
				
				String imgpath = NSSPublic.string2img(supsrc, 1);
				
				strHtml = strHtml.replace(strHtml.substring(iFrom,iEnd+SUP_END.length()), imgpath );
				
				iFrom = strHtml.indexOf(SUP_BEGIN, iFrom + imgpath.length());
			}

			// Only "\r" is replaced, so in "\r\n" the "\n" remains after the break.
			strHtml = strHtml.replace("\r", "<br/>");
		}

		return strHtml;
	}	
	
	/**
	 * Set by the constructor and readFile; mOffset is the base added to the header and content
	 * seeks.
	 */
	private String mPath;
	private int mOffset;
};
