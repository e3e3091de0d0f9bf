/*
 * Shows one knowledge point as an enlarged bubble with animated callout tips around it.
 * setNodeInfo copies a Node's name, mastery rate and frequency into an inner Node child, sizes and
 * places it, then posts a message that zooms it in. When the child reports through lookforlsn, the
 * handler fills five DrawInfo records from KnowledgeEngine and from two background HTTP requests,
 * and it shows the bottom bar. Drawing grows a leader line per record by one step each frame, then
 * draws its text. The back key, a secondary-button hover and startScale clear the records, and
 * endScalelsn hides the view.
 */
package com.dortevio.Popo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.BoringLayout;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortevio.Popo.NodeLy.OnNodeLy;
import com.dortevio.Popo.Popo.SupportApp;
import com.dortevio.knowledge.engine.KnowledgeEngine;
import com.dortevio.system.SystemLibrary;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowNodeInfo extends RelativeLayout{
	protected static final String TAG = KnowNodeInfo.class.getSimpleName();
	
	private Node mNode = null;
	private LinearLayout mBottomLy = null;
	
	/**
	 * Orientation of a tip's text block relative to the end of its leader line. showTipView
	 * assigns only LEFT, RIGHT and BOTTOM, while drawInfo handles every value.
	 */
	public static enum TipOrientation {
		LEFT, TOP, RIGHT, BOTTOM, LEFTTOP,LEFTCENTER, LEFTBOTTOM, RIGHTTOP, RIGHTCENTER, RIGHTBOTTOM
	}
	
	/**
	 * State for one callout tip: its anchor point, its text lines (the heading is one of them),
	 * where the text sits, a stroke paint for the line and circles, and a text paint. mInterrupt2
	 * is the current length of the leader line, grown by drawInfo on each frame.
	 */
	public class DrawInfo {
		public boolean mIsValid = false;
		public int mX = 0;
		public int mY = 0;
		public String[] mText = null;
		public TipOrientation mTo = null;
		public Paint mPaint = null;
		public TextPaint mTextPaint = null;
		public int mInterrupt1 = 0;
		public int mInterrupt2 = 0;
		public int mInterrupt3 = 0;
		/**
		 * Resets the line length to zero and marks the tip invalid, so onDraw skips it until
		 * showTipView validates it again and the line regrows from its anchor.
		 */
		public void clearInterrupt() {
			mInterrupt1 = 0;
			mInterrupt2 = 0;
			mInterrupt3 = 0;
			mIsValid = false;
		}
	}
	/**
	 * The handler's loop index maps to these records: 0 is mastery statistics, 1 is common
	 * question types, 2 is common error reasons, 3 is syllabus requirements and 4 is exam
	 * frequency.
	 */
	private DrawInfo mDrawInfo1 = null;
	private DrawInfo mDrawInfo2 = null;
	private DrawInfo mDrawInfo3 = null;
	private DrawInfo mDrawInfo4 = null;
	private DrawInfo mDrawInfo5 = null;
	
	/**
	 * Widest measured line per record in pixels, capped at phpopo_node_tip_text_len. drawInfo uses
	 * it to shift LEFT blocks left and to center TOP and BOTTOM blocks.
	 */
	private int[] mTextInfoLen = null;
	
	
	private static final int SCIRCLERADIUS = 16;
	private static final int ANGLE = 362;
	
	/**
	 * Gate for onDraw. It is true from setNodeInfo or lookforlsn until a collapse starts.
	 */
	private boolean mIsArrows = false;
	/**
	 * Engine handle passed to every KnowledgeEngine lookup. It stays -1 until setEngineHandle is
	 * called.
	 */
	private int mHandle = -1;
	private String mSub = null;
	private View.OnClickListener mOcl = null;
	private static String sublist[] = {"语文","数学","英语","政治","历史","地理","生物","物理","化学"};
	private Random mTeacherRandom = null;
	/**
	 * Nine teacher icons. getRandomId picks nextInt(9), so this array must keep at least nine
	 * entries.
	 */
	private static int teacherresid[] = {R.drawable.teacher_01,R.drawable.teacher_02,R.drawable.teacher_03,
		R.drawable.teacher_04,R.drawable.teacher_05,R.drawable.teacher_06,R.drawable.teacher_07,R.drawable.teacher_08,
		R.drawable.teacher_09,};
	
	private Bitmap mSmallCircle = null;
	private Bitmap mBigCircle = null;
	private static final int BOTTOMLYID = 1001;
	private OnNodeLy mOnNodeLyLsn = null;
	/**
	 * Mastery percentage text from the rate request. getPercentByKnowName resets it to "0%" before
	 * each request.
	 */
	private String mPercent = null;
	/**
	 * Study count from the study-number request. getKnowStudyNum resets it to 0 before each
	 * request.
	 */
	private int mStudyNum = 0;
	
	/**
	 * Set in lookforlsn and cleared in endScalelsn. The secondary-button hover collapses the
	 * bubble only while it is true, which is between the zoom-in finishing and the zoom-out
	 * ending.
	 */
	private boolean mIsReceiveEvent = false;
	
	
	/**
	 * Selects which dimension set positions the tips and which direction multipliers drawInfo uses
	 * for the lines.
	 */
	private SupportApp mSapp = SupportApp.DIAGNOSE;
	public interface OnKnowNodeInfoLsn {
		public void knowInfoZoomOutPopo();
	}
	private OnKnowNodeInfoLsn mOnKnowNodeInfoLsn = null;
	
	private Context mResContext = null;
	private Context mContext = null;
	public KnowNodeInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}
	public KnowNodeInfo(Context context) {
		super(context);
		mContext = context;
		init(context);
	}
	
	/**
	 * Drawables and dimensions come from the package com.dortevio.res, so it must be installed.
	 * Otherwise mResContext stays null and the first resource lookup below fails.
	 */
	private void init(Context context) {
		try {
			// Every drawable, bitmap and dimension in this class is read through this foreign
			// package context, not the host app's resources.
			mResContext = context.createPackageContext("com.dortevio.res",Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		mTextInfoLen = new int[5];
		
		mNode = new Node(context,1);
		mNode.setOnStartScaleLsn(mOnStartScaleLsn);
		mNode.setOnClickListener(null);
		addView(mNode);
		// A secondary mouse button while hovering over the node collapses the bubble the same way
		// the back key does.
		mNode.setOnHoverListener(new View.OnHoverListener() {
			
			@Override
			public boolean onHover(View v, MotionEvent event) {
				if(mIsReceiveEvent) {
					boolean isSecondary = (event.getButtonState() == MotionEvent.BUTTON_SECONDARY);
					if(isSecondary) {
						mIsArrows = false;
						mDrawInfo1.clearInterrupt();
						mDrawInfo2.clearInterrupt();
						mDrawInfo3.clearInterrupt();
						mDrawInfo4.clearInterrupt();
						mDrawInfo5.clearInterrupt();
						invalidate();
						mNode.zoomOutPopo();
						return true;
					}
				}
				
				return false;
			}
		});
		
		// Bottom bar holding a teacher icon, a message and a go button. It is pinned to the
		// parent's bottom and stays GONE until MSG_POPOINFOANIM makes it visible.
		mBottomLy = new LinearLayout(context);
		mBottomLy.setId(BOTTOMLYID);
		mBottomLy.setOrientation(LinearLayout.HORIZONTAL);
		mBottomLy.setBackgroundDrawable(mResContext.getResources().getDrawable(R.drawable.scale_bottom_bg_select));
		
		ImageView iv_teacher = new ImageView(context);
		iv_teacher.setBackgroundDrawable(mResContext.getResources().getDrawable(2130839253));
		
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		tv.setTextColor(Color.WHITE);
		// Default message: "This knowledge point is important, go conquer it!". setNodeInfo
		// replaces it for master rates 1 to 4.
		tv.setText("这个知识点很重要，快去攻克它！");
		
		ImageButton ib_go = new ImageButton(context);
		ib_go.setBackgroundDrawable(null);
		ib_go.setImageDrawable(mResContext.getResources().getDrawable(R.drawable.go_select));
		ib_go.setOnClickListener(mOnClickLsn);
		
		LinearLayout.LayoutParams ll_tercher = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_tercher.gravity = Gravity.CENTER_VERTICAL;
		ll_tercher.leftMargin = getDimension(R.dimen.phpopo_node_info_bottomly_iv_teacher_margin_left);
		// Zero width with weight 1 lets the message take all the space between the icon and the go
		// button.
		LinearLayout.LayoutParams ll_tv = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		ll_tv.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams ll_go = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_go.gravity = Gravity.CENTER_VERTICAL;
		mBottomLy.addView(iv_teacher,ll_tercher);
		mBottomLy.addView(tv,ll_tv);
		mBottomLy.addView(ib_go,ll_go);
		RelativeLayout.LayoutParams rl_bottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(mBottomLy,rl_bottom);
		mBottomLy.setVisibility(View.GONE);
		
		mDrawInfo1 = new DrawInfo();
		mDrawInfo2 = new DrawInfo();
		mDrawInfo3 = new DrawInfo();
		mDrawInfo4 = new DrawInfo();
		mDrawInfo5 = new DrawInfo();
		
		DrawInfo di = null;
		// Gives each of the five records its own line and text paints. Paints are not shared,
		// because drawInfo changes the text size and color per line.
		for(int i=0;i<5;i++) {
			if(i == 0) {
				di = mDrawInfo1;
			} else if(i == 1) {
				di = mDrawInfo2;
			} else if(i == 2) {
				di = mDrawInfo3;
			} else if(i == 3) {
				di = mDrawInfo4;
			} else if(i == 4) {
				di = mDrawInfo5;
			}
			setDrawInfo(di);
		}
		
		setBackgroundDrawable(mResContext.getResources().getDrawable(R.drawable.scale_bg));
		// Setting a listener, even a null one, makes the layout clickable, so taps on the bubble
		// background are consumed here.
		setOnClickListener(null);
		// Decoded once and reused by drawInfo on every frame. The small circle marks the anchor of
		// a line and the big circle marks its end.
		mSmallCircle = BitmapFactory.decodeResource(mResContext.getResources(), R.drawable.point_dilack);
		mBigCircle = BitmapFactory.decodeResource(mResContext.getResources(), R.drawable.point_icon);
	}
	/**
	 * Reseeds with the current time on each call, then returns one of the nine teacher drawables.
	 */
	private int getRandomId() {
		if(mTeacherRandom == null) {
			mTeacherRandom = new Random();
		}
		mTeacherRandom.setSeed(System.currentTimeMillis());
		int RandomId = mTeacherRandom.nextInt(9);
		return teacherresid[RandomId];
	}
	public void setOnNodeLy(OnNodeLy occ) {
		mOnNodeLyLsn = occ;
	}
	/*用于区分调用的应用*/
	public void setPopoSupportApp(SupportApp sa) {
		mSapp = sa;
	}
	
	/*
	 * 设置同步学习popo背景图片
	 */
	public void setSyncLearningBg() {
		// Also swaps the bottom bar's background and gives its first child, the teacher icon, a
		// different left margin. The loop stops after index 0.
		setBackgroundDrawable(mResContext.getResources().getDrawable(R.drawable.scale_bg_syn_learn));
		if(mBottomLy != null) {
			mBottomLy.setBackgroundDrawable(mResContext.getResources().getDrawable(R.drawable.scale_bottom_bg_select_syn_learn));
			int size = mBottomLy.getChildCount();
			for(int i=0;i<size;i++) {
				View v = mBottomLy.getChildAt(i);
				if(i == 0 && v instanceof ImageView) {
					LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) v.getLayoutParams();
					ll.leftMargin = getDimension(R.dimen.phpopo_node_info_bottomly_iv_teacher_margin_left_syn_learn);
					v.setLayoutParams(ll);
					break;
				}
			}
		}
		
	}
	
	/**
	 * Call this after setEngineHandle, because the handler later looks up the node's name with
	 * mHandle.
	 */
	public void setNodeInfo(Node n) {
		mIsArrows = true;
		mNode.setShowName(n.getShowKnowName());
		mNode.setName(n.getKnowName());
		mNode.setMasterRate(n.getMasterRate());
		mNode.setFre(n.getFre());
		mNode.setNodeStyle(n.getNodeStyle());
		mNode.initNodeDrawable();
		mNode.setAnchorPos((int)n.getX(), (int)n.getY());
		
		// A new random teacher icon is chosen each time a node is shown.
		int teacherid = getRandomId();
		
		int size = mBottomLy.getChildCount();
		for(int i=0;i<size;i++){
			View v = mBottomLy.getChildAt(i);
			if(i == 0 && v instanceof ImageView) {
				((ImageView)v).setImageDrawable(mResContext.getResources().getDrawable(teacherid));
			} else {
				if(v instanceof TextView) {
					// Rate 1: "Well mastered, great!". Rate 2: "Not solid yet, keep consolidating
					// the basics!". Rate 3: "Not mastered yet, don't give up!". Rate 4: "Not
					// studied yet, go learn it!". Any other rate keeps the previous text.
					if(n.getMasterRate() == 1)
						((TextView)v).setText("这个知识点掌握的不错，真棒！");
					else if(n.getMasterRate() == 2){
						((TextView)v).setText("你的知识点掌握不牢固，要继续努力巩固基础啊！");
					}else if(n.getMasterRate() == 3){
						((TextView)v).setText("你的知识点还没掌握，不要放弃，努力掌握它！");
					}else if(n.getMasterRate() == 4){
						((TextView)v).setText("你还没有学这个知识点，快去学习吧！");
					}
												
				}
					
			}
		}
		
		// Frequency 1 to 4 picks the bubble size. Any other value leaves radius 0, giving the
		// child a 0x0 size.
		int fre = n.getFre();
		int radius = 0;
		if(fre == 1) {
			radius = getDimension(R.dimen.phpopo_node_radius_1);
		} else if(fre == 2) {
			radius = getDimension(R.dimen.phpopo_node_radius_2);
		} else if(fre == 3) {
			radius = getDimension(R.dimen.phpopo_node_radius_3);
		} else if(fre == 4) {
			radius = getDimension(R.dimen.phpopo_node_radius_4);
		}
		// The same dimension is used for both width and height, at the source node's position.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(radius,radius);
		rl.leftMargin = (int)n.getX();
		rl.topMargin = (int)n.getY();
		mNode.setLayoutParams(rl);
		
		// Posted through the handler, so zoomInPopo runs later on the handler's thread, not inside
		// this call.
		mHandler.sendEmptyMessage(MSG_POPOANIMATION);
	}
	
	public void setEngineHandle(int handle,String sub) {
		mHandle = handle;
		mSub = sub;
	}
	
	public void setOnClickNodeLsn(View.OnClickListener ocl) {
		mOcl = ocl;
	}
	
	private static final int MSG_POPOANIMATION = 0;
	private static final int MSG_POPOINFOANIM = 1;
	private int calKnowIdBaseNum(String kname) {
		String kid = null;
		Log.v(TAG, "mHandle : "+mHandle +" kname : "+kname);
		KnowledgeEngine.Knowledge_attr ka = KnowledgeEngine.getKnowledgeAttr(mHandle, kname, 0);
		
		if(ka == null) {
			return 0;
		}
		kid = ka.pKnowledgeId;
		if(kid == null) {
			return 0;
		}
		int nId = 0;
		try {
			nId = Integer.parseInt(kid);
		} catch(NumberFormatException e) {
			nId = 0;
		}
		int basenum = 0;
		if((nId/1000)>2) {
			basenum = nId - 1000;
		} else if((nId/100)>7) {
			basenum = nId;
		} else {
			basenum = nId + 1000;
		}
		int fre = 0;
		if(ka.nKnowledgeWeight==0) {
			fre = 4;
		} else {
			fre = ka.nKnowledgeWeight;
		}
		if(fre == 1) {
			basenum *= 3;
		} else if(fre == 2) {
			basenum *= 2;
		} else if(fre == 3) {
			basenum *= 1;
		} else if(fre == 4) {
			basenum /= 2;
		}
		return basenum;
	}
	
	/**
	 * Returns the name copied in by setNodeInfo.
	 */
	public String getNodeName() {
		if(mNode != null) {
			return mNode.getKnowName();
		}
		return null;
	}
	
	private String getMachineNo() {
		String id = SystemLibrary.getProductID();
		if(id == null) {
			return null;
		}
		id = id.replace("#", "-");
		return id;
	}
	
	private int getSubIndex(String strSub) {
		for(int i=0;i<sublist.length;i++) {
			if(strSub.equals(sublist[i])) {
				return i+1;
			}
		}
		return 0;
	}
	
	private static final String GETKNOWLEDGEDATAURL = "http://mapi.vendor.example/search/nrmp/getuserkpdata";
	/**
	 * Endpoint used by GetKnowStudyNumUrl for the number of learners of a point.
	 */
	private static final String GETKNOWSTUDYNUMURL = "http://mapi.vendor.example/search/nrmp/getKpMap.json";
	/**
	 * Endpoint used by GetKnowledgeDataRateUrl for a point's mastery percentage.
	 */
	private static final String GETKNOWLEDGEDATARATEURL = "http://mapi.vendor.example/search/nrmp/getRate.json";
	
	private String GetKnowledgeDataUrl(String userid, String kid, String kname,int gradeid, int subjectid, String mno, int currentpageno, int countperpage) {
		StringBuffer sb = new StringBuffer(GETKNOWLEDGEDATAURL);
		sb.append("?");
		if(!TextUtils.isEmpty(userid)) {
			sb.append("userid=").append(userid).append("&");
		}
		if(!TextUtils.isEmpty(kid)) {
			sb.append("kpid=").append(kid).append("&");
		}
		if(!TextUtils.isEmpty(kname)) {
			try {
				sb.append("kpname=").append(URLEncoder.encode(kname, "utf-8")).append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if(gradeid!=-1) {
			sb.append("gradeid=").append(gradeid).append("&");
		}
		if(subjectid!=-1) {
			sb.append("subjectid=").append(subjectid).append("&");
		}
		if(!TextUtils.isEmpty(mno)) {
			try {
				sb.append("machineno=").append(URLEncoder.encode(mno, "utf-8")).append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if(currentpageno!=-1) {
			sb.append("pageno=").append(currentpageno).append("&");
		}
		if(countperpage!=-1) {
			sb.append("pagesize=").append(countperpage);
		}
		Log.v("MediaSearch", "getknowledgedataurl : " + sb.toString());
		return sb.toString();
	}

	/**
	 * @Description:拼接查询知识点学习人数的地址
	 * @param kname 知识点名称
	 * @param kid  知识点ID
	 */
	public static String GetKnowStudyNumUrl(String kname, String kid ){
		StringBuffer sb = new StringBuffer(GETKNOWSTUDYNUMURL);
		sb.append("?");
		if(kid!=null && !TextUtils.isEmpty(kid)) {
			sb.append("kpid=").append(kid);
		}
		if(kname!= null && !TextUtils.isEmpty(kname)) {
			try {
				sb.append("&kpname=").append(URLEncoder.encode(kname, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				 e.printStackTrace();
			}
		}
		Log.v("MediaSearch", "GetKnowStudyNumUrl : " + sb.toString());
		return sb.toString();
	}

	private void getPercentByKnowName(String name){
		mPercent = "0%";
		String kid = null;
		KnowledgeEngine.Knowledge_attr ka = KnowledgeEngine.getKnowledgeAttr(mHandle, name,0);
		 if (ka != null) {
			 kid = ka.pKnowledgeId; 
		}
		 if(isNetAvailable(getContext())) {
			 final String getdataurl = GetKnowledgeDataRateUrl(kid);
			 Log.v(TAG, "getdataurl : " + getdataurl);
			 Thread td = new Thread(new Runnable() {
				 public void run() {
					 String response = HttpGetUtilDown.sendGet(getdataurl);
					 Log.v(TAG, "response getloaddata : " + response);
					 String strResponse = null;
					 try {
						 strResponse = new String(response.getBytes(), 0, response.getBytes().length,  "UTF-8");
					 } catch (UnsupportedEncodingException e) {
						 e.printStackTrace();
					 }
		   
					 try {
						 JSONObject js = new JSONObject(strResponse);
						 JSONObject ja = js.getJSONObject("data");
						 Log.v(TAG, "ja : "+  ja.toString());
						 mPercent = ja.getString("master_rate");
						 Log.v(TAG, "masterrate : " + mPercent);
		   
						 if(mDrawInfo1!=null) {
							 if(mDrawInfo1.mText!=null) {
								 if(mDrawInfo1.mText.length>0) {
									 // Index 2 relies on the handler having already given record 1
									 // its three-line array before this thread finishes.
									 mDrawInfo1.mText[2] =(String.format("%1$s的同学已掌握", mPercent==null ? "0%" : mPercent));
									 // Widens the stored width for record 1 only up to the cap.
									 // postInvalidate is used because this runs off the UI thread.
									 int len1 = (int) mDrawInfo1.mTextPaint.measureText(mDrawInfo1.mText[2]);
									 int len = mTextInfoLen[0];
									 if(len1>len) {
										 len = len1;
										 if(len>getDimension(R.dimen.phpopo_node_tip_text_len)) {
											 len = getDimension(R.dimen.phpopo_node_tip_text_len);
										 }
									 }
									 mTextInfoLen[0] = len;
									 postInvalidate();
								 }
							 }
						 }
						 
					 } catch (JSONException e) {
						 e.printStackTrace();
					 }
				 }
			 });
			 td.start();
		 }
	} 
	
	/**
	 * For example, id "42" gives the base address plus "?kpid=42&". A null or empty id gives the
	 * base address plus "?".
	 */
	public  static String GetKnowledgeDataRateUrl(String kid) {
		StringBuffer sb = new StringBuffer(GETKNOWLEDGEDATARATEURL);
		sb.append("?");
		if(!TextUtils.isEmpty(kid)) {
			sb.append("kpid=").append(kid).append("&");
		}
		Log.v("MediaSearch", "getknowledgedataurl : " + sb.toString());
		return sb.toString();
		}
	
	
	/**
	 * UserInfo is an inner class, so an enclosing KnowNodeInfo instance is needed to create one.
	 */
	public class UserInfo {
		public String userid = null;
		public String userstudyphase = null;
		public String usergrade = null;
	}
	
	
	public static final String AUTOHORITY = "com.dortevio.provider.personalinfo";
	public static final Uri CURRENT_USER_CONTENT_URI = Uri.parse("content://"+AUTOHORITY+"/personalinfo");
	
	/**
	 * Reads the first row of the personal-info provider: columns uid, edu_stage and grade_id. It
	 * returns null when the cursor is null or empty, and it closes the cursor on both paths.
	 */
	public static UserInfo getUserInfo(Context context) {
		Cursor cursor = context.getContentResolver().query(CURRENT_USER_CONTENT_URI, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			// Building this view runs the full init, including the resource-package lookup, only
			// to obtain an enclosing instance for UserInfo.
			KnowNodeInfo utils = new KnowNodeInfo(context);
			UserInfo ui = utils.new UserInfo();
	        cursor.moveToFirst();
	        int uid = cursor.getColumnIndex("uid");
	        int usersp = cursor.getColumnIndex("edu_stage");
	        int usergrade = cursor.getColumnIndex("grade_id");
	        ui.userid = cursor.getString(uid);
	        ui.userstudyphase = cursor.getString(usersp);
	        ui.usergrade = cursor.getString(usergrade);
	        cursor.close();
	        cursor = null;
	        return ui;
	    }
	    if (cursor != null) {
	         cursor.close();
	         cursor = null;
	    }		
	    return null;
	}


	public static final String STUDYNUM_TABLE_NAME = "studynum";
    public static final String AUTHORITY = "com.dortevio.knowledge.KnowledgeContentProvider";
    public static final Uri CONTENT_STUDYNUM_URI = Uri.parse("content://"+ AUTHORITY +"/" + STUDYNUM_TABLE_NAME);
    
	/**
	 * Returns true only when an active network exists and reports itself connected. No active
	 * network gives false.
	 */
	private boolean isNetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean isConnected = info==null ? false : info.isConnected();
		return isConnected;
	}
	
	/**
	 * Frequency 1 to 4 maps to "hot exam point", "must-test point", "high-frequency point" and
	 * "low-frequency point". Any other value returns null.
	 */
	private String getFreText(int fre) {
		String steFreText = null;

		if(fre == 1) {
			steFreText ="热门考点";
		} else if(fre == 2) {
			steFreText = "必考考点";
		} else if(fre == 3) {
			steFreText = "高频考点";
		} else if(fre == 4) {
			steFreText = "低频考点";
		}
		return steFreText;			
	}

	/**
	 * Sends an implicit broadcast that carries only the action.
	 */
	private void sendBroadcastNew(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Callbacks from the inner Node's scale animation. Each of the three drives one phase of the
	 * bubble's life.
	 */
	private Node.OnStartScaleLsn mOnStartScaleLsn = new Node.OnStartScaleLsn() {
		
		@Override
		public void startScale(Node n) {
			// Collapse started: tell other components by broadcast, stop drawing tips and reset
			// their line lengths.
			sendBroadcastNew("com.dortevio.Popo.node.startScale");
			mIsArrows = false;
			mDrawInfo1.clearInterrupt();
			mDrawInfo2.clearInterrupt();
			mDrawInfo3.clearInterrupt();
			mDrawInfo4.clearInterrupt();
			mDrawInfo5.clearInterrupt();
			invalidate();
		}
		
		@Override
		public void lookforlsn(Node n) {
			// Zoom-in finished: enable the hover collapse, reset the tips and post
			// MSG_POPOINFOANIM so they are rebuilt and regrow from zero length.
			mIsReceiveEvent = true;
			
			mIsArrows = true;
			mDrawInfo1.clearInterrupt();
			mDrawInfo2.clearInterrupt();
			mDrawInfo3.clearInterrupt();
			mDrawInfo4.clearInterrupt();
			mDrawInfo5.clearInterrupt();
			mHandler.sendEmptyMessage(MSG_POPOINFOANIM);
			invalidate();
		}
		
		@Override
		public void endScalelsn(Node n) {
			// Zoom-out finished: hide this whole view and the bar, then notify the node-layout
			// listener before the info listener.
			setVisibility(View.GONE);
			if(mOnNodeLyLsn!=null) {
				mOnNodeLyLsn.zoomoutpopo();
			}
			if(mBottomLy!=null) {
				mBottomLy.setVisibility(View.GONE);
			}
			
			mIsReceiveEvent = false;
			
			if(mOnKnowNodeInfoLsn!=null) {
				mOnKnowNodeInfoLsn.knowInfoZoomOutPopo();
			}
		}
	};
	
	/**
	 * Created when the view is built, so messages run on that thread's looper. MSG_POPOANIMATION
	 * starts the zoom-in, and MSG_POPOINFOANIM fills the five tip records and shows the bottom
	 * bar.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case MSG_POPOANIMATION:
					mNode.zoomInPopo();
					break;
				case MSG_POPOINFOANIM:
					mBottomLy.setVisibility(View.VISIBLE);
					// koa may be null. Records 2 to 4 then get null data, and showTipView marks
					// them invalid.
					KnowledgeEngine.Knowledge_OtherAttr koa = KnowledgeEngine.getKnowOtherAttr(mHandle, mNode.getKnowName());
					int x = 0 ;
					int y = 0;
					String[] data = null;
					String[] strData = null;
					int len = 0;
					int len1 = 0;
					// Each x is a fixed dimension plus half the difference between view width and
					// screen width. For example, a 1000 px view on a 1280 px screen shifts every
					// tip left by 140 px. y adds half of the view height left above the bottom
					// bar.
					DisplayMetrics dm = mResContext.getResources().getDisplayMetrics();
					for(int i=0;i<5;i++) {
						strData = null;
						data = null;
						if(i == 0) {
							x = getDimension(R.dimen.phpopo_drawinfo_master_rate_x)
									+(getWidth()-dm.widthPixels)/2;
							y = getDimension(R.dimen.phpopo_drawinfo_master_rate_y)
									+((getHeight() - getDimension(R.dimen.phpopo_node_info_bottomly_height))/2);
							// Without a connection, record 1 is skipped entirely. It stays
							// invalid, because lookforlsn cleared it.
							if(!isNetAvailable(getContext())) {
								continue;
							}
							data = new String[3];
							// Three lines: "Mastery rate", "N people have studied" and "X% of
							// students have mastered". The two requests start here, so the lines
							// first show 0 and are patched later by the request threads.
							for(int j=0;j<3;j++) {
								data[j] = new String();
								if(j==0) {
									data[j] = "掌握率";
								} else if(j==1) {
									
									getKnowStudyNum(mNode.getKnowName());
									data[j] = String.format("有%1$d人学过", mStudyNum);
								} else if(j==2) {
									getPercentByKnowName(mNode.getKnowName());
									data[j] = String.format("%1$s的同学已掌握", mPercent==null ? "0%" : mPercent);
								}
								// Keeps the widest line seen so far, capped. For example, with a
								// 300 px cap, a 350 px line stores 300, and a later 250 px line
								// leaves it at 300.
								len1 = (int) mDrawInfo1.mTextPaint.measureText(data[j]);
								if(len1>len) {
									len = len1;
									if(len>getDimension(R.dimen.phpopo_node_tip_text_len)) {
										len = getDimension(R.dimen.phpopo_node_tip_text_len);
									}
								}
								mTextInfoLen[0] = len;
							}
						} else if(i==1) {
							// The two apps place the question-type tip at different design
							// coordinates.
							if(mSapp==SupportApp.ONLINSYNC) {
								x = getDimension(R.dimen.phpopo_drawinfo_freinfo_x)
										+(getWidth()-dm.widthPixels)/2;
								y = getDimension(R.dimen.phpopo_drawinfo_freinfo_y)
										+((getHeight() - getDimension(R.dimen.phpopo_node_info_bottomly_height))/2);
							} else {
								x = getDimension(R.dimen.phpopo_drawinfo_ordinarily_q_type_x)
										+(getWidth()-dm.widthPixels)/2;
								y = getDimension(R.dimen.phpopo_drawinfo_ordinarily_q_type_y)
										+((getHeight() - getDimension(R.dimen.phpopo_node_info_bottomly_height))/2);
							}
							// Heading "Common question types" followed by the engine's list of
							// question-type percentages.
							strData = koa==null?null:koa.pQtPercentList;
							if(strData == null || strData.length == 0) {
								
							} else {
								len = 0;
								data = new String[strData.length+1];
								int m = 0;
								for(int j=0;j<(strData.length+1);j++) {
									len1 = 0;
									if(j==0) {
										data[j] = new String();
										data[j] = "常考题型";
									} else {
										data[j] = strData[j-1];
									}
									// 截去第一个数字及其后的内容
									m = 0;
									for(int i1=0;i1<data[j].length();i1++) {
										char ch = data[j].charAt(i1);
										if(ch>='0' && ch<='9') {
											m = i1;
											break;
										}
									}
									if(m!=0) {
										data[j] = data[j].substring(0, m).trim();
									}
									len1 = (int) mDrawInfo2.mTextPaint.measureText(data[j]);
									if(len1>len) {
										len = len1;
										if(len>getDimension(R.dimen.phpopo_node_tip_text_len)) {
											len = getDimension(R.dimen.phpopo_node_tip_text_len);
										}
									}
									mTextInfoLen[1] = len;
								}
							}
						} else if(i==2) {
							x = getDimension(R.dimen.phpopo_drawinfo_ordinarily_information_x)
									+(getWidth()-dm.widthPixels)/2;
							y = getDimension(R.dimen.phpopo_drawinfo_ordinarily_information_y)
									+((getHeight() - getDimension(R.dimen.phpopo_node_info_bottomly_height))/2);
							// Heading "Common error reasons" followed by the engine's error list,
							// shown unchanged.
							strData = koa==null?null:koa.pWrongList;
							if(strData == null || strData.length == 0) {
								
							} else {
								len = 0;
								data = new String[strData.length+1];
								for(int j=0;j<(strData.length+1);j++) {
									len1 = 0;
									if(j==0) {
										data[j] = new String();
										data[j] = "常见错误原因";
									} else {
										data[j] = strData[j-1];
									}
									len1 = (int) mDrawInfo3.mTextPaint.measureText(data[j]);
									if(len1>len) {
										len = len1;
										if(len>getDimension(R.dimen.phpopo_node_tip_text_len)) {
											len = getDimension(R.dimen.phpopo_node_tip_text_len);
										}
									}
									mTextInfoLen[2] = len;
								}
									
							}
						} else if(i==3) {
							x = getDimension(R.dimen.phpopo_drawinfo_ordinarily_requirement_x)
									+(getWidth()-dm.widthPixels)/2;
							y = getDimension(R.dimen.phpopo_drawinfo_ordinarily_requirement_y)
									+((getHeight() - getDimension(R.dimen.phpopo_node_info_bottomly_height))/2);
							// Heading "Syllabus requirements" followed by the engine's list.
							// Widths here are measured on trimmed text.
							strData = koa==null?null:koa.pRequireList;
							if(strData == null || strData.length == 0) {
								
							} else {
								len = 0;
								data = new String[strData.length+1];
								for(int j=0;j<(strData.length+1);j++) {
									len1 = 0;
									if(j==0) {
										data[j] = new String();
										data[j] = "考纲要求";
									} else {
										data[j] = strData[j-1];
									}
									len1 = (int) mDrawInfo4.mTextPaint.measureText(data[j].trim());
									if(len1>len) {
										len = len1;
										if(len>getDimension(R.dimen.phpopo_node_tip_text_len)) {
											len = getDimension(R.dimen.phpopo_node_tip_text_len);
										}
									}
									mTextInfoLen[3] = len;
								}
									
							}
						} else if(i==4) {
							// The two apps place the frequency tip at different design
							// coordinates.
							if(mSapp == SupportApp.ONLINSYNC) {
								x = getDimension(R.dimen.phpopo_drawinfo_exam_frequency_offline_x)
										+(getWidth()-dm.widthPixels)/2;
								y = getDimension(R.dimen.phpopo_drawinfo_exam_frequency_offline_y)
										+((getHeight() - getDimension(R.dimen.phpopo_node_info_bottomly_height))/2);	
							} else {
								x = getDimension(R.dimen.phpopo_drawinfo_exam_frequency_x)
										+(getWidth()-dm.widthPixels)/2;
								y = getDimension(R.dimen.phpopo_drawinfo_exam_frequency_y)
										+((getHeight() - getDimension(R.dimen.phpopo_node_info_bottomly_height))/2);
							}						
							len = 0;
							// Two lines: the heading "Exam frequency info" and the text getFreText
							// gives for the node's frequency.
							data = new String[2];
							for(int j=0;j<2;j++) {
								len1 = 0;
								data[j] = new String();
								if(j==0) {
									data[j] = "考频信息";
								} else if(j==1) {
									data[j] = getFreText(mNode.getFre());
								}
								len1 = (int) mDrawInfo5.mTextPaint.measureText(data[j]);
								if(len1>len) {
									len = len1;
									if(len>getDimension(R.dimen.phpopo_node_tip_text_len)) {
										len = getDimension(R.dimen.phpopo_node_tip_text_len);
									}
								}
								mTextInfoLen[4] = len;
							}
						}
						// Reached for every index except a skipped record 1. Null data makes
						// showTipView mark that record invalid.
						showTipView(x, y, data,i);
					}
					break;
					
			}
		}
	};
	
	
	private void getKnowStudyNum(String kname) {
		
		mStudyNum = 0;
		
		KnowledgeEngine.Knowledge_attr ka = KnowledgeEngine.getKnowledgeAttr(mHandle, kname,0);
		String kId = null;
		if(ka != null)
			kId = ka.pKnowledgeId;
		final String getStudyNumUrl = GetKnowStudyNumUrl(kname,kId);

		Log.v(TAG, "getStudyNumUrl : " + getStudyNumUrl);
		Thread td = new Thread(new Runnable() {
			
			@Override
			public void run() {
				String response = HttpGetUtilDown.sendGet(getStudyNumUrl);
				Log.v(TAG, "response : " + response);
				if(response != null && !response.isEmpty()) {
					String strResponse = null;
					try {
						strResponse = new String(response.getBytes(), 0, response.getBytes().length,  "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					int nSn = 0;
					if(strResponse == null) {
						nSn = 0;
					} else {
						try {
							JSONObject js = new JSONObject(strResponse);
							JSONArray ja = js.getJSONArray("obj");
							// The last element is used. An empty array makes index -1, which the
							// JSON library rejects with a JSONException, so the count becomes 0.
							JSONObject jo = ja.getJSONObject(ja.length()-1);
							nSn = jo.getInt("study_nums");
							Log.v(TAG, "nSn : " + nSn);
						} catch (JSONException e) {
							e.printStackTrace();
							nSn = 0;
						}
					}
					mStudyNum = nSn;
					if(mDrawInfo1 != null) {
						if(mDrawInfo1.mText!=null) {
							if(mDrawInfo1.mText.length>0) {
								mDrawInfo1.mText[1] = String.format("有%1$d人学过", mStudyNum);
								int len1 = (int) mDrawInfo1.mTextPaint.measureText(mDrawInfo1.mText[1]);
								int len = mTextInfoLen[0];
								if(len1>len) {
									len = len1;
									if(len>getDimension(R.dimen.phpopo_node_tip_text_len)) {
										len = getDimension(R.dimen.phpopo_node_tip_text_len);
									}
								}
								mTextInfoLen[0] = len;
								postInvalidate();
							}
						}
					}
				}
			}
		});
		td.start();	
	}
	
	
	/**
	 * Handler for the go button. A registered listener receives the inner Node as its view, not
	 * the button. Without one, an intent with FLAG_ACTIVITY_NEW_TASK is broadcast instead.
	 */
	private OnClickListener mOnClickLsn = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mOcl != null) {
				mOcl.onClick(mNode);
			}
			else {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("com.dortevio.jar.KnowNodeInfo.onclick");
				mContext.sendBroadcast(intent);
			}
		}
	};
	
	/**
	 * Draws the valid records in the fixed order 1 to 5, and draws nothing while mIsArrows is
	 * false.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if(!mIsArrows) {
			return;
		}
		if(mDrawInfo1.mIsValid)
			drawInfo(canvas, mDrawInfo1);
		if(mDrawInfo2.mIsValid)
			drawInfo(canvas, mDrawInfo2);
		if(mDrawInfo3.mIsValid)
			drawInfo(canvas, mDrawInfo3);
		if(mDrawInfo4.mIsValid)
			drawInfo(canvas, mDrawInfo4);
		if(mDrawInfo5.mIsValid)
			drawInfo(canvas, mDrawInfo5);
	}
	
	/**
	 * Calling onDraw after the children are drawn puts the tips on top of the node bubble and the
	 * bottom bar.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		onDraw(canvas);
	}
	
	/**
	 * The line paint is a white, 2 px, anti-aliased stroke. The text paint starts black at the
	 * body text size, and drawInfo changes both per line.
	 */
	private void setDrawInfo(DrawInfo di) {
		di.mPaint = new Paint();
		di.mPaint.setAntiAlias(true);
		di.mPaint.setDither(true);
		di.mPaint.setColor(Color.WHITE);
		di.mPaint.setStyle(Paint.Style.STROKE);
		di.mPaint.setStrokeWidth(2f);
		
		di.mTextPaint = new TextPaint();
		di.mTextPaint.setColor(Color.BLACK);
        di.mTextPaint.setAntiAlias(true);
        di.mTextPaint.setDither(true);
        di.mTextPaint.setStyle(Paint.Style.FILL);
        di.mTextPaint.setTextSize( getDimension(R.dimen.phpopo_node_tip_text_size) );
	}
	
	/**
	 * Draws one frame of a tip. The line runs from the anchor to the anchor plus (addsymol1,
	 * addsymol2) times the current length. Until the length reaches its maximum, the method only
	 * draws the line and calls invalidate for the next frame. For example, with a 10 px step, a
	 * 100 px maximum and (-1, -1), the line reaches 100 px up and to the left after ten frames.
	 */
	private void drawInfo(Canvas canvas, DrawInfo di) {
		float addsymol1 = 0;
		float addsymol2 = 0;
		
		// The per-record direction multipliers differ by app, so the same record points another
		// way in ONLINSYNC.
		if(mSapp==SupportApp.ONLINSYNC) {
			if(di == mDrawInfo1) {
				addsymol1 = -1;
				addsymol2 = -1;
			} else if(di == mDrawInfo2) {
				addsymol1 = 1.5f;
				addsymol2 = (float) 0.2;
			} else if(di == mDrawInfo3) {
				addsymol1 = -1.5f;
				addsymol2 = (float) -0.1;
			} else if(di == mDrawInfo4) {
				addsymol1 = 1f;
				addsymol2 = (float) 0.3;
			} else if(di == mDrawInfo5) {
				addsymol1 = 1.7f;
				addsymol2 = -1;
			}
		} else {
			if(di == mDrawInfo1) {
				addsymol1 = -1;
				addsymol2 = -1;
			} else if(di == mDrawInfo2) {
				addsymol1 = (float) 0.8;
				addsymol2 = -1;
			} else if(di == mDrawInfo3) {
				addsymol1 = -1;
				addsymol2 = (float) 0.3;
			} else if(di == mDrawInfo4) {
				addsymol1 = (float) 0.5;
				addsymol2 = (float) 0.8;
			} else if(di == mDrawInfo5) {
				addsymol1 = (float) 1.5;
				addsymol2 = (float) -0.2;
			}
		}
     	// The line grows by one step on every call, so its speed is tied to the frame rate.
     	di.mInterrupt2 += getDimension(R.dimen.phpopo_node_move_distance);
		canvas.drawLine(di.mX, di.mY, 
				di.mX + addsymol1*di.mInterrupt2,
				di.mY + addsymol2*di.mInterrupt2, 
				di.mPaint);
		canvas.drawBitmap(mSmallCircle, di.mX-getDimension(R.dimen.phpopo_node_circle_width)/2, di.mY-getDimension(R.dimen.phpopo_node_circle_width)/2, di.mPaint);
		int max = 0;
		// Record 1 in the SYNCLEARN and ONLINSYNC apps uses its own line length.
		if(di == mDrawInfo1&&(mSapp==SupportApp.SYNCLEARN ||mSapp==SupportApp.ONLINSYNC)) {
			max = getDimension(R.dimen.phpopo_node_move_info_distance_sync);
		} else {
			max = getDimension(R.dimen.phpopo_node_move_info_distance);
		}
		if(di.mInterrupt2 >= max) {
			// Clamping stops overshoot when the step does not divide the maximum. For example,
			// with a 30 px step and a 100 px maximum, the lengths are 30, 60, 90 and then 100
			// instead of 120.
			di.mInterrupt2 = max;
			canvas.drawBitmap(mBigCircle, 
					di.mX + addsymol1*di.mInterrupt2-getDimension(R.dimen.phpopo_node_big_circle_width)/2, 
					di.mY + addsymol2*di.mInterrupt2-getDimension(R.dimen.phpopo_node_big_circle_width)/2, 
					di.mPaint);
			// With no text, the full-length line and both circles are still drawn.
			if(di.mText == null) {
				return;
			}
			// Center orientations join all lines with <br> into one HTML block, lay it out once
			// and center it vertically on the line's end point.
			if(di.mTo == TipOrientation.LEFTCENTER || di.mTo == TipOrientation.RIGHTCENTER) {
				Layout textLayout = null;
				int bottom = 0;
				String strText = "";
				for(int i=0;i<di.mText.length;i++) {
					if(i == di.mText.length-1) {
						strText += di.mText[i];
					} else {
						strText += di.mText[i]+"<br>";
					}
				}
				// isBoring gives metrics only for text that fits one simple line. Text narrower
				// than the tip width uses a BoringLayout, and anything else wraps in a
				// StaticLayout at the tip width.
				BoringLayout.Metrics bm = BoringLayout.isBoring(Html.fromHtml(strText), di.mTextPaint);
				
				if(bm != null && bm.width < getDimension(R.dimen.phpopo_node_tip_text_len)) {
					
					textLayout = BoringLayout.make(Html.fromHtml(strText), 
							di.mTextPaint, 
							getDimension(R.dimen.phpopo_node_tip_text_len), 
							Layout.Alignment.ALIGN_NORMAL, 1f, 0f, 
							bm, false);
					
				} else {
					textLayout = new StaticLayout(Html.fromHtml(strText), 
							di.mTextPaint, 
							getDimension(R.dimen.phpopo_node_tip_text_len), 
							Layout.Alignment.ALIGN_NORMAL, 1f, 0f, 
							false);
				}
				
				// Total block height in pixels. Half of it is subtracted below to center the block
				// vertically.
				bottom = textLayout.getLineTop(textLayout.getLineCount());
				
				float textx = 0;
				float texty = 0;
				if(di.mTo == TipOrientation.LEFTCENTER) {
					textx = di.mX + addsymol1*di.mInterrupt2
						-getDimension(R.dimen.phpopo_node_tip_text_len)
						-getDimension(R.dimen.phpopo_node_radius_distance)
						-getDimension(R.dimen.phpopo_node_radius_text_distance);
					texty = di.mY + addsymol2*di.mInterrupt2
								-bottom / 2;
					
				} else if(di.mTo == TipOrientation.RIGHTCENTER) {
					textx = di.mX + addsymol1*di.mInterrupt2
							+getDimension(R.dimen.phpopo_node_radius_distance)
							+getDimension(R.dimen.phpopo_node_radius_text_distance);
					texty = di.mY + addsymol2*di.mInterrupt2
										- bottom / 2;
				}
				
				canvas.save();
				canvas.translate(textx, texty);
				textLayout.draw(canvas);
				canvas.restore();
			} else {
				Layout textLayout = null;
				int bottom = 0;
				int TextMaxLen = 0;
				// DrawInfo does not override equals, so these comparisons are identity checks, as
				// in the == tests above.
				if(di.equals(mDrawInfo1)) {
					TextMaxLen = mTextInfoLen[0];
				} else if(di.equals(mDrawInfo2)) {
					TextMaxLen = mTextInfoLen[1];
				} else if(di.equals(mDrawInfo3)) {
					TextMaxLen = mTextInfoLen[2];
				} else if(di.equals(mDrawInfo4)) {
					TextMaxLen = mTextInfoLen[3];
				} else if(di.equals(mDrawInfo5)) {
					TextMaxLen = mTextInfoLen[4];
				}
				// Running sum of line heights, so nAllBottom minus bottom is the top offset of the
				// current line. For example, heights of 30, 24 and 24 px give offsets of 0, 30 and
				// 54.
				int nAllBottom = 0;
				for(int i=0;i<di.mText.length;i++){
					
					// TOP blocks stack upward from the end point, so the last line ends up
					// highest. That last line is styled as the red heading, while other
					// orientations style the first line.
					if(di.mTo == TipOrientation.TOP) {
						if(i==di.mText.length-1) {
							di.mTextPaint.setTextSize( getDimension(R.dimen.phpopo_node_tip_title_text_size) );
							di.mTextPaint.setColor(Color.RED);
						} else {
							di.mTextPaint.setTextSize( getDimension(R.dimen.phpopo_node_tip_text_size) );
							di.mTextPaint.setColor(Color.BLACK);
						}
					} else {
						if(i==0) {
							di.mTextPaint.setTextSize( getDimension(R.dimen.phpopo_node_tip_title_text_size) );
							di.mTextPaint.setColor(Color.RED);
						} else {
							di.mTextPaint.setTextSize( getDimension(R.dimen.phpopo_node_tip_text_size) );
							di.mTextPaint.setColor(Color.BLACK);
						}
					}
					BoringLayout.Metrics bm = BoringLayout.isBoring(Html.fromHtml(di.mText[i]), di.mTextPaint);
					if(bm != null && bm.width < getDimension(R.dimen.phpopo_node_tip_text_len)) {
						
						textLayout = BoringLayout.make(Html.fromHtml(di.mText[i]), 
								di.mTextPaint, 
								getDimension(R.dimen.phpopo_node_tip_text_len), 
								Layout.Alignment.ALIGN_NORMAL, 1f, 0f, 
								bm, false);
						
					} else {
						textLayout = new StaticLayout(Html.fromHtml(di.mText[i]), 
								di.mTextPaint, 
								getDimension(R.dimen.phpopo_node_tip_text_len), 
								Layout.Alignment.ALIGN_NORMAL, 1f, 0f, 
								false);
					}
					
					bottom = textLayout.getLineTop(textLayout.getLineCount()) ;
					nAllBottom += bottom;
					
					float textx = 0;
					float texty = 0;
					if(di.mTo == TipOrientation.LEFT) {
						// The block's right edge, TextMaxLen wide, sits a gap to the left of the
						// line's end.
						textx = di.mX + addsymol1*di.mInterrupt2
								-TextMaxLen
								-getDimension(R.dimen.phpopo_node_radius_distance)
								-getDimension(R.dimen.phpopo_node_radius_text_distance);
						texty = di.mY + addsymol2*di.mInterrupt2
								-getDimension(R.dimen.phpopo_node_radius_distance)
								+ (nAllBottom-bottom);
								
					} else if(di.mTo == TipOrientation.RIGHT) {
						textx = di.mX + addsymol1*di.mInterrupt2
								+getDimension(R.dimen.phpopo_node_radius_distance)
								+getDimension(R.dimen.phpopo_node_radius_text_distance);
						
						texty = di.mY + addsymol2*di.mInterrupt2 
								-getDimension(R.dimen.phpopo_node_radius_distance)
								+ (nAllBottom-bottom);
	
					} else if(di.mTo == TipOrientation.TOP) {
						textx = di.mX + addsymol1*di.mInterrupt2 
								-TextMaxLen/2;
						// Subtracting the running sum moves each later line higher, which builds
						// the block upward.
						texty = di.mY + addsymol2*di.mInterrupt2 

								-getDimension(R.dimen.phpopo_node_radius_distance)
								-nAllBottom
								-getDimension(R.dimen.phpopo_node_radius_text_distance);
	
					} else if(di.mTo == TipOrientation.BOTTOM) {
						// Centered horizontally under the end point, with each line below the
						// previous one.
						textx = di.mX + addsymol1*di.mInterrupt2 
								-TextMaxLen/2;
					
						texty = di.mY + addsymol2*di.mInterrupt2 
								+getDimension(R.dimen.phpopo_node_radius_distance)
								+getDimension(R.dimen.phpopo_node_radius_text_distance)
								+(nAllBottom-bottom);
	
					} else if(di.mTo == TipOrientation.LEFTTOP) {
						textx = di.mX + addsymol1*di.mInterrupt2
								-TextMaxLen
								-getDimension(R.dimen.phpopo_node_radius_distance)
								-getDimension(R.dimen.phpopo_node_radius_text_distance);
						texty = di.mY + addsymol2*di.mInterrupt2 
								-getDimension(R.dimen.phpopo_node_radius_distance)
								-nAllBottom
								-getDimension(R.dimen.phpopo_node_radius_text_distance);
					} else if(di.mTo == TipOrientation.LEFTCENTER) {
						textx = di.mX + addsymol1*di.mInterrupt2
								-TextMaxLen
								-getDimension(R.dimen.phpopo_node_radius_distance)
								-getDimension(R.dimen.phpopo_node_radius_text_distance);
						texty = di.mY + addsymol2*di.mInterrupt2
									-bottom / 2;
					} else if(di.mTo == TipOrientation.LEFTBOTTOM) {
						textx = di.mX + addsymol1*di.mInterrupt2
								-TextMaxLen
								-getDimension(R.dimen.phpopo_node_radius_distance)
								-getDimension(R.dimen.phpopo_node_radius_text_distance);
						texty = di.mY + addsymol2*di.mInterrupt2 
								+getDimension(R.dimen.phpopo_node_radius_distance)
								+getDimension(R.dimen.phpopo_node_radius_text_distance)
								+(nAllBottom-bottom);
					} else if(di.mTo == TipOrientation.RIGHTTOP) {
						textx = di.mX + addsymol1*di.mInterrupt2
								+getDimension(R.dimen.phpopo_node_radius_distance)
								+getDimension(R.dimen.phpopo_node_radius_text_distance);
						texty = di.mY + addsymol2*di.mInterrupt2
								-getDimension(R.dimen.phpopo_node_radius_distance)
								-nAllBottom
								-getDimension(R.dimen.phpopo_node_radius_text_distance);
					} else if(di.mTo == TipOrientation.RIGHTCENTER) {
						textx = di.mX + addsymol1*di.mInterrupt2
								+getDimension(R.dimen.phpopo_node_radius_distance)
								+getDimension(R.dimen.phpopo_node_radius_text_distance);
						texty = di.mY + addsymol2*di.mInterrupt2
									- bottom / 2;
					} else if(di.mTo == TipOrientation.RIGHTBOTTOM) {
						textx = di.mX + addsymol1*di.mInterrupt2
								+getDimension(R.dimen.phpopo_node_radius_distance)
								+getDimension(R.dimen.phpopo_node_radius_text_distance);
						texty = di.mY + addsymol2*di.mInterrupt2
								+getDimension(R.dimen.phpopo_node_radius_distance)
								+getDimension(R.dimen.phpopo_node_radius_text_distance)
								+(nAllBottom-bottom);
					} else {
						// A null orientation falls through to the same placement as BOTTOM.
						textx = di.mX + addsymol1*di.mInterrupt2 
								-TextMaxLen/2;
						texty = di.mY + addsymol2*di.mInterrupt2 
								+getDimension(R.dimen.phpopo_node_radius_distance)
								+getDimension(R.dimen.phpopo_node_radius_text_distance)
								+(nAllBottom-bottom)
								;
					}
	
					// Each line is drawn in its own translated canvas state, so the translations
					// do not add up.
					canvas.save();
					canvas.translate(textx, texty);
					textLayout.draw(canvas);
					canvas.restore();
				}
			}
			
		} else {
			// Requests another frame so the line keeps growing.
			invalidate();
		}
	
	}
	

	/**
	 * Each index has a fixed orientation: 0 is LEFT, 1 is RIGHT, and 2 to 4 are BOTTOM. The text
	 * array is kept by reference, so the request threads can later patch its lines in place.
	 */
	private void showTipView(int x,int y,String[] text,int index) {
		
		DrawInfo di = null;
		if(index == 0) {
			di = mDrawInfo1;
			di.mTo = TipOrientation.LEFT;
		} else if(index == 1) {
			di = mDrawInfo2;
			di.mTo = TipOrientation.RIGHT;
		} else if(index == 2) {
			di = mDrawInfo3;
			di.mTo = TipOrientation.BOTTOM;
		} else if(index == 3) {
			di = mDrawInfo4;
			di.mTo = TipOrientation.BOTTOM;
		} else if(index == 4) {
			di = mDrawInfo5;
			di.mTo = TipOrientation.BOTTOM;
		}
		
		di.mIsValid = true;
		di.mX = x;
		di.mY = y;
		di.mText = text;
		// Null or empty text leaves the record invalid, so onDraw skips it.
		if(text==null || text.length==0) {
			di.mIsValid = false;
		}
		invalidate();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the same collapse as the secondary-button hover. endScalelsn then hides the
		// view once the zoom-out ends.
		if(keyCode == KeyEvent.KEYCODE_BACK ) {
			mIsArrows = false;
			mDrawInfo1.clearInterrupt();
			mDrawInfo2.clearInterrupt();
			mDrawInfo3.clearInterrupt();
			mDrawInfo4.clearInterrupt();
			mDrawInfo5.clearInterrupt();
			invalidate();
			mNode.zoomOutPopo();
			
			
			return true;//返回真表示返回键被屏蔽掉
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setOnKnowNodeInfoLsn(OnKnowNodeInfoLsn okni) {
		mOnKnowNodeInfoLsn = okni;
	}
	
	/**
	 * Every size used here is resolved through PoPoUtils against the resource package context.
	 */
	private int getDimension(int id) {
		return PoPoUtils.getDimension(mResContext, id);
	}
}
