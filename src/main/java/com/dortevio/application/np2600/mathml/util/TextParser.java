/*
 * Turns a plain string into MathML-style fragments by cutting it into segments from the left. A
 * run of digits becomes <mn>, a run of ASCII letters becomes <mi>, a #ddd# code is copied without
 * a wrapper, and any other single character, including π, becomes <mo>. parseText classifies the
 * first character, lets getSegment build the fragment and record its length in segmentLength, then
 * strips that many characters and recurses once per segment.
 */
package com.dortevio.application.np2600.mathml.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextParser {

	final static byte N = 0;
	final static byte C = 1;
	final static byte I = 2;
	final static byte S = -1;
	/**
	 * getSegment writes this field and parseText reads it right after, so those two calls must
	 * stay adjacent; the field is shared by all callers.
	 */
	private static int segmentLength;

	/**
	 * 解析
	 */
	public static String parseText(String text) {
		// For example, "x2+#123#" gives "<mi>x</mi><mn>2</mn><mo>+</mo>#123#", and null or empty
		// input gives "<template></template>".
		String math = "";
		byte type = S;
		if (text != null && !text.equals("")) {
			int length = text.length();
			if (length > 0) {
				type = getFirstType(text.charAt(0), text);
				String segment = getSegment(type, text);
				math += segment;
				text = text.substring(segmentLength);
				if (text.length() > 0)
					math += parseText(text);
			}
		} else {
			math = "<template></template>";
			segmentLength = 0;
		}
		return math;
	}

	private static String getSegment(byte type, String text) {
		String segment = "";
		String model = "";
		String start = "";
		String end = "";
		switch (type) {
		case N:
			model = "\\d+";
			start = "<mn>";
			end = "</mn>";
			break;
		case C:
			model = "[\\w &&[a-zA-Z]]+";
			start = "<mi>";
			end = "</mi>";
			break;
		case I:
			model = "#[0-9][0-9][0-9]#";
			break;
		default:
			start = "<mo>";
			end = "</mo>";
			break;
		}

		if (model.equals("")) {
			segment = text.substring(0, 1);
		} else {
			Pattern pattern = Pattern.compile(model);
			Matcher matcher = pattern.matcher(text);
			if (matcher.find()) {
				segment = matcher.group();
			}
		}
		segmentLength = segment.length();
		return start + segment + end;
	}

	private static byte getFirstType(char c, String text) {
		byte type = S;
		if (c == '#' && validateID(text))
			type = I;
		else if (c >= '0' && c <= '9')
			type = N;
		else if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
			type = C;
		return type;
	}

	/**
	 * Only the text up to the second # is checked, so "#123#x" passes. "#12#" fails, and its
	 * leading # becomes <mo>#</mo>.
	 */
	private static boolean validateID(String text) {
		boolean valid = false;
		if (text != null && text.length() > 2 && text.startsWith("#")) {
			int offset = text.substring(1).indexOf("#");
			if (offset > -1) {
				text = text.substring(0, offset + 2);
				if (text.matches("#[0-9][0-9][0-9]#"))
					valid = true;
			}
		}
		return valid;
	}

}
