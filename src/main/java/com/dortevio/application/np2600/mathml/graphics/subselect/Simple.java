/*
 * Maps an element to its symbol ID by tag name alone, ignoring children and text; unmapped names
 * and a null node both yield null.
 */
package com.dortevio.application.np2600.mathml.graphics.subselect;

import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * 1:1对应情况。
 */
public class Simple {

	/**
	 * Map. key : MathML tag
	 * value : symbol ID.
	 */
	private static Hashtable<String, String> table = new Hashtable<String, String>();
	static {
		table.put("mfrac", "0007");
		table.put("msqrt", "0008");
		table.put("mroot", "0009");
		table.put("mtext", "0012");
		
		// These left-side script names have no structural check, unlike the msup and munder
		// selectors.
		table.put("mlsub", "0021");
		table.put("mlsup", "0022");
		table.put("mlsublsup", "0023");
		
		// The IDs are keyed by the element name, so two tags that need the same ID each need their
		// own entry.
		table.put("matomic", "2001");
		table.put("electronic", "2002");
		table.put("marrow", "2003");
		table.put("muarrow", "2004");
		table.put("mdarrow", "2005");
		table.put("mbalance", "2006");
		table.put("mubalance", "2007");
		table.put("mdbalance", "2008");
		table.put("mbalanceharu", "2009");
		table.put("mubalanceharu", "2010");
		table.put("mdbalanceharu", "2011");
	}

	public static String select(Node node) {
		if(node == null) return null;
		String name = node.getNodeName();
		return table.get(name);
	}
	
}
