/*
 * Runs a counting exercise in which one target number, loaded through CountDecompress from the
 * path passed to setPath, is built three ways: tens and units beads, bundles and single sticks on
 * a 6 by 6 grid, and typed digits. init inflates the layout from a separate resource package and
 * picks referenceNum from whichever of the game's values is set, where -1 means unset. It then
 * finds the views and attaches the listeners. Bead and stick clicks change the shared counters or
 * the grid cells' tags, then compare the running sum with referenceNum. A delayed message to
 * handle later undoes the last step after an overshoot, or hides the tip. Values the game presets
 * are drawn up front and their controls are locked, so only unset parts take input.
 */
package com.dortevio.mathmodel.count;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortevio.mathmodel.R;
import com.dortevio.mathmodel.Utils;
import com.dortevio.mathmodel.parser.CountDecompress;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Everything visible comes from the inflated layout plus 36 grid cells built in code; no child
 * view exists until setPath has run.
 */
public class countview extends LinearLayout{

	/**
	 * Kept for dp-to-pixel conversion, the input method service, toasts and the MyView instance;
	 * layouts and strings come from resContext instead.
	 */
	private Context context;

	/**
	 * Resources of the external package; used only to fetch the layout in init.
	 */
	private Resources res;
	/**
	 * Context of the external package; used to inflate the layout and to read every string and
	 * drawable by numeric id.
	 */
	private Context resContext;
	private final static String TAG = "countview";
	private ImageView stick_bg, bead_bg, edit01_bg, edit02_bg;
	private TextView text_tip;
	private ImageButton redbead, bluebead, recycle_right, imag_tiestick, imag_stick, imag_tie, imag_untie, imag_recycle,  help, close;
	private LinearLayout close_ll;
	private int type = -1;
	

	public countview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Layouts, strings and drawables are all read from the separate package com.dortevio.res.
		// If that package is missing, res and resContext stay null, and init needs both.
		try {
			resContext = context.createPackageContext("com.dortevio.res",
					Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public countview(Context context, AttributeSet attrs) {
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

	public countview(Context context) {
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
	
	 private String path;
	 /**
	  * Stores the game path and builds the whole view. It is the only caller of init, so every
	  * view field and countGame stay null until it runs, and any listener logic depends on that
	  * having happened.
	  */
	 public void setPath(String path) {
		 this.path = path;
		 init();
	 }
	
	
	/**
	 * Grid cell size in dp; init converts it to pixels for each cell's layout params.
	 */
	private static final int VIEW_WIDTH = 41;
	private static final int VIEW_HEIGHT =65;
	/**
	 * setTextStr returns at once when the preset total is this value or more, leaving its labels
	 * untouched.
	 */
	private static final int MAXNUM = 100;
	/**
	 * Side of the stick grid, so the grid holds 6 * 6 = 36 cells, and cell index = row * 6 +
	 * column.
	 */
	private static final int MATRIX_VALUE = 6;
	private int viewWidth;
	private int viewHeight;
	/**
	 * The layout is added before findView because findViewById searches only this view's children.
	 * countGame is loaded before findView because findView reads beadNum and stickNum to preset
	 * the beads and sticks.
	 */
	private void init() {
		viewWidth = Utils.dip2px(context, VIEW_WIDTH);
		viewHeight = Utils.dip2px(context, VIEW_HEIGHT);
		addView(LayoutInflater.from(resContext).inflate(
				res.getLayout(2130903075), null));
		// 初始化数据
		random = new Random();
		countDecompress = new CountDecompress(path);
		countGame = countDecompress.getcountGame();
		
		// A preset total of 0 is turned into -1, so it is treated as unset and the total boxes
		// stay editable.
		if (countGame.totalNum == 0) {
			countGame.totalNum = -1;
		}
		
		// Each later set value overwrites the previous one, so stickNum wins over num, num over
		// beadNum and beadNum over totalNum. Example: totalNum -1, beadNum 23, stickNum 23 gives
		// referenceNum 23 from stickNum. If all four are -1, referenceNum keeps its start value 0.
		if (countGame.totalNum != -1) {
			referenceNum = countGame.totalNum;
		}
		
		if (countGame.beadNum != -1) {
			referenceNum = countGame.beadNum;
		}
		
		if (countGame.num != -1) {
			referenceNum = countGame.num;
		}
		
		if (countGame.stickNum != -1) {
			referenceNum = countGame.stickNum;
		}

		// findView must come first, because the other three calls attach listeners to, or write
		// into, the views it looks up. imm is set afterwards, and it is only read inside
		// callbacks.
		findView();
		setListening();
		setTextStr();
		setLeftListener();
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// A preset answer for the number box is shown by setTextStr and locked here, with its
		// overlay made visible.
		if (countGame.num != -1) {
			edittext_num.setFocusable(false);
			edit01_bg.setVisibility(View.VISIBLE);
		}
		
		if (countGame.totalNum != -1) {
			edittext_totalnum01.setFocusable(false);
			edittext_totalnum02.setFocusable(false);
			edit02_bg.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Picks a one-box or a two-box layout for the total. The single-box case needs all four values
	 * below 10, and an unset -1 also counts as below 10. Example: totalNum 35 gives shiwei 3 and
	 * gewei 5, so the boxes read "3" and "5" and the label is formatted with "35". With totalNum
	 * -1 the digit split gives 0 and -1, but it is not used, and the labels show "?".
	 */
	private void setTextStr() {
		// 布置问题，修改文字
		if (countGame.totalNum >= MAXNUM) {
			return;
		}
		Log.i(TAG, "countGame.totalNum =" + countGame.totalNum);
		int shiwei = countGame.totalNum / 10;
		int gewei = countGame.totalNum % 10;
		if (countGame.totalNum < 10 && countGame.num < 10
				&& countGame.stickNum < 10 && countGame.beadNum < 10) {

			String str = resContext.getString(2131296352);
			Log.i(TAG, "1 countview_tip01 id=2131296352");
			Log.i(TAG, "2 countview_tip01 tip="+str);
			
			if (countGame.totalNum != -1) {
				edittext_totalnum01.setText(String.valueOf(gewei));
				textview_totalnum01.setText(String.format(str,
						String.valueOf(gewei)));
			} else {
				textview_totalnum01.setText(String.format(str, "?"));
			}

			// With one-digit numbers only the first box and label stay visible; JudgeEdit02isOver
			// then reads the first box alone when referenceNum is below 10.
			edittext_totalnum02.setVisibility(View.GONE);
			textview_totalnum02.setVisibility(View.GONE);
		} else {
			
			Log.i(TAG, "3 countview_tip02 id=2131296353");
			textview_totalnum01.setText(resContext
					.getString(2131296353));

			String str = resContext.getString(2131296354);
			Log.i(TAG, "4 countview_tip03 id=2131296354");
			Log.i(TAG, "5 countview_tip03 tip="+str);
			if (countGame.totalNum != -1) {
				textview_totalnum02.setText(String.format(str,
						String.valueOf(countGame.totalNum)));
				edittext_totalnum01.setText(String.valueOf(shiwei));
				edittext_totalnum02.setText(String.valueOf(gewei));
			} else {
				textview_totalnum02.setText(String.format(str, "?"));
			}
		}

		// The preset number is written in as text; init makes the box non-focusable afterwards.
		if (countGame.num != -1) {
			edittext_num.setText(String.valueOf(countGame.num));
		}

	}

	/**
	 * Shows the 36 cells of imagelist through ImageAdapter.
	 */
	private GridView grid;
	/**
	 * Grid cells whose Integer tag holds the state: 0 empty, 1 a bundle of ten, 2 a single stick.
	 * The grid listener, the stick buttons, the judges and the tie/untie search all read and write
	 * these tags.
	 */
	private List<ImageView> imagelist;

	private void findView() {
		stick_bg = (ImageView) findViewById(R.id.stick_bg);
		bead_bg = (ImageView) findViewById(R.id.bead_bg);
		edit01_bg = (ImageView) findViewById(R.id.edit01_bg);
		edit02_bg = (ImageView) findViewById(R.id.edit02_bg);
		text_tip = (TextView) findViewById(R.id.text_tip);
		imag_tiestick = (ImageButton) findViewById(R.id.imag_tiestick);
		imag_stick = (ImageButton) findViewById(R.id.imag_stick);
		imag_tie = (ImageButton) findViewById(R.id.imag_tie);
		imag_untie = (ImageButton) findViewById(R.id.imag_untie);
		imag_recycle = (ImageButton) findViewById(R.id.imag_recycle);
		
		help = (ImageButton) findViewById(R.id.help);
		close_ll = (LinearLayout) findViewById(R.id.close_ll);
		close = (ImageButton) findViewById(R.id.close);
		
		grid = (GridView) findViewById(R.id.grid);
		// A transparent selector stops the grid from drawing its default highlight over a tapped
		// cell.
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myViewLayout = (FrameLayout) findViewById(R.id.myview);
		myView = new MyView(context);
		myViewLayout.addView(myView);
		imagelist = new ArrayList<ImageView>();
		// 初始化试图
		for (int i = 0; i < MATRIX_VALUE * MATRIX_VALUE; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setTag(0);

			AbsListView.LayoutParams param = new AbsListView.LayoutParams(viewWidth, viewHeight);
			imageView.setLayoutParams(param);
			imagelist.add(imageView);
		}
		grid.setAdapter(new ImageAdapter(context, imagelist));

		red01 = (ImageView) findViewById(R.id.red01);
		red02 = (ImageView) findViewById(R.id.red02);
		red03 = (ImageView) findViewById(R.id.red03);
		red04 = (ImageView) findViewById(R.id.red04);
		red05 = (ImageView) findViewById(R.id.red05);
		red06 = (ImageView) findViewById(R.id.red06);
		red07 = (ImageView) findViewById(R.id.red07);
		red08 = (ImageView) findViewById(R.id.red08);
		red09 = (ImageView) findViewById(R.id.red09);

		blue01 = (ImageView) findViewById(R.id.blue01);
		blue02 = (ImageView) findViewById(R.id.blue02);
		blue03 = (ImageView) findViewById(R.id.blue03);
		blue04 = (ImageView) findViewById(R.id.blue04);
		blue05 = (ImageView) findViewById(R.id.blue05);
		blue06 = (ImageView) findViewById(R.id.blue06);
		blue07 = (ImageView) findViewById(R.id.blue07);
		blue08 = (ImageView) findViewById(R.id.blue08);
		blue09 = (ImageView) findViewById(R.id.blue09);

		redbead = (ImageButton) findViewById(R.id.redbead);
		bluebead = (ImageButton) findViewById(R.id.bluebead);
		recycle_right = (ImageButton) findViewById(R.id.recycle_right);
		edittext_num = (EditText) findViewById(R.id.editext_num);
		edittext_totalnum01 = (EditText) findViewById(R.id.edittext_totalnum01);
		edittext_totalnum02 = (EditText) findViewById(R.id.edittext_totalnum02);
		textview_totalnum01 = (TextView) findViewById(R.id.textview_totalnum01);
		textview_totalnum02 = (TextView) findViewById(R.id.textview_totalnum02);

		// Red beads get tags 101 to 109 and blue beads 1 to 9, matching their index in redList or
		// blueList plus 101 or 1. clickListener turns the tag back into a count from that index.
		red09.setTag(101);
		red08.setTag(102);
		red07.setTag(103);
		red06.setTag(104);
		red05.setTag(105);
		red04.setTag(106);
		red03.setTag(107);
		red02.setTag(108);
		red01.setTag(109);

		blue09.setTag(1);
		blue08.setTag(2);
		blue07.setTag(3);
		blue06.setTag(4);
		blue05.setTag(5);
		blue04.setTag(6);
		blue03.setTag(7);
		blue02.setTag(8);
		blue01.setTag(9);

		// The lists run from red09/blue09 to red01/blue01, so setTens and setUnits reveal red09
		// and blue09 first.
		redList = new ArrayList<ImageView>();
		redList.add(red09);
		redList.add(red08);
		redList.add(red07);
		redList.add(red06);
		redList.add(red05);
		redList.add(red04);
		redList.add(red03);
		redList.add(red02);
		redList.add(red01);
		blueList = new ArrayList<ImageView>();
		blueList.add(blue09);
		blueList.add(blue08);
		blueList.add(blue07);
		blueList.add(blue06);
		blueList.add(blue05);
		blueList.add(blue04);
		blueList.add(blue03);
		blueList.add(blue02);
		blueList.add(blue01);

		// A preset bead value is split into digits here, before setTens and setUnits draw it.
		// Example: 47 gives 4 tens and 7 units. The bead buttons then return early because beadNum
		// is not -1.
		if (countGame.beadNum != -1) {
			tensCount = countGame.beadNum/10;
			unitCount = countGame.beadNum%10;
			bead_bg.setVisibility(View.VISIBLE);
		}
		
		if (countGame.stickNum != -1) {
			stick_bg.setVisibility(View.VISIBLE);
		}
		
		// 设置珠子显示
		setTens();
		// Draws the bead counts, which are 0 unless preset above, then scatters any preset sticks;
		// setLeftNum returns at once for -1.
		setUnits();
		
		// 初始化列表
		setLeftNum(countGame.stickNum);
	}

	private InputMethodManager imm;

	/**
	 * Wires the bead buttons, the bead images, the three answer boxes and the help panel. Needs
	 * findView to have filled redList, blueList and the boxes.
	 */
	private void setListening() {

		// 珠子按钮绑定事件
		// 十
		redbead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Bead edits are refused when beads are preset, when this digit is already 9,
				// during the one-second lock after an overshoot, or once the beads matched
				// referenceNum.
				if (countGame.beadNum != -1) {
					return;
				}
				
				if (tensCount >= 9) {
					return;
				}
				
				if (!canClic) {
					return;
				}
				
				if (beanIsRight) {
					return;
				}
				
				// Saves the value before the step so handle message 2 can restore it. Example: 25
				// with referenceNum 30; a red click makes 35, JudgeBeadisOver sees 35 > 30, and
				// after 1000 ms tens and units go back to 2 and 5.
				lastBeanNum = tensCount*10+unitCount;
				
				tensCount++;
				setTens();
				
				// 判断是否结束
				JudgeBeadisOver();

				// 判断正确还是错误
				JudgeIsRight();
			}
		});
		// 个
		bluebead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (countGame.beadNum != -1) {
					return;
				}
				
				if (unitCount >= 9) {
					return;
				}
				
				if (!canClic) {
					return;
				}
				
				if (beanIsRight) {
					return;
				}
				
				lastBeanNum = tensCount*10+unitCount;
				
				unitCount++;
				setUnits();
				
				// 判断是否结束
				JudgeBeadisOver();

				// 判断正确还是错误
				JudgeIsRight();
			}
		});

		// 回收正盘
		recycle_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (countGame.beadNum != -1) {
					return;
				}
				
				if (!canClic) {
					return;
				}
				
				if (beanIsRight) {
					return;
				}
				
				// Clears both bead rows without calling the judges, so no tip appears.
				tensCount = 0;
				unitCount = 0;
				setTens();
				setUnits();
			}
		});

		// 点击某颗珠子，直接设置对应的数量
		for (int i = 0; i < redList.size(); i++) {
			// Each bead image sets its row's count straight from its tag instead of adding one.
			redList.get(i).setOnClickListener(clickListener);
		}

		for (int i = 0; i < blueList.size(); i++) {
			blueList.get(i).setOnClickListener(clickListener);
		}

		// 智慧岛三数问题
		edittext_num.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Focus is requested before showSoftInput so the keyboard attaches to this box.
				edittext_num.requestFocus();
				imm.showSoftInput(edittext_num, 4096);
			}
		});
		edittext_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On Done, a correct answer hides the keyboard; otherwise focus and keyboard stay
				// on the box. Returning true consumes every editor action, Done or not.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (JudgeEdit01isOver()) {
						imm.hideSoftInputFromWindow(edittext_num.getWindowToken(), 0);
					} else {
						edittext_num.requestFocus();
						imm.showSoftInput(edittext_num,
								4096);
					}
				}
				return true;
			}
		});

		// 智慧岛问题
		edittext_totalnum01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edittext_totalnum01.requestFocus();
				imm.showSoftInput(edittext_totalnum01,
						4096);
			}
		});
		edittext_totalnum01
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							// In the two-box case, pressing Done with the other box still empty
							// moves focus there instead of judging.
							if (edittext_totalnum02.getText().toString()
									.equals("") && referenceNum >= 10) {
								edittext_totalnum02.requestFocus();
							} else {

								// Rewrites the question label from what was typed. The
								// single-digit case uses the first box only; the two-digit case
								// needs both boxes filled.
								if (countGame.totalNum < 10
										&& countGame.num < 10
										&& countGame.stickNum < 10
										&& countGame.beadNum < 10) {
									String str = resContext
											.getString(2131296352);
									Log.i(TAG,"6 countview_tip01 id=2131296352");
									Log.i(TAG,"7 countview_tip01 tip="+str);
									if (!edittext_totalnum01.getText()
											.toString().equals("")) {
										textview_totalnum01
												.setText(String
														.format(str,
																edittext_totalnum01
																		.getText()
																		.toString()));
									} else {
										textview_totalnum01.setText(String
												.format(str, "?"));
									}

								} else {
									String str = resContext
											.getString(2131296354);
									Log.i(TAG,"8 countview_tip03 id=2131296354");
									Log.i(TAG,"9 countview_tip03 tip="+str);
									if (!edittext_totalnum01.getText().toString()
											.equals("")
											&& !edittext_totalnum02.getText()
													.toString().equals("")) {
										// The label shows the first box's text followed by the
										// second box's value as an integer. Example: "3" and "05"
										// give "3" + 5 = "35".
										textview_totalnum02
												.setText(String
														.format(str,
																edittext_totalnum01
																		.getText()
																		.toString()
																		+ Integer.valueOf(edittext_totalnum02
																				.getText()
																				.toString())));
									} else {

										textview_totalnum02.setText(String
												.format(str, "?"));
									}
								}

								// JudgeEdit02isOver shows its own right or wrong tip; its result
								// only decides whether the keyboard closes.
								if (JudgeEdit02isOver()) {
									imm.hideSoftInputFromWindow(
											edittext_totalnum01
													.getWindowToken(), 0);
								} else {
									edittext_totalnum01.requestFocus();
									imm.showSoftInput(edittext_totalnum01,
											4096);
								}
							}
						}
						return true;
					}
				});

		// 智慧岛问题
		edittext_totalnum02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edittext_totalnum02.requestFocus();
				imm.showSoftInput(edittext_totalnum02,
						4096);
			}
		});
		// Same steps as the first total box, with the two boxes swapped in the empty check and in
		// the keyboard handling.
		edittext_totalnum02
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							// If the first box is still empty for a two-digit target, focus goes
							// back to it before anything is judged.
							if (edittext_totalnum01.getText().toString()
									.equals("") && referenceNum >= 10) {
								edittext_totalnum01.requestFocus();
							} else {

								if (countGame.totalNum < 10
										&& countGame.num < 10
										&& countGame.stickNum < 10
										&& countGame.beadNum < 10) {
									String str = resContext
											.getString(2131296352);
									Log.i(TAG,"10 countview_tip01 id=2131296352");
									Log.i(TAG,"11 countview_tip01 tip="+str);
									if (!edittext_totalnum01.getText()
											.toString().equals("")) {
										textview_totalnum01
												.setText(String
														.format(str,
																edittext_totalnum01
																		.getText()
																		.toString()));
									} else {
										textview_totalnum01.setText(String
												.format(str, "?"));
									}
								} else {
									String str = resContext
											.getString(2131296354);
									Log.i(TAG,"12 countview_tip03 id=2131296354");
									Log.i(TAG,"13 countview_tip03 tip="+str);
									if (!edittext_totalnum01.getText().toString()
											.equals("")
											&& !edittext_totalnum02.getText()
													.toString().equals("")) {
										textview_totalnum02
												.setText(String
														.format(str,
																edittext_totalnum01
																		.getText()
																		.toString()
																		+ Integer.valueOf(edittext_totalnum02
																				.getText()
																				.toString())));
									} else {

										textview_totalnum02.setText(String
												.format(str, "?"));
									}					
								}

								if (JudgeEdit02isOver()) {
									imm.hideSoftInputFromWindow(edittext_totalnum02.getWindowToken(), 0);
								} else {
									edittext_totalnum02.requestFocus();
									imm.showSoftInput(edittext_totalnum02, 4096);
								}
								
							}
							
						}
						return true;
					}
				});

		// 十位数题目中，一个框输入后自动跳到另一个空的输入框
		edittext_totalnum01.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Focus jumps only for an unset two-digit total, and only toward a box that is
				// still empty, so typing one digit moves to the other box.
				if (referenceNum >= 10 && countGame.totalNum == -1) {
					if (!edittext_totalnum01.getText().toString().equals("")
							&& edittext_totalnum02.getText().toString().equals("")) {
						edittext_totalnum02.requestFocus();
					}
				}
	
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edittext_totalnum02.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Mirror of the first box's watcher: typing into the units box first sends focus
				// back to the empty tens box.
				if (referenceNum >= 10 && countGame.totalNum == -1) {
					if (!edittext_totalnum02.getText().toString().equals("")
							&& edittext_totalnum01.getText().toString().equals("")) {
						edittext_totalnum01.requestFocus();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// 帮助、关闭
		help.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// help shows the panel that holds the close button, and close hides it again.
				close_ll.setVisibility(View.VISIBLE);
			}
		});
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close_ll.setVisibility(View.INVISIBLE);
			}
		});

	}

	// 设置10的位数
	private void setTens() {
		// Shows the first tensCount red beads and hides the rest; tensCount stays in 0..9, so all
		// nine may show.
		for (int i = 0; i < redList.size(); i++) {
			if (i < tensCount) {
				redList.get(i).setVisibility(View.VISIBLE);
			} else {
				redList.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	// 设置1的位数
	private void setUnits() {
		for (int i = 0; i < blueList.size(); i++) {
			if (i < unitCount) {
				blueList.get(i).setVisibility(View.VISIBLE);
			} else {
				blueList.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Converts a bead's tag back to its list index. Clicking a visible bead hides it and every
	 * bead after it. Example: red07 has tag 103, so tensCount becomes 103 - 100 - 1 = 2, and only
	 * red09 and red08 stay visible. Unlike the buttons, it ignores canClic and does not run
	 * JudgeBeadisOver.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (countGame.beadNum != -1) {
				return;
			}
			
			if (beanIsRight) {
				return;
			}
			
			int temp = (Integer) v.getTag();

			// 当选中是10位数的时候
			if (temp > 100) {
				tensCount = temp - 100 - 1;
			} else {
				// 当选中是个位数的时候
				unitCount = temp - 1;
			}
			setTens();
			setUnits();

			// 判断正确还是错误
			JudgeIsRight();
		}
	};

	/**
	 * Pending stick tool: 1 bundle, 2 single, 3 tie, 4 untie, 5 recycle, -1 none. The grid
	 * listener acts on 3 or 4 and then resets it to -1, so tie and untie each apply to one tap.
	 */
	private int clickItem = -1;

	/**
	 * Wires the five stick buttons and grid taps. Stick edits are refused when sticks are preset,
	 * during the overshoot lock, or once they match.
	 */
	private void setLeftListener() {
		/**
		 * 取一捆棒
		 */
		imag_tiestick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (countGame.stickNum != -1) {
					return;
				}
				
				if (!canClic) {
					return;
				}
				
				if (stickIsRight) {
					return;
				}
				// Places a bundle in the lowest-index empty cell and records it for undo. If no
				// cell is empty, nothing is placed and lastStickPosion keeps its old value.
				clickItem = 1;

				for (int i = 0; i < imagelist.size(); i++) {
					if ((Integer) imagelist.get(i).getTag() == 0) {
						imagelist.get(i).setTag(1);
						imagelist
								.get(i)
								.setImageDrawable(
										resContext.getResources()
												.getDrawable(2130838862));
						
						lastStickPosion = i;
						
						break;
					}
				}

				// 判断是否结束
				JudgeStickisOver();
				// 判断正确还是错误
				JudgeIsRight();
			}
		});
		/**
		 * 取单个棒
		 */
		imag_stick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (countGame.stickNum != -1) {
					return;
				}
				
				if (!canClic) {
					return;
				}
				if (stickIsRight) {
					return;
				}

				// Same as the bundle button, but writes tag 2 and the single-stick image.
				clickItem = 2;
				for (int i = 0; i < imagelist.size(); i++) {
					if ((Integer) imagelist.get(i).getTag() == 0) {
						imagelist.get(i).setTag(2);
						imagelist
								.get(i)
								.setImageDrawable(
										resContext.getResources()
												.getDrawable(2130838852));
						
						lastStickPosion = i;

						break;
					}
				}

				// 判断是否结束
				JudgeStickisOver();
				// 判断正确还是错误
				JudgeIsRight();
			}
		});
		/**
		 * 扎
		 */
		imag_tie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!canClic) {
					return;
				}
				
				if (stickIsRight) {
					return;
				}
				
				// Only arms the tool; the next grid tap on a single stick runs tieCount.
				clickItem = 3;
			}
		});
		/**
		 * 解
		 */
		imag_untie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!canClic) {
					return;
				}
				
				if (stickIsRight) {
					return;
				}
				
				// Only arms the tool; the next grid tap on a bundle runs untieCount.
				clickItem = 4;
			}
		});
		/**
		 * 回收
		 */
		imag_recycle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (countGame.stickNum != -1) {
					return;
				}
				
				if (!canClic) {
					return;
				}
				
				if (stickIsRight) {
					return;
				}
				
				clickItem = 5;

				// Empties every cell. There is no undo entry, and JudgeStickisOver is not called,
				// so no tip appears.
				for (int i = 0; i < imagelist.size(); i++) {
					imagelist.get(i).setTag(0);
					imagelist.get(i).setImageDrawable(null);
				}

				// 判断正确还是错误
				JudgeIsRight();
			}
		});
		/**
		 * 点击网格
		 */
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (countGame.stickNum != -1) {
					return;
				}
				
				if (stickIsRight) {
					return;
				}

				// With tie armed only a single (tag 2) can be tapped, and with untie armed only a
				// bundle (tag 1); taps on other cells just clear the tool.
				if (clickItem == 3) {
					if ((Integer) view.getTag() == 2) {
						tieCount(position);
					}
				} else if (clickItem == 4) {
					if ((Integer) view.getTag() == 1) {
						untieCount(position);
					}
				} else {
					// With no tie or untie pending, tapping a filled cell empties it, with no
					// judging.
					if ((Integer) view.getTag() != 0) {
						view.setTag(0);
						((ImageView) view).setImageDrawable(null);
					}
				}

				clickItem = -1;
			}
		});

	}

	// 判断棍是否操作结束
	private void JudgeStickisOver() {

		// Sums the grid: 10 per bundle and 1 per single. Example: 2 bundles and 3 singles make 23.
		// Going over shows a tip, locks clicks and posts message 1, which removes lastStickPosion
		// after 1000 ms. An exact match shows a tip, posts message 3 and sets stickIsRight, which
		// blocks further stick edits.
		int stickNum = 0;
		for (int i = 0; i < imagelist.size(); i++) {
			if ((Integer) imagelist.get(i).getTag() == 1) {
				stickNum += 10;
			} else if ((Integer) imagelist.get(i).getTag() == 2) {
				stickNum++;
			}
		}

		if (stickNum > referenceNum) {
			tipIsOver(resContext.getString(2131296355));
			Log.i(TAG, "14 countview_isover id=2131296355");
			canClic = false;
			handle.sendEmptyMessageDelayed(1, 1000);
			
			stick_bg.setBackgroundDrawable(resContext.getResources()
					.getDrawable(2130838853));
			stick_bg.setVisibility(View.VISIBLE);
			
		} else if (stickNum == referenceNum) {
			tipIsOver(resContext.getString(2131296356));
			Log.i(TAG, "15 countview_right id=2131296356");
			stick_bg.setBackgroundDrawable(resContext.getResources()
					.getDrawable(2130838855));
			stick_bg.setVisibility(View.VISIBLE);
			handle.sendEmptyMessageDelayed(3, 1000);
			stickIsRight = true;
			
		}

	}

	// 判断珠是否操作结束
	private void JudgeBeadisOver() {
		// Same check for beads, with tensCount * 10 + unitCount; on an overshoot, message 2
		// restores lastBeanNum after 1000 ms.
		int beadNum = tensCount * 10 + unitCount;
		if (beadNum > referenceNum) {
			tipIsOver(resContext.getString(2131296355));
			Log.i(TAG, "16 countview_isover id=2131296355");	
			canClic = false;
			handle.sendEmptyMessageDelayed(2, 1000);
			bead_bg.setBackgroundDrawable(resContext.getResources()
					.getDrawable(2130838653));
			bead_bg.setVisibility(View.VISIBLE);
			
		} else if (beadNum == referenceNum) {
			tipIsOver(resContext.getString(2131296356));
			Log.i(TAG, "17 countview_right id=2131296356");
			bead_bg.setBackgroundDrawable(resContext.getResources()
					.getDrawable(2130838654));
			bead_bg.setVisibility(View.VISIBLE);
			handle.sendEmptyMessageDelayed(3, 1000);
			beanIsRight = true;
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the view, so the delayed
	 * undo runs on that thread. Messages 1 and 2 do nothing once their saved value is back to -1,
	 * so each undo runs at most once.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && lastStickPosion != -1) {
				imagelist.get(lastStickPosion).setTag(0);
				imagelist.get(lastStickPosion).setImageDrawable(null);
				lastStickPosion = -1;
				canClic = true;
				text_tip.setVisibility(View.INVISIBLE);
			} else if (msg.what == 2 && lastBeanNum != -1) {
				tensCount = lastBeanNum/10;
				unitCount = lastBeanNum%10;
				setTens();
				setUnits();
				lastBeanNum = -1;
				canClic = true;
				text_tip.setVisibility(View.INVISIBLE);
			} else if (msg.what == 3) {
				text_tip.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * Shows the tip text; only message 1, 2 or 3 to handle hides it again.
	 */
	private void tipIsOver(String str) {
		text_tip.setVisibility(View.VISIBLE);
		text_tip.setText(str);
	}

	// 判断智慧岛三数是否操作是否结束
	private boolean JudgeEdit01isOver() {
		int num = 0;
		if (edittext_num.getText().toString().equals("")) {
			return false;
		} else {
			num = Integer.valueOf(edittext_num.getText().toString());
		}
		if (num > referenceNum || num < referenceNum) {
			tipIsOver(resContext.getString(2131296357));
			Log.i(TAG, "18 countview_wrong id=2131296357");	
			edit01_bg.setBackgroundDrawable(resContext.getResources()
					.getDrawable(2130838756));
			edit01_bg.setVisibility(View.VISIBLE);
			handle.sendEmptyMessageDelayed(3, 1000);
			return false;
		} else if (num == referenceNum && countGame.num == -1) {
			tipIsOver(resContext.getString(2131296356));
			Log.i(TAG, "19 countview_right id=2131296356");	
			edit01_bg.setBackgroundDrawable(resContext.getResources()
					.getDrawable(2130838757));
			edit01_bg.setVisibility(View.VISIBLE);
			handle.sendEmptyMessageDelayed(3, 1000);
			edittext_num.setFocusable(false);
			return true;
		}
		return false;
	}

	// 智慧岛问题
	private boolean JudgeEdit02isOver() {
		int totalNum = 0;
		if (referenceNum < 10) {
			if (edittext_totalnum01.getText().toString().equals("")) {
				tipIsOver(resContext.getString(2131296357));
				Log.i(TAG, "20 countview_wrong id=2131296357");	
				edit02_bg.setBackgroundDrawable(resContext.getResources()
						.getDrawable(2130838756));
				edit02_bg.setVisibility(View.VISIBLE);
				handle.sendEmptyMessageDelayed(3, 1000);
				return false;
			} else {
				totalNum = Integer.valueOf(edittext_totalnum01.getText().toString());
			}
		} else {
			if (edittext_totalnum01.getText().toString().equals("")
					|| edittext_totalnum02.getText().toString().equals("")) {
				tipIsOver(resContext.getString(2131296357));
				Log.i(TAG, "21 countview_wrong id=2131296357");	
				edit02_bg.setBackgroundDrawable(resContext.getResources()
						.getDrawable(2130838756));
				edit02_bg.setVisibility(View.VISIBLE);
				handle.sendEmptyMessageDelayed(3, 1000);
				return false;
			} else {
				totalNum = Integer.valueOf(edittext_totalnum01.getText()
						.toString())
						* 10
						+ Integer.valueOf(edittext_totalnum02.getText()
								.toString());
			}
		}

		if (totalNum > referenceNum || totalNum < referenceNum) {
			tipIsOver(resContext.getString(2131296357));
			Log.i(TAG, "22 countview_wrong id=2131296357");	
			edit02_bg.setBackgroundDrawable(resContext.getResources()
					.getDrawable(2130838756));
			edit02_bg.setVisibility(View.VISIBLE);
			handle.sendEmptyMessageDelayed(3, 1000);
			return false;
		} else if (totalNum == referenceNum && countGame.totalNum == -1) {
			tipIsOver(resContext.getString(2131296356));
			Log.i(TAG, "23 countview_right id=2131296356");	
			edit02_bg.setBackgroundDrawable(resContext.getResources()
					.getDrawable(2130838757));
			edit02_bg.setVisibility(View.VISIBLE);
			handle.sendEmptyMessageDelayed(3, 1000);
			edittext_totalnum01.setFocusable(false);
			edittext_totalnum02.setFocusable(false);
			return true;
		}
		return false;
	}

	private List<ImageView> redList;
	private List<ImageView> blueList;
	private ImageView red01, red02, red03, red04, red05, red06, red07, red08,
			red09;
	private ImageView blue01, blue02, blue03, blue04, blue05, blue06, blue07,
			blue08, blue09;
	/**
	 * Bead digits, each 0..9. The bead buttons stop at 9 and clickListener yields 0..8.
	 */
	private int tensCount = 0;
	private int unitCount = 0;
	private EditText edittext_num, edittext_totalnum01, edittext_totalnum02;
	private TextView textview_totalnum01, textview_totalnum02;

	/**
	 * Target every bead, stick and typed answer is compared with; set in init.
	 */
	private int referenceNum = 0;
	/**
	 * Cell index of the last stick placed by a button, or -1 when there is nothing to undo.
	 */
	private int lastStickPosion = -1;
	private int lastBeanNum = -1;
	/**
	 * False only during the 1000 ms between an overshoot and its undo message.
	 */
	private boolean canClic = true;
	private boolean stickIsRight = false;
	private boolean beanIsRight = false;
	/**
	 * Children still get the event through super, but true is returned whatever they do, so every
	 * touch reports as handled to the parent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		return true;
	}

	private FrameLayout myViewLayout;
	private MyView myView;
	
	private int x, y;

	/**
	 * Scatters a preset stick count onto random empty cells. Example: 23 places 2 bundles and 3
	 * singles. A draw that lands on a filled cell decrements i, so the same placement is retried.
	 */
	private void setLeftNum(int num) {

		Log.i(TAG, "num...... = "+num);
		if (num == -1) {
			return;
		}

		int shiwei = num / 10;
		int gewei = num % 10;

		for (int i = 0; i < shiwei; i++) {
			int temp = random.nextInt(imagelist.size());
			if ((Integer) imagelist.get(temp).getTag() != 0) {
				i--;
			} else {
				imagelist.get(temp).setTag(1);
				imagelist
						.get(temp)
						.setImageDrawable(
								resContext.getResources().getDrawable(
										2130838862));
			}
		}

		for (int i = 0; i < gewei; i++) {
			int temp = random.nextInt(imagelist.size());
			if ((Integer) imagelist.get(temp).getTag() != 0) {
				i--;
			} else {
				imagelist.get(temp).setTag(2);
				imagelist.get(temp).setImageDrawable(
						resContext.getResources().getDrawable(
								2130838852));
			}
		}

	}

	private CountDecompress.CountGame countGame;
	private CountDecompress countDecompress;
	private Random random;

	/**
	 * Returns unless the number box and every total box the layout needs are filled, then tallies
	 * the grid the same way JudgeStickisOver does.
	 */
	private void JudgeIsRight() {

		// 只有是三个条件都输完出了结果之后，才会进行判断
		if (edittext_num.getText().toString().equals("")) {
			return;
		}

		if (countGame.totalNum < 10 && countGame.num < 10
				&& countGame.stickNum < 10 && countGame.beadNum < 10) {
			if (edittext_totalnum01.getText().toString().equals("")) {
				return;
			}
		} else {
			if (edittext_totalnum01.getText().toString().equals("")
					|| edittext_totalnum02.getText().toString().equals("")) {
				return;
			}
		}

		int stickNum = 0;
		for (int i = 0; i < imagelist.size(); i++) {
			if ((Integer) imagelist.get(i).getTag() == 1) {
				stickNum += 10;
			} else if ((Integer) imagelist.get(i).getTag() == 2) {
				stickNum++;
			}
		}
	}

	/**
	 * tie marks cells already collected into listpoint; tieall marks cells already queued in
	 * listpointall for the search, so no cell is queued twice.
	 */
	int[][] tie = new int[MATRIX_VALUE][MATRIX_VALUE];
	int[][] tieall = new int[MATRIX_VALUE][MATRIX_VALUE];
	List<Integer> listpoint = new ArrayList<Integer>();
	List<Integer> listpointall = new ArrayList<Integer>();
	/**
	 * Number of cells collected so far; shared by every isCanTie or isCanunTie call within one tie
	 * or untie.
	 */
	int count = 0;

	/**
	 * Tying needs the tapped single plus 9 more singles. The tapped cell is marked in both arrays
	 * so it is never collected itself. Its 8 neighbours are checked first; if they are not enough,
	 * each queued cell is searched in turn while the queue grows, spreading outward through cells
	 * of any state. On success the 9 collected singles are emptied and the tapped cell becomes a
	 * bundle, keeping the sum: 10 ones become one 10.
	 */
	private void tieCount(int num) {
		for (int i = 0; i < MATRIX_VALUE; i++) {
			for (int j = 0; j < MATRIX_VALUE; j++) {
				tie[i][j] = 0;
			}
		}

		for (int i = 0; i < MATRIX_VALUE; i++) {
			for (int j = 0; j < MATRIX_VALUE; j++) {
				tieall[i][j] = 0;
			}
		}
		// 初始化数组
		tie[num / MATRIX_VALUE][num % MATRIX_VALUE] = 1;
		tieall[num / MATRIX_VALUE][num % MATRIX_VALUE] = 1;
		count = 0;
		listpoint.clear();
		listpointall.clear();

		// 从该位置向四周查找，判断能否凑够9根单棒
		if (isCanTie(num)) {

			for (int i = 0; i < listpoint.size(); i++) {
				imagelist.get(listpoint.get(i)).setImageDrawable(null);
				imagelist.get(listpoint.get(i)).setTag(0);
			}

			imagelist
					.get(num)
					.setImageDrawable(
							resContext.getResources().getDrawable(
									2130838862));
			imagelist.get(num).setTag(1);
		} else {
			for (int i = 0; i < listpointall.size(); i++) {
				if (isCanTie(listpointall.get(i))) {
					break;
				}
				if (i > MATRIX_VALUE * MATRIX_VALUE) {
					break;
				}
			}

			// The loop breaks early only on success, so count shows whether 9 singles were found
			// anywhere before the queue ran out.
			if (count == 9) {
				for (int i = 0; i < listpoint.size(); i++) {
					imagelist.get(listpoint.get(i)).setImageDrawable(null);
					imagelist.get(listpoint.get(i)).setTag(0);
				}

				imagelist
						.get(num)
						.setImageDrawable(
								resContext.getResources().getDrawable(
										2130838862));
				imagelist.get(num).setTag(1);
			} else {
				Toast.makeText(context, resContext.getString(2131296358),
						Toast.LENGTH_LONG).show();
				Log.i(TAG, "count = "+count);
			}
		}

	}

	/**
	 * Visits the in-bounds neighbours in a fixed order: left, lower-left, below, lower-right,
	 * right, upper-right, above, upper-left, where x is the row. Each new neighbour is queued for
	 * a later search. A single stick not yet taken is collected and counted. The method returns
	 * true the moment count reaches 9, so neighbours after that are not queued.
	 */
	private boolean isCanTie(int num) {

		int x = num / MATRIX_VALUE;
		int y = num % MATRIX_VALUE;

		int temp = 1;

		if (y - temp >= 0) {
			if (tieall[x][y - temp] != 1) {
				listpointall.add(x * MATRIX_VALUE + y - temp);
				tieall[x][y - temp] = 1;
			}
			if ((Integer) imagelist.get(x * MATRIX_VALUE + y - temp).getTag() == 2) {
				if (tie[x][y - temp] != 1) {
					tie[x][y - temp] = 1;
					listpoint.add(x * MATRIX_VALUE + y - temp);
					count++;
					if (count == 9) {
						return true;
					}
				}
			}
		}

		if (x + temp < MATRIX_VALUE && y - temp >= 0) {
			if (tieall[x + temp][y - temp] != 1) {
				listpointall.add((x + temp) * MATRIX_VALUE + y - temp);
				tieall[x + temp][y - temp] = 1;
			}
			if ((Integer) imagelist.get((x + temp) * MATRIX_VALUE + y - temp)
					.getTag() == 2) {
				if (tie[x + temp][y - temp] != 1) {
					tie[x + temp][y - temp] = 1;
					listpoint.add((x + temp) * MATRIX_VALUE + y - temp);
					count++;
					if (count == 9) {
						return true;
					}
				}
			}
		}

		if (x + temp < MATRIX_VALUE) {
			if (tieall[x + temp][y] != 1) {
				listpointall.add((x + temp) * MATRIX_VALUE + y);
				tieall[x + temp][y] = 1;
			}

			if ((Integer) imagelist.get((x + temp) * MATRIX_VALUE + y)
					.getTag() == 2) {
				if (tie[x + temp][y] != 1) {
					tie[x + temp][y] = 1;
					listpoint.add((x + temp) * MATRIX_VALUE + y);
					count++;
					if (count == 9) {
						return true;
					}
				}
			}
		}

		if (x + temp < MATRIX_VALUE && y + temp < MATRIX_VALUE) {
			if (tieall[x + temp][y + temp] != 1) {
				listpointall.add((x + temp) * MATRIX_VALUE + y + temp);
				tieall[x + temp][y + temp] = 1;
			}
			if ((Integer) imagelist.get((x + temp) * MATRIX_VALUE + y + temp)
					.getTag() == 2) {
				if (tie[x + temp][y + temp] != 1) {
					tie[x + temp][y + temp] = 1;
					listpoint.add((x + temp) * MATRIX_VALUE + y + temp);
					count++;
					if (count == 9) {
						return true;
					}
				}
			}
		}

		if (y + temp < MATRIX_VALUE) {
			if (tieall[x][y + temp] != 1) {
				listpointall.add(x * MATRIX_VALUE + y + temp);
				tieall[x][y + temp] = 1;
			}

			if ((Integer) imagelist.get(x * MATRIX_VALUE + y + temp).getTag() == 2) {
				if (tie[x][y + temp] != 1) {
					tie[x][y + temp] = 1;
					listpoint.add(x * MATRIX_VALUE + y + temp);
					count++;
					if (count == 9) {
						return true;
					}
				}
			}
		}

		if (x - temp >= 0 && y + temp < MATRIX_VALUE) {
			if (tieall[x - temp][y + temp] != 1) {
				listpointall.add((x - temp) * MATRIX_VALUE + y + temp);
				tieall[x - temp][y + temp] = 1;
			}
			if ((Integer) imagelist.get((x - temp) * MATRIX_VALUE + y + temp)
					.getTag() == 2) {
				if (tie[x - temp][y + temp] != 1) {
					tie[x - temp][y + temp] = 1;
					listpoint.add((x - temp) * MATRIX_VALUE + y + temp);
					count++;
					if (count == 9) {
						return true;
					}
				}
			}
		}

		if (x - temp >= 0) {

			if (tieall[x - temp][y] != 1) {
				listpointall.add((x - temp) * MATRIX_VALUE + y);
				tieall[x - temp][y] = 1;
			}
			if ((Integer) imagelist.get((x - temp) * MATRIX_VALUE + y).getTag() == 2) {
				if (tie[x - temp][y] != 1) {
					tie[x - temp][y] = 1;
					listpoint.add((x - temp) * MATRIX_VALUE + y);
					count++;
					if (count == 9) {
						return true;
					}
				}
			}
		}

		if (x - temp >= 0 && y - temp >= 0) {
			if (tieall[x - temp][y - temp] != 1) {
				listpointall.add((x - temp) * MATRIX_VALUE + y - temp);
				tieall[x - temp][y - temp] = 1;
			}
			if ((Integer) imagelist.get((x - temp) * MATRIX_VALUE + y - temp)
					.getTag() == 2) {
				if (tie[x - temp][y - temp] != 1) {
					tie[x - temp][y - temp] = 1;
					listpoint.add((x - temp) * MATRIX_VALUE + y - temp);
					count++;
					if (count == 9) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Untying needs 9 empty cells for the tapped bundle's sticks. The search works like
	 * tieCount's. On success the 9 found cells and the tapped cell all become singles, so one 10
	 * becomes ten 1s and the sum stays the same; otherwise a toast is shown.
	 */
	private void untieCount(int num) {
		for (int i = 0; i < MATRIX_VALUE; i++) {
			for (int j = 0; j < MATRIX_VALUE; j++) {
				tie[i][j] = 0;
			}
		}

		for (int i = 0; i < MATRIX_VALUE; i++) {
			for (int j = 0; j < MATRIX_VALUE; j++) {
				tieall[i][j] = 0;
			}
		}
		// 初始化数组
		tie[num / MATRIX_VALUE][num % MATRIX_VALUE] = 1;
		tieall[num / MATRIX_VALUE][num % MATRIX_VALUE] = 1;
		count = 0;
		listpoint.clear();
		listpointall.clear();

		// 从该位置向四周查找，判断能否凑够9个空位
		if (isCanunTie(num)) {

			for (int i = 0; i < listpoint.size(); i++) {
				imagelist
						.get(listpoint.get(i))
						.setImageDrawable(
								resContext.getResources().getDrawable(
										2130838852));
				imagelist.get(listpoint.get(i)).setTag(2);
			}

			imagelist
					.get(num)
					.setImageDrawable(
							resContext.getResources().getDrawable(
									2130838852));
			imagelist.get(num).setTag(2);
		} else {
			for (int i = 0; i < listpointall.size(); i++) {
				if (isCanunTie(listpointall.get(i))) {
					break;
				}
				if (i > MATRIX_VALUE * MATRIX_VALUE) {
					break;
				}
			}

			if (count == 9) {
				for (int i = 0; i < listpoint.size(); i++) {
					imagelist
							.get(listpoint.get(i))
							.setImageDrawable(
									resContext.getResources().getDrawable(
											2130838852));
					imagelist.get(listpoint.get(i)).setTag(2);
				}

				imagelist
						.get(num)
						.setImageDrawable(
								resContext.getResources().getDrawable(
										2130838852));
				imagelist.get(num).setTag(2);
			} else {
				Toast.makeText(context, resContext.getString(2131296359),
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Same neighbour order and queueing as isCanTie, but collects empty cells (tag 0) instead of
	 * single sticks.
	 */
	private boolean isCanunTie(int num) {

		int x = num / MATRIX_VALUE;
		int y = num % MATRIX_VALUE;

		int temp = 1;

		if (y - temp >= 0) {
			if (tieall[x][y - temp] != 1) {
				listpointall.add(x * MATRIX_VALUE + y - temp);
				tieall[x][y - temp] = 1;

			}
			if ((Integer) imagelist.get(x * MATRIX_VALUE + y - temp).getTag() == 0) {
				if (tie[x][y - temp] != 1) {
					tie[x][y - temp] = 1;
					listpoint.add(x * MATRIX_VALUE + y - temp);
					count++;
					if (count == 9) {
						return true;
					}
				}
			}
		}

		if (x + temp < MATRIX_VALUE && y - temp >= 0) {
			if (tieall[x + temp][y - temp] != 1) {
				listpointall.add((x + temp) * MATRIX_VALUE + y - temp);
				tieall[x + temp][y - temp] = 1;

			}
			if ((Integer) imagelist.get((x + temp) * MATRIX_VALUE + y - temp)
					.getTag() == 0) {
				if (tie[x + temp][y - temp] != 1) {
					tie[x + temp][y - temp] = 1;
					listpoint.add((x + temp) * MATRIX_VALUE + y - temp);
					count++;
					if (count == 9) {
						return true;
					}
				}
			}

		}

		if (x + temp < MATRIX_VALUE) {
			if (tieall[x + temp][y] != 1) {
				listpointall.add((x + temp) * MATRIX_VALUE + y);
				tieall[x + temp][y] = 1;
			}
			if ((Integer) imagelist.get((x + temp) * MATRIX_VALUE + y)
					.getTag() == 0) {
				if (tie[x + temp][y] != 1) {
					tie[x + temp][y] = 1;
					listpoint.add((x + temp) * MATRIX_VALUE + y);
					count++;
					if (count == 9) {
						return true;
					}
				}

			}
		}

		if (x + temp < MATRIX_VALUE && y + temp < MATRIX_VALUE) {
			if (tieall[x + temp][y + temp] != 1) {
				listpointall.add((x + temp) * MATRIX_VALUE + y + temp);
				tieall[x + temp][y + temp] = 1;

			}
			if ((Integer) imagelist.get((x + temp) * MATRIX_VALUE + y + temp)
					.getTag() == 0) {
				if (tie[x + temp][y + temp] != 1) {
					tie[x + temp][y + temp] = 1;
					listpoint.add((x + temp) * MATRIX_VALUE + y + temp);
					count++;
					if (count == 9) {
						return true;
					}
				}
			}
		}

		if (y + temp < MATRIX_VALUE) {
			if (tieall[x][y + temp] != 1) {
				listpointall.add(x * MATRIX_VALUE + y + temp);
				tieall[x][y + temp] = 1;

			}
			if ((Integer) imagelist.get(x * MATRIX_VALUE + y + temp).getTag() == 0) {
				if (tie[x][y + temp] != 1) {
					tie[x][y + temp] = 1;
					listpoint.add(x * MATRIX_VALUE + y + temp);
					count++;
					if (count == 9) {
						return true;
					}
				}

			}
		}

		if (x - temp >= 0 && y + temp < MATRIX_VALUE) {
			if (tieall[x - temp][y + temp] != 1) {
				listpointall.add((x - temp) * MATRIX_VALUE + y + temp);
				tieall[x - temp][y + temp] = 1;

			}
			if ((Integer) imagelist.get((x - temp) * MATRIX_VALUE + y + temp)
					.getTag() == 0) {
				if (tie[x - temp][y + temp] != 1) {
					tie[x - temp][y + temp] = 1;
					listpoint.add((x - temp) * MATRIX_VALUE + y + temp);
					count++;
					if (count == 9) {
						return true;
					}
				}

			}
		}

		if (x - temp >= 0) {
			if (tieall[x - temp][y] != 1) {
				listpointall.add((x - temp) * MATRIX_VALUE + y);
				tieall[x - temp][y] = 1;

			}

			if ((Integer) imagelist.get((x - temp) * MATRIX_VALUE + y).getTag() == 0) {
				if (tie[x - temp][y] != 1) {
					tie[x - temp][y] = 1;
					listpoint.add((x - temp) * MATRIX_VALUE + y);
					count++;
					if (count == 9) {
						return true;
					}
				}

			}
		}

		if (x - temp >= 0 && y - temp >= 0) {
			if (tieall[x - temp][y - temp] != 1) {
				listpointall.add((x - temp) * MATRIX_VALUE + y - temp);
				tieall[x - temp][y - temp] = 1;

			}
			if ((Integer) imagelist.get((x - temp) * MATRIX_VALUE + y - temp)
					.getTag() == 0) {
				if (tie[x - temp][y - temp] != 1) {
					tie[x - temp][y - temp] = 1;
					listpoint.add((x - temp) * MATRIX_VALUE + y - temp);
					count++;
					if (count == 9) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Serves the prebuilt cell views by position; item and id are both the position.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private int clickTemp = -1;
		private List<ImageView> image;

		public ImageAdapter(Context c, List<ImageView> image) {
			mContext = c;
			this.image = image;
		}

		public int getCount() {
			return image.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public void setSeclection(int position) {
			Log.i(TAG, "position = "+position);
			clickTemp = position;
		}

		public int getSeclection() {
			return clickTemp;
		}

		/**
		 * Returns the same cell object for a position every time, ignoring convertView, so tags
		 * and images set on imagelist entries are what the grid shows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			return image.get(position);
		}
	}

}
