/*
 * Converts by recursive descent over the string with one shared cursor, pos. sequence collects
 * items until the end, a closing brace or \right. scripted reads an atom and then any ^ or _
 * arguments, where a later script of the same kind replaces an earlier one. atom dispatches on the
 * character to numbers, single-letter identifiers, commands or escaped operators. For example,
 * "x^2" gives <math><mrow><msup><mi>x</mi><mrow><mn>2</mn></mrow></msup></mrow></math>. A command
 * missing from the table comes out as mtext holding its name.
 */
package fmath.conversion;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside LaTeX to MathML converter (no registry serves it). It converts the
 * constructs that the formula code hands it: groups, \frac, \sqrt (with an index), ^ and _
 * scripts, letters, numbers, operators, Greek letters and the usual symbol commands, \left/\right,
 * and \text/\mathrm/\mbox runs, which come out as mtext.
 */
public class ConvertFromLatexToMathML {

	/** LaTeX command to [element, content]. */
	private static final Map<String, String[]> COMMANDS = new HashMap<String, String[]>();

	private static void cmd(String element, String content, String... names) {
		for (String name : names) {
			COMMANDS.put(name, new String[] { element, content });
		}
	}

	static {
		for (String g : new String[] { "alpha", "beta", "gamma", "delta", "epsilon", "zeta", "eta", "theta",
				"iota", "kappa", "lambda", "mu", "nu", "xi", "omicron", "pi", "rho", "sigma", "tau", "upsilon",
				"phi", "chi", "psi", "omega", "Gamma", "Delta", "Theta", "Lambda", "Xi", "Pi", "Sigma",
				"Upsilon", "Phi", "Psi", "Omega" }) {
			cmd("mi", "&" + g + ";", g);
		}
		cmd("mi", "&infin;", "infty");
		cmd("mi", "&empty;", "emptyset");
		for (String f : new String[] { "sin", "cos", "tan", "cot", "sec", "csc", "log", "ln", "lg", "lim", "exp",
				"max", "min" }) {
			cmd("mi", f, f);
		}
		cmd("mo", "&times;", "times");
		cmd("mo", "&divide;", "div");
		cmd("mo", "&plusmn;", "pm");
		cmd("mo", "&sdot;", "cdot");
		cmd("mo", "&le;", "le", "leq");
		cmd("mo", "&ge;", "ge", "geq");
		cmd("mo", "&ne;", "ne", "neq");
		cmd("mo", "&ap;", "approx");
		cmd("mo", "&equiv;", "equiv");
		cmd("mo", "&sim;", "sim");
		cmd("mo", "&rarr;", "to", "rightarrow");
		cmd("mo", "&larr;", "leftarrow");
		cmd("mo", "&rArr;", "Rightarrow");
		cmd("mo", "&hArr;", "Leftrightarrow");
		cmd("mo", "&sum;", "sum");
		cmd("mo", "&prod;", "prod");
		cmd("mo", "&int;", "int");
		cmd("mo", "&conint;", "oint");
		cmd("mo", "&part;", "partial");
		cmd("mo", "&nabla;", "nabla");
		cmd("mo", "&isin;", "in");
		cmd("mo", "&notin;", "notin");
		cmd("mo", "&sub;", "subset");
		cmd("mo", "&sup;", "supset");
		cmd("mo", "&sube;", "subseteq");
		cmd("mo", "&supe;", "supseteq");
		cmd("mo", "&cup;", "cup");
		cmd("mo", "&cap;", "cap");
		cmd("mo", "&and;", "wedge");
		cmd("mo", "&or;", "vee");
		cmd("mo", "&forall;", "forall");
		cmd("mo", "&exist;", "exists");
		cmd("mo", "&ang;", "angle");
		cmd("mo", "&perp;", "perp");
		cmd("mo", "&par;", "parallel");
		cmd("mo", "&because;", "because");
		cmd("mo", "&therefore;", "therefore");
		cmd("mo", "&compfn;", "circ");
		cmd("mo", "{", "{");
		cmd("mo", "}", "}");
		cmd("mo", "&#x2026;", "cdots", "ldots", "dots");
	}

	private final String src;
	private int pos;

	private ConvertFromLatexToMathML(String src) {
		this.src = src;
	}

	public static String convertToMathML(String latex) {
		ConvertFromLatexToMathML c = new ConvertFromLatexToMathML(latex);
		return "<math><mrow>" + c.sequence() + "</mrow></math>";
	}

	/** Items up to the end, a closing brace or \right. */
	private String sequence() {
		StringBuilder sb = new StringBuilder();
		while (pos < src.length() && src.charAt(pos) != '}' && !src.startsWith("\\right", pos)) {
			sb.append(scripted());
		}
		return sb.toString();
	}

	/** An atom with its ^ and _ scripts. */
	private String scripted() {
		String base = atom();
		String sub = null;
		String sup = null;
		while (pos < src.length() && (src.charAt(pos) == '^' || src.charAt(pos) == '_')) {
			char c = src.charAt(pos++);
			String arg = "<mrow>" + argument() + "</mrow>";
			if (c == '^') {
				sup = arg;
			} else {
				sub = arg;
			}
		}
		if (sub != null && sup != null) {
			return "<msubsup>" + base + sub + sup + "</msubsup>";
		} else if (sub != null) {
			return "<msub>" + base + sub + "</msub>";
		} else if (sup != null) {
			return "<msup>" + base + sup + "</msup>";
		}
		return base;
	}

	/** A braced group's content, or a single atom. */
	private String argument() {
		if (pos < src.length() && src.charAt(pos) == '{') {
			pos++;
			String s = sequence();
			pos++;
			return s;
		}
		return pos < src.length() ? atom() : "";
	}

	/** Raw text of a braced group. */
	private String rawArgument() {
		if (pos < src.length() && src.charAt(pos) == '{') {
			int end = src.indexOf('}', pos);
			if (end < 0) {
				end = src.length();
			}
			String s = src.substring(pos + 1, end);
			pos = Math.min(end + 1, src.length());
			return s;
		}
		return pos < src.length() ? String.valueOf(src.charAt(pos++)) : "";
	}

	private String atom() {
		char c = src.charAt(pos);
		if (c == '{') {
			return "<mrow>" + argument() + "</mrow>";
		}
		if (Character.isDigit(c) || c == '.' && pos + 1 < src.length() && Character.isDigit(src.charAt(pos + 1))) {
			int start = pos;
			while (pos < src.length() && (Character.isDigit(src.charAt(pos)) || src.charAt(pos) == '.')) {
				pos++;
			}
			return "<mn>" + src.substring(start, pos) + "</mn>";
		}
		if (Character.isLetter(c)) {
			pos++;
			return "<mi>" + c + "</mi>";
		}
		if (c == '\\') {
			return command();
		}
		pos++;
		return "<mo>" + escape(c) + "</mo>";
	}

	private String command() {
		pos++;
		int start = pos;
		while (pos < src.length() && Character.isLetter(src.charAt(pos))) {
			pos++;
		}
		if (pos == start && pos < src.length()) {
			pos++;
		}
		String name = src.substring(start, pos);
		if (name.equals("frac")) {
			String num = argument();
			String den = argument();
			return "<mfrac><mrow>" + num + "</mrow><mrow>" + den + "</mrow></mfrac>";
		}
		if (name.equals("sqrt")) {
			if (pos < src.length() && src.charAt(pos) == '[') {
				int end = src.indexOf(']', pos);
				String index = new ConvertFromLatexToMathML(src.substring(pos + 1, end)).sequence();
				pos = end + 1;
				return "<mroot><mrow>" + argument() + "</mrow><mrow>" + index + "</mrow></mroot>";
			}
			return "<msqrt><mrow>" + argument() + "</mrow></msqrt>";
		}
		if (name.equals("text") || name.equals("mathrm") || name.equals("mbox")) {
			return "<mtext>" + rawArgument() + "</mtext>";
		}
		if (name.equals("left")) {
			String open = delimiter();
			String body = sequence();
			String close = "";
			if (src.startsWith("\\right", pos)) {
				pos += 6;
				close = delimiter();
			}
			return "<mrow>" + open + body + close + "</mrow>";
		}
		String[] known = COMMANDS.get(name);
		if (known != null) {
			return "<" + known[0] + ">" + known[1] + "</" + known[0] + ">";
		}
		return "<mtext>" + name + "</mtext>";
	}

	private String delimiter() {
		if (pos >= src.length()) {
			return "";
		}
		char c = src.charAt(pos++);
		if (c == '.') {
			return "";
		}
		if (c == '\\' && pos < src.length()) {
			c = src.charAt(pos++);
		}
		return "<mo>" + escape(c) + "</mo>";
	}

	private static String escape(char c) {
		if (c == '<') {
			return "&lt;";
		}
		if (c == '>') {
			return "&gt;";
		}
		if (c == '&') {
			return "&amp;";
		}
		return String.valueOf(c);
	}
}
