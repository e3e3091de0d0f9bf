/*
 * Wraps a MediaPlayer in a SurfaceView and tracks its lifecycle in two int state fields that the
 * playback methods check before touching the player. setUri records the path, calls
 * Decode.gainKey, and posts a delayed open to the handler. openVideo releases any old player and
 * prepares a new one asynchronously; onPrepared schedules a resize message that starts playback,
 * starts the progress timer and reports a fitted size to the listener. The progress timer polls
 * every 100 ms through the handler and notifies the listener once per dot whose time window holds
 * the current position.
 */
package com.dortevio.haidianvideo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AvyVideoPlayer extends SurfaceView {  
	  private SurfaceHolder mHolder;  
	  private MediaPlayer mPlayer; 
	  /**
	   * Current and target state are always assigned together to the same STATE_ value; -1 is
	   * STATE_UNDEF, meaning no player has been set up yet.
	   */
	  private int mCurrentState = -1;  
	  private int mTargetState = -1;  
	  public static final int STATE_UNDEF=-1;
      private static final int MSG_RESIZEVIEW = 1;
      private static final int MSG_DELAYOPEN = 2;
      private Context mContext;
      private Uri mUri;
      private String mPathlast = "";
      private String mPathnow = "";
      private AvyListener listener;
      /**
       * The numeric order matters: the getters accept only values strictly between STATE_PREPARING
       * (3) and STATE_END (10), that is PREPARED through PLAYBACKCOMPLETE, so STATE_ERROR (0) and
       * STATE_UNDEF fall outside.
       */
      public static final int STATE_ERROR=0;
      public static final int STATE_IDLE =1;
      public static final int STATE_INITIALIZED=2;
      public static final int STATE_PREPARING=3;
      public static final int STATE_PREPARED=4;
      public static final int STATE_STARTED=5;
      public static final int STATE_STOPED=6;
      public static final int STATE_PAUSSE=7;
      public static final int STATE_PLAYING=8;
      public static final int STATE_PLAYBACKCOMPLETE=9;
      public static final int STATE_END=10;
      /**
       * Bounding box set by setViewSize and used by resizeVideoView; while both stay 0 the
       * reported size is 0 by 0.
       */
      private int VIEW_WIDTH = 0;
      private int VIEW_HEIGHT = 0;
      private String avyPath = "";
	  private static final int MSG_UPDATEPROGRESS = 3;
	  private static final int MSG_SHOW_WINDOW = 4;
	  /**
	   * Dots to report during playback; setDot replaces the list reference itself, so the caller's
	   * later changes to that list are seen here.
	   */
	  private ArrayList<DotTimeDetail> mDetails = new ArrayList<DotTimeDetail>();
	  /**
	   * time is compared with MediaPlayer positions, so it is in milliseconds; isChecked marks a
	   * dot already reported, and user seeks clear it.
	   */
	  static public class DotTimeDetail{
		    int time =0;
		    int subjecttype;
		    boolean isChecked =false;
	  }
	  private Timer progressTimer;
	  private TimerTask progressTask;	  
      public static final int MSG_UPDATETEXT=2;
      private boolean hasSend = false;
      private static final int TIMERDURATION = 100;

	  public AvyVideoPlayer(Context context) {
	    super(context);   
	    mContext = context;
	    initview();
	  }  
	  
	  public AvyVideoPlayer(Context context, AttributeSet attrs) {
	    super(context, attrs, 0);   
	    mContext = context;
	    initview();
	  }  
	  
	  public AvyVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    mContext = context;
	    initview();
	  } 
	  public void setListener(AvyListener ls){
		  listener = ls;
	  }
	  /**
	   * The callback must be registered here so the player can be attached whenever the surface is
	   * created.
	   */
	  private void initview(){
		  mHolder = getHolder();
		  mHolder.addCallback(holdcallback);
		  mHolder.setType(SURFACE_TYPE);
		  setFocusable(true);
		  setClickable(true);
		  setFocusableInTouchMode(true);
		  requestFocus();
	  }
	  public boolean isSurfaceVisiable = false;
	  private SurfaceHolder.Callback holdcallback = new SurfaceHolder.Callback()
	  {
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			isSurfaceVisiable = false;
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Reattaches an existing player to the new surface, covering a player created before
			// the surface or one that outlived a destroyed surface.
			mHolder = holder;
			isSurfaceVisiable = true;
			if(mPlayer!=null)
				try{
					mPlayer.setDisplay(mHolder);
				}catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}
		  
	  };
	
	  /**
	   * reset precedes release so the player passes through IDLE; with no player the timer is
	   * still closed and pending open and progress messages are still dropped.
	   */
	  public void release() {  
	    if (mPlayer != null) { 
	      mPlayer.reset();  
	      mCurrentState = STATE_IDLE;
	      mTargetState = STATE_IDLE;
	      mPlayer.release();  
	      mCurrentState = STATE_END;
	      mTargetState = STATE_END;
	      mPlayer = null;
	      mHandler.removeMessages(MSG_RESIZEVIEW);
	    }
	    closeProgressTimer();
		mHandler.removeMessages(MSG_DELAYOPEN);
		mHandler.removeMessages(MSG_UPDATEPROGRESS);
	  }  
	  
	  public void releaseAvy() {
		  
	  }
	   
	
	  /** Set the Video File Path */
	  public void setUri(String uri) {
		  Log.v("LEM","setUri!!!!! uri="+uri);
		  if(uri == null) return;
		 
 		  mPathnow = uri;
		  // Runs synchronously on the caller's thread before the open is scheduled.
		  Decode.gainKey(uri,0);
		  // Removing the pending open debounces calls: with calls at 0 ms and 500 ms, only the
		  // second path is opened, at about 1450 ms.
		  mHandler.removeMessages(MSG_DELAYOPEN);
		  mHandler.sendEmptyMessageDelayed(MSG_DELAYOPEN,950);
		  
	  }
	  /**
	   * Same as setUri(String) but passes offset on to Decode.gainKey.
	   */
	  public void setUri(String uri ,int offset) {
		  if(uri == null) return;
		  mPathnow = uri;
		  Decode.gainKey(uri,offset);
		  mHandler.removeMessages(MSG_DELAYOPEN);
		  mHandler.sendEmptyMessageDelayed(MSG_DELAYOPEN,950);
	  }
	  /**
	   * Calls SurfaceView's non-public updatePositionAndSize by reflection; if the method is
	   * absent or the call throws, the exception is printed and the layout stays as it was.
	   */
	  public void updateLayout(int x, int y, int width, int height){ 
	    try 
	    { 
	        Class<?> cl = Class.forName("android.view.SurfaceView"); 
	        Method m = cl.getMethod("updatePositionAndSize", int.class,int.class,int.class,int.class); 
	        m.setAccessible(true); 
	        m.invoke(this, x, y, width, height); 
	    } catch (Exception e) { 
	        e.printStackTrace(); 
	    } 
	  }   
	  
	  private void openVideo() {  
		   
		  if (mPathnow == null || mHolder == null || !((avyPath !=null)||avyPath.equals("")) ){
			  return;
		  }
		  // Releasing first keeps a single MediaPlayer alive and drops messages queued for the old
		  // one.
		  release();
	    try {  
	      mPlayer = new MediaPlayer();  
	      mCurrentState = STATE_UNDEF;
	      mTargetState = STATE_UNDEF;
	      mPlayer.reset();  
	      mCurrentState = STATE_IDLE;
	      mTargetState = STATE_IDLE;
	      Log.v("LEM","avyPath");
	      mPlayer.setDataSource(mPathnow);  
	      mCurrentState = STATE_INITIALIZED;
	      mTargetState = STATE_INITIALIZED;
	      mPlayer.setDisplay(mHolder);  
	      mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);  
	      mPlayer.setScreenOnWhilePlaying(true);  
	      mPlayer.setOnPreparedListener(mPreparedListener);  
	      mPlayer.setOnCompletionListener(mCompletionListener);			
	      mPlayer.setOnErrorListener(mErrorListener);
		  mPlayer.setOnBufferingUpdateListener(mBufferUpdateListener);
		  mPlayer.setOnInfoListener(mInfoListener);				
		  mPlayer.setOnSeekCompleteListener(mSeekCompleteListener );			
		  mPlayer.setOnVideoSizeChangedListener(mVideoSizeListener);			
	      // Returns at once; mPreparedListener runs when preparation finishes, and any exception
	      // above lands in the catch instead.
	      mPlayer.prepareAsync();
	      mCurrentState = STATE_PREPARING;
	      mTargetState = STATE_PREPARING;
	    } catch (Exception e) { 
	      // The listener receives the state reached before the failure, for example
	      // STATE_INITIALIZED (2) if setDisplay threw, with -1 as both codes.
	      if (listener != null) {
	    	listener.onError(mCurrentState,-1, -1);
	      }
	      mCurrentState = STATE_ERROR;
	      mTargetState = STATE_ERROR;
	      e.printStackTrace();  
	    }
	  }  
	  private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {  
	    public void onPrepared(MediaPlayer mp) {  
	      mCurrentState = STATE_PREPARED;
	      mTargetState = STATE_PREPARED;
	      // State jumps to PLAYING here although start() runs only when MSG_RESIZEVIEW arrives 500
	      // ms later, so during that gap mPlayer.isPlaying() still returns false.
	      mCurrentState = STATE_PLAYING;
	      mTargetState = STATE_PLAYING;
	      if (listener != null) {
	        listener.OnStartPlay();
	      }
	      mHandler.removeMessages( MSG_RESIZEVIEW );
	      // The delayed message starts playback; release removes it if the player goes away first.
	      mHandler.sendEmptyMessageDelayed( MSG_RESIZEVIEW,500);
	    }  
	  };  
	  
	  private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {  
	    public void onCompletion(MediaPlayer mp) { 
	      mCurrentState = STATE_PLAYBACKCOMPLETE;
	      mTargetState = STATE_PLAYBACKCOMPLETE;
	      if (listener != null) {
	        listener.OnPlayComplete();
	      }      
	    }  
	  };  
	  
	  private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {  
	    public boolean onError(MediaPlayer mp, int what, int extra) {  
	      Log.v("LEM","onError");
		  // A toast is shown on every player error before the listener is told.
		  Toast.makeText(mContext, "播放器出现错误操作！", 2000).show();
		  if (listener != null) {
	        listener.onError(mCurrentState,what, extra);
	      }
	      mCurrentState = STATE_ERROR;
	      mTargetState = STATE_ERROR;
	      // Returning true marks the error handled, so MediaPlayer does not also call the
	      // completion listener.
	      return true;  
	    }  
	  };  
	  
	  private MediaPlayer.OnBufferingUpdateListener mBufferUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {  
			}
	  };
	  
	  private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer mp, int what, int extra) {  
				// Info events are consumed without any action.
				return true;	
			}
	  };
	  
	  private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer mp) {  
			}  
	  };
	  
	  private MediaPlayer.OnVideoSizeChangedListener mVideoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {		
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			}
	  	};
		
	  
	  public void play() {  
	    // if the mPlayer is in prepared or pause, we can call mPlayer.start() to play the video again. 
	    if (mPlayer != null && canPlay() ) {  
	      mPlayer.start();  
	      mCurrentState = STATE_PLAYING;
	      mTargetState = STATE_PLAYING;
	    } 
	  }  
	  
	  public void pause() {  
	    // if the mPlayer is in Playing, we can call mPlayer.pause() to pause the video 
	    if (mPlayer != null && canPause() ) {  
	      mPlayer.pause();
	      mCurrentState = STATE_PAUSSE;
	      mTargetState = STATE_PAUSSE;
	    }  
	  }   
	  
	  public void stop() {  
	    //if the mPlayer is already in stop, prepared, playing or pause, we can call mPlayer.stop() to stop the video play  
	    if (mPlayer != null && canStop()) {  
	      mPlayer.stop();  
	      mCurrentState = STATE_STOPED;
	      mTargetState = STATE_STOPED;
	    }  
	  }  
	  
	  public void seekTo(int position, boolean fromUser) {  
	    //if the mPlayer is in prepared, playing, pause or playbackcomplete, we can call mPlayer.seekTo(position) to seek to the position 
	    if (mPlayer != null && canSeekTo() && position >= 0 && position <= getDuration()) {
	      mPlayer.seekTo(position);
	      // Clearing every isChecked lets dots fire again once playback reaches them after a user
	      // seek, for example seeking back before a dot at 30000 ms.
	      if(fromUser&&mDetails !=null){
		      for(int i=0;i<mDetails.size();i++){
		    	  mDetails.get(i).isChecked = false;
		      }
	      }
	    }  
	  }  
	  
	  public void prepare() {  
	    //only if the mPlayer is in initialized or stop, we can call mPlayer.prepare()  
	    if (mPlayer != null && canPrepare() ) {  
	      try {  
	        // Unlike prepareAsync, this blocks the calling thread until preparation ends or fails.
	        mPlayer.prepare();  
	        mCurrentState = STATE_PREPARED;
	        mTargetState = STATE_PREPARED;
	      } catch (Exception e) {  
	        if (listener != null) {
	          listener.onError(mCurrentState,-1, -1);
	        }
	        mCurrentState = STATE_ERROR;
	        mTargetState = STATE_ERROR;
            e.printStackTrace(); 
	      }  
	    }  
	  }  
	  
	  public void prepareAsync() {  
	    //only if the mPlayer is in initialized or stop, we can call mPlayer.prepareAsync()  
	    if (mPlayer != null && canPrepareAsync() ) {  
	      try {  
		    mPlayer.prepareAsync();
		    mCurrentState = STATE_PREPARING;
	        mTargetState = STATE_PREPARING;
	      } catch (Exception e) {  
	        if (listener != null) {
	          listener.onError(mCurrentState,-1, -1);
	        }
	        mCurrentState = STATE_ERROR;
	        mTargetState = STATE_ERROR;
	        e.printStackTrace();  
	      }  
	    }  
	  }  
	  
	  public int getPosition() {
	    //only getCurrentposition() if the mPlayer is prepared, playing, pause, playbackcomplete.
	    if (mPlayer != null && (mCurrentState>STATE_PREPARING && mCurrentState<STATE_END)) {
	      return mPlayer.getCurrentPosition();
	    }  
	    return 0;  
	  }  
	  
	  public int getVideoHeight() {
	    //only if the mPlayer is prepared, playing, pause, playbackcomplete, we can getVideoHeight().
	    if (mPlayer != null && (mCurrentState>STATE_PREPARING && mCurrentState<STATE_END)) {
	      return mPlayer.getVideoHeight();
	    }  
	    return 0;  
	  }  
	  
	  public int getVideoWidth() {
	    //only if the mPlayer is prepared, playing, pause, playbackcomplete, we can getVideoWidth().
	    if (mPlayer != null && (mCurrentState>STATE_PREPARING && mCurrentState<STATE_END)) {
	      return mPlayer.getVideoWidth();  
	    }  
	    return 0;  
	  }  
	  
	  public int getDuration() {
	    //only getDuration, if the mPlayer is prepared, playing, pause, playbackcomplete  
	    if (mPlayer != null && (mCurrentState>STATE_PREPARING && mCurrentState<STATE_END)) {
	      return mPlayer.getDuration();  
	    }  
	    return 0;  
	  }  
	  
	  private void setLooping(boolean loop) {  
	    if (mPlayer != null ) {
	    }  
	  }  
	  
	  public void setVolume(float leftVolume, float rightVolume) {
	    //setVolume() if the mPlayer is prepared, paused, playing, playbackcomplete., the setVolume() can work also in playing. 
	    if (mPlayer != null && (mCurrentState>STATE_PREPARING && mCurrentState<STATE_END)) {
	      mPlayer.setVolume(leftVolume, rightVolume);
	    }  
	  }  
	  
	  public int getPlayerState() {
	    return mCurrentState;
	  }  
	  
	  public boolean isPlaying() {
	    //isPlaying() if the mPlayer is prepared, paused, playing, playbackcomplete.
	    if (mPlayer != null && (mCurrentState>STATE_PREPARING && mCurrentState<STATE_END)) {
	      return mPlayer.isPlaying();  
	    }    
	    return false;  
	  }  
	  
      /**
       * prepare and prepareAsync accept the same states: INITIALIZED or STOPED.
       */
      private boolean canPrepareAsync() {  
          return mCurrentState == STATE_INITIALIZED || mCurrentState == STATE_STOPED;          
      }  
      
	  private boolean canPrepare() {  
	    return mCurrentState == STATE_INITIALIZED || mCurrentState == STATE_STOPED;
	  }  
	  
	  private boolean canPlay() {  
		  return (mCurrentState == STATE_PREPARED || mCurrentState == STATE_STARTED 
				  || mCurrentState == STATE_PAUSSE  || mCurrentState == STATE_PLAYBACKCOMPLETE
				  || mCurrentState == STATE_PLAYING );
	  }  
	  
	  private boolean canPause() {  
		  return (mCurrentState == STATE_PLAYING 
				  || mCurrentState == STATE_STARTED || mCurrentState == STATE_PAUSSE);
	  }  
	  
	  private boolean canStop() {  
	    return (mCurrentState == STATE_PREPARED || mCurrentState == STATE_PLAYING
	    	 || mCurrentState == STATE_STARTED || mCurrentState == STATE_PAUSSE
	    	 || mCurrentState == STATE_PLAYBACKCOMPLETE || mCurrentState == STATE_STOPED);
	  }  
	  
	  private boolean canSeekTo() {  
	    return (mCurrentState == STATE_PREPARED || mCurrentState == STATE_PLAYING
	    	 || mCurrentState == STATE_STARTED    || mCurrentState == STATE_PLAYBACKCOMPLETE
	    	 || mCurrentState == STATE_PAUSSE );
	   
	  }  

	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	    // The event still reaches SurfaceView, but returning false reports it as unhandled so
	    // containing views can process it.
	    super.onTouchEvent(event);
	    return false;
	  }

	  public boolean isPlayerExist() {
	    return ( mPlayer != null );
	  }

	  public void setViewSize(int width, int height) {
	    VIEW_WIDTH = width;
	    VIEW_HEIGHT = height;
	  }

	  /**
	   * Only reports the fitted size to the listener; the view itself is not resized here.
	   */
	  private void resizeVideoView() {
	    // fit the video into the view size, keeping its aspect ratio
	    if (mPlayer != null) {
	      // The zero check avoids dividing by zero before the video size is known.
	      if(mPlayer.getVideoHeight() != 0 && mPlayer.getVideoWidth() != 0) {
	        int targetW = 0;
	        int targetH = 0;
            videoHeight = mPlayer.getVideoHeight();
            videoWidth = mPlayer.getVideoWidth();
            // Integer math fits by height first. Example: view 1280x720 and video 640x480 give 960
            // wide, which fits, so 960x720; video 1920x800 gives 1728 wide, too wide, so height
            // becomes 1280*800/1920 = 533 and the result is 1280x533.
            targetW = (VIEW_HEIGHT * videoWidth) / videoHeight;
            if(targetW > VIEW_WIDTH) {
              targetH = (VIEW_WIDTH * videoHeight) / videoWidth;
              targetW = VIEW_WIDTH;
            } else {
              targetH = VIEW_HEIGHT;
            }
            if (listener != null) {
              listener.onResizedComplete(targetW, targetH);
            }
	      }
	    }
	  }
      /**
       * Bound to the looper of the thread that constructs the view, so every message, and each
       * timer tick it posts, runs on that thread.
       */
      private Handler mHandler = new Handler() {
    	    @Override
    	    public void handleMessage(Message msg) {    	      
    	      switch(msg.what) {
    	        case MSG_RESIZEVIEW:
    	        	// Playback and dot polling begin before the size is reported; mPlayer is
    	        	// non-null here because release removes this message when it clears the
    	        	// player.
    	        	mPlayer.start();
    	        	openProgressTimer();
    	        	Log.v("LEM","MSG_RESIZEVIEW");
    	        	resizeVideoView();
    	        	break;
    	        case MSG_DELAYOPEN:
    	          // The delayed open also requests layout and a redraw for the new video.
    	          openVideo();
    	          requestLayout();
    	          invalidate();
    	          break;
    	        default: break;
    	      }
    	    }    	    
      };
	  private int videoHeight = 0;
	  private int videoWidth = 0;
	  private final boolean DEBUG = true;
	  private static final int SURFACE_TYPE = SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS;
	  
	  /**
	   * A cancelled Timer cannot be scheduled again, so openProgressTimer always builds a new one.
	   */
	  private void closeProgressTimer()
	  {
		   if(progressTimer != null)
		   {
				progressTimer.purge();
				progressTimer.cancel();
		   }
	  }
	  private void openProgressTimer()
	  {	
		   closeProgressTimer();
		   // A daemon timer thread does not keep the process alive on its own.
		   progressTimer = new Timer(true);
		   progressTask = new TimerTask() {
					
			@Override
			public void run() {
				// the player, the dots and the listener are the main thread's: look there
				mHandler.post(new Runnable() {
					public void run() {
						int temp = -1;
						if(isPlaying()){		
							 temp = isInCertainDot(mPlayer.getCurrentPosition(),mPlayer.getDuration());
							if(temp!=-1&&(mDetails!=null)){
								   // The isChecked gate makes each dot fire once until a user seek
								   // or the list itself clears it.
								   if(temp>-1&&temp<mDetails.size()&&mDetails.get(temp)!=null&&(!mDetails.get(temp).isChecked)){
									   mDetails.get(temp).isChecked = true;
									   Log.v("LEM","avyvideoplayer openProgressTimer temp="+temp);
										if(listener!=null){
												listener.onInDotTime(temp);
										}
								   }
							}
						}
					}
				});
				
			}
	       };
	       // First tick runs immediately, then every TIMERDURATION (100) ms.
	       progressTimer.schedule(progressTask, 00, TIMERDURATION);
	     }
		/**
		 * Returns the first dot in list order whose window holds the position: up to time+50 for
		 * dots under 50 ms, above time-50 for dots in the last 50 ms of duration, otherwise above
		 * time-50 and up to time+50. Example: a dot at 10000 matches positions 9951 to 10050,
		 * about one 100 ms tick.
		 */
		private int isInCertainDot(int currentPosition, int duration) {
			int index = -1 ;
			if(mDetails==null||mDetails.size()<=0){
				return index;
			}
			
			for(index =0;index<mDetails.size();index++){
				
				if(mDetails.get(index).time<50){
					if(currentPosition<=50+mDetails.get(index).time){
						return index;
					}
				}else if(mDetails.get(index).time>=50&&mDetails.get(index).time<duration-50){
					if(currentPosition>mDetails.get(index).time-50&&
							currentPosition<=mDetails.get(index).time+50){
						return index;
					}
				}else if(mDetails.get(index).time>=duration-50){
					if(currentPosition>mDetails.get(index).time-50){
						return index;
					}
				}else{
					index=-1;
				} 
			}
			return -1;
		}
		/**
		 * null is accepted; every reader of mDetails checks for null.
		 */
		public void setDot(ArrayList<DotTimeDetail> detail) {
			mDetails = detail;
		}
		/**
		 * Marks a dot as already reported so the timer will not fire it; out-of-range indexes are
		 * ignored.
		 */
		public void setCertainDotClicked(int index){
			if(mDetails!=null&&index>=0&&index<mDetails.size()){
				mDetails.get(index).isChecked = true;
			}
		}
		
}
