/*
 * Hosts a video player with a controller overlay, a logo that moves around the video while HDMI is
 * connected, and exercises tied to time points ("dots") in the video. setUri runs the file through
 * FileParse; for files it reports as HDSP, the player URI is set only after parsing finishes, so
 * the dot and image data are stored before playback starts. OnStartPlay builds the dots, attaches
 * the controller and routes touches, and onResizedComplete sizes the surface, places the logo and
 * seeks to the position saved per path. Reaching or tapping a dot pauses playback and gotoExersice
 * opens an exercise, a floating math view or a flash player; finish broadcasts resume play after a
 * delay. Only releasePlayer unregisters the receivers that init registers, saves the position and
 * clears pending messages.
 */
package com.dortevio.haidianvideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortevio.fileparse.FileParse;
import com.dortevio.mathmodel.MathModelView;
import com.dortevio.microvideo.engine.MicroVideoPaperContent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import org.xml.sax.XMLReader;

public class AvyMediaPlayerView extends LinearLayout {
	/**
	 * Set to null by releaseThisForPlayOther, so every later use checks it and the public getters
	 * fall back to 0 or false.
	 */
	private AvyVideoPlayer mPlayer;
	private FrameLayout videoContainer;
	private Context mContext;
	/**
	 * Static, so each new instance overwrites the size read by the one before it.
	 */
	private static int SCREEN_WIDTH = 0;
	private static int SCREEN_HEIGHT = 0;
	private int videoHeight = 0;
	private int videoWidth = 0;
	private MovieControllerOverlay mController;
	/**
	 * Rebuilt from mDotTimeInfo on every OnStartPlay and handed to the player through setDot.
	 */
	private ArrayList<AvyVideoPlayer.DotTimeDetail> mDetails = new ArrayList<AvyVideoPlayer.DotTimeDetail>();
	/**
	 * Codes for mHandler; animHandler has its own codes with overlapping numbers, which don't
	 * clash because each code is only sent to its own handler.
	 */
	private static final int MSG_UPDATEPROGRESS = 3;
	private static final int MSG_ADDSUBJECT = 4;
	private static final int MSG_HIDELECTURE = 5;
	private static final int MSG_GOTOEXERSICE = 6;
	private View mView;
	/**
	 * True only when a seek drag paused a playing video, so onSeekEnd knows to resume it.
	 */
	private boolean stopBySeek = false;
	private GestureDetector mMoveDector = null;
	private FloatMediaPlayer floatPlayer;
	/**
	 * Once set, onModeChange returns at once; nothing in this class resets it.
	 */
	private boolean isFloatPlayerOpen = false;
	private String pathNow = "";
	private ProgressBar progresswaitBar;
	private FileParse mFileParse;
	private FileParse.DotTimeInfo mDotTimeInfo;
	private View subjectView = null;
	/**
	 * Index into mDotTimeInfo.itemlist that gotoExersice reads; set by onInDotTime and
	 * onSeekInDotTime just before posting the message that leads there.
	 */
	private int subjectIndex = 0;
	private TextView lecture;
	/**
	 * Gates both the lecture container margin in onResizedComplete and the HTML lecture text
	 * appended in OnStartPlay.
	 */
	private boolean hasLecture = false;
	private LinearLayout lecturecontainer;
	private FileParse.ImageInfoData mImageInfoData;
	/**
	 * Resources of the package context made in init; the layouts and the logo bitmap are loaded
	 * from here rather than from this app's own resources.
	 */
	private Resources res;
	private Context resContext;
	private LinearLayout playercontainer;
	private LinearLayout subjectContainer;
	private LinearLayout beijita;

	/**
	 * The listener fires from onResizedComplete each time a non-zero display size is reported.
	 */
	public void setOnStartPlayListener(OnStartPlayListener ls) {
		startPlayListener = ls;
	}

	/**
	 * The listener fires from avyListener.OnPlayComplete.
	 */
	public void setOnPlayCompleteListener(OnPlayCompleteListener ls) {
		completeListener = ls;
	}

	/**
	 * Each constructor funnels into init, so all three build the same view tree and registrations.
	 */
	public AvyMediaPlayerView(Context context) {
		super(context);
		init(context);
	}

	public AvyMediaPlayerView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	public AvyMediaPlayerView(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
		init(context);
	}

	private void init(Context context) {
		try {
			// The package context has to be resolved first, because the inflater, the layouts and
			// the logo bitmap below all come from its resources.
			resContext = context.createPackageContext("com.dortevio.res",
					Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mContext = context;
		// Display size in pixels, read once per instance.
		SCREEN_WIDTH = context.getResources().getDisplayMetrics().widthPixels;
		SCREEN_HEIGHT = context.getResources().getDisplayMetrics().heightPixels;
		LayoutInflater inflater = LayoutInflater.from(resContext);
		if (inflater != null) {
			// attachToRoot is true, so the inflated layout becomes a child of this view and mView
			// is the root passed in; findViewById on it searches this view's tree.
			mView = inflater.inflate(res.getLayout(2130903043), this,
					true);
		}
		hdmImageView = (ImageView) mView.findViewById(R.id.hdmiimg);
		// The player is added in code with wrap_content and centred; its real size is applied
		// later in onResizedComplete.
		mPlayer = new AvyVideoPlayer(context);
		playercontainer = (LinearLayout) mView
				.findViewById(R.id.playercontainer);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		playercontainer.addView(mPlayer, lp);
		lecture = (TextView) findViewById(R.id.lecture);
		beijita = (LinearLayout) mView.findViewById(R.id.beijita);
		videoContainer = (FrameLayout) mView
				.findViewById(R.id.videocontainerframe);
		subjectContainer = (LinearLayout) mView
				.findViewById(R.id.addTopiccontainer);
		progresswaitBar = (ProgressBar) mView.findViewById(R.id.playprogress);
		lecturecontainer = (LinearLayout) mView.findViewById(R.id.lecturecont);
		// avyListener drives everything that happens as playback starts, resizes, ends or reaches
		// a dot.
		mPlayer.setListener(avyListener);

		LayoutInflater mathInflater = LayoutInflater.from(resContext);
		if (mathInflater != null) {
			// Inflated without a parent because gotoExersice later attaches it directly to the
			// WindowManager.
			mathContainer = mathInflater.inflate(res.getLayout(2130903082),
					null);
		}
		// Only the HDMI action is acted on in commonBR; headset intents arrive but fall through.
		IntentFilter commonF = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		commonF.addAction("android.intent.action.HDMI_PLUG");
		mContext.registerReceiver(commonBR, commonF);
		// Seeds the plug state so initHDMILogoAnim can start the logo cycle without waiting for a
		// broadcast.
		isHDMIPluged = isHDMIInputed();
		preference = mContext.getSharedPreferences(NAME, MODE);
		initHDMIResource();
		// Receivers registered here stay registered until releasePlayer.
		registerTestOverReceiver();
	}

	/**
	 * The progress bar stays visible until OnStartPlay hides it. A plain file goes to the player
	 * at once with its start offset. For an HDSP file, the URI waits for FileParse's completion
	 * callback, which also stores the dot and image data that OnStartPlay and gotoExersice read.
	 */
	public void setUri(String path, int offset) {
		if (mPlayer != null) {
			mPath = path;
			pathNow = path;
			mFileParse = new FileParse(mContext, pathNow);
			progresswaitBar.setVisibility(View.VISIBLE);
			if (!mFileParse.isHDSP()) {
				mPlayer.setUri(path, offset);
			} else {
				mFileParse.setOnProcessComplete(new FileParse.OnProcessComplete() {
					@Override
					public void onComplete() {
						mPlayer.setUri(path, offset);
						mDotTimeInfo = mFileParse.getDotTimeInfo();
						mImageInfoData = mFileParse.getImageInfoData();
						if ((mImageInfoData.data != null && !mImageInfoData.data
								.equals(""))) {
							hasLecture = false;
							// Removing before sending leaves at most one pending hide message,
							// which hides the beijita view.
							mHandler.removeMessages(MSG_HIDELECTURE);
							mHandler.sendEmptyMessage(MSG_HIDELECTURE);
						} else {
							hasLecture = false;
							mHandler.removeMessages(MSG_HIDELECTURE);
							mHandler.sendEmptyMessage(MSG_HIDELECTURE);
						}
					}
				});
			}
		}
	}

	/**
	 * Same flow as the offset variant, minus the start offset; the callback reads pathNow, so a
	 * later setUri before parsing ends would play the newer path.
	 */
	public void setUri(String path) {
		if (mPlayer != null) {
			mPath = path;
			pathNow = path;
			progresswaitBar.setVisibility(View.VISIBLE);
			mFileParse = new FileParse(mContext, pathNow);
			if (!mFileParse.isHDSP()) {
				mPlayer.setUri(pathNow);
			} else {
				mFileParse.setOnProcessComplete(new FileParse.OnProcessComplete() {
					@Override
					public void onComplete() {
						mPlayer.setUri(pathNow);
						mDotTimeInfo = mFileParse.getDotTimeInfo();
						mImageInfoData = mFileParse.getImageInfoData();
						if ((mImageInfoData.data != null && !mImageInfoData.data
								.equals(""))) {
							hasLecture = false;
							mHandler.removeMessages(MSG_HIDELECTURE);
							mHandler.sendEmptyMessage(MSG_HIDELECTURE);
						} else {
							hasLecture = false;
							mHandler.removeMessages(MSG_HIDELECTURE);
							mHandler.sendEmptyMessage(MSG_HIDELECTURE);
						}
					}
				});
			}
		}
	}

	/**
	 * Saves the position before releasing, because savePreference reads it from the live player;
	 * after this mPlayer is null.
	 */
	private void releaseThisForPlayOther() {
		if (mPlayer != null) {
			savePreference();
			mPlayer.release();
			mPlayer.releaseAvy();
			mPlayer = null;
		}
	}

	/**
	 * Frees the player, removes the BASEPATH tree, unregisters both receivers and drops every
	 * pending message, so no delayed callback runs against the released player.
	 */
	public void releasePlayer() {
		releaseThisForPlayOther();
		File file = new File(BASEPATH);
		deleteAllFile(file);
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that isn't
			// registered, which the catch absorbs, so calling releasePlayer again doesn't crash.
			mContext.unregisterReceiver(commonBR);
			mContext.unregisterReceiver(testOverReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		stopHDMILogoAnim();
		animHandler.removeMessages(ANIM_HDMI);
		mHandler.removeMessages(MSG_GOTOEXERSICE);
		mHandler.removeMessages(MSG_UPDATEPROGRESS);
		mHandler.removeMessages(MSG_HIDELECTURE);
		mHandler.removeMessages(MSG_ADDSUBJECT);
		mHandler.removeMessages(MSG_LATERPLAYFROMEX);
		mHandler.removeMessages(MSG_LATERPLAYFROMFLASH);
	}

	/**
	 * Deletes depth first, children before their directory, because File.delete does not remove a
	 * non-empty directory; a missing path gives a null listing and a delete that just returns
	 * false.
	 */
	private void deleteAllFile(File file) {
		File[] listfile = file.listFiles();
		if (listfile != null) {
			for (File tmp : listfile) {
				if (tmp.isDirectory()) {
					deleteAllFile(tmp);
				} else {
					tmp.delete();
				}
			}
		}
		file.delete();
	}

	private static final String BASEPATH = "/tmp/avyvideoplay/";

	/**
	 * Runs the logo loop: ANIM_HDMI flips the logo, the flip end posts ANIM_SCALEANDTRANS after 1
	 * s, the 3 s shrink-and-fade end moves the logo to the next corner and posts MSG_SHOWHDMILOGO
	 * after 10 s, and that 3 s fade-in end posts ANIM_HDMI after 10 s. isHDMIAnimStop is checked
	 * at each hand-off to break the loop.
	 */
	private assistHandler animHandler = new assistHandler();
	private boolean isRBAnimStop = false;
	private boolean isHDMIAnimStop = false;
	private boolean isHDMIPluged = false;
	private static final int ANIM_LOGO = 1;
	private static final int MSG_UPDATECONTAINER = 2;
	private static final int MSG_RBLOGO = 3;

	private int mWidth = 0;
	private int mHeight = 0;
	private static final int ANIM_HDMI = 4;
	private static final int ANIM_SCALEANDTRANS = 5;
	private static final int MSG_SHOWHDMILOGO = 6;
	private ImageView hdmImageView;
	private Position hdmiPositionRB, hdmiPositionRT, hdmiPositionLT,
			hdmiPositionLB;
	private Bitmap hdmiBitmap;
	private int logoH = 0, logoW = 0;
	private AbsoluteLayout.LayoutParams parasHDMI;
	private MicroVideoTurnOver3d mOver3d;
	private AnimationSet hdmiScaleAnTransAnim;
	/**
	 * Current corner, one of the LOCAL_ values; starts at LOCAL_RT to match where initHDMILogoAnim
	 * first places the logo.
	 */
	private int hdmilocal = 1;
	private final int LOCAL_RB = 0, LOCAL_RT = 1, LOCAL_LT = 2, LOCAL_LB = 3;

	/**
	 * Top-left pixel of one logo corner inside videoContainer.
	 */
	private class Position {
		int x = 0;
		int y = 0;
	}

	private class assistHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATECONTAINER:
				// Redraws the player after an HDMI plug change.
				mPlayer.invalidate();
				break;
			case ANIM_HDMI:
				mOver3d.start();
				break;
			case ANIM_SCALEANDTRANS:
				hdmiScaleAndTransLogo(mWidth, mHeight);
				break;
			case MSG_SHOWHDMILOGO:
				// The fade-in runs from fully transparent to opaque over 3 s; only after it ends
				// is the view made visible and the next flip scheduled.
				AlphaAnimation showAnim = new AlphaAnimation(0, 1);
				showAnim.setDuration(3000);
				showAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (!isHDMIAnimStop) {
							hdmImageView.setVisibility(View.VISIBLE);
							animHandler.removeMessages(ANIM_HDMI);
							animHandler.sendEmptyMessageDelayed(ANIM_HDMI,
									10000);
						}
					}
				});
				hdmImageView.startAnimation(showAnim);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads the first line of the HDMI switch state file in sysfs. A read error leaves temp empty
	 * and an empty file yields null; both give false. A line of "1" gives true and any other
	 * integer gives false. Non-numeric content makes parseInt throw outside the try.
	 */
	private boolean isHDMIInputed() {
		boolean flag = false;
		String path = "/sys/devices/virtual/switch/hdmi/state";
		String temp = "";
		try {
			FileReader fr = new FileReader(path);
			BufferedReader br = new BufferedReader(fr);
			temp = br.readLine();
			br.close();
		} catch (Exception e) {
		}
		if (temp == null || temp.equals("")) {
			flag = false;
		} else {
			flag = Integer.parseInt(temp) == 1 ? true : false;
		}
		return flag;
	}

	/**
	 * 停止logo翻转动画
	 */
	private void stopHDMILogoAnim() {
		// Setting the flag first makes any animation end callback that is already running skip its
		// next step; the removals drop the steps already queued.
		isHDMIAnimStop = true;
		if (hdmImageView != null) {
			hdmImageView.setVisibility(View.INVISIBLE);
		}
		animHandler.removeMessages(ANIM_HDMI);
		animHandler.removeMessages(MSG_SHOWHDMILOGO);
		animHandler.removeMessages(ANIM_SCALEANDTRANS);
	}

	/**
	 * 初始化hdmi logo的位置坐标信息
	 */
	private void setHDMILogoPosition(int surface_w, int surface_h) {
		// Corner positions assume the surface is centred in the container, so (container ±
		// surface) / 2 gives the surface edges, with 30 px side and 20 px top or bottom margins.
		// The logo is 180 px wide per 1280 px of container width, and its height keeps the
		// bitmap's ratio. Example: container and surface both 1280x720 and a 200x100 bitmap give
		// logoW 180, logoH 90, RB (1070, 610), RT (1070, 20), LT (30, 20), LB (30, 610).
		mWidth = surface_w;
		mHeight = surface_h;
		int screenWidth = videoContainer.getWidth();
		int screenHeight = videoContainer.getHeight();
		int bitH = hdmiBitmap.getHeight();
		int bitW = hdmiBitmap.getWidth();

		logoW = ((180 * videoContainer.getWidth()) / 1280);
		logoH = logoW * bitH / bitW;

		hdmiPositionRB.x = (screenWidth + surface_w) / 2 - logoW - 30;
		hdmiPositionRB.y = (screenHeight + surface_h) / 2 - logoH - 20;
		// Only the bottom-right y is clamped, so the logo can't extend below the container when
		// the surface is taller than it.
		if (hdmiPositionRB.y > screenHeight - logoH - 20) {
			hdmiPositionRB.y = screenHeight - logoH - 20;
		}

		hdmiPositionRT.x = ((screenWidth + surface_w) / 2 - logoW - 30);
		hdmiPositionRT.y = (screenHeight - surface_h) / 2 + 20;

		hdmiPositionLT.x = (screenWidth - surface_w) / 2 + 30;
		hdmiPositionLT.y = (screenHeight - surface_h) / 2 + 20;

		hdmiPositionLB.x = (screenWidth - surface_w) / 2 + 30;
		hdmiPositionLB.y = (screenHeight + surface_h) / 2 - logoH - 20;
	}

	private void initHDMIResource() {
		// Loaded from resContext; the four Position objects must exist before setHDMILogoPosition
		// writes into them.
		hdmiBitmap = BitmapFactory.decodeResource(resContext.getResources(),
				2130838363);
		hdmiPositionRB = new Position();
		hdmiPositionRT = new Position();
		hdmiPositionLB = new Position();
		hdmiPositionLT = new Position();
	}

	/**
	 * 初始化logo
	 */
	private void initHDMILogoAnim(int surface_w, int surface_h) {
		// Places the logo at the top-right corner using the current surface size; the cycle starts
		// here only if HDMI was plugged in, otherwise it waits for a plug broadcast.
		setHDMILogoPosition(surface_w, surface_h);
		parasHDMI = new AbsoluteLayout.LayoutParams(logoW, logoH,
				hdmiPositionRT.x, hdmiPositionRT.y);
		hdmImageView.setLayoutParams(parasHDMI);
		hdmImageView.invalidate();
		if (isHDMIPluged) {
			isHDMIAnimStop = false;
			hdmImageView.setVisibility(View.VISIBLE);
			startHDMILogoAnim();
		}
	}

	/**
	 * 播放logo翻转动画
	 */
	private void startHDMILogoAnim() {
		isHDMIAnimStop = false;
		// Makes a new flip animation each time; its end listener hands over to the shrink-and-move
		// step one second later.
		mOver3d = new MicroVideoTurnOver3d(hdmImageView,
				new MicroVideoTurnOver3d.OnAnimationEndListener() {

					@Override
					public void onAnimationEnd() {
						if (!isHDMIAnimStop) {
							animHandler.removeMessages(ANIM_SCALEANDTRANS);
							animHandler.sendEmptyMessageDelayed(
									ANIM_SCALEANDTRANS, 1000);
						}
					}
				});
		// The first flip is delayed 10 s after the logo appears.
		if (!isHDMIAnimStop) {
			animHandler.removeMessages(ANIM_HDMI);
			animHandler.sendEmptyMessageDelayed(ANIM_HDMI, 10000);
		}
	}

	/**
	 * 播放logo位移缩放动画
	 */
	private void hdmiScaleAndTransLogo(int surfaceWidth, int surfaceHeight) {
		// Moves the logo a fifth of the surface size toward the surface centre while shrinking to
		// 0.4 and fading out over 3 s. Example from the bottom-right on a 1280x720 surface: dx
		// -256, dy -144.
		hdmiScaleAnTransAnim = new AnimationSet(true);
		TranslateAnimation trans = null;
		if (hdmilocal == LOCAL_RB) {
			trans = new TranslateAnimation(0, -surfaceWidth / 5, 0,
					-surfaceHeight / 5);
		} else if (hdmilocal == LOCAL_RT) {
			trans = new TranslateAnimation(0, -surfaceWidth / 5, 0,
					surfaceHeight / 5);
		} else if (hdmilocal == LOCAL_LT) {
			trans = new TranslateAnimation(0, surfaceWidth / 5, 0,
					surfaceHeight / 5);
		} else if (hdmilocal == LOCAL_LB) {
			trans = new TranslateAnimation(0, surfaceWidth / 5, 0,
					-surfaceHeight / 5);
		}
		trans.setDuration(3000);
		ScaleAnimation scale = new ScaleAnimation(1, 0.4f, 1, 0.4f);
		scale.setDuration(3000);
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(3000);
		hdmiScaleAnTransAnim.addAnimation(scale);
		hdmiScaleAnTransAnim.addAnimation(trans);
		hdmiScaleAnTransAnim.addAnimation(alpha);
		hdmImageView.startAnimation(hdmiScaleAnTransAnim);
		hdmiScaleAnTransAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Advances the corner: starting from LOCAL_RT it goes RT, LT, LB, then wraps back
				// to LOCAL_RT.
				if (hdmilocal < LOCAL_LB) {
					hdmilocal++;
				} else {
					hdmilocal = LOCAL_RT;
				}
				if (hdmilocal == LOCAL_RB) {
					parasHDMI = new AbsoluteLayout.LayoutParams(logoW, logoH,
							hdmiPositionRB.x, hdmiPositionRB.y);
				} else if (hdmilocal == LOCAL_RT) {
					parasHDMI = new AbsoluteLayout.LayoutParams(logoW, logoH,
							hdmiPositionRT.x, hdmiPositionRT.y);
				} else if (hdmilocal == LOCAL_LT) {
					parasHDMI = new AbsoluteLayout.LayoutParams(logoW, logoH,
							hdmiPositionLT.x, hdmiPositionLT.y);
				} else if (hdmilocal == LOCAL_LB) {
					parasHDMI = new AbsoluteLayout.LayoutParams(logoW, logoH,
							hdmiPositionLB.x, hdmiPositionLB.y);
				}
				hdmImageView.setLayoutParams(parasHDMI);
				hdmImageView.invalidate();
				// Hidden at its new corner until MSG_SHOWHDMILOGO fades it in 10 s later.
				hdmImageView.setVisibility(View.INVISIBLE);
				if (!isHDMIAnimStop) {
					animHandler.removeMessages(MSG_SHOWHDMILOGO);
					animHandler.sendEmptyMessageDelayed(MSG_SHOWHDMILOGO,
							10000);
				}
			}
		});

	}

	private BroadcastReceiver commonBR = new BroadcastReceiver() {
		// A state extra of 1 restarts the logo cycle at the positions last computed by
		// setHDMILogoPosition; any other value stops and hides the logo. The container redraw is
		// posted in both cases.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("android.intent.action.HDMI_PLUG")) {
				int temp = -1;
				if (intent != null) {
					temp = (Integer) intent.getExtra("state");
				}
				animHandler.removeMessages(MSG_UPDATECONTAINER);
				animHandler.sendEmptyMessage(MSG_UPDATECONTAINER);
				if (temp == 1) {
					if (hdmImageView != null) {
						isHDMIAnimStop = false;
						hdmImageView.setVisibility(View.VISIBLE);
						startHDMILogoAnim();
					}
				} else {
					stopHDMILogoAnim();
				}
			}
		}
	};

	private AvyListener avyListener = new AvyListener() {

		// width and height are the display size for the surface; zero means no size yet, so
		// nothing runs. The surface buffer is fixed to the video's own size recorded in
		// OnStartPlay while the layout takes the display size, so the video is scaled. The lecture
		// container is offset by half the spare height, for example (720 - 540) / 2 = 90. Playback
		// then resumes from the saved position, 0 for an unseen path.
		@Override
		public void onResizedComplete(int width, int height) {
			if (width != 0 && height != 0) {
				if(startPlayListener != null){
					startPlayListener.onStartPlay();
				}
				mPlayer.getHolder().setFixedSize(videoWidth, videoHeight);
				ViewGroup.LayoutParams lp = mPlayer.getLayoutParams();
				lp.width = width;
				lp.height = height;
				mPlayer.setLayoutParams(lp);
				mPlayer.invalidate();
				if (hasLecture) {
					LinearLayout.LayoutParams lecturecontainerParams = (LinearLayout.LayoutParams) lecturecontainer
							.getLayoutParams();
					lecturecontainerParams.topMargin = (videoContainer
							.getHeight() - height) / 2;
					lecturecontainer.setLayoutParams(lecturecontainerParams);
					lecturecontainer.invalidate();
				}
				initHDMILogoAnim(width, height);
				if (mPlayer != null) {
					mPlayer.seekTo(loadPreference(), false);
				}
			}
		}

		@Override
		public void onError(int state, int what, int extra) {
		}

		// Gives the player the container bounds, hides the progress bar, builds the dots, creates
		// a controller overlay sized to the container, and sends every touch on the container to
		// the gesture detector. For a non-HDSP file dotTime stays null.
		@Override
		public void OnStartPlay() {
			mPlayer.setViewSize(videoContainer.getWidth(),
					videoContainer.getHeight());
			videoHeight = mPlayer.getVideoHeight();
			videoWidth = mPlayer.getVideoWidth();

			progresswaitBar.setVisibility(View.GONE);
			// 处理dot time
			int[] dotTime = null;
			if (mFileParse.isHDSP()) {
				// The dot count is clamped to the range from 0 to the list size. Example: num 5
				// with 3 items gives 3, num -1 gives 0, and a null list gives 0.
				int dotCount = mDotTimeInfo.itemlist == null ? 0 : Math.min(
						Math.max(mDotTimeInfo.num, 0),
						mDotTimeInfo.itemlist.size());
				dotTime = new int[dotCount];
				mDetails.clear();
				for (int i = 0; i < dotCount; i++) {
					dotTime[i] = FileParse
							.dotString2Int(mDotTimeInfo.itemlist.get(i).dotitem);
					AvyVideoPlayer.DotTimeDetail detail = new AvyVideoPlayer.DotTimeDetail();
					detail.time = dotTime[i];
					detail.isChecked = false;
					mDetails.add(detail);
				}
				mPlayer.setDot(mDetails);
			}
			WindowManager.LayoutParams wp = new WindowManager.LayoutParams();
			wp.width = videoContainer.getWidth();
			wp.height = videoContainer.getHeight();
			mController = new MovieControllerOverlay(mContext, wp, dotTime,
					false, hasLecture);
			videoContainer.addView(mController.getView());
			mController.setListener(controlListener);
			mController.setCanReplay(false);
			mMoveDector = new GestureDetector(mContext,
					new MyGestureDetector());
			videoContainer.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent e) {
					mMoveDector.onTouchEvent(e);
					// Returning true consumes every touch on the container, so the detector always
					// sees the full gesture.
					return true;
				}
			});
			if (hasLecture) {
				// The HTML passes through imageGetter for img tags and mTagHandler for center
				// tags.
				lecture.append(Html.fromHtml(mImageInfoData.data,
						imageGetter, mTagHandler));
			}
		}

		@Override
		public void OnPlayComplete() {
			if (completeListener != null) {
				completeListener.onComplete();
			}
		}

		// Removing before sending keeps a single pending MSG_ADDSUBJECT, which pauses playback and
		// opens the exercise for this index.
		@Override
		public void onInDotTime(int index) {
			Log.v("LEM", "index=" + index);
			subjectIndex = index;
			mHandler.removeMessages(MSG_ADDSUBJECT);
			mHandler.sendEmptyMessage(MSG_ADDSUBJECT);
		}
	};

	/**
	 * Turns each center block into a line set at 30 px. Opening the tag records where the block
	 * starts; closing it takes the text since then, adds a newline and sizes the text without the
	 * newline. Example: output "ab" then Title gives start 2 and "Title\n" sized over characters 2
	 * to 7. The start is one shared field, so nested center tags overwrite it.
	 */
	private Html.TagHandler mTagHandler = new Html.TagHandler() {
		int contentIndex = 0;

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			if (tag.equals("center") && opening) {
				contentIndex = output.length();
			} else if (tag.equals("center") && !opening) {
				int length = output.length();
				String content = output.subSequence(contentIndex, length)
						.toString();
				SpannableString spanStr = new SpannableString(content + "\n");
				spanStr.setSpan(new AbsoluteSizeSpan(30), 0, content.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				output.replace(contentIndex, length, spanStr);
			}
		}
	};

	/**
	 * Sources containing "mathml=" get a drawable with 1x1 bounds so they take almost no room in
	 * the text. Any other source is loaded as a file path at its intrinsic size; a file that can't
	 * be decoded gives null.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			Log.v("LEM", "source=" + source);
			Drawable d = null;
			if (source.contains("mathml=")) {// mathml
				byte[] array = { (byte) 0X00 };
				Bitmap bm = BitmapFactory.decodeByteArray(array, 0, array.length);
				d = new BitmapDrawable(bm);
				if (d != null) {
					d.setBounds(0, 0, 1, 1);
				}
			} else {// path
				d = BitmapDrawable.createFromPath(source);
				if (d != null) {
					d.setBounds(0, 0, d.getIntrinsicWidth(),
							d.getIntrinsicHeight());
				}
			}
			return d;
		}
	};

	/**
	 * Connects controller overlay actions to the player; most of them end in setProgress, which
	 * keeps a 100 ms refresh loop running.
	 */
	private ControllerOverlay.Listener controlListener = new ControllerOverlay.Listener() {

		@Override
		public void onPlayPause() {
			playOrPause();
		}

		@Override
		public void onHidden() {
			// Hiding the controller stops the progress refresh loop, and onShown starts it again.
			mHandler.removeMessages(MSG_UPDATEPROGRESS);
		}

		// Pauses only if playing, and records that so onSeekEnd resumes only playback it stopped
		// itself.
		@Override
		public void onSeekStart() {
			if (mPlayer.isPlaying()) {
				mController.showPaused();
				mPlayer.pause();
				stopBySeek = true;
			}
		}

		@Override
		public void onSeekMove(int time) {
		}

		@Override
		public void onSeekEnd(int time) {
			// A duration of 0 means the media is not ready, so the seek is skipped.
			if (mPlayer.getDuration() != 0) {
				if (stopBySeek) {
					mPlayer.play();
				}
				mPlayer.seekTo(time, true);
			}
			if (mPlayer.isPlaying()) {
				mController.showPlaying();
			}
			stopBySeek = false;
			setProgress();
		}

		@Override
		public void onShown() {
			setProgress();
		}

		@Override
		public void onReplay() {
			playOrPause();
		}

		@Override
		public void onPlaying() {
		}

		@Override
		public void onLoading() {
		}

		// Opens an 800x600 floating player at (0, 0) on the same path and parsed data, then
		// releases this player, which saves the current position under the path. The floating
		// player releases itself when playback completes.
		@Override
		public void onModeChange() {
			if (isFloatPlayerOpen) {
				return;
			}
			isFloatPlayerOpen = true;
			floatPlayer = new FloatMediaPlayer(mContext, pathNow, 0, 0, 800,
					600, false);
			floatPlayer.setFileParams(mDotTimeInfo, mImageInfoData,
					mFileParse.isHDSP());
			floatPlayer.setOnPlayCompleteListener(new FloatMediaPlayer.OnPlayCompleteListener() {

				@Override
				public void onComplete() {
					floatPlayer.releasePlayer();
				}
			});
			releasePlayer();
		}

		@Override
		public void onDelete() {
		}

		@Override
		public void onVolume() {
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onSeekInDotTime(int dotindex, int dottime) {
			// isStartingExercise ignores further dot taps while an exercise is opening or open;
			// the finish broadcast or closing the math view clears it. The dot is marked and
			// seeked to, playback pauses, and the exercise opens 100 ms later.
			if (mPlayer != null) {
				if(isStartingExercise){
					return;
				}
				isStartingExercise = true;
				mPlayer.setCertainDotClicked(dotindex);
				mPlayer.seekTo(dottime, false);
				setProgress(dottime);
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					if (mController != null) {
						mController.showPaused();
					}
				}
				subjectIndex = dotindex;
				mHandler.removeMessages(MSG_GOTOEXERSICE);
				mHandler.sendEmptyMessageDelayed(MSG_GOTOEXERSICE, 100);
			}
		}

		@Override
		public void onShowLecture() {

		}

	};
	private boolean isStartingExercise = false;

	/**
	 * Does nothing until OnStartPlay has created the controller, because both objects are needed.
	 */
	public void playOrPause() {
		if (mPlayer != null && mController != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				mController.showPaused();
			} else {
				mPlayer.play();
				mController.showPlaying();
			}
		}
	}

	public boolean isPlaying() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	public void seekTo(int position,boolean fromUser){
		// Ignored while an exercise is running: gotoExersice clears isTestFinish, and the delayed
		// resume after a finish broadcast sets it again.
		if(mPlayer!= null && isTestFinish){
			mPlayer.seekTo(position, fromUser);
		}
	}
	public int getPosition(){
		if(mPlayer != null){
			return mPlayer.getPosition();
		}
		return 0;
	}
	public int getDuration(){
		if(mPlayer != null){
			return mPlayer.getDuration();
		}
		return 0;
	}
	private boolean isTestFinish = true;
	/**
	 * Both finish actions clear isStartingExercise and schedule a resume 1.5 s later; only the
	 * flash path also unlocks the controller.
	 */
	private BroadcastReceiver testOverReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Action_Exercise_Finish)||intent.getAction().equals(Action_Flash_Finish)) {
				isStartingExercise = false;
				if(intent.getAction().equals(Action_Flash_Finish)){
					mHandler.removeMessages(MSG_LATERPLAYFROMFLASH);
					mHandler.sendEmptyMessageDelayed(MSG_LATERPLAYFROMFLASH, 1500);
				}else{
					mHandler.removeMessages(MSG_LATERPLAYFROMEX);
					mHandler.sendEmptyMessageDelayed(MSG_LATERPLAYFROMEX, 1500);
				}
			}
		}
	};
	private final String Action_Exercise_Finish = "com.dortevio.midtesting.action.exercise.finish";
	private final String Action_Flash_Finish = "com.dortevio.flashplayerend";
	private void registerTestOverReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Action_Exercise_Finish);
		filter.addAction(Action_Flash_Finish);
		mContext.registerReceiver(testOverReceiver, filter);
	}
	private static final int MSG_LATERPLAYFROMEX = 7;
	private static final int MSG_LATERPLAYFROMFLASH = 8;
	/**
	 * Runs on the thread that created this view, so the player and views are touched only there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATEPROGRESS:
				setProgress();
				break;
			case MSG_ADDSUBJECT:
				if (mPlayer != null) {
					mPlayer.pause();
					if (mController != null) {
						mController.showPaused();
					}
				}
				gotoExersice();
				break;
			case MSG_GOTOEXERSICE:
				gotoExersice();
				break;
			case MSG_HIDELECTURE:
				beijita.setVisibility(View.GONE);
				break;
			case MSG_LATERPLAYFROMEX:{
				// Playback resumes only if the player's surface is visible, but isTestFinish is
				// set back to true either way so seeking works again.
				if(mPlayer != null && mPlayer.isSurfaceVisiable){
					mPlayer.play();
					if (mController != null) {
						mController.showPlaying();
					}
				}
				isTestFinish = true;
			}
				break;
			case MSG_LATERPLAYFROMFLASH:{
				if(mPlayer != null && mPlayer.isSurfaceVisiable){
					mPlayer.play();
					if (mController != null) {
						mController.showPlaying();
					}
					if(mController != null){
						mController.setLocked(false);
					}
				}
				isTestFinish = true;
			}
				break;
			default:
				break;
			}

		}
	};
	private WindowManager.LayoutParams wpModel;
	private WindowManager wmModel;
	private com.dortevio.mathmodel.MathModelView mathView;
	private View mathContainer;

	private void gotoExersice() {
		// Blocks public seekTo and drops a pending resume from an earlier exercise, so it can't
		// restart playback under this one.
		isTestFinish = false;
		this.mHandler.removeMessages(MSG_LATERPLAYFROMEX);
		// Each subjectItem array holds the type at 0, intro at 3, question at 4, blank at 5,
		// options at 6, answer at 7, display answer at 8, analysis at 9, score at 10 and keywords
		// at 11. Each optional field is read only when the array is long enough. In a
		// multi-question item, entry 0 is the header and entries 1 to n-1 are the sub-questions.
		if (mDotTimeInfo.itemlist.get(subjectIndex).isMul) {// 多题
			MicroVideoPaperContent mContent = new MicroVideoPaperContent();
			MicroVideoPaperContent.MultiQuestion mulQuestion = new MicroVideoPaperContent.MultiQuestion();
			int multype = Integer.parseInt(mDotTimeInfo.itemlist
					.get(subjectIndex).subjectItemlist.get(0).subjectItem[0]);
			mulQuestion.type = multype;
			if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length > 3) {
				mulQuestion.intro = mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
						.get(0).subjectItem[3];
			}
			if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length > 4) {
				mulQuestion.question = mDotTimeInfo.itemlist
						.get(subjectIndex).subjectItemlist.get(0).subjectItem[4];
			}
			// One slot per sub-question, so an item with 4 entries gives 3 questions, while
			// quiz.count below counts all 4 entries.
			mulQuestion.questions = new MicroVideoPaperContent.SingleQuestion[mDotTimeInfo.itemlist
					.get(subjectIndex).subjectItemlist.size() - 1];
			for (int i = 1; i < mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
					.size(); i++) {
				int subjecttype = Integer
						.parseInt(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
								.get(i).subjectItem[0]);
				MicroVideoPaperContent.SingleQuestion question = new MicroVideoPaperContent.SingleQuestion();
				question.type = subjecttype;
				if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
						.get(i).subjectItem.length > 3) {
					question.intro = mDotTimeInfo.itemlist
							.get(subjectIndex).subjectItemlist.get(i).subjectItem[3];
				}
				if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
						.get(i).subjectItem.length > 4) {
					question.question = mDotTimeInfo.itemlist
							.get(subjectIndex).subjectItemlist.get(i).subjectItem[4];
				}
				if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
						.get(i).subjectItem.length > 6) {
					question.options = mDotTimeInfo.itemlist
							.get(subjectIndex).subjectItemlist.get(i).subjectItem[6];
				}
				if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
						.get(i).subjectItem.length > 5) {
					question.blank = mDotTimeInfo.itemlist
							.get(subjectIndex).subjectItemlist.get(i).subjectItem[5];
				}
				if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
						.get(i).subjectItem.length > 7) {
					question.answer = mDotTimeInfo.itemlist
							.get(subjectIndex).subjectItemlist.get(i).subjectItem[7];
				}
				if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
						.get(i).subjectItem.length > 8) {
					question.dispAnswer = mDotTimeInfo.itemlist
							.get(subjectIndex).subjectItemlist.get(i).subjectItem[8];
				}
				if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
						.get(i).subjectItem.length > 9) {
					question.analyse = mDotTimeInfo.itemlist
							.get(subjectIndex).subjectItemlist.get(i).subjectItem[9];
				}
				if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
						.get(i).subjectItem.length > 10) {
					question.score = mDotTimeInfo.itemlist
							.get(subjectIndex).subjectItemlist.get(i).subjectItem[10];
				}
				if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
						.get(i).subjectItem.length > 11) {
					question.kws = mDotTimeInfo.itemlist
							.get(subjectIndex).subjectItemlist.get(i).subjectItem[11];
				}
				mulQuestion.questions[i - 1] = question;
			}
			MicroVideoPaperContent.Quiz mquiz = new MicroVideoPaperContent.Quiz();
			mquiz.count = mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
					.size();
			mquiz.type = new byte[1];
			mquiz.type[0] = (byte) multype;
			mquiz.questions = new MicroVideoPaperContent.MultiQuestion[1];
			mquiz.questions[0] = mulQuestion;
			mContent.quiz = mquiz;
			mContent.type = 1;
			Intent it = new Intent();
			it.setAction("com.dortevio.midtesting.action.exercise");
			String temp = mContent.writeToJsonString();
			// Replaces escaped carriage returns with escaped newlines in the JSON text before it
			// is sent.
			temp = temp.replace("\\r", "\\n");
			it.putExtra("data", temp);
			Log.v("LEM", "temp=" + temp);
			it.putExtra("from", 13);
			mContext.startActivity(it);
		} else if (mDotTimeInfo.itemlist.get(subjectIndex).isSubject) {// 单题
			int subjecttype = Integer
					.parseInt(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
							.get(0).subjectItem[0]);
			MicroVideoPaperContent.SingleQuestion question = new MicroVideoPaperContent.SingleQuestion();
			question.type = subjecttype;
			if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length > 3) {
				question.intro = mDotTimeInfo.itemlist
						.get(subjectIndex).subjectItemlist.get(0).subjectItem[3];
			}
			if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length > 4) {
				question.question = mDotTimeInfo.itemlist
						.get(subjectIndex).subjectItemlist.get(0).subjectItem[4];
			}
			if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length > 6) {
				question.options = mDotTimeInfo.itemlist
						.get(subjectIndex).subjectItemlist.get(0).subjectItem[6];
			}
			if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length > 5) {
				question.blank = mDotTimeInfo.itemlist
						.get(subjectIndex).subjectItemlist.get(0).subjectItem[5];
			}
			if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length > 7) {
				question.answer = mDotTimeInfo.itemlist
						.get(subjectIndex).subjectItemlist.get(0).subjectItem[7];
			}
			if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length > 8) {
				question.dispAnswer = mDotTimeInfo.itemlist
						.get(subjectIndex).subjectItemlist.get(0).subjectItem[8];
			}
			if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length > 9) {
				question.analyse = mDotTimeInfo.itemlist
						.get(subjectIndex).subjectItemlist.get(0).subjectItem[9];
			}
			if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length > 10) {
				question.score = mDotTimeInfo.itemlist
						.get(subjectIndex).subjectItemlist.get(0).subjectItem[10];
			}
			if (mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length > 11) {
				question.kws = mDotTimeInfo.itemlist
						.get(subjectIndex).subjectItemlist.get(0).subjectItem[11];
			}

			MicroVideoPaperContent mContent = new MicroVideoPaperContent();
			MicroVideoPaperContent.Quiz mquiz = new MicroVideoPaperContent.Quiz();
			mquiz.count = 1;
			mquiz.type = new byte[1];
			mquiz.type[0] = (byte) subjecttype;
			mquiz.questions = new MicroVideoPaperContent.SingleQuestion[1];
			mquiz.questions[0] = question;
			mContent.quiz = mquiz;
			mContent.type = 1;
			Intent it = new Intent();
			it.setAction("com.dortevio.midtesting.action.exercise");
			String temp = mContent.writeToJsonString();
			temp = temp.replace("\\r", "\\n");
			it.putExtra("data", temp);
			Log.v("LEM", "temp=" + temp);
			it.putExtra("from", 13);
			mContext.startActivity(it);
		} else if (mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.type ==1) {
			// Removes an overlay left from an earlier dot before adding it again, since a view can
			// be in only one window.
			if (wmModel != null && mathContainer != null
					&& mathContainer.getParent() != null) {
				wmModel.removeView(mathContainer);
			}

			wmModel = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

			wpModel = new WindowManager.LayoutParams();
			wpModel.gravity = Gravity.TOP | Gravity.LEFT;
			wpModel.format = PixelFormat.RGBA_8888;
			wpModel.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			wpModel.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			wpModel.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			wpModel.width = LayoutParams.WRAP_CONTENT;
			wpModel.height = LayoutParams.WRAP_CONTENT;
			// Clearing FLAG_NOT_FOCUSABLE after setting it leaves the window focusable, so the
			// back key reaches the key listener below; the later CENTER gravity replaces TOP|LEFT.
			wpModel.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			wpModel.flags |= WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
			wpModel.gravity = Gravity.CENTER;
			mathView = new MathModelView(mContext);
			mathView.setFilePath(mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.path);
			// measure(0, 0) is UNSPECIFIED in both directions, so the math view takes its own
			// preferred size.
			mathView.measure(0,0);
			ImageButton cancelButton = (ImageButton) mathContainer
					.findViewById(R.id.modeimgbtncancel);
			ScrollView line = (ScrollView) mathContainer
					.findViewById(R.id.ModelLayout);
			TextView modeltitle = (TextView) mathContainer
					.findViewById(R.id.modeltitle);
			modeltitle.setText("互动");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			line.removeAllViews();
			line.addView(mathView, lp);

			// Closing removes the overlay, allows new dot taps, resumes playback and unlocks the
			// controller.
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (wmModel != null && mathContainer != null
							&& mathContainer.getParent() != null) {
						wmModel.removeView(mathContainer);
						isStartingExercise = false;
						if (mPlayer != null) {
							mPlayer.play();
							if (mController != null) {
								mController.showPlaying();
							}
							if (mController != null) {
								mController.setLocked(false);
							}
						}
					}
				}
			});
			mathContainer.setFocusableInTouchMode(true);
			mathContainer.requestFocusFromTouch();
			mathContainer.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					Log.v("LEM", "mathContainer.setOnKeyListener");
					// onKey fires on both key down and key up; the getParent check makes only the
					// first of them remove the window. Returning false lets the event continue.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Log.v("LEM", "mathContainer.setOnKeyListener1111111111");
						if (wmModel != null && mathContainer != null
								&& mathContainer.getParent() != null) {
							wmModel.removeView(mathContainer);
							isStartingExercise = false;
							if (mPlayer != null) {
								mPlayer.play();
								if (mController != null) {
									mController.showPlaying();
								}
								if (mController != null) {
									mController.setLocked(false);
								}
							}
						}
					}
					return false;
				}
			});
			if (mathContainer.getParent() == null ) {
				wmModel.addView(mathContainer, wpModel);
				Log.v("LEM", "mathContainer.getWidth()=" + mathContainer.getWidth());
				Log.v("LEM", "mathContainer.getHeight()=" + mathContainer.getHeight());
			}
			if(mController != null){
				// The controller stays locked until the overlay is closed.
				mController.setLocked(true);
			}
		} else if (mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.type == 12) {
			Bundle bundle = new Bundle();
			bundle.putString("path", mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.path);
			int width = mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.width;
			int height = mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.height;
			int x = 0;
			int y = 0;
			// The item's position and size are replaced with fixed values: left 0 + 23 = 23, top
			// 72 - 5 = 67, size 979x626.
			x=0;
			y=72;
			width = 979;
			height = 626;
			bundle.putInt("width", width);
			bundle.putInt("height", height);
			bundle.putInt("left", x+23);
			bundle.putInt("top", y-5);
			bundle.putBoolean("mIsDismiss",false);
			bundle.putBoolean("isFullScreen", true);
			// Sends 1 for portrait and 0 otherwise; the cast below needs mContext to be an
			// Activity.
			if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				bundle.putInt("screenOrientation", 1);
			}else{
				bundle.putInt("screenOrientation", 0);
			}
			bundle.putBoolean("is_dialog_style", true);
			Intent flashIntent = new Intent(
					"android.intent.action.MicroVideoFlashPlayer");
			flashIntent.putExtras(bundle);
			((Activity) mContext).startActivityForResult(flashIntent, 0);
			// Stays locked until the flash finish broadcast leads to MSG_LATERPLAYFROMFLASH.
			if(mController != null){
				mController.setLocked(true);
			}
		}
	};

	private class RectAngle {
		public int width = 0;
		public int height = 0;
	}

	/**
	 * Fits the video inside the screen, keeping its aspect ratio. Example: a 1280x720 screen
	 * (ratio 1.78) and 640x480 video (1.33) fill the height: 720 high, 720 * 640 / 480 = 960 wide.
	 */
	private void setVideoSizeMatchScreen(int screenH, int screenW,
			int videoH, int videoW, RectAngle angle) {
		float videoRote = (float) videoW / (float) videoH;
		float srceenRote = (float) screenW / (float) screenH;
		if (videoRote > srceenRote) {
			angle.width = screenW;
			angle.height = angle.width * videoH / videoW;
		} else {
			angle.height = screenH;
			angle.width = angle.height * videoW / videoH;
		}
	}

	/**
	 * Pushes the current time to the controller and reposts itself every 100 ms, until onHidden or
	 * releasePlayer removes the message.
	 */
	private void setProgress() {
		int position = 0;
		int duration = 0;
		if (mPlayer != null) {
			position = mPlayer.getPosition();
			duration = mPlayer.getDuration();
		}
		mController.setTimes(position, duration);
		mHandler.removeMessages(MSG_UPDATEPROGRESS);
		mHandler.sendEmptyMessageDelayed(MSG_UPDATEPROGRESS, 100);
	}

	/**
	 * Uses the given position instead of asking the player, which may not yet report the seek just
	 * made.
	 */
	private void setProgress(int position) {
		int duration = 0;
		if (mPlayer != null) {
			duration = mPlayer.getDuration();
		}
		if (mController != null)
			mController.setTimes(position, duration);
		mHandler.removeMessages(MSG_UPDATEPROGRESS);
		mHandler.sendEmptyMessageDelayed(MSG_UPDATEPROGRESS, 100);
	}

	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Returning true on down is what lets the detector receive the rest of the gesture.
		 */
		public boolean onDown(MotionEvent event) {
			return true;
		}

		public void onShowPress(MotionEvent event) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap refreshes the controller to match whether the player is playing.
			if (mPlayer != null && mController != null) {
				if (mPlayer.isPlaying()) {
					mController.showPlaying();
				} else {
					mController.showPaused();
				}
			}
			return super.onSingleTapUp(e);
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float v1,
				float v2) {
			return true;
		}

		public void onLongPress(MotionEvent event) {
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return super.onDoubleTapEvent(e);
		}
	}

	private static final String NAME = "microvideoprecord";
	private static final int MODE = Context.MODE_PRIVATE;
	private SharedPreferences preference;
	private String mPath;

	/**
	 * Positions within the last 15 s, or negative, are saved as 0, so the next open starts from
	 * the beginning. Example: duration 600000 ms and position 590000 > 585000 gives 0.
	 */
	private void savePreference() {
		Log.v("LEM", "savePreference");
		if (mPlayer == null)
			return;
		int position = mPlayer.getPosition();
		Log.v("LEM", "savePreference position=" + position);
		if (position > mPlayer.getDuration() - 15 * 1000 || position<0) {
			position = 0;
		}
		// Keyed by the full media path; commit writes synchronously before the player is released.
		preference.edit().putInt(mPath, position).commit();
	}

	/**
	 * A path with no saved entry gives 0.
	 */
	private int loadPreference() {
		int value = 0;
		if (preference != null) {
			Log.v("LEM", "loadPreference mPath=" + mPath);
			value = preference.getInt(mPath, 0);
		}
		Log.v("LEM", "loadPreference value=" + value);
		return value;
	}
	private OnPlayCompleteListener completeListener;
	private OnStartPlayListener startPlayListener;
	/**
	 * Fired when the player first reports a non-zero display size.
	 */
	public static interface OnStartPlayListener{
		public void onStartPlay();
	}
	/**
	 * Fired when the player reports playback complete.
	 */
	public static interface OnPlayCompleteListener{
		public void onComplete();
	}

}
