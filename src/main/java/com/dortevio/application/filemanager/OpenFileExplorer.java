/*
 * Subclass that puts the inherited explorer into eAddFlag state on construction.
 */
package com.dortevio.application.filemanager;

/**
 * 描述: 系统文件目录浏览器
 *
 */
public class OpenFileExplorer extends FileExplorer {
	public OpenFileExplorer(){
		setFileExpState(eState.eAddFlag);
	}		
}
