package com.dortevio.textpage.text;

import android.text.Spanned;

/**
 * HTML to styled text for TextPage, handed on to android.text.Html.
 */
public class Html {

	public interface ImageGetter extends android.text.Html.ImageGetter {
	}

	public static Spanned fromHtml(String source) {
		return android.text.Html.fromHtml(source);
	}

	public static Spanned fromHtml(String source, ImageGetter imageGetter, android.text.Html.TagHandler tagHandler) {
		return android.text.Html.fromHtml(source, imageGetter, tagHandler);
	}
}
