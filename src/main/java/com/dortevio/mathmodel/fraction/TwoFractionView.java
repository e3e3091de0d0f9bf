/*
 * Shows an addition or subtraction of two fractions with a shared denominator: the numerators, the
 * denominator and the operator are editable, and three DrawView patch views show both fractions
 * and the result. Each EditText has a TextWatcher whose onTextChanged keeps only the newly
 * inserted characters as a candidate. The candidate is checked against the committed values and
 * falls back to the committed string when it breaks a rule, and then a message is posted. The
 * handler commits the candidate, recomputes and clamps the result numerator, and redraws. When the
 * field's text differs from the candidate, the handler rewrites the field, which runs the watcher
 * once more. init must run before any input, because the watchers read the strings it sets.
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

/**
 * The committed state is the int fields plus their matching strings, while each *Tmp string holds
 * a candidate from the moment a watcher sets it until the handler commits it.
 */
public class TwoFractionView extends FractionSupView {
	
	private final String TAG = "TWOFRACTIONVIEW";
	// 第一个分数中间布局所指的挖空块
	private DrawView drawView1;
	// 第二个分数中间布局所指的挖空块
	private DrawView drawView2;
	// 第三个分数中间布局所指的挖空块
	private DrawView drawView3;
	
	/**
	 * Message codes posted by the watchers; each one selects which field's candidate handleMessage
	 * commits.
	 */
	private final int NUMEEDITCHANGE = 1;
	private final int DENOMEDITCHANGE = 2;
	private final int NUMEEDIT2CHANGE = 3;
	private final int MARKEDITCHANGE = 5;
	
	/**
	 * Context handed to the constructor; init uses it to create the DrawViews, while the layout is
	 * inflated from resContext.
	 */
	Context context = null;
	/**
	 * Context and resources of the separate com.dortevio.res package; both stay null when
	 * createPackageContext throws NameNotFoundException, since the exception is only printed.
	 */
	private Resources res;
	private Context resContext;
	/**
	 * All three constructors run the same package-context setup after the matching super
	 * constructor; the child views are built later in init.
	 */
	public TwoFractionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		try {
			// CONTEXT_IGNORE_SECURITY asks Android to load the other package's context regardless
			// of its security restrictions.
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public TwoFractionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		try {
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	public TwoFractionView(Context context){
		super(context);
		this.context = context;
		
		try {
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	/* 第一个分数中的分子 */
	private int numerator;
	/* 第一个分数中的分母 */
	private int denominator;
	/* 加减运算符号 */
	private int mark;
	/* 第二个分数中的分子 */
	private int numerator2;
	/* 第二个分数中的分母 */
	private int denominator2;
	/* 结果中的分子 */
	private int resultnumerator;
	/* 分别对应第一、第二个分数的挖空分子的显示字符串 */
	private String numerString;
	private String numerString2;
	/* 输入过程中的临时字符串 */
	private String numerTmpString;
	private String numerTmpString2;
	/* 分母的显示字符串 */
	private String denomString;
	/* 输入过程中的临时字符串 */
	private String denomTmpString;
	/* 加减运算符号的显示字符串 */
	private String markString;
	/* 输入过程中的临时字符串 */
	private String markTmpString;
	/* 结果分子的显示字符串 */
	private String resultnumerString;
	
	/**
	 * -------------------------- 以下变量是分别对应布局上的控件引用变量
	 * -------------------------------------------------------------
	 */
	private EditText numerEditText;
	private EditText denomEditText;
	private EditText numerEditText2;
	/**
	 * Both denominator fields share textWatcher3 and are rewritten together by the DENOMEDITCHANGE
	 * branch, so they stay in step.
	 */
	private EditText denomEditText2;
	private EditText markEditText;
	private TextView markView;
	/**
	 * The result denominator only mirrors the shared denominator; only the result numerator is
	 * computed.
	 */
	private TextView resultNumeratorView;
	private TextView resultDenominatorView;

	// 作为其余用户消息接收的渠道
	Handler handler = new Handler() {
		// The no-argument Handler binds to the Looper of the constructing thread, and
		// sendEmptyMessage queues the message. Each branch therefore runs after the watcher has
		// returned, and its setText calls happen outside the watcher callback.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 处理分子发生变化的动作消息
			case NUMEEDITCHANGE:
				// Commits the first numerator candidate, then rebuilds the result from it, the
				// second numerator and the operator.
				numerString = "";
				numerString = numerTmpString;

				numerator = Integer.valueOf(numerString);

				resultnumerator = numerator;
				if (mark == 1) {
					markString = "+";
					resultnumerator += numerator2;
				} else if (mark == 2) {
					markString = "-";
					resultnumerator -= numerator2;
				}

				// Result clamp to 0..denominator: with denominator 5, 3 - 4 gives -1 and shows 0,
				// and 4 + 3 gives 7 and shows 5.
				if (resultnumerator <= 0) {
					resultnumerator = 0;
				} else if (resultnumerator > denominator) {
					resultnumerator = denominator;
				}
				// 分子变化需要改动resultnumerator
				resultnumerString = "";
				resultnumerString = String.valueOf(resultnumerator);
				resultNumeratorView.setText(resultnumerString);

				drawView1.setPatchesValue(denominator, numerator);

				drawView3.setPatchesValue(denominator, resultnumerator);
				// The field holds more than the candidate because only the inserted characters
				// were taken. For example, '3' followed by typing '5' gives text '35' and
				// candidate '5'. setText('5') replaces the text and fires the watcher again, which
				// posts one more message that finds the texts equal and stops.
				if (!numerTmpString.equals(numerEditText.getText().toString())) {
					numerEditText.setText(numerTmpString);
				}
				break;

			case DENOMEDITCHANGE:
				denomString = "";
				denomString = denomTmpString;
				// Only the denominator is committed; resultnumerator is not recomputed here, so
				// drawView3 redraws the previous result against the new denominator.
				denominator = Integer.valueOf(denomString);

				drawView1.setPatchesValue(denominator, numerator);
				drawView2.setPatchesValue(denominator, numerator2);
				drawView3.setPatchesValue(denominator, resultnumerator);
				resultDenominatorView.setText(denomString);

				// Writes the accepted value into both denominator fields; each setText re-enters
				// textWatcher3, and the round ends once both fields equal the candidate.
				if (!denomTmpString.equals(denomEditText.getText().toString())) {
					denomEditText.setText(denomTmpString);
				}
				if (!denomTmpString.equals(denomEditText2.getText().toString())) {
					denomEditText2.setText(denomTmpString);
				}
				break;

			// Same steps as the first numerator branch, applied to the second numerator and
			// drawView2.
			case NUMEEDIT2CHANGE:
				numerString2 = "";
				numerString2 = numerTmpString2;

				numerator2 = Integer.valueOf(numerString2);
				resultnumerator = numerator;
				if (mark == 1) {
					markString = "+";
					resultnumerator += numerator2;
				} else if (mark == 2) {
					markString = "-";
					resultnumerator -= numerator2;
				}

				if (resultnumerator <= 0) {
					resultnumerator = 0;
				} else if (resultnumerator > denominator) {
					resultnumerator = denominator;
				}

				resultnumerString = "";
				resultnumerString = String.valueOf(resultnumerator);
				resultNumeratorView.setText(resultnumerString);
				drawView2.setPatchesValue(denominator, numerator2);
				drawView3.setPatchesValue(denominator, resultnumerator);

				if (!numerTmpString2.equals(numerEditText2.getText()
						.toString())) {
					numerEditText2.setText(numerTmpString2);
				}
				break;

			case MARKEDITCHANGE:
				// Maps the candidate to mark, 1 for plus and 2 for minus; markWatcher only posts
				// '+', '-' or the current markString here.
				if (markTmpString.equals("+")) {
					mark = 1;
				} else if (markTmpString.equals("-")) {
					mark = 2;
				}

				markString = "";
				markString = markTmpString;

				resultnumerator = numerator;
				if (mark == 1) {
					markString = "+";
					resultnumerator += numerator2;
				} else if (mark == 2) {
					markString = "-";
					resultnumerator -= numerator2;
				}
				if (resultnumerator <= 0) {
					resultnumerator = 0;
				} else if (resultnumerator > denominator) {
					resultnumerator = denominator;
				}

				resultnumerString = "";
				resultnumerString = String.valueOf(resultnumerator);
				resultNumeratorView.setText(resultnumerString);
				markView.setText(markString);
				drawView1.setPatchesValue(denominator, numerator);
				drawView2.setPatchesValue(denominator, numerator2);
				drawView3.setPatchesValue(denominator, resultnumerator);
				// Same resync as the numerator branches, so an operator the watcher refused is
				// written back over the typed text.
				if (!markTmpString.equals(markEditText.getText().toString())) {
					markEditText.setText(markTmpString);
				}
				break;
			default:
				break;

			}
		}
	};

	// 负责输入文字变化的监听接口对象，可以处理用户不同的输入方式，比如连续点击，点击一次等
	private TextWatcher textWatcher = new TextWatcher() {
		// An empty candidate, which is what a deletion gives, falls back to the committed
		// numerator. A lone '0' typed after a committed '1' becomes '10', and a lone '0' in any
		// other case falls back.
		public void afterTextChanged(Editable edit) {
			String tmpString = "";
			tmpString = edit.toString();
			Log.i(TAG, "输入结束后的内容为 [" + tmpString + " ] 即将显示在屏幕上");
			Log.i(TAG, "numerString = " + numerString);

			if (numerTmpString == null || numerTmpString.equals("")) {
				numerTmpString = numerString;
			} else if (numerString.equals("1") && numerTmpString.equals("0")) {
				numerTmpString = "10";
			} else if (!numerString.equals("1") && numerTmpString.equals("0")) {
				numerTmpString = numerString;
			}

			int tmp1 = 0;
			int tmp2 = 0;
			int tmp3 = 0;
			boolean flag = false;
			// Integer.valueOf needs the candidate and both committed strings to be decimal
			// integers.
			tmp1 = Integer.valueOf(numerTmpString);
			tmp3 = Integer.valueOf(numerString2);
			tmp2 = Integer.valueOf(denomString);
			Log.i(TAG, "tmp1 = " + tmp1 + ", tmp2 = " + tmp2 + ", tmp3 = "
					+ tmp3);
			Log.i(TAG, "numerTmpString = " + numerTmpString);
			// Rejection rules, with denominator 5 and second numerator 2: 6 fails the first test,
			// 4 fails under plus (4 + 2 > 5), and 1 fails under minus (1 < 2). A rejected
			// candidate becomes the committed string, so the handler puts the old text back.
			if (tmp1 > tmp2) {
				flag = true;
			} else if (mark == 1 && ((tmp1 + tmp3) > tmp2)) {
				flag = true;
			} else if (mark == 2 && (tmp1 < tmp3)) {
				flag = true;
			}
			if (flag) {
				numerTmpString = "";
				numerTmpString = numerString;
			}
			Log.i(TAG, "changed numerTmpString = " + numerTmpString);
			// The message is posted whether the candidate was accepted or not; a rejected edit is
			// undone by the handler's setText.
			handler.sendEmptyMessage(NUMEEDITCHANGE);
		}

		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {
			Log.i(TAG, "输入前字符串 [ " + text.toString() + " ]" + "起始光标 [ "
					+ start + " ]" + "结束偏移量  [" + after + " ]");
		}

		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			String tmpString = "";
			tmpString = text.toString();
			numerTmpString = "";
			// start and count cover only the characters just inserted, so typing '5' after '3'
			// yields '5' rather than '35', and a deletion yields an empty string.
			numerTmpString = tmpString.substring(start, start + count);
			Log.i(TAG, "numerTmpString = " + numerTmpString);
			Log.i(TAG, "输入后字符串 [ " + text.toString() + " ] " + "起始光标 [ "
					+ start + " ] " + "输入数量 [ " + (count) + " ]");
		}
	};

	/**
	 * Mirror of textWatcher for the second numerator: here the candidate is tmp3 and tmp1 is the
	 * committed first numerator, so under minus a second numerator larger than the first is
	 * rejected.
	 */
	private TextWatcher textWatcher2 = new TextWatcher() {
		public void afterTextChanged(Editable edit) {
			String tmpString = "";
			tmpString = edit.toString();
			Log.i(TAG, "输入结束后的内容为 [" + tmpString + " ] 即将显示在屏幕上");
			Log.i(TAG, "numerString2 = " + numerString2);
			if (numerTmpString2 == null || numerTmpString2.equals("")) {
				numerTmpString2 = numerString2;
			} else if (numerString2.equals("1") && numerTmpString2.equals("0")) {
				numerTmpString2 = "10";
			} else if (!numerString2.equals("1") && numerTmpString2.equals("0")) {
				numerTmpString2 = numerString2;
			}

			int tmp1 = 0;
			int tmp2 = 0;
			int tmp3 = 0;
			boolean flag = false;
			tmp1 = Integer.valueOf(numerString);
			tmp3 = Integer.valueOf(numerTmpString2);
			tmp2 = Integer.valueOf(denomString);
			Log.i(TAG, "tmp1 = " + tmp1 + ", tmp2 = " + tmp2 + ", tmp3 = "
					+ tmp3);
			Log.i(TAG, "numerTmpString2 = " + numerTmpString2);
			if (tmp1 > tmp2) {
				flag = true;
			} else if (mark == 1 && ((tmp1 + tmp3) > tmp2)) {
				flag = true;
			} else if (mark == 2 && (tmp1 < tmp3)) {
				flag = true;
			}
			if (flag) {
				numerTmpString2 = "";
				numerTmpString2 = numerString2;
			}

			Log.i(TAG, "changed numerTmpString2 = " + numerTmpString2);

			handler.sendEmptyMessage(NUMEEDIT2CHANGE);

		}

		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {
			Log.i(TAG, "输入前字符串 [ " + text.toString() + " ]" + "起始光标 [ "
					+ start + " ]" + "结束偏移量  [" + after + " ]");
		}

		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			String tmpString = "";
			tmpString = text.toString();
			numerTmpString2 = "";
			numerTmpString2 = tmpString.substring(start, start + count);
			Log.i(TAG, "numerTmpString2 = " + numerTmpString2);
			Log.i(TAG, "输入后字符串 [ " + text.toString() + " ] " + "起始光标 [ "
					+ start + " ] " + "输入数量 [ " + (count) + " ]");
		}
	};

	/**
	 * Denominator watcher shared by both denominator fields, so an edit in either one changes the
	 * common denominator.
	 */
	private TextWatcher textWatcher3 = new TextWatcher() {
		public void afterTextChanged(Editable edit) {
			String tmpString = edit.toString();
			Log.i(TAG, "输入结束后的内容为 [" + tmpString + " ] 即将显示在屏幕上");
			Log.i(TAG, "denomString = " + denomString);
			if (denomTmpString == null || denomTmpString.equals("")) {
				denomTmpString = denomString;
			} else if (denomString.equals("1") && denomTmpString.equals("0")) {
				denomTmpString = "10";
			} else if (!denomString.equals("1") && denomTmpString.equals("0")) {
				denomTmpString = denomString;
			}

			int tmp1 = 0;
			int tmp2 = 0;
			int tmp3 = 0;
			boolean flag = false;
			tmp1 = Integer.valueOf(numerString);
			tmp3 = Integer.valueOf(numerString2);
			tmp2 = Integer.valueOf(denomTmpString);
			Log.i(TAG, "tmp1 = " + tmp1 + ", tmp2 = " + tmp2 + ", tmp3 = "
					+ tmp3);
			Log.i(TAG, "denomTmpString = " + denomTmpString);
			// A denominator smaller than either numerator is rejected, and the plus and minus
			// tests reuse the numerator rules. The minus test does not depend on the candidate, so
			// under minus, while the first numerator is below the second, every denominator
			// candidate falls back to the committed value.
			if ((tmp1 > tmp2) || (tmp3 > tmp2)) {
				flag = true;
			}
			else if (mark == 1 && ((tmp1 + tmp3) > tmp2)) {
				flag = true;
			} else if (mark == 2 && (tmp1 < tmp3)) {
				flag = true;
			}
			if (flag) {
				denomTmpString = "";
				denomTmpString = denomString;
			}

			Log.i(TAG, "changed denomTmpString = " + denomTmpString);

			handler.sendEmptyMessage(DENOMEDITCHANGE);
		}

		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {
			Log.i(TAG, "输入前字符串 [ " + text.toString() + " ]" + "起始光标 [ "
					+ start + " ]" + "结束偏移量  [" + after + " ]");
		}

		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			String tmpString = "";
			tmpString = text.toString();
			denomTmpString = "";
			denomTmpString = tmpString.substring(start, start + count);
			Log.i(TAG, "denomTmpString = " + denomTmpString);
			Log.i(TAG, "输入后字符串 [ " + text.toString() + " ] " + "起始光标 [ "
					+ start + " ] " + "输入数量 [ " + (count) + " ]");
		}
	};

	/**
	 * Does all its checking in onTextChanged and posts from there; afterTextChanged is empty.
	 */
	private TextWatcher markWatcher = new TextWatcher() {
		public void afterTextChanged(Editable edit) {

		}

		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {
			Log.i(TAG, "输入前字符串 [ " + text.toString() + " ]" + "起始光标 [ "
					+ start + " ]" + "结束偏移量  [" + after + " ]");
		}

		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			String tmpString = "";
			tmpString = text.toString();
			markTmpString = tmpString.substring(start, start + count);
			Log.i(TAG, "markTmpString = " + markTmpString);
			Log.i(TAG, "输入后字符串 [ " + text.toString() + " ] " + "起始光标 [ "
					+ start + " ] " + "输入数量 [ " + (count) + " ]");
			// 全角加减号转换为半角，其他输入还原为当前符号
			if (!(markTmpString.equals("+")) && !(markTmpString.equals("-"))) {
				// A deletion gives an empty candidate, which also lands in the fallback to the
				// current operator.
				if (markTmpString.equals("\uff0b")) {
					markTmpString = "+";
				} else if (markTmpString.equals("\uff0d")) {
					markTmpString = "-";
				} else {
					markTmpString = markString;
				}
			}

			int tmpMark = 0;

			if (markTmpString.equals("+")) {
				tmpMark = 1;
			} else if (markTmpString.equals("-")) {
				tmpMark = 2;
			}

			int tmp1 = 0;
			int tmp2 = 0;
			int tmp3 = 0;
			boolean flag = false;
			tmp1 = Integer.valueOf(numerString);
			tmp3 = Integer.valueOf(numerString2);
			tmp2 = Integer.valueOf(denomString);
			Log.i(TAG, "tmp1 = " + tmp1 + ", tmp2 = " + tmp2 + ", tmp3 = "
					+ tmp3);
			Log.i(TAG, "markTmpString = " + markTmpString);

			// Switching to plus is refused when the numerators sum past the denominator, for
			// example 3 + 4 over 5. Switching to minus is refused when the first numerator is
			// smaller, for example 2 - 3. In both cases the operator stays as it was.
			if (tmpMark == 1 && ((tmp1 + tmp3) > tmp2)) {
				flag = true;
			} else if (tmpMark == 2 && (tmp1 < tmp3)) {
				flag = true;
			}
			if (flag) {
				markTmpString = markString;
			}

			Log.i(TAG, "changed markTmpString = " + markTmpString);

			handler.sendEmptyMessage(MARKEDITCHANGE);
		}
	};

	/**
	 * Overridden hook from FractionSupView that only delegates to init.
	 */
	@Override
	void addFractionView() {
		init();
	}
	
	/** 加载自定义视图到主视图中，同时根据传来的初始化变量初始化界面 */
	private void init() {
		// Inflates through resContext, so loading the layout depends on the constructor having
		// found the resource package.
		addView(LayoutInflater.from(resContext).inflate(R.layout.fractionview, null));
		

		// 首先将从自定义控件传来的变量赋值
		numerator = overView.numerator;
		// Initial values are read from overView in the base class.
		denominator = overView.denominator;
		mark = overView.mark;
		numerator2 = overView.numerator2;
		denominator2 = overView.denominator2;
		// denominator2 is forced equal to denominator, so the second fraction starts with the
		// first one's denominator.
		if (denominator != denominator2) {
			denominator2 = denominator;
		}
		// 对于初始化变量做点安全处理
		if (numerator > 10) {
			numerator = 10;
		}
		// Each value is capped at 10 and each numerator at its denominator: 12 over 8 becomes 8
		// over 8, since the numerator drops to 10 and then to 8 while the denominator stays 8.
		if (denominator > 10) {
			denominator = 10;
		}
		if (numerator > denominator) {
			numerator = denominator;
		}
		if (numerator2 > 10) {
			numerator2 = 10;
		}
		if (denominator2 > 10) {
			denominator2 = 10;
		}
		if (numerator2 > denominator2) {
			numerator2 = denominator2;
		}
		// Only values above 2 are reset to plus. 1 selects plus and 2 minus, while other values
		// apply no operator, leaving markString unset and the result equal to the first numerator.
		if (mark > 2) {
			mark = 1;
		}

		// Same computation and 0..denominator clamp as the handler branches.
		resultnumerator = numerator;
		if (mark == 1) {
			markString = "+";
			resultnumerator += numerator2;
		} else if (mark == 2) {
			markString = "-";
			resultnumerator -= numerator2;
		}
		if (resultnumerator <= 0) {
			resultnumerator = 0;
		} else if (resultnumerator > denominator) {
			resultnumerator = denominator;
		}

		// The committed strings are set before any setText below, because each setText fires a
		// watcher that parses numerString, numerString2 and denomString.
		numerString = "" + numerator;
		numerString2 = "" + numerator2;
		denomString = "" + denominator;
		resultnumerString = "" + resultnumerator;

		// 第一个分数中间的进度条控件同时设置进度值
		drawView1 = new DrawView(context);
		FrameLayout layout = (FrameLayout) findViewById(R.id.frameLayout1);
		layout.addView(drawView1);
		drawView1.setPatchesValue(denominator, numerator);

		// 第二个分数中间的进度条控件同时设置进度值
		drawView2 = new DrawView(context);
		FrameLayout layout1 = (FrameLayout) findViewById(R.id.frameLayout2);
		layout1.addView(drawView2);
		drawView2.setPatchesValue(denominator2, numerator2);

		// 第三个分数中间的进度条控件同时设置进度值
		drawView3 = new DrawView(context);
		FrameLayout layout2 = (FrameLayout) findViewById(R.id.frameLayout3);
		layout2.addView(drawView3);
		drawView3.setPatchesValue(denominator, resultnumerator);

		markView = (TextView) findViewById(R.id.mark);
		markView.setText(markString);
		
		resultNumeratorView= (TextView) findViewById(R.id.ccnumerator);
		resultNumeratorView.setText(resultnumerString);

		resultDenominatorView = (TextView) findViewById(R.id.cddenominator);
		resultDenominatorView.setText(denomString);

		// Each watcher is attached before setText, so the initial values go through the same
		// validation and message path as typed input.
		numerEditText = (EditText) findViewById(R.id.numerator);
		numerEditText.setOnKeyListener(onKeyListener);
		numerEditText.addTextChangedListener(textWatcher);
		numerEditText.setText(numerString);

		denomEditText = (EditText) findViewById(R.id.denominator);
		denomEditText.setOnKeyListener(onKeyListener);
		denomEditText.addTextChangedListener(textWatcher3);
		denomEditText.setText(denomString);

		numerEditText2 = (EditText) findViewById(R.id.numerator2);
		numerEditText2.setOnKeyListener(onKeyListener);
		numerEditText2.addTextChangedListener(textWatcher2);
		numerEditText2.setText(numerString2);

		denomEditText2 = (EditText) findViewById(R.id.denominator2);
		denomEditText2.setOnKeyListener(onKeyListener);
		denomEditText2.addTextChangedListener(textWatcher3);
		denomEditText2.setText(denomString);
		
		markEditText = (EditText) findViewById(R.id.markview);
		markEditText.setOnKeyListener(onKeyListener);
		markEditText.addTextChangedListener(markWatcher);
		markEditText.setText(markString);
	}
}
