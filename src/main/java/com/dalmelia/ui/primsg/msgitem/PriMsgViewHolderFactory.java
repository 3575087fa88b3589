/*
 * Maps chat messages to row view holder classes. getViewHolderByType switches on the message type,
 * and for type 7 reads the attachment JSON, whose "type" field picks the card holder.
 * getAllViewHolders lists 20 holder classes, including each one either mapping can return, so any
 * new mapping needs an entry there too. getCustomType and getCustomData read the "type" and "data"
 * fields of an attachment string, falling back to -1 or an empty object on empty or unparsable
 * input.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.dalmelia.ui.primsg.attachment.PriMsgViewHolderAVChat;

import java.util.ArrayList;
import java.util.List;

public class PriMsgViewHolderFactory {

    //消息类型常量
    public static final String KEY_TYPE = "type";
    /**
     * Key of the payload object inside a custom attachment, read by getCustomData.
     */
    public static final String KEY_DATA = "data";

    /**
     * Item View Type 管理
     */
    public static List<Class<? extends PriMsgViewHolderBase>> getAllViewHolders() {
        // A new list is built on each call, so callers may change it freely.
        List<Class<? extends PriMsgViewHolderBase>> list = new ArrayList<>();

        list.add(PriMsgViewHolderPicture.class);  //图片
        list.add(PriMsgViewHolderAudio.class); //语音
        list.add(PriMsgViewHolderVideo.class); //视频

        list.add(PriMsgViewHolderSendGift.class); //赠送礼物

        list.add(PriMsgViewHolderDate.class); // 约会卡片

        list.add(PriMsgViewHolderShopping.class); // 购物卡片

        list.add(PriMsgViewHolderShoppingTip.class); // 购物提示框

        list.add(PriMsgViewHolderMap.class); // 导航

        list.add(PriMsgViewHolderTip.class);// tip

        list.add(PriMsgViewHolderTip2.class);// tip2

        list.add(PriMsgViewHolderDefCustom.class); //自定义消息:默认消息

        list.add(PriMsgViewHolderText.class); //文本消息

        list.add(PriMsgViewHolderAVChat.class); //音视频通话MSG_AVCHAT

        list.add(PriMsgViewHolderCommand.class); //评论

        list.add(PriMsgViewHolderVideoInvite.class); //邀请视频

        list.add(PriMsgViewHolderAudioInvite.class); //邀请音频

        list.add(PriMsgViewHolderPrivatePicVideo.class); //查看私密照片【视频】

        list.add(PriMsgViewHolderNormalQuestion.class); //常用结语/问题

        list.add(PriMsgViewHolderAskGift.class); //暖聊礼物

        list.add(PriMsgMatchSuccess.class); //匹配聊天

        return list;
    }

    // 获取消息类型
    public static int getCustomType(String data) {
        // Empty or null input returns -1 without parsing.
        if (TextUtils.isEmpty(data))
            return -1;
        int type = -1;
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            // A missing "type" makes getInteger return null, and unboxing it throws; that and any
            // parse error are caught, leaving -1. For example, {"type":9} gives 9.
            type = jsonObject.getInteger(KEY_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

    /**
     * 获取自定义消息数据
     *
     * @param data
     * @return
     */

    public static JSONObject getCustomData(String data) {
        // Empty input and parse errors give a new empty object; a parsable string without "data"
        // gives null from getJSONObject.
        if (TextUtils.isEmpty(data))
            return new JSONObject();

        JSONObject obj = new JSONObject();
        try {
            obj = JSON.parseObject(data).getJSONObject(KEY_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }


    /**
     * 根据消息类型获取对应的ViewHolder
     *
     * @param
     */
    public static Class<? extends PriMsgViewHolderBase> getViewHolderByType(ImChatBean msg) {

        // Base types are 0 text, 1 picture, 2 video and 3 audio; 7 is resolved from the
        // attachment, and any other value gets the default custom holder.
        switch (msg.getMsgType()) {
            case 1:
                return PriMsgViewHolderPicture.class;
            case 3:
                return PriMsgViewHolderAudio.class;
            case 2:
                return PriMsgViewHolderVideo.class;
            case 0:
                return PriMsgViewHolderText.class;
            case 7:

                return handelCustom(msg);
            default:
                return PriMsgViewHolderDefCustom.class;
        }

    }

    private static Class<? extends PriMsgViewHolderBase> handelCustom(ImChatBean msg) {

        // Starts at the default holder, which is returned for an empty attachment, for -1 from
        // getCustomType, and for any unlisted type such as 18.
        Class<? extends PriMsgViewHolderBase> r = PriMsgViewHolderDefCustom.class;
        if(TextUtils.isEmpty(msg.getAttachment()))
            return r;

        int type = getCustomType(msg.getAttachment());

        // Cases either return at once or set r and break, with the same effect. For example, an
        // attachment with "type" 9 gives PriMsgViewHolderCommand.
        switch (type) {
            case 10:
                return PriMsgViewHolderVideoInvite.class;
            case 11:
                return PriMsgViewHolderAudioInvite.class;
            case 6:
                return PriMsgViewHolderTip.class;
            case 14:
                return PriMsgViewHolderTip2.class;
            case 4:
                r = PriMsgViewHolderDate.class;
                break;
            case 5:
                return PriMsgViewHolderSendGift.class;
            case 7:
                r = PriMsgViewHolderMap.class;
                break;
            case 8:
                r = PriMsgViewHolderAVChat.class;
                break;
            case 9:
                r = PriMsgViewHolderCommand.class;
                break;
            case 15:
                r = PriMsgViewHolderShopping.class;
                break;
            case 16:
                r = PriMsgViewHolderShoppingTip.class;
                break;
            case 12:
                r = PriMsgViewHolderPrivatePicVideo.class;
                break;
            case 13:
                r = PriMsgViewHolderNormalQuestion.class;
                break;
            case 17:
                r = PriMsgViewHolderAskGift.class;
                break;
            case 19:
                r = PriMsgMatchSuccess.class;
                break;
        }

        return r;
    }

}
