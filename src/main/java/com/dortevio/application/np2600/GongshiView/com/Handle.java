/*
 * Singleton holding a formula editor's root box, focused box, caret, scale and font face.
 * breakText splits text into plain pieces and <math><mrow>…</mrow></math> fragments; init appends
 * plain pieces to the root text and turns fragments into child boxes. getContent reverses this,
 * while getXMLContent and getBreakContent produce encoded forms where &, =, ?, + and % become
 * *code* tokens. Drawing and repainting go to the edit pane when set, otherwise to the image
 * creator.
 */
package com.dortevio.application.np2600.GongshiView.com;

import android.graphics.Canvas;
import android.util.Log;

import com.dortevio.application.np2600.GongshiView.mathOut.MathMLImageCreator;
import com.dortevio.application.np2600.GongshiView.ui.EditPane;
import com.dortevio.application.np2600.GongshiView.util.Replaces;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Handle{
	
	private Box rootBox;
	private Box currentBox;
	private int scale;
	private EditPane editPane;
	private MathMLImageCreator mathmlImageCreator;
	private Caret caret;
	private String fontFace;
	private String initMathML;	
	private Handle(){
		scale=2;
	}
	static Handle handle=null;
	public static Handle getInstance(){
		if(handle==null){
			handle=new Handle();
		}
		// Runs on every call, so a scale set earlier through setScale is put back to 3.
		handle.setScale(3);
		return handle;
	}
	/**
	 * Needs rootBox already set. While initMathML is non-null each fragment is inserted as a new
	 * child rather than replacing the root, and clearing it at the end makes a second call do
	 * nothing.
	 */
	public void init() {
		if(initMathML == null || initMathML.length() == 0){
			return;
		}
		List<String> list=breakText(initMathML);
		Iterator<String> iter=list.iterator();
		while(iter.hasNext()){
			String temp=iter.next();
			if(temp.matches("<math><mrow>.*?</mrow></math>")){
				allotMathML_to_child(temp);
			}else{
				rootBox.setText(rootBox.getText()+temp);
				rootBox.setDot(rootBox.getText().length());
				rootBox.resize();
				rootBox.setCaretX(rootBox.getWidth());
			}
		}
		setInitMathML(null);
	}
	/**
	 * Returns text and fragments alternately, starting and ending with a text piece that may be
	 * empty: "a<math><mrow>x</mrow></math>b" gives ["a", fragment, "b"], and text with no fragment
	 * gives a one-element list.
	 */
	public static List<String> breakText(String text){		
		String regex="<math><mrow>.*?</mrow></math>";
		Pattern pat=Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
		Matcher mat=pat.matcher(text);
		List<String> list=new ArrayList<String>();
		int offset=0;
		while(mat.find()){
			String mathml=mat.group();
			list.add(text.substring(offset, mat.start()));
			list.add(Replaces.replace(mathml));
			offset=mat.end();
		}
		list.add(text.substring(offset, text.length()));
		return list;
	}
	public void repaint() {
		if(editPane!=null)
			editPane.postInvalidate();	
		else
			mathmlImageCreator.repaint();
	}
	public void grabFocus() {
		if(editPane!=null)
			editPane.grabFocus();
	}
	public Canvas getGraphics() {
		if(editPane!=null)
			return editPane.getCanvas();
		else
			return mathmlImageCreator.getCanvas();
	}		
	/**
	 * The root text holds each child's id as a placeholder, and each is swapped for that child's
	 * MathML wrapped in <math>.
	 */
	public String getContent() {
		Map<String,Box> children=rootBox.getChildren();
		Iterator<String> keys=children.keySet().iterator();
		String content=rootBox.getText();
		while(keys.hasNext()){
			String id=keys.next();
			Box child=children.get(id);
			String math = "<math>#value#</math>".replace("#value#",child.getMathML());
			content=content.replace(id,math);
		}
		return content;
	}
	public void allotMathML_to_child(String mathml) {
		try{	
			if(mathml == null || !mathml.matches("<math><mrow>.*?</mrow></math>")){
				return;
			}
			// Every & is removed before parsing, so entity references never reach the XML parser.
			mathml = mathml.replace("&","");
			ByteArrayInputStream bais=new ByteArrayInputStream(mathml.getBytes());
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			DocumentBuilder builder=factory.newDocumentBuilder();
			Document doc=builder.parse(bais);	
			Node node=doc.getFirstChild();
			// With no pending initial MathML the fragment replaces the whole root box; otherwise
			// it fills a new child inserted in the root while that child is current, after which
			// focus and caret return to the end of the root.
			if(initMathML == null){
				rootBox=Box.createStandardBox(this);
				rootBox.setLocation(0.0F,2.0F);
				rootBox.allotMathML_to_children(node.getFirstChild());
			}else{
				Box box=Box.createStandardBox(this);
				box.setMathTag("<mrow></mrow>");
				rootBox.insertBox(box);
				setCurrentBox(box);
				box.allotMathML_to_children(node.getFirstChild());
				setCurrentBox(rootBox);
				rootBox.setDot(rootBox.getText().length());
				rootBox.setCaretX(rootBox.width);
			}	
		} catch(Exception e){
			Log.v("Handle","unnormal tag:"+mathml);
			e.printStackTrace();
		}
	}
	/**
	 * The argument must not be null.
	 */
	public void setCurrentBox(Box currentBox) {
		if(this.currentBox!=null)
			this.currentBox.setFocus(false);
		this.currentBox = currentBox;
		this.currentBox.setFocus(true);				
	}
	public Caret getCaret() {
		return caret;
	}
	public void setCaret(Caret caret) {
		this.caret = caret;
	}
	public EditPane getEditPane() {
		return editPane;
	}
	public void setEditPane(EditPane editPane) {
		this.editPane = editPane;
	}
	public Box getCurrentBox() {
		return currentBox;
	}
	public Box getRootBox() {
		return rootBox;
	}
	public void setRootBox(Box rootBox) {
		this.rootBox = rootBox;
	}
	public MathMLImageCreator getMathmlImageCreator() {
		return mathmlImageCreator;
	}
	public void setMathmlImageCreator(MathMLImageCreator mathmlImageCreator) {
		this.mathmlImageCreator = mathmlImageCreator;
	}
	public int getScale() {
		return scale;
	}
	public void setScale(int scale) {
		this.scale = scale;
	}
	public String getFontFace() {
		return fontFace;
	}
	public void setFontFace(String fontFace) {
		this.fontFace = fontFace;
	}
	public String getInitMathML() {
		return initMathML;
	}
	public void setInitMathML(String initMathML) {
		this.initMathML = initMathML;
	}
	
	/**
	 * Ordering matters: a full-width ＞ becomes &gt; and then, since & is encoded afterwards,
	 * *38*gt;. The = entry of Replaces.table is skipped and = is encoded as *61* instead. Content
	 * not already wrapped in <template> or <mrow> gets an <mrow> wrapper.
	 */
	public String getXMLContent(){
		String content = "<math>#value#</math>";
		content = content.replace("#value#", this.getRootBox().getMathML());
		Enumeration<String> keys = Replaces.table.keys();
		while(keys.hasMoreElements()){
			String key = keys.nextElement();
			if(key.equals("="))continue;
			content = content.replace(key, Replaces.table.get(key));
		}
		content = content.replace("＞", "&gt;");
		content = content.replace("＜", "&lt;");
		content = content.replace("&", "*38*");
		content = content.replace("=", "*61*");
		content = content.replace("?", "*63*");	
		content = content.replace("+", "*43*");
		content = content.replace("%", "*37*");
		if(content.matches("<math><template>.*?</template></math>")){
			return content;
		}else if(content.matches("<math><mrow>.*?</mrow></math>")){
			return content;
		}else{
			content = content.replace("<math>", "<math><mrow>");
			content = content.replace("</math>", "</mrow></math>");
			return content;
		}
	}
	/**
	 * Keeps only the MathML fragments of getContent, each escaped and wrapped in $separator$
	 * markers; plain text between them is dropped. As in getXMLContent, < becomes &lt; and then
	 * *38*lt;.
	 */
	public String getBreakContent(){
		String separator = "$separator$";
		String content = getContent();		
		List<String> list=breakText(content);
		Iterator<String> iter=list.iterator();
		content = "";
		while(iter.hasNext()){			
			String tmp=iter.next();	
			if(tmp.matches("<math><mrow>.*?</mrow></math>")){
				tmp = tmp.replace(">", "&gt;");
				tmp = tmp.replace("<", "&lt;");
				tmp = tmp.replace("&", "*38*");
				tmp = tmp.replace("=", "*61*");
				tmp = tmp.replace("?", "*63*");	
				tmp = tmp.replace("+", "*43*");
				tmp = tmp.replace("%", "*37*");
				tmp = separator+tmp+separator;
				content+=tmp;
			}			
		}
		return content;
	}
}
