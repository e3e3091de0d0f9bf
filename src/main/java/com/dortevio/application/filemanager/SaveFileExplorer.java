/*
 * Subclass that puts the inherited explorer into eSaveFlag state on construction.
 */
package com.dortevio.application.filemanager;

/**
 * 描述: 系统文件目录浏览器
 *
 */
public class SaveFileExplorer extends FileExplorer {
	public SaveFileExplorer(){
		setFileExpState(eState.eSaveFlag);
	}		

}
