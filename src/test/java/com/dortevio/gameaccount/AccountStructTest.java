/*
 * Copies a game question into an AccountStruct and then changes the original. It sends the result
 * through an Intent written to a Parcel and read back, checks the fields that arrive, and checks
 * that release drops the question list.
 */
package com.dortevio.gameaccount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import com.dortevio.gameplatform.GameConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountStructTest {
	@Test
	public void gameResultTravelsInTheAccountIntent() {
		DataGameQuestion asked = new DataGameQuestion();
		asked.setSubject(GameConstant.SUBJECT_ENGLISH);
		asked.setRule("R3");
		asked.setQuestion("apple?");
		asked.setAnswer("A");
		asked.setYourAnswer("B");
		asked.setOptionKeyArray(new String[] { "A", "B" });
		asked.mHaspOption.put("A", "apple");
		asked.setQuesSound(new byte[] { 1, 2 });
		DataGameQuestion copy = new DataGameQuestion();
		// asked is changed after set copies it, so the asserts below show that the copy keeps the
		// old subject and option map.
		copy.set(asked);
		asked.setSubject(GameConstant.SUBJECT_UNKNOWN);
		asked.mHaspOption.put("B", "banana");

		AccountStruct result = new AccountStruct();
		result.pkg = "com.dortevio.game";
		result.rightNum = 3;
		result.total = 5;
		result.mListQues.add(copy);
		Intent intent = new Intent(AccountStruct.INTENT_GAME_ACCOUNT);
		intent.putExtra(AccountStruct.GAME_ACCOUNT_KEY_DATA, result);
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// The parcel is rewound to 0, because reading would otherwise start where writing ended.
		parcel.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		assertEquals("dortevio.intent.action.gameaccount", received.getAction());
		// The struct comes back through getSerializableExtra, so it and its questions travel as
		// Serializable.
		AccountStruct back = (AccountStruct) received.getSerializableExtra(AccountStruct.GAME_ACCOUNT_KEY_DATA);
		assertEquals(3, back.rightNum);
		assertEquals(5, back.total);
		DataGameQuestion q = back.mListQues.get(0);
		assertEquals("english", q.subject);
		assertEquals("B", q.yourAnswer);
		// Only "A" is present: the "B" option was added to asked after the copy was made.
		assertEquals(1, q.mHaspOption.size());
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) q.quesSound);
		// release sets mListQues to null, so the struct's list must not be read again after this
		// call.
		back.release();
		assertNull(back.mListQues);
	}
}
