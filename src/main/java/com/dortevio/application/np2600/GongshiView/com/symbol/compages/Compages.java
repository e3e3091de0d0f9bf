/*
 * Builds composite formula boxes: plain trigonometric functions, inverse functions written as a
 * name raised to −1, and a limit layout with "lim" above an editable lower part.
 * createCircularFunction handles the six plain codes itself and passes every other code to
 * createNegative1CircularFunction. Both trigonometric builders turn off the root box's select-all
 * flag while they insert child boxes, then turn it back on if it was set.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.compages;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.Bracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.One2;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.One4;
import com.dortevio.application.np2600.GongshiView.com.symbol.symtable.FuHao;

import java.util.Hashtable;

public class Compages {
	/**
	 * Type codes for createCircularFunction; the _1 codes 307 to 309 choose the inverse builder.
	 */
	public static final int SIN=301;
	public static final int COS=302;
	public static final int TAN=303;
	public static final int SEC=304;
	public static final int CSC=305;
	public static final int COT=306;
	public static final int SIN_1=307;
	public static final int COS_1=308;
	public static final int TAN_1=309;

	
	/**
	 * Code for the limit layout that create0401 builds.
	 */
	public final static int	MUNDER=401;

	
	
	/**
	 * 创建对象
	 */
	public static Box createCompages(int type, Handle handle) {
		// Returns null for every type and handle.
		Box box = null;
		return box;
	}
	
	public static Box createCircularFunction(int type, Handle handle){
		String instr = null;
		switch(type){
			case SIN: instr = "sin"; break;
			case COS: instr = "cos"; break;
			case TAN: instr = "tan"; break;
			case SEC: instr = "sec"; break;
			case CSC: instr = "csc"; break;
			case COT: instr = "cot"; break;
			// Every code outside 301 to 306, including SIN_1 to TAN_1, goes to the inverse
			// builder.
			default: return createNegative1CircularFunction(type, handle);
		}
		if(instr==null)
			return null;
		Box compages=Box.createStandardBox(handle);
		compages.setMathTag("<mrow></mrow>");
		compages.setText(instr);
		// The dot is set to the text length, which is 3 for "sin".
		compages.setDot(instr.length());
		Box root=handle.getRootBox();
		boolean selectionAll=false;
		if(root.isSelectionAll()){
			root.setSelectionAll(false);
			selectionAll=true;
		}
		compages.insertBox(Bracket.createBrackets(Bracket.smallBracket, handle));
		if(selectionAll){
			root.setSelectionAll(true);
		}
		return compages;
	}
	public static Box createNegative1CircularFunction(int type, Handle handle){
		String instr = null;
		switch(type){
			case SIN_1: instr = "sin"; break;
			case COS_1: instr = "cos"; break;
			case TAN_1: instr = "tan"; break;
		}
		Box root=handle.getRootBox();
		boolean selectionAll=false;
		if(root.isSelectionAll()){
			root.setSelectionAll(false);
			selectionAll=true;
		}
		Box compages=Box.createStandardBox(handle);
		compages.setMathTag("<mrow></mrow>");
		One2 supsub=new One2(handle);
		// In MathML msup the #1# child is the base and #2# is the superscript, so "sup" below
		// receives the name and "sub" receives −1.
		supsub.setMathTag("<msup>#1##2#</msup>");
		compages.insertBox(supsub);
		Hashtable children=supsub.getChildren();
		Box sup=(Box)children.get("#1#");
		Box sub=(Box)children.get("#2#");
		Box negative1=Negative1.createNegative1(handle);
		sub.insertBox(negative1);
		sup.setText(instr);
		sup.resize();
		sup.setDot(instr.length());
		compages.insertBox(Bracket.createBrackets(Bracket.smallBracket, handle));
		if(selectionAll){
			root.setSelectionAll(true);
		}
		return compages;
	}
	/**
	 * Builds an munder layout with "lim" in the #1# base; below it go a small box, FuHao symbol
	 * "0701" and a second small box, in that order.
	 */
	public static Box create0401(Handle handle){
		One4 compages=null;
		compages=new One4(handle);
		
		compages.setMathTag("<munder><mrow>#1#</mrow><mrow>#2#</mrow></munder>");
		
		Hashtable hstable=compages.getChildren();
		Box uper=(Box)hstable.get("#1#");
		Box down=(Box)hstable.get("#2#");
		uper.setText("lim");
		uper.resize();
		Box smallbox=Box.createSmallBox(handle);
		down.insertBox(smallbox);
		down.insertBox(FuHao.createFuHao(handle, "0701"));
		smallbox=Box.createSmallBox(handle);
		down.insertBox(smallbox);
		return compages;
	}
}
