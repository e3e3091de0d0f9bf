/*
 * Base for non-editable symbol boxes whose children sit in slots keyed by placeholder strings in
 * the math tag. getMathML replaces each placeholder with that child's MathML; resize sizes the box
 * to its largest child plus spacing; allotMathML_to_children fills slots by matching parsed MathML
 * against the subclass's templates.
 */
package com.dortevio.application.np2600.GongshiView.com;

import android.graphics.Canvas;

import java.util.Enumeration;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

abstract public class SymbolBox extends Box{

	public SymbolBox(Handle handle) {
		super(handle);
		setEditable(false);
		setFont(30);
	}
	public void addBox(){}
	/**
	 * Draws nothing itself; when selected it marks each child selected.
	 */
	public void paint(Canvas g){
		if(this.isSelection){
			Enumeration<?> enu=children.elements();
			while(enu.hasMoreElements()){
				Box box=(Box)enu.nextElement();
				box.setSelection(true);
			}
		}
	}
	/**
	 * Takes the largest child width plus hspace and height plus vspace separately, raises them to
	 * the minimum size, then resizes the parent so the change reaches the root.
	 */
	public void resize(){
		setSize(0.0F,0.0F);
		setSpace();
		Enumeration<?> iter=children.elements();
		while(iter.hasMoreElements()){
			Box box=(Box)iter.nextElement();
			float changeWidth = box.getWidth() + box.getHspace();
			float changeHeight = box.getHeight() + box.getVspace();
			if(changeWidth > width){
				width = changeWidth;
			}
			if(changeHeight > height){
				height = changeHeight;
			}
		}
		if(width < miniWidth){
			width = miniWidth;
		}
		if(height < miniHeight){
			height = miniHeight;
		}
		if(parent!=null)parent.resize();
	}
	public void setSpace(){}
	public String getMathML(){
		String value = mathTag;
		Enumeration<?> enu = children.keys();
		while(enu.hasMoreElements()){
			String key = (String)enu.nextElement();
			Box box = (Box)children.get(key);
			value = value.replace(key,box.getMathML());
		}
		return value;
	}
	public void allotMathML_to_children(Node node){
		MathMLParseTemplet[] elements=getMathMLParseTemplet();
		NodeList nodelist=node.getChildNodes();
		// a single unnamed template of type -1 hands the whole node to slot #1#
		if(elements.length==1&&!elements[0].getName().equals("SKIP_TAG")
			&&elements[0].getTemplet().length==0
			&&elements[0].getType()==-1){
			Box box = (Box)children.get("#1#");
			box.setMathMLParseTemplet(elements[0]);
			box.allotMathML_to_children(node.getChildNodes());
		}else{
			// Template i is matched against the i-th child node.
			for(int i=0;i<elements.length;i++){
				MathMLParseTemplet element=elements[i];
				if(!element.getName().equals("SKIP_TAG")){
					Node childNode=nodelist.item(i);
					allotMathML_to_child(element,childNode,0);
				}
			}
		}
	}
	public void allotMathML_to_child(MathMLParseTemplet element, Node node, int index) {
		NodeList nodelist=node.getChildNodes();
		String[] templets=element.getTemplet();
		// The last path entry is never compared: with path {"mrow","mi"}, each mrow child is
		// entered and its own children go to the named box.
		if(index+1>=templets.length){
			Box box=(Box)children.get(element.getName());
			if(box!=null){
				box.setMathMLParseTemplet(element);
				box.allotMathML_to_children(node.getChildNodes());
			}
		}else{
			for(int i=0;i<nodelist.getLength();i++){
				if(nodelist.item(i).getNodeName().equals(templets[index])){
					allotMathML_to_child(element,nodelist.item(i),index+1);
				}
			}
		}
	}
}
