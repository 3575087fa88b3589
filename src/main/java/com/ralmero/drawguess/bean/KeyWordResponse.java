/*
 * Response body holding the keyword list returned by getGuessKeyWords; list stays null until
 * setList is called.
 */
package com.ralmero.drawguess.bean;

import com.ralmero.baselib.entity.KeywordBean;

import java.util.List;

public class KeyWordResponse {
    private List<KeywordBean> list;

    public List<KeywordBean> getList() {
        return list;
    }

    public void setList(List<KeywordBean> list) {
        this.list = list;
    }
}
