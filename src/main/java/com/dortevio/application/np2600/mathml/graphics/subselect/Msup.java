/*
 * Picks a symbol ID for an element from its two children, using only the name and text of the
 * second child to tell a single prime from a double prime; any other two-child shape falls back to
 * a generic superscript ID.
 */
package com.dortevio.application.np2600.mathml.graphics.subselect;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Picks the symbol ID for a MathML 'msup' node.
 * Prime marks give "0108", a double prime gives "2105", anything else "0002".
 */
public class Msup {
	
	public static String select(Node node) {
		String symbolID = null;
		NodeList nl = node.getChildNodes();
		// With any child count other than exactly two, every branch is skipped and null is
		// returned, not the "0002" fallback.
		if(nl != null && nl.getLength() == 2) {
			Node nodeF = nl.item(0);
			Node nodeS = nl.item(1);
			
			if(nodeF.getNodeName().equals("mrow") &&
			     nodeS.getNodeName().equals("mo") && nodeS.getFirstChild() != null && nodeS.getFirstChild().getNodeValue().equals("prime;")) {
				symbolID = "0108";
			} else if(nodeS.getNodeName().equals("mo") && nodeS.getFirstChild() != null && (nodeS.getFirstChild().getNodeValue().equals("#x2032;") || nodeS.getFirstChild().getNodeValue().equals("prime;"))) {
				symbolID = "0108";
			} else if(nodeS.getNodeName().equals("mo") && nodeS.getFirstChild() != null && (nodeS.getFirstChild().getNodeValue().equals("#x2033;"))) {
				
				symbolID = "2105";
			} else {
				symbolID = "0002";
			}
		}return symbolID;
	}
}
