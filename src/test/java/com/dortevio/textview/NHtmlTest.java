/*
 * Robolectric tests of the HTML helper and two text view spans. fromHtml passes image sources to
 * the image getter and each tag with its attributes to the tag handler, and toHtml writes the
 * result back. The note span and the strong link span size and colour the text.
 */
package com.dortevio.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dortevio.textview.style.NoteSpan;
import com.dortevio.textview.style.StrongURLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NHtmlTest {
	@Test
	public void fromHtmlHandsImagesAndTagsWithTheirAttributesOn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Drawable picture = new ColorDrawable(Color.RED);
		// These lists record each getter and handler call in order.
		List<String> sources = new ArrayList<String>();
		List<String> tags = new ArrayList<String>();
		Spanned spanned = NHtml.fromHtml("<p>看<img src=\"pic.png\"/>图<note py=\"tú\">图</note><b>好</b></p>",
				new NHtml.NImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						sources.add(source);
						// The bounds are set before returning, so the image span has a size to lay
						// out.
						picture.setBounds(0, 0, 10, 10);
						return picture;
					}
				}, new NHtml.NTagHandler() {
					@Override
					public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader, Attributes attributes) {
						// Only note tags are recorded, so tags such as p and b stay out of the
						// list.
						if (!tag.equals("note"))
							return;
						// On the closing tag py comes back null, so the closing entry reads null.
						tags.add((opening ? "<" : "</") + tag + " " + attributes.getValue("py"));
						if (opening)
							output.append('[');
					}
				});
		TextView textView = new TextView(activity);
		textView.setText(spanned);
		activity.setContentView(textView);

		assertEquals(List.of("pic.png"), sources);
		assertEquals(List.of("<note tú", "</note null"), tags);
		// The image becomes one object replacement character, and the bracket appended at the
		// opening tag comes before the note's own text.
		assertTrue(spanned.toString(), spanned.toString().startsWith("看\uFFFC图[图好"));
		ImageSpan[] images = spanned.getSpans(0, spanned.length(), ImageSpan.class);
		assertSame(picture, images[0].getDrawable());
		// toHtml writes the bold character as a numeric character reference inside b.
		assertTrue(NHtml.toHtml(spanned).contains("<b>&#22909;</b>"));
		// The one-argument form works with no getter and no handler.
		assertEquals("看", NHtml.fromHtml("看").toString());
	}

	@Test
	public void noteAndLinkSpansSizeAndColourTheText() {
		TextPaint paint = new TextPaint();
		paint.setTextSize(32);
		SpannableString text = new SpannableString("字");
		NoteSpan note = new NoteSpan("zì");
		Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
		float width = Math.max(paint.measureText("字"), paint.measureText("zì"));
		// The note adds twice a padding of 32 / 8 = 4 to the wider of word and note, rounded up.
		assertEquals("default padding is an eighth of the size", (int) Math.ceil(width + 8), note.getSize(paint, text, 0, 1, fm));
		// The ascent is twice the truncated font spacing, room for the text line and the note
		// line.
		assertEquals(-(int) paint.getFontSpacing() * 2, fm.ascent);
		// A padding of 0 leaves just the wider width, rounded up.
		assertEquals((int) Math.ceil(width), new NoteSpan("zì", 0).getSize(paint, text, 0, 1, null));

		paint.linkColor = Color.BLUE;
		// With no colour given, the link span takes the paint's link colour and underlines.
		new StrongURLSpan("http://a").updateDrawState(paint);
		assertEquals(Color.BLUE, paint.getColor());
		assertTrue(paint.isUnderlineText());
		// A given colour with false sets that colour and removes the underline.
		new StrongURLSpan("http://a", Color.GREEN, false).updateDrawState(paint);
		assertEquals(Color.GREEN, paint.getColor());
		assertFalse(paint.isUnderlineText());
	}
}
