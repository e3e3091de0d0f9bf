/*
 * Wraps a native handwriting-check library and holds one native engine handle per instance in
 * engine, where 0 means no engine. One of init, init2 or init3 must succeed before getResult or
 * GetResult can return anything, and uninit or finalize releases the handle. getResult checks its
 * inputs, packs the caller's result string, frame size and sampled points into a WriteInfo, and
 * hands it to the native CheckWriteEngine_GetResult, which returns a Result. A separate set of
 * static helpers searches fixed storage directories for a resource file by key and suffix.
 */
package com.dortevio.copybook.util;

import android.util.Log;

import com.dortevio.system.NEnvironment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class CheckWriteResult {

	private final String TAG = "CheckWriteResult";

	private final String tag = "CheckWriteResult";
	
	/**
	 * Native engine handle. Every init method refuses to run while it is nonzero, so uninit must
	 * clear it before the engine can be set up again.
	 */
	private long engine = 0;

	/**
	 * Both roots are resolved once, when the class loads. findFileInSpecifyPath searches
	 * subfolders of each root first, then the roots themselves.
	 */
	private static final String U_PATH = NEnvironment.getExternalStorageDirectory().getAbsolutePath();
	private static final String TF_PATH = NEnvironment.getInternalStorageDirectory().getAbsolutePath();;
	private static final String COPYBOOKPATH_STRING = "字帖";

	private static String strMiaohongPackPath = null;
	private static String strCopybookPackPath = null;
	
	private static final String MIAOHONGFILENAME_STRING = "汉字描红.bin";
	private static final String COPYBOOKFILENAME_STRING = "练字帖.bin";

	private static final String MIAOHONGFILENAME_KEY_STRING = "汉字描红";
	private static final String COPYBOOKFILENAME_KEY_STRING = "练字帖";
	
	public static final String HANZISTUDYPATH_STRING = "汉字学习";
	/**
	 * findFileInSpecifyPath removes this suffix from a file name before looking for the key in
	 * what remains.
	 */
	private static final String LIB_SUFFIX_STRING = ".hzmh";
	String mFilePathName;

	static {
		// Runs when the class is first initialized, so every native method below is bound before
		// any instance exists.
		System.loadLibrary("check_write_result");
	}
	
	private static final int WRITEERROR_START = 0;

	/**
	 * Consecutive codes from 0 to 26. No method in this class compares against them.
	 */
	public static final int WRITEERROR_TYPE_WRITE_ERROR = 0;
	public static final int WRITEERROR_TYPE_STROKE_NUM = 1;
	public static final int WRITEERROR_TYPE_STROKE_ORDER = 2;
	public static final int WRITEERROR_TYPE_BIHUA = 3;
	public static final int WRITEERROR_TYPE_BLOCK_ORDER = 4;
	public static final int WRITEERROR_TYPE_SPACE_WIDE = 5;
	public static final int WRITEERROR_TYPE_BLOCK_INTERSECT = 6;
	public static final int WRITEERROR_TYPE_TOOLEFT = 7;
	public static final int WRITEERROR_TYPE_TOORIGHT = 8;
	public static final int WRITEERROR_TYPE_TOOUP = 9;
	public static final int WRITEERROR_TYPE_TOODOWN = 10;
	public static final int WRITEERROR_TYPE_BIG = 11;
	public static final int WRITEERROR_TYPE_SMALL = 12;
	public static final int WRITEERROR_TYPE_NARROW = 13;
	public static final int WRITEERROR_TYPE_WIDE = 14;
	public static final int WRITEERROR_TYPE_SHORT = 15;
	public static final int WRITEERROR_TYPE_LONG = 16;
	public static final int WRITEERROR_TYPE_TRACE_LONG = 17;
	public static final int WRITEERROR_TYPE_TRACE_SHORT = 18;
	public static final int WRITEERROR_TYPE_STROKE_BAD = 19;
	public static final int WRITEERROR_TYPE_STROKE_INTERSECT = 20;
	public static final int WRITEERROR_TYPE_STROKE_NOINTERSECT = 21;
	public static final int WRITEERROR_TYPE_STROKE_FLEXPOINT_MORE = 22;
	public static final int WRITEERROR_TYPE_STROKE_FLEXPOINT_LESS = 23;
	public static final int WRITEERROR_TYPE_STROKE_POSITION_WRONG = 24;
	public static final int WRITEERROR_TYPE_STROKE_EXTMORE = 25;
	public static final int WRITEERROR_TYPE_NO_ERROR = 26;


	/**
	 * Inner class with no Java code that fills it. Its package-private fields are set by the
	 * native CheckWriteEngine_GetResult, and the array getters hand out the stored arrays
	 * themselves rather than copies.
	 */
	public class Result {
		int errorType;
		byte[] aWrite;
		byte[] aMiaoHong;
		int fitCount;
		int writeStroke;
		int miaoHongStroke;
		int errorCount;
		byte[] errorIndex;
		int errorBlockCount;
		byte[] errorBlockIndex;
		int specifiedError;

		public String getHanziWrite() {
			return getText(aWrite);
		}

		public String getHanziMiaoHong() {
			return getText(aMiaoHong);
		}

		// the first two bytes hold one GBK-encoded character
		private String getText(byte[] data) {
			String text = null;
			// Any bytes after the first two are ignored. The result is null when data is null,
			// shorter than two bytes, or when GBK decoding is not supported.
			if (data != null && data.length >= 2) {
				try {
					text = new String(data, 0, 2, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			return text;
		}

		public int getErrorType() {
			return errorType;
		}

		public int getFitCount() {
			return fitCount;
		}

		public int getWriteStroke() {
			return writeStroke;
		}

		public int getMiaoHongStroke() {
			return miaoHongStroke;
		}

		public int getErrorCount() {
			return errorCount;
		}

		public byte[] getErrorIndex() {
			return errorIndex;
		}

		public int getErrorBlockCount() {
			return errorBlockCount;
		}

		public byte[] getErrorBlockIndex() {
			return errorBlockIndex;
		}

		public int getSpecifiedError() {
			return specifiedError;
		}

		@Override
		public String toString() {
			return "Result [errorType=" + errorType + ", aWrite="
					+ getHanziWrite() + ", aMiaoHong=" + getHanziMiaoHong()
					+ ", fitCount=" + fitCount + ", writeStroke=" + writeStroke
					+ ", miaoHongStroke=" + miaoHongStroke + ", errorCount="
					+ errorCount + ", errorIndex="
					+ Arrays.toString(errorIndex) + ", errorBlockCount="
					+ errorBlockCount + ", errorBlockIndex="
					+ Arrays.toString(errorBlockIndex) + ", specifiedError="
					+ specifiedError + "]";
		}



	}

	/**
	 * Input bundle for CheckWriteEngine_GetResult. getResult fills each field from its arguments
	 * before the native call.
	 */
	public class WriteInfo {
		String resultString;
		int writeFrameW;
		int writeFrameH;
		int pointNum;
		short[] samplePt;
		int iDealFlexPt;
	}

	/**
	 * Returns false for a null path or when an engine is already held. If the native call returns
	 * 0, engine stays 0, so a later retry is allowed.
	 */
	public boolean init(String filePathName) {
		
		Log.i(TAG, "CheckWriteResult init():" + filePathName);
		
		if(filePathName == null){
			return false;
		}
		
		
		if(engine != 0){
			return false;
		}
		
		mFilePathName = filePathName;

		engine = initCheckWriteEngine(mFilePathName);
		Log.i(TAG, "engine:" + engine);
		if(engine != 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Same steps as init, but it calls initCheckWriteEngine2. Its log line reads the same as
	 * init's.
	 */
	public boolean init2(String filePathName) {
		
		Log.i(TAG, "CheckWriteResult init():" + filePathName);
		
		if(filePathName == null){
			return false;
		}
		
		
		if(engine != 0){
			return false;
		}
		
		mFilePathName = filePathName;

		engine = initCheckWriteEngine2(mFilePathName);
		Log.i(TAG, "engine:" + engine);
		if(engine != 0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * The guard at the engine check means the handle passed to initCheckWriteEngine3 is always 0.
	 * On failure engine is left at 0.
	 */
	public boolean init3(String filePathName) {
		
		Log.i(TAG, "CheckWriteResult init():" + filePathName);
		
		if(filePathName == null){
			return false;
		}
		
		
		if(engine != 0){
			return false;
		}
		
		mFilePathName = filePathName;

		// A nonzero result is stored in engine, so haveInitSucceed() and getResult() use it.
		long engine1 = initCheckWriteEngine3(engine, mFilePathName);
		Log.i(TAG, "engine1:" + engine1);
		if(engine1 != 0){
			engine = engine1;
			return true;
		}else{
			return false;
		}
	}
	
	
	public void uninit() {
		Log.i(TAG, "CheckWriteResult uninit():");
		if (engine != 0) {
			Log.i(TAG, "engine:" + engine);
			// engine takes whatever the native call returns. Only a 0 return makes haveInitSucceed
			// false and lets init run again.
			engine = uninitCheckWriteEngine(engine);
		}
	}
	
	public boolean haveInitSucceed() {		
		if(engine != 0){
			return true;
		}else{
			return false;
		}

	}
	
	/**
	 * Unlike getResult, this makes no checks: it forwards engine (even when 0) and the caller's
	 * WriteInfo exactly as given.
	 */
	public Result GetResult(String desHanzi, WriteInfo writeinfo) {
		return CheckWriteEngine_GetResult(engine, desHanzi, writeinfo);
	}
	

	public Result getResult(String desHanzi, String resultBuf, int writeFrameW,
			int writeFrameH, short[] samplePt, int bDealFlexPt) {

		Log.i(TAG, "CheckWriteResult GetResult()");
		Log.i(TAG, "desHanzi:" + desHanzi);

	
		// A null return covers three cases: no engine, a null resultBuf, or null samplePt.
		// desHanzi is passed on without a check.
		if (engine == 0) {
			return null;
		}

	
		if (resultBuf == null) {
			return null;
		}

	
		if (samplePt == null) {
			return null;
		}
		// a (-1, -1) pair ends the sampled points
		int size = -1;
		// samplePt holds x,y pairs. For {10,20,30,40,-1,-1,7,8}, the pair at i=4 matches, so size
		// = 2. With no terminator, size is every pair: length / 2.
		for(int i = 0; i < samplePt.length; i = i + 2){
			if(samplePt[i] == -1 && samplePt[i+1] == -1){
				size = i/2;
				break;
			}
		}
		if(size == -1){
			size = samplePt.length / 2;
		}
		



	    Log.i(TAG, "size:" + size);

		WriteInfo writeinfo = new WriteInfo();
		// Passed through unchanged. The five-argument overload never sets it, so there it stays 0.
		writeinfo.iDealFlexPt = bDealFlexPt;
		
		// drop embedded NULs and terminate with a single one
		writeinfo.resultString = "";
		String split_param = "\0";
		// String.split removes trailing empty strings. For example, "ab\0c\0\0" splits into
		// ["ab","c"], and the string becomes "abc\0".
		String[] szList = resultBuf.split(split_param);
		
		for (int i = 0; i < szList.length; i++) {
			writeinfo.resultString = writeinfo.resultString + szList[i];
		}
			
		writeinfo.resultString = writeinfo.resultString + "\0";

		Log.i(TAG, "resultString:" + writeinfo.resultString);
		
		writeinfo.writeFrameW = writeFrameW;
		writeinfo.writeFrameH = writeFrameH;

		Log.i(TAG, "writeFrameW:" + writeinfo.writeFrameW);
		Log.i(TAG, "writeFrameH:" + writeinfo.writeFrameH);

	

		writeinfo.pointNum = size;
		// The native side gets the whole array, including the terminator and anything after it.
		// pointNum tells it how many pairs to use.
		writeinfo.samplePt = Arrays.copyOf(samplePt, samplePt.length);
		
		Log.i(TAG, "samplePt[0]:" + writeinfo.samplePt[0]);
		Log.i(TAG, "samplePt[1]:" + writeinfo.samplePt[1]);
		
		return CheckWriteEngine_GetResult(engine, desHanzi, writeinfo);
	}

	/**
	 * Same checks and packing as the six-argument overload, but iDealFlexPt keeps its default of
	 * 0.
	 */
	public Result getResult(String desHanzi, String resultBuf, int writeFrameW,
			int writeFrameH, short[] samplePt) {

		Log.i(TAG, "CheckWriteResult GetResult()");
		Log.i(TAG, "desHanzi:" + desHanzi);

	
		if (engine == 0) {
			return null;
		}

	
		if (resultBuf == null) {
			return null;
		}

	
		if (samplePt == null) {
			return null;
		}
		// a (-1, -1) pair ends the sampled points
		int size = -1;
		// Same terminator scan as the other overload: size counts the pairs before the first (-1,
		// -1), or all pairs when there is none.
		for(int i = 0; i < samplePt.length; i = i + 2){
			if(samplePt[i] == -1 && samplePt[i+1] == -1){
				size = i/2;
				break;
			}
		}
		if(size == -1){
			size = samplePt.length / 2;
		}
		



	    Log.i(TAG, "size:" + size);

		WriteInfo writeinfo = new WriteInfo();
		
		// drop embedded NULs and terminate with a single one
		writeinfo.resultString = "";
		String split_param = "\0";
		// As in the other overload, embedded NULs are dropped and trailing empty pieces vanish, so
		// "ab\0c\0\0" becomes "abc\0".
		String[] szList = resultBuf.split(split_param);
		
		for (int i = 0; i < szList.length; i++) {
			writeinfo.resultString = writeinfo.resultString + szList[i];
		}
			
		writeinfo.resultString = writeinfo.resultString + "\0";

		Log.i(TAG, "resultString:" + writeinfo.resultString);
		
		writeinfo.writeFrameW = writeFrameW;
		writeinfo.writeFrameH = writeFrameH;

		Log.i(TAG, "writeFrameW:" + writeinfo.writeFrameW);
		Log.i(TAG, "writeFrameH:" + writeinfo.writeFrameH);

	

		writeinfo.pointNum = size;
		writeinfo.samplePt = Arrays.copyOf(samplePt, samplePt.length);
		
		Log.i(TAG, "samplePt[0]:" + writeinfo.samplePt[0]);
		Log.i(TAG, "samplePt[1]:" + writeinfo.samplePt[1]);
		
		return CheckWriteEngine_GetResult(engine, desHanzi, writeinfo);
	}

	// get engine
	private static native long initCheckWriteEngine(String filePathName);

	private static native long initCheckWriteEngine2(String filePathName);
	
	private static native long initCheckWriteEngine3(long engine, String filePathName);

	/**
	 * The returned value is written back into engine by uninit.
	 */
	private static native long uninitCheckWriteEngine(long p_engine);

	private static native Result CheckWriteEngine_GetResult(long p_engine,
			String desHanzi, WriteInfo writeinfo);

	// get MAX_STROKE
	private static native int CheckWriteEngine_GetMaxStrokeNum();

	// resource check

	public static String findHanziMiaoHongFile() {
		// Returns the absolute path of the first .hzmh file whose name contains the key, or null
		// when none is found.
		return findFileInSpecifyPath(MIAOHONGFILENAME_KEY_STRING, LIB_SUFFIX_STRING);
		
	}
	

	private static String findCopybookFile() {
		return findFileInSpecifyPath(COPYBOOKFILENAME_KEY_STRING, LIB_SUFFIX_STRING);
	}
	
	/**
	 * The search does not go into subfolders and stops at the first match. The six directories are
	 * checked in list order, but files within one directory come in whatever order listFiles
	 * returns. A file matches when its name ends with suffixStr and the part before the suffix
	 * contains keyStr anywhere, so "x" + keyStr + "1" + suffixStr matches.
	 */
	private static String findFileInSpecifyPath(String keyStr, String suffixStr) {
		String ret = null;
		
		ArrayList<String> dirArray = new ArrayList<String>();
		dirArray.add(U_PATH + "/" + COPYBOOKPATH_STRING + "/");
		dirArray.add(TF_PATH + "/" + COPYBOOKPATH_STRING + "/");
		dirArray.add(U_PATH + "/" + HANZISTUDYPATH_STRING + "/");
		dirArray.add(TF_PATH + "/" + HANZISTUDYPATH_STRING + "/");

		dirArray.add(U_PATH);
		dirArray.add(TF_PATH);

		for (String dir : dirArray) {
			File d = new File(dir);
			File[] fa = d.listFiles();
			// listFiles returns null when the path is not a directory or cannot be read. Such
			// entries are skipped rather than ending the search.
			if (fa == null) {
				continue;
			}
			for (File f : fa) {
				if (!f.isFile()) {
					continue;
				}
				String tmpSuffix = f.getName();
				if (tmpSuffix == null) {
					continue;
				}
				if (tmpSuffix.endsWith(suffixStr)) {
					tmpSuffix = tmpSuffix.substring(0,
							tmpSuffix.length()
									- suffixStr.length());
					
					// The key is checked only after the suffix is stripped, so a key that appears
					// only inside the suffix does not count as a match.
					if (tmpSuffix.indexOf(keyStr) >= 0) {
						ret = f.getAbsolutePath();
						return ret;
					}
				}
			}
		}

		return ret;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Frees the native engine if the caller never called uninit. The time of finalization is
		// not guaranteed, so calling uninit directly releases the engine sooner.
		if(engine != 0){
			uninit();
		}
	}

}
