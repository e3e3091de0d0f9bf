/*
 * A base for non-editable boxes whose size and MathML come from their children. resize takes the
 * largest child width plus hspace and height plus vspace, applies minimums, then resizes the
 * parent, so growth spreads up to the root. getMathML fills the mathTag template by replacing each
 * child key with that child's MathML. allotMathML_to_children maps a parsed DOM node onto the
 * children using the subclass's templet array, walking each templet's element-name chain to reach
 * the target box.
 */
package com.dortevio.application.np2600.mathml.module;

import android.graphics.Canvas;

import java.util.Enumeration;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class SymbolBox extends BoxBasic {

	public SymbolBox(HandleMathML handle) {
		super(handle);
		setEditable(false);
		setFont(20);
	}
	
    public void addBox(){
    	 
    }
 
	@Override
	public void paint(Canvas g) {
		// The box draws nothing itself; when selected it only marks its children as selected.
		if(isSelection){
			Enumeration<?> enu =children.elements();
			while(enu.hasMoreElements()){
				BoxBasic box = (BoxBasic)enu.nextElement();
				box.setSelection(true);
			}
        }
	}  
	
	@Override
	public void resize() {
		
		// Size is reset to zero so the maximum is measured fresh, and setSpace runs as a hook
		// before measuring.
		this.setSize(0, 0);	
		this.setSpace();
		
		float changeWidth=0;
		float changeHeight=0;
		BoxBasic box;
		Enumeration<?> iter =children.elements();
		while(iter.hasMoreElements()){
			box = (BoxBasic)iter.nextElement();
			changeWidth=box.getWidth()+box.getHspace();
			changeHeight=box.getHeight()+box.getVspace();
			if(changeWidth>width){
				width =changeWidth;
			}
			if(changeHeight>height){
				height = changeHeight;
			}
		} 
		
		// Only a zero width is raised, with miniWidth set to 3: an empty box gets width 3, while a
		// positive width below miniWidth is kept.
		if(width<miniWidth){
			if(width==0){
				miniWidth=3;
				width=miniWidth;
			}
		}
		if(height<miniHeight){
			height=miniHeight;
		}
		if(parent!=null){
			parent.resize();
		}
		
	}
	
	public void setSpace() {

	}

	@Override
	public String getMathML() {
		String value = mathTag;
		Enumeration<?> enu = children.keys();
		while( enu.hasMoreElements() ){
			String key = (String)enu.nextElement();
			BoxBasic box = children.get(key);
			value = value.replace(key, box.getMathML());
		}
		return value;
	}

	@Override
	public void allotMathML_to_children(Node node) { 

		MathMLParseTemplet[] elements=this.getMathMLParseTemplet();
		
		NodeList nodelist=node.getChildNodes();

		if(elements.length==1&&!elements[0].getName().equals("SKIP_TAG")&&elements[0].getTemplet().length==0&&elements[0].getType()==-1){ 
			BoxBasic box = children.get("#001#");
			box.setMathMLParseTemplet(elements[0]); 
			box.allotMathML_to_children(node.getChildNodes());
		} else {  
			Node node02;
			MathMLParseTemplet element;
			String firstTemplet,nodeName;
			String[] templets;
			// Entry i pairs with DOM child i; SKIP_TAG entries use up an index without assigning
			// anything.
			for(int i=0; i<elements.length;i++) {   
				element=elements[i];
				if(!element.getName().equals("SKIP_TAG")){
					node02=nodelist.item(i); 
					
					templets=element.getTemplet();
					nodeName=node02.getNodeName();
					firstTemplet=templets[0]; 
					// If the node name differs from templets[0], the search for templets[0] starts
					// among node02's children. Otherwise node02 is the first step and the search
					// continues at templets[1]. For templets ["mrow","mi"], an "msub" node goes to
					// "mrow" children and then to the box, while an "mrow" node reaches the box at
					// once.
					if(!firstTemplet.equals(nodeName)){
						this.fetchTheAttr(this,  node02) ;
						this.allotMathML_to_child0(element,node02,0);
					}else{ 
						this.fetchTheAttr(this,  node02) ;
						this.allotMathML_to_child(element,node02,1);
					}
				}

			}
		} 

	}

	/**
	 * When the chain ends, the box gets fetchTheAttr and the node itself. Otherwise every child
	 * named templets[index] is followed, so several matches are each handed to the same box in
	 * turn.
	 */
	public void allotMathML_to_child0(MathMLParseTemplet element,Node node,int index){   

		NodeList nodelist=node.getChildNodes();
		String[] templets=element.getTemplet();
		if(index + 1 >= templets.length) { 
			BoxBasic box = children.get(element.getName());
			if (box != null) { 
				box.setMathMLParseTemplet(element); 
				box.fetchTheAttr(box,  node) ;
				box.allotMathML_to_children(node);
			}
		} else {
			for(int i=0; i<nodelist.getLength();i++) {
				if (nodelist.item(i).getNodeName().equals(templets[index])) {
					   allotMathML_to_child(element,nodelist.item(i),index+1);
 				}
			}
		}
	
	}
	/**
	 * Unlike allotMathML_to_child0, the final box receives the node's child list and no
	 * fetchTheAttr.
	 */
	public void allotMathML_to_child(MathMLParseTemplet element,Node node,int index){   

		NodeList nodelist=node.getChildNodes();
		String[] templets=element.getTemplet();
		if(index + 1 >= templets.length) { 
			BoxBasic box = children.get(element.getName());
			if (box != null) { 
				box.setMathMLParseTemplet(element); 
				box.allotMathML_to_children(node.getChildNodes());
			}
		} else {
			for(int i=0; i<nodelist.getLength();i++) {
				if (nodelist.item(i).getNodeName().equals(templets[index])) {
					   allotMathML_to_child(element,nodelist.item(i),index+1);
 				}
			}
		}
	
	}
	
}
