package com.dortevio.application.np2600.mathml.graphics.subselect;

import org.w3c.dom.Node;

/**
 * Picks the symbol ID for a MathML 'msub' node: a vertical bar as base gives "2101", any other
 * base "0001".
 */
public class Msub {

	public static String select(Node node) {
		if (Msubsup.isBar(node.getFirstChild())) {
			return "2101";
		}
		return "0001";
	}
}
