/*
 * Gives GSEditViewNoah text that mixes plain characters, MathML and a LaTeX formula, then types
 * and pastes into it and compares the two outputs after quit(). getGSText keeps the source as
 * written plus the typed text, while getMathMLText turns every formula into MathML.
 */
package com.dortevio.application.np2600.mathml.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GSEditViewNoahTest {

	@Test
	public void mixesTextAndFormulas() {
		Context context = RuntimeEnvironment.getApplication();
		// A default input method is stored before the view is built.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				"com.example.ime/.Ime");
		GSEditViewNoah view = new GSEditViewNoah(context);
		String source = "a=<math><mfrac><mrow><mi>x</mi></mrow><mrow><mn>2</mn></mrow></mfrac></math>,"
				+ "<math><mlsub><mrow><mi>C</mi></mrow><mrow><mn>6</mn></mrow></mlsub><mo>&times;</mo></math>"
				+ "<latex>\\sqrt{y}</latex>";
		view.setText(source);
		assertNotNull(view.getMathMLBitmap());
		view.onCreateInputConnection(new EditorInfo()).commitText("b", 1);
		view.onTextContextMenuItem(android.R.id.paste); // the clipboard is empty
		view.quit();

		// Only the typed b is added, since the empty paste brings nothing.
		assertEquals(source + "b", view.getGSText());
		String mathml = view.getMathMLText();
		assertTrue(mathml, mathml.startsWith("a=<math><mfrac><mrow><mi>x</mi></mrow><mrow><mn>2</mn></mrow></mfrac></math>,"));
		// The mlsub becomes an mmultiscripts with one prescript, and &times; becomes &#x00D7;.
		assertTrue(mathml, mathml.contains("<mmultiscripts><mrow><mi>C</mi></mrow><mprescripts/><mrow><mn>6</mn></mrow><none/></mmultiscripts><mo>&#x00D7;</mo>"));
		// The LaTeX square root comes back as msqrt MathML.
		assertTrue(mathml, mathml.endsWith("<math><mrow><msqrt><mrow><mi>y</mi></mrow></msqrt></mrow></math>b"));

		GSEditViewNoah spaced = new GSEditViewNoah(context);
		spaced.setText("<math><mi>a</mi><mspace width=\"1em\"/><mi>b</mi></math>");
		spaced.quit();
		// An mspace keeps its attribute exactly as written.
		assertEquals("<math><mi>a</mi><mspace width=\"1em\"/><mi>b</mi></math>", spaced.getMathMLText());

		// text after the last formula keeps that formula's image
		GSEditViewNoah trailing = new GSEditViewNoah(context);
		trailing.setText("<math><mi>x</mi></math>, y");
		trailing.quit();
		assertNotNull(trailing.getMathMLBitmap());
	}
}
