/*
 * Holds a single evaluation word as a String, read and written through one getter and one setter.
 */
package com.ralmero.yr.bean;

public class EvaluationWordBean {

    /**
     * evaluationWord : 严格推
     */

    private String evaluationWord;

    public String getEvaluationWord() {
        return evaluationWord;
    }

    public void setEvaluationWord(String evaluationWord) {
        this.evaluationWord = evaluationWord;
    }
}
