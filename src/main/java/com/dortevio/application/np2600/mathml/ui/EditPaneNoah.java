/*
 * An EditText subclass that draws a formula tree held by a HandleMathML and routes touch, hardware
 * keys and input-method text into it. Each draw paints the root box and then a caret line and
 * underline for the current box. Text committed by the input method arrives through
 * MyIMConnectNoah callbacks and reaches keyTyped one character at a time. keyTyped inserts
 * characters or Selector template boxes after a size check against the view. Arrow keys and delete
 * read markers embedded in each box's text, "#nnn#" child ids and "@nnn@" segments, to decide
 * where the caret goes or what is deleted. setHandle must be called before the first draw or
 * input, because almost every method dereferences handle.
 */
package com.dortevio.application.np2600.mathml.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.ElectronBox;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.Selector;
import com.dortevio.application.np2600.mathml.util.CommonLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements GSCallBack so the input connection built below can hand text back to this view.
 */
public class EditPaneNoah extends EditText implements MyIMConnectNoah.GSCallBack {
	private Paint mPaint = new Paint();
	/**
	 * Flipped on every drawCaret call, so successive redraws alternate the caret colour between
	 * red and grey.
	 */
	private boolean visible;
	/**
	 * Scratch copy of an ElectronBox status while keyTyped cycles it.
	 */
	private int status;
	/**
	 * Change in root width caused by the last delete; keyPressed scrolls by it. move_ylength does
	 * the same for height.
	 */
	private float move_xlength;
	private float move_ylength;
	/**
	 * Canvas passed to the most recent onDraw, returned by getCanvas.
	 */
	private Canvas mCanvas;
	/**
	 * Created lazily on the first draw and registered with handle; later moves install new caret
	 * objects on handle only, so this field keeps the first one.
	 */
	private com.dortevio.application.np2600.mathml.module.Caret caret;
	private HandleMathML handle;

	final static String TAG = "EditPaneNoah";
	/**
	 * Length of a "#nnn#" child id; execMoveCaret checks that the character at index REPORTLEN - 1
	 * is '#'.
	 */
	final static int REPORTLEN = 5;

	public EditPaneNoah(Context context) {
		this(context, null);
	}

	public EditPaneNoah(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EditPaneNoah(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The built-in cursor is hidden because drawCaret paints its own caret for the current
		// box.
		setCursorVisible(false);
		grabFocus();
		this.status = 0;
	}

	public void setHandle(HandleMathML handle) {
		this.handle = handle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mCanvas = canvas;
		// The caret can only be built here once handle has been set, which is why setHandle must
		// precede the first draw.
		if (caret == null) {
			caret = new com.dortevio.application.np2600.mathml.module.Caret(handle);
			handle.setCaret(caret);
		}
		mPaint.setColor(Color.BLACK);

		handle.init();
		handle.getRootBox().paint(canvas);
		drawCaret(canvas);

	}

	public void grabFocus() {
		setEnabled(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/**
	 * Returns true for every event so the view consumes the whole gesture; ACTION_UP and other
	 * actions do nothing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			mousePressed(event);
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			mouseDragged(event);
		}
			break;
		case MotionEvent.ACTION_UP: {
		}
			break;
		}
		return true;
	}

	/**
	 * Reads the current box from handle, so the caret follows whichever box mousePressed or the
	 * arrow keys made current.
	 */
	public void drawCaret(Canvas canvas) {
		if (canvas == null)
			return;

		if (visible) {
			mPaint.setColor(Color.RED);
		} else {
			mPaint.setColor(Color.GRAY);
		}

		visible = !visible;
		BoxBasic box = handle.getCurrentBox();

		// Caret coordinates are stored relative to the box, so the box origin is added. Example:
		// box x=40, width 30, caretX 50 gives vx 90, clamped below to 70.
		float vx = box.getCaretX() + box.getX();
		float vy = box.getCaretY() + box.getY();

		// 光标不超出当前box的右边界
		if (vx > box.getWidth() + box.getX())
			vx = box.getWidth() + box.getX();

		float hx = box.getX();
		float hy = box.getY() + box.getHeight();
		// The first line is the caret, one box height tall; the second underlines the whole
		// current box along its bottom edge.
		canvas.drawLine(vx, vy, vx, vy + box.getHeight(), mPaint);
		canvas.drawLine(hx, hy, hx + box.getWidth(), hy, mPaint);
	}

	public Canvas getCanvas() {
		return mCanvas;
	}

	/**
	 * Clears any selection, turns the touch into content coordinates and makes the editable box
	 * under it current with the caret at the touch x.
	 */
	public void mousePressed(MotionEvent e) {
		BoxBasic currentBox = handle.getCurrentBox();
		BoxBasic root = handle.getRootBox();
		if (root.isSelectionAll()) {
			root.setSelectionAll(false);
			root.resetSelection();
		} else if (currentBox.isSelection()) {
			currentBox.resetSelection();
		}
		Point point = new Point();
		// Scroll offsets are added because boxes are laid out in unscrolled coordinates. Example:
		// touch x 100 with scrollX 20 gives point.x 120.
		point.set((int) e.getX() + getScrollX(),
				(int) e.getY() + getScrollY());
		BoxBasic box = handle.getRootBox().findBox(point);

		if (box != null && box.isEditable()) {
			handle.grabFocus();
			handle.setCurrentBox(box);
			// The caret position is passed relative to the box's left edge, and the caret row is
			// reset to 0.
			box.setCaretPosition(point.x - box.getX());
			box.setCaretY(0);
			com.dortevio.application.np2600.mathml.module.Caret caret = handle.getCaret();
			// The current caret object is interrupted and a fresh one bound to handle is installed
			// before the repaint; execMoveCaret does the same.
			caret.interrupt();
			handle.setCaret(new com.dortevio.application.np2600.mathml.module.Caret(handle));
			handle.repaint();
		} else if (box instanceof ElectronBox) {
			((ElectronBox) box).click();
		}
	}

	/**
	 * Text from the input method reaches the formula through keyTyped, one character at a time.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// super fills outAttrs, but the connection it returns is dropped in favour of
		// MyIMConnectNoah.
		super.onCreateInputConnection(outAttrs);
		MyIMConnectNoah mic = new MyIMConnectNoah(this);
		mic.setCallback(this);
		return mic;
	}

	/**
	 * Overload called back by the input connection; it never changes the EditText's own text. An
	 * empty string inserts nothing.
	 */
	public void setText(String str) {
		for (int i = 0; i < str.length(); i++) {
			keyTyped(str.charAt(i));
		}
	}

	/**
	 * Composing text is ignored here, so only committed text reaches the formula.
	 */
	public void setComposingText(String str) {
	}

	public void finishComposingText() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The formula reacts first, then super still handles the same key.
		keyPressed(event);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only the four arrow keys and DEL change anything; every other key code passes through
	 * untouched.
	 */
	public void keyPressed(KeyEvent event) {
		float pre_width, pre_height;
		float cur_width, cur_height;

		pre_width = handle.getRootBox().getWidth();
		pre_height = handle.getRootBox().getHeight();

		int keyCode = event.getKeyCode();
		BoxBasic currBox = handle.getCurrentBox();

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			execMoveCaret(currBox, keyCode);
			break;
		case KeyEvent.KEYCODE_DEL: {
			execDelete(currBox, event.getKeyCode());
			cur_width = handle.getRootBox().getWidth();
			cur_height = handle.getRootBox().getHeight();

			// Example: root width 200 before the delete and 180 after gives move_xlength -20. A
			// view scrolled right then scrolls 20 left, and a negative result is clamped back to 0
			// by the next check.
			move_xlength = cur_width - pre_width;
			move_ylength = cur_height - pre_height;

			if (getScrollX() > 0)
				scrollBy((int) move_xlength, 0);
			if (getScrollX() < 0)
				scrollTo(0, getScrollY());
			if (getScrollY() > 0)
				scrollBy(0, (int) move_ylength);
			if (getScrollY() < 0)
				scrollTo(getScrollX(), 0);

		}
			break;
		}
	}

	/**
	 * In an ElectronBox the character is ignored: the status moves up by one and wraps from past
	 * STATUS_FORK to STATUS_EMPTY.
	 */
	public void keyTyped(char keyChar) {
		BoxBasic currBox = handle.getCurrentBox();

		if (currBox instanceof ElectronBox) {
			ElectronBox eBox = (ElectronBox) currBox;
			status = eBox.getStatus();
			status++;
			if (status > ElectronBox.STATUS_FORK)
				status = ElectronBox.STATUS_EMPTY;
			eBox.setStatus(status);
			invalidate();
		} else {
			// A character is dropped, and the warning dialog shown, when root width plus its
			// measured width reaches the view width minus 35. Example: view 480, root 440, char 8
			// gives 448 >= 445, so it is rejected.
			if ((handle.getRootBox().getWidth() + mPaint
					.measureText(String.valueOf(keyChar))) >= (getWidth() - 35)) {
				CommonLog.v("liming", "it is too width char");
				DialogActivityNoah.show(handle.getEditPane());
				return;
			}

			// The paint's text size stands in for the height one more character would add.
			if (handle.getRootBox().getHeight()
					+ mPaint.getTextSize() >= getHeight() - 35) {

				CommonLog.v("liming", "it is too height char");
				DialogActivityNoah.show(handle.getEditPane());
				return;
			}


			// The root box takes every character literally, operators and brackets included.
			if (currBox == handle.getRootBox()) {
				currBox.insertKeyChar(keyChar);

				handle.repaint();
			} else {
				switch (keyChar) {
				// In this branch the current box is never the root, so the test below fails and a
				// space inserts nothing.
				case ' ': // 空格
					if (currBox == handle.getRootBox())
						currBox.insertKeyChar(keyChar);
					break;
				case '*': // 乘法
					// These characters insert a Selector template box instead of the character
					// itself; only the default case repaints afterwards.
					currBox.insertBox(Selector.select("0903", handle));
					break;
				case '/': // 除法
					currBox.insertBox(Selector.select("0904", handle));
					break;
				case '(': // 左小括号
					currBox.insertBox(Selector.select("1801", handle));
					break;
				case ')': // 右小括号
					currBox.insertBox(Selector.select("1802", handle));
					break;
				case '[': // 左中括号
					currBox.insertBox(Selector.select("1803", handle));
					break;
				case ']': // 右中括号
					currBox.insertBox(Selector.select("1804", handle));
					break;
				case '{': // 左大括号
					currBox.insertBox(Selector.select("1805", handle));
					break;
				case '}': // 右大括号
					currBox.insertBox(Selector.select("1806", handle));
					break;
				case '|': // 绝对值
					currBox.insertBox(Selector.select("1807", handle));
					break;
				default:
					currBox.insertKeyChar(keyChar);
					handle.repaint();
					break;
				}
			}
		}
	}

	/**
	 * At a text boundary, or for up/down, the caret tries the neighbour box; left/right then fall
	 * back to the parent. Otherwise the text beside the caret decides between entering a child and
	 * a plain move.
	 */
	private void execMoveCaret(BoxBasic box, int option) {
		BoxBasic root = handle.getRootBox();
		if (root.isSelectionAll()) {
			root.setSelectionAll(false);
			root.resetSelection();
		} else if (box.isSelection()) {
			box.resetSelection();
		}

		int dotEdit = box.getDotEdit(); // 标注
		String temp = box.getText(); // 得到被编辑(属性中含有子标签)字符串

		if ((option == KeyEvent.KEYCODE_DPAD_LEFT && dotEdit == 0)
				|| (option == KeyEvent.KEYCODE_DPAD_RIGHT && (dotEdit == temp
						.length()))
				|| option == KeyEvent.KEYCODE_DPAD_UP
				|| option == KeyEvent.KEYCODE_DPAD_DOWN) { // 光标右移左移到头
			// 到邻居
			if (!movieToSide(box, option)) {
				if (option != KeyEvent.KEYCODE_DPAD_UP
						&& option != KeyEvent.KEYCODE_DPAD_DOWN) {
					// 到父亲
					moveToParent(box, option);
				}
			}
		} else { // 移动光标到文本中的子box
			String childID = getID(temp, dotEdit, option);
			// The id must start with '#', be at least REPORTLEN long and have '#' at index 4.
			// Example: "#012#@003@" passes, while "ab" goes to simpleMove.
			if (childID != null && childID.charAt(0) == '#'
					&& childID.length() >= REPORTLEN
					&& childID.charAt(REPORTLEN - 1) == '#') {
				// 到孩子去
				moveToChild(childID, box, option);
			} else {
				// 普通字符
				simpleMove(box, option);
			}
		}

		com.dortevio.application.np2600.mathml.module.Caret caret = handle.getCaret();
		caret.interrupt();
		handle.setCaret(new com.dortevio.application.np2600.mathml.module.Caret(handle));
		handle.repaint();
	}

	/**
	 * Left puts the caret at the neighbour's end and right at its start; up and down leave the
	 * neighbour's caret as it was. Returns false with no change when there is no neighbour.
	 */
	private boolean movieToSide(BoxBasic box, int option) {
		BoxBasic sideBox = null;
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
				sideBox.setDotEdit(sideBox.getText().length());
				sideBox.setDot(sideBox.getTextLenNoAtail());
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			sideBox = box.getEast();
			if (sideBox != null) {
				sideBox.setCaretX(0);
				sideBox.setDot(0);
				sideBox.setDotEdit(0);
			}
			break;
		}

		if (sideBox == null) {
			return false;
		} else {
			handle.setCurrentBox(sideBox);
			return true;
		}
	}

	public static List<String> breakTextTEST(String text) {
		String regex = "@[0-9][0-9][0-9]@";
		int padingfront = 0;

		Pattern pat = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher mat = pat.matcher(text);
		List<String> list = new ArrayList<String>();
		while (mat.find()) {
			mat.group();
			list.add(text.substring(padingfront, mat.start()));
			padingfront = mat.end();
		}
		list.add(text.substring(padingfront, text.length()));
		return list;
	}

	/**
	 * Returns null for any option other than DEL, left or right, and for DEL or left when the
	 * caret is at 0.
	 */
	private String getID(String text, int caretPosition, int option) {
		String childID = null;
		String temp = "";
		String keyString = "";

		CommonLog.i(TAG, "----- getID ------ text is: " + text);
		CommonLog.i(TAG, "----- getID ------ caretPosition is: "
				+ caretPosition);
		CommonLog.i(TAG, "----- getID ------ option is: " + option);

		if ((option == KeyEvent.KEYCODE_DEL || option == KeyEvent.KEYCODE_DPAD_LEFT)
				&& caretPosition > 0) {
			temp = text.substring(0, caretPosition); // 取边线左边的文本
			CommonLog.i(TAG, "--------tempXX is: " + temp);
			// Left of the caret ending in '#', the last "#nnn#" in that text is the id.
			if (temp.endsWith("#")) {
				Pattern pattern = Pattern.compile("#[0-9][0-9][0-9]#");
				Matcher mat = pattern.matcher(temp);
				// 取最后一个#ID#
				while (mat.find()) {
					childID = mat.group();
				}
			} else if (temp.endsWith("@")) {
				// Ends in '@': the result runs from the end of the previous marker to the end of
				// the last one. Example: "a@001@b#002#@003@" gives "b#002#@003@".
				childID = temp;
				Pattern p = Pattern.compile("@[0-9][0-9][0-9]@");
				Matcher mat = p.matcher(temp);
				int offset = 0;
				while (mat.find()) {
					childID = temp.substring(offset, mat.end());
					offset = mat.end();
				}
			} // 最后一个字符不是@
		} else if (option == KeyEvent.KEYCODE_DPAD_RIGHT) {
			int ptr;
			// Moving right, the id is the text after the caret up to and including the first
			// "@nnn@" marker, or all of it when there is none. Example: "#001#@002@xy" at caret 0
			// gives "#001#@002@".
			temp = text.substring(caretPosition);
			CommonLog.i(TAG, "--------tempXX is: " + temp);
			Pattern p = Pattern.compile("@[0-9][0-9][0-9]@");
			Matcher m = p.matcher(temp);
			if (m.find()) {
				ptr = m.end();
			} else {
				ptr = temp.length();
			}
			CommonLog.i(TAG, "--------ptr is: " + ptr);
			temp = temp.substring(0, ptr);
			CommonLog.i(TAG, "--------temp is: " + temp);
			childID = temp;
		}

		CommonLog.i(TAG, "----- getID ------ childID is: " + childID);
		return childID;
	}

	/*
	 * 设置XFlag
	 */
	private void simpleMove(BoxBasic box, int option) {
		if (option == KeyEvent.KEYCODE_DPAD_LEFT) {
			box.setCaretX("LEFT");
		} else {
			box.setCaretX("RIGHT");
		}
	}

	/*
	 * 将指针移动到子box
	 */
	private void moveToChild(String childID, BoxBasic box, int option) {
		// Only left and right reach here, because execMoveCaret sends up and down to movieToSide.
		if (childID == null)
			return;

		String tempChildID = new String(childID);
		BoxBasic child = null;
		BoxBasic mChild = null;

		// 去掉childID中的每个@...@
		tempChildID = tempChildID.replaceAll("@[0-9][0-9][0-9]@", "");

		CommonLog.i(TAG, "---moveToChild-----childID is: " + childID);
		CommonLog.i(TAG, "----moveToChild----tempChildID is: " + tempChildID);

		// Children are keyed by the marker-free id. Example: "#001#@002@" is looked up as "#001#".
		child = box.getChildren().get(tempChildID);
		{
			if (child.isEditable()) {
				handle.setCurrentBox(child);
				if (!child.isEmpty() && option != KeyEvent.KEYCODE_DPAD_RIGHT) {
					// 向左或上移，移到这个box的后面
					child.setDotEdit(child.getText().length());
					child.setDot(child.getTextLenNoAtail());
					child.setCaretX(child.getWidth());
				} else {
					// 向右或下移
					// 到box最开始插入
					child.setDot(0);
					child.setDotEdit(0);
					child.setCaretX(0);
				}
			} else if ((mChild = child.getMainChild()) != null) { // 有孩子
				// 有孩子
				handle.setCurrentBox(mChild);
				if (!mChild.isEmpty()
						&& option != KeyEvent.KEYCODE_DPAD_RIGHT) { // 如果不为空，则是向左或上，光标移到它的后面。
					// 否则是向右或下,光标移到它的最开始处
					mChild.setDotEdit(mChild.getText().length());
					mChild.setDot(mChild.getTextLenNoAtail());
					mChild.setCaretX(mChild.getWidth());
				} else {
					mChild.setDot(0);
					mChild.setDotEdit(0);
					mChild.setCaretX(0);
				}
			} else {
				// 无孩子
				// 无孩子，如果是向左或上,在父box dot后面插入
				// 如果是向右或下移，在父box dot前面插入
				if (option == KeyEvent.KEYCODE_DPAD_RIGHT) {
					// 光标位置到child的后面
					box.setDot(box.getDot() + tempChildID.length());
					box.setDotEdit(box.getDotEdit() + childID.length());
					box.setCaretX(box.getCaretX() + child.getWidth());
				} else {
					box.setDot(box.getDot() - tempChildID.length());
					box.setDotEdit(box.getDotEdit() - childID.length());
					if (box.getDot() != 0) {
						box.setCaretX(box.getCaretX() - child.getWidth());
					} else {
						box.setCaretX(0);
					}
				}
			}
		}
	}

	private void moveToParent(BoxBasic box, int option) {
		String parentText = null;
		BoxBasic parent = null;
		String childID, parentTextX, childIDX;
		childID = box.getID();

		// A box directly under the root never leaves for its parent, so the caret stays put.
		if (box.getParent() == handle.getRootBox()) {
			// root没有父亲，不能到父亲和邻居那里
			return;
		}

		// 向上找到第一个可编辑的父box
		while (box.getParent() != null) {
			// Climbs to the first editable ancestor, updating childID to the id of that ancestor's
			// child on the path; nothing changes if there is none.
			BoxBasic tempParent = box.getParent();
			if (tempParent.isEditable()) {
				parent = tempParent;
				break;
			}
			box = tempParent;
			childID = box.getID();
		}

		if (childID != null && parent != null) {
			// 不可编辑的box被跳过
			parentText = parent.getText();
			CommonLog.i(TAG, "---moveToParent-----parentText is: "
					+ parentText);
			CommonLog.i(TAG, "---moveToParent-----childID is: " + childID);

			parentTextX = new String(parentText);
			childIDX = new String(childID); // 有#ID#

			// 去掉childID中的每个@...@
			parentTextX = parentTextX.replaceAll("@[0-9][0-9][0-9]@", "");
			childIDX = childIDX.replaceAll("@[0-9][0-9][0-9]@", "");

			// dot counts in parent text with markers removed, dotEdit in the raw text. Example:
			// parent "a#001#@002@b", child "#001#" moving right gives dot 1+5=6 and dotEdit
			// 1+5+5=11, just after "@002@".
			int dot = parentTextX.indexOf(childIDX);
			int dotEdit = parentText.indexOf(childID);
			// Places the caret at the child's left edge in parent coordinates; moving right adds
			// the child's width.
			float caretX = box.getX() - parent.getX();

			if (option == KeyEvent.KEYCODE_DPAD_RIGHT) { // 向右移动时
															// 光标放在子box的后面
				dot += childIDX.length();
				dotEdit += childID.length() + 5;
				caretX += box.getWidth();
			}
			parent.setDot(dot);
			parent.setDotEdit(dotEdit);
			parent.setCaretX(caretX);
			handle.setCurrentBox(parent);
		}
	}

	/**
	 * Select-all empties the root, resizes it and makes it current; a selected box is emptied.
	 * Otherwise a character or child is deleted only when dotEdit is above 0.
	 */
	private void execDelete(BoxBasic box, int option) {

		BoxBasic root = handle.getRootBox();
		if (root.isSelectionAll()) {
			root.clear();
			root.resize();
			handle.setCurrentBox(root);
			handle.repaint();
		} else if (box.isSelection()) {
			box.clear();
			handle.repaint();
		} else {
			CommonLog.i(TAG,
					"-----execDelete---dot = " + box.getDot() + "; dotEdit = "
							+ box.getDotEdit());
			if (box.getDotEdit() > 0) {
				// The id found left of the caret, possibly null, is passed with the key code to
				// simpleDelete.
				String delID = getID(box.getText(), box.getDotEdit(), option);
				box.simpleDelete(delID, option);
			}
		}
	}

	private void selectRootAll() {
		BoxBasic root = handle.getRootBox();
		root.setSelectionAll(true);
		root.setSelection(true);
		handle.repaint();
	}

	/**
	 * Marks everything selected, empties and resizes the root, makes it current and scrolls back
	 * to the origin.
	 */
	public void clearBox() {
		selectRootAll();
		BoxBasic root = handle.getRootBox();
		root.clear();
		root.resize();
		handle.setCurrentBox(root);
		handle.repaint();
		scrollTo(0, 0);

	}

	/**
	 * Any move event marks the current box as selected, however small the drag.
	 */
	public void mouseDragged(MotionEvent event) {
		BoxBasic currBox = handle.getCurrentBox();
		currBox.setSelection(true);
		handle.repaint();
	}
}
