/*
 * Renders a limit: the text lim above two child boxes, #001# on the left and #002# on the right,
 * separated by a right arrow. The constructor picks a fixed size per scale, creates both children
 * and links them as east and west neighbours. setSpace reserves room from the children's sizes,
 * and paint centers the shorter child vertically except at scale 3. Incoming MathML is split at
 * the arrow element by serializing it, cutting the string and reparsing each half.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symc;

import android.graphics.Canvas;
import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import android.util.Log;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;
import com.dortevio.application.np2600.mathml.font.InputFont;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LimitAsked extends SymbolBox {
	private BoxBasic leftBox;
	private BoxBasic rightBox;
	private CommonPaint mPaint = null;

	public LimitAsked(HandleMathML mhandle) {
		super(mhandle);
		int scale = mhandle.getScale();
		// These 35 by 52 defaults apply to every scale other than 1 and 3.
		float width = 35;
		float height = 52;
		if (scale == 1) {
			width = 10;
			height = 28;
		} else if (scale == 3) {

			width = 54;
			height = 52;
		}
		setSize(width, height);
		setminiSize(width, height);
		addBox();
		resize();
		mainChild = leftBox;
		leftBox.setEast(rightBox);
		rightBox.setWest(leftBox);
		mPaint = new CommonPaint();
	}

	@Override
	public void addBox() {
		// 左侧子表达式
		leftBox = BoxBasic.createSmallBox(handle);
		leftBox.setID("#001#");
		leftBox.setParent(this);
		children.put(leftBox.getID(), leftBox);
		// 右侧子表达式
		rightBox = BoxBasic.createSmallBox(handle);
		rightBox.setID("#002#");
		rightBox.setParent(this);
		children.put(rightBox.getID(), rightBox);

	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		// Reset on every paint because the branches below switch the text size for lim and the
		// arrow, which would otherwise carry over to the next paint.
		mPaint.setTextSize(InputFont.getSymbolFontSize(handle));

		mPaint.setDither(true);
		mPaint.setAntiAlias(true);
		final int scale = handle.getScale();

		float ew = leftBox.getWidth();
		float eh = leftBox.getHeight();
		float e1h = rightBox.getHeight();
		Log.v("sample", "dev LimitAsked  scale=" + scale + ", mPaint.getTextSize()=" + mPaint.getTextSize());

		if (scale == 3) {

			g.drawText("lim", x + width / 2 - 34, y + mPaint.getTextSize(), mPaint);

			leftBox.setLocation(x, y + mPaint.getTextSize() + 1);
			leftBox.paint(g);

			g.drawText("\u2192", x + ew - 8, y + mPaint.getTextSize() + 6 + eh / 2, mPaint);

			rightBox.setLocation(x + ew + 28 + 4, y + mPaint.getTextSize() + 1);
			rightBox.paint(g);

		} else if (scale == 2) {

			mPaint.setTextSize(20f);
			g.drawText("lim", x + width / 2 - 14, y + 16, mPaint);

			// The shorter child moves down by half the height difference; with eh 30 and e1h 20
			// the left box sits at y+17, the right at y+22, and the arrow baseline at y+37.
			if (eh > e1h) {

				leftBox.setLocation(x, y + 17);
				leftBox.paint(g);

				mPaint.setTextSize(InputFont.getSmallFontSize(handle));

				g.drawText("\u2192", x + 2 + ew, y + 22 + eh / 2, mPaint);

				rightBox.setLocation(x + ew + 14, y + (eh - e1h) / 2 + 17);
				rightBox.paint(g);
			} else {
				leftBox.setLocation(x, y + (e1h - eh) / 2 + 17);
				leftBox.paint(g);

				mPaint.setTextSize(InputFont.getSmallFontSize(handle));

				g.drawText("\u2192", x + 2 + ew, y + 22 + e1h / 2, mPaint);

				rightBox.setLocation(x + ew + 14, y + 17);
				rightBox.paint(g);
			}
		} else {

			g.drawText("lim", x + width / 2 - 10, y + 10, mPaint);

			if (eh > e1h) {

				leftBox.setLocation(x, y + 11);
				leftBox.paint(g);

				mPaint.setTextSize(InputFont.getSmallFontSize(handle));

				g.drawText("\u2192", x + 2 + ew, y + 15 + eh / 2, mPaint);

				rightBox.setLocation(x + ew + 14, y + (eh - e1h) / 2 + 11);
				rightBox.paint(g);
			} else {
				leftBox.setLocation(x, y + (e1h - eh) / 2 + 11);
				leftBox.paint(g);

				mPaint.setTextSize(InputFont.getSmallFontSize(handle));

				g.drawText("\u2192", x + 2 + ew, y + 15 + e1h / 2, mPaint);

				rightBox.setLocation(x + ew + 14, y + 11);
				rightBox.paint(g);
			}

		}

	}

	@Override
	public void setSpace() {
		int fixH = 16;
		int fixV = 17;
		int scale = handle.getScale();
		if (scale == 1) {
			fixH = 16;
			fixV = 10;
		}
		// The wider child gets horizontal space equal to the narrower width plus fixH, so widths
		// 40 and 25 give the left box 41; on equal widths the right box gets it.
		if (leftBox.getWidth() > rightBox.getWidth()) {
			leftBox.setHspace(rightBox.getWidth() + fixH);
		} else {
			rightBox.setHspace(leftBox.getWidth() + fixH);
		}
		// Only the taller child gets vertical space; on equal heights neither is set.
		if (leftBox.getHeight() > rightBox.getHeight()) {
			leftBox.setVspace(fixV);
		}
		if (leftBox.getHeight() < rightBox.getHeight()) {
			rightBox.setVspace(fixV);
		}
	}

	/**
	 * Rebuilds markup recursively: text nodes return their value, childless nodes become an empty
	 * open/close pair, and other nodes wrap their children's strings; attributes are not written.
	 */
	public String parseNodeToString(Node source) {
		if (source == null) {
			return "";
		}
		if (source.getNodeName().equals("#text")) {
			return source.getNodeValue();
		} else if (source.getFirstChild() == null) {
			return "<" + source.getNodeName() + "></" + source.getNodeName() + ">";
		}
		NodeList nl = source.getChildNodes();
		String str = "";
		for (int i = 0; i < nl.getLength(); i++) {
			str += parseNodeToString(nl.item(i));
		}
		return "<" + source.getNodeName() + ">" + str + "</" + source.getNodeName() + ">";
	}

	/**
	 * Parses the string's bytes with a default DocumentBuilderFactory and returns the document's
	 * first child, which for the strings built in allotMathML_to_children is the sample wrapper
	 * element.
	 */
	public Node parseStringToNode(String string) {
		ByteArrayInputStream bais = new ByteArrayInputStream(string.getBytes());
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		Document doc = null;
		try {
			doc = builder.parse(bais);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Node firstNode = doc.getFirstChild();
		return firstNode;
	}

	@Override
	public void allotMathML_to_children(Node source1) {
		// The last child holds the whole sequence. Elements before the first "mo" whose text is
		// "rarr;" go to #001#, and the rest go to #002#.
		Node source = source1.getLastChild();
		String list1 = breakNodelist(source, "mo", "rarr;", 0);
		// The cut skips list1 plus 20 characters and drops the last 7; for
		// <mrow><mi>x</mi><mo>rarr;</mo><mn>0</mn></mrow>, list1 is <mi>x</mi> (10 characters), so
		// the substring runs from 30 to length−7 and yields <mn>0</mn>.
		String list2 = parseNodeToString(source).substring(list1.length() + 8 * 2 + 4, parseNodeToString(source).length() - 7);
		// Each half is wrapped in one sample element so it parses as a single document.
		children.get("#001#")
				.allotMathML_to_children(parseStringToNode("<sample>" + list1 + "</sample>").getChildNodes());
		children.get("#002#")
				.allotMathML_to_children(parseStringToNode("<sample>" + list2 + "</sample>").getChildNodes());
	}

	/**
	 * With type 0 it concatenates the serialized children of source up to, not including, the
	 * first element named s1 whose first child is text equal to s2; isDelete then stays true so
	 * nothing more is added, and with no match every child is included.
	 */
	public String breakNodelist(Node source, String s1, String s2, int type) {
		String _return = "";
		NodeList nl = source.getChildNodes();
		boolean isDelete = false;
		for (int i = 0; i < nl.getLength(); i++) {
			Node nd = nl.item(i);
			if (type == 0) {

				if ((!isDelete) && nd.getNodeType() == Node.ELEMENT_NODE && nd.hasChildNodes()
						&& nd.getFirstChild().getNodeType() == Node.TEXT_NODE
						&& nd.getNodeName().equals(s1)
						&& nd.getFirstChild().getNodeValue().equals(s2)) {

					isDelete = true;
				}

				if (!isDelete) {
					_return += parseNodeToString(nl.item(i));
				}

			} else {
				// Any other type calls removeChild on source for visited nodes and stops after the
				// first match; the returned string stays empty there.
				source.removeChild(nl.item(i));
				if (nd.getNodeType() == Node.ELEMENT_NODE && nd.hasChildNodes()
						&& nd.getFirstChild().getNodeType() == Node.TEXT_NODE
						&& nd.getNodeName().equals(s1)
						&& nd.getFirstChild().getNodeValue().equals(s2)) {
					return _return;
				}
			}
		}
		return _return;
	}

}
