/*
 * Draws a video playback control overlay: a bottom strip with a play/pause button, a TimeBar and a
 * volume SeekBar, plus mode, lecture and cancel buttons in float mode. A centred main view shows
 * one of a loading spinner, an error message or a large play/pause/replay button. The private
 * State value drives what is drawn: the show* methods set it, showMainView picks the centre view,
 * show calls updateViews to choose drawables and visibility, and onLayout places every child by
 * hand. While playing, a runnable posted after 2000 ms starts a shared hide animation on the
 * visible controls, and its end calls hide. Clicks and TimeBar scrubbing are forwarded to a
 * ControllerOverlay.Listener, which must be set before the time bar is scrubbed because the
 * scrubbing callbacks call it without a null check.
 */
package com.dortevio.haidianvideo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Acts as its own click, long-click, animation and TimeBar listener, so every callback is routed
 * by comparing the source view or event with its own fields.
 */
public class MovieControllerOverlay extends FrameLayout implements
        ControllerOverlay, View.OnClickListener, View.OnLongClickListener,
        Animation.AnimationListener, TimeBar.Listener {

    /**
     * Writes a debug log line under the same tag as TAG.
     */
    public void LOGD(String msg) {
        Log.d("MovieControlOver", msg);
    }

    private static final String TAG = "MovieControlOver";
    private static final boolean DEBUG = true;

    /**
     * Playback state that decides which centre view and which drawables updateViews shows; ERROR
     * is sticky against showPlaying and showLoading.
     */
    private static enum State {
        PLAYING, PAUSED, ENDED, ERROR, LOADING
    }

    /**
     * Starts as LOADING, so the hide() at the end of the constructor leaves the spinner showing.
     */
    private State state;
    /**
     * When true, the centre button shows the delete image, a click on it reports onDelete, and
     * maybeStartHiding posts no auto-hide.
     */
    private boolean showDeleteView = false;
    /**
     * Window size that onLayout compares its bounds with to decide whether the whole overlay is
     * visible.
     */
    private WindowManager.LayoutParams wmparams = null;

    private final View background;
    private final TimeBar timeBar;
    private final LinearLayout loadingView;
    private final TextView errorView;
    private final MyImageView playPauseReplayView;
    private final ImageView mMode;
    private final ImageView playOrPause;
    private final ImageButton cancelBt;
    private final ImageView lecture;

    private final SeekBar mVolumeBar;

    /**
     * The volume is re-read from the music stream on each show() so the bar matches changes made
     * elsewhere.
     */
    private AudioManager am;
    private int initVolume = 0;
    /**
     * Drawables, layouts and the animation are all loaded through this context of a separate
     * package, not through the overlay's own context.
     */
    private Resources res;
    private Context resContext;

    /**
     * Handler on the constructing thread's looper; it only carries the delayed
     * startHidingRunnable.
     */
    private final Handler handler;
    private final Runnable startHidingRunnable;
    /**
     * One Animation instance shared by every control; its end can be reported more than once per
     * hide, and hide() reports onHidden only on the first change.
     */
    private final Animation hideAnimation;

    private ControllerOverlay.Listener listener;
    private View mainView;
    private boolean hidden;
    private boolean canReplay = true;
    /**
     * Float mode adds the mode, lecture and cancel buttons and shortens the time bar to make room
     * for them.
     */
    private boolean isfloat = false;

    /**
     * dotarray goes straight to the TimeBar; isfloat and hasLecture fix which extra buttons are
     * shown and laid out.
     */
    public MovieControllerOverlay(Context context,
            WindowManager.LayoutParams wmp, int[] dotarray, boolean isfloat, boolean hasLecture) {
        super(context);

        this.isfloat = isfloat;
        this.hasLecture = hasLecture;
        wmparams = wmp;
        state = State.LOADING;

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        LayoutParams fillParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The resource package must be installed: on NameNotFoundException only the stack trace is
        // printed and resContext stays null for the drawable lookups below.
        try {
            resContext = context.createPackageContext("com.dortevio.res",
                    Context.CONTEXT_IGNORE_SECURITY);
            res = resContext.getResources();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        background = new View(context);
        background.setBackgroundColor(0xc1707070);
        addView(background, fillParams);

        // The overlay passes itself as the TimeBar listener, which is how the onScrubbing* methods
        // below are reached.
        timeBar = new TimeBar(context, this, dotarray);
        addView(timeBar, lp);

        loadingView = new LinearLayout(context);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setGravity(Gravity.CENTER_HORIZONTAL);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        loadingView.addView(spinner, lp);

        addView(loadingView, lp);

        playPauseReplayView = new MyImageView(context);
        playPauseReplayView.setImageDrawable(resContext.getResources()
                .getDrawable(R.drawable.lect_video_play_normal));
        playPauseReplayView.setBackground(resContext.getResources()
                .getDrawable(R.drawable.video_play_bg));
        playPauseReplayView.setScaleType(ImageView.ScaleType.CENTER);
        playPauseReplayView.setFocusable(true);
        playPauseReplayView.setClickable(true);
        playPauseReplayView.setOnClickListener(this);

        playOrPause = new ImageView(context);
        playOrPause.setBackground(resContext.getResources().getDrawable(
                R.drawable.video_carema_bg_pause));
        playOrPause.setScaleType(ImageView.ScaleType.CENTER);
        playOrPause.setFocusable(true);
        playOrPause.setClickable(true);
        playOrPause.setOnClickListener(this);
        addView(playOrPause, lp);

        mMode = new ImageView(context);
        mMode.setBackground(resContext.getResources().getDrawable(
                R.drawable.ic_lect_camera_bg));
        mMode.setScaleType(ImageView.ScaleType.CENTER);
        mMode.setFocusable(true);
        mMode.setClickable(true);
        mMode.setOnClickListener(this);
        addView(mMode, lp);
        // Hidden outside float mode; updateViews only makes mMode visible again when isfloat is
        // true.
        if(!isfloat){
            mMode.setVisibility(View.INVISIBLE);
        }

        cancelBt = new ImageButton(context);
        cancelBt.setBackground(resContext.getResources().getDrawable(
                R.drawable.video_cross_bg));
        cancelBt.setScaleType(ImageView.ScaleType.CENTER);
        cancelBt.setFocusable(true);
        cancelBt.setClickable(true);
        cancelBt.setOnClickListener(this);
        addView(cancelBt, lp);

        lecture = new ImageView(context);
        lecture.setBackground(resContext.getResources().getDrawable(
                R.drawable.video_kejian_bg));
        lecture.setScaleType(ImageView.ScaleType.CENTER);
        lecture.setFocusable(true);
        lecture.setClickable(true);
        lecture.setOnClickListener(this);
        addView(lecture, lp);
        if(!isfloat){
            lecture.setVisibility(View.INVISIBLE);
        }

        View view = null;
        // The volume bar is taken from a layout inflated from the resource package and then added
        // to this frame.
        LayoutInflater inflater = LayoutInflater.from(resContext);

        if (inflater != null) {
            view = inflater.inflate(res.getLayout(R.layout.mtk_background_music),
                    null);
        }
        mVolumeBar = (SeekBar) view.findViewById(R.id.bg_music_bar);
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is the music stream's 0..max, so a progress value can be passed to
        // setStreamVolume as is.
        initVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolumeBar.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVolumeBar.setProgress(initVolume);
        mVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                maybeStartHiding();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the volume bar holds the controls on screen until the finger is lifted,
                // which restarts the timer.
                cancelHiding();

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // Only user drags change the system volume; with flags 0 no system volume UI is
                // shown, and programmatic setProgress calls from show() are ignored here.
                if (fromUser) {
                    mVolumeBar.setProgress(progress);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

            }
        });
        LayoutParams seeklp = new LayoutParams(131, 6);
        addView(mVolumeBar, lp);

        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setBackgroundColor(0xcc000000);
        errorView.setTextColor(Color.WHITE);
        addView(errorView, fillParams);

        // The handler binds to the current thread's looper, so the overlay must be built on a
        // looper thread such as the UI thread.
        handler = new Handler();
        startHidingRunnable = new Runnable() {
            @Override
            public void run() {
                startHiding();
            }
        };
        hideAnimation = AnimationUtils.loadAnimation(resContext, R.anim.mtk_translae_anim);
        hideAnimation.setAnimationListener(this);

        RelativeLayout.LayoutParams maintLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        setLayoutParams(maintLayoutParams);
        // The overlay starts hidden; the listener is still null here, so no onHidden is reported.
        hide();
    }

    /**
     * Changes only the state; the views are not refreshed until the next show or updateViews.
     */
    @Override
    public void resetState() {
        LOGD("resetState");
        state = State.LOADING;
    }

    @Override
    public boolean isErrorState() {
        return (state == State.ERROR);
    }

    @Override
    public void setListener(ControllerOverlay.Listener listener) {
        this.listener = listener;

    }

    @Override
    public void setCanReplay(boolean canReplay) {
        this.canReplay = canReplay;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Sets PLAYING without redrawing, without notifying the listener and without starting the
     * auto-hide timer.
     */
    public void setStatePlaying() {
        state = State.PLAYING;
    }

    /**
     * Once in ERROR this returns early, so only resetState, showPaused, showEnded or a new error
     * moves the state on.
     */
    @Override
    public void showPlaying() {
        if (state == State.ERROR) {
            return;
        }
        state = State.PLAYING;
        showMainView(playPauseReplayView);
        if (listener != null) {
            listener.onPlaying();
        }
    }

    @Override
    public void showPaused() {
        state = State.PAUSED;
        showMainView(playPauseReplayView);
    }

    @Override
    public void showEnded() {
        state = State.ENDED;
        showMainView(playPauseReplayView);
    }

    private boolean isShowingLeture = false;
    private boolean isFullScreen = false;

    /**
     * The flag only picks the lecture drawable in updateViews; show() redraws and restarts the
     * auto-hide timer.
     */
    public void setShowLecture(boolean show) {
        isShowingLeture = show;
        show();
    }

    /**
     * Picks which mode drawable updateViews uses, then redraws through show().
     */
    public void setFullScreen(boolean is) {
        isFullScreen = is;
        show();
    }

    public void changeScreenSize(boolean resetdot, boolean showdot) {
        timeBar.resetDotRect(resetdot, showdot);
    }

    /**
     * Only stores the flag; the lecture button's size and position change at the next onLayout.
     */
    public void showLectureBt(boolean show) {
        hasLecture = show;

    }

    @Override
    public void showLoading() {
        if (state == State.ERROR) {
            return;
        }
        state = State.LOADING;
        showMainView(loadingView);
        if (listener != null) {
            listener.onLoading();
        }
    }
    @Override
    public void showErrorMessage(String message) {
        LOGD("showErrorMessage");
        state = State.ERROR;
        // Side padding is one sixth of the measured width each side, e.g. 600 px wide gives 100 px
        // left and right; before the first measure it is 0.
        int padding = (int) (getMeasuredWidth() * ERROR_MESSAGE_RELATIVE_PADDING);
        errorView.setPadding(padding, 10, padding, 10);
        errorView.setText(message);
        showMainView(errorView);
    }

    @Override
    public void resetTime() {
        timeBar.resetTime();
    }

    @Override
    public void setTimes(int currentTime, int totalTime) {
        timeBar.setTime(currentTime, totalTime);
    }

    private boolean mShowModeBt = true;

    /**
     * onLayout reads showModeBt; when false mMode is laid out with zero bounds and made
     * unclickable.
     */
    public void showModeBt(boolean show) {
        mShowModeBt = show;
        showModeBt = show;
        mMode.setClickable(show);
    }

    /**
     * Hides every control and the frame itself, and requests focus so a later key press reaches
     * onKeyDown and shows the controls again.
     */
    @Override
    public void hide() {
        boolean wasHidden = hidden;
        hidden = true;
        playPauseReplayView.setVisibility(View.INVISIBLE);
        // The spinner keeps VISIBLE while loading, so if onLayout or cancelDelete makes the frame
        // visible again only the spinner appears.
        if (state == State.LOADING) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
        }
        background.setVisibility(View.INVISIBLE);
        timeBar.setVisibility(View.INVISIBLE);
        mMode.setVisibility(View.INVISIBLE);
        playOrPause.setVisibility(View.INVISIBLE);
        cancelBt.setVisibility(View.INVISIBLE);
        lecture.setVisibility(View.INVISIBLE);
        mVolumeBar.setVisibility(View.INVISIBLE);

        setVisibility(View.INVISIBLE);
        setFocusable(true);
        requestFocus();
        // onHidden is reported only when the overlay changes from shown to hidden, not on repeated
        // hides.
        if (listener != null && wasHidden != hidden) {
            listener.onHidden();
        }
    }

    /**
     * Exactly one of the error view, spinner and centre button ends up VISIBLE, the one passed in.
     */
    private void showMainView(View view) {
        mainView = view;
        errorView.setVisibility(mainView == errorView ? View.VISIBLE
                : View.INVISIBLE);
        loadingView.setVisibility(mainView == loadingView ? View.VISIBLE
                : View.INVISIBLE);
        playPauseReplayView.setVisibility(mainView == playPauseReplayView ? View.VISIBLE
                : View.INVISIBLE);
        show();
    }



    /**
     * The frame's own visibility is set in onLayout, which the requestLayout in updateViews
     * triggers.
     */
    @Override
    public void show() {
        boolean wasHidden = hidden;
        hidden = false;
        initVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolumeBar.setProgress(initVolume);
        updateViews();
        setFocusable(false);
        // onShown is reported only on a change from hidden to shown.
        if (listener != null && wasHidden != hidden) {
            listener.onShown();
        }
        // Always called last, so every show restarts the 2000 ms countdown when playing.
        maybeStartHiding();
    }

    @Override
    public void showDelete() {

        showDeleteView = true;
        show();
    }

    /**
     * Leaves delete mode by toggling: hidden controls are shown, and shown controls are hidden,
     * keeping the frame visible while loading so the spinner stays.
     */
    @Override
    public void cancelDelete() {
        showDeleteView = false;
        if (hidden) {
            show();
        } else {
            hide();
            if (state == State.LOADING) {
                setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any pending hide is dropped first, so repeated calls keep one timer; e.g. a call at 5000 ms
     * moves the hide to 7000 ms.
     */
    private void maybeStartHiding() {
        cancelHiding();
        if (state == State.PLAYING && !showDeleteView) {
            handler.postDelayed(startHidingRunnable, 2000);
        }
    }

    /**
     * Starts the shared hide animation on each visible control; the hiding itself happens in
     * onAnimationEnd through hide().
     */
    private void startHiding() {
        startHideAnimation(timeBar);
        startHideAnimation(playPauseReplayView);
        if (isfloat) {
            startHideAnimation(mMode);
        }
        startHideAnimation(playOrPause);
        startHideAnimation(cancelBt);
        startHideAnimation(lecture);
        startHideAnimation(mVolumeBar);
    }

    /**
     * Views already invisible are skipped, so the animation only runs where it can be seen.
     */
    private void startHideAnimation(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(hideAnimation);
        }
    }

    /**
     * Drops the pending hide and detaches any hide animation from the controls, so nothing fades
     * out while the user is interacting.
     */
    private void cancelHiding() {
        handler.removeCallbacks(startHidingRunnable);
        background.setAnimation(null);
        timeBar.setAnimation(null);
        if (isfloat) {
            mMode.setAnimation(null);
        }
        playOrPause.setAnimation(null);
        cancelBt.setAnimation(null);
        lecture.setAnimation(null);
        mVolumeBar.setAnimation(null);
        playPauseReplayView.setAnimation(null);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Shared by every animated control; hide() is repeatable and reports onHidden once.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        hide();
    }

    private long modeClickTime = 0;

    /**
     * Clicks are ignored while no listener is set; otherwise the source view decides which
     * listener call is made.
     */
    @Override
    public void onClick(View view) {
        LOGD("onClick");
        if (listener != null) {
            if (view == playPauseReplayView) {
                // In delete mode the centre button always means delete, whatever the state.
                if (showDeleteView) {
                    listener.onDelete();
                } else {
                    // ENDED replays only when canReplay is set; LOADING and ERROR clicks do
                    // nothing.
                    if (state == State.ENDED) {
                        if (canReplay) {
                            listener.onReplay();
                        }
                    } else if (state == State.PAUSED || state == State.PLAYING) {
                        listener.onPlayPause();
                    }
                }
            } else if (view == mMode) {

                // ignore repeated mode clicks within one second
                long time = System.currentTimeMillis();
                // modeClickTime starts at 0, so the first click always passes; a click at 5000 ms
                // after one at 4500 ms gives 500, which is not over 1000, so it is dropped.
                if (time - modeClickTime > 1000) {
                    listener.onModeChange();
                    modeClickTime = time;
                }

            } else if (view == mVolumeBar) {
                listener.onDelete();
            } else if (view == cancelBt) {
                listener.onCancel();
            } else if (view == playOrPause) {
                // The bottom play/pause button only toggles while playing or paused.
                if (state == State.PAUSED || state == State.PLAYING) {
                    listener.onPlayPause();
                }

            } else if (view == lecture) {
                listener.onShowLecture();
            }

        }
    }

    private boolean mLocked = false;
    private boolean hasLecture = false;

    /**
     * Locking makes the buttons unclickable, locks the time bar and hides the controls at once;
     * unlocking restores them and restarts the auto-hide timer.
     */
    public void setLocked(boolean lock) {
        mLocked = lock;
        if (lock) {
            playOrPause.setClickable(false);
            cancelBt.setClickable(false);
            mMode.setClickable(false);
            playPauseReplayView.setClickable(false);
            mVolumeBar.setClickable(false);
            timeBar.setLock(true);
            startHiding();
        } else {
            playOrPause.setClickable(true);
            cancelBt.setClickable(true);
            mMode.setClickable(true);
            playPauseReplayView.setClickable(true);
            mVolumeBar.setClickable(true);
            timeBar.setLock(false);
            maybeStartHiding();
        }
    }

    /**
     * Any key press brings back hidden controls, then the key goes on to FrameLayout's handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (hidden) {
            show();
        }
        return super.onKeyDown(keyCode, event);
    }

    // handle error layer onTouchEvent
    @Override
    public boolean onTouchEvent(MotionEvent m) {
        LOGD("onTouchEvent");
        // Each touch event on the error view, down and up alike, reports onDelete and is consumed;
        // other touches get the default handling.
        if (mainView == errorView) {
            if (listener != null) {
                listener.onDelete();
            }
            return true;
        }
        return super.onTouchEvent(m);
    }

    /**
     * Fraction of the overlay's measured width used as side padding for the error text.
     */
    private static final float ERROR_MESSAGE_RELATIVE_PADDING = 1.0f / 6;

    private boolean showModeBt = true;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        // only visible while laid out at the window's full size
        if (right == wmparams.width && bottom == wmparams.height) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);

        }

        // All positions below are built from the bottom strip, whose height is the TimeBar's
        // preferred height.
        int height = bottom - top;
        int width = right - left;

        // Sizes stay 0 for buttons that are not shown, so the time bar's right end only gives way
        // to buttons actually present.
        int lecSize = 0;
        int modeSize = 0;
        if (hasLecture) {
            lecSize = lecture.getMeasuredWidth();
        }
        if (showModeBt) {
            modeSize = mMode.getMeasuredWidth();
        }
        int iconSize = timeBar.getPreferredHeight();
        int top2 = bottom - iconSize;
        int podheight = iconSize;
        // Fixed pixel offsets: POP is the left margin of the play button, timeBarleft the gap on
        // both sides of the time bar, FULLSCREEN an extra gap before the lecture button.
        int POP = 10;
        int FULLSCREEN = 4;
        int timeBarleft = 15;

        int playbtwidth = playOrPause.getMeasuredWidth();
        Log.v("LEM", "l+10=" + (left + POP));
        Log.v("LEM", "l+pop+10=" + (left + POP + playbtwidth));
        background.layout(left, top2, right, bottom);

        // Centred vertically in the strip: with a strip of 60 and a button 40 tall, it spans
        // bottom-50 to bottom-10, starting 10 px from the left.
        playOrPause.layout(
                left + POP,
                bottom - podheight
                        + (podheight - playOrPause.getMeasuredHeight()) / 2,
                left + POP + playbtwidth,
                bottom - (podheight - playOrPause.getMeasuredHeight()) / 2);

        // In float mode the time bar stops short of the mode button and the lecture button, so
        // they sit to its right.
        if (isfloat) {
            timeBar.layout(left + POP + playbtwidth + timeBarleft, bottom
                    - timeBar.getPreferredHeight(), right - modeSize - lecSize
                    - timeBarleft, bottom);
        } else {
            // Outside float mode the time bar runs from 15 px after the play button to 15 px
            // before the right edge.
            timeBar.layout(left + POP + playbtwidth + timeBarleft, bottom
                    - timeBar.getPreferredHeight(), right - timeBarleft, bottom);
        }
        timeBar.requestLayout();

        // The lecture button sits left of the mode button; zero bounds make it neither visible nor
        // clickable when hasLecture is false.
        if (isfloat) {
            if (hasLecture) {
                lecture.layout(right - modeSize - lecSize - FULLSCREEN
                        - timeBarleft, bottom - timeBar.getPreferredHeight()
                        + (timeBar.getPreferredHeight() - 24) / 2 - 8 + 2,
                        right - modeSize - FULLSCREEN - timeBarleft, bottom
                                - (timeBar.getPreferredHeight() - 24) / 2 - 8
                                + 18);
            } else {
                lecture.layout(0, 0, 0, 0);
            }

        }

        if (isfloat) {
            if(showModeBt){
                mMode.layout(right - modeSize - 10, bottom
                        - timeBar.getPreferredHeight()
                        + mMode.getMeasuredHeight() / 2 - 8 + 7, right - timeBarleft,
                        bottom - mMode.getMeasuredHeight() / 2 - 8 + 12);
            }else{
                mMode.layout(0,0,0,0);
            }

        }

        int cx = (left + width / 2);

        // The cancel button is pinned to the top-right corner at its measured size, only in float
        // mode.
        if (isfloat) {
            int cancel_w = cancelBt.getMeasuredWidth();
            int cancel_h = cancelBt.getMeasuredHeight();

            int rx = left + width;
            cancelBt.layout(rx - cancel_w, top, rx, top + cancel_h);

        }

        // The centre view is only placed once one of the show* methods has chosen it.
        if (mainView != null) {
            layoutCenteredView(mainView, left, top, right, bottom);
        }
    }

    /**
     * Centres the view using this overlay's own size, e.g. width 800 and a view 100 wide give cl =
     * 350.
     */
    private void layoutCenteredView(View view, int left, int top, int right,
            int bottom) {
        int cw = view.getMeasuredWidth();
        int ch = view.getMeasuredHeight();
        int cl = (right - left - cw) / 2;
        int ct = (bottom - top - ch) / 2;
        view.layout(cl, ct, cl + cw, ct + ch);

    }

    /**
     * The measured child sizes read by onLayout and layoutCenteredView come from this pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Nothing is drawn while hidden; shown controls get their visibility and state-dependent
     * drawables here.
     */
    private void updateViews() {
        if (hidden) {
            return;
        }
        background.setVisibility(View.VISIBLE);
        timeBar.setVisibility(View.VISIBLE);
        if (isfloat) {
            mMode.setVisibility(View.VISIBLE);
        }
        playOrPause.setVisibility(View.VISIBLE);
        // In other states the bottom button keeps whichever drawable it had before.
        if (state == State.PAUSED) {
            playOrPause.setBackground(resContext.getResources().getDrawable(
                    R.drawable.video_carema_bg_pause));
        } else if (state == State.PLAYING) {
            playOrPause.setBackground(resContext.getResources().getDrawable(
                    R.drawable.video_carema_bg_play));
        }
        if (isFullScreen) {
            mMode.setBackground(resContext.getResources().getDrawable(
                    R.drawable.video_carema_xiaoping_bg));
        } else {
            mMode.setBackground(resContext.getResources().getDrawable(
                    R.drawable.ic_lect_camera_bg));
        }
        if (isfloat && hasLecture) {
            if (isShowingLeture) {
                lecture.setBackground(resContext.getResources().getDrawable(
                        R.drawable.video_kejian_sel));
            } else {
                lecture.setBackground(resContext.getResources().getDrawable(
                        R.drawable.video_kejian_bg));
            }
        }
        cancelBt.setVisibility(View.VISIBLE);
        lecture.setVisibility(View.VISIBLE);
        mVolumeBar.setVisibility(View.VISIBLE);

        // PAUSED shows the play image, PLAYING the pause image and other states the replay image;
        // the button is hidden while loading, on error, or at the end when replay is off.
        if (!showDeleteView) {
            playPauseReplayView.setImageDrawable(state == State.PAUSED ? resContext.getResources()
                    .getDrawable(R.drawable.lect_video_play_normal)
                    : (state == State.PLAYING ? resContext.getResources()
                            .getDrawable(
                                    R.drawable.lect_video_pause_normal)
                            : resContext.getResources()
                                    .getDrawable(
                                            R.drawable.lect_video_replay_normal)));
            playPauseReplayView.setVisibility(
                    (state == State.LOADING || state == State.ERROR
                            || (state == State.ENDED && !canReplay))
                            ? View.INVISIBLE
                            : View.VISIBLE);
        } else {
            playPauseReplayView.setImageDrawable(resContext.getResources().getDrawable(
                    R.drawable.lect_video_del_normal));
            playPauseReplayView.setVisibility(View.VISIBLE);
        }

        // Re-runs onLayout, which also sets the frame's own visibility.
        requestLayout();
    }

    /**
     * The controls stay up while scrubbing; the listener must already be set here.
     */
    @Override
    public void onScrubbingStart() {
        cancelHiding();
        listener.onSeekStart();
    }

    @Override
    public void onScrubbingMove(int time) {
        cancelHiding();
        listener.onSeekMove(time);

    }

    /**
     * Releasing the scrubber restarts the auto-hide timer before the seek is reported.
     */
    @Override
    public void onScrubbingEnd(int time) {
        maybeStartHiding();
        listener.onSeekEnd(time);

    }

    /**
     * Landing on a dot hides the controls at once rather than after the usual delay.
     */
    @Override
    public void onScrubbingInCerttainDot(int dotindex, int dottime) {
        startHiding();
        listener.onSeekInDotTime(dotindex, dottime);
    }

    /**
     * A long click enters delete mode and is consumed, so no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        LOGD("onLongClick");
        showDelete();
        return true;
    }

}
