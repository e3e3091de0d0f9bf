package com.dortevio.textview;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.NoahHtml;
import android.text.Spanned;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public class NHtml {

	
	/**
	 * Parses without an image getter or tag handler.
	 */
	public static Spanned fromHtml(String source){
		return fromHtml(source, null,null);
	}

	/**
	 * Adapts the N-callbacks to NoahHtml's own interfaces, so callers of this class never
	 * implement NoahHtml types directly.
	 */
	public static Spanned fromHtml(String source, final NImageGetter imgGetter,
			final NTagHandler tagHandler) {

		// A null callback is passed on as null rather than wrapped, so NoahHtml sees the same
		// arguments as if none was given.
		NoahHtml.ImageGetter imageGetter = null;
		NoahHtml.TagHandler t = null;
		
		if (null != imgGetter) {
			imageGetter = new NoahHtml.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					return imgGetter.getDrawable(source);
				}
			};
		}
		
		if (null != tagHandler) {
			t = new NoahHtml.TagHandler() {
				
				@Override
				public void handleTag(boolean opening, String tag, Editable output,
					XMLReader xmlReader, Attributes attributes) {
					tagHandler.handleTag(opening, tag, output, xmlReader, attributes);
				}
			};
		}
		
		return NoahHtml.fromHtml(source, imageGetter, t);
	}
	
	/**
	 * Passes straight through to NoahHtml with no extra processing.
	 */
	public static String toHtml(Spanned text) {
        return NoahHtml.toHtml(text);
    }
	
	public abstract static class NImageGetter {
		public NImageGetter() { }

		/**
		 * This method is called when the HTML parser encounters an
		 * &lt;img&gt; tag.
		 *
		 * @param source the source value of an img tag,
		 * typically a URI
		 *
		 * @return a Drawable to be drawn in place of the image,
		 * or null if no image is desired
		 */
		public abstract Drawable getDrawable(String source);
	}
	
	public abstract static class NTagHandler {
		public NTagHandler() { }

        /**
         * This method is called when the HTML parser encounters an
         * unknown tag.
         *
         * @param opening tells whether the tag is opening or closing
         * @param tag the lowercased name of the tag
         * @param output the editable to which the parser is appending text
         * @param attributes the attributes associated with the tag
         */		
		public abstract void handleTag(boolean opening, String tag,
                Editable output, XMLReader xmlReader, Attributes attributes);
	}

}
