/*
 * Shows a Chinese character as a gray backdrop and animates its strokes over it, driven by
 * instruction sets that a factory builds from a native library. setHanZi opens the library from
 * the first path Storage.searchMiaoHong() returns, finds the character, builds an ImplInsFactory
 * and draws the letter into bmpHanzi. start() then launches a BrushThread that times each Ins,
 * draws retained ones into bmp and advances through nextIns. onDraw layers bmpHanzi, bmp and the
 * current instruction. Listener callbacks go through a Handler on the thread that built the view.
 * Call setHanZi before start(), and recyle() to release the library.
 */
package com.dortevio.AnimView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.dortevio.learning.miaohong.HanziExplainSound;
import com.dortevio.learning.miaohong.JniMiaoHongHanzi;
import com.dortevio.learning.miaohong.LibChildIndexJJD;
import com.dortevio.learning.miaohong.LibExplain;
import com.dortevio.learning.miaohong.LibHanzi;
import com.dortevio.learning.miaohong.MHLetter;
import com.dortevio.learning.miaohong.MHStroke;
import com.dortevio.learning.miaohong.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AnimView extends View {
	/**
	 * Written only by setHanZi(String); setHanZi(int) leaves it unchanged.
	 */
	private String hanZi;
	private int index; // 汉字在库的位置
	/**
	 * Once setSize has run, onSizeChanged no longer rebuilds the bitmaps from the view size.
	 */
	private boolean selfSize;

	public String getHanZi() {
		return hanZi;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Every constructor ends in init(), which leaves the view stopped and marked recycled so the
	 * first setHanZi loads the library.
	 */
	public AnimView(Context context) {
		super(context);
		init();
	}

	public AnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public boolean setHanZi(String hanZi) {
		return setHanZi(hanZi, null);
	}

	/**
	 * Returns true only when a factory exists that reports at least one instruction set.
	 */
	public boolean setHanZi(String hanZi, String pinyin) {
		this.hanZi = hanZi;
		// isRecyled is set by init() and recyle(); only then are the player, sound list and jni
		// rebuilt from the first path found in storage, and kept until recyle().
		if (isRecyled) {
			// A fresh player and sound list are made on each reload after recyle(); only the first
			// sound path found is used.
			this.playSound = new ImplPlaySound();
			this.sound = new ArrayList<HanziExplainSound>();
			String path = null;
			ArrayList<String> listSound = Storage.searchSound();
			if (listSound != null && listSound.size() > 0) {
				path = listSound.get(0);
				log(" path = " + path);
				HanziExplainSound s = new HanziExplainSound(path);
				sound.add(s);
			}
			ArrayList<String> listMiaoHong = Storage.searchMiaoHong();
			if (listMiaoHong != null && listMiaoHong.size() > 0) {
				path = listMiaoHong.get(0);
				log(" path = " + path);
				jni = new JniMiaoHongHanzi();
				// The factory of the library that recyle() closed is not kept with the new one.
				factory = null;
				// On a failed init the library is released and dropped, and isRecyled stays true,
				// so the next setHanZi tries again.
				boolean isOK = jni.init(path);
				if (!isOK) {
					jni.unInit();
					jni = null;
				}
			}
			if (jni != null) {
				isRecyled = false;
				index = jni.search(hanZi);
				log(" index = " + index);
				// A negative index means the hanzi is not in the library; letter then keeps its
				// previous value, and factory stays null.
				if (index >= 0) {
					factory = new ImplInsFactory(sound, playSound, jni, index,
							pinyin, bmpPoint, bmpPen);
					MHLetter mhLetter = jni.getMHLetter(index);
					setLetter(mhLetter);
				}
			}
		} else {
			// isRecyled is false only after a library loaded, so jni is set here and is searched
			// without reopening.
			index = jni.search(hanZi);
			if (index >= 0) {
				factory = new ImplInsFactory(sound, playSound, jni, index,
						pinyin, bmpPoint, bmpPen);
				MHLetter mhLetter = jni.getMHLetter(index);
				setLetter(mhLetter);
			}
		}
		// getCount() is 0 when the library has no sets for this character, which also counts as
		// failure.
		if (factory != null && factory.getCount() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean setHanZi(int index) {
		return setHanZi(index, null);
	}

	/**
	 * Takes a library position directly instead of searching by character, so hanZi is not
	 * updated.
	 */
	public boolean setHanZi(int index, String pinyin) {
		this.index = index;
		if (isRecyled) {
			this.playSound = new ImplPlaySound();
			this.sound = new ArrayList<HanziExplainSound>();
			String path = null;
			ArrayList<String> listSound = Storage.searchSound();
			if (listSound != null && listSound.size() > 0) {
				path = listSound.get(0);
				log(" path = " + path);
				HanziExplainSound s = new HanziExplainSound(path);
				sound.add(s);
			}
			ArrayList<String> listMiaoHong = Storage.searchMiaoHong();
			if (listMiaoHong != null && listMiaoHong.size() > 0) {
				path = listMiaoHong.get(0);
				log(" path = " + path);
				jni = new JniMiaoHongHanzi();
				// The factory of the library that recyle() closed is not kept with the new one.
				factory = null;
				boolean isOK = jni.init(path);
				if (!isOK) {
					jni.unInit();
					jni = null;
				}
			}
			if (jni != null) {
				isRecyled = false;
				log(" index = " + index);
				if (index >= 0) {
					factory = new ImplInsFactory(sound, playSound, jni, index,
							pinyin, bmpPen, bmpPen);
					MHLetter mhLetter = jni.getMHLetter(index);
					setLetter(mhLetter);
				}
			}
		} else {
			if (index >= 0) {
				factory = new ImplInsFactory(sound, playSound, jni, index,
						pinyin, bmpPen, bmpPen);
				MHLetter mhLetter = jni.getMHLetter(index);
				setLetter(mhLetter);
			}
		}
		if (factory != null && factory.getCount() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fixes the bitmap size and scales both canvases so 1024-unit stroke coordinates fill it; e.g.
	 * width 512 gives sx = 512 / 1024 = 0.5.
	 */
	public void setSize(int width, int height) {
		log("setSize width= " + width + " width = " + height);

		selfSize = true;
		if (width > 0 && height > 0) {
			createBitmap(width, height);
			sx = 1.0f * width / sPixel;
			sy = 1.0f * height / sPixel;
			log(" sx = " + sx + " sy = " + sy);
			// createBitmap made new canvases with no prior transform, so this scale is applied
			// once, not on top of an earlier one.
			canvasBmp.scale(sx, sy);
			canvasBmpHanzi.scale(sx, sy);
			drawLetter(canvasBmpHanzi, letter);
		}
	}

	/**
	 * The flag makes repeat calls do nothing; the next setHanZi reloads the library.
	 */
	public void recyle() {
		if (!isRecyled) {
			isRecyled = true;
			end();
			if (factory != null) {
				factory.recyle();
			} else if (jni != null) {
				// A hanzi not found leaves no factory of this library to close it.
				jni.unInit();
			}
		}
	}

	/**
	 * Opens its own temporary library, independent of any view, and walks hanzi, then child index,
	 * then explanation. It returns true only if all three lookups give non-null. The library is
	 * released whenever a path was found, even if init failed.
	 */
	public static boolean isHaveExplain(String hanZi) {
		boolean isHaveExplain = false;
		if (hanZi != null) {
			ArrayList<String> list = Storage.searchMiaoHong();
			if (list != null && list.size() > 0) {
				String path = list.get(0);
				JniMiaoHongHanzi jni = new JniMiaoHongHanzi();
				if(jni.init(path)){
					int index = jni.search(hanZi);
					log(" index = " + index + " path = " + index);   
					LibHanzi libHanzi = jni.getLibHanzi(index);
					if(libHanzi != null){
						LibChildIndexJJD libChildIndexJJD = jni.getLibChildIndexJJDByAddr(libHanzi.getAddrSsk(), libHanzi.getAddrChild());
						if(libChildIndexJJD != null){
							LibExplain libExplain = jni.getLibExplainByAddr(libHanzi.getAddrSsk(), libChildIndexJJD.getAddrExplain());
							if(libExplain != null){
								isHaveExplain = true;
							}
						}
					}
				}
				jni.unInit();
			}
		}
		return isHaveExplain;
	}

	// ============ jni
	private JniMiaoHongHanzi jni;

	/**
	 * Position of the current InstructionSet in the factory; insIndex is the position inside that
	 * set.
	 */
	private int setIndex;
	private InstructionSet set;
	private Ins ins;
	/**
	 * The instruction before ins, redrawn while an InsWait is current.
	 */
	private Ins insLast;
	private int insIndex;

	private boolean isRecyled;

	// ============ byte
	public static final byte sStateStoped = 1;
	public static final byte sStatePaused = 2;
	public static final byte sStateStarted = 3;

	// 1 = waiting to start, 2 = stopped, 3 = running
	private volatile byte insState;
	/**
	 * One of the three state constants; volatile because BrushThread reads it while the UI thread
	 * writes it.
	 */
	private volatile byte animState;

	// ============ class
	private Paint paint;
	private Paint paintHanzi;
	private BrushThread thread;
	private IInsFactory factory;
	private IAnimListeners animListeners;

	/**
	 * Time the current instruction began; timeGone is its elapsed milliseconds, which onDraw uses
	 * to draw partial progress.
	 */
	private long startTime;
	private float sx, sy;
	/**
	 * Holds the finished, retained instructions; bmpHanzi holds the gray full letter drawn beneath
	 * it.
	 */
	private Bitmap bmp;
	private Canvas canvasBmp;
	private Bitmap bmpHanzi;
	private Canvas canvasBmpHanzi;
	/**
	 * Number of passes of the current set completed so far, compared with its loop count in
	 * nextIns.
	 */
	private int timesPlayed;
	private long timeGone;
	private Handler handler;
	// 点的位图
	private Bitmap bmpPoint;
	// 笔的位图
	private Bitmap bmpPen;
	// 设定笔画为1024分辨率
	private static final int sPixel = 1024;

	/**
	 * Sizes the bitmaps from scale factors rather than pixels, e.g. sx 0.75 gives 0.75 * 1024 =
	 * 768 px. selfSize is not set, so a later onSizeChanged replaces this.
	 */
	public void scale(float sx, float sy) {
		this.sx = sx;
		this.sy = sy;
		int w = getWidth();
		int h = getHeight();
		log(" w = " + w + " h = " + h);

		int bmpWidth = (int) (sx * sPixel);
		int bmpHeight = (int) (sy * sPixel);
		createBitmap(bmpWidth, bmpHeight);

		canvasBmp.scale(sx, sy);
		canvasBmpHanzi.scale(sx, sy); // 将汉字在指定尺寸上显示
		if (letter != null) {
			drawLetter(canvasBmpHanzi, letter);
			invalidate();
		}
	}

	public IInsFactory getFactory() {
		return factory;
	}

	public void setFactory(IInsFactory factory) {
		this.factory = factory;
	}

	public MHLetter getLetter() {
		return letter;
	}

	/**
	 * With a null letter the backdrop keeps its old drawing. Before the view is sized the canvas
	 * is null, and onSizeChanged draws the letter later.
	 */
	public void setLetter(MHLetter letter) {
		this.letter = letter;
		if (letter != null) {
			drawLetter(canvasBmpHanzi, letter);
			invalidate();
		}
	}

	/**
	 * Clears the backdrop, then draws each stroke with the gray paint; the canvas scale maps
	 * 1024-unit coordinates to pixels.
	 */
	private void drawLetter(Canvas canvas, MHLetter letter) {
		if (letter != null && canvas != null) {
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			int size = letter.getMHStrokeCount();
			for (int i = 0; i < size; i++) {
				MHStroke mhStroke = letter.getMHStroke(i);

				if (mhStroke != null) {
					mhStroke.draw(canvas, paintHanzi);

				}
			}
		}
	}

	public void setAnimListeners(IAnimListeners animListeners) {
		this.animListeners = animListeners;
	}

	// ===============================================================
	// ============ BrushThread
	// ===============================================================
	class BrushThread extends Thread {
		/**
		 * Volatile so a stop requested from another thread ends the loop on its next pass.
		 */
		volatile boolean isRuning;

		public boolean isRuning() {
			return isRuning;
		}

		public void setRuning(boolean isRuning) {
			this.isRuning = isRuning;
		}

		public BrushThread() {
			super("AnimView-BrushThread");
		}

		/**
		 * Polls every 10 ms. While started it requests a redraw and starts timing a newly obtained
		 * instruction by moving insState from 1 to 3. Once the elapsed time passes the
		 * instruction's time, it advances. While paused it only sleeps.
		 */
		public void run() {
			super.run();
			while (isRuning) {
				// Returning ends the thread; start() creates a new one.
				if (animState == sStateStoped) {
					return;
				} else if (animState == sStatePaused) {
					;
				} else if (animState == sStateStarted) {
					// postInvalidate is used because this runs off the UI thread.
					AnimView.this.postInvalidate();
					if (insState == 1) {
						timeGone = 0;
						startTime = System.currentTimeMillis();
						insState = 3;
					} else if (insState == 3) {
						timeGone = System.currentTimeMillis() - startTime;
						if (timeGone > ins.getTime()) {
							// A retained instruction is drawn at its full elapsed time into the
							// persistent bitmap, so it stays visible after the next one begins.
							if (ins.isRetain() && canvasBmp != null) {
								doDraw(true, canvasBmp, paint, timeGone);
							}
							nextIns();
						}
					} else if (insState == 2) {
						;
					}
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	// ===============================================================
	// ============ onDraw
	// ===============================================================
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean debug = false;
		if (debug) {
			float left = 100;
			float top = 100;
			float right = 600;
			float bottom = 400;
			RectF r = new RectF(left, top, right, bottom);
			canvas.drawOval(r, paint);
			paint.setColor(Color.RED);
			paint.setStrokeWidth(6);
			float startAngle = 90;
			float sweepAngle = 45;
			canvas.drawArc(r, startAngle, sweepAngle, false, paint);

			float startX = (left + right) / 2;
			float startY = (top + bottom) / 2;
			double d = Math.toRadians(startAngle + sweepAngle);
			float stopX = (float) (startX + r.width() * Math.cos(d) / 2);
			float stopY = (float) (startY + r.height() * Math.sin(d) / 2);
			canvas.drawLine(startX, startY, stopX, stopY, paint);

			canvas.drawRect(r, paint);
		} else {
			// bmp and bmpHanzi are already at pixel size and are drawn unscaled. Only the live
			// instruction is drawn in 1024-unit space, and save/restore keeps that scale from
			// lasting.
			if (bmpHanzi != null) {
				canvas.drawBitmap(bmpHanzi, 0, 0, paint);
			}
			if (animState != sStateStoped) {
				canvas.drawBitmap(bmp, 0, 0, paint);
				canvas.save();
				canvas.scale(sx, sy);
				if (ins != null && !(ins instanceof InsClr)) {
					doDraw(false, canvas, paint, timeGone);
				}
				canvas.restore();
			}
		}
	}

	/**
	 * isIns true means drawing into the persistent bitmap. An InsWait holds the screen by
	 * redrawing the previous instruction, except that the live view skips a previous InsClr.
	 * InsHanzi, InsClr and InsGroup draw whole; other types get timeGone for partial progress.
	 */
	private void doDraw(boolean isIns, Canvas canvas, Paint paint, long timeGone) {
		if (ins != null) {
			if (ins instanceof InsWait) {
				if (isIns) {
					if (insLast != null) {
						insLast.draw(canvas, paint);
					}
				} else {
					if (insLast != null && !(insLast instanceof InsClr)) {
						insLast.draw(canvas, paint);
					}
				}
			} else if (ins instanceof InsHanzi || ins instanceof InsClr
					|| ins instanceof InsGroup) {
				ins.draw(canvas, paint);
			} else {
				ins.draw(canvas, paint, timeGone);
			}
		}
	}

	// ===============================================================
	// ============ Obtain
	// ===============================================================

	private void obtainSet() {
		// Moves to the set at setIndex and restarts its position and pass counter.
		set = factory.getInstructionSet(setIndex);
		insIndex = 0;
		timesPlayed = 0;
	}

	/**
	 * insState 1 makes the thread restart timing on its next tick; sound instructions begin
	 * playing at once.
	 */
	private void obtainIns() {
		insLast = ins;
		ins = set != null ? set.getIns(insIndex) : null;
		insState = 1;
		timeGone = 0;
		log(" setIndex = " + setIndex + " insIndex = " + insIndex + "  ins = "
				+ ins);
		if (ins != null && ins instanceof InsSound) {
			ins.playSound();
		}
	}

	// ===============================================================
	// ============ Next
	// ===============================================================
	private synchronized void nextIns() {
		insIndex++;
		if (insIndex >= set.getCount()) {
			int loopCount = set.getLoopCount();
			if (loopCount < 0) {
				insIndex = 0;
				obtainIns();
			} else {
				timesPlayed++;
				if (timesPlayed >= loopCount) {
					setIndex++;
					if (setIndex >= getSetCount()) {
						log(3, "============= Anim is end!");
						if (thread != null) {
							thread.setRuning(false);
						}
						animState = sStateStoped;
						sendMsg(sMsgAnimEnd);
					} else {
						obtainSet();
						obtainIns();
					}

				} else {
					insIndex = 0;
					obtainIns();
				}

			}
		} else {
			obtainIns();
		}
	}

	/**
	 * Zero without a factory, which makes start() show a toast instead of playing.
	 */
	private int getSetCount() {
		boolean debug = false;
		if (debug) {
			return 1;
		} else {
			return factory != null ? factory.getCount() : 0;
		}
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		log("onAttachedToWindow");
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		log("onDetachedFromWindow");
	}

	/**
	 * Unless setSize was used, the bitmaps follow the view; e.g. a 512x512 view gives sx = sy =
	 * 0.5.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (!selfSize) {
			log("onSizeChanged w = " + w + " h = " + h);

			if (w > 0 && h > 0) {
				createBitmap(w, h);

				sx = 1.0f * w / sPixel;
				sy = 1.0f * h / sPixel;
				log(" sx = " + sx + " sy = " + sy);

				canvasBmp.scale(sx, sy);
				canvasBmpHanzi.scale(sx, sy); // 将汉字在指定尺寸上显示
				drawLetter(canvasBmpHanzi, letter);
			}
		}
	}

	/**
	 * New bitmaps drop everything drawn before, including retained strokes, so callers redraw the
	 * letter afterwards.
	 */
	private void createBitmap(int bmpWidth, int bmpHeight) {
		if (bmpWidth > 0 && bmpHeight > 0) {
			bmp = Bitmap.createBitmap(bmpWidth, bmpHeight,
					Bitmap.Config.ARGB_8888);
			canvasBmp = new Canvas(bmp);
			canvasBmp.drawColor(0, PorterDuff.Mode.CLEAR);

			bmpHanzi = Bitmap.createBitmap(bmpWidth, bmpHeight,
					Bitmap.Config.ARGB_8888);
			canvasBmpHanzi = new Canvas(bmpHanzi);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredHeight = measureHeight(heightMeasureSpec);
		int measuredWidth = measureWidth(widthMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	private int measureHeight(int measureSpec) {
		int result = 512;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	private int measureWidth(int measureSpec) {
		int result = 512;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	// ==============================================
	// ============ handleMessage
	// ==============================================
	private static class HandlerAnimView extends Handler {
		WeakReference<AnimView> weakRef;

		HandlerAnimView(AnimView view) {
			if (view != null) {
				weakRef = new WeakReference<AnimView>(view);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg != null && weakRef != null) {
				AnimView view = weakRef.get();
				if (view != null) {
					view.handleMessage(msg.what);
				}
			}
		}
	}

	private static final int sMsgAnimStart = 1;
	private static final int sMsgAnimPause = 2;
	private static final int sMsgAnimResume = 3;
	private static final int sMsgAnimEnd = 4;
	private static final int sMsgAnimCancel = 5;

	/**
	 * Unknown message codes are ignored.
	 */
	private void handleMessage(int what) {
		switch (what) {
		case sMsgAnimStart:
			handleMsgAnimStart();
			break;
		case sMsgAnimPause:
			handleMsgAnimPause();
			break;
		case sMsgAnimResume:
			handleMsgAnimResume();
			break;
		case sMsgAnimEnd:
			handleMsgAnimEnd();
			break;
		case sMsgAnimCancel:
			handleMsgAnimCancel();
			break;
		}

	}

	private void handleMsgAnimStart() {
		if (animListeners != null) {
			animListeners.onAnimStart();
		}
	}

	/**
	 * Pausing stops the sound, and resume does not restart it.
	 */
	private void handleMsgAnimPause() {
		if (playSound != null) {
			playSound.stop();
		}
		if (animListeners != null) {
			animListeners.onAnimPause();
		}
	}

	private void handleMsgAnimResume() {
		if (animListeners != null) {
			animListeners.onAnimResume();
		}
	}

	private void handleMsgAnimEnd() {
		if (playSound != null) {
			playSound.stop();
		}
		if (animListeners != null) {
			animListeners.onAnimEnd();
		}
	}

	private void handleMsgAnimCancel() {
		if (animListeners != null) {
			animListeners.onAnimCancel();
		}
	}

	/**
	 * nextIns runs on BrushThread, so the end message is posted here to reach listeners on the
	 * handler's thread.
	 */
	private void sendMsg(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	private ArrayList<HanziExplainSound> sound;
	private IPlaySound playSound;
	private MHLetter letter;

	// ===============================================================
	// ============ Anim control
	// ===============================================================
	public void start() {
		if (getSetCount() > 0) {
			if (animState == sStateStoped) {
				reset();
				animState = sStateStarted;
				setIndex = 0;
				obtainSet();
				obtainIns();

				thread = new BrushThread();
				thread.setRuning(true);
				thread.start();
				sendMsg(sMsgAnimStart);
			} else if (animState == sStatePaused) {
				;
			} else if (animState == sStateStarted) {
				;
			}
		} else {
			Toast.makeText(getContext(), "Not find the animation!",
					Toast.LENGTH_SHORT).show();
		}
	}

	public byte getAnimState() {
		return animState;
	}

	/**
	 * Only flips the state; the running thread picks it up on its next tick.
	 */
	public void resume() {
		if (animState == sStateStoped) {
			;
		} else if (animState == sStatePaused) {
			animState = sStateStarted;
			sendMsg(sMsgAnimResume);
		} else if (animState == sStateStarted) {
			;
		}
	}

	public void pause() {
		if (animState == sStateStoped) {
			;
		} else if (animState == sStatePaused) {
			;
		} else if (animState == sStateStarted) {
			animState = sStatePaused;
			sendMsg(sMsgAnimPause);
		}
	}

	public void end() {
		end(false);
	}

	/**
	 * Stops sound, clears retained strokes (and the gray letter if asked), stops the thread and
	 * rewinds. No listener message is sent.
	 */
	public void end(boolean clearHanzi) {
		if (playSound != null) {
			playSound.stop();
		}
		if (clearHanzi) {
			if (canvasBmpHanzi != null) {
				canvasBmpHanzi.drawColor(0, PorterDuff.Mode.CLEAR);
			}
		}
		if (canvasBmp != null) {
			canvasBmp.drawColor(0, PorterDuff.Mode.CLEAR);
		}
		if (thread != null) {
			thread.setRuning(false);
		}
		if (animState == sStateStoped) {
			;
		} else if (animState == sStatePaused) {
			animState = sStateStoped;
		} else if (animState == sStateStarted) {
			animState = sStateStoped;
		}
		reset();
	}

	/**
	 * Acts only while the thread runs; the bitmaps and sound are left as they are, and listeners
	 * get onAnimCancel.
	 */
	public void cancel() {
		if (thread != null && thread.isRuning()) {
			thread.setRuning(false);
			setIndex = 0;
			animState = sStateStoped;
			reset();
			sendMsg(sMsgAnimCancel);
		}
	}

	// ===============================================================
	// ============ selfInit
	// ===============================================================

	private void init() {
		reset();
		animState = sStateStoped;
		this.handler = new HandlerAnimView(this);
		this.sx = 1.0f;
		this.sy = 1.0f;
		isRecyled = true;
		String path = "/noahdata/hanziexplain/picdata/pen.png";
		bmpPen = BitmapFactory.decodeFile(path);
	}

	/**
	 * Restores both paints, black for the animation and gray for the backdrop, and rewinds the
	 * indices; the current ins and set are left alone.
	 */
	private void reset() {
		// Paint
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);

		// Paint
		if (paintHanzi == null) {
			paintHanzi = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		int color = Color.rgb(200, 200, 200);// 灰色
		paintHanzi.setColor(color);
		paintHanzi.setStrokeWidth(3);
		paintHanzi.setStyle(Paint.Style.STROKE);

		// 笔画数据
		setIndex = 0;
		insIndex = 0;

	}

	// ===============================================================
	// ============ log
	// ===============================================================
	private static final String sAnimView = "AnimView";

	/**
	 * Every message is tagged with the same view tag.
	 */
	protected static void log(int level, String msg) {
		Util.log(level, sAnimView, msg);
	}

	protected static void log(String msg) {
		log(0, msg);
	}
}
