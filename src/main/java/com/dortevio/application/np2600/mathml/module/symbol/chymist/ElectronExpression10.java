/*
 * Lays out two atom boxes in a row and fills them from a two-expression MathML node. Electron-mark
 * boxes sit two on the outer left, in two columns of three between the atoms, and two on the outer
 * right. addBox creates the twelve children and links them as compass neighbours. paint places
 * them left to right from a running x and then paints every child. allotMathML_to_children routes
 * each value element to an atom box and sends each left or right group's marks through allot into
 * consecutive record numbers.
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

public class ElectronExpression10 extends SymbolBox{
	
	ElectronBox lu;
	ElectronBox ld;
	ElectronBox clu;
	ElectronBox clm;
	ElectronBox cld;
	ElectronBox cru;
	ElectronBox crm;
	ElectronBox crd;
	ElectronBox ru;
	ElectronBox rd;
	
	BoxBasic leftMainBox;
	BoxBasic rightMainBox;

	int space;
	
	public ElectronExpression10(HandleMathML handle) {
		super(handle);
		// Mark boxes are created with record numbers 2-6 and 8-12, in the order the placeholders
		// appear, and allot relies on the numbers being consecutive within each group.
		setMathTag("<electronExpressions atomic=\"2\" electron=\"10\">"
				 + "<electronExpression>#001#<left>#002##003#</left>"
				 + "<right>#004##005##006#</right>"
				 + "</electronExpression>"
				 + "<electronExpression>#007#<left>#008##009##010#</left>"
				 + "<right>#011##012#</right>"
				 + "</electronExpression>"
				 + "</electronExpressions>");
		space=2;
		int w=82;
		int h=28;
		setSize(w,h);
		setminiSize(w,h);
		addBox();
		mainChild=leftMainBox;
	}

	@Override
	public void addBox() {
		lu=addBox(2);
		ld=addBox(3);
		
		clu=addBox(4);
		clm=addBox(5);
		cld=addBox(6);
		
		cru=addBox(8);
		crm=addBox(9);
		crd=addBox(10);
		
		ru=addBox(11);
		rd=addBox(12);
		
		
		leftMainBox=BoxBasic.createStandardBox(handle);
		leftMainBox.setID("#001#");
		leftMainBox.setMathTag("<value></value>");
		leftMainBox.setParent(this);
		children.put(leftMainBox.getID(),leftMainBox);
		
		rightMainBox=BoxBasic.createStandardBox(handle);
		rightMainBox.setID("#007#");
		rightMainBox.setMathTag("<value></value>");
		rightMainBox.setParent(this);
		children.put(rightMainBox.getID(),rightMainBox);
		
		leftMainBox.setMiniWidth(20);
		leftMainBox.setWidth(20);
		rightMainBox.setMiniWidth(20);
		rightMainBox.setWidth(20);
		
		// Each mark column chains north-south and each mark points to its atom. The two middle
		// columns link across row by row (clu-cru, clm-crm, cld-crd), and the atoms link east or
		// west to the top of their neighbouring columns.
		leftMainBox.setWest(lu);
		leftMainBox.setEast(clu);
		lu.setEast(leftMainBox);
		lu.setSouth(ld);
		ld.setEast(leftMainBox);
		ld.setNorth(lu);
		
		clu.setWest(leftMainBox);
		clu.setEast(cru);
		clu.setSouth(clm);
		clm.setWest(leftMainBox);
		clm.setEast(crm);
		clm.setNorth(clu);
		clm.setSouth(cld);
		cld.setWest(leftMainBox);
		cld.setEast(crd);
		cld.setNorth(clm);
		
		
		cru.setWest(clu);
		cru.setEast(rightMainBox);
		cru.setSouth(crm);
		crm.setWest(clm);
		crm.setEast(rightMainBox);
		crm.setNorth(cru);
		crm.setSouth(crd);
		crd.setWest(cld);
		crd.setEast(rightMainBox);
		crd.setNorth(crm);
		
		rightMainBox.setWest(cru);
		rightMainBox.setEast(ru);
		ru.setWest(rightMainBox);
		ru.setSouth(rd);
		rd.setWest(rightMainBox);
		rd.setNorth(ru);
		
	}
	
	public ElectronBox addBox(int id){
		ElectronBox temp=new ElectronBox(handle);
		// allot uses the same calcNewRecord conversion, so its lookups find the IDs made here.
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
		
		// Each column advances forwardX by its own width plus space. For example, if lu is 6 wide
		// and x is 0, the left atom starts at 8 and, at its 20 minimum width, the middle-left
		// column starts at 30.
		forwardX=(int)(forwardX+(lu.getWidth()+space));
		
		leftMainBox.setLocation(forwardX, centerY-leftMainBox.getHeight()/2);
		forwardX=(int)(forwardX+(leftMainBox.getWidth()+space));
		
		// The three marks are stacked around clm's height, so clm is centred on centerY and clu
		// and cld sit a gap of space above and below it.
		clu.setLocation(forwardX, centerY - clm.getHeight()/2  - space - clm.getHeight());
		clm.setLocation(forwardX, centerY - clm.getHeight()/2);
		cld.setLocation(forwardX, centerY + clm.getHeight()/2  + space);
		
		forwardX=(int)(forwardX+(clu.getWidth()+space));
		
		cru.setLocation(forwardX, centerY - crm.getHeight()/2  - space - crm.getHeight());
		crm.setLocation(forwardX, centerY - crm.getHeight()/2);
		crd.setLocation(forwardX, centerY + crm.getHeight()/2  + space);
		
		forwardX=(int)(forwardX+(cru.getWidth()+space));
		
		rightMainBox.setLocation(forwardX, centerY-rightMainBox.getHeight()/2);
		forwardX=(int)(forwardX+(rightMainBox.getWidth()+space));
		
		ru.setLocation(forwardX, centerY - ru.getHeight() - space);
		rd.setLocation(forwardX, centerY + space);
		
		Enumeration<BoxBasic> boxs = children.elements();
		BoxBasic tag = null;
		while (boxs.hasMoreElements()) {
			tag = boxs.nextElement();
			tag.paint(painter);
		}
	}

	@Override
	public void setSpace() {
		// The five spaces here match the five gaps paint leaves, so this is the row's full width
		// minus the left atom's own.
		leftMainBox.setHspace(lu.getWidth()+space+space+clm.getWidth()+space+crm.getWidth()+space
				+rightMainBox.getWidth()+space+ru.getWidth());
		setOverh(leftMainBox.getHeight()/2);
		setUnderh(leftMainBox.getHeight()/2);
		
	}

	@Override
	public void allotMathML_to_children(Node node) {
		Node childOfAtomicNode = node.getFirstChild();//忽略atomic和electron
		
		NodeList nodes = childOfAtomicNode.getChildNodes();//value,left,right标签
		Node ele;
		for(int i=0;i<nodes.getLength();i++){
			ele = nodes.item(i);
			// Children with any other name, such as whitespace text nodes, match no branch and are
			// skipped.
			if (ele.getNodeName().equals("value")){
				this.childrenFind("#001#").fetchTheAttr(this.childrenFind("#001#"), ele);
				this.childrenFind("#001#").allotMathML_to_children(ele);
			}
			else if (ele.getNodeName().equals("left")){
				allot(ele.getChildNodes(),2);
            }
			else if (ele.getNodeName().equals("right")){
				allot(ele.getChildNodes(),4);
			}
		}
		// The second expression is read from the last child and handled like the first, but it
		// fills #007# and starts its marks at 8 and 11.
		Node atomicNode2 = node.getLastChild();
		nodes = atomicNode2.getChildNodes();//value,left,right标签
		for(int i=0;i<nodes.getLength();i++){
			ele = nodes.item(i);
			if (ele.getNodeName().equals("value")){
				this.childrenFind("#007#").fetchTheAttr(this.childrenFind("#007#"), ele);
				this.childrenFind("#007#").allotMathML_to_children(ele);
			}
			else if (ele.getNodeName().equals("left")){
				allot(ele.getChildNodes(),8);
            }
			else if (ele.getNodeName().equals("right")){
				allot(ele.getChildNodes(),11);
			}
		}
	}

	public void allot(NodeList nodes, int start){
		//left right
		int i;
        String tmp;
        // Child j goes to record start+j, so the second right group's two children fill 11 and 12.
        // Each child must be an element whose first child is its text, and the count is not
        // checked against the group's size.
        for(int j=0;j<nodes.getLength();j++){
			Node rightNode = nodes.item(j);
			tmp = rightNode.getFirstChild().getNodeValue();
			i=start+j;
			((ElectronBox)this.childrenFind("#"+calcNewRecord(i)+"#")).setStatus(tmp);
		}
	}
}
