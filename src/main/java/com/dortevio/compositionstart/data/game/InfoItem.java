package com.dortevio.compositionstart.data.game;

import com.dortevio.gameplatform.engine.travelparadise.InfoQuestion;

/**
 * 作文启蒙游戏的一道题：题型规则（数据中的一个字节）与习题序号，即 InfoQuestion 的规则 ID 与题目索引。
 */
public class InfoItem extends InfoQuestion {
  private static final long serialVersionUID = -4290527134823164873L;

  public byte getRule() {
    return (byte) getRuleID();
  }

  public void setRule(byte rule) {
    setRuleID(rule);
  }

  public int getIndex() {
    return getQuestionIndex();
  }

  public void setIndex(int index) {
    setQuestionIndex(index);
  }
}
