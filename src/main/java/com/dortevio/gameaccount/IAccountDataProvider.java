/*
 * Getter-only contract exposing one question's subject, index, rule ID, text, option map and
 * count, right and given answers, and question and option sounds.
 */
package com.dortevio.gameaccount;

import java.util.HashMap;

public interface IAccountDataProvider {
    public abstract String getSubject();

    public abstract int getIndex();

    public abstract String getRuleID();

    public abstract String getQuestion();

    public abstract HashMap<String, Object> getOption();

    public abstract int getOptionNum();

    public abstract String getRightAnswer();

    public abstract String getYourAnswer();

    public abstract Object getQuesSound();
    public abstract HashMap<String, Object> getOptionSound();

}
