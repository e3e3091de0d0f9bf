/*
 * Lays out and fills a two-atom electron-dot formula with ten electrons. The constructor sets a
 * tag template whose #n# placeholders match the children's IDs. addBox then creates the two atom
 * boxes (#1#, #7#) and ten ElectronBox children, and links neighbours to each other. paint places
 * six columns left to right from x, each centred on the vertical middle, and paints the children
 * only after all of them are placed. allotMathML_to_children takes a parsed tree shaped like the
 * template, gives each value node to an atom box and passes each electron's text to setStatus
 * through allot.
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

public class ElectronExpression10 extends SymbolBox{
	
	Box leftMainBox;			//左侧原子 #1#
	Box rightMainBox;			//右侧原子 #7#
	
	/**
	 * 两个原子周围的电子
	 */
	ElectronBox lu, ld, clu, clm, cld, cru, crm, crd, ru, rd;
	int space;
	
	
	public ElectronExpression10(Handle handle) {
		super(handle);
		
		
		this.setMathTag("<electronExpressions atomic=\"2\" electron=\"10\"><electronExpression>#1#<left>#2##3#</left><right>#4##5##6#</right></electronExpression><electronExpression>#7#<left>#8##9##10#</left><right>#11##12#</right></electronExpression></electronExpressions>");
		space = 2;
		float w = 41*2, h = 14*2;
		setSize(w, h);
		setminiSize(w, h);
		// addBox must run before mainChild is set, because leftMainBox stays null until addBox
		// creates it.
		addBox();
		mainChild = leftMainBox;
	}
	
	@Override
	public void addBox(){
		// Electron IDs skip 7, which belongs to the right atom box; they must stay in step with
		// the template and with the start offsets 2, 4, 8 and 11 used in allotMathML_to_children.
		lu = addBox(2);
		ld = addBox(3);
		clu = addBox(4);
		clm = addBox(5);
		cld = addBox(6);
		cru = addBox(8);
		crm = addBox(9);
		crd = addBox(10);
		
		ru = addBox(11);
		rd = addBox(12);
		
		
		leftMainBox = Box.createStandardBox(handle);
		leftMainBox.setID("#1#");
		leftMainBox.setMathTag("<value></value>");
		leftMainBox.setParent(this);
		children.put(leftMainBox.getID(), leftMainBox);
		
		rightMainBox = Box.createStandardBox(handle);
		rightMainBox.setID("#7#");
		rightMainBox.setMathTag("<value></value>");
		rightMainBox.setParent(this);
		children.put(rightMainBox.getID(), rightMainBox);
		
		leftMainBox.setMiniWidth(20);
		leftMainBox.setWidth(20);
		rightMainBox.setMiniWidth(20);
		rightMainBox.setWidth(20);
		
		// Each electron points east or west to the atom beside it, while each atom points west and
		// east only to the top box of the neighbouring column.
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
		ElectronBox temp = new ElectronBox(handle);
		temp.setID("#" + String.valueOf(id) + "#");
		temp.setParent(this);
		children.put(temp.getID(), temp);
		return temp;
	}
	
	
	/**
	 * 先绘制基类，再从左到右依次计算各子盒子的位置，最后绘制所有子盒子
	 */
	@Override
	public void paint(Canvas painter){
		super.paint(painter);
		float originY = y;
		int pointY = (int) (originY + height/2.0f);
		int pointX = (int) x;
	
		
		// The upper electron's bottom edge sits space above the centre line and the lower one's
		// top edge sits space below it, so the pair is 2*space apart.
		lu.setLocation(pointX, pointY - lu.getHeight() - space);
		ld.setLocation(pointX, pointY + space);
		
		pointX = (int) (pointX + (lu.getWidth()+ space));
		leftMainBox.setLocation(pointX, pointY - leftMainBox.getHeight()/2.0f);
		
		pointX = (int) (pointX + (leftMainBox.getWidth() + space));
		// The middle box is centred on the centre line; the upper and lower boxes sit one gap
		// beyond it, offset by clm's height rather than their own.
		clu.setLocation(pointX, pointY - clm.getHeight()/2.0f - space - clm.getHeight());
		clm.setLocation(pointX, pointY - clm.getHeight()/2.0f);
		cld.setLocation(pointX, pointY + clm.getHeight()/2.0f + space);
		
		pointX = (int) (pointX + (clu.getWidth() + space));
		cru.setLocation(pointX, pointY - crm.getHeight()/2.0f - space - crm.getHeight());
		crm.setLocation(pointX, pointY - crm.getHeight()/2.0f);
		crd.setLocation(pointX, pointY + crm.getHeight()/2.0f + space);
		
		pointX = (int) (pointX + (cru.getWidth() + space));
		rightMainBox.setLocation(pointX, pointY - rightMainBox.getHeight()/2.0f);
		
		pointX = (int) (pointX + (rightMainBox.getWidth() + space));
		ru.setLocation(pointX, pointY - ru.getHeight() - space);
		rd.setLocation(pointX, pointY + space);
		
		Enumeration<Box> boxes = children.elements();
		while(boxes.hasMoreElements()){
			Box t = boxes.nextElement();
			t.paint(painter);
		}
		
	}
	
	
	
	
	/**
	 * 
	 * 左侧主盒子的水平留白为其余盒子的宽度与间距之和
	 */
	@Override
	public void setSpace(){
		// The left atom's horizontal space is the rest of the row: the widths of lu, clm, crm, the
		// right atom and ru plus five gaps, with clm and crm standing in for their whole columns.
		leftMainBox.setHspace(lu.getWidth()+space+space+clm.getWidth()+space+crm.getWidth()+space+rightMainBox.getWidth()+space+ru.getWidth());
	}
	
	
	/**
	 * atomic
	 * electronExpression
	 * 		value
	 * 		left
	 * 		right
	 * electronExpression
	 * 		value
	 * 		left
	 * 		right
	 */
	@Override
	public void allotMathML_to_children(Node node){
		
		
		// The first electronExpression child feeds the left atom and #2#–#6#; nodes with any other
		// name, such as whitespace text, are skipped.
		Node temp = node.getFirstChild();
		NodeList list = temp.getChildNodes();
		for(int i = 0; i < list.getLength(); i++){
			Node ele = list.item(i);
			if(ele.getNodeName().equals("value")){
				childrenFind("#1#").allotMathML_to_children(ele);
			}else if(ele.getNodeName().equals("left")){
				allot(ele.getChildNodes(), 2);
			}else if(ele.getNodeName().equals("right")){
				allot(ele.getChildNodes(), 4);
			}
		}
		
		// The last child feeds the right atom and #8#–#12#; with only one electronExpression
		// child, both loops read the same node.
		Node temp2 = node.getLastChild();
		list = temp2.getChildNodes();
		for(int i = 0; i < list.getLength(); i++){
			Node ele = list.item(i);
			if(ele.getNodeName().equals("value")){
				childrenFind("#7#").allotMathML_to_children(ele);
			}else if(ele.getNodeName().equals("left")){
				allot(ele.getChildNodes(), 8);
			}else if(ele.getNodeName().equals("right")){
				allot(ele.getChildNodes(), 11);
			}
		}
	}
	
	
	/**
	 * 将right和left两个节点中的electronBox分配
	 */
	public void allot(NodeList list, int start){
		// The j-th node in the list goes to box start+j, so a list of three under start 8 fills
		// #8#, #9# and #10#; each node must be an electron element whose first child holds the
		// text, and the list must not run past its side's boxes.
		for(int j = 0; j < list.getLength(); j++){
			
			
			Node rightNode = list.item(j);
			String tmp = rightNode.getFirstChild().getNodeValue();
			ElectronBox box = ((ElectronBox)childrenFind("#" + String.valueOf(j+start) + "#"));
			box.setStatus(tmp);
			
			
		}
	}

}
