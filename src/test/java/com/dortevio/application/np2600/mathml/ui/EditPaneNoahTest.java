/*
 * Edits a formula through an EditPaneNoah wired to the shared HandleMathML instance, and checks
 * the XML the handle produces. The root box, current box and pane are set on the handle before any
 * typing. The test types text, inserts a fraction template with the toolbar handler, moves the
 * caret with key events and fills the slots. It ends by interrupting the caret and detaching the
 * pane from the handle, which outlives the test.
 */
package com.dortevio.application.np2600.mathml.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPaneNoahTest {

	@Test
	public void editsFormulaStructurally() {
		EditPaneNoah pane = new EditPaneNoah(RuntimeEnvironment.getApplication());
		HandleMathML handle = HandleMathML.getInstance();
		handle.setRootBox(BoxBasic.createStandardBox(handle));
		handle.setCurrentBox(handle.getRootBox());
		handle.setEditPane(pane);
		pane.setHandle(handle);
		pane.layout(0, 0, 600, 300);
		pane.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));

		pane.onCreateInputConnection(new EditorInfo()).commitText("a=", 1);
		ToolBarListenerNoah.hanleGongshi(handle, "0007");
		// Left moves the caret into the new fraction's numerator and down moves it into the
		// denominator, as the expected XML shows.
		pane.keyPressed(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		pane.keyTyped('1');
		pane.keyPressed(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		pane.keyTyped('x');
		assertEquals("<math><mrow><mi>a</mi><mo>=</mo><mfrac><mrow><mn>1</mn></mrow><mrow><mi>x</mi></mrow></mfrac>"
				+ "</mrow></math>", handle.getXMLContent());

		handle.setInitMathML("<math><mrow><msqrt><mrow><mi>y</mi></mrow></msqrt><mo>&lt;</mo><mn>2</mn></mrow></math>");
		// Loading more MathML keeps the existing formula in front; &lt; comes back as &#x003C;,
		// and extra mrow nesting is allowed.
		handle.init();
		String xml = handle.getXMLContent();
		assertTrue(xml, xml.startsWith("<math><mrow><mi>a</mi><mo>=</mo><mfrac>"));
		assertTrue(xml, xml.matches(".*<msqrt>(<mrow>)+<mi>y</mi>(</mrow>)+</msqrt>(</mrow>)*<mo>&#x003C;</mo><mn>2</mn>.*"));

		// A template that would not fit the pane is refused with a warning.
		pane.layout(0, 0, 60, 300);
		ToolBarListenerNoah.hanleGongshi(handle, "0501");
		// The refused template leaves the content unchanged.
		assertEquals(xml, handle.getXMLContent());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		handle.getCaret().interrupt();
		handle.setEditPane(null);
	}
}
