/*
 * Shows a clock model loaded from a file: ClockParser reads the path given to setPath, and the
 * parsed clock type picks one of two inflated layouts that both embed an Aclock dial. While
 * running, a java.util.Timer fires every 100 ms on its own thread and posts a message to handler,
 * which advances the shared ClockTimerData by timeSpeed × 100 ms and redraws the text, fields and
 * dial on the looper thread. The first layout only shows, and can speak aloud, the current time.
 * The second lets the user enter any two of start time, run length and end time, with AM/PM and
 * run-direction toggles, and derives the third as the clock runs. In edit mode a second 100 ms
 * timer copies times picked by touching the dial into the fields, and the field groups used as
 * start and end trade views whenever the run direction flips.
 */
package com.dortevio.mathmodel.clock;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortevio.mathmodel.parser.ClockParser;
import com.dortevio.widget.NoahTts;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Nothing is built until setPath is called, and every widget field of the layout that was not
 * inflated stays null, which is why setListening checks each one for null before attaching
 * anything.
 */
public class clockview extends LinearLayout {
	private final String TAG = "clockview";
	
	/**
	 * Message codes for handler: 1 and 2 are run ticks for the first and second layout, 3 is the
	 * editor poll, 4 hides the tip text and 5 closes speech after it finishes.
	 */
	private final int MSG_TIMER1 = 1;
	private final int MSG_TIMER2 = 2;
	private final int MSG_TIMER3 = 3;
	private final int MSG_TIMER4 = 4;
	private final int MSG_CLOSETTS = 5;
	/**
	 * Used as both the first delay and the period of each timer; the run ticks multiply timeSpeed
	 * by 100 to match this period.
	 */
	private final int TIMER_LEN = 100; //100毫秒刷新一次界面
	
	private Context context;
	private Context resContext;
	private Resources res;
	
	private String path;
	
	/**
	 * Parsed clock description; stays null when the file could not be read, in which case init
	 * stops before any widget is set up.
	 */
	private ClockParser.ClockInstData clockInstData;
	
	private ClockParser clockParser;
	
	/**
	 * Live time state shared by the run ticks, the display code and the start and restore buttons.
	 */
	ClockTimerData clockTimerData;
	
	
	//控件1
	private RelativeLayout clock1;
	private ImageView clock1_bg;
	private TextView clock1_text;
	private ImageButton clock1_startButton;
	private ImageButton clock1_soundButton;
	
	//时间钟
	private FrameLayout aclock_Layout;
	private Aclock aclock;
	
	//控件2
	private RelativeLayout clock2;
	private EditText clock2_startHourEditText;
	private EditText clock2_startMinEditText;
	private EditText clock2_startSecEditText;
	private EditText clock2_runHourEditText;
	private EditText clock2_runMinEditText;
	private EditText clock2_runSecEditText;
	private EditText clock2_endHourEditText;
	private EditText clock2_endMinEditText;
	private EditText clock2_endSecEditText;
	/**
	 * The nine time fields in fixed order; unlike the start and end field references, this list is
	 * never reordered when their roles swap, so loops over it reach the same views either way.
	 */
	private List<EditText> editlist;
	private List<Integer> clockdatalist;	
	private ImageButton clock2_startAmButton;
	private ImageButton clock2_runAfterButton;
	private ImageButton clock2_endAmButton;
	private ImageButton clock2_startButton;
	private ImageButton clock2_editButton;
	private ImageButton clock2_restoreButton;
	
	private TextView clock2_text_tip;
	
	/**
	 * True while the fields are open for input; setTimeToShow returns early then, so running
	 * values never overwrite what the user is typing.
	 */
	private boolean clock2_isediting = false;
	/**
	 * Set when a run reaches its end; the next start press re-initializes the times before
	 * scheduling again.
	 */
	private boolean clock2_runEnd = false;
	/**
	 * Chooses what a restart re-initializes from: the saved edited times when true, the parsed
	 * file data when false.
	 */
	private boolean clock2_useEditTime = false;
	
	private final int aclockToEditTextNull = 0; //表表不能修改editText
	private final int aclockToEditTextStart = 1; //表表能修改开始时间editText
	private final int aclockToEditTextEnd = 2; //表表能修改结束时间editText
	
	/**
	 * Which field group the dial currently feeds; set on focus and checked by the dial touch
	 * callback and the AM/PM buttons.
	 */
	int aclockToEditText = aclockToEditTextNull;
	/**
	 * Times in milliseconds of the day picked on the dial, waiting for the editor poll to copy
	 * them into the fields; -1 means nothing is pending.
	 */
	int timeToStartEditText = -1;
	int timeToEndEditText = -1;
	
	
	/**
	 * Reused buffer for the run-length strings written by setTimeToShow.
	 */
	TimeStr timeStr = new TimeStr();
	
	/**
	 * Times captured from the fields when an edited run starts, kept so a finished run can restart
	 * from them.
	 */
	EditTimeSave editTimeSave = new EditTimeSave();
	
	/**
	 * Values stored as view tags on the three toggle buttons and read back by the get...BottonShow
	 * methods to know which image is showing.
	 */
	private final int bottonTabStartAM = 1;
	private final int bottonTabStartPM = 2;
	private final int bottonTabEndAM = 3;
	private final int bottonTabEndPM = 4;
	private final int bottonTabRunAfter = 5;
	private final int bottonTabRunBefore = 6;
	
	private int leftOverTime = 0; //不足一分钟的累计走时
	

	/**
	 * Only records the context and locates the resource package; the layout itself is built later
	 * by setPath.
	 */
	public clockview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		try {
			// Layouts and drawables come from the com.dortevio.res package. If it cannot be found,
			// resContext and res stay null.
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same resource lookup as the three-argument constructor.
	 */
	public clockview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public clockview(Context context) {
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
	 * Each call parses the file and, if it was read whole, adds another inflated layout.
	 */
	public void setPath(String path){
		this.path = path;
		init();
	}
	
	/**
	 * The dial is created before findView because both branches hand it times, and ClockTimerData
	 * is built before findView because the first display reads from it. setListening comes last so
	 * it sees which widgets the chosen layout provided.
	 */
	private void init(){
		clockParser = new ClockParser(path);
		if(!clockParser.readSucces())
			return;
		clockInstData = clockParser.getclockInstData();
		
		aclock =  new Aclock(context);

		// The clock type picks the layout; both are inflated through resContext so their resources
		// come from the resource package.
		if(clockInstData.clockType == ClockParser.CLOCK_LOWERGRADESCLOCK){
			addView(LayoutInflater.from(resContext).inflate(R.layout.clock1, null));
		}else{
			addView(LayoutInflater.from(resContext).inflate(R.layout.clock2, null));
		}
		
		clockTimerData = new ClockTimerData(clockInstData);
		
		findView();
		setListening();
	}
	
	/**
	 * Looks up the widgets of whichever layout was inflated, fills them with the initial times,
	 * then mounts and configures the dial that both layouts share.
	 */
	private void findView(){
		
		if(clockInstData.clockType == ClockParser.CLOCK_LOWERGRADESCLOCK){ //控件1
			clock1 = (RelativeLayout) findViewById(R.id.clock1);
			
			aclock_Layout = (FrameLayout) findViewById(R.id.clock1_aclockLayout);
			
			clock1_text = (TextView) findViewById(R.id.clock1_text);
			clock1_startButton = (ImageButton) findViewById(R.id.clock1_startButton);
			clock1_soundButton = (ImageButton) findViewById(R.id.clock1_soundButton);
			// Below speed 60 seconds are shown, otherwise only hours and minutes, e.g. 45,296,000
			// ms shows as 12:34:56 or 12:34. Either call also fills hour, min and sec on
			// clockTimerData, which the dial call below reads.
			if(clockInstData.timeSpeed < 60)
				clock1_text.setText(clockTimerData.getStrHMS());
			else
				clock1_text.setText(clockTimerData.getStrHM());
			
			// Relies on the getStr call just above having set hour, min and sec.
			aclock.setTimerData(clockTimerData.hour, clockTimerData.min, clockTimerData.sec);		
			
		}else{	//控件2
			clock2 = (RelativeLayout) findViewById(R.id.clock2);
			
			aclock_Layout = (FrameLayout) findViewById(R.id.clock2_aclockLayout);
			
			clock2_startHourEditText = (EditText) findViewById(R.id.clock2_startHourEditText);
			clock2_startMinEditText = (EditText) findViewById(R.id.clock2_startMinEditText);
			clock2_startSecEditText = (EditText) findViewById(R.id.clock2_startSecEditText);
			clock2_runHourEditText = (EditText) findViewById(R.id.clock2_runHourEditText);
			clock2_runMinEditText = (EditText) findViewById(R.id.clock2_runMinEditText);
			clock2_runSecEditText = (EditText) findViewById(R.id.clock2_runSecEditText);
			clock2_endHourEditText = (EditText) findViewById(R.id.clock2_endHourEditText);
			clock2_endMinEditText = (EditText) findViewById(R.id.clock2_endMinEditText);
			clock2_endSecEditText = (EditText) findViewById(R.id.clock2_endSecEditText);	
			clock2_startAmButton = (ImageButton) findViewById(R.id.clock2_startAmButton);
			clock2_runAfterButton = (ImageButton) findViewById(R.id.clock2_runAfterButton);
			clock2_endAmButton = (ImageButton) findViewById(R.id.clock2_endAmButton);
			clock2_startButton = (ImageButton) findViewById(R.id.clock2_startButton);
			clock2_editButton = (ImageButton) findViewById(R.id.clock2_editButton);
			clock2_restoreButton = (ImageButton) findViewById(R.id.clock2_restoreButton);
			
			clock2_text_tip = (TextView) findViewById(R.id.clock2_text_tip);
			
			// Tags are set before anything reads them, because the getters cast the tag to Integer
			// and would fail on a missing tag.
			clock2_startAmButton.setTag(bottonTabStartAM);
			clock2_runAfterButton.setTag(bottonTabRunAfter);
			clock2_endAmButton.setTag(bottonTabEndAM);
			
			editlist = new ArrayList<EditText>();
			editlist.add(clock2_startHourEditText);
			editlist.add(clock2_startMinEditText);
			editlist.add(clock2_startSecEditText);
			editlist.add(clock2_runHourEditText);
			editlist.add(clock2_runMinEditText);
			editlist.add(clock2_runSecEditText);
			editlist.add(clock2_endHourEditText);
			editlist.add(clock2_endMinEditText);
			editlist.add(clock2_endSecEditText);	
			
			// Not editing yet, so the start and end roles follow the parsed timeGoStyle.
			reFindEditTextView();
			
			// At this speed the second layout advances in whole minutes (see MSG_TIMER2), so the
			// seconds fields are hidden.
			if(clockInstData.timeSpeed >= 60){
				clock2_startSecEditText.setVisibility(View.INVISIBLE);
				clock2_runSecEditText.setVisibility(View.INVISIBLE);
				clock2_endSecEditText.setVisibility(View.INVISIBLE);
			}
			
			// Opens in display mode; this also keeps clock2_isediting false so the following
			// setTimeToShow is not skipped.
			enableAllEditText(false);
			setTimeToShow(true);
			
		}
		// The second hand uses the same threshold of 60 as the text, so it is shown only when
		// seconds are displayed.
		aclock_Layout.addView(aclock);
		aclock.setClockBgBitmap(clockInstData.bgPicBitmap, clockInstData.bgPicType, clockInstData.bgPicCutCount, clockInstData.bgPicShowSpeed);
		if(clockInstData.timeSpeed >= 60)
			aclock.showSecondHand(false);
		else
			aclock.showSecondHand(true);
	}
	
	/**
	 * Binds the start and end field references to the views that fit the current direction, taken
	 * from the run-after toggle's tag while editing and from clockTimerData otherwise. Forward (1)
	 * keeps the views with start ids as start; any other value swaps the start and end views and
	 * AM/PM buttons, so the views with start ids hold the end time, and picks the matching
	 * background. Callers follow with reSetListening so each view gets the watcher for its new
	 * role.
	 */
	private void reFindEditTextView(){
		int state;
		if(clock2_isediting)
		{
			if(getRunAfterBottonShow() == bottonTabRunAfter)
				state = 1;
			else
				state = -1;
		}	
		else
			state = clockTimerData.timeGoStyle;
		
		if(state == 1)
		{
			clock2_startHourEditText = (EditText) findViewById(R.id.clock2_startHourEditText);
			clock2_startMinEditText = (EditText) findViewById(R.id.clock2_startMinEditText);
			clock2_startSecEditText = (EditText) findViewById(R.id.clock2_startSecEditText);
			clock2_endHourEditText = (EditText) findViewById(R.id.clock2_endHourEditText);
			clock2_endMinEditText = (EditText) findViewById(R.id.clock2_endMinEditText);
			clock2_endSecEditText = (EditText) findViewById(R.id.clock2_endSecEditText);	
			clock2_startAmButton = (ImageButton) findViewById(R.id.clock2_startAmButton);
			clock2_endAmButton = (ImageButton) findViewById(R.id.clock2_endAmButton);
			
			if(clockInstData.timeSpeed >= 60)
				clock2.setBackgroundDrawable(res.getDrawable(R.drawable.clockview_properties1_bg));
			else
				clock2.setBackgroundDrawable(res.getDrawable(R.drawable.clockview_properties2_bg));//更新背景图	
		}else{
			clock2_endHourEditText = (EditText) findViewById(R.id.clock2_startHourEditText);
			clock2_endMinEditText = (EditText) findViewById(R.id.clock2_startMinEditText);
			clock2_endSecEditText = (EditText) findViewById(R.id.clock2_startSecEditText);
			clock2_startHourEditText = (EditText) findViewById(R.id.clock2_endHourEditText);
			clock2_startMinEditText = (EditText) findViewById(R.id.clock2_endMinEditText);
			clock2_startSecEditText = (EditText) findViewById(R.id.clock2_endSecEditText);	
			clock2_endAmButton = (ImageButton) findViewById(R.id.clock2_startAmButton);
			clock2_startAmButton = (ImageButton) findViewById(R.id.clock2_endAmButton);
			
			if(clockInstData.timeSpeed >= 60)
				clock2.setBackgroundDrawable(res.getDrawable(R.drawable.clockview_properties3_bg));
			else
				clock2.setBackgroundDrawable(res.getDrawable(R.drawable.clockview_properties4_bg));//更新背景图	
		}
	}
	
	/**
	 * Toggles the run: a null timer means stopped, so a press starts it; otherwise the press stops
	 * it.
	 */
	private class StartBottonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if(timer == null){
				// Leaving edit mode needs at least two of the three times; the edited values are
				// saved and become the new initial times. enableAllEditText(false) runs before
				// setTimeToShow because setTimeToShow does nothing while clock2_isediting is true.
				if(clock2_isediting){
					if(editTextTimeCanStart()){
						clock2_useEditTime = true;
						enableAllEditText(false);
						endEditor();
						getEditTextToTimeSave();
						clockTimerData.initTime(editTimeSave);
						setTimeToShow(true);
					}else{
						ShowTipText("请输入时间!");
						return;
					}
				}
				// After a run has finished, restart from the beginning using whichever source the
				// last run used.
				if(clock2_runEnd){
					if(clock2_useEditTime)
						clockTimerData.initTime(editTimeSave);
					else
						clockTimerData.initTime(clockInstData);
					clock2_runEnd = false;
				}
				
				// The task runs on the Timer's own thread, so it only posts a message and handler
				// does the widget work on the view's thread; the message code tells handler which
				// layout to update.
				timerTask = new TimerTask() {
					@Override
					public void run() {
						Message message = new Message();
						if(clockInstData.clockType == ClockParser.CLOCK_LOWERGRADESCLOCK){
							message.what = MSG_TIMER1;
						}else{
							message.what = MSG_TIMER2;
						}
						handler.sendMessage(message);
					}
				};
				
				timer = new Timer();
				// First tick after 100 ms, then one every 100 ms.
				timer.schedule(timerTask, TIMER_LEN, TIMER_LEN);
				
				if(clockInstData.clockType == ClockParser.CLOCK_LOWERGRADESCLOCK){	
					clock1_startButton.setBackgroundDrawable(res.getDrawable(R.drawable.clock_stop_btn));//更新背景图	
				}else{
					clock2_startButton.setBackgroundDrawable(res.getDrawable(R.drawable.clock_stop_btn));//更新背景图
				}
			}else{
				stopClock();
			}
		}
	}
	
	//控件2 editText获焦处理
	private class EditTextOnFocusChangeListener implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus && v.isEnabled()){
				if(v == clock2_startHourEditText || v == clock2_startMinEditText || v == clock2_startSecEditText){
					clock2_startHourEditText.setHint("00");
					clock2_startMinEditText.setHint("00");
					clock2_startSecEditText.setHint("00");
					handleEditTextEnable();
					setStartEditTimeToAclock();
					aclockToEditText = aclockToEditTextStart;
				}else if(v == clock2_runHourEditText || v == clock2_runMinEditText || v == clock2_runSecEditText){
					clock2_runHourEditText.setHint("00");
					clock2_runMinEditText.setHint("00");
					clock2_runSecEditText.setHint("00");
					handleEditTextEnable();
					aclockToEditText = aclockToEditTextNull;
				}else if(v == clock2_endHourEditText || v == clock2_endMinEditText || v == clock2_endSecEditText){
					clock2_endHourEditText.setHint("00");
					clock2_endMinEditText.setHint("00");
					clock2_endSecEditText.setHint("00");
					handleEditTextEnable();
					setEndEditTimeToAclock();	
					aclockToEditText = aclockToEditTextEnd;
				}
			}
		}
		
	}
	
	 /**
	  * Hour fields accept 0 to 12; a larger value is cleared and a tip shown. Clearing fires
	  * afterTextChanged again with an empty string, which the isEmpty check skips, while the outer
	  * call still redraws the dial from the start fields when the dial allows it.
	  */
	 private TextWatcher startHourTextWatcher = new TextWatcher(){ 
	        @Override 
	        public void afterTextChanged(Editable s) { 
	        	String txString=s.toString();	
	        	if(!txString.isEmpty()){
		            if(Integer.parseInt(s.toString()) > 12){
		            	s.clear();	
		            	ShowTipText("输入的数值超过最大值!");
		            }
		            setStartEditTimeToAclock();
	        	}
	        } 
	        @Override 
	        public void beforeTextChanged(CharSequence s, int start, int count, 
	                int after) { 
	        } 
	        @Override 
	        public void onTextChanged(CharSequence s, int start, int before, 
	                int count) { 
	        } 
	  }; 
	  
	  /**
	   * Same check as startHourTextWatcher, applied to the end group and redrawing the dial from
	   * the end fields.
	   */
	  private TextWatcher endHourTextWatcher = new TextWatcher(){ 
	        @Override 
	        public void afterTextChanged(Editable s) { 
	        	String txString=s.toString();	
	        	if(!txString.isEmpty()){
		            if(Integer.parseInt(s.toString()) > 12){
		            	s.clear();	
		            	ShowTipText("请输入数值超过最大值!");
		            }
		            setEndEditTimeToAclock();
	        	}
	        } 
	        @Override 
	        public void beforeTextChanged(CharSequence s, int start, int count, 
	                int after) { 
	        } 
	        @Override 
	        public void onTextChanged(CharSequence s, int start, int before, 
	                int count) { 
	        } 
	  }; 
	  
	  /**
	   * Minute and second fields accept 0 to 59; 60 or more is cleared the same way. This single
	   * instance serves both the minute and the second field of the start group.
	   */
	  private TextWatcher startMinAndSecTextWatcher = new TextWatcher(){ 
	        @Override 
	        public void afterTextChanged(Editable s) { 
	            String txString=s.toString();
	            if(!txString.isEmpty()){
		            if(Integer.parseInt(s.toString()) >= 60){
		            	s.clear();	
		            	ShowTipText("请输入数值超过最大值!");
		            }
		            setStartEditTimeToAclock();
	            }
	        } 
	        @Override 
	        public void beforeTextChanged(CharSequence s, int start, int count, 
	                int after) { 
	        } 
	        @Override 
	        public void onTextChanged(CharSequence s, int start, int before, 
	                int count) { 
	        } 
	  };
	  /**
	   * End-group counterpart of startMinAndSecTextWatcher, shared by the end minute and second
	   * fields.
	   */
	  private TextWatcher endMinAndSecTextWatcher = new TextWatcher(){ 
	        @Override 
	        public void afterTextChanged(Editable s) { 
	            String txString=s.toString();
	            if(!txString.isEmpty()){
		            if(Integer.parseInt(s.toString()) >= 60){
		            	s.clear();	
		            	ShowTipText("请输入数值超过最大值!");
		            }
		            setEndEditTimeToAclock();
	            }		            
	        } 
	        @Override 
	        public void beforeTextChanged(CharSequence s, int start, int count, 
	                int after) { 
	        	
	        } 
	        @Override 
	        public void onTextChanged(CharSequence s, int start, int before, 
	                int count) { 
	        } 
	  };
	
	/**
	 * Attaches listeners only to widgets present in the inflated layout; text watchers go to views
	 * by their current start or end role, which reFindEditTextView has already set.
	 */
	private void setListening(){
		
		if(clock1_startButton != null){
			clock1_startButton.setOnClickListener(new StartBottonClickListener());
		}
		
		if(clock1_soundButton != null){
			clock1_soundButton.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					// A non-null tts means speech is still in progress, so further presses are
					// ignored. The clock is stopped first so the captured text matches what stays
					// on screen, and speech runs on a Speak thread that posts MSG_CLOSETTS when
					// speak returns.
					if(tts == null){
						stopClock();
						tts = new NoahTts(context);
						tts.open();
						ttsString = clock1_text.getText().toString();
						
						Speak speak = new Speak();
						speak.start();
					}	
				}
			});
		}
		
		if(clock2_startButton != null){
			clock2_startButton.setOnClickListener(new StartBottonClickListener());
		}
		
		if(clock2_editButton != null){
			// Enters edit mode: stops any run, empties all fields, resets both AM/PM toggles to AM
			// and the direction to forward, rebinds the roles for forward and starts the editor
			// poll that moves dial touches into the fields. Emptying the fields before enabling
			// them means the watchers see only empty text and do nothing.
			clock2_editButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					stopClock();	
					
					clock2_runEnd = false;
					
					cleanAllEditText();
					
					enableAllEditText(true);
					setStartAmBottonShow(bottonTabStartAM);
					setEndAmBottonShow(bottonTabEndAM);
					setRunAfterBottonShow(bottonTabRunAfter);
					reFindEditTextView();
					reSetListening();
					if(timer == null)
						startEditor();
					else
						endEditor();
				}
			});
		}
		
		if(clock2_restoreButton != null){
			// Returns to the parsed times: stops the run and the editor poll, re-initializes from
			// the file data, stops restarts from using edited values, rebinds the roles from the
			// parsed direction and shows the initial times.
			clock2_restoreButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					stopClock();
					enableAllEditText(false);
					endEditor();
					clockTimerData.initTime(clockInstData);
					clock2_runEnd = false;
					clock2_useEditTime = false;
					reFindEditTextView();
					reSetListening();
					setTimeToShow(true);
				}
			});
		}
		
		if(clock2_startHourEditText != null){
			clock2_startHourEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());
			clock2_startHourEditText.addTextChangedListener(startHourTextWatcher);
		}
		
		if(clock2_startMinEditText != null){
			clock2_startMinEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());
			clock2_startMinEditText.addTextChangedListener(startMinAndSecTextWatcher);
		}
		
		if(clock2_startSecEditText != null){
			clock2_startSecEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());	
			clock2_startSecEditText.addTextChangedListener(startMinAndSecTextWatcher);
		}
		
		if(clock2_runHourEditText != null){
			clock2_runHourEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());
		}
		
		if(clock2_runMinEditText != null){
			clock2_runMinEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());
		}
		
		if(clock2_runSecEditText != null){
			clock2_runSecEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());	
		}
		
		if(clock2_endHourEditText != null){
			clock2_endHourEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());
			clock2_endHourEditText.addTextChangedListener(endHourTextWatcher);
		}
		
		if(clock2_endMinEditText != null){
			clock2_endMinEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());
			clock2_endMinEditText.addTextChangedListener(endMinAndSecTextWatcher);
		}
		
		if(clock2_endSecEditText != null){
			clock2_endSecEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());
			clock2_endSecEditText.addTextChangedListener(endMinAndSecTextWatcher);
		}
			
		// Flips between AM and PM; the dial is redrawn only when it is following the start group.
		if(clock2_startAmButton != null){
			clock2_startAmButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(getStartAmBottonShow() == bottonTabStartAM)
						setStartAmBottonShow(bottonTabStartPM);
					else
						setStartAmBottonShow(bottonTabStartAM);
					
					if(aclockToEditText == aclockToEditTextStart)
						setStartEditTimeToAclock();
				}
			});
		}
		
		if(clock2_endAmButton != null){
			clock2_endAmButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(getEndAmBottonShow() == bottonTabEndAM)
						setEndAmBottonShow(bottonTabEndPM);
					else
						setEndAmBottonShow(bottonTabEndAM);
					
					if(aclockToEditText == aclockToEditTextEnd)
						setEndEditTimeToAclock();
				}
			});
		}
		
		// Flipping the direction swaps which views count as start and end, so the references and
		// their listeners are rebound; text already typed stays in the same views and takes on the
		// new role.
		if(clock2_runAfterButton != null){
			clock2_runAfterButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(getRunAfterBottonShow() == bottonTabRunAfter)
						setRunAfterBottonShow(bottonTabRunBefore);
					else
						setRunAfterBottonShow(bottonTabRunAfter);
					reFindEditTextView();
					reSetListening();
				}
			});
		}
		
		// Dial touches are only recorded here, and the editor poll (MSG_TIMER3) writes them into
		// the fields on its next tick; while the run group has focus nothing is recorded.
		if(aclock != null){
			aclock.setOnTouchChangeTimeListener(new Aclock.TouchChangeTimeListener() {
				
				@Override
				public void onTouchChangeTime(int time) {
					if(aclockToEditText == aclockToEditTextStart){
						timeToStartEditText = time;
					}else if(aclockToEditText == aclockToEditTextEnd){
						timeToEndEditText = time;
					}
				}
			});
		}
	}
	
	/**
	 * Rebinds listeners after reFindEditTextView may have swapped the start and end references.
	 * Both watcher kinds are removed from each view first so no view keeps the watcher of its old
	 * role, and removal finds them because each watcher is a single instance. The AM/PM buttons
	 * get fresh click listeners because their references swap too; the run fields never move and
	 * are left alone.
	 */
	private void reSetListening(){
		if(clock2_startHourEditText != null){
			clock2_startHourEditText.removeTextChangedListener(startHourTextWatcher);
			clock2_startHourEditText.removeTextChangedListener(endHourTextWatcher);
			clock2_startHourEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());
			clock2_startHourEditText.addTextChangedListener(startHourTextWatcher);
		}
		
		if(clock2_startMinEditText != null){
			clock2_startMinEditText.removeTextChangedListener(startMinAndSecTextWatcher);
			clock2_startMinEditText.removeTextChangedListener(endMinAndSecTextWatcher);
			clock2_startMinEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());
			clock2_startMinEditText.addTextChangedListener(startMinAndSecTextWatcher);
		}
		
		if(clock2_startSecEditText != null){
			clock2_startSecEditText.removeTextChangedListener(startMinAndSecTextWatcher);
			clock2_startSecEditText.removeTextChangedListener(endMinAndSecTextWatcher);
			clock2_startSecEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());	
			clock2_startSecEditText.addTextChangedListener(startMinAndSecTextWatcher);
		}
		
		if(clock2_endHourEditText != null){
			clock2_endHourEditText.removeTextChangedListener(startHourTextWatcher);
			clock2_endHourEditText.removeTextChangedListener(endHourTextWatcher);
			clock2_endHourEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());
			clock2_endHourEditText.addTextChangedListener(endHourTextWatcher);
		}
		
		if(clock2_endMinEditText != null){
			clock2_endMinEditText.removeTextChangedListener(startMinAndSecTextWatcher);
			clock2_endMinEditText.removeTextChangedListener(endMinAndSecTextWatcher);
			clock2_endMinEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());
			clock2_endMinEditText.addTextChangedListener(endMinAndSecTextWatcher);
		}
		
		if(clock2_endSecEditText != null){ 
			clock2_endSecEditText.removeTextChangedListener(startMinAndSecTextWatcher);
			clock2_endSecEditText.removeTextChangedListener(endMinAndSecTextWatcher);
			clock2_endSecEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());
			clock2_endSecEditText.addTextChangedListener(endMinAndSecTextWatcher);
		}
		
		if(clock2_startAmButton != null){
			clock2_startAmButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(getStartAmBottonShow() == bottonTabStartAM)
						setStartAmBottonShow(bottonTabStartPM);
					else
						setStartAmBottonShow(bottonTabStartAM);		
					
					if(aclockToEditText == aclockToEditTextStart)
						setStartEditTimeToAclock();
				}
			});
		}
		
		if(clock2_endAmButton != null){
			clock2_endAmButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(getEndAmBottonShow() == bottonTabEndAM)
						setEndAmBottonShow(bottonTabEndPM);
					else
						setEndAmBottonShow(bottonTabEndAM);		
					
					if(aclockToEditText == aclockToEditTextEnd)
						setEndEditTimeToAclock();					
				}
			});
		}
	}
	
	/**
	 * Shows the AM or PM image and records the choice in the tag; any other value is ignored.
	 */
	private void setStartAmBottonShow(int i){
		if(i == bottonTabStartAM){						
			clock2_startAmButton.setBackgroundDrawable(res.getDrawable(R.drawable.timemodel_1));//更新背景图
			clock2_startAmButton.setTag(bottonTabStartAM);
			
		}else if(i == bottonTabStartPM){
			clock2_startAmButton.setBackgroundDrawable(res.getDrawable(R.drawable.timemodel_2));//更新背景图
			clock2_startAmButton.setTag(bottonTabStartPM);
		}
	}
	
	/**
	 * Reads the tag set by findView or setStartAmBottonShow.
	 */
	private int getStartAmBottonShow(){
		return (Integer)clock2_startAmButton.getTag();
	}
	
	private void setEndAmBottonShow(int i){
		if(i == bottonTabEndAM){			
			clock2_endAmButton.setBackgroundDrawable(res.getDrawable(R.drawable.timemodel_1));//更新背景图
			clock2_endAmButton.setTag(bottonTabEndAM);
			
		}else if(i == bottonTabEndPM){
			clock2_endAmButton.setBackgroundDrawable(res.getDrawable(R.drawable.timemodel_2));//更新背景图
			clock2_endAmButton.setTag(bottonTabEndPM);
		}
	}
	
	private int getEndAmBottonShow(){
		return (Integer)clock2_endAmButton.getTag();
	}
	
	/**
	 * The tag written here is what reFindEditTextView and getEditTextToTimeSave read to learn the
	 * direction.
	 */
	private void setRunAfterBottonShow(int i){
		if(i == bottonTabRunAfter){
			clock2_runAfterButton.setBackgroundDrawable(res.getDrawable(R.drawable.goforward));//更新背景图
			clock2_runAfterButton.setTag(bottonTabRunAfter);
			
		}else if(i == bottonTabRunBefore){
			clock2_runAfterButton.setBackgroundDrawable(res.getDrawable(R.drawable.gobackward));//更新背景图
			clock2_runAfterButton.setTag(bottonTabRunBefore);
		}
	}
	
	private int getRunAfterBottonShow(){
		return (Integer)clock2_runAfterButton.getTag();
	}
	
	//三组时间中已获焦编辑过两组时，禁用剩下的一组
	private void handleEditTextEnable(){
		if(clock2_startHourEditText.getHint().toString().equals("00")){
			if(clock2_runHourEditText.getHint().toString().equals("00")){
				enableEndTimeEditText(false);
			}
			if(clock2_endHourEditText.getHint().toString().equals("00")){
				enableRunTimeEditText(false);
			}
			
		}else{
			if(clock2_runHourEditText.getHint().toString().equals("00")){
				if(clock2_endHourEditText.getHint().toString().equals("00")){
					enableStartTimeEditText(false);
				}
			}	
		}
	}
	
	/**
	 * Turns the start group and its AM/PM button on or off; the hint colour is set to grey
	 * whatever b is.
	 */
	private void enableStartTimeEditText(boolean b){
		clock2_startHourEditText.setEnabled(b);
		clock2_startMinEditText.setEnabled(b);	
		clock2_startSecEditText.setEnabled(b);	
		clock2_startAmButton.setEnabled(b);	
		clock2_startHourEditText.setHintTextColor(0xFF808080);
		clock2_startMinEditText.setHintTextColor(0xFF808080);
		clock2_startSecEditText.setHintTextColor(0xFF808080);
	}
	
	private void enableRunTimeEditText(boolean b){
		clock2_runHourEditText.setEnabled(b);
		clock2_runMinEditText.setEnabled(b);
		clock2_runSecEditText.setEnabled(b);
		clock2_runHourEditText.setHintTextColor(0xFF808080);
		clock2_runMinEditText.setHintTextColor(0xFF808080);
		clock2_runSecEditText.setHintTextColor(0xFF808080);
	}
	
	private void enableEndTimeEditText(boolean b){
		clock2_endHourEditText.setEnabled(b);
		clock2_endMinEditText.setEnabled(b);
		clock2_endSecEditText.setEnabled(b);
		clock2_endAmButton.setEnabled(b);
		clock2_endHourEditText.setHintTextColor(0xFF808080);
		clock2_endMinEditText.setHintTextColor(0xFF808080);
		clock2_endSecEditText.setHintTextColor(0xFF808080);
	}
	
	/**
	 * Switches all nine fields and the three toggles between edit and display mode. It also resets
	 * the visited markers to "??" in black, gives the dial touch control only while editing and
	 * stops the dial from feeding any field.
	 */
	private void enableAllEditText(boolean b){
		clock2_isediting = b;
		
		for(int i = 0; i < editlist.size(); i++){
			editlist.get(i).setEnabled(b);
		}	
		
		clock2_startAmButton.setEnabled(b);	
		clock2_runAfterButton.setEnabled(b);	
		clock2_endAmButton.setEnabled(b);			
		
		for(int i = 0; i < editlist.size(); i++){
			editlist.get(i).setHintTextColor(Color.BLACK);
		}
		
		if(b){ //避免enableAllEditText(true)时同时弹出软键盘和获焦控件
			for(int i = 0; i < editlist.size(); i++){
				editlist.get(i).clearFocus();
			}
		}
		
		for(int i = 0; i < editlist.size(); i++){
			editlist.get(i).setHint("??");
		}
		
		//aclock是否允许触摸调时
		aclock.touchEnable(b);
		aclockToEditText = aclockToEditTextNull;
	}
	
	private void cleanAllEditText(){
		clock2_startHourEditText.setText("");
		clock2_startMinEditText.setText("");
		clock2_startSecEditText.setText("");
		clock2_runHourEditText.setText("");
		clock2_runMinEditText.setText("");
		clock2_runSecEditText.setText("");
		clock2_endHourEditText.setText("");
		clock2_endMinEditText.setText("");
		clock2_endSecEditText.setText("");
	}
	
	/**
	 * Converts the start group to milliseconds since midnight, or -1 when all three fields are
	 * empty or zero. PM adds 12 hours except for 12 with non-zero minutes or seconds, AM adds 12
	 * only for 12 with non-zero minutes or seconds, and the modulo folds 24:xx to 0:xx. Examples:
	 * 3:15 PM gives 54,900,000; 12:30 AM gives 24:30, folded to 1,800,000; 12:00 PM gives 24:00,
	 * folded to 0.
	 */
	private int getStartEditTextTime(){
		int _hour = 0;
		int _min = 0;
		int _sec = 0;
		
		int time = 0;
		
		if(clock2_startHourEditText.getText().length() != 0)
			_hour = Integer.parseInt(clock2_startHourEditText.getText().toString());
		if(clock2_startMinEditText.getText().length() != 0)
			_min = Integer.parseInt(clock2_startMinEditText.getText().toString());
		if(clock2_startSecEditText.getText().length() != 0)
			_sec = Integer.parseInt(clock2_startSecEditText.getText().toString());
		
		if(_hour == 0 && _min == 0 && _sec == 0)
			return -1;
		
		if(getStartAmBottonShow() == bottonTabStartPM &&
				!(_hour == 12 && (_min != 0 || _sec != 0)))
			_hour += 12;
		if(getStartAmBottonShow() == bottonTabStartAM &&
				_hour == 12 && (_min != 0 || _sec != 0))
			_hour += 12;
		
		time = _hour * 3600;
		time += _min * 60;
		time += _sec;
		time = time * 1000;
		time = time % (24 * 3600 * 1000);

		return time;
	}
	
	/**
	 * Run length in milliseconds with no AM/PM or day folding; all empty or zero gives -1.
	 * Example: 1 h 30 min gives 5,400,000.
	 */
	private int getRunEditTextTime(){
		int _hour = 0;
		int _min = 0;
		int _sec = 0;
		
		int time = 0;
		
		if(clock2_runHourEditText.getText().length() != 0)
			_hour = Integer.parseInt(clock2_runHourEditText.getText().toString());
		if(clock2_runMinEditText.getText().length() != 0)
			_min = Integer.parseInt(clock2_runMinEditText.getText().toString());
		if(clock2_runSecEditText.getText().length() != 0)
			_sec = Integer.parseInt(clock2_runSecEditText.getText().toString());
		
		time = _hour * 3600;
		time += _min * 60;
		time += _sec;
		
		time = time * 1000;
		
		if(time == 0)
			return -1;
		
		return time;
	}
	
	/**
	 * Same conversion as getStartEditTextTime, applied to the end group and its AM/PM toggle.
	 */
	private int getEndEditTextTime(){
		int _hour = 0;
		int _min = 0;
		int _sec = 0;
		
		int time = 0;
		
		if(clock2_endHourEditText.getText().length() != 0)
			_hour = Integer.parseInt(clock2_endHourEditText.getText().toString());
		if(clock2_endMinEditText.getText().length() != 0)
			_min = Integer.parseInt(clock2_endMinEditText.getText().toString());
		if(clock2_endSecEditText.getText().length() != 0)
			_sec = Integer.parseInt(clock2_endSecEditText.getText().toString());	
		
		if(_hour == 0 && _min == 0 && _sec == 0)
			return -1;
		
		if(getEndAmBottonShow() == bottonTabEndPM &&
				!(_hour == 12 && (_min != 0 || _sec != 0)))
			_hour += 12;
		if(getEndAmBottonShow() == bottonTabEndAM &&
				_hour == 12 && (_min != 0 || _sec != 0))
			_hour += 12;
		
		time = _hour * 3600;
		time += _min * 60;
		time += _sec;	
		time = time * 1000;
		time = time % (24 * 3600 * 1000);
		
		return time;
	}
	
	/**
	 * Starting needs at least two of the three times: with no start both run and end are required,
	 * and with a start either run or end is enough.
	 */
	private boolean editTextTimeCanStart(){
		if(getStartEditTextTime() == -1){
			if(getRunEditTextTime() == -1 || getEndEditTextTime() == -1){
				return false;
			}
		}else{
			if(getRunEditTextTime() == -1 && getEndEditTextTime() == -1){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Missing times are stored as -1, and the direction toggle maps to 1 for forward or -1 for
	 * backward.
	 */
	private void getEditTextToTimeSave(){
		editTimeSave.startTime = getStartEditTextTime();
		editTimeSave.runTime = getRunEditTextTime();
		editTimeSave.endTime = getEndEditTextTime();
		if(getRunAfterBottonShow() == bottonTabRunAfter)
			editTimeSave.timeGoStyle = 1;
		else
			editTimeSave.timeGoStyle = -1;
	}
	
	/**
	 * Writes start, run and end into the fields and sets the direction toggle, from the initial
	 * values when init is true and from the running ones otherwise. At init the dial shows the
	 * start, or the end when no start is known. During a run it shows whichever side is being
	 * derived: forward with a known start shows curEndTime, forward without one shows
	 * curStartTime, and backward shows curStartTime when the end is known and curEndTime when it
	 * is not.
	 */
	private void setTimeToShow(boolean init){
		if(clock2_isediting)
			return;
		
		if(init)
			setTimeToStartEdit(clockTimerData.getInitStartTime());
		else
			setTimeToStartEdit(clockTimerData.getCurStartTime());
		
		if(init)
			setTimeToEndEdit(clockTimerData.getInitEndTime());
		else
			setTimeToEndEdit(clockTimerData.getCurEndTime());
		
		if(init)
			clockTimerData.getRunTimeStr(timeStr, clockTimerData.getInitRunTime());
		else
			clockTimerData.getRunTimeStr(timeStr, clockTimerData.getCurRunTime());
		clock2_runHourEditText.setText(timeStr.hourString);
		clock2_runMinEditText.setText(timeStr.minString);
		clock2_runSecEditText.setText(timeStr.secString);
		
		if(clockTimerData.timeGoStyle == 1){
			setRunAfterBottonShow(bottonTabRunAfter);
		}else{
			setRunAfterBottonShow(bottonTabRunBefore);
		}
		
		if(init){
			if(clockTimerData.getInitStartTime() != -1)
				aclock.setTimerData(clockTimerData.getInitStartTime());
			else
				aclock.setTimerData(clockTimerData.getInitEndTime());
		}else{
			if(clockTimerData.timeGoStyle == 1){
				if(clockTimerData.getInitStartTime() == -1)
					aclock.setTimerData(clockTimerData.getCurStartTime());
				else 
					aclock.setTimerData(clockTimerData.getCurEndTime());
			}else{
				if(clockTimerData.getInitEndTime() == -1)
					aclock.setTimerData(clockTimerData.getCurEndTime());
				else 
					aclock.setTimerData(clockTimerData.getCurStartTime());
			}
		}
	}
	
	/**
	 * Passes -1 on to the dial when the start group is empty.
	 */
	private void setStartEditTimeToAclock(){
		if(!aclock.canSetTime())
			return;
		int time = getStartEditTextTime();
		aclock.setTimerData(time);
	}
	
	private void setEndEditTimeToAclock(){
		if(!aclock.canSetTime())
			return;
		int time = getEndEditTextTime();
		aclock.setTimerData(time);
	}
	
	/**
	 * Splits a millisecond time into the start fields and sets the AM/PM toggle from it; setting
	 * the text fires the start watchers, which may redraw the dial.
	 */
	private void setTimeToStartEdit(int time){
		TimeStr timeStr = new TimeStr();
		timeStr.getTimeStr(timeStr, time);
		clock2_startHourEditText.setText(timeStr.hourString);
		clock2_startMinEditText.setText(timeStr.minString);
		clock2_startSecEditText.setText(timeStr.secString);
		if(timeStr.isAM){
			setStartAmBottonShow(bottonTabStartAM);
		}else{
			setStartAmBottonShow(bottonTabStartPM);
		}
	}
	
	private void setTimeToEndEdit(int time){
		TimeStr timeStr = new TimeStr();
		timeStr.getTimeStr(timeStr, time);
		clock2_endHourEditText.setText(timeStr.hourString);
		clock2_endMinEditText.setText(timeStr.minString);
		clock2_endSecEditText.setText(timeStr.secString);
		if(timeStr.isAM){
			setEndAmBottonShow(bottonTabEndAM);
		}else{
			setEndAmBottonShow(bottonTabEndPM);
		}
	}
	
	/**
	 * Cancels the run timer and its task and drops ticks already queued so none arrives after a
	 * stop, then shows the start image on the active layout's start button; the editor poll keeps
	 * running.
	 */
	private void stopClock(){
		if(timer != null){
			timer.cancel();
			timer.purge();
			timer = null;	
		}
		
		if(timerTask != null){
			timerTask.cancel(); //终止TIMER任务	
			timerTask = null;
		}
		
		if(handler != null){
			handler.removeMessages(MSG_TIMER1);
			handler.removeMessages(MSG_TIMER2);
		}
		
		if(clockInstData != null && clockInstData.clockType == ClockParser.CLOCK_LOWERGRADESCLOCK){
			clock1_startButton.setBackgroundDrawable(res.getDrawable(R.drawable.clock_start_btn));//更新背景图
		}else{
			clock2_startButton.setBackgroundDrawable(res.getDrawable(R.drawable.clock_start_btn));//更新背景图	
		}
	}
	
	/**
	 * Cancels the run timer like stopClock and also drops queued editor-poll messages, without
	 * changing any button image.
	 */
	private void endTimer(){
		if(timer != null){
			timer.cancel();
			timer.purge();
			timer = null;	
		}
		
		if(timerTask != null){
			timerTask.cancel(); //终止TIMER任务	
			timerTask = null;
		}
		
		if(handler != null){
			handler.removeMessages(MSG_TIMER1);
			handler.removeMessages(MSG_TIMER2);
			handler.removeMessages(MSG_TIMER3);
		}
	}
	
	/**
	 * Brings the tip above the other views and hides it one second later through MSG_TIMER4.
	 */
	private void ShowTipText(String tipText){
		clock2_text_tip.bringToFront();
		clock2_text_tip.setVisibility(View.VISIBLE);
		clock2_text_tip.setText(tipText);
		clock2_text_tip.setTextColor(Color.BLACK);
	    handler.sendEmptyMessageDelayed(MSG_TIMER4, 1000);
	}
	
	/**
	 * Non-null from the sound button press until handler closes it after speaking.
	 */
	private NoahTts tts;
	private String ttsString = null;
	
	/**
	 * Speaks the captured text off the UI thread, then asks handler to close the engine.
	 */
	class Speak extends Thread
	{
	   @Override
	   public void run() {
	    super.run();
	    if(ttsString != null){
	    	tts.speak(ttsString);
	    	handler.sendEmptyMessageDelayed(MSG_CLOSETTS,0);	    	
	    }
	   }
	}	
	
	/**
	 * Holds a run as three millisecond values: start and end as time of day and run as elapsed
	 * length, with -1 for unknown. initTime fixes the initial values and the total length;
	 * addRunTime grows the elapsed time and re-derives whichever of start or end is not fixed.
	 */
	public class ClockTimerData{
		/**
		 * Scratch hour, minute and second, overwritten by getStrHMS, getStrHM and getRunTimeStr;
		 * callers read them right after those calls.
		 */
		int hour;
		int min;
		int sec;
		
		private final int aDayTime = 24 * 60 * 60 * 1000;
		private int initStartTime = -1;
		private int initRunTime = -1;
		private int initEndTime = -1;
		private int curStartTime = -1;
		private int curRunTime = -1;
		private int curEndTime = -1;
		/**
		 * Elapsed length at which the run ends.
		 */
		private int endRunTime = -1;
		/**
		 * 1 runs forward; any other value runs backward.
		 */
		private int timeGoStyle = 1;
		
		public ClockTimerData(ClockParser.ClockInstData clockInstData){
			initTime(clockInstData);
		}
		
		public void initTime(ClockParser.ClockInstData clockInstData){			
			initTime(clockInstData.startTime, clockInstData.runTime, 
					clockInstData.endTime, clockInstData.timeGoStyle);
		}
		
		public void initTime(EditTimeSave editTimeSave){			
			initTime(editTimeSave.startTime, editTimeSave.runTime, 
					editTimeSave.endTime, editTimeSave.timeGoStyle);
		}
		
		/**
		 * The current times start at the initial ones with nothing elapsed. With only one of start
		 * or end known the total length is runTime; with both it is their difference, moving
		 * initEndTime a day ahead when end is before start. Example: start 23:00 (82,800,000) and
		 * end 01:00 (3,600,000) give initEndTime 90,000,000 and endRunTime 7,200,000, while
		 * curEndTime keeps 3,600,000.
		 */
		public void initTime(int startTime, int runTime, int endTime, int timeGoStyle){
			this.initStartTime = startTime;
			this.initRunTime = runTime;
			this.initEndTime = endTime;
			this.timeGoStyle = timeGoStyle;
			
			curStartTime = initStartTime;
			curRunTime = 0;
			curEndTime = initEndTime;
			
			if(initStartTime == -1 || initEndTime == -1){
				this.endRunTime = initRunTime;
			}else{
				if(initEndTime < initStartTime){
					initEndTime += aDayTime;
				}
				endRunTime = initEndTime - initStartTime;
			}
			
			addRunTime(0); //走时钟
		}
		
		//增加走时时间，走到结束时返回false
		public boolean addRunTime(int addtime){
			curRunTime += addtime; 
			if(endRunTime > 0 && curRunTime >= endRunTime){
				curRunTime = endRunTime;
			}
			
			if(timeGoStyle == 1){
				if(initStartTime == -1){
					curStartTime = curEndTime - curRunTime;
					while(curStartTime < 0){
						curStartTime += aDayTime;
					}
				}
				if(initEndTime == -1 || initStartTime != -1){
					curEndTime = curStartTime + curRunTime;
					while(curEndTime >= aDayTime){
						curEndTime -= aDayTime;
					}
				}
			}
			else{			
				if(initStartTime == -1 || initEndTime != -1){
					curStartTime = curEndTime - curRunTime;
					while(curStartTime < 0){
						curStartTime += aDayTime;
					}
				}
				if(initEndTime == -1){
					curEndTime = curStartTime + curRunTime;
					while(curEndTime >= aDayTime){
						curEndTime -= aDayTime;
					}
				}
			}
			
			if(curRunTime >= endRunTime){
				return false;
			}
			return true;
		}
		
		//当前时间用时分秒显示
		String getStrHMS(){
			String str;		
			int sectime = curEndTime / 1000;
			hour = sectime / 3600;
			min = (sectime % 3600) / 60;
			sec = (sectime % 3600) % 60;
			if(hour > 24)
				hour = hour % 24;			
			str = String.format("%02d:%02d:%02d", hour,min,sec);	
			return str;
		}
		
		//当前时间只用时分显示
		String getStrHM(){
			String str;		
			int sectime = curEndTime / 1000;
			hour = sectime / 3600;
			min = (sectime % 3600) / 60;
			sec = (sectime % 3600) % 60;
			if(hour > 24)
				hour = hour % 24;			
			str = String.format("%02d:%02d", hour,min);	
			return str;
		}
		
		int getInitStartTime(){
			return  initStartTime;
		}
		
		int getInitRunTime(){
			return  initRunTime;
		}
		
		int getInitEndTime(){
			return  initEndTime;
		}
		
		int getCurStartTime(){
			return  curStartTime;
		}
		
		int getCurRunTime(){
			return  curRunTime;
		}
		
		int getCurEndTime(){
			return  curEndTime;
		}
		
		/**
		 * Fills the run-length strings without zero padding, e.g. 5,400,000 gives "1", "30", "0";
		 * -1 gives three empty strings. Also overwrites hour, min and sec.
		 */
		void getRunTimeStr(TimeStr timestr, int time){
			if(time == -1){
				timestr.hourString = "";
				timestr.minString = "";
				timestr.secString = "";
				return;
			}	
			int sectime = time / 1000;
			hour = sectime / 3600;
			min = (sectime % 3600) / 60;
			sec = (sectime % 3600) % 60;
			
			timestr.hourString = "" + hour;
			timestr.minString = "" + min;
			timestr.secString = "" + sec;		
		}
	}
		
	/**
	 * Run timer and its task; timer is null while stopped, which the start button uses to choose
	 * between starting and stopping.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Editor poll timer and its task, alive only during edit mode.
	 */
	private Timer editTimer;
	private TimerTask taskEdit;
	
	/**
	 * Replaces any running poll with a new one that posts MSG_TIMER3 every 100 ms.
	 */
	void startEditor(){
		endEditor();
		taskEdit = new TimerTask() {
            @Override
            public void run() {
           	Message message = new Message();
            message.what = MSG_TIMER3;
            handler.sendMessage(message);
            }
		};
        editTimer = new Timer();
	    editTimer.schedule(taskEdit, TIMER_LEN, TIMER_LEN);
	}
	
	   /**
	    * Stops the poll, drops queued polls and discards dial times not yet copied.
	    */
	   void endEditor() {
           if (editTimer != null) {
                   editTimer.cancel();
                   editTimer.purge();
                   editTimer = null;
           }
           if (taskEdit != null) {
                   taskEdit.cancel(); 
                   taskEdit = null;
           }
           
           if (handler != null) {                  
            handler.removeMessages(MSG_TIMER3);          
           }
           timeToStartEditText = -1;
           timeToEndEditText = -1;
	   }

/**
 * Created while the view is constructed, so it runs on that thread's looper; every widget update
 * driven by the timers goes through it.
 */
private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                // Each tick moves the clock timeSpeed × 100 ms, so at speed 10 one clock second
                // passes per 100 ms tick, ten times real time. The return value is not checked
                // here; when endRunTime is positive the cap in addRunTime holds the time at its
                // end.
                case MSG_TIMER1:
                	clockTimerData.addRunTime(clockInstData.timeSpeed * 100);
                	if(clockInstData.timeSpeed < 60)
						clock1_text.setText(clockTimerData.getStrHMS());
					else
						clock1_text.setText(clockTimerData.getStrHM());
					// hour, min and sec were just set by getStrHMS or getStrHM.
					aclock.setTimerData(clockTimerData.hour,clockTimerData.min,clockTimerData.sec);
                        break;
                case MSG_TIMER2:
                	boolean f = true;
                	if(clockInstData.timeSpeed < 60){
	                		f = clockTimerData.addRunTime(clockInstData.timeSpeed * 100);
	                }
                	else{
                		//按整分钟走时，不足一分钟的部分留到下次
                		int sumTime = leftOverTime + clockInstData.timeSpeed * 100;
                		// Example at speed 120: each tick adds 12,000 ms; the first four ticks
                		// only accumulate and break out without redrawing, and the fifth reaches
                		// 60,000, leaving 0 and advancing exactly one minute.
                		leftOverTime = sumTime % (60 * 1000);
                		if(sumTime != leftOverTime)
                			f = clockTimerData.addRunTime(sumTime - leftOverTime);
                		else
                			break;
                	}
                	// On reaching the end the run stops, and the next start press restarts from
                	// the initial times.
                	if(!f){
                		stopClock();
                		clock2_runEnd = true;
                	}   		
                	setTimeToShow(false);
                	break;
                // Editor poll: copies dial-picked times into the fields on this thread and resets
                // them so each is applied once.
                case MSG_TIMER3:
					if(timeToStartEditText != -1){
						setTimeToStartEdit(timeToStartEditText);
						timeToStartEditText = -1;
					}
					if(timeToEndEditText != -1){
						setTimeToEndEdit(timeToEndEditText);
						timeToEndEditText = -1;
					}
                    break;
                case MSG_TIMER4:
            		clock2_text_tip.setVisibility(View.GONE);
                    break;
                // Closes speech only after it has stopped playing; clearing tts lets the sound
                // button start speech again.
                case MSG_CLOSETTS:
                	if(tts != null && !NoahTts.isPlaying()){
                		tts.close();
                		tts = null;
                	}
                    break;
                }
        }

};
	
	/**
	 * Stops both timers so they no longer post to handler after the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopClock();
		endEditor();
	}
}
