/*
 * Gathers static helpers for the math-model views: dp-to-pixel conversion, grayscale and mirrored
 * bitmaps, file checks, GBK text and little-endian integer decoding from byte buffers, byte
 * slicing, and the mapping from a header type code to LibType. Two lazily created sound players,
 * one for background sounds and one for tip sounds, live in static fields and are shared by every
 * caller. Float add, sub and mul go through BigDecimal and are then rounded to floatScale decimal
 * places; div rounds inside the division itself.
 */
package com.dortevio.mathmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.dortevio.SoundPlayer.SoundPlayer;
import com.dortevio.SoundPlayer.SoundPlayerParam;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

public class Utils {
	
	
	public final static boolean USERES=true;
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before truncating rounds positive results to the nearest pixel: 7dp at
	    // density 1.5 gives 10.5 + 0.5 = 11.
	    return (int) (dpValue * scale + 0.5f);
	}
	
	public static Bitmap convertToGrayscale(Bitmap bmpOriginal)
	{        
	    ColorMatrix cm = new ColorMatrix();
	    cm.setSaturation(0);
	    Paint paint = new Paint();
	    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
	    paint.setColorFilter(f);
	    
	    // RGB_565 has no alpha channel, so any transparency in the source is lost; the size
	    // matches the source.
	    Bitmap bitmapResult = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.RGB_565);
	    Canvas canvasResult = new Canvas(bitmapResult);
	    Rect orgRect = new Rect(0, 0, bmpOriginal.getWidth(), bmpOriginal.getHeight());
	    Rect dstRect = new Rect(orgRect);	
	    canvasResult.drawBitmap(bmpOriginal, orgRect, dstRect, paint);
	    
	    return bitmapResult;
	}
	
	public static boolean isFileExists(String path){
		if(path==null){
			return false;
		}
		// Directories count as existing too; only a null or missing path returns false.
		File f = new File(path);
		if(f==null || !f.exists()){
			return false;
		}
		
		return true;
	}
	
	public class ChangeUnit
	{
		int nextX;
		int nextLineY;
		int curX;
		int curLineY;
		int changePos;
	}
	
	public static  boolean isEngAlpah(char c) {
		// True only for ASCII digits and letters: '7' and 'q' pass, while '_' and any non-ASCII
		// char fail.
		return ((c>=0x30 && c<=0x39) ||
				(c>=0x41 && c<=0x5A) ||
				(c>=0x61 && c<=0x7A));
	}	
	
	public static String getStringFromBytes(byte[] bytes,int begin,int len) throws Exception
	{		
		if(begin<0||len<=0)
			throw new Exception("parameter error!");
		// Only begin is checked against the array. If begin + len runs past the end, the copy loop
		// throws ArrayIndexOutOfBoundsException; e.g. with length 4, begin 3 and len 2, it fails
		// at index 4.
		if((begin+1)>bytes.length)
			throw new Exception("parameter error!");
		
		String tmpString=null;
		byte[] tmpbytes= new byte[len];
		for(int i=begin;i<(begin+len);i++)
			tmpbytes[i-begin] = bytes[i];
		
		tmpString = new String(tmpbytes,"GBK");
	
		return tmpString;
	}
	
	public static Bitmap reverseBitmap(Bitmap source) {
		if(source==null)
			return null;
		Matrix matrix = new Matrix();
		matrix.setScale(-1, 1);
		Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		return result;		
	}
	
	public enum LibType
	{
		ZHUIJI,
		SHIZHONG,
		ZHOUCHANG,
		FENSHU,
		JISHU,
		GONGCHENG,
		NONGDU,
		DAPEI,
		JIEJING,
		DUOBIANXING,
		MULTIPLY,
		ADDSUB,
		COUNTPIC,
		
	}
	
	public static LibType getType(int number){
		Log.i("type", "type = " + number);
		// Codes are not enum ordinals: 2 maps to DUOBIANXING and 3 to ZHOUCHANG. Anything outside
		// 0 to 12 returns null.
		switch (number) {
		case 0:
			return LibType.ZHUIJI;

		case 1:
			return LibType.SHIZHONG;

		case 2:
			return LibType.DUOBIANXING;

		case 3:
			return LibType.ZHOUCHANG;

		case 4:
			return LibType.JISHU;

		case 5:
			return LibType.FENSHU;
			
		case 6:
			return LibType.DAPEI;
			
		case 7:
			return LibType.NONGDU;
			
		case 8:
			return LibType.GONGCHENG;
			
		case 9:
			return LibType.JIEJING;
		case 10:
			return LibType.MULTIPLY;
		case 11:
			return LibType.ADDSUB;	
		case 12:
			return LibType.COUNTPIC;

		default:
			return null;
		}
	}
	
	/**
	 * Reads little-endian, lowest byte first, using at most 4 bytes. With len 2 the value is cast
	 * to short, so bytes 0x34 0x12 give 0x1234 = 4660 and bytes 0xFF 0xFF give -1. Other lengths
	 * are not sign-extended, so len 3 with 0xFF 0xFF 0xFF gives 16777215.
	 */
	public static int convertToInt(byte[] b,int offset,int len){
		
		int value=0;
		if(len==2){
			for (int i = 0; i < len && i < 4; i++) {  
		        value |= (b[offset+i] & 0xFF) << (i * 8);
		        value = (short)value;  
		    }
		}else{
			for (int i = 0; i < len && i < 4; i++) {  
		        value |= (b[offset+i] & 0xFF) << (i * 8);  
		    } 
		}
		return value;
	}
	
	
	public static String byteToString(byte[] b,int offset,int len){
		String str=null;		
		try {
			// Only the encoding exception is caught and turned into a null result; an out-of-range
			// offset or len throws to the caller.
			byte[] t = new byte[len];
			for(int i=0;i<len;i++){
				t[i] = b[offset+i];
			}
			str = new String(t,"GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	public static Bitmap byteToBitmap(byte[] index, int offset, int len){
		Bitmap bitmap = null;
		try {
			// BitmapFactory returns null for data it cannot decode, and any exception is turned
			// into null as well.
			bitmap = BitmapFactory.decodeByteArray(index, offset, len);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	// 切割byte数组
	public static byte[] cutByteArray(byte[] data, int offset, int len){
		byte[] index=null;
		// A negative len or a range past the end of data is caught and yields null rather than a
		// partial copy.
		try {
			index = new byte[len];
			for(int i=0;i<len;i++)
			index[i] = data[offset+i];
		} catch (Exception e) {
			e.printStackTrace();
			index = null;
		}	
		return index;
	}
	
	// 背景音与提示音播放器
	private static SoundPlayer mBgSoundPlayer = null;
	private static SoundPlayerParam mBgSoundPlayerParam = null;
	private static SoundPlayer mTipSoundPlayer = null;
	private static SoundPlayerParam mTipSoundPlayerParam = null;
	
	
	public static void playBgSound(byte[] sound) {

		if (sound == null)
			return;
		
		if (null == mBgSoundPlayer) {
			mBgSoundPlayer = new SoundPlayer();
		}

		if (null == mBgSoundPlayerParam) {
			mBgSoundPlayerParam = new SoundPlayerParam();
		}

		// The parameter object is reused, so each call replaces the previous buffer with the whole
		// new array before prepare is called.
		mBgSoundPlayerParam.setBuffer(sound, 0, sound.length);
		
		
		try {
			// play runs only if prepare succeeds; failures are printed, not thrown.
			if (mBgSoundPlayer.prepare(mBgSoundPlayerParam)) {
				mBgSoundPlayer.play();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void pauseBgSound() {

		// Before the first playBgSound the player is null, so pause, resume and stop do nothing.
		if (mBgSoundPlayer != null) {
			try {
				mBgSoundPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void resumeBgSound() {

		if (mBgSoundPlayer != null) {
			try {
				mBgSoundPlayer.resume();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void stopBgSound() {

		if (mBgSoundPlayer != null) {
			try {
				mBgSoundPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void playTipSound(byte[] sound) {

		if (sound == null)
			return;
		
		if (null == mTipSoundPlayer) {
			mTipSoundPlayer = new SoundPlayer();
		}

		if (null == mTipSoundPlayerParam) {
			mTipSoundPlayerParam = new SoundPlayerParam();
		}

		mTipSoundPlayerParam.setBuffer(sound, 0, sound.length);
		
		
		try {
			if (mTipSoundPlayer.prepare(mTipSoundPlayerParam)) {
				mTipSoundPlayer.play();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void pauseTipSound() {

		if (mTipSoundPlayer != null) {
			try {
				mTipSoundPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void stopTipSound() {

		if (mTipSoundPlayer != null) {
			try {
				mTipSoundPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * 取小数后保留位数
	 */
	private static int floatScale = 10;

	/**
	 * 提供精确的加法运算。
	 * 
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */
	public static float add(float v1, float v2) {
		// String.valueOf starts from the float's shortest decimal text, so 0.1f enters as 0.1
		// rather than as its binary expansion. add(0.1f, 0.2f) sums to 0.3, converts to 0.3f, and
		// round keeps 0.3f.
		BigDecimal b1 = new BigDecimal(String.valueOf(v1));
		BigDecimal b2 = new BigDecimal(String.valueOf(v2));
		return round(b1.add(b2).floatValue(), floatScale);
	}

	/**
	 * 提供精确的减法运算。
	 * 
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */
	public static float sub(float v1, float v2) {
		BigDecimal b1 = new BigDecimal(String.valueOf(v1));
		BigDecimal b2 = new BigDecimal(String.valueOf(v2));
		return round(b1.subtract(b2).floatValue(), floatScale);
	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static float mul(float v1, float v2) {
		BigDecimal b1 = new BigDecimal(String.valueOf(v1));
		BigDecimal b2 = new BigDecimal(String.valueOf(v2));
		return round(b1.multiply(b2).floatValue(), floatScale);
	}

	/**
	 * 提供（相对）精确的除法运算，当发生除不尽的情况时，由floatScale指定精度，以后的数字四舍五入。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @return 两个参数的商
	 */
	public static float div(float v1, float v2) {
		BigDecimal b1 = new BigDecimal(String.valueOf(v1));
		BigDecimal b2 = new BigDecimal(String.valueOf(v2));
		// Rounds half-up to floatScale places during the division and does not call round. A zero
		// divisor throws ArithmeticException; div(1, 3) gives 0.3333333333 and then 0.33333334f.
		return b1.divide(b2, floatScale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 提供精确的小数位四舍五入处理。
	 * 
	 * @param v
	 *            需要四舍五入的数字
	 * @param scale
	 *            小数点后保留几位
	 * @return 四舍五入后的结果
	 */
	public static float round(float v, int scale) {
		// A negative scale returns v unchanged.
		if (scale < 0) {
			return v;
		}
		// Widening to double and using Double.toString brings in the float's binary error: 0.3f
		// becomes 0.30000001192092896, which dividing by one at scale 10 cuts to 0.3000000119
		// before the conversion back to float.
		BigDecimal b = new BigDecimal(Double.toString(v));
		BigDecimal one = new BigDecimal("1");
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	public static String subString0(String str){
		String s = str;
		if(s==null || s.length()<=0){
			return s;
		}
		// Trailing '0' chars are removed first, then one trailing '.', so "12.500" becomes "12.5",
		// "3.000" becomes "3" and "0.0" becomes "0". A decimal point is not required, so "100"
		// becomes "1" and "0" becomes an empty string.
		while(s.length()>0 && s.substring(s.length()-1, s.length()).equals("0")){
			s = s.substring(0,s.length()-1);
		}
		
		if(s!=null && s.length()>0 && s.charAt(s.length()-1)=='.'){
			s = s.substring(0,s.length()-1);
		}
		
		return s;
	}
	
	/**
	 * Entry i is the largest int with i + 1 decimal digits, and MAX_VALUE closes the table. For a
	 * non-negative x, the index of the first entry not below x is its digit count minus one.
	 */
	public static final int[] sizeTable = { 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999,
	        Integer.MAX_VALUE };
}
