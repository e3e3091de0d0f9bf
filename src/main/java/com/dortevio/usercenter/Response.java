/*
 * Holds the common fields of every usercenter reply, which the instanceFromJson parsers of its
 * subclasses fill directly. The parsers shown set msgCode, message and field; data is left null
 * unless setData is called.
 */
package com.dortevio.usercenter;

public class Response {

	protected int msgCode;
	protected String message;
	protected String data;
	protected String field;

	public int getMsgCode() {
		return msgCode;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
	
	public String getField(){
		return field;
	}

	public void setMsgCode(int msgCode) {
		this.msgCode = msgCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	public void setField(String field){
		this.field = field;
	}

	@Override
	public String toString() {
		return "Response [msgCode=" + msgCode + ", message=" + message
				+ ", data=" + data + ", field=" + field + "]";
	}
	
	
}
