/*
 * Shows a video in a floating application window added through WindowManager, with a
 * timed-exercise button, a side lecture panel, pinch zoom, fling gestures in full screen, a
 * controller overlay and a corner logo that animates while an HDMI display is connected. The
 * constructor inflates the views, adds the root window, registers two broadcast receivers and then
 * sets the video path, either at once or after file parsing ends. From there the player's
 * AvyListener callbacks build the controller and the dot markers and raise the exercise button.
 * Opening an exercise hides the window, and a broadcast or a close button brings it back and
 * resumes play. Every geometry change edits the shared wp params and pushes them to the window,
 * and most timed work goes through three main-thread Handlers. releasePlayer must be called to
 * unregister the receivers, remove the windows and report watch time.
 */
package com.dortevio.haidianvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.count.android.api.StatWrapper;
import com.dortevio.fileparse.FileParse;
import com.dortevio.fileparse.FileParse.DotTimeInfo;
import com.dortevio.fileparse.FileParse.ImageInfoData;
import com.dortevio.fileparse.FileParse.OnProcessComplete;
import com.dortevio.mathmodel.MathModelView;
import com.dortevio.microvideo.engine.MicroVideoPaperContent;
import com.dortevio.microvideo.engine.MicroVideoPaperContent.MultiQuestion;
import com.dortevio.microvideo.engine.MicroVideoPaperContent.Quiz;
import com.dortevio.microvideo.engine.MicroVideoPaperContent.SingleQuestion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.xml.sax.XMLReader;

/**
 * One instance owns one player and its windows. After releasePlayer the player field is null, so
 * later play, seek and release calls do nothing.
 */
public class FloatMediaPlayer{

	/**
	 * MODEL is a constant equal to HOR_MODEL, so every MODEL==HOR_MODEL test below is always true.
	 */
	private static final int VER_MODEL=1;
	private static final int HOR_MODEL=2;
	private static final int MODEL=HOR_MODEL;

	private Context mContext=null;
	/**
	 * wm and wp place the root window. wp is the single record of its position and size, and zoom,
	 * full screen, hide/restore and setPosition all write it before calling updateViewLayout.
	 */
	private WindowManager wm=null;
	private LayoutParams wp=null;

	/**
	 * wm1 and wp1 place the lecture panel. showLectureWM sets wp1 again from wp each time, so the
	 * values set in initwindow only last until the first show.
	 */
	private WindowManager wm1=null;
	private LayoutParams wp1=null;

	/**
	 * wmModel and wpModel place the math-model container that gotoExersice opens for flash type 1.
	 * wpModel is created again on each open.
	 */
	private WindowManager wmModel=null;
	private LayoutParams wpModel=null;

	/**
	 * Geometry requested by the constructor. Width and height are clamped to the screen there,
	 * while a negative x or y makes onResizedComplete center the window.
	 */
	private int VIEW_WIDTH=0;
	private int VIEW_HEIGHT=0;
	private int VIEW_X=0;
	private int VIEW_Y=0;

	private View rootView=null;//根view
	private View lectureView=null;//讲义界面
	private AvyVideoPlayer mPlayer=null;//播放窗口
	private ScaleGestureDetector scaleDetector=null;//手势检测
	private GestureDetector mMoveDector=null;//手势检测
	/**
	 * The cumulative pinch scale. setZoomScale resizes by the ratio of the new scale to this
	 * value, so each step is relative to the current window size.
	 */
	private float mActualScale=1.0f;//当前播放器放大倍数
	private static int VIDEO_W;
	private static int VIDEO_H;
	private int touchX=0;//手指按下的X坐标
	private int touchY=0;//手指按下的Y坐标
	private int startX=0;
	private int startY=0;
	private int lastX=0;
	private int lastY=0;

	/**
	 * The pinch center in screen pixels, set to the window center when a pinch begins. It is
	 * static, so every instance shares it.
	 */
	private static float mZoomX=0;
	private static float mZoomY=0;

	/**
	 * Static screen size, read again in the constructor, before a flash exercise and in
	 * changeScreenSize after a rotation.
	 */
	private static int SCREEN_WIDTH;
	private static int SCREEN_HEIGHT;

	private static final float MIN_SCALE=0.65f;

	private Object mLock=new Object();

	/**
	 * mFullScreen means the pinch has reached the maximum size. It is not the same as
	 * isFullScreen, which marks the full-screen mode turned on from the controller.
	 */
	private boolean mFullScreen;
	private boolean mMin=false;

	/**
	 * isScaleTouch is true while a pinch is running and is cleared by MSG_SHOW_WINDOW.
	 * isScrollTouch is cleared on every down event.
	 */
	private boolean isScaleTouch=false;
	private boolean isScrollTouch=false;

	private MovieControllerOverlay mController;
	/**
	 * Dot markers passed to the player. The list is cleared and rebuilt each time OnStartPlay
	 * runs, so markers never pile up.
	 */
	private ArrayList<AvyVideoPlayer.DotTimeDetail> mDetails=new ArrayList<AvyVideoPlayer.DotTimeDetail>();
	private int[] dotTime= new int[2];

	private int videoHeight=0;
	private int videoWidth=0;

	/**
	 * Message codes for mHandler, except SCALE_UPDATADELAY, which belongs to scaleHandler. Each
	 * handler reads only its own codes, so equal values across handlers do not collide.
	 */
	private static final int SCALE_UPDATADELAY=1;
	private static final int MSG_UPDATEPROGRESS=3;
	private static final int MSG_SHOW_WINDOW=4;
	private static final int MSG_ADDSUBJECT=5;
	private static final int MSG_GOTOEXERSICE=6;
	private static final int MSG_NOTTOEXERSICE_REPLAY=7;
	private static final int MSG_TURN_LARGE=8;
	private static final int MSG_TURN_SMALL=9;
	private static final int MSG_DELAYREPALY=10;

	/**
	 * Set when onSeekStart paused a playing video, so that onSeekEnd starts it again. It is
	 * cleared at the end of every seek.
	 */
	private boolean stopBySeek=false;

	private DotTimeInfo mDotTimeInfo;
	private ImageInfoData mImageInfoData;
	/**
	 * True when parsing or setFileParams marks the file as one with dot-time data. Only then does
	 * OnStartPlay build the dot markers.
	 */
	private boolean isHDSP=false;

	/**
	 * Index into mDotTimeInfo.itemlist of the exercise now offered. It is set by onInDotTime or
	 * onSeekInDotTime and read by MSG_ADDSUBJECT and gotoExersice.
	 */
	private int subjectIndex=0;

	private OnPlayCompleteListener completeListener;
	private OnShutDownListener shutDownListener;
	private OnModeChangeListener modeChangeListener;
	private OnStartPlayListener startPlayListener;

	private RelativeLayout videoContainer;

	private LinearLayout subjectContainer;
	private ProgressBar progresswaitBar;
	private FileParse mFileParse;

	private TextView lectureTextView;
	private Resources res;
	private LinearLayout playercontainer;
	private TextView lectureTitle;
	private Context resContext;
	private boolean hasLecture=false;
	/**
	 * Width bounds for pinch zoom. The constructor sets VIDEOWIDTH_MAX to the requested width
	 * before that width is clamped to the screen.
	 */
	private int VIDEOWIDTH_MAX=768;
	private int VIDEOWIDTH_MIN=540;
	/**
	 * Set by releaseThisForPlayOther so that progress, exercise and mode-change messages still
	 * queued do nothing.
	 */
	private boolean isRelease=false;
	private ImageView exercise;
	private boolean isPortScreen=false;
	private String mPath;
	private boolean isShowingLecture=false;
	private UsrInfoStatistics mUsrInfoStatistics;
	/**
	 * Keys read from the map given to setUsrInfoStatisticsData.
	 */
	public static final String BOOK_ID="bookid";
	public static final String SECTION_ID="sectionid";
	public static final String UNIT_ID="unitid";
	public static final String BOOK_NAME="bookname";
	public static final String SECTION_NAME="sectionname";
	public static final String UNIT_NAME="unitname";
	public static final String VIDEOSOURCE="videosource";
	public static final String SUBJECT="subject";
	public static final String TERM="term";

	/**
	 * A single space is the value used when a statistics field is missing.
	 * setUsrInfoStatisticsData puts it back for null or empty entries.
	 */
	private String mBookId=" ";
	private String mSectionId=" ";
	private String mUnitId=" ";
	private String mBookName=" ";
	private String mSectionName=" ";
	private String mUnitName=" ";
	private String mVideoSource=" ";
	private String mTerm=" ";
	private String mSubject=" ";
	public static final String VIDEOID="videoid";
	public static final String VIDEOSTART="start";
	public static final String VIDEOEND="end";
	public static final String DURATION="duration";

	/**
	 * mStart and mEnd are wall-clock milliseconds from construction to release. mVideoStart and
	 * mVideoEnd are player positions at first resize and at release, and their difference is the
	 * watched span sent to the statistics call.
	 */
	private long mStart;
	private long mEnd;
	private long mVideoStart;
	private long mVideoEnd;

	/**
	 * Called once from releasePlayer with whether playback completed and the wall-clock
	 * milliseconds from construction to release.
	 */
	public interface OnWatchTimeListener {
		void upate(Boolean isComlete,long duration);
	}

	/**
	 * Pushes the current wp to the root window, only if the window objects still exist. Its
	 * pending message is removed on release.
	 */
	private Handler scaleHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case SCALE_UPDATADELAY:
					if (wm != null&&rootView!=null&&wp!=null)
						wm.updateViewLayout(rootView,wp);
					break;
			}
		};
	};

	private final String Action_Exercise_Finish="com.dortevio.midtesting.action.exercise.finish";
	private final String Action_Flash_Finish="com.dortevio.flashplayerend";

	private final String Action_Exercise_Show="com.dortevio.midtesting.action.exercise.resume";
	private final String Action_Flash_Pause="com.dortevio.flashplayerpause";

	private final String Action_Cancel_Myself="com.dortevio.microvideoplayer.cancel";

	/**
	 * Handles the broadcasts that end an exercise or flash, resume an exercise, or cancel the
	 * player. Both finish actions clear the exercise flags, hide the button, show the window again
	 * and schedule a replay; pause and cancel release the player and tell the shutdown listener.
	 */
	private BroadcastReceiver testOverReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context,Intent intent){
			Log.v("LEM", "testOverReceiver onReceive222222 intent.getAction()="+intent.getAction());
			if(intent.getAction().equals(Action_Exercise_Finish)||intent.getAction().equals(Action_Flash_Finish)){
				if (mExersiceListener != null) {
					mExersiceListener.onExersice(false);
				}
				isStartingExercise=false;
				gotoexersice=false;
				if(exercise!=null){
					Log.v("LEM", "testOverReceiver");
					exercise.setVisibility(View.INVISIBLE);
				}
				// After a flash the replay waits 800 ms and the controller is unlocked, while a
				// finished question replays at once. Removing the pending message first keeps only
				// one replay queued.
				if(intent.getAction().equals(Action_Flash_Finish)){
					isShowingFlash=false;
					if(mPlayer!=null){
						hideWindow(false);
						mHandler.removeMessages(MSG_DELAYREPALY);
						mHandler.sendEmptyMessageDelayed(MSG_DELAYREPALY,800);
						if(mController!=null){
							mController.setLocked(false);
						}
					}
				}else{
					if(mPlayer!=null){
						hideWindow(false);
						mHandler.removeMessages(MSG_DELAYREPALY);
						mHandler.sendEmptyMessageDelayed(MSG_DELAYREPALY,0);
					}
				}
			}else if(intent.getAction().equals(Action_Exercise_Show)){
				// A resume request hides the window again only while a question exercise is open.
				if(gotoexersice==true){
					hideWindow(true);
				}
			}else if(intent.getAction().equals(Action_Flash_Pause)||intent.getAction().equals(Action_Cancel_Myself)){
				isShowingFlash=false;
				if (mExersiceListener != null) {
					mExersiceListener.onExersice(false);
				}
				releasePlayer();
				if(shutDownListener!=null){
					shutDownListener.onShutDown();
				}
			}
		}
	};

	/**
	 * Runs on the thread that created this object and serializes progress polling, exercise
	 * prompts, mode switches and delayed replay.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// One step of the progress loop. setProgress posts this message again after 100
				// ms, so the loop runs until the controller is hidden or the player is released.
				case MSG_UPDATEPROGRESS:
					if(!isRelease)
						setProgress();
					break;
				case MSG_SHOW_WINDOW:
					isScaleTouch=false;
					updateRootViewLayout();
					break;
				// Chooses the button image by item kind: the exercise image for multi or single
				// questions, the operate image for flash types 1 and 12. Any other kind keeps the
				// previous bitmap, and the old bitmap is recycled before a new one replaces it.
				case MSG_ADDSUBJECT:
					if(mPlayer!=null){
						if(exercise!=null&&exercise.getVisibility()==View.VISIBLE)
							exercise.setVisibility(View.INVISIBLE);
					}

					if(mDotTimeInfo.itemlist.get(subjectIndex).isMul||mDotTimeInfo.itemlist.get(subjectIndex).isSubject){
						if(exerciseBmp!=null){
							exerciseBmp.recycle();
						}
						exerciseBmp=BitmapFactory.decodeResource(resContext.getResources(),R.drawable.exercisebt);
					}else if(mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.type==1||
						mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.type==12){
						if(exerciseBmp!=null){
							exerciseBmp.recycle();
						}
						exerciseBmp=BitmapFactory.decodeResource(resContext.getResources(),R.drawable.operatebt);
					}

					exercise.setBackgroundDrawable(new BitmapDrawable(exerciseBmp));

					Log.v("LEM", "MSG_ADDSUBJECT22222222222222");
					if(mPlayer!=null){
						mPlayer.invalidate();
					}

					// Places the button 112 px wide with the bitmap's aspect ratio, its right edge
					// 50 px inside the window, and centered vertically. For a 224x160 bitmap in a
					// 1280x720 window, btH is 80, x is 1118 and y is 320.
					int bitH=exerciseBmp.getHeight();
					int bitW=exerciseBmp.getWidth();

					int screenWidth=wp.width;
					int screenHeight=wp.height;
					int btW=112;
					int btH=btW*bitH/bitW;
					int x=screenWidth-btW-50;
					int y=(screenHeight-btH)/2;
					AbsoluteLayout.LayoutParams lp=new AbsoluteLayout.LayoutParams(
						btW,
						btH,
						x,y
					);
					exercise.setLayoutParams(lp);

					// Blinks the button from 10% to full alpha. With 8 repeats in reverse mode it
					// runs 9 times 500 ms, about 4.5 s in all.
					AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.1f,1.0f);
					alphaAnimation1.setDuration(500);
					alphaAnimation1.setRepeatCount(8);
					alphaAnimation1.setRepeatMode(Animation.REVERSE);
					exercise.setAnimation(alphaAnimation1);
					alphaAnimation1.start();
					alphaAnimation1.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						// After blinking, the button stays visible unless it was clicked, and it
						// is hidden 2 s later by MSG_NOTTOEXERSICE_REPLAY.
						@Override
						public void onAnimationEnd(Animation arg0) {
							if (clickedExersice == false) {
								exercise.setVisibility(View.VISIBLE);
							}
							mHandler.removeMessages(MSG_NOTTOEXERSICE_REPLAY);
							mHandler.sendEmptyMessageDelayed(MSG_NOTTOEXERSICE_REPLAY,2000);
						}
					});
					// Reset before a new click listener is attached, so a click on an earlier
					// prompt does not hide this one.
					clickedExersice=false;
					// A click pauses the video, opens the exercise and cancels the pending
					// auto-hide.
					exercise.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (exercise != null) {
								Log.v("LEM", "exercise.setOnClickListener");
								exercise.setVisibility(View.INVISIBLE);
							}
							if (mPlayer != null) {
								mPlayer.pause();
								if(mController!=null){
									mController.showPaused();
								}
							}
							gotoExersice();
							mHandler.removeMessages(MSG_NOTTOEXERSICE_REPLAY);
							clickedExersice = true;
						}
					});
					break;
				case MSG_GOTOEXERSICE:
					if(!isRelease)
						gotoExersice();
					break;
				case MSG_NOTTOEXERSICE_REPLAY:
					if(mPlayer!=null&&exercise!=null){
						exercise.setVisibility(View.INVISIBLE);
					}
					break;
				case MSG_TURN_LARGE:
					if(!isRelease)
						turnToLarge();
					break;
				case MSG_TURN_SMALL:
					if(!isRelease)
						turnToSmall();
					break;
				// Resumes after an exercise or flash closes and sets the controller to playing,
				// even if the player is gone.
				case MSG_DELAYREPALY:
					if(mPlayer!=null){
						mPlayer.play();
					}
					if(mController!=null){
						mController.showPlaying();
					}
					break;
			}
		}
	};

	private boolean clickedExersice=false;
	private MathModelView mathView;
	private View mathContainer;
	private Dialog mathDialog;
	private PopupWindow mPopupWindow;

	/**
	 * While either flag is true, shouldRelease returns false. gotoexersice marks an open question
	 * exercise and isShowingFlash an open flash or math model.
	 */
	private boolean gotoexersice=false;
	private boolean isShowingFlash=false;

	/**
	 * isSmallest means the pinch has reached the minimum size and blocks further shrinking. The
	 * direction constants only record the fling direction in onFling.
	 */
	private boolean isSmallest=false;
	private final int TO_RIGHT=1;
	private final int TO_LEFT=2;
	private final int TO_TOP=3;
	private final int TO_BOTTOM=4;
	private final int DISTANCE=5000;

	/**
	 * The window size taken from the first resize outside full screen, returned by
	 * getVideoShowWidth and getVideoShowHeight.
	 */
	private int initW=0;
	private int initH=0;

	private AvyListener avyListener=new AvyListener() {

		// Adopts the player's size into wp unless in full screen, and records the start position
		// for the watch statistics. It then centers the window if the constructor gave a negative
		// position and pushes the layout. Last it shows the lecture panel and restarts the logo
		// for the new size.
		@Override
		public void onResizedComplete(int width,int height) {
			if(!isFullScreen){
				initW=width;
				initH=height;
				wp.width=width;
				wp.height=height;
			}
			mVideoStart=mPlayer.getPosition();
			if(startPlayListener!=null){
				startPlayListener.onStartPlay();
			}
			DisplayMetrics dm=new DisplayMetrics();
			dm=mContext.getResources().getDisplayMetrics();
			int screenwidth=dm.widthPixels;
			int screenheight=dm.heightPixels;
			// Centering example: on a 1920x1080 screen a 1280x720 view goes to x 320, y 180.
			if(VIEW_X<0||VIEW_Y<0){
				wp.x=(screenwidth-width)/2;
				wp.y=(screenheight-height)/2;
			}
			if(rootView!=null&&wm!=null){
				wm.updateViewLayout(rootView,wp);
			}
			showLectureWM();

			initHDMILogoAnim(wp.width,wp.height);
			if(mPlayer!=null&&isFullScreen){
			}
		}

		@Override
		public void onError(int state,int what,int extra) {
			// Any player error releases everything, but the shutdown listener is not called here.
			releasePlayer();
		}

		@Override
		public void OnStartPlay() {
			Log.v("LEM", "OnStartPlay");
			if(isFullScreen){
				mPlayer.setViewSize(SCREEN_WIDTH,SCREEN_HEIGHT);
			}else{
				mPlayer.setViewSize(VIEW_WIDTH,VIEW_HEIGHT);
			}
			if(progresswaitBar!=null){
				progresswaitBar.setVisibility(View.GONE);
			}
			startPlay=true;
			int[] dotTime=null;
			if(mPlayer!=null){
				videoHeight=mPlayer.getVideoHeight();
				videoWidth=mPlayer.getVideoWidth();
			}
			// dotTime gets mDotTimeInfo.num entries read from the first num items of itemlist, so
			// num must not exceed the list size. dotString2Int turns each item's dot string into
			// an int time for the marker.
			if(isHDSP){
				dotTime=new int[mDotTimeInfo.num];
				Log.v("LEM", "mDotTimeInfo.itemlist.size()="+mDotTimeInfo.itemlist.size());
				mDetails.clear();
				for(int i=0;i<mDotTimeInfo.num;i++){
					dotTime[i]=FileParse.dotString2Int(mDotTimeInfo.itemlist.get(i).dotitem);
					AvyVideoPlayer.DotTimeDetail detail=new AvyVideoPlayer.DotTimeDetail();
					detail.time=dotTime[i];
					detail.isChecked=false;
					mDetails.add(detail);
				}
				if(mPlayer!=null){
					mPlayer.setDot(mDetails);
				}
			}
			// The old controller view is removed before a new one is made, so a second start does
			// not stack overlays. When the file has no dot data, dotTime is passed as null.
			if(mController!=null&&videoContainer!=null){
				videoContainer.removeView(mController.getView());
			}
			mController=new MovieControllerOverlay(mContext,wp,dotTime,true,hasLecture);
			if(videoContainer!=null){
				videoContainer.addView(mController.getView());
			}
			mController.setListener(controlListener);
			mController.setCanReplay(false);
			// The lecture HTML is rendered with imageGetter for img tags and mTagHandler for
			// center tags.
			if(hasLecture){
				lectureTextView.setText(Html.fromHtml(mImageInfoData.data,imageGetter,mTagHandler));
				lectureTitle.setText("讲义");
			}
		}

		@Override
		public void OnPlayComplete() {
			Log.v("LEM", "OnPlayComplete!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			// Recorded so that releasePlayer can report a finished video to the watch-time
			// listener.
			islComplete=true;
			if(completeListener!=null){
				completeListener.onComplete();
			}
		}

		@Override
		public void onInDotTime(int index) {
			// Removing before sending keeps at most one pending prompt when dot times arrive close
			// together.
			subjectIndex=index;
			mHandler.removeMessages(MSG_ADDSUBJECT);
			mHandler.sendEmptyMessage(MSG_ADDSUBJECT);
		}
	};

	/**
	 * startPlay stays false until OnStartPlay runs. Before that, changeScreenSize only stores the
	 * screen size.
	 */
	private boolean islComplete=false;
	private boolean startPlay=false;
	/**
	 * Html calls handleTag at each opening and closing tag with the text built so far. The offset
	 * at the opening center tag is kept, and at the closing tag that range is replaced by the same
	 * text at 30 px. For example, with "ab" before the tag and "abTitle" at its end, characters 2
	 * to 7 are enlarged.
	 */
	private Html.TagHandler mTagHandler=new Html.TagHandler(){
		int startIndex=0;
		int endIndex=0;

		@Override
		public void handleTag(boolean opening,String tag,Editable output,
			XMLReader xmlReader){
			Log.v("LEM", "mTagHandler lectureTextView.getWidth()="+lectureTextView.getWidth());
			if(tag.equals("center")&&opening){
				startIndex=output.length();
			}else if(tag.equals("center")&&!opening){
				endIndex=output.length();
				String content=output.subSequence(startIndex,endIndex).toString();
				SpannableString spanStr=new SpannableString(content);
				spanStr.setSpan(new AbsoluteSizeSpan(30),0,content.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				output.replace(startIndex,endIndex,spanStr);
			}
		}
	};

	/**
	 * Supplies drawables for img tags in the lecture HTML. A source that is not MathML is read as
	 * a file path and sized to its intrinsic width and height; a path that cannot be read gives
	 * null.
	 */
	Html.ImageGetter imageGetter=new Html.ImageGetter(){
		@Override
		public Drawable getDrawable(String source){

			Log.v("LEM", "source="+source);
			Drawable d=null;
			if(source.contains("mathml=")){//MathML图片只用1x1占位
				byte[] array=new byte[]{
					(byte)0
				};

				Bitmap bm=BitmapFactory.decodeByteArray(array,0,array.length);
				d=new BitmapDrawable(bm);
				if(d!=null)
					d.setBounds(0,0,1,1);
			}else{
				d=BitmapDrawable.createFromPath(source);
				if(d!=null)
					d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
			}

			return d;
		}
	};

	/**
	 * Receives user actions from the controller overlay and turns them into player calls and
	 * window changes.
	 */
	private ControllerOverlay.Listener controlListener=new ControllerOverlay.Listener(){

		// Play/pause and replay both hide the exercise button, then toggle playback.
		@Override
		public void onPlayPause(){
			if(exercise!=null&&exercise.getVisibility()!=View.INVISIBLE){
				exercise.setVisibility(View.INVISIBLE);
			}
			playOrPause();
		}

		@Override
		public void onReplay(){
			if(exercise!=null&&exercise.getVisibility()!=View.INVISIBLE){
				exercise.setVisibility(View.INVISIBLE);
			}
			playOrPause();
		}

		// Hiding the controller stops the 100 ms progress loop, and showing it starts the loop
		// again through setProgress.
		@Override
		public void onHidden(){
			mHandler.removeMessages(MSG_UPDATEPROGRESS);
		}

		@Override
		public void onShown(){
			setProgress();
		}

		@Override
		public void onSeekMove(int time){

		}

		// Pauses only a playing video and records that in stopBySeek, so a paused video stays
		// paused after the seek.
		@Override
		public void onSeekStart(){
			if(mPlayer!=null&&mPlayer.isPlaying()){
				if(mController!=null){
					mController.showPaused();
				}
				mPlayer.pause();
				stopBySeek=true;
			}

		}

		// Playback is resumed before the seek when the seek paused it. The seek is skipped while
		// the duration is still 0, and setProgress then redraws the times and restarts polling.
		@Override
		public void onSeekEnd(int time){
			if(mPlayer!=null&&mPlayer.getDuration()!=0){
				if(stopBySeek){
					mPlayer.play();
				}
				mPlayer.seekTo(time,true);
			}
			if(mPlayer!=null&&mPlayer.isPlaying()){
				mController.showPlaying();
			}
			stopBySeek=false;
			setProgress();
		}

		@Override
		public void onDelete(){
		}

		@Override
		public void onPlaying(){

		}

		@Override
		public void onLoading(){

		}

		@Override
		public void onVolume(){

		}

		// Tells the controller the new mode at once, but posts the window change 100 ms later.
		// Pending duplicates are removed first, so quick repeated taps still cause one switch.
		@Override
		public void onModeChange(){
			Log.v("LEM", "onModeChange");
			if(!isFullScreen){
				Log.v("LEM", "onModeChange111111111111");
				if(mController!=null){
					mController.setFullScreen(true);
				}
				mHandler.removeMessages(MSG_TURN_LARGE);
				mHandler.sendEmptyMessageDelayed(MSG_TURN_LARGE,100);
			}else{
				Log.v("LEM", "onModeChange2222222222");
				if(mController!=null){
					mController.setFullScreen(false);
				}
				mHandler.removeMessages(MSG_TURN_SMALL);
				mHandler.sendEmptyMessageDelayed(MSG_TURN_SMALL,100);
			}
		}

		// Toggles the lecture panel only when the file has lecture text, keeping the controller's
		// lecture button in step with isShowingLecture.
		public void onShowLecture(){
			if(hasLecture){
				if(!isShowingLecture){
					isShowingLecture=true;
					if(mController!=null){
						mController.setShowLecture(isShowingLecture);
					}
					showLectureWM();
				}else{
					hideLectureWM();
					isShowingLecture=false;
					if(mController!=null){
						mController.setShowLecture(isShowingLecture);
					}
				}
			}
		}

		@Override
		public void onCancel(){
			releasePlayer();
			if(shutDownListener!=null){
				shutDownListener.onShutDown();
			}
		}

		// A tap on a dot marker. isStartingExercise blocks repeats until the receiver or a flash
		// close clears it. The dot is marked and the video seeks there and pauses; setProgress
		// gets dottime directly because the player may not report the new position yet; the
		// exercise opens 100 ms later.
		@Override
		public void onSeekInDotTime(int dotindex,int dottime){
			if(mPlayer!=null){
				if(isStartingExercise){
					return;
				}
				isStartingExercise=true;
				mPlayer.setCertainDotClicked(dotindex);
				mPlayer.seekTo(dottime,false);
				setProgress(dottime);
				if(mPlayer.isPlaying()){
					mPlayer.pause();
					if(mController!=null){
						mController.showPaused();
					}
				}
				subjectIndex=dotindex;
				mHandler.removeMessages(MSG_GOTOEXERSICE);
				mHandler.sendEmptyMessageDelayed(MSG_GOTOEXERSICE,100);
			}
		}
	};
	/**
	 * Public so that the owning code can read or clear the guard on repeated dot taps.
	 */
	public boolean isStartingExercise=false;

	private Bitmap exerciseBmp;

	/**
	 * target values are the player's full-screen size and offset from fullScreenResize. They keep
	 * their previous values, zero at first, when the video size is not known yet.
	 */
	private int targetH=0;
	private int targetW=0;
	private int targetX=0;
	private int targetY=0;
	private int x_backup=0;
	private int y_backup=0;
	private int w_backup=0;
	private int h_backup=0;

	private boolean isFullScreen=false;

	/**
	 * Message codes for animHandler. They share numbers with mHandler codes, which does no harm
	 * because each handler reads only its own codes.
	 */
	private boolean isShowHDMILogo=false;
	private boolean isRBAnimStop=false;
	private boolean isHDMIAnimStop=false;
	private boolean isHDMIPluged=false;
	private static final int ANIM_LOGO=1;
	private static final int MSG_UPDATECONTAINER=2;
	private int mWidth=0;
	private int mHeight=0;
	private static final int ANIM_HDMI=4;
	private static final int ANIM_SCALEANDTRANS=5;
	private static final int MSG_SHOWHDMILOGO=6;

	private ImageView hdmImageView;
	/**
	 * hdmi右下角，右上角，左上，左下position
	 * */
	private Position hdmiPositionRB;
	private Position hdmiPositionRT;
	private Position hdmiPositionLT;
	private Position hdmiPositionLB;

	private Bitmap hdmiBitmap;
	private int logoH=0;
	private int logoW=0;
	private AbsoluteLayout.LayoutParams parasHDMI;
	/**
	 * The flip animation on the logo, created by startHDMILogoAnim and started by ANIM_HDMI.
	 */
	private MicroVideoTurnOver3d mOver3d;
	private AnimationSet hdmiScaleAnTransAnim;

	/**
	 * The corner the logo now uses, starting at LOCAL_RT. Each scale-and-move run moves it on to
	 * the next corner.
	 */
	private int hdmilocal=1;
	private final int LOCAL_RB=0;
	private final int LOCAL_RT=1;
	private final int LOCAL_LT=2;
	private final int LOCAL_LB=3;

	/**
	 * Drives the logo cycle: ANIM_HDMI flips it, the flip end posts ANIM_SCALEANDTRANS after 1 s,
	 * and that shrink-and-fade moves the logo to the next corner and posts MSG_SHOWHDMILOGO after
	 * 10 s. The fade-in then posts ANIM_HDMI after another 10 s. Each step checks isHDMIAnimStop,
	 * so stopHDMILogoAnim ends the loop.
	 */
	private Handler animHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
				case MSG_UPDATECONTAINER:
					if(mPlayer!=null){
						mPlayer.invalidate();
					}
					break;
				case ANIM_HDMI:
					mOver3d.start();
					break;
				case ANIM_SCALEANDTRANS:
					hdmiScaleAndTransLogo(mWidth,mHeight);
					break;
				case MSG_SHOWHDMILOGO:
					AlphaAnimation alpha=new AlphaAnimation(0.0f,1.0f);
					alpha.setDuration(3000);
					alpha.setAnimationListener(new AnimationListener() {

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
								animHandler.sendEmptyMessageDelayed(ANIM_HDMI,10 * 1000);
							}
						}
					});
					hdmImageView.startAnimation(alpha);
					break;
			}
		}

	};

	/**
	 * Only the HDMI action is handled, even though headset plugging is registered too. A state
	 * extra of 1 marks a connected display and restarts the logo; any other value, including -1
	 * when the extra is missing, stops it. Every HDMI event also asks the player to redraw.
	 */
	private BroadcastReceiver commonBR=new BroadcastReceiver(){

		@Override
		public void onReceive(Context arg0,Intent intent){
			String action=intent.getAction();
			if(action.equals("android.intent.action.HDMI_PLUG")){
				int temp=-1;

				if(intent!=null)
					temp=intent.getIntExtra("state",-1);
				animHandler.removeMessages(MSG_UPDATECONTAINER);
				animHandler.sendEmptyMessage(MSG_UPDATECONTAINER);
				if(temp==1){
					isHDMIPluged=true;
					if(hdmImageView!=null){
						isHDMIAnimStop=false;
						hdmImageView.setVisibility(View.VISIBLE);
						initHDMILogoAnim(wp.width,wp.height);
					}
				}else{
					isHDMIPluged=false;
					stopHDMILogoAnim();
				}
			}
		}

	};

	private OnWatchTimeListener mOnWatchTimeListener;

	/**
	 * Temporary folder removed by releasePlayer. deleteAllFile touches only paths that contain
	 * this prefix.
	 */
	private static final String BASEPATH="/tmp/avyvideoplay/";

	/**
	 * The size is clamped before initview and initwindow because both read VIEW_WIDTH and
	 * VIEW_HEIGHT. A missing file is only logged, so the player sees the failure later. When the
	 * file must be parsed, the path is handed to the player only in the parse completion callback.
	 */
	public FloatMediaPlayer(Context context,String path,int x,int y,int width,int height,boolean parsefile){
		Log.v("LEM", "FloatMediaPlayer path="+path);
		Log.v("LEM", "FloatMediaPlayer x="+x);
		Log.v("LEM", "FloatMediaPlayer y="+y);
		Log.v("LEM", "FloatMediaPlayer width="+width);
		Log.v("LEM", "FloatMediaPlayer height="+height);
		Log.v("LEM", "FloatMediaPlayer parsefile="+parsefile);
		File file=new File(path);
		if(!file.exists()){
			Log.v("LEM", "------------file is not exists!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}

		mContext=context;
		VIEW_HEIGHT=height;
		VIEW_WIDTH=width;
		// Taken from the requested width before clamping. A 2000 px request on a 1920 px screen
		// leaves VIEW_WIDTH at 1920 but the zoom maximum at 2000.
		VIDEOWIDTH_MAX=VIEW_WIDTH;
		VIEW_X=x;
		VIEW_Y=y;
		SCREEN_WIDTH=context.getResources().getDisplayMetrics().widthPixels;
		SCREEN_HEIGHT=context.getResources().getDisplayMetrics().heightPixels;
		// A negative or too large size falls back to the full screen size in that dimension.
		if(VIEW_HEIGHT>SCREEN_HEIGHT||VIEW_HEIGHT<0){
			VIEW_HEIGHT=SCREEN_HEIGHT;
		}
		if(VIEW_WIDTH>SCREEN_WIDTH||VIEW_WIDTH<0){
			VIEW_WIDTH=SCREEN_WIDTH;
		}
		initview();
		initwindow();
		IntentFilter filter2=new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		filter2.addAction("android.intent.action.HDMI_PLUG");
		mContext.registerReceiver(commonBR,filter2);
		registerTestOverReceiver();

		isHDMIPluged=isHDMIInputed();
		initHDMIResource();

		preference=mContext.getSharedPreferences(NAME,MODE);
		progresswaitBar.setVisibility(View.VISIBLE);

		// Without parsing, mFileParse stays null, the path is set at once and isHDSP stays false
		// unless setFileParams is called.
		if(parsefile){
			mFileParse=new FileParse(mContext,path);
		}
		mUsrInfoStatistics=new UsrInfoStatistics(context);
		mStart=System.currentTimeMillis();
		mPath=path;
		if(parsefile&&mFileParse!=null&&mFileParse.isHDSP()){
			mFileParse.setOnProcessComplete(new OnProcessComplete() {

				@Override
				public void onComplete() {
					setUri(mPath);
					mDotTimeInfo=mFileParse.getDotTimeInfo();
					mImageInfoData=mFileParse.getImageInfoData();
					isHDSP=mFileParse.isHDSP();
					Log.v("LEM", "setOnProcessComplete mDotTimeInfo.itemlist.size()="+mDotTimeInfo.itemlist.size());
					Log.v("LEM", "setOnProcessComplete mImageInfoData.data="+mImageInfoData.data);
					// An empty or null lecture text means no lecture panel or lecture button for
					// this file.
					if(mImageInfoData.data==null||mImageInfoData.data.equals("")){
						hasLecture=false;
					}else{
						hasLecture=true;
					}
				}
			});
		}else{
			Log.v("LEM", "FloatMediaPlayer mFileParse="+mFileParse);
			setUri(path);
		}
	}

	/**
	 * 设置视频影响xml的参数
	 * */
	public void setFileParams(DotTimeInfo mInfo,ImageInfoData mImageInfo,boolean ishdsp){
		mDotTimeInfo=mInfo;
		mImageInfoData=mImageInfo;
		isHDSP=ishdsp;
		Log.v("LEM", "setFileParams mImageInfoData.data="+"");
		if(mImageInfoData.data==null||mImageInfoData.data.equals("")){
			hasLecture=false;
			if(mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
				isPortScreen=true;
			}else{
				isPortScreen=false;
			}
			if(isPortScreen){
				mPlayer.setViewSize(768,600);
			}else{
				mPlayer.setViewSize(1280,720);
			}
		}else{
			hasLecture=true;
			mPlayer.setViewSize(VIEW_WIDTH,VIEW_HEIGHT);
		}
	}

	/**
	 * 设置播放路径
	 * */
	private void setUri(String path){
		// The path is kept for statistics, the preference key and the video id, even when there is
		// no player.
		mPath=path;
		if(mPlayer!=null)
			mPlayer.setUri(path);
	}

	/**
	 * 设置播放路径并且设置视频上次播放播放位置
	 * @param path 播放文件路径
	 * @param offset 视频开始播放位置
	 * */
	private void setUri(String path,int offset){
		// As setUri(path), but also passes the start offset to the player.
		mPath=path;
		if(mPlayer!=null)
			mPlayer.setUri(path,offset);
	}

	/**
	 * 加载播放器并初始化
	 */
	private void initview(){
		//获得资源包的Context
		try{
			// Layouts, drawables and ids are read from a separate installed package. If it is
			// missing the stack trace is printed and resContext stays null.
			resContext=mContext.createPackageContext("com.dortevio.res",Context.CONTEXT_IGNORE_SECURITY);
			res=resContext.getResources();
		}catch(PackageManager.NameNotFoundException e1){
			e1.printStackTrace();
		}
		LayoutInflater inflater=LayoutInflater.from(resContext);
		if(inflater!=null){
			rootView=inflater.inflate(res.getLayout(R.layout.main),null);
		}
		hdmImageView=(ImageView)rootView.findViewById(R.id.hdm);
		mPlayer=new AvyVideoPlayer(mContext);
		playercontainer=(LinearLayout)rootView.findViewById(R.id.playercontainer);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
		lp.gravity=Gravity.CENTER;
		// The player fills playercontainer and is centered, so window size changes resize it
		// unless turnToLarge sets an explicit size.
		playercontainer.addView(mPlayer,lp);
		videoContainer=(RelativeLayout)rootView.findViewById(R.id.videoContainer);
		progresswaitBar=(ProgressBar)rootView.findViewById(R.id.loadwait);
		exercise=(ImageView)rootView.findViewById(R.id.exercise);

		mPlayer.setListener(avyListener);
		mPlayer.setViewSize(VIEW_WIDTH,VIEW_HEIGHT);
		LayoutInflater inflater1=LayoutInflater.from(resContext);
		if(inflater1!=null){
			// The lecture layout is chosen by the orientation at construction time and is not
			// inflated again after a rotation.
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				lectureView = inflater1.inflate(res.getLayout(R.layout.lectureview_que),null);
				isPortScreen=true;
			}else{
				lectureView = inflater1.inflate(res.getLayout(R.layout.lectureview), null);
				isPortScreen=false;
			}
		}

		lectureTextView=(TextView)lectureView.findViewById(R.id.context);
		lectureTitle=(TextView)lectureView.findViewById(R.id.course);
		isRelease=false;

		LayoutInflater inflater2=LayoutInflater.from(resContext);
		if(inflater2!=null){
			mathContainer=inflater2.inflate(res.getLayout(R.layout.math_container),null);
		}

		// The default button image. MSG_ADDSUBJECT and the full-screen switches read its size to
		// place the button, so it must exist before any of them runs.
		exerciseBmp=BitmapFactory.decodeResource(resContext.getResources(),R.drawable.exercisebt);
	}

	/**
	 * 初始化视频窗口参数
	 */
	private void initwindow(){
		// wm and wm1 are the same service. Separate params let the root window and the lecture
		// panel be placed on their own.
		wm=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		wm1=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		wp=new WindowManager.LayoutParams();
		wp1=new WindowManager.LayoutParams();
		wp.gravity=Gravity.LEFT|Gravity.TOP;
		wp.format=PixelFormat.OPAQUE;
		wp.flags|=LayoutParams.FLAG_NOT_FOCUSABLE;
		wp.flags|=LayoutParams.FLAG_HARDWARE_ACCELERATED;
		wp.flags|=LayoutParams.FLAG_FULLSCREEN;
		wp.type=LayoutParams.TYPE_APPLICATION;
		wp.width=VIEW_WIDTH;
		wp.height=VIEW_HEIGHT;
		wp.x=VIEW_X;
		wp.y=VIEW_Y;

		wp1.gravity=Gravity.LEFT|Gravity.TOP;
		wp1.format=PixelFormat.OPAQUE;
		wp1.flags|=LayoutParams.FLAG_NOT_FOCUSABLE;
		wp1.flags|=LayoutParams.FLAG_HARDWARE_ACCELERATED;
		wp1.type=LayoutParams.TYPE_APPLICATION;
		wp1.flags|=LayoutParams.FLAG_FULLSCREEN;
		// wp1 starts VIEW_HEIGHT wide and 300 high, and showLectureWM replaces these values before
		// the panel is first added.
		wp1.width=VIEW_HEIGHT;
		wp1.height=300;
		wp1.windowAnimations=android.R.style.Animation_Translucent;
		// Adding the same view twice to a WindowManager throws, so the root view is added only
		// while it has no parent.
		if(rootView.getParent()==null)
			wm.addView(rootView,wp);
		scaleDetector=new ScaleGestureDetector(mContext,new MyScaleDetector());
		mMoveDector=new GestureDetector(mContext,new MyGestureDetector());
		// Every touch on the player goes to both detectors, and returning true consumes it, so
		// views below get no touches.
		mPlayer.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v,MotionEvent e){
				// On finger up the logo is shown again, since a pinch hides it; the window is
				// pushed only if a scroll was flagged.
				if(e.getAction()==MotionEvent.ACTION_UP){
					if(isScrollTouch){
						isScrollTouch=false;
						wm.updateViewLayout(rootView,wp);
						showLectureWM();
					}
					showLogo();
				}
				scaleDetector.onTouchEvent(e);
				mMoveDector.onTouchEvent(e);
				return true;
			}
		});
	}

	/**
	 * One receiver handles every exercise and flash action, registered on mContext and
	 * unregistered in releasePlayer.
	 */
	private void registerTestOverReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction(Action_Exercise_Finish);
		filter.addAction(Action_Exercise_Show);
		filter.addAction(Action_Flash_Finish);
		filter.addAction(Action_Flash_Pause);
		filter.addAction(Action_Cancel_Myself);
		mContext.registerReceiver(testOverReceiver,filter);
	}

	/**
	 * Opens the item at subjectIndex. Multi-question and single-question items become quiz JSON
	 * for an exercise activity, flash type 1 opens a math model in its own window, and flash type
	 * 12 starts a flash activity. Fields are read from subjectItem by position: 0 type, 3 intro, 4
	 * question, 5 blank, 6 options, 7 answer, 8 shown answer, 9 analysis, 10 score, 11 keywords.
	 */
	private void gotoExersice(){

		// isWinHide is reset so that the hideWindow(true) calls below take the branch that backs
		// up the geometry and removes the window.
		isMovedWindow=true;
		isWinHide=false;
		if(mDotTimeInfo.itemlist.get(subjectIndex).isMul){

			gotoexersice=true;
			if(mExersiceListener!=null){
				mExersiceListener.onExersice(true);
			}
			MicroVideoPaperContent mContent=new MicroVideoPaperContent();
			MultiQuestion mulQuestion=new MultiQuestion();
			// The first entry of subjectItemlist describes the group, and entries 1 onward become
			// its sub-questions, so a list of 4 gives 3 questions. Integer.parseInt throws
			// NumberFormatException when the type field is not a number.
			int multype=Integer.parseInt(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem[0]);
			mulQuestion.type=multype;
			if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length>=3){
				mulQuestion.intro=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem[3];
			}
			if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length>=4){
				mulQuestion.question=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem[4];
			}
			mulQuestion.questions=new SingleQuestion[mDotTimeInfo.itemlist.get(
				subjectIndex).subjectItemlist.size()-1];
			for(int i=1;i<mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist
				.size();i++){
				int subjecttype=Integer.parseInt(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(
					i).subjectItem[0]);
				SingleQuestion question=new SingleQuestion();
				question.type=subjecttype;
				if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(i).subjectItem.length>=3){
					question.intro=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(
						i).subjectItem[3];
				}
				if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(i).subjectItem.length>=4){
					question.question=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(
						i).subjectItem[4];
				}
				if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(i).subjectItem.length>=6){
					question.options=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(
						i).subjectItem[6];
				}
				if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(i).subjectItem.length>=5){
					question.blank=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(
						i).subjectItem[5];
				}
				if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(i).subjectItem.length>=7){
					question.answer=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(
						i).subjectItem[7];
				}
				if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(i).subjectItem.length>=8){
					question.dispAnswer=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(
						i).subjectItem[8];
				}
				if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(i).subjectItem.length>=9){
					question.analyse=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(
						i).subjectItem[9];
				}
				if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(i).subjectItem.length>=10){
					question.score=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(
						i).subjectItem[10];
				}
				if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(i).subjectItem.length>=11){
					question.kws=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(i).subjectItem[11];
				}
				mulQuestion.questions[i-1]=question;
			}
			Quiz mquiz=new Quiz();
			// count is the full list size, header included, so the 4-entry example gives 4.
			mquiz.count=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.size();
			mquiz.type=new byte[1];
			mquiz.type[0]=(byte)multype;
			mquiz.questions=new MultiQuestion[1];
			mquiz.questions[0]=mulQuestion;
			mContent.quiz=mquiz;
			mContent.type=1;
			Intent it=new Intent();
			it.setAction("com.dortevio.midtesting.action.exercise");
			String temp=mContent.writeToJsonString();
			// Turns each escaped carriage return in the JSON text into an escaped line feed before
			// it is sent.
			temp=temp.replace("\\r","\\n");
			it.putExtra("data",temp);
			it.putExtra("from",13);
			mContext.startActivity(it);
		}else if(mDotTimeInfo.itemlist.get(subjectIndex).isSubject){
			gotoexersice=true;
			if(mExersiceListener!=null){
				mExersiceListener.onExersice(true);
			}
			int subjecttype=Integer.parseInt(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem[0]);
			SingleQuestion question=new SingleQuestion();
			question.type=subjecttype;
			if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length>=3){
				question.intro=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem[3];
			}
			if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length>=4){
				question.question=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem[4];
			}
			if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length>=6){
				question.options=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem[6];
			}
			if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length>=5){
				question.blank=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem[5];
			}
			if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length>=7){
				question.answer=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem[7];
			}
			if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length>=8){
				question.dispAnswer=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem[8];
			}
			if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length>=9){
				question.analyse=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem[9];
			}
			if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length>=10){
				question.score=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem[10];
			}
			if(mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem.length>=11){
				question.kws=mDotTimeInfo.itemlist.get(subjectIndex).subjectItemlist.get(0).subjectItem[11];
			}

			MicroVideoPaperContent mContent=new MicroVideoPaperContent();
			Quiz mquiz=new Quiz();
			mquiz.count=1;
			mquiz.type=new byte[1];
			mquiz.type[0]=(byte)subjecttype;
			mquiz.questions=new SingleQuestion[1];
			mquiz.questions[0]=question;
			mContent.quiz=mquiz;
			mContent.type=1;
			Intent it=new Intent();
			it.setAction("com.dortevio.midtesting.action.exercise");
			String temp=mContent.writeToJsonString();
			temp=temp.replace("\\r","\\n");
			it.putExtra("data",temp);
			it.putExtra("from",13);
			mContext.startActivity(it);
		}else if(mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.type==1){
			isShowingFlash=true;
			if(exercise!=null){
				exercise.setVisibility(View.INVISIBLE);
			}

			SCREEN_WIDTH=mContext.getResources().getDisplayMetrics().widthPixels;
			SCREEN_HEIGHT=mContext.getResources().getDisplayMetrics().heightPixels;
			hideWindow(true);
			if(mController!=null){
				mController.setLocked(true);
			}
			// A container still attached from an earlier open is removed first, since adding an
			// attached view again would throw.
			if(wmModel!=null&&mathContainer!=null&&mathContainer.getParent()!=null){
				wmModel.removeView(mathContainer);
			}
			wmModel=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			wpModel=new WindowManager.LayoutParams();
			wpModel.gravity=Gravity.LEFT|Gravity.TOP;
			wpModel.format=PixelFormat.RGBA_8888;
			wpModel.flags|=LayoutParams.FLAG_NOT_FOCUSABLE;
			wpModel.flags|=LayoutParams.FLAG_HARDWARE_ACCELERATED;
			if(!isFullScreen){
				wpModel.type=LayoutParams.TYPE_APPLICATION;
				wpModel.width=ViewGroup.LayoutParams.WRAP_CONTENT;
				wpModel.height=ViewGroup.LayoutParams.WRAP_CONTENT;
				// Clearing FLAG_NOT_FOCUSABLE lets the container take key focus, so the back key
				// reaches the listener below.
				wpModel.flags&=~LayoutParams.FLAG_NOT_FOCUSABLE;
				wpModel.flags|=LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON|LayoutParams.FLAG_BLUR_BEHIND;
				wpModel.x=wp.x;
				wpModel.y=wp.y;

				mathView=new MathModelView(mContext);
				if(MODEL==HOR_MODEL){
					mathView.setFilePath(mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.path);
					mathView.measure(0,0);
				}
			}else{
				wpModel.type=LayoutParams.TYPE_PHONE;
				wpModel.width=ViewGroup.LayoutParams.WRAP_CONTENT;
				wpModel.height=ViewGroup.LayoutParams.WRAP_CONTENT;
				wpModel.flags&=~LayoutParams.FLAG_NOT_FOCUSABLE;
				wpModel.flags|=LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON|LayoutParams.FLAG_BLUR_BEHIND;
				wpModel.gravity=Gravity.CENTER;

				mathView=new MathModelView(mContext);
				if(MODEL==HOR_MODEL){
					mathView.setFilePath(mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.path);
					mathView.measure(0,0);
				}
			}

			ImageButton cancelButton=(ImageButton)mathContainer.findViewById(R.id.cancel);
			ScrollView line=(ScrollView)mathContainer.findViewById(R.id.line);
			TextView modeltitle=(TextView)mathContainer.findViewById(R.id.title);
			modeltitle.setText("互动");

			android.widget.LinearLayout.LayoutParams lp=new android.widget.LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			line.removeAllViews();
			line.addView(mathView,lp);
			// Closing, by this button or the back key, removes the window, clears the flags,
			// restores the player window, replays after 800 ms and unlocks the controller.
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v){
					if(wmModel!=null&&mathContainer!=null&&mathContainer.getParent()!=
						null){
						wmModel.removeView(mathContainer);
						isStartingExercise=false;
						isShowingFlash=false;

						if(mPlayer!=null){
							hideWindow(false);
							mHandler.removeMessages(MSG_DELAYREPALY);
							mHandler.sendEmptyMessageDelayed(MSG_DELAYREPALY,800);
							if(mController!=null){
								mController.setLocked(false);
							}
						}
					}
				}

			});
			mathContainer.setFocusableInTouchMode(true);
			mathContainer.requestFocusFromTouch();
			mathContainer.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v,int keyCode,KeyEvent event){
					if(keyCode==KeyEvent.KEYCODE_BACK){
						if(wmModel!=null&&mathContainer!=null&&mathContainer.getParent()
							!=null){
							wmModel.removeView(mathContainer);
							isShowingFlash=false;
							isStartingExercise=false;
							if(mPlayer!=null){
								hideWindow(false);
								mHandler.removeMessages(MSG_DELAYREPALY);
								mHandler.sendEmptyMessageDelayed(MSG_DELAYREPALY,800);
								if(mController!=null){
									mController.setLocked(false);
								}
							}
						}
						// Back returns false after closing, while every other key is consumed so
						// the math view keeps focus.
						return false;
					}
					return true;
				}
			});
			if(mathContainer.getParent()==null){
				wmModel.addView(mathContainer,wpModel);
			}
		}else if(mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.type==12){
			if(mExersiceListener!=null){
				mExersiceListener.onExersice(true);
			}
			isShowingFlash=true;
			hideWindow(true);
			if(mController!=null){
				mController.setLocked(true);
			}
			SCREEN_WIDTH=mContext.getResources().getDisplayMetrics().widthPixels;
			SCREEN_HEIGHT=mContext.getResources().getDisplayMetrics().heightPixels;
			Bundle bundle=new Bundle();
			bundle.putString("path",mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.path);

			int width=mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.width;
			int height=mDotTimeInfo.itemlist.get(subjectIndex).mExtendFlash.height;

			int x=0;
			int y=0;
			RectAngle angle=new RectAngle();
			if(!isFullScreen){
				setVideoSizeMatchScreen(SCREEN_HEIGHT,850,height,width,angle);
				x=wp.x;
				y=wp.y;
				bundle.putInt("width",angle.width);
				bundle.putInt("height",angle.height);
				bundle.putInt("left",x);
				bundle.putInt("top",y);

				bundle.putBoolean("mIsDismiss",false);
				bundle.putBoolean("is_dialog_style",true);
				bundle.putBoolean("isFullScreen",false);
			}else{
				// Full screen uses fixed bounds of 1250x680 with left 15 and top 59.
				x=0;
				y=72;
				bundle.putInt("width",1250);
				bundle.putInt("height",680);
				bundle.putInt("left",x+15);
				bundle.putInt("top",y-13);
				bundle.putBoolean("mIsDismiss",false);
				bundle.putBoolean("is_dialog_style",true);
				bundle.putBoolean("isFullScreen",true);
			}
			if(mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
				bundle.putInt("screenOrientation",ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				bundle.putInt("screenOrientation",ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			Intent intent1=new Intent("android.intent.action.MicroVideoFlashPlayer");
			intent1.putExtras(bundle);
			((Activity)mContext).startActivityForResult(intent1,0);
		}
	}

	/**
	 * The owner should release the player only when no flash and no question exercise is open.
	 */
	public boolean shouldRelease(){
		if(!isShowingFlash&&!gotoexersice){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 根据传入的w,h按宽高比和父窗口一样的大小来设计自己view的大小
	 **/
	private void setVideoSizeMatchScreen(int screenH,int screenW,int videoH,int videoW,
	                                     RectAngle angle){
		if(((float)videoW/videoH)>((float)screenW/screenH)){
			angle.width=screenW;
			angle.height=angle.width*videoH/videoW;
		}else{
			angle.height=screenH;
			angle.width=angle.height*videoW/videoH;
		}
	}

	/**
	 * Sends the position and duration to the controller and posts the next MSG_UPDATEPROGRESS in
	 * 100 ms. The remove before the send keeps the loop to one pending message.
	 */
	private void setProgress(){
		int position=0;
		int duration=0;
		if(mPlayer!=null){
			position=mPlayer.getPosition();
			duration=mPlayer.getDuration();
		}
		if(mController!=null)
			mController.setTimes(position,duration);
		mHandler.removeMessages(MSG_UPDATEPROGRESS);
		mHandler.sendEmptyMessageDelayed(MSG_UPDATEPROGRESS,100);
	}

	/**
	 * Used right after a seek, when the player may still report the old position.
	 */
	private void setProgress(int position){
		int duration=0;
		if(mPlayer!=null){
			duration=mPlayer.getDuration();
		}
		if(mController!=null)
			mController.setTimes(position,duration);
		mHandler.removeMessages(MSG_UPDATEPROGRESS);
		mHandler.sendEmptyMessageDelayed(MSG_UPDATEPROGRESS,100);
	}

	/**
	 * The center of the current window, used as the fixed point of the pinch.
	 */
	private void setZoomPosition(){
		mZoomX=wp.x+wp.width/2;
		mZoomY=wp.y+wp.height/2;
	}

	/**
	 * Resizes the window by the change from the current scale to scale, around mZoomX/mZoomY. The result is
	 * clamped to the screen, then kept between VIDEOWIDTH_MIN and VIDEOWIDTH_MAX wide. Does
	 * nothing until the video size is known.
	 */
	private void setZoomScale(float scale){
		if(mActualScale!=scale){
			if(videoWidth==0||videoHeight==0){
				return;
			}
			// The new size is relative to the current window: scale 1.1 after 1.0 turns an 800 px
			// width into 880. The pinch center stays put, so the new origin is the center minus
			// half the new size.
			float ratio=scale/mActualScale;
			mActualScale=scale;
			int toWidth=(int)(wp.width*ratio+0.5f);
			Log.v("LEM", "setZoomScale toWidth="+toWidth);
			int toHeight=(int)(wp.height*ratio+0.5f);

			// Heights that match the width bounds at the video's aspect. For a 1280x720 video with
			// bounds 768 and 540 these are 432 and 303.
			int max_H=(int)(((float)videoHeight*VIDEOWIDTH_MAX)/videoWidth);
			int min_H=(int)(((float)videoHeight*VIDEOWIDTH_MIN)/videoWidth);

			int toX=(int)(mZoomX-toWidth/2+0.5f);
			int toY=(int)(mZoomY-toHeight/2+0.5f);
			Log.v("LEM", "setZoomScale hasLecture="+hasLecture);

			// The size is clamped to the screen first, then the origin, so the window always lies
			// fully on the screen.
			toWidth=toWidth>SCREEN_WIDTH?SCREEN_WIDTH:toWidth;
			toHeight=toHeight>SCREEN_HEIGHT?SCREEN_HEIGHT:toHeight;
			toX=toX<0?0:(toX<SCREEN_WIDTH?toX:SCREEN_WIDTH);
			toY=toY<0?0:(toY<SCREEN_HEIGHT?toY:SCREEN_HEIGHT);
			toX=(toX+toWidth)<SCREEN_WIDTH?toX:(SCREEN_WIDTH-toWidth);
			toY=(toY+toHeight)<SCREEN_HEIGHT?toY:(SCREEN_HEIGHT-toHeight);

			// Reaching either maximum snaps to the maximum size, keeps the old origin and sets
			// mFullScreen, which stops further growth in onScale. The minimum check below does the
			// same for shrinking.
			if(toWidth<VIDEOWIDTH_MAX&&toHeight<max_H){
				mFullScreen=false;
			}else{
				mFullScreen=true;
				toWidth=VIDEOWIDTH_MAX;
				toHeight=max_H;
				toX=wp.x;
				toY=wp.y;
			}
			if(toWidth>VIDEOWIDTH_MIN&&toHeight>min_H){
				isSmallest=false;
			}else{
				isSmallest=true;
				toWidth=VIDEOWIDTH_MIN;
				toHeight=min_H;
				toX=wp.x;
				toY=wp.y;
			}

			// The lecture panel and logo are hidden while zooming; MSG_SHOW_WINDOW shows them
			// again after the pinch ends.
			hideLectureWM();
			hideLogo();
			adjustWindowSize(toX,toY,toWidth,toHeight,true);
		}

	}

	/**
	 * Does nothing when the geometry is unchanged. With scale true only the player's layout gets
	 * the new box and the window is pushed later; with scale false the window is pushed at once.
	 */
	private void adjustWindowSize(int x,int y,int width,int height,boolean scale){
		if(!(wp.x==x&&wp.y==y&&wp.width==width&&wp.height==height)){
			wp.x=x;
			wp.y=y;
			wp.width=width;
			wp.height=height;
			makeParamsEven(wp);
			if(!scale){
				updateRootViewLayout();
			}else{
				if(mPlayer!=null){
					mPlayer.updateLayout(wp.x,wp.y,wp.width,wp.height);
				}
			}
		}
	}

	/**
	 * Rounds each odd value down by one, so 881 becomes 880 and -3 becomes -4.
	 */
	private void makeParamsEven(WindowManager.LayoutParams params){
		if(params.x%2!=0){
			params.x--;
		}
		if(params.y%2!=0){
			params.y--;
		}
		if(params.width%2!=0){
			params.width--;
		}
		if(params.height%2!=0){
			params.height--;
		}
	}

	/**
	 * Pushes wp only while the root view is attached, since updating a detached view throws;
	 * lecture panel and logo follow the new geometry.
	 */
	private void updateRootViewLayout(){
		if(rootView!=null&&rootView.getParent()!=null){
			wm.updateViewLayout(rootView,wp);
		}
		showLectureWM();
		showLogo();
	}

	/**
	 * 音量调节
	 * */
	private void setPlayerVolumn(boolean turnbig){
		// The step is a tenth of the maximum when the maximum is over 10, else 1: a maximum of 15
		// gives steps of 1 and 25 gives 2. The result is clamped to 0..max, and flag 0 shows no
		// volume panel.
		if (mPlayer == null) {
			return;
		}
		AudioManager am=(AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		int max=am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volume=am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int step=0;
		if (max > 10) {
			step = max / 10;
		} else {
			step = 1;
		}
		if(turnbig){
			int temp=0;
			temp=volume>=max?max:volume+step;
			if (temp >= max) {
				temp = max;
			}
			am.setStreamVolume(AudioManager.STREAM_MUSIC,temp,0);
		}else{
			int temp=0;
			temp=volume<=0?0:(volume-step);
			if (temp < 0) {
				temp = 0;
			}
			am.setStreamVolume(AudioManager.STREAM_MUSIC,temp,0);
		}
	}

	/**
	 * 前进后退视频
	 * */
	private void setPlayerForward(boolean forward){
		if(mPlayer==null)
			return;
		int durtion=mPlayer.getDuration();
		int position=mPlayer.getPosition();
		if(forward){//前进5s
			// A forward skip within the last 5 s is ignored rather than clamped to the end.
			if(position+5000<durtion){
				mPlayer.seekTo(position+5000,false);
			}
		}else{//后退：播放中20s，暂停时5s
			if(mPlayer.isPlaying()){
				if(position-20000<=0){
					mPlayer.seekTo(0,false);
				}else{
					mPlayer.seekTo(position-20000,false);
				}
			}else{
				if(position-5000<=0){
					mPlayer.seekTo(0,false);
				}else{
					mPlayer.seekTo(position-5000,false);
				}
			}
		}
	}

	/**
	 * Gesture handling on the player. Only flings act, and only in full screen; taps refresh the
	 * controller.
	 */
	private class MyGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e){
			if(isShowingFlash){
				return true;
			}
			isScrollTouch=false;
			return true;
		}

		public void onShowPress(MotionEvent e){
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e){
			// A single tap shows the controller in its current state and does nothing while a
			// flash is open.
			if (mPlayer != null && mController != null && !isShowingFlash) {
				if (mPlayer.isPlaying()) {
					if (mController != null) {
						mController.showPlaying();
					}
				} else {
					if (mController != null) {
						mController.showPaused();
					}
				}
			}
			return super.onSingleTapUp(e);
		}

		/**
		 * Scrolls are consumed without moving the window.
		 */
		@Override
		public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,
		                        float distanceY){
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,
		                       float velocityY) {
			// Flings are ignored outside full screen, and so are near-still ones: under 110 ms
			// with less than 1 px of movement, or over 1500 ms with less than 2 px. The faster
			// axis decides: beyond 1200 px/s horizontally the video seeks, beyond 850 px/s
			// vertically the volume changes. A fling at -1500 and 300 px/s rewinds.
			int direction=-1;
			if(!isFullScreen){
				return true;
			}
			if(e2.getEventTime()-e1.getDownTime()<110&&e2.getX()-e1.getX()>-1.0f&&e2.getX()-e1.getX
				()<1.0f&&e2.getY()-e1.getY()>-1.0f&&e2.getY()-e1.getY()<1.0f){
				return false;
			}
			if(e2.getEventTime()-e1.getDownTime()>1500&&e2.getX()-e1.getX()>-2.0f&&e2.getX()-e1.getX
				()<2.0f&&e2.getY()-e1.getY()>-2.0f&&e2.getY()-e1.getY()<2.0f){
				return false;
			}
			if(Math.abs(velocityX)>Math.abs(velocityY)){//横向移动
				if(velocityX<-1200){//向左
					direction=TO_LEFT;
					setPlayerForward(false);
					Log.v("LEM", "TO_LEFT");
				}
				if(velocityX>1200){//向右
					direction=TO_RIGHT;
					setPlayerForward(true);
					Log.v("LEM", "TO_RIGHT");
				}
			}else{
				if(velocityY<-850){//向上
					direction=TO_TOP;
					setPlayerVolumn(true);
					Log.v("LEM", "TO_TOP");
				}
				if(velocityY>850){//向下
					direction=TO_BOTTOM;
					setPlayerVolumn(false);
					Log.v("LEM", "TO_BOTTOM");
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e){
		}

		@Override
		public boolean onDoubleTap(MotionEvent e){
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e){
			return super.onDoubleTapEvent(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e){
			return true;
		}
	}

	/**
	 * Turns pinches into setZoomScale calls, each step limited to 10% of the current scale and
	 * steps under 0.01 ignored. A factor of 1.3 at scale 1.0 becomes 1.1. Growth stops once
	 * mFullScreen is set and shrinking once isSmallest is set.
	 */
	private class MyScaleDetector implements OnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector){
			if(isShowingFlash||isFullScreen)
				return true;
			if(!isScaleTouch){
				isScaleTouch=true;
				if(mController!=null)
					mController.hide();
			}
			float scale=detector.getScaleFactor()*mActualScale;
			if(scale>mActualScale){
				if (mFullScreen) {
					return true;
				}
				scale=Math.min(scale,mActualScale*1.1f);
			}else{
				if(isSmallest){
					return true;
				}
				scale=Math.max(scale,mActualScale*0.9f);
			}

			if(Math.abs(scale-mActualScale)<0.01f){
				Log.v("LEM", "Math.abs(scale-mActualScale)="+Math.abs(scale-mActualScale));
				return true;
			}
			setZoomScale(scale);
			return true;
		}

		/**
		 * Cancels a pending relayout, hides the controller, fixes the zoom center at the window
		 * center and records the video size.
		 */
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector){
			if(isShowingFlash)
				return true;
			mHandler.removeMessages(MSG_SHOW_WINDOW);
			isScaleTouch=true;
			if(mController!=null)
				mController.hide();
			setZoomPosition();
			if(mPlayer!=null){
				VIDEO_W=mPlayer.getVideoWidth();
				VIDEO_H=mPlayer.getVideoHeight();
			}
			return true;
		}

		/**
		 * Shows the window 300 ms after the pinch ends. MSG_SHOW_WINDOW clears isScaleTouch and
		 * pushes wp, then shows the lecture panel and logo again.
		 */
		@Override
		public void onScaleEnd(ScaleGestureDetector detector){
			if(isShowingFlash)
				return;
			if(mController!=null){
				mController.hide();
				mController.changeScreenSize(true,true);
			}
			mHandler.removeMessages(MSG_SHOW_WINDOW);
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_WINDOW,300);
		}

	}

	/**
	 * Output holder for setVideoSizeMatchScreen.
	 */
	private class RectAngle {
		public int width=0;
		public int height=0;
	}

	/**
	 * Measures str with a temporary TextView's paint. setTextSize(float) takes scaled pixels, so
	 * the result depends on the font scale.
	 */
	private int getTextWidth(String str,int textSize){
		TextView textView=new TextView(mContext);
		textView.setTextSize(textSize);
		// 获取Textview的画笔对象
		TextPaint tp=textView.getPaint();

		return(int)tp.measureText(str);

	}

	/**
	 * Listener interfaces and setters for the owner. Each setter replaces the previous listener,
	 * and null turns the callback off.
	 */
	public interface OnModeChangeListener {
		public void onChanged(boolean isFullScreen);
	}

	public interface OnShutDownListener {
		public void onShutDown();
	}

	public interface OnPlayCompleteListener {
		public void onComplete();
	}

	public interface OnStartPlayListener {
		public void onStartPlay();
	}

	public void setOnStartPlayListener(OnStartPlayListener ls){
		startPlayListener=ls;
	}

	public void setOnShutDownListener(OnShutDownListener ls){
		shutDownListener=ls;
	}

	public void setOnModeChangeListener(OnModeChangeListener ls){
		modeChangeListener=ls;
	}

	public void setOnPlayCompleteListener(OnPlayCompleteListener ls){
		completeListener=ls;
	}

	/**
	 * Saves the floating geometry in backup_*1, apart from backup_*, which hideWindow and
	 * moveWindow use. The window then fills the screen and the player gets an explicit size,
	 * fitted with even bars. The exercise button is placed again for the new window, and the
	 * lecture panel is closed.
	 */
	private void turnToLarge(){
		Log.v("LEM", "turnToLarge-------------------------");
		if(isFullScreen){
		}else{
			isFullScreen=true;
			backup_W1=wp.width;
			backup_H1=wp.height;
			backup_X1=wp.x;
			backup_Y1=wp.y;
			if(MODEL==HOR_MODEL){
				Log.v("LEM", "MODEL.equals!!!!!!!!!!!!!!!!!!!!!!!!!");
				wp.width=SCREEN_WIDTH;
				wp.height=SCREEN_HEIGHT;
				fullScreenResize(wp.width,wp.height);
				wp.x=targetX;
				wp.y=targetY;
				Log.v("LEM", "turnToLarge wp.width="+wp.width);
				Log.v("LEM", "turnToLarge wp.height="+wp.height);
				Log.v("LEM", "turnToLarge wp.x="+wp.x);
				Log.v("LEM", "turnToLarge wp.y="+wp.y);

				Log.v("LEM", "turnToLarge wp.width="+wp.width);
				Log.v("LEM", "turnToLarge wp.height="+wp.height);
				Log.v("LEM", "turnToLarge SCREEN_HEIGHT="+SCREEN_HEIGHT);
				Log.v("LEM", "turnToLarge SCREEN_WIDTH="+SCREEN_WIDTH);
			}
			LinearLayout.LayoutParams lParams=(LinearLayout.LayoutParams)mPlayer.getLayoutParams();
			if(MODEL==HOR_MODEL){
				lParams.width=targetW;
				lParams.height=targetH;
				Log.v("LEM", "turnToLarge targetH="+targetH);
				Log.v("LEM", "turnToLarge targetW="+targetW);
			}
			mPlayer.setLayoutParams(lParams);
			wm.updateViewLayout(rootView,wp);
			if(mController!=null){
				mController.showLectureBt(false);
				mController.changeScreenSize(true,true);
				mController.setFullScreen(true);
			}
			int bitH=exerciseBmp.getHeight();
			int bitW=exerciseBmp.getWidth();

			int screenWidth=wp.width;
			int screenHeight=wp.height;
			int btW=112;
			int btH=btW*bitH/bitW;
			int x=screenWidth-btW-50;
			int y=(screenHeight-btH)/2;
			AbsoluteLayout.LayoutParams lp=new AbsoluteLayout.LayoutParams(
				btW,
				btH,
				x,y
			);
			exercise.setLayoutParams(lp);
			if(hasLecture){
				hideLectureWM();
				isShowingLecture=false;
				if(mController!=null){
					mController.setShowLecture(isShowingLecture);
				}
			}
		}
	}

	/**
	 * Undoes turnToLarge: restores backup_*1 and lets the player fill the window again. The
	 * lecture button comes back when the file has lecture text, but the panel stays closed.
	 */
	public void turnToSmall(){
		if(isFullScreen){
			if(mPlayer==null)
				return;
			isFullScreen=false;
			wp.width=backup_W1;
			wp.height=backup_H1;
			wp.x=backup_X1;
			wp.y=backup_Y1;
			LinearLayout.LayoutParams lParams=(LinearLayout.LayoutParams)mPlayer.getLayoutParams();
			lParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
			lParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
			mPlayer.setLayoutParams(lParams);
			wm.updateViewLayout(rootView,wp);
			if(mController!=null){
				mController.showLectureBt(hasLecture);
				mController.changeScreenSize(true,true);
				mController.setFullScreen(false);
			}
			int bitH=exerciseBmp.getHeight();
			int bitW=exerciseBmp.getWidth();

			int screenWidth=wp.width;
			int screenHeight=wp.height;
			int btW=112;
			int btH=btW*bitH/bitW;
			int x=screenWidth-btW-50;
			int y=(screenHeight-btH)/2;
			AbsoluteLayout.LayoutParams lp=new AbsoluteLayout.LayoutParams(
				btW,
				btH,
				x,y
			);
			exercise.setLayoutParams(lp);
			if(hasLecture){
				if(mController!=null){
					mController.setShowLecture(false);
				}
			}
		}
	}

	/**
	 * Fits the video into the screen by height first, then by width if that is too wide. A
	 * 1280x720 video on 1920x1080 fills the screen, a square 720x720 one gets width 1080 at x 420,
	 * and a 1920x816 one gets height 816 at y 132.
	 */
	private void fullScreenResize(int screen_w,int screen_h){
		if(mPlayer!=null&&mPlayer.getVideoHeight()!=0&&mPlayer.getVideoWidth()!=0){
			int height=mPlayer.getVideoHeight();
			int width=mPlayer.getVideoWidth();
			targetW=screen_h*width/height;
			if(targetW>screen_w){
				targetH=screen_w*height/width;
				targetW=screen_w;
				targetX=0;
				targetY=(screen_h-targetH)/2;
			}else{
				targetH=screen_h;
				targetY=0;
				targetX=(screen_w-targetW)/2;
			}
		}
	}

	/**
	 * Reads the first line of the switch state file; "1" means a connected display. A read failure
	 * leaves the text empty and gives false.
	 */
	private boolean isHDMIInputed(){
		boolean flag=false;

		String path="/sys/devices/virtual/switch/hdmi/state";
		String temp="";
		try{
			FileReader fr=new FileReader(path);
			BufferedReader br=new BufferedReader(fr);
			temp=br.readLine();
			br.close();
		}catch(Exception e){
		}
		if(temp!=null&&!temp.equals("")){
			flag=(Integer.parseInt(temp)==1);
		}
		return flag;
	}

	/**
	 * Sets the stop flag before removing the messages, so callbacks already running do not post
	 * the cycle again.
	 */
	private void stopHDMILogoAnim(){
		isHDMIAnimStop=true;
		if(hdmImageView!=null){
			hdmImageView.setVisibility(View.INVISIBLE);
		}
		animHandler.removeMessages(ANIM_HDMI);
		animHandler.removeMessages(MSG_SHOWHDMILOGO);
		animHandler.removeMessages(ANIM_SCALEANDTRANS);
	}

	/**
	 * The logo is 180 px wide per 1024 px of window width, so 225 px in a 1280 px window, with the
	 * bitmap's aspect. Corners are inset 30 px and 20 px from a surface box centered in the
	 * window, and the bottom-right y is kept inside the window.
	 */
	private void setHDMILogoPosition(int surface_w,int surface_h){
		mWidth=surface_w;
		mHeight=surface_h;
		int screenWidth=wp.width;
		int screenHeight=wp.height;
		int bitH=hdmiBitmap.getHeight();
		int bitW=hdmiBitmap.getWidth();
		logoW=180*screenWidth/1024;
		logoH=logoW*bitH/bitW;
		hdmiPositionRB.x=(screenWidth+surface_w)/2-logoW-30;
		hdmiPositionRB.y=(screenHeight+surface_h)/2-logoH-20;
		if(hdmiPositionRB.y>(screenHeight-logoH-20)){
			hdmiPositionRB.y=screenHeight-logoH-20;
		}
		hdmiPositionRT.x=(screenWidth+surface_w)/2-logoW-30;
		hdmiPositionRT.y=(screenHeight-surface_h)/2+20;
		hdmiPositionLT.x=(screenWidth-surface_w)/2+30;
		hdmiPositionLT.y=(screenHeight-surface_h)/2+20;
		hdmiPositionLB.x=(screenWidth-surface_w)/2+30;
		hdmiPositionLB.y=(screenHeight+surface_h)/2-logoH-20;
	}

	private void initHDMIResource(){
		hdmiBitmap=BitmapFactory.decodeResource(resContext.getResources(),R.drawable.hdmilogo);
		hdmiPositionRB=new Position();
		hdmiPositionRT=new Position();
		hdmiPositionLB=new Position();
		hdmiPositionLT=new Position();
	}

	/**
	 * Always puts the logo back at the top-right corner for the given size; the cycle starts only
	 * while a display is connected.
	 */
	private void initHDMILogoAnim(int surface_w,int surface_h){
		if(hdmImageView==null)
			return;
		hdmilocal=1;
		setHDMILogoPosition(surface_w,surface_h);
		parasHDMI=new AbsoluteLayout.LayoutParams(
			logoW,
			logoH,
			hdmiPositionRT.x,hdmiPositionRT.y);
		hdmImageView.setLayoutParams(parasHDMI);
		hdmImageView.invalidate();
		if(isHDMIPluged){
			isHDMIAnimStop=false;
			if(hdmImageView!=null){
				hdmImageView.setVisibility(View.VISIBLE);
			}
			startHDMILogoAnim();
		}else{
			isHDMIAnimStop=true;
		}
	}

	/**
	 * The flip starts 10 s later, and its end schedules the shrink-and-move 1 s after.
	 */
	private void startHDMILogoAnim(){
		isHDMIAnimStop=false;
		mOver3d=new MicroVideoTurnOver3d(hdmImageView,new MicroVideoTurnOver3d.OnAnimationEndListener() {
			@Override
			public void onAnimationEnd() {
				if (!isHDMIAnimStop) {
					animHandler.removeMessages(ANIM_SCALEANDTRANS);
					animHandler.sendEmptyMessageDelayed(ANIM_SCALEANDTRANS,1000);
				}
			}
		});
		if(!isHDMIAnimStop){
			animHandler.removeMessages(ANIM_HDMI);
			animHandler.sendEmptyMessageDelayed(ANIM_HDMI,10 * 1000);
		}
	}

	/**
	 * Moves the logo a fifth of the surface size toward the center from its corner while shrinking
	 * it to 40% and fading it out over 3 s.
	 */
	private void hdmiScaleAndTransLogo(int surfaceWidth,int surfaceHeight){
		hdmiScaleAnTransAnim=new AnimationSet(true);
		TranslateAnimation trans=null;

		if(hdmilocal==LOCAL_RB){
			trans=new TranslateAnimation(
				0,-surfaceWidth/5,
				0,-surfaceHeight/5
			);
		}else if(hdmilocal==LOCAL_RT){
			trans=new TranslateAnimation(
				0,-surfaceWidth/5,
				0,surfaceHeight/5
			);
		}else if(hdmilocal==LOCAL_LT){
			trans=new TranslateAnimation(
				0,surfaceWidth/5,
				0,surfaceHeight/5
			);
		}else if(hdmilocal==LOCAL_LB){
			trans=new TranslateAnimation(
				0,surfaceWidth/5,
				0,-surfaceHeight/5
			);
		}

		trans.setDuration(3000);

		ScaleAnimation scale=new ScaleAnimation(1.0f,0.4f,1.0f,0.4f);
		scale.setDuration(3000);

		AlphaAnimation alpha=new AlphaAnimation(1.0f,0.0f);
		alpha.setDuration(3000);

		hdmiScaleAnTransAnim.addAnimation(scale);
		hdmiScaleAnTransAnim.addAnimation(trans);
		hdmiScaleAnTransAnim.addAnimation(alpha);
		if(hdmImageView!=null){
			hdmImageView.startAnimation(hdmiScaleAnTransAnim);
		}

		hdmiScaleAnTransAnim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Advances the corner, then on wrap goes back to top-right, so from the start the
				// order is top-right, top-left, bottom-left, top-right. The logo is hidden at its
				// new corner until the fade-in 10 s later.
				if(hdmilocal<LOCAL_LB){
					hdmilocal++;
				}else{
					hdmilocal=LOCAL_RT;
				}
				if(hdmilocal==LOCAL_RB){
					parasHDMI=new AbsoluteLayout.LayoutParams(logoW,logoH,hdmiPositionRB.x,
						hdmiPositionRB.y);
				}else if(hdmilocal==LOCAL_RT){
					parasHDMI=new AbsoluteLayout.LayoutParams(logoW,logoH,hdmiPositionRT.x,
						hdmiPositionRT.y);
				}else if(hdmilocal==LOCAL_LT){
					parasHDMI=new AbsoluteLayout.LayoutParams(logoW,logoH,hdmiPositionLT.x,
						hdmiPositionLT.y);
				}else if(hdmilocal==LOCAL_LB){
					parasHDMI=new AbsoluteLayout.LayoutParams(logoW,logoH,hdmiPositionLB.x,
						hdmiPositionLB.y);
				}
				if(hdmImageView!=null){
					hdmImageView.setLayoutParams(parasHDMI);
					hdmImageView.invalidate();
					hdmImageView.setVisibility(View.INVISIBLE);
				}
				if (!isHDMIAnimStop) {
					animHandler.removeMessages(MSG_SHOWHDMILOGO);
					animHandler.sendEmptyMessageDelayed(MSG_SHOWHDMILOGO,10 * 1000);
				}
			}

		});
	}

	/**
	 * Hides the logo and cancels the pending steps without setting the stop flag, so showLogo can
	 * start the cycle again.
	 */
	private void hideLogo(){
		if(!isHDMIAnimStop&&hdmImageView!=null){
			hdmImageView.setVisibility(View.INVISIBLE);
			if(hdmImageView!=null){
				hdmImageView.setVisibility(View.INVISIBLE);
			}
			animHandler.removeMessages(ANIM_HDMI);
			animHandler.removeMessages(MSG_SHOWHDMILOGO);
			animHandler.removeMessages(ANIM_SCALEANDTRANS);
		}
	}

	/**
	 * Starts the cycle again from the top-right corner, sized to the current window.
	 */
	private void showLogo(){
		if(!isHDMIAnimStop&&isHDMIPluged){
			if(hdmImageView!=null){
				hdmImageView.setVisibility(View.VISIBLE);
				initHDMILogoAnim(wp.width,wp.height);
			}
		}
	}

	/**
	 * Geometry saved by hideWindow and moveWindow, apart from the full-screen backup below.
	 */
	private int backup_W=0;
	private int backup_H=0;
	private int backup_X=0;
	private int backup_Y=0;

	private int backup_W1=0;
	private int backup_H1=0;
	private int backup_X1=0;
	private int backup_Y1=0;

	/**
	 * isWinHide records the last hideWindow request. isMovedWindow holds the last moveWindow
	 * argument and decides which branch the next move takes.
	 */
	private boolean isWinHide=false;
	private boolean isMovedWindow=true;

	/**
	 * Remembers whether hideLectureWM hid a visible exercise button, so showLectureWM can show it
	 * again.
	 */
	private boolean isShowExerciseBt=false;
	private boolean isLockPosition=false;

	private class Position {
		int x=0;
		int y=0;
	}

	/**
	 * Does nothing until both the player and the controller exist, which is only after
	 * OnStartPlay.
	 */
	public void playOrPause(){
		if(mPlayer!=null&&mController!=null){
			if(mPlayer.isPlaying()){
				mPlayer.pause();
				mController.showPaused();
			}else{
				mPlayer.play();
				mController.showPlaying();
			}
		}
	}

	public void playVideo(){
		if(mPlayer!=null&&(!mPlayer.isPlaying())){
			mPlayer.play();
			mController.showPlaying();
		}
	}

	public void pauseVideo(){
		if(mPlayer!=null&&mPlayer.isPlaying()){
			mPlayer.pause();
			mController.showPaused();
		}
	}

	public boolean isPlaying(){
		if(mPlayer!=null){
			if(mPlayer.isPlaying())
				return true;
			else
				return false;
		}else{
			return false;
		}
	}

	public void seekTo(int position,boolean fromUser){
		if(mPlayer!=null){
			mPlayer.seekTo(position,fromUser);
		}
	}

	/**
	 * Sets isRelease first so handlers already queued do nothing, removes each message kind from
	 * all three handlers, then releases the player and drops the reference.
	 */
	private void releaseThisForPlayOther(){
		isRelease=true;
		savePreference();//保存播放记录
		scaleHandler.removeMessages(SCALE_UPDATADELAY);
		mHandler.removeMessages(MSG_UPDATEPROGRESS);
		mHandler.removeMessages(MSG_SHOW_WINDOW);
		mHandler.removeMessages(MSG_ADDSUBJECT);
		mHandler.removeMessages(MSG_NOTTOEXERSICE_REPLAY);
		mHandler.removeMessages(MSG_DELAYREPALY);
		animHandler.removeMessages(ANIM_LOGO);
		animHandler.removeMessages(MSG_UPDATECONTAINER);
		animHandler.removeMessages(ANIM_HDMI);
		animHandler.removeMessages(ANIM_SCALEANDTRANS);
		animHandler.removeMessages(MSG_SHOWHDMILOGO);
		if(mPlayer!=null){
			mPlayer.release();
			mPlayer.releaseAvy();
			mPlayer=null;
		}
	}

	public void setOnWatchTimeListener(OnWatchTimeListener ls){
		mOnWatchTimeListener=ls;
	}

	/**
	 * Returns at once when already released, so repeated calls are harmless. The order matters:
	 * receivers are unregistered, watch data is sent while the player still exists, and only then
	 * are the player, windows and temporary files removed.
	 */
	public void releasePlayer(){
		if(mPlayer==null)
			return;
		if(isFullScreen){
		}
		// Unregistering a receiver that is not registered throws IllegalArgumentException, and
		// that is caught here.
		try{
			mContext.unregisterReceiver(commonBR);
			mContext.unregisterReceiver(testOverReceiver);
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		mEnd=System.currentTimeMillis();
		// Statistics are sent only when more than 10 s of wall time passed. An empty source falls
		// back to the app's package name.
		if((mEnd-mStart)>10*1000){
			File file=new File(mPath);
			String resName="";
			if(file!=null){
				resName=file.getName();
			}
			if(mVideoSource==null||mVideoSource.equals("")){
				mVideoSource=mContext.getPackageName();
			}
			mVideoEnd=mPlayer.getPosition();
			StatWrapper.onPlayResEvent(mContext,resName,"视频",FileParse.getVideoID(mPath),
				mVideoSource,mStart,mEnd,mVideoEnd-mVideoStart,mPlayer.getDuration());
		}
		if(mOnWatchTimeListener!=null)
			mOnWatchTimeListener.upate(islComplete,mEnd-mStart);

		releaseThisForPlayOther();
		if(wm!=null&&rootView!=null&&rootView.getParent()!=null)
			wm.removeView(rootView);
		if(wmModel!=null&&mathContainer!=null&&mathContainer.getParent()!=null){
			wmModel.removeView(mathContainer);
		}
		File file=new File(BASEPATH);
		deleteAllFile(file);
		hideLectureWM();
	}

	/**
	 * Formats milliseconds as a local date and time with year, month and day labels, four spaces,
	 * then hours, minutes and seconds.
	 */
	public static String getDate(long mill){
		SimpleDateFormat formatter=new SimpleDateFormat(
			"yyyy年MM月dd日"+"    "+"HH:mm:ss"
		);
		Date curDate=new Date(mill);
		return formatter.format(curDate);
	}

	/**
	 * 递归删除文件
	 * @param file 本目录下的所有文件和文件夹
	 * */
	private void deleteAllFile(File file){
		if(file==null)
			return;
		File[] listfile=file.listFiles();
		if(listfile!=null){
			for(File tmp: listfile){
				if(tmp!=null&&tmp.getPath().contains(BASEPATH)){
					if(tmp.isDirectory()){
						deleteAllFile(tmp);
					}else{
						tmp.delete();
					}
				}
			}
		}
		if(file.getPath().contains(BASEPATH)){
			file.delete();
		}
	}

	/**
	 * With true, the geometry is saved and the root window and lecture panel removed; with false
	 * they are restored and added again. Each branch runs only when the state changes, and
	 * isWinHide always takes the new value.
	 */
	private void hideWindow(boolean ishide){
		if(ishide&&!isWinHide){
			backup_W=wp.width;
			backup_H=wp.height;
			backup_X=wp.x;
			backup_Y=wp.y;
			if(rootView.getParent()!=null){
				wm.removeView(rootView);
			}
			hideLectureWM();
		}else if(isWinHide&&!ishide){
			wp.width=backup_W;
			wp.height=backup_H;
			wp.x=backup_X;
			wp.y=backup_Y;
			if(rootView.getParent()==null){
				wm.addView(rootView,wp);
			}
			showLectureWM();
		}
		isWinHide=ishide;
	}

	/**
	 * Moving away saves the geometry and puts the window at the top center: width 800 on a 1920 px
	 * screen gives x 560. Restoring reapplies the saved geometry; the lecture panel follows only
	 * while it is open.
	 */
	private void moveWindow(boolean backto){
		if(backto&&!isMovedWindow){
			wp.width=backup_W;
			wp.height=backup_H;
			wp.x=backup_X;
			wp.y=backup_Y;
			wm.updateViewLayout(rootView,wp);
			if(isShowingLecture){
				showLectureWM();
			}
		}else if(isMovedWindow&&!backto){
			backup_W=wp.width;
			backup_H=wp.height;
			backup_X=wp.x;
			backup_Y=wp.y;
			wp.y=0;
			wp.x=(SCREEN_WIDTH-wp.width)/2;
			wm.updateViewLayout(rootView,wp);
			if(isShowingLecture){
				hideLectureWM();
			}
		}
		isMovedWindow=backto;
	}

	/**
	 * Same as changeScreenSize.
	 */
	public void updateSurfaceSize(){
		changeScreenSize();
	}

	public void changeScreenSize(){
		// Called after a rotation. The new screen size is always stored, but the window is
		// refitted only after playback has started, since the video size is needed.
		int SCREEN_WEITH=mContext.getResources().getDisplayMetrics().widthPixels;
		int SCREE_HEIGHT=mContext.getResources().getDisplayMetrics().heightPixels;
		SCREEN_WIDTH=SCREEN_WEITH;
		SCREEN_HEIGHT=SCREE_HEIGHT;
		if(!startPlay)
			return;
		// Full screen fills the new screen. Floating mode caps the width at the screen width,
		// takes the height from the video's aspect and centers the window: on a 1080x1920 screen a
		// 1280 px window of a 1280x720 video becomes 1080x607 at y 656, then is rounded to even
		// values.
		if(isFullScreen){
			int height=SCREE_HEIGHT;
			int width=SCREEN_WEITH;
			adjustWindowSize(0,0,width,height,true);
			updateRootViewLayout();
		}else{
			int x=0;
			int y=0;
			int width=0;
			int height=0;
			width=wp.width>SCREEN_WEITH?SCREEN_WEITH:wp.width;
			wp.height=width*videoHeight/videoWidth;
			height=wp.height;
			x=(SCREEN_WEITH-width)/2;
			y=(SCREE_HEIGHT-height)/2;
			mZoomX=0;
			mZoomY=0;
			adjustWindowSize(x,y,width,height,true);
			updateRootViewLayout();

		}
	}

	/**
	 * Shows the exercise button again if hideLectureWM hid it. The 300 px lecture panel goes below
	 * the window in portrait, or above it when there is no room below; in landscape it goes right,
	 * else left. If neither side fits it is not shown. A 1280 px window at x 320 on a 1920 px
	 * screen gets the panel at x 1600.
	 */
	private void showLectureWM(){
		if(isShowExerciseBt){
			exercise.setVisibility(View.VISIBLE);
		}
		if(!hasLecture)
			return;
		if(!isShowingLecture)
			return;
		DisplayMetrics dm=new DisplayMetrics();
		dm=mContext.getResources().getDisplayMetrics();
		int screenwidth=dm.widthPixels;
		int screenheight=dm.heightPixels;

		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortScreen=true;
		}else{
			isPortScreen=false;
		}
		if(isPortScreen){
			if(wp.y+wp.height+300<=screenheight){
				wp1.width=wp.width;
				wp1.height=300;
				wp1.x=wp.x;
				wp1.y=wp.y+wp.height;
				if(lectureView.getParent()==null){
					wm1.addView(lectureView,wp1);
				}else{
					wm1.updateViewLayout(lectureView,wp1);
				}
			}else if(wp.y>=300){
				Log.v("LEM", "showLectureWM4444");
				wp1.width=wp.width;
				wp1.height=300;
				wp1.y=wp.y-300;
				wp1.x=wp.x;
				if(lectureView.getParent()==null){
					wm1.addView(lectureView,wp1);
				}else{
					wm1.updateViewLayout(lectureView,wp1);
				}
			}
		}else{
			if(wp.x+wp.width+300<=screenwidth){
				Log.v("LEM", "showLectureWM2222");
				wp1.width=300;
				wp1.height=wp.height;
				wp1.x=wp.x+wp.width;
				wp1.y=wp.y;
				if(lectureView.getParent()==null){
					wm1.addView(lectureView,wp1);
				}else{
					wm1.updateViewLayout(lectureView,wp1);
				}
			}else if(wp.x>=300){
				Log.v("LEM", "showLectureWM11111");
				wp1.width=300;
				wp1.height=wp.height;
				wp1.y=wp.y;
				wp1.x=wp.x-300;
				if(lectureView.getParent()==null){
					wm1.addView(lectureView,wp1);
				}else{
					wm1.updateViewLayout(lectureView,wp1);
				}
			}
		}
	}

	/**
	 * Records and hides the exercise button. The panel is removed only while isShowingLecture is
	 * true, and the flag is left as it is, so showLectureWM brings the panel back.
	 */
	private void hideLectureWM(){
		if(exercise.getVisibility()==View.VISIBLE){
			isShowExerciseBt=true;
			exercise.setVisibility(View.INVISIBLE);
		}else{
			isShowExerciseBt=false;
		}
		if(!isShowingLecture)
			return;
		wp1.width=1;
		wp1.height=1;
		wp1.x=0;
		wp1.y=0;
		if(lectureView.getParent()!=null){
			wm1.removeView(lectureView);
		}
	}

	public int getPosition(){
		if(mPlayer!=null)
			return mPlayer.getPosition();
		return 0;
	}

	public int getDuration(){
		if(mPlayer!=null)
			return mPlayer.getDuration();
		return 0;
	}

	public int getVideoShowHeight(){
		return initH;
	}

	public int getVideoShowWidth(){
		return initW;
	}

	public boolean isFullScreen(){
		return isFullScreen;
	}

	public void lockPosition(boolean lock){
		isLockPosition=lock;
	}

	/**
	 * Ignores points on or beyond the screen edges. The window moves there and is refitted into
	 * the remaining space with the same aspect: 1280x720 at (1000, 500) on 1920x1080 becomes
	 * 920x517.
	 */
	public void setPosition(int x,int y){
		if(x<=0||x>=SCREEN_WIDTH||y<=0||y>=SCREEN_HEIGHT){
			return;
		}
		if(wp!=null){
			wp.x=x;
			wp.y=y;
			RectAngle angle=new RectAngle();
			setVideoSizeMatchScreen(SCREEN_HEIGHT-y,SCREEN_WIDTH-x,wp.height,wp.width,angle);
			wp.height=angle.height;
			wp.width=angle.width;
			if(rootView!=null&&wm!=null&&rootView.getParent()!=null){
				wm.updateViewLayout(rootView,wp);
			}
		}
	}

	/**
	 * The window bounds in screen pixels, built from the current wp.
	 */
	public Rect getWindowPosition(){
		return new Rect(wp.x,wp.y,wp.x+wp.width,wp.y+wp.height);
	}

	public interface OnExersiceListener {
		public void onExersice(boolean isExerice);
	}

	/**
	 * Told true when a question or type-12 flash opens, and false when the receiver sees a finish,
	 * pause or cancel.
	 */
	private OnExersiceListener mExersiceListener;

	public void setOnExersiceListener(OnExersiceListener ls){
		mExersiceListener=ls;
	}

	/**
	 * Private preferences file holding one entry for each file path.
	 */
	private SharedPreferences preference;
	private static final String NAME="microvideoprecord";
	private static final int MODE=Context.MODE_PRIVATE;

	/**
	 * Writes an entry keyed by the file path, only while a player exists; commit writes it
	 * synchronously.
	 */
	private void savePreference(){
		int position=0;
		if(mPlayer!=null){
			position=mPlayer.getPosition();
			position=0;
			preference.edit().putInt(mPath,position).commit();
		}
	}

	/**
	 * Returns the entry for the current path, or 0 when it is missing or the preferences were
	 * never opened.
	 */
	private int loadPreference(){
		int value=0;
		if(preference!=null){
			value=preference.getInt(mPath,0);
		}
		return value;
	}

	/**
	 * Copies the statistics fields from the map. A missing or empty value becomes a single space,
	 * and an empty video source becomes the app's package name, which releasePlayer reports.
	 */
	public void setUsrInfoStatisticsData(HashMap<String,String> map){
		mBookId=map.get(BOOK_ID);
		mSectionId=map.get(SECTION_ID);
		mUnitId=map.get(UNIT_ID);
		mBookName=map.get(BOOK_NAME);
		mSectionName=map.get(SECTION_NAME);
		mUnitName=map.get(UNIT_NAME);
		mVideoSource=map.get(VIDEOSOURCE);
		mSubject=map.get(SUBJECT);
		mTerm=map.get(TERM);

		if(mBookId==null||mBookId.equals("")){
			mBookId=" ";
		}
		if(mSectionId==null||mSectionId.equals("")){
			mSectionId=" ";
		}
		if(mUnitId==null||mUnitId.equals("")){
			mUnitId=" ";
		}
		if(mBookName==null||mBookName.equals("")){
			mBookName=" ";
		}
		if(mSectionName==null||mSectionName.equals("")){
			mSectionName=" ";
		}
		if(mUnitName==null||mUnitName.equals("")){
			mUnitName=" ";
		}
		if(mVideoSource==null||mVideoSource.equals("")){
			mVideoSource=mContext.getPackageName();
		}
		if(mTerm==null||mTerm.equals("")){
			mTerm=" ";
		}
		if(mSubject==null||mSubject.equals("")){
			mSubject=" ";
		}
	}

}
