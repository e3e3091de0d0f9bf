/*
 * Draws one atom box with two electron-mark boxes stacked at its left, and fills them from a
 * single-expression MathML node. addBox creates the marks and the atom and links them as
 * neighbours. paint places and paints each of the three children. allotMathML_to_children copies
 * the value element into the atom box and the left element's marks into the two mark boxes.
 */
package com.dortevio.application.np2600.mathml.module.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.ElectronBox;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElectronExpression2 extends SymbolBox{

	private ElectronBox lu;
	private ElectronBox ld;
	private BoxBasic mainBox;
	int space;

	public ElectronExpression2(HandleMathML handle) {
		super(handle);
		setMathTag("<electronExpressions atomic=\"1\" electron=\"2\">" 
				 + "<electronExpression>#001#<left>#002##003#</left>"
				 + "</electronExpression>"
				 + "</electronExpressions>");
		int w=32;
		int h=20;
		space=2;
		setSize(w,h);
		setminiSize(w,h);
		addBox();
		mainChild=mainBox;
	}

	@Override
	public void addBox() {
		lu=addBox(2);
		ld=addBox(3);
		mainBox=BoxBasic.createStandardBox(handle);
		mainBox.setMathTag("<value></value>");
		mainBox.setMiniWidth(20);
		mainBox.setWidth(20);
		mainBox.setID("#001#");
		mainBox.setParent(this);
		children.put(mainBox.getID(),mainBox);
		
		mainBox.setWest(lu);
		lu.setEast(mainBox);
		lu.setSouth(ld);
		ld.setEast(mainBox);
		ld.setNorth(lu);
	}

	public ElectronBox addBox(int id){
		ElectronBox temp=new ElectronBox(handle);
		temp.setID("#"+calcNewRecord(id)+"#");
		temp.setParent(this);
		children.put(temp.getID(),temp);
		return temp;
	}
	
	@Override
	public void paint(Canvas painter) {
		super.paint(painter);
		int centerY=(int)(y+height/2);
		// The upper mark ends space above centerY and the lower one starts space below it, leaving
		// a 2 px gap on either side of the centre line.
		lu.setLocation(x, centerY-lu.getHeight()-space);
		lu.paint(painter);
		ld.setLocation(x, centerY+space);
		ld.paint(painter);
		// The atom box is centred on centerY like the marks.
		mainBox.setLocation(x+lu.getWidth()+space, y+(height-mainBox.getHeight())/2);
		mainBox.paint(painter);
	}

	@Override
	public void setSpace() {
		// The horizontal space equals the mark column's width plus the gap, which is the extent
		// paint adds to the left of the atom.
		mainBox.setHspace(ld.getWidth()+space);
		mainBox.setVspace(0);
		setOverh(mainBox.getHeight()/2);
		setUnderh(mainBox.getHeight()/2);
		
	}

	@Override
	public void allotMathML_to_children(Node node) {
		Node childOfAtomicNode = node.getFirstChild();//忽略atomic和electron
		
		NodeList nodes = childOfAtomicNode.getChildNodes();//value标签
		Node ele;
		String tmp="";
		for(int i=0;i<nodes.getLength();i++){
			ele = nodes.item(i);
			if (ele.getNodeName().equals("value")){
				this.childrenFind("#001#").fetchTheAttr(this.childrenFind("#001#"), ele);
				this.childrenFind("#001#").allotMathML_to_children(ele);
			}
			else if (ele.getNodeName().equals("left")){
				tmp = ele.getFirstChild().getFirstChild().getNodeValue();
				((ElectronBox)this.childrenFind("#002#")).setStatus(tmp);
				
				tmp = ele.getLastChild().getFirstChild().getNodeValue();
				((ElectronBox)this.childrenFind("#003#")).setStatus(tmp);
            }
		}
		
	}
}
