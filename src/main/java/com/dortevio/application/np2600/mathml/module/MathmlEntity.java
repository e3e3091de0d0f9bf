/*
 * Maps named character entities to Unicode code points and back, and converts between named,
 * numeric and literal forms. The static block fills both maps through put: table keeps each name
 * with its code, while names keeps only the first name put for each code, so a reverse lookup of a
 * shared code returns that first name. All lookups are static and need no instance.
 */
package com.dortevio.application.np2600.mathml.module;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named character entities that the formula code writes and reads (MathML names plus the
 * editor's own), with their Unicode code points.
 */
public class MathmlEntity {

	/**
	 * Name to code point; a LinkedHashMap, so the names stay in the order they are put.
	 */
	private static final Map<String, Integer> table = new LinkedHashMap<String, Integer>();
	/**
	 * Code point to name; for example 0x2260 maps back to "ne", not "neq", and 0x2202 to "part",
	 * not "partial".
	 */
	private static final Map<Integer, String> names = new HashMap<Integer, String>();

	private static void put(String name, int code) {
		table.put(name, code);
		// Skipping codes already present keeps the earliest name as the one used when converting
		// back to a named entity.
		if (!names.containsKey(code)) {
			names.put(code, name);
		}
	}

	static {
		put("alpha", 0x03B1); put("beta", 0x03B2); put("gamma", 0x03B3); put("delta", 0x03B4);
		put("epsilon", 0x03B5); put("zeta", 0x03B6); put("eta", 0x03B7); put("theta", 0x03B8);
		put("iota", 0x03B9); put("kappa", 0x03BA); put("lambda", 0x03BB); put("mu", 0x03BC);
		put("nu", 0x03BD); put("xi", 0x03BE); put("omicron", 0x03BF); put("pi", 0x03C0);
		put("rho", 0x03C1); put("sigma", 0x03C3); put("tau", 0x03C4); put("upsilon", 0x03C5);
		put("phi", 0x03C6); put("chi", 0x03C7); put("psi", 0x03C8); put("omega", 0x03C9);
		put("Gamma", 0x0393); put("Delta", 0x0394); put("Theta", 0x0398); put("Lambda", 0x039B);
		put("Xi", 0x039E); put("Pi", 0x03A0); put("Sigma", 0x03A3); put("Upsilon", 0x03A5);
		put("Phi", 0x03A6); put("Psi", 0x03A8); put("Omega", 0x03A9);
		put("lt", 0x003C); put("gt", 0x003E); put("amp", 0x0026); put("plus", 0x002B);
		put("equals", 0x003D); put("hat", 0x005E); put("nbsp", 0x00A0); put("not", 0x00AC);
		put("macr", 0x00AF); put("degreesSign", 0x00B0); put("plusmn", 0x00B1); put("ddot", 0x00A8);
		put("times", 0x00D7); put("divide", 0x00F7); put("dot", 0x02D9); put("tilde", 0x02DC);
		put("ThinSpace", 0x2009); put("Verbar", 0x2016); put("bull", 0x2022); put("Bullet", 0x2022);
		put("prime", 0x2032); put("InvisibleTimes", 0x2062); put("Copf", 0x2102);
		put("DegreeCelsius", 0x2103); put("Zopf", 0x2124); put("Ropf", 0x211D);
		put("DifferentialD", 0x2146);
		put("larr", 0x2190); put("uarr", 0x2191); put("rarr", 0x2192); put("darr", 0x2193);
		put("harr", 0x2194); put("varr", 0x2195); put("nwarr", 0x2196); put("nearr", 0x2197);
		put("searr", 0x2198); put("swarr", 0x2199); put("map", 0x21A6); put("larrhk", 0x21A9);
		put("rarrhk", 0x21AA); put("lharu", 0x21BC); put("rharu", 0x21C0); put("drharu", 0x21C1);
		put("lrhar", 0x21CB); put("Equilibrium", 0x21CC); put("nrArr", 0x21CF);
		put("lArr", 0x21D0); put("rArr", 0x21D2); put("hArr", 0x21D4);
		put("forall", 0x2200); put("part", 0x2202); put("partial", 0x2202); put("exist", 0x2203);
		put("exists", 0x2203); put("nexists", 0x2204); put("empty", 0x2205); put("nabla", 0x2207);
		put("isin", 0x2208); put("notin", 0x2209); put("prod", 0x220F); put("sum", 0x2211);
		put("minus", 0x2212); put("setmn", 0x2216); put("ssetmn", 0x2216); put("compfn", 0x2218);
		put("Proportional", 0x221D); put("proportonalTo", 0x221D); put("infin", 0x221E);
		put("ang", 0x2220); put("angmsd", 0x2221); put("angsph", 0x2222); put("par", 0x2225);
		put("npar", 0x2226); put("and", 0x2227); put("or", 0x2228); put("cap", 0x2229);
		put("cup", 0x222A); put("int", 0x222B); put("Int", 0x222C); put("tint", 0x222D);
		put("conint", 0x222E); put("therefore", 0x2234); put("because", 0x2235);
		put("ratio", 0x2236); put("Proportion", 0x2237); put("proportion", 0x2237);
		put("sim", 0x223C); put("nsim", 0x2241); put("cong", 0x2245); put("ncong", 0x2247);
		put("ap", 0x2248); put("nap", 0x2249); put("ne", 0x2260); put("neq", 0x2260);
		put("equiv", 0x2261); put("nequiv", 0x2262); put("le", 0x2264); put("ge", 0x2265);
		put("nlt", 0x226E); put("ngt", 0x226F); put("nle", 0x2270); put("nge", 0x2271);
		put("sub", 0x2282); put("sup", 0x2283); put("nsub", 0x2284); put("nsup", 0x2285);
		put("sube", 0x2286); put("supe", 0x2287); put("nsube", 0x2288); put("nsupe", 0x2289);
		put("oplus", 0x2295); put("otimes", 0x2297); put("odot", 0x2299); put("sun", 0x2299);
		put("perp", 0x22A5); put("sdot", 0x22C5); put("lceil", 0x2308); put("rceil", 0x2309);
		put("lfloor", 0x230A); put("rfloor", 0x230B); put("arc", 0x2312); put("langle", 0x2329);
		put("rangle", 0x232A); put("Parallelogram", 0x25B1); put("leftLineMiddleBracket", 0x27E6);
		put("rightLineMiddleBracket", 0x27E7); put("gne", 0x2A88); put("lne", 0x2A87);
		put("amalg", 0x2A3F); put("s0914", 0x229E); put("per", 0x2AB8); put("zhenbaohan", 0x228A);
		put("s1311", 0x228B); put("yuji", 0x2201);
	}

	public MathmlEntity() {
	}

	/**
	 * "&sum;" gives the numeric reference "&#x2211;"; an unknown name gives null.
	 */
	public static String getStrToUnicode(String entity) {
		// Every '&' and ';' is removed wherever it appears, so "&sum;", "sum" and "&sum" all find
		// 0x2211.
		Integer code = table.get(entity.replace("&", "").replace(";", ""));
		if (code == null) {
			return null;
		}
		// %04X pads to at least four uppercase hex digits, so "&lt;" gives "&#x003C;".
		return "&#x" + String.format("%04X", code) + ";";
	}

	/**
	 * "&#x2211;" (or "&#8721;") gives the named entity "&sum;"; a code with no name gives null.
	 */
	public static String getUnicodeToStr(String reference) {
		// Removes every '&', '#' and ';'; what remains starts with x or X for a hex reference and
		// is plain decimal otherwise.
		String num = reference.replace("&", "").replace("#", "").replace(";", "");
		try {
			// For example "&#8721;" leaves "8721", parsed as decimal 8721 = 0x2211, which names
			// gives back as "sum"; a bare "x" or any non-digit text throws NumberFormatException
			// and gives null.
			int code = num.startsWith("x") || num.startsWith("X") ? Integer.parseInt(num.substring(1), 16)
					: Integer.parseInt(num);
			String name = names.get(code);
			return name == null ? null : "&" + name + ";";
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The character that an entity name ("sum", without '&' and ';') stands for, or null.
	 */
	public static String getEntityUnicodeStr(String name) {
		// The name must already be bare here; "&sum;" is not stripped and so gives null.
		Integer code = table.get(name);
		if (code == null) {
			return null;
		}
		// Every code in the table is below 0x10000, so toChars yields one char and the result is
		// always a single-character string.
		return new String(Character.toChars(code));
	}
}
