/*
 * Packs and unpacks the wrapper used for custom messages: an object with an int type and an
 * optional data object. parseAttachment reads the type to pick the attachment class and passes
 * data to it. packAttachment builds the wrapper in the other direction, and
 * CustomAttachment.toJson uses it.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralmero.baselib.utils.LogUtils;

/**
 * 自定义消息解析器
 */
public class CustomAttachParser{
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";

    /**
     * @param type 自定义消息type
     * @param data type对应的消息内容
     * @return 消息 JSON 字符串
     */
    public static String packAttachment(int type, JSONObject data) {
        // Example: type 9 with data {"a":1} gives {"type":9,"data":{"a":1}}; with null data the
        // result is only {"type":9}.
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }

    // 自定义消息解析
    public static MsgAttachment parseAttachment(String content) {
        // Stays null when parsing fails, and that null is what callers get back.
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(content);
            // getInteger returns a boxed value, so a missing type throws on unboxing and ends in
            // the catch.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);

            // The listed classes read data in their JSONObject constructors without a null check,
            // so a missing data object also ends in the catch. Only the default branch goes
            // through applyJson, which skips null.
            switch (type) {

                case 16:
                    attachment = new ShoppingTipAttachment(data);
                    break;
                case 6:
                    attachment = new CustomTipAttachment(data);
                    break;
                case 14:
                    attachment = new CustomTip2Attachment(data);
                    break;
                case 9:
                    attachment = new CommandAttachment(data);
                    break;
                case 7:
                    attachment = new MapAttachment(data);
                    break;
                case 4:
                    attachment = new DateAttachment(data);
                    break;
                case 12:
                    attachment = new PrivatePicVideoAttachment(data);
                    break;
                case 11:
                    attachment = new AudioInviteAttachment(data);
                    break;
                case 10:
                    attachment = new VideoInviteAttachment(data);
                    break;
                case 5:
                    attachment = new SendGiftAttachment(data);
                    break;
                case 15:
                    attachment = new ShoppingAttachment(data);
                    break;
                default:
                    // Types not listed here become a DefaultCustomAttachment that keeps the type
                    // and data as given, so they are written back unchanged.
                    attachment = new DefaultCustomAttachment();
                    attachment.type = type;
                    attachment.applyJson(data);
                    break;
                }
        } catch (Exception e) {
            // Any exception is logged with its message only, and the method then returns null.
            LogUtils.logDebug("yz", e.getMessage());
        }

        return attachment;
    }
}
