/*
 * Holds a static table that maps MathML opening and closing tag strings to empty strings, filled
 * once when the class initializes. main does nothing.
 */
package com.dortevio.application.np2600.GongshiView.util;

import java.util.Hashtable;

public class TagTable {
    public static void main(String[] args) {

    }
 
    /**
     * Keys are the exact tag text. A tag with attributes matches only when written exactly as
     * listed, with the same single-quoted attribute.
     */
    static Hashtable<String,String> table=new Hashtable<String,String>();
    static{
        //核心元素
        table.put("<math>", "");
        table.put("</math>", "");
        table.put("<mrow>", "");
        table.put("</mrow>", "");
 
        //上下标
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
 
        //结构标签
        table.put("<mfrac>","");
        table.put("</mfrac>", "");
 
        table.put("<msqrt>","");
        table.put("</msqrt>", "");
 
        table.put("<mroot>","");
        table.put("</mroot>", "");
 
        table.put("<mtext>","");
        table.put("</mtext>", "");
 
        table.put("<mo>","");
        table.put("</mo>", "");
 
        table.put("<mi>","");
        table.put("</mi>", "");
 
        table.put("<mn>","");
        table.put("</mn>", "");
 
        // Repeats the <munder> pair put above. The second puts store equal values and leave the
        // table size unchanged.
        table.put("<munder>","");
        table.put("</munder>", "");
 
        table.put("<mstyle>","");
        table.put("<mstyle displaystyle='false'>","");
        table.put("</mstyle>", "");
 
        table.put("<mtable>","");
        table.put("<mtr>","");
        table.put("<mtd>","");
        table.put("</mtd>", "");
        table.put("</mtr>", "");
        table.put("</mtable>", "");
        
        // Matches the <template></template> placeholder that TextParser.parseText returns for null
        // or empty input.
        table.put("<template>", "");
        table.put("</template>", "");
    }
 
}
