package com.dortevio.application.np2600.mathml.graphics.subselect;

import org.w3c.dom.Node;

/**
 * Picks the symbol ID for a MathML 'msubsup' node: an integral sign as base gives "2099", a sum
 * sign "2103", a vertical bar "2100", any other base "0003".
 */
public class Msubsup {

	public static String select(Node node) {
		Node base = node.getFirstChild();
		String op = Mrow.text(base);
		if ("int;".equals(op)) {
			return "2099";
		}
		if ("sum;".equals(op)) {
			return "2103";
		}
		if (isBar(base)) {
			return "2100";
		}
		return "0003";
	}

	static boolean isBar(Node base) {
		String op = Mrow.text(base);
		return base != null && base.getNodeName().equals("mo")
				&& ("|".equals(op) || "verbar;".equals(op) || "#x7C;".equals(op));
	}
}
