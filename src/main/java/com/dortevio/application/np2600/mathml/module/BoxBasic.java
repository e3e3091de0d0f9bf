/*
 * Holds one editable box of an Android MathML formula editor: it builds its content from a DOM
 * node, keeps that content as a labelled string with nested child boxes, lays it out, paints it
 * onto a Canvas, moves the caret, edits it from key input and turns it back into MathML. Parsing
 * runs through allotMathML_to_children and the string helpers, then filteText turns symbol
 * characters into child boxes through insertBox. After that, resize measures the result and walks
 * up through the parent boxes. Painting relies on the extents that resize computed, and the caret
 * and delete methods keep dot, dotEdit and caretX in step with the same labelled string. A shared
 * HandleMathML supplies the scale, root box, current box and edit pane.
 */
package com.dortevio.application.np2600.mathml.module;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.dortevio.application.np2600.mathml.font.InputFont;
import com.dortevio.application.np2600.mathml.graphics.CommonDashPathEffect;
import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.graphics.SymbolSelect;
import com.dortevio.application.np2600.mathml.module.attribute.TextAttr;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.Bracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.LeftAngleBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.LeftCeilBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.LeftFloorBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.LeftLineSquareBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.RightAngleBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.RightCeilBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.RightFloorBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.RightLineSquareBracket;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.VerbarBracket;
import com.dortevio.application.np2600.mathml.util.CommonLog;
import com.dortevio.application.np2600.mathml.util.Replaces;
import com.dortevio.application.np2600.mathml.util.TextParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BoxBasic extends BoxInfo {
    static final String TAG = "BoxBasic";
    
    /**
     * Counter behind calcNewRecord(); child IDs start at "#001#" because it is incremented before
     * use. insertKeyChar() and insertBox() set it back to zero when a select-all insertion clears
     * the root.
     */
    private int record;
    private int labelrecord=0;
    /**
     * Shared by painting, measuring and caret code; its text size, colour, style, scale and path
     * effect persist between calls, which is why each measuring method sets the text size to
     * mFontSize first.
     */
    private CommonPaint mPaint = new CommonPaint();

    /**
     * Optional skip rules read by allotMathML_to_children(NodeList); while null, no node is
     * skipped.
     */
    private MathMLParseTemplet templet;

    public BoxBasic(HandleMathML handle) {
        super(handle);
    }
    
    /**
     * Builds an empty box whose size, minimum size and font size follow the handle's scale: scale
     * 1 gives 5x10 at font 16, scale 2 gives 10x20 at font 20, scale 3 gives 18x23 at font 24, and
     * any other scale falls back to the scale 2 values. The minimum size gets the same values, so
     * resize() keeps at least that height.
     */
    public static BoxBasic createStandardBox(HandleMathML handle) {
       
        BoxBasic box = new BoxBasic(handle);
        int w = 0;
        int h = 0;
        int size = 0;
       
        switch (handle.getScale()) {
        case 1:
            w = 5;
            h = 10;
            size = 16;
            break;
        case 2:
            w = 10;
            h = 20;
            size = 20;
            break;
        case 3:
            w = 18;
            h = 23;
            size = 24;
            break;
        
        default:
            w = 10;
            h = 20;
            size = 20;
            break;
        }
       
        box.setSize(w, h);
        box.setminiSize(w, h);
        box.setFont(size);
       
        return box;
    }
   
    /**
     * Same pattern as createStandardBox() with smaller metrics: scale 1 gives 3x6 at font 10,
     * scale 2 gives 6x12 at font 12, scale 3 gives 18x20 at font 20, and other scales use the
     * scale 2 values.
     */
    public static BoxBasic createSmallBox(HandleMathML handle) {
       
        BoxBasic box = new BoxBasic(handle);
        int w = 0;
        int h = 0;
        int size = 0;
       
        switch (handle.getScale()) {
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
       
        box.setSize(w, h);
        box.setminiSize(w, h);
        box.setFont(size);

        return box;
    }

    /**
     * Resets the size and minimum size of box from a font size, then gives box that font; this box
     * only supplies the handle's scale. Sizes 10, 12 and 16 map to fixed sizes. Size 20 depends on
     * scale: 2 gives 15x20, 3 gives 18x20, and any other scale keeps the box's current size. Size
     * 24 gives 24x23 at scale 3 and 18x23 otherwise, and unlisted sizes get 6x12. resize() calls
     * it to shrink children whose font is larger than this box's.
     */
    public void changeSize(BoxBasic box, int size) {
    	int sacle = this.handle.getScale();
        switch (size) {
        case 10:
            box.setSize(3.0f, 6.0f);
            box.setminiSize(3.0f, 6.0f);
            break;
        case 12:
            box.setSize(6.0f, 12.0f);
            box.setminiSize(6.0f, 12.0f);
            break;
        case 16:
            box.setSize(5.0f, 10.0f);
            box.setminiSize(5.0f, 10.0f);
            break;
        case 20:
            if (sacle == 2) {
                box.setSize(15.0f, 20.0f);
                box.setminiSize(15.0f, 20.0f);
			}else if (sacle == 3) {
				box.setSize(18.0f, 20.0f);
				box.setminiSize(18.0f, 20.0f);
			}
            break;
        case 24:
            if (sacle == 3) {
				box.setSize(24.0f, 23.0f);
				box.setminiSize(24.0f, 23.0f);
			}else {
				box.setSize(18.0f, 23.0f);
				box.setminiSize(18.0f, 23.0f);
			}
            break;
        default:
            box.setSize(6.0f, 12.0f);
            box.setminiSize(6.0f, 12.0f);
            break;
        }
        box.setFont(size);
    }

    /**
     * Draws the outline for the edit state, then draws each element from textBreak() left to right
     * starting at x. It uses overh from resize() to put all text on one baseline and to line up
     * child boxes, so resize() must have run first. It also raises width to miniWidth when width
     * is smaller.
     */
    public void paint(Canvas g) {
        android.graphics.Typeface font1 = InputFont.getUserTypeface();
        mPaint.setTypeface(font1);
        // An empty box inside an edit pane shows a dashed placeholder rectangle; focus or
        // select-all instead draws a solid outline, or a blue fill when the box is selected.
        if (this.isEmpty() && handle.getEditPane() != null) {
            if (this == handle.getRootBox()) {
                mPaint.setColor(Color.BLACK);
            } else {
                mPaint.setColor(Color.BLACK);
            }
            // Dash pattern of 2 on, 2 off.
            float[] intervals = { 2, 2, 2, 2 };
            CommonDashPathEffect mEffects = new CommonDashPathEffect(intervals, 0);
            mPaint.setPathEffect(mEffects);
            mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
            
            CommonRectF bounds = new CommonRectF(x, y, x + width, y + height);
            g.drawRect(bounds, mPaint);
             
            // The dashed effect is replaced by a zero-interval one before the same paint draws the
            // content below.
            float[] interval = { 0, 0, 0, 0 };
            mEffects = new CommonDashPathEffect(interval, 0);
            mPaint.setPathEffect(mEffects);
            mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
        } else if ((focus || isSelectionAll) && handle.getEditPane() != null) {
            
            CommonRectF bounds = new CommonRectF(x, y, x + width, y + height);
            // Selected content sits on a blue fill; further down, the fallback text colour for a
            // selected box is white instead of black.
            if (isSelection) {
                mPaint.setColor(Color.BLUE);
                mPaint.setStyle(CommonPaint.CommonStyle.FILL);
                g.drawRect(bounds, mPaint);
            } else {
                if (this == handle.getRootBox()) {
                    mPaint.setColor(Color.BLACK);
                } else {
                    mPaint.setColor(Color.GRAY);
                }
                mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
                g.drawRect(bounds, mPaint);
            }
        }

        forwardY = mPaint.getTextSize() / 2.0f; // 当前基线位置
        forwardY = overh - forwardY + y;
        // Worked example: with text size 20, overh 10 and y 0, forwardY becomes 0. Subtracting
        // ascent(), which Android returns as a negative number, moves the baseline down by the
        // font's ascent, less 2 pixels.
        float delta = forwardY - mPaint.ascent() - 2;
        setBaseLine(delta);
        // forwardX is the running pen position; each element advances it by the width it drew.
        setForwardX(x);

        ArrayList<?> elements = textBreak();

        Iterator<?> iter = elements.iterator();
        while (iter.hasNext()) {
            String ele = (String) iter.next();
            // A child ID; textBreak() splits only at labels, and each ID is followed by its own
            // label, so an ID arrives as a whole element.
            if (ele.matches("#[0-9][0-9][0-9]#")) {
                BoxBasic box = children.get(ele);
                if (box != null) {
                	
                	// Selection is pushed down to each child as it is painted; nothing here clears
                	// it again.
                	if (isSelection) {
						box.setSelection(true);
					}
                	// Brackets are resized on every paint, after their siblings have been
                	// measured, since resize() leaves them out of this box's vertical extents.
                	if(box instanceof Bracket){//特殊处理中括号和大括号
				  		box.resize();
				  	}
                	
                    box.setX(forwardX);
                    // Lines the child's overh up with this box's overh: with y 100, overh 15 and a
                    // child overh of 10, the child's top goes to 105.
                    box.setY(overh - box.getOverh() + y);
                    box.paint(g);
                    forwardX += box.getWidth();
                }
            } else if (ele.equals("@000@")) {
                continue;
            } else {
                Node tnode = null;

                mPaint.setTextSize(mFontSize);
                mPaint.setStyle(CommonPaint.CommonStyle.FILL);
                // The default colour comes from this box's own TextAttr, else black; the label
                // that follows the character may override it.
                if (!this.getTextAttr().setTextColor(mPaint))
                    mPaint.setColor(Color.BLACK);

                // Any other label that reaches this point on its own is not drawable text.
                if (ele.matches("@[0-9][0-9][0-9]@"))
                    continue;

                String ele0 = null;
                // Looks ahead one element. In the text/label alternation from textBreak(), the
                // element after a text piece is that piece's label, and reading it here means the
                // loop never visits it separately.
                if (iter.hasNext()) {

                    ele0 = (String) iter.next();

                    if (ele0.matches("@[0-9][0-9][0-9]@")) {
                        if (!ele0.equals("@000@")) {
                            // A parsed label maps to the TextAttr that appendLabel() recorded. Its
                            // colour wins, with white as the fallback on a selected box and black
                            // otherwise.
                            TextAttr ta = attList.get(ele0);
                            if (isSelection) {
                                if (!ta.setTextColor(mPaint)) {
                                    mPaint.setColor(Color.WHITE);
                                }
                            } else {
                                CommonLog.d("wxhdebug", ele+ele0);
                                if (!ta.setTextColor(mPaint)) {
                                    mPaint.setColor(Color.BLACK);
                                }
                            }
                            // The label's node may be a text node without attributes; then its
                            // parent is inspected, so an mi element's mathvariant is found whether
                            // the label points at the element or at its text.
                            tnode = ta.getNode();

                            boolean bold = false;
                            boolean italic = false;
                            if (tnode != null) {
                                if (!tnode.hasAttributes()) {
                                    tnode = tnode.getParentNode();
                                }
                                if (tnode.hasAttributes() && tnode.getNodeName().equals("mi")) {
                                    org.w3c.dom.NamedNodeMap attrs = tnode.getAttributes();
                                    Node nod = attrs.getNamedItem("mathvariant");
                                    if (nod != null) {
                                        String atv = nod.getNodeValue();
                                        // tf adds 1 when the first pattern matches and 2 when
                                        // "italic" matches, so both together give 3.
                                        int tf = 0;
                                        bold = atv.matches(".*?blod.*?");
                                        if (bold) {
                                            tf = tf + 1;
                                        }
                                        italic = atv.matches(".*?italic.*?");
                                        if (italic) {
                                            tf = tf + 2;
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

                // Strips any label from the piece so that only visible characters are drawn and
                // measured.
                ele = ele.replaceAll("@[0-9][0-9][0-9]@", "");

                // Horizontal text scaling applies only when the box asks for it; once set, it
                // stays on the shared paint.
                if (getTextNeedScalesH())
                    mPaint.setTextScaleX(getTextScale());
                // Anti-aliasing is enabled only around this drawText call.
                mPaint.setAntiAlias(true);
                g.drawText(ele, forwardX, getBaseLine(), mPaint);
                mPaint.setAntiAlias(false);
                // Advances by the width measured at the paint's current size and scale.
                forwardX += mPaint.measureText(ele);
            }
        }
        // Keeps the painted width from dropping below the minimum width.
        if (width < miniWidth)
            width = miniWidth;
    }

    private ArrayList<String> textBreak() {
        ArrayList<String> elements = new ArrayList<String>();

        if (!isEmpty()) {
            Pattern pat = Pattern.compile("@[0-9][0-9][0-9]@");
            Matcher mat = pat.matcher(text);
            int offset = 0;
            while (mat.find()) {
                elements.add(text.substring(offset, mat.start()));
                elements.add(mat.group());
                offset = mat.end();
            }
            elements.add(text.substring(offset));
        }

        return elements;
    }

    public void insertKeyChar(char keyChar) {
        BoxBasic root = handle.getRootBox();
        if (keyChar == '>') {
            keyChar = String.valueOf("＞").charAt(0);
        }
        if (keyChar == '<') {
            keyChar = String.valueOf("＜").charAt(0);
        }

        // Select-all replaces everything: the root is cleared, made current and given the
        // character. Its flag is cleared first, so the recursive call takes the normal branch.
        if (root.isSelectionAll) {
            root.setSelectionAll(false);
            handle.setCurrentBox(root);
            root.clear();
            record = 0;
            root.insertKeyChar(keyChar);
        } else {
            // Typing into a selected box replaces its whole content.
            if (isSelection)
                this.clear();
            CommonLog.i(TAG, "---------insertKeyChar---before-------text is: "+text);
            CommonLog.i(TAG, "---------insertKeyChar---before-------dot is: "+dot+" dotEdit is: "+dotEdit);    
            StringBuffer buffer = new StringBuffer(text);
            buffer.insert(dotEdit, keyChar + "@000@");
            mPaint.setTextSize(mFontSize);
            caretX += mPaint.measureText(String.valueOf(keyChar));
            dot++;
            dotEdit += 6;
            text = buffer.toString();
            CommonLog.i(TAG, "---------insertKeyChar---end-------text is: "+text);
            CommonLog.i(TAG, "---------insertKeyChar---end-------dot is: "+dot+" dotEdit is: "+dotEdit);    
            handle.grabFocus();
            // resize() recomputes this box and every ancestor, so the next paint uses the new
            // width.
            resize();
        }
    }

    public void insertBox(BoxBasic box) {
        BoxBasic root = handle.getRootBox();
        if (root.isSelectionAll) {
            root.clear();
            record = 0;
            handle.setCurrentBox(root);
            root.setSelectionAll(false);
            root.insertBox(box);
        } else {
            if (isSelection)
                this.clear();
            CommonLog.i(TAG, "---------insertBox----before------text is: "+text);
            CommonLog.i(TAG, "---------insertBox----before------dot is: "+dot+" dotEdit is: "+dotEdit);
            box.setID("#" + calcNewRecord() + "#");
            box.setParent(this);
            children.put(box.getID(), box);

            StringBuffer buffer = new StringBuffer(text);
            buffer.insert(dotEdit, box.getID() + "@000@");
            // With an ID such as "#003#", dotEdit grows by 10; caretX grows by the child's width
            // as it stands now.
            caretX += box.getWidth();
            dotEdit += box.getID().length() + 5;
            text = buffer.toString();
            // dot is recomputed from the whole text rather than incremented; the ID's five
            // characters count as visible positions.
            dot = text.replaceAll("@[0-9][0-9][0-9]@", "").length();
            CommonLog.i(TAG, "---------insertBox---end-------text is: "+text);
            CommonLog.i(TAG, "---------insertBox---end-------dot is: "+dot+" dotEdit is: "+dotEdit); 
            handle.grabFocus();

            resize();
        }
    }

    private void filteText() {
        char chs[] = new char[] { '/', '(', ')', '[', ']', '{', '}', '|', '⋯', '∓', '≺', '≻', '⊲', '⊳', '⋰', '⋱', '°', '▱',
                '◯', '∴', '↑' };
        for (int i = 0; i < chs.length; i++) {
            while (true) {
                StringBuffer buffer = new StringBuffer(text);
                int idx = buffer.indexOf("" + chs[i]);
                if (idx == -1) {
                    break;
                }
                dotEdit = idx;
                // The character at idx is followed by its label: in "a@001@(@002@", idx is 6 and
                // the label is "@002@" at 7 to 12. Those six characters are deleted, and the new
                // box's ID lands at index 6, giving "a@001@#001#@000@" for a first child.
                String attLabel = buffer.substring(dotEdit + 1, dotEdit + 1 + 5);
                text = buffer.delete(dotEdit, dotEdit + 5 + 1).toString();
                BoxBasic box = checkSymbol(chs[i]);
                // The TextAttr recorded for the deleted label becomes the box's attribute.
                TextAttr ta = attList.get(attLabel);
                box.getTextAttr().setId(attLabel);
                box.setTextAttr(ta);
                insertBox(box);
            }
        }
        String strs[] = new String[] { "&langle;", "&rangle;", "&lceil;", "&rceil;", "&lfloor;", "&rfloor;",
                "&Verbar;", "&leftLineMiddleBracket;", "&rightLineMiddleBracket;" };
        for (int i = 0; i < strs.length; i++) {
            while (true) {
                StringBuffer buffer = new StringBuffer(text);
                int idx = buffer.indexOf("" + strs[i]);

                if (idx == -1) {
                    break;
                }
                dotEdit = idx;
                // Here the label is read after the delete: StringBuffer.delete changes buffer in
                // place, so the five characters now at idx are the label that followed the entity.
                text = buffer.delete(dotEdit, dotEdit + strs[i].length()).toString();
                String attLabel = buffer.substring(dotEdit, dotEdit + 5);
                BoxBasic box = checkSymbol(strs[i]);
                TextAttr ta = attList.get(attLabel);
                box.getTextAttr().setId(attLabel);
                box.setTextAttr(ta);
                insertBox(box);
            }
        }

    }

    /**
     * Maps a symbol character to a new box from Selector.select with a fixed symbol code and this
     * box's handle; a character without a case returns null.
     */
    private BoxBasic checkSymbol(char ch) {
        BoxBasic box = null;
        switch (ch) {
        case '(':
            box = Selector.select("1801", this.handle);
            break;
        case ')':
            box = Selector.select("1802", this.handle);
            break;
        case '.':
            box = Selector.select("0109", this.handle);
            break;
        case '/':
            box = Selector.select("0913", this.handle);
            break;
        case '[':
            box = Selector.select("1803", this.handle);
            break;
        case ']':
            box = Selector.select("1804", this.handle);
            break;
        case '{':
            box = Selector.select("1805", this.handle);
            break;
        case '|':
            box = Selector.select("1807", this.handle);
            break;
        case '}':
            box = Selector.select("1806", this.handle);
            break;
        case '⋯':
            box = Selector.select("2050", this.handle);
            break;
        case '∓':
            box = Selector.select("2061", this.handle);
            break;
        case '≺':
            box = Selector.select("2062", this.handle);
            break;
        case '≻':
            box = Selector.select("2063", this.handle);
            break;
        case '⊲':
            box = Selector.select("2064", this.handle);
            break;
        case '⊳':
            box = Selector.select("2065", this.handle);
            break;
        case '⋰':
            box = Selector.select("2066", this.handle);
            break;
        case '⋱':
            box = Selector.select("2067", this.handle);
            break;
        case '°':
            box = Selector.select("2068", this.handle);
            break;
        case '▱':
            box = Selector.select("2090", this.handle);
            break;
        case '◯':
            box = Selector.select("2093", this.handle);
            break;
        case '∴':
            box = Selector.select("2098", this.handle);
            break;
        case '↑':
            box = Selector.select("2104", this.handle);
            break;
        }
        return box;
    }

    /**
     * Maps a bracket entity string to a new instance of the matching bracket class; any other
     * string returns null.
     */
    private BoxBasic checkSymbol(String str) {
        BoxBasic box = null;
        if (str.equals("&langle;")) {
            box = new LeftAngleBracket(this.handle);
        } else if (str.equals("&rangle;")) {
            box = new RightAngleBracket(this.handle);
        } else if (str.equals("&lceil;")) {
            box = new LeftCeilBracket(this.handle);
        } else if (str.equals("&rceil;")) {
            box = new RightCeilBracket(this.handle);
        } else if (str.equals("&lfloor;")) {
            box = new LeftFloorBracket(this.handle);
        } else if (str.equals("&rfloor;")) {
            box = new RightFloorBracket(this.handle);
        } else if (str.equals("&Verbar;")) {
            box = new VerbarBracket(this.handle);
        } else if (str.equals("&leftLineMiddleBracket;")) {
            box = new LeftLineSquareBracket(this.handle);
        } else if (str.equals("&rightLineMiddleBracket;")) {
            box = new RightLineSquareBracket(this.handle);
        }
        return box;
    }

    /**
     * True when text is null or has no characters; labels count as content, so a box holding only
     * a label is not empty.
     */
    public boolean isEmpty() {
        if (text == null || text.equals("") || text == null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the deepest box under point, or null when point lies outside this box. It descends
     * into every child whose bounds hold the point, and when several do, the last one visited in
     * the iteration order of children wins. If none holds it, this box is the answer.
     */
    public BoxBasic findBox(Point point) {
        Collection<BoxBasic> boxes = children.values();
        BoxBasic findBox = null;
        BoxBasic box = null;
        if (inBox(point)) {
            Iterator<BoxBasic> iter = boxes.iterator();
            while (iter.hasNext()) {
                box = iter.next();
                if (box.inBox(point)) {
                    findBox = box.findBox(point);
                }
            }
            if (findBox == null) {
                findBox = this;
            }
        }
        return findBox;
    }

    /**
     * Tests point against the rectangle at x, y with the current width and height, so results
     * follow the last layout and positioning.
     */
    private boolean inBox(Point point) {
        
        CommonRectF bounds = new CommonRectF(x, y, x + width, y + height);
        return bounds.contains(point.x, point.y);
    }

    // 重算调整大小
    public void resize() {
        // Recomputes width, height, overh and underh from the content, then calls the parent's
        // resize(), so one change lays out every ancestor up to the root again. Child boxes are
        // placed at x plus the width accumulated so far. Plain text adds its measured width at
        // mFontSize. An empty box gets width 2 and the miniHeight extents, and height never ends
        // below miniHeight.
        BoxBasic child;
        String element;

        if (this.isEmpty()) {
            miniWidth = 2;
            width = miniWidth;
            height = miniHeight;
            overh = miniHeight / 2.0f;
            underh = miniHeight / 2.0f;
        } else {
            // setSize(0, 0) restarts width and height before accumulating; overh and underh keep
            // their previous values unless a case below replaces them.
            setSize(0, 0);
            ArrayList<?> elements = textBreak();
            Iterator<?> iter = elements.iterator();
            while (iter.hasNext()) {
                element = (String) iter.next();
                if (element.matches("#[0-9][0-9][0-9]#")) {
                    child = children.get(element);
                    if (child != null) {
                        // A child whose font is larger than this box's is brought down with
                        // changeSize(), together with any of its direct children that are also
                        // larger; deeper descendants are not visited here.
                        if (child.getFont() > mFontSize) {
                            Iterator<?> it = child.children.keySet().iterator();
                            while (it.hasNext()) {
                                String num = (String) it.next();
                                BoxBasic childchild = child.children.get(num);
                                if (childchild.getFont() > mFontSize) {
                                    changeSize(childchild, mFontSize);
                                }
                            }
                            changeSize(child, mFontSize);
                        }
                        // Children sit left to right in text order, starting at this box's x.
                        child.setX(x + width);
                        Point dim = child.getSize();
                        width += dim.x;
                        float dimoh = child.getOverh();
                        float dimuh = child.getUnderh();
                        // Bracket children are left out of overh and underh so their height does
                        // not grow the line; paint() resizes them separately.
                        if (!(child instanceof Bracket)) {
                            if (overh < dimoh) {
                                overh = dimoh;
                            }
                        }
                        if (!(child instanceof Bracket)) {
                            if (underh < dimuh) {
                                underh = dimuh;
                            }
                        }
                        // With overh and underh at 10 from text of size 20, a child with overh 12
                        // and underh 8 makes overh 12 and height 22.
                        height = overh + underh;

                    }
                } else if (!element.matches("@[0-9][0-9][0-9]@")) {
                    mPaint.setTextSize(mFontSize);
                    width += mPaint.measureText(element);

                    // Text raises height only up to the text size and then splits it evenly; when
                    // height already reaches that size, the text leaves the vertical extents
                    // alone.
                    if (height < mPaint.getTextSize()) {
                        height = mPaint.getTextSize();
                        overh = height / 2;
                        underh = height / 2;
                    }
                    // miniWidth follows the smallest non-zero running width seen during this pass.
                    if (width < miniWidth && width != 0) {
                        miniWidth = width;
                    }
                }
            }
        }
        // Content with no measurable width, such as labels only, gets width 3.
        if (width < miniWidth && width == 0) {
            miniWidth = 3;
            width = miniWidth;
        }
        // Every box keeps at least miniHeight, split evenly above and below.
        if (height < miniHeight) {
            height = miniHeight;
            overh = miniHeight / 2;
            underh = miniHeight / 2;
        }
        if (parent != null) {
            parent.resize();
        }

    }

    // 根据X坐标计算插字符位置
    public void setCaretPosition(double caretx) {
        // Places the caret from an x offset measured from this box's left edge, walking the
        // elements and summing widths until one spans caretx. A child box snaps caretX to
        // whichever of its edges is nearer; a text piece puts caretX at the piece's right edge.
        // dot and dotEdit are rebuilt from zero: each piece adds its length to dot, and that
        // length plus 5 to dotEdit for its label. Past the content, caretX keeps its old value
        // while dot and dotEdit reach the end; an empty box leaves dot and dotEdit as they are.
        if (isEmpty()) {
            caretX = 0;
            caretY = 0;
        } else {
            ArrayList<?> elements = textBreak();
            Iterator<?> iter = elements.iterator();
            float oldL = 0;
            float newL = 0;
            String ele;
            dot = 0;
            dotEdit = 0;
            while (iter.hasNext()) {
                ele = (String) iter.next();
                if (ele.matches("#[0-9][0-9][0-9]#")) {
                    if (children.get(ele) != null && children.get(ele) instanceof BoxBasic) {
                        float boxwidth = children.get(ele).getWidth();
                        newL = boxwidth + oldL;
                        // With a 30-wide box starting at oldL 10, caretx 30 lies past the midpoint
                        // 25, so caretX becomes 40; caretx 20 gives 10.
                        if (caretx < newL) {
                            if (caretx - oldL > boxwidth / 2)
                                caretX = newL;
                            else
                                caretX = oldL;
                            // For an ID "#001#", dot grows by 5 and dotEdit by 10.
                            dot += ele.length();
                            dotEdit += ele.length() + 5;
                            break;
                        }
                        oldL += children.get(ele).getWidth();
                        dot += ele.length();
                        dotEdit += ele.length() + 5;
                    }
                } else if (!ele.matches("@[0-9][0-9][0-9]@") && ele != null && !ele.isEmpty()) {
                    CommonLog.i(TAG, "----setCaretPosition----ele = "+ele);
                    mPaint.setTextSize(mFontSize);
                    newL = mPaint.measureText(ele) + oldL;
                    if (caretx < newL) {
                        caretX = newL;
                        dot += ele.length();
                        dotEdit += ele.length() + 5;
                        break;
                    }
                    oldL = newL;
                    dot += ele.length();
                    dotEdit += ele.length() + 5;
                }
                CommonLog.i(TAG, "----setCaretPosition----dot = "+dot+"; dotEdit = "+dotEdit); 
            }
            CommonLog.i(TAG, "----setCaretPosition----PointX = "+caretx+ "; this.caretX = "+ caretX);
            CommonLog.i(TAG, "----setCaretPosition----dot = "+dot+"; dotEdit = "+dotEdit);
        }
    }

    // 根据插入符位置计算该位置X坐标
    public void setCaretX(String option) {
        // Moves the caret one element left for "LEFT", or one element right for any other option,
        // updating caretX, dot and dotEdit from the labelled text. Going left, it drops the
        // five-character label before dotEdit, finds the end of the last label before that, and
        // steps back over the piece in between. In "a@001@b@002@" with dotEdit 12, ptr is 6 and
        // the piece is "b": caretX drops by its width, dot by 12 - 5 - 6 = 1, and dotEdit becomes
        // 6. Going left needs dotEdit of at least 5, or substring throws.
        String temp = null;
        int ptr = 0;
        String keyString = null;
        mPaint.setTextSize(mFontSize);
        CommonLog.i(TAG, "--------text is: "+text);

        CommonLog.i(TAG, "----setCaretX----dot = "+dot+"; dotEdit = "+dotEdit);
        Pattern p = Pattern.compile("@[0-9][0-9][0-9]@");
        if (option.equals("LEFT")) {

            temp = text.substring(0, dotEdit - 5);
            CommonLog.i(TAG, "--------tempXX is: "+temp);
            Matcher mat = p.matcher(temp);

            ptr = 0;

            // 查找所有的@XXX@,并把最后一个@XXX@的位置存在ptr中
            while (mat.find()) {
                ptr = mat.end();
            }
            CommonLog.i(TAG, "--------ptr is: "+ptr);
            // 得到最后一个@XXX@之后到dotEdit位置的文字
            temp = temp.substring(ptr);

            CommonLog.i(TAG, "--------temp is: "+temp);

            // ptr 0 means the piece was the first in text, so the caret goes to the very start.
            if (ptr != 0) {
                caretX -= mPaint.measureText(temp);
                dot -= (dotEdit - 5 - ptr);
            } else {
                caretX = 0;
                dot = 0;
            }
            dotEdit = ptr;

        } else {
            // Going right takes the text up to and including the next label. From dotEdit 6 in
            // "a@001@b@002@" that is "b@002@", so caretX grows by the width of "b", dot by 1 and
            // dotEdit by 6. At the end of text, temp is empty and nothing changes.
            temp = text.substring(dotEdit);
            CommonLog.i(TAG, "--------tempXX is: "+temp);
            Matcher m = p.matcher(temp);

            if (m.find()) {
                ptr = m.end();
            } else {
                ptr = temp.length();
            }
            CommonLog.i(TAG, "--------ptr is: "+ptr);

            temp = temp.substring(0, ptr);
            temp = temp.replaceAll("@[0-9][0-9][0-9]@", "");
            CommonLog.i(TAG, "--------temp is: "+temp);
            
            caretX += mPaint.measureText(temp);
            dot += temp.length();
            dotEdit += ptr;
        }
        CommonLog.i(TAG, "-----setCaretX---dot = "+dot+"; dotEdit = "+dotEdit);
    }
   
    // 清空
    public void clear() {
        // Empties the box: text and children are dropped, layout is recomputed up through the
        // parents, and the caret and selection flag are reset. attList and the ID and label
        // counters keep their state.
        this.setText("");
        children.clear();
        resize();
        dot = 0;
        dotEdit = 0;
        caretX = 0;
        isSelection = false;
    }

    // 清空box的选中状态
    public void resetSelection() {
        // Clears the selection flag here and, recursively, in every descendant.
        isSelection = false;
        BoxBasic box = null;
        Collection<BoxBasic> childs = children.values();
        Iterator<BoxBasic> iter = childs.iterator();
        while (iter.hasNext()) {
            box = iter.next();
            box.resetSelection();
        }

    }

    // 删除
    public void simpleDelete(String delID, int option) {
        // Handles backspace (KEYCODE_DEL) by removing the element just before the caret; other key
        // codes delete nothing but still scroll, resize and repaint. delID names what lies before
        // the caret. A child ID with its label, such as "#001#@000@", removes that child and its
        // text. Otherwise one text piece is removed, the same way setCaretX("LEFT") steps over it.
        // handle.getEditPane() is used unconditionally, so an edit pane must exist.
        StringBuffer textBuffer = new StringBuffer(text);

        String temp;
        String tempID = new String(delID);
        tempID = tempID.replaceAll("@[0-9][0-9][0-9]@", "");
            CommonLog.i(TAG, "---simpleDelete-----delID is: "+delID);
            CommonLog.i(TAG, "---simpleDelete-----text is: "+text);
            CommonLog.i(TAG, "---simpleDelete-----dot = "+dot+"; dotEdit = "+dotEdit);
            CommonLog.i(TAG, "---simpleDelete-----delIDLen = "+delID.length());

            mPaint.setTextSize(mFontSize);
            if (option == KeyEvent.KEYCODE_DEL) {
                // delID counts as a box when its characters 0 and 4 are '#'; tempID is delID with
                // the labels stripped, the key under which the child is stored.
                if ((delID.charAt(0) == '#') && (delID.length() >= 5) && delID.charAt(4) == '#') {

                    if (children.get(tempID) != null && children.get(tempID) instanceof BoxBasic) {
                        // delete the box from children
                        BoxBasic child = children.get(tempID);
                        children.remove(tempID);
                        // delete the text between a pair of '@' ,settle the caret
                        // dot、caretX、dotEdit
                        text = textBuffer.delete(dotEdit - delID.length(), dotEdit).toString();
                        dot -= tempID.length();
                        dotEdit -= delID.length();
                        caretX -= child.getWidth();
                    }
                } else {

                    // At dot 0 there is nothing to the left, so nothing is removed.
                    if (dot > 0) {
                        temp = textBuffer.substring(0, dotEdit - 5);

                        Pattern p = Pattern.compile("@[0-9][0-9][0-9]@");
                        Matcher mat = p.matcher(temp);
                        int ptr = 0;
                        while (mat.find()) {
                            ptr = mat.end();
                        }
                        // temp spans the piece and its label, from the end of the previous label
                        // to dotEdit; in "a@001@b@002@" with dotEdit 12, that is "b@002@", deleted
                        // from index 6.
                        temp = textBuffer.substring(ptr, dotEdit);
                        CommonLog.i(TAG, "--------delChar is: "+temp);
                        // delete the text between a pair of '@' ,settle the caret
                        // dot、caretX、dotEdit

                        text = textBuffer.delete(ptr, dotEdit).toString();

                        // dot drops by the piece length: 12 - 5 - 6 = 1 in that example.
                        dot -= (dotEdit - 5 - ptr);
                        dotEdit = ptr;

                        temp = temp.replaceAll("@[0-9][0-9][0-9]@", "");
                        this.caretX -= mPaint.measureText(temp);
                    }
                }
            }

            CommonLog.i(TAG, "---simpleDelete over-----text is: "+text);
            
            CommonLog.i(TAG, "-----simpleDelete over---dot = "+dot+"; dotEdit = "+dotEdit);
            // Scrolls the edit pane left when the caret has moved before its visible area.
            if(this.caretX < handle.getEditPane().getScrollX()){
            	handle.getEditPane().scrollTo((int)this.caretX, 0);            	
            }
            resize();
            handle.repaint();
    }

    // 计算并返回MathML 表示串
    public String getMathML() {
        // Produces this box's MathML. Labels are removed and TextParser.parseText converts the
        // plain text. Each child ID found in the result is replaced by that child's own
        // getMathML() output, so the call recurses through the whole child tree. Finally, the
        // result is wrapped in the tags held in mathTag.
        String temp = new String(text);

        temp = temp.replaceAll("@[0-9][0-9][0-9]@", "");
        CommonLog.i(TAG, "---getMathML-----temp is: "+temp);
        String value = TextParser.parseText(temp);
        CommonLog.i(TAG, "---getMathML-----text is: "+text);
        CommonLog.i(TAG, "---getMathML-----value is: "+value);
        // 把子盒子的ID替换为子盒子的MathML串
        Enumeration<String> enu = children.keys();
        while (enu.hasMoreElements()) {
            String key = enu.nextElement();
            if (children.get(key) != null && children.get(key) instanceof BoxBasic) {
                BoxBasic box = children.get(key);
                value = value.replace(key, box.getMathML());
             }
          }
        ArrayList<String> tags = new ArrayList<String>();
       
        if (mathTag != null && !mathTag.equals("")) {
            Pattern pat = Pattern.compile("<.*?>");
            Matcher mat = pat.matcher(mathTag);
            while (mat.find()) {
                tags.add(mat.group());
            }
           
            // The tags found in mathTag are split in half: the first half opens and the rest
            // closes. "<msqrt><mrow></mrow></msqrt>" yields 4 tags and half 2, so the start is
            // "<msqrt><mrow>" and the end is "</mrow></msqrt>"; with an odd count, the extra tag
            // goes to the end.
            int half = tags.size()/2;
            String startTag = "";
            String endTag = "";
           
            for (int i = 0; i < tags.size(); i++) {
                if (i<half) {
                    startTag += tags.get(i); 
                } else {
                    endTag += tags.get(i);
                }
            }
           
            value = startTag + value + endTag;    
       }
        return value;
    }

    /**
     * Returns false here; a subclass can override it.
     */
    public boolean textUnicodeToBox(Node lNode, byte[] data) throws UnsupportedEncodingException {
        return false;
    };

    /**
     * Returns false here, which makes allotMathML_to_children() fall back to plain text handling;
     * an override that returns true takes the node over.
     */
    public boolean textToBox(Node lNode, String data) {
        return false;
    };

    public String appendLabel(Node node) {
        String ret = "@" + calcNewLabelrecord() + "@";
        mTextAttr.setNode(node);
        TextAttr txtattr = new TextAttr(ret, node);
        attList.put(ret, txtattr);

        return ret;
    }

    /**
     * Formats a number as three digits: 7 gives "007" and 42 gives "042", while three or more
     * digits stay as they are. It does not touch record.
     */
    public String calcNewRecord(int record) {
        String lbr = "" + record;
        int l = lbr.length();
        if (l == 1)
            lbr = "00" + lbr;
        else if (l == 2)
            lbr = "0" + lbr;
        else if (l == 0)
            lbr = "000";
        return lbr;
    }

    /**
     * Increments record first, then pads as calcNewRecord(int) does, so successive calls give
     * "001", "002" and so on.
     */
    private String calcNewRecord() {
        String lbr = "" + (++record);
        int l = lbr.length();
        if (l == 1)
            lbr = "00" + lbr;
        else if (l == 2)
            lbr = "0" + lbr;
        else if (l == 0)
            lbr = "000";
        return lbr;
    }

    /**
     * Label counterpart of calcNewRecord(), advancing labelrecord.
     */
    private String calcNewLabelrecord() {
        String lbr = "" + (++labelrecord);
        int l = lbr.length();
        if (l == 1)
            lbr = "00" + lbr;
        else if (l == 2)
            lbr = "0" + lbr;
        else if (l == 0)
            lbr = "000";
        return lbr;
    }

    /**
     * Copies this box's parent baseline to childBox and marks childBox's baseline as set, but only
     * when thisBox's parent reports a baseline other than 12345f; otherwise childBox is left
     * alone.
     */
    public void setBaseLineFunc(BoxBasic thisBox, BoxBasic childBox) {
        float i = thisBox.getParent().getBaseLine();
        if (i != 12345f) {
            childBox.setBaseLineSet();
            childBox.setBaseLine(getParent().getBaseLine());
        }
    }

    /**
     * Vertical distance between the text baselines of two boxes, each taken as the baseline of
     * text centred in its box: (height - textSize) / 2 - ascent + y. With height 30, text size 20
     * and y 0, the first term is 5, and the negative ascent() moves the baseline down by the
     * font's ascent. Each box's own paint supplies its text size and ascent, so the result depends
     * on what was last set on those paints.
     */
    public float getDeltaInTwoBox(BoxBasic box1, BoxBasic box2) {
        float forwardY1 = box1.mPaint.getTextSize();
        float forwardY2 = box2.mPaint.getTextSize();

        forwardY1 = (box1.height - forwardY1) / 2.0f - box1.mPaint.ascent() + box1.y;
        forwardY2 = (box2.height - forwardY2) / 2.0f - box2.mPaint.ascent() + box2.y;
        return forwardY1 - forwardY2;
    }

    /**
     * Same baseline of box1, compared against a given baseline bsl instead of another box.
     */
    public float getDeltaInTwoBox(BoxBasic box1, float bsl) {
        float forwardY1 = box1.mPaint.getTextSize();

        forwardY1 = (box1.height - forwardY1) / 2.0f - box1.mPaint.ascent() + box1.y;

        return forwardY1 - bsl;
    }

    /**
     * Returns the box width paired with a font size, matching the widths that createStandardBox()
     * and createSmallBox() use: 16 gives 5, 20 gives 10, 24 gives 18, 10 gives 3, 12 gives 6, and
     * any other size gives 6.
     */
    public float calcFontWeight(int size) {
        float ret = 6.0f;
        switch (size) {
        case 16:
            ret = 5.0f;
            break;
        case 20:
            ret = 10.0f;
            break;
        case 24:
            ret = 18.0f;
            break;
        case 10:
            ret = 3.0f;
            break;
        case 12:
            ret = 6.0f;
            break;
        }

        return ret;
    }

    /**
     * Builds this box from a DOM node. Text becomes labelled characters through the string
     * helpers, and recognised symbols become child boxes that are filled recursively. A #text
     * node, a template node or an element matching the structural list is handled on its own; any
     * other node has its children processed one by one. dot and dotEdit are kept at the end of
     * text, so insertBox() places each new child after what came before. Entity clean-up,
     * filteText() and resize() finish the build.
     */
    public void allotMathML_to_children(Node node) {
        // The name test below is a substring match against this list, so mo and ms, which occur
        // inside mover and msqrt, also take that branch.
        String filteElementNames = "msqrt;msub;msup;mfrac;mroot;msubsup;munder;mover;munderover;menclose;mtable;";
        // Text of the form "#...;" holds character references and goes through
        // stringManipulation(); other text is added one labelled character at a time.
        if (node.getNodeName().equals("#text") && node.getNodeValue().startsWith("#")
                && node.getNodeValue().endsWith(";")) {
            String cur_text = node.getNodeValue();
            stringManipulation(cur_text, node);
        } else if (node.getNodeName().equals("#text")) {
            stringAppendBreakLabel(node.getNodeValue(), node);
        } else if (node.getNodeName().equals("template")) {
            // A template node replaces the whole text with a single label.
            text = "" + appendLabel(node);
        } else if (filteElementNames.matches(".*?" + node.getNodeName() + ".*?")) {
            Node localNode = node;
            // SymbolSelect maps the node to a symbol code, or to null when the node is handled as
            // plain content.
            String symbolID = SymbolSelect.select(localNode);
            if (symbolID == null) {
                if (localNode.getNodeName().equals("template")) {

                } else if (localNode.getNodeName().equals("mo") && localNode.getFirstChild() == null) {
                    // An mo without a child adds "&" followed by its label.
                    this.text += "&" + appendLabel(node);
                } else if ((localNode.getNodeName().equals("mo") && localNode.getFirstChild().getNodeValue().length() > 4)
                        || (localNode.getFirstChild() != null && localNode.getFirstChild().getNodeValue() != null && (localNode
                                .getFirstChild().getNodeValue().equals("int;")))) {
                    String cur_text = localNode.getFirstChild().getNodeValue();
                    stringManipulation(cur_text, localNode);

                } else if ((localNode.getNodeName().equals("mo") || localNode.getNodeName().equals("mi"))
                        && localNode.getFirstChild().getNodeValue().startsWith("#")
                        && localNode.getFirstChild().getNodeValue().endsWith(";")) {

                    String cur_text = localNode.getFirstChild().getNodeValue();
                    stringManipulation(cur_text, localNode);
                } else {
                    Node c = localNode.getFirstChild();
                    if (c != null) {
                        if (!textToBox(c, c.getNodeValue()))
                            stringAppendBreakLabel(c.getNodeValue(), c);
                    } else {
                        if (!textToBox(localNode, localNode.getNodeValue()))
                            stringAppendBreakLabel(localNode.getNodeValue(), localNode);
                    }
                }
            } else {
                // A recognised symbol becomes a child box appended at the end of text. The token
                // elements mo, mi and mn pass their last child to the child's parse; other
                // elements pass themselves.
                BoxBasic childBox = Selector.select(symbolID, this.handle);
                if (childBox != null) {
                    insertBox(childBox);
                    childBox.fetchTheAttr(childBox, localNode);
                    if (localNode.getNodeName().equals("mo") || localNode.getNodeName().equals("mi") || localNode.getNodeName().equals("mn"))
                        childBox.allotMathML_to_children(localNode.getLastChild());
                    else
                        childBox.allotMathML_to_children(localNode);
                } else {
                    // When Selector has no box for the code, the element's first child text is
                    // kept as plain characters.
                    stringAppendBreakLabel(node.getFirstChild().getNodeValue(), localNode.getFirstChild());
                }
            }
            // Keeps the caret at the end so later insertions append.
            dotEdit = text.length();
            dot = text.replaceAll("@[0-9][0-9][0-9]@", "").length();
        } else {
            NodeList nodelist = node.getChildNodes();
            int len = nodelist.getLength();
            for (int i = 0; i < len; i++) {
                Node localNode = nodelist.item(i);

                String symbolID = SymbolSelect.select(localNode);
                if (symbolID == null) {
                    if (localNode.getNodeName().equals("template")) {

                    } else if (localNode.getNodeName().equals("mo") && localNode.getFirstChild() == null) {
                        this.text += "&" + appendLabel(localNode);
                    } else if ((localNode.getNodeName().equals("mo") && localNode.getFirstChild().getNodeValue().length() > 4)
                            || (localNode.getFirstChild() != null && localNode.getFirstChild().getNodeValue() != null && (localNode
                                    .getFirstChild().getNodeValue().equals("int;")))) {
                        String cur_text = localNode.getFirstChild().getNodeValue();
                        stringManipulation(cur_text, localNode);

                    } else if ((localNode.getNodeName().equals("mo") || localNode.getNodeName().equals("mi"))
                            && localNode.getFirstChild() != null && localNode.getFirstChild().getNodeValue().startsWith("#")
                            && localNode.getFirstChild().getNodeValue().endsWith(";")) {

                        String cur_text = localNode.getFirstChild().getNodeValue();
                        stringManipulation(cur_text, localNode);
                    } else {
                        Node c = localNode.getFirstChild();
                        if (c != null) {
                            String cur_text;
                            // Content of an ms element is wrapped in double quotes before it is
                            // parsed.
                            if (localNode.getNodeName().equals("ms")) {
                                cur_text = "\"" + c.getNodeValue() + "\"";
                            } else {
                                cur_text = c.getNodeValue();
                            }
                            stringManipulation(cur_text, localNode);
                        } else if (localNode.getNodeName().equals("#text") && localNode.getNodeValue().startsWith("#")
                                && localNode.getNodeValue().endsWith(";")) {
                            String cur_text = localNode.getNodeValue();
                            stringManipulation(cur_text, localNode);
                        } else {
                            if (!textToBox(localNode, localNode.getNodeValue()))
                                stringManipulation(localNode.getNodeValue(), localNode);
                        }
                    }
                } else {
                    BoxBasic childBox = Selector.select(symbolID, this.handle);
                    if (childBox != null) {
                        insertBox(childBox);
                        fetchTheAttr(childBox, localNode);
                        if (localNode.getNodeName().equals("mo") || localNode.getNodeName().equals("mi")
                                || localNode.getNodeName().equals("mn"))
                            childBox.allotMathML_to_children(localNode.getLastChild());
                        else
                            childBox.allotMathML_to_children(localNode);
                    } else {
                        stringAppendBreakLabel(localNode.getFirstChild().getNodeValue(), localNode.getFirstChild());
                    }
                }
                // The caret returns to the end after each child node, so the next insertBox()
                // appends.
                dot = text.replaceAll("@[0-9][0-9][0-9]@", "").length();
                dotEdit = text.length();
            }
        }
        // Final clean-up after Replaces.unreplaces: "&InvisibleTimes;" is dropped, and
        // "&ThinSpace;" becomes a space, as does any literal "null", which string concatenation
        // writes when text was null. filteText() needs the finished text to find symbols, and
        // resize() then measures the result.
        text = Replaces.unreplaces(text).replace("&InvisibleTimes;", "").replace("&ThinSpace;", " ")
                .replace("null", " ");
        filteText();
        resize();
    }

    /**
     * Builds the box from a sequence of sibling nodes. It can skip a first node named skip_start
     * and stop before a last node named skip_end, as set through setMathMLParseTemplet(). Text,
     * template and symbol nodes are handled much as in the Node variant, and the same clean-up,
     * filteText() and resize() follow.
     */
    public void allotMathML_to_children(NodeList nodelist) {

        String skip_start = null;
        String skip_end = null;
        String[] skip_tag = null;

        if (templet != null) {
            skip_start = templet.getSkip_start();
            skip_end = templet.getSkip_end();
            skip_tag = templet.getSkip_tag();
        }

        int length = nodelist.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodelist.item(i);
            // Only index 0 can be skipped as a start node, and only the final node can end the
            // loop early.
            if (i == 0 && skip_start != null && node.getNodeName().equals(skip_start)) {
                continue;
            }
            if ((i + 1) == length && skip_end != null && node.getNodeName().equals(skip_end)) {
                break;
            }

            if (skip_tag != null) {
                for (int j = 0; j < skip_tag.length; j++) {
                    if (node.getNodeName().equals(skip_tag[j])) {
                    }
                }
            }

            if (node.getNodeName().equals("#text")) {

                // "minus;1" is appended as "&minus;1" without a label of its own.
                if (node.getNodeValue().equals("minus;1")) {
                    this.text += "&" + node.getNodeValue();
                } else {
                    // append content to text
                    String cur_text = node.getNodeValue();
                    if (cur_text.startsWith("#") && cur_text.endsWith(";")) {
                        stringManipulation(cur_text, node);
                    } else if (cur_text.equals("plus;")) {
                        // "plus;" becomes "&plus;" followed by one label.
                        this.text += "&" + cur_text + appendLabel(node);
                    } else {
                        stringAppendBreakLabel(cur_text, node);
                    }
                }
            } else if (node.getNodeName().equals("template")) {
                text = "" + appendLabel(node);
            } else {
                String symbolID = SymbolSelect.select(node);
                if (symbolID == null) {

                    if (node.getNodeName().equals("template")) {

                    } else if (node.getFirstChild() == null) {

                    } else if ((node.getNodeName().equals("mo") || node.getNodeName().equals("mi"))
                            && node.getFirstChild().getNodeValue().length() > 4
                            || (node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null && (node
                                    .getFirstChild().getNodeValue().equals("int;")))) {
                        String cur_text = node.getFirstChild().getNodeValue();
                        stringManipulation(cur_text, node);
                    } else {
                        if (!textToBox(node, node.getFirstChild().getNodeValue()))
                            stringAppendBreakLabel(node.getFirstChild().getNodeValue(), node.getFirstChild());
                    }
                } else {
                    BoxBasic childBox = Selector.select(symbolID, this.handle);
                    if (childBox != null) {
                        insertBox(childBox);
                        fetchTheAttr(childBox, node);
                        if (node.getNodeName().equals("mo") || node.getNodeName().equals("mi")
                                || node.getNodeName().equals("mn"))
                            childBox.allotMathML_to_children(node.getLastChild());
                        else
                            childBox.allotMathML_to_children(node);
                    } else {
                        // Without a box for the code, the first child's text is used when that
                        // child is a text node; otherwise the last child's value is added, with
                        // the first child as the labels' node.
                        if (node.getFirstChild().getNodeName().equals("#text"))
                            stringAppendBreakLabel(node.getFirstChild().getNodeValue(), node.getFirstChild());
                        else
                            stringAppendBreakLabel(node.getLastChild().getNodeValue(), node.getFirstChild());
                    }
                }
            }
            dotEdit = text.length();
            dot = text.replaceAll("@[0-9][0-9][0-9]@", "").length();
        }

        text = Replaces.unreplaces(text).replace("&InvisibleTimes;", "").replace("&ThinSpace;", " ")
                .replace("null", " ");
        filteText();
        resize();
    }

    /**
     * Returns no templates here; a subclass can override it to return its own.
     */
    public MathMLParseTemplet[] getMathMLParseTemplet() {
        return new MathMLParseTemplet[0];
    }

    /**
     * Stores the skip rules for the NodeList variant of allotMathML_to_children(); set them before
     * that call.
     */
    public void setMathMLParseTemplet(MathMLParseTemplet templet) {
        this.templet = templet;
    }

    @Override
    public String toString() {

        // Short debug form showing the ID and bounds.
        return "<Box ID=" + ID + ">[x=" + x + " | y=" + y + " | width=" + width + " | height=" + height + " ]";
    }

    /**
     * Direct lookup by an ID such as "#001#"; returns null when the ID is absent.
     */
    public BoxBasic childrenFind(String id) {
        return children.get(id);
    }

    /**
     * Adds box to children without touching text, the box's parent or its ID, unlike insertBox().
     * This box does not paint or lay it out until its ID also appears in text.
     */
    public void childrenAppend(String id, BoxBasic box) {
        children.put(id, box);
    }

    /*
     * Unicode → UTF-8 编码
     */
    public static byte[] enc_unicode_to_utf8_one(int unic) {
        // Encodes a code point into UTF-8 bytes using the original scheme of up to six bytes, so
        // values up to 0x7FFFFFFF are accepted; negative input returns null. For 0x20AC, the
        // three-byte branch gives 0xE2, 0x82, 0xAC: the top four bits 0x2 with 0xE0, then the
        // six-bit groups 0x02 and 0x2C, each combined with 0x80.
        byte[] bUTF;
        if (unic <= 0x0000007F) {
            // * U-00000000 - U-0000007F: 0xxxxxxx

            bUTF = new byte[1];
            bUTF[0] = (byte) (unic & 0x7F);
            return bUTF;
        } else if (unic >= 0x00000080 && unic <= 0x000007FF) {
            // * U-00000080 - U-000007FF: 110xxxxx 10xxxxxx
            bUTF = new byte[2];
            bUTF[0] = (byte) (((unic >> 6) & 0x1F) | 0xC0);
            bUTF[1] = (byte) (((unic >> 0) & 0x3F) | 0x80);
            return bUTF;
        } else if (unic >= 0x00000800 && unic <= 0x0000FFFF) {
            // * U-00000800 - U-0000FFFF: 1110xxxx 10xxxxxx 10xxxxxx
            bUTF = new byte[3];
            bUTF[0] = (byte) (((unic >> 12) & 0x0F) | 0xE0);
            bUTF[1] = (byte) (((unic >> 6) & 0x3F) | 0x80);
            bUTF[2] = (byte) (((unic >> 0) & 0x3F) | 0x80);
            return bUTF;
        } else if (unic >= 0x00010000 && unic <= 0x001FFFFF) {
            // * U-00010000 - U-001FFFFF: 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
            bUTF = new byte[4];
            bUTF[0] = (byte) (((unic >> 18) & 0x07) | 0xF0);
            bUTF[1] = (byte) (((unic >> 12) & 0x3F) | 0x80);
            bUTF[2] = (byte) (((unic >> 6) & 0x3F) | 0x80);
            bUTF[3] = (byte) (((unic >> 0) & 0x3F) | 0x80);
            return bUTF;
        } else if (unic >= 0x00200000 && unic <= 0x03FFFFFF) {
            // * U-00200000 - U-03FFFFFF: 111110xx 10xxxxxx 10xxxxxx 10xxxxxx
            bUTF = new byte[5];
            bUTF[0] = (byte) (((unic >> 24) & 0x03) | 0xF8);
            bUTF[1] = (byte) (((unic >> 18) & 0x3F) | 0x80);
            bUTF[2] = (byte) (((unic >> 12) & 0x3F) | 0x80);
            bUTF[3] = (byte) (((unic >> 6) & 0x3F) | 0x80);
            bUTF[4] = (byte) (((unic >> 0) & 0x3F) | 0x80);
            return bUTF;
        } else if (unic >= 0x04000000 && unic <= 0x7FFFFFFF) {
            // * U-04000000 - U-7FFFFFFF: 1111110x 10xxxxxx ... 10xxxxxx
            bUTF = new byte[6];
            bUTF[0] = (byte) (((unic >> 30) & 0x01) | 0xFC);
            bUTF[1] = (byte) (((unic >> 24) & 0x3F) | 0x80);
            bUTF[2] = (byte) (((unic >> 18) & 0x3F) | 0x80);
            bUTF[3] = (byte) (((unic >> 12) & 0x3F) | 0x80);
            bUTF[4] = (byte) (((unic >> 6) & 0x3F) | 0x80);
            bUTF[5] = (byte) (((unic >> 0) & 0x3F) | 0x80);
            return bUTF;
        }
        return null;
    }

    /**
     * Appends one character for a reference such as "#65;" or "#x3B1;", followed by a new label.
     * The part before the first ';' loses '#' and ';'. A leading x means hex; otherwise
     * MathmlEntity is asked for a hex string for the name, and failing that the rest is read as
     * decimal, which throws NumberFormatException when it is none of these. Code points above
     * 0xFFFF are decoded from UTF-8 bytes. Smaller ones are decoded from two big-endian bytes with
     * the "unicode" charset, so 65 gives the bytes 0x00, 0x41 and the character "A".
     */
    public void CycleStringHandle(String cur_text, Node node) {
        int subi = cur_text.indexOf(";");

        String sub_text = cur_text.substring(0, subi);
        sub_text = sub_text.replace("#", "");
        sub_text = sub_text.replace(";", "");
        int code;
        if (sub_text.startsWith("x")) {
            sub_text = sub_text.replace("x", "");

            code = Integer.valueOf(sub_text, 16);
        } else {

            String ent;
            if ((ent = MathmlEntity.getEntityUnicodeStr(sub_text)) != null) {

                code = Integer.valueOf(ent, 16);

            } else {

                code = Integer.parseInt(sub_text);
            }

        }
        try {
            if (code > 0xffff) {
                byte[] utf = enc_unicode_to_utf8_one(code);
                text = text + new String(utf, "UTF-8") + appendLabel(node);
            } else {
                byte[] bt;
                bt = new byte[] { (byte) (code >> 8), (byte) code };
                text = text + new String(bt, "unicode") + appendLabel(node);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits cur_text at each "#...;" reference. Text before a reference is added character by
     * character, and each reference becomes one character through CycleStringHandle(). Whatever
     * follows the last reference goes to stringManipulationEntity(), and null or empty input adds
     * nothing. For "a#65;b", "a" is added with a label, "#65;" adds "A" with a label, and "b" goes
     * on to the entity pass.
     */
    public void stringManipulation(String cur_text, Node node) {

        if (cur_text == null || cur_text.equals("")) {
            return;
        }

        Pattern pat = Pattern.compile("#.*?;");
        Matcher mat = pat.matcher(cur_text);
        int offset = 0;
        Boolean flag = false;
        while (mat.find()) {
            String temp = cur_text.substring(offset, mat.start());
            if (!temp.equals("")) {
                stringAppendBreakLabel(temp, node);
            }
            CycleStringHandle(mat.group(), node);
            offset = mat.end();
            flag = true;
        }

        String temp = cur_text.substring(offset);
        if (!temp.equals("")) {
            stringManipulationEntity(temp, node);
        }

    }

    /**
     * Handles one piece ending in ';' from stringManipulationEntity(), after removing '#' and ';'
     * from the part before the first ';'. A name that MathmlEntity knows is appended as the string
     * it returns. A leading x is read as hex and decoded as in CycleStringHandle(). Anything else
     * is appended unchanged, ';' included. Each case adds one label after its text.
     */
    public void CycleStringHandleEntity(String cur_text, Node node) {
        int subi = cur_text.indexOf(";");

        String sub_text = cur_text.substring(0, subi);
        sub_text = sub_text.replace("#", "");
        sub_text = sub_text.replace(";", "");
        String ent;
        if ((ent = MathmlEntity.getEntityUnicodeStr(sub_text)) != null) {
            text = text + ent + appendLabel(node);
        } else if (sub_text.startsWith("x")) {
            sub_text = sub_text.replace("x", "");

            int code = Integer.valueOf(sub_text, 16);
            try {
                if (code > 0xffff) {
                    byte[] utf = enc_unicode_to_utf8_one(code);
                    text = text + new String(utf, "UTF-8") + appendLabel(node);
                } else {
                    byte[] bt;
                    bt = new byte[] { (byte) (code >> 8), (byte) code };
                    text = text + new String(bt, "unicode") + appendLabel(node);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            text = text + cur_text + appendLabel(node);
        }
    }

    /**
     * Finds pieces ending in ';' and hands each one to CycleStringHandleEntity(). A piece starts
     * at the first character that is not a double quote, so leading quotes are added as plain
     * characters. For a double quote followed by "pi;", the quote is added on its own and "pi;"
     * goes to the entity lookup. Text after the last ';' is added character by character, and null
     * or empty input adds nothing.
     */
    public void stringManipulationEntity(String cur_text, Node node) {

        if (cur_text == null || cur_text.equals("")) {
            return;
        }

        Pattern pat = Pattern.compile("[^\"].*?;");
        Matcher mat = pat.matcher(cur_text);
        int offset = 0;
        Boolean flag = false;
        while (mat.find()) {
            String temp = cur_text.substring(offset, mat.start());
            if (!temp.equals("")) {
                stringAppendBreakLabel(temp, node);
            }
            CycleStringHandleEntity(mat.group(), node);
            offset = mat.end();
            flag = true;
        }
        String temp = cur_text.substring(offset);
        if (!temp.equals("")) {
            stringAppendBreakLabel(temp, node);
        }

    }

    /**
     * Appends each char of cur followed by its own new label pointing at node, so "ab" becomes
     * "a@001@b@002@" when this box's labels start at 1; null adds nothing.
     */
    public void stringAppendBreakLabel(String cur, Node node) {
        if(cur == null){
            return;
        }
        
        int j = cur.length();
        for (int i = 0; i < j; i++) {
            this.text = text + cur.substring(i, i + 1) + appendLabel(node);
        }

    }

}
