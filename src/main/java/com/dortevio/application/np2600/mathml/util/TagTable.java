/*
 * Holds a fixed lookup from MathML and template tag strings to empty replacement strings, visible
 * within the package; main does nothing.
 */
package com.dortevio.application.np2600.mathml.util;

import java.util.Hashtable;

public class TagTable {

	public static void main(String[] args) {
	}

	/**
	 * Keys are exact text, so an attribute variant such as <mover accent='false'> needs its own
	 * entry, and the double-quoted <mover accent="false"> is not listed.
	 */
	static Hashtable<String, String> table = new Hashtable<String, String>();
	static {
		table.put("<math>", "");
		table.put("</math>", "");
		table.put("<mrow>", "");
		table.put("</mrow>", "");
		table.put("<msub>", "");
		table.put("</msub>", "");
		table.put("<msup>", "");
		table.put("</msup>", "");
		table.put("<msubsup>", "");
		table.put("</msubsup>", "");
		table.put("<munder>", "");
		table.put("</munder>", "");
		table.put("<mover>", "");
		table.put("<mover accent='false'>", "");
		table.put("</mover>", "");
		table.put("<munderover>", "");
		table.put("</munderover>", "");
		table.put("<mfrac>", "");
		table.put("</mfrac>", "");
		table.put("<msqrt>", "");
		table.put("</msqrt>", "");
		table.put("<mroot>", "");
		table.put("</mroot>", "");
		table.put("<mtext>", "");
		table.put("</mtext>", "");
		table.put("<mo>", "");
		table.put("</mo>", "");
		table.put("<mi>", "");
		table.put("</mi>", "");
		table.put("<mn>", "");
		table.put("</mn>", "");
		table.put("<munder>", "");
		table.put("</munder>", "");
		table.put("<mstyle>", "");
		table.put("<mstyle displaystyle='false'>", "");
		table.put("</mstyle>", "");

		table.put("<mtable>", "");
		table.put("<mtr>", "");
		table.put("<mtd>", "");
		table.put("</mtd>", "");
		table.put("</mtr>", "");
		table.put("</mtable>", "");

		// 模板
		table.put("<template>", "");
		table.put("</template>", "");

	}

}
