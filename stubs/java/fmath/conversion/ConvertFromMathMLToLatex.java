/*
 * Tokenises with regular expressions rather than an XML parser. Each start tag pushes a node on a
 * stack, each end tag pops one whatever its name, and text runs become leaves. latex then walks
 * the tree, dropping whitespace-only text, and elements without a special case just concatenate
 * their children. A script base is braced unless it is one character or a single command. For
 * example, <msup><mi>x</mi><mn>2</mn></msup> gives x^{2}.
 */
package fmath.conversion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the outside MathML to LaTeX converter (no registry serves it). It reads the
 * elements that the formula code writes (rows, tokens, fractions, roots, scripts, under/over,
 * fences, tables, text). A character it has no LaTeX for comes out as "\#x" and its four hex
 * digits, e.g. "\#x2211", which the caller's table turns into a command.
 */
public class ConvertFromMathMLToLatex {

	/** Entity names with a LaTeX spelling of their own; Greek letters keep their names. */
	private static final Map<String, String> NAMES = new HashMap<String, String>();
	static {
		String[] pairs = { "times", "\\times ", "divide", "\\div ", "plusmn", "\\pm ", "sdot", "\\cdot ",
				"le", "\\le ", "ge", "\\ge ", "ne", "\\ne ", "neq", "\\ne ", "rarr", "\\to ", "larr", "\\leftarrow ",
				"infin", "\\infty ", "sum", "\\sum ", "prod", "\\prod ", "int", "\\int ", "part", "\\partial ",
				"partial", "\\partial ", "isin", "\\in ", "lt", "<", "gt", ">", "amp", "\\&", "minus", "-",
				"plus", "+", "equals", "=", "nbsp", " " };
		for (int i = 0; i < pairs.length; i += 2) {
			NAMES.put(pairs[i], pairs[i + 1]);
		}
	}

	/** One parsed element, or a text run when name is null. */
	private static class El {
		String name;
		String text;
		Map<String, String> attrs = new HashMap<String, String>();
		List<El> kids = new ArrayList<El>();
	}

	public static String convertToLatex(String mathml) {
		El root = new El();
		root.name = "math";
		List<El> stack = new ArrayList<El>();
		stack.add(root);
		Matcher m = Pattern.compile("<(/?)([\\w:]+)([^>]*?)(/?)>|([^<]+)").matcher(mathml);
		while (m.find()) {
			El top = stack.get(stack.size() - 1);
			if (m.group(5) != null) {
				El t = new El();
				t.text = m.group(5);
				top.kids.add(t);
			} else if (m.group(1).length() > 0) {
				if (stack.size() > 1) {
					stack.remove(stack.size() - 1);
				}
			} else {
				El e = new El();
				e.name = m.group(2);
				Matcher a = Pattern.compile("(\\w+)\\s*=\\s*['\"]([^'\"]*)['\"]").matcher(m.group(3));
				while (a.find()) {
					e.attrs.put(a.group(1), a.group(2));
				}
				top.kids.add(e);
				if (m.group(4).length() == 0) {
					stack.add(e);
				}
			}
		}
		return latex(root).trim();
	}

	private static String latex(El e) {
		if (e.name == null) {
			return text(e.text);
		}
		List<El> k = new ArrayList<El>();
		for (El c : e.kids) {
			if (c.name != null || c.text.trim().length() > 0) {
				k.add(c);
			}
		}
		String n = e.name;
		if (n.equals("mfrac") && k.size() == 2) {
			return "\\frac{" + latex(k.get(0)) + "}{" + latex(k.get(1)) + "}";
		} else if (n.equals("msqrt")) {
			return "\\sqrt{" + all(k) + "}";
		} else if (n.equals("mroot") && k.size() == 2) {
			return "\\sqrt[" + latex(k.get(1)) + "]{" + latex(k.get(0)) + "}";
		} else if ((n.equals("msup") || n.equals("mover")) && k.size() == 2) {
			return base(k.get(0)) + "^{" + latex(k.get(1)) + "}";
		} else if ((n.equals("msub") || n.equals("munder")) && k.size() == 2) {
			return base(k.get(0)) + "_{" + latex(k.get(1)) + "}";
		} else if ((n.equals("msubsup") || n.equals("munderover")) && k.size() == 3) {
			return base(k.get(0)) + "_{" + latex(k.get(1)) + "}^{" + latex(k.get(2)) + "}";
		} else if (n.equals("mfenced")) {
			String open = e.attrs.containsKey("open") ? e.attrs.get("open") : "(";
			String close = e.attrs.containsKey("close") ? e.attrs.get("close") : ")";
			StringBuilder sb = new StringBuilder("\\left" + open);
			for (int i = 0; i < k.size(); i++) {
				sb.append(i > 0 ? "," : "").append(latex(k.get(i)));
			}
			return sb.append("\\right").append(close).toString();
		} else if (n.equals("mtable")) {
			StringBuilder sb = new StringBuilder("\\begin{matrix}");
			for (int r = 0; r < k.size(); r++) {
				List<El> cells = k.get(r).kids;
				for (int c = 0; c < cells.size(); c++) {
					sb.append(c > 0 ? "&" : "").append(latex(cells.get(c)));
				}
				sb.append(r + 1 < k.size() ? "\\\\" : "");
			}
			return sb.append("\\end{matrix}").toString();
		} else if (n.equals("mtext")) {
			return "\\text{" + all(k) + "}";
		}
		return all(k);
	}

	private static String all(List<El> k) {
		StringBuilder sb = new StringBuilder();
		for (El c : k) {
			sb.append(latex(c));
		}
		return sb.toString();
	}

	/** A script base: a single character as it is, anything longer in braces. */
	private static String base(El e) {
		String s = latex(e).trim();
		return s.length() == 1 || s.matches("\\\\[A-Za-z]+ ?") ? s : "{" + s + "}";
	}

	private static String text(String t) {
		StringBuilder sb = new StringBuilder();
		Matcher m = Pattern.compile("&#(x?)([0-9A-Fa-f]+);|&(\\w+);|(.)", Pattern.DOTALL).matcher(t.trim());
		while (m.find()) {
			int code;
			if (m.group(2) != null) {
				code = Integer.parseInt(m.group(2), m.group(1).length() > 0 ? 16 : 10);
			} else if (m.group(3) != null) {
				String name = NAMES.get(m.group(3));
				sb.append(name != null ? name : "\\" + m.group(3) + " ");
				continue;
			} else {
				code = m.group(4).charAt(0);
			}
			if (code < 0x80) {
				sb.append((char) code);
			} else {
				sb.append(String.format("\\#x%04X", code));
			}
		}
		return sb.toString();
	}
}
