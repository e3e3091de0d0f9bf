/*
 * Renders MathML and LaTeX strings to bitmaps with MathMLImageCreatorNoah and compares their sizes
 * and inked pixel counts. Some tests then inspect the box tree that the shared HandleMathML
 * instance holds after the last create call. bars and find walk that tree by its child keys.
 */
package com.dortevio.application.np2600.mathml.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.VerticalBracket;
import com.dortevio.application.np2600.mathml.module.symbol.syma.EncloseCircle;
import com.dortevio.application.np2600.mathml.module.symbol.syma.Mmsu1_0;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MathMLImageCreatorNoahTest {

	/**
	 * A pixel counts as ink when its alpha is above 0x40 and its colour is not pure white. For
	 * example, 0xFF000000 counts, while 0xFFFFFFFF and 0x20000000 do not. The unsigned shift keeps
	 * the alpha in 0 to 255.
	 */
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

	// heights of the vertical bars in the order they stand in the text
	private static void bars(BoxBasic box, List<Float> heights) {
		// Children are keyed by three-digit placeholders such as #001# in the parent's text, so
		// matching them in text order visits children left to right, whatever order the map keeps.
		// Bars come from VerticalBracket boxes, other children are searched in turn, and a
		// placeholder with no child is skipped.
		Matcher m = Pattern.compile("#[0-9]{3}#").matcher(box.getText());
		while (m.find()) {
			BoxBasic child = box.getChildren().get(m.group());
			if (child instanceof VerticalBracket) {
				heights.add(child.getHeight());
			} else if (child != null) {
				bars(child, heights);
			}
		}
	}

	// the first box of the given class in the last formula laid out
	private static BoxBasic find(BoxBasic box, Class<?> type) {
		// The search is depth first: the box itself, then each child in the order
		// getChildren().values() yields. It stops at the first match and gives null when there is
		// none.
		if (type.isInstance(box)) {
			return box;
		}
		for (BoxBasic child : box.getChildren().values()) {
			BoxBasic found = find(child, type);
			if (found != null) {
				return found;
			}
		}
		return null;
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
		// The comparison is against three.getWidth() - 1, so an equal width passes, but the ink
		// must grow.
		assertTrue(sqrt.getWidth() > three.getWidth() - 1 && inked(sqrt) > inked(three));
		assertTrue(scripts.getHeight() > one.getHeight() && scripts.getWidth() > one.getWidth());
		assertTrue(sum.getWidth() > three.getWidth());
		// A string with no math element gives no bitmap.
		assertNull(creator.create("x + 1"));
	}

	@Test
	public void skipsEmptyElements() {
		MathMLImageCreatorNoah creator = new MathMLImageCreatorNoah();
		Bitmap three = creator.create("<math><mi>x</mi><mo>+</mo><mn>1</mn></math>");
		Bitmap frac = creator.create("<math><mfrac><mrow><mi>a</mi></mrow><mrow><mi>b</mi></mrow></mfrac></math>");
		Bitmap emptyFirst = creator.create("<math><mi></mi><mi>x</mi><mo>+</mo><mn>1</mn></math>");
		Bitmap emptyInFrac = creator.create("<math><mfrac><mrow><mi></mi><mi>a</mi></mrow><mrow><mspace/><mi>b</mi></mrow></mfrac></math>");
		Bitmap emptyPower = creator.create("<math><msup><mi>x</mi><mo></mo></msup></math>");

		// An empty element adds no ink, so the counts match the same formulas without it exactly.
		assertEquals(inked(three), inked(emptyFirst));
		assertEquals(inked(frac), inked(emptyInFrac));
		// Even with an empty superscript, the base x is still drawn.
		assertTrue(inked(emptyPower) > 0);
	}

	@Test
	public void bracketsAndBevelledFractionsTakeTheirWholeContent() {
		MathMLImageCreatorNoah creator = new MathMLImageCreatorNoah();
		String frac = "<mfrac><mrow><mi>a</mi></mrow><mrow><mi>b</mi></mrow></mfrac>";
		Bitmap alone = creator.create("<math>" + frac + "</math>");
		// a fraction in the second slot of round and square brackets counts for the height
		Bitmap round = creator.create("<math><mfenced><mrow><mi>x</mi></mrow><mrow>" + frac + "</mrow></mfenced></math>");
		Bitmap square = creator.create("<math><mfenced open='['><mrow><mi>x</mi></mrow><mrow>" + frac + "</mrow></mfenced></math>");
		// The test uses >= so that a bracket exactly as tall as the lone fraction passes.
		assertTrue(round.getHeight() >= alone.getHeight());
		assertTrue(square.getHeight() >= alone.getHeight());
		// bevelled is read whatever attribute follows it
		int bevelled = creator.create("<math><mfrac bevelled='true'><mrow><mi>a</mi></mrow><mrow><mi>b</mi></mrow></mfrac></math>").getWidth();
		int withThickness = creator.create("<math><mfrac bevelled='true' linethickness='2'><mrow><mi>a</mi></mrow><mrow><mi>b</mi></mrow></mfrac></math>").getWidth();
		assertTrue(bevelled > alone.getWidth());
		// The trailing linethickness leaves the width unchanged.
		assertEquals(bevelled, withThickness);
		// the bars of a second |...| pair take the height of their own content
		creator.create("<math><mo>|</mo><msqrt><mi>a</mi></msqrt><mo>|</mo><mo>+</mo><mo>|</mo>" + frac + "<mo>|</mo></math>");
		List<Float> bars = new ArrayList<Float>();
		// The tree walked here is the one the create call above left in the shared HandleMathML.
		bars(HandleMathML.getInstance().getRootBox(), bars);
		// Two |...| pairs give four bars. Index 2 is the first bar of the pair around the
		// fraction, and it must be taller than the first bar of the pair around the square root.
		assertEquals(4, bars.size());
		assertTrue(bars.get(2) > bars.get(0));
	}

	@Test
	public void enclosuresAndScriptsKeepTheirPlaces() {
		MathMLImageCreatorNoah creator = new MathMLImageCreatorNoah();
		// a circle enclosure draws no box: the corners of its bounds stay blank
		Bitmap circle = creator.create("<math><menclose notation='circle'><mi>x</mi></menclose></math>");
		// #001# is the enclosed content box inside the EncloseCircle.
		BoxBasic inner = find(HandleMathML.getInstance().getRootBox(), EncloseCircle.class).getChildren().get("#001#");
		int left = (int) inner.getX() - 14, top = (int) inner.getY() - 3;
		// Samples a 4x4 patch to the upper left of the enclosed box, and none of it may be inked.
		assertEquals(0, inked(Bitmap.createBitmap(circle, left - 1, top - 1, 4, 4)));
		// the fourth box of a multiscript sits beside the third, between the scripts and the base
		creator.create("<math><mmultiscripts><mi>C</mi><mn>1</mn><mn>2</mn><mprescripts/></mmultiscripts></math>");
		// The layout is found by class in the tree left by the create call above.
		BoxBasic scripts = find(HandleMathML.getInstance().getRootBox(), Mmsu1_0.class);
		BoxBasic third = scripts.getChildren().get("#003#");
		BoxBasic fourth = scripts.getChildren().get("#004#");
		// The fourth box starts at or after the third's right edge, and ends at or before the
		// point where the base #001# begins.
		assertTrue(fourth.getX() >= third.getX() + third.getWidth());
		assertTrue(fourth.getX() + fourth.getWidth() <= scripts.getChildren().get("#001#").getX());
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
		// The top-left corner is opaque white, so the LaTeX image has a filled background.
		assertEquals(0xFFFFFFFF, small.getPixel(0, 0));
	}
}
