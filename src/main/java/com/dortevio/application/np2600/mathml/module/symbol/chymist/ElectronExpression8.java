/*
 * Builds the eight-electron dot expression: a main box ringed by pairs of electron boxes above,
 * below, left and right. The constructor calls addBox to create and link the nine children.
 * setSpace reserves room for the ring from the top-left box's size. paint places each box against
 * the edges and centre lines of this box and draws them, and allotMathML_to_children hands the
 * value element to the main box and each group's texts to electron box statuses.
 */
package com.dortevio.application.np2600.mathml.module.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.ElectronBox;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElectronExpression8 extends SymbolBox {
	BoxBasic mainBox;
	ElectronBox upLeftBox, upRightBox, rightUpBox, rightDownBox, downRightBox,
			downLeftBox, leftDownBox, leftUpBox;
	int space; // 间隙

	CommonPaint mPaint; // 画笔

	public ElectronExpression8(HandleMathML handle) {
		super(handle);
		// Slots 2 and 3 are left, 4 and 5 right, 6 and 7 up, 8 and 9 down, matching addBox and the
		// start values in allotMathML_to_children.
		setMathTag("<electronExpressions atomic=\"1\" electron=\"8\"><electronExpression>#001#<left>#002##003#</left>" +
				"<right>#004##005#</right><up>#006##007#</up><down>#008##009#</down></electronExpression></electronExpressions>");
		space = 2;
		setSize(40, 40);
		setminiSize(40, 40);
		addBox();
		// Set after addBox, because mainBox is null until addBox creates it.
		mainChild = mainBox;
		mPaint = new CommonPaint();

	}

	public void addBox() {
		leftUpBox = addBox(2);
		leftDownBox = addBox(3);
		rightUpBox = addBox(4);
		rightDownBox = addBox(5);
		upLeftBox = addBox(6);
		upRightBox = addBox(7);
		downLeftBox = addBox(8);
		downRightBox = addBox(9);

		mainBox = BoxBasic.createStandardBox(handle);

			mainBox.setMiniWidth(10*2);
			mainBox.setWidth(10*2);
		mainBox.setID("#001#");
		mainBox.setMathTag("<value></value>");
		mainBox.setParent(this);
		children.put(mainBox.getID(), mainBox);

		// 设置位置关系
		mainBox.setWest(leftUpBox);
		mainBox.setEast(rightUpBox);
		mainBox.setNorth(upLeftBox);
		mainBox.setSouth(downLeftBox);

		leftUpBox.setEast(mainBox);
		leftUpBox.setSouth(leftDownBox);
		// Corner links join each side pair to the neighbouring side's nearer box, so moving north
		// or south from the columns and east or west from the rows walks round the ring.
		leftUpBox.setNorth(upLeftBox);

		leftDownBox.setEast(mainBox);
		leftDownBox.setNorth(leftUpBox);
		leftDownBox.setSouth(downLeftBox);

		upLeftBox.setWest(leftUpBox);
		upLeftBox.setEast(upRightBox);

		upLeftBox.setSouth(mainBox);
		upRightBox.setWest(upLeftBox);
		upRightBox.setEast(rightUpBox);

		upRightBox.setSouth(mainBox);

		rightUpBox.setWest(mainBox);
		rightUpBox.setNorth(upRightBox);
		rightUpBox.setSouth(rightDownBox);

		rightDownBox.setWest(mainBox);
		rightDownBox.setNorth(rightUpBox);
		rightDownBox.setSouth(downRightBox);

		downLeftBox.setWest(leftDownBox);
		downLeftBox.setEast(downRightBox);
		downLeftBox.setNorth(mainBox);

		downRightBox.setWest(downLeftBox);
		downRightBox.setEast(rightDownBox);
		downRightBox.setNorth(mainBox);

	}

	public ElectronBox addBox(int id) {
		ElectronBox temp = new ElectronBox(handle);
		temp.setID("#" + calcNewRecord(id) + "#");
		temp.setParent(this);
		children.put(temp.getID(), temp);
		return temp;
	}

	public void setSpace() {
		// Both spacings use the top-left box's width and height twice plus two gaps, one box and
		// one gap per side.
		mainBox.setHspace(upLeftBox.getWidth() * 2 + space * 2);
		mainBox.setVspace(upLeftBox.getHeight() * 2 + space * 2);
		// Above and below the centre line lie half the main box, one electron box and a gap.
		setOverh(mainBox.getHeight() / 2f + upLeftBox.getHeight() + space);
		setUnderh(mainBox.getHeight() / 2f + upLeftBox.getHeight() + space);
	}

	public void paint(Canvas painter) {
		super.paint(painter);
		int centerX = (int) (x + width / 2f);
		// Example: x 0, y 0, size 40 by 40, space 2 and 6 by 6 electron boxes put the centre at
		// 20,20, the top pair at columns 12 and 22 on row 0, the right pair at column 34 on rows
		// 12 and 22, and the bottom pair on row 34.
		int centerY = (int) (y + height / 2f);

		upLeftBox.setLocation(centerX - space - upLeftBox.getWidth(), y);
		upRightBox.setLocation(centerX + space, y);
		rightUpBox.setLocation(x + width - rightUpBox.getWidth(), centerY
				- space - rightUpBox.getHeight());
		rightDownBox.setLocation(x + width - rightDownBox.getWidth(), centerY
				+ space);
		downRightBox.setLocation(centerX + space, y + height
				- downRightBox.getHeight());
		downLeftBox.setLocation(centerX - space - downLeftBox.getWidth(), y
				+ height - downLeftBox.getHeight());
		leftDownBox.setLocation(x, centerY + space);
		leftUpBox.setLocation(x, centerY - leftUpBox.getHeight() - space);		
		mainBox.setLocation(centerX - mainBox.getWidth() / 2f, centerY
				- mainBox.getHeight() / 2f);

		
		upLeftBox.paint(painter);
		upRightBox.paint(painter);
		rightUpBox.paint(painter);
		rightDownBox.paint(painter);
		downRightBox.paint(painter);
		downLeftBox.paint(painter);
		leftDownBox.paint(painter);
		leftUpBox.paint(painter);
		// Painted last, so the main box draws over any electron box it overlaps.
		mainBox.paint(painter);

	}

	public void allotMathML_to_children(Node node) {

		NodeList nodelist = node.getFirstChild().getChildNodes();
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node ele = nodelist.item(i);
			if (ele.getNodeName().equals("value")) { // value
				this.childrenFind("#001#").fetchTheAttr(this.childrenFind("#001#"),ele);
				this.childrenFind("#001#").allotMathML_to_children(ele);
			} else if (ele.getNodeName().equals("left")) { // left 西
				allot(ele.getChildNodes(), 2);
			} else if (ele.getNodeName().equals("right")) { // right 东
				allot(ele.getChildNodes(), 4);
			} else if (ele.getNodeName().equals("up")) { // up 北
				allot(ele.getChildNodes(), 6);
			} else if (ele.getNodeName().equals("down")) { // down 南
				allot(ele.getChildNodes(), 8);
			}
		}
	}

	public void allot(NodeList list, int start) {
		for (int j = 0; j < list.getLength(); j++) {
			Node rightNode = list.item(j);
			// Slot start + j receives the text of the j-th node; a node with no first child throws
			// a NullPointerException.
			String tmp = rightNode.getFirstChild().getNodeValue();
			((ElectronBox)(childrenFind("#" + calcNewRecord(j + start) + "#"))).setStatus(tmp);
		}
	}
}
