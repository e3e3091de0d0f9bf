package com.dortevio.application.np2600.mathml.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MathMLImageCreatorNoahTest {

	private static int inked(Bitmap bmp) {
		int n = 0;
		for (int y = 0; y < bmp.getHeight(); y++) {
			for (int x = 0; x < bmp.getWidth(); x++) {
				int p = bmp.getPixel(x, y);
				if ((p >>> 24) > 0x40 && (p & 0xFFFFFF) != 0xFFFFFF) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void rendersMathMLFormulas() {
		MathMLImageCreatorNoah creator = new MathMLImageCreatorNoah();
		Bitmap one = creator.create("<math><mi>x</mi></math>");
		Bitmap three = creator.create("<math><mi>x</mi><mo>+</mo><mn>1</mn></math>");
		Bitmap frac = creator.create("<math><mfrac><mrow><mi>a</mi></mrow><mrow><mi>b</mi></mrow></mfrac></math>");
		Bitmap sqrt = creator.create("<math><msqrt><mrow><mi>x</mi><mo>+</mo><mn>1</mn></mrow></msqrt></math>");
		Bitmap scripts = creator.create("<math><msubsup><mrow><mi>x</mi></mrow><mrow><mn>1</mn></mrow><mrow><mn>2</mn></mrow></msubsup></math>");
		Bitmap sum = creator.create("<math><mi>&alpha;</mi><mo>&sum;</mo><mo>&#x2192;</mo></math>");

		assertTrue(inked(one) > 0);
		assertTrue(three.getWidth() > one.getWidth());
		assertTrue(frac.getHeight() > one.getHeight());
		assertTrue(inked(frac) > inked(one));
		assertTrue(sqrt.getWidth() > three.getWidth() - 1 && inked(sqrt) > inked(three));
		assertTrue(scripts.getHeight() > one.getHeight() && scripts.getWidth() > one.getWidth());
		assertTrue(sum.getWidth() > three.getWidth());
		assertNull(creator.create("x + 1"));
	}

	@Test
	public void rendersLatexThroughTheRenderer() {
		MathMLImageCreatorNoah creator = new MathMLImageCreatorNoah();
		Bitmap small = creator.create("<latex>x+1</latex>");
		Bitmap large = creator.create("<latex>\\frac{x+1}{y-2}</latex>");
		assertNotNull(small);
		assertTrue(large.getWidth() > small.getWidth());
		assertTrue(large.getHeight() > small.getHeight());
		assertTrue(inked(small) > 0);
		assertEquals(0xFFFFFFFF, small.getPixel(0, 0));
	}
}
