package com.dortevio.application.np2600.mathml.graphics.subselect;

import org.w3c.dom.Node;

/**
 * Picks the symbol ID for a MathML 'mfenced' node: round brackets give "2080" (one child) or
 * "2082" (two), an open square bracket "2081" or "2083".
 */
public class Mfenced {

	public static String select(Node node) {
		Node open = node.getAttributes().getNamedItem("open");
		boolean square = open != null && open.getNodeValue().equals("[");
		boolean two = node.getChildNodes().getLength() > 1;
		if (square) {
			return two ? "2083" : "2081";
		}
		return two ? "2082" : "2080";
	}
}
