/*
 * Holds one game question as ImplGameDataProviderCompositionStart.getQuestion fills it: rule,
 * exercise serial, parsed text fields with media tags, split choices, duration and knowledge
 * point.
 */
package com.dortevio.compositionstart.data.game;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 作文启蒙游戏数据
 * @see ImplGameDataProviderCompositionStart#getQuestion(int)
 * 
 */
public class DataCompositionStartGame implements Serializable {
  /**
   * A fixed value keeps serialized instances compatible as long as the fields stay the same.
   */
  private static final long serialVersionUID = -8248206686832655709L;
  
  /**
   * Rule byte of the provider's InfoItem, widened to int.
   */
  private int ruleID;
  /**
   * Exercise serial used to look the exercise up in the native library, not a position in the
   * provider's list.
   */
  private int questionIndex;
  /**
   * The text fields hold parser output: plain text with img, video, audio, listen and picFrame
   * tags pointing at extracted files.
   */
  private String strDescription;
  private String strStem;
  /**
   * Null when the question type carries no choices or the source had none; otherwise the parsed
   * choice text split on the type's separator.
   */
  private String[] strChoice;
  private String strAnswer;
  private String strExplain;
  /**
   * Duration string as read from the exercise info, stored unparsed.
   */
  private String strTime;
  private String strKnowledgePointName;
  
  /**
   * 规则ID
   * 
   * @return
   */
  public int getRuleID() {
    return ruleID;
  }
  
  public void setRuleID(int ruleID) {
    this.ruleID = ruleID;
  }
  
  /**
   * 试题索引
   * 
   * @return
   */
  public int getQuestionIndex() {
    return questionIndex;
  }
  
  public void setQuestionIndex(int questionIndex) {
    this.questionIndex = questionIndex;
  }
  
  /**
   * 题干说明
   * 
   * @return
   */
  public String getStrDescription() {
    return strDescription;
  }
  
  public void setStrDescription(String strDescription) {
    this.strDescription = strDescription;
  }
  
  /**
   * 题干
   * 
   * @return
   */
  public String getStrStem() {
    return strStem;
  }
  
  public void setStrStem(String strStem) {
    this.strStem = strStem;
  }
  
  /**
   * 选项
   * 
   * @return
   */
  public String[] getStrChoice() {
    return strChoice;
  }
  
  public void setStrChoice(String[] strChoice) {
    this.strChoice = strChoice;
  }
  
  /**
   * 答案
   * 
   * @return
   */
  public String getStrAnswer() {
    return strAnswer;
  }
  
  public void setStrAnswer(String strAnswer) {
    this.strAnswer = strAnswer;
  }
  
  /**
   * 题目解析
   * 
   * @return
   */
  public String getStrExplain() {
    return strExplain;
  }
  
  public void setStrExplain(String strExplain) {
    this.strExplain = strExplain;
  }
  
  public String getStrTime() {
    return strTime;
  }
  
  public void setStrTime(String strTime) {
    this.strTime = strTime;
  }
  
  /**
   * 知识点名称
   * 
   * @return
   */
  public String getStrKnowledgePointName() {
    return strKnowledgePointName;
  }
  
  public void setStrKnowledgePointName(String strKnowledgePointName) {
    this.strKnowledgePointName = strKnowledgePointName;
  }
  
  /**
   * Arrays.toString prints the choice contents rather than the array reference.
   */
  @Override
  public String toString() {
    return "DataCompositionStartGame [ruleID=" + ruleID + ", questionIndex=" + questionIndex + ", strDescription=" + strDescription + ", strStem="
        + strStem + ", strChoice=" + Arrays.toString(strChoice) + ", strAnswer=" + strAnswer + ", strExplain=" + strExplain + ", strTime=" + strTime
        + ", strKnowledgePointName=" + strKnowledgePointName + "]";
  }
  
}
