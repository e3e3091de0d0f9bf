/*
 * Builds a symbol ID for a table element from its row count and the cell count of its first row.
 * Rows are the table's direct child nodes. Columns are counted only when the first child is mtr or
 * mlabeledtr. The counts are joined into the ID string, and the 2×1 layout is kept as a fixed
 * "0602".
 */
package com.dortevio.application.np2600.mathml.graphics.subselect;

import com.dortevio.application.np2600.mathml.util.CommonLog;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
*行数	列数	catelog
1           2                 0601
2           1                 0602
2           2                 0603
3           3                 0604
 * */

public class Mtable {

	public static String select(Node node){
		CommonLog.v("mathml_dev", "---------------------------0------------------------------");
		String symbolID = null;
		CommonLog.v("mathml_dev", "---------------------------1------------------------------");
		//是否合理
		if(node == null) return symbolID;
		NodeList nl = node.getChildNodes();
		CommonLog.v("mathml_dev", "---------------------------2------------------------------");
		int tr = 0;
		int td = 0;
		if(nl != null && nl.getLength() > 0){
			// getChildNodes() counts every child node, so whitespace text nodes between rows would
			// raise tr.
			tr = nl.getLength();
			// 判断节点存在
			Node nod = nl.item(0);
			// When the first child is neither mtr nor mlabeledtr, td stays 0; one such child gives
			// "06100".
			if(nod != null && nod.getNodeName().equals("mtr")){
				if(nod.getChildNodes() != null)
					td = (nod.getChildNodes().getLength());
			} else if(nod != null && nod.getNodeName().equals("mlabeledtr")) {
				if(nod.getChildNodes() != null){
					td = (nod.getChildNodes().getLength());
				}
			}
		}
		CommonLog.v("mathml_dev", "---------------------------3------------------------------");
		CommonLog.v("mathml_dev", "tr=" + tr + "td=" + td);
		if(tr==1 && td==2) symbolID = "0601";
		else if(tr==2 && td==1) symbolID = "0602";
		else if(tr==2 && td==2) symbolID = "0603";
		else if(tr==3 && td==3) symbolID = "0604";
		CommonLog.v("mathml_dev", "---------------------------4------------------------------");
		//组装体系号
		String tmp = "06";
		String part1 = "";
		part1 = "" + tr;
		tmp += part1;
		part1 = "";
		part1 = "0" + td;
		tmp += part1;
		symbolID = tmp;
		// Only the 2×1 case ends up in the short four-digit form.
		if(tr == 2 && td == 1) symbolID = "0602";
		CommonLog.v("mathml_dev", "tmp=" + tmp);
		return symbolID;
	}

}
