/*
 * Builds a one-atom electron-dot formula with two electrons stacked to the atom's left. The
 * constructor sets the tag template and fixes the size at 32 by 20. It then creates the children
 * through addBox and points mainChild at the atom box, which exists only after addBox runs. paint
 * places and paints each child in turn, and allotMathML_to_children fills the children from a tree
 * shaped like the template.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.ElectronBox;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 一个原子、两个电子的电子式
 */
public class ElectronExpression2 extends SymbolBox{
	
	
	private Box mainBox;
	private ElectronBox lu,ld;
	int space;
	
	public ElectronExpression2(Handle handle){
		super(handle);

		this.setMathTag("<electronExpressions atomic=\"1\" electron=\"2\"><electronExpression>#1#<left>#2##3#</left></electronExpression></electronExpressions>");
		space = 2;
		float w = 32, h = 10*2;
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		mainChild = mainBox;
	}
	
	@Override
	public void addBox(){
		
		lu = addBox(2);
		ld = addBox(3);
		
		mainBox = Box.createStandardBox(handle);
		mainBox.setMathTag("<value></value>");
		mainBox.setMiniWidth(20);
		mainBox.setWidth(20);
		mainBox.setID("#1#");
		mainBox.setParent(this);
		children.put(mainBox.getID(), mainBox);
		
		mainBox.setWest(lu);
		lu.setEast(mainBox);
		lu.setSouth(ld);
		
		ld.setEast(mainBox);
		ld.setNorth(lu);
		
		
		
	}
	
	/**
	 * Creates an electron box with the ID "#id#" and registers it in children under that ID, which
	 * is how childrenFind reaches it later.
	 */
	public ElectronBox addBox(int id){
		ElectronBox temp = new ElectronBox(handle);
		temp.setID("#" + String.valueOf(id) + "#");
		temp.setParent(this);
		children.put(temp.getID(), temp);
		return temp;
	}
	

	
	/**
	 * 坐标的话，以Y轴为准，选择上下线分配
	 */
	@Override
	public void paint(Canvas painter) {
		super.paint(painter);
		float originY = y;
		int pointY = (int)(originY + height/2.0f);
		// The two electrons straddle the vertical centre, 2*space apart. The atom is centred on the
		// vertical centre too, one electron column plus one gap to the right.
		lu.setLocation(x, pointY - lu.getHeight() - space);
		lu.paint(painter);
		ld.setLocation(x, pointY + space);
		ld.paint(painter);
		// The atom is centred using the float height rather than the truncated pointY; with a
		// height of 20 and an atom 14 high, its top lands at y+3.
		mainBox.setLocation(x+lu.getWidth() + space, originY + (height - mainBox.getHeight())/2.0f);
		mainBox.paint(painter);
	}

	@Override
	public void setSpace() {
		// The atom's horizontal space is the electron column's width plus one gap.
		mainBox.setHspace(ld.getWidth()+space);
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
	 * 				
	 * 		
	 */
	@Override
	public void allotMathML_to_children(Node node){
		String tmp = "";
		
		Node temp = node.getFirstChild();
		NodeList list = temp.getChildNodes();
		for(int i = 0; i < list.getLength(); i++){
			Node ele = list.item(i);
			if(ele.getNodeName().equals("value")){
				childrenFind("#1#").allotMathML_to_children(ele);
			}else if(ele.getNodeName().equals("left")){
				// The first and last children of left feed #2# and #3#, each through the text of
				// its own first child; if left has only one child, both boxes are set from that
				// same node.
				tmp = ele.getFirstChild().getFirstChild().getNodeValue();
				((ElectronBox)childrenFind("#2#")).setStatus(tmp);
				tmp = ele.getLastChild().getFirstChild().getNodeValue();
				((ElectronBox)childrenFind("#3#")).setStatus(tmp);
			}
		}
	}
	
	
	
	

}
