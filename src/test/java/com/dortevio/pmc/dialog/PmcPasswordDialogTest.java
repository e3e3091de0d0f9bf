/*
 * Robolectric tests of the password dialog, which reads the parents' settings row through the
 * content provider and reports each outcome to its listener. Each test inserts a settings row or
 * leaves it out, opens a dialog for one initiator and checks the ordered results that the listener
 * collected.
 */
package com.dortevio.pmc.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import com.dortevio.pmc.provider.PmcProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PmcPasswordDialogTest {
	private Activity activity;
	/**
	 * Collects every reported result in order, so a test can check both the values and the number
	 * of calls.
	 */
	private final List<Integer> results = new ArrayList<Integer>();

	@Before
	public void setUp() {
		// Registers the provider under its authority, so the dialog's settings URI resolves to a
		// real provider in the test.
		Robolectric.buildContentProvider(PmcProvider.class).create(PmcProvider.AUTHORITY);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void setPassword(String md5, int mode) {
		ContentValues row = new ContentValues();
		row.put("password", md5);
		row.put("controll_mode", mode);
		row.put("access_exercise_answer", 0);
		row.put("access_exercise_answer_in_recommend", 1);
		// The row sets the password hash and the mode, and fixes the two access flags at 0 and 1.
		activity.getContentResolver().insert(PmcPasswordDialog.PARENTS_SETTINGS_CONTENT_URI, row);
	}

	/**
	 * Builds a dialog wired to the results list but does not show it; the click tests press its
	 * buttons without showing it.
	 */
	private PmcPasswordDialog open(int initiator) {
		PmcPasswordDialog dialog = new PmcPasswordDialog(activity, initiator);
		dialog.setButClickLister(new PmcPasswordDialog.OnButtonClickLister() {
			public void showResult(int result) {
				results.add(result);
			}
		});
		return dialog;
	}

	@Test
	public void theParentsPasswordOpensTheGate() {
		// md5("1234")
		setPassword("81aaec388138a8a2b5d0e79943c660c6", PmcPasswordDialog.MODE_RECOMMEND);
		PmcPasswordDialog dialog = open(PmcPasswordDialog.INITIATOR_MANAGER);
		TextView password = dialog.findViewById(com.dortevio.res.R.id.pmc_dialog_pw);

		// A wrong password must show the error view and report nothing.
		password.setText("4321");
		dialog.findViewById(com.dortevio.res.R.id.bn_ok).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(com.dortevio.res.R.id.login_error).getVisibility());
		assertTrue(results.isEmpty());

		password.setText("1234");
		dialog.findViewById(com.dortevio.res.R.id.bn_ok).performClick();
		assertEquals(List.of(PmcPasswordDialog.OK), results);
	}

	@Test
	public void cancelIsReportedAndNoPasswordOrAnUnknownCallerPassesAtOnce() {
		// With no settings row inserted, showing the dialog reports OK at once, with no typing.
		open(PmcPasswordDialog.INITIATOR_MANAGER).show();
		assertEquals(List.of(PmcPasswordDialog.OK), results);

		setPassword("81aaec388138a8a2b5d0e79943c660c6", PmcPasswordDialog.MODE_USER_DEFINED);
		// Even with a password stored, an unknown initiator gets OK on show.
		open(PmcPasswordDialog.INITIATOR_UNKNOWN).show();
		assertEquals(List.of(PmcPasswordDialog.OK, PmcPasswordDialog.OK), results);

		// Cancel is pressed without showing the dialog and must add CANCEL after the two earlier
		// OKs.
		open(PmcPasswordDialog.INITIATOR_WIFI).findViewById(com.dortevio.res.R.id.bn_cancel).performClick();
		assertEquals(List.of(PmcPasswordDialog.OK, PmcPasswordDialog.OK, PmcPasswordDialog.CANCEL), results);
	}
}
