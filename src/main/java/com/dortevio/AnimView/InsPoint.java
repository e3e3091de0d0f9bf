/*
 * Point marker that plays a frame animation. During its duration the timed draw uses the elapsed
 * fraction to pick one of picCount numbered PNG frames from a fixed directory. It decodes a frame
 * only when the index changes and draws it shifted by fixed offsets from the point. Outside the
 * duration, and in the untimed draw, a final point picture is drawn; it is decoded once and
 * cached, and two concentric circles stand in when it can't be loaded. The timed draw leaves the
 * paint in STROKE style.
 */
package com.dortevio.AnimView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.dortevio.learning.miaohong.Util;

import java.util.Locale;

public class InsPoint extends Ins {
	protected float x;
	protected float y;
	protected Bitmap bmp;
	protected int time;
	private static final float sInRadius = 15;
	private static final float sOutRadius = 26;
	private static final float sArcWidth = 10;
	private static final int picCount = 15;
	/**
	 * indexNow is the frame index whose bitmap is held in bmpFrame; -1 means no frame has been
	 * decoded yet.
	 */
	private int indexLast = -1;
	private int indexNow = -1;
	private Bitmap bmpFrame;
	private Bitmap bmpPoint;
	/**
	 * Both offsets are subtracted from the point, so the picture's top-left corner lands that far
	 * up and to the left.
	 */
	final int offsetX = 111;
	final int offsetY = 218;
	private static final String sPicPointName = "anim_point_14.png";

	public InsPoint(float x, float y, int time, Bitmap bmp) {
		this.x = x;
		this.y = y;
		this.time = time;
		this.bmp = bmp;
		setRetain(true);
	}

	public InsPoint(float x, float y, int time) {
		this(x, y, time, null);
	}

	@Override
	protected int getTime() {
		return time;
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		drawPoint(canvas, paint, 1);
	}

	@Override
	public String toString() {
		return "InsPoint [x=" + x + ", y=" + y + ", time=" + time + "]";
	}

	private String getPicPath(String name) {
		return "/noahdata/hanziexplain/picdata/point/" + name;
	}

	// draws the point picture, or circles scaled by rate when it is missing
	private void drawPoint(Canvas canvas, Paint paint, float rate) {
		// The picture is decoded lazily on first use. If decodeFile returns null, decoding is
		// tried again on every later draw.
		if (bmpPoint == null) {
			bmpPoint = BitmapFactory.decodeFile(getPicPath(sPicPointName));
		}

		if (bmpPoint != null) {
			canvas.drawBitmap(bmpPoint, x - offsetX, y - offsetY, paint);
		} else {
			// The fallback fills an inner circle of radius 15 times rate, then strokes a ring of
			// radius 26 times rate and width 10 times rate. At rate 0.5 the radii are 7.5 and 13.
			paint.setColor(Color.rgb(122, 112, 104));
			paint.setStyle(Style.FILL);
			canvas.drawCircle(x, y, sInRadius * rate, paint);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(sArcWidth * rate);
			paint.setStyle(Style.STROKE);
			canvas.drawCircle(x, y, sOutRadius * rate, paint);
		}
	}

	@Override
	protected void draw(Canvas canvas, Paint paint, long timeGone) {
		boolean debug = true;
		if (debug) {
			// A non-positive duration or a negative elapsed time falls through to drawing the
			// final point picture.
			if (getTime() > 0 && timeGone >= 0) {
				if (timeGone >= getTime()) {
					drawPoint(canvas, paint, 1);
				} else {
					float rate = 1.0F * timeGone / getTime();
					boolean selfPic = true;
					if (selfPic) {
						// pick the animation frame matching the elapsed time
						int index = (int) (rate * picCount);
						log(" index = " + index);
						if (index != indexNow) {
							indexLast = indexNow;
							indexNow = index;

							// The format pattern fills in a two-digit index, so frame 7 loads
							// anim_point_07.png.
							String path = String.format(
									Locale.getDefault(),
									getPicPath("anim_point_%02d.png"),
									indexNow);
							bmpFrame = BitmapFactory.decodeFile(path);
						}
						// If a frame fails to decode, nothing is drawn for the point on that tick.
						if (bmpFrame != null)
							canvas.drawBitmap(bmpFrame, x - offsetX, y
									- offsetY, paint);
					} else {

						drawPoint(canvas, paint, rate);
						if (bmp != null) {
							canvas.drawBitmap(bmp, x, y - bmp.getHeight(),
									paint);
						}
					}
				}
			} else {
				drawPoint(canvas, paint, 1);
			}
		}
		paint.setStyle(Style.STROKE);

	}

	protected static void log(int level, String msg) {
		Util.log(level, "InsPoint", msg);
	}

	protected static void log(String msg) {
		log(0, msg);
	}
}
