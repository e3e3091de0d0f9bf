/*
 * Builds the six-electron dot expression: a main box between a left and a right column of three
 * electron boxes. The constructor calls addBox to create and link the children. setSpace derives
 * spacing and half-heights from their current sizes. paint lays the children out around the
 * vertical centre before drawing them, and allotMathML_to_children routes parsed DOM content to
 * them by slot number.
 */
package com.dortevio.application.np2600.mathml.module.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.ElectronBox;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import java.util.Enumeration;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 电子表达式 2 3 4 * 5 6 7
 */
public class ElectronExpression6 extends SymbolBox {
	BoxBasic mainBox;
	ElectronBox rightUpBox, rightMiddleBox, rightDownBox, leftUpBox,
			leftMiddleBox, leftDownBox;
	int space; // 间隙

	public ElectronExpression6(HandleMathML handle) {

		super(handle);
		// Placeholders #001# to #007# follow the slot numbers: 1 is the main box, 2 to 4 the left
		// column and 5 to 7 the right column.
		setMathTag("<electronExpressions atomic=\"1\" electron=\"6\"><electronExpression>#001#<left>#002##003##004#</left>" +
				"<right>#005##006##007#</right></electronExpression></electronExpressions>");
		space = 2;
		setSize(40, 34);
		setminiSize(40, 34);
		// Must run before mainChild is assigned, since mainBox stays null until addBox creates it.
		addBox();
		mainChild = mainBox;

	}

	public void addBox() {
		leftUpBox = addBox(2);
		leftMiddleBox = addBox(3);
		leftDownBox = addBox(4);
		rightUpBox = addBox(5);
		rightMiddleBox = addBox(6);
		rightDownBox = addBox(7);

		mainBox = BoxBasic.createStandardBox(handle);
		 mainBox.setMiniWidth(10*2);
		 mainBox.setWidth(10*2);
		mainBox.setID("#001#");
		mainBox.setMathTag("<value></value>");
		mainBox.setParent(this);
		children.put(mainBox.getID(), mainBox);

		// 设置位置关系
		mainBox.setWest(leftUpBox);
		// The main box links only to the top box of each column; column boxes link back to it and
		// to each other north and south.
		mainBox.setEast(rightUpBox);
		
		leftUpBox.setEast(mainBox);
		leftUpBox.setSouth(leftMiddleBox);

		leftMiddleBox.setEast(mainBox);
		leftMiddleBox.setNorth(leftUpBox);
		leftMiddleBox.setSouth(leftDownBox);

		leftDownBox.setEast(mainBox);
		leftDownBox.setNorth(leftMiddleBox);

		rightUpBox.setWest(mainBox);
		rightUpBox.setSouth(rightMiddleBox);

		rightMiddleBox.setWest(mainBox);
		rightMiddleBox.setNorth(rightUpBox);
		rightMiddleBox.setSouth(rightDownBox);

		rightDownBox.setWest(mainBox);
		rightDownBox.setNorth(rightMiddleBox);

	}

	public ElectronBox addBox(int id) {
		ElectronBox temp = new ElectronBox(handle);
		temp.setID("#" +calcNewRecord(id) + "#");
		temp.setParent(this);
		children.put(temp.getID(), temp);
		return temp;
	}

	public void paint(Canvas painter) {
		super.paint(painter);
		// Example: y 0, height 34, box heights 10 and space 2 give centerY 17, so the left boxes
		// land at 0, 12 and 24.
		int centerY = (int)(y+height/2f);
		int forwardX=(int)x;
		leftUpBox.setLocation(forwardX, centerY-leftMiddleBox.getHeight()/2f-leftUpBox.getHeight()-space);
		leftMiddleBox.setLocation(forwardX, centerY-leftMiddleBox.getHeight()/2f);
		leftDownBox.setLocation(forwardX, centerY+leftMiddleBox.getHeight()/2f+space);
		
		forwardX=(int) (forwardX+(leftUpBox.getWidth()+ space));
		mainBox.setLocation(forwardX, centerY-mainBox.getHeight()/2f);
		
		forwardX=(int) (forwardX+(mainBox.getWidth()+space));
		rightUpBox.setLocation(forwardX, centerY-rightMiddleBox.getHeight()/2f-space-rightUpBox.getHeight());
		rightMiddleBox.setLocation(forwardX, centerY-rightMiddleBox.getHeight()/2f);
		rightDownBox.setLocation(forwardX, centerY+rightMiddleBox.getHeight()/2f+space);
		
		// Locations are all set before this loop, so each child paints at this frame's position.
		Enumeration<BoxBasic> boxes = children.elements();
		while (boxes.hasMoreElements()) {
			BoxBasic tmp =  boxes.nextElement();
			tmp.paint(painter);			
		}	
		
	}

	public void setSpace() {
		// Twice the left top width plus two gaps, matching the offsets paint adds on each side of
		// the main box.
		mainBox.setHspace(leftUpBox.getWidth() * 2 + space * 2);
		mainBox.setVspace(0);
		setOverh(mainBox.getHeight() / 2f);
		setUnderh(mainBox.getHeight() / 2f);

	}

	public void allotMathML_to_children(Node node) {

		// Content is read from the node's first child; elements other than value, left and right
		// are ignored.
		Node atomicNode = node.getFirstChild();// atomic
		NodeList list = atomicNode.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node ele = list.item(i);
			if (ele.getNodeName().equals("value")) { 	
				this.childrenFind("#001#").fetchTheAttr(this.childrenFind("#001#"),ele); // value -> map
				this.childrenFind("#001#").allotMathML_to_children(ele);
			} else if (ele.getNodeName().equals("left")) {// left
				allot(ele.getChildNodes(), 2);
			} else if (ele.getNodeName().equals("right")) {// right
				allot(ele.getChildNodes(), 5);
			}
		}
	}

	/**
	 * start is the slot of the group's first box, so the j-th node fills slot start + j.
	 */
	public void allot(NodeList list, int start) {
		for (int j = 0; j < list.getLength(); j++) {
			Node rightNode = list.item(j);
			// Each node needs a first child; one without it throws a NullPointerException here.
			String tmp = rightNode.getFirstChild().getNodeValue();
			((ElectronBox) childrenFind( "#" + calcNewRecord(j+start) + "#")).setStatus(tmp);
		}
	}
}
