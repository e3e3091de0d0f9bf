/*
 * Builds an mtable symbol ID from its row and column counts. tr counts every child node of the
 * table, and td counts the child nodes of the first child when that child is an mtr. The returned
 * ID is "06" + tr + "0" + td, except that 2 rows and 1 column give "0602".
 */
package com.dortevio.application.np2600.GongshiView.mathOut.subselect;

import android.util.Log;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Mtable {
	public static  String select(Node nd){
			Log.v("GongshiDebug", "---------------------------0------------------------------");		
		String symbolID = null; 
		Log.v("GongshiDebug", "---------------------------1------------------------------");
		// A null node yields a null ID.
		if (nd == null) 
			return symbolID; 
		NodeList nodelist = nd.getChildNodes();
		Log.v("GongshiDebug", "---------------------------2------------------------------");
			int tr=0;
			int td=0;
			if(nodelist!=null&&nodelist.getLength()>0){
				// Every child node counts, including any whitespace text nodes the parser kept,
				// and the column count comes from the first row only.
				tr=nodelist.getLength();
					Node nod=nodelist.item(0);
					if(nod!=null&&nod.getNodeName().equals("mtr")){
						if(nod.getChildNodes()!=null){
							td=nod.getChildNodes().getLength();
						}
				}
			}
			
			Log.v("GongshiDebug", "---------------------------3------------------------------");
			
			
			
			Log.v("GongshiDebug", "tr=" + tr + "td=" + td);
			if(tr == 1 && td == 2){
				symbolID = "0601";
			}else if(tr == 2 && td == 1){

				symbolID = "0602";
			}else if(tr == 2 && td == 2){
				symbolID = "0603";
			}else if(tr == 3 && td == 3){
				symbolID = "0604";
			}
			
				Log.v("GongshiDebug", "---------------------------4------------------------------");
				// For example, 3 rows and 3 columns give "06" + "3" + "03" = "06303", and 12 rows
				// with 3 columns give "061203".
				String tmp = "06";
				String a = "" + tr; 
				tmp += a;
				a = "";
				a = "0" + td;
				tmp += a;
				
				if(tr == 2 && td == 1) symbolID = "0602"; else 
				symbolID = tmp;
				Log.v("GongshiDebug", "tmp=" + tmp);
				
		return symbolID;
	}
	
}
