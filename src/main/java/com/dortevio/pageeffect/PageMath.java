/*
 * Static geometry for a page-curl effect: distances, angles, points on a quadratic Bézier curve,
 * and the curve, fold-line and shadow points of a turning corner. The point methods write their
 * results into PointF objects the caller passes in, and return nothing. draw_width 1–4 picks the
 * sign of the x and y offsets, and draw_height 1 or 2 picks the fold edge. Any other value matches
 * no case, so the outputs that case would set keep their old values. Angles are in radians.
 */
package com.dortevio.pageeffect;

import android.graphics.PointF;
import android.util.Log;

public class PageMath {

	private final static String TAG = "PageMath";
	private static boolean LOG_RUN = false;
	public static final double GOLDEN_SECTION = 0.618;
	
	public static double hypot(PointF p1, PointF p2) {
		return Math.hypot(Math.abs(p1.x - p2.x), Math.abs(p1.y - p2.y));
	}
	
	/**
	 * Both differences are made absolute, so the angle is always in [0, π/2] whatever the argument
	 * order; for (0,0) and (3,4) it is atan2(4, 3) ≈ 0.927.
	 */
	public static double atan2(PointF p1, PointF p2) {
		return Math.atan2(Math.abs(p2.y - p1.y), Math.abs(p2.x - p1.x));
	}
	
	/**
	 * <p>二阶贝塞尔公式：</br>P = (1-t)^2*P0 + 2t(1-t)*P1 + t^2*P2</p>
	 * @param pstart P0 起点
	 * @param pend P2 终点
	 * @param pcontrol P1 控制点
	 * @param pbezierP P 要计算的点
	 * @param t 走过了的比例(0-1)
	 */
	public static void calcBezierPoint(PointF pstart, PointF pend, PointF pcontrol, PointF pbezierP, double t) {
		// Example: at t = 0.5 the weights are 0.25, 0.5 and 0.25, so the result lies halfway
		// between the control point and the midpoint of start and end.
		pbezierP.x = (float) (Math.pow((1-t), 2) * pstart.x + 2 * t*(1-t) * pcontrol.x + Math.pow(t, 2) * pend.x);
		pbezierP.y = (float) (Math.pow((1-t), 2) * pstart.y + 2 * t*(1-t) * pcontrol.y + Math.pow(t, 2) * pend.y);
	}
	
	/**
	 * Works out to |side / sin(ang)|: for side 10 and ang π/6, alti = 4·5/tan(π/6)·sin(π/6) ≈
	 * 17.32, and 17.32 / sin(π/3) ≈ 20. At ang = 0 the result is NaN.
	 */
	public static double calcBezierLengh(double side, double ang) {
		double halfside = side / 2;
		double alti = 4 * halfside / Math.tan(ang) * Math.sin(ang);
		return Math.abs(alti / Math.sin(2 * ang));
	}
	
	/**
	 * 计算二阶贝塞尔曲线上的一些参数
	 * @param ptouch 触摸点的坐标
	 * @param pcornor 翻页角的位置
	 * @param disth 距离
	 * @param distv 角度(弧度)
	 * @param draw_width 翻页角的编号(1-4)
	 * @param draw_height 方向(1或2)
	 * @param pstart 起始点的坐标
	 * @param pend 终点的坐标
	 * @param pcontrol 控制点的坐标
	 */
	public static void calcBezier(PointF ptouch,PointF pcornor, double disth, double distv, int draw_width, int draw_height, PointF pstart, PointF pend, PointF pcontrol) {
		double bpl = disth * 0.236;
		switch(draw_height) {
		case 1:
			// The length is scaled by the drag's |dy|/|dx|, so a touch with the same x as the
			// corner gives a non-finite length.
			bpl *= Math.abs(ptouch.y - pcornor.y) / Math.abs(ptouch.x - pcornor.x);
			bpl = PageMath.calcBezierLengh(bpl, distv);
			// The fold lies on the corner's horizontal edge: start and control share the corner's
			// y, and the end point leaves that edge at angle 2·distv from the control point.
			pcontrol.y = pcornor.y;
			pstart.y = pcornor.y;
			switch(draw_width) {
			case 1:
			case 2:
				// For corners 1 and 2 the points go to the right of pcornor.x; for corners 3 and 4
				// the same distances are subtracted.
				pcontrol.x = (float) (pcornor.x + disth /(2*Math.cos(distv)));
				pstart.x = (float) (pcontrol.x + bpl);
				pend.x = (float) (pcontrol.x + bpl*Math.cos(2*distv));
				break;
			case 3:
			case 4:
				pcontrol.x = (float) (pcornor.x - disth /(2*Math.cos(distv)));
				pstart.x = (float) (pcontrol.x - bpl);
				pend.x = (float) (pcontrol.x - bpl*Math.cos(2*distv));
				break;
			}
			switch(draw_width) {
			case 1:
			case 3:
				// Corners 1 and 3 take the end height from y = 0; corners 2 and 4 subtract it from
				// the corner's y.
				pend.y = (float) (bpl*Math.sin(2*distv));
				break;
			case 2:
			case 4:
				pend.y = (float) (pcornor.y - bpl*Math.sin(2*distv));
				break;
			}
			break;
		case 2:
			bpl *= Math.abs(ptouch.x - pcornor.x) /Math.abs(ptouch.y - pcornor.y);
			// This is the vertical-edge mirror of case 1: x and y swap roles, the slope ratio is
			// inverted, and the complementary angle π/2 − distv is used.
			bpl = PageMath.calcBezierLengh(bpl, Math.PI/2-distv);
			pcontrol.x = pcornor.x;
			pstart.x = pcornor.x;
			switch(draw_width) {
			case 1:
			case 3:
				pcontrol.y = (float) (disth/ (2*Math.sin(distv)));
				pstart.y = (float) (pcontrol.y + bpl);
				pend.y = (float) (pcontrol.y - bpl*Math.cos(2*distv));
				break;
			case 2:
			case 4:
				pcontrol.y = (float) (pcornor.y- disth / (2*Math.sin(distv)));
				pstart.y = (float) (pcontrol.y - bpl);
				pend.y = (float) (pcontrol.y + bpl*Math.cos(2*distv));
				break;
			}
			switch(draw_width) {
			case 1:
			case 2:
				pend.x = (float) (pcontrol.x + bpl*Math.sin(2*distv));
				break;
			case 3:
			case 4:
				pend.x = (float) (pcontrol.x - bpl*Math.sin(2*distv));
				break;
			}
			break;
		}
	}
	
	/**
	 * <p>创建中间线</p>
	 * @param ptouch 当前触摸点的坐标
	 * @param pcornor 翻页角的坐标
	 * @param distp 距离
	 * @param draw_width 翻页角的编号(1-4)
	 * @param distv 角度(弧度)
	 * @param pm0 辅助点M0 
	 * @param pm1 辅助点M1
	 * @param pm2 辅助点M2
	 */
	public static void calcMiddleLine(PointF ptouch, PointF pcornor, double distp, int draw_width,double distv, PointF pm0, PointF pm1, PointF pm2) {
		// pm2 lies on the corner's vertical line and pm1 on its horizontal line; pm0 sits between
		// them at the golden fraction of distp.
		pm2.x = pcornor.x;
		pm1.y = pcornor.y;
		switch(draw_width) {
		case 1:
		case 2:
			// Example: distp = 100 and distv = π/3 give pm0.x ≈ 30.9 and pm1.x ≈ 123.6 for corners
			// 1 and 2; for corners 3 and 4 these amounts are subtracted from pcornor.x.
			pm0.x = (float) (distp * GOLDEN_SECTION * Math.cos(distv));
			pm1.x = (float) (distp * GOLDEN_SECTION / Math.cos(distv));
			break;
		case 3:
		case 4:
			pm0.x = (float) (pcornor.x - distp * GOLDEN_SECTION * Math.cos(distv));
			pm1.x = (float) (pcornor.x - distp * GOLDEN_SECTION / Math.cos(distv));
			break;
		}
		switch(draw_width) {
		case 1:
		case 3:
			pm0.y = (float) (ptouch.y * GOLDEN_SECTION);
			pm2.y = (float) (distp * GOLDEN_SECTION / Math.sin(distv));
			break;
		case 2:
		case 4:
			pm0.y = (float) (pcornor.y - Math.abs(ptouch.y - pcornor.y) * GOLDEN_SECTION);
			pm2.y = (float) (pcornor.y - distp * GOLDEN_SECTION / Math.sin(distv));
			break;
		}
	}
	
	/**
	 * 计算相交点
	 * @param ptouch 拖拽的点
	 * @param pcornor 多边形翻页的另外一角
	 * @param pcontrol 控制点
	 * @param pshadow 用于绘制阴影
	 * @param draw_width 翻页角的编号(1-4)
	 * @param lineWidth 阴影的宽度
	 * @param distv 角度(弧度)
	 */
	public static void calcIntersectPoint(PointF ptouch, PointF pcornor, PointF pcontrol, PointF pshadow, int draw_width, double lineWidth, double distv) {
		// Example: hypot 50, lineWidth 10 and distv = π/8 give bshadow = 50 − 10 + 10 = 50. Then
		// pshadow.x ≈ pcontrol.x + 14.14 + 35.36 and, for corner 1, pshadow.y ≈ 35.36.
		double bshadow = hypot(ptouch, pcontrol) - lineWidth/ Math.tan(2 * distv)+ lineWidth;
		switch(draw_width) {
		case 1:
		case 2:
			pshadow.x = (float) (pcontrol.x + lineWidth/ Math.sin(2 * distv) + bshadow * Math.cos(2 * distv));
			break;
		case 3:
		case 4:
			pshadow.x = (float) (pcontrol.x - lineWidth/ Math.sin(2 * distv) - bshadow * Math.cos(2 * distv));
			break;
		}
		switch(draw_width) {
		case 1:
		case 3:
			pshadow.y = (float) (bshadow * Math.sin(2 * distv));
			break;
		case 2:
		case 4:
			pshadow.y = (float) (pcornor.y - bshadow * Math.sin(2 * distv));
			break;
		}
	}

	/**
	 * 计算从起始点沿起始点与终点连线的方向偏移distp后的点
	 * @param pstart 起始点
	 * @param pend 终点
	 * @param pdest 计算结果
	 * @param distp 偏移的距离
	 * @param draw_width 翻页角的编号(1-4)
	 */
	public static void calcSegmentPoint(PointF pstart, PointF pend, PointF pdest, double distp, int draw_width) {
		// This angle is always in [0, π/2]; the sign of each step comes from draw_width, not from
		// the order of the points.
		double distv = atan2(pstart,pend);
		
		PointF p0 = new PointF(3.0f, 4.0f);
		PointF p1 = new PointF(0.0f, 0.0f);
		
		
		if (LOG_RUN) {
			Log.v(TAG, "PageMath.calcSegmentPoint xOffset="+distp*Math.sin(distv)+",yOffset="+distp*Math.cos(distv)+",slop"+distv);
			Log.d(TAG, "PageMath.calcSegmentPoint xOffset="+(float)(distp*Math.sin(distv))+",yOffset="+(float)(distp*Math.cos(distv))+",slop"+distv);
			Log.i(TAG, "PageMath.calcSegmentPoint xOffset="+(float)(Math.sin(distv)*distp)+",yOffset="+(float)Math.cos(distv)*distp+",slop"+distv);
		}
		// Example: start (0,0), end (3,4) gives cos 0.6 and sin 0.8, so distp 10 with corner 3
		// yields (6, 8) and with corner 2 yields (−6, −8).
		switch(draw_width) {
		case 1: 
			pdest.x = (float) (pstart.x - distp *(float)Math.cos(distv));
			pdest.y = (float) (pstart.y + distp *(float)Math.sin(distv));
			break; 
		case 2: 
			pdest.x = (float) (pstart.x - distp * (float)Math.cos(distv));
			pdest.y = (float) (pstart.y - distp * (float)Math.sin(distv));
			break;
		case 3:
			pdest.x = (float) (pstart.x + distp * (float)Math.cos(distv));
			pdest.y = (float) (pstart.y + distp * (float)Math.sin(distv));
			break; 
		case 4:
			pdest.x = (float) (pstart.x + distp * (float)Math.cos(distv));
			pdest.y = (float) (pstart.y - distp * (float)Math.sin(distv));
			break;
		}
	}

	
}
