/*
 * Tests UserInfo against a PersonalInfoProvider created by Robolectric. Each test inserts a user
 * row, and optionally an avatar PNG, through the ContentResolver. It then builds UserInfo from the
 * application context and checks the parsed fields, the school-stage predicates, the grade
 * fallbacks and the decoded avatar. The last test parses an AutoRegister JSON reply and reads its
 * ids.
 */
package com.dortevio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;

import com.dortevio.provider.personalinfo.PersonalInfoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
	private ContentResolver resolver;

	@Before
	public void setUp() {
		// Registers the provider under its authority before each test, so the resolver routes
		// UserInfo's URIs to it.
		Robolectric.buildContentProvider(PersonalInfoProvider.class).create(PersonalInfoProvider.AUTHORITY);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Stage and grade are put as strings so a test can supply a non-numeric value; type is the
	 * integer that getType reads back.
	 */
	private void addUser(String uid, String stage, String grade) {
		ContentValues user = new ContentValues();
		user.put("uid", uid);
		user.put("username", "xiaoming");
		user.put("realname", "小明");
		user.put("edu_stage", stage);
		user.put("grade_id", grade);
		user.put("type", 2);
		user.put("city_name", "北京");
		resolver.insert(UserInfo.CONTENT_URI, user);
	}

	@Test
	public void readsTheCurrentUserAndHisAvatar() {
		addUser("u42", "2", "3");
		// A 4x3 bitmap is compressed to PNG bytes; reading back width 4 shows that UserInfo
		// decodes the stored blob rather than returning a placeholder.
		Bitmap avatar = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		avatar.compress(Bitmap.CompressFormat.PNG, 100, png);
		ContentValues head = new ContentValues();
		head.put("uid", "u42");
		head.put("head", png.toByteArray());
		resolver.insert(UserInfo.CURRENT_USER_HEAD, head);

		UserInfo info = new UserInfo(RuntimeEnvironment.getApplication());

		assertEquals("u42", info.getUserId());
		assertEquals("小明", info.getRealName());
		assertEquals("北京", info.getCityName());
		assertEquals(2, info.getType());
		assertEquals(3, info.getGrade());
		assertTrue(info.isPrimarySchool());
		assertTrue(info.isUnderMiddleSchool());
		assertFalse(info.isMiddleSchool());
		Bitmap read = info.getHead();
		assertNotNull(read);
		assertEquals(4, read.getWidth());
		// The static lookup for a uid with no head row gives null.
		assertNull(UserInfo.getHead(RuntimeEnvironment.getApplication(), "nobody"));
	}

	@Test
	public void stageAndGradeFallBackWhenMissingOrNotNumbers() {
		// Stage "1" makes the user pre-school, and the non-numeric grade "x" makes getGrade fall
		// back to 0. For this pairing getEducationNetworkGrade still gives 15.
		addUser("u7", "1", "x");

		UserInfo info = new UserInfo(RuntimeEnvironment.getApplication());

		assertTrue(info.isPreSchool());
		assertEquals(0, info.getGrade());
		assertEquals(15, info.getEducationNetworkGrade());
	}

	@Test
	public void noUserLeavesEverythingEmpty() {
		// With no user row the id and avatar are null, yet isMiddleSchool is true, so a missing
		// stage counts as middle school.
		UserInfo info = new UserInfo(RuntimeEnvironment.getApplication());

		assertNull(info.getUserId());
		assertNull(info.getHead());
		assertTrue(info.isMiddleSchool());
	}

	@Test
	public void autoRegisterReadsEachIdFromItsOwnName() {
		// user_id and record_id carry different values, u42 and r7, so a getter reading the other
		// key would fail.
		AutoRegister reg = AutoRegister.instanceFromJson(
				"{\"msgCode\":301,\"data\":{\"username\":\"xiaoming\",\"user_id\":\"u42\",\"record_id\":\"r7\"}}");

		assertEquals("u42", reg.getUserId());
		assertEquals("r7", reg.getRecordId());
	}
}
