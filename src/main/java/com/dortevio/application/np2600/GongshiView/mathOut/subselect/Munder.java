/*
 * Classifies an munder node that has exactly two mrow children. If the first mrow starts with an
 * mi whose text is "lim", the node yields "0401" only when the second mrow holds an mo with text
 * "rarr;", and otherwise null. Any other first child yields "0004". A wrong child count or child
 * names give null.
 */
package com.dortevio.application.np2600.GongshiView.mathOut.subselect;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Munder {
	public static String select(Node nd){
		String symbolID = null;
		NodeList nodeList = nd.getChildNodes();
		if(nodeList==null)
			return symbolID;
		if(nodeList.getLength()!=2)
			return symbolID;
		Node nodeF = nodeList.item(0);
		Node nodeS = nodeList.item(1);

		if(!(nodeF.getNodeName().equals("mrow")&&nodeS.getNodeName().equals("mrow")))
			return symbolID;


		Node nodeF_1 = nodeF.getFirstChild();
		// Assumes the mi has a text child, because getFirstChild() is dereferenced without a
		// check.
		if(nodeF_1!=null&&nodeF_1.getNodeName().equals("mi")&&nodeF_1.getFirstChild().getNodeValue().equals("lim")){
		NodeList nodeS_list = nodeS.getChildNodes();
		if(nodeS_list!=null)
			for(int i=0;i<nodeS_list.getLength();i++){
				Node nodeS_ele = nodeS_list.item(i);
				// The first matching mo ends the scan, and the remaining siblings are not
				// examined.
				if(nodeS_ele!=null && nodeS_ele.getNodeName().equals("mo") && nodeS_ele.getFirstChild().getNodeValue().equals("rarr;"))
				{
					symbolID = "0401";
					return symbolID;
				}
			}
		}
		else
			symbolID = "0004";
		return symbolID;
	}
}
