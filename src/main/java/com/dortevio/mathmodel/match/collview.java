/*
 * A custom LinearLayout in which the user pairs images from a top row with images from a bottom
 * row and sees each pair made in a list. Calling setPath runs init, which inflates a layout from
 * another package's context, loads texts, bitmaps and image ids through MatchParser, wires the
 * buttons and builds one clickable ImageView per id in each row. Clicks fill firstclick and
 * secondclick; once both are set and the pair is new, coll_array marks it, uplist and Downlist
 * gain the two indices and the adapter redraws the list. A delayed message on handler clears the
 * selection after 600 ms while isdelay blocks clicks, and a second handler hides tip text.
 */
package com.dortevio.mathmodel.match;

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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dortevio.mathmodel.Utils;
import com.dortevio.mathmodel.parser.MatchParser;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class collview extends LinearLayout{

	private Context context;
	/**
	 * Layouts, strings and drawables are read through this context of the "com.dortevio.res"
	 * package; if that package is not found, resContext and res stay null.
	 */
	private Context resContext;
	private Resources res;

	private LinearLayout image_upll;
	private LinearLayout image_downll;
	
	/**
	 * True from the moment a 600 ms reset is posted until handler runs it; clickListener ignores
	 * image clicks while it is set.
	 */
	boolean isdelay = false;
	private MatchParser matchparser;

	private MatchParser.OverView overview;

	private SparseArray<String> textSparseArray;
	private SparseArray<Bitmap> imgSparseArray;

	/**
	 * Index 0 holds the ids of the top row and index 1 those of the bottom row; each id keys into
	 * imgSparseArray for its bitmap, and an id's position in its list is the row index used in
	 * view tags and in coll_array.
	 */
	private ArrayList<ArrayList<Integer>> allImgId;
	
	private Button upmove;
	private Button dowmmove;
	
	private Button rematch;
	
	private String path;

	/**
	 * Every call runs init, which adds a newly inflated content view, so it is meant to be called
	 * once, before any interaction.
	 */
	public void setPath(String path) {
		this.path = path;
		init();
	}

	private TextView text_tip;
	
	private ImageView sel01;
	private ImageView sel02;
	
	private TextView alreadysel_text;
	
	/**
	 * Parallel lists: entry k of each holds the top and bottom index of the k-th pair made, which
	 * the adapter draws as list row k+1.
	 */
	private List<Integer> uplist;
	private List<Integer> Downlist;
	
	private MyAdapter adapter;
	
	private ListView selectlist;
	private Button butt;
	private Button buttnext;
	
	private ViewFlipper flipper; 
	
	public collview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res",Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public collview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res",Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public collview(Context context) {
		super(context);
		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res",Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private void init() {
		
		View contentView = LayoutInflater.from(resContext).inflate(res.getLayout(2130903074), null);
		addView(contentView);		
		matchparser = new MatchParser(path);
		boolean isSucces = matchparser.readSucces();
		// On a failed read the inflated view is already added, but the fields, listeners and image
		// rows are left unset.
		if(isSucces == false){
			return;
		}
		overview = matchparser.getOverView();
		textSparseArray = matchparser.getTexts();
		imgSparseArray = matchparser.getImgs();
		allImgId = matchparser.getImgIds();
					
		findView();
		setListener();
		
		uplist = new ArrayList<Integer>();
		Downlist = new ArrayList<Integer>();
		adapter = new MyAdapter(context);
		selectlist.setAdapter(adapter);
			
		// One cell per possible pair, e.g. 3 top and 4 bottom images give a 3 by 4 array, 12 pairs
		// in all.
		coll_array = new int[allImgId.get(0).size()][allImgId.get(1).size()];
		int padding = Utils.dip2px(context, 4);
		for (int i = 0; i < allImgId.get(0).size(); i++) {
			ImageView picImage = new ImageView(context);
			picImage.setPadding(padding, padding, padding, padding);
			picImage.setBackgroundDrawable(resContext.getResources().getDrawable(2130838819));
			picImage.setImageBitmap(imgSparseArray.get(allImgId.get(0).get(i)));
			// Top images are tagged with their index and bottom images with index plus 1000, so
			// clickListener tells the rows apart by tag < 1000; this holds only while the top row
			// has fewer than 1000 images.
			picImage.setTag(i);
			image_upll.addView(picImage);
			picImage.setOnClickListener(clickListener);
		}
		for (int i = 0; i < allImgId.get(1).size(); i++) {
			ImageView picImage = new ImageView(context);
			picImage.setPadding(padding, padding, padding, padding);
			picImage.setBackgroundDrawable(resContext.getResources().getDrawable(2130838819));
			picImage.setImageBitmap(imgSparseArray.get(allImgId.get(1).get(i)));
			picImage.setTag(i+1000);
			picImage.setOnClickListener(clickListener);
			image_downll.addView(picImage);
		}
	}
	
	
	private void findView() {
		image_upll = (LinearLayout) findViewById(2131427495);
		image_downll = (LinearLayout) findViewById(2131427500);
		
		sel01 = (ImageView)findViewById(2131427497);
		sel02 = (ImageView)findViewById(2131427498);
		
		alreadysel_text = (TextView)findViewById(2131427499);
		String complete = resContext.getString(2131296348);
		// The format argument is a blank until a pair is made; afterwards the pair count is passed
		// in its place, followed by the unit text.
		alreadysel_text.setText(String.format(complete," ")+textSparseArray.get(overview.unitId));
		
		selectlist = (ListView)findViewById(2131427506);
		
		flipper = (ViewFlipper)findViewById(2131427501);
		butt = (Button) findViewById(2131427502);
		buttnext = (Button) findViewById(2131427503);
		
		flipper.bringToFront();
		
		upmove = (Button) findViewById(2131427504);
		dowmmove = (Button) findViewById(2131427505);
		
		rematch = (Button) findViewById(2131427507);
		
		text_tip = (TextView)findViewById(2131427508);
		
	}

	private void setListener() {
		butt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flipper.showNext();
			}
		});
		
		buttnext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flipper.showNext();
			}
		});
		
		upmove.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectlist.smoothScrollByOffset(-1);
			}
		});
		
		dowmmove.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectlist.smoothScrollByOffset(1);
			}
		});
		
		// Clears all pairs and marks and restores the blank counter, then posts the same 600 ms
		// reset a pair does, so the previews and any pending pick are also cleared before clicks
		// resume.
		rematch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				uplist.clear();
				Downlist.clear();
				for (int i = 0; i < coll_array.length; i++) {
					for (int j = 0; j < coll_array[i].length; j++) {
						coll_array[i][j] = 0;
					}
				}
				adapter.notifyDataSetChanged();
				String complete = resContext.getString(2131296348);
				alreadysel_text.setText(String.format(complete," ")+textSparseArray.get(overview.unitId));
			
				handler.sendEmptyMessageDelayed(0, 600);
				isdelay = true;
			
			}
		});
		
	}
	//记录收集状态，初始为0，收起后置为1，
	int[][] coll_array;
	
	/**
	 * Index of the selected image in the top row and in the bottom row, or -1 when that row has no
	 * pick.
	 */
	int firstclick = -1;
	int secondclick = -1;
	
	private OnClickListener clickListener = new OnClickListener() {
		@SuppressLint("ShowToast")
		public void onClick(View v) {
			if(isdelay){
				return;
			}
			// E.g. with nothing picked, a click on top tag 2 sets firstclick to 2 and previews it
			// in sel01; a later click on bottom tag 1003 sets secondclick to 3, finds
			// coll_array[2][3] unmarked, marks it, adds the pair and shows a count of 1.
			int tag = (Integer)v.getTag();
			if(tag < 1000){
				// A second top pick while one is pending shows a tip and posts the reset, which
				// discards both picks after 600 ms.
				if(firstclick != -1){
					ShowTipText(resContext.getString(2131296351));
					handler.sendEmptyMessageDelayed(0, 600);
					isdelay = true;
					return;
				}
				firstclick = tag;
				if(secondclick != -1){
					if(coll_array[firstclick][secondclick] != 1){
						coll_array[firstclick][secondclick] = 1;
						uplist.add(firstclick);
						Downlist.add(secondclick);
						String complete = resContext.getString(2131296348);
						alreadysel_text.setText(String.format(complete,String.valueOf((uplist.size())))+textSparseArray.get(overview.unitId));
						handler.sendEmptyMessageDelayed(0, 600);
						isdelay = true;
						
						adapter.notifyDataSetChanged();
						
						sel01.setBackgroundDrawable(resContext.getResources().getDrawable(2130838771));
						sel01.setImageBitmap(imgSparseArray.get(allImgId.get(0).get(tag)));
						isComplite();
					}else{
						firstclick = -1;
						String allready_coll = resContext.getString(2131296349);
						ShowTipText(allready_coll);
						handler.sendEmptyMessageDelayed(0, 600);
						isdelay = true;
					}
				}else{
					sel01.setBackgroundDrawable(resContext.getResources().getDrawable(2130838771));
					sel01.setImageBitmap(imgSparseArray.get(allImgId.get(0).get(tag)));
				}	
			}else{
				// Mirrors the top-row branch with roles swapped, using the tag minus 1000 as the
				// bottom index.
				if(secondclick != -1){
					ShowTipText(resContext.getString(2131296351));
					handler.sendEmptyMessageDelayed(0, 600);
					isdelay = true;
					return;
				}
				secondclick = tag - 1000;
				if(firstclick != -1){
					if(coll_array[firstclick][secondclick] != 1){
						coll_array[firstclick][secondclick] = 1;
						uplist.add(firstclick);
						Downlist.add(secondclick);
						String complete = resContext.getString(2131296348);
						alreadysel_text.setText(String.format(complete,String.valueOf(uplist.size()))+textSparseArray.get(overview.unitId));
						handler.sendEmptyMessageDelayed(0, 600);
						isdelay = true;
						adapter.notifyDataSetChanged();
						
						sel02.setBackgroundDrawable(resContext.getResources().getDrawable(2130838771));
						sel02.setImageBitmap(imgSparseArray.get(allImgId.get(1).get(tag - 1000)));
						isComplite(); //判断是否已经完成
					}else{
						secondclick = -1;
						String allready_coll = resContext.getString(2131296349);
						ShowTipText(allready_coll);
						handler.sendEmptyMessageDelayed(0, 600);
						isdelay = true;
					}
				}else{
					sel02.setBackgroundDrawable(resContext.getResources().getDrawable(2130838771));
					sel02.setImageBitmap(imgSparseArray.get(allImgId.get(1).get(tag - 1000)));
				}
			}		
		}
	};
	
	
	/**
	 * Runs for any message it receives, ignoring what; it empties both previews, drops both picks
	 * and reopens clicks.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			sel01.setImageBitmap(null);
			sel02.setImageBitmap(null);
			firstclick = -1;
			secondclick = -1;
			isdelay = false;
		}		
	};
	
	
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
		    // The list shows exactly one row per pair made, so it grows after each
		    // notifyDataSetChanged call from a new pair and empties on rematch.
		    return uplist.size();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}	

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// The row layout is inflated through resContext rather than mInflater, because it
				// lives in the other package's resources.
				convertView = LayoutInflater.from(resContext).inflate(res.getLayout(2130903065),null);
				
				holder.index = (TextView)convertView.findViewById(2131427424);
				holder.sel01 = (ImageView)convertView.findViewById(2131427425);
				holder.sel02 = (ImageView)convertView.findViewById(2131427426);
 
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Rows are numbered from 1, matching the order in which pairs were made.
			holder.index.setText(String.valueOf(position+1));
			
			holder.sel01.setBackgroundDrawable(resContext.getResources().getDrawable(2130838771));
			holder.sel01.setImageBitmap(imgSparseArray.get(allImgId.get(0).get(uplist.get(position))));
			holder.sel02.setBackgroundDrawable(resContext.getResources().getDrawable(2130838771));
			holder.sel02.setImageBitmap(imgSparseArray.get(allImgId.get(1).get(Downlist.get(position))));
			return convertView;
		}

		public class ViewHolder {
			public TextView index;
			public ImageView sel01;
			public ImageView sel02;
		}
	}
	
	private void ShowTipText(String tipText){
		text_tip.bringToFront();
		text_tip.setVisibility(View.VISIBLE);
		text_tip.setText(tipText);
		// Hides the tip after 1000 ms. A tip shown before then replaces the earlier pending
		// message, so the new text stays for the full delay.
		handle.removeMessages(1);
		handle.sendEmptyMessageDelayed(1, 1000);
	}
	
	/**
	 * 是否已经完成
	 */
	private void isComplite(){
		// Since coll_array blocks duplicate pairs, the count reaches the product only when every
		// top image has been paired with every bottom image, e.g. 12 pairs for 3 top and 4 bottom
		// images.
		if(uplist.size() == allImgId.get(0).size()*allImgId.get(1).size()){
			ShowTipText(resContext.getString(2131296350));
		}
	}
	
	private Handler handle = new Handler(){
	    public void handleMessage(Message msg) {
      	  
    	  // ShowTipText posts only what 1, so only that code hides the tip.
    	  if(msg.what == 1){
    		  text_tip.setVisibility(View.INVISIBLE);
          }
	    };
    };
	
}
