/*
 * Stores the MathML attribute values of one element as plain strings, with a getter and a setter
 * for each attribute field. copyElementAttrFromNode reads a DOM element's name and attribute map
 * and passes each pair to setAttributeByStringName, which knows only thirteen names; every other
 * field can be filled only through its own setter. getAttributeValueByStringName reads back the
 * same thirteen, and copyAttrFromAnother copies twelve of them from another instance. The
 * name-based paths build values by string concatenation, so a missing value is stored or returned
 * as the four-letter text "null".
 */
package com.dortevio.application.np2600.mathml.module.attribute;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An instance keeps no link to the node it was filled from, so later changes to that node are not
 * seen here.
 */
public class attributes {


    /**
     * Set only by copyElementAttrFromNode and read only by getElementName; it stays null until
     * that copy runs.
     */
    private String mElement;                    //记录元素名称
    //定义全部属性
    private String mId;
    private String mXref;
    private String mClass;
    private String mStyle;
    private String mHref;
    /**
     * TextAttr.setTextColor reads mathcolor from the DOM itself, not from this field, so setting
     * mMathcolor does not change the colour it finds.
     */
    private String mMathcolor;
    private String mMathbackground;
    private String mMathvariant;
    private String mMathsize;
    private String mDir;
    //operator-text
    private String mForm;
    private String mFence;
    private String mSeparator;
    private String mLspace;
    private String mRspace;
    private String mStretchy;
    private String mSymmetric;
    private String mMaxsize;
    private String mMinsize;
    private String mLargeop;
    private String mMovablelimits;
    private String mAccent;

    /**
     * No field from mLinebreak down to mRquote is reachable through the name-based methods.
     */
    private String mLinebreak;
    private String mLineleading;
    private String mLinebreakstyle;
    private String mLinebreakmultchar;
    private String mIndentalign;
    private String mIndentshift;
    private String mIndenttarget;
    private String mIndentalignfirst;
    private String mIndentshiftfirst;
    private String mIndentalignlast;
    private String mIndentshiftlast;
    private String mWidth;
    private String mHeight;
    private String mDepth;
    private String mLquote;
    private String mRquote;

    /**
     * In this group bevelled, scriptlevel and displaystyle are filled by name; line thickness,
     * alignment, script sizing and the decimal point are not.
     */
    private String mLinethickness;
    private String mNumalign;
    private String mDenomalign;
    private String mBevelled;
    private String mScriptlevel;
    private String mDisplaystyle;
    private String mScriptsizemultiplier;
    private String mScriptminsize;
    private String mInfixlinebreakstyle;
    private String mDecimalpoint;


    private String mVoffset;

    /**
     * mNotation and mAccentunder are the only fields from mVoffset to mAlign that the name-based
     * methods touch.
     */
    private String mOpen;
    private String mClose;
    private String mSeparators;
    private String mNotation;
    private String mSubscriptshift;
    private String mSuperscriptshift;
    private String mAccentunder;
    private String mAlign;

    /**
     * columnalign is filled by name but rowalign is not, so copying from a node keeps only the
     * column setting.
     */
    private String mRowalign;
    private String mColumnalign;

    /**
     * None of the table layout fields from mGroupalign through mColumnspan is reachable by name.
     */
    private String mGroupalign;
    private String mAlignmentscope;
    private String mColumnwidth;
    private String mRowspacing;
    private String mColumnspacing;
    private String mRowlines;

    private String mColumnlines;
    private String mFrame;
    private String mFramespacing;
    private String mEqualrows;
    private String mEqualcolumns;
    private String mSide;
    private String mMinlabelspacing;
    private String mRowspan;
    private String mColumnspan;

    //定义“直接处理”部分属性
    private String mEdge;
    private String mDisplay;
    private String mMaxwidth;
    private String mOverflow;
    private String mAltimg;
    private String mAltimg_width;
    private String mAltimg_height;
    private String mAltimg_valign;
    private String mAlttext;
    private String mCdgroup;

    //定义annotation的内容
    private String mMacros;
    private String mMode;
    private String mEncoding;


    //各个读写函数
    public void setmId(String value) {
        this.mId = value;
    }

    /**
     * Getters return the stored reference, which may be null; only the name-based getter turns
     * that null into the text "null".
     */
    public String getmId() {
        return mId;
    }

    public void setmXref(String value) {
        this.mXref = value;
    }

    public String getmXref() {
        return mXref;
    }

    public void setmClass(String value) {
        this.mClass = value;
    }

    public String getmClass() {
        return mClass;
    }

    public void setmStyle(String value) {
        this.mStyle = value;
    }

    public String getmStyle() {
        return mStyle;
    }

    public void setmHref(String value) {
        this.mHref = value;
    }

    public String getmHref() {
        return mHref;
    }

    public void setmMathcolor(String value) {
        this.mMathcolor = value;
    }

    public String getmMathcolor() {
        return mMathcolor;
    }

    public void setmMathbackground(String value) {
        this.mMathbackground = value;
    }

    public String getmMathbackground() {
        return mMathbackground;
    }

    public void setmMathvariant(String value) {
        this.mMathvariant = value;
    }

    public String getmMathvariant() {
        return mMathvariant;
    }

    public void setmMathsize(String value) {
        this.mMathsize = value;
    }

    public String getmMathsize() {
        return mMathsize;
    }

    public void setmDir(String value) {
        this.mDir = value;
    }

    public String getmDir() {
        return mDir;
    }

    public void setmForm(String value) {
        this.mForm = value;
    }

    public String getmForm() {
        return mForm;
    }

    public void setmFence(String value) {
        this.mFence = value;
    }

    public String getmFence() {
        return mFence;
    }

    public void setmSeparator(String value) {
        this.mSeparator = value;
    }

    public String getmSeparator() {
        return mSeparator;
    }

    public void setmLspace(String value) {
        this.mLspace = value;
    }

    public String getmLspace() {
        return mLspace;
    }

    public void setmRspace(String value) {
        this.mRspace = value;
    }

    public String getmRspace() {
        return mRspace;
    }

    public void setmStretchy(String value) {
        this.mStretchy = value;
    }

    public String getmStretchy() {
        return mStretchy;
    }

    public void setmSymmetric(String value) {
        this.mSymmetric = value;
    }

    public String getmSymmetric() {
        return mSymmetric;
    }

    public void setmMaxsize(String value) {
        this.mMaxsize = value;
    }

    public String getmMaxsize() {
        return mMaxsize;
    }

    public void setmMinsize(String value) {
        this.mMinsize = value;
    }

    public String getmMinsize() {
        return mMinsize;
    }

    public void setmLargeop(String value) {
        this.mLargeop = value;
    }

    public String getmLargeop() {
        return mLargeop;
    }

    public void setmMovablelimits(String value) {
        this.mMovablelimits = value;
    }

    public String getmMovablelimits() {
        return mMovablelimits;
    }

    public void setmAccent(String value) {
        this.mAccent = value;
    }

    public String getmAccent() {
        return mAccent;
    }

    public void setmLinebreak(String value) {
        this.mLinebreak = value;
    }

    public String getmLinebreak() {
        return mLinebreak;
    }

    public void setmLineleading(String value) {
        this.mLineleading = value;
    }

    public String getmLineleading() {
        return mLineleading;
    }

    public void setmLinebreakstyle(String value) {
        this.mLinebreakstyle = value;
    }

    public String getmLinebreakstyle() {
        return mLinebreakstyle;
    }

    public void setmLinebreakmultchar(String value) {
        this.mLinebreakmultchar = value;
    }

    public String getmLinebreakmultchar() {
        return mLinebreakmultchar;
    }

    public void setmIndentalign(String value) {
        this.mIndentalign = value;
    }

    public String getmIndentalign() {
        return mIndentalign;
    }

    public void setmIndentshift(String value) {
        this.mIndentshift = value;
    }

    public String getmIndentshift() {
        return mIndentshift;
    }

    public void setmIndenttarget(String value) {
        this.mIndenttarget = value;
    }

    public String getmIndenttarget() {
        return mIndenttarget;
    }

    public void setmIndentalignfirst(String value) {
        this.mIndentalignfirst = value;
    }

    public String getmIndentalignfirst() {
        return mIndentalignfirst;
    }

    public void setmIndentshiftfirst(String value) {
        this.mIndentshiftfirst = value;
    }

    public String getmIndentshiftfirst() {
        return mIndentshiftfirst;
    }

    public void setmIndentalignlast(String value) {
        this.mIndentalignlast = value;
    }

    public String getmIndentalignlast() {
        return mIndentalignlast;
    }

    public void setmIndentshiftlast(String value) {
        this.mIndentshiftlast = value;
    }

    public String getmIndentshiftlast() {
        return mIndentshiftlast;
    }

    public void setmWidth(String value) {
        this.mWidth = value;
    }

    public String getmWidth() {
        return mWidth;
    }

    public void setmHeight(String value) {
        this.mHeight = value;
    }

    public String getmHeight() {
        return mHeight;
    }

    public void setmDepth(String value) {
        this.mDepth = value;
    }

    public String getmDepth() {
        return mDepth;
    }

    public void setmLquote(String value) {
        this.mLquote = value;
    }

    public String getmLquote() {
        return mLquote;
    }

    public void setmRquote(String value) {
        this.mRquote = value;
    }

    public String getmRquote() {
        return mRquote;
    }

    public void setmLinethickness(String value) {
        this.mLinethickness = value;
    }

    public String getmLinethickness() {
        return mLinethickness;
    }

    public void setmNumalign(String value) {
        this.mNumalign = value;
    }

    public String getmNumalign() {
        return mNumalign;
    }

    public void setmDenomalign(String value) {
        this.mDenomalign = value;
    }

    public String getmDenomalign() {
        return mDenomalign;
    }

    public void setmBevelled(String value) {
        this.mBevelled = value;
    }

    public String getmBevelled() {
        return mBevelled;
    }

    public void setmScriptlevel(String value) {
        this.mScriptlevel = value;
    }

    public String getmScriptlevel() {
        return mScriptlevel;
    }

    public void setmDisplaystyle(String value) {
        this.mDisplaystyle = value;
    }

    public String getmDisplaystyle() {
        return mDisplaystyle;
    }

    public void setmScriptsizemultiplier(String value) {
        this.mScriptsizemultiplier = value;
    }

    public String getmScriptsizemultiplier() {
        return mScriptsizemultiplier;
    }

    public void setmScriptminsize(String value) {
        this.mScriptminsize = value;
    }

    public String getmScriptminsize() {
        return mScriptminsize;
    }

    public void setmInfixlinebreakstyle(String value) {
        this.mInfixlinebreakstyle = value;
    }

    public String getmInfixlinebreakstyle() {
        return mInfixlinebreakstyle;
    }

    public void setmDecimalpoint(String value) {
        this.mDecimalpoint = value;
    }

    public String getmDecimalpoint() {
        return mDecimalpoint;
    }

    public void setmVoffset(String value) {
        this.mVoffset = value;
    }

    public String getmVoffset() {
        return mVoffset;
    }

    public void setmOpen(String value) {
        this.mOpen = value;
    }

    public String getmOpen() {
        return mOpen;
    }

    public void setmClose(String value) {
        this.mClose = value;
    }

    public String getmClose() {
        return mClose;
    }

    public void setmSeparators(String value) {
        this.mSeparators = value;
    }

    public String getmSeparators() {
        return mSeparators;
    }

    public void setmNotation(String value) {
        this.mNotation = value;
    }

    public String getmNotation() {
        return mNotation;
    }

    public void setmSubscriptshift(String value) {
        this.mSubscriptshift = value;
    }

    public String getmSubscriptshift() {
        return mSubscriptshift;
    }

    public void setmSuperscriptshift(String value) {
        this.mSuperscriptshift = value;
    }

    public String getmSuperscriptshift() {
        return mSuperscriptshift;
    }

    public void setmAccentunder(String value) {
        this.mAccentunder = value;
    }

    public String getmAccentunder() {
        return mAccentunder;
    }

    public void setmAlign(String value) {
        this.mAlign = value;
    }

    public String getmAlign() {
        return mAlign;
    }

    public void setmRowalign(String value) {
        this.mRowalign = value;
    }

    public String getmRowalign() {
        return mRowalign;
    }

    public void setmColumnalign(String value) {
        this.mColumnalign = value;
    }

    public String getmColumnalign() {
        return mColumnalign;
    }

    public void setmGroupalign(String value) {
        this.mGroupalign = value;
    }

    public String getmGroupalign() {
        return mGroupalign;
    }

    public void setmAlignmentscope(String value) {
        this.mAlignmentscope = value;
    }

    public String getmAlignmentscope() {
        return mAlignmentscope;
    }

    public void setmColumnwidth(String value) {
        this.mColumnwidth = value;
    }

    public String getmColumnwidth() {
        return mColumnwidth;
    }

    public void setmRowspacing(String value) {
        this.mRowspacing = value;
    }

    public String getmRowspacing() {
        return mRowspacing;
    }

    public void setmColumnspacing(String value) {
        this.mColumnspacing = value;
    }

    public String getmColumnspacing() {
        return mColumnspacing;
    }

    public void setmRowlines(String value) {
        this.mRowlines = value;
    }

    public String getmRowlines() {
        return mRowlines;
    }

    public void setmColumnlines(String value) {
        this.mColumnlines = value;
    }

    public String getmColumnlines() {
        return mColumnlines;
    }

    public void setmFrame(String value) {
        this.mFrame = value;
    }

    public String getmFrame() {
        return mFrame;
    }

    public void setmFramespacing(String value) {
        this.mFramespacing = value;
    }

    public String getmFramespacing() {
        return mFramespacing;
    }

    /**
     * This pair is spelled setmmEqualrows and getmmEqualrows, so a call written in the single-m
     * pattern used by every other accessor will not compile.
     */
    public void setmmEqualrows(String value) {
        this.mEqualrows = value;
    }

    public String getmmEqualrows() {
        return mEqualrows;
    }

    public void setmEqualcolumns(String value) {
        this.mEqualcolumns = value;
    }

    public String getmEqualcolumns() {
        return mEqualcolumns;
    }

    public void setmSide(String value) {
        this.mSide = value;
    }

    public String getmSide() {
        return mSide;
    }

    public void setmMinlabelspacing(String value) {
        this.mMinlabelspacing = value;
    }

    public String getmMinlabelspacing() {
        return mMinlabelspacing;
    }

    public void setmRowspan(String value) {
        this.mRowspan = value;
    }

    public String getmRowspan() {
        return mRowspan;
    }

    public void setmColumnspan(String value) {
        this.mColumnspan = value;
    }

    public String getmColumnspan() {
        return mColumnspan;
    }

    public void setmEdge(String value) {
        this.mEdge = value;
    }

    public String getmEdge() {
        return mEdge;
    }

    public void setmDisplay(String value) {
        this.mDisplay = value;
    }

    public String getmDisplay() {
        return mDisplay;
    }

    public void setmMaxwidth(String value) {
        this.mMaxwidth = value;
    }

    public String getmMaxwidth() {
        return mMaxwidth;
    }

    public void setmOverflow(String value) {
        this.mOverflow = value;
    }

    public String getmOverflow() {
        return mOverflow;
    }

    public void setmAltimg(String value) {
        this.mAltimg = value;
    }

    public String getmAltimg() {
        return mAltimg;
    }

    public void setmAltimg_width(String value) {
        this.mAltimg_width = value;
    }

    public String getmAltimg_width() {
        return mAltimg_width;
    }

    public void setmAltimg_height(String value) {
        this.mAltimg_height = value;
    }

    public String getmAltimg_height() {
        return mAltimg_height;
    }

    public void setmAltimg_valign(String value) {
        this.mAltimg_valign = value;
    }

    public String getmAltimg_valign() {
        return mAltimg_valign;
    }

    public void setmAlttext(String value) {
        this.mAlttext = value;
    }

    public String getmAlttext() {
        return mAlttext;
    }

    public void setmCdgroup(String value) {
        this.mCdgroup = value;
    }

    public String getmCdgroup() {
        return mCdgroup;
    }

    public void setmMacros(String value) {
        this.mMacros = value;
    }

    public String getmMacros() {
        return mMacros;
    }

    public void setmMode(String value) {
        this.mMode = value;
    }

    public String getmMode() {
        return mMode;
    }

    public void setmEncoding(String value) {
        this.mEncoding = value;
    }

    public String getmEncoding() {
        return mEncoding;
    }


    /**
     * 通过字符串名称设置其内容的对应属性的值
     */
    public boolean setAttributeByStringName(String AttributeString, String value) {
        // Matching ignores case, so "ID" and "Id" both land in mId, and an unlisted name changes
        // nothing and returns false. AttributeString must not be null, because equalsIgnoreCase is
        // called on it. The value passes through "" + value, so a null value is stored as the text
        // "null".
        boolean flag = false;
        // The branches are tested top to bottom; because the thirteen names differ, at most one
        // can match.
        if (AttributeString.equalsIgnoreCase("id")) {
            // new String makes the stored object separate from the caller's string; for "true" the
            // field holds an equal but distinct "true".
            this.setmId(new String("" + value));
            flag = true;
        } else if (AttributeString.equalsIgnoreCase("stretchy")) {
            this.setmStretchy(new String("" + value));
            flag = true;
        } else if (AttributeString.equalsIgnoreCase("accent")) {
            this.setmAccent(new String("" + value));
            flag = true;
        } else if (AttributeString.equalsIgnoreCase("columnalign")) {
            this.setmColumnalign(new String("" + value));
            flag = true;
        } else if (AttributeString.equalsIgnoreCase("accentunder")) {
            this.setmAccentunder(new String("" + value));
            flag = true;
        } else if (AttributeString.equalsIgnoreCase("notation")) {
            this.setmNotation(new String("" + value));
            flag = true;
        } else if (AttributeString.equalsIgnoreCase("displaystyle")) {
            this.setmDisplaystyle(new String("" + value));
            flag = true;
        } else if (AttributeString.equalsIgnoreCase("mathsize")) {
            this.setmMathsize(new String("" + value));
            flag = true;
        } else if (AttributeString.equalsIgnoreCase("scriptlevel")) {
            this.setmScriptlevel(new String("" + value));
            flag = true;
        } else if (AttributeString.equalsIgnoreCase("bevelled")) {
            this.setmBevelled(new String("" + value));
            flag = true;
        } else if (AttributeString.equalsIgnoreCase("encoding")) {
            this.setmEncoding(new String("" + value));
            flag = true;
        } else if (AttributeString.equalsIgnoreCase("display")) {
            this.setmDisplay(new String("" + value));
            flag = true;
        } else if (AttributeString.equalsIgnoreCase("mathvariant")) {
            this.setmMathvariant(new String("" + value));
            flag = true;
        }

        // True means the value went into one of the thirteen fields; false means the name was
        // ignored.
        return flag;
    }


    /**
     * 通过字符串来获取指定属性的值
     */
    public String getAttributeValueByStringName(String AttributeString) {
        // Uses the same thirteen names and case-insensitive matching as setAttributeByStringName.
        // A known name always yields a non-null string: an unset mStretchy comes back as "null". A
        // null result therefore appears only for an unknown name.
        if (AttributeString.equalsIgnoreCase("id")) {
            return new String("" + this.getmId());
        } else if (AttributeString.equalsIgnoreCase("stretchy")) {
            return new String("" + this.getmStretchy());
        } else if (AttributeString.equalsIgnoreCase("accent")) {
            return new String("" + this.getmAccent());
        } else if (AttributeString.equalsIgnoreCase("columnalign")) {
            return new String("" + this.getmColumnalign());
        } else if (AttributeString.equalsIgnoreCase("accentunder")) {
            return new String("" + this.getmAccentunder());
        } else if (AttributeString.equalsIgnoreCase("notation")) {
            return new String("" + this.getmNotation());
        } else if (AttributeString.equalsIgnoreCase("displaystyle")) {
            return new String("" + this.getmDisplaystyle());
        } else if (AttributeString.equalsIgnoreCase("mathsize")) {
            return new String("" + this.getmMathsize());
        } else if (AttributeString.equalsIgnoreCase("scriptlevel")) {
            return new String("" + this.getmScriptlevel());
        } else if (AttributeString.equalsIgnoreCase("bevelled")) {
            return new String("" + this.getmBevelled());
        } else if (AttributeString.equalsIgnoreCase("encoding")) {
            return new String("" + this.getmEncoding());
        } else if (AttributeString.equalsIgnoreCase("display")) {
            return new String("" + this.getmDisplay());
        } else if (AttributeString.equalsIgnoreCase("mathvariant")) {
            return new String("" + this.getmMathvariant());
        }
        // Reached only for names outside the thirteen handled above.
        return null;
    }


    /**
     * 设置当前的类内的各个字符串的值
     */
    public void copyElementAttrFromNode(Node currentElementNode) {
        // getAttributes returns a map only for element nodes, so the argument must be an element
        // or the loop has nothing to read.
        NamedNodeMap attr = currentElementNode.getAttributes();
        String attrName;//属性名称
        String attrValue;//属性值
        Node tmpNode;
        // Recorded before the loop, so getElementName reports this node's name even when it has no
        // attributes.
        mElement = currentElementNode.getNodeName();

        // Fields whose attribute is absent from this node keep whatever they held before, because
        // nothing is cleared first. The boolean returned for each attribute is not used.
        for (int i = 0, size = attr.getLength(); i < size; i++) {
            tmpNode = attr.item(i);//获取属性节点
            attrName = tmpNode.getNodeName();//获取属性名称
            attrValue = tmpNode.getNodeValue();//获取属性值
            // For <mo stretchy="false" lspace="0">, mStretchy becomes "false" and lspace is
            // ignored, because mLspace has no name branch.
            setAttributeByStringName(attrName, attrValue);
        }
    }


    /**
     * A null argument returns with nothing changed; otherwise each listed field is overwritten,
     * and the source's private fields are read directly.
     */
    public void copyAttrFromAnother(attributes tmpAttrClass) {
        if (tmpAttrClass == null) return;
        // Each copy goes through "" + value: if the source mId is null and the target mId is "a1",
        // the target ends up holding the text "null" rather than keeping "a1".
        this.mId = new String("" + tmpAttrClass.mId);
        this.mStretchy = new String("" + tmpAttrClass.mStretchy);
        this.mAccent = new String("" + tmpAttrClass.mAccent);
        this.mColumnalign = new String("" + tmpAttrClass.mColumnalign);
        this.mAccentunder = new String("" + tmpAttrClass.mAccentunder);
        this.mNotation = new String("" + tmpAttrClass.mNotation);
        this.mDisplaystyle = new String("" + tmpAttrClass.mDisplaystyle);
        this.mMathsize = new String("" + tmpAttrClass.mMathsize);
        this.mScriptlevel = new String("" + tmpAttrClass.mScriptlevel);
        this.mBevelled = new String("" + tmpAttrClass.mBevelled);
        // mEncoding and mElement have no copy line, so after the call the target keeps its own
        // values for both.
        this.mDisplay = new String("" + tmpAttrClass.mDisplay);
        this.mMathvariant = new String("" + tmpAttrClass.mMathvariant);
    }


    /**
     * Reads the name stored by copyElementAttrFromNode; before any such call the result is the
     * text "null" rather than null.
     */
    public String getElementName() {
        return new String("" + this.mElement);
    }

}
