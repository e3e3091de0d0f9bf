/*
 * Robolectric tests, with native graphics for real text widths, of three replacement spans: a note
 * span that adds a line at three quarters of the text size, an under bullet span, and a flow span
 * that reserves room for a view. The first test lays them out in a text view and checks each
 * getSize and font metrics against values worked out from the same paint. The others check how the
 * note span leaves and draws the paint's underline.
 */
package com.dortevio.textpage.text.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextSpansTest {
	@Test
	public void spansReserveRoomForNotesBulletsAndViews() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		TextView textView = new TextView(activity);
		Button attached = new Button(activity);
		ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(80, 30);
		margins.setMargins(5, 2, 5, 2);
		attached.setLayoutParams(margins);
		// Measured exactly 80 by 30 with margins 5, 2, 5, 2, so the flow span must reserve 80 + 5
		// + 5 = 90 across and 30 + 2 + 2 = 34 above the baseline.
		attached.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
		SpannableString text = new SpannableString("中国 重点 X");
		NoteSpan note = new NoteSpan("zhōng guó", 3);
		UnderBulletSpan bullet = new UnderBulletSpan();
		FlowSpan flow = new FlowSpan(attached);
		text.setSpan(note, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(bullet, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(flow, 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(text);
		root.addView(textView);
		activity.setContentView(root);
		// Runs the pending layout so the text view holds its spans before anything is measured.
		ShadowLooper.idleMainLooper();

		TextPaint paint = new TextPaint(textView.getPaint());
		float textWidth = paint.measureText("中国");
		float fontSpacing = paint.getFontSpacing();
		// The note's width and spacing are measured at three quarters of the text size.
		paint.setTextSize(paint.getTextSize() * 0.75f);
		float noteWidth = paint.measureText("zhōng guó");
		float noteSpacing = paint.getFontSpacing();
		// A fresh copy of the text view's paint, since the size of the earlier copy was changed.
		paint = new TextPaint(textView.getPaint());
		Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
		// With a padding of 3, the width is the wider of word and note plus 3 on each side,
		// rounded up.
		assertEquals((int) Math.ceil(Math.max(textWidth, noteWidth) + 6), note.getSize(paint, text, 0, 2, fm));
		// The ascent makes room for the text and note line spacings together, truncated as one
		// sum, with nothing below the baseline.
		assertEquals(-(int) (fontSpacing + noteSpacing), fm.ascent);
		assertEquals(0, fm.descent);
		assertEquals("the note measure leaves the paint's size", textView.getTextSize(), paint.getTextSize(), 0f);
		assertEquals("zhōng guó", note.getNote());

		fm = new Paint.FontMetricsInt();
		// The bullet keeps the plain word width, rounded down, and adds 8 below the baseline.
		assertEquals((int) Math.floor(paint.measureText("重点")), bullet.getSize(paint, text, 3, 5, fm));
		assertEquals(8, fm.descent);

		fm = new Paint.FontMetricsInt();
		assertEquals(90, flow.getSize(paint, text, 6, 7, fm));
		assertEquals(-34, fm.ascent);
		// onMeasured only stores the position it is given, as the getters show.
		flow.onMeasured(12, 40);
		assertEquals(12, flow.getLeft());
		assertEquals(40, flow.getTop());
		assertEquals(attached, flow.getAttachView());
		// Draws the whole text once with all three spans; no pixel is checked.
		textView.draw(new Canvas(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void noteSpanGivesThePaintBackItsUnderline() {
		TextPaint paint = new TextPaint();
		paint.setTextSize(36);
		paint.setUnderlineText(true);
		// The flags are taken before the span touches the paint, for comparison after drawing.
		int flags = paint.getFlags();
		NoteSpan note = new NoteSpan("zì");
		note.getSize(paint, "字", 0, 1, null);
		note.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)), "字", 0, 1, 0, 0, 80, 100, paint);
		// The span must hand the paint back underlined and with every flag as it was.
		assertTrue("text drawn after the span is underlined again", paint.isUnderlineText());
		assertEquals(flags, paint.getFlags());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void noteSpanDrawsTheSecondLineOfADoubleUnderlineBelowTheFirst() {
		TextPaint paint = new TextPaint();
		paint.setTextSize(36);
		// The thickness of 2 sets the height of each underline rectangle.
		paint.underlineThickness = 2;
		paint.setFlags(paint.getFlags() | NoteSpan.UNDERDOUBLELINE_TEXT_FLAG);
		NoteSpan note = new NoteSpan("zì");
		note.getSize(paint, "字", 0, 1, null);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		note.draw(canvas, "字", 0, 1, 0, 0, 80, 100, paint);
		ShadowCanvas drawn = Shadow.extract(canvas);
		// Exactly two rectangles are drawn, one for each line of the double underline.
		assertEquals(2, drawn.getRectPaintHistoryCount());
		// 80 + 36 / 9 = 84: the first line is 84 to 86, the second one pixel lower, as thick.
		assertEquals(86f, drawn.getDrawnRect(0).bottom, 0.01f);
		assertEquals(87f, drawn.getDrawnRect(1).top, 0.01f);
		assertEquals(89f, drawn.getDrawnRect(1).bottom, 0.01f);
	}
}
