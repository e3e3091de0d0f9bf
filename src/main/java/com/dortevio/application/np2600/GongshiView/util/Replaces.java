package com.dortevio.application.np2600.GongshiView.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class Replaces {

    /**
     * Turns each table symbol into its named entity, but leaves =, +, -, × and ÷ as literal
     * characters. "." is not skipped, so every period becomes &sdot;.
     */
    public static String replaces(String text) {
        Enumeration<String> keys = table.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            if(key.equals("=")||key.equals("+")||key.equals("-")||key.equals("×")||key.equals("÷"))
                continue;
            text = text.replace(key, table.get(key));
        }
		return text;
	}
	
	/**
	 * Unlike replaces, this also turns &plus;, &minus;, &times;, &divide; and &equals; back into
	 * symbols. &Sigma; becomes whichever of Σ or ∑ the enumeration reaches first.
	 */
	public static String unreplaces(String text){
		Enumeration<String> keys = table.keys();
		while(keys.hasMoreElements()){
			String key = keys.nextElement();
			text = text.replace(table.get(key), key);
		}
		// The loop has just turned &gt; and &lt; into full-width ＞ and ＜. These two lines make
		// them entities again, so angle brackets stay escaped in the result.
		text = text.replace("＞", "&gt;");
		text = text.replace("＜", "&lt;");
		return text;
	}
	
	public static String replaceToDBCcase(String text){
		Enumeration<String> keys = asiicTable.keys();
		while(keys.hasMoreElements()){
			String key = keys.nextElement();
			text = text.replace(key, asiicTable.get(key));
		}
		return text;
	}
	
	/**
	 * Reverse of replaceToDBCcase. Every ASCII letter, digit and listed punctuation mark becomes
	 * full-width, including tag and entity text.
	 */
	public static String replaceToSBCcase(String text){
		Enumeration<String> keys = asiicTable.keys();
		while(keys.hasMoreElements()){
			String key = keys.nextElement();
			text = text.replace(asiicTable.get(key), key);
		}
		return text;
	}
	
	/**
	 * Later puts overwrite earlier ones: the second φ entry and the second ∩ entry
	 * change nothing. Σ and ∑ share one value.
	 */
	public static Hashtable<String,String> table=new Hashtable<String,String>();
	 static{
		    //希腊字母表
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
		    table.put("∑", "&Sigma;"); //求和符号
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
			table.put("∩","&cap;");
	
		    table.put("≤","&le;");  //<=
		    table.put("≥","&ge;"); //>=
		    table.put("＞","&gt;");  //>
		    table.put("＜","&lt;"); //<
		    table.put("∠","&ang;"); //角
		
		    table.put("∞","&infin;"); //无穷大
		    table.put("∮","&conint;"); //积分
		    table.put("→","&rarr;"); //向右箭头
		    table.put("←","&larr;"); //向左箭头
		    table.put("↑","&uarr;"); //向上箭头
		    table.put("↓","&darr;"); //向下箭头
			table.put("↘","&searr;");   //向右下箭头
			table.put("↙","&swarr;");   //向左下箭头
			table.put("↖","&nwarr;");   //向左上箭头
		    table.put("↗","&nearr;");   //向右上箭头
		
		    table.put("+","&plus;");	//加号
		    table.put("-","&minus;");	//减号
			table.put("×","&times;");   //叉号
			table.put("÷","&divide;");  //除号
			table.put("=","&equals;");  //等号
			table.put(".","&sdot;");    //乘号
			table.put("±","&plusmn;");  //正负号
			table.put("╲","&setmn;");
			table.put("‖","&par;");     //平行
		    table.put("○","&compfn;");
		
		    table.put("⊥","&perp;");
		    table.put("≮","&nlt;");
		    table.put("≯","&ngt;");
		    table.put("∪","&cup;"); //并集
		    table.put("∩","&cap;"); //交集
		    table.put("≡","&equiv;");
		    table.put("≈","&ap;");
		    table.put("≠","&neq;");	//不等号
		    table.put("∈","&isin;");
		    table.put("∫","&int;");
		    table.put("ˉ","&macr;");
		    table.put("φ","&phi;");
		    table.put("∨","&or;");
		    table.put("∧","&and;");
		    table.put("σ","&sigma;");
			table.put("°","&degreesSign;");  //度数符号
	 	}
	/**
	 * Has no entries for ＜ and ＞. replace therefore leaves them for replaces, which turns them
	 * into &lt; and &gt;.
	 */
	static Hashtable<String, String> asiicTable = new Hashtable<String, String>();
	static {
	    asiicTable.put("Ａ", "A"); 
	    asiicTable.put("ａ", "a"); 
	    asiicTable.put("Ｂ", "B"); 
	    asiicTable.put("ｂ", "b"); 
	    asiicTable.put("Ｃ", "C"); 
	    asiicTable.put("ｃ", "c"); 
	    asiicTable.put("Ｄ", "D");
	    asiicTable.put("ｄ", "d");
	    asiicTable.put("Ｅ", "E"); 
	    asiicTable.put("ｅ", "e"); 
	    asiicTable.put("Ｆ", "F"); 
	    asiicTable.put("ｆ", "f");
	    asiicTable.put("Ｇ", "G"); 
	    asiicTable.put("ｇ", "g"); 
	    asiicTable.put("Ｈ", "H"); 
	    asiicTable.put("ｈ", "h");
	    asiicTable.put("Ｉ", "I"); 
	    asiicTable.put("ｉ", "i"); 
	    asiicTable.put("Ｊ", "J"); 
	    asiicTable.put("ｊ", "j");
	    asiicTable.put("Ｋ", "K"); 
	    asiicTable.put("ｋ", "k"); 
	    asiicTable.put("Ｌ", "L"); 
	    asiicTable.put("ｌ", "l");
	    asiicTable.put("Ｍ", "M"); 
	    asiicTable.put("ｍ", "m"); 
	    asiicTable.put("Ｎ", "N"); 
	    asiicTable.put("ｎ", "n");
	    asiicTable.put("Ｏ", "O"); 
	    asiicTable.put("ｏ", "o"); 
	    asiicTable.put("Ｐ", "P"); 
	    asiicTable.put("ｐ", "p");
	    asiicTable.put("Ｑ", "Q"); 
	    asiicTable.put("ｑ", "q"); 
	    asiicTable.put("Ｒ", "R"); 
	    asiicTable.put("ｒ", "r");
	    asiicTable.put("Ｓ", "S"); 
	    asiicTable.put("ｓ", "s"); 
	    asiicTable.put("Ｔ", "T"); 
	    asiicTable.put("ｔ", "t");
	    asiicTable.put("Ｕ", "U"); 
	    asiicTable.put("ｕ", "u"); 
	    asiicTable.put("Ｖ", "V"); 
	    asiicTable.put("ｖ", "v");
	    asiicTable.put("Ｗ", "W"); 
	    asiicTable.put("ｗ", "w"); 
	    asiicTable.put("Ｘ", "X"); 
	    asiicTable.put("ｘ", "x");
	    asiicTable.put("Ｙ", "Y"); 
	    asiicTable.put("ｙ", "y"); 
	    asiicTable.put("Ｚ", "Z"); 
	    asiicTable.put("ｚ", "z"); 
	    asiicTable.put("１", "1"); 
	    asiicTable.put("２", "2"); 
	    asiicTable.put("３", "3"); 
	    asiicTable.put("４", "4"); 
	    asiicTable.put("５", "5"); 
	    asiicTable.put("６", "6"); 
	    asiicTable.put("７", "7"); 
	    asiicTable.put("８", "8"); 
	    asiicTable.put("９", "9"); 
	    asiicTable.put("０", "0"); 
	    asiicTable.put("！", "!"); 
	    asiicTable.put("＠", "@"); 
	    asiicTable.put("＃", "#"); 
	    asiicTable.put("￥", "$"); 
	    asiicTable.put("％", "%"); 
	    asiicTable.put("＆", "&"); 
	    asiicTable.put("（", "("); 
	    asiicTable.put("）", ")"); 
	    asiicTable.put("－", "-"); 
	    asiicTable.put("＋", "+"); 
	    asiicTable.put("＝", "="); 
	    asiicTable.put("｜", "|"); 
	    asiicTable.put("，", ","); 
	    asiicTable.put("？", "?"); 
	    asiicTable.put("：", ":"); 
	    asiicTable.put("；", ";"); 
	    asiicTable.put("｛", "{"); 
	    asiicTable.put("｝", "}"); 
	}
	/**
	 * Order matters here. Markers are decoded before &amp; is collapsed, and full-width characters
	 * are narrowed before symbols become entities. The & produced never meets the table. Example:
	 * "*38*lt;" becomes "&lt;", and "*38*amp;" becomes "&".
	 */
	public static String replace(String text){
		text=text.replace("*38*", "&");
		text=text.replace("*61*", "=");
		text=text.replace("*63*",  "?");
		text=text.replace("*43*", "+");
		text=text.replace("*37*", "%");
		text=text.replace("*35*", "#");
		text=text.replaceAll("[’‘]", "'");
		text=text.replace("&amp;", "&");
		text=text.replace("&NewLine;", "");
		// Full-width ＋, ＝ and － narrow to +, = and -, which replaces then keeps literal.
		text=replaceToDBCcase(text);
		
		text=replaces(text);
		return text;
	}
}
