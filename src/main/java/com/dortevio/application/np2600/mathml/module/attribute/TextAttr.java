/*
 * Keeps a DOM node, an id and a text string on top of the attributes base class, and works out a
 * paint colour for that node from MathML mathcolor values. setTextColor starts at the stored node,
 * or at its parent when the node is a text node, and climbs the ancestors until a colour parses or
 * the chain ends.
 */
package com.dortevio.application.np2600.mathml.module.attribute;

import com.dortevio.application.np2600.mathml.graphics.CommonColor;
import com.dortevio.application.np2600.mathml.graphics.CommonPaint;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TextAttr extends attributes {
    private String EleText;

    private String Id;


    /**
     * Starting point for setTextColor; while it is null that method returns false without touching
     * the paint.
     */
    protected Node mNode = null;

    public TextAttr(String id, Node node) {
        this.Id = id;
        mNode = node;
    }

    public TextAttr() {

    }

    /**
     * 设置内部节点.
     */
    public void setNode(Node node) {
        mNode = node;
    }

    public Node getNode() {
        return mNode;
    }

    public void setText(String txt) {
        this.EleText = txt;
    }

    public String getText() {
        return new String(this.EleText);
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getId() {
        return new String(this.Id);
    }

    /**
     * 从节点自身或其祖先节点的 mathcolor 属性设置画笔颜色, 成功时返回 true.
     */
    public boolean setTextColor(CommonPaint paint) {
        Node temp = null;
        String sColor = null;
        Node att = null;
        NamedNodeMap nnm = null;

        if (null != mNode) {
            temp = mNode;
            // Text nodes carry no attributes, so the search starts at the element that encloses
            // the text.
            if (temp.getNodeName().equals("#text")) {
                temp = temp.getParentNode();
                if (null == temp) {
                    return false;
                }
            }
            att = temp.getAttributes().getNamedItem("mathcolor");
            // Ancestors are searched only when the starting node has no mathcolor. The loop
            // returns true at the first ancestor whose value parses to something other than -1,
            // and moves on past an ancestor whose value is missing or parses to -1.
            if (null == att) {
                while (true) {
                    temp = temp.getParentNode();
                    if (null != temp) {
                        nnm = temp.getAttributes();
                        // A node with no attribute map, such as the Document at the top of the
                        // tree, ends the search with false.
                        if (null == nnm) {
                            return false;
                        }
                        att = nnm.getNamedItem("mathcolor");
                        if (null == att) {
                            continue;
                        }
                        sColor = att.getNodeValue();
                        if (null != sColor) {
                            int color = CommonColor.parseColor(sColor);
                            if (color != -1) {
                                paint.setColor(color);
                                return true;
                            }
                        }
                    } else {
                        return false;
                    }
                }
            } else {
                // A mathcolor on the starting node is final: if it parses to -1 the method returns
                // false and never looks at ancestors.
                sColor = att.getNodeValue();
            }
        }


        if (null != sColor) {
            Integer color = CommonColor.parseColor(sColor);

            if (color != -1) {
                paint.setColor(color);
                return true;
            }
        }
        return false;
    }

}
