/*
 * Looks up a symbol ID from the atomic and electron attributes. It joins them as "atomic-electron"
 * and searches a five-entry table. For example, atomic="2" electron="10" forms "2-10", which gives
 * "2014". A missing attribute contributes "", and no attributes or no match returns "".
 */
package com.dortevio.application.np2600.mathml.graphics.subselect;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ElectronExpressions {
	public static String select(Node nd){
		String rightTypeID="";
		String typeID="";
		final int TABLE_NUM=5;
		String[][]electronExpressions={{"1-2","2013"},{"1-4","2015"},{"1-6","2016"},{"1-8","2012"},{"2-10","2014"}
							};
		
		if(nd.hasAttributes()){
			NamedNodeMap attrlist=nd.getAttributes();
			Node atomicAttr=attrlist.getNamedItem("atomic");
			Node electronAttr=attrlist.getNamedItem("electron");
			
			String atomic=atomicAttr==null?"":atomicAttr.getNodeValue();
			String electron=electronAttr==null?"":electronAttr.getNodeValue();
			
			String rule=atomic+"-"+electron;
			
			// The first entry whose key equals the rule wins.
			for (int i = 0; i < TABLE_NUM; i++) {
				if(electronExpressions[i][0].equals(rule)){
					typeID=electronExpressions[i][1];
					break;
				}
			}
		}
		 
		rightTypeID=typeID;
		return rightTypeID;
	}
}
