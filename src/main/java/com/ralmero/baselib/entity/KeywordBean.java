package com.ralmero.baselib.entity;

/**
 * One word a drawer may choose in draw and guess, with its kind.
 */
public class KeywordBean {
    private String word;
    private String wordType;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWordType() {
        return wordType;
    }

    public void setWordType(String wordType) {
        this.wordType = wordType;
    }
}
