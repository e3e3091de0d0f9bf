/*
 * Wraps one native handle for a knowledge data file. The constructor creates the handle, reads the
 * header at offset 0, and loads the child library addresses only when the header's data flag is
 * "KLDSTUDY" (case ignored). The head and child-library getters return null if that check failed
 * or after recyle has released the handle, and the address getters then return -1. Name lookups
 * encode the name as GBK before the native search.
 */
package com.dortevio.middleschoolsync.index;

import java.io.UnsupportedEncodingException;

public class Knowledge extends JniKnowledge{
	private long nativeObj;
	private Head head;
	private KnowledgetChildLibs childLibs;
	/**
	 * 是否有效
	 */
	protected boolean isValid;
	/**
	 * Starts true and turns false only in recyle, so finalizer runs at most once for this handle.
	 */
	private boolean isNativeObjAlive = true;
	public Knowledge(String path, int addrMediaIndex, int addrMediaName, int addrOther) {
		this(path,0);
	}
	public Knowledge(String path, int offset, int addrMediaIndex,
			int addrMediaName, int addrOther) {
		this(path,offset);
	}
	public Knowledge(String path) {
		this(path,0);
	}
	/**
	 *
	 * @param path
	 * @param offset 偏移量
	 */
	public Knowledge(String path, int offset) {
		super(path, offset);
		// The handle is kept even when the header check below fails, so an invalid object still
		// needs recyle to release it.
		nativeObj = native_create(path, offset);
		head = native_getHeadByAddr(nativeObj, 0);
		if(head != null) {
			String dataFlag = head.getDataFlag();
			// A null head or any other flag leaves isValid false and childLibs null.
			if("KLDSTUDY".equalsIgnoreCase(dataFlag)) {
				isValid = true;
				childLibs = native_getKnowledgetChildLibs(nativeObj);
			}
		}

	}
	
	public KnowledgetChildLibs getChildLibs(){
		return isNativeObjAlive && isValid ? childLibs : null;
	}
	/**
	 * 释放对象
	 */
	public void recyle() {
		if(isNativeObjAlive) {
			finalizer(nativeObj);
			isNativeObjAlive = false;
			// Clearing isValid as well makes the head and child-library getters return null after
			// release.
			isValid = false;
		}
	}
	public Head getHead() {
		return isNativeObjAlive && isValid ? head : null;
	}
	/**
	 * nativeObj指向的是否是存活状态
	 * @return true:存活状态 false：非存活状态
	 */
	public boolean isNativeObjAlive() {
		return isNativeObjAlive;
	}
	
	public boolean isValid(){
		return isValid;
	}
	
	/**
	 * recyle does not reset this value, so after release it still returns the freed handle;
	 * isNativeObjAlive tells whether it may still be used.
	 */
	public long getNativeObj() {
		return nativeObj;
	}

	public LibOther getLibOtherByName(String name) {
		return getLibOtherByName(name, true);
	}
	/**
	 * 获取知识点 指定名字 知识点内容
	 *
	 * @param name 知识点名称
	 * @param isGetData 是否获取数据
	 * @return 成功：LibOther对象，失败：null
	 */
	public LibOther getLibOtherByName(String name, boolean isGetData) {
		// Only liveness is checked here, not isValid, so an object whose flag check failed still
		// reaches the native lookup.
		if(!isNativeObjAlive || name == null) {
			return null;
		}
		byte[] keyWord = null;
		try {
			// If GBK is unavailable, the exception is printed, keyWord stays null and the method
			// returns null.
			keyWord = name.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(keyWord != null) {
			return native_getLibOtherByName(nativeObj, keyWord, isGetData);
		}
		return null;
	}
	public int getAddrMediaIndex(){
		KnowledgetChildLibs knowledgetChildLibs = getChildLibs();
		// Returns -1 when the child libraries are absent because of an invalid header or a
		// released handle.
		return knowledgetChildLibs != null?knowledgetChildLibs.getAddrMediaIndex():-1;
	}
	public int getAddrMediaName(){
		KnowledgetChildLibs knowledgetChildLibs = getChildLibs();
		return knowledgetChildLibs != null?knowledgetChildLibs.getAddrMediaName():-1;
	}
	public int getAddrOther(){
		KnowledgetChildLibs knowledgetChildLibs = getChildLibs();
		return knowledgetChildLibs != null?knowledgetChildLibs.getAddrOther():-1;
	}
	public int getAddrQuestion(){
		KnowledgetChildLibs knowledgetChildLibs = getChildLibs();
		return knowledgetChildLibs != null?knowledgetChildLibs.getAddrQuestion():-1;
	}
}
