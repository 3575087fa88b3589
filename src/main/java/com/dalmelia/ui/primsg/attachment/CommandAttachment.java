/*
 * Custom attachment of type 9 describing an instruction: its ID, description text, image and
 * animation URLs, and an amount. toJsonObject and fromJsonObject use the same five keys, so an
 * attachment written here reads back with equal fields. CustomAttachParser builds it for type 9.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 *
 * 自定义消息： 指令
 */
public class CommandAttachment extends CustomAttachment{

    /**
     * The same constants serve writing and reading, so the key spelling and case must match what
     * the other side sends.
     */
    public static final String KEY_INSTRUCTION_ID   = "InstructionId";
    public static final String KEY_INSTRUCTION_CONTENT   = "InstructionContent";
    public static final String KEY_INSTRUCTION_IMG_URL = "InstructionImgUrl";
    public static final String KEY_INSTRUCTION_ANIM_URL = "InstructionAnimUrl";
    public static final String KEY_INSTRUCTION_AMOUNT  = "InstructionAmount";

    public String instructionId;
    public String instructionContent; //指令描述
    public String instructionImgUrl;
    public String instructionAnimUrl;
    public int    amount; //指令金额

    public CommandAttachment() {
        super(9);
    }


    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();

        //自定义消息协议
        object.put(KEY_INSTRUCTION_ID,instructionId);
        object.put(KEY_INSTRUCTION_CONTENT,instructionContent);
        object.put(KEY_INSTRUCTION_IMG_URL,instructionImgUrl);
        object.put(KEY_INSTRUCTION_ANIM_URL,instructionAnimUrl);
        object.put(KEY_INSTRUCTION_AMOUNT,amount);
        return object;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        this.instructionId = jsonObject.getString(KEY_INSTRUCTION_ID);
        this.instructionContent = jsonObject.getString(KEY_INSTRUCTION_CONTENT);
        this.instructionImgUrl = jsonObject.getString(KEY_INSTRUCTION_IMG_URL);
        this.instructionAnimUrl = jsonObject.getString(KEY_INSTRUCTION_ANIM_URL);
        // Missing string keys read as null and a missing amount as 0.
        this.amount = jsonObject.getIntValue(KEY_INSTRUCTION_AMOUNT);

    }

    public int getAmount() {
        return amount;
    }

    /**
     * The short accessor names, such as getAnimUrl and setImgUrl, map to the instruction-prefixed
     * fields.
     */
    public String getAnimUrl() {
        return instructionAnimUrl;
    }

    public String getContent() {
        return instructionContent;
    }

    public String getInstructionId() {
        return instructionId;
    }

    public String getImgUrl() {
        return instructionImgUrl;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAnimUrl(String animUrl) {
        this.instructionAnimUrl = animUrl;
    }

    public void setContent(String content) {
        this.instructionContent = content;
    }

    public void setInstructionId(String instructionId) {
        this.instructionId = instructionId;
    }

    public void setImgUrl(String imgUrl) {
        this.instructionImgUrl = imgUrl;
    }

    public CommandAttachment(String json) {
        // Fills the fields from the data that CustomAttachment extracts from json; the type stays
        // 9.
        super(9, json);
    }

    public CommandAttachment(JSONObject jsonObject) {
        // Reads jsonObject directly as the data object, so it must not be null.
        this();
        fromJsonObject(jsonObject);
    }
}
