/*
 * Runs a step-by-step animation of liquid being poured from one bottle into another, driven by
 * data that a ConsistencyParser reads from the path given to setPath. setPath inflates the layout
 * from a separate resource package, loads the texts, images, cups and process list, and shows
 * process 0. A Handler then runs a three-state loop: it tilts the pouring bottle, plays the water
 * frames while moving liquid into bottle a, tilts the bottle back, shows the current process's
 * tip, and advances to the next process. The start button pauses and resumes this loop, carrying
 * the remaining tip time in tiptime. The pause button resets everything and replays from process
 * 0.
 */
package com.dortevio.mathmodel.slove;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortevio.mathmodel.R;
import com.dortevio.mathmodel.Utils;
import com.dortevio.mathmodel.parser.ConsistencyParser;
import com.dortevio.mathmodel.parser.ConsistencyParser.AnimProcess;
import com.dortevio.mathmodel.parser.ConsistencyParser.Cup;
import com.dortevio.mathmodel.parser.ConsistencyParser.OverView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class sloveview extends LinearLayout {

	private final String TAG = "sloveview";
	private Context context;
	private Resources res;
	private Context resContext;

	/**
	 * Both constructors get resources from another installed package; if it is missing, the
	 * exception is printed and res and resContext stay null, and init depends on both.
	 */
	public sloveview(Context context, AttributeSet attrs) {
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

	public sloveview(Context context) {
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
	 * Message code for one animation tick; what the tick does depends on state.
	 */
	private static final int CHANGIMAGE = 1;

	private ImageButton start;// 开始按钮
	private ImageButton pause;// 暂停按钮
	private TextView bottle_texta_left;// 瓶子a的名字
	private TextView bottle_textb_left;// 瓶子b的名字
	private TextView text_weight_a;// 瓶子a的某物质比例
	private TextView text_weight_b;// 瓶子b的某物质比例
	private TextView solventtext;
	private TextView solutetext;
	private TextView text_density_a;// A瓶的溶液比例
	private TextView text_density_b;
	private ImageView waterflow;// 倒水的水流
	private FrameLayout bottleaLayout;// 瓶子容器
	private FrameLayout rotateLayout;// 倒出的水的容器
	private UponRotateImageView rotateImageView;// 倒出水的瓶子，
	private UponRotateImageView bottlea;// 瓶子

	private Button button_change;// 搅拌

	private ImageView image_exp;
	private TextView text_exp;
	/**
	 * 倒水动画已播放的帧数
	 */
	private int watercount = 0;
	/**
	 * a当前的水量
	 */
	private int weighta;
	/**
	 * a当前溶剂比例
	 */
	private float persenta;
	/**
	 * b的当前溶剂数量
	 */
	private int weightb;
	/**
	 * b的当前溶液所占比例
	 */
	private float persentb;

	private FrameLayout smallaLayout;
	private FrameLayout smallbLayout;

	private UponRotateImageView bottole_smalla;
	private UponRotateImageView bottole_smallb;

	/**
	 * 倒水瓶子的初始角度为360度
	 */
	private int level = 360;
	/**
	 * Message code that hides the tip and resumes the animation at once.
	 */
	private static final int DISMISS = 2;
	/**
	 * 0 means tilting the bottle forward, 1 means pouring the water frames, 2 means tilting back.
	 */
	private int state = 0;
	private boolean isStart = false;
	private String path;

	/**
	 * Resting position of rotateLayout, recorded on the first tick at 360 degrees and used to put
	 * it back after tilting.
	 */
	private int bottlebx = 0;
	private int bottleby = 0;
	private boolean isFirst = true;

	/**
	 * findView must run before setListening, because the listeners use the views; setProcesseState
	 * needs the parser's lists and processCount.
	 */
	private void init() {

		addView(LayoutInflater.from(resContext).inflate(
				res.getLayout(R.layout.slove), null));

		findView();
		setListening();
		consistencyParser = new ConsistencyParser(path);
		overView = consistencyParser.getOverView();
		textSparseArray = consistencyParser.getTexts();
		imgSparseArray = consistencyParser.getImgs();
		processeList = consistencyParser.getProcesses();
		cupArray = consistencyParser.getRoles();
		processCount = overView.processCount;

		setText();

		setProcesseState(currentproess);

	}

	/**
	 * Must be called before any button is used; each call runs init again and adds another
	 * inflated layout.
	 */
	public void setPath(String path) {

		this.path = path;
		init();
	}

	private ConsistencyParser consistencyParser;
	private OverView overView;
	private SparseArray<String> textSparseArray;
	private ArrayList<AnimProcess> processeList;
	private SparseArray<Bitmap> imgSparseArray;
	private SparseArray<Cup> cupArray;
	private int processCount;

	private int currentproess = 0;
	/**
	 * One frame per pouring tick; its length of 5 matches the divisor 5 in setBottleWater, so both
	 * must change together.
	 */
	private int[] waterId = { R.drawable.lysol_33, R.drawable.lysol_66,
			R.drawable.lysol_33, R.drawable.lysol_66, R.drawable.lysol_33, };

	/**
	 * The four bottle views are built in code and placed in frames from the layout, and the two
	 * small ones are marked small; bottlea is created before setButtonChangeText reads it.
	 */
	private void findView() {
		bottle_texta_left = (TextView) findViewById(R.id.bottle_texta_left);
		bottle_textb_left = (TextView) findViewById(R.id.bottle_textb_left);

		solventtext = (TextView) findViewById(R.id.solventtext);
		solutetext = (TextView) findViewById(R.id.solutetext);

		text_density_a = (TextView) findViewById(R.id.text_density_a);
		text_density_b = (TextView) findViewById(R.id.text_density_b);

		start = (ImageButton) findViewById(R.id.start);
		pause = (ImageButton) findViewById(R.id.pause);

		text_exp = (TextView) findViewById(R.id.text_exp);
		image_exp = (ImageView) findViewById(R.id.image_exp);
		text_weight_a = (TextView) findViewById(R.id.text_weight_a);
		text_weight_b = (TextView) findViewById(R.id.text_weight_b);

		waterflow = (ImageView) findViewById(R.id.waterflow);

		bottleaLayout = (FrameLayout) findViewById(R.id.bottlea_layout);
		bottlea = new UponRotateImageView(context);
		bottlea.setImageDrawable(resContext.getResources().getDrawable(
						R.drawable.lysol_bottle));
		bottlea.setBitmap(res, R.drawable.lysol_water);
		bottleaLayout.addView(bottlea);

		rotateLayout = (FrameLayout) findViewById(R.id.rotate_layout);
		rotateImageView = new UponRotateImageView(context);
		rotateImageView.setImageDrawable(resContext.getResources().getDrawable(
						R.drawable.lysol_bottle));
		rotateImageView.setBitmap(res, R.drawable.lysol_tube);
		rotateLayout.addView(rotateImageView);

		button_change = (Button) findViewById(R.id.button_change);

		setButtonChangeText();

		smallaLayout = (FrameLayout) findViewById(R.id.lysol_bottle_roate_a);
		bottole_smalla = new UponRotateImageView(context);
		bottole_smalla.setImageDrawable(resContext.getResources().getDrawable(
						R.drawable.lysol_body));
		bottole_smalla.setIsSmall(true);
		smallaLayout.addView(bottole_smalla);

		smallbLayout = (FrameLayout) findViewById(R.id.lysol_bottle_roate_b);
		bottole_smallb = new UponRotateImageView(context);
		bottole_smallb.setImageDrawable(resContext.getResources().getDrawable(
						R.drawable.lysol_body_small));
		bottole_smallb.setIsSmall(true);
		smallbLayout.addView(bottole_smallb);

	}

	private void setListening() {
		// Toggles between running and paused; while paused no CHANGIMAGE or DISMISS message is
		// queued.
		start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isStart) {
					isStart = true;
					start.setBackground(resContext.getResources().getDrawable(
									R.drawable.lysol_stop_press));
					if (image_exp.getVisibility() == View.VISIBLE
							|| text_exp.getVisibility() == View.VISIBLE) {
						// Here tiptime holds the milliseconds left from the pause, so the tip
						// finishes its remaining time.
						handler.sendEmptyMessageDelayed(DISMISS, tiptime);
						// Turns the remaining time back into a "tip shown at" timestamp; e.g.
						// delaytime 3 and 1200 ms left at time T gives T-1800, so a pause 500 ms
						// later computes 3000-(500+1800)=700 ms left.
						tiptime = System.currentTimeMillis() - (delaytime * 1000 - tiptime);
					} else {
						handler.sendEmptyMessage(CHANGIMAGE);
					}

				} else {
					isStart = false;
					start.setBackground(resContext.getResources().getDrawable(
									R.drawable.lysol_start));
					handler.removeMessages(CHANGIMAGE);
					handler.removeMessages(DISMISS);
					// While a tip is showing, tiptime changes from the moment the tip appeared
					// into the milliseconds it still has to be shown. Resuming waits that long.
					if (image_exp.getVisibility() == View.VISIBLE
							|| text_exp.getVisibility() == View.VISIBLE) {
						tiptime = delaytime * 1000 - (System.currentTimeMillis() - tiptime);

					}
				}
			}
		});

		// Clears queued messages, resets tilt, position, counters and process 0, hides the tip and
		// the water, then starts the sequence again; it becomes visible only after the last
		// process.
		pause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.removeMessages(CHANGIMAGE);
				handler.removeMessages(DISMISS);
				isStart = false;
				start.setBackground(resContext.getResources().getDrawable(
								R.drawable.lysol_start));
				state = 0;
				watercount = 0;
				level = 360;
				rotateLayout.setRotation(level);

				if (bottlebx != 0 && bottleby != 0) {
					RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lparam.leftMargin = bottlebx;
					lparam.topMargin = bottleby;

					rotateLayout.setLayoutParams(lparam);
				}
				currentproess = 0;
				setProcesseState(currentproess);
				image_exp.setVisibility(INVISIBLE);
				text_exp.setVisibility(INVISIBLE);
				waterflow.setVisibility(INVISIBLE);
				pause.setVisibility(View.GONE);
				start.setVisibility(View.VISIBLE);

				// The tips were just hidden, so this check sends CHANGIMAGE at once.
				isStart = true;
				start.setBackground(resContext.getResources().getDrawable(
								R.drawable.lysol_stop_press));
				if (image_exp.getVisibility() == View.VISIBLE
						|| text_exp.getVisibility() == View.VISIBLE) {
					handler.sendEmptyMessageDelayed(DISMISS, tiptime);
				} else {
					handler.sendEmptyMessage(CHANGIMAGE);
				}

			}

		});

		// Flips the mix flag on bottlea and sets the pouring bottle to match, so the two stay in
		// sync; the small bottles are not changed.
		button_change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottlea.getIsMix()) {
					bottlea.setIsMix(false);
					rotateImageView.setIsMix(false);
				} else {
					bottlea.setIsMix(true);
					rotateImageView.setIsMix(true);
				}
				setButtonChangeText();
				bottlea.invalidate();
				rotateImageView.invalidate();
			}
		});

	}

	/**
	 * The label names the action: unstirr while mixed, stirr otherwise.
	 */
	private void setButtonChangeText() {
		if (bottlea != null) {
			if (bottlea.getIsMix()) {
				button_change.setText(resContext.getString(R.string.unstirr));
			} else
				button_change.setText(resContext.getString(R.string.stirr));

		}
	}

	private void setText() {
		if (cupArray.size() >= 2) {
			// The cups are read by SparseArray keys 1 and 2, not by positions.
			bottle_texta_left.setText(textSparseArray.get(cupArray.get(1).nameId));
			bottle_textb_left.setText(textSparseArray.get(cupArray.get(2).nameId));

			solventtext.setText(textSparseArray.get(overView.solventNameId));
			solutetext.setText(textSparseArray.get(overView.soluteNameId));

			text_density_a.setText(textSparseArray.get(cupArray.get(1).tipContent));
			text_density_b.setText(textSparseArray.get(cupArray.get(2).tipContent));
		}
	}

	/**
	 * The check uses the field currentproess, not the parameter; every caller passes
	 * currentproess.
	 */
	private void setProcesseState(int proessindex) {
		if (currentproess > processCount - 1) {
			return;
		}
		AnimProcess animProcess = processeList.get(proessindex);
		// Level on an 80 scale of capacity with integer division; bottomPercent 10 and capacity 30
		// give 1000/30=33, then 33*80/100=26.
		weighta = animProcess.cups.get(0).bottomPercent
				* 100
				/ overView.capacity * 80 / 100;
		// Cup 0 is bottle a and cup 1 is the pouring bottle; topPercent 25 gives 0.25.
		persenta = animProcess.cups.get(0).topPercent / 100f;
		weightb = animProcess.cups.get(1).bottomPercent
				* 100
				/ overView.capacity * 80 / 100;
		persentb = animProcess.cups.get(1).topPercent / 100f;
		bottlea.setPara(weighta, persenta);
		bottlea.setisShowPer(animProcess.cups.get(0).topTag,
				animProcess.cups.get(0).midTag);

		rotateImageView.setPara(weightb, persentb);
		rotateImageView
				.setisShowPer(animProcess.cups.get(1).topTag,
						animProcess.cups.get(1).midTag);
		bottlea.invalidate();
		rotateImageView.invalidate();
		bottole_smalla.setPara(weighta, persenta);
		bottole_smallb.setPara(weightb, persentb);
		bottole_smalla.invalidate();
		bottole_smallb.invalidate();
		// In seconds; the handler multiplies by 1000 when it schedules DISMISS.
		delaytime = animProcess.tipTime;
		// bottomTag 0 shows the amount, and any other value hides it as "?".
		if (animProcess.cups.get(0).bottomTag == 0) {
			text_weight_a.setText(String
					.valueOf(animProcess.cups.get(0).bottomPercent));

		} else {
			text_weight_a.setText("?");
		}
		if (animProcess.cups.get(1).bottomTag == 0) {
			text_weight_b.setText(String
					.valueOf(animProcess.cups.get(1).bottomPercent));
		} else {
			text_weight_b.setText("?");
		}

	}

	private int delaytime = 0;
	/**
	 * Either the time a tip appeared or, after a pause, the milliseconds it still needs.
	 */
	private long tiptime = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGIMAGE:
				// Each tick applies the current angle, then moves the bottle 4 dp up and left from
				// where it is; 360 down to 267 takes 31 ticks, 100 ms apart, with 270 as the last
				// angle applied.
				if (state == 0) {
					rotateLayout.setRotation(level);
					int x = rotateLayout.getLeft();
					int y = rotateLayout.getTop();
					// Only the first tick records the resting position, so later cycles do not
					// overwrite it.
					if (level == 360 && isFirst) {
						bottlebx = x;
						bottleby = y;
						isFirst = false;
					}

					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					param.leftMargin = x - Utils.dip2px(context, 4);
					param.topMargin = y - Utils.dip2px(context, 4);
					rotateLayout.setLayoutParams(param);
					level = level - 3;
					if (level < 270) {
						state = 1;
						waterflow.setVisibility(VISIBLE);
					}
					
					handler.sendEmptyMessageDelayed(CHANGIMAGE, 100);

				} else if (state == 1) {
					waterflow.setBackgroundDrawable(res
							.getDrawable(waterId[watercount]));
					watercount++;
					setBottleWater(watercount);
					if (watercount >= waterId.length) {
						state = 2;
						waterflow.setVisibility(INVISIBLE);

						watercount = 0;
					}
					handler.sendEmptyMessageDelayed(CHANGIMAGE, 200);

				} else if (state == 2) {
					rotateLayout.setRotation(level);
					int x = rotateLayout.getLeft();
					int y = rotateLayout.getTop();

					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					param.leftMargin = x + Utils.dip2px(context, 4);
					param.topMargin = y + Utils.dip2px(context, 4);
					rotateLayout.setLayoutParams(param);
					level = level + 3;
					if (level > 360) {
						state = 0;

						RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lparam.leftMargin = bottlebx;
						lparam.topMargin = bottleby;

						rotateLayout.setLayoutParams(lparam);
						String str = "";
						// tipType 0 shows a text by tipId, and 1 shows an image whose pixel size
						// is treated as dp and scaled up.
						if (processeList.get(currentproess).tipType == 0) {
							str = textSparseArray.get(processeList.get(currentproess).tipId);
							text_exp.setVisibility(VISIBLE);
							text_exp.setText(str);
						} else if (processeList.get(currentproess).tipType == 1) {
							Bitmap bitmap = imgSparseArray
									.get(processeList.get(currentproess).tipId);
							bitmap = Bitmap.createScaledBitmap(bitmap,
									Utils.dip2px(context, bitmap.getWidth()),
									Utils.dip2px(context, bitmap.getHeight()), true);
							image_exp.setVisibility(VISIBLE);
							image_exp.setImageBitmap(bitmap);
						}
						// With processCount 4, pours run at processes 0, 1 and 2, so
						// setBottleWater's currentproess+1 reaches index 3 at most.
						currentproess++;

						if (currentproess < processCount - 1) {
							// This loads the next process before scheduling, so DISMISS waits that
							// process's tipTime.
							setProcesseState(currentproess);
							handler.sendEmptyMessageDelayed(DISMISS,
									delaytime * 1000);
							tiptime = System.currentTimeMillis();
						} else {
							// Last process: no message is queued, the tip stays, and the pause
							// button appears for a replay.
							start.setVisibility(View.GONE);
							pause.setVisibility(View.VISIBLE);
							setProcesseState(currentproess);
						}

					} else {
						handler.sendEmptyMessageDelayed(CHANGIMAGE, 100);
					}

				}
				break;
			// Hiding the tips here is what lets the start button's visibility check send
			// CHANGIMAGE directly on the next resume.
			case DISMISS:
				image_exp.setVisibility(INVISIBLE);
				text_exp.setVisibility(INVISIBLE);
				handler.sendEmptyMessage(CHANGIMAGE);
				break;
			default:
				break;
			}

		}

	};

	/**
	 * 设置a的液面
	 * 
	 * @param addCount
	 */
	private void setBottleWater(int addCount) {
		// Linear transfer over five steps: a gains and b loses weightb*addCount/5, so b reaches 0
		// at addCount 5.
		int wa = weighta + weightb * addCount / 5;
		int wb = weightb - weightb * addCount / 5;
		// Moves a's ratio toward the next process's value; 0.2 toward 0.5 at addCount 2 gives
		// 0.2+0.3*2/5=0.32.
		float pa = persenta - (persenta - processeList.get(currentproess+1).cups.get(0).topPercent/100f)
				*addCount/5f;
		bottlea.setPara(wa, pa);
		rotateImageView.setPara(wb, persentb);
		bottlea.invalidate();
		rotateImageView.invalidate();
		// Counts the label up with integer maths; from 20 to 50 at addCount 3 gives 20+90/5=38.
		if(processeList.get(currentproess+1).cups.get(0).bottomTag==0){
			int from=processeList.get(currentproess).cups.get(0).bottomPercent;
			int to=processeList.get(currentproess+1).cups.get(0).bottomPercent;
			text_weight_a
				.setText(String.valueOf(from+(to-from)*addCount/5));
		}	
	}

}
