/*
 * Runs a walk-through of SyncCompositionIndex on a fixed file when constructed, logging what it
 * reads. It searches a book ID, then walks the whole book-ID index, each composition index with
 * its link themes, and every tag with its media and picture data. It finishes with one tag search
 * and then recycles the engine. Pictures reached this way are written to files named from their
 * address and image-type flag, and a local flag switches the media-index loop off.
 */
package com.dortevio.synccompositionindex.engine.test;

import com.dortevio.gameplatform.PrintLog;
import com.dortevio.synccompositionindex.engine.BookIdIndex;
import com.dortevio.synccompositionindex.engine.CompositionIndex;
import com.dortevio.synccompositionindex.engine.LibIndex;
import com.dortevio.synccompositionindex.engine.LibOther;
import com.dortevio.synccompositionindex.engine.MediaContent;
import com.dortevio.synccompositionindex.engine.SyncCompositionIndex;
import com.dortevio.synccompositionindex.engine.TagInfo;
import com.dortevio.synccompositionindex.engine.Util;
import com.dortevio.synccompositionindex.engine.VideoIndex;

public class Test {
	
	/**
	 * test() runs inside the constructor; the tag field is already set by then, because field
	 * initializers run before the constructor body.
	 */
	public Test() {
		test();
	}

	private void test() {
		
		 String path = "/mnt/sdcard/同步作文相关索引.sain";
		
		// Queries below return null or -1 when the file is missing or invalid; the helpers log
		// those null cases at level 3.
		SyncCompositionIndex engine = new SyncCompositionIndex(path);
		
		VideoIndex videoIndex = engine.getVideoIndex();
		log("videoIndex: " + videoIndex);
		
		String bookId = "人教-小学-语文-二年级-上学期";
		int m = engine.searchBookId(bookId);
		log("m = " + m);
		
		CompositionIndex ci = engine.searchCompositionIndex(bookId);
		testCompositionIndex(engine, ci);
		
		BookIdIndex bookIdIndex = engine.getBookIdIndex();
		if (bookIdIndex != null) {
			log("Count: " + bookIdIndex.getCount());
			for (int i=0; i<bookIdIndex.getCount(); i++) {
				int addrContent = bookIdIndex.getAddrContent(i);
				// The content address is relative to the book-ID block, and getBookIdByAddr adds
				// that base.
				byte[]  data = engine.getBookIdByAddr(addrContent);
				String text = Util.getText(data);
				log(0, i + ": " +  text);
				
				int addrCompositionIndex = bookIdIndex.getAddrCompositionIndex(i);
				CompositionIndex compositionIndex = engine.getCompositionIndexByAddr(addrCompositionIndex);
				testCompositionIndex(engine, compositionIndex);
			}
		}
		
		
		// tag index
		LibIndex tagIndex = engine.getTagIndex();
		if (tagIndex != null) {
			log("Tag Count: " + tagIndex.getCount());
			for (int j=0; j<tagIndex.getCount(); j++) {
				int addr = tagIndex.getIndex(j);
				TagInfo tagInfo = engine.getTagInfoByAddr(addr);
				testTagInfo(engine, tagInfo);
			}
		}
		
		// media
		boolean testMedia = false;
		// testMedia is a constant false, so this loop is skipped.
		if (testMedia) {
			LibIndex mediaIndex = engine.getMediaIndex();
			log("Media Count: " + mediaIndex.getCount());
			
			for (int j=0; j<mediaIndex.getCount(); j++) {
				int addr = mediaIndex.getIndex(j);
				log("addr: " + addr);
				MediaContent mediaContent = engine.getMediaContentByAddr(addr);
				testMediaContent(engine, mediaContent);
			}
		}
		
		log("-------------------- test search!");
		
		TagInfo tagInfo = engine.search("作文3年级-我的课余生活-名师视频01");
		testTagInfo(engine, tagInfo);
		
		engine.recyle();
	}

	private void testCompositionIndex(SyncCompositionIndex engine,
			CompositionIndex compositionIndex) {
		if (compositionIndex != null) {
			for (int j=0; j<compositionIndex.getCount(); j++) {
				int index = compositionIndex.getAddrIndex(j);
				// This info address already includes the entry's own address, added by
				// getCompositionIndexByAddr, which is what getLinkThemeByAddr expects.
				int addrInfo = compositionIndex.getAddrInfo(j);
				// 关联主题
				byte[] dataLinkTheme = engine.getLinkThemeByAddr(addrInfo);
				String textLinkTheme = Util.getText(dataLinkTheme);
				log(j + " textLinkTheme: " + textLinkTheme + " index: " + index);
			}
		} else {
			log(3, "compositionIndex is null");
		}
	}

	private void testTagInfo(SyncCompositionIndex engine, TagInfo tagInfo) {
		if (tagInfo != null) {
			byte[] d = tagInfo.getTag();
			String tag = Util.getText(d);
			log("tag: " + tag);
			for (int k=0; k<tagInfo.getCount(); k++) {
				// Each entry is a media-index position, not an address, so it goes through
				// getMediaContentByIndex; a -1 gives null.
				int index = tagInfo.getIndex(k);
				log("index: " + index);
				MediaContent mediaContent = engine.getMediaContentByIndex(index);
				log("mediaContent: " + mediaContent);
				testMediaContent(engine, mediaContent);
			}
		} else {
			log(3, "tagInfo is null");
		}
	}

	private void testMediaContent(SyncCompositionIndex engine,
			MediaContent mediaContent) {
		if (mediaContent != null) {
			byte flag = mediaContent.getFlag();
			byte[] id = mediaContent.getId();
			byte[] name = mediaContent.getName();
			String textId = Util.getText(id);
			String textName = Util.getText(name);
			log(" flag = " + flag + " textId = " + textId + " textName = " + textName);
			// pic
			int addrPic = mediaContent.getAddrPic();
			log(" addrPic = " + addrPic);
			testOther(engine, addrPic, "pic_" + addrPic);
		} else {
			log(3, "mediaContent is null!");
		}
	}
	
	/**
	 * 测试音频，视频，图片
	 * @param engine
	 * @param addrOther
	 * @param head
	 */
	private void testOther(SyncCompositionIndex engine, int addrOther, String head) {
		LibOther otherAnim = engine.getLibOtherByAddr(addrOther);
		if (otherAnim != null) {
			// head already contains the address, so address 300 with flag 2 yields a file named
			// pic_300_300.png.
			String path = "/tmp/" + head + "_" + addrOther + "." + createS(otherAnim.getFlag());
			com.dortevio.middleschoolsync.index.Util.saveFile(path, otherAnim.getData());
		}
	}
	
	private String createS(short flag) {
		// Flags 1 to 4 map to image extensions; any other value gives "unknown".
		switch (flag) {
		case 1:
			return "jpg";
		case 2:
			return "png";
		case 3:
			return "bmp";
		case 4:
			return "gif";
		default:
			return "unknown";
		}
	}

	/**
	 * Log tag, set to the runtime class name.
	 */
	final String tag = getClass().getName();

	/**
	 * 打印log日志
	 * 
	 * @param level
	 *            - 级别
	 * @param msg
	 *            - 信息
	 */
	protected void log(int level, String msg) {
		PrintLog.printLog(tag, msg, level);
	}
	
	/**
	 * 打印级别为1的log日志
	 * 
	 * @param msg
	 *            - 信息
	 */
	protected void log(String msg) {
		// Default level is 1; null results are logged at level 3.
		log(1, msg);
	}
}
