/*
 * Builds a composite view: a node layer (NodeLy), an inflated seek bar with a floating page-number
 * label, a node-info panel (KnowNodeInfo), and decorative fish and bubble ImageButtons. Layouts,
 * drawables, animations and dimensions are all loaded from the separate package context created in
 * the constructor. Each sprite animates through mHandler: a SHOWFISH or SHOWPOPO message starts
 * one animation, and its end listener posts the same message again after up to 1 s, so each sprite
 * loops until its messages are removed. Releasing the seek bar snaps NodeLy to the chosen screen
 * and posts SHOWCHANGEPAGE, which reports the progress to OnScreenChange. releasePopo ends the
 * loops and nulls the handler.
 */
package com.dortevio.Popo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class Popo extends RelativeLayout implements NodeLy.OnShowNodeInfo,KnowNodeInfo.OnKnowNodeInfoLsn {
	private static final String TAG = "Popo";
	/**
	 * SHOWFISH and SHOWPOPO messages carry the sprite's list index in arg1; SHOWCHANGEPAGE carries
	 * nothing and reads nProgress instead.
	 */
	private static final int SHOWFISH = 0;
	private static final int SHOWPOPO = 1;
	private static final int SHOWCHANGEPAGE = 2;

	// popo支持的app列表
	public enum SupportApp {
		KNOWLEDGE, DIAGNOSE, SYNCLEARN, ONLINSYNC
	}

	/**
	 * SHOWPOPO picks an index with nextInt(2), so each bubble shows one of exactly these two
	 * images.
	 */
	private int[] popo_drawable = { R.drawable.c0005_square, R.drawable.c0042_fish2 };
	private NodeLy mNodeLy = null;
	private SeekBar mSeekBar = null;
	/**
	 * Last progress reported by the seek bar; read by onStopTrackingTouch for snapping and by
	 * SHOWCHANGEPAGE for the screen number.
	 */
	private int nProgress = 0;
	private TextView mPageNo = null;
	private KnowNodeInfo mKnowNodeInfo = null;

	/**
	 * List position equals the arg1 of that sprite's messages and the tag set on the button; the
	 * constructor fills 6 fish and 10 bubbles.
	 */
	private ArrayList<ImageButton> mFishList = new ArrayList<ImageButton>();
	private ArrayList<ImageButton> mPoPoList = new ArrayList<ImageButton>();
	private Random mRandom = new Random();
	private OnScreenChange mOnScreenChange = null;
	/**
	 * Read each time a sprite is re-shown, so switching it off also keeps sprites hidden when
	 * their next cycle starts.
	 */
	private boolean mIsFishPopoVisible = true;

	/**
	 * Package context of com.dortevio.res, the source of every layout, drawable, animation and
	 * dimension used here; mContext is used only for display metrics.
	 */
	private Context mResContext = null;
	private Context mContext = null;

	/**
	 * Chooses the seek bar bottom margin and the page label's bottom margin.
	 */
	private SupportApp mSupportApp = SupportApp.DIAGNOSE;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SHOWFISH) {
				// Lists are cleared by setFishPopoVisible(false) and releasePopo, so a message
				// still queued for an old index returns here without effect.
				if (msg.arg1 >= mFishList.size())
					return;
				if (mFishList.get(msg.arg1) == null)
					return;

				// The tag lets the end listener recover which fish to restart, because it only
				// receives the animation, whose target is this button.
				mFishList.get(msg.arg1).setTag(msg.arg1);

				if (mIsFishPopoVisible)
					mFishList.get(msg.arg1).setVisibility(View.VISIBLE);
				else
					mFishList.get(msg.arg1).setVisibility(View.GONE);

				// A fresh fish background is loaded on every cycle; the cast below requires
				// R.anim.fish to be an animation-list drawable.
				mFishList.get(msg.arg1).setBackgroundDrawable(mResContext.getResources().getDrawable(R.anim.fish));
				AnimationDrawable ad = (AnimationDrawable) mFishList.get(msg.arg1).getBackground();
				ad.start();
				mRandom.setSeed(System.currentTimeMillis());

				DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

				// Slides the fish along x from the right screen edge (widthPixels) to popo_width,
				// e.g. from 1080 px down to popo_width on a 1080-px-wide screen.
				final ValueAnimator va = ObjectAnimator.ofFloat(mFishList.get(msg.arg1),
						"x",
						dm.widthPixels,
						getDimension(R.dimen.popo_width)
				);
				va.setInterpolator(new AccelerateDecelerateInterpolator());
				// Duration is 40000 plus 0–19999 ms, so one crossing lasts 40 to just under 60
				// seconds.
				va.setDuration(40000 + mRandom.nextInt(20000));

				va.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Reads back the index stored by setTag, so the same message is reposted
						// for the same fish.
						int arg = (Integer) ((ImageButton) ((ObjectAnimator) animation).getTarget()).getTag();

						mRandom.setSeed(System.currentTimeMillis());
						// Pause of 0–999 ms before the fish starts its next crossing.
						int delaytime = mRandom.nextInt(1000);

						// mHandler is null after releasePopo, so an animation that ends after
						// release does not restart.
						if (mHandler != null) {
							Message ms = mHandler.obtainMessage();
							ms.what = SHOWFISH;
							ms.arg1 = arg;
							mHandler.sendMessageDelayed(ms, delaytime);
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});

				va.start();
			} else if (msg.what == SHOWPOPO) {
				if (msg.arg1 >= mPoPoList.size())
					return;
				if (mPoPoList.get(msg.arg1) == null)
					return;
				mPoPoList.get(msg.arg1).setTag(msg.arg1);
				mRandom.setSeed(System.currentTimeMillis());
				// Gives 0 or 1, an index into popo_drawable.
				int fish_class = mRandom.nextInt(2);
				// Bubbles show through setImageDrawable and keep a null background, which
				// setFishPopoVisible and releasePopo rely on when they read getBackground.
				mPoPoList.get(msg.arg1).setBackgroundDrawable(null);
				mPoPoList.get(msg.arg1).setImageDrawable(mResContext.getResources().getDrawable(popo_drawable[fish_class]));
				if (mIsFishPopoVisible)
					mPoPoList.get(msg.arg1).setVisibility(View.VISIBLE);
				else
					mPoPoList.get(msg.arg1).setVisibility(View.GONE);

				mRandom.setSeed(System.currentTimeMillis());
				DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
				// Random x in [0, widthPixels) for each cycle.
				int pos = mRandom.nextInt(dm.widthPixels);
				mPoPoList.get(msg.arg1).setX(pos);
				// Rises over 5 s from y = seekbar_height to seekbar_height - screenview_height, a
				// distance of one screenview_height.
				final ValueAnimator va = ObjectAnimator.ofFloat(mPoPoList.get(msg.arg1),
						"y",
						getDimension(R.dimen.seekbar_height),
						getDimension(R.dimen.seekbar_height) - getDimension(R.dimen.screenview_height)
				);
				va.setInterpolator(new AccelerateDecelerateInterpolator());
				va.setDuration(5000);
				va.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						int arg = (Integer) ((ImageButton) ((ObjectAnimator) animation).getTarget()).getTag();

						mRandom.setSeed(System.currentTimeMillis());
						int delaytime = mRandom.nextInt(1000);

						if (mHandler != null) {
							Message ms = mHandler.obtainMessage();
							ms.what = SHOWPOPO;
							ms.arg1 = arg;
							mHandler.sendMessageDelayed(ms, delaytime);
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				ValueAnimator va_apha_in = ObjectAnimator.ofFloat(mPoPoList.get(msg.arg1), "alpha", 0f, 1f);
				va_apha_in.setDuration(500);
				ValueAnimator va_apha_out = ObjectAnimator.ofFloat(mPoPoList.get(msg.arg1), "alpha", 1f, 0f);
				va_apha_out.setDuration(500);
				AnimatorSet as = new AnimatorSet(); // 动画集合对象。
				// Rise and fade-in start together; fade-out follows fade-in and also waits 4000 ms
				// from the set's start, so it runs from 4000 to 4500 ms and the bubble stays
				// transparent for the last 500 ms of its 5000 ms rise.
				as.playTogether(va, va_apha_in);
				as.playSequentially(va_apha_in, va_apha_out);
				as.play(va_apha_out).after(4000);
				as.start();// 激活动画集合
			} else if (msg.what == SHOWCHANGEPAGE) {
				if (mOnScreenChange != null) {
					// Passes the last progress value as the screen number.
					mOnScreenChange.screenChange(nProgress);
				}
			}
		};
	};

	public Popo(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View convertView = null;
		try {
			mResContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Inflating with this as root attaches popo_progress to this layout, so convertView is
		// this view and the lookups below search its children.
		convertView = LayoutInflater.from(mResContext).inflate(R.layout.popo_progress, this);

		mNodeLy = new NodeLy(context);
		RelativeLayout.LayoutParams rl_nodely = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Index 0 places NodeLy below the inflated seek bar and page label.
		addView(mNodeLy, 0, rl_nodely);

		mSeekBar = (SeekBar) convertView.findViewById(R.id.seekbar_progress);
		// Progress range 0–100 until setSeekBarMax changes the maximum.
		mSeekBar.setMax(100);
		mNodeLy.setSeekBar(mSeekBar);
		mNodeLy.setOnShowNodeInfo(this);

		mPageNo = (TextView) convertView.findViewById(R.id.current_page_no);

		mKnowNodeInfo = new KnowNodeInfo(context);
		mKnowNodeInfo.setOnKnowNodeInfoLsn(this);
		RelativeLayout.LayoutParams rl_nodeinfo = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Added last so it draws above everything; it stays GONE until showNodeInfo.
		addView(mKnowNodeInfo, rl_nodeinfo);
		mKnowNodeInfo.setVisibility(View.GONE);

		ImageButton ib_fish = null;
		ImageButton ib_popo = null;
		mRandom.setSeed(System.currentTimeMillis());
		//加载popo和泡泡鱼
		for (int i = 0; i < 10; i++) {
			if (i < 6) {
				ib_fish = new ImageButton(getContext());
				ib_fish.setBackgroundDrawable(null);
				ib_fish.setVisibility(View.GONE);
				mFishList.add(ib_fish);
				RelativeLayout.LayoutParams rl_fi = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rl_fi.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Random bottom margin of 0–49 px gives each fish its own height.
				rl_fi.bottomMargin = mRandom.nextInt(50);
				addView(ib_fish, 0, rl_fi);
				if (mHandler != null) {
					Message ms = mHandler.obtainMessage();
					ms.what = SHOWFISH;
					ms.arg1 = i;
					// Start delay is i times a random 0–4999 ms, so fish 0 starts at once and fish
					// 5 waits up to 24995 ms.
					mHandler.sendMessageDelayed(ms, i * mRandom.nextInt(5000));
				}
			}
			ib_popo = new ImageButton(getContext());
			ib_popo.setBackgroundDrawable(null);
			ib_popo.setVisibility(View.GONE);
			mPoPoList.add(ib_popo);
			addView(ib_popo, 0);
			if (mHandler != null) {
				Message ms = mHandler.obtainMessage();
				ms.what = SHOWPOPO;
				ms.arg1 = i;
				// Bubble delays are staggered the same way with a random 0–999 ms factor.
				mHandler.sendMessageDelayed(ms, i * mRandom.nextInt(1000));
			}
		}

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Snaps only when the drag ends; nProgress already holds the final value from
				// onProgressChanged.
				mNodeLy.snapToScreen(nProgress);
				if (mHandler != null)
					mHandler.sendEmptyMessage(SHOWCHANGEPAGE);
				// Fades the label out and hides it at the end; onStartTrackingTouch shows it
				// again.
				mPageNo.startAnimation(AnimationUtils.loadAnimation(mResContext, R.anim.abc_fade_out));
				mPageNo.getAnimation().setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mPageNo.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mPageNo.setVisibility(View.VISIBLE);
				mPageNo.startAnimation(AnimationUtils.loadAnimation(mResContext, R.anim.abc_fade_in));
			}

			@Override
			public void onProgressChanged(SeekBar seekArg, int progress, boolean fromuser) {
				// Stored first, so onStopTrackingTouch and SHOWCHANGEPAGE see the newest value.
				nProgress = progress;
				// Changes that do not come from a drag, such as setProgress calls, get their own
				// fade-in here and fade-out below, since no touch callbacks wrap them.
				if (!fromuser) {
					mPageNo.setVisibility(View.VISIBLE);
					mPageNo.startAnimation(AnimationUtils.loadAnimation(mResContext, R.anim.abc_fade_in));
				}
				// Pages are shown 1-based: progress 0 displays "1".
				mPageNo.setText(String.valueOf(nProgress + 1));
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				//页号居中
				int diff = (getDimension(R.dimen.seekbar_thumb_width) - (int) mPageNo.getPaint().measureText(mPageNo.getText().toString())) / 2;
				// Follows the thumb: left + progress × (width − thumbWidth) / max + diff, e.g.
				// left 0, width 540, thumb 40, max 100, progress 50 gives 50 × 5 + 10 = 260.
				rl.leftMargin = seekArg.getLeft() + (int) (seekArg.getProgress() * ((float) (seekArg.getMeasuredWidth() - getDimension(R.dimen.seekbar_thumb_width)) / (float) seekArg
						.getMax())) + diff;
				//绑定页号的底边距
				if (mSupportApp == SupportApp.DIAGNOSE)
					rl.bottomMargin = getDimension(R.dimen.current_page_no_cpg);
				else if (mSupportApp == SupportApp.KNOWLEDGE || mSupportApp == SupportApp.SYNCLEARN || mSupportApp == SupportApp.ONLINSYNC)
					rl.bottomMargin = getDimension(R.dimen.current_page_no_know);
				else
					rl.bottomMargin = getDimension(R.dimen.current_page_no_cpg);
				mPageNo.setLayoutParams(rl);
				if (!fromuser) {
					mPageNo.startAnimation(AnimationUtils.loadAnimation(mResContext, R.anim.abc_fade_out));
					mPageNo.getAnimation().setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mPageNo.setVisibility(View.GONE);
						}
					});
				}
			}
		});
	}

	/**
	 * Every branch sets the same seek bar width; only the bottom margin differs: DIAGNOSE and any
	 * other value use seekbar_bottom_margin, while the other three apps use seekbar_bottom_margin1
	 * and the two sync apps also switch the info panel background. The app is then passed on to
	 * NodeLy and KnowNodeInfo.
	 */
	public void setPopoSupportApp(SupportApp sa) {
		mSupportApp = sa;
		RelativeLayout.LayoutParams rl_seekbar = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
		if (sa == SupportApp.DIAGNOSE) {
			rl_seekbar.width = getDimension(R.dimen.seekbar_width);
			rl_seekbar.bottomMargin = getDimension(R.dimen.seekbar_bottom_margin);
		} else if (sa == SupportApp.KNOWLEDGE) {
			rl_seekbar.width = getDimension(R.dimen.seekbar_width);
			rl_seekbar.bottomMargin = getDimension(R.dimen.seekbar_bottom_margin1);
		} else if (sa == SupportApp.SYNCLEARN || sa == SupportApp.ONLINSYNC) {
			rl_seekbar.width = getDimension(R.dimen.seekbar_width);
			rl_seekbar.bottomMargin = getDimension(R.dimen.seekbar_bottom_margin1);
			if (mKnowNodeInfo != null)
				mKnowNodeInfo.setSyncLearningBg();
		} else {
			rl_seekbar.width = getDimension(R.dimen.seekbar_width);
			rl_seekbar.bottomMargin = getDimension(R.dimen.seekbar_bottom_margin);
		}
		mSeekBar.setLayoutParams(rl_seekbar);
		mNodeLy.setPopoSupportApp(sa);
		mKnowNodeInfo.setPopoSupportApp(sa);
	}

	public void setFloatWindonVisible(boolean enable) {
		if (mNodeLy != null)
			mNodeLy.setFloatWindonVisible(enable);
	}

	/**
	 * Showing makes only sprites with a non-null background visible; bubbles keep a null
	 * background and stay GONE until their next SHOWPOPO cycle. Hiding drops pending sprite
	 * messages, stops running fish animations and clears both lists, which nothing refills later,
	 * so the sprites do not return afterwards.
	 */
	public void setFishPopoVisible(boolean enable) {
		mIsFishPopoVisible = enable;
		if (enable) {
			int size = mFishList.size();
			for (int i = 0; i < size; i++) {
				ImageButton ib_fish = mFishList.get(i);
				if (ib_fish.getBackground() != null)
					ib_fish.setVisibility(View.VISIBLE);
				else
					ib_fish.setVisibility(View.GONE);
			}
			size = mPoPoList.size();
			for (int i = 0; i < size; i++) {
				ImageButton ib_popo = mPoPoList.get(i);
				if (ib_popo.getBackground() != null)
					ib_popo.setVisibility(View.VISIBLE);
				else
					ib_popo.setVisibility(View.GONE);
			}
		} else {
			if (mHandler != null) {
				mHandler.removeMessages(SHOWFISH);
				mHandler.removeMessages(SHOWPOPO);
			}

			int size = mFishList.size();
			for (int i = 0; i < size; i++) {
				ImageButton ib_fish = mFishList.get(i);
				// The cast of a null bubble background gives null, which the check below
				// tolerates.
				AnimationDrawable ad = (AnimationDrawable) mFishList.get(i).getBackground();
				if (ad != null && ad.isRunning())
					ad.stop();
				ad = null;
				ib_fish.setVisibility(View.GONE);
				ib_fish = null;
			}
			mFishList.clear();

			size = mPoPoList.size();
			for (int i = 0; i < size; i++) {
				ImageButton ib_popo = mPoPoList.get(i);
				AnimationDrawable ad = (AnimationDrawable) mPoPoList.get(i).getBackground();
				if (ad != null && ad.isRunning())
					ad.stop();
				ad = null;
				ib_popo.setVisibility(View.GONE);
				ib_popo = null;
			}
			mPoPoList.clear();
			if (mHandler != null) {
				mHandler.removeMessages(SHOWFISH);
				mHandler.removeMessages(SHOWPOPO);
			}
		}
	}

	public void setEngineHandle(int handle, String sub) {
		mKnowNodeInfo.setEngineHandle(handle, sub);
	}

	/**
	 * A new node list restarts at screen 0 and progress 0.
	 */
	public void setNodeDataList(ArrayList<NodeData> ndlist) {
		mNodeLy.setNodeList(ndlist);
		mSeekBar.setProgress(0);
		mNodeLy.setCurrentScreenNo(0);
	}

	public void clearAllNodes() {
		mNodeLy.removeAllViews();
	}

	/**
	 * 设置Node位置列表，进行POPO排布
	 * @param pa
	 */
	public void setNodePosList(Point[] pa) {
		mNodeLy.setNodePosList(pa);
	}

	public void setSeekBarVisible(boolean flag) {
		if (flag)
			mSeekBar.setVisibility(View.VISIBLE);
		else
			mSeekBar.setVisibility(View.GONE);
	}

	public void setSeekBarEnable(boolean flag) {
		mSeekBar.setEnabled(flag);
	}

	public void setChangeNodeDataList(ArrayList<NodeData> ndlist) {
		mNodeLy.setChangeNodeList(ndlist);
	}

	/**
	 * Releases NodeLy and every sprite, then removes all queued messages, SHOWCHANGEPAGE included,
	 * and nulls mHandler so animation ends and seek bar releases post nothing more.
	 */
	public void releasePopo() {
		mNodeLy.releaseNodeLy();
		mHandler.removeMessages(SHOWFISH);
		mHandler.removeMessages(SHOWPOPO);
		int size = mFishList.size();
		for (int i = 0; i < size; i++) {
			ImageButton ib_fish = mFishList.get(i);
			AnimationDrawable ad = (AnimationDrawable) mFishList.get(i).getBackground();
			if (ad != null && ad.isRunning())
				ad.stop();
			ad = null;
			ib_fish.setVisibility(View.GONE);
			ib_fish = null;
		}
		mFishList.clear();

		size = mPoPoList.size();
		for (int i = 0; i < size; i++) {
			ImageButton ib_popo = mPoPoList.get(i);
			AnimationDrawable ad = (AnimationDrawable) mPoPoList.get(i).getBackground();
			if (ad != null && ad.isRunning())
				ad.stop();
			ad = null;
			ib_popo.setVisibility(View.GONE);
			ib_popo = null;
		}
		mPoPoList.clear();

		if (mHandler != null) {
			mHandler.removeMessages(SHOWFISH);
			mHandler.removeMessages(SHOWPOPO);
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	public void setSeekBarMax(int max) {
		mSeekBar.setMax(max);
	}

	// 判断popo是否爆炸
	public void bombByRate(int rate) {
		// Uses 15 as the default second argument.
		bombByRate(rate, 15);
	}

	/**
	 * 设置popo颜色变化
	 * @param kname 知识点名
	 * @param old_master_rate 真实率
	 * @param rate 真实率
	 */
	public void setPopoColorChange(String kname , int old_master_rate , int rate) {
		mNodeLy.setNodeColorChange(kname, old_master_rate, rate);
	}

	// 判断popo是否爆炸
	public void bombByRate(int rate, int free) {
		// bombNode runs only when isBombByMasterRate reports false for these values; showBombNode
		// below acts only on a true result.
		if (!mNodeLy.isBombByMasterRate(rate, free))
			mNodeLy.bombNode(rate, free);
	}

	// 显示爆炸popo
	public void showBombNode(int rate) {
		if (mNodeLy.isBombByMasterRate(rate))
			mNodeLy.ShowBombNode(rate);
	}

	public void setOnNodeLy(NodeLy.OnNodeLy occ) {
		mNodeLy.setOnNodeLy(occ);
		mKnowNodeInfo.setOnNodeLy(occ);
	}

	public void setOnClickPopoListener(View.OnClickListener ocl) {
		if (mKnowNodeInfo != null)
			mKnowNodeInfo.setOnClickNodeLsn(ocl);
	}

	public void setSelection(String kname, boolean selected) {
		mNodeLy.setSelection(kname, selected);
	}

	public void setScrollNode(boolean sn) {
		if (mNodeLy != null)
			mNodeLy.setScrollNode(sn);
	}

	public void setZoomPopoEnable(boolean enable) {
		if (mNodeLy != null)
			mNodeLy.setZoomPopoEnable(enable);
	}

	public void switchPopoStyle(Node.PopoStyle ps) {
		// Any style other than these two leaves the panel's background unchanged.
		if (ps == Node.PopoStyle.OCEANSTYLE) {
			mKnowNodeInfo.setBackgroundDrawable(mResContext.getResources().getDrawable(R.drawable.prompt));
		} else if (ps == Node.PopoStyle.FLATSTYLE) {
			mKnowNodeInfo.setBackgroundDrawable(mResContext.getResources().getDrawable(R.drawable.c0003_popo_line2));
		}
	}

	public Coordinate getPopoCoordinate(String kname) {
		return mNodeLy.getNodeCoordinate(kname);
	}

	public void setOnScreenChange(OnScreenChange osc) {
		mOnScreenChange = osc;
	}

	public interface OnScreenChange {
		void screenChange(int screenNo);
	}

	@Override
	public void showNodeInfo(Node node) {
		// Content is updated before the panel is made visible, so it never shows stale data.
		mKnowNodeInfo.setNodeInfo(node);
		if (mKnowNodeInfo.getVisibility() == View.GONE)
			mKnowNodeInfo.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideNodeInfo() {
		if (mKnowNodeInfo.getVisibility() == View.VISIBLE)
			mKnowNodeInfo.setVisibility(View.GONE);
	}

	/**
	 * 获取当前是否有知识点在显示状态
	 */
	public boolean isShowNodeInfo() {
		// Returns true only for VISIBLE.
		if (mKnowNodeInfo.getVisibility() == View.GONE || mKnowNodeInfo.getVisibility() == View.INVISIBLE)
			return false;
		else if (mKnowNodeInfo.getVisibility() == VISIBLE)
			return true;
		else
			return false;
	}

	public KnowNodeInfo getKnowNodeInfo() {
		if (mKnowNodeInfo != null)
			return mKnowNodeInfo;
		else
			return null;
	}

	public NodeLy getNodeLy() {
		return mNodeLy;
	}

	private int getDimension(int id) {
		// Every dimension is resolved against the resource package context, not the host context.
		return PoPoUtils.getDimension(mResContext, id);
	}

	@Override
	public void knowInfoZoomOutPopo() {
		// In every app except KNOWLEDGE, zooming out of the info panel shows the float window
		// again.
		if (mNodeLy != null && mSupportApp != SupportApp.KNOWLEDGE)
			mNodeLy.setFloatWindonVisible(true);
	}

}
