/*
 * Holds one pinyin game entry as parsed binary fields. There are four text fields, kept as raw
 * GB18030 bytes, and four sound groups (syllable, pinDu, phrases, hint), each made of a presence
 * flag, a count and an array of addresses. Setters store what they are given. Getters return the
 * stored value, except the text getters, which decode the bytes on each call through
 * PinyinUtil.getText. Nothing in the class checks that a group's flag, count and address array
 * agree, so whoever fills it must keep them consistent.
 */
package com.dortevio.learning.pinyin;

import java.util.Arrays;

/**
 * 拼音内容 包括：拼音字母、拼读、代表汉字、例词
 * 每类音效带有存在标志、个数和地址表
 */
public class PinyinGameContent {
    /**
     * Kept as given; nothing here compares it with the lengths of the byte or address arrays.
     */
    private int len; // 整个结构长度
    private byte[] syllable; // 拼音字母
    private byte[] pinDu; // 拼读
    /**
     * The only text field with no sound group of its own; the hint group at the end is the
     * reverse, sounds with no text.
     */
    private byte[] representWord; // 汉字
    private byte[] phrases; // 例词

    /**
     * Each sound group is three separate fields, so a flag of 0 with a non-empty address array, or
     * a count that differs from the array length, is stored without complaint.
     */
    private byte flagSoundSyllable; // 0: 不存在, 1: 存在
    private int countSoundSyllable; // 音效个数
    private int[] addrSoundsSyllable; // 音效地址

    private byte flagSoundPinDu; // 0: 不存在, 1: 存在
    private int countSoundPinDu;
    private int[] addrSoundsPinDu;

    private byte flagSoundPhrases; // 0: 不存在, 1: 存在
    private int countSoundPhrases;
    private int[] addrSoundsPhrases;

    private byte flagSoundHint; // 0: 不存在, 1: 存在
    private int countSoundHint; // 提示音效个数
    private int[] addrSoundsHint; // 提示音效地址

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    /**
     * Decodes on every call and stops at the first zero byte, so a field padded with zeros yields
     * only the text before the padding; returns null when no array was set.
     */
    public String getSyllable() {
        return PinyinUtil.getText(syllable);
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later writes to that array change
     * what getSyllable returns.
     */
    public void setSyllable(byte[] syllable) {
        this.syllable = syllable;
    }

    public String getPinDu() {
        return PinyinUtil.getText(pinDu);
    }

    public void setPinDu(byte[] pinDu) {
        this.pinDu = pinDu;
    }

    public String getRepresentWord() {
        return PinyinUtil.getText(representWord);
    }

    public void setRepresentWord(byte[] representWord) {
        this.representWord = representWord;
    }

    public String getPhrases() {
        return PinyinUtil.getText(phrases);
    }

    public void setPhrases(byte[] phrases) {
        this.phrases = phrases;
    }

    public byte getFlagSoundSyllable() {
        return flagSoundSyllable;
    }

    public void setFlagSoundSyllable(byte flagSoundSyllable) {
        this.flagSoundSyllable = flagSoundSyllable;
    }

    public int getCountSoundSyllable() {
        return countSoundSyllable;
    }

    public void setCountSoundSyllable(int countSoundSyllable) {
        this.countSoundSyllable = countSoundSyllable;
    }

    /**
     * Returns the stored array, not a copy; changing its elements changes this object.
     */
    public int[] getAddrSoundsSyllable() {
        return addrSoundsSyllable;
    }

    public void setAddrSoundsSyllable(int[] addrSoundsSyllable) {
        this.addrSoundsSyllable = addrSoundsSyllable;
    }

    public byte getFlagSoundPinDu() {
        return flagSoundPinDu;
    }

    public void setFlagSoundPinDu(byte flagSoundPinDu) {
        this.flagSoundPinDu = flagSoundPinDu;
    }

    public int getCountSoundPinDu() {
        return countSoundPinDu;
    }

    public void setCountSoundPinDu(int countSoundPinDu) {
        this.countSoundPinDu = countSoundPinDu;
    }

    public int[] getAddrSoundsPinDu() {
        return addrSoundsPinDu;
    }

    public void setAddrSoundsPinDu(int[] addrSoundsPinDu) {
        this.addrSoundsPinDu = addrSoundsPinDu;
    }

    public byte getFlagSoundPhrases() {
        return flagSoundPhrases;
    }

    public void setFlagSoundPhrases(byte flagSoundPhrases) {
        this.flagSoundPhrases = flagSoundPhrases;
    }

    public int getCountSoundPhrases() {
        return countSoundPhrases;
    }

    public void setCountSoundPhrases(int countSoundPhrases) {
        this.countSoundPhrases = countSoundPhrases;
    }

    public int[] getAddrSoundsPhrases() {
        return addrSoundsPhrases;
    }

    public void setAddrSoundsPhrases(int[] addrSoundsPhrases) {
        this.addrSoundsPhrases = addrSoundsPhrases;
    }

    public byte getFlagSoundHint() {
        return flagSoundHint;
    }

    public void setFlagSoundHint(byte flagSoundHint) {
        this.flagSoundHint = flagSoundHint;
    }

    public int getCountSoundHint() {
        return countSoundHint;
    }

    public void setCountSoundHint(int countSoundHint) {
        this.countSoundHint = countSoundHint;
    }

    public int[] getAddrSoundsHint() {
        return addrSoundsHint;
    }

    public void setAddrSoundsHint(int[] addrSoundsHint) {
        this.addrSoundsHint = addrSoundsHint;
    }

    @Override
    public String toString() {
        // Prints the text fields decoded and the address arrays through Arrays.toString, which
        // shows null for an array that was never set.
        return "PinyinGameContent [len=" + len + ", syllable="
                + getSyllable() + ", pinDu=" + getPinDu()
                + ", representWord=" + getRepresentWord() + ", phrases="
                + getPhrases() + ", flagSoundSyllable="
                + flagSoundSyllable + ", countSoundSyllable="
                + countSoundSyllable + ", addrSoundsSyllable="
                + Arrays.toString(addrSoundsSyllable) + ", flagSoundPinDu="
                + flagSoundPinDu + ", countSoundPinDu=" + countSoundPinDu
                + ", addrSoundsPinDu=" + Arrays.toString(addrSoundsPinDu)
                + ", flagSoundPhrases=" + flagSoundPhrases
                + ", countSoundPhrases=" + countSoundPhrases
                + ", addrSoundsPhrases=" + Arrays.toString(addrSoundsPhrases)
                + ", flagSoundHint=" + flagSoundHint + ", countSoundHint="
                + countSoundHint + ", addrSoundsHint="
                + Arrays.toString(addrSoundsHint) + "]";
    }

}
