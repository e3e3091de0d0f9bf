/*
 * Holds one shared editing state for a MathML formula editor: the root box tree, the focused box,
 * the caret, and a render target, which is either an edit pane or an image creator. init splits
 * the pending initial text into plain-text and formula segments. It appends the text to the root
 * box and passes each formula to allotMathML_to_child, which parses it into a box tree. While
 * initMathML is non-null, each parsed formula is inserted into the existing rootBox; once it is
 * null, a parsed formula replaces rootBox. getContent, getXMLContent and getBreakContent serialize
 * the tree back into strings.
 */
package com.dortevio.application.np2600.mathml.module;

import com.dortevio.application.np2600.mathml.graphics.MathMLImageCreatorNoah;
import com.dortevio.application.np2600.mathml.ui.EditPaneNoah;
import com.dortevio.application.np2600.mathml.util.CommonLog;
import com.dortevio.application.np2600.mathml.util.Replaces;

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

public class HandleMathML {
	/**
	 * The focused box; setCurrentBox clears focus on the previous one, so at most one box reached
	 * through here holds focus.
	 */
	private BoxBasic currentBox;
	private BoxBasic rootBox;
	private EditPaneNoah editPane;
	private Caret caret;
	private MathMLImageCreatorNoah mathmlImageCreator;
	private int scale = 2; 
	private String fontFace;
	private String initMathML;
	static HandleMathML handle = null;

	private HandleMathML() {
	}

	/**
	 * Every call sets scale to 3, overriding both the initializer value 2 and any earlier
	 * setScale.
	 */
	public static HandleMathML getInstance() {
		if (handle == null) {
			handle = new HandleMathML();
		}
		handle.setScale(3);
		return handle;
	}
	
	/**
	 * rootBox must already exist when the initial text has any segment, because text is appended
	 * to it and formulas are inserted into it.
	 */
	public void init(){
		if (initMathML == null || initMathML.length() == 0) {
			return;
		}
		List<String>  list= breakText(initMathML);
		Iterator<String> iter=list.iterator() ;
		while(iter.hasNext()){
			String temp=iter.next();
			if(temp.matches("<math.*?><mrow.*?>.*?</mrow></math>")){
				this.allotMathML_to_child(temp);	
			}else{
				// After each text append, the dot, edit position and caret all move to the end of
				// the root text.
				rootBox.setText(rootBox.getText()+temp);
				rootBox.setDot(rootBox.getTextLenNoAtail());
				rootBox.setDotEdit(rootBox.getText().length());
				rootBox.resize();
				rootBox.setCaretX(rootBox.getWidth());
			}
		}
		// Clearing initMathML makes later allotMathML_to_child calls rebuild rootBox, and makes a
		// repeated init a no-op.
		this.setInitMathML(null);

	}
	
	/**
	 * The result always alternates text and formula and has odd length, with empty strings at the
	 * edges or between adjacent formulas; for example, "a<math><mrow><mi>x</mi></mrow></math>b"
	 * gives ["a", replaced formula, "b"]. The lazy groups end a formula at its first
	 * "</mrow></math>", and '.' does not cross line breaks.
	 */
	public static List<String> breakText(String text){
		String regex = "<math.*?><mrow.*?>.*?</mrow></math>";
		Pattern pat = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
		Matcher mat = pat.matcher(text);
		List<String> list = new ArrayList<String>();
		int offset = 0;
		while(mat.find()){
			String mathml = mat.group();
			list.add(text.substring(offset, mat.start()));
			list.add(Replaces.replace(mathml));
			offset = mat.end();
		}
		list.add(text.substring(offset, text.length()));
		return list;
	}
	 
	public void repaint(){
		if(editPane!=null){
			editPane.postInvalidate();
		}else{
			// With no edit pane, mathmlImageCreator must be set.
			mathmlImageCreator.repaint();
		}
	}
	 
	public void grabFocus(){
		if(editPane!=null){
			editPane.grabFocus();
		}
	}

	/**
	 * The root text holds each child's id as a placeholder; text "a" + id + "b" becomes "a<math>"
	 * + child MathML + "</math>b".
	 */
	public String getContent() {
		Map<String, BoxBasic> children = rootBox.getChildren();
		Iterator<String> keys = children.keySet().iterator();
		String content = rootBox.getText();
		while (keys.hasNext()) {
			String id = keys.next();
			BoxBasic child = children.get(id);
			String math = "<math>#value#</math>".replace("#value#", child.getMathML());
			content = content.replace(id, math);
		}
		return content;
	}
	
	
	public void allotMathML_to_child(String mathml){
		String mathmlnew="";
		try {
			// matches() must cover the whole string, so leading or trailing text rejects the
			// input.
			if(mathml==null||!mathml.matches("<math.*?>.*?</math>")){
				return;
			}
			// Removing '&' keeps entity references from reaching the parser; their names stay as
			// text, so "&lt;" becomes "lt;".
			mathml=mathml.replace("&", "");
			String mathmltemp=mathml;
			int subi; 
			// Each "<math…>…</math>" piece becomes a sibling mrow: substring(5) drops only
			// "<math", so "<math display='block'><mi>x</mi></math>" turns into "<mrow
			// display='block'><mi>x</mi></mrow>". Any remainder that stops matching is left out.
			while(mathmltemp.matches("<math.*?>.*?</math>")){
				subi=mathmltemp.indexOf("</math>");
				mathmlnew+="<mrow"+mathmltemp.substring(5, subi)+"</mrow>";
				mathmltemp=mathmltemp.substring(subi+7);
			}

			mathmlnew="<math><mrow>"+mathmlnew+"</mrow></math>";

	        ByteArrayInputStream bais = new ByteArrayInputStream(mathmlnew .getBytes());

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			Document doc = builder.parse(bais);
			// The built string has no prolog, so the first child of the document is the <math>
			// element, and its first child is the outer mrow.
			Node node = doc.getFirstChild();
			if (initMathML == null) {
				rootBox = BoxBasic.createStandardBox(this);
				rootBox.setLocation(0, 20);
				rootBox.fetchTheAttr(rootBox, node);
				rootBox.allotMathML_to_children(node.getFirstChild());
			} else {
				// A new child box is built with focus on it, then focus returns to the root with
				// the caret at the end of the root text.
				BoxBasic box = BoxBasic.createStandardBox(this); 
				box.setMathTag("<mrow></mrow>");
				rootBox.insertBox(box);
				this.setCurrentBox(box);
				box.fetchTheAttr(box, node);
				box.allotMathML_to_children(node.getFirstChild());
				this.setCurrentBox(rootBox);
				rootBox.setDotEdit(rootBox.getText().length()); 
				rootBox.setDot(rootBox.getTextLenNoAtail());
				rootBox.setCaretX(this.rootBox.width);
			}
		} catch (Exception e) {
			CommonLog.v("liming", "unnormal tag:"+mathml);
			e.printStackTrace(); 
			this.allotMathML_to_childExtra(mathmlnew);
		}
	}
	
	// Closes unbalanced tags so the MathML can be parsed
	public void allotMathML_to_childExtra(String mathml){
		// unit is a stack of open tag names and count is its size; text between tags is copied
		// unchanged.
		ArrayList<String> unit=new ArrayList<String>();
		String newMathml=null;
		String submathml=mathml;
		
	     Pattern pat =Pattern.compile("<.*?>");
	     Matcher mat=pat.matcher(submathml);
	     String newMath="";
	     int count=0;
	     String subtext = null;
	     String subsubText = null;
	     String temp;
	     int offset = 0;
	     while(mat.find()){
	    	 temp = submathml.substring(offset, mat.start());
	    	 if(!temp.equals("")){
	    		 newMath+=temp;
	    	 }
	    	 subtext=mat.group();
	    	 if(subtext.startsWith("</")){
	    		 subsubText=subtext.substring(2, subtext.length()-1);
	    		 // A close tag matching a deeper open tag emits closings for every tag above it
	    		 // and for itself, skipping names marked "/". For example, "<mrow><mi>x</mrow>"
	    		 // yields "<mrow><mi>x</mi></mrow>". A close tag that matches nothing is dropped.
	    		 if(subsubText.equals(unit.get(count-1))){
	    			 unit.remove(count-1);
	    			 newMath+=subtext;
	    			 count-=1;
	    		 }else{
	    			 for(int curi=count-2;curi>=0;curi--){
	    				 if(subsubText.equals(unit.get(curi))){
	    					 for(int j=count-1;j>=curi;j--){
	    						 if(!unit.get(j).endsWith("/")){
		    						 newMath+="</"+unit.get(j)+">";
	    						 }
	    						 unit.remove(j);
	    					 }
	    					 count=curi;
	    					 break;
	    				 }
	    			 }
	    		 }
	    	 }else{
				// The name runs up to the first space; a tag with attributes ending in "/>" gets a
				// trailing "/". "<mspace/>" has no space, so its name "mspace/" ends with "/" as
				// well.
				int i = subtext.indexOf(" ");
				if(i!=-1){
					subsubText=subtext.substring(1, i);
					if(subtext.endsWith("/>")){
						subsubText+="/";
					}
				}else {
					subsubText=subtext.substring(1, subtext.length()-1);
				}
	    		 unit.add(subsubText);
	    		 newMath+=subtext;
	    		 count++;
	    	 }
	    	 offset = mat.end();
	     }
	     // Tags still open at the end are not closed here.
	     temp = submathml.substring(offset);
    	 if(!temp.equals("")){
    		 newMath+=temp;
    	 }

			// Builds the box tree the same way allotMathML_to_child does; a failure here is only
			// printed.
			try {
		        ByteArrayInputStream bais = new ByteArrayInputStream(newMath.getBytes());
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder;
				builder = factory.newDocumentBuilder();
				Document doc = builder.parse(bais);
				Node node = doc.getFirstChild();
				if (initMathML == null) {
					rootBox = BoxBasic.createStandardBox(this);
					rootBox.setLocation(0, 20);
					rootBox.fetchTheAttr(rootBox, node);
					rootBox.allotMathML_to_children(node.getFirstChild());
				} else {
					BoxBasic box = BoxBasic.createStandardBox(this); 
					box.setMathTag("<mrow></mrow>");
					rootBox.insertBox(box);
					this.setCurrentBox(box);
					box.fetchTheAttr(box, node);
					box.allotMathML_to_children(node.getFirstChild());
					this.setCurrentBox(rootBox);
					rootBox.setDotEdit(rootBox.getText().length()); 
					rootBox.setDot(rootBox.getTextLenNoAtail());
					rootBox.setCaretX(this.rootBox.width);
				}
			} catch (Exception e) {
				e.printStackTrace(); 
			}	     

	}
	
	/**
	 * The argument must be non-null, since focus is set on it directly.
	 */
	public void setCurrentBox(BoxBasic currentBox) {
		if(this.currentBox!=null){
			this.currentBox.setFocus(false);
		}
		this.currentBox = currentBox;
		this.currentBox.setFocus(true);
	}	

	public Caret getCaret() {
		return caret;
	}

	public void setCaret(Caret caret) {
		this.caret = caret;
	}	

	public EditPaneNoah getEditPane() {
		return editPane;
	}

	public void setEditPane(EditPaneNoah editPane) {
		this.editPane = editPane;
	}	 

	public BoxBasic getCurrentBox() {
		return currentBox;
	}
	 

	public BoxBasic getRootBox() {
		return rootBox;
	}

	public void setRootBox(BoxBasic root) {
		this.rootBox = root;
	}

	public MathMLImageCreatorNoah getMathmlImageCreator() {
		return mathmlImageCreator;
	}

	public void setMathmlImageCreator(MathMLImageCreatorNoah mathmlImageCreator) {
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
	public String getXMLContent(){
		String content = "<math>#value#</math>";
		content = content.replace("#value#", this.getRootBox().getMathML());
		
		// Applies each Replaces.table mapping from key to value except the "=" key.
		Enumeration<String> keys = Replaces.table.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			if(key.equals("=")){
				continue;
			}
			content = content.replace(key, Replaces.table.get(key));
		}
		
		// Content made of a template only is returned unchanged
		if(content.matches("<math><template>.*?</template></math>")){
			CommonLog.v("HandleMathML", "--------------content is :"+content);
			return content;
		}
		// An empty template is removed, and the content gets an outer mrow if it lacks one.
		content = content.replace("<template></template>", "");				
		if(!content.matches("<math><mrow>.*?</mrow></math>")){
			content = content.replace("<math>", "<math><mrow>");
			content = content.replace("</math>", "</mrow></math>");
		}
		Pattern pat =Pattern.compile("&.*?;");
		Matcher mat = pat.matcher(content);
		// The matcher scans the string as it was before this loop. Each replace rewrites every
		// occurrence, so a repeat of a name already replaced finds nothing left to change.
		// Entities MathmlEntity does not know stay as they are.
		while(mat.find()){
			CommonLog.i("HandleMathMl", "-------------------------find Str: "+ mat.group());
			
			String strUniCode = MathmlEntity.getStrToUnicode(mat.group());
			if(strUniCode!=null){
				CommonLog.i("HandleMathMl", "-------------------------change Str: "+ mat.group() + " to Unicode " + strUniCode);
				content=content.replace(mat.group(), strUniCode);
			}
		}
		 
		CommonLog.v("HandleMathML", "--------------content is :"+content);
		return content;
	}
	
	/**
	 * Only formula segments are kept; plain text between them is dropped.
	 */
	public String getBreakContent(){
		String separator = "$separator$";
		String content = getContent();
		List<String> list = breakText(content);
		Iterator<String> iter=list.iterator() ;
		  content = "";
		while(iter.hasNext()){
			String tmp = iter.next();
			if(tmp.matches("<math.*?><mrow.*?>.*?</mrow></math>")){
				// '<' and '>' become entities first, so the later '&' replacement also rewrites
				// the '&' of those entities. '=', '?', '+' and '%' each become a starred token,
				// and each formula is wrapped in the separator on both sides.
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
