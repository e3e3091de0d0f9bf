package com.dortevio.application.np2600.mathml.module;

import android.graphics.Point;

import com.dortevio.application.np2600.mathml.module.attribute.TextAttr;
import com.dortevio.application.np2600.mathml.module.attribute.attributes;
import com.dortevio.application.np2600.mathml.util.CommonLog;

import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Shared state for every box: position, size, caret and forward points, neighbour links, text
 * attributes and edit flags. This class holds no layout logic of its own.
 */
public abstract class BoxInfo {

	static final String TAG = "BoxInfo";
	/**
	 * getReportLen always returns this constant, whatever the box holds.
	 */
	static final int REPORTLEN = 5;

	//-------------------------------------------inner variables------------------------------------------
	/**
	 * This object's name identifier.
	 */
	protected String ID;

	/**
	 * BoxInfo 's <mathTag></mathTag>
	 */
	protected String mathTag;

	/**
	 * The text tag in this object.
	 * eg.<mathcad>123</mathcad>
	 *    <mathcad>sqrt(121)</mathcad>
	 */
	protected String text = "";

	protected attributes attrs = new attributes();

	/**
	 * BoxInfo 's parent
	 */
	protected BoxBasic parent;

	/**
	 * Children are keyed by string. setChildren swaps in the caller's table itself, and
	 * getChildren hands it out directly, so outside edits change this box.
	 */
	protected Hashtable<String,BoxBasic> children = new Hashtable<String,BoxBasic>();

	protected BoxBasic mainChild;
	
	MathmlEntity mEntity = new MathmlEntity();

	/**
	 * The four neighbour links start null and change only through their setters.
	 */
	protected BoxBasic east;
	
	protected BoxBasic west;
	
	protected BoxBasic north;
	
	protected BoxBasic south;
	
	protected HandleMathML handle;

	// if can been modify and alter property
	protected boolean editable = true;
	
	protected boolean focus;
	
	protected boolean isSelection;

	protected boolean isSelectionAll;
	//文字覆盖时坐标点
	protected int dot = 0;
	//文字编辑时第一个编辑字符的点
	protected int dotEdit = 0;
	// for select text.
	protected int mark = 0;
	//ADJUST: Adjust 调整
	static final int ADJUSTSM = 0;
	static final int ADJUSTS = 0;
	static final int ADJUSTF = 0;
	/**
	 * X coord of top-left point.
	 */
	protected float x = 0f;

	/**
	 * Y coord of top-left point.
	 */
	protected float y = 0f;

	/**
	 * Width of this object.
	 */
	protected float width = 10f;

	/**
	 * Height of this object.
	 */
	protected float height = 20f;

	protected float miniWidth = 10F;

	protected float miniHeight = 20F;

	protected float forwardX;

	protected float forwardY;

	/**
	 * X coord of next caret
	 */
	protected float caretX;

	/**
	 * Y coord of next caret.
	 */
	protected float caretY;

	protected  float hspace;
	
	protected float vspace;

	protected boolean plain;
	
	protected int mFontSize = 20;

	protected boolean mTextNeedScaleH = false;

	protected boolean mTextNeedScaleV = false;

	/**
	 * Stays 0 until setTextScale is called.
	 */
	protected float mScale = 0f;

	protected TextAttr mTextAttr = new TextAttr();	

	protected Hashtable<String, TextAttr> attList = new Hashtable<String, TextAttr>();
	
	/**
	 * baseLine keeps this start value and mIsBaseLineSet stays false until set. setBaseLine does
	 * not raise the flag; only setBaseLineSet does.
	 */
	protected float baseLine = 12345;
	protected boolean mIsBaseLineSet = false;
	
	public boolean getBaseLineSet() {
		return mIsBaseLineSet;
	}
	
	public void setBaseLineSet() {
		mIsBaseLineSet = true;
	}
	
	public float getBaseLine() {
		return baseLine;
	}
	
	/**
	 * Returns null when no TextAttr is stored under that exact text.
	 */
	public TextAttr getAttList(String textContent) {
		return attList.get(textContent);
	}

	public void setBaseLine(float bsl) {
		baseLine = bsl;
	}

	/**
	 * setSize splits the height evenly into these two, e.g. h = 20 gives 10 and 10. setHeight and
	 * setBounds leave them untouched.
	 */
	protected float overh = 0f;
	protected float underh = 0f;
	public float getOverh() {
		return overh;
	}
	public void setOverh(float overh) {
		this.overh = overh;
	}
	public float getUnderh() {
		return underh;
	}
	public void setUnderh(float underh) {
		this.underh = underh;
	}

	/**
	 * Recreated here if setTextAttr(null) was called, so this never returns null.
	 */
	public TextAttr getTextAttr() {
		if(mTextAttr == null) {
			mTextAttr = new TextAttr();
		}
		return mTextAttr;
	}

	/**
	 * Accepts null; the next getTextAttr call replaces it with a fresh TextAttr.
	 */
	public void setTextAttr(TextAttr ta) {
		mTextAttr = ta;
	}
	
	public void setTextScale(float len) {
		mScale = len; 
	}

	public float getTextScale() {
		return mScale;
	}
	
	public void setTextNeedScalesH(boolean flag) {
		mTextNeedScaleH = flag;
	}
	
	public void setTextNeedScalesV(boolean flag) {
		mTextNeedScaleV = flag;
	}
	
	public boolean getTextNeedScalesH() {
		return mTextNeedScaleH;
	}
	
	public boolean getTextNeedScalesV() {
		return mTextNeedScaleV;
	}
	
	//---------------------------------------------communicate functions---------------------------------------
	/**
	 * return this box information length.
	 * @return return 5.
	 */
	public int getReportLen(){
		return REPORTLEN;
	}
	/**
	 * Judges whether it is a plain text object.
	 */
	public boolean isPlain() {
		return plain;
	}

	/**
	 * Sets whether it is a plain text object.
	 * @param plain
	 */
	public void setPlain(boolean plain) {
		this.plain = plain;
	}

	//------------------------------------------constructor functions----------------------------------------
	
	/**
	 * @param handle The handler of editboard
	 */
	public BoxInfo(HandleMathML handle){
		// The handle may be null here and replaced later through setHandle.
		this.handle = handle;
	}

	/**
	 * To judge this object is editable.
	 * @return returns 'editable' value.
	 */
	public boolean isEditable(){
		return editable;
	}

	/**
	 * set whether this object is editable.
	 * @param editable you want to set.
	 */
	public void setEditable(boolean editable){
		this.editable = editable;
	}

	/**
	 * set this object's fontsize
	 */
	public void setFont(int fontsize){
		mFontSize = fontsize;
	}
	/**
	 * get this object 's fontsize
	 * @return this object's fontsize.
	 */
	public int getFont(){
		return mFontSize;
	}

	/**
	 * Get this handler.
	 * @return
	 */
	public HandleMathML getHandle(){
		return handle;
	}

	/**
	 * Give each object's handler that will maintain these objects
	 */
	public void setHandle(HandleMathML handle){
		this.handle = handle;
	}

	//--------------------------------------------attribute functions------------------------------
	/**
	 * Get this object's height.
	 * @return Return value is float type.
	 */
	public float getHeight(){
		return height;
	}

	/**
	 * set this object's height.
	 * action:setHeight
	 * @param height you want to set.
	 */
	public void setHeight(float height){
		this.height = height;
	}

	/**
	 * return this object's identifier name.
	 * @return this identifier name.
	 */
	public String getID(){
		return ID;
	}

	/**
	 * set this object's identifier name.
	 * @param id
	 */
	public void setID(String id){
		this.ID = id;
	}

	/**
	 * get this box's mathML tag.
	 * a MathML tag like that:<math></math>
	 * @return return MathML tag string.
	 */
	public String getMathTag(){
		return mathTag;
	}

	/**
	 * set this box's MathML tag.
	 * a MathML tag like that:<math></math>
	 * @param mathTag
	 */
	public void setMathTag(String mathTag){
		this.mathTag = mathTag;
	}

	/**
	 * set this object's shape and location.
	 * set not only x and y ,but also width and height.
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setBounds(float x,float y,float width ,float height){
		// Unlike setSize, this does not update overh or underh.
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	/**
	 * 得到去掉"@ddd@"标记后的文字长度
	 * @return
	 */
	public int getTextLenNoAtail() {
		String tempText = new String(text);
		// Only markers with exactly three digits are removed. "a@012@b" counts 2, but "@12@" stays
		// and counts 4.
		tempText = tempText.replaceAll("@[0-9][0-9][0-9]@", "");

		return tempText.length();
	}
	/**
	 * Get this object 's text content which is between two tag.
	 * @return
	 */
	public String getText(){
		return text;
	}

	/**
	 * Set this object 's text content which is between two tag.
	 */
	public void setText(String text){
		this.text = text;
	}
	
	
	/**
	 * Get width of real object,
	 * @return width of real object.
	 */
	public float getWidth(){
		return width;
	}

	/**
	 * set width of real object.
	 * @param width
	 */
	public void setWidth(float width){
		this.width = width;
	}

	/**
	 * Get the X axis value.
	 * @return X axis value
	 */
	public float getX(){
		return x;
	}

	/**
	 * set object's X axis value
	 * @param x
	 */
	public void setX(float x){
		this.x = x;
	}

	/**
	 * Get the Y axis value.
	 * @return Y axis value
	 */
	public float getY(){
		return y;
	}

	/**
	 * set object's Y axis value
	 * @param y
	 */
	public void setY(float y){
		this.y = y;
	}

	//-----------------------------------jump functions------------------------------
	/**
	 * Get next object 's X value.
	 * @return next object 's X axis value.
	 */
	public float getForwardX(){
		return forwardX;
	}

	/**
	 * set current object's next X value.
	 * @param forwardX
	 */
	public void setForwardX(float forwardX){
		this.forwardX = forwardX;
	}

	/**
	 * get next object 's Y value.
	 * @return next object 's Y axis value.
	 */
	public float getForwardY(){
		return forwardY;
	}

	/**
	 * set current object's next Y value.
	 * @param forwardY
	 */
	public void setForwardY(float forwardY){
		this.forwardY = forwardY;
	}

	//--------------------------------caret functions-------------------------------
	/**
	 * Get caret's next position X value.
	 * 下一个光标位置的X的位置。
	 * @return caret's next position X value.
	 */
	public float getCaretX(){
		return caretX;
	}

	/**
	 * Set caret's next position X value.
	 * 下一个光标位置的X的位置。
	 * @param caretX
	 */
	public void setCaretX(float caretX){
		this.caretX = caretX;
	}

	/**
	 * Get caret's next position Y value.
	 * 下一个光标位置的Y的位置。
	 * @return caret's next position Y value.
	 */
	public float getCaretY(){
		return caretY;
	}

	/**
	 * Set caret's next position Y value.
	 * 下一个光标位置的Y的位置。
	 * @param caretY
	 */
	public void setCaretY(float caretY){
		this.caretY = caretY;
	}

	//-------------------------------other functions----------------------------------
	public String toString(){
		return ID;
	}

	/**
	 * get this object's shortest height.
	 * @return
	 */
	public float getMiniHeight() {
		return miniHeight;
	}

	/**
	 * get this object's shortest width.
	 * @return
	 */
	public float getMiniWidth() {
		return miniWidth;
	}

	public void setMiniHeight(float miniHeight) {
		this.miniHeight = miniHeight;
	}

	public void setMiniWidth(float miniWidth) {
		this.miniWidth = miniWidth;
	}

	public int getDot() {
		return dot;
	}

	public void setDot(int dot) {
		this.dot = dot;
		// Logs the current text on every call, so frequent caret moves produce many log lines.
		CommonLog.i(TAG, "-----------setDot--------text is: " + text);
		CommonLog.i(TAG, "-----------setDot--------dot is: " + dot);
	}

	public int getDotEdit() {
		return dotEdit;
	}

	public void setDotEdit(int dotEdit) {
		this.dotEdit = dotEdit;
		CommonLog.i(TAG, "-----------setDotEdit--------text is: " + text);
		CommonLog.i(TAG, "-----------setDotEdit--------dotEdit is: " + dotEdit);
	}
	
	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	/**
	 * Sets the size; overh and underh each get half the height.
	 */
	public void setSize(float w, float h) {
		width = w;
		height = h;
		overh = height/2.f;
		underh = height/2.f;
	}

	public Point getSize() {
		// The cast truncates toward zero, e.g. width 10.9 gives 10.
		return new Point((int)width, (int)height);
	}

	public Hashtable<String,BoxBasic> getChildren(){
		return children;
	}
	
	public void setChildren(Hashtable<String,BoxBasic> children) {
		this.children = children;
	}

	public BoxBasic getParent(){
		return parent;
	}
	
	public void setParent(BoxBasic parent){
		this.parent = parent;
	}

	/**
	 * Set the location of the box.
	 * @param x: LEFT_MARGIN of the box.
	 * @param y: TOP_MARGIN of the box
	 */
	public void setLocation(float x, float y){
		this.x = x;
		this.y = y;
	}
	

	/**
	 * 设置盒子的最小的大小
	 * @param miniWidth,minHeight
	 */
	public void setminiSize(float miniWidth,float miniHeight){
		this.miniWidth = miniWidth;
		this.miniHeight = miniHeight;
	}
	
	/**
	 * @return true when the focus is on the box and otherwise false.
	 */
	public boolean isFocus(){
		return focus;
	}

	/**
	 * Set focus on the box. if true,focus on the box,otherwise not focus.
	 * @param focus of the box.
	 */
	public void setFocus(boolean focus){
		this.focus = focus;
	}

	/**
	 * @return true when the box is selected and otherwise false.
	 */
	public boolean isSelection(){
		return isSelection;
	}

	/**
	 * Set whether the box is selected.
	 * @param isSelection
	 */
	public void setSelection(boolean isSelection){
		this.isSelection = isSelection;
	}

	/**
	 * Return the horizontal inner space
	 * @return hspace: horizontal inner space
	 */
	public float getHspace(){
		return hspace;
	}

	/**
	 * Set the horizontal inner space
	 * @param hspace: horizontal inner space
	 */
	public void setHspace(float hspace){
		this.hspace = hspace;
	}

	/**
	 * Return the vertical inner space
	 * @return vspace: vertical inner space
	 */
	public float getVspace(){
		return vspace;
	}

	/**
	 * Set the vertical inner space
	 * @param vspace: vertical inner space
	 */
	public void setVspace(float vspace){
		this.vspace = vspace;
	}

	public boolean isSelectionAll() {
		return isSelectionAll;
	}

	public void setSelectionAll(boolean isSelectionAll) {
		this.isSelectionAll = isSelectionAll;
	}

	public BoxBasic getMainChild() {
		return mainChild;
	}

	public void setMainChild(BoxBasic mainChild) {
		this.mainChild = mainChild;
	}

	public BoxBasic getEast() {
		return east;
	}

	public void setEast(BoxBasic east) {
		this.east = east;
	}
	
	public BoxBasic getNorth() {
		return north;
	}

	public void setNorth(BoxBasic north) {
		this.north = north;
	}
	
	public BoxBasic getSouth() {
		return south;
	}

	public void setSouth(BoxBasic south) {
		this.south = south;
	}

	public BoxBasic getWest() {
		return west;
	}

	/**
	 * Only the node reaches the text attributes; cBox is not read. getTextAttr guarantees a
	 * non-null target.
	 */
	public void fetchTheAttr(BoxBasic cBox, Node node) {
		getTextAttr().setNode(node);
	}

	public void setWest(BoxBasic west) {
		this.west = west;
	}
	
}
