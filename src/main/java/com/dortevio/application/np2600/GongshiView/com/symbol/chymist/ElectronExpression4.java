/*
 * Builds a one-atom electron-dot formula with two electrons on each side of the atom. The
 * constructor sets the tag template and a fixed 40 by 28 size. addBox then creates the atom box
 * #1# and electron boxes #2#–#5# and links them, and only after that is mainChild pointed at the
 * atom. paint places the left pair, the atom and the right pair from x along the vertical centre,
 * then paints every child. allotMathML_to_children sends the value node to the atom and the first
 * and last children of left and right to the electrons.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.ElectronBox;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import java.util.Enumeration;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 一个原子、四个电子的电子式
 */
public class ElectronExpression4 extends SymbolBox{
	
	
	Box mainBox;
	ElectronBox ru, rd, lu, ld;
	int space;
	
	public ElectronExpression4(Handle handle){
		super(handle);
		
		
		this.setMathTag("<electronExpressions atomic=\"1\" electron=\"4\"><electronExpression>#1#<left>#2##3#</left><right>#4##5#</right></electronExpression></electronExpressions>");
		space = 2;
		float w = 20 * 2, h = 14*2;
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		mainChild = mainBox;
		
	}
	
	@Override
	public void addBox(){
		lu = addBox(2);
		ld = addBox(3);
		ru = addBox(4);
		rd = addBox(5);
		
		
		mainBox = Box.createStandardBox(handle);
		mainBox.setMiniWidth(20);
		mainBox.setWidth(20);
		mainBox.setID("#1#");
		mainBox.setMathTag("<value></value>");
		mainBox.setParent(this);
		children.put(mainBox.getID(), mainBox);
		
		// The atom's west and east links point to the upper electron on each side, and both
		// electrons on a side point back to the atom.
		mainBox.setWest(lu);
		mainBox.setEast(ru);
		lu.setEast(mainBox);
		lu.setSouth(ld);
		
		ld.setEast(mainBox);
		ld.setNorth(lu);
		
		ru.setWest(mainBox);
		ru.setSouth(rd);
		
		rd.setWest(mainBox);
		rd.setNorth(ru);
		
		
		
	}
	
	/**
	 * Registers an electron box in children under "#id#" so that childrenFind can reach it.
	 */
	public ElectronBox addBox(int id){
		ElectronBox temp = new ElectronBox(handle);
		temp.setID("#" + String.valueOf(id) + "#");
		temp.setParent(this);
		children.put(temp.getID(), temp);
		return temp;
	}
	
	
	/**
	 * 
	 * 核的话，以X轴为准，选择左右线分配
	 */
	@Override
	public void paint(Canvas painter) {
		super.paint(painter);
		float originY = y;
		int pointY = (int)(originY + height/2.0f);
		int pointX = (int) x;
		lu.setLocation(pointX, pointY - lu.getHeight() - space);
		ld.setLocation(pointX, pointY + space);
		// pointX moves past each column plus one gap; with x at 0 and an electron width w, the
		// atom starts at w+2, truncated to int.
		pointX = (int) (pointX + (lu.getWidth() + space));
		mainBox.setLocation(pointX, pointY - mainBox.getHeight()/2.0f);
		
		pointX = (int) (pointX + (mainBox.getWidth() + space));
		ru.setLocation(pointX, pointY - space - ru.getHeight());
		rd.setLocation(pointX, pointY + space);
		
		// Children are painted only after every location has been set.
		Enumeration<Box> boxes = children.elements();
		while(boxes.hasMoreElements()){
			Box t = boxes.nextElement();
			t.paint(painter);
		}
	}

	@Override
	public void setSpace() {
		// The horizontal space counts lu's width for both electron columns, plus one gap on each
		// side.
		mainBox.setHspace(lu.getWidth()*2+space+space);
		mainBox.setVspace(0);
	}
	

	/**
	 * atomic
	 * electronExpression
	 * 		value
	 * 		left
	 * 			index_0
	 * 				0
	 * 				电子的标识
	 * 			index_1
	 * 				
	 * 		right
	 * 			0
	 * 			1
	 */
	@Override
	public void allotMathML_to_children(Node node){
		
		
		Node temp = node.getFirstChild();		//<electronExpression>
		NodeList list = temp.getChildNodes();  //<electronExpression>中有3个子节点
		for(int i = 0; i < list.getLength(); i++){
			Node ele = list.item(i);
			if(ele.getNodeName().equals("value")){
				childrenFind("#1#").allotMathML_to_children(ele);
			}else if(ele.getNodeName().equals("left")){
				// Each side uses only its first and last children, reading the text of each one's
				// first child.
				String tmp = ele.getFirstChild().getFirstChild().getNodeValue();
				((ElectronBox)childrenFind("#2#")).setStatus(tmp);
				tmp = ele.getLastChild().getFirstChild().getNodeValue();
				((ElectronBox)childrenFind("#3#")).setStatus(tmp);
			}else if(ele.getNodeName().equals("right")){
				String tmp = ele.getFirstChild().getFirstChild().getNodeValue();
				((ElectronBox)childrenFind("#4#")).setStatus(tmp);
				tmp = ele.getLastChild().getFirstChild().getNodeValue();
				((ElectronBox)childrenFind("#5#")).setStatus(tmp);
			}
		}
	}
	
	
	
	

}
