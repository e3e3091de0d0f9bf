/*
 * Builds bracket symbol boxes for the MathML editor and pairs them around an empty slot. The
 * shared constructor here gives each bracket a small scale-dependent size, adds child boxes and
 * fits the height to any parent. Subclasses then set their MathML tag and draw themselves in
 * paint. createBrackets maps a numeric type to a left/right pair and wraps both in an mrow box,
 * with an empty standard box between them.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class Bracket extends SymbolBox {
	/**
	 * These are the type codes accepted by createBrackets. Its switch tests the literal values 1
	 * to 9, so these fields must keep those values.
	 */
	public static int smallBracket = 1;
	public static int middleBracket = 2;
	public static int bigBracket = 3;
	public static int angleBrackets = 4; // 尖括号
	public static int verticalBrackets = 5; // 绝对值
	public static int verbarBrackets = 6;
	public static int ceilBrackets = 7; // 向上取整
	public static int floorBrackets = 8; // 向下取整
	public static int linesquarebracket=9;//中括号加一条直线

	public Bracket(HandleMathML handle) {
		super(handle);

		float w = 10;
		float h = 20;
		// Scale 1 gives 5 by 10. Scale 3 gives 10 by 20, which matches the defaults used for any
		// other scale, such as 2.
		if (handle.getScale() == 1) {
			w = 5 * 1;
			h = 10 * 1;
		} else if (handle.getScale() == 3) {
			w = 5 * 2;
			h = 10 * 2;
		}
		setSize(w, h);
		setminiSize(w, h);

		addBox();
		resize();
	}

	public void resize() {
		// With no parent, the size set in the constructor stays. Otherwise the bracket takes the
		// parent's full height, split evenly above and below, so a parent height of 30 gives 15
		// and 15.
		if (parent != null) {
			setHeight(parent.getHeight());
			setOverh(parent.getHeight() / 2);
			setUnderh(parent.getHeight() / 2);
		}
	}

	public static BoxBasic createBrackets(int type, HandleMathML handle) {
		Bracket leftBracket = null;
		Bracket rightBracket = null;

		switch (type) {

		case 1:
			leftBracket = new LeftSmallBracket(handle);
			rightBracket = new RightSmallBracket(handle);
			break;
		case 2:
			leftBracket = new LeftMiddleBracket(handle);
			rightBracket = new RightMiddleBracket(handle);
			break;
		case 3:
			leftBracket = new LeftBigBracket(handle);
			rightBracket = new RightBigBracket(handle);
			break;

		case 4:
			leftBracket = new LeftAngleBracket(handle);
			rightBracket = new RightAngleBracket(handle);
			break;

		case 5:
			leftBracket = new VerticalBracket(handle);
			rightBracket = new VerticalBracket(handle);
			break;
			
		case 6:
			leftBracket = new VerbarBracket(handle);
			rightBracket = new VerbarBracket(handle);
			break;	
			
		case 7:
			leftBracket = new LeftCeilBracket(handle);
			rightBracket = new RightCeilBracket(handle);
			break;
			
		case 8:
			leftBracket = new LeftFloorBracket(handle);
			rightBracket = new RightFloorBracket(handle);
			break;
		case 9:
			leftBracket = new LeftLineSquareBracket(handle);
			rightBracket = new RightLineSquareBracket(handle);
			break;
		// Any type outside 1 to 9 leaves both brackets null when they reach the private overload.
		default:
			break;

		}

		return createBrackets(handle, leftBracket, rightBracket);
	}
	
	public static BoxBasic createTrigonometricFunction1(HandleMathML handle) {
		return BoxBasic.createStandardBox(handle);
	}
	private static BoxBasic createBrackets(HandleMathML handle,
			Bracket leftBracket, Bracket rightBracket) {
		BoxBasic box = BoxBasic.createStandardBox(handle);
		BoxBasic subBox = BoxBasic.createStandardBox(handle);
		box.setMathTag("<mrow></mrow>");
		BoxBasic root = handle.getRootBox();
		// The root's select-all flag is cleared while the three inserts run. It is restored
		// afterwards only if it was set before.
		boolean isAll = false;
		if (root.isSelectionAll()) {
			root.setSelectionAll(false);
			isAll = true;
		}
		box.insertBox(leftBracket);
		box.insertBox(subBox);
		box.insertBox(rightBracket);
		if (isAll) {
			root.setSelectionAll(true);
		}
		return box;
	}

}
