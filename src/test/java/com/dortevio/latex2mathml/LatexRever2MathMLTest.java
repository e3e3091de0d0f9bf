/*
 * Checks each conversion direction of LatexRever2MathML on one sample, by exact string comparison.
 */
package com.dortevio.latex2mathml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LatexRever2MathMLTest {

	@Test
	public void convertsLatexToMathML() {
		// Brace groups become mrow, the space before + yields nothing, and \text{cm12} splits into
		// one mi per letter and one mn for the digits.
		assertEquals("<math><mrow><mfrac><mrow><mn>1</mn></mrow><mrow><mi>x</mi></mrow></mfrac><mo>+</mo>"
				+ "<msqrt><mrow><msup><mi>y</mi><mrow><mn>2</mn></mrow></msup></mrow></msqrt>"
				+ "<mi>c</mi><mi>m</mi><mn>12</mn></mrow></math>",
				LatexRever2MathML.LatexToMathML("<latex>\\frac{1}{x} + \\sqrt{y^2}\\text{cm12}</latex>"));
	}

	@Test
	public void convertsMathMLToLatex() {
		// The entity codes for ≤ and ± become \le and \pm, mroot's second child becomes the root
		// index, and &alpha; becomes \alpha.
		assertEquals("x^{2}\\le \\sqrt[3]{8}\\pm \\frac{a}{b+1}\\alpha",
				LatexRever2MathML.MathMLToLatex("<math><msup><mi>x</mi><mn>2</mn></msup><mo>&#x2264;</mo>"
						+ "<mroot><mn>8</mn><mn>3</mn></mroot><mo>&#xB1;</mo>"
						+ "<mfrac><mi>a</mi><mrow><mi>b</mi><mo>+</mo><mn>1</mn></mrow></mfrac><mi>&alpha;</mi></math>"));
	}
}
