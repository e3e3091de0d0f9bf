/*
 * Maps a MathML DOM node to a symbol ID string by dispatching on its element name to a per-element
 * selector. Names without their own selector, including the custom electronExpressions element, go
 * to Simple. Some selectors return null or an empty string when the node's shape does not match,
 * and select passes that result through unchanged.
 */
package com.dortevio.application.np2600.GongshiView.mathOut;

import com.dortevio.application.np2600.GongshiView.mathOut.subselect.ElectronExpressions;
import com.dortevio.application.np2600.GongshiView.mathOut.subselect.MoMi;
import com.dortevio.application.np2600.GongshiView.mathOut.subselect.Mover;
import com.dortevio.application.np2600.GongshiView.mathOut.subselect.Mrow;
import com.dortevio.application.np2600.GongshiView.mathOut.subselect.Mstyle;
import com.dortevio.application.np2600.GongshiView.mathOut.subselect.Msup;
import com.dortevio.application.np2600.GongshiView.mathOut.subselect.Mtable;
import com.dortevio.application.np2600.GongshiView.mathOut.subselect.Munder;
import com.dortevio.application.np2600.GongshiView.mathOut.subselect.Simple;

import org.w3c.dom.Node;


public class SymbolSelect {
	public static String select(Node nd) {

		// Name matching is exact and case-sensitive, so "MROW" falls to Simple.
		String name = nd.getNodeName();
		String symbolID = null;
		if (name.equals("mrow")) {
			symbolID = Mrow.select(nd);
		} else if (name.equals("mi") || name.equals("mo")) {
			symbolID = MoMi.select(nd);
		} else if (name.equals("mover")) {
			symbolID = Mover.select(nd);
		}else if (name.equals("mstyle")){
			symbolID = Mstyle.select(nd);
		}else if (name.equals("msup")) {
			symbolID = Msup.select(nd);
		}else if (name.equals("mtable")) {
			symbolID = Mtable.select(nd);
		}else if (name.equals("munder")) {
			symbolID = Munder.select(nd);
		}else if (name.equals("electronExpressions")) {
			symbolID = ElectronExpressions.select(nd);
		}else {
			symbolID = Simple.select(nd);
		}
		return symbolID;
	}
}
