package com.dortevio.application.np2600.mathml.graphics.subselect;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Picks the symbol ID for 'mrow', 'merror', 'mtext' and 'mstyle' nodes: the rows that Selector's
 * templates write (derivative, integral, sum, product, nabla) get their template's ID, any other
 * row is a plain row box.
 */
public class Mrow {

	public static String select(Node node) {
		String name = node.getNodeName();
		if (name.equals("mtext")) {
			return "0012";
		}
		NodeList nl = node.getChildNodes();
		Node first = nl.getLength() > 0 ? nl.item(0) : null;
		if (name.equals("mstyle")) {
			if (node.getAttributes().getNamedItem("displaystyle") == null) {
				return "0011";
			}
			return "0502";
		}
		if (first == null) {
			return "0010";
		}
		String firstName = first.getNodeName();
		if (firstName.equals("mfrac") && first.getFirstChild() != null) {
			String op = text(first.getFirstChild().getFirstChild());
			if ("DifferentialD;".equals(op)) {
				return "0402";
			}
			if ("part;".equals(op)) {
				return "0403";
			}
		} else if (firstName.equals("mo") && nl.getLength() == 4 && "int;".equals(text(first))
				&& "DifferentialD;".equals(text(nl.item(2)))) {
			return "0404";
		} else if (firstName.equals("msubsup") && nl.getLength() == 4 && "int;".equals(text(first.getFirstChild()))) {
			return "0405";
		} else if (firstName.equals("munderover")) {
			String op = text(first.getFirstChild());
			if ("sum;".equals(op)) {
				return "0501";
			}
			if ("prod;".equals(op)) {
				return "0503";
			}
		} else if (firstName.equals("munder") && "prod;".equals(text(first.getFirstChild()))) {
			return "0504";
		} else if (firstName.equals("mo")) {
			String op = text(first);
			if ("nabla;".equals(op)) {
				return "0507";
			}
			if ("nabla;sdot;".equals(op)) {
				return "0508";
			}
			if ("nabla;times;".equals(op)) {
				return "0509";
			}
		}
		return "0010";
	}

	/**
	 * The text of a token element such as an 'mo', or null.
	 */
	static String text(Node node) {
		if (node == null || node.getFirstChild() == null) {
			return null;
		}
		return node.getFirstChild().getNodeValue();
	}
}
