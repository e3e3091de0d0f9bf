/*
 * Picks a symbol ID for an under-over element from its first child alone. A summation sign in
 * either spelling, or one of three arrow-like operators, gets its own ID; anything else keeps
 * "0006".
 */
package com.dortevio.application.np2600.mathml.graphics.subselect;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Picks the symbol ID for a MathML 'munderover' node from its first child.
 */
public class Munderover {

public static String select(Node node){
	String symbolID ="0006";
	NodeList nodelist = node.getChildNodes();
	// item(0) is null for a node with no children, and getNodeName() then throws.
	Node nodeFir = nodelist.item(0);
	String firName = nodeFir.getNodeName();
	if(firName.equals("mo") && (nodeFir.getFirstChild().getNodeValue().equals("#x2211;") 
		|| nodeFir.getFirstChild().getNodeValue().equals("sum;"))) {
		symbolID = "2103";
	}else if(firName.equals("mo") && nodeFir.getFirstChild().getNodeValue().equals("rarr;")) {
		symbolID = "2003";

	}else if(firName.equals("mo") && nodeFir.getFirstChild().getNodeValue().equals("equals;")) {
		symbolID = "2006";

	}else if(firName.equals("mo") && nodeFir.getFirstChild().getNodeValue().equals("lrhar;")) {
		symbolID = "2009";

	}
	
	return symbolID;
}
}
