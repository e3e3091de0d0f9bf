package com.dortevio.application.np2600.mathml.graphics.subselect;

import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Picks the symbol ID for a MathML 'menclose' node from its notation attribute; no notation (the
 * long division default) or an unknown one gives "2030".
 */
public class Menclose {

	private static Hashtable<String, String> table = new Hashtable<String, String>();
	static {
		table.put("bottom", "2031");
		table.put("updiagonalstrike", "2032");
		table.put("horizontalstrike", "2033");
		table.put("updiagonalstrike downdiagonalstrike", "2034");
		table.put("downdiagonalstrike updiagonalstrike", "2034");
		table.put("circle", "2035");
		table.put("top", "2036");
		table.put("left", "2037");
		table.put("downdiagonalstrike", "2038");
		table.put("box", "2039");
		table.put("phasorangle", "2040");
	}

	public static String select(Node node) {
		Node att = node.getAttributes().getNamedItem("notation");
		String symbolID = att == null ? null : table.get(att.getNodeValue().trim().replaceAll("\\s+", " "));
		return symbolID == null ? "2030" : symbolID;
	}
}
