/*
 * Tests CalculatorView and the vertical and horizontal arithmetic views it builds. A tagged
 * formula is shown in an activity, and the view tree is flattened into one string per row.
 * Exercises are filled through setRestoreNums or restoreFillRecords with '|'-separated values in
 * answer order. getFillRecords gives back what each blank holds, with an empty field for a blank
 * left empty or wiped, and getResult or isCorrect says whether all of them are right.
 */
package com.dortevio.arithmetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CalculatorViewTest {

	/** Shows the formula in an activity in touch mode, as a device does, and lays it out. */
	private static CalculatorView show(String formula) {
		ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CalculatorView view = new CalculatorView(activity);
		activity.setContentView(view);
		view.setFormula(formula);
		// Runs the tasks posted in the next 100 ms, such as layout, before the rows are read.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return view;
	}

	/** The text of a view: a bar image reads "_". */
	private static String text(View v) {
		// A TextView gives its text, an ImageView gives "_", a group gives its children in order,
		// and any other view gives "".
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		if (v instanceof ImageView)
			return "_";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	private static List<String> rows(View group) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++)
			rows.add(text(((ViewGroup) group).getChildAt(i)));
		return rows;
	}

	/** Rows of the vertical form, the view built last. */
	private static List<String> vertical(CalculatorView c) {
		// The last child is the vertical form; for division, the first child is the rewritten
		// equation.
		return rows(c.getChildAt(c.getChildCount() - 1));
	}

	/** Rows of the horizontal steps: CalculatorView, its LinearLayout, CroMath_HybridOper, the step column. */
	private static List<String> steps(String formula) {
		CalculatorView c = show(formula);
		return rows(((ViewGroup) ((ViewGroup) c.getChildAt(0)).getChildAt(0)).getChildAt(0));
	}

	/**
	 * 8+7=15 carries 1 and 5+6+1=12 carries 1, so the carry row reads "11" above the line and the
	 * sum 125.
	 */
	@Test
	public void verticalFormsShowCarriesBorrowsPartialProductsAndQuotient() {
		// carry row, line, sum
		assertEquals(Arrays.asList("58", "+67", "11", "_", "125"),
				vertical(show("<vermath-show>58+67=125</vermath-show>")));
		// Units 5+7+8=20 carry 2, and tens 2+3+4+2=11 carry 1, giving the carry row "12".
		assertEquals(Arrays.asList("25", "37", "+48", "12", "_", "110"),
				vertical(show("<vermath-show>25+37+48=110</vermath-show>")));
		// borrow marks above the minuend
		assertEquals(Arrays.asList("11", "123", "- 48", "_", "75"),
				vertical(show("<vermath-show>123-48=75</vermath-show>")));
		// 3×5=15 and 2×5+1=11 each carry 1, giving "11" over 115. 3×4=12 carries the 1 over 92,
		// and adding 115 and 920 carries the 1 of 1+9 before 1035.
		CalculatorView mult = show("<vermath-show>23*45=1035</vermath-show>");
		List<String> m = vertical(mult);
		assertEquals(Arrays.asList("23", "×45", "11", "_", "115", "1", "92", "1", "_", "1035"), m);

		// 0.5 has one decimal: both operands are shifted by 10 before the long division.
		CalculatorView div = show("<vermath-show>1.25/0.5=2.5</vermath-show>");
		assertEquals("1.25÷0.5=12.5÷5", text(div.getChildAt(0)));
		// Divisor, bar and dividend read "5_12.5". 5×2=10 leaves 2, the 5 brought down makes 25,
		// and 5×5=25 leaves 0.
		assertEquals(Arrays.asList("2.5", "_", "5_12.5", "10", "_", "25", "25", "_", "0"), vertical(div));
	}

	@Test
	public void multiplicationTakesASecondProblem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VerMath_Mult mult = new VerMath_Mult(activity);
		activity.setContentView(mult);
		mult.setData("23", "45");
		// The second setData replaces the first problem: 5×3=15 carries the 1 over 45.
		mult.setData("15", "3");
		assertEquals(Arrays.asList("15", "×3", "1", "_", "45"), rows(mult));
	}

	@Test
	public void verticalExerciseBlanksTakeOnlyTheRightDigit() {
		CalculatorView add = show("<vermath-exer>58+67=125</vermath-exer>");
		// Blanks in answer order: carry 1, units 5, carry 1, tens 2, hundreds 1. A wrong digit is wiped.
		add.setRestoreNums("4");
		assertEquals("||||", add.getFillRecords());
		assertFalse(add.getResult());
		add.setRestoreNums("1|5|1|2|1");
		assertEquals("1|5|1|2|1", add.getFillRecords());
		assertTrue(add.getResult());

		// 156 ÷ 12: quotient 1, product 12 right to left, remainder 3 and 6 brought down, quotient 3,
		// product 36, remainder 0.
		CalculatorView div = show("<vermath-exer>156/12=13</vermath-exer>");
		div.setRestoreNums("1|2|1|3|6|3|6|3|0");
		assertEquals("1|2|1|3|6|3|6|3|0", div.getFillRecords());
		assertTrue(div.getResult());
	}

	@Test
	public void verticalExerciseWithBlankDigitsAsksOnlyForThem() {
		CalculatorView add = show("<vermath-exer>5<blank>8</blank>+67=125</vermath-exer>");
		// one vertical form, not two on top of each other
		assertEquals(1, add.getChildCount());
		// Only the blank digit is asked for, so there is a single record.
		add.setRestoreNums("8");
		assertEquals("8", add.getFillRecords());
		assertTrue(add.getResult());
		CalculatorView sub = show("<vermath-exer>123-<blank>4</blank>8=75</vermath-exer>");
		assertEquals(1, sub.getChildCount());
		sub.setRestoreNums("4");
		assertEquals("4", sub.getFillRecords());
		assertTrue(sub.getResult());
	}

	@Test
	public void setDataAgainReplacesTheFormAndItsBlanks() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VerMath_Add add = new VerMath_Add(activity);
		add.setState(VerMath_Add.STATE.STATE_BLANK);
		add.setData("5[8]", "67", null, "125");
		// This replaces the form and its blanks, so only the 2 of 1[2] is asked for.
		add.setData("1[2]", "34", null, "46");
		add.restoreFillRecords("2");
		assertEquals("2", add.getFillRecords());
		assertTrue(add.isCorrect());
		// three addends, then two
		add = new VerMath_Add(activity);
		// The rows left are those of 58+67 alone.
		add.setData("25", "37", "48", "110");
		add.setData("58", "67", null, "125");
		assertEquals(Arrays.asList("58", "+67", "11", "_", "125"), rows(add));
		VerMath_Sub sub = new VerMath_Sub(activity);
		// Likewise, only the rows of 123-48 remain.
		sub.setData("99", "11", "88");
		sub.setData("123", "48", "75");
		assertEquals(Arrays.asList("11", "123", "- 48", "_", "75"), rows(sub));
		VerMath_Div div = new VerMath_Div(activity);
		div.setState(VerMath_Div.STATE.STATE_EXER);
		div.setData("7", "2", "3.5");
		div.setData("156", "12", "13");
		// The 156÷12 records match the earlier test, and the replaced 7÷2 leaves no blanks behind.
		div.restoreFillRecords("1|2|1|3|6|3|6|3|0");
		assertEquals("1|2|1|3|6|3|6|3|0", div.getFillRecords());
		assertTrue(div.isCorrect());
		CroMath_HybridOper cro = new CroMath_HybridOper(activity);
		cro.setData("<cromath-exer>3+4*5</cromath-exer>", 2);
		cro.setData("<cromath-exer>(12-4)/2</cromath-exer>", 2);
		assertEquals(1, cro.getChildCount());
		// 12-4=8, then 8÷2=4.
		cro.restoreFillRecords("8|4");
		assertEquals("8|4", cro.getFillRecords());
		assertTrue(cro.isCorrect());
	}

	@Test
	public void verticalViewsFromALayoutKeepItsAttributes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.id, "@android:id/text1").build();
		// Each constructor that takes an AttributeSet passes it on, so the id from the layout
		// attribute is kept.
		assertEquals(android.R.id.text1, new VerMath_Add(activity, attrs).getId());
		assertEquals(android.R.id.text1, new VerMath_Sub(activity, attrs).getId());
		assertEquals(android.R.id.text1, new VerMath_Div(activity, attrs).getId());
		assertEquals(android.R.id.text1, new VerMath_Mult(activity, attrs).getId());
	}

	@Test
	public void decimalQuotientIsRestoredFromItsRecords() {
		// 7 ÷ 2 = 3.5: the point is typed after the 0 brought down, just before the quotient digit 5.
		CalculatorView div = show("<vermath-exer>7/2=3.5</vermath-exer>");
		div.setRestoreNums("3|6|1|0|.|5|0|1|0");
		assertEquals("3|6|1|0|.|5|0|1|0", div.getFillRecords());
		assertTrue(div.getResult());
	}

	@Test
	public void decimalProductIsRestoredFromItsRecords() {
		// 0.5 × 0.4 = 0.20: carry 2, product digits 0 and 2, then the point and the 0 before it
		CalculatorView mult = show("<vermath-exer>0.5*0.4=0.2</vermath-exer>");
		mult.setRestoreNums("2|0|2|.|0");
		assertEquals("2|0|2|.|0", mult.getFillRecords());
		assertTrue(mult.getResult());
	}

	@Test
	public void horizontalStepsForMixedOperations() {
		// Each step starts with "= " and its computed values are in parentheses; 4×5 is worked out
		// before the addition.
		assertEquals(Arrays.asList("3+4×5", "= 3+(20)", "= (23)"), steps("<cromath-show>3+4*5</cromath-show>"));
		assertEquals(Arrays.asList("(12-4)÷2", "= (8)÷2", "= (4)"), steps("<cromath-show>(12-4)/2</cromath-show>"));
		assertEquals(Arrays.asList("1.5×2+0.5", "= (3)+0.5", "= (3.5)"), steps("<cromath-show>1.5*2+0.5</cromath-show>"));
		// 50% counts as 0.5, so 0.5+0.25 takes one step to reach 0.75.
		assertEquals(Arrays.asList("50%+0.25", "= (0.75)"), steps("<cromath-show>50%+0.25</cromath-show>"));
		// 1 1/2 + 3/4 = 3/2 + 3/4 = (6+3)/4 = 9/4 = 2 1/4
		assertEquals(Arrays.asList("11_2+3_4", "= (3)_(2)+3_4", "= (6)+(3)_(4)", "= (9)_4", "= (2)(1)_4"),
				steps("<cromath-show><ms>1</ms><mz>1</mz><mn>2</mn>+<mz>3</mz><mn>4</mn></cromath-show>"));
		// 1/6 + 1/3 = (1+2)/6 = 3/6, simplified to 1/2
		assertEquals(Arrays.asList("1_6+1_3", "= (1)+(2)_(6)", "= (3)_6", "= (1)_(2)"),
				steps("<cromath-show><mz>1</mz><mn>6</mn>+<mz>1</mz><mn>3</mn></cromath-show>"));
	}

	@Test
	public void horizontalExerciseShowsTheNextStepWhenTheBlankIsRight() {
		CalculatorView c = show("<cromath-exer>(12-4)/2</cromath-exer>");
		// Row 1 of the step column holds the first blank as its child 1, and row 2 is the next
		// step.
		ViewGroup column = (ViewGroup) ((ViewGroup) ((ViewGroup) c.getChildAt(0)).getChildAt(0)).getChildAt(0);
		EditText first = (EditText) ((ViewGroup) column.getChildAt(1)).getChildAt(1);
		first.setText("9");
		// A wrong value is cleared at once, and the next step stays invisible.
		assertEquals("", first.getText().toString());
		assertEquals(View.INVISIBLE, column.getChildAt(2).getVisibility());
		assertFalse(c.getResult());
		c.setRestoreNums("8|4");
		// Restoring the right values shows the next step.
		assertEquals(View.VISIBLE, column.getChildAt(2).getVisibility());
		assertEquals("8|4", c.getFillRecords());
		assertTrue(c.getResult());
	}

	@Test
	public void linearEquationSolvedStepByStep() {
		// The 3 moves to the right side as 7-(3), then the 4 is divided by 2.
		assertEquals(Arrays.asList("2x+3=7", "2x=7-(3)", "2x=(4)", "x=4÷(2)", "x=(2)"),
				steps("<equation-show>2*<unknown>x</unknown>+3=7</equation-show>"));
		// the bracket goes first; 4/3 + 1 = 1 4/3 = 2 1/3
		assertEquals(Arrays.asList("3×(x-1)=4", "(x-1)=4÷(3)", "x=4÷3+(1)", "x=4_3+1", "x=(1)(4)_(3)", "x=(2)(1)_3"),
				steps("<equation-show>3*(<unknown>x</unknown>-1)=4</equation-show>"));
	}

	@Test
	public void decimalProductsAndQuotientsKeepTheirDigits() {
		// 0.29 is scaled to 29, not to 28: partial products 9 × 3 and 2 × 3
		assertEquals(Arrays.asList("3", "×0.29", "2", "_", "27", "", "6", "", "_", "0.87"),
				vertical(show("<vermath-show>3*0.29=0.87</vermath-show>")));
		// 1.3 ÷ 125 = 0.0104: the 0 of 50 ÷ 125 comes between the 1 and the 4
		assertEquals("0.0104", vertical(show("<vermath-show>1.3/125=0.0104</vermath-show>")).get(0));
		// 2.40 ÷ 2 = 1.20: the last quotient digit 0, after the point, has no step of its own
		CalculatorView div = show("<vermath-exer>2.40/2=1.20</vermath-exer>");
		div.setRestoreNums("1|2|4|.|2|4|0|0");
		assertEquals("1|2|4|.|2|4|0|0", div.getFillRecords());
		assertTrue(div.getResult());
	}

	@Test
	public void eachBlankIsJudgedByItsOwnAnswer() {
		// 58 + 67: the units digit 5 is restored while the carry before it is still empty
		CalculatorView add = show("<vermath-exer>58+67=125</vermath-exer>");
		add.setRestoreNums("|5");
		// An empty entry leaves its blank empty; the 5 still lands on the units blank, and the
		// three blanks after it stay empty.
		assertEquals("|5|||", add.getFillRecords());

		// 5.7 - 2.3 = 3.4 with both digits of 5.7 blank
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VerMath_Sub sub = new VerMath_Sub(activity);
		activity.setContentView(sub);
		sub.setState(VerMath_Sub.STATE.STATE_BLANK);
		// The bracketed digits of the minuend are the blanks.
		sub.setData("[5].[7]", "2.3", "3.4");
		assertFalse(sub.isCorrect());
		sub.restoreFillRecords("|7");
		assertEquals("|7", sub.getFillRecords());
		// An entry fills only its own blank: restoring "5" sets the first blank, and the 7 already
		// in the second stays.
		sub.restoreFillRecords("5");
		assertEquals("5|7", sub.getFillRecords());
		assertTrue(sub.isCorrect());
	}

	@Test
	public void eachMultiplicationBlankIsJudgedByItsOwnAnswer() {
		// 0.5 × 0.4 = 0.20: the product digits 0 and 2 are restored while the carry 2 is still empty
		CalculatorView mult = show("<vermath-exer>0.5*0.4=0.2</vermath-exer>");
		mult.setRestoreNums("|0|2");
		assertEquals("|0|2||", mult.getFillRecords());
		// Restoring "2" fills the carry and leaves the product digits in place.
		mult.setRestoreNums("2");
		assertEquals("2|0|2||", mult.getFillRecords());
	}
}
