/*
 * Base class for attachments tagged by an int type. Subclasses convert their fields to and from
 * the data object, which CustomAttachParser wraps together with the type.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dalmelia.ui.primsg.msgitem.PriMsgViewHolderFactory;

public abstract class CustomAttachment implements MsgAttachment {

    public int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * Null content leaves the fields at their defaults.
     */
    public void applyJson(JSONObject content) {
        if (content != null) {
            fromJsonObject(content);
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packAttachment(type, toJsonObject());
    }

    public CustomAttachment(int type, String json) {
        this.type = type;
        applyJson(PriMsgViewHolderFactory.getCustomData(json));
    }

    public abstract JSONObject toJsonObject();

    public abstract void fromJsonObject(JSONObject data);

}
