/*
 * Animates a tank-filling problem in a LinearLayout, with up to two inflow faucets, up to two
 * outflow pipes and a left and right tank. setPath() parses the description file, inflates the
 * layout from a separate resource package and shows only the panels the data asks for. The start
 * button runs the parsed processes in order, and start() picks one of three modes: fixed
 * durations, a duration computed from the end level, or alternating loop steps. Each mode
 * schedules Handler messages that later stop faucets, flip pipe frames, show tips and advance to
 * the next step or process. Tank levels, per-panel elapsed times and loop counters live in shared
 * fields that carry across processes until restart() resets them.
 */
package com.dortevio.mathmodel.inoutwater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevio.mathmodel.parser.InoutwaterParser;

import java.math.BigDecimal;
import java.util.ArrayList;

public class water extends LinearLayout{
	private final String TAG = "water";
	//handler message codes
	private final int NEXTPROCESS = 1;
	private final int PAUSE = 2;
	private final int INWATERCOMPLETE = 3;
	private final int OUTWATERCOMPLETE = 4;
	/**
	 * PAUSEFEACET01 and PAUSEFEACET02 must stay consecutive, because faucet index k is sent as
	 * PAUSEFEACET01 + k.
	 */
	private final int PAUSEFEACET01 = 5;
	private final int PAUSEFEACET02 = 6;
	private final int NEXTLOOP = 7;
	private final int PIP01FLOW = 8;
	private final int PIP02FLOW = 9;
	private final int PIP01FLOWEND = 10;
	private final int PIP02FLOWEND = 11;
	private final int END = 12;
	
	private Context context;
	private Context resContext;
	private Resources res;
	private String path;
	InoutwaterParser inoutwaterParser;
	
	/**
	 * Processes run in list order, and currentProcesse indexes the one now playing.
	 */
	private ArrayList<InoutwaterParser.AnimProcess> processeList;
	
	/**
	 * Loop entries are read with key i+1, so the loop for faucet i is stored under i+1.
	 */
	private SparseArray<InoutwaterParser.Loop> loopSparseArray;
	private SparseArray<String> textSparseArray;
	private SparseArray<Bitmap> imgSparseArray;
	
	private LinearLayout expview01_ll;
	private LinearLayout expview02_ll;
	private LinearLayout expview03_ll;
	private LinearLayout expview04_ll;
	
	private myExpView expview01;
	private myExpView expview02;
	private myExpView expview03;
	private myExpView expview04;
	
	private TextView tip_text;
	private ImageView tipimage;
	
	private ImageView faucet01;
	private ImageView faucet02;
	private ArrayList<ImageView> faucetList;
	private ImageView pip01;
	private ImageView pip02;
	private ArrayList<ImageView> pipList;
	private ImageButton start;
	
	private LinearLayout shuicao_left_ll;
	private LinearLayout shuicao_right_ll;
	private myImage shuicao_left;
	private myImage shuicao_right;
	
	private ArrayList<myExpView> myExpViewList_in;
	private ArrayList<myExpView> myExpViewList_out;
	
	private InoutwaterParser.OverView overView;
	/**
	 * Level fractions of a full tank, for example 3/4 gives 0.75. A zero denominator gives 0
	 * instead of dividing.
	 */
	private float overvViewStartLevel;
	private float overvViewEndLevel;
	
	/**
	 * Advanced only by the NEXTPROCESS message and reset by restart().
	 */
	private int currentProcesse=0;
	/**
	 * Running elapsed time per inflow and outflow panel, used as the starting value of each
	 * counter animation so totals keep growing across processes.
	 */
	private float[] feacetTime = new float[2];
	private float[] pipTime = new float[2];
	private String unite;

	/**
	 * Each constructor resolves resContext and res the same way. If the resource package is
	 * absent, both stay null and init() returns early.
	 */
	public water(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		try {
			// Layout and drawables come from this package. If it is missing, resContext and res
			// stay null and init() builds nothing, leaving the view empty.
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public water(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public water(Context context) {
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
	 * Nothing is built until this runs, so the start button and panels only exist after a path is
	 * set.
	 */
	public void setPath(String path){
		this.path = path;
		init();
	}
	
	/**
	 * The inflate must come first, because findView() locates children inside the inflated layout.
	 */
	private void init(){
		if (resContext == null) {
			return;
		}
		//layout comes from the shared resource package
		this.addView(LayoutInflater.from(resContext).inflate(res.getLayout(2130903076), null));
		
		inoutwaterParser = new InoutwaterParser(path);
		overView = inoutwaterParser.getOverView();
		processeList = inoutwaterParser.getProcesses();
		loopSparseArray = inoutwaterParser.getLoops();
		textSparseArray = inoutwaterParser.getTexts();
		imgSparseArray = inoutwaterParser.getImgs();
		Log.i(TAG," distance ="+inoutwaterParser.getOverView().feacetCount);
		if (overView.startDenominator==0) {
			overvViewStartLevel = 0;
		}else {
			overvViewStartLevel = (float)overView.startNumerator/overView.startDenominator;
		}
		
		if (overView.endDenominator==0) {
			overvViewEndLevel = 0;
		}else {
			overvViewEndLevel = (float)overView.endNumerator/overView.endDenominator;
		}
		Log.i(TAG,overView.startNumerator+"/"+overView.startDenominator);
		Log.i(TAG,overView.endNumerator+"/"+overView.endDenominator);
		
		findView();
		setClickListener();
		// The time unit text is passed to every counter animation.
		unite = textSparseArray.get(overView.timeUnitId);
		// feacetCount and pipCount must be at most 2, since each list holds two views and a larger
		// count would index past them.
		for (int i = 0; i < overView.feacetCount; i++) {
			myExpViewList_in.get(i).setVisibility(View.VISIBLE);
			faucetList.get(i).setVisibility(View.VISIBLE);
			feacetTime[i]=0;
		}
		for (int i = 0; i < overView.pipCount; i++) {
			// The right tank is shown only when at least one pipe exists.
			shuicao_right.setVisibility(VISIBLE);
			myExpViewList_out.get(i).setVisibility(View.VISIBLE);
			pipList.get(i).setVisibility(View.VISIBLE);
			pipTime[i]=0;
		}
		//initial water level of the left tank
		leftstartlevel = overvViewStartLevel;
	}
	
	/**
	 * Creates the four panels and two tank images in code and adds them into placeholder layouts
	 * from the inflated view.
	 */
	private void findView(){
		start = (ImageButton) findViewById(R.id.startbutton);
		expview01_ll = (LinearLayout) findViewById(R.id.expview01_ll);
		expview02_ll = (LinearLayout) findViewById(R.id.expview02_ll);
		expview03_ll = (LinearLayout) findViewById(R.id.expview03_ll);
		expview04_ll = (LinearLayout) findViewById(R.id.expview04_ll);
		expview01 = new myExpView(context);
		expview02 = new myExpView(context);
		expview03 = new myExpView(context);
		expview04 = new myExpView(context);
		expview01_ll.addView(expview01);
		expview02_ll.addView(expview02);
		expview03_ll.addView(expview03);
		expview04_ll.addView(expview04);
		expview01.setVisibility(View.INVISIBLE);
		expview02.setVisibility(View.INVISIBLE);
		expview03.setVisibility(View.INVISIBLE);
		expview04.setVisibility(View.INVISIBLE);
		
		tip_text = (TextView) findViewById(R.id.tip_text);
		tipimage = (ImageView) findViewById(R.id.tipimage);
		
		faucet01 = (ImageView) findViewById(R.id.faucet01);
		faucet02 = (ImageView) findViewById(R.id.faucet02);
		faucetList = new ArrayList<ImageView>();
		faucetList.add(faucet01);
		faucetList.add(faucet02);
		
		pip01 = (ImageView) findViewById(R.id.pip01);
		pip02 = (ImageView) findViewById(R.id.pip02);
		pipList = new ArrayList<ImageView>();
		pipList.add(pip01);
		pipList.add(pip02);
		
		shuicao_left_ll = (LinearLayout) findViewById(R.id.shuicao_left_ll);
		shuicao_right_ll = (LinearLayout) findViewById(R.id.shuicao_right_ll);
		shuicao_left = new myImage(context);
		shuicao_right = new myImage(context);
		shuicao_left.setImageDrawable(resContext.getResources().getDrawable(2130838834));
		shuicao_right.setImageDrawable(resContext.getResources().getDrawable(2130838834));
		shuicao_left_ll.addView(shuicao_left);
		shuicao_right_ll.addView(shuicao_right);
		
		//right tank stays hidden unless there are pipes
		shuicao_right.setVisibility(View.INVISIBLE);
		
		// Index i of the in list is faucet i and index j of the out list is pipe j, matching the k
		// and j counters in start().
		myExpViewList_in = new ArrayList<myExpView>();
		myExpViewList_out = new ArrayList<myExpView>();
		myExpViewList_in.add(expview01);
		myExpViewList_in.add(expview02);
		myExpViewList_out.add(expview03);
		myExpViewList_out.add(expview04);
		expview01.getImage01().setImageDrawable(resContext.getResources().getDrawable(2130838759));
		// expview01 and expview02 share one icon and label, and expview03 and expview04 another,
		// matching their in and out lists.
		expview01.getText01().setText("\u6bcf\u5c0f\u65f6\u6ce8\u5165");
		expview02.getImage01().setImageDrawable(resContext.getResources().getDrawable(2130838759));
		expview02.getText01().setText("\u6bcf\u5c0f\u65f6\u6ce8\u5165");
		expview03.getImage01().setImageDrawable(resContext.getResources().getDrawable(2130838798));
		expview03.getText01().setText("\u6bcf\u5c0f\u65f6\u6392\u51fa");
		expview04.getImage01().setImageDrawable(resContext.getResources().getDrawable(2130838798));
		expview04.getText01().setText("\u6bcf\u5c0f\u65f6\u6392\u51fa");
	}
	
	/**
	 * Set on the first press, so every later press goes through restart().
	 */
	private boolean isStart = false;
	private void setClickListener(){
		start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isStart) {
					isStart = true;
					start.setBackground(resContext.getResources().getDrawable(2130838843));
					restart();
				}else {
					isStart = true;
					start.setBackground(resContext.getResources().getDrawable(2130838843));
					start();
				}
			}
		});
	}

	/**
	 * Clears levels, elapsed times, loop counters and pending Handler messages before replaying.
	 * Without removeMessages, old delayed messages would keep advancing the run.
	 */
	private void restart(){
		currentProcesse = 0;
		shuicao_left.stopAnimi();
		shuicao_right.stopAnimi();
		tip_text.setVisibility(View.INVISIBLE);
		tipimage.setVisibility(View.INVISIBLE);
		leftstartlevel = overvViewStartLevel;
		lefttargetlevel = 0;
		rightstartlevel = 0;
		rightargetlevel = 0;
		feacetTime[0] = 0;
		feacetTime[1] = 0;
		pipTime[0] = 0;
		pipTime[1] = 0;
		loopCount = 0;
		loopInCount = 0;
		loopOutCount = 0;
		for (int i = 1; i < 12; i++) {
			handler.removeMessages(i);
		}
		expview01.getText03().stop();
		expview02.getText03().stop();
		expview03.getText03().stop();
		expview04.getText03().stop();
		start();
	}
	/**
	 * Runs the process at currentProcesse. It returns at once once every process has played.
	 */
	private void start(){
		if (currentProcesse>=processeList.size()) {
			return;
		}
		InoutwaterParser.AnimProcess pro = processeList.get(currentProcesse);
		setProcesse(pro);
		
		float level01 = 0.0f;			//amount let in
		float level02 = 0.0f;			//amount let out
		int k = 0;
		int j = 0;
		int time = 0;
		int maxtime = 0;
		
		// isAccount stays true only if every faucet time is -1. isLoop stays true only if each
		// faucet that has a loop entry has time -1 and a positive loopTime.
		boolean isLoop = true;
		boolean isAccount = true;
		for (int i = 0; i < pro.feacet.size(); i++) {
			time = pro.feacet.get(i).time;
			if (time != -1) {
				isAccount = false;
			}
			
			// Only the first loopSparseArray.size() faucets are checked. For example, two faucets
			// with time -1 and loop times 3 and 2 keep isLoop true.
			if (!(i>=loopSparseArray.size()) && (time != -1 || loopSparseArray.get(i+1).loopTime <=0 )) {
				isLoop = false;
			}
		}
		// Loop mode wins over isAccount, even though all-(-1) times satisfy both.
		if (isLoop && (loopSparseArray.size()>0)) {			//alternating loop mode
			Log.i(TAG,"loop.......");
			loops();
			return;
		}
		else if (isAccount) {									//time is computed from the end level
			// Sums the faucet rates. For example, 1/4 + 1/6 gives 0.4167, and from level 0 to end
			// level 1 that makes accountTime 2.4.
			float speed = 0f;
			for (int i = 0; i < pro.feacet.size(); i++) {
				int numerator = pro.feacet.get(i).numerator;
				int denominator = pro.feacet.get(i).denominator;
				speed += ((float)numerator/(float)denominator);
			}
			
			float accountTime = (overvViewEndLevel - leftstartlevel) / speed;
			Log.i(TAG,"accountTime"+accountTime);
			// f1 rounds to one decimal (2.4) for the displayed counter, while delay truncates it
			// to whole seconds (2) for the animation and messages.
			BigDecimal b  =   new   BigDecimal(accountTime);
			float f1  =  b.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue();
			int delay = (int) f1;
			if (delay<2) {				//animate for at least 2s
				delay = 2;
			}
			for (int i = 0; i < pro.feacet.size(); i++) {
				myExpViewList_in.get(i).getText03().startAnimi(feacetTime[i], (feacetTime[i]+f1), delay, unite);
				feacetTime[i] += f1;
				// Marks faucet k as flowing. PAUSEFEACET01 + k turns it off when the delay ends.
				shuicao_left.setFeaterFlow(k,true);
				handler.sendEmptyMessageDelayed(PAUSEFEACET01 + k, delay*1000);
				k++;
			}
			shuicao_left.startAnim(leftstartlevel, overvViewEndLevel, delay);
			leftstartlevel = overvViewEndLevel;
			// PAUSE calls pause(), which shows this process's tip and schedules the next process.
			handler.sendEmptyMessageDelayed(PAUSE, delay*1000);
		}
		
		else {
			// Fixed-time mode: direction 1 is an inflow counted by k, and -1 is an outflow counted
			// by j. Both sets run in parallel, and the tank animates over the longest time.
			for (int i = 0; i < pro.feacet.size(); i++) {
				
				int numerator = pro.feacet.get(i).numerator;
				int denominator = pro.feacet.get(i).denominator;
				if (pro.feacet.get(i).direction == 1) {
					time = pro.feacet.get(i).time;
					Log.i(TAG,"time = "+time);
					if (time>maxtime) {
						maxtime = time;
					}
					
					if (!(numerator==0 || denominator==0)) {
						// Volume added is rate times time. For example, 1/5 for 3 units gives 0.6.
						level01 += (float)numerator/(float)denominator * time;
					}
					// The counter animates only for a nonzero rate and a positive time, but the
					// elapsed time still advances by time.
					if (!(numerator==0 || time==0 || time==-1)) {
						myExpViewList_in.get(k).getText03().startAnimi(feacetTime[k], (feacetTime[k]+time), time, unite);
					}
					feacetTime[k] += time;
					if (numerator>0) {
						shuicao_left.setFeaterFlow(k,true);
					}
					else {
						shuicao_left.setFeaterFlow(k,false);
					}
					// With time 0 the stop message arrives at once.
					handler.sendEmptyMessageDelayed(PAUSEFEACET01+k, time*1000);
					k++;
				}
				
				if (pro.feacet.get(i).direction == -1) {
					time = pro.feacet.get(i).time;
					if (time>maxtime) {
						maxtime = time;
					}
					if (!(numerator==0 || denominator==0)) {
						level02 += (float)numerator/(float)denominator * time;
					}
					
					if (!(numerator==0 || time==0 || time==-1)) {
						myExpViewList_out.get(j).getText03().startAnimi(pipTime[j], (pipTime[j]+time), time, unite);
						// The first outflow drives pip01 and the second drives pip02. Each
						// flickers until its FLOWEND message arrives.
						if (j == 0) {
							startPip01Flow();
							handler.sendEmptyMessageDelayed(PIP01FLOWEND, time*1000);
						}
						else {
							startPip02Flow();
							handler.sendEmptyMessageDelayed(PIP02FLOWEND, time*1000);
						}
					}
					pipTime[j] += time;
					j++;
				}
				
			}
			
			Log.i(TAG,"level01="+level01);
			Log.i(TAG,"level02="+level02);
			// With outflow, the left tank nets in minus out and the right tank gains the outflow.
			// For example, left 0.5, in 0.6, out 0.3 gives left 0.8 and right +0.3.
			if (level02!=0) {
				lefttargetlevel = leftstartlevel + level01 - level02;
				shuicao_left.startAnim(leftstartlevel, lefttargetlevel, maxtime);
				leftstartlevel = lefttargetlevel;
				rightargetlevel = rightstartlevel + level02;
				shuicao_right.startAnim(rightstartlevel, rightargetlevel, maxtime);
				rightstartlevel = rightargetlevel;
				handler.sendEmptyMessageDelayed(PAUSE, maxtime*1000);
			}else {
				lefttargetlevel = leftstartlevel + level01;
				shuicao_left.startAnim(leftstartlevel, lefttargetlevel, maxtime);
				leftstartlevel = lefttargetlevel;
				handler.sendEmptyMessageDelayed(PAUSE, maxtime*1000);
			}
		}
	}
	
	/**
	 * The start level is where the next animation begins and the target level is where it ends.
	 * Each step copies target into start so later steps continue from there.
	 */
	float leftstartlevel=0f;
	float lefttargetlevel=0f;
	float rightstartlevel=0f;
	float rightargetlevel=0f;

	/**
	 * Shows the current process's tip. For the last process no NEXTPROCESS is scheduled, so the
	 * run ends here.
	 */
	private void pause(){
		if (currentProcesse>=processeList.size()) {
			return;
		}
		InoutwaterParser.AnimProcess pro = processeList.get(currentProcesse);
		// tipType 0 shows text, 1 shows a bitmap, and any other value shows no tip.
		if (pro.tipType == 0) {			//text tip
			tip_text.setVisibility(View.VISIBLE);
			tip_text.setText(textSparseArray.get(pro.tipId));
		}
		else if (pro.tipType == 1) {	//image tip
			tipimage.setVisibility(View.VISIBLE);
			tipimage.setImageBitmap(imgSparseArray.get(pro.tipId));
		}
		if (currentProcesse<(processeList.size()-1)) {
			handler.sendEmptyMessageDelayed(NEXTPROCESS, pro.tipTime*1000);
		}
	}
	
	/**
	 * Fixed at four slots, so at most four loop entries fit.
	 */
	private float[] loopspeed = new float[4];		//speed
	private int[] looptime = new int[4];
	private int loopCount=0;
	private int loopInCount=0;
	private int loopOutCount=0;
	/**
	 * Precomputes each loop step's rate from faucet i and its duration from loop entry i+1. The
	 * process therefore needs at least as many faucets as loop entries.
	 */
	private void loops(){
		
		if (loopSparseArray.size()<1) {
			return;
		}
		
		for (int i = 0; i < loopSparseArray.size(); i++) {
			loopspeed[i] = (float)processeList.get(currentProcesse).feacet.get(i).numerator/(float)processeList.get(currentProcesse).feacet.get(i).denominator;
			looptime[i] = loopSparseArray.get(i+1).loopTime;
		}
		loop();
	}
	/**
	 * Plays one loop step for loopCount. Past the last faucet it wraps to 0 and resets the in and
	 * out counters, so the panels are reused from the first.
	 */
	private void loop(){
		
		ArrayList<InoutwaterParser.feacet> fc = processeList.get(currentProcesse).feacet;
		if (loopCount>=fc.size()) {
			loopCount=0;
			loopInCount = 0;
			loopOutCount = 0;
		}
		if (fc.get(loopCount).direction==1) {
			// For example, left 0.2 at rate 1/4 for 2 units gives a target of 0.7.
			lefttargetlevel = leftstartlevel + loopspeed[loopCount] * looptime[loopCount];
			inWater(looptime[loopCount]);
			leftstartlevel = lefttargetlevel;
		}
		else if (fc.get(loopCount).direction==-1) {
			lefttargetlevel = leftstartlevel - loopspeed[loopCount] * looptime[loopCount];
			rightargetlevel = rightstartlevel + loopspeed[loopCount] * looptime[loopCount];
			// If the right tank would pass full, it restarts empty. For example, 0.8 + 0.3 gives
			// 1.1, so it restarts at 0 and ends at 0.3.
			if (rightargetlevel>1) {
				rightstartlevel = 0;
				rightargetlevel = rightstartlevel + loopspeed[loopCount] * looptime[loopCount];
			}
			outWater(looptime[loopCount]);
			leftstartlevel = lefttargetlevel;
			rightstartlevel = rightargetlevel;
		}
	}
	/**
	 * The animation lasts at least 3 s, while the counter still advances by the real time. For
	 * example, time 1 counts one unit over 3 seconds.
	 */
	private void inWater(int time){
		Log.i(TAG,"inwater"+time);
		int delay = time;
		if (delay<3) {			//animate for at least 3s
			delay = 3;
		}
		// Only steps with a nonzero rate and time drive a panel and move loopInCount to the next
		// inflow panel.
		if (loopspeed[loopCount]!=0 && looptime[loopCount]!=0) {
			myExpViewList_in.get(loopInCount).getText03().startAnimi(feacetTime[loopInCount], (feacetTime[loopInCount]+time), delay, unite);
			Log.i(TAG,"feacetTime[loopInCount] = "+feacetTime[loopInCount]);
			Log.i(TAG,"1feacetTime[loopInCount] = "+feacetTime[loopInCount]+time);
			feacetTime[loopInCount] += time;
			shuicao_left.setFeaterFlow(loopInCount,true);
			handler.sendEmptyMessageDelayed(PAUSEFEACET01 + loopInCount, delay*1000);
			loopInCount++;
		}
		shuicao_left.startAnim(leftstartlevel, lefttargetlevel, delay);
		// INWATERCOMPLETE decides whether the loop stops or continues.
		handler.sendEmptyMessageDelayed(INWATERCOMPLETE, delay*1000);
	}
	
	private void outWater(int time){
		Log.i(TAG,"outWater"+time);
		int delay = time;
		if (delay<3) {			//animate for at least 3s
			delay = 3;
		}
		
		// The clamp to 0 also carries forward, because loop() copies lefttargetlevel into
		// leftstartlevel after this returns.
		if (lefttargetlevel<0) {
			lefttargetlevel = 0;
		}

		shuicao_left.startAnim(leftstartlevel, lefttargetlevel, delay);
		shuicao_right.startAnim(rightstartlevel, rightargetlevel, delay);
		
		if (loopspeed[loopCount]!=0 && looptime[loopCount]!=0) {
			myExpViewList_out.get(loopOutCount).getText03().startAnimi(pipTime[loopOutCount], (pipTime[loopOutCount]+time), delay, unite);
			if (loopOutCount == 0) {
				startPip01Flow();
				handler.sendEmptyMessageDelayed(PIP01FLOWEND, delay*1000);
			}
			else {
				startPip02Flow();
				handler.sendEmptyMessageDelayed(PIP02FLOWEND, delay*1000);
			}
			pipTime[loopOutCount] += time;
			loopOutCount++;
		}
		handler.sendEmptyMessageDelayed(OUTWATERCOMPLETE, delay*1000);
	}
	
	/**
	 * Runs after each loop step. Once loopCount reaches the number of loop entries, nothing is
	 * scheduled and the loop halts.
	 */
	private void loopPause(){
		if (loopCount>=loopSparseArray.size()) {
			return;
		}
		
		InoutwaterParser.Loop loop = loopSparseArray.get(loopCount+1);
		Log.i(TAG,"loop.loopTypeId ="+loop.loopTypeId);
		Log.i(TAG,"loop.pauseTime ="+loop.pauseTime);
		// With no pause time, the next step follows after 1 s and no tip is shown.
		if (loop.pauseTime <= 0) {
			handler.sendEmptyMessageDelayed(NEXTLOOP, 1*1000);
			return;
		}
		if (loop.loopType == 0) {			//text tip
			tip_text.setVisibility(View.VISIBLE);
			tip_text.setText(textSparseArray.get(loop.loopTypeId));
		}
		else if (loop.loopType == 1) {	//image tip
			tipimage.setVisibility(View.VISIBLE);
			tipimage.setImageBitmap(imgSparseArray.get(loop.loopTypeId));
		}
		if (loopCount<loopSparseArray.size()) {
			handler.sendEmptyMessageDelayed(NEXTLOOP, loop.pauseTime*1000);
		}
	}
	
	
	/**
	 * Built with no Looper argument, so it runs on the thread that constructed the view, normally
	 * the UI thread, which lets every case touch views directly.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEXTPROCESS:
				tip_text.setVisibility(View.INVISIBLE);
				tipimage.setVisibility(View.INVISIBLE);
				currentProcesse++;
				start();
				break;
				
			case PAUSE:
				pause();
				break;

			case PIP01FLOW:
				//alternate the two pipe frames
				if (countpip01%2 == 0) {
					pip01.setImageDrawable(resContext.getResources().getDrawable(2130838799));
				}else {
					pip01.setImageDrawable(resContext.getResources().getDrawable(2130838800));
				}
				pip01.invalidate();
				countpip01++;
				handler.sendEmptyMessageDelayed(PIP01FLOW, 400);
				Log.i(TAG,"PIP01FLOW");
				break;
			case PIP02FLOW:
				if (countpip02%2 == 0) {
					pip02.setImageDrawable(resContext.getResources().getDrawable(2130838799));
				}else {
					pip02.setImageDrawable(resContext.getResources().getDrawable(2130838800));
				}
				pip02.invalidate();
				countpip02++;
				handler.sendEmptyMessageDelayed(PIP02FLOW, 400);
				Log.i(TAG,"PIP02FLOW");
				break;
				
			case PIP01FLOWEND:
				stopPip01Flow();
				break;
			case PIP02FLOWEND:
				stopPip02Flow();
				break;
				
			case PAUSEFEACET01:
				shuicao_left.setFeaterFlow(0,false);
				break;
				
			case PAUSEFEACET02:
				shuicao_left.setFeaterFlow(1,false);
				break;
				
			case INWATERCOMPLETE:
				// The loop stops and pause() runs when the left target is within 0.0001 of the end
				// level, more than 1 away or below 0. For example, an end of 1.0 and a target of
				// 0.9999 stops. Otherwise loopPause() continues.
				if (Math.abs(overvViewEndLevel-lefttargetlevel)<0.0001 || (Math.abs(overvViewEndLevel-lefttargetlevel)>1) || lefttargetlevel<0) {
					pause();
				}else {
					loopPause();
				}
				break;
				
			case OUTWATERCOMPLETE:
				if (Math.abs(overvViewEndLevel-lefttargetlevel)<0.0001 || (Math.abs(overvViewEndLevel-lefttargetlevel)>1) || lefttargetlevel<0) {
					pause();
				}else {
					loopPause();
				}
				break;
				
			case NEXTLOOP:
				loopCount++;
				loop();
				break;
				
			}
		};
	};
	
	private int countpip01 = 0;
	private int countpip02 = 0;
	
	private void startPip01Flow(){
		handler.sendEmptyMessage(PIP01FLOW);
	}
	
	/**
	 * Removes the pending frame message first so the idle drawable is not overwritten by a later
	 * frame.
	 */
	private void stopPip01Flow(){
		handler.removeMessages(PIP01FLOW);
 		pip01.setImageDrawable(resContext.getResources().getDrawable(2130838797));
	}
	
	private void startPip02Flow(){
		handler.sendEmptyMessage(PIP02FLOW);
		
	}
	
	private void stopPip02Flow(){
		handler.removeMessages(PIP02FLOW);
 		pip02.setImageDrawable(resContext.getResources().getDrawable(2130838797));
 		
	}
	
	/**
	 * Writes each rate as "numerator/denominator" into the in or out panel by direction. It reads
	 * the first pro.pipCount faucet entries, so the list must be at least that long.
	 */
	private void setProcesse(InoutwaterParser.AnimProcess pro){
		Log.i(TAG,"pro.pipCount = "+pro.pipCount);
		int k=0;
		int j=0;
		for (int i = 0; i < pro.pipCount; i++) {
			Log.i(TAG,"id ="+pro.feacet.get(i).feacetId);
			if (pro.feacet.get(i).direction == 1) {
				myExpViewList_in.get(k++).getText02().setText(pro.feacet.get(i).numerator+"/"+pro.feacet.get(i).denominator);
			}
			
			if (pro.feacet.get(i).direction == -1) {
				myExpViewList_out.get(j++).getText02().setText(pro.feacet.get(i).numerator+"/"+pro.feacet.get(i).denominator);
			}
		}
	}
	
}
