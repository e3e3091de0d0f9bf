/*
 * Turns a numeric command string into a new BoxBasic bound to the given HandleMathML handle. The
 * one static method checks and parses the string, then switches on the number. For each known code
 * it either constructs a dedicated box class, calls a shared factory (BoxBasic, Bracket, Compages
 * or FuHao), or assembles a small composite box. It then usually attaches a MathML template whose
 * #00n# markers are numbered placeholders. Codes are grouped by hundreds: scripts and basic
 * layouts below 100, over-marks in the 100s, brackets in the 200s, and onward to the matrix family
 * 6101–6909. Non-numeric input and unmatched codes produce null, and the class keeps no state
 * between calls.
 */
package com.dortevio.application.np2600.mathml.module;

import com.dortevio.application.np2600.mathml.module.symbol.bracket.Bracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.LeftAngleBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.LeftBigBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.LeftLineSquareBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.LeftMiddleBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.LeftSmallBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.MiddleBracketOneNode;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.MiddleBracketTwoNode;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.PaddSizeSpace;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.PaddSizeSpace2;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.RightAngleBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.RightBigBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.RightLineSquareBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.RightMiddleBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.RightSmallBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.SmallBracketOneNode;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.SmallBracketTwoNode;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.VerticalBracket;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.Arrow;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.AtomicNucleusnucleus;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.Balance;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.BalanceHaru;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.DownArrow;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.DownBalance;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.DownBalanceHaru;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.ElectronExpression10;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.ElectronExpression2;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.ElectronExpression4;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.ElectronExpression6;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.ElectronExpression8;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.ElectronicShell;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.UpArrow;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.UpBalance;
import com.dortevio.application.np2600.mathml.module.symbol.chymist.UpBalanceHaru;
import com.dortevio.application.np2600.mathml.module.symbol.compages.Compages;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.Bigcirc;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.DegreePeriod;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.DelAdd;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.Ellipsis;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.Flatness;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.LeftBankEllipsis;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.LeftPerson;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.LeftTriangle;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.Lowline;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.OverRightArrow;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.OverUpRightArrow;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.Overparenthesis;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.Par;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.Per;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.RightBankEllipsis;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.RightPerson;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.RightTriangle;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.S1311;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.Therefore;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.UnderOverRightArrow;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.Underbrace;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.UpwardsArrow;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.YuJi;
import com.dortevio.application.np2600.mathml.module.symbol.newsym.ZhenBaoHan;
import com.dortevio.application.np2600.mathml.module.symbol.single.Parallelogram;
import com.dortevio.application.np2600.mathml.module.symbol.syma.Dotabove;
import com.dortevio.application.np2600.mathml.module.symbol.syma.EncloseBottom;
import com.dortevio.application.np2600.mathml.module.symbol.syma.EncloseBox;
import com.dortevio.application.np2600.mathml.module.symbol.syma.EncloseCircle;
import com.dortevio.application.np2600.mathml.module.symbol.syma.EncloseDowndiagonalstrike;
import com.dortevio.application.np2600.mathml.module.symbol.syma.EncloseHorizontalstrike;
import com.dortevio.application.np2600.mathml.module.symbol.syma.EncloseLeft;
import com.dortevio.application.np2600.mathml.module.symbol.syma.EnclosePhasorangle;
import com.dortevio.application.np2600.mathml.module.symbol.syma.EncloseTop;
import com.dortevio.application.np2600.mathml.module.symbol.syma.EncloseUpDowndiagonalstrike;
import com.dortevio.application.np2600.mathml.module.symbol.syma.EncloseUpdiagonalstrike;
import com.dortevio.application.np2600.mathml.module.symbol.syma.FLine;
import com.dortevio.application.np2600.mathml.module.symbol.syma.Integral;
import com.dortevio.application.np2600.mathml.module.symbol.syma.MLenclose;
import com.dortevio.application.np2600.mathml.module.symbol.syma.MLsub;
import com.dortevio.application.np2600.mathml.module.symbol.syma.MLsubLsup;
import com.dortevio.application.np2600.mathml.module.symbol.syma.MLsup;
import com.dortevio.application.np2600.mathml.module.symbol.syma.Mmsu1_0;
import com.dortevio.application.np2600.mathml.module.symbol.syma.Mmsu4_4;
import com.dortevio.application.np2600.mathml.module.symbol.syma.OverOneSmall;
import com.dortevio.application.np2600.mathml.module.symbol.syma.RadicalSign;
import com.dortevio.application.np2600.mathml.module.symbol.syma.Subscript;
import com.dortevio.application.np2600.mathml.module.symbol.syma.SupAndSub;
import com.dortevio.application.np2600.mathml.module.symbol.syma.Supscript;
import com.dortevio.application.np2600.mathml.module.symbol.syma.TRadicalSign;
import com.dortevio.application.np2600.mathml.module.symbol.syma.UnderOneSmall;
import com.dortevio.application.np2600.mathml.module.symbol.syma.UnderOverTwoSmall;
import com.dortevio.application.np2600.mathml.module.symbol.syma.Verlinesupsub;
import com.dortevio.application.np2600.mathml.module.symbol.syma.Verlinsub;
import com.dortevio.application.np2600.mathml.module.symbol.symb.BidirectionalPrintingArrowhead;
import com.dortevio.application.np2600.mathml.module.symbol.symb.BillowLine;
import com.dortevio.application.np2600.mathml.module.symbol.symb.ContortErect;
import com.dortevio.application.np2600.mathml.module.symbol.symb.ContortTwo;
import com.dortevio.application.np2600.mathml.module.symbol.symb.HaidArc;
import com.dortevio.application.np2600.mathml.module.symbol.symb.HaidArc2;
import com.dortevio.application.np2600.mathml.module.symbol.symb.HrafRightArrowhead;
import com.dortevio.application.np2600.mathml.module.symbol.symb.HrefCircularity;
import com.dortevio.application.np2600.mathml.module.symbol.symb.HrefLine;
import com.dortevio.application.np2600.mathml.module.symbol.symb.OneDot;
import com.dortevio.application.np2600.mathml.module.symbol.symb.OverAChar;
import com.dortevio.application.np2600.mathml.module.symbol.symb.RightArrowhead;
import com.dortevio.application.np2600.mathml.module.symbol.symb.TwoDot;
import com.dortevio.application.np2600.mathml.module.symbol.symc.Calculus;
import com.dortevio.application.np2600.mathml.module.symbol.symc.Calculus2;
import com.dortevio.application.np2600.mathml.module.symbol.symc.Differentiator;
import com.dortevio.application.np2600.mathml.module.symbol.symc.LimitAsked;
import com.dortevio.application.np2600.mathml.module.symbol.symc.Nabla;
import com.dortevio.application.np2600.mathml.module.symbol.symc.NablaSdot;
import com.dortevio.application.np2600.mathml.module.symbol.symc.NablaTimes;
import com.dortevio.application.np2600.mathml.module.symbol.symc.PartialDifferential;
import com.dortevio.application.np2600.mathml.module.symbol.symc.Prod;
import com.dortevio.application.np2600.mathml.module.symbol.symc.Prod2;
import com.dortevio.application.np2600.mathml.module.symbol.symc.Sum;
import com.dortevio.application.np2600.mathml.module.symbol.symc.Sum2;
import com.dortevio.application.np2600.mathml.module.symbol.symc.SumLeft;
import com.dortevio.application.np2600.mathml.module.symbol.symd.Matrix;
import com.dortevio.application.np2600.mathml.module.symbol.symd.MatrixShangxia;
import com.dortevio.application.np2600.mathml.module.symbol.symd.MatrixShuiping;
import com.dortevio.application.np2600.mathml.module.symbol.symd.MatrixThreeAndThree;
import com.dortevio.application.np2600.mathml.module.symbol.symd.MatrixTwoAndTwo;
import com.dortevio.application.np2600.mathml.module.symbol.symtable.FuHao;
import com.dortevio.application.np2600.mathml.util.CommonLog;

/**
 * Stateless holder for the dispatch method; it has no fields, so nothing needs creating or
 * initializing before select is called.
 */
public class Selector {
	/**
	 * Returns the box for cmd, or null when cmd is null, is empty, holds any non-digit character
	 * such as a sign or space, or parses to a code with no matching case. A digit string too large
	 * for an int, such as "9999999999", passes the regex, but Integer.parseInt then throws
	 * NumberFormatException, which nothing here catches.
	 */
	public static BoxBasic select(String cmd, HandleMathML handle) {
		// Starts as null so that any path assigning nothing, the default branch included, falls
		// through to the final return with null.
		BoxBasic box = null;
		// The null test must come first, because calling matches on null throws
		// NullPointerException. matches needs the whole string to be digits, so "1a" or " 12" are
		// rejected rather than partly parsed.
		if (cmd != null && cmd.matches("\\d+")) {
			// Parsing is numeric, so leading zeros are harmless here: "0310" and "310" both reach
			// case 310.
			int num = Integer.parseInt(cmd);
			// Case order in the source has no effect on which branch runs; for example, 2014 is
			// listed before 2013. Each branch needs its break, otherwise control would fall into
			// the next case and replace box with another object.
			switch (num) {

				// In the fixed-structure templates below, the markup follows the MathML element's
				// own child order. The #00n# numbers are chosen per box, so they need not appear
				// in ascending order in the string.
				case 1:// 下标 x_1
					box = new Subscript(handle);
					box.setMathTag("<msub><mrow>#001#</mrow><mrow>#002#</mrow></msub>");
					break;
				case 2:// 上标 x^3
					box = new Supscript(handle);
					box.setMathTag("<msup><mrow>#001#</mrow><mrow>#002#</mrow></msup>");
					break;
				case 3:// 上下标
					box = new SupAndSub(handle);
					// msubsup takes base, subscript, superscript in that order, so #003# sits in
					// the subscript position and #002# in the superscript position; exchanging
					// them would swap where the two scripts render.
					box.setMathTag("<msubsup><mrow>#001#</mrow><mrow>#003#</mrow><mrow>#002#</mrow></msubsup>");
					break;
				case 4:// 下加一小
					box = new UnderOneSmall(handle);
					// munder takes the base first and the underscript second, so #001# is the base
					// here.
					box.setMathTag("<munder><mrow>#001#</mrow><mrow>#002#</mrow></munder>");
					break;
				case 5:// 上加一小
					box = new OverOneSmall(handle);
					// mover takes the base first and the overscript second, so here #002# is the
					// base and #001# the small item above it. This is the reverse of the numbering
					// case 4 uses for munder.
					box.setMathTag("<mover><mrow>#002#</mrow><mrow>#001#</mrow></mover>");
					break;
				case 6:// 上下加二小
					box = new UnderOverTwoSmall(handle);
					// munderover children are base, underscript, overscript, so #002# is the base,
					// #003# goes below and #001# goes above.
					box.setMathTag("<munderover><mrow>#002#</mrow><mrow>#003#</mrow><mrow>#001#</mrow></munderover>");
					break;
				case 7:// 分式
					box = new FLine(handle);
					// mfrac takes the numerator first, so #001# is drawn on top and #002# below
					// the bar.
					box.setMathTag("<mfrac><mrow>#001#</mrow><mrow>#002#</mrow></mfrac>");
					break;
				case 8:// 根号
					box = new TRadicalSign(handle);
					// msqrt wraps a single argument, so this template has only the #001#
					// placeholder, while the indexed root in case 9 has two.
					box.setMathTag("<msqrt><mrow>#001#</mrow></msqrt>");
					break;
				case 9:// 方根号
					box = new RadicalSign(handle);
					// mroot takes the radicand first and the index second, so #002# goes under the
					// sign and #001# becomes the small index.
					box.setMathTag("<mroot><mrow>#002#</mrow><mrow>#001#</mrow></mroot>");
					break;
				case 10:// 行
					// Cases 10 to 12 all use the generic box from BoxBasic.createStandardBox and
					// differ only in the container element; none of these three templates has a
					// #00n# placeholder.
					box = BoxBasic.createStandardBox(handle);
					box.setMathTag("<mrow></mrow>");
					break;
				case 11:// 可调
					box = BoxBasic.createStandardBox(handle);
					// The mstyle wrapper carries no attributes here, so any style change it stands
					// for has to be set on it later; as written it is just a grouping container.
					box.setMathTag("<mstyle><mrow></mrow></mstyle>");
					break;
				case 12:// 文本
					box = BoxBasic.createStandardBox(handle);
					box.setMathTag("<mtext></mtext>");
					break;
				case 21:// 左下标
					box = new MLsub(handle);
					// Cases 21 to 23 repeat the placeholder layout of cases 1 to 3. Their element
					// names, mlsub, mlsup and mlsublsup, are outside the standard MathML element
					// set.
					box.setMathTag("<mlsub><mrow>#001#</mrow><mrow>#002#</mrow></mlsub>");
					break;
				case 22:// 左上标
					box = new MLsup(handle);
					box.setMathTag("<mlsup><mrow>#001#</mrow><mrow>#002#</mrow></mlsup>");
					break;
				case 23:// 左上下标
					box = new MLsubLsup(handle);
					box.setMathTag("<mlsublsup><mrow>#001#</mrow><mrow>#003#</mrow><mrow>#002#</mrow></mlsublsup>");
					break;
				case 101:// 长横线 -
					box = new HrefLine(handle);
					// Cases 101 to 112 put the content as the #001# base and add a fixed mark as
					// the second child; mover draws that mark above the base.
					box.setMathTag("<mover><mrow>#001#</mrow><mo>&macr;</mo></mover>");
					break;
				case 102:// 向右箭头
					box = new RightArrowhead(handle);
					box.setMathTag("<mover><mrow>#001#</mrow><mo>&rarr;</mo></mover>");
					break;
				case 103:// 半向右箭头
					box = new HrafRightArrowhead(handle);
					box.setMathTag("<mover><mrow>#001#</mrow><mo>&rharu;</mo></mover>");
					break;
				case 104:// 左右箭头
					box = new BidirectionalPrintingArrowhead(handle);
					box.setMathTag("<mover><mrow>#001#</mrow><mo>&harr;</mo></mover>");
					break;
				case 105:// 上面圈
					box = new HaidArc(handle);
					// Under MathML rules, accent='false' makes the over mark a limit-style script
					// rather than an accent, so it is typically drawn at reduced script size and
					// not pulled close to the base.
					box.setMathTag("<mover accent='false'><mrow>#001#</mrow><mo>&cub;</mo></mover>");
					break;
				case 106:// 常规符号 ^
					box = new HrefCircularity(handle);
					box.setMathTag("<mover><mrow>#001#</mrow><mo>&hat;</mo></mover>");
					break;
				case 107:// 常规符号 ~
					box = new BillowLine(handle);
					box.setMathTag("<mover><mrow>#001#</mrow><mo>&tilde;</mo></mover>");
					break;
				case 108:// 撇
					box = new ContortErect(handle);
					// Unlike its mover neighbours, this case uses msup, so the prime sits at
					// superscript position beside the base instead of above it.
					box.setMathTag("<msup><mrow>#001#</mrow><mo>&prime;</mo></msup>");
					break;
				case 109:// 上一点
					box = new OneDot(handle);
					box.setMathTag("<mover><mrow>#001#</mrow><mo>&dot;</mo></mover>");
					break;
				case 110:// 上两点
					box = new TwoDot(handle);
					box.setMathTag("<mover><mrow>#001#</mrow><mo>&ddot;</mo></mover>");
					break;
				case 111:// 上面圈
					box = new HaidArc2(handle);
					box.setMathTag("<mover accent='false'><mrow>#001#</mrow><mo>&arc;</mo></mover>");
					break;
				case 112:// 上方弧
					box = new OverAChar(handle);
					box.setMathTag("<mover accent='false'><mrow>#001#</mrow><mo>&arc;</mo></mover>");
					break;
				case 201:// 小括号
					// Cases 201 to 209 delegate to Bracket.createBrackets with one of its
					// bracket-kind constants. No tag is set here, so any markup comes from that
					// factory.
					box = Bracket.createBrackets(Bracket.smallBracket, handle);
					break;
				case 202:// 中括号
					box = Bracket.createBrackets(Bracket.middleBracket, handle);
					break;
				case 203:// 大括号
					box = Bracket.createBrackets(Bracket.bigBracket, handle);
					break;
				case 204:// 尖括号
					box = Bracket.createBrackets(Bracket.angleBrackets, handle);
					break;
				case 205:// 绝对值
					box = Bracket.createBrackets(Bracket.verticalBrackets, handle);
					break;
				case 206:// 向上取整
					box = Bracket.createBrackets(Bracket.ceilBrackets, handle);
					break;
				case 207:// 向下取整
					box = Bracket.createBrackets(Bracket.floorBrackets, handle);
					break;

				case 208:// 模括号
					box = Bracket.createBrackets(Bracket.verbarBrackets, handle);
					break;
				case 209:// 带线方括号
					box = Bracket.createBrackets(Bracket.linesquarebracket, handle);
					break;
				case 301:// 三角函数
					// Cases 301 to 309 pass the case number itself to
					// Compages.createCircularFunction, so the factory, not this switch, decides
					// what each of these codes produces.
					box = Compages.createCircularFunction(301, handle);
					break;
				case 302:// 三角函数
					box = Compages.createCircularFunction(302, handle);
					break;
				case 303:// 三角函数
					box = Compages.createCircularFunction(303, handle);
					break;
				case 304:
					box = Compages.createCircularFunction(304, handle);
					break;
				case 305:// 三角函数
					box = Compages.createCircularFunction(305, handle);
					break;
				case 306:// 三角函数
					box = Compages.createCircularFunction(306, handle);
					break;
				case 307:// 三角函数
					box = Compages.createCircularFunction(307, handle);
					break;
				case 308:// 三角函数
					box = Compages.createCircularFunction(308, handle);
					break;
				case 309:// 三角函数
					box = Compages.createCircularFunction(309, handle);
					break;
				case 310:// 角
					// FuHao.createFuHao receives the code as a four-character string plus a
					// one-element MathML fragment. Codes below 1000 are zero-padded, so case 310
					// passes "0310" with an mo holding &ang;; from 1001 up, the number is passed
					// as written. Operators are wrapped in mo, and letters and constants such as
					// &infin; in mi.
					box = FuHao.createFuHao(handle, "0310", "<mo>&ang;</mo>");
					break;
				case 311:// 测量角
					box = FuHao.createFuHao(handle, "0311", "<mo>&angmsd;</mo>");
					break;
				case 312:// 球面角
					box = FuHao.createFuHao(handle, "0312", "<mo>&angsph;</mo>");
					break;
				case 401:// 趋向计算
					box = new LimitAsked(handle);
					// The template is an munder whose base is the fixed identifier lim and whose
					// underscript reads #001#, an arrow, #002#. Slot 1 is what precedes the arrow
					// and slot 2 what follows it.
					box.setMathTag("<munder><mrow><mi>lim</mi></mrow><mrow>#001#<mo>&rarr;</mo>#002#</mrow></munder>");
					break;
				case 402:// 微计算
					box = new Differentiator(handle);
					// Both derivative templates build a fraction with a bare d (∂ in case 403) on
					// top and that same symbol followed by #001# underneath, so the box has one
					// placeholder.
					box.setMathTag("<mrow><mfrac><mrow><mo>&DifferentialD;</mo></mrow><mrow><mo>&DifferentialD;</mo>#001#</mrow></mfrac></mrow>");
					break;
				case 403:// 偏导
					box = new PartialDifferential(handle);
					box.setMathTag("<mrow><mfrac><mrow><mo>&part;</mo></mrow><mrow><mo>&part;</mo>#001#</mrow></mfrac></mrow>");
					break;
				case 404:// 积分
					box = new Calculus(handle);
					// The plain integral runs left to right as ∫, #001#, d, #002#, all inside one
					// mrow with no limits.
					box.setMathTag("<mrow><mo>&int;</mo><mrow>#001#</mrow><mo>&DifferentialD;</mo><mrow>#002#</mrow></mrow>");
					break;
				case 405:// 积分
					box = new Calculus2(handle);
					// Here ∫ is wrapped in msubsup, so #002# becomes the lower limit (subscript)
					// and #001# the upper limit. The integrand #003#, then d and #004#, follow
					// after it.
					box.setMathTag("<mrow><msubsup><mo>&int;</mo><mrow>#002#</mrow><mrow>#001#</mrow></msubsup><mrow>#003#</mrow><mo>&DifferentialD;</mo><mrow>#004#</mrow></mrow>");
					break;
				case 406:// 曲线积分
					// Cases 406 to 408 give contour, double and triple integral signs as bare
					// symbols through FuHao, without placeholders, unlike the templated integrals
					// in 404 and 405.
					box = FuHao.createFuHao(handle, "0406", "<mo>&conint;</mo>");
					break;
				case 407:// 曲面积分
					box = FuHao.createFuHao(handle, "0407", "<mo>&Int;</mo>");
					break;
				case 408:// 体积分
					box = FuHao.createFuHao(handle, "0408", "<mo>&tint;</mo>");
					break;
				case 409:// 无穷大
					box = FuHao.createFuHao(handle, "0409", "<mi>&infin;</mi>");
					break;
				case 501: // Σ
					box = new Sum(handle);
					// The numbering is the same as in case 6: #002# goes under ∑ and #001# above
					// it. #003# follows the munderover as the summand, directly inside the outer
					// mrow rather than in its own mrow.
					box.setMathTag("<mrow><munderover><mo>&sum;</mo><mrow>#002#</mrow><mrow>#001#</mrow></munderover>#003#</mrow>");
					break;
				case 502:// Σ
					box = new Sum2(handle);
					// Under MathML rules, displaystyle='false' draws ∑ in its inline form. An
					// operator with movable limits, such as ∑, then shows its munder script to the
					// side like a subscript instead of underneath.
					box.setMathTag("<mstyle displaystyle='false'><mrow><munder><mo>&sum;</mo><mrow>#001#</mrow></munder><mrow>#002#</mrow></mrow></mstyle>");
					break;
				case 503:// ∏
					box = new Prod(handle);
					// The product cases use the same slot numbering as sums: 503 matches 501 apart
					// from wrapping #003# in an mrow, and 504 has no mstyle, so it keeps whatever
					// display style surrounds it.
					box.setMathTag("<mrow><munderover><mo>&prod;</mo><mrow>#002#</mrow><mrow>#001#</mrow></munderover><mrow>#003#</mrow></mrow>");
					break;
				case 504:// ∏
					box = new Prod2(handle);
					box.setMathTag("<mrow><munder><mo>&prod;</mo><mrow>#001#</mrow></munder><mrow>#002#</mrow></mrow>");
					break;
				case 505:// d
					box = FuHao.createFuHao(handle, "0505", "<mo>&DifferentialD;</mo>");
					break;
				case 506:// ∂
					box = FuHao.createFuHao(handle, "0506", "<mo>&partial;</mo>");
					break;
				case 507:
					box = new Nabla(handle);
					// Cases 507 to 509 place a fixed nabla operator before the single slot #001#.
					// In 508 and 509 the dot or cross shares the same mo element as the nabla.
					box.setMathTag("<mrow><mo>&nabla;</mo>#001#</mrow>");
					break;
				case 508:
					box = new NablaSdot(handle);
					box.setMathTag("<mrow><mo>&nabla;&sdot;</mo>#001#</mrow>");
					break;
				case 509:
					box = new NablaTimes(handle);
					box.setMathTag("<mrow><mo>&nabla;&times;</mo>#001#</mrow>");
					break;
				case 601:// 矩阵
					box = new MatrixShuiping(handle);
					// Cases 601 to 604 are fixed-size tables filled row by row from #001#. 601 is
					// one row of two cells, 602 is two rows of one cell, 603 is two by two and 604
					// is three by three, which uses #001# to #009#.
					box.setMathTag("<mtable><mtr><mtd>#001#</mtd><mtd>#002#</mtd></mtr></mtable>");
					break;
				case 602:// 矩阵
					box = new MatrixShangxia(handle);
					box.setMathTag("<mtable><mtr><mtd>#001#</mtd></mtr><mtr><mtd>#002#</mtd></mtr></mtable>");
					break;
				case 603:// 矩阵
					box = new MatrixTwoAndTwo(handle);
					box.setMathTag("<mtable><mtr><mtd>#001#</mtd><mtd>#002#</mtd></mtr><mtr><mtd>#003#</mtd><mtd>#004#</mtd></mtr></mtable>");
					break;
				case 604:// 矩阵
					box = new MatrixThreeAndThree(handle);
					box.setMathTag("<mtable><mtr><mtd>#001#</mtd><mtd>#002#</mtd><mtd>#003#</mtd></mtr><mtr><mtd>#004#</mtd><mtd>#005#</mtd><mtd>#006#</mtd></mtr><mtr><mtd>#007#</mtd><mtd>#008#</mtd><mtd>#009#</mtd></mtr></mtable>");
					break;
				case 701:// 向右箭头
					// From here through 1912, most cases are single symbols made by
					// FuHao.createFuHao with no placeholders; only cases that construct their own
					// class or a composite differ.
					box = FuHao.createFuHao(handle, "0701", "<mo>&rarr;</mo>");
					break;
				case 702:// 向左箭头
					box = FuHao.createFuHao(handle, "0702", "<mo>&larr;</mo>");
					break;
				case 703:// 向右箭头
					box = FuHao.createFuHao(handle, "0703", "<mo>&rArr;</mo>");
					break;
				case 704:// 向左箭头
					box = FuHao.createFuHao(handle, "0704", "<mo>&lArr;</mo>");
					break;
				case 705:
					box = FuHao.createFuHao(handle, "0705", "<mo>&uarr;</mo>");
					break;
				case 706:
					box = FuHao.createFuHao(handle, "0706", "<mo>&darr;</mo>");
					break;
				case 707:// 箭头
					box = FuHao.createFuHao(handle, "0707", "<mo>&harr;</mo>");
					break;
				case 708:// 箭头
					box = FuHao.createFuHao(handle, "0708", "<mo>&hArr;</mo>");
					break;
				case 709:// 上下箭头
					box = FuHao.createFuHao(handle, "0709", "<mo>&varr;</mo>");
					break;
				case 710:
					box = FuHao.createFuHao(handle, "0710", "<mo>&nrArr;</mo>");
					break;
				case 801:
					box = FuHao.createFuHao(handle, "0801", "<mo>&searr;</mo>");
					break;
				case 802:
					box = FuHao.createFuHao(handle, "0802", "<mo>&swarr;</mo>");
					break;
				case 803:
					box = FuHao.createFuHao(handle, "0803", "<mo>&nwarr;</mo>");
					break;
				case 804:
					box = FuHao.createFuHao(handle, "0804", "<mo>&nearr;</mo>");
					break;
				case 805://箭头
					box = FuHao.createFuHao(handle, "0805", "<mo>&rarrhk;</mo>");
					break;
				case 806:// 箭头
					box = FuHao.createFuHao(handle, "0806", "<mo>&larrhk;</mo>");
					break;
				case 807://箭头
					box = FuHao.createFuHao(handle, "0807", "<mo>&map;</mo>");
					break;
				case 808:// 箭头
					box = FuHao.createFuHao(handle, "0808", "<mo>&rharu;</mo>");
					break;
				case 809:
					box = FuHao.createFuHao(handle, "0809", "<mo>&lharu;</mo>");
					break;
				case 901:// +
					box = FuHao.createFuHao(handle, "0901", "<mo>&plus;</mo>");
					break;
				case 902:// -
					box = FuHao.createFuHao(handle, "0902", "<mo>&minus;</mo>");
					break;
				case 903:// X
					box = FuHao.createFuHao(handle, "0903", "<mo>&times;</mo>");
					break;
				case 904:// ÷
					box = FuHao.createFuHao(handle, "0904", "<mo>&divide;</mo>");
					break;
				case 905:// ·
					box = FuHao.createFuHao(handle, "0905", "<mo>&sdot;</mo>");
					break;
				case 906:// ±
					box = FuHao.createFuHao(handle, "0906", "<mo>&plusmn;</mo>");
					break;
				case 907:// ⊕
					box = FuHao.createFuHao(handle, "0907", "<mo>&oplus;</mo>");
					break;
				case 908:// ⊗
					box = FuHao.createFuHao(handle, "0908", "<mo>&otimes;</mo>");
					break;
				case 909:// ∥
					box = new Par(handle);
					// Unlike the neighbouring FuHao symbols, this case builds a dedicated Par box
					// and sets its single-mo tag directly. Cases 913, 1309, 1311, 1409 and 1903
					// follow the same pattern.
					box.setMathTag("<mo>&par;</mo>");
					break;
				case 910:// ∦
					box = FuHao.createFuHao(handle, "0910", "<mo>&npar;</mo>");
					break;
				case 911:// ∘
					box = FuHao.createFuHao(handle, "0911", "<mo>&compfn;</mo>");
					break;
				case 912:// ⊥
					box = FuHao.createFuHao(handle, "0912", "<mo>&perp;</mo>");
					break;
				case 913:// percent
					box = new Per(handle);
					box.setMathTag("<mo>&per;</mo>");
					break;
				case 914:
					box = FuHao.createFuHao(handle, "0914", "<mo>&s0914;</mo>");
					break;
				case 915:
					box = FuHao.createFuHao(handle, "0915", "<mo>&DegreeCelsius;</mo>");
					break;
				case 916:// ·
					box = FuHao.createFuHao(handle, "0916", "<mo>&Bullet;</mo>");
					break;
				case 1001:// <
					// The less-than and greater-than signs are written as &lt; and &gt; entities,
					// because a literal < inside the tag string would be read as the start of an
					// element.
					box = FuHao.createFuHao(handle, "1001", "<mo>&lt;</mo>");
					break;
				case 1002:// >
					box = FuHao.createFuHao(handle, "1002", "<mo>&gt;</mo>");
					break;
				case 1003:// ≤
					box = FuHao.createFuHao(handle, "1003", "<mo>&le;</mo>");
					break;
				case 1004:// ≥
					box = FuHao.createFuHao(handle, "1004", "<mo>&ge;</mo>");
					break;
				case 1005:// ≮
					box = FuHao.createFuHao(handle, "1005", "<mo>&nlt;</mo>");
					break;
				case 1006:// ≯
					box = FuHao.createFuHao(handle, "1006", "<mo>&ngt;</mo>");
					break;
				case 1007:// ≰
					box = FuHao.createFuHao(handle, "1007", "<mo>&nle;</mo>");
					break;
				case 1008:// ≱
					box = FuHao.createFuHao(handle, "1008", "<mo>&nge;</mo>");
					break;
				case 1009:
					box = FuHao.createFuHao(handle, "1009", "<mo>&lne;</mo>");
					break;
				case 1010:
					box = FuHao.createFuHao(handle, "1010", "<mo>&gne;</mo>");
					break;
				case 1101:// =
					box = FuHao.createFuHao(handle, "1101", "<mo>&equals;</mo>");
					break;
				case 1102:// ≡
					box = FuHao.createFuHao(handle, "1102", "<mo>&equiv;</mo>");
					break;
				case 1103:// ≌
					box = FuHao.createFuHao(handle, "1103", "<mo>&cong;</mo>");
					break;
				case 1104:// ≈
					box = FuHao.createFuHao(handle, "1104", "<mo>&ap;</mo>");
					break;
				case 1105:// ∽
					box = FuHao.createFuHao(handle, "1105", "<mo>&sim;</mo>");
					break;
				case 1106:// ≠
					box = FuHao.createFuHao(handle, "1106", "<mo>&ne;</mo>");
					break;
				case 1107:// ≢
					box = FuHao.createFuHao(handle, "1107", "<mo>&nequiv;</mo>");
					break;
				case 1108:// ≇
					box = FuHao.createFuHao(handle, "1108", "<mo>&ncong;</mo>");
					break;
				case 1109:// ≉
					box = FuHao.createFuHao(handle, "1109", "<mo>&nap;</mo>");
					break;
				case 1110:
					box = FuHao.createFuHao(handle, "1110", "<mo>&nsim;</mo>");
					break;
				case 1201:
					box = FuHao.createFuHao(handle, "1201", "<mo>&forall;</mo>");
					break;
				case 1202:
					box = FuHao.createFuHao(handle, "1202", "<mo>&exist;</mo>");
					break;
				case 1203:
					box = FuHao.createFuHao(handle, "1203", "<mo>&nexists;</mo>");
					break;
				case 1204:
					box = FuHao.createFuHao(handle, "1204", "<mo>&not;</mo>");
					break;
				case 1205:// ∨
					box = FuHao.createFuHao(handle, "1205", "<mo>&or;</mo>");
					break;
				case 1206:// ∧
					box = FuHao.createFuHao(handle, "1206", "<mo>&and;</mo>");
					break;
				case 1301:
					box = FuHao.createFuHao(handle, "1301", "<mo>&cup;</mo>");
					break;
				case 1302:// ∩
					box = FuHao.createFuHao(handle, "1302", "<mo>&cap;</mo>");
					break;
				case 1303:// ⊂
					box = FuHao.createFuHao(handle, "1303", "<mo>&sub;</mo>");
					break;
				case 1304:// ⊆
					box = FuHao.createFuHao(handle, "1304", "<mo>&sube;</mo>");
					break;
				case 1305:// ⊄
					box = FuHao.createFuHao(handle, "1305", "<mo>&nsub;</mo>");
					break;
				case 1306:// ⊈
					box = FuHao.createFuHao(handle, "1306", "<mo>&nsube;</mo>");
					break;
				case 1307:
					box = FuHao.createFuHao(handle, "1307", "<mo>&nsupe;</mo>");
					break;
				case 1308:// ⊅
					box = FuHao.createFuHao(handle, "1308", "<mo>&nsup;</mo>");
					break;
				case 1309:// 真包含
					box = new ZhenBaoHan(handle);
					box.setMathTag("<mo>&zhenbaohan;</mo>");
					break;
				case 1310:// ⊃
					box = FuHao.createFuHao(handle, "1310", "<mo>&sup;</mo>");
					break;
				case 1311:
					box = new S1311(handle);
					box.setMathTag("<mo>&s1311;</mo>");
					break;
				case 1312:// ⊇
					box = FuHao.createFuHao(handle, "1312", "<mo>&supe;</mo>");
					break;
				case 1401:// ∈
					box = FuHao.createFuHao(handle, "1401", "<mo>&isin;</mo>");
					break;
				case 1402:// ∉
					box = FuHao.createFuHao(handle, "1402", "<mo>&notin;</mo>");
					break;
				case 1403:
					box = FuHao.createFuHao(handle, "1403", "<mo>&setmn;</mo>");
					break;
				case 1404:
					box = FuHao.createFuHao(handle, "1404", "<mo>&ssetmn;</mo>");
					break;
				case 1405:
					// Cases 1405 to 1408 use mi rather than mo, so the empty-set and double-struck
					// letters are marked up as identifiers, not operators.
					box = FuHao.createFuHao(handle, "1405", "<mi>&empty;</mi>");
					break;
				case 1406:
					box = FuHao.createFuHao(handle, "1406", "<mi>&Zopf;</mi>");
					break;
				case 1407:
					box = FuHao.createFuHao(handle, "1407", "<mi>&Ropf;</mi>");
					break;
				case 1408:
					box = FuHao.createFuHao(handle, "1408", "<mi>&Copf;</mi>");
					break;
				case 1409:
					box = new YuJi(handle);
					box.setMathTag("<mo>&yuji;</mo>");
					break;
				case 1501:// α
					// The Greek letters in cases 1501 to 1612 and the capitals in 1701 to 1712 are
					// all identifiers in mi, each with its own FuHao code.
					box = FuHao.createFuHao(handle, "1501", "<mi>&alpha;</mi>");
					break;
				case 1502:// β
					box = FuHao.createFuHao(handle, "1502", "<mi>&beta;</mi>");
					break;
				case 1503:// γ
					box = FuHao.createFuHao(handle, "1503", "<mi>&gamma;</mi>");
					break;
				case 1504:// δ
					box = FuHao.createFuHao(handle, "1504", "<mi>&delta;</mi>");
					break;
				case 1505:
					box = FuHao.createFuHao(handle, "1505", "<mi>&epsilon;</mi>");
					break;
				case 1506:
					box = FuHao.createFuHao(handle, "1506", "<mi>&zeta;</mi>");
					break;
				case 1507:
					box = FuHao.createFuHao(handle, "1507", "<mi>&eta;</mi>");
					break;
				case 1508:
					box = FuHao.createFuHao(handle, "1508", "<mi>&theta;</mi>");
					break;
				case 1509:
					box = FuHao.createFuHao(handle, "1509", "<mi>&iota;</mi>");
					break;
				case 1510:
					box = FuHao.createFuHao(handle, "1510", "<mi>&kappa;</mi>");
					break;
				case 1511:// λ
					box = FuHao.createFuHao(handle, "1511", "<mi>&lambda;</mi>");
					break;
				case 1512:
					box = FuHao.createFuHao(handle, "1512", "<mi>&mu;</mi>");
					break;
				case 1601:
					box = FuHao.createFuHao(handle, "1601", "<mi>&nu;</mi>");
					break;
				case 1602:
					box = FuHao.createFuHao(handle, "1602", "<mi>&xi;</mi>");
					break;
				case 1603:
					box = FuHao.createFuHao(handle, "1603", "<mi>&omicron;</mi>");
					break;
				case 1604:// π
					box = FuHao.createFuHao(handle, "1604", "<mi>&pi;</mi>");
					break;
				case 1605:// ρ
					box = FuHao.createFuHao(handle, "1605", "<mi>&rho;</mi>");
					break;
				case 1606:
					box = FuHao.createFuHao(handle, "1606", "<mi>&sigma;</mi>");
					break;
				case 1607:
					box = FuHao.createFuHao(handle, "1607", "<mi>&tau;</mi>");
					break;
				case 1608:// υ
					box = FuHao.createFuHao(handle, "1608", "<mi>&upsilon;</mi>");
					break;
				case 1609:
					box = FuHao.createFuHao(handle, "1609", "<mi>&phi;</mi>");
					break;
				case 1610:
					box = FuHao.createFuHao(handle, "1610", "<mi>&chi;</mi>");
					break;
				case 1611:// ψ
					box = FuHao.createFuHao(handle, "1611", "<mi>&psi;</mi>");
					break;
				case 1612:
					box = FuHao.createFuHao(handle, "1612", "<mi>&omega;</mi>");
					break;
				case 1701:// Γ
					box = FuHao.createFuHao(handle, "1701", "<mi>&Gamma;</mi>");
					break;
				case 1702:
					box = FuHao.createFuHao(handle, "1702", "<mi>&Delta;</mi>");
					break;
				case 1703:
					box = FuHao.createFuHao(handle, "1703", "<mi>&Theta;</mi>");
					break;
				case 1704:// Λ
					box = FuHao.createFuHao(handle, "1704", "<mi>&Lambda;</mi>");
					break;
				case 1705:// Ξ
					box = FuHao.createFuHao(handle, "1705", "<mi>&Xi;</mi>");
					break;
				case 1706:
					box = FuHao.createFuHao(handle, "1706", "<mi>&Pi;</mi>");
					break;
				case 1707:// ⨿
					box = FuHao.createFuHao(handle, "1707", "<mi>&amalg;</mi>");
					break;
				case 1708:// Σ
					box = FuHao.createFuHao(handle, "1708", "<mi>&Sigma;</mi>");
					break;
				case 1709:// Υ
					box = FuHao.createFuHao(handle, "1709", "<mi>&Upsilon;</mi>");
					break;
				case 1710:
					box = FuHao.createFuHao(handle, "1710", "<mi>&Phi;</mi>");
					break;
				case 1711:// Ψ
					box = FuHao.createFuHao(handle, "1711", "<mi>&Psi;</mi>");
					break;
				case 1712:
					box = FuHao.createFuHao(handle, "1712", "<mi>&Omega;</mi>");
					break;
				case 1801:// 左小括号
					// Cases 1801 to 1809 create standalone one-sided or single bracket boxes
					// directly, not through Bracket.createBrackets, and this method sets no tag on
					// them.
					box = new LeftSmallBracket(handle);
					break;
				case 1802:// 右小括号
					box = new RightSmallBracket(handle);
					break;
				case 1803:
					box = new LeftMiddleBracket(handle);
					break;
				case 1804:
					box = new RightMiddleBracket(handle);
					break;
				case 1805:
					box = new LeftBigBracket(handle);
					break;
				case 1806:
					box = new RightBigBracket(handle);
					break;
				case 1807:
					box = new VerticalBracket(handle);
					break;
				case 1808:
					box = new LeftAngleBracket(handle);
					break;
				case 1809:
					box = new RightAngleBracket(handle);
					break;
				case 1901:// 左大括号加两行矩阵
					// Cases 1901 and 1902 build a composite: a generic standard box into which two
					// new child boxes are inserted. 1901 inserts the bracket first and the two-row
					// matrix second; 1902 does the reverse. No template is set on the outer box
					// here.
					box = BoxBasic.createStandardBox(handle);
					box.insertBox(new LeftBigBracket(handle));
					box.insertBox(new MatrixShangxia(handle));
					break;
				case 1902:// 两行矩阵加右大括号
					box = BoxBasic.createStandardBox(handle);
					box.insertBox(new MatrixShangxia(handle));
					box.insertBox(new RightBigBracket(handle));
					break;
				case 1903:
					box = new Parallelogram(handle);
					// As with case 909, this case uses its own class and sets the single-mo tag
					// directly instead of going through FuHao.
					box.setMathTag("<mo>&Parallelogram;</mo>");
					break;
				case 1904:
					box = FuHao.createFuHao(handle, "1904", "<mo>&Proportion;</mo>");
					break;
				case 1905:
					box = FuHao.createFuHao(handle, "1905", "<mo>&ratio;</mo>");
					break;
				case 1906:// ∵
					box = FuHao.createFuHao(handle, "1906", "<mo>&because;</mo>");
					break;
				case 1907:
					box = FuHao.createFuHao(handle, "1907", "<mo>&therefore;</mo>");
					break;
				case 1908:// ⊙
					box = FuHao.createFuHao(handle, "1908", "<mo>&odot;</mo>");
					break;
				case 1910:
					box = FuHao.createFuHao(handle, "1910", "<mo>&Proportional;</mo>");
					break;
				case 1911:
					box = FuHao.createFuHao(handle, "1911", "<mo>&bull;</mo>");
					break;
				case 1912:
					box = FuHao.createFuHao(handle, "1912", "<mo>&Equilibrium;</mo>");
					break;
				case 1913:// 特殊矩阵左大括号
					// Cases 1913 and 1914 construct their own classes directly rather than using
					// the linesquarebracket kind that case 209 passes to createBrackets.
					box = new LeftLineSquareBracket(handle);
					break;
				case 1914:// 特殊矩阵右大括号
					box = new RightLineSquareBracket(handle);
					break;
				case 1915:
					{
						CommonLog.v("mathml", "1915 matrix");
						break;
					}
				case 1916:
					{
						CommonLog.v("mathml", "1916 matrix");
						break;
					}
				case 2001:
					// Cases 2001 to 2016 construct classes from the chymist package, and this
					// method sets no tag on any of them.
					box = new AtomicNucleusnucleus(handle);
					break;
				case 2002:
					box = new ElectronicShell(handle);
					break;
				case 2003:
					box = new Arrow(handle);
					break;
				case 2004:
					box = new UpArrow(handle);
					break;
				case 2005:
					box = new DownArrow(handle);
					break;

				case 2006:
					box = new Balance(handle);
					break;
				case 2007:
					box = new UpBalance(handle);
					break;
				case 2008:
					box = new DownBalance(handle);
					break;
				case 2009:
					box = new BalanceHaru(handle);
					break;
				case 2010:
					box = new UpBalanceHaru(handle);
					break;
				case 2011:
					box = new DownBalanceHaru(handle);
					break;
				case 2012:
					// 2012 to 2016 are not in numeric order in the source, which does not change
					// dispatch.
					box = new ElectronExpression8(handle);
					break;
				case 2014:
					box = new ElectronExpression10(handle);
					break;
				case 2013:
					box = new ElectronExpression2(handle);
					break;
				case 2015:
					box = new ElectronExpression4(handle);
					break;
				case 2016:
					box = new ElectronExpression6(handle);
					break;
				case 2030:// menclose
					// Cases 2030 to 2040 each construct a class from the syma package with no tag
					// set here; their existing notes name the menclose notation each one is meant
					// for.
					box = new MLenclose(handle);
					break;
				case 2031:// MLenclose的bottom
					box = new EncloseBottom(handle);
					break;
				case 2032:// MLenclose的Updiagonal
					box = new EncloseUpdiagonalstrike(handle);
					break;
				case 2033:// MLenclose的horizontalstrike
					box = new EncloseHorizontalstrike(handle);
					break;
				case 2034:// MLenclose的UpDowndiagonalstrike
					box = new EncloseUpDowndiagonalstrike(handle);
					break;
				case 2035:// MLenclose的circle
					box = new EncloseCircle(handle);
					break;
				case 2036:// MLenclose的top
					box = new EncloseTop(handle);
					break;
				case 2037:// MLenclose的left
					box = new EncloseLeft(handle);
					break;
				case 2038:// MLenclose的Downdiagonal
					box = new EncloseDowndiagonalstrike(handle);
					break;
				case 2039:// MLenclose的BOX
					box = new EncloseBox(handle);
					break;
				case 2040:// MLenclose的phasorangle
					box = new EnclosePhasorangle(handle);
					break;
				case 2050:
					// Cases 2050 to 2105 rely on each class's own construction, except the mfenced
					// and mpadded cases from 2080 to 2089, which set a template here.
					box = new Ellipsis(handle);
					break;
				case 2061:
					box = new DelAdd(handle);
					break;
				case 2062:
					box = new LeftPerson(handle);
					break;
				case 2063:
					box = new RightPerson(handle);
					break;
				case 2064:
					box = new LeftTriangle(handle);
					break;
				case 2065:
					box = new RightTriangle(handle);
					break;
				case 2066:
					box = new RightBankEllipsis(handle);
					break;
				case 2067:
					box = new LeftBankEllipsis(handle);
					break;
				case 2068:
					box = new DegreePeriod(handle);
					break;
				case 2072:
					box = new Mmsu1_0(handle);
					break;
				case 2077:
					box = new Mmsu4_4(handle);
					break;
				case 2080:// mfenced
					box = new SmallBracketOneNode(handle);
					// With no open, close or separators attributes, mfenced uses the MathML
					// default fences and separator. Each listed mrow is one fenced item, so the
					// two-slot templates in 2082 and 2083 show their items separated by the
					// default comma.
					box.setMathTag("<mfenced><mrow>#001#</mrow></mfenced>");
					break;
				case 2081:// mfenced
					box = new MiddleBracketOneNode(handle);
					box.setMathTag("<mfenced><mrow>#001#</mrow></mfenced>");
					break;
				case 2082:// mfenced
					box = new SmallBracketTwoNode(handle);
					box.setMathTag("<mfenced><mrow>#001#</mrow><mrow>#002#</mrow></mfenced>");
					break;
				case 2083:// mfenced
					box = new MiddleBracketTwoNode(handle);
					box.setMathTag("<mfenced><mrow>#001#</mrow><mrow>#002#</mrow></mfenced>");
					break;
				case 2088:
					box = new PaddSizeSpace(handle);
					// An mpadded element with no width, height or depth attributes keeps its
					// content's size under MathML rules. 2088 and 2089 share this exact template
					// and differ only in the box class constructed.
					box.setMathTag("<mpadded><mrow>#001#</mrow></mpadded>");
					break;
				case 2089:
					box = new PaddSizeSpace2(handle);
					box.setMathTag("<mpadded><mrow>#001#</mrow></mpadded>");
					break;
				case 2090:// ⏞：
					box = new Flatness(handle);
					break;
				case 2091:// ⏟：
					box = new Underbrace(handle);
					break;
				case 2092:// ⏜：
					box = new Overparenthesis(handle);
					break;
				case 2093:// ⃝：
					box = new Bigcirc(handle);
					break;
				case 2094:// _：
					box = new Lowline(handle);
					break;
				case 2095:// 上方向右箭头
					box = new OverRightArrow(handle);
					break;
				case 2096:// ↔：
					box = new UnderOverRightArrow(handle);
					break;
				case 2097:// ↑:上面是箭头上面有一条横线
					box = new OverUpRightArrow(handle);
					break;
				case 2098:
					box = new Therefore(handle);
					break;
				case 2099:
					box = new Integral(handle);
					break;
				case 2100://|^_ 上标加下标加右边竖线
					box = new Verlinesupsub(handle);
					break;
				case 2101://|_ 下标加右边竖线
					box = new Verlinsub(handle);
					break;
				case 2102://: 上方加点
					box = new Dotabove(handle);
					break;
				case 2103://: ∑左边下标
					box = new SumLeft(handle);
					break;
				case 2104://: 向上箭头
					box = new UpwardsArrow(handle);
					break;
				case 2105://: 捆绑线
					box = new ContortTwo(handle);
					break;
				// 矩阵样式由 cmd 决定
				case 6101:
				// All 81 matrix codes have the form 6X0Y, with X and Y each from 1 to 9, and they
				// share one branch.
				case 6102:
				case 6103:
				case 6104:
				case 6105:
				case 6106:
				case 6107:
				case 6108:
				case 6109:
				case 6201:
				case 6202:
				case 6203:
				case 6204:
				case 6205:
				case 6206:
				case 6207:
				case 6208:
				case 6209:
				case 6301:
				case 6302:
				case 6303:
				case 6304:
				case 6305:
				case 6306:
				case 6307:
				case 6308:
				case 6309:
				case 6401:
				case 6402:
				case 6403:
				case 6404:
				case 6405:
				case 6406:
				case 6407:
				case 6408:
				case 6409:
				case 6501:
				case 6502:
				case 6503:
				case 6504:
				case 6505:
				case 6506:
				case 6507:
				case 6508:
				case 6509:
				case 6601:
				case 6602:
				case 6603:
				case 6604:
				case 6605:
				case 6606:
				case 6607:
				case 6608:
				case 6609:
				case 6701:
				case 6702:
				case 6703:
				case 6704:
				case 6705:
				case 6706:
				case 6707:
				case 6708:
				case 6709:
				case 6801:
				case 6802:
				case 6803:
				case 6804:
				case 6805:
				case 6806:
				case 6807:
				case 6808:
				case 6809:
				case 6901:
				case 6902:
				case 6903:
				case 6904:
				case 6905:
				case 6906:
				case 6907:
				case 6908:
				case 6909:
					// The original cmd string, not the parsed number, is passed to Matrix, so any
					// leading zeros the caller supplied reach it unchanged. For example, "06101"
					// matches case 6101 but arrives at Matrix as "06101".
					box = new Matrix(handle, cmd);
					break;
					// Any other number, including values that fall in gaps between the listed
					// codes, leaves box null.
					default:
						break;
					}
		}
		// Callers have to handle null, which is returned for null or non-numeric input, for
		// unknown codes and for any case that assigns nothing to box.
		return box;
	}
}
