/*
 * Converts MathML text between plain symbols and named character entities, and between full-width
 * and ASCII characters. replace is the input pipeline: it decodes *NN* escapes and curly quotes,
 * drops &NewLine;, turns &nbsp; into a space, maps full-width characters to ASCII through
 * asiicTable, and then runs replaces to swap the symbols in table for their entities. unreplaces
 * and replaceToSBCcase run the two tables in the opposite direction. Both tables are static
 * Hashtables filled once at class load and read by every call.
 */
package com.dortevio.application.np2600.mathml.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class Replaces {

	/**
	 * No key appears inside any value, so replacements cannot cascade and the enumeration order
	 * does not change the result. For example, "π≤3.14" becomes "&pi;&le;3&sdot;14".
	 */
	public static String replaces(String mathml) {
		Enumeration<String> keys = table.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			if (key.equals("="))
				continue;
			if (key.equals("+"))
				continue;
			if (key.equals("-"))
				continue;
			// × and ÷ stay as literal characters here, but unreplaces still turns &times; and
			// &divide; back into them.
			if (key.equals("×"))
				continue;
			if (key.equals("÷"))
				continue;
			mathml = mathml.replace(key, table.get(key));
		}
		return mathml;
	}

	/**
	 * Reverses table. &Sigma; is the value for both Σ and ∑, so it becomes whichever of them the
	 * Hashtable enumerates first. Every &lt;, &gt; and &sdot; in the input turns into ＜, ＞ and .,
	 * whether or not replaces produced it.
	 */
	public static String unreplaces(String mathml) {
		// Each value holds exactly one & and one ;, so no value can lie inside a different one,
		// and the shared &Sigma; is the only place where order matters.
		Enumeration<String> keys = table.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			mathml = mathml.replace(table.get(key), key);
		}
		return mathml;
	}

	/**
	 * The table is public and mutable, so an entry added anywhere else changes what both replaces
	 * and unreplaces produce.
	 */
	public static Hashtable<String, String> table = new Hashtable<String, String>();
	static {
		table.put("λ", "&lambda;");
		table.put("μ", "&mu;");
		table.put("ν", "&nu;");
		table.put("ξ", "&xi;");
		table.put("ο", "&omicron;");
		table.put("π", "&pi;");
		table.put("ρ", "&rho;");
		table.put("τ", "&tau;");
		table.put("υ", "&upsilon;");
		table.put("φ", "&phi;");
		table.put("χ", "&chi;");
		table.put("ψ", "&psi;");
		table.put("ω", "&omega;");

		table.put("Γ", "&Gamma;");
		table.put("Δ", "&Delta;");
		table.put("Θ", "&Theta;");
		table.put("Λ", "&Lambda;");
		table.put("Ξ", "&Xi;");
		table.put("Π", "&Pi;");
		table.put("Σ", "&Sigma;");
		table.put("∑", "&Sigma;");
		table.put("Υ", "&Upsilon;");
		table.put("Φ", "&Phi;");
		table.put("Ψ", "&Psi;");
		table.put("Ω", "&Omega;");

		table.put("α", "&alpha;");
		table.put("β", "&beta;");
		table.put("γ", "&gamma;");
		table.put("δ", "&delta;");
		table.put("ε", "&epsilon;");
		table.put("ζ", "&zeta;");
		table.put("η", "&eta;");
		table.put("θ", "&theta;");
		table.put("ι", "&iota;");
		table.put("κ", "&kappa;");
		table.put("∩", "&cap;");
		table.put("≤", "&le;");
		table.put("≥", "&ge;");
		// Full-width ＜ and ＞ are mapped here, not ASCII < and >, so replaces never touches markup
		// brackets.
		table.put("＞", "&gt;");
		table.put("＜", "&lt;");
		table.put("∠", "&ang;");
		table.put("∞", "&infin;");
		table.put("∮", "&conint;");
		table.put("→", "&rarr;");
		table.put("←", "&larr;");
		table.put("↑", "&uarr;");
		table.put("↓", "&darr;");
		table.put("↘", "&searr;");
		table.put("↙", "&swarr;");
		table.put("↖", "&nwarr;");
		table.put("↗", "&nearr;");
		table.put("×", "&times;");
		table.put("÷", "&divide;");
		// Every period is replaced, decimal points included: "3.14" becomes "3&sdot;14".
		table.put(".", "&sdot;");
		table.put("±", "&plusmn;");
		table.put("╲", "&setmn;");
		table.put("‖", "&par;");
		table.put("○", "&compfn;");
		table.put("⊥", "&perp;");
		table.put("≮", "&nlt;");
		table.put("≯", "&ngt;");
		table.put("∪", "&cup;");
		table.put("∩", "&cap;");
		table.put("≡", "&equiv;");
		table.put("≈", "&ap;");
		table.put("≠", "&neq;");
		table.put("∈", "&isin;");
		table.put("∫", "&int;");
		table.put("ˉ", "&macr;");// 上划线x̄
		table.put("φ", "&phi;");
		table.put("∨", "&or;");
		table.put("∧", "&and;");
		table.put("σ", "&sigma;");
		table.put("°", "&degreesSign;");
	}


	/**
	 * Maps each full-width letter, digit and listed punctuation mark to a single ASCII character.
	 * All values are distinct, so replaceToSBCcase can reverse the mapping without ambiguity.
	 */
	static Hashtable<String, String> asiicTable = new Hashtable<String, String>();
	static {
		asiicTable.put("\uFF21", "A");
		asiicTable.put("\uFF41", "a");
		asiicTable.put("\uFF22", "B");
		asiicTable.put("\uFF42", "b");
		asiicTable.put("\uFF23", "C");
		asiicTable.put("\uFF43", "c");
		asiicTable.put("\uFF24", "D");
		asiicTable.put("\uFF44", "d");
		asiicTable.put("\uFF25", "E");
		asiicTable.put("\uFF45", "e");
		asiicTable.put("\uFF26", "F");
		asiicTable.put("\uFF46", "f");
		asiicTable.put("\uFF27", "G");
		asiicTable.put("\uFF47", "g");
		asiicTable.put("\uFF28", "H");
		asiicTable.put("\uFF48", "h");
		asiicTable.put("\uFF29", "I");
		asiicTable.put("\uFF49", "i");
		asiicTable.put("\uFF2A", "J");
		asiicTable.put("\uFF4A", "j");
		asiicTable.put("\uFF2B", "K");
		asiicTable.put("\uFF4B", "k");
		asiicTable.put("\uFF2C", "L");
		asiicTable.put("\uFF4C", "l");
		asiicTable.put("\uFF2D", "M");
		asiicTable.put("\uFF4D", "m");
		asiicTable.put("\uFF2E", "N");
		asiicTable.put("\uFF4E", "n");
		asiicTable.put("\uFF2F", "O");
		asiicTable.put("\uFF4F", "o");
		asiicTable.put("\uFF30", "P");
		asiicTable.put("\uFF50", "p");
		asiicTable.put("\uFF31", "Q");
		asiicTable.put("\uFF51", "q");
		asiicTable.put("\uFF32", "R");
		asiicTable.put("\uFF52", "r");
		asiicTable.put("\uFF33", "S");
		asiicTable.put("\uFF53", "s");
		asiicTable.put("\uFF34", "T");
		asiicTable.put("\uFF54", "t");
		asiicTable.put("\uFF35", "U");
		asiicTable.put("\uFF55", "u");
		asiicTable.put("\uFF36", "V");
		asiicTable.put("\uFF56", "v");
		asiicTable.put("\uFF37", "W");
		asiicTable.put("\uFF57", "w");
		asiicTable.put("\uFF38", "X");
		asiicTable.put("\uFF58", "x");
		asiicTable.put("\uFF39", "Y");
		asiicTable.put("\uFF59", "y");
		asiicTable.put("\uFF3A", "Z");
		asiicTable.put("\uFF5A", "z");
		asiicTable.put("\uFF11", "1");
		asiicTable.put("\uFF12", "2");
		asiicTable.put("\uFF13", "3");
		asiicTable.put("\uFF14", "4");
		asiicTable.put("\uFF15", "5");
		asiicTable.put("\uFF16", "6");
		asiicTable.put("\uFF17", "7");
		asiicTable.put("\uFF18", "8");
		asiicTable.put("\uFF19", "9");
		asiicTable.put("\uFF10", "0");
		asiicTable.put("\uFF01", "!");
		asiicTable.put("\uFF20", "@");
		asiicTable.put("\uFF03", "#");
		asiicTable.put("\uFFE5", "$");
		asiicTable.put("\uFF05", "%");
		asiicTable.put("\uFF06", "&");
		asiicTable.put("\uFF08", "(");
		asiicTable.put("\uFF09", ")");
		asiicTable.put("\uFF0D", "-");
		asiicTable.put("\uFF0B", "+");
		asiicTable.put("\uFF1D", "=");
		asiicTable.put("\uFF5C", "|");
		asiicTable.put("\uFF0C", ",");
		asiicTable.put("\uFF1F", "?");
		asiicTable.put("\uFF1A", ":");
		asiicTable.put("\uFF1B", ";");
		asiicTable.put("\uFF5B", "{");
		asiicTable.put("\uFF5D", "}");
	}
	
	/**
	 * Keys and values are single characters with no overlap, so "ｘ＋１" becomes "x+1" whatever the
	 * enumeration order.
	 */
	public static String replaceToDBCcase(String mathml){
		Enumeration<String> keys = asiicTable.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			mathml = mathml.replace(key, asiicTable.get(key));
		}
		return mathml;
	}
	/**
	 * The conversion covers the whole string, markup included, so "<mi>x</mi>" becomes
	 * "<ｍｉ>ｘ</ｍｉ>"; < and / have no entry and stay as they are.
	 */
	public static String replaceToSBCcase(String mathml){
		Enumeration<String> keys = asiicTable.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			mathml = mathml.replace(asiicTable.get(key), key);
		}
		return mathml;
	}
	
	public static String replace(String mathml) {
		// *NN* escapes hold a decimal ASCII code, e.g. *38* is & and *61* is =. They are decoded
		// first, so "*38*nbsp;" also ends up as a space and "*38*lt;" as the entity &lt;.
		mathml = mathml.replace("*38*", "&");
		mathml = mathml.replace("*61*", "=");
		mathml = mathml.replace("*63*", "?");
		mathml = mathml.replace("*43*", "+");
		mathml = mathml.replace("*37*", "%");
		mathml = mathml.replace("*35*", "#");
		mathml = mathml.replace("’", "'");
		mathml = mathml.replace("‘", "'");
		//特殊标签
		mathml = mathml.replace("&NewLine;", "");
		mathml = mathml.replace("&nbsp;", " ");
		// Full-width characters become ASCII before replaces runs. ＜ and ＞ have no asiicTable
		// entry, so they reach replaces and become &lt; and &gt; rather than a bare < or >.
		mathml = replaceToDBCcase(mathml);
		mathml = replaces(mathml);

		return mathml;
	}

}
