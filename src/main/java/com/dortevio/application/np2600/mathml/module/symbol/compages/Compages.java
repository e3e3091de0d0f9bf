/*
 * Static factories that assemble composite formula boxes from smaller ones: a trig function name
 * followed by round brackets, an inverse trig name carrying a -1 superscript before its brackets,
 * and a limit layout with "lim" over a three-part underscript. createCircularFunction handles the
 * six plain codes and passes every other code on to createNegative1CircularFunction. Both trig
 * builders switch off the root box's select-all flag while they insert children and put it back
 * afterwards.
 */
package com.dortevio.application.np2600.mathml.module.symbol.compages;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.Bracket;
import com.dortevio.application.np2600.mathml.module.symbol.syma.Supscript;
import com.dortevio.application.np2600.mathml.module.symbol.syma.UnderOneSmall;
import com.dortevio.application.np2600.mathml.module.symbol.symtable.FuHao;

import java.util.Hashtable;

public class Compages {
	/**
	 * Codes 301 to 306 pick the plain names; 307 to 309 pick the names built with a -1
	 * superscript.
	 */
	public static final int SIN = 301;
	public static final int COS = 302;
	public static final int TAN = 303;
	public static final int SEC = 304;
	public static final int CSC = 305;
	public static final int COT = 306;
	
	public static final int SIN_1 = 307;
	public static final int COS_1 = 308;
	public static final int TAN_1 = 309;

	public static final int MUNDER = 401;

	

	/** 创建盒子 */
	public static BoxBasic createCompages(int type, HandleMathML handle) {
		BoxBasic box = null;
		
		
		return box;
	}

	/** 三角函数盒子 */
	public static BoxBasic createCircularFunction(int type, HandleMathML handle) {
		String expression = null;
		switch (type) {
		case SIN:
			expression = "sin";
			break;
		case COS:
			expression = "cos";
			break;
		case TAN:
			expression = "tan";
			break;
		case SEC:
			expression = "sec";
			break;
		case CSC:
			expression = "csc";
			break;
		case COT:
			expression = "cot";
			break;
		// Codes outside the six plain ones, SIN_1 to TAN_1 included, go to the inverse builder, so
		// callers may use this one entry point for all nine.
		default:
			return createNegative1CircularFunction(type, handle);
		}
		if (expression == null) {
			return null;
		}
		BoxBasic box = BoxBasic.createStandardBox(handle);
		box.setMathTag("<mrow></mrow>");
		box.setText(expression + "@000@");
		// The caret lands just after the name, e.g. 3 for "cos"; the edit position adds the box's
		// report length to that.
		box.setDot(expression.length());
		box.setDotEdit(expression.length() + box.getReportLen());
		BoxBasic root = handle.getRootBox();
		boolean isAll = false;
		// insertBox runs with select-all off; the flag is set again only if it was set before.
		if (root.isSelectionAll()) {
			root.setSelectionAll(false);
			isAll = true;
		}
		box.insertBox(Bracket.createBrackets(Bracket.smallBracket, handle));
		if (isAll) {
			root.setSelectionAll(true);
		}
		return box;
	}
	
	public static BoxBasic createNegative1CircularFunction(int type, HandleMathML handle) {
		String expression = null;
		switch(type) {
		case SIN_1:
			expression = "sin";
			break;
		case COS_1:
			expression = "cos";
			break;
		case TAN_1:
			expression = "tan";
			break;
		}
		BoxBasic root = handle.getRootBox();
		boolean isAll = false;
		// Here the flag is cleared before both insertions, the superscript and the brackets.
		if (root.isSelectionAll()) {
			root.setSelectionAll(false);
			isAll = true;
		}
		BoxBasic box = BoxBasic.createStandardBox(handle);
		box.setMathTag("<mrow></mrow>");
		Supscript supscript = new Supscript(handle);
		supscript.setMathTag("<msup>#001##002#</msup>");
		box.insertBox(supscript);
		Hashtable<String, BoxBasic> children = supscript.getChildren();
		// The children are keyed by the slot ids in the msup tag: #001# gets the name, #002# the
		// -1.
		BoxBasic sup1 = children.get("#001#");
		BoxBasic sup2 = children.get("#002#");
		sup2.insertBox(Negative1.createNegative1(handle));
		sup1.setText(expression + "@000@");
		// Resizing after setText makes the base slot fit the new name before the caret is placed.
		sup1.resize();
		sup1.setDot(expression.length());
		sup1.setDotEdit(expression.length() + box.getReportLen());
		box.insertBox(Bracket.createBrackets(Bracket.smallBracket, handle));
		if (isAll) {
			root.setSelectionAll(true);
		}
		return box;
	}

	/** 求极限盒子 */
	/** mlimit0401 */
	public static BoxBasic create0401(HandleMathML handle) {
		UnderOneSmall munder = new UnderOneSmall(handle);
		munder.setMathTag("<munder><mrow>#001#</mrow><mrow>#002#</mrow></munder>");
		
		Hashtable<?, ?> children = munder.getChildren();
		BoxBasic uper = (BoxBasic) children.get("#001#");
		BoxBasic down = (BoxBasic) children.get("#002#");
		// The base slot of the munder holds "lim"; the under slot receives a small box, the FuHao
		// symbol for code 0701 and another small box, in that order.
		uper.setText("lim");
		uper.resize();
		down.insertBox(BoxBasic.createSmallBox(handle));
		down.insertBox(FuHao.createFuHao(handle, "0701"));
		down.insertBox(BoxBasic.createSmallBox(handle));
		
		return munder;
	}

	
}
