/*
 * Replaces each asiicTable key with its value everywhere except inside <math>...</math> blocks.
 * convertDBCcase splits the input around each block found by a case-insensitive lazy regex. It
 * runs replaceAll on every gap and on the tail, then joins the pieces back in their original
 * order. replaceAll does plain literal replacement, one entry at a time, reading the static
 * asiicTable that the static block fills once at class load. main builds a sample string and
 * passes it to CommonLog.i before and after conversion.
 */
package com.dortevio.application.np2600.mathml.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DBCcase {

    public static void main(String[] args) {
        // The sample puts <math> blocks inside IMG src attributes, so only the markup and text
        // around those blocks is converted.
        String obj = "a<\ufffd\ufffd\ufffd\ufffd\ufffd\u00a3\u00e3\u0123\u0163\u01a3\ufffd<IMG%20src=\"http://203.0.113.42:8088/mathimage?mathml=<math><mrow><mo>*38*lt;\ufffd\ufffd</mo></mrow></math>\"%20align=middle%20valign=\"bottom\">af<IMG%20src=\"http://203.0.113.42:8088/mathimage?mathml=<math><mrow><mo>*38*lt;</mo></mrow></math>\"%20align=middle%20valign=\"bottom\">";
        obj += "b>";
        obj += "<SUP>2\ufffd\ufffd<SUB>2\ufffd\ufffd</SUB></SUP>";
        CommonLog.i("DBCcase", obj);
        CommonLog.i("DBCcase", convertDBCcase(obj));
    }

    // Applies replaceAll to the text outside <math>...</math> blocks; the blocks themselves are kept unchanged.
    public static String convertDBCcase(String content) {
        ArrayList<String> list = new ArrayList<String>();
        int offset = 0;
        String tmp = null;
        // The character classes make the tag match case-insensitive, so <MATH>...</Math> counts.
        // The lazy .*? stops at the first closing tag, so "<math>a</math><math>b</math>" gives two
        // matches. Without DOTALL, a block that spans a line break is not matched and is converted
        // as plain text.
        String regex = "<[mM][aA][tT][hH]>.*?</[mM][aA][tT][hH]>";
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(content);
        while (mat.find()) {
            // This is the text between the previous match end and this match start. It is empty
            // when two blocks touch or when the input starts with a block, and it is then skipped.
            tmp = content.substring(offset, mat.start());
            if (tmp != null && !tmp.equals("")) {
                list.add(replaceAll(tmp));
            }
            list.add(mat.group());
            offset = mat.end();
        }
        // The tail after the last block is always added, even when it is empty; with no match at
        // all it is the whole input. For example, "x<math>y</math>z" yields [replaceAll("x"),
        // "<math>y</math>", replaceAll("z")].
        list.add(replaceAll(content.substring(offset)));
        content = "";
        for (String temp : list) {
            content += temp;
        }
        return content;
    }

    /**
     * Each entry is a literal, non-regex replacement of every occurrence, applied in the
     * Hashtable's enumeration order to the result of the previous entry.
     */
    public static String replaceAll(String content) {
        Enumeration<String> keys = asiicTable.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            content = content.replace(key, asiicTable.get(key));
        }
        return content;
    }

    /**
     * This is the shared static lookup for replaceAll; the static block below fills it during
     * class initialization, before any call can read it.
     */
    private static Hashtable<String, String> asiicTable = new Hashtable<String, String>();

    static {
        asiicTable.put("\ufffd\ufffd", "A");
        asiicTable.put("\ufffd\ufffd", "a");
        asiicTable.put("\ufffd\ufffd", "B");
        asiicTable.put("\ufffd\ufffd", "b");
        asiicTable.put("\ufffd\ufffd", "C");
        asiicTable.put("\ufffd\ufffd", "c");
        asiicTable.put("\ufffd\ufffd", "D");
        asiicTable.put("\ufffd\ufffd", "d");
        asiicTable.put("\ufffd\ufffd", "E");
        asiicTable.put("\ufffd\ufffd", "e");
        asiicTable.put("\ufffd\ufffd", "F");
        asiicTable.put("\ufffd\ufffd", "f");
        asiicTable.put("\ufffd\ufffd", "G");
        asiicTable.put("\ufffd\ufffd", "g");
        asiicTable.put("\ufffd\ufffd", "H");
        asiicTable.put("\ufffd\ufffd", "h");
        asiicTable.put("\ufffd\ufffd", "I");
        asiicTable.put("\ufffd\ufffd", "i");
        asiicTable.put("\ufffd\ufffd", "J");
        asiicTable.put("\ufffd\ufffd", "j");
        asiicTable.put("\ufffd\ufffd", "K");
        asiicTable.put("\ufffd\ufffd", "k");
        asiicTable.put("\ufffd\ufffd", "L");
        asiicTable.put("\ufffd\ufffd", "l");
        asiicTable.put("\ufffd\ufffd", "M");
        asiicTable.put("\ufffd\ufffd", "m");
        asiicTable.put("\ufffd\ufffd", "N");
        asiicTable.put("\ufffd\ufffd", "n");
        asiicTable.put("\ufffd\ufffd", "O");
        asiicTable.put("\ufffd\ufffd", "o");
        asiicTable.put("\ufffd\ufffd", "P");
        asiicTable.put("\ufffd\ufffd", "p");
        asiicTable.put("\ufffd\ufffd", "Q");
        asiicTable.put("\ufffd\ufffd", "q");
        asiicTable.put("\ufffd\ufffd", "R");
        asiicTable.put("\ufffd\ufffd", "r");
        asiicTable.put("\ufffd\ufffd", "S");
        asiicTable.put("\ufffd\ufffd", "s");
        asiicTable.put("\ufffd\ufffd", "T");
        asiicTable.put("\ufffd\ufffd", "t");
        asiicTable.put("\ufffd\ufffd", "U");
        asiicTable.put("\ufffd\ufffd", "u");
        asiicTable.put("\ufffd\ufffd", "V");
        asiicTable.put("\ufffd\ufffd", "v");
        asiicTable.put("\ufffd\ufffd", "W");
        asiicTable.put("\ufffd\ufffd", "w");
        asiicTable.put("\ufffd\ufffd", "X");
        asiicTable.put("\ufffd\ufffd", "x");
        asiicTable.put("\ufffd\ufffd", "Y");
        asiicTable.put("\ufffd\ufffd", "y");
        asiicTable.put("\ufffd\ufffd", "Z");
        asiicTable.put("\ufffd\ufffd", "z");
        asiicTable.put("\ufffd\ufffd", "1");
        asiicTable.put("\ufffd\ufffd", "2");
        asiicTable.put("\ufffd\ufffd", "3");
        asiicTable.put("\ufffd\ufffd", "4");
        asiicTable.put("\ufffd\ufffd", "5");
        asiicTable.put("\ufffd\ufffd", "6");
        asiicTable.put("\ufffd\ufffd", "7");
        asiicTable.put("\ufffd\ufffd", "8");
        asiicTable.put("\ufffd\ufffd", "9");
        asiicTable.put("\ufffd\ufffd", "0");
        asiicTable.put("\ufffd\ufffd", "!");
        asiicTable.put("\ufffd\ufffd", "@");
        asiicTable.put("\ufffd\ufffd", "#");
        asiicTable.put("\ufffd\ufffd", "$");
        asiicTable.put("\ufffd\ufffd", "%");
        asiicTable.put("\ufffd\ufffd", "&");
        asiicTable.put("\ufffd\ufffd", "(");
        asiicTable.put("\ufffd\ufffd", ")");
        asiicTable.put("\ufffd\ufffd", "-");
        asiicTable.put("\ufffd\ufffd", "+");
        asiicTable.put("\ufffd\ufffd", "=");
        asiicTable.put("\ufffd\ufffd", "|");
        asiicTable.put("\ufffd\ufffd", ",");
        asiicTable.put("\ufffd\ufffd", "?");
        asiicTable.put("\ufffd\ufffd", ":");
        asiicTable.put("\ufffd\ufffd", ";");
        asiicTable.put("\ufffd\ufffd", "{");
        asiicTable.put("\ufffd\ufffd", "}");
        asiicTable.put("\ufffd\ufffd", "<");
        asiicTable.put("\ufffd\ufffd", ">");
    }
}
