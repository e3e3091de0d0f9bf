/*
 * Draws a product-style symbol: the ∏ glyph as text, then a small subscript box, then a standard
 * base box to its right. The constructor creates both boxes, makes the base the main child and
 * links east from the subscript to the base and west back again. paint places the children from
 * their current sizes on every draw.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symc;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;
import com.dortevio.application.np2600.GongshiView.font.InputFont;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Five85 extends SymbolBox {
	
	private Box subscriptBox;
	private Box baseBox;
	private Paint mPaint = null;
	
	public Five85(Handle handle) {
		super(handle);
		float width = 20 * handle.getScale();
		float height = 11.5f * handle.getScale();
		// Scale 1 uses a fixed 19.5 width instead of 20 × scale. The height is 11.5 × scale in
		// every case.
		if (handle.getScale() == 1) {
			width = 19.5f;
			height = 11.5f;
		}
		setSize(width, height);
		setminiSize(width, height);
		// addBox must run before mainChild and the links below are set, because it is what assigns
		// both box fields.
		addBox();
		resize();
		mainChild = baseBox;
		subscriptBox.setEast(baseBox);
		baseBox.setWest(subscriptBox);

		mPaint = new Paint();
	}
	
	@Override
	public void addBox() {
		subscriptBox = Box.createSmallBox(handle);
		subscriptBox.setID("#1#");
		subscriptBox.setParent(this);
		children.put(subscriptBox.getID(), subscriptBox);

		baseBox = Box.createStandardBox(handle);
		baseBox.setID("#2#");
		baseBox.setParent(this);
		children.put(baseBox.getID(), baseBox);
	}
	
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
		float startx = x + 1;
		// The glyph's baseline sits 10 below half the base box's height. Scale 2 then advances 23
		// units and every other scale 16: at scale 2 with x = 0 and a 10-wide subscript, the
		// subscript starts at 24 and the base at 36.
		if (handle.getScale() == 2) {
			g.drawText("∏", startx,
					y + (float)baseBox.getHeight() / 2 + 10, mPaint);
			startx += 23;
			// The subscript's top is at half the base's height, so it sits level with the base's
			// lower half.
			subscriptBox.setLocation(startx, y + (float)baseBox.getHeight() / 2);
			startx += subscriptBox.getWidth() + 2;
			baseBox.setLocation(startx, y);
		} else {
			g.drawText("∏", startx,
					y + (float)baseBox.getHeight() / 2 + 10, mPaint);
			startx += 16;
			subscriptBox.setLocation(startx, y + (float)baseBox.getHeight() / 2);
			startx += subscriptBox.getWidth() + 2;
			baseBox.setLocation(startx, y);
		}
		subscriptBox.paint(g);
		baseBox.paint(g);
	}
	
	@Override
	public void setSpace() {
		// Each box is told the other box's width plus 16 as the horizontal room its sibling takes.
		subscriptBox.setHspace(baseBox.getWidth() + 16);
		subscriptBox.setVspace(baseBox.getHeight() / 2);
		baseBox.setHspace(subscriptBox.getWidth() + 16);
	}
	
	@Override
	public void allotMathML_to_children(Node node) {
		// The subscript takes the children of the last child of the node's first child. The base
		// takes the children of the node's last child.
		NodeList nodelist = node.getFirstChild().getLastChild().getChildNodes();
		NodeList nodelist2 = node.getLastChild().getChildNodes();
		children.get("#1#").allotMathML_to_children(nodelist);
		children.get("#2#").allotMathML_to_children(nodelist2);
	}
}
