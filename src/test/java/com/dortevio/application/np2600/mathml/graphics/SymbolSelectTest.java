/*
 * Checks that SymbolSelect maps a MathML element back to the editor's template code. Each listed
 * code is turned into a template box by Selector, written out as MathML, parsed back into a DOM
 * element and selected again, which must give the same code. Hand-written elements cover codes
 * reached by other markup. The file also fills a matrix template from a DOM tree and looks up
 * entity names and numbers both ways through MathmlEntity.
 */
package com.dortevio.application.np2600.mathml.graphics;

import static org.junit.Assert.assertEquals;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathmlEntity;
import com.dortevio.application.np2600.mathml.module.Selector;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Node;

@RunWith(RobolectricTestRunner.class)
public class SymbolSelectTest {

	private static Node parse(String mathml) throws Exception {
		// The loader drops every '&' before parsing, as HandleMathML.allotMathML_to_child does.
		byte[] xml = mathml.replace("&", "").getBytes("UTF-8");
		// For example, "<mo>&int;</mo>" becomes "<mo>int;</mo>"; otherwise the DOM parser would
		// reject the undeclared entity.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml))
				.getDocumentElement();
	}

	@Test
	public void editorTemplatesAreRecognisedWhenLoaded() throws Exception {
		HandleMathML handle = HandleMathML.getInstance();
		String[] codes = { "0001", "0002", "0003", "0007", "0008", "0009", "0010", "0011", "0401", "0402", "0403",
				"0404", "0405", "0501", "0502", "0503", "0504", "0507", "0508", "0509", "0701", "1501", "1708",
				"2082", "2088" };
		for (String code : codes) {
			String mathml = Selector.select(code, handle).getMathML();
			// The markup is the failure message, so a mismatch shows which template went wrong.
			assertEquals(mathml, code, SymbolSelect.select(parse(mathml)));
		}
		assertEquals("2101", SymbolSelect.select(parse("<msub><mo>|</mo><mi>x</mi></msub>")));
		assertEquals("2100", SymbolSelect.select(parse("<msubsup><mo>|</mo><mi>a</mi><mi>b</mi></msubsup>")));
		assertEquals("2099", SymbolSelect.select(parse("<msubsup><mo>&int;</mo><mn>0</mn><mn>1</mn></msubsup>")));
		assertEquals("2030", SymbolSelect.select(parse("<menclose><mi>x</mi></menclose>")));
		// The two notations are split by two spaces and still select a single code.
		assertEquals("2034", SymbolSelect.select(parse("<menclose notation='updiagonalstrike  downdiagonalstrike'><mi>x</mi></menclose>")));
		assertEquals("2039", SymbolSelect.select(parse("<menclose notation='box'><mi>x</mi></menclose>")));
		assertEquals("2083", SymbolSelect.select(parse("<mfenced open='['><mi>a</mi><mi>b</mi></mfenced>")));
		assertEquals("2089", SymbolSelect.select(parse("<mpadded lspace='2'><mi>x</mi></mpadded>")));
		assertEquals("2072", SymbolSelect.select(parse("<mmultiscripts><mi>C</mi><mprescripts/><mn>6</mn><none/></mmultiscripts>")));
		// Postscripts before mprescripts change the code from 2072 to 2077.
		assertEquals("2077", SymbolSelect.select(parse("<mmultiscripts><mi>C</mi><mn>1</mn><mn>2</mn><mprescripts/><mn>6</mn><none/></mmultiscripts>")));
	}

	@Test
	public void twoByTwoMatrixTakesItsCells() throws Exception {
		// the editor's 2x2 template box, filled the way the loader fills a box it has made
		String rows = "<mtr><mtd><mn>1</mn></mtd><mtd><mn>2</mn></mtd></mtr><mtr><mtd><mn>3</mn></mtd><mtd><mn>4</mn></mtd></mtr>";
		BoxBasic matrix = Selector.select("0603", HandleMathML.getInstance());
		// getMathML must then give back exactly the rows that were put in, in order.
		matrix.allotMathML_to_children(parse("<mtable>" + rows + "</mtable>"));
		assertEquals("<mtable>" + rows + "</mtable>", matrix.getMathML());
	}

	@Test
	public void entitiesMapBothWays() {
		// Names become hex numeric references with four upper-case digits, and an unknown name
		// gives null.
		assertEquals("&#x2211;", MathmlEntity.getStrToUnicode("&sum;"));
		assertEquals("&#x003C;", MathmlEntity.getStrToUnicode("&lt;"));
		assertEquals(null, MathmlEntity.getStrToUnicode("&nosuchname;"));
		assertEquals("&rarr;", MathmlEntity.getUnicodeToStr("&#x2192;"));
		// Decimal 8594 equals hex 2192, so both numeric forms map to the same name.
		assertEquals("&rarr;", MathmlEntity.getUnicodeToStr("&#8594;"));
		// A code point with no entity name gives null.
		assertEquals(null, MathmlEntity.getUnicodeToStr("&#x4E00;"));
		// getEntityUnicodeStr takes a bare name, without & and ;, and returns the character
		// itself.
		assertEquals("\u03b1", MathmlEntity.getEntityUnicodeStr("alpha"));
		assertEquals("\u0394", MathmlEntity.getEntityUnicodeStr("Delta"));
		assertEquals(null, MathmlEntity.getEntityUnicodeStr("nosuchname"));
	}
}
