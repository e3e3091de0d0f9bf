/*
 * Shows a perimeter exercise whose layout and resources come from the separately installed
 * com.dortevio.res package. Nothing is built until setPath runs init with a PerimeterParser for
 * the given path. init converts the parsed sides to pixels and fills the hint texts. It then hosts
 * a PerimeterDrawView in a FrameLayout of the inflated layout, starting it in mode 0. The play and
 * escape buttons re-send the same sides with mode 1 or 2.
 */
package com.dortevio.mathmodel.perimeter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevio.mathmodel.Utils;
import com.dortevio.mathmodel.parser.PerimeterParser;

public class PerimeterView extends LinearLayout {
	private final String TAG = "PERIMETERVIEWTAG";
	private Context context = null;
	private Resources res;
	private Context resContext;

	private PerimeterParser parser = null;
	private PerimeterParser.OverView overView = null;
	private SparseArray<String> textSparseArray;
	
	private String path = null;
	
	private TextView lTextView = null;
	private TextView rTextView = null;
	private Button btn_escButton = null;
	private Button btn_playButton = null;
	private PerimeterDrawView drawView = null;

	/**
	 * All three constructors do the same work; if the resource package is not installed, the
	 * exception is only printed and res and resContext stay null.
	 */
	public PerimeterView(Context context, AttributeSet attrs, int decStyle) {
		super(context, attrs, decStyle);
		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res",
					Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public PerimeterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res",
					Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public PerimeterView(Context context) {
		super(context);
		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res",
					Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each early return leaves the view empty: after a failed read, a null overview or a null text
	 * table, no layout is inflated and no button is wired.
	 */
	private void init() {
		boolean readret = false;
		parser = new PerimeterParser(path);
		if (parser == null) {
			return;
		}
		
		readret = parser.readSucces();
		if (readret == false) {
			return;
		}
		
		overView = parser.getOverView();
		if (overView == null) {
			return;
		}
		
		// The conversion happens in place on the parser's own Side objects, so the draw view and
		// every later button click receive pixel values rather than dip.
		for(int i = 0;i < overView.sides.size() ;i++) {
			PerimeterParser.Side mSide = overView.sides.get(i);
			mSide.startOx = Utils.dip2px(context, mSide.startOx);
			mSide.startOy = Utils.dip2px(context, mSide.startOy);
			mSide.abstractSideLen = Utils.dip2px(context, mSide.abstractSideLen);
		}
		
		textSparseArray = parser.getTexts();
		if(textSparseArray == null){
			return;
		}
		
		// layout and view ids come from the com.dortevio.res package
		addView(LayoutInflater.from(resContext).inflate(2130903078,
				null));
		
		String tmpString = null;
		lTextView = (TextView) findViewById(2131427590);
		// Hints are looked up by id in the parser's text table, and ';' works as a line break, so
		// "a;b" shows as two lines; a missing or empty entry keeps the layout's default text.
		tmpString = textSparseArray.get(overView.lHintId);
		if (tmpString != null && tmpString.isEmpty() == false) {
			tmpString = tmpString.replace(';', '\n');
			lTextView.setText(tmpString);
		}
		// The right text view is only looked up and filled for hint type 0; for any other type
		// rTextView stays null.
		if (overView.rHintType == 0) {
			rTextView = (TextView) findViewById(2131427591);
			tmpString = textSparseArray.get(overView.rHintId);
			if (tmpString != null && tmpString.isEmpty() == false) {
				tmpString = tmpString.replace(';', '\n');
				rTextView.setText(tmpString);
			}
		}
		
		drawView = new PerimeterDrawView(context);
		FrameLayout layout = (FrameLayout) findViewById(2131427586);
		layout.addView(drawView);
		// Mode 0 is the starting state, and the buttons below resend the same sides with mode 1 or
		// 2, passing the parser again each time.
		drawView.setSideValues(overView.sides,0);
		drawView.setParse(parser);
		
		btn_playButton = (Button) findViewById(2131427589);
		btn_playButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drawView.setSideValues(overView.sides,1);
				drawView.setParse(parser);
			}
		});
		btn_escButton = (Button) findViewById(2131427588);
		btn_escButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drawView.setSideValues(overView.sides,2);
				drawView.setParse(parser);
			}
		});
	}
	
	public void setPath(String path) {
		this.path = path;
		init();
	}
}
