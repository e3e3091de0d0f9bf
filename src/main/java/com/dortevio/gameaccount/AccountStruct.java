/*
 * Serializable holder of boolean flags, int counters, a money value and a list of DataGameQuestion
 * entries, alongside two string constants and six int result codes numbered 1 to 6. The
 * constructor puts every field in a known zero, false or null state and creates an empty question
 * list.
 */
package com.dortevio.gameaccount;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountStruct implements Serializable {
	
	private static final long serialVersionUID = 5494966908760077930L;
	
	public static final String INTENT_GAME_ACCOUNT = "dortevio.intent.action.gameaccount";
	public static final String GAME_ACCOUNT_KEY_DATA = "gameaccount_key_data";
	
	
	public static final int RESULT_CONGUER_WRONG = 1;
	public static final int RESULT_RESTART = 2;
	public static final int RESULT_EXIT = 3;
	public static final int RESULT_PASS = 4;
	public static final int RESULT_ONLY_PASS = 5;
	public static final int RESULT_PASS_THIRD = 6;
	
	
	public String pkg = null;
	public boolean isNoQuesData;
	public boolean isOnlyPass;
	public boolean isConguerWrong;
	public boolean isChallenge;
	public boolean isChallengeWin;
	public boolean isDefenseWizard;
	public boolean isFailNoWrongs;
	public int checkPtNum;
	
	public int rightNum;
	public int total;
	
	public int money;
	
	public ArrayList<DataGameQuestion> mListQues = null;
	
	public AccountStruct() {
		pkg = null;
		isNoQuesData = false;
		isOnlyPass = false;
		isConguerWrong = false;
		isChallenge = false;
		isChallengeWin = false;
		isDefenseWizard = false;
		isFailNoWrongs = false;
		checkPtNum = 0;
		rightNum = 0;
		total = 0;
		money = 0;
		mListQues = new ArrayList<DataGameQuestion>();
	}
	
	/**
	 * Leaves mListQues null, so code that adds questions afterwards must create a new list first;
	 * a second call is harmless because of the null check.
	 */
	public void release() {
		if (mListQues != null) {
			mListQues.clear();
		}
		mListQues = null;
	}

}
