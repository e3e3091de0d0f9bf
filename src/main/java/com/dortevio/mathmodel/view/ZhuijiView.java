/*
 * Runs an animation of one or two moving roles described by a data file, and keeps the side
 * readouts, tip panel, buttons and sounds in step with it. Construction inflates a layout from a
 * separate resource package, adds a GameView2 to the game area, and wires the game view's
 * callbacks and the two buttons. setFilePath then parses the file and hands the backgrounds, roles
 * and first AnimProcess to the game view. When a process finishes, a text, image or sound tip may
 * be shown, and after the tip's delay a MSG_NEWPROCESS message advances processIndex through
 * processList until the restart button appears. Every UI change goes through one Handler, while
 * isTipShowing and clickPlayWhenTip record whether the tip panel is up and whether the user paused
 * during it.
 */
package com.dortevio.mathmodel.view;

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
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dortevio.mathmodel.R;
import com.dortevio.mathmodel.Utils;
import com.dortevio.mathmodel.parser.ZhuijiParser;
import com.dortevio.mathmodel.parser.ZhuijiParser.AnimProcess;
import com.dortevio.mathmodel.parser.ZhuijiParser.OverView;
import com.dortevio.mathmodel.parser.ZhuijiParser.Role;
import com.dortevio.mathmodel.parser.ZhuijiParser.Sound;

import java.util.ArrayList;

/**
 * setFilePath must be called before either button is pressed, because the click handlers read
 * processList, soundAddrs and overView, and only initData fills them.
 */
@SuppressLint("NewApi")
public class ZhuijiView extends FrameLayout {
/**
 * context is the hosting app's context, used for toasts, GameView2 and dip2px, while resContext
 * and res belong to the resource package and stay null if that package is not found.
 */
private Context context;
private Context resContext;
private Resources res;
/**
 * Time in milliseconds of the last accepted restart click; it starts at 0, so the first click
 * always passes the one-second guard.
 */
private long currentTime;
/**
 * MSG_UPDATEINFO is 0, which is also the what of a fresh Message.obtain(), so onProcessFinish
 * falls back to it when no tip case matches.
 */
private static final int MSG_UPDATEINFO = 0x0000;
private static final int MSG_NEWPROCESS = 0x0001;
private static final int MSG_SHOWTIP_TXT = 0x02; // 动画播放结束时的  文字提示
private static final int MSG_SHOWTIP_IMG = 0x03; // 动画播放结束时的  图片提示
private static final int MSG_SHOWTIP_SOUND = 0x04; // 动画播放结束时的  声音提示

/**
 * 页面元素
 */
// 游戏view
private FrameLayout gameLayout;
private GameView2 gameView;
// 左边的view
private TextView leftNameTv;
private ImageView leftAvatar;
private TextView leftTimeTv;
private TextView leftSpeedTv;
private TextView leftDistanceTv;
private TextView leftTimeUnit;
private TextView leftSpeedUnit;
private TextView leftDistanceUnit;
// 右边的view
private AbsoluteLayout rightLayout;
private TextView rightNameTv;
private ImageView rightAvatar;
private TextView rightTimeTv;
private TextView rightSpeedTv;
private TextView rightDistanceTv;
private TextView rightTimeUnit;
private TextView rightSpeedUnit;
private TextView rightDistanceUnit;
// 按钮
private ImageButton restartBt;
private ImageButton playBt; // 或者暂停
// 提示框
private ViewFlipper flipper;
private FrameLayout tipLayout;
private ImageView tipIv;
private TextView tipTv;
// 动画速度显示的 信息
private String[] mLeftInfo;
private String[] mRightInfo;

// 文件路径
private String filePath;

/**
 * 数据解析
 */
private OverView overView;
private ArrayList<AnimProcess> processList;
/**
 * Roles keyed by number: initView reads key 1 for the left side and key 2 for the right.
 */
private SparseArray<Role> roleSparseArray;
private SparseArray<String> textSparseArray;
private SparseArray<Bitmap> imgSparseArray;
/**
 * Each Sound holds an address and a length in the data file, so every playback reads its bytes
 * again through getSoundByAddr with filePath.
 */
private SparseArray<Sound> soundAddrs;


private Bitmap bgBitmap;
private Bitmap leftBitmap;
private Bitmap rightBitmap;
private Bitmap startBitmap;
private Bitmap terminusBitmap;
private String startName;
private String terminusName;
private String leftName;
private String rightName;
private String unit_time;
private String unit_speed;
private String unit_distance;
private int leftSpriteId;
private int rightSpriteId;
private Bitmap leftSpriteBitmap;
private Bitmap rightSpriteBitmap;
private int leftSpriteFrameCount;
private int rightSpriteFrameCount;
private int leftSpriteFrameSpeed;
private int rightSpriteFrameSpeed;
private int leftSpriteWidth;
private int leftSpriteHeight;
private int rightSpriteWidth;
private int rightSpriteHeight;
private float leftStartX;
private float rightStartX;
// 输出提示的标志
private boolean isTipShowing = false;
// 在输出提示的时间 停止播放后，是否设置过点击播放
private boolean clickPlayWhenTip = false;
/**
 * Index of the process now playing; onProcessFinish reads its tip settings and then increments it,
 * so MSG_NEWPROCESS finds the next one. With three processes, finishing index 2 raises it to 3,
 * and MSG_NEWPROCESS, seeing 3 is not below 3, shows the restart button.
 */
private int processIndex;


public ZhuijiView(Context context) {
	super(context);
	this.context = context;
	try {
		// Layout, strings and drawables come from the com.dortevio.res package context, not this
		// app's own resources.
		resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
		res = resContext.getResources();
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	// 初始化view
	init();
}

public ZhuijiView(Context context, AttributeSet attrs) {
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

/**
 * findViews must run before setListeners, because the listeners dereference gameView, restartBt
 * and playBt.
 */
private void init() {
	LayoutInflater inflater = LayoutInflater.from(resContext);
	if (inflater != null) {
		inflater.inflate(res.getLayout(R.layout.zhuiji_main), this, true);
	} else {
		return;
	}
	findViews();
	setListeners();
}

private void findViews() {
	gameLayout = (FrameLayout) findViewById(R.id.zj_game_content);
	// Added at child index 0, so it sits beneath any children the layout already put in
	// zj_game_content.
	gameView = new GameView2(context, null);
	gameLayout.addView(gameView, 0);
	leftNameTv = (TextView) findViewById(R.id.zj_left_tv_name);
	leftAvatar = (ImageView) findViewById(R.id.zj_left_iv_avatar);
	leftTimeTv = (TextView) findViewById(R.id.zj_left_tv_time);
	leftSpeedTv = (TextView) findViewById(R.id.zj_left_tv_speed);
	leftDistanceTv = (TextView) findViewById(R.id.zj_left_tv_juli);
	leftTimeUnit = (TextView) findViewById(R.id.zj_left_tv_timeunit);
	leftSpeedUnit = (TextView) findViewById(R.id.zj_left_tv_speedunit);
	leftDistanceUnit = (TextView) findViewById(R.id.zj_left_tv_julidw);
	
	rightLayout = (AbsoluteLayout) findViewById(R.id.zj_ll_right);
	rightNameTv = (TextView) findViewById(R.id.zj_tv_right_name);
	rightAvatar = (ImageView) findViewById(R.id.zj_iv_right_avatar);
	rightTimeTv = (TextView) findViewById(R.id.zj_right_tv_time);
	rightSpeedTv = (TextView) findViewById(R.id.zhc_right_tv_speed);
	rightDistanceTv = (TextView) findViewById(R.id.zj_right_tv_juli);
	rightTimeUnit = (TextView) findViewById(R.id.zj_right_tv_timeunit);
	rightSpeedUnit = (TextView) findViewById(R.id.zj_right_tv_speedunit);
	rightDistanceUnit = (TextView) findViewById(R.id.zj_right_tv_julidw);
	
	restartBt= (ImageButton) findViewById(R.id.zj_ib_replay);
	playBt = (ImageButton) findViewById(R.id.zj_ib_playAndPause);
	
	flipper = (ViewFlipper) findViewById(R.id.zj_vf_flipper);
	tipLayout = (FrameLayout) findViewById(R.id.zj_game_tiplayout);
	tipIv = (ImageView) findViewById(R.id.zj_game_iv_tip);
	tipTv = (TextView) findViewById(R.id.zj_game_tv_tip);
}


private void setListeners() {
	// Readouts are stored in fields and applied in the handler, so the TextViews are only touched
	// on the handler's thread.
	gameView.setUpdateInfoLs(new GameView.UpdateSpriteInfo() {

		@Override
		public void update(String[] left_info, String[] right_info) {
			mLeftInfo = left_info;
			mRightInfo = right_info;
			handler.sendEmptyMessage(MSG_UPDATEINFO);
		}
	});
	
	gameView.setOnProcessFinishListener(new GameView.ProcessFinish() {
		@Override
		public void onProcessFinish() {
			// 如果到了最后一步 ，就直接return
			if (processIndex > processList.size() - 1) {
				return;
			}
			// 准备播放下一个动画
			isTipShowing = true;
			// tipTime is given in seconds and also sets the delay before the next process: a
			// tipTime of 3 gives 3000 ms.
			int tipTime = processList.get(processIndex).tipTime * 1000;
			int tipType = processList.get(processIndex).tipType;
			int tipContentId = processList.get(processIndex).tipId;
			int tipSoundId = processList.get(processIndex).tipSoundId;
			// 有提示
			Message msg = Message.obtain();
			msg.arg1 = tipContentId;
			if (tipTime > 0) {
				if (tipType == 0) { // 文字提示
					if (textSparseArray.get(tipContentId) != null && !textSparseArray.get(tipContentId).isEmpty()) {
						msg.what = MSG_SHOWTIP_TXT;
					}
				} else if (tipType == 1) { // 图片提示
					if (imgSparseArray.get(tipContentId) != null) {
						msg.what = MSG_SHOWTIP_IMG;
					}
				} else if (tipType == 2) { // 声音提示
					msg.what = MSG_SHOWTIP_SOUND;
				}
				if (msg.what == MSG_UPDATEINFO) {
					isTipShowing = false;
				}
				handler.sendMessage(msg);
			} else {
				isTipShowing = false;
			}
			// 在这里还要播放提示音
			Sound sound = null;
			ZhuijiParser parser = null;
			// This sound comes from tipSoundId, apart from any type-2 tip, and plays whenever that
			// id is not -1 and present in soundAddrs, even when tipTime is 0.
			if (tipSoundId != -1 && soundAddrs.get(tipSoundId) != null) {
				sound = soundAddrs.get(tipSoundId);
				parser = new ZhuijiParser();
				if (sound != null) {
					Utils.playTipSound(parser.getSoundByAddr(filePath, sound.getAdds(), (int)sound.getLength()));
				}
			}
			// Incremented before the delayed message is posted, so MSG_NEWPROCESS starts the
			// following process; a tipTime of 0 posts it with no delay.
			processIndex++;
			handler.sendEmptyMessageDelayed(MSG_NEWPROCESS, tipTime);
		}
	});
	
	restartBt.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clicks within 1000 ms of the last accepted one are ignored.
			long tmpTime = System.currentTimeMillis() - currentTime;
			if (tmpTime < 1000) {
				return;
			}
			currentTime = System.currentTimeMillis();
			
			// 把提示框显示回来
			if (isTipShowing) {
				flipper.showNext();
			}
			isTipShowing = false;
			// 改变按钮
			restartBt.setVisibility(View.GONE);
			playBt.setVisibility(View.VISIBLE);
			playBt.setBackground(resContext.getResources().getDrawable(R.drawable.zj_xqt0031));
			
			// Restart always begins at the first process and starts the background sound again
			// from overView.bgSoundId.
			processIndex = 0;
			gameView.replay();
			gameView.setAnimProcess(processList.get(processIndex));
			gameView.play();
			// 播放背景音乐
			Sound sound = soundAddrs.get(overView.bgSoundId);
			ZhuijiParser parser = new ZhuijiParser();
			if (sound != null) {
				Utils.playBgSound(parser.getSoundByAddr(filePath, sound.getAdds(), (int)sound.getLength()));
			}
		}
	});
	
	playBt.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 如果播放到一半的时间点 来点击播放/暂停按钮 就把播放改变状态 
			if (isTipShowing) {
				if (clickPlayWhenTip) {
					// 播放
					handler.sendEmptyMessage(MSG_NEWPROCESS);
					clickPlayWhenTip = false;
					playBt.setBackground(resContext.getResources().getDrawable(R.drawable.zj_xqt0031));
				} else {
					// 暂停
					handler.removeMessages(MSG_NEWPROCESS);
					clickPlayWhenTip = true;
					playBt.setBackground(resContext.getResources().getDrawable(R.drawable.zj_xqt0032));
				}
				return;
			}
			// Both branches end in the same gameView.play() call; only the icon and the background
			// sound differ.
			if (gameView.isRunning()) { // 点击变为暂停状态
				playBt.setBackground(resContext.getResources().getDrawable(R.drawable.zj_xqt0032));
				// 暂停音乐
				Utils.stopBgSound();
			} else {
				playBt.setBackground(resContext.getResources().getDrawable(R.drawable.zj_xqt0031));
				Sound sound = soundAddrs.get(overView.bgSoundId);
				ZhuijiParser parser = new ZhuijiParser();
				if (sound != null) {
					Utils.playBgSound(parser.getSoundByAddr(filePath, sound.getAdds(), (int)sound.getLength()));
				}
			}
			gameView.play();
		}
	});
}



/**
 * 设置路径
 */
public void setFilePath(String path) {
	// Kept because every later sound playback reads its bytes from this file.
	this.filePath = path;
	initData(path);
}

/**
 * 解析路径,获得各种数据
 */
private void initData(final String filePath) {
	// If the file fails the parser's isZhuiji check, a toast is shown and the parsed fields keep
	// their earlier values, which are null on a first call.
	ZhuijiParser parser = new ZhuijiParser(filePath);
	if (!parser.isZhuiji()) {
		String tipStr = resContext.getString(R.string.app_error);
		Toast.makeText(context, tipStr, Toast.LENGTH_SHORT).show();
		return;
	}
	overView = parser.getOverView();
	processList = parser.getProcesses();
	roleSparseArray = parser.getRoles();
	textSparseArray = parser.getTexts();
	imgSparseArray = parser.getImgs();
	soundAddrs = parser.getSoundAddrs();
	// 初始化View中各种状态
	initView();
}

/**
 * Every lookup sits in one try block, so a missing role, text or image ends setup at that point
 * with a printed stack trace.
 */
private void initView() {
	try {
		
		if(overView == null) {
			return;
		}
		
		// Only overView.type 1 is handled; any other type shows a toast and sets nothing.
		if(overView.type == 1) {
			unit_time = textSparseArray.get(overView.timeUnitId);
			unit_distance = textSparseArray.get(overView.distanceUnitId);
			// For example, a distance unit "m" and a time unit "s" give "m/s".
			unit_speed = unit_distance+"/"+unit_time;
			
			bgBitmap = imgSparseArray.get(overView.bgImgId);
			startBitmap = imgSparseArray.get(overView.leftImgId);
			terminusBitmap = imgSparseArray.get(overView.rightImgId);
			// Each bitmap is replaced by a copy whose width and height are its original sizes
			// passed through Utils.dip2px.
			bgBitmap = Bitmap.createScaledBitmap(bgBitmap, Utils.dip2px(context, bgBitmap.getWidth()), 
																Utils.dip2px(context, bgBitmap.getHeight()), true);
			startBitmap = Bitmap.createScaledBitmap(startBitmap, Utils.dip2px(context, startBitmap.getWidth()), 
																Utils.dip2px(context, startBitmap.getHeight()), true);
			terminusBitmap = Bitmap.createScaledBitmap(terminusBitmap, Utils.dip2px(context, terminusBitmap.getWidth()), 
																Utils.dip2px(context, terminusBitmap.getHeight()), true);
			startName = textSparseArray.get(overView.leftNameId);
			terminusName = textSparseArray.get(overView.rightNameId);
			
			// 把背景和开始、结束的图片及信息传进GameView，进行显示
			gameView.setOverView(bgBitmap, startBitmap, terminusBitmap, startName, terminusName, overView.totalDistance);
			
			// With exactly one role, the right panel is hidden and setOneSprite is called; with
			// any other count, role 2 is read as well.
			int roleSize =roleSparseArray.size(); 
			leftName = textSparseArray.get(roleSparseArray.get(1).nameId);
			leftBitmap = imgSparseArray.get(roleSparseArray.get(1).avatarId);
			leftBitmap = Bitmap.createScaledBitmap(leftBitmap, Utils.dip2px(context, leftBitmap.getWidth()), 
																Utils.dip2px(context, leftBitmap.getHeight()), true);
			leftSpriteId = roleSparseArray.get(1).roleId;
			leftSpriteBitmap = imgSparseArray.get(roleSparseArray.get(1).imgId);
			leftSpriteBitmap = Bitmap.createScaledBitmap(leftSpriteBitmap, Utils.dip2px(context, leftSpriteBitmap.getWidth()), 
																Utils.dip2px(context, leftSpriteBitmap.getHeight()), true);
			leftSpriteFrameCount = roleSparseArray.get(1).frameCount;
			leftSpriteFrameSpeed = roleSparseArray.get(1).frameSpeed;
			leftSpriteWidth = roleSparseArray.get(1).imgWidth;
			leftSpriteHeight = roleSparseArray.get(1).imgHeight;
			leftStartX = roleSparseArray.get(1).startPosition;
			
			// 将左边动画图片信息传进gameView
			gameView.setLeftSprite(leftSpriteBitmap, leftSpriteId, leftSpriteFrameCount, leftSpriteFrameSpeed, leftStartX);
			
			// 设置左边的头像和名字
			leftNameTv.setText(leftName);
			leftAvatar.setImageBitmap(leftBitmap);
			
			// 如果只有一个角色，就把右边的布局隐藏起来
			if(roleSize == 1) {
				rightLayout.setVisibility(View.GONE);
				gameView.setOneSprite();
			} else {
				rightName = textSparseArray.get(roleSparseArray.get(2).nameId);
				rightBitmap = imgSparseArray.get(roleSparseArray.get(2).avatarId);
				rightBitmap = Bitmap.createScaledBitmap(rightBitmap, Utils.dip2px(context, rightBitmap.getWidth()), 
																	Utils.dip2px(context, rightBitmap.getHeight()), true);
				rightSpriteId = roleSparseArray.get(2).roleId;
				rightSpriteBitmap = imgSparseArray.get(roleSparseArray.get(2).imgId);
				rightSpriteBitmap = Bitmap.createScaledBitmap(rightSpriteBitmap, Utils.dip2px(context, rightSpriteBitmap.getWidth()), 
																	Utils.dip2px(context, rightSpriteBitmap.getHeight()), true);
				rightSpriteFrameCount = roleSparseArray.get(2).frameCount;
				rightSpriteFrameSpeed = roleSparseArray.get(2).frameSpeed;
				rightSpriteWidth = roleSparseArray.get(2).imgWidth;
				rightSpriteHeight = roleSparseArray.get(2).imgHeight;
				rightStartX = roleSparseArray.get(2).startPosition;
				// 将右边动画图片信息传进gameView
				gameView.setRightSprite(rightSpriteBitmap, rightSpriteId, rightSpriteFrameCount, rightSpriteFrameSpeed, rightStartX);
						
				// 设置右边的头像和名字
				rightNameTv.setText(rightName);
				rightAvatar.setImageBitmap(rightBitmap);
			}
			
			// 获取第一个进程，并显示
			setAnimProcesses(processList.get(0));
		} else { // 返回错误提示
			Toast.makeText(context, "资源有误,不能完成动画演示", Toast.LENGTH_SHORT).show();
		}
	} catch (Exception e) {
		e.printStackTrace();
		return;
	}
}

private void setAnimProcesses(AnimProcess process) {
	gameView.setAnimProcess(process);
}


/**
 * 处理动画进程
 */
private Handler handler = new Handler() {
	// Runs on the Looper of the thread that built this view, since the Handler is created without
	// one.
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_UPDATEINFO: // 更新左右两边的信息
			// Both sides are written every time, so the callback must supply three-element arrays
			// for both sides, even when the right panel is hidden.
			leftTimeTv.setText(mLeftInfo[0]);
			leftSpeedTv.setText(mLeftInfo[1]);
			leftDistanceTv.setText(mLeftInfo[2]);
			leftTimeUnit.setText(unit_time);
			leftSpeedUnit.setText(unit_speed);
			leftDistanceUnit.setText(unit_distance);
			
			rightTimeTv.setText(mRightInfo[0]);
			rightSpeedTv.setText(mRightInfo[1]);
			rightDistanceTv.setText(mRightInfo[2]);
			rightTimeUnit.setText(unit_time);
			rightSpeedUnit.setText(unit_speed);
			rightDistanceUnit.setText(unit_distance);
			break;
			
		case MSG_NEWPROCESS: // 切换到下个动画进程
			// Any tip sound still playing stops before the next step.
			Utils.stopTipSound();
			if (processIndex < processList.size()) {
				// Flips the panel back only when a tip put it up, so each tip's showNext pairs
				// with this one.
				if (isTipShowing) {
					flipper.showNext();
					isTipShowing = false;
				}
				gameView.setAnimProcess(processList.get(processIndex));
				gameView.play();
			} else { // 动画播放完毕
				// After the last process the game view is marked ended, and the restart button
				// takes the play button's place.
				gameView.processEnd = true;
				restartBt.setVisibility(View.VISIBLE);
				playBt.setVisibility(View.GONE);
			}
			break;
		
		case MSG_SHOWTIP_TXT: // 显示文字提示
			tipIv.setVisibility(View.GONE);
			tipTv.setVisibility(View.VISIBLE);
			tipTv.setText(textSparseArray.get(msg.arg1));
			flipper.showNext();
			break;
			
		case MSG_SHOWTIP_IMG: // 显示图片提示
			tipTv.setVisibility(View.GONE);
			tipIv.setVisibility(View.VISIBLE);
			// The image is rescaled at each display, the same way initView scales its bitmaps.
			Bitmap bitmap = imgSparseArray.get(msg.arg1);
			int dstWidth = Utils.dip2px(context, bitmap.getWidth());
			int dstHeight = Utils.dip2px(context, bitmap.getHeight());
			bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
			tipIv.setImageBitmap(bitmap);
			flipper.showNext();
			break;
			
		case MSG_SHOWTIP_SOUND:
			// For sound tips arg1 holds tipId, looked up in soundAddrs; the panel still flips, so
			// the later flip in MSG_NEWPROCESS has a partner.
			Sound sound = soundAddrs.get(msg.arg1);
			ZhuijiParser parser = new ZhuijiParser();
			if (sound != null) {
				Utils.playTipSound(parser.getSoundByAddr(filePath, sound.getAdds(), (int)sound.getLength()));
			}
			flipper.showNext();
			break;
		}
	};
};


/**
 * 停止动画和音乐
 */
public void pause() {
	// 如果正在显示提示内容，就立即切换到下个进程，并停止音乐
	if (isTipShowing) {
		// A tip in progress is cut short: the delayed step is replaced by an immediate one, so
		// after this method returns the handler hides the tip and plays the next process.
		handler.removeMessages(MSG_NEWPROCESS);
		handler.sendEmptyMessage(MSG_NEWPROCESS);
		clickPlayWhenTip = false;
		Utils.stopBgSound();  // 暂停音乐的播放
	}
	
	// A running animation gets the same play() call the play button makes while running, along
	// with stopping the background sound.
	if (gameView.isRunning()) {
		Utils.stopBgSound();
		gameView.play();
	}
	//重置暂停/播放按钮的状态为 暂停状态
	playBt.setBackground(resContext.getResources().getDrawable(R.drawable.zj_xqt0031));
}

}
