package com.dortevio.application.np2600.mathml.graphics.subselect;

import org.w3c.dom.Node;

/**
 * Picks the symbol ID for a MathML 'mmultiscripts' node: base with one pair of scripts (four
 * children at most) gives "2072", more scripts "2077".
 */
public class Mmultiscripts {

	public static String select(Node node) {
		if (node.getChildNodes().getLength() <= 4) {
			return "2072";
		}
		return "2077";
	}
}
