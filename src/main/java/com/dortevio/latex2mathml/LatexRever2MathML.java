/*
 * Converts formulas between LaTeX and MathML by wrapping the fmath converters with string clean-up
 * before and after. LaTeX to MathML strips spaces and <latex> tags, converts, flattens the output
 * to one line with no spaces, drops the italic mathvariant attribute and then passes the result
 * through MtextSw.mtextswitch. MathML to LaTeX converts first and then rewrites the listed escape
 * sequences in the output through a fixed replacement table. mathml_mtext2mi is a separate helper
 * that turns single-letter mtext elements into mi elements. No state is shared between calls.
 */
package com.dortevio.latex2mathml;

import android.util.Log;

import com.caltelio.MtextSw;

import fmath.conversion.ConvertFromLatexToMathML;
import fmath.conversion.ConvertFromMathMLToLatex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LatexRever2MathML {
	/**
	 * 将latex转换成MathMl
	 * @param inStr
	 * @return String
	 */
	public static String LatexToMathML( String inStr)
	{
		// Every space is removed before conversion, so "a + b" reaches the converter as "a+b". The
		// <latex> and </latex> tags are then stripped wherever they occur.
		String value_new = inStr.replace(" ", "");
		value_new = value_new.replace("<latex>", "");
		value_new = value_new.replace("</latex>", "");
		String mathmlTmp = ConvertFromLatexToMathML.convertToMathML(value_new);
		// Newlines become spaces and then every space is removed, so the MathML ends up on one
		// line. As a result an element such as <mi mathvariant='italic'>x</mi> first becomes
		// <mimathvariant='italic'>x</mi>, and the next replace turns it into <mi>x</mi>.
		mathmlTmp = mathmlTmp.replace('\n', ' ');
		mathmlTmp = mathmlTmp.replace(" ", "");
		mathmlTmp = mathmlTmp.replace("mathvariant=\'italic\'", "");
		
		// The MathML is logged before and after MtextSw.mtextswitch, and that call's result is
		// wrapped in a new String.
		Log.e("1charles", "mtextchange"+mathmlTmp);
		String mathml = new String( MtextSw.mtextswitch( mathmlTmp ));
		Log.e("2charles", "mtextchange"+mathml);
		return mathml;
	}

	/**
	 * 将MathML转换成Latex模式
	 * @param mathmlIn
	 * @return String
	 */
	public static String MathMLToLatex( String mathmlIn ) 
	{
		// The converter output still holds \#x escape text, and latexReplace rewrites it into
		// LaTeX commands.
		String latex = ConvertFromMathMLToLatex.convertToLatex(mathmlIn);
		return latexReplace(latex);
	}
	
	/**
	 * 将单个字母的mtext标签替换为mi标签
	 * @param value_tmp
	 * @return String
	 */
	public static String mathml_mtext2mi(String value_tmp) {
	    String adjstr = "";
	    String strseg ;
	    // Only an mtext element holding exactly one ASCII letter matches. For
	    // "<mtext>x</mtext>+<mtext>ab</mtext>" the result is "<mi>x</mi>+<mtext>ab</mtext>".
	    Pattern p = Pattern.compile("<mtext>[A-Za-z]</mtext>");//匹配的模式  
	    Matcher m = p.matcher(value_tmp);   
	    // start marks the end of the last match and begins at the region start, which is 0 for a
	    // new matcher. The text between matches is copied unchanged.
	    int start = m.regionStart();
	    while (m.find())
	    {
	         // The gap is copied only when it is non-empty, which happens when two matches are not
	         // adjacent.
	         if (start != m.start()) 
	         {
	              strseg = value_tmp.substring(start, m.start());
	              adjstr += strseg;
	         }
	         start = m.end();
	         strseg = m.group(0);
	         strseg = strseg.replace("<mtext>", "<mi>");
	         strseg = strseg.replace("</mtext>", "</mi>");        
	         adjstr += strseg;
	    }    
	    // This appends the tail after the last match. With no match the whole input is copied, and
	    // an empty input returns "".
	    if (start <  m.regionEnd())
	     {
	      strseg = value_tmp.substring(start, m.regionEnd());
	      adjstr += strseg;
	     }
	  return adjstr;
	}
	
	// 将MathML的MS mathematical symbols转成为Latex模式
	public static String latexReplace(String strLatexIn) {
	    // Each row pairs literal text with its LaTeX replacement; "\\#x2192" in source is the text
	    // \#x2192. Rows are applied in order with String.replace, which is literal and not regex.
	    // When a key appears twice, as \#x2227 and \#x2259 do, only the first row has any effect,
	    // because the second finds nothing left to replace. The final "Delta" row also acts on
	    // "\Delta " produced by an earlier row, giving "\Delta" followed by two spaces.
	    String[][] mmlSybToLatex =
	    {
	      {"\\#x0027","'"},
	      {"\\#x003C","<"},
	      {"\\#x003E",">"},
	      {"\\#x00A0","\\wedge "},
	      {"\\#x00AC","^\\neg "},
	      {"\\#x00B0","^\\circ "},
	      {"\\#x00B1","\\pm "},
	      {"\\#x00B7","\\cdot "},
	      {"\\#x00F7","\\div "},
	      {"\\#x0394","\\Delta "},
	      {"\\#x2026","..."},
	      {"\\#x2032","'"},
	      {"\\#x2033","\""},
	      {"\\#x2034","'''"},
	      {"\\#x2190","\\leftarrow "},
	      {"\\#x2191","\\uparrow "},
	      {"\\#x2192","\\to "},
	      {"\\#x2193","\\downarrow "},
	      {"\\#x2194","\\leftrightarrow "},
	      {"\\#x2195","\\updownarrow "},
	      {"\\#x21D0","\\Leftarrow "},
	      {"\\#x21D1","\\Uparrow "},
	      {"\\#x21D2","\\Rightarrow "},
	      {"\\#x21D3","\\Downarrow "},
	      {"\\#x21D4","\\Leftrightarrow "},
	      {"\\#x21D5","\\Updownarrow "},

	      {"\\#x2200","\\forall "},
	      {"\\#x2202","\\partial "},
	      {"\\#x2203","\\exists "},
	      {"\\#x2207","\\nabla "},
	      {"\\#x2208","\\in "},
	      {"\\#x2209","\\not\\in "},
	      {"\\#x220D","\\ni "},
	      {"\\#x220F","\\prod "},
	      {"\\#x2210","\\coprod "},
	      {"\\#x2211","\\sum "},
	      {"\\#x2212","-"},
	      {"\\#x2213","\\mp"},
	      {"\\#x221D","\\propto "},
	      {"\\#x2227","\\parallel "},
	      {"\\#x2227","\\wedge "},
	      {"\\#x2228","\\vee "},
	      {"\\#x2229","\\cap\\nolimits "},
	      {"\\#x222A","\\cup\\nolimits "},
	      {"\\#x222B","\\smallint "},
	      {"\\#x222C","\\int\\!\\!\\!\\int \\nolimits"},
	      {"\\#x222E","\\oint \\nolimits "},
	      {"\\#x222F","\\oint\\limits "},
	      {"\\#x2243","\\simeq "},
	      {"\\#x2245","=^\\sim "},
	      {"\\#x2248","\\approx "},
	      {"\\#x2259","=^."},
	      {"\\#x2259","=^\\wedge "},
	      {"\\#x225C","=^\\Delta "},
	      {"\\#x2260","\\not= "},
	      {"\\#x2261","\\equiv "},
	      {"\\#x2264","\\le "},
	      {"\\#x2265","\\ge "},
	      {"\\#x226A","\\ll "},
	      {"\\#x226B","\\gg "},
	      {"\\#x227A","\\prec "},
	      {"\\#x227B","\\succ "},
	      {"\\#x2282","\\subset "},
	      {"\\#x2283","\\supset "},
	      {"\\#x2286","\\subseteq "},
	      {"\\#x2287","\\supseteq "},
	      {"\\#x2295","\\oplus "},
	      {"\\#x2297","\\otimes "},
	      {"\\#x2299","\\odot "},
	      {"\\#x22A5","\\bot "},
	      {"\\#x22B2","\\triangleleft "},
	      {"\\#x22B3","\\triangleright "},
	      {"\\#x22C4","\\diamond "},
	      {"\\#x22C5","\\cdot "},
	      {"\\#x22EF","..."},

	      {"\\#x2329","\\langle "},
	      {"\\#x232A","\\rangle "},

	      {"\\#x301A","[["},
	      {"\\#x301B","]]"},

	      {"Delta","Delta "}
	    };

	    String strLatex = strLatexIn;
	    // Each pass replaces every occurrence of one key across the whole string before the next
	    // row runs.
	    for(int i = 0; i < mmlSybToLatex.length; i++)
	    {
	        strLatex = strLatex.replace(mmlSybToLatex[i][0], mmlSybToLatex[i][1]);
	    }

	    return strLatex;	
	}
	
	

}
