/*
 * Returns "0502" whenever the node has a displaystyle attribute, whatever its value, and "0011"
 * otherwise.
 */
package com.dortevio.application.np2600.GongshiView.mathOut.subselect;

import org.w3c.dom.Node;

public class Mstyle {
	public static String select(Node nd) {
		String symbolID = null;
		Node att = nd.getAttributes().getNamedItem("displaystyle");
		if (null == att) 
		{
			symbolID = "0011";
		}else
		{
			symbolID = "0502";
		}

		return symbolID;
	}
}
