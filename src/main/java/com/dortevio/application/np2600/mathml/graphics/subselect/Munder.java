/*
 * Picks a symbol ID for a two-child under-script element. A "lim" base in an mrow, paired with an
 * mrow holding a "rarr;" operator, yields the limit ID "0401". A bare mo as the under-script is
 * looked up in the operator table. Every other shape keeps the default "0004".
 */
package com.dortevio.application.np2600.mathml.graphics.subselect;

import java.util.Hashtable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * MathML tag 'munder' supported.
 *
 */
public class Munder {
	
	/**
	 * Maps the text of an mo under-script to its symbol ID; the text is an entity name without its
	 * leading ampersand, or a literal character such as "_".
	 */
	private static Hashtable<String, String> table = new Hashtable<String, String>();
	static {
		table.put("rarr;", "2004");
		table.put("equals;", "2007");
		table.put("lrhar;", "2010");
		table.put("#x23DF;", "2091");
		table.put("_", "2094");
	}

	public static String select(Node node) {
		// 1. 一般的所有符号的情况
		// <mo>符号字符串</mo>
		//
		// 2. lim的特殊处理
		// <mrow><mi>lim</mi></mrow><mrow><mo>rarr;</mo></mrow>

		String symbolID = "0004";

		NodeList nl = node.getChildNodes();
		// Any child count other than two returns the default "0004".
		if(nl != null && nl.getLength() == 2) {
			Node nodeF = nl.item(0);
			Node nodeS = nl.item(1);

			if(nodeF.getNodeName().equals("mrow") &&
					nodeS.getNodeName().equals("mrow")) {
				Node nodeF_1 = nodeF.getFirstChild();
				// Only the first child of the base mrow is checked for "lim"; a base such as "lim"
				// preceded by another token falls through.
				if(nodeF_1 != null && nodeF_1.getNodeName().equals("mi") &&
						nodeF_1.getFirstChild().getNodeValue().equals("lim")) {
					NodeList nodeS_list = nodeS.getChildNodes();
					if(nodeS_list != null) {
						// Scans every child of the second mrow and returns on the first "rarr;"
						// operator; with none found, the default "0004" is kept.
						for(int i=0; i<nodeS_list.getLength(); i++) {
							Node nodeS_ele = nodeS_list.item(i);
							if(nodeS_ele != null &&
									nodeS_ele.getNodeName().equals("mo") &&
									nodeS_ele.getFirstChild().getNodeValue().equals("rarr;")) {
								symbolID = "0401";
								return symbolID;
							}
						}
					}
				} else {
					symbolID = "0004";
				}
			}
			else if(nodeS.getNodeName().equals("mo")) {
				String value = nodeS.getFirstChild().getNodeValue();
				symbolID = table.get(value);
				// Operator text that is not in the table keeps the default ID rather than
				// returning null.
				if(symbolID == null) symbolID = "0004";
			}
		}
		return symbolID;
	}
	
}
