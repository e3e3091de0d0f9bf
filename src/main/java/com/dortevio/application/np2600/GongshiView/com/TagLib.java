package com.dortevio.application.np2600.GongshiView.com;

/**
 * MathML tag templates and symbol constants.
 */
public interface TagLib {

    /**
     * VIEWER_TYPE_NextLevel this is number type of viewer which is nextLevel
     */
    public byte VIEWER_TYPE_NextLevel = (byte) 0;
    /**
     * VIEWER_TYPE_ALL this is number type of viewer which is all
     */
    public byte VIEWER_TYPE_ALL = (byte) -1;

    // ------------------------------ ignore Field --------------------------------------


    /**
     * VIEWER_SKIP this is ignore tag string
     */
    public String VIEWER_SKIP = "SKIP_TAG";

    /**
     * math this is math tag string
     */
    public String math = "<math>#value#</math>";
    /**
     * template this is template tag string
     */
    public String template = "<template></template>";

    /**
     * one1 this is msub tag string
     */
    public String one1 = "<msub><mrow>#1#</mrow><mrow>#2#</mrow></msub>";
    /**
     * one2 this is msup tag string
     */
    public String one2 = "<msup><mrow>#1#</mrow><mrow>#2#</mrow></msup>";
    /**
     * one3 this is msubsup tag string
     */
    public String one3 = "<msubsup><mrow>#1#</mrow><mrow>#3#</mrow><mrow>#2#</mrow></msubsup>";
    /**
     * one4 this is munder tag string
     */
    public String one4 = "<munder><mrow>#1#</mrow><mrow>#2#</mrow></munder>";
    /**
     * one5 this is mover tag string
     */
    public String one5 = "<mover><mrow>#2#</mrow><mrow>#1#</mrow></mover>";
    /**
     * one6 this is munderover tag string
     */
    public String one6 = "<munderover><mrow>#2#</mrow><mrow>#3#</mrow><mrow>#1#</mrow></munderover>";
    /**
     * fLine this is mfrac tag string
     */
    public String fLine = "<mfrac><mrow>#1#</mrow><mrow>#2#</mrow></mfrac>";
    /**
     * mLsub this is mlsub tag string
     */
    public String mLsub = "<mlsub><mrow>#1#</mrow><mrow>#2#</mrow></mlsub>";
    /**
     * mLsup this is mlsup tag string
     */
    public String mLsup = "<mlsup><mrow>#1#</mrow><mrow>#2#</mrow></mlsup>";
    /**
     * mLsubLsup this is mlsublsup tag string
     */
    public String mLsubLsup = "<mlsublsup><mrow>#1#</mrow><mrow>#3#</mrow><mrow>#2#</mrow></mlsublsup>";
    /**
     * tRadicalSign this is msqrt tag string
     */
    public String tRadicalSign = "<msqrt><mrow>#1#</mrow></msqrt>";
    /**
     * radicalSign this is mroot tag string
     */
    public String radicalSign = "<mroot><mrow>#2#</mrow><mrow>#1#</mrow></mroot>";

    /**
     * mrow this is mrow tag string
     */
    public String mrow = "<mrow></mrow>";

    /**
     * mstyle this is mstyle tag string
     */
    public String mstyle = "<mstyle><mrow></mrow></mstyle>";

    /**
     * mtext this is mtext tag string
     */
    public String mtext = "<mtext></mtext>";
    // --------------------------------------------------------- 01 -----------------------------------------------------

    /**
     * hrefLine this is mover tag string - 00
     */
    public String hrefLine = "<mover><mrow>#1#</mrow><mo>&macr;</mo></mover>";
    /**
     * rightArrowhead this is mover tag string - 01
     */
    public String rightArrowhead = "<mover><mrow>#1#</mrow><mo>&rarr;</mo></mover>";
    /**
     * hrafRightArrowhead this is mover tag string - 02
     */
    public String hrafRightArrowhead = "<mover><mrow>#1#</mrow><mo>&rharu;</mo></mover>";
    /**
     * bidirectionalPrintingArrowhead this is mover tag string - 03
     */
    public String bidirectionalPrintingArrowhead = "<mover><mrow>#1#</mrow><mo>&harr;</mo></mover>";
    /**
     * haidArc this is mover tag string - 04,05
     */
    public String haidArc = "<mover accent='false'><mrow>#1#</mrow><mo>&cub;</mo></mover>";
    /**
     * hrefCircularity this is mover tag string - 06
     */
    public String hrefCircularity = "<mover><mrow>#1#</mrow><mo>&hat;</mo></mover>";
    /**
     * billowLine this is mover tag string - 07
     */
    public String billowLine = "<mover><mrow>#1#</mrow><mo>&tilde;</mo></mover>";
    /**
     * contortErect this is msup tag string - 08
     */
    public String contortErect = "<msup><mrow>#1#</mrow><mo>&prime;</mo></msup>";
    /**
     * oneDot this is mover tag string - 09
     */
    public String oneDot = "<mover><mrow>#1#</mrow><mo>&dot;</mo></mover>";
    /**
     * twoDot this is mover tag string - 10
     */
    public String twoDot = "<mover><mrow>#1#</mrow><mo>&ddot;</mo></mover>";
    /**
     * haidArc2 this is mover tag string - 11,12
     */
    public String haidArc2 = "<mover accent='false'><mrow>#1#</mrow><mo>&arc;</mo></mover>";
    /**
     * bracket this is mrow tag string
     */
    public String bracket = "<mrow><mo>(</mo>#1#<mo>)</mo></mrow>";
    /**
     * correctitudeSquarBackets this is mrow tag string
     */
    public String correctitudeSquarBackets = "<mrow><mo>[</mo>#1#<mo>]</mo></mrow>";
    /**
     * bigBrackets this is mrow tag string
     */
    public String bigBrackets = "<mrow><mo>{</mo>#1#<mo>}</mo></mrow>";
    /**
     * needleBracket this is mrow tag string
     */
    public String needleBracket = "<mrow><mo>&langle;</mo>#1#<mo>&rangle;</mo></mrow>";
    /**
     * oneCottageLine this is mrow tag string
     */
    public String oneCottageLine = "<mrow><mo>|</mo>#1#<mo>|</mo></mrow>";

    /**
     * hateLine this is mrow tag string
     */
    public String hateLine = "<mrow><mo>&lceil;</mo>#1#<mo>&rceil;</mo></mrow>";
    /**
     * doneLine this is mrow tag string
     */
    public String doneLine = "<mrow><mo>&lfloor;</mo>#1#<mo>&rfloor;</mo></mrow>";
    /**
     * twoCottageLine this is mrow tag string
     */
    public String twoCottageLine = "<mrow><mo>&Verbar;</mo>#1#<mo>&Verbar;</mo></mrow>";
    /**
     * CL_leftLineMiddleBracket: &leftLineMiddleBracket;
     */
    public String CL_leftLineMiddleBracket = "<mo>&leftLineMiddleBracket;</mo>";

    /**
     * CL_rightLineMiddleBracket: &rightLineMiddleBracket;
     */
    public String CL_rightLineMiddleBracket = "<mo>&rightLineMiddleBracket;</mo>";
    /**
     * trigonometric functions: sin, cos, tan, sec, csc, cot and the inverses of sin, cos, tan
     */
    public String wordSIN = "<mrow><mi>sin</mi><mrow><mo>(</mo>#1#<mo>)</mo></mrow></mrow>";
    /**
     * Like every field in this interface, this is implicitly public static final, and as a
     * constant string it is inlined into each class that reads it, so those classes must be
     * recompiled after the text changes. The argument goes in the #1# slot, inside its own mrow
     * between the two mo parentheses. For example, filling #1# with <mi>x</mi> gives
     * <mrow><mi>cos</mi><mrow><mo>(</mo><mi>x</mi><mo>)</mo></mrow></mrow>.
     */
    public String wordCOS = "<mrow><mi>cos</mi><mrow><mo>(</mo>#1#<mo>)</mo></mrow></mrow>";
    /**
     * This has the same shape as wordSIN and wordCOS, and only the text of the mi name differs.
     * Keep the brackets as separate mo elements around #1# so the grouping holds whatever markup
     * fills the slot.
     */
    public String wordTAN = "<mrow><mi>tan</mi><mrow><mo>(</mo>#1#<mo>)</mo></mrow></mrow>";
    /**
     * The function name is an mi, not an mo, so it is laid out as an identifier next to the
     * bracketed argument. Only the name text distinguishes it from the other word templates.
     */
    public String wordSEC = "<mrow><mi>sec</mi><mrow><mo>(</mo>#1#<mo>)</mo></mrow></mrow>";
    /**
     * There is one slot, #1#, and it sits between the parentheses. A template that has a single
     * slot expects exactly one argument to be filled in.
     */
    public String wordCSC = "<mrow><mi>csc</mi><mrow><mo>(</mo>#1#<mo>)</mo></mrow></mrow>";
    /**
     * This uses the same structure as wordTAN: the name is an mi, followed by a parenthesized mrow
     * holding the #1# slot.
     */
    public String wordCOT = "<mrow><mi>cot</mi><mrow><mo>(</mo>#1#<mo>)</mo></mrow></mrow>";
    /**
     * The msup wraps only the mi name, so the -1 is raised on the function name and not on the
     * bracketed argument. For an argument x this reads as sin⁻¹(x), not as (sin x)⁻¹. The exponent
     * is the single mn "-1", which is the same markup as the negative1 field.
     */
    public String wordSINSuperScript = "<mrow><msup><mi>sin</mi><mn>-1</mn></msup><mrow><mo>(</mo>#1#<mo>)</mo></mrow></mrow>";
    /**
     * The minus sign and the 1 share one mn element, so the exponent stays one number token and is
     * not split into an operator and a number. Apart from the name text, this matches
     * wordSINSuperScript.
     */
    public String wordCOSSuperScript = "<mrow><msup><mi>cos</mi><mn>-1</mn></msup><mrow><mo>(</mo>#1#<mo>)</mo></mrow></mrow>";
    /**
     * Only the name differs from the other two inverse templates. The argument still goes in #1#,
     * after the msup and inside its own parentheses.
     */
    public String wordTANSuperScript = "<mrow><msup><mi>tan</mi><mn>-1</mn></msup><mrow><mo>(</mo>#1#<mo>)</mo></mrow></mrow>";
    /**
     * fuHao0310: &ang;
     */
    public String fuHao0310 = "<mo>&ang;</mo>";

    /**
     * fuHao0311: &angmsd;
     */
    public String fuHao0311 = "<mo>&angmsd;</mo>";

    /**
     * fuHao0312: &angsph;
     */
    public String fuHao0312 = "<mo>&angsph;</mo>";

    // --------------------------------------------------------- 05 -----------------------------------------------------

    /**
     * five1 this is munder tag string
     */
    public String five1 = "<munder><mrow><mi>lim</mi></mrow><mrow>#1#<mo>&rarr;</mo>#2#</mrow></munder>";
    /**
     * five2 this is mrow tag string
     */
    public String five2 = "<mrow><mfrac><mrow><mo>&DifferentialD;</mo></mrow><mrow><mo>&DifferentialD;</mo>#1#</mrow></mfrac></mrow>";
    /**
     * five3 this is mrow tag string
     */
    public String five3 = "<mrow><mfrac><mrow><mo>&part;</mo></mrow><mrow><mo>&part;</mo>#1#</mrow></mfrac></mrow>";
    /**
     * five4 this is mrow tag string
     */
    public String five4 = "<mrow><mo>&int;</mo><mrow>#1#</mrow><mo>&DifferentialD;</mo><mrow>#2#</mrow></mrow>";
    /**
     * five5 this is mrow tag string
     */
    public String five5 = "<mrow><msubsup><mo>&int;</mo><mrow>#2#</mrow><mrow>#1#</mrow></msubsup><mrow>#3#</mrow><mo>&DifferentialD;</mo><mrow>#4#</mrow></mrow>";
    /**
     * fuHao0406: &conint;
     */
    public String fuHao0406 = "<mo>&conint;</mo>";
    /**
     * fuHao0407: &Int;
     */
    public String fuHao0407 = "<mo>&Int;</mo>";
    /**
     * fuHao0408: &tint;
     */
    public String fuHao0408 = "<mo>&tint;</mo>";
    /**
     * fuHao0409: &infin;
     */
    public String fuHao0409 = "<mi>&infin;</mi>";
    /**
     * five6: &sum;
     */
    public String five6 = "<mrow><munderover><mo>&sum;</mo><mrow>#2#</mrow><mrow>#1#</mrow></munderover>#3#</mrow>";
    /**
     * five7: munder tag
     */
    public String five7 = "<mstyle displaystyle='false'><mrow><munder><mo>&sum;</mo><mrow>#1#</mrow></munder><mrow>#2#</mrow></mrow></mstyle>";
    /**
     * five8: &prod;
     */
    public String five8 = "<mrow><munderover><mo>&prod;</mo><mrow>#2#</mrow><mrow>#1#</mrow></munderover><mrow>#3#</mrow></mrow>";
    /**
     * five85: munder tag
     */
    public String five85 = "<mrow><munder><mo>&prod;</mo><mrow>#1#</mrow></munder><mrow>#2#</mrow></mrow>";
    /**
     * This is a bare operator with no slot. It uses the same entity that five2, five4 and five5
     * embed inside larger templates, so it can be placed on its own between other pieces.
     */
    public String fuHao0505 = "<mo>&DifferentialD;</mo>";
    /**
     * This is a single operator with no slot. five3 builds a fraction around &part; instead, and
     * the two templates write the entity name differently.
     */
    public String fuHao0506 = "<mo>&partial;</mo>";

    /**
     * five9/five10/five11: &nabla;
     */
    public String five10 = "<mrow><mo>&nabla;</mo>#1#</mrow>";
    /**
     * The nabla and the dot are in one mo, so they are laid out as a single operator token ahead
     * of the #1# operand. five10 holds nabla alone and five11 pairs it with a times sign, so only
     * that second character differs among the three. Their declaration order does not matter,
     * because none of these constants refers to another.
     */
    public String five9 = "<mrow><mo>&nabla;&sdot;</mo>#1#</mrow>";
    /**
     * Nabla and the times sign share one mo element, which places them together before the operand
     * in #1#. The template has only that one slot.
     */
    public String five11 = "<mrow><mo>&nabla;&times;</mo>#1#</mrow>";

    // --------------------------------------------------------- 06 -----------------------------------------------------
    /**
     * six1 this is mtable tag string
     */
    public String six1 = "<mtable><mtr><mtd>#1#</mtd><mtd>#2#</mtd></mtr></mtable>";
    /**
     * six2 this is mtable tag string
     */
    public String six2 = "<mtable><mtr><mtd>#1#</mtd></mtr><mtr><mtd>#2#</mtd></mtr></mtable>";
    /**
     * six3 this is mtable tag string
     */
    public String six3 = "<mtable><mtr><mtd>#1#</mtd><mtd>#2#</mtd></mtr>" +
            "<mtr><mtd>#3#</mtd><mtd>#4#</mtd></mtr></mtable>";
    /**
     * six4 this is mtable tag string
     */
    public String six4 = "<mtable><mtr><mtd>#1#</mtd><mtd>#2#</mtd><mtd>#3#</mtd></mtr>" +
            "<mtr><mtd>#4#</mtd><mtd>#5#</mtd><mtd>#6#</mtd></mtr>" +
            "<mtr><mtd>#7#</mtd><mtd>#8#</mtd><mtd>#9#</mtd></mtr></mtable>";
    ////////////////////////////////////////////////////fuHao07start////////////////////////////////////////////////////

    /**
     * fuHao0701: &rarr;
     */
    public String fuHao0701 = "<mo>&rarr;</mo>";
    /**
     * fuHao0702: &larr;
     */
    public String fuHao0702 = "<mo>&larr;</mo>";
    /**
     * fuHao0703: &rArr;
     */
    public String fuHao0703 = "<mo>&rArr;</mo>";
    /**
     * fuHao0704: &lArr
     */
    public String fuHao0704 = "<mo>&lArr;</mo>";
    /**
     * fuHao0705: &uarr;
     */
    public String fuHao0705 = "<mo>&uarr;</mo>";
    /**
     * fuHao0706: &darr;
     */
    public String fuHao0706 = "<mo>&darr;</mo>";
    /**
     * fuHao0707: &harr;
     */
    public String fuHao0707 = "<mo>&harr;</mo>";
    /**
     * fuHao0708: &hArr;
     */
    public String fuHao0708 = "<mo>&hArr;</mo>";
    /**
     * fuHao0709: &varr;
     */
    public String fuHao0709 = "<mo>&varr;</mo>";
    /**
     * fuHao0710: &nrArr;
     */
    public String fuHao0710 = "<mo>&nrArr;</mo>";
    ////////////////////////////////////////////////////fuHao07end////////////////////////////////////////////////////
    ////////////////////////////////////////////////////fuHao08start////////////////////////////////////////////////////
    /**
     * fuHao0801: &searr;
     */
    public String fuHao0801 = "<mo>&searr;</mo>";
    /**
     * fuHao0802: &swarr;
     */
    public String fuHao0802 = "<mo>&swarr;</mo>";
    /**
     * fuHao0803: &nwarr;
     */
    public String fuHao0803 = "<mo>&nwarr;</mo>";
    /**
     * fuHao0804: &nearr;
     */
    public String fuHao0804 = "<mo>&nearr;</mo>";
    /**
     * fuHao0805: &rarrhk;
     */
    public String fuHao0805 = "<mo>&rarrhk;</mo>";
    /**
     * fuHao0806: &larrhk;
     */
    public String fuHao0806 = "<mo>&larrhk;</mo>";
    /**
     * fuHao0807: &map;
     */
    public String fuHao0807 = "<mo>&map;</mo>";
    /**
     * fuHao0808: &rharu;
     */
    public String fuHao0808 = "<mo>&rharu;</mo>";
    /**
     * fuHao0809: &lharu;
     */
    public String fuHao0809 = "<mo>&lharu;</mo>";

////////////////////////////////////////////////////fuHao08end////////////////////////////////////////////////////
////////////////////////////////////////////////////fuHao09start////////////////////////////////////////////////////

    /**
     * fuHao0901: &plus;
     */
    public String fuHao0901 = "<mo>&plus;</mo>";
    /**
     * fuHao0902: &minus;
     */
    public String fuHao0902 = "<mo>&minus;</mo>";
    /**
     * fuHao0903: &times;
     */
    public String fuHao0903 = "<mo>&times;</mo>";
    /**
     * fuHao0904: &divide;
     */
    public String fuHao0904 = "<mo>&divide;</mo>";
    /**
     * fuHao0905: &sdot;
     */
    public String fuHao0905 = "<mo>&sdot;</mo>";
    /**
     * fuHao0906: &plusmn;
     */
    public String fuHao0906 = "<mo>&plusmn;</mo>";
    /**
     * fuHao0907: &oplus;
     */
    public String fuHao0907 = "<mo>&oplus;</mo>";
    /**
     * fuHao0908: &otimes;
     */
    public String fuHao0908 = "<mo>&otimes;</mo>";
    /**
     * fuHao0909: &par;
     */
    public String fuHao0909 = "<mo>&par;</mo>";
    /**
     * fuHao0910: &npar;
     */
    public String fuHao0910 = "<mo>&npar;</mo>";
    /**
     * fuHao0911: &compfn;
     */
    public String fuHao0911 = "<mo>&compfn;</mo>";
    /**
     * fuHao0912: &perp;
     */
    public String fuHao0912 = "<mo>&perp;</mo>";
    /**
     * fuHao0913: <mo>&per;</mo>
     */
    public String per = "<mo>&per;</mo>";
    /**
     * fuHao0914
     */
    public String fuHao0914 = "<mo>&s0914;</mo>";
    /**
     * fuHao0915: &DegreeCelsius;
     */
    public String fuHao0915 = "<mo>&DegreeCelsius;</mo>";
    /**
     * fuHao0916: &Bullet;
     */
    public String fuHao0916 = "<mo>&Bullet;</mo>";
////////////////////////////////////////////////////fuHao09end////////////////////////////////////////////////////
////////////////////////////////////////////////////fuHao10start////////////////////////////////////////////////////
    /**
     * fuHao1001
     */
    public String fuHao1001 = "<mo>&lt;</mo>";
    /**
     * fuHao1002
     */
    public String fuHao1002 = "<mo>&gt;</mo>";
    /**
     * fuHao1003 &le;
     */
    public String fuHao1003 = "<mo>&le;</mo>";
    /**
     * fuHao1004 &ge;
     */
    public String fuHao1004 = "<mo>&ge;</mo>";
    /**
     * fuHao1005 &nlt;
     */
    public String fuHao1005 = "<mo>&nlt;</mo>";
    /**
     * fuHao1006 &ngt;
     */
    public String fuHao1006 = "<mo>&ngt;</mo>";
    /**
     * fuHao1007 &nle;
     */
    public String fuHao1007 = "<mo>&nle;</mo>";
    /**
     * fuHao1008 &nge;
     */
    public String fuHao1008 = "<mo>&nge;</mo>";
    /**
     * f1009 &lne;
     */
    public String f1009 = "<mo>&lne;</mo>";
    /**
     * f1010 &gne;
     */
    public String f1010 = "<mo>&gne;</mo>";

////////////////////////////////////////////////////fuHao10end////////////////////////////////////////////////////
////////////////////////////////////////////////////fuHao11start////////////////////////////////////////////////////

    /**
     * fuHao1101: &equals;
     */
    public String fuHao1101 = "<mo>&equals;</mo>";
    /**
     * fuHao1102: &equiv;
     */
    public String fuHao1102 = "<mo>&equiv;</mo>";
    /**
     * fuHao1103: &cong;
     */
    public String fuHao1103 = "<mo>&cong;</mo>";
    /**
     * fuHao1104: &ap;
     */
    public String fuHao1104 = "<mo>&ap;</mo>";
    /**
     * fuHao1105: &sim;
     */
    public String fuHao1105 = "<mo>&sim;</mo>";
    /**
     * fuHao1106: &neq;
     */
    public String fuHao1106 = "<mo>&neq;</mo>";
    /**
     * fuHao1107: &nequiv;
     */
    public String fuHao1107 = "<mo>&nequiv;</mo>";
    /**
     * fuHao1108: &ncong;
     */
    public String fuHao1108 = "<mo>&ncong;</mo>";
    /**
     * fuHao1109: &nap;
     */
    public String fuHao1109 = "<mo>&nap;</mo>";
    /**
     * fuHao1110: &nsim;
     */
    public String fuHao1110 = "<mo>&nsim;</mo>";
////////////////////////////////////////////////////fuHao11end////////////////////////////////////////////////////
////////////////////////////////////////////////////fuHao12start////////////////////////////////////////////////////
    /**
     * fuHao1201: &forall;
     */
    public String fuHao1201 = "<mo>&forall;</mo>";
    /**
     * fuHao1202: &exists;
     */
    public String fuHao1202 = "<mo>&exists;</mo>";
    /**
     * fuHao1203: &nexists;
     */
    public String fuHao1203 = "<mo>&nexists;</mo>";
    /**
     * fuHao1204: &not;
     */
    public String fuHao1204 = "<mo>&not;</mo>";
    /**
     * fuHao1205: &or;
     */
    public String fuHao1205 = "<mo>&or;</mo>";
    /**
     * fuHao1206: &and;
     */
    public String fuHao1206 = "<mo>&and;</mo>";

////////////////////////////////////////////////////fuHao12end////////////////////////////////////////////////////
////////////////////////////////////////////////////fuHao13start////////////////////////////////////////////////////
    /**
     * fuHao1301: &cup;
     */
    public String fuHao1301 = "<mo>&cup;</mo>";
    /**
     * fuHao1302: &cap;
     */
    public String fuHao1302 = "<mo>&cap;</mo>";
    /**
     * fuHao1303: &sub;
     */
    public String fuHao1303 = "<mo>&sub;</mo>";
    /**
     * fuHao1304: &sube;
     */
    public String fuHao1304 = "<mo>&sube;</mo>";
    /**
     * fuHao1305: &nsub;
     */
    public String fuHao1305 = "<mo>&nsub;</mo>";
    /**
     * fuHao1306: &nsube;
     */
    public String fuHao1306 = "<mo>&nsube;</mo>";
    /**
     * fuHao1307 &nsupe;
     */
    public String fuHao1307 = "<mo>&nsupe;</mo>";
    /**
     * fuHao1308 &nsup;
     */
    public String fuHao1308 = "<mo>&nsup;</mo>";
    /**
     * zhenbaohan &zhenbaohan;
     */
    public String zhenbaohan = "<mo>&zhenbaohan;</mo>";
    /**
     * fuHao1310: &sup;
     */
    public String fuHao1310 = "<mo>&sup;</mo>";
    /**
     * fuHao1311
     */
    public String s1311 = "<mo>&s1311;</mo>";
    /**
     * fuHao1312: &supe;
     */
    public String fuHao1312 = "<mo>&supe;</mo>";

////////////////////////////////////////////////////fuHao13end////////////////////////////////////////////////////
////////////////////////////////////////////////////fuHao14start////////////////////////////////////////////////////
    /**
     * fuHao1401: &isin;
     */
    public String fuHao1401 = "<mo>&isin;</mo>";
    /**
     * fuHao1402: &notin;
     */
    public String fuHao1402 = "<mo>&notin;</mo>";
    /**
     * fuHao1403: &setmn;
     */
    public String fuHao1403 = "<mo>&setmn;</mo>";
    /**
     * fuHao1404: &ssetmn;
     */
    public String fuHao1404 = "<mo>&ssetmn;</mo>";
    /**
     * fuHao1405: &empty;
     */
    public String fuHao1405 = "<mi>&empty;</mi>";
    /**
     * fuHao1406: &Zopf;
     */
    public String fuHao1406 = "<mi>&Zopf;</mi>";
    /**
     * fuHao1407: &Ropf;
     */
    public String fuHao1407 = "<mi>&Ropf;</mi>";
    /**
     * fuHao1408: &Copf;
     */
    public String fuHao1408 = "<mi>&Copf;</mi>";

////////////////////////////////////////////////////fuHao14end////////////////////////////////////////////////////
////////////////////////////////////////////////////fuHao15start////////////////////////////////////////////////////
    /**
     * fuHao1501 &alpha;
     */
    public String fuHao1501 = "<mi>&alpha;</mi>";
    /**
     * fuHao1502 &beta;
     */
    public String fuHao1502 = "<mi>&beta;</mi>";
    /**
     * fuHao1503 &gamma;
     */
    public String fuHao1503 = "<mi>&gamma;</mi>";
    /**
     * fuHao1504 &delta;
     */
    public String fuHao1504 = "<mi>&delta;</mi>";
    /**
     * fuHao1505 &epsilon;
     */
    public String fuHao1505 = "<mi>&epsilon;</mi>";
    /**
     * fuHao1506 &zeta;
     */
    public String fuHao1506 = "<mi>&zeta;</mi>";
    /**
     * fuHao1507 &eta;
     */
    public String fuHao1507 = "<mi>&eta;</mi>";
    /**
     * fuHao1508 &theta;
     */
    public String fuHao1508 = "<mi>&theta;</mi>";
    /**
     * fuHao1509 &iota;
     */
    public String fuHao1509 = "<mi>&iota;</mi>";
    /**
     * fuHao1510 &kappa;
     */
    public String fuHao1510 = "<mi>&kappa;</mi>";
    /**
     * fuHao1511 &lambda;
     */
    public String fuHao1511 = "<mi>&lambda;</mi>";
    /**
     * fuHao1512 &mu;
     */
    public String fuHao1512 = "<mi>&mu;</mi>";
////////////////////////////////////////////////////fuHao15end////////////////////////////////////////////////////
////////////////////////////////////////////////////fuHao16start////////////////////////////////////////////////////
    /**
     * fuHao1601 &nu;
     */
    public String fuHao1601 = "<mi>&nu;</mi>";
    /**
     * fuHao1602 &xi;
     */
    public String fuHao1602 = "<mi>&xi;</mi>";
    /**
     * fuHao1603 &omicron;
     */
    public String fuHao1603 = "<mi>&omicron;</mi>";
    /**
     * fuHao1604 &pi;
     */
    public String fuHao1604 = "<mi>&pi;</mi>";
    /**
     * fuHao1605 &rho;
     */
    public String fuHao1605 = "<mi>&rho;</mi>";
    /**
     * fuHao1606 &sigma;
     */
    public String fuHao1606 = "<mi>&sigma;</mi>";
    /**
     * fuHao1607 &tau;
     */
    public String fuHao1607 = "<mi>&tau;</mi>";
    /**
     * fuHao1608 &upsilon;
     */
    public String fuHao1608 = "<mi>&upsilon;</mi>";
    /**
     * fuHao1609 &phi;
     */
    public String fuHao1609 = "<mi>&phi;</mi>";
    /**
     * fuHao1610 &chi;
     */
    public String fuHao1610 = "<mi>&chi;</mi>";
    /**
     * fuHao1611 &psi;
     */
    public String fuHao1611 = "<mi>&psi;</mi>";
    /**
     * fuHao1612 &omega;
     */
    public String fuHao1612 = "<mi>&omega;</mi>";
////////////////////////////////////////////////////fuHao16end////////////////////////////////////////////////////
////////////////////////////////////////////////////fuHao17start////////////////////////////////////////////////////
    /**
     * fuHao1701 &Gamma;
     */
    public String fuHao1701 = "<mi>&Gamma;</mi>";
    /**
     * fuHao1702 &Delta;
     */
    public String fuHao1702 = "<mi>&Delta;</mi>";
    /**
     * fuHao1703 &Theta;
     */
    public String fuHao1703 = "<mi>&Theta;</mi>";
    /**
     * fuHao1704 &Lambda;
     */
    public String fuHao1704 = "<mi>&Lambda;</mi>";
    /**
     * fuHao1705 &Xi;
     */
    public String fuHao1705 = "<mi>&Xi;</mi>";
    /**
     * fuHao1706 &Pi;
     */
    public String fuHao1706 = "<mi>&Pi;</mi>";
    /**
     * fuHao1707 &amalg;
     */
    public String fuHao1707 = "<mi>&amalg;</mi>";
    /**
     * fuHao1708 &Sigma;
     */
    public String fuHao1708 = "<mi>&Sigma;</mi>";
    /**
     * fuHao1709 &Upsilon;
     */
    public String fuHao1709 = "<mi>&Upsilon;</mi>";
    /**
     * fuHao1710 &Phi;
     */
    public String fuHao1710 = "<mi>&Phi;</mi>";
    /**
     * fuHao1711 &Psi;
     */
    public String fuHao1711 = "<mi>&Psi;</mi>";
    /**
     * fuHao1712 &Omega;
     */
    public String fuHao1712 = "<mi>&Omega;</mi>";
////////////////////////////////////////////////////fuHao17end////////////////////////////////////////////////////

    /**
     * leftSmallBracket '('
     */
    public String leftSmallBracket = "<mo>(</mo>";
    /**
     * rightSmallBracket ')'
     */
    public String rightSmallBracket = "<mo>)</mo>";

    /**
     * leftMiddleBracket '['
     */
    public String leftMiddleBracket = "<mo>[</mo>";
    /**
     * rightMiddleBracket ']'
     */
    public String rightMiddleBracket = "<mo>]</mo>";

    /**
     * leftBigBracket '{'
     */
    public String leftBigBracket = "<mo>{</mo>";
    /**
     * rightBigBracket '}'
     */
    public String rightBigBracket = "<mo>}</mo>";
    /**
     * leftAngleBracket '&langle;'
     */
    public String leftAngleBracket = "<mo>&langle;</mo>";
    /**
     * rightAngleBracket '&rangle;'
     */
    public String rightAngleBracket = "<mo>&rangle;</mo>";
    /**
     * verbarBracket '&Verbar;'
     */
    public String verbarBracket = "<mo>&Verbar;</mo>";
    /**
     * verticalBracket '|'
     */
    public String verticalBracket = "<mo>|</mo>";

    /**
     * leftCeilBracket '&lceil;'
     */
    public String leftCeilBracket = "<mo>&lceil;</mo>";
    /**
     * rightCeilBracket '&rceil;'
     */
    public String rightCeilBracket = "<mo>&rceil;</mo>";
    /**
     * leftFloorBracket '&lfloor;'
     */
    public String leftFloorBracket = "<mo>&lfloor;</mo>";
    /**
     * rightFloorBracket '&rfloor;'
     */
    public String rightFloorBracket = "<mo>&rfloor;</mo>";
    /**
     * negative1 '-1'
     */
    public String negative1 = "<mn>-1</mn>";
    /**
     * msup '<msup>#1##2#</msup>'
     */
    public String msup = "<msup>#1##2#</msup>";

    /**
     * yuji: &yuji;
     */
    public String yuji = "<mo>&yuji;</mo>";
    /**
     * CL_fuHao1904
     * it is ":" between two num
     */
    public String CL_fuHao1904 = "<mo>&proportion;</mo>";
    /**
     * CL_fuHao1905
     * it is ":" between two num
     */
    public String CL_fuHao1905 = "<mo>&ratio;</mo>";
    /**
     * CL_fuHao1906: &because;
     */
    public String CL_fuHao1906 = "<mo>&because;</mo>";
    /**
     * CL_fuHao1907: &therefore;
     */
    public String CL_fuHao1907 = "<mo>&therefore;</mo>";
    /**
     * CL_fuHao1908: &sun;
     */
    public String CL_fuHao1908 = "<mo>&sun;</mo>";
    /**
     * CL_fuHao1910: &proportonalTo;
     */
    public String CL_fuHao1910 = "<mo>&proportonalTo;</mo>";


    /**
     * CL_parallelogram: &Parallelogram;
     */
    public String CL_parallelogram = "<mo>&Parallelogram;</mo>";
    /**
     * CL_fuHao1911: &degreesSign;
     */
    public String CL_fuHao1911 = "<mo>&degreesSign;</mo>";

    /**
     * CL_fuHao1912: &drharu;
     */
    public String CL_fuHao1912 = "<mo>&drharu;</mo>";

    /**
     * CL_atomicNucleusnucleus: atomic nucleus
     */
    public String CL_atomicNucleusnucleus = "<matomic><mrow>#1#</mrow></matomic>";

    /**
     * CL_electronicShell: electronic shell
     */
    public String CL_electronicShell = "<electronic><mrow>#1#</mrow></electronic>";

    /**
     * CL_arrow: arrow with a row above and a row below
     */
    public String CL_arrow = "<marrow><mrow>#1#</mrow><mrow>#2#</mrow></marrow>";

    /**
     * CL_upArrow: arrow with a row above
     */
    public String CL_upArrow = "<muarrow><mrow>#1#</mrow></muarrow>";

    /**
     * CL_downArrow: arrow with a row below
     */
    public String CL_downArrow = "<mdarrow><mrow>#1#</mrow></mdarrow>";

    /**
     * choice of balance
     */
    public String CL_balance = "<mbalance><mrow>#1#</mrow><mrow>#2#</mrow></mbalance>";

    /**
     * choice of upBalance
     */
    public String CL_upBalance = "<mubalance><mrow>#1#</mrow></mubalance>";

    /**
     * choice of downBalance
     */
    public String CL_downBalance = "<mdbalance><mrow>#1#</mrow></mdbalance>";
    /**
     * choice of balanceHaru
     */
    public String CL_balanceHaru = "<mbalanceharu><mrow>#1#</mrow><mrow>#2#</mrow></mbalanceharu>";

    /**
     * choice of upBalanceHaru
     */
    public String CL_upBalanceHaru = "<mubalanceharu><mrow>#1#</mrow></mubalanceharu>";

    /**
     * choice of downBalanceHaru
     */
    public String CL_downBalanceHaru = "<mdbalanceharu><mrow>#1#</mrow></mdbalanceharu>";
    /**
     * value tag: empty status
     */
    public String CL_status_empty = "<value>0</value>";

    /**
     * value tag: point status
     */
    public String CL_status_point = "<value>1</value>";

    /**
     * value tag: fork status
     */
    public String CL_status_fork = "<value>2</value>";

    /**
     * this field is only mark
     */
    public String CL_value = "<value></value>";
    /**
     * electron expression: one atom, 2 electrons
     */
    public String CL_electronExpression2 = "<electronExpressions atomic=\"1\" electron=\"2\">" +
            "<electronExpression>" +
            "#1#" +
            "<left>#2##3#</left>" +
            "</electronExpression>" +
            "</electronExpressions>";
    /**
     * electron expression: one atom, 4 electrons
     */
    public String CL_electronExpression4 = "<electronExpressions atomic=\"1\" electron=\"4\">" +
            "<electronExpression>" +
            "#1#" +
            "<left>#2##3#</left>" +
            "<right>#4##5#</right>" +
            "</electronExpression>" +
            "</electronExpressions>";
    /**
     * electron expression: one atom, 6 electrons
     */
    public String CL_electronExpression6 = "<electronExpressions atomic=\"1\" electron=\"6\">" +
            "<electronExpression>" +
            "#1#" +
            "<left>#2##3##4#</left>" +
            "<right>#5##6##7#</right>" +
            "</electronExpression>" +
            "</electronExpressions>";
    /**
     * electron expression: one atom, 8 electrons
     */
    public String CL_electronExpression8 = "<electronExpressions atomic=\"1\" electron=\"8\">" +
            "<electronExpression>" +
            "#1#" +
            "<left>#2##3#</left>" +
            "<right>#4##5#</right>" +
            "<up>#6##7#</up>" +
            "<down>#8##9#</down>" +
            "</electronExpression>" +
            "</electronExpressions>";
    /**
     * electron expression: two atoms, 10 electrons
     */
    public String CL_electronExpression10 = "<electronExpressions atomic=\"2\" electron=\"10\">" +
            "<electronExpression>" +
            "#1#" +
            "<left>#2##3#</left>" +
            "<right>#4##5##6#</right>" +
            "</electronExpression>" +
            "<electronExpression>" +
            "#7#" +
            "<left>#8##9##10#</left>" +
            "<right>#11##12#</right>" +
            "</electronExpression>" +
            "</electronExpressions>";
}
