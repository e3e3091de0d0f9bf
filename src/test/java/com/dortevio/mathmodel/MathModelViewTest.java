package com.dortevio.mathmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevio.mathmodel.addsub.AddSubAnimation;
import com.dortevio.mathmodel.addsub.AddSubView;
import com.dortevio.mathmodel.clock.Aclock;
import com.dortevio.mathmodel.clock.clockview;
import com.dortevio.mathmodel.count.countview;
import com.dortevio.mathmodel.countpic.CountPicView;
import com.dortevio.mathmodel.fraction.FractionMain;
import com.dortevio.mathmodel.fraction.FractionView;
import com.dortevio.mathmodel.fraction.TwoFractionView;
import com.dortevio.mathmodel.inoutwater.myExpView;
import com.dortevio.mathmodel.inoutwater.myImage;
import com.dortevio.mathmodel.inoutwater.water;
import com.dortevio.mathmodel.match.collview;
import com.dortevio.mathmodel.multiplication.MultView;
import com.dortevio.mathmodel.perimeter.PerimeterDrawView;
import com.dortevio.mathmodel.perimeter.PerimeterView;
import com.dortevio.mathmodel.shortline.ShortLineView;
import com.dortevio.mathmodel.slove.sloveview;
import com.dortevio.mathmodel.view.GameView2;
import com.dortevio.mathmodel.view.ZhuijiView;

import com.android.settings.dataprovider.DataProvider;
import com.iflytek.tts.TtsService.Tts;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MathModelViewTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	private MathModelView open(int type, byte[]... blocks) throws Exception {
		File f = ModelFile.write(tmp.newFile(), type, "model", blocks);
		MathModelView view = new MathModelView(context);
		view.setFilePath(f.getPath());
		ShadowLooper.idleMainLooper();
		return view;
	}

	private static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1280, 800);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Lets the models' timer threads and the main looper run until done holds, 10 s at most. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void fractions() throws Exception {
		// type 2, numerator 3, denominator 8, one fraction
		MathModelView one = open(5, new ModelFile().record(
				new ModelFile().u16(1).u32(3, 8).u16(0, 0).u32(0, 0).u16(0, 0).get()).get());
		assertEquals(Utils.LibType.FENSHU, one.getType());
		FractionMain main = (FractionMain) one.getChildAt(0);
		assertTrue(main.getChildAt(0) instanceof FractionView);
		assertEquals("3", text(one, R.id.numerator));
		assertEquals("8", text(one, R.id.denominator2));
		// typing 5 in the numerator box makes the fraction 5/8
		((EditText) one.findViewById(R.id.numeratoredit)).setText("5");
		ShadowLooper.idleMainLooper();
		assertEquals("5", text(one, R.id.numerator2));
		// a numerator above the denominator is refused
		((EditText) one.findViewById(R.id.numeratoredit)).setText("9");
		ShadowLooper.idleMainLooper();
		assertEquals("5", text(one, R.id.numerator));

		// 2/7 + 3/7 on the double flag
		MathModelView two = open(5, new ModelFile().record(
				new ModelFile().u16(1).u32(2, 7).u16(1, 1).u32(3, 7).u16(0, 0).get()).get());
		assertTrue(((FractionMain) two.getChildAt(0)).getChildAt(0) instanceof TwoFractionView);
		assertEquals("+", text(two, R.id.mark));
		assertEquals("5", text(two, R.id.ccnumerator));
		assertEquals("7", text(two, R.id.cddenominator));
		// 5/8 + 6/8 passes the whole: the result stops at 8/8
		MathModelView over = open(5, new ModelFile().record(
				new ModelFile().u16(1).u32(5, 8).u16(1, 1).u32(6, 8).u16(0, 0).get()).get());
		assertEquals("8", text(over, R.id.ccnumerator));
	}

	@Test
	public void countingSticksAndBeads() throws Exception {
		// type 1, num and sticks and beads not given, total 23 to be shown with beads
		MathModelView view = open(4, new ModelFile().record(
				new ModelFile().u16(1).u32(-1, -1, -1, 23).get()).get());
		assertTrue(view.getChildAt(0) instanceof countview);
		assertEquals("23个", text(view, R.id.textview_totalnum02));
		View tens = view.findViewById(R.id.redbead);
		View units = view.findViewById(R.id.bluebead);
		for (int i = 0; i < 3; i++)
			tens.performClick();
		assertEquals(context.getString(com.dortevio.res.R.string.count_over), text(view, R.id.text_tip));
		// one second later the third ten goes back
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, view.findViewById(R.id.red08).getVisibility());
		assertEquals(View.INVISIBLE, view.findViewById(R.id.red07).getVisibility());
		for (int i = 0; i < 3; i++)
			units.performClick();
		assertEquals(context.getString(com.dortevio.res.R.string.count_right), text(view, R.id.text_tip));
		assertEquals(View.VISIBLE, view.findViewById(R.id.blue07).getVisibility());
	}

	@Test
	public void multiplicationGrid() throws Exception {
		// type 1, 3 x 4, sound 0, picture 1 of 30 x 10, type 0, 3 cells, speed 1
		byte[] cmd = new ModelFile().u16(1).u32(3, 4).u16(0, 1, 30, 10, 0, 3, 1).get();
		byte[][] texts = ModelFile.texts();
		byte[][] imgs = ModelFile.lib(false, ModelFile.png(90, 30));
		byte[] none = new ModelFile().u32(0).get();
		// command, texts, pictures, sounds, then keys, names and scripts, all empty
		MathModelView view = open(10, new ModelFile().record(cmd).get(), texts[0], texts[1], imgs[0], imgs[1],
				none, none, none, none, none, none, none, none);
		assertTrue(view.getChildAt(0) instanceof MultView);
		layout(view);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("4X3=12", text(view, R.id.subMul));
		assertEquals("4+4+4=12", text(view, R.id.subAdd));
		assertEquals("3+3+3+3=12", text(view, R.id.subAdd1));
		GridView grid = (GridView) view.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(10), 10, 10);
		assertEquals("2X2=4", text(view, R.id.subMul));
		assertTrue(grid.getChildAt(9).getBackground() != null);
		assertTrue(grid.getChildAt(11).getBackground() == null);
	}

	@Test
	public void singleDigitAddSub() throws Exception {
		// blocks 3 and 4: the ant picture's index and library; the last block: the exercise
		byte[][] pics = ModelFile.lib(false, ModelFile.png(20, 20));
		byte[] none = new ModelFile().u32(0).get();
		MathModelView view = open(11, none, none, none, pics[0], pics[1], none, none, none, none, none,
				none, none, new ModelFile().record(ModelFile.gbk("{\"topic\":\"3+4\"}")).get());
		assertTrue(view.getChildAt(0) instanceof AddSubView);
		layout(view);
		view.draw(new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888)));
		int[] keys = { R.id.num_btn_3, R.id.sign_btn_add, R.id.num_btn_4, R.id.sign_btn_sub,
				R.id.num_btn_9, R.id.num_btn_2, R.id.sign_btn_end, R.id.num_btn_5 };
		for (int k : keys) {
			view.findViewById(k).performClick();
			ShadowLooper.idleMainLooper();
		}
		// 3+4-9 would be negative, so the 9 is dropped
		assertEquals("2", text(view, R.id.input_num_tv_5));
		assertEquals("=", text(view, R.id.result_num_tv_1));
		assertEquals("5", text(view, R.id.result_num_tv_2));
		view.findViewById(R.id.commit_btn).performClick();
		assertEquals("恭喜，你答对了!", ShadowToast.getTextOfLatestToast());
		// the demo flies in 3 ants, then 4, takes 2 away, and shows the result
		view.findViewById(R.id.replay_btn).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("3", text(view, R.id.tip_text_view));
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("=5", text(view, R.id.tip_text_view));
		view.findViewById(R.id.back_btn).performClick();
		view.findViewById(R.id.num_btn_6).performClick();
		view.findViewById(R.id.commit_btn).performClick();
		assertEquals("你答得不对哦，加油!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void antsAreTakenAwayFromAFullPanelButNotFromAnEmptyOne() throws Exception {
		byte[][] pics = ModelFile.lib(false, ModelFile.png(20, 20));
		byte[] none = new ModelFile().u32(0).get();
		MathModelView view = open(11, none, none, none, pics[0], pics[1], none, none, none, none, none,
				none, none, new ModelFile().record(ModelFile.gbk("{\"topic\":\"9+9\"}")).get());
		layout(view);
		view.draw(new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888)));
		// 9+9+9 fills all 27 places; taking the last 9 back leaves 18 ants
		int[] keys = { R.id.num_btn_9, R.id.sign_btn_add, R.id.num_btn_9, R.id.sign_btn_add, R.id.num_btn_9,
				R.id.back_btn };
		for (int k : keys) {
			view.findViewById(k).performClick();
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		}
		AddSubAnimation ants = ReflectionHelpers.getField(view.getChildAt(0), "animationView");
		assertEquals(18, ((java.util.List<?>) ReflectionHelpers.getField(ants, "spriteList")).size());
		// a new panel shows no ant, so there is none to take away
		new AddSubAnimation(context).Sub(1);
	}

	@Test
	public void perimeter() throws Exception {
		// type 1, unit text 1, left hint 2, right hint (type 0) 3; one side: a circle of 50
		byte[] cmd = new ModelFile().u16(1, 1, 2, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1).u32(50, 0, 0).get();
		byte[][] texts = ModelFile.texts("cm", "圆;周长", "滚一圈");
		MathModelView view = open(3, new ModelFile().record(cmd).get(), texts[0], texts[1]);
		assertTrue(view.getChildAt(0) instanceof PerimeterView);
		assertEquals("圆\n周长", text(view, com.dortevio.res.R.id.perimeter_left_text));
		assertEquals("滚一圈", text(view, com.dortevio.res.R.id.perimeter_right_text));
		ViewGroup frame = (ViewGroup) view.findViewById(com.dortevio.res.R.id.perimeter_draw_frame);
		View circle = frame.getChildAt(0);
		assertTrue(circle instanceof PerimeterDrawView);
		// play rolls the circle along: its angle grows every 100 ms
		view.findViewById(com.dortevio.res.R.id.perimeter_play).performClick();
		waitFor(() -> (Float) ReflectionHelpers.getField(circle, "curAngle") >= 10);
		float angle = ReflectionHelpers.getField(circle, "curAngle");
		assertTrue(angle >= 10 && angle < 360);
		view.findViewById(com.dortevio.res.R.id.perimeter_esc).performClick();
		waitFor(() -> (Float) ReflectionHelpers.getField(circle, "curAngle") < angle);
		assertTrue((Float) ReflectionHelpers.getField(circle, "curAngle") < angle);
	}

	@Test
	public void matchingPairs() throws Exception {
		// type 1, unit text 1, no picture or sound, two rows at 0 and 6 in the match block
		byte[] cmd = new ModelFile().u16(1, 1, 0, 0, 2, 0, 6).get();
		byte[] rows = new ModelFile().u16(2, 1, 2, 2, 3, 4).get();
		byte[][] texts = ModelFile.texts("种");
		byte[] p = ModelFile.png(30, 30);
		byte[][] imgs = ModelFile.lib(false, p, p, p, p);
		byte[] none = new ModelFile().u32(0).get();
		MathModelView view = open(6, new ModelFile().record(cmd).get(), rows, texts[0], texts[1],
				imgs[0], imgs[1], none, none);
		assertTrue(view.getChildAt(0) instanceof collview);
		ViewGroup up = (ViewGroup) view.findViewById(com.dortevio.res.R.id.match_up_ll);
		ViewGroup down = (ViewGroup) view.findViewById(com.dortevio.res.R.id.match_down_ll);
		assertEquals(2, up.getChildCount());
		assertEquals(2, down.getChildCount());
		int[][] picks = { { 0, 0 }, { 0, 1 }, { 1, 0 }, { 0, 0 }, { 1, 1 } };
		for (int i = 0; i < picks.length; i++) {
			up.getChildAt(picks[i][0]).performClick();
			down.getChildAt(picks[i][1]).performClick();
			if (i == 3) // a pair already found only tells so
				assertEquals(context.getString(com.dortevio.res.R.string.match_already),
						text(view, com.dortevio.res.R.id.match_tip_text));
			ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		}
		assertEquals("已搭配4种", text(view, com.dortevio.res.R.id.match_count_text));
		assertEquals(context.getString(com.dortevio.res.R.string.match_all_done),
				text(view, com.dortevio.res.R.id.match_tip_text));
		ListView list = (ListView) view.findViewById(com.dortevio.res.R.id.match_list);
		assertEquals(4, list.getAdapter().getCount());
	}

	private static byte[] cup(int id, int top, int bottom, int bottomTag) {
		return new ModelFile().u16(id).u32(top, 0, bottom).u16(0, 0, bottomTag).get();
	}

	@Test
	public void concentration() throws Exception {
		// cups A and B: name and density texts
		byte[][] cups = ModelFile.lib(false, new ModelFile().u16(4, 7).get(), new ModelFile().u16(5, 8).get());
		// process 0: A holds 30 (20% solute), B 40 hidden; tip text 6 for 1 s; process 1: A holds 70
		ModelFile p0 = new ModelFile().u16(2).bytes(cup(1, 20, 30, 0)).bytes(cup(2, 50, 40, 1))
				.u16(1, 0, 6, 0).bytes(new byte[10]);
		ModelFile p1 = new ModelFile().u16(2).bytes(cup(1, 30, 70, 0)).bytes(cup(2, 50, 0, 0))
				.u16(1, 0, 6, 0).bytes(new byte[10]);
		byte[] processes = new ModelFile().record(p0.get()).record(p1.get()).get();
		// type 1, unit 1, solute 2, solvent 3, capacity 100, no background, 2 processes
		byte[] cmd = new ModelFile().u16(1, 1, 2, 3).u32(100).u16(0, 0, 0, 0, 0, 0, 0, 2, 0,
				p0.get().length + 4).get();
		byte[][] texts = ModelFile.texts("克", "盐", "水", "A杯", "B杯", "倒进去了", "20%", "50%");
		byte[] none = new ModelFile().u32(0).get();
		MathModelView view = open(7, cups[0], cups[1], new ModelFile().record(cmd).get(), processes,
				texts[0], texts[1], none, none, none, none);
		assertTrue(view.getChildAt(0) instanceof sloveview);
		assertEquals("A杯", text(view, R.id.bottle_texta_left));
		assertEquals("盐", text(view, R.id.solutetext));
		assertEquals("水", text(view, R.id.solventtext));
		assertEquals("50%", text(view, R.id.text_density_b));
		assertEquals("30", text(view, R.id.text_weight_a));
		assertEquals("?", text(view, R.id.text_weight_b));
		Button stir = (Button) view.findViewById(R.id.button_change);
		assertEquals("不搅拌", stir.getText().toString());
		stir.performClick();
		assertEquals("搅拌", stir.getText().toString());
		// start pours B into A; the last process then shows, with its tip
		view.findViewById(R.id.start).performClick();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("70", text(view, R.id.text_weight_a));
		assertEquals("倒进去了", text(view, R.id.text_exp));
		assertEquals(View.VISIBLE, view.findViewById(R.id.pause).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.start).getVisibility());
	}

	@Test
	public void tankWithFaucet() throws Exception {
		// type 1, time unit 1, from empty (0/1) to full (1/1), one faucet, no pipe, one process
		byte[] cmd = new ModelFile().u16(1, 1).u32(0, 1, 1, 1).u16(1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0)
				.u32(0).get();
		// the faucet lets in 1/4 a minute for 1 minute; then tip text 2 for 1 s
		byte[] process = new ModelFile().u16(1, 1).u32(1, 4, 1).u16(1).u16(1, 0, 2, 0)
				.bytes(new byte[10]).u16(0).get();
		byte[][] texts = ModelFile.texts("分", "水池进了四分之一");
		byte[] none = new ModelFile().u32(0).get();
		MathModelView view = open(8, none, new byte[0], new ModelFile().record(cmd).get(),
				new ModelFile().record(process).get(), texts[0], texts[1], none, none, none, none);
		assertTrue(view.getChildAt(0) instanceof water);
		ViewGroup faucet = (ViewGroup) view.findViewById(R.id.expview01_ll);
		assertEquals(View.VISIBLE, faucet.getChildAt(0).getVisibility());
		assertEquals(View.INVISIBLE, ((ViewGroup) view.findViewById(R.id.expview02_ll)).getChildAt(0).getVisibility());
		view.findViewById(R.id.startbutton).performClick();
		assertEquals("1/4", ((myExpView) faucet.getChildAt(0)).getText02().getText().toString());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, view.findViewById(R.id.tip_text).getVisibility());
		assertEquals("水池进了四分之一", text(view, R.id.tip_text));
	}

	@Test
	public void tankViewsWithoutTheResourcePackage() throws Exception {
		Context noRes = new ContextWrapper(context) {
			@Override
			public Context createPackageContext(String name, int flags) throws PackageManager.NameNotFoundException {
				throw new PackageManager.NameNotFoundException(name);
			}
		};
		// the cup is built and drawn empty, the expression and the tank add nothing
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		String blank = Shadows.shadowOf(canvas).getDescription();
		new myImage(noRes).draw(canvas);
		assertEquals(blank, Shadows.shadowOf(canvas).getDescription());
		assertEquals(0, new myExpView(noRes).getChildCount());
		water tank = new water(noRes);
		tank.setPath(tmp.newFile().getPath());
		assertEquals(0, tank.getChildCount());
	}

	/** A route model from point 0 to point 3 over four points A to D, joined by the given lines. */
	private MathModelView route(ModelFile lines) throws Exception {
		// role picture 1: two frames of 20 x 20
		ModelFile cmd = new ModelFile().u16(1, 0, 0, 0, 1, 20, 20, 0, 2, 1, 1, 0, 3, 4);
		for (int i = 0; i < 4; i++)
			cmd.u16(i + 1, i).u32(100 * i, 100).u16(0, 0, 0, 0, 0, 0);
		byte[][] names = ModelFile.lib(false, ModelFile.gbk("A"), ModelFile.gbk("B"), ModelFile.gbk("C"),
				ModelFile.gbk("D"));
		byte[][] imgs = ModelFile.lib(false, ModelFile.png(40, 20));
		byte[] none = new ModelFile().u32(0).get();
		return open(9, new ModelFile().record(cmd.get()).get(),
				new ModelFile().record(lines.get()).get(), names[0], names[1], imgs[0], imgs[1], none, none, none);
	}

	/** The texts that the route view draws once its shortest key is pressed, each ended by '|'. */
	private static String shortestDrawn(MathModelView view) {
		view.findViewById(com.dortevio.res.R.id.shortline_line_short).performClick();
		Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888));
		((ShortLineView) view.getChildAt(0)).draw(canvas);
		ShadowCanvas shadow = Shadows.shadowOf(canvas);
		StringBuilder drawn = new StringBuilder();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++)
			drawn.append(shadow.getDrawnTextEvent(i).text).append('|');
		return drawn.toString();
	}

	@Test
	public void shortestRoute() throws Exception {
		// A-B 30, B-D 70, A-C 50, C-D 20
		MathModelView view = route(new ModelFile().u16(4).u32(30).u16(0, 1).u32(70).u16(1, 3).u32(50).u16(0, 2)
				.u32(20).u16(2, 3));
		// two routes: line keys 1 and 2 show, key 3 does not
		assertEquals(View.VISIBLE, view.findViewById(com.dortevio.res.R.id.shortline_line2).getVisibility());
		assertEquals(View.INVISIBLE, view.findViewById(com.dortevio.res.R.id.shortline_line3).getVisibility());
		// a route key has the chosen route's length drawn again
		ShadowView routes = Shadows.shadowOf(view.getChildAt(0));
		routes.clearWasInvalidated();
		view.findViewById(com.dortevio.res.R.id.shortline_line1).performClick();
		assertTrue(routes.wasInvalidated());
		String drawn = shortestDrawn(view);
		assertTrue(drawn, drawn.contains("长度：50 + 20 = 70|"));
	}

	@Test
	public void shortestRouteCountsTheLinesItShares() throws Exception {
		// A-B 25, B-C 15, C-D 20, B-D 50: A-B-C-D (60) and A-B-D (75) share their first line
		String drawn = shortestDrawn(route(new ModelFile().u16(4).u32(25).u16(0, 1).u32(15).u16(1, 2).u32(20)
				.u16(2, 3).u32(50).u16(1, 3)));
		assertTrue(drawn, drawn.contains("长度：25 + 15 + 20 = 60|"));
	}

	@Test
	public void countingPictures() throws Exception {
		// counting question: picture types 1 and 2; three pictures, two of type 1
		byte[] cmd = new ModelFile().u16(1, 0, 0, 0, 0, 0, 0, 0, 1, 2, 1, 2, 3)
				.u16(1, 30, 30, 10, 10, 1).u16(1, 30, 30, 60, 10, 2).u16(2, 30, 30, 110, 10, 3).get();
		byte[] p = ModelFile.png(30, 30);
		byte[][] imgs = ModelFile.lib(false, p, p);
		byte[] none = new ModelFile().u32(0).get();
		MathModelView view = open(12, new ModelFile().record(cmd).get(), none, new byte[0], imgs[0], imgs[1],
				none, new byte[0]);
		assertTrue(view.getChildAt(0) instanceof CountPicView);
		ViewGroup pics = (ViewGroup) view.findViewById(R.id.piclayout);
		assertEquals(3, pics.getChildCount());
		ViewGroup types = (ViewGroup) ((ViewGroup) ((ViewGroup) view.findViewById(R.id.ll_type)).getChildAt(0)).getChildAt(0);
		assertEquals(2, types.getChildCount());
		assertEquals("0", text(types.getChildAt(1), R.id.countpic_type_textview));
		// on screen each picture lies inside the picture area, and the edit keys show
		layout(view);
		for (int i = 0; i < pics.getChildCount(); i++) {
			View v = pics.getChildAt(i);
			assertTrue(v.getTranslationX() + v.getWidth() <= pics.getWidth()
					&& v.getTranslationY() + v.getHeight() <= pics.getHeight());
		}
		assertTrue(view.findViewById(R.id.ctrl_del).getWidth() > 0);
		// a touched picture is selected, and the delete key takes it away
		View pic = pics.getChildAt(2);
		pic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.findViewById(R.id.ctrl_del).performClick();
		assertEquals(2, pics.getChildCount());
		assertTrue(pic.getParent() == null);
	}

	private static byte[] runner(int name, int start) {
		return new ModelFile().u16(name, 3, 20, 20, 0, 1).u32(start).u16(100, 0, 1, 4, 10, 10, 0, 1, 1).get();
	}

	@Test
	public void pursuit() throws Exception {
		byte[][] roles = ModelFile.lib(false, runner(5, 0), runner(6, 2000));
		// type 1, distance in text 1, time in text 2, 100 long; background picture 1, ends picture 2
		byte[] cmd = new ModelFile().u16(1, 1, 2).u32(100).u16(0, 1, 0, 0, 0, 0, 0, 3, 2, 0, 0, 0, 0, 0,
				4, 2, 0, 0, 0, 0, 0, 1, 0).get();
		// both run forward for 5 s: runner 1 at 4, runner 2 (20 ahead) at 2; no tip, no sound
		byte[] process = new ModelFile().u16(2).u16(1, 1).u32(400, 500).u16(2, 1).u32(200, 500)
				.u16(0, 0, 0, 0).bytes(new byte[10]).u16(0xffff).get();
		byte[][] texts = ModelFile.texts("米", "秒", "起点", "终点", "兔子", "乌龟");
		byte[][] imgs = ModelFile.lib(false, ModelFile.png(100, 50), ModelFile.png(10, 10),
				ModelFile.png(20, 20), ModelFile.png(10, 10));
		byte[] none = new ModelFile().u32(0).get();
		MathModelView view = open(0, roles[0], roles[1], new ModelFile().record(cmd).get(),
				new ModelFile().record(process).get(), texts[0], texts[1], imgs[0], imgs[1], none, none);
		assertTrue(view.getChildAt(0) instanceof ZhuijiView);
		assertEquals("兔子", text(view, R.id.zj_left_tv_name));
		assertEquals("乌龟", text(view, R.id.zj_tv_right_name));
		assertEquals("4", text(view, R.id.zj_left_tv_speed));
		assertEquals("2", text(view, R.id.zhc_right_tv_speed));
		assertEquals("米/秒", text(view, R.id.zj_right_tv_speedunit));
		assertEquals("20", text(view, R.id.zj_right_tv_juli));
		// play starts the race; pause stops it
		GameView2 game = (GameView2) ((ViewGroup) view.findViewById(R.id.zj_game_content)).getChildAt(0);
		View play = view.findViewById(R.id.zj_ib_playAndPause);
		play.performClick();
		waitFor(game::isRunning);
		assertTrue(game.isRunning());
		// stop and play again at once: the first thread ends, so only one thread moves the race
		Thread first = ReflectionHelpers.getField(game, "thread");
		game.play();
		game.play();
		first.join(10000);
		assertTrue(!first.isAlive());
		waitFor(game::isRunning);
		view.pause();
		assertTrue(!game.isRunning());
		// loading another model in its place removes the race and stops it
		play.performClick();
		waitFor(game::isRunning);
		view.setFilePath(ModelFile.write(tmp.newFile(), 2, "model", new ModelFile().u32(0).get()).getPath());
		assertEquals(0, view.getChildCount());
		assertTrue(!game.isRunning());
	}

	private MathModelView clock(int clockType, int speed, int[] start, int[] end, int run) throws Exception {
		byte[] cmd = new ModelFile().u16(1, clockType, 0).u32(speed).u16(start).u16(end).u32(run)
				.u16(1, 0, 1, 100, 100, 0, 1, 0).get();
		byte[][] pics = ModelFile.lib(false, ModelFile.png(100, 100));
		return open(1, new ModelFile().record(cmd).get(), pics[0], pics[1]);
	}

	@Test
	public void clockReadsAndRuns() throws Exception {
		// lower-grade clock at 3:00, a minute a tick
		MathModelView lower = clock(2, 600, new int[] { 3, 0, 0 }, new int[] { 3, 0, 0 }, 0);
		assertTrue(lower.getChildAt(0) instanceof clockview);
		assertEquals("03:00", text(lower, R.id.clock1_text));
		Aclock dial = (Aclock) ((ViewGroup) lower.findViewById(R.id.clock1_aclockLayout)).getChildAt(0);
		assertEquals(3 * 3600000, dial.getTime());
		lower.findViewById(R.id.clock1_startButton).performClick();
		waitFor(() -> dial.getTime() > 3 * 3600000);
		lower.findViewById(R.id.clock1_startButton).performClick();
		assertTrue(text(lower, R.id.clock1_text).startsWith("03:0"));
		assertTrue(dial.getTime() > 3 * 3600000);
		// the sound key reads the time aloud, then closes the speech engine
		Robolectric.buildContentProvider(DataProvider.class).create(DataProvider.AUTHORITY);
		int[] pcm = { 0 };
		ShadowAudioTrack.OnAudioDataWrittenListener heard = (track, data, format) -> pcm[0] += data.length;
		ShadowAudioTrack.addAudioDataListener(heard);
		try {
			lower.findViewById(R.id.clock1_soundButton).performClick();
			for (int i = 0; i < 300 && (pcm[0] == 0 || Tts.JniIsCreated()); i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
		} finally {
			ShadowAudioTrack.removeAudioDataListener(heard);
		}
		assertTrue(pcm[0] > 0);
		assertTrue(!Tts.JniIsCreated());

		// higher-grade clock: from 8:00 run 30 minutes, ten minutes a tick
		MathModelView higher = clock(1, 6000, new int[] { 8, 0, 0 }, new int[] { 0, 0, 0 }, 1800);
		assertEquals("8", text(higher, R.id.clock2_startHourEditText));
		assertEquals("30", text(higher, R.id.clock2_runMinEditText));
		assertEquals("", text(higher, R.id.clock2_endHourEditText));
		higher.findViewById(R.id.clock2_startButton).performClick();
		waitFor(() -> "30".equals(text(higher, R.id.clock2_endMinEditText)));
		assertEquals("8", text(higher, R.id.clock2_endHourEditText));
		assertEquals("30", text(higher, R.id.clock2_endMinEditText));

		// from 23:00 to 1:00 the next day: the end reads 1 AM (tag 3), not PM (tag 4)
		MathModelView night = clock(1, 6000, new int[] { 23, 0, 0 }, new int[] { 1, 0, 0 }, 0);
		assertEquals("1", text(night, R.id.clock2_endHourEditText));
		assertEquals(3, night.findViewById(R.id.clock2_endAmButton).getTag());
	}

	@Test
	public void onlyKnownModelsAddAView() throws Exception {
		MathModelView polygon = open(2, new ModelFile().u32(0).get());
		assertEquals(Utils.LibType.DUOBIANXING, polygon.getType());
		assertEquals(0, polygon.getChildCount());
		MathModelView unknown = open(13, new ModelFile().u32(0).get());
		assertEquals(null, unknown.getType());
		assertEquals(0, unknown.getChildCount());
		unknown.setFilePath(new File(tmp.getRoot(), "missing").getPath());
		assertEquals(0, unknown.getChildCount());
	}

	@Test
	public void brokenFilesShowNoModel() throws Exception {
		// a perimeter command block that claims more bytes than the file holds
		MathModelView perimeter = open(3, new ModelFile().u32(500).u16(1).get());
		assertEquals(0, ((ViewGroup) perimeter.getChildAt(0)).getChildCount());
		// a clock command block too short to hold the clock type
		MathModelView clock = open(1, new ModelFile().record(new ModelFile().u16(1).get()).get());
		assertEquals(0, ((ViewGroup) clock.getChildAt(0)).getChildCount());
		// a pursuit file whose command type is not 1 is refused with a message
		byte[] none = new ModelFile().u32(0).get();
		byte[] cmd = new ModelFile().record(new ModelFile().u16(2).bytes(new byte[52]).get()).get();
		open(0, none, new byte[0], cmd, new byte[0], none, new byte[0], none, new byte[0], none, new byte[0]);
		assertEquals(context.getString(com.dortevio.res.R.string.app_error), ShadowToast.getTextOfLatestToast());
	}
}
