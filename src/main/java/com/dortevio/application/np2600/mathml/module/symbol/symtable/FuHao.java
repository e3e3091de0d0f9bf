package com.dortevio.application.np2600.mathml.module.symbol.symtable;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.font.InputFont;
import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathmlEntity;
import com.dortevio.application.np2600.mathml.module.Selector;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 符号表：a single symbol (arrow, operator, relation, Greek letter...) as one non-editable box. Its
 * MathML is the tag that Selector gives for the symbol's code, e.g. "<mo>&rarr;</mo>" for "0701",
 * and it draws the character that the tag's entity stands for.
 */
public class FuHao extends SymbolBox {
	private String symbol;
	private CommonPaint mPaint = new CommonPaint();
	private float symbolWidth;
	private float symbolHeight;

	public FuHao(HandleMathML handle, String tag) {
		super(handle);
		setMathTag(tag);
		symbol = symbolOf(tag);
		mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
		symbolWidth = mPaint.measureText(symbol) + 2;
		symbolHeight = mPaint.getTextSize() + 3;
		setminiSize(symbolWidth, symbolHeight);
		resize();
	}

	/**
	 * The symbol box for code with the given MathML tag.
	 */
	public static BoxBasic createFuHao(HandleMathML handle, String code, String tag) {
		return new FuHao(handle, tag);
	}

	/**
	 * The symbol box for code, with the tag that Selector gives that code.
	 */
	public static BoxBasic createFuHao(HandleMathML handle, String code) {
		return Selector.select(code, handle);
	}

	/**
	 * The characters of the tag's content, each entity given as the character it names; an entity
	 * with no known character keeps its name.
	 */
	static String symbolOf(String tag) {
		String content = tag.replaceAll("<[^>]*>", "");
		Matcher mat = Pattern.compile("&(\\w+);").matcher(content);
		StringBuffer sb = new StringBuffer();
		while (mat.find()) {
			String ch = MathmlEntity.getEntityUnicodeStr(mat.group(1));
			mat.appendReplacement(sb, Matcher.quoteReplacement(ch != null ? ch : mat.group(1)));
		}
		mat.appendTail(sb);
		return sb.toString();
	}

	/**
	 * The box has no children, so its size is the symbol's rather than SymbolBox's child extent.
	 */
	@Override
	public void resize() {
		setSize(symbolWidth, symbolHeight);
		if (parent != null) {
			parent.resize();
		}
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		mPaint.setTypeface(InputFont.getUserTypeface());
		mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
		mPaint.setStyle(CommonPaint.CommonStyle.FILL);
		g.drawText(symbol, x + 1, y + height - 1 - mPaint.descent(), mPaint);
	}
}
