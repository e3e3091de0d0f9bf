/*
 * Maps a DOM element to a result string by choosing a handler class from the element's name and
 * returning what that handler's select gives. mrow, merror, mtext and mstyle all share Mrow, and
 * mi, mn and mo share MoMi. Any name not listed falls through to Simple.
 */
package com.dortevio.application.np2600.mathml.graphics;

import com.dortevio.application.np2600.mathml.graphics.subselect.ElectronExpressions;
import com.dortevio.application.np2600.mathml.graphics.subselect.Menclose;
import com.dortevio.application.np2600.mathml.graphics.subselect.Mfenced;
import com.dortevio.application.np2600.mathml.graphics.subselect.Mmultiscripts;
import com.dortevio.application.np2600.mathml.graphics.subselect.MoMi;
import com.dortevio.application.np2600.mathml.graphics.subselect.Mover;
import com.dortevio.application.np2600.mathml.graphics.subselect.Mpadded;
import com.dortevio.application.np2600.mathml.graphics.subselect.Mrow;
import com.dortevio.application.np2600.mathml.graphics.subselect.Msub;
import com.dortevio.application.np2600.mathml.graphics.subselect.Msubsup;
import com.dortevio.application.np2600.mathml.graphics.subselect.Msup;
import com.dortevio.application.np2600.mathml.graphics.subselect.Mtable;
import com.dortevio.application.np2600.mathml.graphics.subselect.Munder;
import com.dortevio.application.np2600.mathml.graphics.subselect.Munderover;
import com.dortevio.application.np2600.mathml.graphics.subselect.Simple;

import org.w3c.dom.Node;

public class SymbolSelect {

	public static String select(Node node){
		// getNodeName returns the qualified name, so a prefixed element such as "m:mrow" matches
		// no branch and reaches Simple.
		String name = node.getNodeName();
		String index = null;
	     // Comparisons are exact and case-sensitive, so "MROW" would also fall through to Simple.
	     if(name.equals("mrow")){
	    	 index = Mrow.select(node);
	     }else if(name.equals("mi") || name.equals("mn") || name.equals("mo"))//mi,mn,mo
	     {
	    	 index = MoMi.select(node);
	     }else if(name.equals("mover")){
	    	 index = Mover.select(node);
	     }else if(name.equals("merror")){
	    	 index = Mrow.select(node);
	     }else if(name.equals("mpadded")){
	    	 index = Mpadded.select(node);
	     }else if(name.equals("mtext")){
	    	 index = Mrow.select(node);
	     }else if(name.equals("mstyle")){
	    	 index = Mrow.select(node);
	     }else if(name.equals("msup")){
	    	 index = Msup.select(node);
	     }else if(name.equals("mtable")){
	    	 index = Mtable.select(node);
	     }else if(name.equals("munder")){
	    	 index = Munder.select(node);
	     }else if(name.equals("menclose")){
	    	 index = Menclose.select(node);
	     }else if(name.equals("mmultiscripts")){
	    	 index = Mmultiscripts.select(node);
	     }else if(name.equals("mfenced")){
	    	 index = Mfenced.select(node);
	     }else if(name.equals("electronExpressions")){// custom tag for electron expressions
	    	 index = ElectronExpressions.select(node);
	     }else if(name.equals("munderover")){
	    	 index = Munderover.select(node);
	     }else if(name.equals("msubsup")){
	    	 index = Msubsup.select(node);
	     }else if(name.equals("msub")){
	    	 // msub is tested after msubsup, but the comparisons are exact, so their order does
	    	 // not change the result.
	    	 index = Msub.select(node);
	     }else{
	    	 // The fallback for every unlisted name, including mfrac, msqrt or an empty name.
	    	 index = Simple.select(node);
	     }
	   return index;   
	}
}
