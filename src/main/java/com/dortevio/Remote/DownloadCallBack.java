/*
 * Reports each stage of a download task by its ID, from preparation through byte counts to a
 * success-flagged finish.
 */
package com.dortevio.Remote;

public interface DownloadCallBack {
	void onPrepare(int taskID);
	void onConnected(int taskID);
	void onLoadStart(int taskID,long totalBytes);
	void onLoading(int taskID,long loadedBytes);
	void onLoadStop(int taskID,boolean succeeded);
	void onFinish(int taskID,boolean succeeded);
}
