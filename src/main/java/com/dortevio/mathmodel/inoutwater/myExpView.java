package com.dortevio.mathmodel.inoutwater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Inflates a layout from the res package and fills its three containers with text views built in
 * code. Callers reach them through the getters.
 */
public class myExpView extends LinearLayout {
	private Context context;
	private Resources res;
	private Context resContext;
	
	private ImageView image01;
	private myTextView text01;
	private myTextView text02;
	private myTextView text03;
	
	private LinearLayout text01_ll;
	private LinearLayout text02_ll;
	private LinearLayout text03_ll;
	
	public myExpView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		// If the package is absent, resContext stays null and init adds nothing.
		try {
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Every constructor ends here, so the child views exist as soon as the view is built,
		// unless the res package is missing.
		init();
	}

	public myExpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		init();
	}

	public myExpView(Context context) {
		super(context);

		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		init();
	}
	
	private void init()
	{
		if (resContext == null) {
			return;
		}
		// layout from the resource package
		addView(LayoutInflater.from(resContext).inflate(2130903080, null));
		image01 = (ImageView) findViewById(R.id.inoutwater_iv01);
		text01_ll = (LinearLayout) findViewById(R.id.inoutwatertv01_ll);
		text02_ll = (LinearLayout) findViewById(R.id.inoutwatertv02_ll);
		text03_ll = (LinearLayout) findViewById(R.id.inoutwatertv03_ll);
		
		
		// Built with the caller's context, unlike the layout, which comes from resContext.
		text01 = new myTextView(context);
		text02 = new myTextView(context);
		text03 = new myTextView(context);
		
		// Sized in dip, so the text scales with screen density.
		text01.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		text02.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		text03.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		
		text01.setTextColor(Color.BLACK);
		text02.setTextColor(Color.BLACK);
		text03.setTextColor(Color.BLACK);
		
		text01_ll.addView(text01);
		text02_ll.addView(text02);
		text03_ll.addView(text03);
	}
	
	/**
	 * Set during construction. It is null if the inflated layout has no such id or the res
	 * package is missing.
	 */
	public ImageView getImage01()
	{
		return image01;
	}
	
	public myTextView getText01()
	{
		return text01;
	}
	
	public myTextView getText02()
	{
		return text02;
	}
	
	public myTextView getText03()
	{
		return text03;
	}
}
