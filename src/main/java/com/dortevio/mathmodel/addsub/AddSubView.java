/*
 * Runs an addition and subtraction exercise view: setPath loads the exercise data and builds the
 * layout, number and sign buttons append to inputBuffer one character at a time, and each
 * expression digit adds or removes sprites in the AddSubAnimation so the picture tracks the
 * running value. inputBuffer and inputingAnswerCount are the shared state: the click listener,
 * appendChar and removeChar all read and update them, and barSetVisibility swaps the number and
 * sign bars by the buffer's last character. The replay button plays the expression back step by
 * step through a Handler-posted runnable that is posted again each time a sprite animation
 * completes. setPath must run before setTitle or any click, because init assigns every view.
 */
package com.dortevio.mathmodel.addsub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortevio.mathmodel.Utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AddSubView extends RelativeLayout {

	private String path;

	private Context context;
	private Context resContext;

	private Button replayBtn = null;
	private Button backBtn = null;
	private Button commitBtn = null;
	private Button signBtnAdd = null;
	private Button signBtnSub = null;
	private Button signBtnEnd = null;

	/**
	 * Keyed by button resource id in the insertion order num_btn_0 to num_btn_9, so findIndex
	 * turns an id back into its digit.
	 */
	private Map<Integer, Button> btnNumsMap = new LinkedHashMap<Integer, Button>();
	/**
	 * Index 0 to 4 are the five input cells and 5 and 6 the result cells; appendChar picks the
	 * cell by buffer position, and a two-digit answer shares one cell.
	 */
	private Map<Integer, TextView> textViewMap = new LinkedHashMap<Integer, TextView>();

	private LinearLayout numBtnLy=null;
	private LinearLayout signBtnLy=null;

	// view
	private RelativeLayout animationRly;
	private RelativeLayout demoRly;
	private LinearLayout exerciseRly;
	private TextView titleTextView;
	private AddSubAnimation animationView;
	/**
	 * Typed expression and answer, e.g. "3+4-2=5"; the sign checks allow only single-digit
	 * operands and at most two answer digits.
	 */
	private StringBuffer inputBuffer = new StringBuffer();
	/**
	 * -1 while the expression is typed, 0 right after '=', then 1 and 2 after each answer digit;
	 * appendChar, removeChar and the back button branch on it.
	 */
	private int inputingAnswerCount = -1;

	// tools
	private AddSubParse addSubParse;
	//数据
	private AddSubDecompress dataDecompress;
	private AddSubDecompress.DataStruct data;
	/**
	 * True while the replay runs; the click listener ignores every button except replay during
	 * that time.
	 */
	private boolean isDoingDemo;
	private boolean isDemoMode = false;
	
	public AddSubView(Context context) {
		super(context);
		this.context = context;
	}

	public AddSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AddSubView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 设置数据文件路径并初始化视图.
	 * 
	 * @param path
	 *            数据文件的路径
	 */
	@SuppressLint("SdCardPath")
	public void setPath(String path) {
		this.path = path;
		if (this.path != null)
			Log.i(this.getClass().getName(), this.path);
		init();
	}

	/**
	 * titleTextView is only assigned in init, so this needs setPath to have run first.
	 */
	public void setTitle(String title) {
		titleTextView.setText(title);
	}
	
	private void reset() {
		animationView.clearAllSprite();
		numBtnLy.setVisibility(View.VISIBLE);
		signBtnLy.setVisibility(View.GONE);
		// Drops any pending demo step so a restarted replay does not run two step chains at once.
		mHandler.removeCallbacks(runnable);
	}

	private void init() {
		dataDecompress = new AddSubDecompress(path);
		data = dataDecompress.getData();
		try {
			// Layouts and drawables come from the com.dortevio.res package, so inflation and
			// decoding use this context instead of the view's own.
			resContext = context.createPackageContext("com.dortevio.res",
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		addView(LayoutInflater.from(resContext).inflate(
				R.layout.addsub_myview_layout, null));

		demoRly = (RelativeLayout) findViewById(R.id.demo_rly);
		exerciseRly = (LinearLayout) findViewById(R.id.exercise);
		tipTextView = (TextView) findViewById(R.id.tip_text_view);

		Bitmap bitmap = BitmapFactory.decodeResource(resContext.getResources(),
				R.drawable.demo_panel);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The panel takes the demo_panel drawable's pixel size; the sprite area below is 39/50 of
		// its width and 4/5 of its height, e.g. 500x400 gives 390x320.
		demoRly.setLayoutParams(new LinearLayout.LayoutParams(width, height));

		animationRly = (RelativeLayout) findViewById(R.id.animation_rly);
		animationView = new AddSubAnimation(context);
		animationRly.addView(animationView, new RelativeLayout.LayoutParams(
				width * 39 / 50, height * 4 / 5));
		// Falls back to the bundled sprite image when the data carries no icon.
		if (data.icoBitmap == null) {
			animationView.setBitmap(BitmapFactory.decodeResource(
					resContext.getResources(), R.drawable.addsub_ant));
		} else {
			animationView.setBitmap(data.icoBitmap);
		}

		bitmap = BitmapFactory.decodeResource(resContext.getResources(),
				R.drawable.exercise_panel);
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		exerciseRly.setLayoutParams(new LinearLayout.LayoutParams(width, height));

		titleTextView = (TextView) findViewById(R.id.title_tv);
		setTitle("口算与估算");
		int[] tvID = { R.id.input_num_tv_1, R.id.input_num_tv_2,
				R.id.input_num_tv_3, R.id.input_num_tv_4, R.id.input_num_tv_5, R.id.result_num_tv_1,
				R.id.result_num_tv_2 };
		for (int i = 0; i < tvID.length; i++) {
			TextView tv = (TextView) findViewById(tvID[i]);
			tv.setTextSize(32);
			textViewMap.put(i, tv);
		}

		replayBtn = (Button) findViewById(R.id.replay_btn);
		replayBtn.setOnClickListener(onClickListener);
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(onClickListener);
		commitBtn = (Button) findViewById(R.id.commit_btn);
		commitBtn.setOnClickListener(onClickListener);

		int[] numsID = { R.id.num_btn_0, R.id.num_btn_1, R.id.num_btn_2,
				R.id.num_btn_3, R.id.num_btn_4, R.id.num_btn_5, R.id.num_btn_6,
				R.id.num_btn_7, R.id.num_btn_8, R.id.num_btn_9, };

		numBtnLy = (LinearLayout) findViewById(R.id.num_btn_layout);
		for (int i = 0; i < numsID.length; i++) {
			Button btn = (Button) findViewById(numsID[i]);
			btnNumsMap.put(numsID[i], btn);
			btn.setOnClickListener(onClickListener);
		}

		// Result cells stay hidden until a second sign makes the expression long enough to need
		// them.
		textViewMap.get(5).setVisibility(View.INVISIBLE);
		textViewMap.get(6).setVisibility(View.INVISIBLE);

		signBtnLy = (LinearLayout) findViewById(R.id.sign_button_layout);
		signBtnAdd = (Button) findViewById(R.id.sign_btn_add);
		signBtnAdd.setOnClickListener(onClickListener);
		signBtnSub = (Button) findViewById(R.id.sign_btn_sub);
		signBtnSub.setOnClickListener(onClickListener);
		signBtnEnd = (Button) findViewById(R.id.sign_btn_end);
		signBtnEnd.setOnClickListener(onClickListener);

		if (isDemoMode) {
			exerciseRly.setVisibility(View.GONE);
			int result = AddSubParse.computerResult(data.subject);
			// Only a positive result starts the demo; zero or a negative return leaves it idle.
			if (result > 0) {// 不解析错误的题目
				inputBuffer = inputBuffer.append(data.subject + "=" + result);
				runningDemo();
			}
		}
	}

	private boolean isAddSign(char c) {
		return '+' == c;
	}

	private boolean isSubSign(char c) {
		return '-' == c;
	}

	private boolean isAddOrSubSign(char c) {
		return isAddSign(c) || isSubSign(c);
	}

	private boolean isEqualsSign(char c) {
		return '=' == c;
	}

	/**
	 * The regex on the one-character string accepts only a single decimal digit.
	 */
	private boolean isDigit(char c) {
		String s = AddSubUtil.char2String(c);
		return s.matches("^\\d$");
	}

	/**
	 * Returns the button's position in btnNumsMap, which equals its digit because ids were
	 * inserted 0 to 9; any other id gives -1.
	 */
	private int findIndex(int findid) {
		Iterator iter = btnNumsMap.entrySet().iterator();
		int index = btnNumsMap.size();
		index = 0;
		while (iter.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) iter.next();

			Object key = entry.getKey();
			int id = (Integer) key;
			if (id == findid) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * After a digit the number bar fades out to GONE and the sign bar fades in; after a sign or
	 * '=' the reverse, so only the valid kind of key is offered. Both fades last 300 ms after an
	 * offset of Utils.dip2px(context, 50).
	 */
	private void barSetVisibility() {
		char c = AddSubUtil.getLastChar(inputBuffer);
		int time = 300;
		if (isDigit(c)) {
			numBtnLy.startAnimation(SampleAnimation.AlphaCreate(context, numBtnLy, 1.0f, 0.0f,
					Utils.dip2px(context, 50), time, 0));
			signBtnLy.startAnimation(SampleAnimation.AlphaCreate(context, signBtnLy, 0.0f, 1.0f,
					Utils.dip2px(context, 50), time, 2));
		} else {
			numBtnLy.startAnimation(SampleAnimation.AlphaCreate(context, numBtnLy, 0.0f, 1.0f,
					Utils.dip2px(context, 50), time, 2));
			signBtnLy.startAnimation(SampleAnimation.AlphaCreate(context, signBtnLy, 1.0f, 0.0f,
					Utils.dip2px(context, 50), time, 0));
		}
	}

	private void appendChar(char c) {
		inputBuffer.append(c);
		int len = inputBuffer.length();
		TextView tView = null;
		String text = null;
		
		// For the second answer digit, the first digit's cell is rewritten with both, e.g. "3+4="
		// then '1','2' puts "12" in cell 4.
		if (inputingAnswerCount > 0) {
			tView = textViewMap.get(len - 2);
			text = inputBuffer.substring(len - 2, len);
		} else {
			tView = textViewMap.get(len - 1);
			text = AddSubUtil.char2String(c);
		}

		tView.setText(text);
		
		// Bars switch only while inputingAnswerCount is negative; answer digits leave the number
		// bar in place.
		if (inputingAnswerCount < 0) {
			barSetVisibility();
		} else if (inputingAnswerCount > 1) {

		}

		// The second sign, at length 4 as in "3+4-", means a three-operand expression whose '='
		// and answer fall in cells 5 and 6.
		if (len == 4&&!isEqualsSign(c)) {
			textViewMap.get(5).setVisibility(View.VISIBLE);
			textViewMap.get(6).setVisibility(View.VISIBLE);
		}
	}

	private void removeChar() {
		int len = inputBuffer.length();
		// Deleting the second answer digit redraws the shared cell with the first digit alone;
		// every other delete clears the cell at the last position and re-evaluates the bars.
		if (inputingAnswerCount == 2) {
			AddSubUtil.removeLastChar(inputBuffer);
			TextView tView = textViewMap.get(len - 2);
			tView.setText(AddSubUtil.char2String(AddSubUtil
					.getLastChar(inputBuffer)));
		} else {
			TextView tView = textViewMap.get(len - 1);
			tView.setText("");
			AddSubUtil.removeLastChar(inputBuffer);
			barSetVisibility();
		}
		
		len = inputBuffer.length();
		// Back at length 3, e.g. "3+4", the second sign is gone and the result cells are hidden
		// again.
		if (len == 3) {
			textViewMap.get(5).setVisibility(View.INVISIBLE);
			textViewMap.get(6).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Called right after a subtraction digit is appended; a negative computerResult return makes
	 * the caller remove that digit again.
	 */
	private boolean isValid() {
		int res = AddSubParse.computerResult(inputBuffer.toString());
		if (res < 0) {
			AddSubUtil.makeToast(context, "您输入的数值不合法,请重新输入!", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	/**
	 * Bound to the constructing thread's Looper, so demo steps run on that thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Index into firstPart of the next operand to play; steps by 2 because digits and signs
	 * alternate.
	 */
	private int curPlayingPos;
	private TextView tipTextView;
	private String firstPart;
	/**
	 * One demo step: plays the operand at curPlayingPos with the sign before it, e.g. "3+4-2"
	 * gives Add(3) showing "3", Add(4) showing "+4", Sub(2) showing "-2", then '=' with the
	 * computed result.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Log.i(this.getClass().getName(), "run");

			tipTextView.setVisibility(View.VISIBLE);
			// Past the last operand the chain ends: the listener is removed so no further step is
			// posted, input unlocks, and the tip fades to invisible after 3 s over 2 s.
			if (curPlayingPos >= firstPart.length()) {
				mHandler.removeCallbacks(runnable);
				animationView.removeAnimationListener();
				isDoingDemo = false;
				tipTextView.setText("="
						+ AddSubParse.computerResult(firstPart));

				tipTextView.startAnimation(SampleAnimation.AlphaCreate(context, tipTextView,
						1.0f, 0.0f, 3000, 2000, 1));
				return;
			}

			char c = '+';
			// The first operand has no sign before it and is played as an addition.
			if (curPlayingPos > 0)
				c = firstPart.charAt(curPlayingPos - 1);
			char c1 = firstPart.charAt(curPlayingPos);
			if (isAddSign(c)) {
				int tempNum = AddSubUtil.char2digit(c1);
				// A zero starts no sprite animation, so no completion callback would post the next
				// step; the step posts itself instead.
				if (tempNum == 0) {
					mHandler.postDelayed(runnable, 1000);
				} else {
					animationView.Add(tempNum);
				}
				
				if (curPlayingPos == 0) {
					tipTextView.setText(AddSubUtil
							.char2String(firstPart.charAt(0)));
				} else {
					tipTextView.setText("+" + AddSubUtil.char2String(c1));
				}
			} else if (isSubSign(c)) {
				int tempNum = AddSubUtil.char2digit(firstPart
						.charAt(curPlayingPos));
				if (tempNum == 0) {
					mHandler.postDelayed(runnable, 1000);
				} else {
					animationView.Sub(tempNum);
				}
				
				tipTextView.setText("-" + AddSubUtil.char2String(c1));
			} else {
				Log.i(this.getClass().getName(), "error ");
			}

			// Advanced before the next step runs, whether that step is posted here or by the
			// completion listener.
			curPlayingPos += 2;
		}

	};

	/**
	 * Needs a complete, valid input; it then clears the sprites and rebuilds them from the first
	 * part alone, one operand per second or per finished animation.
	 */
	private void runningDemo() {
		AddSubParse addSubParse = new AddSubParse(inputBuffer.toString());
		if (!addSubParse.isValid()) {
			AddSubUtil.makeToast(context, "请先做完题再重播!", Toast.LENGTH_SHORT);
			return;
		}

		reset();
		isDoingDemo = true;
		firstPart = addSubParse.getFirstPart();
		curPlayingPos = 0;
		tipTextView.setText("");
		tipTextView.clearAnimation();
		tipTextView.setVisibility(View.VISIBLE);
		mHandler.postDelayed(runnable, 1000);

		// Each finished sprite animation schedules the next step one second later.
		animationView
				.setAnimationListener(new AddSubAnimation.AnimationCompletedListener() {

					@Override
					public void AnimationCompleterdCallback() {
						mHandler.postDelayed(runnable, 1000);
					}
				});
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			// While a demo plays only replay is honoured, and it restarts the demo.
			if (isDoingDemo && id != R.id.replay_btn) {
				return;
			}

			// replay_btn, back_btn , commit_btn , num_btn_0 ～ num_btn_9
			switch (id) {
			case R.id.replay_btn:
				runningDemo();
				break;
			case R.id.back_btn:
				// Undoes the last character and its sprite effect: an operand removed after '+' is
				// subtracted, after '-' added back, and a lone first digit subtracted.
				if (inputBuffer.length() > 0) {
					char temp = AddSubUtil.getLastChar(inputBuffer);
					if (isAddOrSubSign(temp) || isEqualsSign(temp)) {
						removeChar();
						// Removing '=' returns to expression editing.
						if (isEqualsSign(temp)) {
							inputingAnswerCount = -1;
						}
						break;
					}
					
					// remove digit
					int digit = AddSubUtil.char2digit(temp);
					removeChar();
					if (inputBuffer.length() == 0) {
						// remove the first digit
						animationView.Sub(digit);
						break;
					}
					
					temp = AddSubUtil.getLastChar(inputBuffer);
					// A digit before the removed one means the second answer digit went, leaving
					// one; '=' before it means the answer is empty again.
					if (isDigit(temp)) {
						inputingAnswerCount = 1;
					} else if (isAddSign(temp)) {
						animationView.Sub(digit);
					} else if (isSubSign(temp)) {
						animationView.Add(digit);
					} else if (isEqualsSign(temp)) {
						inputingAnswerCount = 0;
					}
				}
				break;
			case R.id.commit_btn:
				addSubParse = new AddSubParse(inputBuffer.toString());
				if(!addSubParse.isValid()){
					AddSubUtil.makeToast(context, "请计算完成后再提交!", Toast.LENGTH_SHORT);
					break;
				}
				
				if(addSubParse.isRight()){
					AddSubUtil.makeToast(context, "恭喜，你答对了!", Toast.LENGTH_SHORT);
				}else{
					AddSubUtil.makeToast(context, "你答得不对哦，加油!", Toast.LENGTH_SHORT);
				}
				break;
			case R.id.sign_btn_add: {
				// A sign must follow a digit and the buffer must be under 5 characters, so at most
				// two signs fit, as in "3+4-2".
				if (!isDigit(AddSubUtil.getLastChar(inputBuffer))
						|| inputBuffer.length() >= 5) {
					AddSubUtil.makeToast(context, "你输入的不对哦!", Toast.LENGTH_SHORT);
					break;
				}
				appendChar('+');
			}
				break;
			case R.id.sign_btn_sub: {
				if (!isDigit(AddSubUtil.getLastChar(inputBuffer))
						|| inputBuffer.length() >= 5) {
					AddSubUtil.makeToast(context, "你输入的不对哦!", Toast.LENGTH_SHORT);
					break;
				}
				appendChar('-');
			}
				break;
			case R.id.sign_btn_end:
				// '=' needs at least "a+b", that is length 3 ending in a digit.
				if (!isDigit(AddSubUtil.getLastChar(inputBuffer))
						|| inputBuffer.length() < 3) {
					AddSubUtil.makeToast(context, "你输入的不对哦!", Toast.LENGTH_SHORT);
					break;
				}
				
				// appendChar runs while inputingAnswerCount is still -1, so the bars switch back
				// to the number bar for the answer.
				appendChar('=');
				// 输入答案,此时不会出现编辑框左右移动的动画
				
				inputingAnswerCount = 0;
				break;
			default: {
				int index = findIndex(id);
				if (index == -1)
					break;

				// The button's position in btnNumsMap is its digit value.
				char digit = AddSubUtil.digit2char(index);
				char sign = '+';
				// An empty buffer counts as '+', so the first digit adds sprites like any added
				// operand.
				if (inputBuffer.length() > 0) {
					sign = AddSubUtil.getLastChar(inputBuffer);
				}
				if (isAddOrSubSign(sign)) {
					appendChar(digit);
					if (isAddSign(sign)) {
						animationView.Add(index);
					} else {
						// The digit is appended first so the whole buffer can be checked; an
						// invalid value removes it again without touching the sprites.
						if (isValid()) {
							animationView.Sub(index);
						} else {
							removeChar();
						}
					}
				} else if (inputingAnswerCount >= 0) {
					if (inputingAnswerCount == 0) {
						appendChar(digit);
						inputingAnswerCount = 1;
					} else if (inputingAnswerCount == 1) {
						appendChar(digit);
						inputingAnswerCount = 2;
					}
				}
			}
				break;
			}
		}
	};

}
