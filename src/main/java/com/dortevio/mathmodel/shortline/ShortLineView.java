/*
 * Shows a shortest-route exercise built from a ShortLineParser once setPath is called. setPath
 * adds a column of route buttons and places a role image on the route's start point, with a
 * looping frame animation cut from a sprite strip. onDraw draws every parsed line and named point,
 * then a proportional bar of the chosen route's segment lengths and their sum. A button click
 * stores the route in curShowLine, starts the frames, walks the role along the route's points with
 * one translation per segment, and invalidates the view. Point coordinates are in dip and go
 * through Utils.dip2px before use.
 */
package com.dortevio.mathmodel.shortline;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortevio.mathmodel.Utils;
import com.dortevio.mathmodel.parser.ShortLineParser;

public class ShortLineView extends RelativeLayout{
	private static final String TAG="sxy";
	
	private Context context;
	private Resources res;
	private Context resContext;
	
	private String path;
			
	private ShortLineParser data;		//库数据
	/**
	 * Starting at LINENULL keeps the route bar hidden until a button is pressed; values 0 to 2
	 * also serve directly as row indexes into the parser's result arrays.
	 */
	private int curShowLine=SHORTLINE_SHOW_LINENULL;				//当前显示的线段，默认为SHORTLINE_SHOW_LINENULL
	
	private int lineCount;				//可选择的线段数目，包括最短线
	private View leftBtnView;			//添加左边按钮Layout
	private ImageButton line1Btn;		//线段1按钮
	private ImageButton line2Btn;		//线段2按钮
	private ImageButton line3Btn;		//线段3按钮
	private ImageButton lineShortBtn;	//最短路线按钮
	private View.OnClickListener btnListener;	//按钮监听器
	
	/*角色移动及动画相关变量*/
	private int roleImgW=0;
	private int roleImgH=0;
	private int roleInitX=0;
	private int roleInitY=0;
	private ImageView roleIV=null;				//角色动画
	private Bitmap roleBitmap=null;
	private AnimationDrawable cartoonAnim=null;
	private AnimationSet moveAnim=null;
	private TranslateAnimation moveTrans=null;
	/******************************/
	
	/*显示界面大小及位置等变量*/
	private static final int SHORTLINE_SHOW_LINE1=0;		//每条线段参数为其ID
	private static final int SHORTLINT_SHOW_LINE2=1;
	private static final int SHORTLINE_SHOW_LINE3=2;
	private static final int SHORTLINE_SHOW_LINESHORT=3;	//最短路线
	private static final int SHORTLINE_SHOW_LINENULL=4;		//不显示
	
	/**
	 * These dip values fix the route bar drawn by ShowCurrLineInfor, which always spans
	 * LINE_ALLLENGTH whatever the route's total length.
	 */
	private static final int LINE_ALLLENGTH=473;
	private static final int LINE_START_X=180;
	private static final int LINE_START_Y=390;
	private static final float POINT_X_OFFSET=0;
	private static final float POINT_Y_OFFSET=0;
	/******************************/
	
	
	/*
	 * 函数：setPath(String path)
	 * 功能：设置库数据源路径，并开始数据初始化
	 * 参数：库数据源路径
	 * */
	public void setPath(String path)
	{
		// The order matters: initRole reads data filled by initLibData, and initCartoonInfor needs
		// roleBitmap and roleIV from initRole. If initRole fails, the buttons still appear but
		// clicks never move anything.
		this.path = path;
		
		boolean ret;
		ret=initLibData();
		if(ret==true)
		{
			setLeftLy();
			
			ret=initRole();
			if(ret==true)
			{
				initCartoonInfor();
			}
		}
		
	}
	
	/*
	 * 函数：ShortLineView(Context context)
	 * 功能：初始化函数，重要资源包初始化
	 * 参数：上下文
	 * */
	public ShortLineView(Context context) {
		super(context);
		
		this.context=context;
		try{
			resContext=context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res=resContext.getResources();
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		// 资源来自com.dortevio.res包
		setBackgroundDrawable(res.getDrawable(2130838821));
	}
	
	/*
	 * 函数：initRole()
	 * 功能：初始化角色相关参数
	 * 参数：无
	 * 返回值：成功:true；失败：false
	 * */
	private boolean initRole()
	{
		// A second setPath call finds roleIV already set and returns false, so no second role
		// image is added and the cartoon is not rebuilt.
		if(roleIV!=null)
			return false;
		
		roleImgW=data.instruction.roleImgWidth;
		roleImgH=data.instruction.roleImgHeight;
		roleBitmap=data.getRolePic();
		
		if(roleBitmap==null)
			return false;
		
		// The role is centred on the start of the first shortpoints entry. For a point at ox 100
		// and an image 40 wide, the left margin is dip2px(100) minus dip2px(20); an odd width is
		// halved by integer division, so 41 gives 20.
		int startPoint=data.instruction.shortpoints.get(0).start;
		ShortLineParser.SLPoint slp=data.instruction.pointpara.get(startPoint);
		roleInitX=(int) (POINT_X_OFFSET+Utils.dip2px(context, slp.ox))-Utils.dip2px(context, roleImgW/2);	
		roleInitY=(int) (POINT_Y_OFFSET+Utils.dip2px(context, slp.oy))-Utils.dip2px(context, roleImgH/2);
		
		roleIV=new ImageView(resContext);
		LayoutParams params=new LayoutParams(
				Utils.dip2px(context, roleImgW),
				Utils.dip2px(context, roleImgH));
		params.leftMargin=roleInitX;
		params.topMargin=roleInitY;
		Log.i(TAG,"roleInitX="+roleInitX+", roleInitY="+roleInitY);
		roleIV.setVisibility(View.VISIBLE);
		addView(roleIV,params);
		return true;
	}
	
	/*
	 * 函数：initLibData()
	 * 功能：初始化库数据，从库文件中提取数据
	 * 参数：无
	 * 返回值：成功:true；失败：false
	 * */
	private boolean initLibData()
	{
		// Fails when Totalnum is 0 or any table needed by the drawing, the role or the buttons is
		// absent; data stays assigned either way, so onDraw repeats its own checks.
		data=new ShortLineParser(path);
		boolean ret=true;
		if(data==null||data.instruction==null||data.instruction.Totalnum==0||data.instruction.pointpara==null
							||data.instruction.pointPicInfo==null||data.instruction.pointName==null
							||data.findInfor==null)
		{	
			Log.i(TAG,"shortline get data fail");
			return false;
		}

		return ret;
	}
	
	/*
	 * 函数：initCartoonInfor()
	 * 功能：从库中获取动画信息并生成动画
	 * 参数：无
	 * 返回值：成功：true；失败：false
	 * */
	private boolean initCartoonInfor()
	{
		// roleBitmap is a horizontal strip of roleImgNum frames, each roleImgW by roleImgH pixels.
		// Frame i is cut at x = roleImgW*i and shown for 30*speed ms, so speed 4 gives 120 ms per
		// frame.
		int speed=data.instruction.roleImgSpeed;
		cartoonAnim=new AnimationDrawable();
		Bitmap newbitmap=null;
		BitmapDrawable bmppd=null;
		for(int i=0;i<data.instruction.roleImgNum;i++)
		{
			newbitmap=Bitmap.createBitmap(roleBitmap,roleImgW*i,0,roleImgW,roleImgH);
			bmppd=new BitmapDrawable(newbitmap);
			cartoonAnim.addFrame(bmppd, 30*speed);
		}
		cartoonAnim.setOneShot(false);//设置循环播放动画
		roleIV.setBackgroundDrawable(cartoonAnim);
		return true;
	}
	
	/*
	 * 函数：startCartoon()
	 * 功能：启动动画
	 * 参数：无
	 * 返回值：无
	 * */
	private void startCartoon()
	{
		// Before initRole and initCartoonInfor have run, this does nothing; the isRunning check
		// keeps the frames from restarting when another route is chosen mid-walk.
		if(cartoonAnim==null||roleIV==null)
			return;
		if(cartoonAnim.isRunning()==false)
		{
			cartoonAnim.start();
			Log.i(TAG,"startCartoon");
		}
		return;
	}
	
	/*
	 * 函数：stopCartoon()
	 * 功能：停止动画
	 * 参数：无
	 * 返回值：无
	 * */
	private void stopCartoon()
	{
		if(cartoonAnim==null||roleIV==null)
			return;
		if(cartoonAnim.isRunning()==true)
		{
			cartoonAnim.stop();
			Log.i(TAG,"stopCartoon");
		}
	}
	
	/*
	 * 函数：startMove()
	 * 功能：启动角色移动，支持多段移动，由多段直线构成
	 * 参数：无
	 * 返回值：无
	 * */
	private int curPointId=0;
	/**
	 * curPointId indexes the current point within the walked path row and is shared with
	 * MyAnimationListener; currSelLine is that row, and both are set by roleMoveInSelLine.
	 */
	private int currSelLine;
	private void startMove()
	{
		if(roleIV==null)
			return;

		float curX=roleInitX;
		float curY=roleInitY;
		ShortLineParser.SLPoint startP=null;
		ShortLineParser.SLPoint endP=null;
		float fromXValue;
		float toXValue;
		float fromYValue;
		float toYValue;
		int startTime=0;
		int duration=0;
		float d;
		moveAnim=new AnimationSet(true);
		moveAnim.setFillAfter(true);//动画执行完后停留在结束位置
		moveAnim.setFillBefore(true);
		
		moveAnim.setAnimationListener(new MyAnimationListener());
		// resultLineIdNum gives the segment count for the row, and resultPointArray must hold one
		// more point id than that, because each step also reads curPointId+1. A route through
		// points 2, 5 and 7 has count 2 and builds two translations.
		while(curPointId<data.findInfor.resultLineIdNum[currSelLine])
		{
			startP=data.instruction.pointpara.get(data.findInfor.resultPointArray[currSelLine][curPointId]);
			endP=data.instruction.pointpara.get(data.findInfor.resultPointArray[currSelLine][curPointId+1]);
			
			// Each end is centred like the start position in initRole, then made relative by
			// subtracting curX and curY, which begin at the role's initial margins.
			fromXValue=POINT_X_OFFSET+Utils.dip2px(context, startP.ox)-Utils.dip2px(context, roleImgW/2);
			toXValue=POINT_X_OFFSET+Utils.dip2px(context, endP.ox)-Utils.dip2px(context, roleImgW/2);
			fromYValue=POINT_Y_OFFSET+Utils.dip2px(context, startP.oy)-Utils.dip2px(context, roleImgH/2);
			toYValue=POINT_Y_OFFSET+Utils.dip2px(context, endP.oy)-Utils.dip2px(context, roleImgH/2);
			
			fromXValue=fromXValue-curX;
			toXValue=toXValue-curX;
			fromYValue=fromYValue-curY;
			toYValue=toYValue-curY;
			
			curX=toXValue;
			curY=toXValue;
			
			//计算两点间的距离
			d=(float) Math.sqrt(Math.pow((double)(toXValue-fromXValue),2)+Math.pow((double)(toYValue-fromYValue),2));
			// The cast binds to d before the multiplication, so a 100.7 px segment becomes 100 and
			// lasts 1500 ms, which is 15 ms per pixel.
			duration=(int)d*15;
			
			// Each piece moves only by its own segment's delta and is delayed by startTime, the
			// summed durations of earlier pieces, so the pieces play one after another within one
			// set.
			moveTrans=new TranslateAnimation(0, toXValue-fromXValue, 0, toYValue-fromYValue);
			moveTrans.setDuration(duration);
			moveTrans.setStartOffset(startTime);
			moveTrans.setRepeatCount(0);
			
			moveAnim.addAnimation(moveTrans);
			
			startTime+=duration;
			curPointId++;
		}
		
		roleIV.startAnimation(moveAnim);
	}
	
	/*
	 * 类：MyAnimationListener()
	 * 功能：动画监听器，在角色移动时可以接受开始、结束等消息
	 * 参数：无
	 * 返回值：无
	 * */
	private class MyAnimationListener implements Animation.AnimationListener{
		@Override
		public void onAnimationEnd(Animation animation) {
			Log.i(TAG,"onAnimationEnd");
			curPointId++;
			if(curPointId<data.findInfor.resultLineIdNum[currSelLine])
				startMove();
			else
				stopCartoon();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			Log.i(TAG,"onAnimationRepeat");
		}

		@Override
		public void onAnimationStart(Animation animation) {
			Log.i(TAG,"onAnimationStart");
		}
		
	};

	/*
	 * 函数：setLeftLy()
	 * 功能：将左边按钮区域添加到显示视图中，并设置监听器
	 * 参数：无
	 * 返回值：无
	 * */
	private void setLeftLy()
	{
		LayoutInflater inflater=LayoutInflater.from(resContext);
		leftBtnView=inflater.inflate(2130903079, null);
		// The column is added before initRole adds the role image, so the role is drawn on top of
		// it.
		addView(leftBtnView);
		
		line1Btn=(ImageButton) leftBtnView.findViewById(2131427593);
		line2Btn=(ImageButton) leftBtnView.findViewById(2131427594);
		line3Btn=(ImageButton) leftBtnView.findViewById(2131427595);
		lineShortBtn=(ImageButton) leftBtnView.findViewById(2131427596);
		
		setVisibility();
		setListener();
	}
	
	/*
	 * 函数：setVisibility()
	 * 功能：根据总线段条数设置按钮可见性
	 * 参数：无
	 * 返回值：无
	 * */
	private void setVisibility()
	{
		// Numbered buttons follow the route count, capped at three: a count of 2 shows buttons 1
		// and 2 and hides 3, while 3 or more shows all. A count of 0 or less returns before any
		// change, leaving every button as the layout set it.
		lineCount=data.findInfor.resultLineTotal;
		if(lineCount<=0)
		{
			Log.i(TAG,"line num is error");
			return;
		}
		
		if(lineCount==1)
		{
			line1Btn.setVisibility(View.VISIBLE);
			line2Btn.setVisibility(View.INVISIBLE);
			line3Btn.setVisibility(View.INVISIBLE);
		}
		else if(lineCount==2)
		{
			line1Btn.setVisibility(View.VISIBLE);
			line2Btn.setVisibility(View.VISIBLE);
			line3Btn.setVisibility(View.INVISIBLE);
		}
		else
		{
			line1Btn.setVisibility(View.VISIBLE);
			line2Btn.setVisibility(View.VISIBLE);
			line3Btn.setVisibility(View.VISIBLE);
		}
		lineShortBtn.setVisibility(View.VISIBLE);
	}
	
	/*
	 * 函数：roleMoveInSelLine()
	 * 功能：设置当前选中的线段并移动角色到当前线段
	 * 参数：无
	 * 返回值：无
	 * */
	private void roleMoveInSelLine()
	{
		// Buttons 1 to 3 select rows 0 to 2 directly, and the shortest-route button resolves to
		// row findInfor.shortid. Resetting curPointId makes each click walk the path from its
		// first point.
		curPointId=0;
		currSelLine=curShowLine;
		if(curShowLine==SHORTLINE_SHOW_LINESHORT)
			currSelLine=data.findInfor.shortid;
			
		startCartoon();
		
		startMove();	
	}
	
	/*
	 * 函数：setListener()
	 * 功能：设置监听器
	 * 参数：无
	 * 返回值：无
	 * */
	private void setListener()
	{
		if(line1Btn==null||line2Btn==null||line3Btn==null||lineShortBtn==null)
		{
			Log.i(TAG,"btn is null");
			return;
		}
		btnListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()) {
				case 2131427593:
					curShowLine=SHORTLINE_SHOW_LINE1;
					break;
				case 2131427594:
					curShowLine=SHORTLINT_SHOW_LINE2;
					break;
				case 2131427595:
					curShowLine=SHORTLINE_SHOW_LINE3;
					break;
				case 2131427596:
					curShowLine=SHORTLINE_SHOW_LINESHORT;
					break;
				default:
					break;
				}
				
				/*角色移动到当前选中的线上*/
				roleMoveInSelLine();
				// Redrawing lets ShowCurrLineInfor show the bar for the newly chosen route.
				invalidate();
			}
		};
		
		//设置按钮监听器
		line1Btn.setOnClickListener(btnListener);
		line2Btn.setOnClickListener(btnListener);
		line3Btn.setOnClickListener(btnListener);
		lineShortBtn.setOnClickListener(btnListener);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(data==null||data.instruction==null||data.instruction.Totalnum==0||data.instruction.pointpara==null
									||data.instruction.pointPicInfo==null||data.instruction.pointName==null)
		{
			return;
		}
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);  
		paint.setStyle(Paint.Style.STROKE);
		setPaint(paint,Color.GREEN,Utils.dip2px(context, 3),Utils.dip2px(context, 25));
		
		int startPointId;
		int endPointId;
		ShortLineParser.SLPoint startPoint;
		ShortLineParser.SLPoint endPoint;
		int x,y;
		float startX,startY;
		float stopX,stopY;
	
		//绘制线段和重点
		for(int i=0;i<data.linepara.num;i++)
		{
			startPointId=data.linepara.linepoint.get(i).start;
			endPointId=data.linepara.linepoint.get(i).end;
			startPoint=data.instruction.pointpara.get(startPointId);
			endPoint=data.instruction.pointpara.get(endPointId);
			
			startX=POINT_X_OFFSET+Utils.dip2px(context, startPoint.ox);
			startY=POINT_Y_OFFSET+Utils.dip2px(context, startPoint.oy);
			stopX=POINT_X_OFFSET+Utils.dip2px(context, endPoint.ox);
			stopY=POINT_Y_OFFSET+Utils.dip2px(context, endPoint.oy);
			canvas.drawLine(startX,startY,stopX, stopY, paint);//线段
		}
		
		//绘制重点图片
		for(int i=0;i<data.instruction.Totalnum;i++)
		{
			ShortLineParser.SLPoint point=data.instruction.pointpara.get(i);
			
			if(point==null)
				continue;
			x=(int) (POINT_X_OFFSET+Utils.dip2px(context, point.ox));
			y=(int) (POINT_Y_OFFSET+Utils.dip2px(context, point.oy));
			
			// Pictures and names are keyed one above the point index, so point i reads key i+1.
			// Each picture is rescaled by dip2px of its own size, and its top-left corner and the
			// name's baseline both sit at the point.
			ShortLineParser.PicInfo pInfo=data.instruction.pointPicInfo.get(i+1);
			if(pInfo!=null)
			{
				Bitmap pic=pInfo.picData;
				pic=Bitmap.createScaledBitmap(pic, Utils.dip2px(context, pic.getWidth()), Utils.dip2px(context, pic.getHeight()), true);
				if(pic != null)
				
					canvas.drawBitmap(pic,x,y,paint);
			}
			
			//绘制重点文字
			String pName=data.instruction.pointName.get(i+1);
			if(pName!=null)
			{
				setPaint(paint,Color.BLACK,Utils.dip2px(context, 1),Utils.dip2px(context, 25));
				canvas.drawText(pName,x, y, paint);
			}	
		}
		ShowCurrLineInfor(canvas,paint);
	}
	
	/**
	 * Splits a bar starting at LINE_START_X, LINE_START_Y into one piece per segment of the chosen
	 * route, each in proportion to resultLineLen. Each piece gets its length label and its start
	 * point's name, and the sum is written as a formula. For segments 3 and 5 with a stored total
	 * of 8, the first piece covers 3/8 of the bar and the formula ends "3 + 5 = 8".
	 */
	public void ShowCurrLineInfor(Canvas canvas, Paint paint) {
		if(data == null || data.findInfor == null)
			return;
		if (curShowLine == SHORTLINE_SHOW_LINENULL) {
			return;
		}

		int color = Color.BLACK;
		// 计算显示线段长度的线段距离LINE_START_X,LINE_START_Y为起始点，LINE_ALLLENGTH为总长度
		int lineLen = Utils.dip2px(context, LINE_ALLLENGTH);
		int lineStartX = Utils.dip2px(context, LINE_START_X);
		int lineStartY = Utils.dip2px(context, LINE_START_Y);
		
		int result = 0; // 计算相加的结果
		StringBuffer text = new StringBuffer();
		text.append(resContext.getString(2131296360));
		int currShowLineId = curShowLine;
		int currLineId; // 当前线段的线段ID
		int currLineLen; // 当前线段的长度
		int currPointId; // 当前重点ID
		float startX = 0;
		float startY = lineStartY;
		float stopX = 0;
		float stopY = lineStartY;
		String lenTxt;
		String pointName;
		float x, y;
		int resultlinelen;
		
		if (curShowLine == SHORTLINE_SHOW_LINESHORT) {
			currShowLineId = data.findInfor.shortid;
		}
		
		// 计算线段的总长
		for (int i = 0; i < data.findInfor.resultLineIdNum[currShowLineId]; i++) {
			currLineId = data.findInfor.resultLineIdArray[currShowLineId][i];
			currLineLen = data.findInfor.libPoint.get(currLineId).len;
			result += currLineLen;

			if (i == 0) {
				text.append(currLineLen);
				startX = lineStartX;
			} else {
				text.append(" + " + currLineLen);
				startX = stopX;
			}
			
			// 累加线段距离
			resultlinelen = data.findInfor.resultLineLen[currShowLineId];
			// When the stored total is 0 or less, stopX is not updated and keeps its previous
			// value.
			if (resultlinelen > 0)
				stopX = startX + ((float) currLineLen / resultlinelen * lineLen);

			if (i % 2 == 0)
				color = Color.BLUE;
			else
				color = Color.RED;
			
			setPaint(paint,color, Utils.dip2px(context, 3),Utils.dip2px(context, 30));
			canvas.drawLine(startX, startY, stopX, stopY, paint);
			
			// 线段中间添加文本
			lenTxt = currLineLen + "";
			// The label is centred using the width measured with the 30 dip segment paint, before
			// the paint switches to 25 dip text.
			x = startX + ((stopX - startX) / 2)- paint.measureText(lenTxt) / 2;
			y = startY + Utils.dip2px(context, 25);
			
			setPaint(paint,Color.BLACK,Utils.dip2px(context, 2),Utils.dip2px(context, 25));
			canvas.drawText(lenTxt, x, y, paint);
			
			// 线段两端文字
				setPaint(paint,Color.BLACK,Utils.dip2px(context, 2),Utils.dip2px(context, 25));
				currPointId = data.findInfor.resultPointArray[currShowLineId][i];
				pointName = data.instruction.pointName
						.get(currPointId + 1);
				
				if (pointName != null)
					canvas.drawText(pointName, startX, startY
							- Utils.dip2px(context, 10), paint);
				else
					Log.i(TAG, "get pointName[" + (i + 1) + "] fail");

			// After the last piece, the route's end point is named, right-aligned to the end of
			// the bar.
			if (i == data.findInfor.resultLineIdNum[currShowLineId] - 1) {
				currPointId = data.findInfor.resultPointArray[currShowLineId][i + 1];
				pointName = data.instruction.pointName.get(currPointId + 1);
				if (pointName != null)
					canvas.drawText(pointName, lineStartX + lineLen
							- paint.measureText(pointName), startY - Utils.dip2px(context, 10),
							paint);
			}
		}
		
		// 下端计算结果
		text.append(" = " + result);
		
		setPaint(paint,Color.RED,Utils.dip2px(context, 1),Utils.dip2px(context, 30));
		// The formula is centred horizontally over the bar and drawn at a fixed 352 dip from the
		// top.
		float gsX = lineStartX + (lineLen - paint.measureText(text.toString())) / 2;
		float gsY = Utils.dip2px(context, 352);
		canvas.drawText(text.toString(), gsX, gsY, paint);
		
	}
	
	private void setPaint(Paint paint,int color,int strokeW,int textSize) {
		if(paint != null) {
			paint.setColor(color);
			paint.setTextSize(textSize);
			paint.setStrokeWidth(strokeW);
		}
	}
}
