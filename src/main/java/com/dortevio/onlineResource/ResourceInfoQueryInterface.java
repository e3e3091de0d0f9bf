package com.dortevio.onlineResource;

/**
 * Looks up a download's expected MD5, size, loaded bytes and local file, each by its URL.
 */
interface ResourceInfoQueryInterface {	
	public abstract String getMD5Code(String fileURL);	//query by file location
	public abstract long getFileSize(String fileURL);
	public abstract long getLoadedSize(String fileURL);
	public abstract String getLocalFile(String fileURL);
}
