/*
 * Carries a text content and a list of NormalQuestionBean questions under type code 13. When
 * sending, the list is put into the JSON as it is. When receiving, the question array is turned
 * back into JSON text and parsed by Gson into typed beans, and an empty list is used whenever the
 * array is absent.
 */
package com.dalmelia.ui.primsg.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmero.baselib.entity.NormalQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class NormalQuestionAttachment extends CustomAttachment {

    public final String contentKey = "content";
    public final String questionsKey = "questions";

    public String content;

    public List<NormalQuestionBean> questions;

    public NormalQuestionAttachment() {
        super(13);
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        json.put(contentKey, content);
        json.put(questionsKey, questions);
        return json;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        this.content = jsonObject.getString(contentKey);
        if(jsonObject.getJSONArray(questionsKey) != null){
            // The fastjson array is written back out as text because Gson needs a string plus the
            // TypeToken to rebuild NormalQuestionBean elements. For example, an array of two
            // objects becomes a two-item list.
            String json = jsonObject.getJSONArray(questionsKey).toJSONString();
            if(TextUtils.isEmpty(json)){
                questions = new ArrayList<>();
            }else{
                questions = new Gson().fromJson(json, new TypeToken<List<NormalQuestionBean>>() {}.getType());
            }
        }else {
            questions = new ArrayList<>();
        }

    }

    public String getContent() {
        return content;
    }

    public List<NormalQuestionBean> getQuestions() {
        return questions;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQuestions(List<NormalQuestionBean> questions) {
        this.questions = questions;
    }

    public NormalQuestionAttachment(String data) {
        super(13,data);
    }
}
