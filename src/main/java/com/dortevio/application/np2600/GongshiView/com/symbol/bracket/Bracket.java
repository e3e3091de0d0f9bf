/*
 * Base class for the bracket glyphs and factory for bracket pairs. The constructor sizes each
 * glyph by the handle's scale, and resize keeps the glyph's height equal to its parent's.
 * createBrackets maps a tag to a left and a right glyph class and places them around an empty
 * content box inside an mrow box. The root's select-all flag is cleared while they are inserted.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

/**
 * 各种括号的顶层类，括号的基本符号都继承这个类。
 * 
 *
 */
public class Bracket extends SymbolBox {
	
	/**
	 * Tag values for createBrackets. Its switch matches the literals 1 to 9, which equal these
	 * fields' initial values.
	 */
	public static int smallBracket = 1;
	public static int middleBracket = 2;
	public static int bigBracket = 3;
	public static int angleBrackets = 4;
	public static int verticalBrackets = 5;
	public static int verbarBrackets = 6;
	public static int ceilBrackets = 7;
	public static int floorBrackets = 8;
	public static int linesquarebracket = 9;
	
	public Bracket( Handle a_handle ) {
		super( a_handle );
		// Scale 1 gives a 5 by 10 glyph. Scale 3 and every other scale keep the 10 by 20 default,
		// so only the scale 1 branch changes anything.
		float mw = 10.0f, mh = 20.0f;
		if ( a_handle.getScale() == 1 ) {
			mw = 5.0f;
			mh = 10.0f;
		} else if ( a_handle.getScale() == 3 ) {
			mw = 10.0f;
			mh = 20.0f;
		}
		setSize( mw, mh );
		setminiSize( mw, mh );
		addBox();
		resize();
	}
	
	@Override
	public void resize() {
		// Without a parent, the height stays at the size set in the constructor.
		if ( parent != null ) {
			setHeight( parent.getHeight() );
		}
	}
	
	// 以下为静态父方法
	
	// 创建对应左括号的右括号
	public static Box createBrackets( int tag, Handle handle ) {
		Bracket leftBracket = null;
		Bracket rightBracket = null;
		
		// Cases 5 and 6 use the same class on both sides. A tag outside 1 to 9 matches no case, so
		// both brackets are passed on as null.
		switch( tag ) {
		case 1:
			// 小括号
			leftBracket = new LeftSmallBracket( handle );
			rightBracket = new RightSmallBracket( handle );
			break;
		case 2:
			// 中括号
			leftBracket = new LeftMiddleBracket( handle );
			rightBracket = new RightMiddleBracket( handle );
			break;
		case 3:
			// 大括号
			leftBracket = new LeftBigBracket( handle );
			rightBracket = new RightBigBracket( handle );
			break;
		case 4:
			// 尖括号
			leftBracket = new LeftAngleBracket( handle );
			rightBracket = new RightAngleBracket( handle );
			break;
		case 5:
			// 竖括号
			leftBracket = new VerticalBracket( handle );
			rightBracket = new VerticalBracket( handle );
			break;
		case 6:
			// 绝对值
			leftBracket = new VerbarBracket( handle );
			rightBracket = new VerbarBracket( handle );
			break;
		case 7:
			// 上取整
			leftBracket = new LeftCeilBracket( handle );
			rightBracket = new RightCeilBracket( handle );
			break;
		case 8:
			// 下取整
			leftBracket = new LeftFloorBracket( handle );
			rightBracket = new RightFloorBracket( handle );
			break;
		case 9:
			leftBracket = new LeftLineSquareBracket( handle );
			rightBracket = new RightLineSquareBracket( handle );
			break;
		}
		return createBrackets( handle, leftBracket, rightBracket );
	}

	public static Box createTrigonometricFunction1(Handle handle) {
		Box box = Box.createStandardBox(handle);
		return box;
	}
	
	private static Box createBrackets( Handle handle, Bracket a_leftBracket, Bracket a_rightBracket ) {
		Box box = Box.createStandardBox( handle );
		Box subBox = Box.createStandardBox( handle );

		box.setMathTag( "<mrow></mrow>" );
		Box root = handle.getRootBox();
		// 插入期间暂时取消全选，插入后恢复
		boolean isAll = false;
		if ( root.isSelectionAll() ) {
			root.setSelectionAll( false );
			isAll = true;
		}
		// The children are inserted as left bracket, empty content box, then right bracket.
		box.insertBox( a_leftBracket );
		box.insertBox( subBox );
		box.insertBox( a_rightBracket );

		if ( isAll ) {
			root.setSelectionAll( true );
		}
		
		return box;
	}
}
