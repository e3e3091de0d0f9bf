/*
 * Lays out an electron-dot expression: a central editable box ringed by eight ElectronBox slots,
 * two per side, and maps it to and from tagged markup whose #n# placeholders are the children's
 * IDs. The constructor runs addBox, which builds and links all nine children, and then makes the
 * centre the main child. setSpace sizes the centre's margins from the slot size. paint places
 * every child from the current bounds and draws it. allotMathML_to_children fills the children
 * from a parsed DOM node and uses allot for the sides.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.chymist;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.ElectronBox;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElectronExpression8 extends SymbolBox{
	ElectronBox leftUp,leftDown;
	ElectronBox rightUp,rightDown;
	ElectronBox upLeft,upRight;
	ElectronBox downLeft,downRight;
	Box mainBox;
	int space;
	Paint mPaint;
	public ElectronExpression8(Handle handle){
		super(handle);
		this.setMathTag("<electronExpressions atomic=\"1\" electron=\"8\"><electronExpression>#1#"
				+ "<left>#2##3#</left>"
				+ "<right>#4##5#</right>"
				+ "<up>#6##7#</up>"
				+ "<down>#8##9#</down>"
				+ "</electronExpression></electronExpressions>");
		space = 2;
		this.setSize(40.0f, 40.0f);
		this.setminiSize(40.0f, 40.0f);
		addBox();
		// Must come after addBox, because mainBox is only assigned there.
		mainChild = mainBox;
		mPaint = new Paint();
	}
	
	@Override
	public void addBox(){
		leftUp = addBox(2);
		leftDown = addBox(3);
		rightUp = addBox(4);
		rightDown = addBox(5);
		upLeft = addBox(6);
		upRight = addBox(7);
		downLeft = addBox(8);
		downRight = addBox(9);
		
		mainBox = Box.createStandardBox(handle);
		mainBox.setMiniWidth(20.0f);
		mainBox.setWidth(20.0f);
		mainBox.setID("#1#");
		mainBox.setMathTag("<value></value>");
		mainBox.setParent(this);
		children.put(mainBox.getID(), mainBox);
		
		// Linking the neighbours makes the slots a ring around the centre. For example, leftUp's
		// north is upLeft and downRight's east is rightDown. The centre links only to leftUp,
		// rightUp, upLeft and downLeft.
		mainBox.setWest(leftUp);
		mainBox.setEast(rightUp);
		mainBox.setNorth(upLeft);
		mainBox.setSouth(downLeft);
		
		leftUp.setEast(mainBox);
		leftUp.setSouth(leftDown);
		leftUp.setNorth(upLeft);
		
		leftDown.setEast(mainBox);
		leftDown.setNorth(leftUp);
		leftDown.setSouth(downLeft);
		
		upLeft.setWest(leftUp);
		upLeft.setEast(upRight);
		upLeft.setSouth(mainBox);
		
		upRight.setWest(upLeft);
		upRight.setEast(rightUp);
		upRight.setSouth(mainBox);
		
		rightUp.setWest(mainBox);
		rightUp.setNorth(upRight);
		rightUp.setSouth(rightDown);
		
		rightDown.setWest(mainBox);
		rightDown.setNorth(rightUp);
		rightDown.setSouth(downRight);
		
		downLeft.setWest(leftDown);
		downLeft.setEast(downRight);
		downLeft.setNorth(mainBox);
		
		downRight.setWest(downLeft);
		downRight.setEast(rightDown);
		downRight.setNorth(mainBox);
		
	}

	/**
	 * Registers the slot under "#id#", so addBox(6) returns the box that is later found as "#6#".
	 */
	public ElectronBox addBox(int id){
		ElectronBox temp = new ElectronBox(handle);
		temp.setID("#" + String.valueOf(id) + "#");
		temp.setParent(this);
		children.put(temp.getID(), temp);
		return temp;
	}
	
	@Override
	public void setSpace() {
		// Reserves room for two slots plus two gaps on each axis. With a slot 6 wide and space 2,
		// the horizontal space is 6*2+2*2 = 16.
		mainBox.setHspace(upLeft.getWidth() * 2 + space * 2);
		mainBox.setVspace(upLeft.getHeight() * 2 + space * 2);
	}
	
	@Override
	public void paint(Canvas g){
		super.paint(g);
		// With x=0 and width 40, centerx is 20, so upLeft ends at 18 and upRight starts at 22.
		// That leaves 2*space between each pair, while the side slots sit flush with the outer
		// edges.
		int centerx =(int)( x + width / 2);
		int gentery =(int)( y  + height / 2);
			upLeft.setLocation(centerx - space - upLeft.getWidth(), y);
			
			upRight.setLocation(centerx + space, y);
			
			rightUp.setLocation(x  + width  - rightUp.getWidth(), gentery - space  - rightUp.getHeight());
			
			rightDown.setLocation(x + width  - rightDown.getWidth(), gentery + space);
			
			downRight.setLocation(centerx + space, y +  height - downRight.getHeight());
			
			downLeft.setLocation(centerx -  space - downLeft.getWidth(), y + height - downLeft.getHeight());
			
			leftDown.setLocation(x, gentery  + space);
			
			leftUp.setLocation(x , gentery - leftUp.getHeight() - space);
			
			mainBox.setLocation(centerx - mainBox.getWidth() / 2, gentery - mainBox.getHeight() / 2);
			
			upLeft.paint(g);
			upRight.paint(g);
			rightUp.paint(g);
			rightDown.paint(g);
			downRight.paint(g);
			downLeft.paint(g);
			leftDown.paint(g);
			leftUp.paint(g);
			
			mainBox.paint(g);
	}

	@Override
	public void allotMathML_to_children(Node node) {
		// The first child of node must be the electronExpression element. Its value child goes to
		// the centre, and each side element goes to allot with that side's first ID.
		NodeList nodelist = node.getFirstChild().getChildNodes();
		for(int i=0; i < nodelist.getLength();i++){
			Node ele = nodelist.item(i);
			if(ele.getNodeName().equals("value")){
				childrenFind("#1#").allotMathML_to_children(ele);
			}else if(ele.getNodeName().equals("left")){
				allot(ele.getChildNodes(),2);
			}
			else if(ele.getNodeName().equals("right")){
				allot(ele.getChildNodes(),4);
			}
			else if(ele.getNodeName().equals("up")){
				allot(ele.getChildNodes(),6);
			}
			else if(ele.getNodeName().equals("down")){
				allot(ele.getChildNodes(),8);
			}
		}
	}
	
	/**
	 * The j-th child of a side element goes to box start+j, so inside up the first child sets #6#
	 * and the second sets #7#. Each child's first child must be a text node, and its value becomes
	 * that slot's status.
	 */
	public void allot(NodeList list,int start){
		for(int j = 0; j < list.getLength();j++){
			Node rightNode = list.item(j);
			String tmp = rightNode.getFirstChild().getNodeValue();
			((ElectronBox)childrenFind("#"+String.valueOf(j+start)+"#")).setStatus(tmp);
		}
	}

}
