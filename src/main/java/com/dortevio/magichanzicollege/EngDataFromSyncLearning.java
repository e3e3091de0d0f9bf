/*
 * Holds one word entry as a serializable bean: an index, the word, its pronunciation, property,
 * explanation and example text, plus path strings for the explanation, example and word sounds and
 * a picture. Every field is set and read through a plain accessor with no checks, so unset string
 * fields stay null and the index stays 0. Getter and setter names do not always match (getWordPron
 * pairs with setPron, getmObject with setmObject), which matters to any code that finds accessors
 * by name.
 */
package com.dortevio.magichanzicollege;

import java.io.Serializable;

public class EngDataFromSyncLearning implements  Serializable {


    /**
     * Fixed serialization id; changing it makes instances written before the change fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 600082348521375762L;

    private static final String TAG = "EngDataFromSyncLearning";
    /**
     * Stays 0 until setWordIndex is called, because an int field has no null state to mark it as
     * unset.
     */
    private int mWordIndex;
    private String mWord;
    private String mPron;
    private String mProperty;
    private String mExplain;
    private String mExplainSoundPath;
    private String mExample;
    private String mExampleSoundPath;
    private String mExampleExp;
    private String mPindu;
    private String mSoundPath;
    private String mPicPath;
    private String mObject;

    public String getmObject() {
        return mObject;
    }

    public void setmObject(String mObject) {
        this.mObject = mObject;
    }

    public int getWordIndex() {
        return mWordIndex;
    }

    public void setWordIndex(int wordindex) {
        this.mWordIndex = wordindex;
    }

    public String getWord() {
        return mWord;
    }

    public void setWord(String word) {
        this.mWord = word;
    }


    public String getWordPron() {
        return mPron;
    }

    public void setPron(String pron) {
        this.mPron = pron;
    }


    public String getWordProperty() {
        return mProperty;
    }

    public void setProperty(String property) {
        this.mProperty = property;
    }

    public String getWordExplain() {
        return mExplain;
    }

    public String getExplainSoundPath() {
        return mExplainSoundPath;
    }

    public void setExplain(String explain) {
        this.mExplain = explain;
    }

    public void setExplainSoundPath(String explain_sound_path) {
        this.mExplainSoundPath = explain_sound_path;
    }


    public void setPindu(String pindu) {
        this.mPindu = pindu;
    }

    public void setExample(String example) {
        this.mExample = example;
    }

    public void setExampleSoundPath(String example_path) {
        this.mExampleSoundPath =example_path;
    }

    public String getWordPindu() {
        return mPindu;
    }

    public String getWordExample() {
        return mExample;
    }

    public String getExampleSoundPath() {
        return mExampleSoundPath;
    }

    public String getWordExampleExp() {
        return mExampleExp;
    }

    public void setExampleExp(String exampleexp) {
        this.mExampleExp = exampleexp;
    }
    public String getWordSoundPath() {
        return mSoundPath;
    }

    public void setSoundPath(String soundpath) {
        this.mSoundPath = soundpath;
    }

    public String getWordPicPath() {
        return mPicPath;
    }

    public void setPicPath(String picpath) {
        this.mPicPath  = picpath;
    }


    /**
     * Prints every field except TAG and the explanation and example sound paths, so two entries
     * that differ only in those paths print the same; null fields print as "null".
     */
    @Override
    public String toString() {
        return "EngDataFromSyncLearning [mWordIndex=" + mWordIndex
                + ", mWord=" + mWord
                + ", mPron=" + mPron
                + ", mProperty=" + mProperty
                + ", mExplain=" + mExplain
                + ", mExample=" + mExample
                + ", mExampleExp=" + mExampleExp
                + ", mPindu=" + mPindu
                + ", mSoundPath=" + mSoundPath
                + ", mPicPath=" + mPicPath
                + ", mObject=" + mObject
                + "]";
    }
}
