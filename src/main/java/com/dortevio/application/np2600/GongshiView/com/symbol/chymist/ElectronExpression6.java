/*
 * Builds a one-atom electron-dot formula with three electrons on each side of the atom. The
 * constructor sets the tag template and a fixed 40 by 34 size. addBox then creates the atom box
 * #1# and electron boxes #2#–#7#, linking each column vertically and to the atom, and mainChild is
 * set only after that. paint lays out the left column, the atom and the right column from x around
 * the vertical centre, then paints every child. allotMathML_to_children gives the value node to
 * the atom and hands each side's nodes to allot.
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
 * 一个原子、六个电子的电子式
 */
public class ElectronExpression6 extends SymbolBox{
	
	
	Box mainBox;
	ElectronBox ru, rm, rd, lu, lm, ld;
	int space;
	
	public ElectronExpression6(Handle handle){
		super(handle);
		
		
		this.setMathTag("<electronExpressions atomic=\"1\" electron=\"6\"><electronExpression>#1#<left>#2##3##4#</left><right>#5##6##7#</right></electronExpression></electronExpressions>");
		space = 2;
		float w = 20*2, h = 17*2;
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		mainChild = mainBox;
	}
	
	@Override
	public void addBox(){
		// IDs 2–4 form the left column and 5–7 the right, matching the template and the start
		// offsets used in allotMathML_to_children.
		lu = addBox(2);
		lm = addBox(3);
		ld = addBox(4);
		
		ru = addBox(5);
		rm = addBox(6);
		rd = addBox(7);
		
		mainBox = Box.createStandardBox(handle);
		mainBox.setMiniWidth(20);
		mainBox.setWidth(20);
		mainBox.setID("#1#");
		mainBox.setMathTag("<value></value>");
		mainBox.setParent(this);
		children.put(mainBox.getID(), mainBox);
		
		mainBox.setWest(lu);
		mainBox.setEast(ru);
		lu.setEast(mainBox);
		lu.setSouth(lm);
		
		lm.setEast(mainBox);
		lm.setNorth(lu);
		lm.setSouth(ld);
		
		ld.setEast(mainBox);
		ld.setNorth(lm);
		
		ru.setWest(mainBox);
		ru.setSouth(rm);
		
		rm.setWest(mainBox);
		rm.setNorth(ru);
		rm.setSouth(rd);
		
		rd.setWest(mainBox);
		rd.setNorth(rm);
		
		
		
	}
	
	public ElectronBox addBox(int id){
		ElectronBox temp = new ElectronBox(handle);
		temp.setID("#" + String.valueOf(id) + "#");
		temp.setParent(this);
		children.put(temp.getID(), temp);
		return temp;
	}
	
	@Override
	public void paint(Canvas painter) {
		super.paint(painter);
		float originY = y;
		int pointY = (int)(originY + height/2.0f);
		int pointX = (int) x;
		
		// The middle electron is centred on pointY; the upper and lower ones sit one gap beyond
		// it, offset by lm's height.
		lu.setLocation(pointX, pointY- lm.getHeight()/2.0f - lu.getHeight() - space);
		lm.setLocation(pointX, pointY - lm.getHeight()/2.0f);
		ld.setLocation(pointX, pointY + lm.getHeight()/2.0f + space);
		pointX = (int) (pointX + (lu.getWidth()+space));
		mainBox.setLocation(pointX, pointY - mainBox.getHeight()/2.0f);
		
		pointX = (int) (pointX + (mainBox.getWidth()+space));
		// The right column repeats the left column's stacking, offset by rm's height.
		ru.setLocation(pointX, pointY - rm.getHeight()/2f - space - ru.getHeight());
		rm.setLocation(pointX, pointY - rm.getHeight()/2f);
		rd.setLocation(pointX, pointY + rm.getHeight()/2f + space);
		
		Enumeration<Box> boxes = children.elements();
		while(boxes.hasMoreElements()){
			Box t = boxes.nextElement();
			t.paint(painter);
		}
		
	}
	
	

	@Override
	public void setSpace() {
		// The horizontal space counts lu's width for both columns, plus two gaps.
		mainBox.setHspace(lu.getWidth()*2+space+space);
		mainBox.setVspace(0);
	}
	
	/**
	 * atomic
	 * electronExpression
	 * 		value
	 * 		left
	 * 			index_0
	 * 			index_1
	 * 			index_2		
	 * 		right
	 * 			index_0
	 * 			index_1
	 * 			index_2
	 */
	@Override
	public void allotMathML_to_children(Node node){
		// Only the first electronExpression child is read; nodes other than value, left and right
		// are skipped.
		Node temp = node.getFirstChild();
		NodeList list = temp.getChildNodes();
		for(int i = 0; i < list.getLength(); i++){
			Node ele = list.item(i);
			if(ele.getNodeName().equals("value")){
				childrenFind("#1#").allotMathML_to_children(ele);
			}else if(ele.getNodeName().equals("left")){
				allot(ele.getChildNodes(), 2);
				
			}else if(ele.getNodeName().equals("right")){
				allot(ele.getChildNodes(), 5);
			}
		}
	}
	
	
	/**
	 * 将right和left两个节点中的electronBox分配
	 */
	public void allot(NodeList list, int start){
		// The j-th node goes to box start+j, so a list of three under start 5 fills #5#, #6# and
		// #7#; each node's first child must carry the text, and the list must not run past its
		// side's boxes.
		for(int j = 0; j < list.getLength(); j++){
			Node rightNode = list.item(j);
			String tmp = rightNode.getFirstChild().getNodeValue();
			ElectronBox box = ((ElectronBox)childrenFind("#" + String.valueOf(j+start) + "#"));
			box.setStatus(tmp);
		}
	}
	
	
	
	

}
