package com.dortevio.textpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text page that the dictionary's headword and explanation are shown in.
 */
public class TextPage extends TextView {

	public TextPage(Context context) {
		super(context);
	}

	public TextPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
