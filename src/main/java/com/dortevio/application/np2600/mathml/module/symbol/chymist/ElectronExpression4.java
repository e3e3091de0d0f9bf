/*
 * Draws one atom box with a pair of electron-mark boxes stacked on each side, and fills them from
 * a single-expression MathML node. addBox creates the four marks and the atom and links them as
 * compass neighbours. paint lays the columns out left to right from a running x before painting
 * every child. allotMathML_to_children puts the value element into the atom box, and each side's
 * first and last marks into that side's upper and lower boxes.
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

public class ElectronExpression4 extends SymbolBox {

	int space;
	BoxBasic mainBox;
	ElectronBox ru;
	ElectronBox rd;
	ElectronBox lu;
	ElectronBox ld;
	
	public ElectronExpression4(HandleMathML handle) {
		super(handle);
		setMathTag("<electronExpressions atomic=\"1\" electron=\"4\">" 
				 + "<electronExpression>#001#<left>#002##003#</left>"
				 + "<right>#004##005#</right>"
				 + "</electronExpression>"
				 + "</electronExpressions>");
		space=2;
		int w=40;
		int h=28;
		setSize(w,h);
		setminiSize(w,h);
		addBox();
		mainChild=mainBox;
	}

	@Override
	public void addBox() {
		lu=addBox(2);
		ld=addBox(3);
		ru=addBox(4);
		rd=addBox(5);
		mainBox=BoxBasic.createStandardBox(handle);
		mainBox.setMiniWidth(20);
		mainBox.setWidth(20);
		mainBox.setID("#001#");
		mainBox.setMathTag("<value></value>");
		mainBox.setParent(this);
		children.put(mainBox.getID(),mainBox);
		
		// The atom points west to the upper left mark and east to the upper right one, and each
		// column links its two marks north and south.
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
		
		int forwardX=(int)x;
		
		lu.setLocation(forwardX, centerY-lu.getHeight()-space);
		ld.setLocation(forwardX, centerY+space);
		
		// With x at 0 and a mark 6 wide, the atom starts at 8 and, at its 20 minimum width, the
		// right column starts at 30.
		forwardX=(int)(forwardX+(lu.getWidth()+space));
		
		// As in ElectronExpression2, the atom is centred vertically on centerY.
		mainBox.setLocation(forwardX, centerY-mainBox.getHeight()/2);
		forwardX=(int)(forwardX+(mainBox.getWidth()+space));
		
		ru.setLocation(forwardX, centerY-space-ru.getHeight());
		rd.setLocation(forwardX, centerY+space);
		
		Enumeration<BoxBasic> boxs = children.elements();
		BoxBasic tag = null;
		while (boxs.hasMoreElements()) {
			tag = boxs.nextElement();
			tag.paint(painter);
		}
	}
	
	@Override
	public void setSpace() {
		// The left column's width is counted twice to stand for both columns, plus the two gaps.
		// The sum equals paint's extent besides the atom when both columns are equally wide.
		mainBox.setHspace(lu.getWidth()*2+space*2);
		mainBox.setVspace(0);
		setOverh(mainBox.getHeight()/2);
		setUnderh(mainBox.getHeight()/2);
		
	}

	@Override
	public void allotMathML_to_children(Node node) {
		Node atomicNode = node.getFirstChild();
		NodeList nodes = atomicNode.getChildNodes();//value标签
		Node ele;
		String tmp;
		for(int i=0;i<nodes.getLength();i++){
			ele = nodes.item(i);
			if (ele.getNodeName().equals("value")){
				this.childrenFind("#001#").fetchTheAttr(this.childrenFind("#001#"), ele);
				this.childrenFind("#001#").allotMathML_to_children(ele);
			}
			else if (ele.getNodeName().equals("left")){
				// A left with a single mark sets both #002# and #003# from it, because its first
				// and last child are the same node. Each mark needs a text first child.
				tmp = ele.getFirstChild().getFirstChild().getNodeValue();
				((ElectronBox)this.childrenFind("#002#")).setStatus(tmp);
				
				tmp = ele.getLastChild().getFirstChild().getNodeValue();
				((ElectronBox)this.childrenFind("#003#")).setStatus(tmp);
            }
			else if (ele.getNodeName().equals("right")){
				tmp = ele.getFirstChild().getFirstChild().getNodeValue();
				((ElectronBox)this.childrenFind("#004#")).setStatus(tmp);
				
				tmp = ele.getLastChild().getFirstChild().getNodeValue();
				((ElectronBox)this.childrenFind("#005#")).setStatus(tmp);
            }
		}
	}
}
