/*
 * Classifies an mover node with exactly two children. Two mrow children give "0005". An mrow
 * followed by an mo gives the accent ID stored in table under the mo text with "&" in front. Any
 * other child count or pairing gives null.
 */
package com.dortevio.application.np2600.mathml.graphics.subselect;

import android.util.Log;

import java.util.Hashtable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Mover {
	public static String select(Node nd) {
		String symbolID = null;
		NodeList nodelist = nd.getChildNodes();
		if (nodelist == null)
			return symbolID;
		if (nodelist.getLength() == 2) {
			Node nodeFir = nodelist.item(0);
			Node nodeSec = nodelist.item(1);
			String firName = nodeFir.getNodeName();
			String secName = nodeSec.getNodeName();
			if (firName.equals("mrow") && secName.equals("mrow")) {
				symbolID = "0005";
			} else if (firName.equals("mrow") && secName.equals("mo")) {
				// The mo must have a text child; "rarr;" becomes "&rarr;" and gives "0102".
				String value = "&" + nodeSec.getFirstChild().getNodeValue();
				Log.v("GongshiDebug", "value=" + value);
				// Hashtable.get returns null for an accent that has no entry.
				symbolID = table.get(value);
			}
			return symbolID;
		} else {
			return symbolID;
		}
	}

	/**
	 * Keys are full entity strings including '&' and ';'. The static block fills the table during
	 * class initialization, so it is complete before select can run.
	 */
	private static Hashtable<String, String> table = new Hashtable<String, String>();
	static {
		table.put("&macr;", "0101");
		table.put("&rarr;", "0102");
		table.put("&rharu;", "0103");
		table.put("&harr;", "0104");
		table.put("&cub;", "0105");
		table.put("&dot;", "0109");
		table.put("&ddot;", "0110");
		table.put("&tilde;", "0107");
		table.put("&hat;", "0106");
		table.put("&arc;", "0111");
	}

}
