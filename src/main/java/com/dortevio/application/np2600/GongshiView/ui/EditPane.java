/*
 * An EditText subclass that draws a tree of formula Box objects itself and turns touch and key
 * input into edits and caret moves on that tree through a Handle. Each draw lets the handle
 * initialise, paints the root box, then draws the caret for the current box. A touch picks the box
 * under the finger. Arrow keys move the caret inside a box's text, into child boxes marked by
 * #digits# ids, to neighbour boxes, or up to the nearest editable ancestor. Delete shifts the
 * scroll by the root's size change. setHandle must be called before the view is drawn or gets
 * input, because every path reads the handle.
 */
package com.dortevio.application.np2600.GongshiView.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Caret;
import com.dortevio.application.np2600.GongshiView.com.ElectronBox;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.Selector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入面板组件
 */
public class EditPane extends EditText{

	private Paint mPaint = new Paint();
	private boolean visible;
	private Canvas mCanvas;
	/**
	 * Last status read from an ElectronBox, advanced through 0, 1, 2 and back to 0 by keyTyped.
	 */
	private int  status ;
	private Caret caret;
	private Handle handle;


	public EditPane(Context context) {
		this(context, null);
	};

	public EditPane(Context context, AttributeSet attr) {
		this(context, attr, android.R.attr.editTextStyle);
	};

	public EditPane(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		// The built-in cursor is hidden because drawCaret draws its own caret lines.
		setCursorVisible(false);
		grabFocus();
		status = 0;
	};

	public void setHandle(Handle handle) {
		this.handle = handle;

	}
	
	@Override 
	protected void onDraw(Canvas canvas) {
		this.mCanvas = canvas;
		// The caret is created only on the first draw and registered with the handle; later moves
		// replace it through the handle.
		if (caret == null) {
			caret = new Caret(handle);
			handle.setCaret(caret);
		}
		mPaint.setColor(Color.BLACK);
		handle.init();
		handle.getRootBox().paint(canvas);
		drawCaret(canvas);		
	};

	public void grabFocus() {
		setEnabled(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	};
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only down and move are handled, and the method always returns true so the view keeps
		// receiving the gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			mousePressed(event);
			break;
		case MotionEvent.ACTION_MOVE:

			mouseDragged(event);
			break;
		default:
			break;
		}

		return true;
	};

	/**
	 * Alternates red and gray on each call by flipping visible. It draws a vertical line one
	 * box-height tall at the caret, clamped to the box's right edge, and an underline along the
	 * box bottom. For example, x=10, width=40, caretX=55 gives vx=65, which is clamped to 50.
	 */
	public void drawCaret(Canvas g) {
		if (g == null) {
			return;
		}
		if (visible) {
			mPaint.setColor(Color.RED);
		} else {
			mPaint.setColor(Color.GRAY);
		}
		visible = !visible;
		Box box = handle.getCurrentBox();
		float vx = box.getCaretX() + box.getX();
		float vy = box.getCaretY() + box.getY();
		if (vx > box.getWidth() + box.getX()) {
			vx = box.getWidth() + box.getX();
		}
		float hx = box.getX();
		float hy = box.getY() + box.getHeight();

		g.drawLine(vx, vy, vx, vy + box.getHeight(), mPaint);
		g.drawLine(hx, hy, hx + box.getWidth(), hy, mPaint);
	};

	public Canvas getCanvas() { 
		return mCanvas;
	};

	public void mousePressed(MotionEvent e) {
		
		Box currentBox = handle.getCurrentBox();
		Box root = handle.getRootBox();
		// Any existing selection is cleared before the caret moves, so a tap never leaves stale
		// highlighting.
		if (root.isSelectionAll()) {
			root.setSelectionAll(false);
			root.resetSelection();
		} else if (currentBox.isSelection()) {
			currentBox.resetSelection();
		}

		Point point = new Point();
		// Scroll offsets are added so screen coordinates match content coordinates.
		point.set((int) e.getX() + getScrollX(), (int) e.getY() + getScrollY());
		Box box = handle.getRootBox().findBox(point);
		// A tap on an editable box makes it current and puts the caret at the tap x. A tap on an
		// ElectronBox clicks it. A tap on anything else, or on nothing, is ignored.
		if (box != null && box.isEditable()) {
			handle.grabFocus();
			handle.setCurrentBox(box);
			box.setCaretPosition(point.x);
			box.setCaretY(0);
			Caret caret = this.handle.getCaret();
			// The old caret is interrupted and a new one installed, which restarts the caret for
			// the new position; execMoveCaret does the same.
			caret.interrupt();
			this.handle.setCaret(new Caret(this.handle));

			this.handle.repaint();
		} else if (box instanceof ElectronBox) {
			((ElectronBox) box).click();
		}
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// keyPressed runs before the default EditText handling, which still goes ahead afterwards.
		keyPressed(event);
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Change in root width and height caused by the last delete, used to shift the scroll.
	 */
	private float move_xlength ;
	private float move_ylength ;
	public void keyPressed(KeyEvent event) {	
		float pre_width = handle.getRootBox().getWidth();
		float pre_height = handle.getRootBox().getHeight();

		int keyCode = event.getKeyCode();
		Box currBox = handle.getCurrentBox();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:			
			execDelete(currBox, event.getKeyCode());      
			
			float cur_width = handle.getRootBox().getWidth();
		    float cur_height = handle.getRootBox().getHeight();
		    
		    // For example, if the root shrinks from 200 to 180 wide while scrolled 50 right,
		    // scrollBy(-20) leaves 30. A negative result is clamped back to 0 below.
		    move_xlength = cur_width - pre_width;		 
		    move_ylength = cur_height - pre_height;
		    
		    if(getScrollX() >0){
		    	scrollBy((int)move_xlength, 0);
		    }
		    if(getScrollX() <0){
		    	scrollTo(0, getScrollY());
		    }
		    if(getScrollY() >0){ 
		    	scrollBy(0, (int)move_ylength);
		    }
		    if(getScrollY() <0){
		    	scrollTo(getScrollX(), 0);
		    }
			
			break;	
		case KeyEvent.KEYCODE_DPAD_UP:  // 19
		case KeyEvent.KEYCODE_DPAD_DOWN:  //20
		case KeyEvent.KEYCODE_DPAD_LEFT:  //21
		case KeyEvent.KEYCODE_DPAD_RIGHT:		
			execMoveCaret(currBox, keyCode);		 
			break;		
		default:
			break;
		}
	};

	/**
	 * Handles a typed character. When the current box is an ElectronBox, it only cycles that box's
	 * status 0→1→2→0 and inserts nothing.
	 */
	public void keyTyped(char keyChar) {

		Box currBox = handle.getCurrentBox();
		if (currBox instanceof ElectronBox) { 
			ElectronBox eBox = (ElectronBox) currBox; 
			status = eBox.getStatus();			
			if (++status > 2) {
				status = 0;
			}		
			eBox.setStatus(status);
			invalidate();
			return;
		}		
		
		// The character is refused, and the dialog shown, when the root width plus the character
		// width measured with mPaint comes within 5 px of the view width.
		if (handle.getRootBox().getWidth() + mPaint.measureText(String.valueOf(keyChar)) >= getWidth() - 5) {
		    Log.v("gsedit", "it is too width char");
		    DialogActivity.show(handle.getEditPane());
			return;
		}
		
		if (handle.getRootBox().getHeight() + mPaint.getTextSize() >= getHeight() - 5) {
			Log.v("gsedit", "it is too height char");
			DialogActivity.show(handle.getEditPane());
			return;
		}
						
		// In the root box, every character is inserted literally, brackets included, so the switch
		// below only runs inside other boxes.
		if(currBox == handle.getRootBox()){
			currBox.insertKeyChar(keyChar);
			handle.repaint();
			return ;
		}
		
		switch (keyChar) {

		// currBox cannot be the root here, so a space typed in any other box is dropped.
		case ' ':
			if (currBox == handle.getRootBox()) {
				currBox.insertKeyChar(keyChar);
			}
			break;       			    
		// These characters insert structure boxes built by Selector from the code strings rather
		// than literal text.
		case '/':
			currBox.insertBox(Selector.select("0904", handle));
			break;
		case '*':
			currBox.insertBox(Selector.select("0903", handle));
			break;
		case '{':
			currBox.insertBox(Selector.select("1805", handle));
			break;
		case '}':
			currBox.insertBox(Selector.select("1806", handle));
			break;
		case '(':
			currBox.insertBox(Selector.select("1801", handle));
			break;
		case ')':
			currBox.insertBox(Selector.select("1802", handle));
			break;
		case '[':
			currBox.insertBox(Selector.select("1803", handle));
			break;
		case ']':
			currBox.insertBox(Selector.select("1804", handle));
			break;
		case '|':
				currBox.insertBox(Selector.select("1807", handle));
			break;
		default:
			currBox.insertKeyChar(keyChar);
			handle.repaint();

		}

	};

	/**
	 * Left at dot 0, right at the text end, and any up or down first try a neighbour box. If there
	 * is none, left and right climb to the parent, while up and down stay put. Otherwise a #id#
	 * next to the caret in the move direction is entered; if there is none, the caret moves one
	 * step.
	 */
	private void execMoveCaret(Box box, int option) {

		Box root = handle.getRootBox();
		if (root.isSelectionAll()) {
			root.setSelectionAll(false);
			root.resetSelection();
		} else if (box.isSelection()) {
			box.resetSelection();
		}
		int dot = box.getDot();
		String temp = box.getText();

		if (option == KeyEvent.KEYCODE_DPAD_LEFT && dot == 0
				|| option == KeyEvent.KEYCODE_DPAD_RIGHT && dot == temp.length() || option == KeyEvent.KEYCODE_DPAD_UP || option == KeyEvent.KEYCODE_DPAD_DOWN) {

			if (!movieToSide(box, option)) {

				if (option != KeyEvent.KEYCODE_DPAD_UP && option != KeyEvent.KEYCODE_DPAD_DOWN) {
					moveToParent(box, option);
				}
			}
		} else {

			String childID = getID(temp, dot, option);

			if (childID == null) {
				simpleMove(box, option);
			} else {
				moveToChild(childID, box, option);
			}
		}

		Caret caret = this.handle.getCaret();
		if (caret != null) {
			caret.interrupt();
		}
		this.handle.setCaret(new Caret(this.handle));

		this.handle.repaint();

	};

	/**
	 * Returns false when there is no neighbour. Moving left lands at the neighbour's end and
	 * moving right at its start. Up and down keep the neighbour's own caret.
	 */
	private boolean movieToSide(Box box, int option) {

		Box sideBox = null;

		switch (option) {
		case KeyEvent.KEYCODE_DPAD_UP:
			sideBox = box.getNorth();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			sideBox = box.getSouth();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			sideBox = box.getWest();
			if (sideBox != null) {
				sideBox.setCaretX(sideBox.getWidth());
				sideBox.setDot(sideBox.getText().length());
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			sideBox = box.getEast();
			if (sideBox != null) {
				sideBox.setCaretX(0);
				sideBox.setDot(0);
			}
			break;
		default:
			break;
		}

		if (sideBox == null) {
			return false;
		}

		handle.setCurrentBox(sideBox);
		return true;
	};

	/**
	 * For DEL or LEFT, it looks at the text before the caret and, if that ends with '#', returns
	 * the last #digits# match. For "a#12#b#3#" with the caret at 9, the matches are "#12#" and
	 * then "#3#", so it returns "#3#". For RIGHT, it returns the first match after the caret when
	 * that text starts with '#'. Every other case gives null.
	 */
	private String getID(String text, int caretPosition, int option) {

		String childID = null;
		String temp = "";
		if (option == KeyEvent.KEYCODE_DEL || option == KeyEvent.KEYCODE_DPAD_LEFT) {
			temp = text.substring(0, caretPosition);
			if (temp.endsWith("#")) {
				Pattern pattern = Pattern.compile("#\\d+?#");
				Matcher mat = pattern.matcher(temp);
				while (mat.find()) {
					childID = mat.group();
				}

			}
		} else if (option == KeyEvent.KEYCODE_DPAD_RIGHT) {
			temp = text.substring(caretPosition);
			if (temp.startsWith("#")) {
				Pattern pattern = Pattern.compile("#\\d+?#");
				Matcher mat = pattern.matcher(temp);
				if (mat.find()) {
					childID = mat.group();
				}
			}
		}

		return childID;
	};

	/**
	 * Any option other than LEFT moves right.
	 */
	private void simpleMove(Box box, int option) {

		if (option == KeyEvent.KEYCODE_DPAD_LEFT) { 
			box.setCaretX("LEFT");
		} else {
			box.setCaretX("RIGHT");
		}
	};

	/**
	 * The child is looked up by its full id, '#' signs included. An editable child, or else the
	 * main child of a non-editable one, becomes current, with the caret at its end when it is
	 * entered leftwards and is not empty, and at its start otherwise. With no main child, the
	 * caret jumps over the child. For example, id "#12#" at dot 3 moving right gives dot 7, and
	 * caretX grows by the child's width.
	 */
	private void moveToChild(String childID, Box box, int option) {

		if (childID == null) {
			return;
		}
		Box child = (Box) box.getChildren().get(childID);
		if (child == null) {
			return;
		}

		if (child.isEditable()) {
			handle.setCurrentBox(child);
			if (!child.isEmpty() && option != KeyEvent.KEYCODE_DPAD_RIGHT) {
				child.setDot(child.getText().length());
				child.setCaretX(child.getWidth());
			} else {
				child.setDot(0);
				child.setCaretX(0);
			}

		} else {
			
			Box mChild = child.getMainChild();

			if (mChild != null) {
				handle.setCurrentBox(mChild);
				if (!mChild.isEmpty() && option != KeyEvent.KEYCODE_DPAD_RIGHT) {
					mChild.setDot(mChild.getText().length());
					mChild.setCaretX(mChild.getWidth());
				} else {
					mChild.setDot(0);
					mChild.setCaretX(0);
				}
			} else {
				if (option == KeyEvent.KEYCODE_DPAD_RIGHT) {
					box.setDot(box.getDot() + childID.length());
					box.setCaretX(box.getCaretX() + child.getWidth());
				} else {
					box.setDot(box.getDot() - childID.length());
					box.setCaretX(box.getCaretX() - child.getWidth());
				}
			}		
		}
	};

	/**
	 * Does nothing when the direct parent is the root. Otherwise it walks up to the first editable
	 * ancestor, keeping childID as the id of the box just below it. The dot is where that id
	 * starts in the parent's text; moving right adds the id length so the caret lands after the
	 * child.
	 */
	private void moveToParent(Box box, int option) {

		String childID = box.getID();
		Box parent = null;

		if (box.getParent() == handle.getRootBox()) {
			return;
		}

		while (box.getParent() != null) {
			Box tempParent = box.getParent();
			if (tempParent.isEditable()) {
				parent = tempParent;
				break;
			}
			box = tempParent;
			childID = box.getID();
		}

		if (childID == null || parent == null) {
			return;
		}

		String parentText = parent.getText();
		int dot = parentText.indexOf(childID);
		float caretX = box.getX() - parent.getX();

		if (option == KeyEvent.KEYCODE_DPAD_RIGHT) {
			dot += childID.length();
			caretX += box.getWidth();
		}

		parent.setDot(dot);
		parent.setCaretX(caretX);
		handle.setCurrentBox(parent);
	};

	/**
	 * Select-all clears and resizes the root and makes it current. A selection in the current box
	 * clears that box. Otherwise the id found before the caret, or null, is passed to
	 * simpleDelete.
	 */
	private void execDelete(Box box, int option) {

		Box root = handle.getRootBox();
		if (root.isSelectionAll()) {
			root.clear();
			root.resize();
			handle.setCurrentBox(root);
			handle.repaint();
		} else if (box.isSelection()) {
			box.clear();
			handle.repaint();
		} else {
			String delID = getID(box.getText(), box.getDot(), option);
			box.simpleDelete(delID, option);
		}
	};

	private void selectRootAll() {
		Box root = handle.getRootBox();
		root.setSelectionAll(true);
		root.setSelection(true);
		handle.repaint();
	};
	
	/**
	 * Marks everything selected, then empties and resizes the root, makes it current and scrolls
	 * back to the origin.
	 */
	public void clearBox(){
		selectRootAll();
		Box root = handle.getRootBox();
		root.clear();
		root.resize();
		handle.setCurrentBox(root);
		handle.repaint();
		scrollTo(0, 0);
		
		
	}

	
	/**
	 * Any drag selects the whole current box; no range is tracked.
	 */
	public void mouseDragged(MotionEvent event) {
		
		Box currBox = handle.getCurrentBox();
		currBox.setSelection(true);
		handle.repaint();

		
	}

}
