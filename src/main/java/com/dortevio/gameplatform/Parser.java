package com.dortevio.gameplatform;

/**
 * Reads the question type that a rule ID asks for. The rule families of GameConstant give the
 * type: R rules are choice questions, P rules sort, L rules link and C rules ask (answer)
 * questions.
 */
public class Parser {
	/**
	 * Returns one of GameConstant's QUESTION_TYPE codes; an ID outside the rule codes gives
	 * QUESTION_TYPE_UNKNOWN (0).
	 */
	public static int getQuestionTypeByRuleID(int ruleID) {
		switch (ruleID) {
		case GameConstant.P1:
		case GameConstant.P2:
			return GameConstant.QUESTION_TYPE_SORT;
		case GameConstant.L1:
		case GameConstant.L2:
		case GameConstant.L3:
		case GameConstant.L4:
		case GameConstant.L5:
			return GameConstant.QUESTION_TYPE_LINK;
		case GameConstant.C1:
		case GameConstant.C2:
		case GameConstant.C3:
			return GameConstant.QUESTION_TYPE_ASK;
		default:
			if (ruleID >= GameConstant.R3 && ruleID <= GameConstant.R25) {
				return GameConstant.QUESTION_TYPE_CHOICE;
			}
			return GameConstant.QUESTION_TYPE_UNKNOWN;
		}
	}
}
