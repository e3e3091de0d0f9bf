/*
 * Closing tags reach the handler with a new empty attribute set, and opening tags with the
 * attributes saved by the latest startElement. toHtml and image lookup pass straight to Html.
 */
package android.text;

import android.graphics.drawable.Drawable;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Stand-in for the device's own copy of {@link Html}, whose tag handler also gets the tag's
 * attributes. Parsing is {@link Html}'s: the first tag handed to the handler swaps the parser's
 * content handler for one that keeps each element's attributes before passing it on.
 */
public class NoahHtml {
	public static interface ImageGetter {
		public Drawable getDrawable(String source);
	}

	public static interface TagHandler {
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader, Attributes attributes);
	}

	public static Spanned fromHtml(String source, final ImageGetter imageGetter, TagHandler tagHandler) {
		Html.ImageGetter getter = null;
		if (imageGetter != null) {
			getter = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String src) {
					return imageGetter.getDrawable(src);
				}
			};
		}
		return Html.fromHtml(source, getter, tagHandler == null ? null : new AttributeTagHandler(tagHandler));
	}

	public static String toHtml(Spanned text) {
		return Html.toHtml(text);
	}

	private static class AttributeTagHandler implements Html.TagHandler, ContentHandler {
		private final TagHandler mHandler;
		private ContentHandler mParser = null;
		private Attributes mAttributes = new AttributesImpl();

		AttributeTagHandler(TagHandler handler) {
			mHandler = handler;
		}

		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			if (mParser == null) {
				mParser = xmlReader.getContentHandler();
				xmlReader.setContentHandler(this);
			}
			mHandler.handleTag(opening, tag, output, xmlReader, opening ? mAttributes : new AttributesImpl());
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
			mAttributes = new AttributesImpl(atts);
			mParser.startElement(uri, localName, qName, atts);
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			mParser.endElement(uri, localName, qName);
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			mParser.characters(ch, start, length);
		}

		@Override
		public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
			mParser.ignorableWhitespace(ch, start, length);
		}

		@Override
		public void setDocumentLocator(Locator locator) {
			mParser.setDocumentLocator(locator);
		}

		@Override
		public void startDocument() throws SAXException {
			mParser.startDocument();
		}

		@Override
		public void endDocument() throws SAXException {
			mParser.endDocument();
		}

		@Override
		public void startPrefixMapping(String prefix, String uri) throws SAXException {
			mParser.startPrefixMapping(prefix, uri);
		}

		@Override
		public void endPrefixMapping(String prefix) throws SAXException {
			mParser.endPrefixMapping(prefix);
		}

		@Override
		public void processingInstruction(String target, String data) throws SAXException {
			mParser.processingInstruction(target, data);
		}

		@Override
		public void skippedEntity(String name) throws SAXException {
			mParser.skippedEntity(name);
		}
	}
}
