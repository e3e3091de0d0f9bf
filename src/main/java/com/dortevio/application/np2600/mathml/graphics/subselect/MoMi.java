/*
 * Turns a MathML node into a four-digit symbol ID by reading its first child's text, putting '&'
 * in front and looking the result up in a static table of entity-style names. The table is built
 * once when the class loads and select only reads it, so callers need no setup call. IDs come in
 * blocks by their first two digits; for example, 15xx and 16xx hold the lowercase Greek letter
 * names.
 */
package com.dortevio.application.np2600.mathml.graphics.subselect;

import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Has only static members, so callers use MoMi.select directly.
 */
public class MoMi {

	/**
	 * Filled once in the static block and only read afterwards; keys include the '&' and the
	 * trailing ';'.
	 */
	private static Hashtable<String, String> table = new Hashtable<String, String>();

	static {
		// Keys are case-sensitive, so &rArr; (0703) and &rarr; (0701) are separate entries, as are
		// &Gamma; and &gamma;. A key repeated in this block would silently replace its earlier ID,
		// because put overwrites.
		table.put("&ang;", "0310");
		table.put("&angmsd;", "0311");
		table.put("&angsph;", "0312");

		table.put("&conint;", "0406");
		table.put("&Int;", "0407");
		table.put("&tint;", "0408");
		table.put("&DifferentialD;", "0505");
		table.put("&partial;", "0506");

		table.put("&rarr;", "0701");

		table.put("&larr;", "0702");

		table.put("&rArr;", "0703");

		table.put("&lArr;", "0704");

		table.put("&uarr;", "0705");

		table.put("&darr;", "0706");

		table.put("&harr;", "0707");

		table.put("&hArr;", "0708");

		table.put("&varr;", "0709");

		table.put("&nrArr;", "0710");
		table.put("&searr;", "0801");

		table.put("&swarr;", "0802");

		table.put("&nwarr;", "0803");

		table.put("&nearr;", "0804");

		table.put("&rarrhk;", "0805");
		table.put("&larrhk;", "0806");

		table.put("&map;", "0807");

		table.put("&rharu;", "0808");

		table.put("&lharu;", "0809");

		table.put("&plus;", "0901");
		table.put("&minus;", "0902");
		table.put("&times;", "0903");
		table.put("&divide;", "0904");
		table.put("&sdot;", "0905");
		table.put("&plusmn;", "0906");


		table.put("&oplus;", "0907");
		table.put("&otimes;", "0908");
		table.put("&par;", "0909");
		table.put("&npar;", "0910");


		table.put("&compfn;", "0911");
		table.put("&perp;", "0912");

		table.put("&per;", "0913");

		// These two keys are named after their own IDs rather than after a standard entity.
		table.put("&s0914;", "0914");

		table.put("&DegreeCelsius;", "0915");

		table.put("&Bullet;", "0916");

		// Matching uses the raw characters, so a first child whose value is "<" does not reach
		// 1001; only the text "lt;" does.
		table.put("&lt;", "1001");
		table.put("&gt;", "1002");
		table.put("&le;", "1003");
		table.put("&ge;", "1004");
		table.put("&nlt;", "1005");
		table.put("&ngt;", "1006");
		table.put("&nle;", "1007");
		table.put("&nge;", "1008");
		table.put("&lne;", "1009");
		table.put("&gne;", "1010");
		table.put("&equals;", "1101");
		table.put("&equiv;", "1102");
		table.put("&cong;", "1103");
		table.put("&ap;", "1104");
		table.put("&sim;", "1105");

		table.put("&neq;", "1106");

		table.put("&nequiv;", "1107");

		table.put("&ncong;", "1108");

		table.put("&nap;", "1109");

		table.put("&nsim;", "1110");

		table.put("&forall;", "1201");
		table.put("&exists;", "1202");
		table.put("&nexists;", "1203");
		table.put("&not;", "1204");
		table.put("&or;", "1205");
		table.put("&and;", "1206");

		table.put("&cup;", "1301");
		table.put("&cap;", "1302");
		table.put("&sub;", "1303");
		table.put("&sube;", "1304");
		table.put("&nsub;", "1305");
		table.put("&nsube;", "1306");

		table.put("&nsupe;", "1307");

		table.put("&nsup;", "1308");

		table.put("&sup;", "1310");
		// Like &s0914;, this key is named after its own ID, and it fills the 1311 slot between
		// 1310 and 1312.
		table.put("&s1311;", "1311");

		table.put("&supe;", "1312");

		table.put("&isin;", "1401");
		table.put("&notin;", "1402");
		table.put("&setmn;", "1403");

		table.put("&ssetmn;", "1404");

		// &infin; uses an 04xx ID even though it sits among the 14xx entries.
		table.put("&infin;", "0409");

		table.put("&empty;", "1405");
		table.put("&Zopf;", "1406");
		table.put("&Ropf;", "1407");
		table.put("&Copf;", "1408");

		table.put("&yuji;", "1409");

		// The twelve names from alpha to mu take 1501–1512, and the twelve from nu to omega
		// continue at 1601–1612.
		table.put("&alpha;", "1501");

		table.put("&beta;", "1502");

		table.put("&gamma;", "1503");

		table.put("&delta;", "1504");

		table.put("&epsilon;", "1505");

		table.put("&zeta;", "1506");

		table.put("&eta;", "1507");

		table.put("&theta;", "1508");

		table.put("&iota;", "1509");

		table.put("&kappa;", "1510");

		table.put("&lambda;", "1511");

		table.put("&mu;", "1512");

		table.put("&nu;", "1601");

		table.put("&xi;", "1602");

		table.put("&omicron;", "1603");

		table.put("&pi;", "1604");

		table.put("&rho;", "1605");

		table.put("&sigma;", "1606");

		table.put("&tau;", "1607");

		table.put("&upsilon;", "1608");

		table.put("&phi;", "1609");

		table.put("&chi;", "1610");

		table.put("&psi;", "1611");

		table.put("&omega;", "1612");







		// The uppercase block runs 1701–1712, with &amalg; placed at 1707 among the letter names.
		table.put("&Gamma;", "1701");

		table.put("&Delta;", "1702");

		table.put("&Theta;", "1703");

		table.put("&Lambda;", "1704");

		table.put("&Xi;", "1705");

		table.put("&Pi;", "1706");

		table.put("&amalg;", "1707");

		table.put("&Sigma;", "1708");

		table.put("&Upsilon;", "1709");

		table.put("&Phi;", "1710");

		table.put("&Psi;", "1711");

		table.put("&Omega;", "1712");

		// &zhenbaohan; takes 1309, between &nsup; (1308) and &sup; (1310).
		table.put("&zhenbaohan;", "1309");


		// IDs in this block run 1903–1908 and then 1910–1914.
		table.put("&Parallelogram;", "1903");

		table.put("&proportion;", "1904");

		table.put("&ratio;", "1905");

		table.put("&because;", "1906");

		table.put("&therefore;", "1907");

		table.put("&sun;", "1908");


		table.put("&proportonalTo;", "1910");

		table.put("&degreesSign;", "1911");

		table.put("&drharu;", "1912");

		table.put("&leftLineMiddleBracket;", "1913");
		table.put("&rightLineMiddleBracket;", "1914");

	}

	/**
	 * Returns null for a null node, a node without children, a first child with no node value
	 * (such as an element), or an entity not in the table.
	 */
	public static String select(Node nd) {
		// This check comes first, so a null node returns null instead of failing at getFirstChild.
		if (nd == null)
			return null;
		// An empty element such as <mo/> has no child and gives null here.
		if (nd.getFirstChild() == null)
			return null;
		

		String value = nd.getFirstChild().getNodeValue();
		if (value == null)
			return null;
		// Only the first child is read; text "pi;" becomes "&pi;" and yields "1604".
		value = "&" + value;
		// The key must match exactly, including case and the trailing ';'. For example, text "pi"
		// becomes "&pi", which is absent, so Hashtable.get returns null.
		return table.get(value);
	}
}
