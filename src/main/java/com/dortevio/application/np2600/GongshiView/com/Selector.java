/*
 * Turns a numeric command string into a new formula box for the equation editor. The only method,
 * select, rejects strings that are not all digits, parses the rest to an int, and switches on it.
 * Most branches either build a Box subclass directly and give it a MathML template through
 * setMathTag, or call a factory (Bracket.createBrackets, Compages.createCircularFunction,
 * FuHao.createFuHao, or the Matrix constructor) that returns a box already set up. In the
 * templates, #n# marks a numbered slot inside fixed MathML markup. The class holds no state and
 * passes the handle it is given to every box it creates, so calls need no particular order.
 */
package com.dortevio.application.np2600.GongshiView.com;

import android.util.Log;

import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.Bracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.LeftBigBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.LeftLineSquareBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.LeftMiddleBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.LeftSmallBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.RightBigBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.RightLineSquareBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.RightMiddleBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.RightSmallBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.VerticalBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.Arrow;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.AtomicNucleusnucleus;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.Balance;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.BalanceHaru;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.DownArrow;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.DownBalance;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.DownBalanceHaru;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.ElectronExpression10;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.ElectronExpression2;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.ElectronExpression4;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.ElectronExpression6;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.ElectronExpression8;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.ElectronicShell;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.UpArrow;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.UpBalance;
import com.dortevio.application.np2600.GongshiView.com.symbol.chymist.UpBalanceHaru;
import com.dortevio.application.np2600.GongshiView.com.symbol.compages.Compages;
import com.dortevio.application.np2600.GongshiView.com.symbol.newsym.Par;
import com.dortevio.application.np2600.GongshiView.com.symbol.newsym.Per;
import com.dortevio.application.np2600.GongshiView.com.symbol.newsym.S1311;
import com.dortevio.application.np2600.GongshiView.com.symbol.newsym.YuJi;
import com.dortevio.application.np2600.GongshiView.com.symbol.newsym.ZhenBaoHan;
import com.dortevio.application.np2600.GongshiView.com.symbol.single.Parallelogram;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.FLine;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.MLsub;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.MLsubLsup;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.MLsup;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.One1;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.One2;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.One3;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.One4;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.One5;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.One6;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.RadicalSign;
import com.dortevio.application.np2600.GongshiView.com.symbol.syma.TRadicalSign;
import com.dortevio.application.np2600.GongshiView.com.symbol.symb.BidirectionalPrintingArrowhead;
import com.dortevio.application.np2600.GongshiView.com.symbol.symb.BillowLine;
import com.dortevio.application.np2600.GongshiView.com.symbol.symb.ContortErect;
import com.dortevio.application.np2600.GongshiView.com.symbol.symb.HaidArc;
import com.dortevio.application.np2600.GongshiView.com.symbol.symb.HaidArc2;
import com.dortevio.application.np2600.GongshiView.com.symbol.symb.HrafRightArrowhead;
import com.dortevio.application.np2600.GongshiView.com.symbol.symb.HrefCircularity;
import com.dortevio.application.np2600.GongshiView.com.symbol.symb.HrefLine;
import com.dortevio.application.np2600.GongshiView.com.symbol.symb.OneDot;
import com.dortevio.application.np2600.GongshiView.com.symbol.symb.RightArrowhead;
import com.dortevio.application.np2600.GongshiView.com.symbol.symb.TwoDot;
import com.dortevio.application.np2600.GongshiView.com.symbol.symc.Five1;
import com.dortevio.application.np2600.GongshiView.com.symbol.symc.Five10;
import com.dortevio.application.np2600.GongshiView.com.symbol.symc.Five11;
import com.dortevio.application.np2600.GongshiView.com.symbol.symc.Five2;
import com.dortevio.application.np2600.GongshiView.com.symbol.symc.Five3;
import com.dortevio.application.np2600.GongshiView.com.symbol.symc.Five4;
import com.dortevio.application.np2600.GongshiView.com.symbol.symc.Five5;
import com.dortevio.application.np2600.GongshiView.com.symbol.symc.Five6;
import com.dortevio.application.np2600.GongshiView.com.symbol.symc.Five7;
import com.dortevio.application.np2600.GongshiView.com.symbol.symc.Five8;
import com.dortevio.application.np2600.GongshiView.com.symbol.symc.Five85;
import com.dortevio.application.np2600.GongshiView.com.symbol.symc.Five9;
import com.dortevio.application.np2600.GongshiView.com.symbol.symd.Matrix;
import com.dortevio.application.np2600.GongshiView.com.symbol.symd.Six1;
import com.dortevio.application.np2600.GongshiView.com.symbol.symd.Six2;
import com.dortevio.application.np2600.GongshiView.com.symbol.symd.Six3;
import com.dortevio.application.np2600.GongshiView.com.symbol.symd.Six4;
import com.dortevio.application.np2600.GongshiView.com.symbol.symtable.FuHao;

/**
 * 盒子类型选择器，用来根据规定的盒子类型来创建相应的盒子对象
 * 
 */
public class Selector {

	/**
	 * Returns a newly built box for cmd. It returns null when cmd is null, is not purely digits,
	 * or parses to a code with no case. The handle is never read here; it is passed unchanged to
	 * each constructor or factory. Callers must check for null before using the result.
	 */
	public static Box select(String cmd, Handle mhandle) {
		// matches tests the whole string against one or more ASCII digits, so "", "-5", " 7" and
		// "7a" all return null before parsing. A digit string beyond int range, such as
		// "3000000000", still passes this test, and parseInt then throws NumberFormatException
		// instead of returning null.
		if (cmd == null || cmd.matches("\\d+") == false) {
			return null;
		}
		// This stays null for any code the switch does not assign, and that null is how unknown
		// codes reach the caller.
		Box result = null;
		// Leading zeros are dropped here, so "0901" and "901" reach the same case. Only the matrix
		// branch sees the original string, so for matrix codes the two spellings reach Matrix
		// differently.
		int keyCmd = Integer.parseInt(cmd);
		// Codes fall into numbered ranges. 1–23 are layout templates, 101–111 are accents, and
		// 201–209 are bracket pairs. 301–312 are compound and angle symbols, 401–509 are calculus
		// forms, and 601–604 are tables. 701–1912 are symbols and single brackets, 2001–2016 are
		// chemistry boxes, and 6101–6909 are matrices. Numbers between the ranges fall to default.
		switch (keyCmd) {
		case 1:// 下标运算，人字号
			result = new One1(mhandle);
			// msub puts its first child in the base position and its second in the subscript
			// position, so slot 1 is the base and slot 2 is the subscript.
			result.setMathTag("<msub><mrow>#1#</mrow><mrow>#2#</mrow></msub>");
			break;
		case 2:// 上标运算，尖尖号
			result = new One2(mhandle);
			result.setMathTag("<msup><mrow>#1#</mrow><mrow>#2#</mrow></msup>");
			break;
		case 3:// 双变量，1个下标1个上标
			result = new One3(mhandle);
			// msubsup orders its children base, subscript, superscript. Slot 3 therefore lands in
			// the subscript position and slot 2 in the superscript, so slot numbers do not follow
			// MathML child order. Swapping #2# and #3# would swap the two scripts.
			result.setMathTag("<msubsup><mrow>#1#</mrow><mrow>#3#</mrow><mrow>#2#</mrow></msubsup>");
			break;
		case 4:// 一般下标取值号，人字号
			result = new One4(mhandle);
			result.setMathTag("<munder><mrow>#1#</mrow><mrow>#2#</mrow></munder>");
			break;
		case 5:// 一般上标取值号，尖尖号
			result = new One5(mhandle);
			// Unlike case 4, slot 2 comes first here. Slot 2 is the base of mover and slot 1 is
			// the mark drawn above it.
			result.setMathTag("<mover><mrow>#2#</mrow><mrow>#1#</mrow></mover>");
			break;
		case 6:// 一般上下标取值号
			result = new One6(mhandle);
			// munderover reads base, underscript, overscript. Slot 2 is the base, slot 3 goes
			// below it and slot 1 goes above it.
			result.setMathTag("<munderover><mrow>#2#</mrow><mrow>#3#</mrow><mrow>#1#</mrow></munderover>");
			break;
		case 7:// 分式
			result = new FLine(mhandle);
			result.setMathTag("<mfrac><mrow>#1#</mrow><mrow>#2#</mrow></mfrac>");
			break;
		case 8:// 平方根
			result = new TRadicalSign(mhandle);
			// This template has a single slot, while case 9 adds a second slot for the index.
			result.setMathTag("<msqrt><mrow>#1#</mrow></msqrt>");
			break;
		case 9:// 根式
			result = new RadicalSign(mhandle);
			// mroot takes the base first and the index second. Slot 2 is the radicand and slot 1
			// is the root index; for a cube root of x, x fills slot 2 and 3 fills slot 1.
			result.setMathTag("<mroot><mrow>#2#</mrow><mrow>#1#</mrow></mroot>");
			break;
		case 10:// 标准化盒子
			// Codes 10–12 build the same standard box and differ only in the empty wrapper tag
			// they get. None of these templates contains a #n# marker.
			result = Box.createStandardBox(mhandle);
			result.setMathTag("<mrow></mrow>");
			break;
		case 11:// 标准化盒子
			result = Box.createStandardBox(mhandle);
			result.setMathTag("<mstyle><mrow></mrow></mstyle>");
			break;
		case 12:// 标准化盒子
			result = Box.createStandardBox(mhandle);
			result.setMathTag("<mtext></mtext>");
			break;

		case 21:// 左下标盒子
			result = new MLsub(mhandle);
			// The left-script templates keep the slot order of cases 1–3: slots 1 and 2 here, and
			// slot 3 before slot 2 in case 23.
			result.setMathTag("<mlsub><mrow>#1#</mrow><mrow>#2#</mrow></mlsub>");
			break;
		case 22:// 左上标盒子
			result = new MLsup(mhandle);
			result.setMathTag("<mlsup><mrow>#1#</mrow><mrow>#2#</mrow></mlsup>");
			break;
		case 23:// 左上下标盒子
			result = new MLsubLsup(mhandle);
			result.setMathTag("<mlsublsup><mrow>#1#</mrow><mrow>#3#</mrow><mrow>#2#</mrow></mlsublsup>");
			break;

		case 101:// 上划线（短）
			result = new HrefLine(mhandle);
			// Each template in 101–111 puts slot 1 as the base and a fixed mo operator as the
			// mark. None has a second slot, so these boxes take one operand.
			result.setMathTag("<mover><mrow>#1#</mrow><mo>&macr;</mo></mover>");
			break;
		case 102:// 上加右箭头
			result = new RightArrowhead(mhandle);
			result.setMathTag("<mover><mrow>#1#</mrow><mo>&rarr;</mo></mover>");
			break;
		case 103:// 上加向量
			result = new HrafRightArrowhead(mhandle);
			result.setMathTag("<mover><mrow>#1#</mrow><mo>&rharu;</mo></mover>");
			break;
		case 104:// 上加双向箭头
			result = new BidirectionalPrintingArrowhead(mhandle);
			result.setMathTag("<mover><mrow>#1#</mrow><mo>&harr;</mo></mover>");
			break;
		case 105:// 上加弧度
			result = new HaidArc(mhandle);
			// Only 105 and 111 set accent='false'. In MathML that lays the mark out as an ordinary
			// overscript rather than a tight accent; the other accent templates leave the
			// attribute at its default.
			result.setMathTag("<mover accent='false'><mrow>#1#</mrow><mo>&cub;</mo></mover>");
			break;
		case 106:// 上加扬抑号（圆弧号）
			result = new HrefCircularity(mhandle);
			result.setMathTag("<mover><mrow>#1#</mrow><mo>&hat;</mo></mover>");
			break;
		case 107:// 上加波浪线
			result = new BillowLine(mhandle);
			result.setMathTag("<mover><mrow>#1#</mrow><mo>&tilde;</mo></mover>");
			break;
		case 108:// 右上撇号线
			result = new ContortErect(mhandle);
			// This is the only accent code that uses msup, so the prime sits as a superscript to
			// the right of slot 1 rather than above it.
			result.setMathTag("<msup><mrow>#1#</mrow><mo>&prime;</mo></msup>");
			break;
		case 109:// 上加点
			result = new OneDot(mhandle);
			result.setMathTag("<mover><mrow>#1#</mrow><mo>&dot;</mo></mover>");
			break;
		case 110:// 上加二点
			result = new TwoDot(mhandle);
			result.setMathTag("<mover><mrow>#1#</mrow><mo>&ddot;</mo></mover>");
			break;
		case 111:// 上加弧度
			result = new HaidArc2(mhandle);
			result.setMathTag("<mover accent='false'><mrow>#1#</mrow><mo>&arc;</mo></mover>");
			break;
		// 括号
		case 201:
			// The bracket-pair codes set no tag in this method. Bracket.createBrackets selects the
			// bracket kind from the Bracket constant passed to it and returns the finished box.
			result = Bracket.createBrackets(Bracket.smallBracket, mhandle);
			break;
		case 202:
			result = Bracket.createBrackets(Bracket.middleBracket, mhandle);
			break;
		case 203:
			result = Bracket.createBrackets(Bracket.bigBracket, mhandle);
			break;
		case 204:
			result = Bracket.createBrackets(Bracket.angleBrackets, mhandle);
			break;
		case 205:
			result = Bracket.createBrackets(Bracket.verticalBrackets, mhandle);
			break;
		case 206:
			result = Bracket.createBrackets(Bracket.ceilBrackets, mhandle);
			break;
		case 207:
			result = Bracket.createBrackets(Bracket.floorBrackets, mhandle);
			break;
		case 208:
			result = Bracket.createBrackets(Bracket.verbarBrackets, mhandle);
			break;
		case 209:
			 result = Bracket.createBrackets(Bracket.linesquarebracket, mhandle);
			break;
		case 301:
			 // Codes 301–309 pass their own number to Compages.createCircularFunction. The
			 // factory, not this switch, tells the nine variants apart, and no tag is set here.
			 result = Compages.createCircularFunction(301, mhandle);
			break;
		case 302:
			 result = Compages.createCircularFunction(302, mhandle);
			break;
		case 303:
			 result = Compages.createCircularFunction(303, mhandle);
			break;
		case 304:
			 result = Compages.createCircularFunction(304, mhandle);
			break;
		case 305:
			 result = Compages.createCircularFunction(305, mhandle);
			break;
		case 306:
			 result = Compages.createCircularFunction(306, mhandle);
			break;
		case 307:
			 result = Compages.createCircularFunction(307, mhandle);
			break;
		case 308:
			 result = Compages.createCircularFunction(308, mhandle);
			break;
		case 309:
			 result = Compages.createCircularFunction(309, mhandle);
			break;
		case 310:
			 // FuHao.createFuHao takes the code as a four-digit string, zero-padded below 1000
			 // (310 becomes "0310"), followed by the complete tag. Later single-symbol cases use
			 // the same pattern, and none of their tags has a #n# slot.
			 result = FuHao.createFuHao(mhandle, "0310", "<mo>&ang;</mo>");
			break;
		case 311:
			 result = FuHao.createFuHao(mhandle, "0311", "<mo>&angmsd;</mo>");
			break;
		case 312:
			 result = FuHao.createFuHao(mhandle, "0312", "<mo>&angsph;</mo>");
			break;

		case 401:// 高等运算1
			result = new Five1(mhandle);
			// A fixed right arrow separates slots 1 and 2 beneath "lim", so the under-script reads
			// as slot 1 → slot 2.
			result.setMathTag("<munder><mrow><mi>lim</mi></mrow><mrow>#1#<mo>&rarr;</mo>#2#</mrow></munder>");
			break;
		case 402:// 高等运算2
			result = new Five2(mhandle);
			// In this case and in 403 the numerator is a fixed d or ∂ symbol, and slot 1 appears
			// only in the denominator after that symbol.
			result.setMathTag("<mrow><mfrac><mrow><mo>&DifferentialD;</mo></mrow><mrow><mo>&DifferentialD;</mo>#1#</mrow></mfrac></mrow>");
			break;
		case 403:// 高等运算3
			result = new Five3(mhandle);
			result.setMathTag("<mrow><mfrac><mrow><mo>&part;</mo></mrow><mrow><mo>&part;</mo>#1#</mrow></mfrac></mrow>");
			break;
		case 404:// 高等运算4
			result = new Five4(mhandle);
			// The integral sign is fixed. Slot 1 is the integrand and slot 2 follows the
			// differential d.
			result.setMathTag("<mrow><mo>&int;</mo><mrow>#1#</mrow><mo>&DifferentialD;</mo><mrow>#2#</mrow></mrow>");
			break;
		case 405:// 高等运算5
			result = new Five5(mhandle);
			// msubsup places slot 2 as the lower limit and slot 1 as the upper limit. Slot 3 is
			// the integrand and slot 4 follows d, which makes this the widest template among the
			// calculus codes.
			result.setMathTag("<mrow><msubsup><mo>&int;</mo><mrow>#2#</mrow><mrow>#1#</mrow></msubsup><mrow>#3#</mrow><mo>&DifferentialD;</mo><mrow>#4#</mrow></mrow>");
			break;
		case 406:// 线积分
			result = FuHao.createFuHao(mhandle, "0406", "<mo>&conint;</mo>");
			break;
		case 407:// 二重积分
			result = FuHao.createFuHao(mhandle, "0407", "<mo>&Int;</mo>");
			break;
		case 408:// 三重积分
			result = FuHao.createFuHao(mhandle, "0408", "<mo>&tint;</mo>");
			break;
		case 409:// 无穷
			result = FuHao.createFuHao(mhandle, "0409", "<mi>&infin;</mi>");
			break;
		case 501:// 求和符号
			result = new Five6(mhandle);
			// This follows the munderover order of case 6: slot 2 goes under the sum, slot 1 over
			// it, and slot 3 is the summand that follows.
			result.setMathTag("<mrow><munderover><mo>&sum;</mo><mrow>#2#</mrow><mrow>#1#</mrow></munderover>#3#</mrow>");
			break;
		case 502:// 求和符号数学型
			result = new Five7(mhandle);
			// This is the only template wrapped in mstyle with displaystyle='false', which in
			// MathML renders the sum in inline style. Slot 1 goes under the sum and slot 2 follows
			// it.
			result.setMathTag("<mstyle displaystyle='false'><mrow><munder><mo>&sum;</mo><mrow>#1#</mrow></munder><mrow>#2#</mrow></mrow></mstyle>");
			break;
		case 503:// 求积符号
			result = new Five8(mhandle);
			result.setMathTag("<mrow><munderover><mo>&prod;</mo><mrow>#2#</mrow><mrow>#1#</mrow></munderover><mrow>#3#</mrow></mrow>");
			break;
		case 504:// 求积符号
			result = new Five85(mhandle);
			// This matches 502 with a product sign but has no mstyle wrapper, so it renders in the
			// surrounding style.
			result.setMathTag("<mrow><munder><mo>&prod;</mo><mrow>#1#</mrow></munder><mrow>#2#</mrow></mrow>");
			break;
		case 505:// d
			result = FuHao.createFuHao(mhandle, "0505", "<mo>&DifferentialD;</mo>");
			break;
		case 506:// 偏导符号
			result = FuHao.createFuHao(mhandle, "0506", "<mo>&partial;</mo>");
			break;
		case 507:// 梯度
			result = new Five10(mhandle);
			// Codes 507–509 put a fixed ∇, ∇· or ∇× before slot 1. 508 builds Five9 and 509 builds
			// Five11, so the class suffixes do not follow code order.
			result.setMathTag("<mrow><mo>&nabla;</mo>#1#</mrow>");
			break;
		case 508:// 散度
			result = new Five9(mhandle);
			result.setMathTag("<mrow><mo>&nabla;&sdot;</mo>#1#</mrow>");
			break;
		case 509:// 旋度
			result = new Five11(mhandle);
			result.setMathTag("<mrow><mo>&nabla;&times;</mo>#1#</mrow>");
			break;
		case 601:// 一行两列矩阵
			result = new Six1(mhandle);
			// Table templates number cells row by row, left to right.
			result.setMathTag("<mtable><mtr><mtd>#1#</mtd><mtd>#2#</mtd></mtr></mtable>");
			break;
		case 602:// 两行一列矩阵
			result = new Six2(mhandle);
			result.setMathTag("<mtable><mtr><mtd>#1#</mtd></mtr><mtr><mtd>#2#</mtd></mtr></mtable>");
			break;
		case 603:// 两行两列矩阵
			result = new Six3(mhandle);
			// Slots 1 and 2 form the first row and slots 3 and 4 the second.
			result.setMathTag("<mtable><mtr><mtd>#1#</mtd><mtd>#2#</mtd></mtr>"
					+ "<mtr><mtd>#3#</mtd><mtd>#4#</mtd></mtr></mtable>");
			break;
		case 604:// 三行三列矩阵
			result = new Six4(mhandle);
			// Slots 1–3, 4–6 and 7–9 fill the three rows in reading order.
			result.setMathTag("<mtable><mtr><mtd>#1#</mtd><mtd>#2#</mtd><mtd>#3#</mtd></mtr>"
					+ "<mtr><mtd>#4#</mtd><mtd>#5#</mtd><mtd>#6#</mtd></mtr>"
					+ "<mtr><mtd>#7#</mtd><mtd>#8#</mtd><mtd>#9#</mtd></mtr></mtable>");
			break;
		case 701:
			// The arrow codes 701–809 all go through FuHao with the padded code string and an mo
			// tag.
			result = FuHao.createFuHao(mhandle,"0701","<mo>&rarr;</mo>");
			break;
		case 702:
			result = FuHao.createFuHao(mhandle,"0702","<mo>&larr;</mo>");
			break;
		case 703:
			result = FuHao.createFuHao(mhandle,"0703","<mo>&rArr;</mo>");
			break;
		case 704:
			result = FuHao.createFuHao(mhandle,"0704","<mo>&lArr;</mo>");
			break;
		case 705:
			result = FuHao.createFuHao(mhandle,"0705","<mo>&uarr;</mo>");
			break;
		case 706:
			result = FuHao.createFuHao(mhandle,"0706","<mo>&darr;</mo>");
			break;
		case 707:
			result = FuHao.createFuHao(mhandle,"0707","<mo>&harr;</mo>");
			break;
		case 708:
			result = FuHao.createFuHao(mhandle,"0708","<mo>&hArr;</mo>");
			break;
		case 709:
			result = FuHao.createFuHao(mhandle,"0709","<mo>&varr;</mo>");
			break;
		case 710:
			result = FuHao.createFuHao(mhandle,"0710","<mo>&nrArr;</mo>");
			break;
		case 801:
			result = FuHao.createFuHao(mhandle,"0801","<mo>&searr;</mo>");
			break;
		case 802:
			result = FuHao.createFuHao(mhandle,"0802","<mo>&swarr;</mo>");
			break;
		case 803:
			result = FuHao.createFuHao(mhandle,"0803","<mo>&nwarr;</mo>");
			break;
		case 804:
			result = FuHao.createFuHao(mhandle,"0804","<mo>&nearr;</mo>");
			break;
		case 805:
			result = FuHao.createFuHao(mhandle,"0805","<mo>&rarrhk;</mo>");
			break;
		case 806:
			result = FuHao.createFuHao(mhandle,"0806","<mo>&larrhk;</mo>");
			break;
		case 807:
			result = FuHao.createFuHao(mhandle,"0807","<mo>&map;</mo>");
			break;
		case 808:
			result = FuHao.createFuHao(mhandle,"0808","<mo>&rharu;</mo>");
			break;
		case 809:
			result = FuHao.createFuHao(mhandle,"0809","<mo>&lharu;</mo>");
			break;
		case 901:
			result = FuHao.createFuHao(mhandle,"0901","<mo>&plus;</mo>");
			break;
		case 902:
			result = FuHao.createFuHao(mhandle,"0902","<mo>&minus;</mo>");
			break;
		case 903:
			result = FuHao.createFuHao(mhandle,"0903","<mo>&times;</mo>");
			break;
		case 904:
			result = FuHao.createFuHao(mhandle,"0904","<mo>&divide;</mo>");
			break;
		case 905:
			result = FuHao.createFuHao(mhandle,"0905","<mo>&sdot;</mo>");
			break;
		case 906:
			result = FuHao.createFuHao(mhandle,"0906","<mo>&plusmn;</mo>");
			break;
		case 907:
			result = FuHao.createFuHao(mhandle,"0907","<mo>&oplus;</mo>");
			break;
		case 908:
			result = FuHao.createFuHao(mhandle,"0908","<mo>&otimes;</mo>");
			break;
		case 909:// 平行线
			// Like 913, 1309, 1311, 1409 and 1903, this builds a dedicated class and sets its tag
			// afterwards instead of going through FuHao, so no code string is passed for it.
			result = new Par(mhandle);
			result.setMathTag("<mo>&par;</mo>");
			break;
		case 910:// 不平行线
			result = FuHao.createFuHao(mhandle,"0910","<mo>&npar;</mo>");
			break;
		case 911:
			result = FuHao.createFuHao(mhandle,"0911","<mo>&compfn;</mo>");
			break;
		case 912:
			result = FuHao.createFuHao(mhandle,"0912","<mo>&perp;</mo>");
			break;
		case 913:
			result = new Per(mhandle);
			result.setMathTag("<mo>&per;</mo>");
			break;
		case 914:
			result = FuHao.createFuHao(mhandle,"0914","<mo>&s0914;</mo>");
			break;
		case 915:// 摄氏度
			result = FuHao.createFuHao(mhandle,"0915","<mo>&DegreeCelsius;</mo>");
			break;
		case 916:// 点
			result = FuHao.createFuHao(mhandle,"0916","<mo>&Bullet;</mo>");
			break;
		case 1001:
			// The tags for 1001 and 1002 use the escaped forms &lt; and &gt;. A bare angle bracket
			// would break the markup the tag is written in.
			result = FuHao.createFuHao(mhandle,"1001","<mo>&lt;</mo>");
			break;
		case 1002:
			result = FuHao.createFuHao(mhandle,"1002","<mo>&gt;</mo>");
			break;
		case 1003:
			result = FuHao.createFuHao(mhandle,"1003","<mo>&le;</mo>");
			break;
		case 1004:
			result = FuHao.createFuHao(mhandle,"1004","<mo>&ge;</mo>");
			break;
		case 1005:
			result = FuHao.createFuHao(mhandle,"1005","<mo>&nlt;</mo>");
			break;
		case 1006:
			result = FuHao.createFuHao(mhandle,"1006","<mo>&ngt;</mo>");
			break;
		case 1007:
			result = FuHao.createFuHao(mhandle,"1007","<mo>&nle;</mo>");
			break;
		case 1008:
			result = FuHao.createFuHao(mhandle,"1008","<mo>&nge;</mo>");
			break;
		case 1009:
			result = FuHao.createFuHao(mhandle,"1009","<mo>&lne;</mo>");
			break;
		case 1010:
			result = FuHao.createFuHao(mhandle,"1010","<mo>&gne;</mo>");
			break;
		case 1101:
			result = FuHao.createFuHao(mhandle,"1101","<mo>&equals;</mo>");
			break;
		case 1102:
			result = FuHao.createFuHao(mhandle, "1102", "<mo>&equiv;</mo>");
			break;
		case 1103:
			result = FuHao.createFuHao(mhandle, "1103", "<mo>&cong;</mo>");
			break;
		case 1104:
			result = FuHao.createFuHao(mhandle, "1104", "<mo>&ap;</mo>");
			break;
		case 1105:
			result = FuHao.createFuHao(mhandle, "1105", "<mo>&sim;</mo>");
			break;
		case 1106:
			result = FuHao.createFuHao(mhandle, "1106", "<mo>&neq;</mo>");
			break;
		case 1107:
			result = FuHao.createFuHao(mhandle, "1107", "<mo>&nequiv;</mo>");
			break;
		case 1108:
			result = FuHao.createFuHao(mhandle, "1108", "<mo>&ncong;</mo>");
			break;
		case 1109:
			result = FuHao.createFuHao(mhandle, "1109", "<mo>&nap;</mo>");
			break;
		case 1110:
			result = FuHao.createFuHao(mhandle, "1110", "<mo>&nsim;</mo>");
			break;
		case 1201:// 任意一个
			result = FuHao.createFuHao(mhandle, "1201", "<mo>&forall;</mo>");
			break;
		case 1202: // 存在一个

			result = FuHao.createFuHao(mhandle, "1202", "<mo>&exists;</mo>");
			break;
		case 1203:// 不存在任何一个
			result = FuHao.createFuHao(mhandle, "1203", "<mo>&nexists;</mo>");
			break;
		case 1204:// “非”逻辑
			result = FuHao.createFuHao(mhandle, "1204", "<mo>&not;</mo>");
			break;
		case 1205:// “或”逻辑
			result = FuHao.createFuHao(mhandle, "1205", "<mo>&or;</mo>");
			break;
		case 1206:// “与”逻辑运算符
			result = FuHao.createFuHao(mhandle, "1206", "<mo>&and;</mo>");
			break;
		case 1301: // 并集
			result = FuHao.createFuHao(mhandle, "1301", "<mo>&cup;</mo>");
			break;
		case 1302:// 交集
			result = FuHao.createFuHao(mhandle, "1302", "<mo>&cap;</mo>");
			break;
		case 1303: // 真属于，小于
			result = FuHao.createFuHao(mhandle, "1303", "<mo>&sub;</mo>");
			break;
		case 1304:// 属于，小于等于
			result = FuHao.createFuHao(mhandle, "1304", "<mo>&sube;</mo>");
			break;
		case 1305:// 不真属于，不小于
			result = FuHao.createFuHao(mhandle, "1305", "<mo>&nsub;</mo>");
			break;
		case 1306:// 不属于，不小于等于
			result = FuHao.createFuHao(mhandle, "1306", "<mo>&nsube;</mo>");
			break;
		case 1307: // 不包含，不大于等于
			result = FuHao.createFuHao(mhandle, "1307", "<mo>&nsupe;</mo>");
			break;
		case 1308:// 不真包含，不大于
			result = FuHao.createFuHao(mhandle, "1308", "<mo>&nsup;</mo>");
			break;
		case 1309:// 真包含于
			result = new ZhenBaoHan(mhandle);
			result.setMathTag("<mo>&zhenbaohan;</mo>");
			break;
		case 1310:// 真包含，大于
			result = FuHao.createFuHao(mhandle, "1310", "<mo>&sup;</mo>");
			break;
		case 1311:// 1311新符号
			result = new S1311(mhandle);
			result.setMathTag("<mo>&s1311;</mo>");
			break;
		case 1312:// 包含，大于等于
			result = FuHao.createFuHao(mhandle, "1312", "<mo>&supe;</mo>");
			break;
		case 1401:// 属于
			result = FuHao.createFuHao(mhandle, "1401", "<mo>&isin;</mo>");
			break;
		case 1402:// 不属于
			result = FuHao.createFuHao(mhandle, "1402", "<mo>&notin;</mo>");
			break;
		case 1403:// 差号“\”
			result = FuHao.createFuHao(mhandle, "1403", "<mo>&setmn;</mo>");
			break;
		case 1404:// 差号“∖”
			result = FuHao.createFuHao(mhandle, "1404", "<mo>&ssetmn;</mo>");
			break;
		case 1405:// 空集
			// Symbols that act as identifiers (∅, ℤ, ℝ, ℂ and the Greek letters) use mi, while
			// operators and relations use mo.
			result = FuHao.createFuHao(mhandle, "1405", "<mi>&empty;</mi>");
			break;
		case 1406:// Z
			result = FuHao.createFuHao(mhandle, "1406", "<mi>&Zopf;</mi>");
			break;
		case 1407:// R
			result = FuHao.createFuHao(mhandle, "1407", "<mi>&Ropf;</mi>");
			break;
		case 1408:// C
			result = FuHao.createFuHao(mhandle, "1408", "<mi>&Copf;</mi>");
			break;
		case 1409:
			result = new YuJi(mhandle);
			result.setMathTag("<mo>&yuji;</mo>");
			break;
		case 1501:
			result = FuHao.createFuHao(mhandle, "1501", "<mi>&alpha;</mi>");
			break;
		case 1502:
			result = FuHao.createFuHao(mhandle, "1502", "<mi>&beta;</mi>");
			break;
		case 1503:
			result = FuHao.createFuHao(mhandle, "1503", "<mi>&gamma;</mi>");
			break;
		case 1504:
			result = FuHao.createFuHao(mhandle, "1504", "<mi>&delta;</mi>");
			break;
		case 1505:
			result = FuHao.createFuHao(mhandle, "1505", "<mi>&epsilon;</mi>");
			break;
		case 1506:
			result = FuHao.createFuHao(mhandle, "1506", "<mi>&zeta;</mi>");
			break;
		case 1507:
			result = FuHao.createFuHao(mhandle, "1507", "<mi>&eta;</mi>");
			break;
		case 1508:
			result = FuHao.createFuHao(mhandle, "1508", "<mi>&theta;</mi>");
			break;
		case 1509:
			result = FuHao.createFuHao(mhandle, "1509", "<mi>&iota;</mi>");
			break;
		case 1510:
			result = FuHao.createFuHao(mhandle, "1510", "<mi>&kappa;</mi>");
			break;
		case 1511:
			result = FuHao.createFuHao(mhandle, "1511", "<mi>&lambda;</mi>");
			break;
		case 1512:
			result = FuHao.createFuHao(mhandle, "1512", "<mi>&mu;</mi>");
			break;
		case 1601:
			result = FuHao.createFuHao(mhandle, "1601", "<mi>&nu;</mi>");
			break;
		case 1602:
			result = FuHao.createFuHao(mhandle, "1602", "<mi>&xi;</mi>");
			break;
		case 1603:
			result = FuHao.createFuHao(mhandle, "1603", "<mi>&omicron;</mi>");
			break;
		case 1604:
			result = FuHao.createFuHao(mhandle, "1604", "<mi>&pi;</mi>");
			break;
		case 1605:
			result = FuHao.createFuHao(mhandle, "1605", "<mi>&rho;</mi>");
			break;
		case 1606:
			result = FuHao.createFuHao(mhandle, "1606", "<mi>&sigma;</mi>");
			break;
		case 1607:
			result = FuHao.createFuHao(mhandle, "1607", "<mi>&tau;</mi>");
			break;
		case 1608:
			result = FuHao.createFuHao(mhandle, "1608", "<mi>&upsilon;</mi>");
			break;
		case 1609:
			result = FuHao.createFuHao(mhandle, "1609", "<mi>&phi;</mi>");
			break;
		case 1610:
			result = FuHao.createFuHao(mhandle, "1610", "<mi>&chi;</mi>");
			break;
		case 1611:
			result = FuHao.createFuHao(mhandle, "1611", "<mi>&psi;</mi>");
			break;
		case 1612:
			result = FuHao.createFuHao(mhandle, "1612", "<mi>&omega;</mi>");
			break;
		case 1701:
			result = FuHao.createFuHao(mhandle, "1701", "<mi>&Gamma;</mi>");
			break;
		case 1702:
			result = FuHao.createFuHao(mhandle, "1702", "<mi>&Delta;</mi>");
			break;
		case 1703:
			result = FuHao.createFuHao(mhandle, "1703", "<mi>&Theta;</mi>");
			break;
		case 1704:
			result = FuHao.createFuHao(mhandle, "1704", "<mi>&Lambda;</mi>");
			break;
		case 1705:
			result = FuHao.createFuHao(mhandle, "1705", "<mi>&Xi;</mi>");
			break;
		case 1706:
			result = FuHao.createFuHao(mhandle, "1706", "<mi>&Pi;</mi>");
			break;
		case 1707:
			result = FuHao.createFuHao(mhandle, "1707", "<mi>&amalg;</mi>");
			break;
		case 1708:
			result = FuHao.createFuHao(mhandle, "1708", "<mi>&Sigma;</mi>");
			break;
		case 1709:
			result = FuHao.createFuHao(mhandle, "1709", "<mi>&Upsilon;</mi>");
			break;
		case 1710:
			result = FuHao.createFuHao(mhandle, "1710", "<mi>&Phi;</mi>");
			break;
		case 1711:
			result = FuHao.createFuHao(mhandle, "1711", "<mi>&Psi;</mi>");
			break;
		case 1712:
			result = FuHao.createFuHao(mhandle, "1712", "<mi>&Omega;</mi>");
			break;
		case 1801:
			// Codes 1801–1807 and 1913–1914 build single bracket halves directly and set no tag.
			// Codes 201–209 instead get whole bracket pairs from Bracket.createBrackets.
			result = new LeftSmallBracket(mhandle);
			break;
		case 1802:
			result = new RightSmallBracket(mhandle);
			break;
		case 1803:
			result = new LeftMiddleBracket(mhandle);
			break;
		case 1804:
			result = new RightMiddleBracket(mhandle);
			break;
		case 1805:
			result = new LeftBigBracket(mhandle);
			break;
		case 1806:
			result = new RightBigBracket(mhandle);
			break;
		case 1807:
			result = new VerticalBracket(mhandle);
			break;
		case 1901:
			// This is a composite box. The standard box receives two children in call order, the
			// left big bracket first and then the two-row table. No tag is set on the container.
			result = Box.createStandardBox(mhandle);
			result.insertBox(new LeftBigBracket(mhandle));
			result.insertBox(new Six2(mhandle));
			break;
		case 1902:
			// This mirrors 1901 with the order reversed: the two-row table is inserted first and
			// the right big bracket after it.
			result = Box.createStandardBox(mhandle);
			result.insertBox(new Six2(mhandle));
			result.insertBox(new RightBigBracket(mhandle));
			break;
		case 1903:
			// Like the other dedicated-class symbols, this sets its tag right after construction,
			// so the box always carries it.
			result = new Parallelogram(mhandle);
			result.setMathTag("<mo>&Parallelogram;</mo>");
			break;
		case 1904:
			result = FuHao.createFuHao(mhandle, "1904", "<mo>&proportion;</mo>");
			break;
		case 1905:
			result = FuHao.createFuHao(mhandle, "1905", "<mo>&ratio;</mo>");
			break;
		case 1906:
			result = FuHao.createFuHao(mhandle, "1906", "<mo>&because;</mo>");
			break;
		case 1907:
			result = FuHao.createFuHao(mhandle, "1907", "<mo>&therefore;</mo>");
			break;
		case 1908:
			result = FuHao.createFuHao(mhandle, "1908", "<mo>&sun;</mo>");
			break;
		case 1910:
			result = FuHao.createFuHao(mhandle, "1910", "<mo>&proportonalTo;</mo>");
			break;
		case 1911:
			result = FuHao.createFuHao(mhandle, "1911", "<mo>&degreesSign;</mo>");
			break;
		case 1912:
			result = FuHao.createFuHao(mhandle, "1912", "<mo>&drharu;</mo>");
			break;
		case 1913:
			result = new LeftLineSquareBracket(mhandle);
			break;
		case 1914:
			result = new RightLineSquareBracket(mhandle);
			break;
		case 1915:
			 Log.v("chenyu","1915 matrix");
			break;
		case 1916:
			 Log.v("chenyu","1916 matrix");
			break;
		case 2001:
			// Chemistry codes 2001–2016 construct their classes directly and set no tag here. 2012
			// builds ElectronExpression8 and 2013 builds ElectronExpression2, so class suffixes do
			// not match code order.
			result = new AtomicNucleusnucleus(mhandle);
			break;
		case 2002:
			result = new ElectronicShell(mhandle);
			break;
		case 2003:
			result = new Arrow(mhandle);
			break;
		case 2004:
			result = new UpArrow(mhandle);
			break;
		case 2005:
			result = new DownArrow(mhandle);
			break;
		case 2006:
			result = new Balance(mhandle);
			break;
		case 2007:
			result = new UpBalance(mhandle);
			break;
		case 2008:
			result = new DownBalance(mhandle);
			break;
		case 2009:
			result = new BalanceHaru(mhandle);
			break;
		case 2010:
			result = new UpBalanceHaru(mhandle);
			break;
		case 2011:
			result = new DownBalanceHaru(mhandle);
			break;
		case 2012:
			result = new ElectronExpression8(mhandle);
			break;
		case 2013:
			result = new ElectronExpression2(mhandle);
			break;
		case 2014:
			result = new ElectronExpression10(mhandle);
			break;
		case 2015:
			result = new ElectronExpression4(mhandle);
			break;
		case 2016:
			result = new ElectronExpression6(mhandle);
			break;
		// These 81 codes form nine blocks, 61xx through 69xx, each with xx from 01 to 09, and all
		// share one branch. Codes such as 6100 or 6110 are not listed and fall to default.
		case 6101:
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
			// This is the only branch that passes the original cmd string rather than the parsed
			// number, so Matrix reads the code itself. Because of that, "06101" reaches Matrix as
			// written, not as "6101".
			result = new Matrix(mhandle, cmd);
			break;
		// Unlisted numbers, such as 13–20, 24–100, 1909 or 3000, leave result null.
		default:
			break;
		}
		// Null comes back both for rejected strings and for unmatched codes, and the caller cannot
		// tell the two apart from the return value.
		return result;
	}
}
