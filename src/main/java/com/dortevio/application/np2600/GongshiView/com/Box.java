/*
 * Models one node of an editable formula. Its text mixes literal characters with placeholders of
 * the form #n#, each the key of a child Box in children, so a formula is a tree of boxes. Layout,
 * painting and caret hit-testing all split text with textBreak and walk the pieces left to right,
 * adding measured text widths and child widths. Edits insert at the index dot, move caretX, then
 * call resize, which climbs through parent to the root, and ask the handle to repaint; the handle
 * also supplies the root box, the current box and the edit pane. MathML enters through
 * allotMathML_to_children, which builds text and child boxes from DOM nodes, and leaves through
 * getMathML, which rebuilds markup recursively.
 */
package com.dortevio.application.np2600.GongshiView.com;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.RectF;

import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.Bracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.LeftAngleBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.LeftCeilBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.LeftFloorBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.LeftLineSquareBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.RightAngleBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.RightCeilBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.RightFloorBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.RightLineSquareBracket;
import com.dortevio.application.np2600.GongshiView.com.symbol.bracket.VerbarBracket;
import com.dortevio.application.np2600.GongshiView.mathOut.SymbolSelect;
import com.dortevio.application.np2600.GongshiView.util.Replaces;
import com.dortevio.application.np2600.GongshiView.util.TextParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Box extends BoxInfo
{
	/**
	 * Shared by painting, layout and caret code. Painting changes its color, style and size, so
	 * each measuring method sets the text size to mFontSize first; otherwise widths would come out
	 * in whatever size was last used.
	 */
	private Paint mPaint = new Paint();
	/**
	 * Counter behind child placeholder IDs. It is pre-incremented, so the first inserted child is
	 * #1# and the next is #2#. clear() does not reset it, so IDs stay distinct within this box
	 * after children are removed.
	 */
	private int record;
    /**
     * Optional parse settings; while null, the NodeList overload of allotMathML_to_children skips
     * no nodes.
     */
    private MathMLParseTemplet templet;
	
	public Box(Handle handle)
	{
		super(handle);
	}
	
	/** 根据不同的界面,设置不同的大小和字体 */ 
	public static Box createStandardBox(Handle handle)
	{
		Box box = new Box(handle);
		int w = 0;
		int h = 0;
		int size = 0;
		// Chooses minimum size and font by the handle's scale. For example, scale 2 gives a 10 by
		// 20 box with font 18, and any scale other than 1, 2 or 3 gets the scale 2 values.
		switch(handle.getScale())
		{
		case 1:
			w = 5;
			h = 10;
			size = 11;
			break;
		case 2:
			w = 10;
			h = 20;
			size = 18;
			break;
		case 3:
			w = 18;
			h = 23;
			size = 20;
			break;
		default:
			w = 10;
			h = 20;
			size = 18;
			break;
		}
		// The same w and h go to both size and minimum size, so an empty box keeps exactly this
		// size when resize runs.
		box.setSize(w,h);
		box.setminiSize(w,h);
		box.setFont(size);
		return box;
	}
	
	public static Box createSmallBox(Handle handle)
	{
		Box box = new Box(handle);
		int w = 0;
		int h = 0;
		int size = 0;
		// Same scheme with smaller values. Scale 3 differs from the standard box only in height,
		// 20 instead of 23, and unknown scales again use the scale 2 row.
		switch(handle.getScale())
		{
		case 1:
			w = 3;
			h = 6;
			size = 10;
			break;
		case 2:			
			w = 6;
			h = 12;
			size = 12;
			break;
		case 3:
			w = 18;
			h = 20;
			size = 20;
			break;
		default:
			w = 6;
			h = 12;
			size = 12;
			break;
		}
		box.setSize(w,h);
		box.setminiSize(w,h);
		box.setFont(size);
		return box;
	}
	
	public void paint(Canvas g)
	{	
		// With an edit pane present, an empty box is drawn as a dashed placeholder rectangle;
		// without an edit pane no frame is drawn.
		if(this.isEmpty() && handle.getEditPane() != null)
		{ 
			if(this == handle.getRootBox())
				mPaint.setColor(Color.BLACK);
			else
				mPaint.setColor(Color.BLACK);
			// Intervals of 2 on and 2 off give a fine dotted outline.
			PathEffect mEffects = new DashPathEffect(new float[]{2,2,2,2}, 0); //绘制虚线
			mPaint.setPathEffect(mEffects);
			mPaint.setStyle(Style.STROKE); 
			RectF bounds = new RectF(x,y,x+width,y+height);
			g.drawRect(bounds,mPaint);	
			
			//重设置画笔
			mEffects = new DashPathEffect(new float[]{0,0,0,0}, 0);
			mPaint.setPathEffect(mEffects);
			mPaint.setStyle(Style.STROKE);
		}		
		else if((focus || isSelectionAll) && handle.getEditPane() != null)
		{
			RectF bounds = new RectF(x,y,x+width,y+height);
			// A selected box is filled blue; its text is later drawn white so it stays readable on
			// that fill.
			if(isSelection)
			{
				mPaint.setColor(Color.BLUE);
				mPaint.setStyle(Style.FILL);
				g.drawRect(bounds,mPaint);
			}
			else
			{
				if(this == handle.getRootBox())
					mPaint.setColor(Color.BLACK);
				else
					mPaint.setColor(Color.GRAY);
				mPaint.setStyle(Style.STROKE);
				g.drawRect(bounds,mPaint);
			}
		}
		// forwardX is the running left edge for the next piece, starting at this box's x. Painting
		// also sets each child's x and y, and findBox later hit-tests against those positions.
		setForwardX(x);
		ArrayList<?> elements = textBreak();			
		for(Iterator<?> iter = elements.iterator();iter.hasNext();)
		{
			String ele = (String)iter.next();			
			// Only whole placeholders match here, because textBreak has already cut them out of
			// the surrounding text.
			if(ele.matches("#\\d+#"))
			{
				// A placeholder with no child in the map is skipped and takes up no width.
				Box box = children.get(ele);
				if(box == null)
					continue;
				else
				{
					// Selection spreads down to every child painted, so the whole subtree
					// highlights together.
					if(this.isSelection)
					{
						box.setSelection(true);
					}
					// Brackets recompute their size before being placed, because resize() leaves
					// them out of the parent's height.
					if(box instanceof Bracket)
						box.resize();
					box.setX(forwardX);
					//使子box相对当前box垂直居中
					box.setY((this.height-box.height)/2+y);
					box.paint(g);
					forwardX += box.getWidth();
				}				
			}
			else
			{
				mPaint.setTextSize(mFontSize);
				mPaint.setStyle(Style.FILL);
				mPaint.setColor(Color.BLACK);     				
				float ascent = mPaint.ascent(); 
				forwardY = mPaint.getTextSize();
				//相对当前Box垂直居中
				forwardY = (height-forwardY)/2+y; 
				if(this.isSelection)
					mPaint.setColor(Color.WHITE);
				else
					mPaint.setColor(Color.BLACK);
				mPaint.setAntiAlias(true);
				// ascent is negative, so subtracting it from the top of the text band gives the
				// baseline. With height 20, text size 18, y 0 and an ascent of -17, forwardY is 1
				// and the text is drawn at 1 + 17 - 2 = 16.
				g.drawText(ele,forwardX,forwardY-ascent-2,mPaint);
				mPaint.setAntiAlias(false);
				forwardX += mPaint.measureText(ele);				
			}
		}
		// Painting never shrinks the box; it only raises width up to miniWidth.
		if(width < miniWidth)
			width = miniWidth;
	}
	
	/** 将text进行切割,返回ArrayList，该集合中包含了节符('#数字#')和文本(text).  切割其实就是找子box
	 */ 
	private ArrayList<String> textBreak()
	{	
		// The result alternates text and placeholder and always begins and ends with a text piece,
		// possibly empty. For example, a#1#b gives a, #1#, b, and #1# alone gives an empty string,
		// #1#, an empty string; an empty box gives an empty list.
		ArrayList<String> elements = new ArrayList<String>();
		if(!this.isEmpty())
		{
			// The lazy \d+? still needs a closing #, so it matches the same placeholders as \d+.
			Pattern pat = Pattern.compile("#\\d+?#");
			Matcher mat = pat.matcher(this.text);
			int offset = 0;
			while(mat.find())
			{
				//添加非节符
				elements.add(text.substring(offset,mat.start()));
				//添加节符
				elements.add(mat.group());
				offset = mat.end();
			}
			//text中最后一个节符后面的所有字符
			elements.add(this.text.substring(offset));
		}
		return elements;
	}
	
	//输入符号, 这里已经区分全半角
	public void insertKeyChar(char keyChar)
	{	
		//获取根节点box
		Box root = handle.getRootBox();
		// The ASCII angle brackets are stored as their full-width forms.
		if(keyChar == '>')
			keyChar = String.valueOf("＞").charAt(0);
		if(keyChar == '<')
			keyChar = String.valueOf("＜").charAt(0);
		//如果是全选的时候,先清空Box内容,然后输入符号
		if(root.isSelectionAll)
		{
			// When the whole formula is selected, typing replaces it: the root is cleared, made
			// current and given the character. selectionAll is already off by then, so the
			// recursive call takes the normal path.
			root.setSelectionAll(false);
			handle.setCurrentBox(root);
			root.clear();
			root.insertKeyChar(keyChar);
			return;
		}//end root.isSelectionAll	
		// A selected box has its content replaced by the typed character.
		if(isSelection)
		{
			this.clear();
		}
		StringBuffer buffer = new StringBuffer(this.text);
		// dot is the insertion index into text; caretX grows by the character's width measured at
		// this box's font size.
		buffer.insert(dot,keyChar);
		mPaint.setTextSize(mFontSize);
		this.caretX += mPaint.measureText(String.valueOf(keyChar));			
		dot++;
		this.text = buffer.toString();
		handle.grabFocus();//激活光标
		// resize climbs to the root, so every ancestor widens to fit.
		this.resize();
		handle.repaint();
	}
		
	//输入Box
	public void insertBox(Box box)
	{
		//获取根节点box
		Box root = handle.getRootBox();
		//如果是全选的时候,先清空Box内容,然后输入符号
		if(root.isSelectionAll)
		{	
			// Same whole-formula replacement as insertKeyChar, with the box inserted into the
			// cleared root.
			root.clear();
			handle.setCurrentBox(root);
			root.setSelectionAll(false);
			root.insertBox(box);
			return ;
		}//end root.isSelectionAll
		if(this.isSelection)
		{
			this.clear();
		}
		// The placeholder goes in at dot and dot advances by its length, e.g. 4 for #12#, so the
		// caret sits after the child as one unit. caretX advances by the child's current width.
		box.setID("#"+(++record)+"#");
		box.setParent(this);//设置父box
		// The map key must equal the text placeholder for paint, resize and getMathML to find the
		// child; setParent lets the child's resize climb into this box.
		children.put(box.getID(),box);			
		StringBuffer buffer = new StringBuffer(text);
		buffer.insert(dot, box.getID());
		this.caretX += box.getWidth();
		dot += box.getID().length();
		this.text = buffer.toString();
		handle.grabFocus();//激活光标
		this.resize();
		handle.repaint();
	}

	/** 对当前Box内容中的*,/,括号等符号特殊处理  仅对文本项做过滤处理*/
	private void filteText()
	{
		// Each listed character is turned into a symbol box. The first occurrence is removed, dot
		// is set to its index and insertBox puts a placeholder there, repeating until none is
		// left. The loops end because placeholders hold only # and digits, which are not in these
		// lists.
		char[] chs = {'*','/','(',')','[',']','{','}','|'};
		for(int i=0; i<chs.length; i++)
		{
			while(true)
			{
				StringBuffer buffer = new StringBuffer(text);
				int idx = buffer.indexOf(""+chs[i]);
				if(idx == -1)
				{
					break;	
				}
				else
				{
					// insertBox inserts at dot, so the box lands exactly where the character was.
					this.dot = idx;
					text = buffer.deleteCharAt(this.dot).toString();
					Box box = checkSymbol(chs[i]);			
					insertBox(box);
				}
			}//end while
		}//end for i
		// Entity names left in the text are replaced by bracket boxes in the same way, removing
		// the whole name.
		String[] strs = {"&langle;","&rangle;","&lceil;","&rceil;","&lfloor;","&rfloor;","&Verbar;","&leftLineMiddleBracket;","&rightLineMiddleBracket;"}; 
		for(int i=0; i<strs.length; i++)
		{
			while(true)
			{
				StringBuffer buffer = new StringBuffer(text);
				int idx = buffer.indexOf(""+strs[i]);
				if(idx == -1)
				{
					break;
				}
				else
				{
					this.dot = idx;
					text = buffer.delete(this.dot,this.dot+strs[i].length()).toString();
					Box box = checkSymbol(strs[i]);			
					insertBox(box);
				}
			}//end while
		}//end for i		
	}
	
	/** 判断(,)特殊符号的用途 */ 
	private Box checkSymbol(char ch)
	{
		Box box = null;
		// Maps each character handled by filteText to a symbol code for Selector; any other
		// character returns null.
		switch(ch)
		{
		case '*':
			box = Selector.select("0903",handle);
			break;
		case '(':
			box = Selector.select("1801",handle);
			break;
		case ')':
			box = Selector.select("1802",handle);
			break;
		case '[':
			box = Selector.select("1803",handle);
			break;
		case ']':
			box = Selector.select("1804",handle);
			break;
		case '{':
			box = Selector.select("1805",handle);
			break;
		case '}':
			box = Selector.select("1806",handle);
			break;
		case '|':
			box = Selector.select("1807",handle);
			break;
		case '/':
			box = Selector.select("0913",handle);
			break;
		default:
				
			break;
		}
		return box;
	}
	
	/** 判断括号符特殊符号的用途(主要针对非基础符号) */ 
	private Box checkSymbol(String str)
	{
		// Maps each entity name in filteText's list to a new bracket box; an unmatched name
		// returns null.
		Box box = null;
		if(str.equals("&langle;"))
			box = new LeftAngleBracket(handle);	
		else if(str.equals("&rangle;"))
			box = new RightAngleBracket(handle);
		else if(str.equals("&lceil;"))
			box = new LeftCeilBracket(handle);
		else if(str.equals("&rceil;"))
			box = new RightCeilBracket(handle);
		else if(str.equals("&lfloor;"))
			box = new LeftFloorBracket(handle);
		else if(str.equals("&rfloor;"))
			box = new RightFloorBracket(handle);
		else if(str.equals("&Verbar;"))
			box = new VerbarBracket(handle);
		else if(str.equals("&leftLineMiddleBracket;"))
			box = new LeftLineSquareBracket(handle);
		else if(str.equals("&rightLineMiddleBracket;"))
			box = new RightLineSquareBracket(handle);
			
		
		return box;

	}
	
	/** 判断box属性值是否为空  为空返回true*/
	public boolean isEmpty()
	{
		// A box holding only a placeholder is not empty.
		if(this.text==null || this.text.equals(""))
			return true;
		return false;
	}
	
	
	/** 找到当前点击点具体在哪个Box中,传入的是相对于EditPane的点 */
	public Box findBox(Point point)
	{
		Collection<Box> boxes = children.values();
		Box findBox = null;
		// Returns null when the point lies outside this box. Otherwise it descends into a child
		// whose bounds hold the point, with the last such child in iteration order winning if
		// several do. It returns this box when no child holds the point.
		if(this.inBox(point))
		{
			Iterator<Box> iter = boxes.iterator();
			while(iter.hasNext())
			{
				Box box = iter.next();
				if(box.inBox(point))
					findBox = box.findBox(point);
			}
			if(findBox == null)
				findBox = this;
		}
		return findBox;
	}
	
	
	//判断传入点是否在此Box中
	private boolean inBox(Point point)
	{
		RectF bounds = new RectF(x,y,x+width,y+height);
		// RectF.contains includes the left and top edges, excludes the right and bottom, and is
		// false for an empty rectangle.
		return bounds.contains(point.x,point.y);
	}
	
	//改变当前box大小
	public void resize()
	{
		// An empty box takes its minimum size.
		if(this.isEmpty())
		{
			width = this.miniWidth;
			height = this.miniHeight;
		}
		else
		{
			// Width is the sum of all pieces; height is the tallest non-bracket child or the text
			// size. For example, a measuring 8 followed by a child 20 wide and 30 high, at font
			// 18, gives 28 by 30.
			this.setSize(0,0);
			ArrayList<?> elements = textBreak();
			for(Iterator<?> iter = elements.iterator();iter.hasNext();)
			{
				String element = (String)iter.next();
				if(element.matches("#\\d+#"))
				{
					Box child = children.get(element);
					if(child == null)
						continue;
					else
					{
						// Each child's x is set to the running right edge, so positions are known
						// before painting.
						child.setX(x + width);
						Point dim = child.getSize();						
						width += dim.x;
						// Brackets do not raise the height, so they follow the box rather than
						// grow it.
						if(!(child instanceof Bracket) && height < dim.y)
							height = dim.y;
					}
				}
				else
				{
					mPaint.setTextSize(mFontSize);
					width += mPaint.measureText(element);
					if(height < mPaint.getTextSize())
						height = mPaint.getTextSize();
				}
			}
		}	
		// Both dimensions are kept at least at the minimum.
		if(width < this.miniWidth)
			width = this.miniWidth;
		if(height < this.miniHeight)
			height = this.miniHeight;		
		// Each ancestor recomputes in turn, up to the root.
		if(parent != null)
			parent.resize();
	}
	
	/** 设置光标位置 */ 
	public void setCaretPosition(double caretx)
	{		
		// caretx is in the same coordinates as x. The resulting caretX is stored relative to x,
		// and dot counts the characters of text before the caret.
		if(this.isEmpty())
		{
			this.caretX = 0;
			this.caretY = 0;
		}
		else
		{
			ArrayList<?> elements = textBreak();
			Iterator<?> iter = elements.iterator();
			// oldL is the absolute left edge of the piece being examined.
			float oldL = x;
			float newL = 0;			
			this.dot = 0;
			while(iter.hasNext())
			{
				String ele = (String)iter.next();
				if(ele.matches("#\\d+#"))
				{
					if(children.get(ele) != null && children.get(ele) instanceof Box)
					{
						float boxwidth = children.get(ele).getWidth();
						newL = boxwidth+oldL;//每次取一个box都要累加
						if(caretx < newL)
						{
							// A click past a child's midpoint puts the caret after it. With x 0, a
							// child 20 wide starting at 10 and a click at 25, 25 - 10 = 15 exceeds
							// 10, so caretX becomes 30 and dot moves past the whole placeholder.
							if(caretx - oldL > boxwidth/2)
							{
								this.caretX = newL - x;
								this.dot += ele.length();
								return;
							}
							else
							{
								this.caretX = oldL - x;//更新当前box中光标的位置信息
							    return;
							}
						}//end if(caretx < newL)
						oldL += children.get(ele).getWidth();//如果不满足if则进行下一次循环
					}
				}//end if(ele.matches("#\\d+#"))
				else
				{
					mPaint.setTextSize(mFontSize);
					newL = mPaint.measureText(ele)+oldL;
					if(caretx < newL)
					{
						// Characters are checked one by one: the caret goes before a character
						// when the click is in its left half and after it otherwise. A click
						// exactly on the right edge counts as after.
						for(int i=0; i<ele.length(); i++)
						{
							float charL = mPaint.measureText(ele.substring(i,i+1));
							if(caretx > oldL+charL)
								oldL += charL;
							else if(caretx < oldL + charL/2)
							{
								this.caretX = oldL - x;
								this.dot += i;
								return;
							}
							else //在离字符后半部分更近
							{
								this.caretX = oldL + charL - x;
								this.dot += i+1;
								return;
							}
						}//end for i
					}//end if(caretx < newL)
					else
						oldL = newL;					
				}
				// Pieces wholly left of the click add their full length to dot, and a placeholder
				// with no child adds its length without any width. A click beyond all content
				// leaves dot at the text's length.
				this.dot += ele.length();	
			}//end while
		}//end else if(this.isEmpty())
	}
	
	
	/** 设置光标位置   DEL需要左右移动的控制*/ 
	public void setCaretX(String option)
	{
		// Moves the caret one character. LEFT needs dot above 0 and any other option needs dot
		// below the text's length, or substring throws; caretX changes by that one character's
		// width.
		String temp = null;
		mPaint.setTextSize(mFontSize);//***必须设置大小
		if(option.equals("LEFT"))
		{
			temp = text.substring(dot-1, dot);
			this.caretX -= mPaint.measureText(temp);
			this.dot--;
		}
		else
		{
			temp = text.substring(dot, dot+1);
			this.caretX += mPaint.measureText(temp);
			this.dot++;
		}
	}
	
	//清空当前box及其子box
	public void clear()
	{
		// Clearing resizes to the minimum, which also updates all ancestors; record keeps
		// counting.
		this.setText("");
		this.children.clear();
		this.resize();
		this.dot = 0;
		this.caretX = 0;
		this.isSelection = false;
		return;
	}
	
	/** 当前box或其子box可能已经被选择过,则取消这种被选择的状态 */ 
	public void resetSelection()
	{
		// Clears isSelection on this box and its whole subtree; isSelectionAll is left as it is.
		this.isSelection = false;
		
		//遍历当前Box的子Box,取消所有子box被选中的状态
		Collection<Box> childs = this.children.values();
			Iterator<Box> iter = childs.iterator();
		while(iter.hasNext()) 
		{
			Box box = iter.next();
			box.resetSelection();
			
		}
		return;
	}	
	
	/** 有删除节符的能力 主要给selelctBox批量删除用的*/
	public void simpleDelete(String delID,int option)
	{
		StringBuffer textBuffer = new StringBuffer(text);
		mPaint.setTextSize(mFontSize);
		// 67 is Android's KeyEvent.KEYCODE_DEL. Other options change no text but still run the
		// scroll check, resize and repaint.
		if(option == 67)
		{
			// With an ID, the placeholder is taken to end at dot. For text ab#1#c with dot 5,
			// deleting #1# removes the characters from 2 up to 5, leaving abc with dot 2.
			if(delID != null)//两种情况:(1)传入节符   (2)点DEL时dot=0将选中的Box内容都删除
			{
				// An ID not in the map leaves the text unchanged.
				if(children.get(delID) != null && children.get(delID) instanceof Box)
				{
					Box child = children.get(delID);
					children.remove(delID);//哈希表，移除相应的Box组件
					//取出delID在text中对应的位置
					this.text = textBuffer.delete(dot-(delID.length()),dot).toString();
					dot = dot-(delID.length());
					this.caretX -= child.getWidth();
				}//end if(children.get(ID) instanceof Box)
			}//end if(delID!=null)
			else
			{
				// Without an ID, one character before dot is removed; at dot 0 nothing happens.
				if(dot>0)
				{
					String delChar = text.substring(dot-1,dot);
					this.text = textBuffer.delete(dot-1,dot).toString();
					dot--;
					this.caretX -= mPaint.measureText(delChar);
				}
			}
		}//end if(option == VK_DELETE)
		// If the caret falls left of the pane's horizontal scroll, the pane scrolls so the caret
		// sits at its left edge; this needs a non-null edit pane.
		if(caretX < handle.getEditPane().getScrollX())
			this.handle.getEditPane().scrollTo((int)caretX, 0);
		this.resize();
		handle.repaint();
	}	

	
	/** 生成MathML元素，存储在String类型变量mathML中 子Box的MathML数据通过递归得到*/ 
	public String getMathML()
	{
		// The box's own text is converted first, then each child's placeholder is replaced by that
		// child's MathML, built the same way.
		String value = TextParser.parseText(this.text); 
		Enumeration<String> keys =children.keys();
		while(keys.hasMoreElements())
		{
			String key = keys.nextElement();
			if(children.get(key)== null || !(children.get(key) instanceof Box)) 
				continue;
			Box box = children.get(key);
			value = value.replace(key,box.getMathML());
		}
		// mathTag holds opening and closing tags together; the first half of its tags wraps the
		// front and the rest wraps the back. <mrow><mi></mi></mrow> gives four tags, so <mrow><mi>
		// precedes the value and </mi></mrow> follows it. With an odd count, the extra tag goes to
		// the back.
		ArrayList<String> tags = new ArrayList<>();
		if(mathTag != null && !mathTag.equals(""))
		{
			Pattern pat = Pattern.compile("<.*?>");
			Matcher mat = pat.matcher(mathTag);
			while(mat.find())
			{
				tags.add(mat.group());
			}
			int half = tags.size()/2;
			String startTag = "";
			String endTag = "";
			for(int i=0; i<tags.size(); i++)
			{
				if(i<half)
					startTag += tags.get(i);
				else
					endTag += tags.get(i);
			}
			
			value = startTag + value + endTag;
		}
		
		return value;
	}
	
	/** 给当前Box及其子box分配MathML数据  采用递归判断*/
	public void allotMathML_to_children(Node node) 
	{
		// A text node is appended to text and a template node empties it; any other node has its
		// children read in order.
		if(node.getNodeName().equals("#text"))
		{			
			text += node.getNodeValue();			
		}
		else if(node.getNodeName().equals("template"))
		{
			text = "";
		}
		else
		{
			NodeList nodelist = node.getChildNodes();
			for(int i=0; i<nodelist.getLength(); i++)
			{
				Node localNode = nodelist.item(i);
				// A null symbol ID means the child is plain content added to text; otherwise it
				// becomes a child box.
				String symbolID = SymbolSelect.select(localNode); 
				if(symbolID == null)
				{
					if(!localNode.getNodeName().equals("template"))
					{
						// An mo with no content adds a bare &. An mo with more than four
						// characters, or any node whose text is int;, is an entity whose leading &
						// is absent from the node value. #digits; forms are decoded to a
						// character, and the rest get & put back.
						if(localNode.getNodeName().equals("mo") && localNode.getFirstChild() == null)
							text += "&";
						else if(localNode.getNodeName().equals("mo") && localNode.getFirstChild().getNodeValue().length() > 4 ||
								(localNode.getFirstChild() != null && localNode.getFirstChild().getNodeValue() != null &&
								localNode.getFirstChild().getNodeValue().equals("int;")))
						{
							//当#+数字+;三个同时存在的时候,说明此物为自定义实体
							String cur_text = localNode.getFirstChild().getNodeValue();
							if(cur_text.startsWith("#") && cur_text.endsWith(";"))
							{
								cur_text = cur_text.replace("#", "");
								cur_text = cur_text.replace(";", "");
								int code = Integer.parseInt(cur_text);
								// The code's low 16 bits become two bytes, high byte first; e.g.
								// #300; gives 1 and 44. The unicode charset reads them as UTF-16,
								// big-endian without a byte-order mark. Non-digit content such as
								// #x41; makes parseInt throw.
								byte[] bytes = new byte[] { (byte) (code >> 8), (byte) code };
								try {
									text += new String(bytes,"unicode");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
							else
							{
								text += "&"+localNode.getFirstChild().getNodeValue();
							}
						}
						else if(localNode.getNodeName().equals("mo") && localNode.getFirstChild().getNodeValue().startsWith("#") &&
								localNode.getFirstChild().getNodeValue().endsWith(";"))
						{
							//此节点为数学公式编辑器自定义的实体
							String cur_text = localNode.getFirstChild().getNodeValue();
							// Shorter mo values of the #digits; form are decoded the same way.
							cur_text = cur_text.replace("#", "");
							cur_text = cur_text.replace(";", "");
							int code = Integer.parseInt(cur_text);
							byte[] bytes = new byte[] { (byte) (code >> 8), (byte) code };
							try {
								text += new String(bytes,"unicode");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						else
						{
							// Any other node contributes its first child's value, or its own value
							// when it has no child.
							Node c = localNode.getFirstChild();
							if(c != null)
								text += c.getNodeValue();
							else
								text += localNode.getNodeValue();
						}
					}
				}
				else
				{
					// The child is placed at dot first and then filled from its node, so its
					// contents are parsed inside the child.
					Box childBox = Selector.select(symbolID,handle);
					if( childBox != null)
					{
						//将子box加入到当前box的HashMap中
						this.insertBox(childBox);
						//子box中的text属性以及简单的子属性继续递归
						childBox.allotMathML_to_children(localNode);
					}
					else
					{
						// With no box for a recognized symbol, its first child's value is added as
						// text.
						text += localNode.getFirstChild().getNodeValue();
					}
				}				
				// dot is moved to the end after each node so the next insertBox appends after
				// everything read so far.
				dot = text.length();
			}//end for
		}	
		// After reading, Replaces.unreplaces is applied, invisible-times entities are dropped and
		// thin spaces become plain spaces. filteText then makes symbol boxes of any remaining
		// special characters, and resize updates sizes up the tree.
		text = Replaces.unreplaces(text);
		text = text.replace("&InvisibleTimes;","");
		text = text.replace("&ThinSpace;"," ");
		filteText();
		resize();
	}
	
	/** 给当前Box及其子Box分配MathML数据 重载方法 第一层xml解析过来节点数组*/
	public void allotMathML_to_children(NodeList nodelist) 
	{
		// Top-level variant. The templet, if set, supplies a node name to skip at the start, one
		// to stop at at the end, and a list of tag names.
		String skip_start = null;
		String skip_end = null;
		String[] skip_tag = null;
		if(templet != null)
		{
			skip_start = templet.getSkip_start();
			skip_end = templet.getSkip_end();
			skip_tag = templet.getSkip_tag();
		}
		int length = nodelist.getLength();
		for(int i = 0; i<length; i++)
		{
			Node node = nodelist.item(i);
			// Only the very first node can be skipped and only the very last can end the loop,
			// each when its name matches.
			if(i == 0 && skip_start != null && node.getNodeName().equals(skip_start))
				continue;
			if(i+1 == length && skip_end != null && node.getNodeName().equals(skip_end))
				break;
			//skip_tag中保存的是需要自动跳过的标签	
			if(skip_tag != null)
			{
				for(int j=0; j<skip_tag.length; j++)
				{
					if(node.getNodeName().equals(skip_tag[j]))
					{
					}
				}
			}
			//如果当前处理的是#text节点,只需要追加其值到text属性中即可
			if(node.getNodeName().equals("#text")) //例如：text为空格
			{
				//<minus;1 这种解析出来的为#text
				if(node.getNodeValue().equals("minus;1"))
					text += "&"+node.getNodeValue();
				else
				{
					// For text nodes, minus;1 and plus; get their & back, #digits; is decoded as
					// in the single-Node overload, and anything else is added as it is.
					String cur_text = node.getNodeValue();
					if(cur_text.startsWith("#") && cur_text.endsWith(";"))
					{
						cur_text = cur_text.replace("#", "");
						cur_text = cur_text.replace(";", "");
						int code = Integer.parseInt(cur_text);
						byte[] bytes = new byte[] { (byte) (code >> 8), (byte) code };
						try {
							text += new String(bytes,"unicode");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					else if(cur_text.equals("plus;"))
						text += "&"+cur_text;
					else
						text += cur_text;
				}
			}
			// 如果当前处理的节点的是template节点,只需要将text设置为“”就可以了
			else if(node.getNodeName().equals("template"))
			{
				// A template node empties text, dropping whatever earlier nodes added.
				text = "";
			}			
			else
			{
				//到了这个方法里面,表明为非复杂型符号		
				String symbolID = SymbolSelect.select(node); 
				// Unlike the single-Node overload, an mo with no content adds nothing here.
				if(symbolID == null)
				{
					//将#数字;模式的字符对应为汉字
					if(!node.getNodeName().equals("template") &&
							!(node.getNodeName().equals("mo") && node.getFirstChild() == null))
					{
						// Same entity handling as the single-Node overload.
						if(node.getNodeName().equals("mo") && node.getFirstChild().getNodeValue().length() > 4 || 
								(node.getFirstChild()!=null && node.getFirstChild().getNodeValue()!=null &&
								node.getFirstChild().getNodeValue().equals("int;")))
						{
							//当#+数字+;三个同时存在的时候,说明此物为自定义实体		
							String cur_text = node.getFirstChild().getNodeValue();
							if(cur_text.startsWith("#") && cur_text.endsWith(";"))
							{
								cur_text = cur_text.replace("#", "");
								cur_text = cur_text.replace(";", "");
								int code = Integer.parseInt(cur_text);
								byte[] bytes = new byte[] { (byte) (code >> 8), (byte) code };
								try {
									text += new String(bytes,"unicode");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
							else
							{
								text += "&"+node.getFirstChild().getNodeValue();
							}
							
						}
						else if(node.getFirstChild() != null)
						{
							text += node.getFirstChild().getNodeValue();
						}
					}
				}//end if(symbolID == null)
				else
				{
					// Recognized symbols become child boxes filled recursively from their node.
					Box childBox = Selector.select(symbolID,handle);
					if( childBox != null)
					{
						//将子box加入到当前box的HashMap中
						this.insertBox(childBox);
						//子box中的text属性以及简单的子属性继续递归
						childBox.allotMathML_to_children(node);
					}
					else
					{
						// Without a box, the first child's value is used if that child is a text
						// node; otherwise the last child's value is used.
						if(node.getFirstChild().getNodeName().equals("#text"))
							text += node.getFirstChild().getNodeValue();
						else
							text += node.getLastChild().getNodeValue();
					}
				}				
			}//end else if(node.getNodeName().equals("template"))
			//每完成一次操作以后，即将一个基础节点处理完毕,计算一遍长度
			//例如<mi>a</mi>读完之后，dot=1,即光标应该停在a字母的后面 
			dot = text.length();
		}//end for
		// Same post-processing, symbol conversion and resize as the single-Node overload.
		text = Replaces.unreplaces(text);
		text = text.replace("&InvisibleTimes;","");
		text = text.replace("&ThinSpace;"," ");
		filteText();
		resize();
	}
	
	public MathMLParseTemplet[] getMathMLParseTemplet()
	{
		return new MathMLParseTemplet[] {};
	}
	
	/**
	 * Must be set before the NodeList overload runs for its skip rules to apply.
	 */
	public void setMathMLParseTemplet(MathMLParseTemplet templet)
	{
		this.templet = templet;
	}
	
	/** 输出当前Box中的部分属性值 */ 
	@Override
	public String toString()
	{
		return "<Box ID="+this.ID+">"+"[x="+x+" | y="+y+
			" | width="+this.width+" | height="+this.height+" ]";
	}
	
	/**
	 * Returns the child stored under id, or null when there is none.
	 */
	public Box childrenFind(String id)
	{
		return this.children.get(id);
	}
	
	/**
	 * Only stores the box under id: text gets no placeholder and no parent is set. Paint, resize
	 * and getMathML therefore ignore it until text holds the same key.
	 */
	public void childrenAppend(String id,Box box)
	{
		this.children.put(id,box);
	}
}
