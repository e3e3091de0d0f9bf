package com.dortevio.middleschoolsync.index;

/**
 * Holds only the path and base offset. Every native method is static and works on the handle
 * returned by native_create, so an instance owns no native object. Each non-zero handle must be
 * released once with finalizer.
 */
public class JniMiddleSchoolSyncTutorship {
	static {
		try {
			// Runs once, when the class is initialized, so the library is loaded before any native
			// method here can be called.
			System.loadLibrary("JniMiddleSchoolSyncIndex");
		} catch (Exception e) {
		}
	}
	
	private String path;//路径
	/**
	 * The offset is an int, so it can address positions up to 2^31-1 bytes (about 2 GB) from the
	 * start of the file.
	 */
	private int offset;//偏移量
	
	/**
	 * Only stores the arguments. It opens nothing and checks nothing; call native_create
	 * separately to get a handle.
	 */
	public JniMiddleSchoolSyncTutorship(String path,int offset) {
		this.path = path;
		this.offset = offset;
	}
	
	public String getPath() {
		return path;
	}
	public int getOffset() {
		return offset;
	}
	/**
	 * 创建native层对象
	 * @param path 路径
	 * @param offset 偏移量
	 * @return 成功：native层对象，失败：0
	 */
	public static native long native_create(String path,int offset);
	/**
	 * 释放native层对象
	 * @param nativeObj 非零：native层对象，零：无效对象
	 */
	public static native void finalizer(long nativeObj);
	/**
	 * 获取TutorshipHead对象
	 * @param nativeObj native层对象
	 * @param offset 基准偏移量+偏移量
	 * @return 成功：TutorshipHead对象，失败：null
	 */
	public static native TutorshipHead native_getTutorshipHeadByAddr(long nativeObj,int offset);
	/**
	 * 获取目录集
	 * @param nativeObj native层对象
	 * @param type 类型
	 * @param offset 基准偏移量+偏移量
	 * @param getSun 获取子目录<br>
	 * 非零：获取<br>零：不获取
	 * @return 有目录：目录集，无目录：null
	 */
	public static native CataNode[] native_getCataNode(long nativeObj,int type,int offset,int getSun);
	/**
	 * 获取目录指定索引处文件偏移地址
	 * @param nativeObj native层对象
	 * @param offset 基准偏移量+偏移量
	 * @param index 索引
	 * @return 文件偏移地址
	 */
	public static native int native_getAddrMain(long nativeObj,int offset,int index);
	

	/**
	 * 获取TutorshipMain对象
	 * @param nativeObj native层对象
	 * @param temType 类型
	 * @param offset 基准偏移量+传入偏移量+偏移量
	 * @param filePoint 文件指针<br>
	 * 用来表示文件偏移起始位置偏移量<br>
	 * 有些数据操作需要基于文件指针
	 * @param outLen 输出长度<br>
	 * 类型为80、96、97、98、quanflag、72，该值有效<br>
	 * 其他类型为-1
	 * @param screenWidth 屏幕宽（像素）
	 * @param screenHeight 屏幕高（像素）
	 * @param noahRate 基准清晰度：<br>
	 * 1为标清，2为高清，4为全高清
	 * @param extra1 附加参数
	 * @param extra2 附加参数
	 * @return 成功：TutorshipMain对象，失败：null
	 */
	public static native TutorshipMain native_getTutorshipMain(long nativeObj,byte temType,int offset,int filePoint,int outLen,int screenWidth,int
			screenHeight,int noahRate,int extra1,int extra2);
	/**
	 * 获取TutorshipQuestion对象
	 * @param nativeObj native层对象
	 * @param offset 基准偏移量+偏移量
	 * @param type 题目类型
	 * @param filePoint 文件指针<br>
	 * 用来表示文件偏移起始位置偏移量<br>
	 * 有些数据操作需要基于文件指针
	 * @param outLen 输出长度<br>
	 * 类型为80、96、97、98、quanflag、72，该值有效<br>
	 * 其他类型为-1
	 * @param screenWidth 屏幕宽（像素）
	 * @param screenHeight 屏幕高（像素）
	 * @param noahRate 基准清晰度：<br>
	 * 1为标清，2为高清，4为全高清
	 * @return 成功：TutorshipQuestion对象，失败：null
	 */
	public static native TutorshipQuestion native_getTutorshipQuestionByAddr(long nativeObj,int offset,int type,int filePoint,int outLen,int screenWidth,int
			screenHeight,int noahRate);
	/**
	 * 获取指定偏移量处len字节的数据
	 * @param nativeObj native层对象
	 * @param offset 基准偏移量+偏移量
	 * @param len 长度<br>
	 * 取值范围：(0, int.max]
	 * @return 成功：非null，失败：null
	 */
	public static native byte[] native_getBufferContent(long nativeObj,int offset,int len);
	/**
	 * 获取LibOther对象
	 * @param nativeObj native层对象
	 * @param offset 基准偏移量+偏移量
	 * @param isFetchData 是否获取数据<br>
	 * true：获取<br>false：不获取
	 * @param screen 分辨率（清晰度）：<br>
	 * 1为320*240<br>
	 * 2为640*480<br>
	 * 3为800*600<br>
	 * 4为720*576<br>
	 * 5为720*480<br>
	 * 6为720*576<br>
	 * 7为1280*720<br>
	 * 8为1024*768<br>
	 * 9为1280*720<br>
	 * 10为1280*960<br>
	 * 11为1366*768<br>
	 * 12为1920*1080<br>
	 * @return 成功：LibOther对象，失败：null
	 */
	public static native LibOther native_getLibOtherByAddr(long nativeObj,int offset,boolean isFetchData,int screen);
	/**
	 * 获取资源文件信息对象
	 * @param nativeObj native层对象
	 * @param offset 基准偏移量+偏移量
	 * @return 成功：资源文件信息对象，失败：null
	 */
	public static native TutorshipFileInfo native_getTutorshipFileInfoByAddr(long nativeObj,int offset);
	
	/**
	 * 获取子库信息对象
	 * @param nativeObj native层对象
	 * @param offset 基准偏移量+偏移量
	 * @return 成功：子库信息对象，失败：null
	 */
	public static native TutorshipChildLibs native_getTutorshipChildLibsByAddr(long nativeObj,int offset);
	/**
	 * Uses the same convention as the other ByAddr methods: pass the handle from native_create and
	 * the base offset plus the entry offset.
	 */
	public static native InternalCoding native_getInternalCodingByAddr(long nativeObj,int offset);
}
