/*
 * Plain holder for four block addresses of the video index. SyncCompositionIndex rewrites all four
 * to absolute addresses right after reading it. Its tag, media and picture queries add relative
 * offsets to these values, so changing them through the setters moves those lookups.
 */
package com.dortevio.synccompositionindex.engine;

/**
 * 视频索引
 *
 */
public class VideoIndex {
	private int addrTagIndex; // 标签字索引地址
	private int addrTagInfo; // 标签信息地址

	private int addrMedia; // 媒体索引地址
	private int addrPic; // 图片地址

	/**
	 * 获取标签字索引的地址
	 * @return - 索引地址
	 */
	public int getAddrTagIndex() {
		return addrTagIndex;
	}
	public int getAddrTagInfo() {
		return addrTagInfo;
	}
	public int getAddrMedia() {
		return addrMedia;
	}
	public int getAddrPic() {
		return addrPic;
	}
	public void setAddrTagIndex(int addrTagIndex) {
		this.addrTagIndex = addrTagIndex;
	}
	public void setAddrTagInfo(int addrTagInfo) {
		this.addrTagInfo = addrTagInfo;
	}
	public void setAddrMedia(int addrMedia) {
		this.addrMedia = addrMedia;
	}
	public void setAddrPic(int addrPic) {
		this.addrPic = addrPic;
	}
	
	@Override
	public String toString() {
		return "VideoIndex [addrTagIndex=" + addrTagIndex + ", addrTagInfo=" + addrTagInfo + ", addrMedia=" + addrMedia
				+ ", addrPic=" + addrPic + "]";
	}
}
