/*
 * Holds how one slot of a symbol box is found in parsed MathML: a name that keys the target child
 * box, or "SKIP_TAG" for positions to ignore; a path of element names; a type byte; and skip
 * start, end and tag settings. SymbolBox reads the name, path and type.
 */
package com.dortevio.application.np2600.GongshiView.com;

public class MathMLParseTemplet{
	private String name;
	private String[] templet;
	private byte type;
	private String skip_start;
	private String skip_end;
	private String[] skip_tag;
	/**
	 * A default instance is a skip entry, which SymbolBox passes over while keeping its position.
	 */
	public MathMLParseTemplet(){
		name = "SKIP_TAG";
	}
	public MathMLParseTemplet(String name, String[] templet, byte type){
		this.name = name;
		this.templet = templet;
		this.type = type;
	}
	public MathMLParseTemplet(String name, String[] templet, byte type, String skip_start, String skip_end, String[] skip_tag){
		this.name = name;
		this.templet = templet;
		this.type = type;
		this.skip_tag = skip_tag;
		this.skip_start = skip_start;
		this.skip_end = skip_end;
	}
	/**
	 * Constructors without a type argument leave it 0.
	 */
	public MathMLParseTemplet(String name, String[] templet){
		this.name = name;
		this.templet = templet;
	}	
	public MathMLParseTemplet(String name, String[] templet, String skip_start, String skip_end, String[] skip_tag){
		this.name = name;
		this.templet = templet;
		this.skip_tag = skip_tag;
		this.skip_start = skip_start;
		this.skip_end = skip_end;
	}	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Returns the stored array itself, so changes to it affect this template.
	 */
	public String[] getTemplet() {
		return templet;
	}
	public void setTemplet(String[] templet) {
		this.templet = templet;
	}
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}
	public String getSkip_end() {
		return skip_end;
	}
	public void setSkip_end(String skip_end) {
		this.skip_end = skip_end;
	}
	public String getSkip_start() {
		return skip_start;
	}
	public void setSkip_start(String skip_start) {
		this.skip_start = skip_start;
	}
	public String[] getSkip_tag() {
		return skip_tag;
	}
	public void setSkip_tag(String[] skip_tag) {
		this.skip_tag = skip_tag;
	}
}
