/*
 * FractionView shows an editable fraction: numerator and denominator edit boxes, two pairs of text
 * views that mirror the values, and a DrawView that draws patches for them. Each edit fires a
 * TextWatcher that keeps only the newly inserted characters. afterTextChanged checks them against
 * the current values and posts a message. The Handler then commits the value to the text views,
 * the int fields and the drawing, and writes it back to the editor. Nothing is built until
 * addFractionView runs init, and the watchers and handler expect the views that init creates.
 */
package com.dortevio.mathmodel.fraction;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

//自定义view
public class FractionView extends FractionSupView {

	private final String TAG = "FRACTIONVIEW";
	/**
	 * Message codes for the handler's switch: one per edited field.
	 */
	private final int NUMEEDITCHANGE = 1;
	private final int DENOMEDITCHANGE = 2;

	private Context context;
	private Resources res;
	private Context resContext;
	//成员变量们
	private EditText numerEditor,denomEditor;
	private DrawView drawView;
	private TextView numeratorTextView,denominatorTextView,numeratorTextView2,denominatorTextView2;
	private int numerator, denominator;//分子，分母
	private String numerString = "",denomString = "";//分子和分母的正常字符
	/**
	 * Set by onTextChanged, adjusted by afterTextChanged, then committed by the handler into the
	 * "normal" strings.
	 */
	private String numerTmpString = "",denomTmpString = "";//分子和分母的变化中的字符串

	public FractionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		try {
			// The inflated layout comes from this other installed package. If it is missing, the
			// exception is printed and resContext and res stay null.
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	public FractionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	public FractionView(Context context) {
		super(context);

		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Built during view construction, so it uses that thread's Looper. Changes are committed in a
	 * later message, after the watcher callbacks have returned.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
			case NUMEEDITCHANGE:
			{
				numerString = "";
				numerString = numerTmpString;
				numeratorTextView.setText(numerString);
				numeratorTextView2.setText(numerString);
				numerator = Integer.valueOf(numerString);
				drawView.setPatchesValue(denominator, numerator);	
				// Writing back makes the editor show only the accepted value. Example: "2" becomes
				// "23" by typing 3, and the candidate is "3". With denominator 5, setText("3")
				// fires the watcher again with start 0 and count 1. The candidate is again "3", so
				// the second message finds the texts equal and stops.
				if(!numerTmpString.equals(numerEditor.getText().toString()))
				{
					numerEditor.setText(numerTmpString);
				}
				break;
			}
			case DENOMEDITCHANGE:
			{
				denomString = "";
				denomString = denomTmpString;
				denominatorTextView.setText(denomString);
				denominatorTextView2.setText(denomString);
				denominator = Integer.valueOf(denomString);
				drawView.setPatchesValue(denominator, numerator);	
				if(!denomTmpString.equals(denomEditor.getText().toString())) 
				{
					denomEditor.setText(denomTmpString);
				}
				break;
			}

			default:
				break;
			}

		};	
	};


	private TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			String tmpString = s.toString();
			// Only the inserted span is kept, so a deletion (count 0) gives an empty string.
			numerTmpString = tmpString.substring(start, start+count);

			Log.i(TAG, "numerTmpString = " + numerTmpString);
			Log.i(TAG, "输入后字符串 [ " + s.toString()+" ] " + "起始光标 " + "[ " + start+" ] " +"输入数量 " + "[ "+ count+" ]");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) 
		{
			Log.i(TAG, "输入前字符串 [ "+s.toString() + " ]" + "起始光标 [ " + start + " ]" + "结束偏移量  [" + after + " ]");
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			String tmpString = s.toString();
			Log.i(TAG, "输入结束后的内容为 [" + tmpString + " ]" + " 即将显示在屏幕上");

			Log.i(TAG, "numerString = " + numerString);
			
			// An empty candidate, as after a deletion, falls back to the current numerator.
			if(numerTmpString == null || numerTmpString.equals(""))
			{
				numerTmpString = numerString;
			}
			else
			{
				// Since single characters are captured, this is the only way to reach the
				// two-digit value 10.
				if(numerString.equals("1") && numerTmpString.equals("0")) //若分子当前是1 ，下次输入0 则分子应该是10
				{
					numerTmpString = "10";
				}
				else if(!numerString.equals("1") && numerTmpString.equals("0")) //若分子当前不为1 ，下次输入0 则分子应该保持不变
				{
					numerTmpString = numerString;
				}	
			}

			int tmp1 = 0;
			int tmp2 = 0;
			tmp1 = Integer.valueOf(numerTmpString);
			tmp2 = Integer.valueOf(denomString);
			
			Log.i(TAG, "tmp1 = " + tmp1 + ", tmp2 = " + tmp2);
			
			Log.i(TAG, "numerTmpString = " + numerTmpString);
			// Example: with denominator 5, typing 7 gives 7 > 5, so the numerator stays at its old
			// value.
			if(tmp1 > tmp2)
			{
				numerTmpString = numerString;
			}	
			Log.i(TAG, "changed numerTmpString = " + numerTmpString);

			handler.sendEmptyMessage(NUMEEDITCHANGE);
		}

	};

	private TextWatcher textWatcher2 = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			String tmpString = "";
			tmpString = s.toString();
			denomTmpString = "";
			// Same capture as the numerator watcher: only the newly inserted span.
			denomTmpString = tmpString.substring(start, start+count);
			Log.i(TAG, "denomTmpString = " + denomTmpString);

			Log.i(TAG, "输入后字符串 [ " + s.toString()+" ] " + "起始光标 " + "[ " + start+" ] " +"输入数量 " + "[ "+ count+" ]");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) 
		{
			Log.i(TAG, "输入前字符串 [ "+s.toString() + " ]" + "起始光标 [ " + start + " ]" + "结束偏移量  [" + after + " ]");
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			String tmpString = s.toString();
			Log.i(TAG, "输入结束后的内容为 [" + tmpString + " ]" + " 即将显示在屏幕上");

			Log.i(TAG, "denomString = " + denomString);

			if(denomTmpString == null || denomTmpString.equals(""))
			{
				denomTmpString = denomString;
			}
			else
			{
				// Same rule as the numerator: after "1", a typed "0" means 10. After any other
				// value, a typed "0" is ignored.
				if(denomString.equals("1") && denomTmpString.equals("0"))
				{
					denomTmpString = "";
					denomTmpString = "10";
				}
				else if(!denomString.equals("1") && denomTmpString.equals("0"))
				{
					denomTmpString = "";
					denomTmpString = denomString;
				}	
			}

			int tmp1 = 0;
			int tmp2 = 0;
			tmp1 = Integer.valueOf(numerString);
			tmp2 = Integer.valueOf(denomTmpString);
			
			Log.i(TAG, "tmp1 = " + tmp1 + ", tmp2 = " + tmp2);
			Log.i(TAG, "denomTmpString = " + denomTmpString);
			// A denominator smaller than the numerator is refused. Example: numerator 4 and typed
			// 3 keeps the old denominator.
			if(tmp1 > tmp2)
			{
				denomTmpString = "";
				denomTmpString = denomString;
			}
			Log.i(TAG, "changed denomTmpString = " + denomTmpString);
			handler.sendEmptyMessage(DENOMEDITCHANGE);
		}

	};


	//初始化
	private void init()
	{

		//获取布局（来自资源包）
		addView(LayoutInflater.from(resContext).inflate(2130903069, null));
		//获取分子和分母的默认值
		numerator = overView.numerator;
		// Defaults are taken from overView and then clamped.
		denominator = overView.denominator;
		//分子和分母最大不能超过10
		if(numerator > 10)
		{
			// The cap of 10 matches the largest value the watchers can produce.
			numerator = 10;
		}
		if(denominator > 10)
		{
			denominator = 10;
		}
		//默认的分子要小于（或等于）默认的分母
		if(numerator > denominator)
		{
			numerator = denominator;//默认的分子就等于默认的分母
		}


		//获取分子和分母的TextView
		numeratorTextView = (TextView) findViewById(R.id.numerator);
		numeratorTextView.setText(numerator+"");
		denominatorTextView = (TextView) findViewById(R.id.denominator);
		denominatorTextView.setText(denominator+"");

		numeratorTextView2 = (TextView) findViewById(R.id.numerator2);
		numeratorTextView2.setText(numerator+"");
		denominatorTextView2 = (TextView) findViewById(R.id.denominator2);
		denominatorTextView2.setText(denominator+"");
		
		//获取分子和分母的编辑框,为他们设置按键监听
		numerEditor = (EditText) findViewById(R.id.numeratoredit);
		denomEditor = (EditText) findViewById(R.id.denominatoredit);
		numerEditor.setOnKeyListener(onKeyListener);
		denomEditor.setOnKeyListener(onKeyListener);
		
		// Both strings must be set before the watchers are attached. Each afterTextChanged parses
		// the other field's string when setText below fires it.
		numerString = String.valueOf(numerator);
		denomString = String.valueOf(denominator);

		Log.i(TAG, "numerString = " + numerString + ", denomString = " + denomString);

		// Attaching before setText makes the initial value go through the same watcher and handler
		// path as typed input.
		numerEditor.addTextChangedListener(textWatcher);
		numerEditor.setText(numerString);

		denomEditor.addTextChangedListener(textWatcher2);
		denomEditor.setText(denomString);

		

		//在方格框中间插入view图形
		drawView = new DrawView(context);
		//设置格子数以及分子值
		drawView.setPatchesValue(denominator, numerator);

		// The drawing is placed inside the layout's graphic frame.
		FrameLayout layout = (FrameLayout) findViewById(R.id.graphicframe);
		layout.addView(drawView);
	}


	@Override
	public void addFractionView() 
	{
		// The layout and views are created here, not in the constructors.
		init();
	}
}
