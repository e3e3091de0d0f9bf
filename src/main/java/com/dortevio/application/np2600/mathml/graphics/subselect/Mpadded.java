package com.dortevio.application.np2600.mathml.graphics.subselect;

import org.w3c.dom.Node;

/**
 * Picks the symbol ID for a MathML 'mpadded' node: one that shifts its content (lspace or voffset)
 * gives "2089", one that only pads gives "2088".
 */
public class Mpadded {

	public static String select(Node node) {
		if (node.getAttributes().getNamedItem("lspace") != null
				|| node.getAttributes().getNamedItem("voffset") != null) {
			return "2089";
		}
		return "2088";
	}
}
